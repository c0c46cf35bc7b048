/*
 * Subtype of PwdException whose four constructors forward to the matching PwdException
 * constructors, so errorMsg and errResult follow the defaults and rules of that class.
 */
package com.huawei.ism.tool.obase.exception;

public class InitPwdNotChangeException extends PwdException {
    private static final long serialVersionUID = -9196304255774057480L;
    
    public InitPwdNotChangeException() {
        super();
    }
    
    public InitPwdNotChangeException(String message, Throwable exc) {
        super(message, exc);
    }
    
    public InitPwdNotChangeException(String message) {
        super(message);
    }
    
    public InitPwdNotChangeException(Throwable exc)
    {
        super(exc);
    }
}
