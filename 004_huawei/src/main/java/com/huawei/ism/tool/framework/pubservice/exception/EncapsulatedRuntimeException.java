package com.huawei.ism.tool.framework.pubservice.exception;

/**
 * Unchecked wrapper used to pass failures up without declaring them.
 */
public class EncapsulatedRuntimeException extends RuntimeException {

    /**
     * create default
     */
    public EncapsulatedRuntimeException() {

    }

    /**
     * constructor
     * 
     * @param message message
     */
    public EncapsulatedRuntimeException(String message) {
        super(message);
    }


    /**
     * Constructor
     * 
     * @param message message
     * @param cause cause
     */
    public EncapsulatedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor
     * 
     * @param cause cause
     */
    public EncapsulatedRuntimeException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructor
     * 
     * @param message message
     * @param cause cause
     * @param enableSuppression suppression enabled or disabled
     * @param writableStackTrace whether or not the stack trace should be writable
     */
    public EncapsulatedRuntimeException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        // Passing false for enableSuppression drops suppressed exceptions; false for
        // writableStackTrace skips capturing the stack.
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
