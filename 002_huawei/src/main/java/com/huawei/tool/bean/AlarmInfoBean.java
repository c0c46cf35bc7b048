/*
 * Holds the fields of one alarm, each with a getter and setter and no checks, so every value, null
 * included, is kept as given.
 */
package com.huawei.tool.bean;

/**
 * Alarm reported to the cloud service, by mail or over HTTP.
 */
public class AlarmInfoBean {
    /**
     * A text identifier, kept apart from the numeric sn.
     */
    private String id;

    /**
     * Serial number of the alarm.
     */
    private int sn;

    private String compId;

    private String name;

    private int severity;

    /**
     * The time is kept as text, in whatever format the setter receives.
     */
    private String time;

    private String location;

    private String descOfFault;

    private String handle;

    /**
     * True for the report that an alarm was cleared.
     */
    private boolean restoreAlarm;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 0 until it is set, as int fields default to zero.
     */
    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescOfFault() {
        return descOfFault;
    }

    public void setDescOfFault(String descOfFault) {
        this.descOfFault = descOfFault;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    /**
     * false, the default, marks an alarm being raised rather than cleared.
     */
    public boolean isRestoreAlarm() {
        return restoreAlarm;
    }

    public void setRestoreAlarm(boolean restoreAlarm) {
        this.restoreAlarm = restoreAlarm;
    }
}
