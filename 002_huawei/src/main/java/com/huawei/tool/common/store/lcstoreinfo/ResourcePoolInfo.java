/*
 * Groups the per-pool info objects kept in StockInfo's list: basic pool data, license, CPU,
 * memory, and SAN, distributed and other storage. Unlike FCResourcePoolInfo it holds no JSON
 * blocks or version logic. Each setter stores the reference it is given, so a change made to a
 * nested object through another reference shows up here too. Any part left unset stays null, and
 * callers reading nested values must allow for that.
 */
package com.huawei.tool.common.store.lcstoreinfo;

public class ResourcePoolInfo {

    private ResourcePoolBasicInfo resourcePoolBasicInfo;

    private LicenseInfo licenseInfo;

    private CpuInfo cpuInfo;

    private MemoryInfo memoryInfo;

    private SanStorageInfo sanStorageInfo;

    private DistributedStorageInfo distributedStorageInfo;

    private OtherStorageInfo otherStorageInfo;

    public ResourcePoolBasicInfo getResourcePoolBasicInfo() {
        return resourcePoolBasicInfo;
    }

    public void setResourcePoolBasicInfo(ResourcePoolBasicInfo resourcePoolBasicInfo) {
        this.resourcePoolBasicInfo = resourcePoolBasicInfo;
    }

    public LicenseInfo getLicenseInfo() {
        return licenseInfo;
    }

    public OtherStorageInfo getOtherStorageInfo() {
        return otherStorageInfo;
    }

    public void setOtherStorageInfo(OtherStorageInfo otherStorageInfo) {
        this.otherStorageInfo = otherStorageInfo;
    }

    public void setLicenseInfo(LicenseInfo licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    public CpuInfo getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(CpuInfo cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public MemoryInfo getMemoryInfo() {
        return memoryInfo;
    }

    public void setMemoryInfo(MemoryInfo memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    public SanStorageInfo getSanStorageInfo() {
        return sanStorageInfo;
    }

    public void setSanStorageInfo(SanStorageInfo sanStorageInfo) {
        this.sanStorageInfo = sanStorageInfo;
    }

    public DistributedStorageInfo getDistributedStorageInfo() {
        return distributedStorageInfo;
    }

    public void setDistributedStorageInfo(DistributedStorageInfo distributedStorageInfo) {
        this.distributedStorageInfo = distributedStorageInfo;
    }

    @Override
    public String toString() {
        return "ResourcePoolInfo{" +
                "resourcePoolBasicInfo=" + resourcePoolBasicInfo +
                ", licenseInfo=" + licenseInfo +
                ", cpuInfo=" + cpuInfo +
                ", memoryInfo=" + memoryInfo +
                ", sanStorageInfo=" + sanStorageInfo +
                ", distributedStorageInfo=" + distributedStorageInfo +
                '}';
    }
}
