/*
 * Immutable pair of an address and its mask, both kept as strings with no parsing or validation.
 */
package com.huawei.ism.tool.obase.entity;

/**
 * IPv4地址及其子网掩码
 */
public class IpAddress {
    private final String ip;

    private final String mask;

    public IpAddress(String ip, String mask) {
        this.ip = ip;
        this.mask = mask;
    }

    public String getIp() {
        return ip;
    }

    public String getMask() {
        return mask;
    }
}
