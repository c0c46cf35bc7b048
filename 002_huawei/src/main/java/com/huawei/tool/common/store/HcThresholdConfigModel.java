/*
 * Holds the health-check threshold settings for one office ID. The limits are kept as plain
 * strings, and two switches choose which event levels go into uploaded reports. No parsing or
 * range checking happens here, and both switches start false until set.
 */
package com.huawei.tool.common.store;

/**
 * 健康检查阈值配置
 *
 */
public class HcThresholdConfigModel {
    private Long officeId;

    // 安全日志周期内最大数量
    private String eventLogDate;

    // 上传报告错误级别事件打开
    private boolean eventTypeError;

    // 上传报告警告级别事件打开
    private boolean eventTypeWarning;

    // 磁盘空间利用率告警门限
    private String conDataSpace;

    // 磁盘扩容门限
    private String dataRemainDate;

    // DHCP地址池告警门限
    private String DHCPUsed;

    // 域名到期时间
    private String domainExpiredDate;

    public Long getOfficeId() {
        return officeId;
    }

    public void setOfficeId(Long officeId) {
        this.officeId = officeId;
    }

    public String getEventLogDate() {
        return eventLogDate;
    }

    public void setEventLogDate(String eventLogDate) {
        this.eventLogDate = eventLogDate;
    }

    public String getConDataSpace() {
        return conDataSpace;
    }

    public void setConDataSpace(String conDataSpace) {
        this.conDataSpace = conDataSpace;
    }

    public String getDataRemainDate() {
        return dataRemainDate;
    }

    public void setDataRemainDate(String dataRemainDate) {
        this.dataRemainDate = dataRemainDate;
    }

    /**
     * Under the JavaBeans naming rule, a name whose first two letters are upper case stays
     * unchanged, so introspection reports this property as DHCPUsed rather than dHCPUsed.
     */
    public String getDHCPUsed() {
        return DHCPUsed;
    }

    public String getDomainExpiredDate() {
        return domainExpiredDate;
    }

    public void setDomainExpiredDate(String domainExpiredDate) {
        this.domainExpiredDate = domainExpiredDate;
    }

    /**
     * The parameter name differs from the field, so plain assignment reaches the field without
     * this.
     */
    public void setDHCPUsed(String dHCPUsed) {
        DHCPUsed = dHCPUsed;
    }

    /**
     * Boolean getters use the is prefix, giving the bean property eventTypeError.
     */
    public boolean isEventTypeError() {
        return eventTypeError;
    }

    public void setEventTypeError(boolean eventTypeError) {
        this.eventTypeError = eventTypeError;
    }

    public boolean isEventTypeWarning() {
        return eventTypeWarning;
    }

    public void setEventTypeWarning(boolean eventTypeWarning) {
        this.eventTypeWarning = eventTypeWarning;
    }

}
