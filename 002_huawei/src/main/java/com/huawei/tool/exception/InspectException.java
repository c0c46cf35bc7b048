/*
 * Checked exception signalling an inspection failure; it carries only a message.
 */
package com.huawei.tool.exception;

/**
 * 巡检异常
 */
public class InspectException extends Exception {
    private static final long serialVersionUID = 2745043286315532097L;

    public InspectException(String errorMsg) {
        super(errorMsg);
    }
}
