package com.huawei.tool.bean;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.service.impl.taskreport.TaskReportUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * One alarm row of the IaaS part of the HTML task report.
 */
public class IassWarnInfo {
    private String region;

    private String serviceName;

    private String csn;

    private String alarmId;

    private String alarmName;

    private String severity;

    private String probableCause;

    private String remark;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCsn() {
        return csn;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getProbableCause() {
        return probableCause;
    }

    public void setProbableCause(String probableCause) {
        this.probableCause = probableCause;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Localises a remark key, as the other report rows do: "key@detail" becomes the localised key followed
     * by "(detail)"; any other text is looked up as a whole.
     */
    public String getRemarkStr(String remarkStr, ResourceBundle bundleGetName) {
        if (StringUtils.isBlank(remarkStr) || !remarkStr.contains("@")) {
            return CommonOp.getString(bundleGetName, remarkStr);
        }
        String[] parts = remarkStr.split("@");
        return CommonOp.getString(bundleGetName, parts[0]) + "(" + parts[1] + ")";
    }

    /**
     * Name of an alarm severity in the report language.
     */
    public String getSeverityName(int severityLevel, Locale locLanguage) {
        return TaskReportUtil.getSeverityName(severityLevel, locLanguage);
    }
}
