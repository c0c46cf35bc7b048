/*
 * Describes one session as a plain bean: the user name, token, remote IP and login type as
 * strings, and three time values as primitive longs. The bean itself does not compute or compare
 * the times. Because the times are primitives, a field that was never set reads as 0 rather than
 * null.
 */
package com.huawei.tool.service.login.entites;

/**
 * A logged-in session: its user, and the times of its last actions and of its automatic logout.
 */
public class UserActionInfo {
    private String username;

    private String token;

    private String remoteIp;

    private String loginType;

    /**
     * The time of the current action. It is kept beside lastUserActionTime, so both the latest and
     * the previous action times are available.
     */
    private long userActionTime;

    private long lastUserActionTime;

    /**
     * Reads 0 until a logout time is set.
     */
    private long logoutTime;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public long getUserActionTime() {
        return userActionTime;
    }

    public void setUserActionTime(long userActionTime) {
        this.userActionTime = userActionTime;
    }

    public long getLastUserActionTime() {
        return lastUserActionTime;
    }

    public void setLastUserActionTime(long lastUserActionTime) {
        this.lastUserActionTime = lastUserActionTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }
}
