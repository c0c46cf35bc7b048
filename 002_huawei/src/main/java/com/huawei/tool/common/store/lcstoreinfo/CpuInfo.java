/*
 * Carries the vCPU figures for one resource pool: two counts as long, two rates as double and the
 * reuse ratio as text. Nothing here computes the rates from the counts; callers set each value.
 * Unset numbers stay 0 and the ratio stays null.
 */
package com.huawei.tool.common.store.lcstoreinfo;

public class CpuInfo {

    // vCPU总数量
    private long vcpuNum;

    // vCPU复用比
    private String reuseRatio;

    // vCPU已分配数量
    private long allocatedVcpuNum;

    // vCPU分配率
    private double vcpuAllocationRate;

    // vCPU利用率
    private double vcpuUtilization;

    public long getVcpuNum() {
        return vcpuNum;
    }

    public void setVcpuNum(long vcpuNum) {
        this.vcpuNum = vcpuNum;
    }

    public String getReuseRatio() {
        return reuseRatio;
    }

    public void setReuseRatio(String reuseRatio) {
        this.reuseRatio = reuseRatio;
    }

    public long getAllocatedVcpuNum() {
        return allocatedVcpuNum;
    }

    public void setAllocatedVcpuNum(long allocatedVcpuNum) {
        this.allocatedVcpuNum = allocatedVcpuNum;
    }

    public double getVcpuAllocationRate() {
        return vcpuAllocationRate;
    }

    public void setVcpuAllocationRate(double vcpuAllocationRate) {
        this.vcpuAllocationRate = vcpuAllocationRate;
    }

    public double getVcpuUtilization() {
        return vcpuUtilization;
    }

    public void setVcpuUtilization(double vcpuUtilization) {
        this.vcpuUtilization = vcpuUtilization;
    }

    @Override
    public String toString() {
        return "CpuInfo{" +
                "vcpuNum=" + vcpuNum +
                ", reuseRatio='" + reuseRatio + '\'' +
                ", allocatedVcpuNum=" + allocatedVcpuNum +
                ", vcpuAllocationRate=" + vcpuAllocationRate +
                ", vcpuUtilization=" + vcpuUtilization +
                '}';
    }
}
