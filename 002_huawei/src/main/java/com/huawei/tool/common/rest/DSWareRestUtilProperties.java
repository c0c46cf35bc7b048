/*
 * Immutable holder of the settings DSWareRestUtil connects with: address, port, account, language
 * and environment name. The constructor fixes all six values, and getters expose them.
 */
package com.huawei.tool.common.rest;

/**
 * <br>
 * DSWareRestUtil的连接参数：地址、端口、账号、语言和环境名称<br>
 *
 */
public class DSWareRestUtilProperties {

    private final String ip;

    /**
     * The port is kept as text exactly as given; nothing here parses or range-checks it.
     */
    private final String port;

    private final String username;

    /**
     * The stored, encrypted password; DSWareRestUtil decrypts it at each login.
     */
    private final String password;

    private final String language;

    private final String environmentName;

    /**
     * No argument is checked, so a null is stored and later returned as given.
     */
    public DSWareRestUtilProperties(String ip, String port, String username, String password, String language,
        String environmentName) {
        this.ip = ip;
        this.port = port;
        this.username = username;
        this.password = password;
        this.language = language;
        this.environmentName = environmentName;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getLanguage() {
        return language;
    }

    public String getEnvironmentName() {
        return environmentName;
    }
}
