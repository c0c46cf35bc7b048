package com.huawei.ism.tool.obase.entity;

/**
 * 版本和设备型号
 */
public class VersionAndModelInfo {
    /**
     * Null when made by the no-argument constructor until set.
     */
    private DeviceType deviceType;

    private String productVersion;

    /**
     * 获取设备类型
     *
     * @return DeviceType
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * 获取产品版本
     *
     * @return String
     */
    public String getProductVersion() {
        return productVersion;
    }

    /**
     * 设置设备类型
     *
     * @param deviceType 设备类型
     */
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 设置产品版本
     *
     * @param productVersion 产品版本
     */
    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    /**
     * 构造
     *
     * @param deviceType 设备类型
     * @param productVersion 产品版本
     */
    public VersionAndModelInfo(DeviceType deviceType,
            String productVersion) {
        // Both values are stored as given, with no null check, so getters can return null.
        this.deviceType = deviceType;
        this.productVersion = productVersion;
    }

    /**
     * 构造
     */
    public VersionAndModelInfo() {
    }
}
