/*
 * Records the result of one inspection item: its id, name, textual result and output, and
 * optionally the item version, node type id and an integer result flag. Two constructors cover the
 * short four-field form and the full seven-field form. The Chinese and English content fields are
 * filled only through their setters. toString reflects over every field for logging.
 */
package com.huawei.tool.bean;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 巡检结果bean
 */
public class ResultBean {
    /**
     * 单项id
     */
    private String itemId;

    /**
     * 单项名称
     */
    private String name;

    /**
     * 巡检结果
     */
    private String result;

    /**
     * 巡检结果详情
     */
    private String output;

    /**
     * 单项对应的版本
     */
    private String itemVersion;

    /**
     * 节点类型Id
     */
    private Long nodeTypeId;

    /**
     * 巡检结果标志
     */
    private Integer intResult;

    /**
     * No constructor sets this field or contentEn, so both stay null until their setters are
     * called.
     */
    private String contentCh;

    private String contentEn;

    public String getContentCh() {
        return contentCh;
    }

    public void setContentCh(String contentCh) {
        this.contentCh = contentCh;
    }

    public String getContentEn() {
        return contentEn;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public String getItemVersion() {
        return itemVersion;
    }

    public Long getNodeTypeId() {
        return nodeTypeId;
    }

    public void setNodeTypeId(Long nodeTypeId) {
        this.nodeTypeId = nodeTypeId;
    }

    public void setItemVersion(String itemVersion) {
        this.itemVersion = itemVersion;
    }

    public Integer getIntResult() {
        return intResult;
    }

    public void setIntResult(Integer intResult) {
        this.intResult = intResult;
    }

    /**
     * reflectionToString reads all declared fields by reflection, so any field added later shows
     * up in the output automatically.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

    /**
     * Leaves every field null, so callers fill the bean through the setters.
     */
    public ResultBean() {

    }

    /**
     * Leaves itemVersion, nodeTypeId, intResult and both content fields null.
     */
    public ResultBean(String itemId, String name, String result, String output) {
        this.itemId = itemId;
        this.name = name;
        this.result = result;
        this.output = output;
    }

    /**
     * Sets every field except contentCh and contentEn.
     */
    public ResultBean(String itemId, String name, String result, String output, String itemVersion, Long nodeTypeId, Integer intResult) {
        this.itemId = itemId;
        this.name = name;
        this.result = result;
        this.output = output;
        this.itemVersion = itemVersion;
        this.nodeTypeId = nodeTypeId;
        this.intResult = intResult;
    }
}
