/*
 * PwdException subtype whose four constructors forward directly, so a message given with a cause
 * goes to errorMsg.
 */
package com.huawei.ism.tool.obase.exception;

public class PwdUnSafeException extends PwdException {
    private static final long serialVersionUID = -9196304255774057480L;
    
    public PwdUnSafeException() {
        super();
    }
    
    public PwdUnSafeException(String message, Throwable exc) {
        super(message, exc);
    }
    
    public PwdUnSafeException(String message) {
        super(message);
    }
    
    public PwdUnSafeException(Throwable exc)
    {
        super(exc);
    }
}
