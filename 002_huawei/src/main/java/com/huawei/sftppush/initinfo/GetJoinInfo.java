/*
 * Base class for getting an SFTP server's address and port: a subclass's getInfo fills ip, port
 * and success, and callers read them through the getters.
 */
package com.huawei.sftppush.initinfo;

/**
 * 获取SFTP连接地址和端口的基类，getInfo成功后success为true
 *
 */
public abstract class GetJoinInfo {
    protected String ip;

    protected int port;

    protected boolean success;

    /**
     * 获取连接信息，填写ip、port和success
     */
    public abstract void getInfo();

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean isSuccess() {
        return success;
    }
}
