/*
 * Holds one fault-detail row: a check item's id, internal name and two display names, the node
 * type, the node and version it ran on, and its result text. It is a plain mutable bean with no
 * logic. Values enter through one of two constructors or the setters and leave through the
 * getters.
 */
package com.huawei.tool.common.store;

public class HcFaultDetailModel {
    private String nodeType;
    private Long itemId;
    private String itemName;
    private String faultNode;
    private String result;
    private String nodeVersion;
    private String itemChineseName;
    private String itemEnglishName;

    /**
     * Leaves every field null, for code that fills the bean through setters.
     */
    public HcFaultDetailModel() {

    }

    /**
     * Takes the two display names first, then nodeType, itemId, itemName, faultNode, result and
     * nodeVersion. Most parameters are String, so a swapped argument compiles without error.
     */
    public HcFaultDetailModel(String itemChineseName, String itemEnglishName, String nodeType, Long itemId,
            String itemName, String faultNode, String result, String nodeVersion) {
        this.itemChineseName = itemChineseName;
        this.itemEnglishName = itemEnglishName;
        this.nodeType = nodeType;
        this.itemId = itemId;
        this.itemName = itemName;
        this.faultNode = faultNode;
        this.result = result;
        this.nodeVersion = nodeVersion;
    }

    /**
     * Sets six fields and leaves itemName and faultNode null. Here itemId and result come before
     * nodeType, unlike the eight-argument form, so copying a call from one constructor to the
     * other needs care.
     */
    public HcFaultDetailModel(String itemChineseName, String itemEnglishName, Long itemId, String result,
            String nodeType, String nodeVersion) {
        this.itemChineseName = itemChineseName;
        this.itemEnglishName = itemEnglishName;
        this.itemId = itemId;
        this.result = result;
        this.nodeType = nodeType;
        this.nodeVersion = nodeVersion;
    }

    public String getItemChineseName() {
        return itemChineseName;
    }

    public void setItemChineseName(String itemChineseName) {
        this.itemChineseName = itemChineseName;
    }

    public String getItemEnglishName() {
        return itemEnglishName;
    }

    public void setItemEnglishName(String itemEnglishName) {
        this.itemEnglishName = itemEnglishName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getNodeVersion() {
        return nodeVersion;
    }

    public void setNodeVersion(String nodeVersion) {
        this.nodeVersion = nodeVersion;
    }

    public String getFaultNode() {
        return faultNode;
    }

    public void setFaultNode(String faultNode) {
        this.faultNode = faultNode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
