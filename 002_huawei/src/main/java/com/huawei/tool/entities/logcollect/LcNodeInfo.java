/*
 * Describes one node of an environment: its ids and addresses, login and FTP credentials, status
 * flags, time values, and where it sits (site, office, environment, cluster). Instances come from
 * the no-arg constructor plus setters, from the thirty-argument constructor, or from the nested
 * builder, whose build passes every collected value to that constructor. equals and hashCode look
 * only at nodeIp, environmentName and nodeTypeId. equalsWhiteList instead picks a per-type set of
 * key fields based on nodeTypeId. clone gives a field-by-field copy, and toString prints only
 * seven fields.
 */
package com.huawei.tool.entities.logcollect;

import org.apache.commons.lang3.StringUtils;

/**
 * 环境节点信息实体
 */
public class LcNodeInfo implements Cloneable {
    
    /**
     * 节点ID
     */
    private Long nodeId = -1L;

    /**
     * 节点名字
     */
    private String nodeName;

    /**
     * 节点类别
     */
    private Long nodeTypeId;

    /**
     * 节点IP
     */
    private String nodeIp;

    /**
     * 设备管理IP
     */
    private String bmcIp;

    /**
     * 父ID
     */
    private Long parentId;

    /**
     * FTP用户
     */
    private String ftpUser;

    /**
     * FTP密码
     */
    private String ftpPwd;

    /**
     * 登录账号
     */
    private String loginUser;

    /**
     * 登录密码
     */
    private String loginPwd;

    /**
     * 浮动ip
     */
    private String floatIp;

    /**
     * 节点状态
     */
    private Integer nodeStatus;

    /**
     * 实例id
     */
    private String instanceId;

    /**
     * 资源URN
     */
    private String urn;

    /**
     * 虚机编码
     */
    private String uri;

    /**
     * 是否是虚机
     */
    private Integer isVm;

    /**
     * 是否被删除
     */
    private boolean isDelete;

    /**
     * 主机名字
     */
    private String hostname;

    /**
     * 开始时间
     */
    private Long startTime;

    /**
     * 结束时间
     */
    private Long endTime;

    /**
     * 组件类型
     */
    private String componentType;

    /**
     * 区域唯一标识
     */
    private String siteId;

    /**
     * 节点版本号
     */
    private String nodeVersion;

    /**
     * 产品信息
     */
    private Long productInfoId;

    /**
     * 是否勾选
     */
    private Integer isSelect;

    /**
     * 宿主机编号
     */
    private Integer hostId;

    /**
     * 添加时间
     */
    private Long addTime;

    /**
     * 机房
     */
    private String officeName;

    /**
     * 环境名字
     */
    private String environmentName;

    /**
     * 所属集群名
     */
    private String clusterName;

    /**
     * Keeps the declared -1 default for nodeId. Every other wrapper field starts as null, and the
     * primitive isDelete starts as false.
     */
    public LcNodeInfo() {
        super();
    }

    /**
     * Assigns all thirty fields in parameter order. A null nodeId passed here replaces the -1
     * default with null. Many neighbouring parameters share a type (for example the String run
     * ftpUser through floatIp), so two swapped arguments still compile. The builder names each
     * value instead.
     */
    public LcNodeInfo(Long nodeId, String nodeName, Long nodeTypeId, String nodeIp, String bmcIp, Long parentId,
                      String ftpUser, String ftpPwd, String loginUser, String loginPwd, String floatIp,
                      Integer nodeStatus, String instanceId, String urn, String uri, Integer isVm, boolean isDelete,
                      String hostname, Long startTime, Long endTime, String componentType, String siteId,
                      String nodeVersion, Long productInfoId, Integer isSelect, Integer hostId, Long addTime,
                      String officeName, String environmentName, String clusterName) {
        super();
        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.nodeTypeId = nodeTypeId;
        this.nodeIp = nodeIp;
        this.bmcIp = bmcIp;
        this.parentId = parentId;
        this.ftpUser = ftpUser;
        this.ftpPwd = ftpPwd;
        this.loginUser = loginUser;
        this.loginPwd = loginPwd;
        this.floatIp = floatIp;
        this.nodeStatus = nodeStatus;
        this.instanceId = instanceId;
        this.urn = urn;
        this.uri = uri;
        this.isVm = isVm;
        this.isDelete = isDelete;
        this.hostname = hostname;
        this.startTime = startTime;
        this.endTime = endTime;
        this.componentType = componentType;
        this.siteId = siteId;
        this.nodeVersion = nodeVersion;
        this.productInfoId = productInfoId;
        this.isSelect = isSelect;
        this.hostId = hostId;
        this.addTime = addTime;
        this.officeName = officeName;
        this.environmentName = environmentName;
        this.clusterName = clusterName;
    }

