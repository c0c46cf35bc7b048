/*
 * Enumerates three node health states, each with a numeric index, a status string and a
 * description. It maps an integer or a string back to a constant and falls back to STATUS_NORMAL
 * when nothing matches.
 */
package com.huawei.ism.tool.obase.entity;

import java.util.Arrays;

public enum ClusterNodeStatus {

    /**
     * 节点正常
     */
    STATUS_NORMAL(0, "normal", "normal"),

    /**
     * 节点异常
     */
    STATUS_ABNORMAL(1, "abnormal", "abnormal"),

    /**
     * 不支持
     */
    STATUS_NOSUPPORT(-1, "nosupport", "nosupport");

    private int index;

    private String status;

    private String description;

    ClusterNodeStatus(int idx, String sta, String des) {
        this.index = idx;
        this.status = sta;
        this.description = des;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // Changes the shared constant for every user and changes what ofWithState matches
        // afterwards.
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 集群状态是否正常
     *
     * @return isNormal
     */
    public boolean isNormal() {
        // Only STATUS_ABNORMAL is not normal; STATUS_NOSUPPORT counts as normal.
        return this != STATUS_ABNORMAL;
    }

    public static ClusterNodeStatus getClusterNodeStatus(int index) {
        // An unknown index falls back to STATUS_NORMAL: 5 gives STATUS_NORMAL, while -1 gives
        // STATUS_NOSUPPORT.
        return Arrays.stream(ClusterNodeStatus.values())
            .filter(value -> value.index == index)
            .findFirst()
            .orElse(STATUS_NORMAL);
    }

    public static ClusterNodeStatus ofWithState(String state) {
        // Exact, case-sensitive match on status; a null or unknown state gives STATUS_NORMAL.
        return Arrays.stream(ClusterNodeStatus.values())
                .filter(value -> value.status.equals(state))
                .findFirst()
                .orElse(STATUS_NORMAL);
    }
}
