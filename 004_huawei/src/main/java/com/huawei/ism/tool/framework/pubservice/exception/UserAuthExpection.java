package com.huawei.ism.tool.framework.pubservice.exception;

/**
 * Connection failure caused by user authentication.
 */
public class UserAuthExpection extends ConnectionException {

    private static final long serialVersionUID = 3767750394450560029L;

    /**
     * Constructor for UserAuthExpection.
     * 
     * @param msg String
     * @param ex Throwable
     */
    public UserAuthExpection(String msg, Throwable ex) {
        super(msg, ex);
    }
}
