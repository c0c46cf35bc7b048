package com.huawei.tool.common.rest.meta.pojo;

/**
 * One sample of a trend: its time, yyyy-MM-dd HH:mm:ss, and its value.
 */
public class Dot {
    private String date;

    private String value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
