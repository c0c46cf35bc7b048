/*
 * Carries one node's health-check result: name, type, IP, status, ID, error code, environment,
 * product name and a detail-ID string. The eight-argument constructor takes a product ID instead
 * of the name. It resolves that ID through the productService bean fetched via SpringHelper, so it
 * needs that bean to be registered. The no-argument constructor with setters builds the same
 * object without that lookup.
 */
package com.huawei.tool.common.store;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.service.ProductService;

/**
 * 健康检查节点模型
 */
public class HcTaskResultNodeModel {
    // 节点名称
    private String nodename;

    // 节点类型
    private String nodeType;

    // 节点IP
    private String nodeIp;

    // 环境名称
    private String environmentName;

    // 节点状态
    private String nodeStatus;

    /**
     * Not a constructor argument: the full constructor derives it from the product ID, and
     * setProductName can overwrite it afterwards.
     */
    private String productName;

    // 节点ID
    private Long nodeId;

    // 错误码
    private String errorCode;

    // 检查结果详细信息
    private String detailIds;

    /**
     * Leaves every field null, so objects built here rely on setters; it skips the service lookup
     * entirely.
     */
    public HcTaskResultNodeModel() {
    }

    public HcTaskResultNodeModel(Long productInfoId, String environmentName, String nodename, String nodeType,
                                 String nodeIp, String nodeStatus, Long nodeId, String errorCode) {
        ProductService productService = (ProductService) SpringHelper
            .getBean("productService");
        // Chains straight onto the query result, so the ID must match a stored product. The ID
        // itself is not kept on the object, only the resolved name.
        this.productName = productService.queryProductInfoById(productInfoId).getProductName();
        this.environmentName = environmentName;
        this.nodename = nodename;
        this.nodeType = nodeType;
        this.nodeIp = nodeIp;
        this.nodeStatus = nodeStatus;
        this.nodeId = nodeId;
        this.errorCode = errorCode;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDetailIds() {
        return detailIds;
    }

    /**
     * The only way to fill detailIds, since neither constructor sets it.
     */
    public void setDetailIds(String detailIds) {
        this.detailIds = detailIds;
    }

}
