/*
 * Plain holder of a VM's vcpu count and ram amount as longs, both 0 until set; no unit is fixed
 * here.
 */
package com.huawei.tool.common.rest.meta.pojo;

public class VmFlavor {
    private long vcpu;

    private long ram;

    public long getRam() {
        return ram;
    }

    public void setRam(long ram) {
        this.ram = ram;
    }

    public long getVcpu() {
        return vcpu;
    }

    public void setVcpu(long vcpu) {
        this.vcpu = vcpu;
    }
}