    /**
     * Each call returns a new, empty builder. Because the builder's constructor is
     * package-private, code outside this package can get a builder only through this method.
     */
    public static LcNodeInfoBuilder builder() {
        return new LcNodeInfoBuilder();
    }

    /**
     * Mutable collector for the same thirty values. Each setter stores its argument and returns
     * the same builder so calls can be chained. Calling a setter twice keeps the last value:
     * builder().nodeIp("a").nodeIp("b").build() gives nodeIp "b".
     */
    public static class LcNodeInfoBuilder {
        /**
         * Unlike the entity field, this nodeId has no -1 default. An object built without a call
         * to nodeId(...) therefore ends up with a null nodeId.
         */
        private Long nodeId;
        private String nodeName;
        private Long nodeTypeId;
        private String nodeIp;
        private String bmcIp;
        private Long parentId;
        private String ftpUser;
        private String ftpPwd;
        private String loginUser;
        private String loginPwd;
        private String floatIp;
        private Integer nodeStatus;
        private String instanceId;
        private String urn;
        private String uri;
        private Integer isVm;
        /**
         * Primitive boolean, so a build that never calls isDelete(...) produces false.
         */
        private boolean isDelete;
        private String hostname;
        private Long startTime;
        private Long endTime;
        private String componentType;
        private String siteId;
        private String nodeVersion;
        private Long productInfoId;
        private Integer isSelect;
        private Integer hostId;
        private Long addTime;
        private String officeName;
        private String environmentName;
        private String clusterName;

        /**
         * Package-private, so outside com.huawei.tool.entities.logcollect the builder can only be
         * reached through LcNodeInfo.builder().
         */
        LcNodeInfoBuilder() {
        }

