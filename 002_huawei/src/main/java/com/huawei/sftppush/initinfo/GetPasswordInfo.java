/*
 * Base class for getting an SFTP user: a subclass's getInfo sets userName, which callers read
 * through getUserName.
 */
package com.huawei.sftppush.initinfo;

/**
 * 获取SFTP连接用户的基类
 *
 */
public abstract class GetPasswordInfo {
    protected String userName;

    /**
     * 获取用户信息，填写userName
     */
    public abstract void getInfo();

    public String getUserName() {
        return userName;
    }
}
