/*
 * Carries one node's listing data as a plain bean: its id, two addresses, name, type, version and
 * the ids of its parents. All values are strings apart from the parent list, and nothing is
 * checked or filled in, so any field left unset stays null.
 */
package com.huawei.tool.operation.bean;

import java.util.List;

/**
 * A node as the platform lists it, with the ids of its parent nodes.
 */
public class OperationNode {
    private String id;

    private String floutIp;

    private String nodeIp;

    private String nodeName;

    private String nodeType;

    private String version;

    /**
     * A list rather than a single id, so one node can name several parents. The setter stores the
     * list it is given and the getter hands back that same list, so changes made through either
     * are seen by the other.
     */
    private List<String> parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFloutIp() {
        return floutIp;
    }

    public void setFloutIp(String floutIp) {
        this.floutIp = floutIp;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<String> getParentId() {
        return parentId;
    }

    public void setParentId(List<String> parentId) {
        this.parentId = parentId;
    }
}
