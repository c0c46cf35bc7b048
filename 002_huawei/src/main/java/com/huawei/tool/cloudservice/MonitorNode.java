package com.huawei.tool.cloudservice;

/**
 * Node whose alarms are reported, read from one entry of the monitor list: seven fields separated
 * by '|', of which 0 is the product, 1 the environment, 2 the address of the node and 4 its serial
 * number.
 */
public class MonitorNode {
    private final String prodName;

    private final String envName;

    /**
     * Address the product's REST interface is reached at.
     */
    private final String siteId;

    private final String esn;

    public MonitorNode(String[] monitorInfo) {
        this.prodName = monitorInfo[0];
        this.envName = monitorInfo[1];
        this.siteId = monitorInfo[2];
        this.esn = monitorInfo[4];
    }

    public String getProdName() {
        return prodName;
    }

    public String getEnvName() {
        return envName;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getEsn() {
        return esn;
    }

    /**
     * The monitor entry carries no version; null makes the caller look it up.
     */
    public String getVersion() {
        return null;
    }
}
