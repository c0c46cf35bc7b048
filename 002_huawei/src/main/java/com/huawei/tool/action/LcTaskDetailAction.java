/*
 * Builds the rows of a log-collection task's detail tree and writes them to the HTTP response as
 * an array. loadLcTaskNodeItemDetailData reads taskId from the request JSON, loads the node item
 * models for that task and passes each one to generateTreeItemList. generateTreeItemList splits
 * the model's collect-item string and picks a branch by field count and node type. Each branch
 * rewrites the same model in place: its result text, item id list, item name list and node type
 * label become HTML fragments with "<br>" separators, red font for failures and free-text details
 * escaped by escapeHtml4. Each model is added to the output list once.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.ResourceBundleUtil;
import com.huawei.tool.common.ResultCode;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.store.LcTaskNodeItemDetailModel;
import com.huawei.tool.entities.logcollect.LcItem;
import com.huawei.tool.service.LcItemService;
import com.huawei.tool.service.impl.LcTaskDetailServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LcTaskDetailAction {
    private static final Logger LOGGER = LoggerFactory.getLogger(LcTaskDetailAction.class);

    /**
     * Field count of a collect-item string in its three-part semicolon form. Position 0 holds
     * comma-separated item ids and position 1 holds comma-separated services.
     */
    private static final int LOG_DETAIL_LENGTH_FSP = 3;

    /**
     * Field count when the collect-item string has no semicolon and is just a comma-separated item
     * id list.
     */
    private static final int LOG_DETAIL_LENGTH_OTHER = 1;

    private static final int LOG_DETAIL_ITEMID_POS = 0;

    private static final int LOG_DETAIL_SERVICE_POS = 1;

    private static final int LOG_DETAIL_LOGLEVEL_POS = 2;

    /**
     * Comma field positions inside one ";"-separated record of a result detail for product id 6:
     * item id at 0, Chinese text at 2, English text at 3.
     */
    private static final int MO_DETAIL_ITEMID_INDEX = 0;

    private static final int MO_DETAIL_CH_DESC_INDEX = 2;

    private static final int MO_DETAIL_EN_DESC_INDEX = 3;

    private static final int MO_FAIL_DETAIL_INDEX = 1;

    /**
     * 用于加载详细页面任务树控件出来的数据
     * @return 始终返回null，数据直接写入响应
     * @throws Exception 异常
     */
    public String loadLcTaskNodeItemDetailData() throws Exception {
        // 设置用户操作时间
        UserActionTimerTask.setUserAction();

        // 获取点击细节布局初始换传递过来的值
        LcTaskDetailServiceImpl lcTaskDetailService = (LcTaskDetailServiceImpl) SpringHelper
                .getBean("lcTaskDetailService");
        // The encoding is set before CommonOp.getJsonFromReq runs, because under the servlet API
        // it only affects request reads made after it is set.
        final HttpServletRequest req = ServletActionContext.getRequest();
        req.setCharacterEncoding("utf-8");

        final JSONObject json = CommonOp.getJsonFromReq();
        String taskId = json.getString("taskId");
        // A taskId that does not parse as a long is logged and the method returns with nothing
        // written to the response.
        if (!CommonOp.tryParseLong(taskId)) {
            LOGGER.error("parse taskId to long type error.");
            return null;
        }
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("taskId", Long.valueOf(taskId));
        List<LcTaskNodeItemDetailModel> lcTaskNodeItemDetailModelList = lcTaskDetailService
                .selectLcTaskNodeItemDetailModelByTaskId(paramMap);
        // 输出数据
        try {
            // Output happens only for a non-empty taskId. An empty model list still writes an
            // empty array.
            if (taskId != null && !taskId.equals("")) {
                List<LcTaskNodeItemDetailModel> treeItemList = new ArrayList<LcTaskNodeItemDetailModel>();
                // 获取语言环境(中文或者英文)
                Locale locale = I18NLocales.getInstance().getCurrent();
                ResourceBundle bundle = CommonOp.getResourceBundle("message"); // 配置文件

                Iterator<LcTaskNodeItemDetailModel> iter = lcTaskNodeItemDetailModelList.iterator();
                // 国际化
                boolean isChinese = locale.getLanguage().indexOf("zh") > -1;
                // Each call to generateTreeItemList consumes exactly one element through
                // iter.next(), so the loop advances one model per pass whatever the call returns.
                while (iter.hasNext()) {
                    // 构造节点信息
                    if (generateTreeItemList(treeItemList, bundle, iter, isChinese)) {
                        continue;
                    }
                }

                HttpResponse.outPutPrintArray(treeItemList);
            }
        } catch (Exception e) {
            // Any exception while building the rows is logged by message only and nothing is
            // written. The method still returns null.
            LOGGER.error(e.getMessage());
        }
        return null;
    }

    /**
     * Turns the next model into a display row and returns true when a fallback or the workspace
     * branch has already finished the row. Otherwise generateOtherTreeList finishes it and false
     * is returned.
     */
    private boolean generateTreeItemList(List<LcTaskNodeItemDetailModel> treeItemList, ResourceBundle bundle, Iterator<LcTaskNodeItemDetailModel> iter, boolean isChinese) {
        LcTaskNodeItemDetailModel lcItemDetailModel = iter.next();
        String logDetail = lcItemDetailModel.getCollectItemId();
        if (StringUtils.isNotBlank(logDetail)) {
            // A limit of -1 keeps trailing empty fields, so "10,11;;" gives three fields ("10,11",
            // "", "") and takes the three-field branch instead of falling back.
            String[] logDetailArray = logDetail.split(";", -1);
            String allItems = "";
            String[] items = null;
            // In the three-field form, item ids win over services. For example ";svcA,svcB;" has
            // an empty first field, so items becomes [svcA, svcB]. If both fields are empty, the
            // row falls back to updateLcItemDetailModel with empty item columns.
            if (logDetailArray.length == LOG_DETAIL_LENGTH_FSP) {
                String itemId = logDetailArray[LOG_DETAIL_ITEMID_POS];
                String service = logDetailArray[LOG_DETAIL_SERVICE_POS];
                // 设置选中的日志条目
                if (itemId != null && !itemId.isEmpty()) {
                    allItems = itemId;
                    items = itemId.split(",");
                } else if (service != null && !service.isEmpty()) {
                    allItems = service;
                    items = service.split(",");
                } else {
                    updateLcItemDetailModel(lcItemDetailModel, bundle);
                    treeItemList.add(lcItemDetailModel);
                    LOGGER.warn("no item info");
                    return true;
                }
            } else if (logDetailArray.length == LOG_DETAIL_LENGTH_OTHER) {
                allItems = logDetailArray[LOG_DETAIL_ITEMID_POS];
                items = logDetailArray[LOG_DETAIL_ITEMID_POS].split(",");
            } else {
                updateLcItemDetailModel(lcItemDetailModel, bundle);
                treeItemList.add(lcItemDetailModel);
                LOGGER.warn("no item info");
                return true;
            }

            // 节点名称
            String nodeType = lcItemDetailModel.getNodeType();
            // For nodes of this type with a non-empty IP, the name becomes "name(ip)". The match
            // is tested on the raw type before generateOtherTreeList replaces it with its display
            // string.
            if (nodeType.equalsIgnoreCase("FusionSphereOpenStack")
                            && lcItemDetailModel.getNodeIp() != null
                            && !lcItemDetailModel.getNodeIp().isEmpty()) {
                lcItemDetailModel.setNodename(lcItemDetailModel.getNodename() + "("
                                + lcItemDetailModel.getNodeIp() + ")");
            }

            // Nodes of the workspace type are finished entirely by generateWorkSpaceTreeList. The
            // generic item loop is skipped for them.
            if (generateWorkSpaceTreeList(treeItemList, lcItemDetailModel, allItems, items, nodeType)) {
                return true;
            }

            generateOtherTreeList(treeItemList, bundle, isChinese, lcItemDetailModel, items);
        } else {
            updateLcItemDetailModel(lcItemDetailModel, bundle);
            treeItemList.add(lcItemDetailModel);
        }
        return false;
    }

    /**
     * Per-model accumulator shared by generateOtherTreeList and its helpers. collectItemIdStr and
     * collectItemName each gain one "<br>"-terminated entry per listed item. itemName holds the
     * current item's display name, set by genItemName before each branch. Some helpers read the
     * isChinese field directly instead of calling its getter.
     */
    private class ItemInfo {
        String collectItemIdStr = "";
        String collectItemName = "";
        String fspServiceResult = "";
        boolean isChinese = false;
        ResourceBundle bundle;
        String[] items;
        String itemName;

        public String getCollectItemIdStr() {
            return collectItemIdStr;
        }

        public String getCollectItemName() {
            return collectItemName;
        }

        public String getFspServiceResult() {
            return fspServiceResult;
        }

        public boolean isChinese()
        {
            return isChinese;
        }

        public ResourceBundle getBundle() {
            return bundle;
        }

        public String[] getItems() {
            return items;
        }

        public String getItemName() {
            return itemName;
        }

        public void setCollectItemIdStr(String collectItemIdStr) {
            this.collectItemIdStr = collectItemIdStr;
        }

        public void setCollectItemName(String collectItemName) {
            this.collectItemName = collectItemName;
        }

        public void setFspServiceResult(String fspServiceResult) {
            this.fspServiceResult = fspServiceResult;
        }

        public void setChinese(boolean isChinese) {
            this.isChinese = isChinese;
        }

        public void setBundle(ResourceBundle bundle) {
            this.bundle = bundle;
        }

        public void setItems(String[] items) {
            this.items = items;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
    };

    /**
     * Walks every item of one model, resolves its display name and appends its id and name through
     * the branch for the node's kind. Then it localizes the overall result, lets a service result
     * override it and stores the accumulated strings back on the model before adding it.
     */
    private void generateOtherTreeList(List<LcTaskNodeItemDetailModel> treeItemList, ResourceBundle bundleLocal, boolean isChineseLocal, LcTaskNodeItemDetailModel lcItemDetailModel, String[] itemsLocal) {
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.setChinese(isChineseLocal);
        itemInfo.setBundle(bundleLocal);
        itemInfo.setItems(itemsLocal);

        String failItems = lcItemDetailModel.getFailItem();
        String nodeType = lcItemDetailModel.getNodeType();
        // The display string replaces the model's node type here, but the branches below test the
        // saved raw nodeType. Moving the lookup later would change which branch matches.
        lcItemDetailModel.setNodeType(CommonUtil.getNodeTypeShowStr(nodeType));
        Boolean isServiceLc = false;
        boolean isDswareR3C30SPC200OrHigher = false;
        // The version flag is threaded through genItemName. Once it becomes true for one item it
        // stays true for the later items of the same model.
        for (int i = 0; i < itemInfo.getItems().length; i++) {
            isDswareR3C30SPC200OrHigher = genItemName(lcItemDetailModel, itemInfo, isDswareR3C30SPC200OrHigher, i);

            if (nodeType.equalsIgnoreCase("FusionSphereOpenStack")) {
                isServiceLc = generateFspResult(lcItemDetailModel, itemInfo, failItems, isServiceLc, i);
            } else if (isDswareR3C30SPC200OrHigher){
                generateDswareResult(itemInfo.getItems(), itemInfo, failItems, i, itemInfo.getItemName());
            } else if (lcItemDetailModel.getProductInfoId() == 6) {
                // If it is Manage One Node, get the fail detail
                generateManageOneResult(lcItemDetailModel, itemInfo, failItems, i, itemInfo.getItemName());
            } else {
                // Default branch: every item is listed with its id and name and no failure detail.
                itemInfo.setCollectItemIdStr(itemInfo.getCollectItemIdStr() + itemInfo.getItems()[i] + "<br>");
                itemInfo.setCollectItemName(itemInfo.getCollectItemName() + itemInfo.getItemName() + "<br>");
            }
        }

        // generateResult localizes the stored result key and may append red detail text.
        generateResult(itemInfo.getBundle(), lcItemDetailModel);

        // A non-blank service result built by genFspServiceResult replaces what generateResult
        // just set.
        if (StringUtils.isNotBlank(itemInfo.getFspServiceResult())) {
            lcItemDetailModel.setResult(itemInfo.getFspServiceResult());
        }

        // The "<br>"-joined lists replace the model's original comma-separated id string.
        lcItemDetailModel.setCollectItemId(itemInfo.getCollectItemIdStr());
        lcItemDetailModel.setCollectItemName(itemInfo.getCollectItemName());
        lcItemDetailModel.setServiceLc(isServiceLc);
        treeItemList.add(lcItemDetailModel);
    }

    /**
     * Resolves the display name of item i and stores it in itemInfo.itemName. For item "12" the
     * base key is "lc12". Nodes whose version supports the first feature use the bundle key as is.
     * Product id 3 uses a database lookup when "DswareRest" is supported, and the bundle key
     * otherwise. All others use the key with the node version appended. The returned flag becomes
     * true only in the database branch.
     */
    private boolean genItemName(LcTaskNodeItemDetailModel lcItemDetailModel, ItemInfo itemInfo, boolean isDswareR3C30SPC200OrHigher, int i) {
        String itemDesc = "lc" + itemInfo.getItems()[i];
        String valueName = "";
        String nodeType = lcItemDetailModel.getNodeType();
        String nodeVersion = lcItemDetailModel.getNodeVersion();
        boolean result = isDswareR3C30SPC200OrHigher;
        if (CommonUtil.isFunctionSupported("AllR003C10", nodeVersion)) {
            valueName = CommonOp.getString(itemInfo.getBundle(), itemDesc);
        } else if (lcItemDetailModel.getProductInfoId() == 3) {
            if (CommonUtil.isFunctionSupported("DswareRest", nodeVersion)) {
                result = true;
                valueName = getFusionStorageItemName(itemInfo, nodeType, nodeVersion, i, valueName);
            } else {
                valueName = CommonOp.getString(itemInfo.getBundle(), itemDesc);
            }
        } else {
            valueName = CommonOp.getString(itemInfo.getBundle(), itemDesc + lcItemDetailModel.getNodeVersion());
        }
        itemInfo.setItemName(valueName);
        return result;
    }

    /**
     * Looks up the item by number under node type id 3, or 10 when the node type is "DSA". It
     * returns the Chinese or English description of the item found, or the passed valueName when
     * none is found. The caller passes an empty string there.
     */
    private String getFusionStorageItemName(ItemInfo itemInfo, String nodeType, String nodeVersion, int i, String valueName) {
        Long nodeTypeId = 3L;
        if (nodeType.equalsIgnoreCase("DSA")) {
            nodeTypeId = 10L;
        }
        LcItemService lcItemService = (LcItemService) SpringHelper.getBean("lcItemService");
        LcItem lcItem = lcItemService.getItembyItemNo(itemInfo.getItems()[i], nodeTypeId, nodeVersion);
        String result = valueName;
        if (lcItem != null) {
            if (itemInfo.isChinese) {
                result = lcItem.getItemDescriptionChinese();
            } else {
                result = lcItem.getItemDescriptionEnglish();
            }
        }
        return result;
    }

    /**
     * With null failItems the item is not listed at all and the flag is returned unchanged.
     * Otherwise the item is listed, with its detail if it failed.
     */
    private Boolean generateFspResult(LcTaskNodeItemDetailModel lcItemDetailModel, ItemInfo itemInfo, String failItems, Boolean isServiceLc, int i) {
        Boolean result = isServiceLc;
        if (failItems != null) {
            boolean isfail = isItemFail(itemInfo.getItems()[i], failItems);

            if (isfail) {
                genFspFailDetail(itemInfo, failItems, i);
            } else {
                // 成功的 不需要显示详情
                itemInfo.setCollectItemIdStr(itemInfo.getCollectItemIdStr() + itemInfo.getItems()[i] + "<br>");
                itemInfo.setCollectItemName(itemInfo.getCollectItemName() + itemInfo.getItemName() + "<br>");
            }

            // An item id with any non-digit character marks the model as a service collection.
            // "abc" sets the flag, but "12" and the empty string do not, since the pattern allows
            // zero digits.
            if (!Pattern.matches("^[0-9]*$", itemInfo.getItems()[i])) {
                result = true;
                genFspServiceResult(lcItemDetailModel, itemInfo, failItems);
            }
        }
        return result;
    }

    /**
     * Builds the service result once per model: after the first run the value ends with "<br>", so
     * the isBlank guard skips later calls even when the stored result was blank.
     */
    private void genFspServiceResult(LcTaskNodeItemDetailModel lcItemDetailModel, ItemInfo itemInfo, String failItems) {
        if (StringUtils.isBlank(itemInfo.getFspServiceResult())) {
            itemInfo.setFspServiceResult(lcItemDetailModel.getResult());
            if (StringUtils.isNotBlank(itemInfo.getFspServiceResult())) {
                itemInfo.setFspServiceResult(CommonOp.getString(itemInfo.getBundle(), itemInfo.getFspServiceResult()));
                lcItemDetailModel.setResult(itemInfo.getFspServiceResult());
            }

            itemInfo.setFspServiceResult(itemInfo.getFspServiceResult() + "<br>");
            // Each "id|detail" entry in failItems adds a red line with the item's localized name,
            // keyed as "lc" + id + node version, and the escaped detail. Entries without "|" add
            // nothing here.
            String[] failItemArray = failItems.split(",");
            String failDetail = lcItemDetailModel.getResultDetail();
            for (int j = 0; j < failItemArray.length; j++) {
                if (failItemArray[j].contains("|")) {
                    // A limit of -1 makes "12|" yield an empty detail at index 1 instead of an
                    // array too short to index.
                    String detail = failItemArray[j].split("\\|", -1)[1];
                    String id = failItemArray[j].split("\\|")[0]; // FusionSphere OpenStack item id
                    String item = CommonOp.getString(itemInfo.getBundle(), "lc" + id + lcItemDetailModel.getNodeVersion());
                    itemInfo.setFspServiceResult(itemInfo.getFspServiceResult() + "<font color=\"#FF0000\">" + item + "(" + StringEscapeUtils.escapeHtml4(detail) + ")<br></font>");
                }
            }

            // The stored result detail is appended in red unless it is "lc_success" or "logfail",
            // compared ignoring case.
            if (failDetail != null && !failDetail.equalsIgnoreCase("lc_success") && !failDetail.equalsIgnoreCase("logfail")) {
                itemInfo.setFspServiceResult(itemInfo.getFspServiceResult() + "<font color=\"#FF0000\">(" + StringEscapeUtils.escapeHtml4(failDetail) + ")<br></font>");
            }
        }
    }

    /**
     * Finds the first "id|detail" entry whose id equals item i and whose detail is non-empty. With
     * failItems "12|timeout,13", item 12 is named "Name(timeout)", while item 13 has no detail and
     * gets its plain name.
     */
    private void genFspFailDetail(ItemInfo itemInfo, String failItems, int i) {
        String failDetail = "";
        String[] failItemArray = failItems.split(",");
        for (int j = 0; j < failItemArray.length; j++) {
            if (failItemArray[j].contains("|")) {
                String detail = failItemArray[j].split("\\|", -1)[1];
                if (!"".equals(detail) && (failItemArray[j].split("\\|")[0]).equals(itemInfo.getItems()[i])) {
                    failDetail = detail;
                    break;
                }
            }
        }
        itemInfo.setCollectItemIdStr(itemInfo.getCollectItemIdStr() + itemInfo.getItems()[i] + "<br>");
        if (failDetail.isEmpty() || failDetail.equals("")) {
            itemInfo.setCollectItemName(itemInfo.getCollectItemName() + itemInfo.getItemName() + "<br>");
        } else {
            itemInfo.setCollectItemName(itemInfo.getCollectItemName() + itemInfo.getItemName() + "(" + StringEscapeUtils.escapeHtml4(failDetail) + ")<br>");
        }
    }

    /**
     * A result detail starting with "errorResultDesc:" is not treated as per-item detail here.
     * generateResult shows it instead. Only a failed item with per-item detail goes to
     * genMoFailDetail. Every other case appends the id and name plainly.
     */
    private void generateManageOneResult(LcTaskNodeItemDetailModel lcItemDetailModel, ItemInfo itemInfo, String failItems, int i, String value) {
        if (failItems != null) {
            boolean isfail = isItemFail(itemInfo.getItems()[i], failItems);
            boolean hasResultDetail = lcItemDetailModel.getResultDetail() != null && !lcItemDetailModel.getResultDetail().isEmpty()
                    && !lcItemDetailModel.getResultDetail().startsWith("errorResultDesc:");
            if (isfail && hasResultDetail) {
                genMoFailDetail(lcItemDetailModel, itemInfo, i, value);
            } else if (isfail && !hasResultDetail) {
                itemInfo.setCollectItemIdStr(itemInfo.getCollectItemIdStr() + itemInfo.getItems()[i] + "<br>");
                itemInfo.setCollectItemName(itemInfo.getCollectItemName() + value + "<br>");
            } else {
                itemInfo.setCollectItemIdStr(itemInfo.getCollectItemIdStr() + itemInfo.getItems()[i] + "<br>");
                itemInfo.setCollectItemName(itemInfo.getCollectItemName() + value + "<br>");
            }
        } else {
            itemInfo.setCollectItemIdStr(itemInfo.getCollectItemIdStr() + itemInfo.getItems()[i] + "<br>");
            itemInfo.setCollectItemName(itemInfo.getCollectItemName() + value + "<br>");
        }
    }

    /**
     * Scans every ";" record of the result detail with no early exit, so the last record whose id
     * matches item i supplies the text. The localized detail is attached to the id column, not the
     * name column. For example the record "12,a,b,c" gives "12(b)" in Chinese and "12(c)"
     * otherwise.
     */
    private void genMoFailDetail(LcTaskNodeItemDetailModel lcItemDetailModel, ItemInfo itemInfo, int i, String value) {
        List<String> moResultDetailList = Arrays.asList(lcItemDetailModel.getResultDetail().split(";"));
        String detailCH = "";
        String detailEN = "";
        for (String resultDetail : moResultDetailList) {
            String id = resultDetail.split(",")[MO_DETAIL_ITEMID_INDEX];
            if (id.equals(itemInfo.getItems()[i])) {
                detailCH = resultDetail.split(",")[MO_DETAIL_CH_DESC_INDEX];
                detailEN = resultDetail.split(",")[MO_DETAIL_EN_DESC_INDEX];
            }
        }

        if (itemInfo.isChinese) {
            itemInfo.setCollectItemIdStr(itemInfo.getCollectItemIdStr() + itemInfo.getItems()[i] + "(" + StringEscapeUtils.escapeHtml4(detailCH) + ")<br>");
            itemInfo.setCollectItemName(itemInfo.getCollectItemName() + value + "<br>");
        } else {
            itemInfo.setCollectItemIdStr(itemInfo.getCollectItemIdStr() + itemInfo.getItems()[i] + "(" + StringEscapeUtils.escapeHtml4(detailEN) + ")<br>");
            itemInfo.setCollectItemName(itemInfo.getCollectItemName() + value + "<br>");
        }
    }

    /**
     * When failItems is non-empty, only failed items are listed. With failItems "12|err" and items
     * 12 and 13, only 12 appears. When failItems is null or empty, every item is listed.
     */
    private void generateDswareResult(String[] items, ItemInfo itemInfo, String failItems, int i, String value) {
        if (failItems != null && !failItems.isEmpty()) {
            boolean isfail = isItemFail(items[i], failItems);
            if (isfail) {
                itemInfo.setCollectItemIdStr(itemInfo.getCollectItemIdStr() + items[i] + "<br>");
                itemInfo.setCollectItemName(itemInfo.getCollectItemName() + value + "<br>");
            }
        } else {
            itemInfo.setCollectItemIdStr(itemInfo.getCollectItemIdStr() + items[i] + "<br>");
            itemInfo.setCollectItemName(itemInfo.getCollectItemName() + value + "<br>");
        }
    }

    /**
     * A null or empty result is left untouched. Otherwise the result key is localized and a
     * non-empty detail is appended in red, except when the raw result is "lc_success", the detail
     * is "logfail" or the product id is 6.
     */
    private void generateResult(ResourceBundle bundle, LcTaskNodeItemDetailModel lcItemDetailModel) {
        String logCollectionResult;
        logCollectionResult = lcItemDetailModel.getResult();
        if (null != logCollectionResult && !logCollectionResult.equals("")) {
            String failDetail = lcItemDetailModel.getResultDetail();
            logCollectionResult = CommonOp.getString(bundle, logCollectionResult);
            if (failDetail != null && !failDetail.isEmpty()) {
                if(!lcItemDetailModel.getResult().equalsIgnoreCase("lc_success") &&  !failDetail.equalsIgnoreCase("logfail") && lcItemDetailModel.getProductInfoId() != 6){
                    logCollectionResult += ("<font color=\"#FF0000\">(" + StringEscapeUtils.escapeHtml4(failDetail) + ")<br></font>");
                }

                // For product id 6 the text between the first and second colon is shown, so
                // "errorResultDesc:disk full" appends "(disk full)".
                if (lcItemDetailModel.getProductInfoId() == 6 && failDetail.startsWith("errorResultDesc:")) {
                    String manageOneFailDesc = failDetail.split(":", -1)[1];
                    logCollectionResult += ("<font color=\"#FF0000\">(" + StringEscapeUtils.escapeHtml4(manageOneFailDesc) + ")<br></font>");
                }
            }
            lcItemDetailModel.setResult(logCollectionResult);
        }
    }

    /**
     * Handles the workspace node type alone: it lists only the first item, with its name from a
     * separate resource source, and adds the model. It returns true so the caller skips the
     * generic loop.
     */
    private boolean generateWorkSpaceTreeList(List<LcTaskNodeItemDetailModel> treeItemList, LcTaskNodeItemDetailModel lcItemDetailModel, String allItems, String[] items, String nodeType) {
        String logCollectionResult;
        String value;
        if (nodeType.equalsIgnoreCase("Workspace")) {
            value = "";
            if (!allItems.isEmpty()) {
                value = ResourceBundleUtil.getFaResourceMessage("lc" + items[0]);
            }

            lcItemDetailModel.setCollectItemId(items[0] + "<br>");
            lcItemDetailModel.setCollectItemName(value + "<br>");

            logCollectionResult = lcItemDetailModel.getResult();
            // Only the raw result "0" counts as success here. Any other value shows the
            // collection-fail message with the raw result, looked up as a key, in parentheses.
            if (null != logCollectionResult && logCollectionResult.equals("0")) {
                logCollectionResult = ResourceBundleUtil.getFaResourceMessage("logCollection_success");
                lcItemDetailModel.setResult(logCollectionResult);
            } else {
                logCollectionResult = "" + ResourceBundleUtil.getFaResourceMessage(String.valueOf(ResultCode.LC_COLLECTION_FAIL.getCode())) + "(" + ResourceBundleUtil.getFaResourceMessage(logCollectionResult) + ")";
                lcItemDetailModel.setResult(logCollectionResult);
            }
            treeItemList.add(lcItemDetailModel);
            return true;
        }
        return false;
    }

    /**
     * Fallback row for models whose items cannot be parsed. The item id and name columns are
     * emptied and the node type becomes its display string. The result is localized: red with the
     * escaped detail when a detail exists, red alone when the result is not in the success list,
     * plain otherwise.
     */
    private LcTaskNodeItemDetailModel updateLcItemDetailModel(LcTaskNodeItemDetailModel lcItemDetailModel, ResourceBundle bundle) {
        String logCollectionResult;
        String nodeType = lcItemDetailModel.getNodeType();
        String collectItemIdStr = "";
        String collectItemName = "";
        String failDetail = lcItemDetailModel.getResultDetail();
        logCollectionResult = lcItemDetailModel.getResult();
        if (failDetail != null && !failDetail.isEmpty()) {
            logCollectionResult = "<font color=\"#FF0000\">" + CommonOp.getString(bundle, logCollectionResult) + "(" + StringEscapeUtils.escapeHtml4(failDetail) + ")</font>";
        } else {
            if (!Constant.LOG_COLLECT_SUCCESS_LIST.contains(logCollectionResult)) {
                logCollectionResult = "<font color=\"#FF0000\">" + CommonOp.getString(bundle, logCollectionResult) + "</font>";
            } else {
                logCollectionResult = CommonOp.getString(bundle, logCollectionResult);
            }
        }
        lcItemDetailModel.setResult(logCollectionResult);
        lcItemDetailModel.setCollectItemId(collectItemIdStr);
        lcItemDetailModel.setCollectItemName(collectItemName);
        lcItemDetailModel.setNodeType(CommonUtil.getNodeTypeShowStr(nodeType));
        return lcItemDetailModel;
    }

    /**
     * Returns true when itemId matches the id part of any comma entry in itemall, whether the
     * entry is bare "id" or "id|detail". With "12|err,13", items 12 and 13 are failed but 1 is
     * not, since matching is exact. A null argument on either side counts as failed.
     */
    private boolean isItemFail(String itemId, String itemall) {
        if (itemId == null || itemall == null) {
            return true;
        }

        String[] items = itemall.split(",");
        boolean isfail = false;
        for (String item : items) {
            if (item.contains("|")) {
                String[] itemname = item.split("\\|");
                if (itemId.equals(itemname[0])) {
                    isfail = true;
                    break;
                }
            } else {
                if (itemId.equals(item)) {
                    isfail = true;
                    break;
                }
            }
        }

        if (isfail) {
            return true;
        }

        return false;
    }
}
