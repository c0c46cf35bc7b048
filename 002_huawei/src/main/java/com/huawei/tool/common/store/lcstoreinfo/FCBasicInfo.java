/*
 * Plain mutable holder of three text fields of a compute stock report. Each field is read and
 * written through its own getter and setter, with no checks, defaults or conversion, and starts as
 * null.
 */
package com.huawei.tool.common.store.lcstoreinfo;

/**
 * Basic information of a compute stock report.
 */
public class FCBasicInfo {
    private String funsionCareVersion;

    /**
     * Kept as text. No date format is parsed or checked here.
     */
    private String date;

    private String location;

    public String getFunsionCareVersion() {
        return funsionCareVersion;
    }

    public void setFunsionCareVersion(String funsionCareVersion) {
        this.funsionCareVersion = funsionCareVersion;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
