/*
 * Stores one node's CPU, memory, IO and disk usage as strings, along with its IP, role and
 * description. It is built either from separate values or from one seven-item row.
 */
package com.huawei.ism.tool.obase.entity;

import java.util.List;

public class NodeHardwareUsage {
    private String deviceIp;

    private String nodeRole;

    private String nodeIp;

    /**
     * Usage values are stored exactly as given and are never parsed or range-checked.
     */
    private String cpuUsage;

    private String memUsage;

    private String ioUsage;

    private String diskUsage;

    private String description;

    /**
     * This form leaves deviceIp, nodeRole and description null.
     */
    public NodeHardwareUsage(String nodeIp, String cpuUsage, String memUsage, String ioUsage, String diskUsage) {
        this.nodeIp = nodeIp;
        this.cpuUsage = cpuUsage;
        this.memUsage = memUsage;
        this.ioUsage = ioUsage;
        this.diskUsage = diskUsage;
    }

    /**
     * Reads the row by position: 0 node IP, 1 CPU, 2 memory, 3 IO, 4 disk, 5 role and 6
     * description. A null row or one with any other size, such as six items, throws
     * IllegalArgumentException before any field is set.
     */
    public NodeHardwareUsage(String deviceIp, List<String> nodeInfo) {
        if (nodeInfo == null || nodeInfo.size() != 7) {
            throw new IllegalArgumentException("NodeHardwareUsage params not match!");
        }
        this.deviceIp = deviceIp;
        this.nodeIp = nodeInfo.get(0);
        this.cpuUsage = nodeInfo.get(1);
        this.memUsage = nodeInfo.get(2);
        this.ioUsage = nodeInfo.get(3);
        this.diskUsage = nodeInfo.get(4);
        this.nodeRole = nodeInfo.get(5);
        this.description = nodeInfo.get(6);
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getNodeRole() {
        return nodeRole;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public String getCpuUsage() {
        return cpuUsage;
    }

    public String getMemUsage() {
        return memUsage;
    }

    public String getIoUsage() {
        return ioUsage;
    }

    public String getDiskUsage() {
        return diskUsage;
    }

    public String getDescription() {
        return description;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setNodeRole(String nodeRole) {
        this.nodeRole = nodeRole;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public void setMemUsage(String memUsage) {
        this.memUsage = memUsage;
    }

    public void setIoUsage(String ioUsage) {
        this.ioUsage = ioUsage;
    }

    public void setDiskUsage(String diskUsage) {
        this.diskUsage = diskUsage;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
