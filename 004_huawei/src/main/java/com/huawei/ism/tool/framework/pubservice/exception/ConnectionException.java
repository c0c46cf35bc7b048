/*
 * Checked exception for a failed device connection, created with a message and optionally the
 * cause.
 */
package com.huawei.ism.tool.framework.pubservice.exception;

/**
 * 设备连接失败时抛出的受检异常
 */
public class ConnectionException extends Exception {

    private static final long serialVersionUID = 6283751740382912044L;

    public ConnectionException(String msg) {
        super(msg);
    }

    public ConnectionException(String msg, Throwable ex) {
        super(msg, ex);
    }
}
