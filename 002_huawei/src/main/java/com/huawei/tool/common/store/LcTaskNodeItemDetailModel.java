/*
 * Describes one collection item's outcome on one node: node name, IP, type and version, product
 * ID, item ID and name, component type, result, failed item, result detail and a serviceLc flag.
 * Instances come from three constructors or from the nested builder, which gathers values by name
 * and passes them to the twelve-argument constructor in build(). The two long constructors take
 * many String parameters in different orders, so a misplaced argument still compiles; the builder
 * avoids relying on position. Unset fields are null, except that the ten-argument constructor sets
 * an empty collectItemName.
 */
package com.huawei.tool.common.store;

/**
 * 节点的任务项详情模型
 *
 */
public class LcTaskNodeItemDetailModel {
    // 节点名称
    private String nodename;

    // 产品Id
    private Long productInfoId;

    // 节点类型
    private String nodeType;

    // 任务状态结果
    private String result;

    // 任务项Id
    private String collectItemId;

    // 任务项名称
    private String collectItemName;

    // 组件类型
    private String componentType;

    // 节点版本号
    private String nodeVersion;

    // 失败项
    private String failItem;

    // 任务项结果详情
    private String resultDetail;

    // 是否为服务日志收集
    private Boolean serviceLc;

    // 节点ip
    private String nodeIp;

