/*
 * Carries one check item's result on one node: node identity, bilingual item names, the result,
 * remarks and rectification texts. The two remark texts are stored compressed. Every constructor
 * passes the String remarks through CommonUtil.compress, and getItemRemarkEn/Ch pass the stored
 * bytes through CommonUtil.uncompress, so the getters return Strings while the setters take byte
 * arrays. Three constructors fill nested sets of fields: the node and item basics, those plus
 * errorCode, and the full set with rectification, suggestion, timing and passing. Fields a
 * constructor skips keep their defaults.
 */
package com.huawei.tool.bean;

import com.huawei.tool.common.CommonUtil;

public class HcTaskNodeItemDetailBean {
    private Long productInfoId;

    private String nodeId;

    /**
     * 节点名称
     */
    private String nodeName;
    /**
     * 节点IP
     */
    private String nodeIp;
    /**
     * 节点类型
     */
    private String nodeType;
    /**
     * 节点版本
     */
    private String nodeVersion;
    /**
     * 检查项编号
     */
    private Long itemId;
    /**
     * 英文检查项名
     */
    private String itemNameEn;
    /**
     * 中文检查项名
     */
    private String itemNameCh;
    /**
     * 结果
     */
    private String itemResult;
    /**
     * 英文备注结果（压缩存储）
     */
    private byte[] itemRemarkEn;

    /**
     * 中文备注结果（压缩存储）
     */
    private byte[] itemRemarkCh;



    /**
     * 排障手册错误码
     */
    private String errorCode;

    /**
     * 风险标准
     */
    private String itemStandard;

    /**
     * 风险等级
     */
    private String itemLever;

    /**
     * 中文风险整改方案
     */
    private String itemRectificationCh;
    /**
     * 英文风险整改方案
     */
    private String itemRectificationEn;

    /**
     * 中文忽略整改理由
     */
    private String itemNotRecttifyCh;
    /**
     * 英文忽略整改理由
     */
    private String itemNotRecttifyEn;

    /**
     * Set by the 24-argument constructor or by its setter.
     */
    private String itemCourse;

    /**
     * 中文操作建议
     */
    private String itemSuggestCh;
    /**
     * 英文操作建议
     */
    private String itemSuggestEn;

    /**
     * 操作建议
     */
    private String itemSuggest;

    /**
     * 风险项整改方案
     */
    private String itemRectification;

    /**
     * 忽略整改理由
     */
    private String itemNotRecttify;

    /**
     * 风险标准英文
     */
    private String itemCriterionEn;
    /**
     *  风险标准中文
     */
    private String itemCriterionCh;

    /**
     * No constructor sets the fields from here through isSupportInterrupt; they are filled only
     * through their setters.
     */
    private String isAffect;

    private String cmdType;

    /**
     * Starts at -1 rather than null, so getTaskDetailId returns -1 until setTaskDetailId replaces
     * it.
     */
    private Long taskDetailId = -1L;

    private String productName;

    private Long total;

    private String scriptType;

    /**
     * A primitive, so it defaults to false. Its accessors are isSupportInterrupt and
     * setSupportInterrupt, so bean-style mapping sees a property named supportInterrupt rather
     * than isSupportInterrupt.
     */
    private boolean isSupportInterrupt;

    /**
     * 操作耗时
     */
    private Long useTime;

    /**
     * 是否不涉及
     */
    private String passing;

    /**
     * No constructor takes the criterion pair, so these setters are the only way to fill it.
     */
    public String getItemCriterionEn() {
        return itemCriterionEn;
    }

    public void setItemCriterionEn(String itemCriterionEn) {
        this.itemCriterionEn = itemCriterionEn;
    }

    public String getItemCriterionCh() {
        return itemCriterionCh;
    }

    public void setItemCriterionCh(String itemCriterionCh) {
        this.itemCriterionCh = itemCriterionCh;
    }

    /**
     * Leaves every field at its default, including both remark arrays at null and taskDetailId at
     * -1.
     */
    public HcTaskNodeItemDetailBean(){}

