/*
 * Runtime exception that carries either a message and cause or a numeric error code.
 */
package com.huawei.ism.tool.obase.exception;

public class LegoUncheckedException extends RuntimeException {
    private static final long serialVersionUID = 5625178995893882625L;
    /**
     * Only the two constructors that take a long assign this field; every other constructor leaves
     * it at 0, so callers cannot tell "no code" from code 0.
     */
    private long errorCode;
    public LegoUncheckedException(String message, Throwable cause) {
        super(message, cause);
    }

    public LegoUncheckedException(String message) {
        super(message);
    }

    public LegoUncheckedException(long errorCode) {
        super();
        this.errorCode=errorCode;
    }
    public LegoUncheckedException(long errorCode,Throwable cause) {
        super(cause);
        this.errorCode=errorCode;
    }

    public LegoUncheckedException(Throwable cause) {
        super(cause);
    }
    public long getErrorCode() {
        return errorCode;
    }
}
