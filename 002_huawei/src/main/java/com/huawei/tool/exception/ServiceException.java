/*
 * Checked exception that wraps either a cause or a plain message, adding no fields.
 */
package com.huawei.tool.exception;

/**
 * 自定义异常
 *
 */
public class ServiceException extends Exception {
    public ServiceException(Throwable ex) {
        super(ex);
    }
    public ServiceException(String exMessage) {
        super(exMessage);
    }
}
