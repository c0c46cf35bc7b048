/*
 * Carries the memory figures for one resource pool: total and allocated amounts and the allocation
 * and utilization rates as doubles, and the overcommit ratio as text. Values are only stored and
 * returned, and nothing derives the rates from the amounts. Unset numbers stay 0.0 and the ratio
 * stays null. The rate accessors keep the field's lowercase v after get and set.
 */
package com.huawei.tool.common.store.lcstoreinfo;

public class MemoryInfo {

    // 内存总量（GiB）
    private double totalMemory;

    // 内存超分比
    private String reuseRatio;

    // 已分配内存（GiB）
    private double allocatedMemory;

    // 内存分配率
    private double vMemoryAllocationRate;

    // 内存使用率
    private double vMemoryUtilization;

    public double getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(double totalMemory) {
        this.totalMemory = totalMemory;
    }

    public String getReuseRatio() {
        return reuseRatio;
    }

    public void setReuseRatio(String reuseRatio) {
        this.reuseRatio = reuseRatio;
    }

    public double getAllocatedMemory() {
        return allocatedMemory;
    }

    public void setAllocatedMemory(double allocatedMemory) {
        this.allocatedMemory = allocatedMemory;
    }

    public double getvMemoryAllocationRate() {
        return vMemoryAllocationRate;
    }

    public void setvMemoryAllocationRate(double vMemoryAllocationRate) {
        this.vMemoryAllocationRate = vMemoryAllocationRate;
    }

    public double getvMemoryUtilization() {
        return vMemoryUtilization;
    }

    public void setvMemoryUtilization(double vMemoryUtilization) {
        this.vMemoryUtilization = vMemoryUtilization;
    }

    @Override
    public String toString() {
        return "MemoryInfo{" +
                "totalMemory=" + totalMemory +
                ", reuseRatio='" + reuseRatio + '\'' +
                ", allocatedMemory=" + allocatedMemory +
                ", vMemoryAllocationRate=" + vMemoryAllocationRate +
                ", vMemoryUtilization=" + vMemoryUtilization +
                '}';
    }
}
