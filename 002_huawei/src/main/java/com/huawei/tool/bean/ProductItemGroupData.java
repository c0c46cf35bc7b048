/*
 * Carries one product's inspection result for export: the same identity and passing fields as the
 * per-node result bean, but with item details already flattened into string-array rows. Lombok's
 * @Builder generates a builder that creates instances, and the explicit setters and getters read
 * or change fields afterwards.
 */
package com.huawei.tool.bean;

import java.util.List;

import lombok.Builder;

/**
 * 巡检结果导出详情
 */
@Builder
public class ProductItemGroupData {
    private String productName;

    private Long productInfoId;

    private String nodeName;

    private String nodeIp;

    private String nodeType;

    private String passing;

    /**
     * Each element is one exported detail row, with one string per column.
     */
    private List<String[]> itemDetailList;

    public void setProductName(String productName) {
        this.productName =  productName;
    }

    public void setProductInfoId(Long productInfoId) {
        this.productInfoId = productInfoId;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setPassing(String passing) {
        this.passing = passing;
    }

    public void setItemDetailList(List<String[]> itemDetailList) {
        this.itemDetailList = itemDetailList;
    }

    public String getProductName() {
        return productName;
    }

    public Long getProductInfoId() {
        return productInfoId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getPassing() {
        return passing;
    }

    public List<String[]> getItemDetailList() {
        return itemDetailList;
    }
}
