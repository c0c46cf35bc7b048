/*
 * Extends a node item result with Chinese and English descriptions, a course, and suggestion texts
 * in both languages. The HcInitialResult constructor copies the item number (as a string), the
 * names, the result, the task detail id and the descriptions. It leaves the node fields and both
 * suggestions null for setters to fill.
 */
package com.huawei.tool.bean;

import com.huawei.tool.entities.healthcheck.HcInitialResult;

/**
 * hc result detail，继承自hc result
 */
public class NodeItemResultDetail extends NodeItemResult {

    /**
     * 检测项描述(中文)
     */
    private String descZh;

    /**
     * 检测项描述(英文)
     */
    private String descEn;

    /**
     * 检测项依据
     */
    private String course;

    /**
     * 修复建议
     */
    private String itemSuggestCh;

    private String itemSuggestEn;


    /**
     * Leaves every field null for callers to fill through setters.
     */
    public NodeItemResultDetail() {
        //Do nothing
    }

    /**
     * hc 自动巡检 结果
     *
     * @param hcInitialResult hc初步自动巡检结果
     */
    public NodeItemResultDetail(HcInitialResult hcInitialResult) {
        // The item number is converted with toString, so a null item number throws
        // NullPointerException here.
        this.setItemId(hcInitialResult.getItemNo().toString());
        this.setItemNameZh(hcInitialResult.getItemChinese());
        this.setItemNameEn(hcInitialResult.getItemEnglish());
        this.setResult(hcInitialResult.getResult());
        // The initial result's task detail id becomes this result's subtask id.
        this.setSubTaskId(hcInitialResult.getTaskDetailId());
        this.descZh = hcInitialResult.getContentChineseStr();
        this.descEn = hcInitialResult.getContentEnglishStr();
        // Neither suggestion field is copied, so both stay null after this constructor.
        this.course = hcInitialResult.getCourse();
    }

    public String getDescZh() {
        return descZh;
    }

    public String getDescEn() {
        return descEn;
    }

    public String getCourse() {
        return course;
    }

    public String getItemSuggestCh() {
        return itemSuggestCh;
    }

    public String getItemSuggestEn() {
        return itemSuggestEn;
    }

    public void setDescZh(String descZh) {
        this.descZh = descZh;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setItemSuggestCh(String itemSuggestCh) {
        this.itemSuggestCh = itemSuggestCh;
    }

    public void setItemSuggestEn(String itemSuggestEn) {
        this.itemSuggestEn = itemSuggestEn;
    }
}
