package com.huawei.tool.exception;

/**
 * REST调用异常：携带对端返回的错误码和错误描述
 */
public class RestException extends Exception {
    private static final long serialVersionUID = -6148391645202578120L;

    private final String errorCode;

    private final String errorDesc;

    /**
     * The description is also the exception message.
     *
     * @param errorCode error code, an HTTP status or the product's result code
     * @param errorDesc error description
     */
    public RestException(String errorCode, String errorDesc) {
        super(errorDesc);
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
