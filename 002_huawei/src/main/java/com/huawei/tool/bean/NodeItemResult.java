/*
 * Holds one check outcome for a node item: the node's name, IP and id, the item id, bilingual item
 * names, the result text, and the subtask id it belongs to. NodeItemResultDetail extends it with
 * descriptions and suggestions.
 */
package com.huawei.tool.bean;

public class NodeItemResult {

    /**
     * 节点名
     */
    private String nodeName;

    /**
     * 节点ip
     */
    private String nodeIp;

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
     * 检查结果
     */
    private String result;

    /**
     * subtask id
     */
    private Long subTaskId;

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public Long getNodeId() {
        return nodeId;
    }

    /**
     * itemId is a String, so a numeric item number must be converted first, as
     * NodeItemResultDetail does with toString.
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
     * The result text is stored exactly as set; no value is checked here.
     */
    public String getResult() {
        return result;
    }

    /**
     * subTaskId is a boxed Long and stays null until set.
     */
    public Long getSubTaskId() {
        return subTaskId;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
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

    public void setResult(String result) {
        this.result = result;
    }

    public void setSubTaskId(Long subTaskId) {
        this.subTaskId = subTaskId;
    }
}
