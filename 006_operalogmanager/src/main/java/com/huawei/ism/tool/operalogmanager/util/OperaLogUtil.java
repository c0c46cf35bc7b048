/*
 * Turns an OperaLog into one encrypted, field-separated line and works out the toolbox and
 * operation-log directories from the working directory. It also keeps one lazily created
 * OperaLogService that both addOperaLog overloads share until clearTask drops it.
 */
package com.huawei.ism.tool.operalogmanager.util;

import com.huawei.ism.tool.operalogmanager.entity.OperaLog;
import com.huawei.ism.tool.operalogmanager.service.OperaLogService;

import java.io.File;
import java.nio.file.Paths;

/**
 * 操作日志工具类。
 *
 */
public class OperaLogUtil {

    // 操作日志字段分隔符
    private static final String FIELD_DIVIDE = "#,#";
    private static final String TOOLS_PATH = "tools";

    // 操作日志服务类
    private static OperaLogService logService = null;

    /**
     * 将对象转换成字符串。
     *
     * @param operaLog operaLog
     * @return String
     */
    public static String operaLogToString(OperaLog operaLog) {
        // Eleven fields go in a fixed order: level COMM becomes "1" and the date becomes its epoch
        // milliseconds. Booleans become "true" or "false", and a null string field appears as
        // "null".
        String operaLogString = String.join(FIELD_DIVIDE, operaLog.getOperaName(),
            operaLog.getOperateType(),
            String.valueOf(operaLog.getLevel().ordinal()),
            String.valueOf(operaLog.getOperateDate().getTime()),
            operaLog.getDeviceName(),
            String.valueOf(operaLog.isResult()),
            operaLog.getUserName(),
            operaLog.getResultView(),
            String.valueOf(operaLog.isResultHasReport()),
            operaLog.getDeviceNameEn(),
            operaLog.getDetailInfo());
        return AESEncrypt.encrypt(operaLogString);
    }

    /**
     * 判断字符串是否是空字符串，null或者空白串都算空字符串。
     *
     * @param text string
     * @return boolean
     */
    public static boolean isNULLStr(String text) {
        return text == null || "".equals(text.trim());
    }

    /**
     * 获取工具箱工作目录。
     *
     * @return string
     */
    public static String getToolBoxWorkPath() {
        String dir = System.getProperty("user.dir");
        // Keeps the text before the first "tools", so "/opt/app/tools/bin" gives "/opt/app/";
        // otherwise the separator is appended, so both cases end with one.
        return dir.contains(TOOLS_PATH)
            ? dir.split(TOOLS_PATH)[0]
            : dir + File.separator;
    }

    /**
     * 获取操作日志文件夹的绝对路径名称。
     *
     * @return string
     */
    public static String getOperaLogPath() {
        // With base "/opt/app/" this gives "/opt/app/data/operalog", with no trailing separator.
        return Paths.get(getToolBoxWorkPath(), "data", "operalog").toString();
    }

    /**
     * 添加操作日志。
     *
     * @param operaLog operaLog
     */
    public static void addOperaLog(OperaLog operaLog) {
        // The shared service is created on first use.
        if (logService == null) {
            logService = new OperaLogService();
        }
        logService.addOperaLog(operaLog);
    }

    /**
     * 添加操作日志。
     *
     * @param operaName  操作名  不能为空
     * @param operateType 操作类型
     * @param deviceName 操作对象名称
     * @param deviceNameEn 操作对象名称英文
     * @param detailInfo 操作详细信息
     */
    public static void addOperaLog(String operaName, String operateType, String deviceName, String deviceNameEn,
        String detailInfo) {
        if (logService == null) {
            logService = new OperaLogService();
        }
        OperaLog operaLog = new OperaLog();
        operaLog.setOperaName(operaName);
        operaLog.setOperateType(operateType);
        operaLog.setDeviceName(deviceName);
        operaLog.setDeviceNameEn(deviceNameEn);
        operaLog.setDetailInfo(detailInfo);
        // Result stays true and the date is the time this object was built, since only these
        // fields are set.
        operaLog.setUserName(System.getProperty("user.name"));
        operaLog.setLevel(OperaLog.OperaLevel.COMM);
        logService.addOperaLog(operaLog);
    }

    /**
     * 释放操作日志类。
     */
    public static void clearTask() {
        if (logService == null) {
            return;
        }
        logService.clearOperaLogAddTask();
        // Clearing the reference makes the next addOperaLog build a new service with a fresh pool.
        logService = null;
    }
}
