/*
 * Mutable record of a tool's run on one device: its IP, serial number and status string, each null
 * until set.
 */
package com.huawei.ism.tool.framework.pubservice.scenedata;

/**
 * 工具在一台设备上的运行结果
 */
public class ToolRunResult {
    private String ip;

    private String sn;

    private String status;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
