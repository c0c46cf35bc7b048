/*
 * Holds one row of SSH port settings: a Long row id, the environment name and node type the port
 * applies to, the port itself and a description. All fields pass through plain accessors.
 */
package com.huawei.tool.common.store;

/**
 * Row of the SSH port settings: the port of a node type in an environment.
 */
public class SshPortDataModel {
    /**
     * Boxed Long, so the row id is null until set.
     */
    private Long rowid;

    private String environmentName;

    private String nodeType;

    /**
     * The port is kept as a String, so nothing here checks that it is numeric or within 1 to
     * 65535.
     */
    private String sshPort;

    private String desc;

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getSshPort() {
        return sshPort;
    }

    public void setSshPort(String sshPort) {
        this.sshPort = sshPort;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
