package com.huawei.ism.util;

/**
 * Error that occurred while loading configured service providers
 */
@SuppressWarnings("serial")
class ServiceUtilConfigError extends Error {
	/**
	 * Extends Error, so it is unchecked and passes through catch (Exception) handlers.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construct with the message
	 * @param msg the Error information
	 */
    public ServiceUtilConfigError(String msg) { 
    	super(msg);
    }

    /**
     * Construct with the cause
     * @param cause source error that cause ServiceUtilConfigError
     */
    public ServiceUtilConfigError(Throwable cause) { 
    	super(cause); 
    }
}