        public LcNodeInfo.LcNodeInfoBuilder nodeId(Long nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder nodeName(String nodeName) {
            this.nodeName = nodeName;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder nodeTypeId(Long nodeTypeId) {
            this.nodeTypeId = nodeTypeId;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder nodeIp(String nodeIp) {
            this.nodeIp = nodeIp;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder bmcIp(String bmcIp) {
            this.bmcIp = bmcIp;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder parentId(Long parentId) {
            this.parentId = parentId;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder ftpUser(String ftpUser) {
            this.ftpUser = ftpUser;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder ftpPwd(String ftpPwd) {
            this.ftpPwd = ftpPwd;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder loginUser(String loginUser) {
            this.loginUser = loginUser;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder loginPwd(String loginPwd) {
            this.loginPwd = loginPwd;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder floatIp(String floatIp) {
            this.floatIp = floatIp;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder nodeStatus(Integer nodeStatus) {
            this.nodeStatus = nodeStatus;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder instanceId(String instanceId) {
            this.instanceId = instanceId;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder urn(String urn) {
            this.urn = urn;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder isVm(Integer isVm) {
            this.isVm = isVm;
            return this;
        }

        /**
         * Takes a primitive, so unlike the other builder setters it cannot be passed null.
         */
        public LcNodeInfo.LcNodeInfoBuilder isDelete(boolean isDelete) {
            this.isDelete = isDelete;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder hostname(String hostname) {
            this.hostname = hostname;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder startTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder endTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder componentType(String componentType) {
            this.componentType = componentType;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder siteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder nodeVersion(String nodeVersion) {
            this.nodeVersion = nodeVersion;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder productInfoId(Long productInfoId) {
            this.productInfoId = productInfoId;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder isSelect(Integer isSelect) {
            this.isSelect = isSelect;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder hostId(Integer hostId) {
            this.hostId = hostId;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder addTime(Long addTime) {
            this.addTime = addTime;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder officeName(String officeName) {
            this.officeName = officeName;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder environmentName(String environmentName) {
            this.environmentName = environmentName;
            return this;
        }

        public LcNodeInfo.LcNodeInfoBuilder clusterName(String clusterName) {
            this.clusterName = clusterName;
            return this;
        }

        /**
         * Passes the fields in exactly the constructor's parameter order. If a field is added or
         * moved, change the constructor signature and this call together. A shift between
         * same-typed neighbours would still compile but would store values in the wrong fields.
         * The builder stays usable after build, so later setter calls can produce further objects
         * without affecting ones already built.
         */
        public LcNodeInfo build() {
            return new LcNodeInfo(nodeId, nodeName, nodeTypeId, nodeIp, bmcIp, parentId, ftpUser, ftpPwd, loginUser,
                    loginPwd, floatIp, nodeStatus, instanceId, urn, uri, isVm, isDelete, hostname, startTime, endTime,
                    componentType, siteId, nodeVersion, productInfoId, isSelect, hostId, addTime, officeName,
                    environmentName, clusterName);
        }

        /**
         * Lists all thirty builder fields in declaration order, password fields included.
         * LcNodeInfo.toString, by contrast, prints only seven fields.
         */
        @Override
        public String toString() {
            return "LcNodeInfo.LcNodeInfoBuilder(nodeId=" + this.nodeId + ", nodeName=" + this.nodeName + ", nodeTypeId=" + this.nodeTypeId + ", nodeIp=" + this.nodeIp + ", bmcIp=" + this.bmcIp + ", parentId=" + this.parentId + ", ftpUser=" + this.ftpUser + ", ftpPwd=" + this.ftpPwd + ", loginUser=" + this.loginUser + ", loginPwd=" + this.loginPwd + ", floatIp=" + this.floatIp + ", nodeStatus=" + this.nodeStatus + ", instanceId=" + this.instanceId + ", urn=" + this.urn + ", uri=" + this.uri + ", isVm=" + this.isVm + ", isDelete=" + this.isDelete + ", hostname=" + this.hostname + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", componentType=" + this.componentType + ", siteId=" + this.siteId + ", nodeVersion=" + this.nodeVersion + ", productInfoId=" + this.productInfoId + ", isSelect=" + this.isSelect + ", hostId=" + this.hostId + ", addTime=" + this.addTime + ", officeName=" + this.officeName + ", environmentName=" + this.environmentName + ", clusterName=" + this.clusterName + ")";
        }
    }

    public Integer getIsVm() {
        return isVm;
    }

    public void setIsVm(Integer isVm) {
        this.isVm = isVm;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrn() {
        return urn;
    }

    public void setUrn(String urn) {
        this.urn = urn;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public Integer getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(Integer nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getFloatIp() {
        return floatIp;
    }

    public void setFloatIp(String floatIp) {
        this.floatIp = floatIp;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getFtpUser() {
        return ftpUser;
    }

    public void setFtpUser(String ftpUser) {
        this.ftpUser = ftpUser;
    }

    public String getFtpPwd() {
        return ftpPwd;
    }

    public void setFtpPwd(String ftpPwd) {
        this.ftpPwd = ftpPwd;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Because the getter uses the boolean is-prefix and the setter is named setDelete, JavaBeans
     * introspection sees this property as delete, not isDelete.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getBmcIp() {
        return bmcIp;
    }

    public void setBmcIp(String bmcIp) {
        this.bmcIp = bmcIp;
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public Long getNodeTypeId() {
        return nodeTypeId;
    }

    public void setNodeTypeId(Long nodeTypeId) {
        this.nodeTypeId = nodeTypeId;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Integer isSelect) {
        this.isSelect = isSelect;
    }

    public Integer getHostId() {
        return hostId;
    }

    public void setHostId(Integer hostId) {
        this.hostId = hostId;
    }

    public Long getAddTime() {
        return addTime;
    }

    /**
     * Returns addTime as decimal text, for example 1500 becomes "1500". A null addTime gives null
     * rather than the four-letter string "null" that String.valueOf would produce for a null Long.
     */
    public String getAddTimeString(){
        if (this.addTime == null){
            return null;
        }
        return String.valueOf(this.addTime);
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    /**
     * Same null handling as getAddTimeString: null when startTime is unset, otherwise its decimal
     * digits.
     */
    public String getStartTimeString(){
        if (this.startTime == null){
            return null;
        }
        return String.valueOf(this.startTime);
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    /**
     * Same null handling as getAddTimeString, applied to endTime.
     */
    public String getEndTimeString(){
        if (this.endTime == null){
            return null;
        }
        return String.valueOf(this.endTime);
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getNodeVersion() {
        return nodeVersion;
    }

    public void setNodeVersion(String nodeVersion) {
        this.nodeVersion = nodeVersion;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    /**
     * The hash uses only nodeIp and environmentName. Leaving out nodeTypeId, which equals also
     * checks, still keeps equal objects on the same hash. Example: with both fields null the
     * result is 17*31*31 = 16337.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = result * 31 + (nodeIp != null ? nodeIp.hashCode() : 0);
        result = result * 31 + (environmentName != null ? environmentName.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true at once when compared with itself, before any field is read.
        if(this == obj){
            return true;
        }
        
        // Because this is an instanceof test, null gives false and a subclass instance can still
        // compare equal.
        if (!(obj instanceof LcNodeInfo)) {
            return false;
        }
        
        LcNodeInfo nodeInfo = (LcNodeInfo)obj;
        
        // StringUtils.equals treats two nulls as equal and a null against a non-null value as
        // different. A node with no nodeIp therefore only matches another node with no nodeIp.
        if(!StringUtils.equals(nodeIp, nodeInfo.getNodeIp())){
            return false;
        }
        if(!StringUtils.equals(environmentName, nodeInfo.getEnvironmentName())){
            return false;
        }

        // Together with the next check, this makes nodeTypeId match only when both are null or
        // both hold equal values. For this node 5 and the other null: 5.equals(null) is false, so
        // the method returns false. For this node null and the other 5, this check is skipped and
        // the next one returns false.
        if(null != nodeTypeId && !nodeTypeId.equals(nodeInfo.getNodeTypeId())){
            return false;
        }
        // Mirror of the previous check, from the other node's side. Without it, a null nodeTypeId
        // on this node would accept any type on the other node.
        if(null != nodeInfo.getNodeTypeId() && !nodeInfo.getNodeTypeId().equals(nodeTypeId)){
            return false;
        }
        
        return true;
    }

    /**
     * 按节点类型比较各自的关键字段，判断两个节点是否为白名单中的同一节点
     */
    public boolean equalsWhiteList(LcNodeInfo lcNodeInfo) {
        // Both nodes must first have the same nodeTypeId, and that value picks which fields form
        // the key. Values are read with equals on this node's side. So this node needs a non-null
        // nodeTypeId, and non-null values in the fields its type compares, to avoid an exception.
        // lcNodeInfo must not be null.
        if (this.getNodeTypeId().equals(lcNodeInfo.getNodeTypeId())) {
            // Types 5 and 7 use the same four fields: uri, environmentName, nodeIp and parentId.
            // They only check them in a different order.
            if (5L == this.getNodeTypeId().longValue() && this.getUri().equals(lcNodeInfo.getUri()) && this.getEnvironmentName().equals(lcNodeInfo.getEnvironmentName()) && this.getNodeIp().equals(lcNodeInfo.getNodeIp()) && this
                    .getParentId().equals(lcNodeInfo.getParentId()) ) {
                // Reached for type 5 when uri, environmentName, nodeIp and parentId all match.
                // nodeName and instanceId are ignored for this type.
                return true;
            } else if (7L == this.getNodeTypeId().longValue() && this.getEnvironmentName().equals(lcNodeInfo.getEnvironmentName()) && this.getNodeIp()
                    .equals(lcNodeInfo.getNodeIp()) && this.getParentId().equals(lcNodeInfo.getParentId()) && this.getUri().equals(lcNodeInfo.getUri())) {
                // Reached for type 7 under the same four-field key as type 5.
                return true;
            } else if (12L == this.getNodeTypeId().longValue() && this.getNodeIp().equals(lcNodeInfo.getNodeIp()) && this.getInstanceId()
                    .equals(lcNodeInfo.getInstanceId()) && this.getEnvironmentName().equals(lcNodeInfo.getEnvironmentName()) && this.getParentId().equals(lcNodeInfo.getParentId())) {
                // Reached for type 12, which compares instanceId in place of uri, together with
                // nodeIp, environmentName and parentId.
                return true;
            } else if(10L == this.getNodeTypeId().longValue() && this.getNodeIp().equals(lcNodeInfo.getNodeIp()) && this.getNodeName().equals(lcNodeInfo.getNodeName()) && this.getEnvironmentName().equals(lcNodeInfo.getEnvironmentName()) && this.getParentId().equals(lcNodeInfo.getParentId())){
                // Reached for type 10, which compares nodeName in place of uri or instanceId,
                // together with nodeIp, environmentName and parentId.
                return true;
            }
        }
        // Reached when the types differ, when no branch finds all its fields equal, or for any
        // type other than 5, 7, 10 and 12. Two such nodes are never treated as the same whitelist
        // node, even if every field matches.
        return false;
    }

    public Long getProductInfoId() {
        return productInfoId;
    }

    public void setProductInfoId(Long productInfoId) {
        this.productInfoId = productInfoId;
    }

    /**
     * Object.clone copies each field. Every field is a String, a Long or Integer wrapper, or a
     * boolean, so calling setters on the copy leaves the original unchanged.
     */
    @Override
    public LcNodeInfo clone() throws CloneNotSupportedException {
        return (LcNodeInfo)super.clone();
    }

    /**
     * Prints only nodeId, environmentName, floatIp, nodeTypeId, nodeIp, nodeName and parentId. A
     * node from the no-arg constructor prints
     * "LcNodeInfo**nodeId=-1,environmentName=null,floatIp=null,nodeTypeId=null,nodeIp=null,nodeName=null,parentId=null".
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("LcNodeInfo**" + "nodeId=" + nodeId)
                .append(",environmentName=" + environmentName)
                .append(",floatIp=" + floatIp)
                .append(",nodeTypeId=" + nodeTypeId)
                .append(",nodeIp=" + nodeIp)
                .append(",nodeName=" + nodeName)
                .append(",parentId=" + parentId);
        return str.toString();
    }
}
