/*
 * Holds one node's inspection result for a single product: product and node identity, an overall
 * passing value and the list of item details. Setters fill each field, and toString renders the
 * bean as JSON through fastjson. getNodeTypeStr converts a node type into its display form through
 * TaskReportUtil.
 */
package com.huawei.tool.bean;

import com.alibaba.fastjson.JSON;
import com.huawei.tool.service.impl.taskreport.TaskReportUtil;

import java.util.List;

/**
 * 产品规则的巡检结果
 */
public class ProductItemGroup {
    private String productName;

    private Long productInfoId;

    private String nodeName;

    private String nodeIp;

    private String nodeType;

    private String passing;

    private List<ItemDetail> itemDetailList;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Long getProductInfoId() {
        return productInfoId;
    }

    public void setProductInfoId(Long productInfoId) {
        this.productInfoId = productInfoId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    /**
     * Ignores the stored nodeType field and converts only the argument passed in, so callers must
     * supply the raw type themselves, for example getNodeTypeStr(group.getNodeType()).
     */
    public String getNodeTypeStr(String nodeType) {
        String nodeTypeShow = nodeType;
        nodeTypeShow = TaskReportUtil.convertNodeType(nodeTypeShow);
        return nodeTypeShow;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getPassing() {
        return passing;
    }

    public void setPassing(String passing) {
        this.passing = passing;
    }

    public List<ItemDetail> getItemDetailList() {
        return itemDetailList;
    }

    public void setItemDetailList(List<ItemDetail> itemDetailList) {
        this.itemDetailList = itemDetailList;
    }

    /**
     * Returns the raw stored value, unlike getNodeTypeStr, which returns the converted display
     * form.
     */
    public String getNodeType() {
        return nodeType;
    }

    /**
     * fastjson serializes the bean through its no-argument getters, so getNodeTypeStr, which takes
     * a parameter, is not part of the output.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
