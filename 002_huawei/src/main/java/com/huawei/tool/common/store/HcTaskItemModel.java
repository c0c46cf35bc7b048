/*
 * Lists one health check item for a task with its id, name, type, node type and product. All five
 * are plain text behind accessors with no checks.
 */
package com.huawei.tool.common.store;

/**
 * A health check item of the desktop platform, as listed for a task.
 */
public class HcTaskItemModel {
    /**
     * The id is kept as text, unlike the Long ids of the log collection models.
     */
    private String itemID;

    private String itemName;

    private String itemType;

    /**
     * Node type and product name are kept alongside the item, and both stay null until set.
     */
    private String nodeType;

    private String productName;

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
