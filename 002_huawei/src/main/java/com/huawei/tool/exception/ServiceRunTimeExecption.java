/*
 * Unchecked exception with three constructors (no arguments, a message only, or a wrapped cause);
 * it adds nothing beyond a fixed serialVersionUID.
 */
package com.huawei.tool.exception;

public class ServiceRunTimeExecption extends RuntimeException {
    private static final long serialVersionUID = 5281816998155898135L;
    
    public ServiceRunTimeExecption() {
        super();
    }
    
    public ServiceRunTimeExecption(String errorMsg) {
        super(errorMsg);
    }
    
    public ServiceRunTimeExecption(Throwable ex) {
        super(ex);
    }
}
