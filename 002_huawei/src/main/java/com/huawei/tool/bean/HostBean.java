/*
 * Holds a host's name, address, cluster name, BMC address and BMC user, each with a getter and
 * setter and no checks.
 */
package com.huawei.tool.bean;

/**
 * Host of a cluster, with its BMC access.
 */
public class HostBean {
    private String name;

    private String ip;

    private String clusterName;

    /**
     * The address of the host's BMC, kept apart from ip, the address of the host itself.
     */
    private String bmcIp;

    /**
     * Only the BMC user name is held; this class has no password field.
     */
    private String bmcUserName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public String getBmcIp() {
        return bmcIp;
    }

    public void setBmcIp(String bmcIp) {
        this.bmcIp = bmcIp;
    }

    public String getBmcUserName() {
        return bmcUserName;
    }

    public void setBmcUserName(String bmcUserName) {
        this.bmcUserName = bmcUserName;
    }
}
