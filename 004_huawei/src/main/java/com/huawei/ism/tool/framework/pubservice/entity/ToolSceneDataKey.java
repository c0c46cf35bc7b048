/*
 * Immutable map key made of a tool ID and a device serial number. equals and hashCode both use the
 * two fields and tolerate nulls, so keys with equal fields find the same entry.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import java.util.Objects;

/**
 * 场景数据的键：工具ID和设备序列号
 */
public class ToolSceneDataKey {
    private final String toolId;

    private final String deviceSerialNumber;

    public ToolSceneDataKey(String toolId, String deviceSerialNumber) {
        this.toolId = toolId;
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getToolId() {
        return toolId;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ToolSceneDataKey)) {
            return false;
        }
        ToolSceneDataKey other = (ToolSceneDataKey) obj;
        // Both fields must match, e.g. one tool on two serial numbers gives two distinct keys.
        return Objects.equals(toolId, other.toolId) && Objects.equals(deviceSerialNumber, other.deviceSerialNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(toolId, deviceSerialNumber);
    }
}
