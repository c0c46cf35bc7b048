/*
 * Holds the host address, port, user name and password that SftpTransfer uses to open an SSH
 * session. Both constructors keep the empty-string defaults when an input is null, so the string
 * getters never return null.
 */
package com.huawei.sftp;

import com.huawei.ism.common.bean.User;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

class SftpAccount {
    private String userName = "";

    private String pawd = "";

    private String ipAddress = "";

    private int port;

    /**
     * The user object is dereferenced without a check, so a null user throws NullPointerException;
     * only its null name or password fall back to empty strings.
     */
    public SftpAccount(String ip, User user, int port) {

        if (null != ip) {
            this.ipAddress = ip;
        }

        String pass = null;
        String name = null;
        pass = user.getPassword();
        name = user.getUserName();

        if (null != pass) {
            this.pawd = pass;
        }

        if (null != name) {
            this.userName = name;
        }

        this.port = port;

    }

    public SftpAccount(String ip, String name, String password, int port) {

        if (null != ip) {
            this.ipAddress = ip;
        }

        if (null != password) {
            this.pawd = password;
        }

        if (null != name) {
            this.userName = name;
        }

        this.port = port;

    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getPassword() {
        return this.pawd;
    }

    public int getPort() {
        return this.port;
    }

    public String getUserName() {
        return this.userName;
    }

    @Override
    public String toString() {
        String str;
        // The password is written as a fixed placeholder, so logging an account, as SftpTransfer
        // does, never prints the real password.
        str = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())
                .append("ip:" + ipAddress).append("user:" + this.userName).append("password:" + "<null>")
                .append("port:" + this.port).toString();
        return str;
    }

}
