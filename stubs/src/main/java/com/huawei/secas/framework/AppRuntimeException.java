package com.huawei.secas.framework;

/**
 * Stand-in for the outside application framework's unchecked exception (com.huawei.secas.framework,
 * served by no registry).
 */
public class AppRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(Throwable cause) {
        super(cause);
    }
}
