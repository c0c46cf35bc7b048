/*
 * Holds one health-check node's identity, connection credentials and check options, built through
 * Lombok's builder or constructors and read through its generated accessors. Two notions of
 * sameness coexist: equals and hashCode treat nodes with the same IP, environment name and product
 * info id as one node, while equalsWhiteList compares nodes of matching type id on a per-type set
 * of fields. toString prints only a few identifying fields, and clone returns a copy of the node.
 */
package com.huawei.tool.entities.healthcheck;

import com.huawei.tool.entities.CountInfo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
@ToString
public class HcNodeInfo extends CountInfo implements Cloneable {

    /**
     * id in db
     */
    private Long nodeId = -1L;

    /**
     * name for node
     */
    private String nodeName;

    /**
     * type id
     */
    private Long nodeTypeId;

    /**
     * ip for node
     */
    private String nodeIp;

    /**
     * parent id
     */
    private Long parentId;

    /**
     * log in username
     */
    private String loginUser;

    /**
     * login password
     */
    private String loginPwd;

    /**
     * float ip
     */
    private String floatIp;

    /**
     * node status
     */
    private Integer nodeStatus;

    /**
     * instance id
     */
    private String instanceId;

    /**
     * delete status
     */
    private boolean isDeleted;

    /**
     * whether it is vm
     */
    private Integer isVm;

    /**
     * install info
     */
    private Integer installInfo;

    /**
     * node version
     */
    private String nodeVersion;

    /**
     * product info id
     */
    private Long productInfoId;

    /**
     * is select
     */
    private Integer isSelect;

    /**
     * host id
     */
    private Integer hostId;

    /**
     * add time
     */
    private Long addTime;

    /**
     * urn
     */
    private String urn;

    /**
     * uri
     */
    private String uri;

    private Long startTime;

    private Long endTime;

    private String componentType;

    private String siteId;

    private String officeName;

    private String environmentName;

    private String clusterName;

    private boolean useRoot;

    private String rootPwd;

    private String rootCMD;

    private String itemIds;

    private String deviceType;

    private boolean needSSh;

    private boolean needIbmc;

    private String ibmcIp;

    private String ibmcUser;

    private String ibmcPwd;

    private String sftpUser;

    private String sftpPwd;

    private String sftpNode;

    private String sftpCmdPath;

    private Integer queryType;

    private String deviceId;

    private String cloudService;

    private String ciType;

    /**
     * This is a primitive, so an unset port reads as 0, not null.
     */
    private int sshPort;

    private boolean isSupportInterrupt;

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * Writes the same field as setDeleted, so the flag can be set under either property name,
     * deleted or isDeleted.
     */
    public void setIsDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    @Override
    public String toString() {
        // Only seven identifying fields are printed; the login, root, iBMC and SFTP credentials
        // and all other fields are left out.
        StringBuilder str = new StringBuilder();
        str.append("HcNodeInfo**nodeId=" + nodeId).append(",environmentName=" + environmentName)
                .append(",floatIp=" + floatIp).append(",nodeTypeId=" + nodeTypeId).append(",nodeIp=" + nodeIp)
                .append(",nodeName=" + nodeName).append(",parentId=" + parentId);
        return str.toString();
    }

    @Override
    public int hashCode() {
        // Mixes in the same three fields that equals compares, with null counting as 0, so equal
        // nodes get equal hashes; with all three null the result is 17*31*31*31 = 506447.
        int result = 17;
        result = 31 * result + (nodeIp != null ? nodeIp.hashCode() : 0);
        result = 31 * result + (environmentName != null ? environmentName.hashCode() : 0);
        result = 31 * result + (productInfoId != null ? productInfoId.hashCode() : 0);
        return result;
    }

    /**
     * 判断业务是否相等
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true; // 地址相等
        }
        if (null == obj || !(obj instanceof HcNodeInfo)) {
            return false; // 非相同类型
        }
        HcNodeInfo nodeInfo = (HcNodeInfo) obj;
        // StringUtils.equals treats two nulls as equal and a null against a value as unequal.
        if (!StringUtils.equals(this.nodeIp, nodeInfo.getNodeIp())) {
            return false;
        }
        if (!StringUtils.equals(this.environmentName, nodeInfo.getEnvironmentName())) {
            return false;
        }
        // Together with the next check, productInfoId matches only when both ids are null or both
        // hold equal values; for example, null against 3 passes here but fails the next check.
        if (null != this.productInfoId && !this.productInfoId.equals(nodeInfo.getProductInfoId())) {
            return false;
        }
        if (null != nodeInfo.getProductInfoId() && !nodeInfo.getProductInfoId().equals(this.productInfoId)) {
            return false;
        }

        return true;
    }

    public boolean equalsWhiteList(HcNodeInfo hcNodeInfo) {
        // Only nodes with the same type id can match, and type ids other than 5, 7, 10, 12 and 13
        // never match. Each compared field is read from this node and then equals is called on it,
        // so those fields must be non-null here.
        if (this.getNodeTypeId().equals(hcNodeInfo.getNodeTypeId())) {
            // each node type is matched on its own set of identifying fields
            if (5L == this.getNodeTypeId() && this.getEnvironmentName().equals(hcNodeInfo.getEnvironmentName())
                    && this.getNodeIp().equals(hcNodeInfo.getNodeIp())
                    && this.getParentId().equals(hcNodeInfo.getParentId())
                    && this.getUri().equals(hcNodeInfo.getUri())) {
                return true;
            }
            if (7L == this.getNodeTypeId() && this.getEnvironmentName().equals(hcNodeInfo.getEnvironmentName())
                    && this.getNodeIp().equals(hcNodeInfo.getNodeIp())
                    && this.getParentId().equals(hcNodeInfo.getParentId())
                    && this.getUri().equals(hcNodeInfo.getUri())) {
                return true;
            }
            // Type 12 identifies a node by instanceId instead of uri. Types 10 and 13 below both
            // use nodeName and test the same four fields in a different order.
            if (12L == this.getNodeTypeId() && this.getNodeIp().equals(hcNodeInfo.getNodeIp())
                    && this.getInstanceId().equals(hcNodeInfo.getInstanceId())
                    && this.getEnvironmentName().equals(hcNodeInfo.getEnvironmentName())
                    && this.getParentId().equals(hcNodeInfo.getParentId())) {
                return true;
            }
            if (10L == this.getNodeTypeId() && this.getNodeIp().equals(hcNodeInfo.getNodeIp())
                    && this.getNodeName().equals(hcNodeInfo.getNodeName())
                    && this.getEnvironmentName().equals(hcNodeInfo.getEnvironmentName())
                    && this.getParentId().equals(hcNodeInfo.getParentId())) {
                return true;
            }
            if (13L == this.getNodeTypeId() && this.getNodeIp().equals(hcNodeInfo.getNodeIp())
                    && this.getEnvironmentName().equals(hcNodeInfo.getEnvironmentName())
                    && this.getParentId().equals(hcNodeInfo.getParentId())
                    && this.getNodeName().equals(hcNodeInfo.getNodeName())) {
                return true;
            }
        }
        // Reached when the type ids differ or when any field compared for that type differs.
        return false;
    }

    /**
     * Returns the result of the superclass clone, cast to HcNodeInfo. The class implements
     * Cloneable, so Object's clone does not reject it.
     */
    @Override
    public HcNodeInfo clone() throws CloneNotSupportedException {
        return (HcNodeInfo) super.clone();
    }
}
