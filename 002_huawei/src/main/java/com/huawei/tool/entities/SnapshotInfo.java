/*
 * Carries one task's snapshot settings: the task id plus a Selenium server address, port and
 * browser name, with Lombok generating the accessors.
 */
package com.huawei.tool.entities;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * SnapshotInfo
 */
@Data
public class SnapshotInfo {
    /**
     * Starts at -1, and isSnapshot starts at true; the only constructor sets neither of them.
     */
    private Long id = -1L;
    private String taskId;
    private boolean isSnapshot = true;
    private String seleniumServerIp;
    private String seleniumServerPort;
    private String browseName;

    public SnapshotInfo(String taskId, String seleniumServerIp, String seleniumServerPort, String browseName) {
        this.taskId = taskId;
        this.seleniumServerIp = seleniumServerIp;
        this.seleniumServerPort = seleniumServerPort;
        this.browseName = browseName;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
