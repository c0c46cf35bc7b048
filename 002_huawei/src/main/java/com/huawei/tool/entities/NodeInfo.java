/*
 * Holds one node's record as mutable fields behind getters and setters: identifiers, addresses,
 * login and FTP credentials, status codes and naming labels. Objects come from the no-argument
 * constructor or from the all-argument constructor that Lombok's @Builder drives through the
 * nested NodeInfoBuilder, and the two paths give different defaults. equals and hashCode depend
 * only on nodeIp, nodeTypeId and environmentName, so records that differ in any other field still
 * compare equal. toString prints a masked clone, so logging an instance leaves the stored
 * passwords, token and slave password maps out of the output.
 */
package com.huawei.tool.entities;

import java.util.Map;
import java.util.Objects;

import lombok.Builder;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NodeInfo implements Cloneable
{
    /**
     * Static, so reflectionToString in toString skips it; only clone writes to it, when copying
     * fails.
     */
    private static final Logger log = LoggerFactory.getLogger(NodeInfo.class);

    /**
     * The -1 holds only for objects made by the no-argument constructor; the builder constructor
     * overwrites it with its argument, which is null when the builder never set nodeId.
     */
    private Long nodeId = -1L;

    private Long parentId;

    private String nodeName;

    private Long nodeTypeId;

    private String nodeIp;

    private String bmcIp;

    private String ftpUser;

    private String ftpPwd;

    private String floatIp;

    /**
     * A wrapper rather than a primitive, so it can be null: the no-argument constructor sets
     * false, but the builder path stores whatever was passed, null included, and callers that
     * unbox getIsDeleted must allow for that.
     */
    private Boolean isDeleted;

    private Integer isVm;

    private Long productInfoId;

    private String fspIdentityUrl;

    private String cloudService;

    private Long connectivityStatus;

    private String fsptoken;

    /**
     * Primitive, so it reads false unless set, on both construction paths.
     */
    private boolean isCutover;

    /**
     * Package-private with no modifier, so classes in the same package can reach both maps
     * directly as well as through the accessors.
     */
    Map<String, String> slaveRootPwd;

    Map<String, String> slaveLoginPwd;

    private String outPutInfo;

    private String loginUser;

    private String loginPwd;

    private String instanceId;

    private Integer primaryStatus;

    private Integer otherStatus;

    private Long updateTime;

    private String componentType;

    private String siteId;

    private String componentFspType;

    private String officeName;

    private String environmentName;

    private String nodeVersion;

    private String loginRootPwd;

    public NodeInfo()
    {
        // Runs after the field initializers, so an object built this way starts with nodeId -1 and
        // isDeleted false and every other reference field null.
        isDeleted = new Boolean(false);
    }

    public boolean isCutover()
    {
        return isCutover;
    }

    public void setCutover(boolean isCutover)
    {
        this.isCutover = isCutover;
    }

    public String getFsptoken()
    {
        return fsptoken;
    }

    public void setFsptoken(String fsptoken)
    {
        this.fsptoken = fsptoken;
    }

    public String getFspIdentityUrl()
    {
        return fspIdentityUrl;
    }

    public void setFspIdentityUrl(String fspIdentityUrl)
    {
        this.fspIdentityUrl = fspIdentityUrl;
    }

    public Integer getIsVm()
    {
        return isVm;
    }

    public void setIsVm(Integer isVm)
    {
        this.isVm = isVm;
    }

    public String getFloatIp()
    {
        return floatIp;
    }

    public void setFloatIp(String floatIp)
    {
        this.floatIp = floatIp;
    }

    public String getFtpUser()
    {
        return ftpUser;
    }

    public void setFtpUser(String ftpUser)
    {
        this.ftpUser = ftpUser;
    }

    public String getFtpPwd()
    {
        return ftpPwd;
    }

    public void setFtpPwd(String ftpPwd)
    {
        this.ftpPwd = ftpPwd;
    }

    public Long getNodeId()
    {
        return nodeId;
    }

    public void setNodeId(Long nodeId)
    {
        this.nodeId = nodeId;
    }

    public String getBmcIp()
    {
        return bmcIp;
    }

    public void setBmcIp(String bmcIp)
    {
        this.bmcIp = bmcIp;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    public Long getNodeTypeId()
    {
        return nodeTypeId;
    }

    public void setNodeTypeId(Long nodeTypeId)
    {
        this.nodeTypeId = nodeTypeId;
    }

    public String getNodeIp()
    {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp)
    {
        this.nodeIp = nodeIp;
    }

    public String getLoginUser()
    {
        return loginUser;
    }

    public void setLoginUser(String loginUser)
    {
        this.loginUser = loginUser;
    }

    public String getLoginPwd()
    {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd)
    {
        this.loginPwd = loginPwd;
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    public String getNodeVersion()
    {
        return nodeVersion;
    }

    public void setNodeVersion(String nodeVersion)
    {
        this.nodeVersion = nodeVersion;
    }

    public void setInstanceId(String instanceId)
    {
        this.instanceId = instanceId;
    }

    public Integer getPrimaryStatus()
    {
        return primaryStatus;
    }

    public void setPrimaryStatus(Integer primaryStatus)
    {
        this.primaryStatus = primaryStatus;
    }

    public Integer getOtherStatus()
    {
        return otherStatus;
    }

    public void setOtherStatus(Integer otherStatus)
    {
        this.otherStatus = otherStatus;
    }

    public Long getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime)
    {
        this.updateTime = updateTime;
    }

    public Boolean getIsDeleted()
    {
        return isDeleted;
    }

    /**
     * Accepts null, which getIsDeleted then returns unchanged.
     */
    public void setDeleted(Boolean isDeleted)
    {
        this.isDeleted = isDeleted;
    }

    public String getComponentFspType()
    {
        return componentFspType;
    }

    public void setComponentFspType(String componentFspType)
    {
        this.componentFspType = componentFspType;
    }


    @Override
    public Object clone()
    {
        Object object = null;
        try
        {
            // Object.clone makes a shallow copy: the strings and both maps are the same references
            // as in the original, so changing a map's contents through the copy also changes the
            // original, while assigning new field values on the copy does not.
            object = (NodeInfo) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Because the class implements Cloneable, super.clone does not throw here in practice;
            // if it did, the method would log and return null.
            log.error("NodeInfo clone error.", e);
        }
        return object;
    }

    @Override
    public String toString()
    {
        // Masking is done on the copy so that this object's real credentials stay unchanged after
        // printing.
        NodeInfo ni = (NodeInfo) this.clone();
        // Password and token fields are replaced and the slave password maps are cleared. Every
        // other field is printed by reflection as it stands.
        ni.setLoginPwd("*******");
        ni.setFtpPwd("*******");
        ni.setLoginRootPwd("*******");
        ni.setFsptoken("*******");
        // Nulling the map references on the copy detaches it only; the original object keeps its
        // maps, since the shallow clone shared references and did not replace them.
        ni.setSlaveRootPwd(null);
        ni.setSlaveLoginPwd(null);

        // Prints every non-static field of the masked copy on its own line in MULTI_LINE_STYLE,
        // including private ones, so a newly added secret field appears in the output unless it is
        // also masked above.
        return ToStringBuilder.reflectionToString(ni, ToStringStyle.MULTI_LINE_STYLE);
    }

    public String getComponentType()
    {
        return componentType;
    }

    public void setComponentType(String componentType)
    {
        this.componentType = componentType;
    }

    public String getSiteId()
    {
        return siteId;
    }

    public void setSiteId(String siteId)
    {
        this.siteId = siteId;
    }

    public String getLoginRootPwd()
    {
        return loginRootPwd;
    }

    public void setLoginRootPwd(String loginRootPwd)
    {
        this.loginRootPwd = loginRootPwd;
    }

    public String getOfficeName()
    {
        return officeName;
    }

    public void setOfficeName(String officeName)
    {
        this.officeName = officeName;
    }

    public String getEnvironmentName()
    {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName)
    {
        this.environmentName = environmentName;
    }

    public Long getProductInfoId()
    {
        return productInfoId;
    }

    public void setProductInfoId(Long productInfoId)
    {
        this.productInfoId = productInfoId;
    }

    public String getCloudService()
    {
        return cloudService;
    }

    public void setCloudService(String cloudService)
    {
        this.cloudService = cloudService;
    }

    public Long getParentId()
    {
        return parentId;
    }

    public void setParentId(Long parentId)
    {
        this.parentId = parentId;
    }

    @Override
    public int hashCode()
    {
        // Mixes only nodeIp and environmentName with the usual 17/31 pattern; for example, with
        // both null the result is 17 * 31 = 527, then 527 * 31 = 16337. nodeTypeId is left out,
        // which stays consistent with equals because any two equal objects already share both
        // hashed fields.
        int result = 17;
        result = result * 31 + (nodeIp != null ? nodeIp.hashCode() : 0);
        result = result * 31 + (environmentName != null ? environmentName.hashCode() : 0);

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof NodeInfo))
        {
            return false;
        }
        NodeInfo nodeInfo = (NodeInfo) obj;

        // StringUtils.compare returns 0 for two null IPs, so two nodes with no IP can be equal.
        // For example, records with the same nodeIp, nodeTypeId and environmentName but different
        // nodeId or nodeName are equal and collapse into one entry in a HashSet.
        return ((StringUtils.compare(this.nodeIp, nodeInfo.getNodeIp()) == 0 &&
                Objects.equals(this.nodeTypeId, nodeInfo.getNodeTypeId())) && Objects.equals(environmentName, nodeInfo.getEnvironmentName()));
    }

    /**
     * Lombok builds on this constructor: it adds a setter-style method per parameter and a build()
     * method to the nested NodeInfoBuilder, and build() passes every builder field here in
     * declaration order. Unset builder fields arrive as null, or false for isCutover, replacing
     * the field initializers.
     */
    @Builder()
    public NodeInfo(Long nodeId, Long parentId, String nodeName, Long nodeTypeId, String nodeIp,
                    String bmcIp, String ftpUser, String ftpPwd, String floatIp, Boolean isDeleted,
                    Integer isVm, Long productInfoId, String fspIdentityUrl, String cloudService,
                    Long connectivityStatus, String fsptoken, boolean isCutover,
                    Map<String, String> slaveRootPwd, Map<String, String> slaveLoginPwd, String outPutInfo,
                    String loginUser, String loginPwd, String instanceId, Integer primaryStatus,
                    Integer otherStatus, Long updateTime, String componentType, String siteId,
                    String componentFspType, String officeName, String environmentName, String nodeVersion,
                    String loginRootPwd)
    {
        // Each argument is stored by reference with no copying, so maps passed in stay shared with
        // the caller.
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.nodeName = nodeName;
        this.nodeTypeId = nodeTypeId;
        this.nodeIp = nodeIp;
        this.bmcIp = bmcIp;
        this.ftpUser = ftpUser;
        this.ftpPwd = ftpPwd;
        this.floatIp = floatIp;
        this.isDeleted = isDeleted;
        this.isVm = isVm;
        this.productInfoId = productInfoId;
        this.fspIdentityUrl = fspIdentityUrl;
        this.cloudService = cloudService;
        this.connectivityStatus = connectivityStatus;
        this.fsptoken = fsptoken;
        this.isCutover = isCutover;
        this.slaveRootPwd = slaveRootPwd;
        this.slaveLoginPwd = slaveLoginPwd;
        this.outPutInfo = outPutInfo;
        this.loginUser = loginUser;
        this.loginPwd = loginPwd;
        this.instanceId = instanceId;
        this.primaryStatus = primaryStatus;
        this.otherStatus = otherStatus;
        this.updateTime = updateTime;
        this.componentType = componentType;
        this.siteId = siteId;
        this.componentFspType = componentFspType;
        this.officeName = officeName;
        this.environmentName = environmentName;
        this.nodeVersion = nodeVersion;
        this.loginRootPwd = loginRootPwd;
    }

    public Long getConnectivityStatus()
    {
        return connectivityStatus;
    }

    public void setConnectivityStatus(Long connectivityStatus)
    {
        this.connectivityStatus = connectivityStatus;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in this object.
     */
    public Map<String, String> getSlaveRootPwd()
    {
        return slaveRootPwd;
    }

    public void setSlaveRootPwd(Map<String, String> slaveRootPwd)
    {
        this.slaveRootPwd = slaveRootPwd;
    }

    public Map<String, String> getSlaveLoginPwd()
    {
        return slaveLoginPwd;
    }

    public void setSlaveLoginPwd(Map<String, String> slaveLoginPwd)
    {
        this.slaveLoginPwd = slaveLoginPwd;
    }

    public String getOutPutInfo()
    {
        return outPutInfo;
    }

    public void setOutPutInfo(String outPutInfo)
    {
        this.outPutInfo = outPutInfo;
    }

    public static class NodeInfoBuilder {
        private Long nodeId;

        private Long parentId;

        private String nodeName;

        private Long nodeTypeId;

        private String nodeIp;

        private String bmcIp;

        private String ftpUser;

        private String ftpPwd;

        private String floatIp;

        private Boolean isDeleted;

        private Integer isVm;

        private Long productInfoId;

        private String fspIdentityUrl;

        private String cloudService;

        private Long connectivityStatus;

        private String fsptoken;

        /**
         * Primitive, so a builder that never sets it produces an object with isCutover false.
         */
        private boolean isCutover;

        private Map<String, String> slaveRootPwd;

        private Map<String, String> slaveLoginPwd;

        private String outPutInfo;

        private String loginUser;

        private String loginPwd;

        private String instanceId;

        private Integer primaryStatus;

        private Integer otherStatus;

        private Long updateTime;

        private String componentType;

        private String siteId;

        private String componentFspType;

        private String officeName;

        private String environmentName;

        private String nodeVersion;

        private String loginRootPwd;
    }

    /**
     * Each call returns a new builder, so separate builders share no state and one can be filled
     * in without affecting another.
     */
    public static NodeInfoBuilder builder() {
        return new NodeInfoBuilder();
    }
}
