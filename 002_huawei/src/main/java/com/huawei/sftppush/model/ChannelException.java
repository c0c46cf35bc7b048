package com.huawei.sftppush.model;

/**
 * 自定义SFTP连接异常
 *
 */
public class ChannelException extends RuntimeException {

    /**
     * Unchecked, so callers are not required to declare or catch it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * exception constructor
     *
     * @param message 实参
     */
    public ChannelException(String message) {
        super(message);
    }
}
