package com.huawei.ism.tool.framework.pubservice.exception;

/**
 * Checked exception that can carry a numeric error code alongside the message.
 */
public class DeviceException extends Exception {

    private static final long serialVersionUID = 4147734440330489069L;

    /**
     * Stays 0 when built with the two-argument constructor.
     */
    private long errorCode;

    /**
     * Constructor for DeviceException.
     * 
     * @param errorMsg String
     * @param throwable Throwable
     */
    public DeviceException(String errorMsg, Throwable throwable) {
        super(errorMsg, throwable);
    }
    
    /**
     * Constructor for DeviceException.
     * 
     * @param errorCode long
     * @param errorMsg String
     * @param throwable Throwable
     */
    public DeviceException(long errorCode, String errorMsg, Throwable throwable) {
        super(errorMsg, throwable);
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
