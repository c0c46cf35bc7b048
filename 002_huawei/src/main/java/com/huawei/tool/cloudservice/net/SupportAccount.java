/*
 * Mutable pair of user name and password. Both stay null until their setters run, and neither
 * setter checks its value.
 */
package com.huawei.tool.cloudservice.net;

/**
 * Support account that the alarm report signs in with.
 */
public class SupportAccount {
    private String userName;

    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
