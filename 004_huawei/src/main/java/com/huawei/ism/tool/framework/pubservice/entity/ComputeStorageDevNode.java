/*
 * Plain holder for the extra connection data of a compute-and-storage appliance: a device name, a
 * port, an OpenAPI user, an FCV address and port, the device type, the FCV device id, per-node
 * attribute maps and a chassis count. Fields are set one at a time through setters with no
 * validation. DevNode carries one instance through setComputeStorageDevNode and prints it in its
 * own toString.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import java.util.List;
import java.util.Map;

/**  
* 计算存储一体机可能用到的信息
*/
public class ComputeStorageDevNode {
    /**
     * Default for port; fcvPort defaults separately to 443 and chassisNum to the text 1.
     */
    private static final int DEFAULT_PORT = 22;
    
    private String deviceName = "";
    private int port = DEFAULT_PORT;
    private User openapiUser;
    
    private String fcvIp;
    private int fcvPort = 443;
    private DeviceType deviceType;
    private String computeStorageFcvDeviceId;
    /**
     * Each map holds string attributes for one storage node. The setter keeps the caller's list
     * reference, so later changes the caller makes show through here, and the field stays null
     * until it is set.
     */
    private List<Map<String, String>> storageNodesInfo;
    /**
     * The chassis count is held as text and defaults to 1. Nothing here parses or checks it, so
     * any string the setter receives is kept as is.
     */
    private String chassisNum = "1";
    
    
    @Override
    public String toString() {
        // Reports only fcvIp, openapiUser and chassisNum; the name, ports, type, device id and
        // node maps are left out.
        return "ComputeStorageDevNode [fcv ip=" + fcvIp + ", openapiUser=" + openapiUser + ", chassisNum:"+chassisNum;
    }
    
    /**
     * @return deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }
    /**
     * @return port
     */
    public int getPort() {
        return port;
    }
    /**
     * @return openapiUser
     */
    public User getOpenapiUser() {
        return openapiUser;
    }
    /**
     * @return fcvIp
     */
    public String getFcvIp() {
        return fcvIp;
    }
    /**
     * @return fcvPort
     */
    public int getFcvPort() {
        return fcvPort;
    }
    /**
     * @return deviceType
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }
    /**
     * @return computeStorageFcvDeviceId
     */
    public String getComputeStorageFcvDeviceId() {
        return computeStorageFcvDeviceId;
    }
    /**
     * @return storageNodesInfo
     */
    public List<Map<String, String>> getStorageNodesInfo() {
        return storageNodesInfo;
    }
    /**
     * @return chassisNum
     */
    public String getChassisNum() {
        return chassisNum;
    }
    /**
     * @param deviceName
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    /**
     * @param port
     */
    public void setPort(int port) {
        this.port = port;
    }
    /**
     * @param openapiUser
     */
    public void setOpenapiUser(User openapiUser) {
        this.openapiUser = openapiUser;
    }
    /**
     * @param fcvIp
     */
    public void setFcvIp(String fcvIp) {
        this.fcvIp = fcvIp;
    }
    /**
     * @param fcvPort
     */
    public void setFcvPort(int fcvPort) {
        this.fcvPort = fcvPort;
    }
    /**
     * @param deviceType
     */
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }
    /**
     * @param computeStorageFcvDeviceId
     */
    public void setComputeStorageFcvDeviceId(String computeStorageFcvDeviceId) {
        this.computeStorageFcvDeviceId = computeStorageFcvDeviceId;
    }
    /**
     * @param storageNodesInfo
     */
    public void setStorageNodesInfo(List<Map<String, String>> storageNodesInfo) {
        this.storageNodesInfo = storageNodesInfo;
    }
    /**
     * @param chassisNum
     */
    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }
    
}
