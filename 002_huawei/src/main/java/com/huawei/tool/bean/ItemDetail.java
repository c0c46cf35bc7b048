/*
 * Holds one check item's display data as a mutable bean, mostly plain getters and setters. Two
 * getters compute text instead of returning a field. getCheckResultStr builds a localized result
 * message through CommonOp or ResourceBundleUtil, strips font tags from it, and stores it in
 * checkResult; getCheckResult then returns that stored value. getItemNameStr picks a display name
 * from the item id. Call getCheckResultStr before getCheckResult when the localized text is
 * wanted, since otherwise checkResult holds only what setCheckResult last stored.
 */
package com.huawei.tool.bean;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ResourceBundleUtil;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ItemDetail {

    private Long itemId;

    private String itemDesc;

    private String checkResult;

    private String itemCourse;

    private String remark;

    private String itemLever;

    private String itemNotRecttify;

    private String isAffect;

    private String itemRectification;

    private String itemStandard;

    private String itemSuggest;

    private String cmdType;

    private String itemStr;

    public String getItemStr() {
        return itemStr;
    }

    public void setItemStr(String itemStr) {
        this.itemStr = itemStr;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    /**
     * 获取本地化的检查结果，并去除其中的font标签
     *
     * @param errorCode 错误码
     * @param productInfoId 产品id
     * @param locLanguage 语言
     * @param itemResult 检查结果key
     * @return 检查结果
     */
    public String getCheckResultStr(String errorCode, Long productInfoId, Locale locLanguage, String itemResult) {
        // A blank error code (null, empty or only whitespace) skips both error-code branches and
        // uses only the localized itemResult text.
        if (StringUtils.isNotBlank(errorCode)) {
            String errorCodeStr = CommonOp.getString(errorCode);
            // Product id 4 takes its message from the FA resource bundle, keyed by the string
            // CommonOp maps the error code to. Every other product appends the raw code to the
            // localized result, e.g. text "Failed" with code "E01" gives "Failed(E01)". The Long
            // is unboxed for this comparison, so a null productInfoId throws NullPointerException.
            if (productInfoId == 4L) {
                checkResult = ResourceBundleUtil.getFaResourceMessage(errorCodeStr, locLanguage);
                // Removes opening font tags with any attributes, and their closing tags, while
                // keeping the inner text. For example, "<font color='red'>Fail</font>" becomes
                // "Fail". Each branch repeats this on its own result.
                checkResult = checkResult.replaceAll("<font[^>]*?>","").replaceAll("<\\/font>","");
            } else {
                checkResult = CommonOp.getString(itemResult, locLanguage) + "(" + errorCode + ")";
                checkResult = checkResult.replaceAll("<font[^>]*?>","").replaceAll("<\\/font>","");
            }
        } else {
            // Without an error code, no "(code)" suffix is added, but the same font stripping
            // still applies.
            checkResult = CommonOp.getString(itemResult, locLanguage);
            checkResult = checkResult.replaceAll("<font[^>]*?>","").replaceAll("<\\/font>","");
        }
        // The returned text also stays in the checkResult field, so a later getCheckResult returns
        // the same value.
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getItemCourse() {
        return itemCourse;
    }

    public void setItemCourse(String itemCourse) {
        this.itemCourse = itemCourse;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getItemLever() {
        return itemLever;
    }

    public void setItemLever(String itemLever) {
        this.itemLever = itemLever;
    }

    public String getItemNotRecttify() {
        return itemNotRecttify;
    }

    public void setItemNotRecttify(String itemNotRecttify) {
        this.itemNotRecttify = itemNotRecttify;
    }

    public String getIsAffect() {
        return isAffect;
    }
    /**
     * Second accessor for isAffect; it returns exactly what getIsAffect returns.
     */
    public String getAffect() {
        return isAffect;
    }


    public void setIsAffect(String isAffect) {
        this.isAffect = isAffect;
    }

    public String getItemRectification() {
        return itemRectification;
    }

    public void setItemRectification(String itemRectification) {
        this.itemRectification = itemRectification;
    }

    public String getItemStandard() {
        return itemStandard;
    }

    public void setItemStandard(String itemStandard) {
        this.itemStandard = itemStandard;
    }

    public String getItemSuggest() {
        return itemSuggest;
    }

    public void setItemSuggest(String itemSuggest) {
        this.itemSuggest = itemSuggest;
    }

    /**
     * An item id of 0 gives an empty string. Otherwise a non-blank itemDesc argument is returned
     * unchanged, and a blank one falls back to the text CommonOp finds under the id's decimal
     * string, e.g. id 1203 looks up "1203". The parameter hides the itemDesc field, so the field
     * is never read here. The id is unboxed for the comparison, so a null itemId throws
     * NullPointerException.
     */
    public String getItemNameStr(String itemDesc) {
        if (getItemId() != 0) {
            if (StringUtils.isBlank(itemDesc)){
                return CommonOp.getString(String.valueOf(getItemId()));
            }else {
                return itemDesc;
            }
        } else {
            return "";
        }
    }

    public String getCheckResult() {
        return checkResult;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }
}
