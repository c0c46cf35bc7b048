/*
 * Login credentials holder: user name, password, port, and domain flag and name. Cloneable and
 * serializable. The password field always holds the result of AESEncrypt.encrypt when set through
 * setPassword or the constructors. getPassword and getRootDecrpPassword decrypt it on each call.
 * In the constructors that take a name, the domain flag comes from whether the name starts with
 * "domain/".
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.Base64EncodeUtils;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Cloneable, Serializable {
    private static final long serialVersionUID = 2702015259295285879L;

    /**
     * 登录用户名的最大长度
     */
    public static final int USERNAME_MAX_LENGTH = 16;

    private String userName = null;

    private String password = null;

    private int port;

    private boolean domain = false;

    private String domainName = null;

    public boolean isDomain() {
        return domain;
    }

    public void setDomain(boolean domain) {
        this.domain = domain;
    }

    public User() {

    }

    public User(String userName, String password) {
        this.userName = userName;

        setPassword(password);

        // For example, "domain/alice" gives domain true, while "alice" or a null name gives false.
        if (userName == null) {
            this.domain = false;
        } else {
            this.domain = userName.startsWith("domain/");
        }
    }

    public User(String userName, String password, int port) {
        this.userName = userName;

        setPassword(password);

        this.port = port;

        if (userName == null) {
            this.domain = false;
        } else {
            this.domain = userName.startsWith("domain/");
        }
    }

    /**
     * Decrypts the source password and encrypts it again rather than copying the stored form. Port
     * is copied, and domain is worked out again from the copied name.
     */
    public User(User user) {
        this.userName = user.getUserName();

        setPassword(user.getPassword());

        this.port = user.getPort();

        if (userName == null) {
            this.domain = false;
        } else {
            this.domain = userName.startsWith("domain/");
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        // Does not recompute domain; call setDomain if the new name changes the "domain/" prefix.
        this.userName = userName;
    }

    /**
     * 获取解密的密码
     *
     * @return String
     */
    public String getPassword() {
        return AESEncrypt.decrypt(password);
    }

    /**
     * 获取加密的密码
     *
     * @return String
     */
    public String getEcptPassword() {
        return password;
    }

    /**
     * 设置加密的密码
     *
     * @param pwd 已加密的密码
     */
    public void setEcptPassword(String pwd) {
        // Stores the value as given, so it must already be in AESEncrypt's encrypted form for
        // getPassword to work.
        this.password = pwd;
    }

    /**
     * 设置密码
     *
     * @param pwd 明文密码
     */
    public void setPassword(String pwd) {
        this.password = AESEncrypt.encrypt(pwd);
    }

    /**
     * 获取解密后加密的root密码
     *
     * @return String
     */
    public String getRootDecrpPassword() {
        // Two-stage decoding: the stored value is AES-decrypted and the result is then
        // Base64-decoded. So it only works when the password was Base64-encoded before
        // setPassword.
        return Base64EncodeUtils.decode(AESEncrypt.decrypt(this.password));
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        // The password is masked, so logging a User does not print it.
        return "User [password=******, userName=" + userName + "]";
    }

    /**
     * 克隆对象
     *
     * @return object
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        User user = null;

        // Shallow field copy: the clone keeps the same stored password, port, domain flag and
        // domain name.
        user = (User) super.clone();

        return user;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
