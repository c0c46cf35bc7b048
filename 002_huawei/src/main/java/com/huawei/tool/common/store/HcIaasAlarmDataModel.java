package com.huawei.tool.common.store;

/**
 * Alarm counts of one IaaS service, by severity, with the query status.
 */
public class HcIaasAlarmDataModel {
    private int criticalNum;

    private int majorNum;

    private int minorNum;

    private int warningNum;

    /**
     * "ok", or the localized error text when the alarm query failed.
     */
    private String status;

    public int getCriticalNum() {
        return criticalNum;
    }

    public void setCriticalNum(int criticalNum) {
        this.criticalNum = criticalNum;
    }

    public int getMajorNum() {
        return majorNum;
    }

    public void setMajorNum(int majorNum) {
        this.majorNum = majorNum;
    }

    public int getMinorNum() {
        return minorNum;
    }

    public void setMinorNum(int minorNum) {
        this.minorNum = minorNum;
    }

    public int getWarningNum() {
        return warningNum;
    }

    public void setWarningNum(int warningNum) {
        this.warningNum = warningNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
