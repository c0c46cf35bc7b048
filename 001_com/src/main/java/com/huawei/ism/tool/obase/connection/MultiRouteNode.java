/*
 * Holds one hop of an SSH route: address, port, user name and passwords. Both passwords are kept
 * encrypted with AESEncrypt and decrypted only when read. isValid checks the fields before the
 * node is used, and toString leaves the credentials out.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.io.Serializable;

public final class MultiRouteNode implements Cloneable, Serializable {
    private static final long serialVersionUID = 8746616527932445026L;
    private String host;
    private int port;
    private String uname;
    private String pwd;
    private String rootPwd;

    public MultiRouteNode(String host, int port, String uname, String pwd) {
        this.host = host;
        this.port = port;
        this.uname = uname;
        setPwd(pwd);
    }

    public MultiRouteNode(String host, int port, String uname, String pwd, String rootPwd) {
        this(host, port, uname, pwd);
        setRootPwd(rootPwd);
    }

    /**
     * Encrypts the plain password on the way in. setEcptPwd takes a value that is already
     * encrypted and stores it as is.
     */
    public void setPwd(String pwd) {
        this.pwd = AESEncrypt.encrypt(pwd);
    }

    private void setRootPwd(String rootPwd) {
        this.rootPwd = AESEncrypt.encrypt(rootPwd);
    }

    public void setEcptPwd(String ecptPwd) {
        this.pwd = ecptPwd;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    public String getUname() {
        return this.uname;
    }

    /**
     * Decrypts the stored value on every call.
     */
    public String getPwd() {
        return AESEncrypt.decrypt(this.pwd);
    }

    public String getRootPwd() {
        return AESEncrypt.decrypt(this.rootPwd);
    }

    public String getEcptPwd() {
        return this.pwd;
    }

    /**
     * Requires an IPv4 or IPv6 host, a user name and stored password that pass
     * StringUtils.hasNULLStr, and a port from 0 to 65535. For example, port 70000 fails the last
     * test.
     */
    public boolean isValid() {
        if (!StringUtils.isFullIpAddress(this.host) && !StringUtils.isIpv6Address(this.host))
            return false;
        if (StringUtils.hasNULLStr(this.uname, this.pwd))
            return false;
        if (0 <= this.port && this.port <= 65535)
            return true;
        return false;
    }

    /**
     * Field-by-field copy from Object.clone; the copy shares the same strings, including the
     * encrypted passwords.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "MultiRouteNode{" + "host='" + this.host + '\'' + ", port=" + this.port + '}';
    }
}
