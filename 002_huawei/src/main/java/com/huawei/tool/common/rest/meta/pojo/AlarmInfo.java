/*
 * Holds one platform alarm as a JAXB root element named AlarmInfo, with plain getters and setters
 * over its id, serial number, severity, times and four per-language text maps. Each setter stores
 * the value it is given and each getter returns the stored value, with no checks and no copying. A
 * map passed in or read out is therefore the same object this alarm holds.
 */
package com.huawei.tool.common.rest.meta.pojo;

import java.util.Map;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An alarm of the platform. The texts are kept by language, zh_CN and en_US.
 */
@XmlRootElement(name = "AlarmInfo")
public class AlarmInfo {
    private String alarmID;

    /**
     * An int, so it reads 0 until set.
     */
    private int serialNumber;

    /**
     * Severity is an int that this class never checks, so any value is accepted.
     */
    private int severity;

    /**
     * Kept as text exactly as given; no time format is parsed or checked here.
     */
    private String occurTime;

    /**
     * Null while the alarm is active.
     */
    private String clearTime;

    /**
     * Alarm name per language key. The getter hands back this very map, so changing it changes the
     * alarm.
     */
    private Map<String, String> alarmNameMap;

    private Map<String, String> causeMap;

    /**
     * Like the other maps, this is null until set, not empty.
     */
    private Map<String, String> additionalInfoMap;

    private Map<String, String> urlHelpMap;

    public String getAlarmID() {
        return alarmID;
    }

    public void setAlarmID(String alarmID) {
        this.alarmID = alarmID;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public String getClearTime() {
        return clearTime;
    }

    public void setClearTime(String clearTime) {
        this.clearTime = clearTime;
    }

    public Map<String, String> getAlarmNameMap() {
        return alarmNameMap;
    }

    public void setAlarmNameMap(Map<String, String> alarmNameMap) {
        this.alarmNameMap = alarmNameMap;
    }

    public Map<String, String> getCauseMap() {
        return causeMap;
    }

    public void setCauseMap(Map<String, String> causeMap) {
        this.causeMap = causeMap;
    }

    public Map<String, String> getAdditionalInfoMap() {
        return additionalInfoMap;
    }

    public void setAdditionalInfoMap(Map<String, String> additionalInfoMap) {
        this.additionalInfoMap = additionalInfoMap;
    }

    public Map<String, String> getUrlHelpMap() {
        return urlHelpMap;
    }

    public void setUrlHelpMap(Map<String, String> urlHelpMap) {
        this.urlHelpMap = urlHelpMap;
    }
}
