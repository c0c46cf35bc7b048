/*
 * Mutable bean for one node's part of a log collection task, linked to its task by taskId and to
 * its node by nodeId. Getters and setters pass values through unchanged with no validation. All
 * fields start null, so unboxing the Long ids or endTime before they are set throws
 * NullPointerException.
 */
package com.huawei.tool.entities.logcollect;

/**
 * Log collection of one node in a log collection task.
 */
public class LcTaskDetail {
    private Long taskDetailId;

    private Long taskId;

    private Long nodeId;

    private String nodeType;

    /**
     * Free text; no set of allowed status values is enforced here.
     */
    private String status;

    private String logDetail;

    private String resultDetail;

    /**
     * Plain string; any list format inside it is not parsed or checked by this class.
     */
    private String failItem;

    private Long endTime;

    public Long getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(Long taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLogDetail() {
        return logDetail;
    }

    public void setLogDetail(String logDetail) {
        this.logDetail = logDetail;
    }

    public String getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }

    public String getFailItem() {
        return failItem;
    }

    public void setFailItem(String failItem) {
        this.failItem = failItem;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
