/*
 * Lists the configuration-collection items for one node type; it has the same shape as
 * HcItemDetailsInfo but holds LcItems instead.
 */
package com.huawei.tool.operation.bean;

import java.util.List;

/**
 * 配置采集项（itemsResult）
 */
public class LcItemDetailsInfo {
    private String nodeType;
    private List<LcItems> items;

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public List<LcItems> getItems() {
        return items;
    }

    public void setItems(List<LcItems> items) {
        this.items = items;
    }
}