    /**
     * Fullest constructor. Besides the node and item basics it sets errorCode, itemStandard,
     * itemLever, both rectification, not-rectify and suggestion texts, itemCourse, useTime and
     * passing. nodeId comes last in the parameter list, though it is assigned first. The criterion
     * pair and the unsuffixed itemSuggest, itemRectification and itemNotRecttify stay null.
     */
    public HcTaskNodeItemDetailBean(Long productInfoId,String nodeName,String nodeIp,String nodeType,
                                    String nodeVersion, Long itemId, String itemNameEn, String itemNameCh,
                                    String itemResult, String itemRemarkEn, String itemRemarkCh,String errorCode,
                                    String itemStandard,String itemLever,String itemRectificationCh,
                                    String itemRectificationEn, String itemNotRecttifyCh, String itemNotRecttifyEn,
                                    String itemCourse,String itemSuggestCh,String itemSuggestEn,Long useTime,String passing,String nodeId){
        this.nodeId = nodeId;
        this.productInfoId = productInfoId;
        this.nodeName = nodeName;
        this.nodeIp = nodeIp;
        this.nodeType = nodeType;
        this.nodeVersion = nodeVersion;
        this.itemId = itemId;
        this.itemNameEn = itemNameEn;
        this.itemNameCh = itemNameCh;
        this.itemResult = itemResult;
        // The remark strings are compressed here and stored only in that form; the object keeps no
        // plain copy.
        this.itemRemarkEn = CommonUtil.compress(itemRemarkEn);
        this.itemRemarkCh = CommonUtil.compress(itemRemarkCh);
        this.errorCode = errorCode;
        this.itemStandard = itemStandard;
        this.itemLever = itemLever;
        this.itemRectificationCh = itemRectificationCh;
        this.itemRectificationEn = itemRectificationEn;
        this.itemNotRecttifyCh = itemNotRecttifyCh;
        this.itemNotRecttifyEn = itemNotRecttifyEn;
        this.itemCourse = itemCourse;
        this.itemSuggestCh = itemSuggestCh;
        this.itemSuggestEn = itemSuggestEn;
        this.useTime = useTime;
        this.passing = passing;

    }

    /**
     * Minimal constructor: node identity, item names, result and the two remarks, with nodeId
     * again last. errorCode and every later field stay at their defaults.
     */
    public HcTaskNodeItemDetailBean(Long productInfoId,String nodeName,String nodeIp,String nodeType,
                                    String nodeVersion, Long itemId, String itemNameEn, String itemNameCh,
                                    String itemResult, String itemRemarkEn, String itemRemarkCh,String nodeId){
        this.nodeId = nodeId;
        this.productInfoId = productInfoId;
        this.nodeName = nodeName;
        this.nodeIp = nodeIp;
        this.nodeType = nodeType;
        this.nodeVersion = nodeVersion;
        this.itemId = itemId;
        this.itemNameEn = itemNameEn;
        this.itemNameCh = itemNameCh;
        this.itemResult = itemResult;
        // Compresses the remarks the same way as the fullest constructor, so getItemRemarkEn/Ch
        // behave alike whichever constructor built the object.
        this.itemRemarkEn = CommonUtil.compress(itemRemarkEn);
        this.itemRemarkCh = CommonUtil.compress(itemRemarkCh);
    }

    /**
     * Adds errorCode, passed just before nodeId, to the minimal constructor's fields. Nothing else
     * beyond the basics is set.
     */
    public HcTaskNodeItemDetailBean(Long productInfoId,String nodeName,String nodeIp,String nodeType,
                                    String nodeVersion, Long itemId, String itemNameEn, String itemNameCh,
                                    String itemResult, String itemRemarkEn, String itemRemarkCh,String errorCode,String nodeId){
        this.nodeId = nodeId;
        this.productInfoId = productInfoId;
        this.nodeName = nodeName;
        this.nodeIp = nodeIp;
        this.nodeType = nodeType;
        this.nodeVersion = nodeVersion;
        this.itemId = itemId;
        this.itemNameEn = itemNameEn;
        this.itemNameCh = itemNameCh;
        this.itemResult = itemResult;
        this.itemRemarkEn = CommonUtil.compress(itemRemarkEn);
        this.itemRemarkCh = CommonUtil.compress(itemRemarkCh);
        this.errorCode = errorCode;
    }

    public Long getProductInfoId() {
        return productInfoId;
    }

