/*
 * Combines one node item result, taken from an HcTaskNodeItemDetailBean, with an item description
 * and a remark held locally. Almost every getter reads straight from the wrapped bean, and
 * setNodeIp and setProductName write into it. setNodeItemDetail must therefore run before any of
 * them, or they throw NullPointerException.
 */
package com.huawei.tool.entities;

import com.huawei.tool.bean.HcTaskNodeItemDetailBean;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Task result detail
 */
public class TaskResultInfo {

    /**
     * Holds a reference to the caller's bean, not a copy. Values written through this class change
     * that bean and are seen by anything else that holds it.
     */
    private HcTaskNodeItemDetailBean nodeItemDetail;
    /** 任务巡检项描述 */
    private String itemDesc;
    /** 备注字段 */
    private String remark;

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A null argument is accepted, but it leaves every delegating method throwing
     * NullPointerException.
     */
    public void setNodeItemDetail(HcTaskNodeItemDetailBean nodeItemDetail) {
        this.nodeItemDetail = nodeItemDetail;
    }

    public void setNodeIp(String ip) {
        this.nodeItemDetail.setNodeIp(ip);
    }

    public Long getProductInfoId() {
        return this.nodeItemDetail.getProductInfoId();
    }

    public String getNodeType() {
        return nodeItemDetail.getNodeType();
    }

    public String getNodeIp() {
        return nodeItemDetail.getNodeIp();
    }

    public String getNodeName() {
        return nodeItemDetail.getNodeName();
    }

    public String getResult() {
        return nodeItemDetail.getItemResult();
    }

    public Long getItemId() {
        return nodeItemDetail.getItemId();
    }

    public String getNodeVersion() {
        return nodeItemDetail.getNodeVersion();
    }

    public String getErrorCode() {
        return nodeItemDetail.getErrorCode();
    }

    @Override
    public String toString() {
        // Reflection lists this object's own three fields, so the bean appears through its own
        // toString rather than field by field.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

    /**
     * Named getUserTime here, but it reads the bean's getUseTime.
     */
    public Long getUserTime() {
        return this.nodeItemDetail.getUseTime();
    }

    public String getItemStandard() {
        return nodeItemDetail.getItemStandard();
    }

    public String getItemLever() {
        return nodeItemDetail.getItemLever();
    }

    public String getItemRectification() {
        return this.nodeItemDetail.getItemRectification();
    }

    public String getItemNotRecttify() {
        return this.nodeItemDetail.getItemNotRecttify();
    }

    public String getItemCourse() {
        return this.nodeItemDetail.getItemCourse();
    }

    /**
     * Exposed as getItemIsAffect, while the bean's getter is getIsAffect.
     */
    public String getItemIsAffect() {
        return this.nodeItemDetail.getIsAffect();
    }

    public String getItemSuggest() {
        return this.nodeItemDetail.getItemSuggest();
    }

    public String getPassing() {
        return nodeItemDetail.getPassing();
    }

    public HcTaskNodeItemDetailBean getNodeItemDetail() {
        return nodeItemDetail;
    }

    /**
     * 命令类型
     */
    public String getCmdType() {
        return nodeItemDetail.getCmdType();
    }

    /**
     * 所属产品
     */
    public String getProductName() {
        return nodeItemDetail.getProductName();
    }

    /**
     * @param productName
     *            所属产品
     */
    public void setProductName(String productName) {
        // Writes into the wrapped bean, so getProductName called afterwards returns this value.
        nodeItemDetail.setProductName(productName);
    }
}
