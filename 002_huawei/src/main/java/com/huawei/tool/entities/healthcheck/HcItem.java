/*
 * Holds the values of one check-item record as a mutable bean with a getter and setter per field,
 * plus a nested builder that collects the same values and hands them to the all-arguments
 * constructor. Objects made with the no-argument constructor start with itemId -1 and itemMode 0,
 * while builder-made objects start every unset field, those two included, at null. The two compare
 * methods test equality on a fixed subset of fields, and clone gives a field-for-field copy.
 * Getters for the language-suffixed text fields carry fastjson JSONField names, so JSON output
 * uses the underscore keys.
 */
package com.huawei.tool.entities.healthcheck;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * <p>
 * 巡检项表实体类
 * </p>
 */
public class HcItem implements Cloneable, Serializable {
    /**
     * Starts at -1 only for objects from the no-argument constructor; the all-arguments
     * constructor, and so the builder, overwrites it, with null when itemId was never set on the
     * builder.
     */
    private Long itemId = -1L;

    private Long packageId;

    /**
     * First field checked by compare and compareSpc201, so a null here on the receiving object
     * makes both throw NullPointerException before any other field is looked at.
     */
    private String itemNo;

    private String itemDesc;

    /**
     * Checked in both compare methods after versionIds; a null here on the receiver throws only
     * once itemNo, nodeTypeId and versionIds have already matched.
     */
    private Integer itemType;

    private Integer isSelect;

    private Integer itemScore;

    /**
     * Compared with Long.equals rather than ==, so two separately boxed values such as 1000L match
     * even outside the small cached range of boxed longs.
     */
    private Long nodeTypeId;

    /**
     * Kept as one String and compared whole with equals in both compare methods, so values that
     * differ only in order or spacing, such as "1,2" versus "2,1", count as different.
     */
    private String versionIds;

    private Integer isDisplay;

    /**
     * Only this field and itemDescriptionEnglish take part in the compare methods; the name_zh,
     * details_zh and other suffixed text fields do not, so editing those never changes a
     * comparison result.
     */
    private String itemDescriptionChinese;

    private String itemDescriptionEnglish;

    /**
     * The one field compare checks that compareSpc201 skips, so it is the only field on which the
     * two comparison results can differ.
     */
    private String itemBelongComputer;

    private String errorInfos;

    private Long productInfoId;

    /**
     * The 0 applies only to the no-argument constructor; the builder passes null when itemMode is
     * not set, so code reading getItemMode cannot count on a non-null value.
     */
    private Integer itemMode = 0;

    private String itemStandar;

    private String itemLever;

    private String itemSuggest;

    private String itemRectification;

    private String itemNotRectification;

    private String remoteCmd;

    private String supportSceneId;

    private String cmdType;

    private String isAffect;

    /**
     * Stored as text; nothing in this class parses or range-checks it, so any string, numeric or
     * not, is carried through unchanged.
     */
    private String timeout;

    private String verRegx;

    private String modelType;

    private String conType;

    private String user;

    private String transType;

    private String remotePath;

    /**
     * First of six Chinese-suffixed text fields, matched by six English-suffixed ones below; their
     * getters carry JSONField names equal to these field names, which is what ties the JSON keys
     * to the underscore spelling.
     */
    private String name_zh;//NOSONAR

    private String suggestion_zh;

    private String criterion_zh;

    private String details_zh;

    private String notRectifyInfluences_zh;//NOSONAR

    private String rectifyInfluences_zh;

    private String name_en;//NOSONAR

    private String suggestion_en;

    private String criterion_en;

    private String details_en;

    private String notRectifyInfluences_en;//NOSONAR

    private String rectifyInfluences_en;//NOSONAR

    private Integer rangeType;

    private String serviceName;

    private String location;

    private String scriptType;

    private String executeType;

    private String typeDescEn;

    private String typeDescZh;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Primitive overload: a call with an int argument binds here rather than to the Integer
     * version because an exact primitive match is chosen before boxing, and the value is boxed on
     * assignment. A call with an Integer argument, null included, goes to the other overload.
     */
    public void setItemMode(final int itemMode) {
        this.itemMode = itemMode;
    }

