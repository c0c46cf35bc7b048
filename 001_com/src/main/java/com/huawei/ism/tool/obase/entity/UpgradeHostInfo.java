/*
 * Mutable holder for one host's upgrade data: id, name, running status, initiator and LUN counts
 * kept as strings, and lists of maps for initiators and mapping paths. Two boolean flags record
 * whether the host may join a host group and whether it is already added to the tool. The group
 * flag is set from a string and can only go from false to true.
 */
package com.huawei.ism.tool.obase.entity;

import java.util.List;
import java.util.Map;

/**
 *  存储升级需要的Host的信息
 */
public class UpgradeHostInfo {

    /**
     * Host 的 ID
     */
    private int hostId;

    /**
     * Host 的名称
     */
    private String hostName;

    /**
     * Host 的运行状态
     */
    private String runningStatus;

    /**
     * 该Host是否可以添加到HostGroup
     */
    private boolean isAdd2HostGroup;

    /**
     * 该Host的发起人数量
     */
    private String initiatorNum;

    /**
     * 该Host的映射Lun数量
     */
    private String lunNum;


    /**
     * 该Host的link列表
     */
    private List<Map<String, String>> initList;

    /**
     * 该Host的映射
     */
    private List<Map<String, String>> pathsList;

    /**
     * Host是否已经添加到了工具中
     */
    private boolean hasAdded2Tool = false;

    /**
     * Leaves hostId at 0, the strings and lists null, and both flags false until the setters run.
     */
    public UpgradeHostInfo() {
    }

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getRunningStatus() {
        return runningStatus;
    }

    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
    }

    public boolean isAdd2HostGroup() {
        return isAdd2HostGroup;
    }

    /**
     * 设置Host是否能够被添加到HostGroup中
     * 逻辑为：
     * 参数忽略大小写等于"true"时置为true，否则保持原值
     *
     * @param add2HostGroup 是否可以添加Host到hostGroup中
     */
    public void setIsAdd2HostGroup(String add2HostGroup) {
        // equalsIgnoreCase makes this a one-way latch. "TRUE" or "true" sets the flag, while
        // "false", null or any other text leaves the current value. Once set, the flag cannot be
        // cleared through this method.
        if ("true".equalsIgnoreCase(add2HostGroup)) {
            this.isAdd2HostGroup = true;
        }
    }

    public String getInitiatorNum() {
        return initiatorNum;
    }

    public void setInitiatorNum(String initiatorNum) {
        this.initiatorNum = initiatorNum;
    }

    public List<Map<String, String>> getInitList() {
        return initList;
    }

    public void setInitList(List<Map<String, String>> initList) {
        this.initList = initList;
    }

    public List<Map<String, String>> getPathsList() {
        return pathsList;
    }

    public void setPathsList(List<Map<String, String>> pathsList) {
        this.pathsList = pathsList;
    }

    /**
     * Starts as false and changes only through setHasAdded2Tool.
     */
    public boolean isHasAdded2Tool() {
        return hasAdded2Tool;
    }

    public void setHasAdded2Tool(boolean hasAdded2Tool) {
        this.hasAdded2Tool = hasAdded2Tool;
    }

    public String getLunNum() {
        return lunNum;
    }

    public void setLunNum(String lunNum) {
        this.lunNum = lunNum;
    }

    @Override
    public String toString() {
        // The two lists print through their own toString, so each map's entries appear inline, and
        // a null list prints as null.
        return "UpgradeHostInfo [hostId=" + hostId + ", hostName=" + hostName + ", runningStatus=" + runningStatus
                + ", isAdd2HostGroup=" + isAdd2HostGroup + ", initiatorNum=" + initiatorNum + ", lunNum=" + lunNum
                + ", initList=" + initList + ", pathsList=" + pathsList + ", hasAdded2Tool=" + hasAdded2Tool + "]";
    }
}
