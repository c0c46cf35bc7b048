/*
 * Describes one check item as run on a node: its id, internal name, result, description, two
 * language variants of name and description, course text, node version and script type. It also
 * holds a task detail id, product name, node id and interrupt flag that are set afterwards. It has
 * only the eleven-argument constructor, so every instance starts from that call and is completed
 * through setters.
 */
package com.huawei.tool.common.store;

public class HcTaskNodeItemDetailModel {
    private Long itemId;
    private String itemName;
    private String itemDesc;
    private String itemResult;
    private String itemDescEnglish;
    private String itemDescChinese;
    private String itemNameEnglish;
    private String itemNameChinese;
    private String nodeVersion;
    private String itemCourse;
    /**
     * Stays -1 until setTaskDetailId is called, since the constructor does not set it, so
     * getTaskDetailId returns -1 rather than null before then.
     */
    private Long taskDetailId = -1L;
    private String productName;
    private String nodeId;
    private String scriptType;
    /**
     * Defaults to false. Because the accessors are isSupportInterrupt and setSupportInterrupt,
     * bean tools see this as the property supportInterrupt.
     */
    private boolean isSupportInterrupt;

    /**
     * The parameter order differs from the field order: itemResult comes before itemDesc, the
     * English variants before the Chinese ones, and itemCourse before nodeVersion. Every parameter
     * except itemId is a String, so a swapped argument still compiles. productName, nodeId,
     * taskDetailId and isSupportInterrupt are left to the setters.
     */
    public HcTaskNodeItemDetailModel(Long itemId, String itemName, String itemResult, String itemDesc,
            String itemNameEnglish, String itemNameChinese, String itemDescEnglish, String itemDescChinese,
            String itemCourse, String nodeVersion, String scriptType) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemResult = itemResult;
        this.itemDesc = itemDesc;
        this.itemNameEnglish = itemNameEnglish;
        this.itemNameChinese = itemNameChinese;
        this.itemDescEnglish = itemDescEnglish;
        this.itemDescChinese = itemDescChinese;
        this.nodeVersion = nodeVersion;
        this.itemCourse = itemCourse;
        this.scriptType = scriptType;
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

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemResult() {
        return itemResult;
    }

    public void setItemResult(String itemResult) {
        this.itemResult = itemResult;
    }

    public String getItemDescEnglish() {
        return itemDescEnglish;
    }

    public void setItemDescEnglish(String itemDescEnglish) {
        this.itemDescEnglish = itemDescEnglish;
    }

    public String getItemDescChinese() {
        return itemDescChinese;
    }

    public void setItemDescChinese(String itemDescChinese) {
        this.itemDescChinese = itemDescChinese;
    }

    public String getItemNameEnglish() {
        return itemNameEnglish;
    }

    public void setItemNameEnglish(String itemNameEnglish) {
        this.itemNameEnglish = itemNameEnglish;
    }

    public String getItemNameChinese() {
        return itemNameChinese;
    }

    public void setItemNameChinese(String itemNameChinese) {
        this.itemNameChinese = itemNameChinese;
    }

    public String getNodeVersion() {
        return nodeVersion;
    }

    public void setNodeVersion(String nodeVersion) {
        this.nodeVersion = nodeVersion;
    }

    public String getItemCourse() {
        return itemCourse;
    }

    public void setItemCourse(String itemCourse) {
        this.itemCourse = itemCourse;
    }

    public Long getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(Long taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    /**
     * productName is null until this is called; no constructor sets it.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getScriptType() {
        return scriptType;
    }

    public void setScriptType(String scriptType) {
        this.scriptType = scriptType;
    }

    public boolean isSupportInterrupt() {
        return isSupportInterrupt;
    }

    public void setSupportInterrupt(boolean isSupportInterrupt) {
        this.isSupportInterrupt = isSupportInterrupt;
    }

}
