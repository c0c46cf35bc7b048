package com.huawei.ism.tool.framework.pubservice.exception;

/**
 * Raised for device status problems as a kind of connection failure.
 */
public class DeviceStatusException extends ConnectionException {

    private static final long serialVersionUID = -2373397531488479855L;

    /**
     * Constructor for DeviceStatusException.
     * 
     * @param msg String
     */
    public DeviceStatusException(String msg) {
        super(msg);

    }

    /**
     * Constructor for DeviceStatusException.
     * 
     * @param msg String
     * @param ex Throwable
     */
    public DeviceStatusException(String msg, Throwable ex) {
        super(msg, ex);

    }

}
