/*
 * Lists the health-check items that apply to one node type, as plain getters and setters over a
 * type name and an HcItems list.
 */
package com.huawei.tool.operation.bean;

import java.util.List;

/**
 * 健康检查项（itemsResult）
 */
public class HcItemDetailsInfo {
    private String nodeType;
    private List<HcItems> items;

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public List<HcItems> getItems() {
        return items;
    }

    public void setItems(List<HcItems> items) {
        this.items = items;
    }
}
