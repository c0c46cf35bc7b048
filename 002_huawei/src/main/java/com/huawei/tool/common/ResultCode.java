/*
 * Lists the result codes of the FA interface calls, each constant carrying a fixed int code from 0
 * to 5 that getCode returns.
 */
package com.huawei.tool.common;

/**
 * FA接口调用结果码；0表示成功，其余码值作为FA资源文件的键显示
 */
public enum ResultCode {
    /**
     * 成功
     */
    SUCCESS(0),
    /**
     * 参数为空
     */
    PARA_NULL(1),
    /**
     * 参数非法
     */
    PARA_INVALID(2),
    /**
     * 调用ITA失败
     */
    CALL_ITA_FAIL(3),
    /**
     * REST账号错误
     */
    REST_ACCOUNT_ERROR(4),
    /**
     * 日志收集失败
     */
    LC_COLLECTION_FAIL(5);

    /**
     * Set once by the constructor; each constant has a distinct value.
     */
    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
