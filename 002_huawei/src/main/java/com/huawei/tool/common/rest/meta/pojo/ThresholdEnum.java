package com.huawei.tool.common.rest.meta.pojo;

/**
 * Health check alarm thresholds of the desktop platform, by the id a threshold item carries.
 */
public enum ThresholdEnum {
    DATA_COLLECT_INTERVAL("DATA_COLLECT_INTERVAL"),
    DATA_SAVE_TIME("DATA_SAVE_TIME"),
    DHCP_ALARM_PERCENT("DHCP_ALARM_PERCENT"),
    SYSTEM_LOG_TIME("SYSTEM_LOG_TIME"),
    SYSTEM_LOG_TYPE("SYSTEM_LOG_TYPE"),
    DOMAIN_ACCOUNT_EXPIRED_TIME("DOMAIN_ACCOUNT_EXPIRED_TIME");

    private final String id;

    ThresholdEnum(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
