/*
 * Summarizes one IaaS service's check within a region: alarm counts at four severities, an error
 * description, and detail lists for alarms and capacity. The counts are primitives that start at
 * 0, while the lists and strings start null until set. Setters store the list reference they are
 * given, so later changes to that list show through the getter.
 */
package com.huawei.tool.common.store;

import com.huawei.tool.entities.healthcheck.HcServiceAlarmResult;
import com.huawei.tool.entities.healthcheck.HcServiceCapacityResult;

import java.util.List;

/**
 * IaaS层检查结果模型
 */
public class IaaSCheckResultModel {
    // 服务名称
    private String serviceName;

    // 严重、主要、次要、提示 告警数量
    private int criticalAlarmNum;

    private int majorAlarmNum;

    private int minorAlarmNum;

    private int warningAlarmNum;

    private String regionName;

    private String alarmErrorDesc;

    /**
     * Stays null when no alarm details were set, so check it before iterating.
     */
    private List<HcServiceAlarmResult> alarmDetailList;

    /**
     * Likewise null until setCapacityDetailList is called.
     */
    private List<HcServiceCapacityResult> capacityDetailList;

    public int getCriticalAlarmNum() {
        return criticalAlarmNum;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Accepts any int, including negatives; nothing ties the four counts to the size of
     * alarmDetailList.
     */
    public void setCriticalAlarmNum(int criticalAlarmNum) {
        this.criticalAlarmNum = criticalAlarmNum;
    }

    public int getMajorAlarmNum() {
        return majorAlarmNum;
    }

    public void setMajorAlarmNum(int majorAlarmNum) {
        this.majorAlarmNum = majorAlarmNum;
    }

    public int getMinorAlarmNum() {
        return minorAlarmNum;
    }

    public void setMinorAlarmNum(int minorAlarmNum) {
        this.minorAlarmNum = minorAlarmNum;
    }

    public int getWarningAlarmNum() {
        return warningAlarmNum;
    }

    public void setWarningAlarmNum(int warningAlarmNum) {
        this.warningAlarmNum = warningAlarmNum;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getAlarmErrorDesc() {
        return alarmErrorDesc;
    }

    public void setAlarmErrorDesc(String alarmErrorDesc) {
        this.alarmErrorDesc = alarmErrorDesc;
    }

    public List<HcServiceAlarmResult> getAlarmDetailList() {
        return alarmDetailList;
    }

    public void setAlarmDetailList(List<HcServiceAlarmResult> alarmDetailList) {
        this.alarmDetailList = alarmDetailList;
    }

    public List<HcServiceCapacityResult> getCapacityDetailList() {
        return capacityDetailList;
    }

    public void setCapacityDetailList(List<HcServiceCapacityResult> capacityDetailList) {
        this.capacityDetailList = capacityDetailList;
    }
}
