/*
 * Carries a response that adds four Integer capacity thresholds (critical, major, minor and
 * warning) to what ApiResult already holds, each read and written through a plain getter and
 * setter.
 */
package com.huawei.tool.bean;

import com.huawei.api.beans.ApiResult;

/**
 * Nothing here checks the order or range of the thresholds, and each starts as null until its
 * setter is called.
 */
public class CapacityThresholdResponse extends ApiResult {
    /**
     * 容量的四个容量值
     */
    private Integer capacityCriticalThreshold;

    private Integer capacityMajorThreshold;

    private Integer capacityMinorThreshold;

    private Integer capacityWarningThreshold;

    public Integer getCapacityCriticalThreshold() {
        return capacityCriticalThreshold;
    }

    public Integer getCapacityMajorThreshold() {
        return capacityMajorThreshold;
    }

    public Integer getCapacityMinorThreshold() {
        return capacityMinorThreshold;
    }

    public Integer getCapacityWarningThreshold() {
        return capacityWarningThreshold;
    }

    public void setCapacityCriticalThreshold(Integer capacityCriticalThreshold) {
        this.capacityCriticalThreshold = capacityCriticalThreshold;
    }

    public void setCapacityMajorThreshold(Integer capacityMajorThreshold) {
        this.capacityMajorThreshold = capacityMajorThreshold;
    }

    public void setCapacityMinorThreshold(Integer capacityMinorThreshold) {
        this.capacityMinorThreshold = capacityMinorThreshold;
    }

    public void setCapacityWarningThreshold(Integer capacityWarningThreshold) {
        this.capacityWarningThreshold = capacityWarningThreshold;
    }
}
