/*
 * Holds the outcome of a log-collection timeout check for one node outside the cluster: the node's
 * info plus a status string that starts as "lc_timeout" and can be changed later.
 */
package com.huawei.tool.bean;

import com.huawei.tool.entities.logcollect.LcNodeInfo;

/**
 * 集群外超时校验任务结果
 */
public class NodeLcResultBean {
    private String status;

    private LcNodeInfo lcNodeInfo;

    /**
     * Callers outside the class cannot use this constructor, so every bean they create goes
     * through the LcNodeInfo constructor and gets the default status.
     */
    private NodeLcResultBean() {

    }

    public NodeLcResultBean(LcNodeInfo lcNodeInfo) {
        this.lcNodeInfo = lcNodeInfo;
        this.status = "lc_timeout";
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LcNodeInfo getLcNodeInfo() {
        return lcNodeInfo;
    }
}
