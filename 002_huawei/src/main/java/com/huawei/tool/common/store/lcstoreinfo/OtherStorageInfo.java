/*
 * Holds the same five storage figures as StorageInfo but does not extend it, so it inherits
 * neither equals and hashCode nor a toString. Comparison is by identity, and printing shows
 * Object's default form. ResourcePoolInfo keeps one but leaves it out of its own toString. Numbers
 * default to 0.0 and the ratio to null.
 */
package com.huawei.tool.common.store.lcstoreinfo;

/**
 * Description: other storage info
 */
public class OtherStorageInfo {

    private double totalStorage;

    private String reuseRatio;

    private double allocatedStorage;

    private double allocationRate;

    private double use;

    public String getReuseRatio() {
        return reuseRatio;
    }

    public void setReuseRatio(String reuseRatio) {
        this.reuseRatio = reuseRatio;
    }

    public double getAllocatedStorage() {
        return allocatedStorage;
    }

    public void setAllocatedStorage(double allocatedStorage) {
        this.allocatedStorage = allocatedStorage;
    }

    public double getAllocationRate() {
        return allocationRate;
    }

    public void setAllocationRate(double allocationRate) {
        this.allocationRate = allocationRate;
    }

    public double getUse() {
        return use;
    }

    public void setUse(double use) {
        this.use = use;
    }

    public double getTotalStorage() {
        return totalStorage;
    }

    public void setTotalStorage(double totalStorage) {
        this.totalStorage = totalStorage;
    }
}
