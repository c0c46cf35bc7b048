/*
 * Proxy settings are fixed by the constructor and exposed only through getters. Because there are
 * no setters, changed settings need a new instance.
 */
package com.huawei.tool.cloudservice.net;

/**
 * 告警上报使用的HTTP代理信息
 *
 */
public class HttpProxy
{
    private String host;

    private int port;

    private String userName;

    private String password;

    /**
     * Proxy type code as mapped by HttpsConfigUtils.getProxyType; 0 means a direct connection.
     */
    private int proxyType;

    /**
     * Stores the arguments without any checks, so a null host or a zero port is kept as given.
     */
    public HttpProxy(String host, int port, String userName, String password, int proxyType)
    {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.proxyType = proxyType;
    }

    public String getHost()
    {
        return host;
    }

    public int getPort()
    {
        return port;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPassword()
    {
        return password;
    }

    public int getProxyType()
    {
        return proxyType;
    }
}
