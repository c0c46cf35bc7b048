/*
 * Gathers what is collected for one compute resource pool: the shared nested info objects (basic
 * pool data, license, CPU, memory, SAN and distributed storage), org.json objects for SnS, hosts
 * and alarms, and several free-text strings. Only setVirType holds logic. It derives virType from
 * fusionComputeVersion, so the version must be set first and setVirType called afterwards;
 * otherwise virType stays null or is computed from an older version. Every other setter stores the
 * reference it is given, so the JSON objects and nested infos are shared with the caller.
 */
package com.huawei.tool.common.store.lcstoreinfo;

import org.json.JSONObject;

public class FCResourcePoolInfo {

    private ResourcePoolBasicInfo resourcePoolBasicInfo;

    private LicenseInfo licenseInfo;

    private CpuInfo cpuInfo;

    private MemoryInfo memoryInfo;

    private SanStorageInfo sanStorageInfo;

    private DistributedStorageInfo distributedStorageInfo;

    private String fusionComputeVersion;

    private String virType;

    /**
     * Kept as a JSON object rather than mapped into typed fields, so readers must know its keys.
     */
    private JSONObject snsInfo;

    private JSONObject Hosts;

    private String vmNode;

    private JSONObject alarmInfo;

    private String cpuvmStr;

    //主机型号
    private String physicalInfo;

    //存储设备
    private String storeDeviceInfo;

    public String getPhysicalInfo() {
        return physicalInfo;
    }

    public void setPhysicalInfo(String physicalInfo) {
        this.physicalInfo = physicalInfo;
    }

    public String getStoreDeviceInfo() {
        return storeDeviceInfo;
    }

    public void setStoreDeviceInfo(String storeDeviceInfo) {
        this.storeDeviceInfo = storeDeviceInfo;
    }

    private String ESNNumber;

    public String getESNNumber() {
        return ESNNumber;
    }

    public void setESNNumber(String ESNNumber) {
        this.ESNNumber = ESNNumber;
    }

    public ResourcePoolBasicInfo getResourcePoolBasicInfo() {
        return resourcePoolBasicInfo;
    }

    public void setResourcePoolBasicInfo(ResourcePoolBasicInfo resourcePoolBasicInfo) {
        this.resourcePoolBasicInfo = resourcePoolBasicInfo;
    }

    public LicenseInfo getLicenseInfo() {
        return licenseInfo;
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

    public String getFusionComputeVersion() {
        return fusionComputeVersion;
    }

    public void setFusionComputeVersion(String fusionComputeVersion) {
        this.fusionComputeVersion = fusionComputeVersion;
    }

    public String getVirType() {
        return virType;
    }

    // major and minor version joined, e.g. "6.3" -> 63; from 63 on the platform is KVM
    public void setVirType() {
        if (fusionComputeVersion != null
                && Integer.parseInt(fusionComputeVersion.split("\\.")[0] + fusionComputeVersion.split("\\.")[1]) >= 63) {
            this.virType = "KVM";
        } else {
            this.virType = "Xen";
        }
    }

    public JSONObject getSnsInfo() {
        return snsInfo;
    }

    public void setSnsInfo(JSONObject snsInfo) {
        this.snsInfo = snsInfo;
    }

    public JSONObject getHosts() {
        return Hosts;
    }

    public void setHosts(JSONObject hosts) {
        Hosts = hosts;
    }

    public String getVmNode() {
        return vmNode;
    }

    public void setVmNode(String vmNode) {
        this.vmNode = vmNode;
    }

    public JSONObject getAlarmINFO() {
        return alarmInfo;
    }

    public void setAlarmINFO(JSONObject alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public String getCpuvmStr() {
        return cpuvmStr;
    }

    public void setCpuvmStr(String cpuvmStr) {
        this.cpuvmStr = cpuvmStr;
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
