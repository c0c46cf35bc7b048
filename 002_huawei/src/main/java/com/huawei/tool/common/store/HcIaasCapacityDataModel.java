/*
 * Carries the capacity figures of one resource as ready-made strings, so no arithmetic happens in
 * this class. Each of the total, used and ratio values has an over-subscribed counterpart, and a
 * status string sits beside them. Getters and setters pass values through with no checks.
 */
package com.huawei.tool.common.store;

/**
 * Capacity of one resource of an IaaS service, as display text with units.
 */
public class HcIaasCapacityDataModel {
    private String resourceName;

    private String totalCapacity;

    private String usedCapacity;

    /**
     * The ratio is kept as text. This class derives nothing from the total and used values, so
     * keeping the three consistent is up to whoever fills them in.
     */
    private String ratio;

    /**
     * Over-subscribed counterparts of total, used and ratio, each kept as its own separate text.
     */
    private String overSubTotalCapacity;

    private String overSuballocatedCapacity;

    private String overSubRatio;

    /**
     * "ok", "noCapacity", or the localized error text.
     */
    private String status;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(String totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public String getUsedCapacity() {
        return usedCapacity;
    }

    public void setUsedCapacity(String usedCapacity) {
        this.usedCapacity = usedCapacity;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getOverSubTotalCapacity() {
        return overSubTotalCapacity;
    }

    public void setOverSubTotalCapacity(String overSubTotalCapacity) {
        this.overSubTotalCapacity = overSubTotalCapacity;
    }

    public String getOverSuballocatedCapacity() {
        return overSuballocatedCapacity;
    }

    public void setOverSuballocatedCapacity(String overSuballocatedCapacity) {
        this.overSuballocatedCapacity = overSuballocatedCapacity;
    }

    public String getOverSubRatio() {
        return overSubRatio;
    }

    public void setOverSubRatio(String overSubRatio) {
        this.overSubRatio = overSubRatio;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
