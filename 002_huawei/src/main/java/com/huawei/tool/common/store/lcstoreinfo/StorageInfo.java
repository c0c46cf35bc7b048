/*
 * Storage figures shared by the SAN and distributed variants: four doubles and a ratio string,
 * with value-based equals and hashCode over all five. Neither subclass adds fields or overrides
 * canEqual, so instances of different subclasses with identical values compare equal and hash
 * alike. Adding a field means updating equals, hashCode and every toString together.
 */
package com.huawei.tool.common.store.lcstoreinfo;

public class StorageInfo {
    // 存储总量(TiB)
    private double totalStorage;

    // 存储超分比
    private String reuseRatio;

    // 已分配存储(TiB)
    private double allocatedStorage;

    // 存储分配率
    private double allocationRate;

    // 已用(TiB）
    private double use;

    public double getTotalStorage() {
        return totalStorage;
    }

    public String getReuseRatio() {
        return reuseRatio;
    }

    public double getAllocatedStorage() {
        return allocatedStorage;
    }

    public double getAllocationRate() {
        return allocationRate;
    }

    public double getUse() {
        return use;
    }

    public void setTotalStorage(double totalStorage) {
        this.totalStorage = totalStorage;
    }

    public void setReuseRatio(String reuseRatio) {
        this.reuseRatio = reuseRatio;
    }

    public void setAllocatedStorage(double allocatedStorage) {
        this.allocatedStorage = allocatedStorage;
    }

    public void setAllocationRate(double allocationRate) {
        this.allocationRate = allocationRate;
    }

    public void setUse(double use) {
        this.use = use;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof StorageInfo)) return false;
        StorageInfo other = (StorageInfo) o;
        // Asking the other object's canEqual makes the check symmetric, so a subclass that
        // overrides canEqual can refuse equality with a plain StorageInfo in both directions.
        if (!other.canEqual((Object) this)) return false;
        if (Double.compare(this.getTotalStorage(), other.getTotalStorage()) != 0) return false;
        if (Double.compare(this.getAllocatedStorage(), other.getAllocatedStorage()) != 0) return false;
        if (Double.compare(this.getAllocationRate(), other.getAllocationRate()) != 0) return false;
        if (Double.compare(this.getUse(), other.getUse()) != 0) return false;
        final Object this$reuseRatio = this.getReuseRatio();
        final Object other$reuseRatio = other.getReuseRatio();
        if (this$reuseRatio == null ? other$reuseRatio != null : !this$reuseRatio.equals(other$reuseRatio))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof StorageInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $totalStorage = Double.doubleToLongBits(this.getTotalStorage());
        result = result * PRIME + (int) ($totalStorage >>> 32 ^ $totalStorage);
        final long $allocatedStorage = Double.doubleToLongBits(this.getAllocatedStorage());
        result = result * PRIME + (int) ($allocatedStorage >>> 32 ^ $allocatedStorage);
        final long $allocationRate = Double.doubleToLongBits(this.getAllocationRate());
        result = result * PRIME + (int) ($allocationRate >>> 32 ^ $allocationRate);
        final long $use = Double.doubleToLongBits(this.getUse());
        result = result * PRIME + (int) ($use >>> 32 ^ $use);
        final Object $reuseRatio = this.getReuseRatio();
        result = result * PRIME + ($reuseRatio == null ? 43 : $reuseRatio.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "StorageInfo(totalStorage=" + this.getTotalStorage() + ", reuseRatio=" + this.getReuseRatio() + ", allocatedStorage=" + this.getAllocatedStorage() + ", allocationRate=" + this.getAllocationRate() + ", use=" + this.getUse() + ")";
    }
}