    /**
     * In this ten-argument form nodeIp comes sixth, between collectItemId and componentType, and
     * serviceLc is not a parameter, so it stays null. For example, arguments ("n1", 5L, "t", "ok",
     * "i1", "ipX", "c", ...) store "ipX" as nodeIp and "c" as componentType.
     */
    public LcTaskNodeItemDetailModel(String nodename, Long productInfoId, String nodeType, String result,
                                     String collectItemId, String nodeIp, String componentType, String nodeVersion, String failItem,
                                     String resultDetail) {
        this.nodename = nodename;
        this.productInfoId = productInfoId;
        this.nodeType = nodeType;
        this.result = result;
        this.collectItemId = collectItemId;
        // Starts as an empty string rather than null, so readers get "" until setCollectItemName
        // supplies a name. The builder and the twelve-argument constructor can leave it null
        // instead.
        this.collectItemName = "";
        this.componentType = componentType;
        this.nodeVersion = nodeVersion;
        this.failItem = failItem;
        this.resultDetail = resultDetail;
        this.nodeIp = nodeIp;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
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

    public String getNodeVersion() {
        return nodeVersion;
    }

    public void setNodeVersion(String nodeVersion) {
        this.nodeVersion = nodeVersion;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCollectItemId() {
        return collectItemId;
    }

    public void setCollectItemId(String collectItemId) {
        this.collectItemId = collectItemId;
    }

    public String getCollectItemName() {
        return collectItemName;
    }

    public void setCollectItemName(String collectItemName) {
        this.collectItemName = collectItemName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public Long getProductInfoId() {
        return productInfoId;
    }

    public void setProductInfoId(Long productInfoId) {
        this.productInfoId = productInfoId;
    }

    /**
     * Returns the Boolean wrapper, which is null after the ten-argument or no-argument
     * constructor, or after a builder that never set serviceLc. Unboxing that null to boolean
     * throws NullPointerException.
     */
    public Boolean getServiceLc() {
        return serviceLc;
    }

    public void setServiceLc(Boolean serviceLc) {
        this.serviceLc = serviceLc;
    }

    /**
     * Entry point for the builder, whose own constructor is package-private, so code outside this
     * package must start here.
     */
    public static LcTaskNodeItemDetailModelBuilder builder() {
        return new LcTaskNodeItemDetailModelBuilder();
    }

    /**
     * Leaves every field null, including collectItemName, for setter-based filling.
     */
    public LcTaskNodeItemDetailModel() {

    }

    /**
     * Sets every field as given. Here result is second and productInfoId third, whereas the
     * ten-argument form has productInfoId second and result fourth. build() depends on this exact
     * parameter order.
     */
    public LcTaskNodeItemDetailModel(String nodename, String result, Long productInfoId, String nodeType,
                                     String collectItemId, String collectItemName, String componentType, String nodeVersion, String failItem,
                                     String resultDetail, Boolean serviceLc, String nodeIp) {
        super();
        this.nodename = nodename;
        this.result = result;
        this.productInfoId = productInfoId;
        this.nodeType = nodeType;
        this.collectItemId = collectItemId;
        this.collectItemName = collectItemName;
        this.componentType = componentType;
        this.nodeVersion = nodeVersion;
        this.failItem = failItem;
        this.resultDetail = resultDetail;
        this.serviceLc = serviceLc;
        this.nodeIp = nodeIp;
    }

    /**
     * Mutable: each method overwrites one field and returns the same builder, so calls chain and
     * the last value given for a field wins.
     */
    public static class LcTaskNodeItemDetailModelBuilder {
        private String nodename;

        private String result;

        private Long productInfoId;

        private String nodeType;

        private String collectItemId;

        private String collectItemName;

        private String componentType;

        private String nodeVersion;

        private String failItem;

        private String resultDetail;

        private Boolean serviceLc;

        private String nodeIp;

        /**
         * Starts with every field null; nothing here supplies defaults.
         */
        LcTaskNodeItemDetailModelBuilder() {
        }

        public LcTaskNodeItemDetailModelBuilder nodename(String nodename) {
            this.nodename = nodename;
            return this;
        }

        public LcTaskNodeItemDetailModelBuilder result(String result) {
            this.result = result;
            return this;
        }

        public LcTaskNodeItemDetailModelBuilder productInfoId(Long productInfoId) {
            this.productInfoId = productInfoId;
            return this;
        }

        public LcTaskNodeItemDetailModelBuilder nodeType(String nodeType) {
            this.nodeType = nodeType;
            return this;
        }

        public LcTaskNodeItemDetailModelBuilder collectItemId(String collectItemId) {
            this.collectItemId = collectItemId;
            return this;
        }

        public LcTaskNodeItemDetailModelBuilder collectItemName(String collectItemName) {
            this.collectItemName = collectItemName;
            return this;
        }

        public LcTaskNodeItemDetailModelBuilder componentType(String componentType) {
            this.componentType = componentType;
            return this;
        }

        public LcTaskNodeItemDetailModelBuilder nodeVersion(String nodeVersion) {
            this.nodeVersion = nodeVersion;
            return this;
        }

        public LcTaskNodeItemDetailModelBuilder failItem(String failItem) {
            this.failItem = failItem;
            return this;
        }

        public LcTaskNodeItemDetailModelBuilder resultDetail(String resultDetail) {
            this.resultDetail = resultDetail;
            return this;
        }

        public LcTaskNodeItemDetailModelBuilder serviceLc(Boolean serviceLc) {
            this.serviceLc = serviceLc;
            return this;
        }

        public LcTaskNodeItemDetailModelBuilder nodeIp(String nodeIp) {
            this.nodeIp = nodeIp;
            return this;
        }

        /**
         * Creates a fresh model from the current values on each call, so one builder can produce
         * several objects. Later builder calls only reassign the builder's own fields, so they do
         * not alter models already built.
         */
        public LcTaskNodeItemDetailModel build() {
            return new LcTaskNodeItemDetailModel(nodename, result, productInfoId, nodeType, collectItemId,
                collectItemName,
                componentType, nodeVersion, failItem, resultDetail, serviceLc, nodeIp);
        }

        /**
         * Describes the builder's pending values, not a built model, and prints null for anything
         * not yet set.
         */
        @Override
        public String toString() {
            return "LcTaskNodeItemDetailModel.LcTaskNodeItemDetailModelBuilder(nodename=" + this.nodename + ", result="
                + this.result + ", productInfoId=" + this.productInfoId + ", nodeType=" + this.nodeType
                + ", collectItemId=" + this.collectItemId + ", collectItemName=" + this.collectItemName
                + ", componentType=" + this.componentType + ", nodeVersion=" + this.nodeVersion + ", failItem="
                + this.failItem + ", resultDetail=" + this.resultDetail + ", serviceLc=" + this.serviceLc + ", nodeIp="
                + this.nodeIp + ")";
        }
    }
}
