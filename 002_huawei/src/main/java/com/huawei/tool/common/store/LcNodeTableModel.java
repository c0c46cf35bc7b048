/*
 * Represents one selectable node row in the log-collection table: node ID, environment, product,
 * name and IP, plus a checked flag and a list of environment names. The only constructor fills the
 * five identity fields. checked starts false and environmentNameList starts null until their
 * setters run.
 */
package com.huawei.tool.common.store;

import java.util.List;

/**
 * 节点日志收集表格模型
 *
 */
public class LcNodeTableModel {
    // 节点ID
    private Long nodeId;

    // 环境
    private String environmentName;

    // 产品
    private String productName;

    // 节点名称
    private String nodename;

    // 节点IP
    private String nodeIp;

    // 节点选中状态
    private boolean checked;

    /**
     * Separate from the single environmentName; the constructor never sets it, so readers must
     * allow null.
     */
    private List<String> environmentNameList;

    public List<String> getEnvironmentNameList() {
        return environmentNameList;
    }

    public void setEnvironmentNameList(List<String> environmentNameList) {
        this.environmentNameList = environmentNameList;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only this object's flag; no other field depends on it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * No no-argument constructor exists, so every row must be created with these five values in
     * this order.
     */
    public LcNodeTableModel(Long nodeId, String environmentName, String productName, String nodename, String nodeIp) {
        this.nodeId = nodeId;
        this.environmentName = environmentName;
        this.productName = productName;
        this.nodename = nodename;
        this.nodeIp = nodeIp;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

}
