/*
 * Holds the summary of one inspection task: its ids and names, the devices it covers, its start
 * and end times in milliseconds and its result counts. Besides plain accessors, it builds display
 * strings. The start and end times are formatted with one fixed pattern, and the elapsed time is
 * split into hours, minutes and seconds, with unit words read from a resource bundle. Each derived
 * string is empty when a time it needs is null.
 */
package com.huawei.tool.entities;

import com.huawei.tool.common.CommonOp;

import java.util.ResourceBundle;
import java.util.Set;

/**
 * Task detail 
 */
public class TaskDetailInfo {
    /**
     * This pattern is passed to CommonOp.dateFormat for both the start time string and the end
     * time string.
     */
    private final static String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

    private Long taskId;
    private String environmentName;
    private String checkByName;
    private Set<String> deviceSns;
    private boolean isQualityCheck;
    private Long startTime;
    private Long endTime;
    private long total = 0L;
    private long normal = 0L;
    private int abnormal = 0;
    private String name;


    public String getStartTimeString() {
        if (null == startTime) {
            return "";
        }
        return CommonOp.dateFormat(startTime, FORMAT_TIME);
    }

    /**
     * Loads the "message" bundle on every call. Callers that already hold a bundle can use the
     * overload below and skip that lookup.
     */
    public String getWorkHours() {
        if ((startTime != null) && (endTime != null)) {
            ResourceBundle resource = CommonOp.getResourceBundle("message");
            String strHour = CommonOp.getString(resource, "Hour");
            String strMin = CommonOp.getString(resource, "Minute");
            String strSec = CommonOp.getString(resource, "Second");
            // Integer division truncates, so each unit keeps only whole values. For a span of
            // 3,725,000 ms, hours are 3,725,000 / 3,600,000 = 1, minutes are (3,725 - 3,600) / 60
            // = 2 and seconds are 3,725 - 3,600 - 120 = 5, giving 1, 2 and 5, each followed by its
            // unit word.
            long allhour = (endTime - startTime) / (60 * 60 * 1000);
            long min = ((endTime - startTime) / 1000 - allhour * 3600) / 60;
            long sec = (endTime - startTime) / 1000 - allhour * 3600 - min * 60;

            return "" + allhour + strHour + min + strMin + sec + strSec;
        }
        return "";
    }

    /**
     * Uses the same split as the no-argument version, but takes the unit words from the given
     * bundle. An end time before the start gives negative parts, because Java division truncates
     * toward zero.
     */
    public String getWorkHours(ResourceBundle resource) {
        if ((startTime != null) && (endTime != null)) {
            String strHour = CommonOp.getString(resource, "Hour");
            String strMin = CommonOp.getString(resource, "Minute");
            String strSec = CommonOp.getString(resource, "Second");
            long allhour = (endTime - startTime) / (60 * 60 * 1000);
            long min = ((endTime - startTime) / 1000 - allhour * 3600) / 60;
            long sec = (endTime - startTime) / 1000 - allhour * 3600 - min * 60;

            return "" + allhour + strHour + min + strMin + sec + strSec;
        }
        return "";
    }

    public String getEndTimeString() {
        if (null == endTime) {
            return "";
        }
        return CommonOp.dateFormat(endTime, FORMAT_TIME);
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public void setCheckByName(String checkByName) {
        this.checkByName = checkByName;
    }

    public void setDeviceSns(Set<String> deviceSns) {
        this.deviceSns = deviceSns;
    }

    public void setQualityCheck(boolean qualityCheck) {
        isQualityCheck = qualityCheck;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setNormal(long normal) {
        this.normal = normal;
    }

    public void setAbnormal(int abnormal) {
        this.abnormal = abnormal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getTaskId() {
        return taskId;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public String getCheckByName() {
        return checkByName;
    }

    public Set<String> getDeviceSns() {
        return deviceSns;
    }

    public boolean isQualityCheck() {
        return isQualityCheck;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public long getTotal() {
        return total;
    }

    public long getNormal() {
        return normal;
    }

    public int getAbnormal() {
        return abnormal;
    }

    public String getName() {
        return name;
    }

}
