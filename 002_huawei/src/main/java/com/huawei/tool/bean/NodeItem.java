/*
 * Serializable record of one check item on one node. It holds the node's IP, name and id, the
 * item's id, its Chinese and English names, its type, its category with bilingual descriptions,
 * and its execute type. Every field is read and written only through plain accessors, and no field
 * is derived from another.
 */
package com.huawei.tool.bean;

import java.io.Serializable;

/**
 * 节点项目
 *
 */
public class NodeItem implements Serializable {

    /**
     * 节点ip
     */
    private String nodeIp;

    /**
     * 节点名
     */
    private String nodeName;

    /**
     * nodeId
     */
    private Long nodeId;

    /**
     * 检查项编号
     */
    private String itemId;

    /**
     * 检查项名称(中文)
     */
    private String itemNameZh;

    /**
     * 检查项名称(英文)
     */
    private String itemNameEn;

    /**
     * 检测项类型
     */
    private Integer itemType;

    /**
     * 检测项分类
     */
    private String itemCategory;

    /**
     * 检测项分类描述(英文)
     */
    private String typeDescEn;

    /**
     * 检测项分类描述(中文)
     */
    private String typeDescZh;

    /**
     * execute_type
     */
    private String executeType;

    public String getNodeIp() {
        return nodeIp;
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * nodeId is a boxed Long, so this returns null until setNodeId is called.
     */
    public Long getNodeId() {
        return nodeId;
    }

    /**
     * The item id is kept as a String here, unlike the Long item id in ItemDetail.
     */
    public String getItemId() {
        return itemId;
    }

    public String getItemNameZh() {
        return itemNameZh;
    }

    public String getItemNameEn() {
        return itemNameEn;
    }

    /**
     * itemType is a boxed Integer and can be null. Unboxing it without a check throws
     * NullPointerException.
     */
    public Integer getItemType() {
        return itemType;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public String getTypeDescEn() {
        return typeDescEn;
    }

    public String getTypeDescZh() {
        return typeDescZh;
    }

    /**
     * The execute type is stored as given; this class does not check its value.
     */
    public String getExecuteType() {
        return executeType;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemNameZh(String itemNameZh) {
        this.itemNameZh = itemNameZh;
    }

    public void setItemNameEn(String itemNameEn) {
        this.itemNameEn = itemNameEn;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public void setTypeDescEn(String typeDescEn) {
        this.typeDescEn = typeDescEn;
    }

    public void setTypeDescZh(String typeDescZh) {
        this.typeDescZh = typeDescZh;
    }

    public void setExecuteType(String executeType) {
        this.executeType = executeType;
    }
}
