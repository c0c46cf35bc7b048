package com.huawei.ism.tool.framework.pubservice.exception;

/**
 * Base for service errors; subclasses must supply a localized description.
 */
public abstract class ServiceException extends Exception {

    private static final long serialVersionUID = -3948593764620606208L;

    /**
     * Constructor for ServiceException.
     * 
     * @param expection Throwable
     */
    public ServiceException(Throwable expection) {
        super(expection);
    }

    /**
     * Gets operation Object
     * 
     * @return Object
     */
    public Object getOperationObject() {
        // Defaults to null; subclasses override when they have an operation object or error id.
        return null;
    }

    /**
     * Gets error id
     * 
     * @return String
     */
    public String getErrorId() {
        return null;
    }

    /**
     * Gets error locale description
     * 
     * @return String
     */
    public abstract String getErrorLocaleDescription();
}
