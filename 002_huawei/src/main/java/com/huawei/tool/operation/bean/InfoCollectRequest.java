/*
 * Mutable request bean that names the node to collect from, the item ids, the time window and the
 * FTP target. Each value is set through a setter and read back unchanged, with no validation of
 * ranges, ports or paths.
 */
package com.huawei.tool.operation.bean;

import java.util.List;

/**
 * Request to collect the logs of one node on the platform and upload them to the FTP server.
 */
public class InfoCollectRequest {
    private String nodeIp;

    /**
     * The list reference is stored and returned as is, so later changes a caller makes to that
     * list show through this request.
     */
    private List<Long> itemIds;

    /**
     * Nothing here requires startTime to be before endTime or fixes the unit of either value.
     */
    private Long startTime;

    private Long endTime;

    private String ftpIp;

    /**
     * Held as a Long with no check against the 0 to 65535 port range.
     */
    private Long ftpPort;

    private String ftpUserName;

    private String ftpPassword;

    private String ftpFilePath;

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public List<Long> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<Long> itemIds) {
        this.itemIds = itemIds;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getFtpIp() {
        return ftpIp;
    }

    public void setFtpIp(String ftpIp) {
        this.ftpIp = ftpIp;
    }

    public Long getFtpPort() {
        return ftpPort;
    }

    public void setFtpPort(Long ftpPort) {
        this.ftpPort = ftpPort;
    }

    public String getFtpUserName() {
        return ftpUserName;
    }

    public void setFtpUserName(String ftpUserName) {
        this.ftpUserName = ftpUserName;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }

    public String getFtpFilePath() {
        return ftpFilePath;
    }

    public void setFtpFilePath(String ftpFilePath) {
        this.ftpFilePath = ftpFilePath;
    }
}
