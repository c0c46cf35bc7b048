package com.huawei.tool.common.rest.meta.pojo;

/**
 * One point of a trend chart: hours since the first sample, and the value.
 */
public class TendencyDotInfo {
    private float date;

    private float value;

    public float getDate() {
        return date;
    }

    public void setDate(float date) {
        this.date = date;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
