/*
 * Lists the service-center kinds, each carrying the string returned by getCenterType; for example,
 * CARRIER_MEXICO gives "carrier_mexico".
 */
package com.huawei.tool.cloudservice.net.cert;

/**
 * 证书申请时服务中心的类型
 */
public enum ServiceCenterType {
    CARRIER("carrier"),
    ENTERPRISE("enterprise"),
    CARRIER_MEXICO("carrier_mexico"),
    CARRIER_ROMANIA("carrier_romania"),
    ENTERPRISE_ROMANIA("enterprise_romania");

    private String type = "";

    private ServiceCenterType(final String type) {
        this.type = type;
    }

    public String getCenterType() {
        return this.type;
    }
}
