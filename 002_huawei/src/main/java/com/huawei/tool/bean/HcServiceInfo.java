/*
 * Carries one service's alarm summary for a task and region: an overall alarm count, four
 * per-severity counts and an error text, held as plain get/set state with no logic.
 */
package com.huawei.tool.bean;

public class HcServiceInfo {
    /**
     * Starts at -1 rather than null, so a fresh object never reports a null id.
     */
    private Long id = -1L;

    private String serviceName;

    private Long taskId;

    /**
     * allAlarmNum is its own field and is not computed from the four severity counts below, so
     * code that sets them must keep the total consistent itself.
     */
    private Integer allAlarmNum;

    /**
     * The counts are Integer objects that start as null, not zero, so unboxing an unset count into
     * an int throws NullPointerException.
     */
    private Integer criticalAlarmNum;

    private Integer majorAlarmNum;

    private Integer minorAlarmNum;

    private Integer warningAlarmNum;

    /**
     * 地区
     */
    private String regionName;
    /**
     * 错误提示
     */
    private String errorDesc;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Integer getAllAlarmNum() {
        return allAlarmNum;
    }

    public void setAllAlarmNum(Integer allAlarmNum) {
        this.allAlarmNum = allAlarmNum;
    }

    public Integer getCriticalAlarmNum() {
        return criticalAlarmNum;
    }

    public void setCriticalAlarmNum(Integer criticalAlarmNum) {
        this.criticalAlarmNum = criticalAlarmNum;
    }

    public Integer getMajorAlarmNum() {
        return majorAlarmNum;
    }

    public void setMajorAlarmNum(Integer majorAlarmNum) {
        this.majorAlarmNum = majorAlarmNum;
    }

    public Integer getMinorAlarmNum() {
        return minorAlarmNum;
    }

    public void setMinorAlarmNum(Integer minorAlarmNum) {
        this.minorAlarmNum = minorAlarmNum;
    }

    public Integer getWarningAlarmNum() {
        return warningAlarmNum;
    }

    public void setWarningAlarmNum(Integer warningAlarmNum) {
        this.warningAlarmNum = warningAlarmNum;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