    public Integer getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(final Integer isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(final String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(final String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(final Integer itemType) {
        this.itemType = itemType;
    }

    public Integer getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(final Integer isSelect) {
        this.isSelect = isSelect;
    }

    public Integer getItemScore() {
        return itemScore;
    }

    public void setItemScore(final Integer itemScore) {
        this.itemScore = itemScore;
    }

    /**
     * Returns -1 for an object from the no-argument constructor that never had an id set, and null
     * for a builder-made object built without itemId.
     */
    public Long getItemId() {
        return itemId;
    }

    public void setItemId(final Long itemId) {
        this.itemId = itemId;
    }

    public Long getNodeTypeId() {
        return nodeTypeId;
    }

    public void setNodeTypeId(final Long nodeTypeId) {
        this.nodeTypeId = nodeTypeId;
    }

    public String getVersionIds() {
        return versionIds;
    }

    public void setVersionIds(final String versionIds) {
        this.versionIds = versionIds;
    }

    public String getItemDescriptionChinese() {
        return itemDescriptionChinese;
    }

    public void setItemDescriptionChinese(String itemDescriptionChinese) {
        this.itemDescriptionChinese = itemDescriptionChinese;
    }

    public String getItemDescriptionEnglish() {
        return itemDescriptionEnglish;
    }

    public void setItemDescriptionEnglish(String itemDescriptionEnglish) {
        this.itemDescriptionEnglish = itemDescriptionEnglish;
    }

    public String getItemBelongComputer() {
        return itemBelongComputer;
    }

    public void setItemBelongComputer(String itemBelongComputer) {
        this.itemBelongComputer = itemBelongComputer;
    }

    public String getErrorInfos() {
        return errorInfos;
    }

    public void setErrorInfos(String errorInfos) {
        this.errorInfos = errorInfos;
    }

    /**
     * Returns true only when these eight fields match by equals; itemId, packageId, itemDesc, the
     * suffixed text fields and all the rest are ignored, so two items with different ids can
     * compare equal. The chain stops at the first mismatch. Fields are dereferenced on this
     * object, so a null here throws NullPointerException once earlier fields matched, while a null
     * on y just makes equals return false. Example: both itemNo "A1" and nodeTypeId 3,
     * this.versionIds null gives NullPointerException; with y.versionIds null instead, the result
     * is false. A null y throws at its first access.
     */
    public boolean compare(HcItem y) {
        return itemNo.equals(y.itemNo) &&
            nodeTypeId.equals(y.nodeTypeId) &&
            versionIds.equals(y.versionIds) &&
            itemType.equals(y.itemType) &&
            itemDescriptionEnglish.equals(y.itemDescriptionEnglish) &&
            itemDescriptionChinese.equals(y.itemDescriptionChinese) &&
            errorInfos.equals(y.errorInfos) &&
            itemBelongComputer.equals(y.itemBelongComputer);
    }

    /**
     * Same chain as compare minus itemBelongComputer, so two items that differ only in that field
     * are unequal under compare and equal here. Null handling matches: a null among these seven
     * fields on this object throws once the fields before it have matched, and a null y throws.
     */
    public boolean compareSpc201(HcItem y) {
        return itemNo.equals(y.itemNo) &&
            nodeTypeId.equals(y.nodeTypeId) &&
            versionIds.equals(y.versionIds) &&
            itemType.equals(y.itemType) &&
            itemDescriptionEnglish.equals(y.itemDescriptionEnglish) &&
            itemDescriptionChinese.equals(y.itemDescriptionChinese) &&
            errorInfos.equals(y.errorInfos);
    }

    public Long getProductInfoId() {
        return productInfoId;
    }

    public void setProductInfoId(Long productInfoId) {
        this.productInfoId = productInfoId;
    }

    /**
     * Object.clone makes a shallow field copy; because every field is a String, Long or Integer,
     * all immutable, changing a field on the copy through its setters leaves the source untouched.
     * The class implements Cloneable, so super.clone does not throw here, yet the throws clause
     * still makes callers catch or declare the checked exception.
     */
    @Override
    public HcItem clone() throws CloneNotSupportedException {
        return (HcItem) super.clone();
    }

    /**
     * May be null for builder-made objects or after setItemMode is called with a null Integer;
     * unboxing the result into an int then throws NullPointerException.
     */
    public Integer getItemMode() {
        return itemMode;
    }

    /**
     * Accepts null, which replaces the default 0 so that getItemMode later returns null.
     */
    public void setItemMode(Integer itemMode) {
        this.itemMode = itemMode;
    }

    public String getItemStandar() {
        return itemStandar;
    }

    public void setItemStandar(String itemStandar) {
        this.itemStandar = itemStandar;
    }

    public String getItemLever() {
        return itemLever;
    }

    public void setItemLever(String itemLever) {
        this.itemLever = itemLever;
    }

    public String getItemSuggest() {
        return itemSuggest;
    }

    public void setItemSuggest(String itemSuggest) {
        this.itemSuggest = itemSuggest;
    }

    public String getItemRectification() {
        return itemRectification;
    }

    public void setItemRectification(String itemRectification) {
        this.itemRectification = itemRectification;
    }

    public String getItemNotRectification() {
        return itemNotRectification;
    }

    public void setItemNotRectification(String itemNotRectification) {
        this.itemNotRectification = itemNotRectification;
    }

    public String getRemoteCmd() {
        return remoteCmd;
    }

    public void setRemoteCmd(String remoteCmd) {
        this.remoteCmd = remoteCmd;
    }

    public String getSupportSceneId() {
        return supportSceneId;
    }

    public void setSupportSceneId(String supportSceneId) {
        this.supportSceneId = supportSceneId;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public String getIsAffect() {
        return isAffect;
    }

    public void setIsAffect(String isAffect) {
        this.isAffect = isAffect;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getVerRegx() {
        return verRegx;
    }

    public void setVerRegx(String verRegx) {
        this.verRegx = verRegx;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getConType() {
        return conType;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }
    /**
     * Without the annotation fastjson would derive the key nameZh from the getter name; the name
     * attribute makes it write name_zh instead, and each suffixed getter below follows the same
     * pattern with its own field name.
     */
    @JSONField(name = "name_zh")
    public String getNameZh() {
        return name_zh;
    }

    public void setNameZh(String name_zh) {//NOSONAR
        this.name_zh = name_zh;//NOSONAR
    }

    @JSONField(name = "suggestion_zh")
    public String getSuggestionZh() {
        return suggestion_zh;
    }

    public void setSuggestionZh(String suggestion_zh) {//NOSONAR
        this.suggestion_zh = suggestion_zh;
    }

    @JSONField(name = "criterion_zh")
    public String getCriterionZh() {
        return criterion_zh;
    }

    public void setCriterionZh(String criterion_zh) {//NOSONAR
        this.criterion_zh = criterion_zh;
    }

    @JSONField(name = "details_zh")
    public String getDetailsZh() {
        return details_zh;
    }

    public void setDetailsZh(String details_zh) {//NOSONAR
        this.details_zh = details_zh;
    }

    @JSONField(name = "notRectifyInfluences_zh")
    public String getNotRectifyInfluencesZh() {
        return notRectifyInfluences_zh;
    }

    public void setNotRectifyInfluencesZh(String notRectifyInfluences_zh) {//NOSONAR
        this.notRectifyInfluences_zh = notRectifyInfluences_zh;
    }

    @JSONField(name = "rectifyInfluences_zh")
    public String getRectifyInfluencesZh() {
        return rectifyInfluences_zh;
    }

    public void setRectifyInfluencesZh(String rectifyInfluences_zh) {//NOSONAR
        this.rectifyInfluences_zh = rectifyInfluences_zh;
    }

    /**
     * English counterpart of the group above, annotated the same way so these keys end in _en.
     */
    @JSONField(name = "name_en")
    public String getNameEn() {
        return name_en;
    }

    public void setNameEn(String name_en) {//NOSONAR
        this.name_en = name_en;
    }

    @JSONField(name = "suggestion_en")
    public String getSuggestionEn() {
        return suggestion_en;
    }

    public void setSuggestionEn(String suggestion_en) {//NOSONAR
        this.suggestion_en = suggestion_en;
    }

    @JSONField(name = "criterion_en")
    public String getCriterionEn() {
        return criterion_en;
    }

    public void setCriterionEn(String criterion_en) {//NOSONAR
        this.criterion_en = criterion_en;
    }

    @JSONField(name = "details_en")
    public String getDetailsEn() {
        return details_en;
    }

    public void setDetailsEn(String details_en) {//NOSONAR
        this.details_en = details_en;
    }

    @JSONField(name = "notRectifyInfluences_en")
    public String getNotRectifyInfluencesEn() {
        return notRectifyInfluences_en;
    }

    public void setNotRectifyInfluencesEn(String notRectifyInfluences_en) {//NOSONAR
        this.notRectifyInfluences_en = notRectifyInfluences_en;
    }

    @JSONField(name = "rectifyInfluences_en")
    public String getRectifyInfluencesEn() {
        return rectifyInfluences_en;
    }

    public void setRectifyInfluencesEn(String rectifyInfluences_en) {//NOSONAR
        this.rectifyInfluences_en = rectifyInfluences_en;
    }

    public Integer getRangeType() {
        return rangeType;
    }

    public void setRangeType(Integer rangeType) {
        this.rangeType = rangeType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Long getPackageId() {
        return packageId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    /**
     * From outside this package this is how a builder is obtained, since its constructor is
     * package-private; each call returns a fresh builder whose fields are all null.
     */
    public static HcItemBuilder builder() {
        return new HcItemBuilder();
    }

    /**
     * Assigns every parameter straight to the field of the same name with no null checks or
     * defaults, so passing null replaces the -1 and 0 starting values of itemId and itemMode. Most
     * parameters are Strings in one long positional list, so swapping two of them still compiles;
     * keep this order in step with the argument list in HcItemBuilder.build.
     */
    public HcItem(Long itemId, Long packageId, String itemNo, String itemDesc, Integer itemType, Integer isSelect,
            Integer itemScore, Long nodeTypeId, String versionIds, Integer isDisplay, String itemDescriptionChinese,
            String itemDescriptionEnglish, String itemBelongComputer, String errorInfos, Long productInfoId,
            Integer itemMode, String itemStandar, String itemLever, String itemSuggest, String itemRectification,
            String itemNotRectification, String remoteCmd, String supportSceneId, String cmdType, String isAffect,
            String timeout, String verRegx, String modelType, String conType, String user, String transType,
            String remotePath, String name_zh, String suggestion_zh, String criterion_zh, String details_zh,
            String notRectifyInfluences_zh, String rectifyInfluences_zh, String name_en, String suggestion_en,
            String criterion_en, String details_en, String notRectifyInfluences_en, String rectifyInfluences_en,
            Integer rangeType, String serviceName, String location, String scriptType, String executeType,
            String typeDescEn, String typeDescZh) {
        this.itemId = itemId;
        this.packageId = packageId;
        this.itemNo = itemNo;
        this.itemDesc = itemDesc;
        this.itemType = itemType;
        this.isSelect = isSelect;
        this.itemScore = itemScore;
        this.nodeTypeId = nodeTypeId;
        this.versionIds = versionIds;
        this.isDisplay = isDisplay;
        this.itemDescriptionChinese = itemDescriptionChinese;
        this.itemDescriptionEnglish = itemDescriptionEnglish;
        this.itemBelongComputer = itemBelongComputer;
        this.errorInfos = errorInfos;
        this.productInfoId = productInfoId;
        this.itemMode = itemMode;
        this.itemStandar = itemStandar;
        this.itemLever = itemLever;
        this.itemSuggest = itemSuggest;
        this.itemRectification = itemRectification;
        this.itemNotRectification = itemNotRectification;
        this.remoteCmd = remoteCmd;
        this.supportSceneId = supportSceneId;
        this.cmdType = cmdType;
        this.isAffect = isAffect;
        this.timeout = timeout;
        this.verRegx = verRegx;
        this.modelType = modelType;
        this.conType = conType;
        this.user = user;
        this.transType = transType;
        this.remotePath = remotePath;
        this.name_zh = name_zh;
        this.suggestion_zh = suggestion_zh;
        this.criterion_zh = criterion_zh;
        this.details_zh = details_zh;
        this.notRectifyInfluences_zh = notRectifyInfluences_zh;
        this.rectifyInfluences_zh = rectifyInfluences_zh;
        this.name_en = name_en;
        this.suggestion_en = suggestion_en;
        this.criterion_en = criterion_en;
        this.details_en = details_en;
        this.notRectifyInfluences_en = notRectifyInfluences_en;
        this.rectifyInfluences_en = rectifyInfluences_en;
        this.rangeType = rangeType;
        this.serviceName = serviceName;
        this.location = location;
        this.scriptType = scriptType;
        this.executeType = executeType;
        this.typeDescEn = typeDescEn;
        this.typeDescZh = typeDescZh;
    }

    /**
     * Leaves every field at its initializer: itemId -1, itemMode 0, and every other field null.
     */
    public HcItem() {
    }

    public String getScriptType() {
        return scriptType;
    }

    public void setScriptType(String scriptType) {
        this.scriptType = scriptType;
    }

    public String getExecuteType() {
        return executeType;
    }

    public void setExecuteType(String executeType) {
        this.executeType = executeType;
    }

    public String getTypeDescEn() {
        return typeDescEn;
    }

    public void setTypeDescEn(String typeDescEn) {
        this.typeDescEn = typeDescEn;
    }

    public String getTypeDescZh() {
        return typeDescZh;
    }

    public void setTypeDescZh(String typeDescZh) {
        this.typeDescZh = typeDescZh;
    }

    /**
     * Collects values in fields that mirror HcItem's; setters may be called in any order and more
     * than once, the last value for a field wins, and no value is checked either here or in build.
     */
    public static class HcItemBuilder {
        /**
         * No initializers here, so each field starts at null and an item built without itemId gets
         * null rather than the -1 a no-argument HcItem has.
         */
        private Long itemId;
        private Long packageId;
        private String itemNo;
        private String itemDesc;
        private Integer itemType;
        private Integer isSelect;
        private Integer itemScore;
        private Long nodeTypeId;
        private String versionIds;
        private Integer isDisplay;
        private String itemDescriptionChinese;
        private String itemDescriptionEnglish;
        private String itemBelongComputer;
        private String errorInfos;
        private Long productInfoId;
        /**
         * Null unless set, which replaces HcItem's default of 0 in the built object.
         */
        private Integer itemMode;
        private String itemStandar;
        private String itemLever;
        private String itemSuggest;
        private String itemRectification;
        private String itemNotRectification;
        private String remoteCmd;
        private String supportSceneId;
        private String cmdType;
        private String isAffect;
        private String timeout;
        private String verRegx;
        private String modelType;
        private String conType;
        private String user;
        private String transType;
        private String remotePath;
        private String name_zh;
        private String suggestion_zh;
        private String criterion_zh;
        private String details_zh;
        private String notRectifyInfluences_zh;
        private String rectifyInfluences_zh;
        private String name_en;
        private String suggestion_en;
        private String criterion_en;
        private String details_en;
        private String notRectifyInfluences_en;
        private String rectifyInfluences_en;
        private Integer rangeType;
        private String serviceName;
        private String location;
        private String scriptType;
        private String executeType;
        private String typeDescEn;
        private String typeDescZh;

        /**
         * Package-private, so code outside this package starts from HcItem.builder().
         */
        HcItemBuilder() {
        }

        /**
         * Each setter stores its argument, null included, and returns this so calls chain, for
         * example HcItem.builder().itemId(5L).itemNo("A1").build() yields an item with itemId 5,
         * itemNo "A1" and every other field null.
         */
        public HcItemBuilder itemId(final Long itemId) {
            this.itemId = itemId;
            return this;
        }

        public HcItemBuilder packageId(final Long packageId) {
            this.packageId = packageId;
            return this;
        }

        public HcItemBuilder itemNo(final String itemNo) {
            this.itemNo = itemNo;
            return this;
        }

        public HcItemBuilder itemDesc(final String itemDesc) {
            this.itemDesc = itemDesc;
            return this;
        }

        public HcItemBuilder itemType(final Integer itemType) {
            this.itemType = itemType;
            return this;
        }

        public HcItemBuilder isSelect(final Integer isSelect) {
            this.isSelect = isSelect;
            return this;
        }

        public HcItemBuilder itemScore(final Integer itemScore) {
            this.itemScore = itemScore;
            return this;
        }

        public HcItemBuilder nodeTypeId(final Long nodeTypeId) {
            this.nodeTypeId = nodeTypeId;
            return this;
        }

        public HcItemBuilder versionIds(final String versionIds) {
            this.versionIds = versionIds;
            return this;
        }

        public HcItemBuilder isDisplay(final Integer isDisplay) {
            this.isDisplay = isDisplay;
            return this;
        }

        public HcItemBuilder itemDescriptionChinese(String itemDescriptionChinese) {
            this.itemDescriptionChinese = itemDescriptionChinese;
            return this;
        }

        public HcItemBuilder itemDescriptionEnglish(String itemDescriptionEnglish) {
            this.itemDescriptionEnglish = itemDescriptionEnglish;
            return this;
        }

        public HcItemBuilder itemBelongComputer(String itemBelongComputer) {
            this.itemBelongComputer = itemBelongComputer;
            return this;
        }

        public HcItemBuilder errorInfos(String errorInfos) {
            this.errorInfos = errorInfos;
            return this;
        }

        public HcItemBuilder productInfoId(Long productInfoId) {
            this.productInfoId = productInfoId;
            return this;
        }

        public HcItemBuilder itemMode(Integer itemMode) {
            this.itemMode = itemMode;
            return this;
        }

        public HcItemBuilder itemStandar(String itemStandar) {
            this.itemStandar = itemStandar;
            return this;
        }

        public HcItemBuilder itemLever(String itemLever) {
            this.itemLever = itemLever;
            return this;
        }

        public HcItemBuilder itemSuggest(String itemSuggest) {
            this.itemSuggest = itemSuggest;
            return this;
        }

        public HcItemBuilder itemRectification(String itemRectification) {
            this.itemRectification = itemRectification;
            return this;
        }

        public HcItemBuilder itemNotRectification(String itemNotRectification) {
            this.itemNotRectification = itemNotRectification;
            return this;
        }

        public HcItemBuilder remoteCmd(String remoteCmd) {
            this.remoteCmd = remoteCmd;
            return this;
        }

        public HcItemBuilder supportSceneId(String supportSceneId) {
            this.supportSceneId = supportSceneId;
            return this;
        }

        public HcItemBuilder cmdType(String cmdType) {
            this.cmdType = cmdType;
            return this;
        }

        public HcItemBuilder isAffect(String isAffect) {
            this.isAffect = isAffect;
            return this;
        }

        public HcItemBuilder timeout(String timeout) {
            this.timeout = timeout;
            return this;
        }

        public HcItemBuilder verRegx(String verRegx) {
            this.verRegx = verRegx;
            return this;
        }

        public HcItemBuilder modelType(String modelType) {
            this.modelType = modelType;
            return this;
        }

        public HcItemBuilder conType(String conType) {
            this.conType = conType;
            return this;
        }

        public HcItemBuilder user(String user) {
            this.user = user;
            return this;
        }

        public HcItemBuilder transType(String transType) {
            this.transType = transType;
            return this;
        }

        public HcItemBuilder remotePath(String remotePath) {
            this.remotePath = remotePath;
            return this;
        }

        /**
         * Builder methods for the suffixed fields keep the underscore field names, unlike the bean
         * setters such as setNameZh, so the same value is spelled name_zh here and NameZh on
         * HcItem.
         */
        public HcItemBuilder name_zh(String name_zh) {
            this.name_zh = name_zh;
            return this;
        }

        public HcItemBuilder suggestion_zh(String suggestion_zh) {
            this.suggestion_zh = suggestion_zh;
            return this;
        }

        public HcItemBuilder criterion_zh(String criterion_zh) {
            this.criterion_zh = criterion_zh;
            return this;
        }

        public HcItemBuilder details_zh(String details_zh) {
            this.details_zh = details_zh;
            return this;
        }

        public HcItemBuilder notRectifyInfluences_zh(String notRectifyInfluences_zh) {
            this.notRectifyInfluences_zh = notRectifyInfluences_zh;
            return this;
        }

        public HcItemBuilder rectifyInfluences_zh(String rectifyInfluences_zh) {
            this.rectifyInfluences_zh = rectifyInfluences_zh;
            return this;
        }

        public HcItemBuilder name_en(String name_en) {
            this.name_en = name_en;
            return this;
        }

        public HcItemBuilder suggestion_en(String suggestion_en) {
            this.suggestion_en = suggestion_en;
            return this;
        }

        public HcItemBuilder criterion_en(String criterion_en) {
            this.criterion_en = criterion_en;
            return this;
        }

        public HcItemBuilder details_en(String details_en) {
            this.details_en = details_en;
            return this;
        }

        public HcItemBuilder notRectifyInfluences_en(String notRectifyInfluences_en) {
            this.notRectifyInfluences_en = notRectifyInfluences_en;
            return this;
        }

        public HcItemBuilder rectifyInfluences_en(String rectifyInfluences_en) {
            this.rectifyInfluences_en = rectifyInfluences_en;
            return this;
        }

        public HcItemBuilder rangeType(Integer rangeType) {
            this.rangeType = rangeType;
            return this;
        }

        public HcItemBuilder serviceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public HcItemBuilder location(String location) {
            this.location = location;
            return this;
        }

        public HcItemBuilder scriptType(String scriptType) {
            this.scriptType = scriptType;
            return this;
        }

        public HcItemBuilder executeType(String executeType) {
            this.executeType = executeType;
            return this;
        }

        public HcItemBuilder typeDescEn(String typeDescEn) {
            this.typeDescEn = typeDescEn;
            return this;
        }

        public HcItemBuilder typeDescZh(String typeDescZh) {
            this.typeDescZh = typeDescZh;
            return this;
        }

        /**
         * Creates a new HcItem from the current builder values on each call without resetting the
         * builder, so calling build twice gives two separate objects with equal fields, and later
         * setter calls on the builder do not change items already built.
         */
        public HcItem build() {
            return new HcItem(itemId, packageId, itemNo, itemDesc, itemType, isSelect, itemScore, nodeTypeId,
                versionIds, isDisplay, itemDescriptionChinese, itemDescriptionEnglish,
                itemBelongComputer, errorInfos, productInfoId, itemMode, itemStandar, itemLever, itemSuggest,
                itemRectification, itemNotRectification, remoteCmd, supportSceneId, cmdType,
                isAffect, timeout, verRegx, modelType, conType, user, transType, remotePath, name_zh, suggestion_zh,
                criterion_zh, details_zh, notRectifyInfluences_zh, rectifyInfluences_zh, name_en, suggestion_en,
                criterion_en, details_en, notRectifyInfluences_en, rectifyInfluences_en, rangeType, serviceName,
                location, scriptType, executeType, typeDescEn, typeDescZh);
        }

        /**
         * Lists each builder field as name=value through string concatenation, so unset fields
         * print as null; the text describes builder state, not a built HcItem, which has no
         * toString of its own in this class.
         */
        @Override
        public String toString() {
            return "HcItem.HcItemBuilder(itemId=" + this.itemId + ", packageId=" + this.packageId + ", itemNo=" + this.itemNo + ", itemDesc=" + this.itemDesc + ", itemType=" + this.itemType + ", isSelect=" + this.isSelect + ", itemScore=" + this.itemScore + ", nodeTypeId=" + this.nodeTypeId + ", versionIds=" + this.versionIds + ", isDisplay=" + this.isDisplay + ", itemDescriptionChinese=" + this.itemDescriptionChinese + ", itemDescriptionEnglish=" + this.itemDescriptionEnglish + ", itemBelongComputer=" + this.itemBelongComputer + ", errorInfos=" + this.errorInfos + ", productInfoId=" + this.productInfoId + ", itemMode=" + this.itemMode + ", itemStandar=" + this.itemStandar + ", itemLever=" + this.itemLever + ", itemSuggest=" + this.itemSuggest + ", itemRectification=" + this.itemRectification + ", itemNotRectification=" + this.itemNotRectification + ", remoteCmd=" + this.remoteCmd + ", supportSceneId=" + this.supportSceneId + ", cmdType=" + this.cmdType + ", isAffect=" + this.isAffect + ", timeout=" + this.timeout + ", verRegx=" + this.verRegx + ", modelType=" + this.modelType + ", conType=" + this.conType + ", user=" + this.user + ", transType=" + this.transType + ", remotePath=" + this.remotePath + ", name_zh=" + this.name_zh + ", suggestion_zh=" + this.suggestion_zh + ", criterion_zh=" + this.criterion_zh + ", details_zh=" + this.details_zh + ", notRectifyInfluences_zh=" + this.notRectifyInfluences_zh + ", rectifyInfluences_zh=" + this.rectifyInfluences_zh + ", name_en=" + this.name_en + ", suggestion_en=" + this.suggestion_en + ", criterion_en=" + this.criterion_en + ", details_en=" + this.details_en + ", notRectifyInfluences_en=" + this.notRectifyInfluences_en + ", rectifyInfluences_en=" + this.rectifyInfluences_en + ", rangeType=" + this.rangeType + ", serviceName=" + this.serviceName + ", location=" + this.location + ", scriptType=" + this.scriptType + ", executeType=" + this.executeType + ", typeDescEn=" + this.typeDescEn + ", typeDescZh=" + this.typeDescZh + ")";
        }
    }
}
