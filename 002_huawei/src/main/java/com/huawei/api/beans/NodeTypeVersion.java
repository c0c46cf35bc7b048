/*
 * Pairs a node type id with a node version so the pair can act as a key in hash-based collections.
 */
package com.huawei.api.beans;

public class NodeTypeVersion {
    private Long nodeTypeId;
    private String nodeVersion;

    public Long getNodeTypeId() {
        return nodeTypeId;
    }

    public void setNodeTypeId(Long nodeTypeId) {
        this.nodeTypeId = nodeTypeId;
    }

    public String getNodeVersion() {
        return nodeVersion;
    }

    public void setNodeVersion(String nodeVersion) {
        this.nodeVersion = nodeVersion;
    }

    /**
     * Two instances are equal when both the type id and the version are equal. Both fields must be
     * non-null, because each is dereferenced directly.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof NodeTypeVersion)) {
            return false;
        }
        NodeTypeVersion ntvObj = (NodeTypeVersion) obj;
        return this.nodeTypeId.equals(ntvObj.nodeTypeId)
            && this.nodeVersion.equals(ntvObj.nodeVersion);
    }

    /**
     * Mixes the same two fields that equals compares, so equal pairs hash alike; e.g. type id 2
     * contributes 3*2 = 6 before the version's hash times 7 is added.
     */
    @Override
    public int hashCode() {
        return 3 * nodeTypeId.hashCode() + 7 * nodeVersion.hashCode();
    }
}
