/*
 * Defines string status codes for inspection package checks, covering empty or invalid uploads,
 * zip and size problems, signature and version failures, unzip errors, a running task and restart
 * confirmations.
 */
package com.huawei.importinspectionpackage.service;

/**
 * Fields of an interface are implicitly public static final, and each value here equals its
 * constant's name, so the codes can be compared as plain strings.
 */
public interface ErrorInfo {
    //检验出错：上传文件为空
    String REQUEST_ERROR = "REQUEST_ERROR";
    //检验出错：ZIP包为空
    String NULL_ZIPFILE = "NULL_ZIPFILE";
    //检验出错：ZIP文件列表为空
    String NULL_FILENAME = "NULL_FILENAME";
    //检验出错：ZIP包非法
    String INVALID_FILENAME = "INVALID_FILENAME";
    //检验出错：非ZIP包或文件过大
    String NOT_ZIP_OR_PACKAGE_TOO_BIG = "NOT_ZIP_OR_PACKAGE_TOO_BIG";
    //检验出错：系统异常
    String SYSTEM_ERROR = "SYSTEM_ERROR";
    //检验新旧包，返回已最新或旧
    String SAMLL_PACKAGE_VERSION = "SAMLL_PACKAGE_VERSION";
    //检验出错：签名失败
    String SIGNATURE_VERIFY_FAILED = "SIGNATURE_VERIFY_FAILED";
    //检验出错：正在执行任务
    String EXIST_RUNNING_TASK = "EXIST_RUNNING_TASK";
    //检验出错：校验包版本是否一致失败等
    String VERIFY_FAILED = "VERIFY_FAILED";
    //检验出错：包解压缩失败
    String UNZIP_FAILED = "UNZIP_FAILED";
    //检验出错：UPDATE 和 EXECUTE的packageIni的版本不一致
    String PACKAGEINI_VERSION_DIFFERENT = "PACKAGEINI_VERSION_DIFFERENT";
    //是否需要自动重启的确认
    String AUTO_RESTART_CONFIRM = "AUTO_RESTART_CONFIRM";
    //是否需要手动重启的确认
    String MANUAL_RESTART_CONFIRM = "MANUAL_RESTART_CONFIRM";
}
