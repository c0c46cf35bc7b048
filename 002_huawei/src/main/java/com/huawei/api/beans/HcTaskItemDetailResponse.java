/*
 * Carries the detail of one task item as a plain bean: an id plus text fields, most in Ch and En
 * pairs for the name, criterion, suggestion, rectification and itemNotRecttify texts. Getters
 * return fields as stored and setters only assign, so nothing fills one language or form from
 * another; whoever builds the bean decides which fields are populated and which stay null.
 */
package com.huawei.api.beans;

public class HcTaskItemDetailResponse {
    /**
     * Boxed Long, so it stays null until setItemId is called, where a primitive would default to
     * 0.
     */
    private Long itemId;

    /**
     * itemStandard has no language suffix and no paired field; it is stored and returned exactly
     * as given.
     */
    private String itemStandard  ;
    /**
     * The Chinese level text uses the Zh suffix, while every other Chinese field here uses Ch, so
     * callers must use getItemLeverZh and setItemLeverZh for it.
     */
    private String itemLeverZh   ;
    private String itemLeverEn   ;
    private String itemRectificationCh  ;
    private String itemRectificationEn  ;
    private String itemNotRecttifyCh   ;
    private String itemNotRecttifyEn   ;
    private String itemSuggestCh;
    private String itemSuggestEn;

    /**
     * These three unsuffixed fields sit beside their Ch and En pairs with no code linking them;
     * setting itemSuggestCh leaves itemSuggest untouched, and the reverse.
     */
    private String itemSuggest    ;
    private String itemRectification  ;
    private String itemNotRecttify;
    /**
     * The criterion and name pairs have no unsuffixed counterpart, unlike the suggestion,
     * rectification and itemNotRecttify texts above.
     */
    private String itemCriterionEn;
    private String itemCriterionCh;
    private String itemNameEn;
    private String itemNameCh;

    public Long getItemId() {
        return itemId;
    }

    public String getItemStandard() {
        return itemStandard;
    }

    public String getItemLeverZh() {
        return itemLeverZh;
    }

    public String getItemLeverEn() {
        return itemLeverEn;
    }

    public String getItemRectificationCh() {
        return itemRectificationCh;
    }

    public String getItemRectificationEn() {
        return itemRectificationEn;
    }

    public String getItemNotRecttifyCh() {
        return itemNotRecttifyCh;
    }

    public String getItemNotRecttifyEn() {
        return itemNotRecttifyEn;
    }

    public String getItemSuggestCh() {
        return itemSuggestCh;
    }

    public String getItemSuggestEn() {
        return itemSuggestEn;
    }

    public String getItemSuggest() {
        return itemSuggest;
    }

    public String getItemRectification() {
        return itemRectification;
    }

    public String getItemNotRecttify() {
        return itemNotRecttify;
    }

    public String getItemCriterionEn() {
        return itemCriterionEn;
    }

    public String getItemCriterionCh() {
        return itemCriterionCh;
    }

    public String getItemNameEn() {
        return itemNameEn;
    }

    public String getItemNameCh() {
        return itemNameCh;
    }

    /**
     * Setters only assign; none trims, validates or copies a value into a sibling field.
     */
    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setItemStandard(String itemStandard) {
        this.itemStandard = itemStandard;
    }

    public void setItemLeverZh(String itemLeverZh) {
        this.itemLeverZh = itemLeverZh;
    }

    public void setItemLeverEn(String itemLeverEn) {
        this.itemLeverEn = itemLeverEn;
    }

    public void setItemRectificationCh(String itemRectificationCh) {
        this.itemRectificationCh = itemRectificationCh;
    }

    public void setItemRectificationEn(String itemRectificationEn) {
        this.itemRectificationEn = itemRectificationEn;
    }

    public void setItemNotRecttifyCh(String itemNotRecttifyCh) {
        this.itemNotRecttifyCh = itemNotRecttifyCh;
    }

    public void setItemNotRecttifyEn(String itemNotRecttifyEn) {
        this.itemNotRecttifyEn = itemNotRecttifyEn;
    }

    public void setItemSuggestCh(String itemSuggestCh) {
        this.itemSuggestCh = itemSuggestCh;
    }

    public void setItemSuggestEn(String itemSuggestEn) {
        this.itemSuggestEn = itemSuggestEn;
    }

    public void setItemSuggest(String itemSuggest) {
        this.itemSuggest = itemSuggest;
    }

    public void setItemRectification(String itemRectification) {
        this.itemRectification = itemRectification;
    }

    public void setItemNotRecttify(String itemNotRecttify) {
        this.itemNotRecttify = itemNotRecttify;
    }

    public void setItemCriterionEn(String itemCriterionEn) {
        this.itemCriterionEn = itemCriterionEn;
    }

    public void setItemCriterionCh(String itemCriterionCh) {
        this.itemCriterionCh = itemCriterionCh;
    }

    public void setItemNameEn(String itemNameEn) {
        this.itemNameEn = itemNameEn;
    }

    public void setItemNameCh(String itemNameCh) {
        this.itemNameCh = itemNameCh;
    }
}
