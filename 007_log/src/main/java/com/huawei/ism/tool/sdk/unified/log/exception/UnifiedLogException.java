package com.huawei.ism.tool.sdk.unified.log.exception;

/**
 * 统一日志异常
 *
 */
public class UnifiedLogException extends Exception {
    /**
     * 构造函数
     *
     * @param message 错误信息
     * @param cause   错误原因
     */
    public UnifiedLogException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 构造函数
     *
     * @param message 错误信息
     */
    public UnifiedLogException(String message) {
        super(message);
    }
}
