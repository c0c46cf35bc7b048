/*
 * PwdException subtype whose four constructors forward directly, so a message given with a cause
 * goes to errorMsg rather than to getMessage.
 */
package com.huawei.ism.tool.obase.exception;

public class PwdWillExpireException extends PwdException {
    private static final long serialVersionUID = -9196304255774057480L;
    
    public PwdWillExpireException() {
        super();
    }
    
    public PwdWillExpireException(String message, Throwable exc) {
        super(message, exc);
    }
    
    public PwdWillExpireException(String message) {
        super(message);
    }
    
    public PwdWillExpireException(Throwable exc)
    {
        super(exc);
    }
}
