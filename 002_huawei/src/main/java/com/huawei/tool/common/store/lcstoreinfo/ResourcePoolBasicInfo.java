/*
 * Identifying data for one resource pool: region, pool name, version and a host-type description
 * as text, plus the issued-VM and host counts as longs that stay 0 until set. Every accessor just
 * stores or returns its value. Nothing checks that the counts are non-negative or consistent with
 * the host-type text.
 */
package com.huawei.tool.common.store.lcstoreinfo;

public class ResourcePoolBasicInfo {

    // 大区
    private String region;

    // 资源池名称
    private String resourcePoolName;

    // 版本
    private String version;

    // 已下发虚拟机数量
    private long issuedVmNum;

    //物理机型号及数量
    private String physicalHostType;

    // 已下发物理机总数量
    private long hostNum;

    public String getPhysicalHostType() {
        return physicalHostType;
    }

    public void setPhysicalHostType(String physicalHostType) {
        this.physicalHostType = physicalHostType;
    }

    public long getHostNum() {
        return hostNum;
    }

    public void setHostNum(long hostNum) {
        this.hostNum = hostNum;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getResourcePoolName() {
        return resourcePoolName;
    }

    public void setResourcePoolName(String resourcePoolName) {
        this.resourcePoolName = resourcePoolName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getIssuedVmNum() {
        return issuedVmNum;
    }

    public void setIssuedVmNum(long issuedVmNum) {
        this.issuedVmNum = issuedVmNum;
    }

    @Override
    public String toString() {
        return "ResourcePoolBasicInfo{" +
                "region='" + region + '\'' +
                ", resourcePoolName='" + resourcePoolName + '\'' +
                ", version='" + version + '\'' +
                ", issuedVmNum=" + issuedVmNum +
                '}';
    }
}
