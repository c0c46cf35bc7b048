/*
 * Plain data holder tying a node id to a product name and a task detail id, with one string field,
 * a getter and a setter for each and no checks on the values.
 */
package com.huawei.auto.accept.entity;

public class NodeId2ProductName {
    private String nodeId;
    private String productName;
    private String taskDetailId;

    public String getNodeId() {
        return nodeId;
    }

    public String getProductName() {
        return productName;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }
}
