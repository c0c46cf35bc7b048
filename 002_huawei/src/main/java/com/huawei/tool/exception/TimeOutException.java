/*
 * Unchecked exception built only from a message string, with no cause constructor.
 */
package com.huawei.tool.exception;

/**
 * 超时异常
 */
public class TimeOutException extends RuntimeException {
    private static final long serialVersionUID = 5281816998155898134L;
    
    public TimeOutException(String errorMsg) {
        super(errorMsg);
    }
}
