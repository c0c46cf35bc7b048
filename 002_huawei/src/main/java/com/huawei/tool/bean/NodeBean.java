/*
 * Holds one node's address, login and component details. Two beans are equal when their node type
 * ids match and CommonUtil.nullSafeStringCompare, called with its flag set, reports their IPs as
 * equal, whatever their other fields hold. hashCode hashes those same two fields. toString masks
 * the password on a copy before printing every field, so the bean itself keeps its real password.
 */
package com.huawei.tool.bean;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ScriptUtil;

import java.util.Arrays;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NodeBean implements Cloneable {
    private static final Logger LOGGER = LoggerFactory.getLogger(ScriptUtil.class);

    private long nodeTypeId;
    private String nodeIp;
    private String nodeName;
    private String username;
    private String password;
    private Integer isVm;
    private String componentType;
    private String componentFspType;
    private String componentMOType;
    private String nodeVersion;

    public String getComponentMOType() {
        return componentMOType;
    }

    public void setComponentMOType(String componentMoType) {
        this.componentMOType = componentMoType;
    }

    public long getNodeTypeId() {
        return nodeTypeId;
    }

    public void setNodeTypeId(long nodeTypeId) {
        this.nodeTypeId = nodeTypeId;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getIsVm() {
        return isVm;
    }

    public void setIsVm(Integer isVm) {
        this.isVm = isVm;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public String getComponentFspType() {
        return componentFspType;
    }

    public void setComponentFspType(String componentFspType) {
        this.componentFspType = componentFspType;
    }

    public String getNodeVersion() {
        return nodeVersion;
    }

    public void setNodeVersion(String nodeVersion) {
        this.nodeVersion = nodeVersion;
    }

    /**
     * The hash uses only what equals compares: the node type id and the IP, its case folded per
     * code point as compareToIgnoreCase folds it, so equal beans hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each code point is upper-cased and then lower-cased, so "NODE-A" and "node-a" both yield
        // the same array and the same hash; a null IP adds 0.
        result = prime * result + ((nodeIp == null) ? 0 : Arrays.hashCode(nodeIp.codePoints()
                .map(c -> Character.toLowerCase(Character.toUpperCase(c))).toArray()));
        // XOR of the high and low 32 bits folds the whole long into the int, so ids differing only
        // above bit 31 still hash differently.
        result = prime * result + (int) (nodeTypeId ^ (nodeTypeId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Any other object goes to Object.equals, which is identity, so it never equals a
        // NodeBean.
        if (o instanceof NodeBean) {
            NodeBean nb = (NodeBean) o;
            if (this.nodeTypeId != nb.getNodeTypeId()) {
                return false;
            }
            return CommonUtil.nullSafeStringCompare(this.nodeIp, nb.getNodeIp(), true) == 0;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public Object clone() {
        Object object = null;
        try {
            // The copy is shallow, but every field is a primitive, String or Integer, so changing
            // the copy's fields does not touch this bean.
            object = (NodeBean) super.clone();
        } catch (CloneNotSupportedException e) {
            LOGGER.error("clone object failed!");
        }
        return object;
    }

    @Override
    public String toString() {
        // Masking on the clone keeps the real password in this bean, while the reflective dump of
        // the clone shows asterisks in its place.
        NodeBean nb = (NodeBean) this.clone();
        nb.setPassword("******");
        return ToStringBuilder.reflectionToString(nb, ToStringStyle.MULTI_LINE_STYLE);
    }
}
