/*
 * Holds one selectable log collection item. It has a Long id and number, its name, the node type,
 * node version and product it belongs to, and a checked flag. Values pass through the accessors
 * unchanged.
 */
package com.huawei.tool.common.store;

/**
 * A log collection item in the tree that items are selected in.
 */
public class LcSelectItemTreeModel {
    /**
     * Boxed Long, so the id and number are null, not 0, until set. Unboxing either one before then
     * throws NullPointerException.
     */
    private Long itemID;

    private Long itemNo;

    private String itemName;

    private String nodeType;

    private String nodeVersion;

    private String productName;

    /**
     * A primitive, so an item starts unchecked.
     */
    private boolean checked;

    public Long getItemID() {
        return itemID;
    }

    public void setItemID(Long itemID) {
        this.itemID = itemID;
    }

    public Long getItemNo() {
        return itemNo;
    }

    public void setItemNo(Long itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getNodeVersion() {
        return nodeVersion;
    }

    public void setNodeVersion(String nodeVersion) {
        this.nodeVersion = nodeVersion;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