    public void setProductInfoId(Long productInfoId) {
        this.productInfoId = productInfoId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getNodeVersion() {
        return nodeVersion;
    }

    public void setNodeVersion(String nodeVersion) {
        this.nodeVersion = nodeVersion;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getItemNameEn() {
        return itemNameEn;
    }

    public void setItemNameEn(String itemNameEn) {
        this.itemNameEn = itemNameEn;
    }

    public String getItemNameCh() {
        return itemNameCh;
    }

    public void setItemNameCh(String itemNameCh) {
        this.itemNameCh = itemNameCh;
    }

    public String getItemResult() {
        return itemResult;
    }

    public void setItemResult(String itemResult) {
        this.itemResult = itemResult;
    }

    /**
     * Returns text, not the stored bytes. The compressed field goes through CommonUtil.uncompress
     * on every call, so repeated calls repeat that work.
     */
    public String getItemRemarkEn() {
        return CommonUtil.uncompress(itemRemarkEn);
    }

    /**
     * The array is stored as is and only uncompressed when read, so it must already be in the
     * compressed form getItemRemarkEn expects. To set plain text, use a constructor.
     */
    public void setItemRemarkEn(byte[] itemRemarkEn) {
        this.itemRemarkEn = itemRemarkEn;
    }

    public String getItemRemarkCh() {
        return CommonUtil.uncompress(itemRemarkCh);
    }

    /**
     * Same rule as setItemRemarkEn: pass bytes already compressed the way getItemRemarkCh expects,
     * because they are stored without conversion.
     */
    public void setItemRemarkCh(byte[] itemRemarkCh) {
        this.itemRemarkCh = itemRemarkCh;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getItemStandard() {
        return itemStandard;
    }

    public void setItemStandard(String itemStandard) {
        this.itemStandard = itemStandard;
    }

    public String getItemLever() {
        return itemLever;
    }

    public void setItemLever(String itemLever) {
        this.itemLever = itemLever;
    }

    public String getItemRectificationCh() {
        return itemRectificationCh;
    }

    public void setItemRectificationCh(String itemRectificationCh) {
        this.itemRectificationCh = itemRectificationCh;
    }

    public String getItemRectificationEn() {
        return itemRectificationEn;
    }

    public void setItemRectificationEn(String itemRectificationEn) {
        this.itemRectificationEn = itemRectificationEn;
    }

    public String getItemNotRecttifyCh() {
        return itemNotRecttifyCh;
    }

    public void setItemNotRecttifyCh(String itemNotRecttifyCh) {
        this.itemNotRecttifyCh = itemNotRecttifyCh;
    }

    public String getItemNotRecttifyEn() {
        return itemNotRecttifyEn;
    }

    public void setItemNotRecttifyEn(String itemNotRecttifyEn) {
        this.itemNotRecttifyEn = itemNotRecttifyEn;
    }

    public String getItemCourse() {
        return itemCourse;
    }

    public void setItemCourse(String itemCourse) {
        this.itemCourse = itemCourse;
    }

    public String getItemSuggestCh() {
        return itemSuggestCh;
    }

    public void setItemSuggestCh(String itemSuggestCh) {
        this.itemSuggestCh = itemSuggestCh;
    }

    public String getItemSuggestEn() {
        return itemSuggestEn;
    }

    public void setItemSuggestEn(String itemSuggestEn) {
        this.itemSuggestEn = itemSuggestEn;
    }

    public Long getUseTime() {
        return useTime;
    }

    public void setUseTime(Long useTime) {
        this.useTime = useTime;
    }

    public String getPassing() {
        return passing;
    }

    public void setPassing(String passing) {
        this.passing = passing;
    }

    /**
     * itemSuggest, itemRectification and itemNotRecttify are single fields next to the Ch/En
     * pairs. No constructor sets them, and nothing here derives them from the pairs.
     */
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

    public String getItemNotRecttify() {
        return itemNotRecttify;
    }

    public void setItemNotRecttify(String itemNotRecttify) {
        this.itemNotRecttify = itemNotRecttify;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public Long getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(Long taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public String getScriptType() {
        return scriptType;
    }

    public void setScriptType(String scriptType) {
        this.scriptType = scriptType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * isAffect is a String, not a boolean, so its getter keeps the get prefix, unlike
     * isSupportInterrupt.
     */
    public String getIsAffect() {
        return isAffect;
    }

    public Long getTotal() {
        return total;
    }

    public void setIsAffect(String isAffect) {
        this.isAffect = isAffect;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public boolean isSupportInterrupt() {
        return isSupportInterrupt;
    }

    public void setSupportInterrupt(boolean isSupportInterrupt) {
        this.isSupportInterrupt = isSupportInterrupt;
    }
}
