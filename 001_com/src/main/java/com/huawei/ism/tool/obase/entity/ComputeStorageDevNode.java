/*
 * Holds connection settings for a compute-storage device as a mutable bean: a device name and
 * port, an FCV address, port and device id, an API user, a device type, a chassis count and
 * per-node info maps. Each field has a plain getter and setter with no validation.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.framework.pubservice.entity.User;

import java.util.List;
import java.util.Map;

public class ComputeStorageDevNode {

    /**
     * Initial value of port; setPort accepts any int without a range check.
     */
    private static final int DEFAULT_PORT = 22;

    private String deviceName = "";

    private int port = DEFAULT_PORT;

    private User openapiUser = null;

    private String fcvIp = null;

    /**
     * fcvPort starts at 443 and chassisNum at the string 1. The other reference fields start null
     * until their setters run.
     */
    private int fcvPort = 443;

    private DeviceType deviceType = null;

    private String computeStorageFcvDeviceId = null;

    private String chassisNum = "1";

    private List<Map<String, String>> storageNodesInfo = null;

    public ComputeStorageDevNode() {

    }

    @Override
    public String toString() {
        // Prints only fcvIp, openapiUser and chassisNum. Device name, ports, device type, device
        // id and node info are left out.
        return "ComputeStorageDevNode [" +
            "fcv ip=" + fcvIp +
            ", openapiUser=" + openapiUser +
            ", chassisNum:" + chassisNum;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getPort() {
        return port;
    }

    public User getOpenapiUser() {
        return openapiUser;
    }

    public String getFcvIp() {
        return fcvIp;
    }

    public int getFcvPort() {
        return fcvPort;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getComputeStorageFcvDeviceId() {
        return computeStorageFcvDeviceId;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public List<Map<String, String>> getStorageNodesInfo() {
        // Returns the stored list itself, which is null until setStorageNodesInfo is called.
        return storageNodesInfo;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setOpenapiUser(
        User openapiUser) {
        this.openapiUser = openapiUser;
    }

    public void setFcvIp(String fcvIp) {
        this.fcvIp = fcvIp;
    }

    public void setFcvPort(int fcvPort) {
        this.fcvPort = fcvPort;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setComputeStorageFcvDeviceId(String computeStorageFcvDeviceId) {
        this.computeStorageFcvDeviceId = computeStorageFcvDeviceId;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    public void setStorageNodesInfo(
        List<Map<String, String>> storageNodesInfo) {
        this.storageNodesInfo = storageNodesInfo;
    }
}
