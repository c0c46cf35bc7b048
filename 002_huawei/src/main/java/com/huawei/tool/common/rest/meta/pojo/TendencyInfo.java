package com.huawei.tool.common.rest.meta.pojo;

import java.util.List;

/**
 * Trend chart of a check item: its points and its time axis.
 */
public class TendencyInfo {
    private String itemId;

    /**
     * Period shown, "(start~end)".
     */
    private String time;

    /**
     * Length of the time axis in hours.
     */
    private long maxValue;

    /**
     * Number of grid lines of the time axis.
     */
    private int steps;

    private List<TendencyDotInfo> data;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public List<TendencyDotInfo> getData() {
        return data;
    }

    public void setData(List<TendencyDotInfo> data) {
        this.data = data;
    }
}
