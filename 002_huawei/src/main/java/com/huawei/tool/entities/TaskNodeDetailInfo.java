/*
 * Holds the check counts for one node of a task: total, passed, failed, warning, query and
 * not-fetched items, plus early-warning failures, along with the node's ids, name and product. One
 * constructor builds a row from String counts and turns each null into 0. Another sets only a node
 * id and its early-warning count.
 */
package com.huawei.tool.entities;

/**
 * Task node result detail
 */
public class TaskNodeDetailInfo {

    private Long productInfoId;

    private Long nodeTypeId;

    private Integer nodeDeviceType;

    private Long nodeitems;

    private Long nodeitemsok;

    private Long nodeitemsnok;

    /**
     * Defaults to 0, so it stays non-null after the no-argument and counts constructors. The
     * two-argument constructor overwrites it with whatever it is given, including null.
     */
    private Long earlyWarningItemsnok = 0L;

    private String nodename;

    private Long nodeitemsquery;

    private Long nodeitemswaring;

    private Long nodeitemsnoget;
    
    private Long nodeId;

    // product name info
    private String productName;

    /**
     * Leaves every field null except earlyWarningItemsnok, which keeps its default of 0.
     */
    public TaskNodeDetailInfo() {
    }

    /**
     * Leaves every other count and the name null, so unboxing those getters' results throws
     * NullPointerException.
     */
    public TaskNodeDetailInfo(Long nodeId, Long earlyWarningItemsnok) {
        this.nodeId = nodeId;
        this.earlyWarningItemsnok = earlyWarningItemsnok;
    }

    /**
     * Counts arrive as Strings in the order total, success, fail, not-fetched, warning, query,
     * which is not the order they are assigned below, so callers must match positions carefully.
     * The long id becomes nodeId.
     */
    public TaskNodeDetailInfo(Long productInfoId, Long nodeTypeId, String nodeName, String allNum, String successNum,
            String failNum, String nogetNum, String warnNum, String queryNum, long id) {
        this.productInfoId = productInfoId;
        this.nodeTypeId = nodeTypeId;
        this.nodename = nodeName;
        // A null string becomes 0, while a non-numeric one makes Long.parseLong throw
        // NumberFormatException. For example, allNum "12" gives 12 and a null failNum gives 0.
        this.nodeitems = (allNum == null ? 0 : Long.parseLong(allNum));
        this.nodeitemsok = (successNum == null ? 0 : Long.parseLong(successNum));
        this.nodeitemsnok = (failNum == null ? 0 : Long.parseLong(failNum));
        this.nodeitemsquery = (queryNum == null ? 0 : Long.parseLong(queryNum));
        this.nodeitemswaring = (warnNum == null ? 0 : Long.parseLong(warnNum));
        this.nodeitemsnoget = (nogetNum == null ? 0 : Long.parseLong(nogetNum));
        this.nodeId = id;
    }

    public Long getProductInfoId() {
        return productInfoId;
    }

    public void setProductInfoId(Long productInfoId) {
        this.productInfoId = productInfoId;
    }

    public Long getNodeTypeId() {
        return nodeTypeId;
    }

    public void setNodeTypeId(Long nodeTypeId) {
        this.nodeTypeId = nodeTypeId;
    }

    public Integer getNodeDeviceType() {
        return nodeDeviceType;
    }

    public void setNodeDeviceType(Integer nodeDeviceType) {
        this.nodeDeviceType = nodeDeviceType;
    }

    public Long getNodeitems() {
        return nodeitems;
    }

    public void setNodeitems(Long nodeitems) {
        this.nodeitems = nodeitems;
    }

    public Long getNodeitemsok() {
        return nodeitemsok;
    }

    public void setNodeitemsok(Long nodeitemsok) {
        this.nodeitemsok = nodeitemsok;
    }

    public Long getNodeitemsnok() {
        return nodeitemsnok;
    }

    public void setNodeitemsnok(Long nodeitemsnok) {
        this.nodeitemsnok = nodeitemsnok;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public Long getNodeitemsquery() {
        return nodeitemsquery;
    }

    public void setNodeitemsquery(Long nodeitemsquery) {
        this.nodeitemsquery = nodeitemsquery;
    }

    public Long getNodeitemswaring() {
        return nodeitemswaring;
    }

    public void setNodeitemswaring(Long nodeitemswaring) {
        this.nodeitemswaring = nodeitemswaring;
    }

    public Long getNodeitemsnoget() {
        return nodeitemsnoget;
    }

    public void setNodeitemsnoget(Long nodeitemsnoget) {
        this.nodeitemsnoget = nodeitemsnoget;
    }

    public Long getEarlyWarningItemsnok() {
        return earlyWarningItemsnok;
    }

    public void setEarlyWarningItemsnok(Long earlyWarningItemsnok) {
        this.earlyWarningItemsnok = earlyWarningItemsnok;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
