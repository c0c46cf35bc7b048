package com.huawei.ism.tool.framework.pubservice.exception;

/**
 * Connection failure that records which user and what status caused it.
 */
public class UserStatusExpection extends ConnectionException {

    private static final long serialVersionUID = 3767750394450760029L;

    private String userStatus;
    
    private String userId;
    /**
     * Method getUserStatus.
     * @return String
     */
    public String getUserStatus() {
        return userStatus;
    }

    /**
     * Method getUserId.
     * @return String
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Constructor for UserStatusExpection.
     * 
     * @param msg String
     * @param userId String
     * @param userStatus String
     */
    public UserStatusExpection(String msg, String userId, String userStatus) {
        // No cause is kept; only message, user id and status.
        super(msg);
        this.userStatus = userStatus;
        this.userId = userId;
    }
}
