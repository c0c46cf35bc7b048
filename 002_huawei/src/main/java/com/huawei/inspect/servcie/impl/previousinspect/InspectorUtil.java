/*
 * Turns one node's raw health-check result into a stored task-detail row and one stored
 * initial-result row per check item, with Chinese and English display text for each item.
 * saveInitialData looks up the node and creates or resets its task detail. saveDate4List then
 * builds the per-item results through getHcInitialResults, writes the recounted totals back, and
 * inserts new rows or batch-updates existing ones, matched by task detail id and item number. On
 * the way, usage items are checked against a configured threshold after their output is laid out
 * as an HTML table padded with &nbsp;. Item descriptions are translated through resource bundles,
 * configured error lists, database error infos, a zh_ch.cfg file or alarm JSON. The class has no
 * fields, and services are fetched by bean name from ContextUtils at each use.
 */
package com.huawei.inspect.servcie.impl.previousinspect;

import com.alibaba.fastjson.JSONArray;
import com.huawei.inspect.servcie.impl.InspectEngineUtil;
import com.huawei.inspect.utils.StrUtils;
import com.huawei.tool.bean.HcResult;
import com.huawei.tool.bean.ResultBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.ResourceBundleUtil;
import com.huawei.tool.common.rest.meta.pojo.HealthCheckItemEnum;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.healthcheck.ErrorInfo;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.ThresholdService;
import com.huawei.tool.service.impl.HcItemServiceImpl;
import com.huawei.tool.service.impl.HcSonTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and no fields, so every piece of state passes through parameters or through
 * the entity objects being filled.
 */
@Slf4j
public class InspectorUtil {
    /**
     * saveInitialData：解析任务原始数据后入库
     *
     * @param hcResult  原始数据对象
     * @param nodeId    nodeId
     * @param hcSonTask 子任务
     * @param itemNum   item项总数
     * @param errorCode 错误码
     */
    public static void saveInitialData(HcResult hcResult, Long nodeId, HcSonTask hcSonTask, long itemNum,
            String errorCode) {
        // Any exception from the lookups or the persistence below is logged and swallowed, so a
        // failure leaves the task detail in whatever state was reached and is not reported to the
        // caller.
        try {
            HcNodeService hcNodeService = (HcNodeService) ContextUtils.getBean("hcNodeService");
            HcNodeInfo hcNodeInfo = hcNodeService.queryHcNodeInfoByNodeId(nodeId);
            // The node is queried before hcResult is checked; when either is missing, nothing is
            // written.
            if (hcNodeInfo == null || hcResult == null) {
                log.error("nodeId:{} not found in hc_node_info or hcResult is null.", nodeId);
                return;
            }
            // hcSonTask must not be null: the task id comes from it here, and its license,
            // node-type, source-item and item-DAO fields are read later.
            Long taskId = hcSonTask.getTaskId();
            HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");
            // The detail row is keyed by task, node, task type 0 and the node's product info id;
            // the same key is used to re-read the row after an insert below.
            HcTaskDetail hcTaskDetail = hcTaskDetailService.getHcTaskDetail(taskId, nodeId, 0,
                    hcNodeInfo.getProductInfoId());
            // An existing row is reset so that all itemNum items count as checked and not
            // obtained, with the other counters at zero. For example, itemNum 12 gives check 12,
            // noget 12, success 0. getHcInitialResults overwrites these counts later, but only
            // when results exist.
            if (hcTaskDetail != null) {
                hcTaskDetail.setFailItemNum("0");
                hcTaskDetail.setNogetItemNum(String.valueOf(itemNum));
                hcTaskDetail.setSuccessItemNum("0");
                hcTaskDetail.setWarnItemNum("0");
                hcTaskDetail.setCheckItemNum(String.valueOf(itemNum));
                hcTaskDetail.setQueryItemNum("0");
                hcTaskDetail.setStatus(hcResult.getStatus());
                hcTaskDetail.setErrorCode(errorCode);
                hcTaskDetailService.update(hcTaskDetail);
            } else {
                // A new row also gets the current time as end time and task type 0, which is the
                // type that the lookup above and below uses.
                hcTaskDetail = new HcTaskDetail();
                hcTaskDetail.setTaskId(taskId);
                hcTaskDetail.setNodeId(nodeId);
                hcTaskDetail.setFailItemNum("0");
                hcTaskDetail.setNogetItemNum(String.valueOf(itemNum));
                hcTaskDetail.setSuccessItemNum("0");
                hcTaskDetail.setWarnItemNum("0");
                hcTaskDetail.setCheckItemNum(String.valueOf(itemNum));
                hcTaskDetail.setQueryItemNum("0");
                hcTaskDetail.setErrorCode(errorCode);
                hcTaskDetail.setStatus(hcResult.getStatus());
                hcTaskDetail.setEndTime(System.currentTimeMillis());
                hcTaskDetail.setTaskType(0);
                hcTaskDetailService.add(hcTaskDetail);
                // The object built above never had a task detail id set, so the row is read back;
                // each initial result later copies getTaskDetailId from it.
                hcTaskDetail = hcTaskDetailService.getHcTaskDetail(taskId, nodeId, 0, hcNodeInfo.getProductInfoId());
                if (hcTaskDetail == null) {
                    log.error("(taskId, nodeId)= ({},{}) not found in hc_task_detail.", taskId, nodeId);
                    return;
                }
            }
            saveDate4List(hcResult, errorCode, hcNodeInfo, hcTaskDetail, hcSonTask);
        } catch (Exception e) {
            log.error("saveInitalData error", e);
        }
    }

    /**
     * Persists the per-item results. It first may append synthetic query items for physical nodes,
     * then builds the results, which also sets counters and status on hcTaskDetail. It stores that
     * detail together with errorCode, and finally inserts unseen items or collects existing ones
     * for one batch update.
     */
    private static void saveDate4List(HcResult hcResult, String errorCode, HcNodeInfo hcNodeInfo,
            HcTaskDetail hcTaskDetail, HcSonTask hcSonTask) {
        List<ResultBean> list = hcResult.getResultBeanList();
        // Called before the empty check because it appends to list and tolerates a null list; with
        // isVm 0, an empty list can gain entries here and so still be processed.
        saveNotVmInitialResult(list, hcSonTask);
        // With no results, the detail keeps the reset counters that saveInitialData wrote.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        List<HcInitialResult> initalResultList = getHcInitialResults(hcResult, hcNodeInfo, hcTaskDetail, hcSonTask,
                list);
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");
        // This update stores the error code together with the counters and status that
        // getHcInitialResults just set on the same object.
        hcTaskDetail.setErrorCode(errorCode);
        hcTaskDetailService.update(hcTaskDetail);
        HcInitialResultService initialService = (HcInitialResultService) ContextUtils.getBean("hcInitialResultService");
        List<HcInitialResult> hcInitialResultListForUpdate = new ArrayList<>();
        // Rows are matched by task detail id and item number. Unseen items are inserted one at a
        // time, while existing ones go to InspectEngineUtil, which decides what joins the
        // batch-update list.
        for (HcInitialResult initialResult : initalResultList) {
            HcInitialResult result = initialService.queryByTaskDetailIdAndItemNo(initialResult.getTaskDetailId(),
                    initialResult.getItemNo());
            if (result == null) {
                initialService.add(initialResult);
                continue;
            }
            InspectEngineUtil.collectInitialResultForUpdate(hcInitialResultListForUpdate, initialResult, result);
        }
        initialService.batchUpdate(hcInitialResultListForUpdate);
    }

    /**
     * Builds one result per bean in list order and tallies the final result strings. Any string
     * other than normal, abnormal, query or warning, such as noget, counts as not obtained.
     * Example: 10 beans with 6 normal, 1 abnormal, 1 warning and 2 noget give success 6, fail 1,
     * warn 1, query 0 and noget 10-6-1-0-1 = 2.
     */
    private static List<HcInitialResult> getHcInitialResults(HcResult hcResult, HcNodeInfo hcNodeInfo,
            HcTaskDetail hcTaskDetail, HcSonTask hcSonTask, List<ResultBean> list) {
        // bWarning becomes true once any threshold item exceeds its limit and then forces the
        // detail status to abnormal instead of hcResult's status.
        boolean bWarning = false;
        long okItem = 0;
        long failItem = 0;
        long queryItem = 0;
        long warnItem = 0;
        List<HcInitialResult> initialResults = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HcInitialResult hcInitialResult = new HcInitialResult();
            // desc is the bean output with line breaks turned into <br>, or empty when the bean
            // had no output; the threshold check scans it for percentages.
            String desc = getDesc4GetHcInitialResults(hcNodeInfo, hcTaskDetail, list, i, hcInitialResult);
            bWarning = processNoException(hcNodeInfo, list, bWarning, i, hcInitialResult, desc);
            // 2001 检查项的内容取自子任务中的VRM license信息
            if (hcInitialResult.getItemNo() != null && hcInitialResult.getItemNo().toString()
                    .equalsIgnoreCase("2001")) {
                hcInitialResult.setContentChineseStr(hcSonTask.getChVRMLicenseInfo());
                hcInitialResult.setContentEnglishStr(hcSonTask.getEnVRMLicenseInfo());
            } else if (list.get(i).getOutput() != null) {
                descDataParse(hcInitialResult, hcSonTask);
            }
            // Read after processNoException and descDataParse, since both may have rewritten the
            // result to normal or warning.
            String rst = hcInitialResult.getResult();
            if (rst.equals("normal")) {
                okItem++;
            } else if (rst.equals("abnormal")) {
                failItem++;
            } else if (rst.equals("query")) {
                queryItem++;
            } else if (rst.equals("warning")) {
                warnItem++;
            }
            initialResults.add(hcInitialResult);
        }
        long noGetItem = list.size() - okItem - failItem - queryItem - warnItem;
        hcTaskDetail.setFailItemNum(String.valueOf(failItem));
        hcTaskDetail.setNogetItemNum(String.valueOf(noGetItem));
        hcTaskDetail.setSuccessItemNum(String.valueOf(okItem));
        hcTaskDetail.setWarnItemNum(String.valueOf(warnItem));
        hcTaskDetail.setQueryItemNum(String.valueOf(queryItem));
        hcTaskDetail.setCheckItemNum(String.valueOf(list.size()));
        if (bWarning) {
            hcTaskDetail.setStatus("abnormal");
        } else {
            hcTaskDetail.setStatus(hcResult.getStatus());
        }
        return initialResults;
    }

    /**
     * Fills the identity, version, node type, names, integer result, result string and description
     * of one result from the bean at index, and returns the HTML description. A missing item
     * version or node type falls back to the node's values.
     */
    private static String getDesc4GetHcInitialResults(HcNodeInfo hcNodeInfo, HcTaskDetail hcTaskDetail,
            List<ResultBean> list, int index, HcInitialResult hcInitialResult) {
        hcInitialResult.setTaskDetailId(hcTaskDetail.getTaskDetailId());
        hcInitialResult.setItemNo(CommonOp.parseLong(list.get(index).getItemId()));
        hcInitialResult.setItemVersion(
                list.get(index).getItemVersion() != null ? list.get(index).getItemVersion() : hcNodeInfo
                        .getNodeVersion());
        hcInitialResult.setNodeTypeId(
                list.get(index).getNodeTypeId() != null ? list.get(index).getNodeTypeId() : hcNodeInfo.getNodeTypeId());
        HcItemService hcItemService = (HcItemService) ContextUtils.getBean("hcItemService");
        // The catalogue lookup uses the resolved node type and version, so a bean without its own
        // version is matched against the node version.
        HcItem hcItem = hcItemService
                .queryHcItemByItemNo(list.get(index).getItemId(), hcInitialResult.getNodeTypeId(),
                        hcInitialResult.getItemVersion());
        // When the catalogue has no entry and the item id is not 0, both names stay unset.
        if (hcItem != null) {
            hcInitialResult.setItemChinese(hcItem.getItemDescriptionChinese());
            hcInitialResult.setItemEnglish(hcItem.getItemDescriptionEnglish());
        } else {
            // 前置任务项（itemId为0）没有对应的检查项时，使用默认名称
            if ("0".equals(list.get(index).getItemId())) {
                hcInitialResult.setItemChinese(
                        CommonOp.getString("item.name.preinspect.script", Locale.CHINA));
                hcInitialResult.setItemEnglish(
                        CommonOp.getString("item.name.preinspect.script", Locale.US));
            }
        }
        // A missing integer result becomes -1; the Dsware path compares this value with the codes
        // configured for the item.
        hcInitialResult.setIntResult(list.get(index).getIntResult() != null ? list.get(index).getIntResult() : -1);
        // Every bean must carry a non-null result because it is trimmed unconditionally. Trimming
        // lets the later equals checks against normal, abnormal and the others match padded input.
        String result = list.get(index).getResult().trim();
        hcInitialResult.setResult(result);
        String desc = "";
        if (list.get(index).getOutput() != null) {
            // CRLF is replaced first so that it becomes one break rather than two, then the
            // two-character sequence backslash-n, then a bare LF. Example: a, CRLF, b,
            // backslash-n, c gives a<br>b<br>c.
            desc = list.get(index).getOutput().replace("\r\n", "<br>")
                    .replace("\\n", "<br>").replace("\n", "<br>");
        } else {
            hcInitialResult.setContentChineseStr(list.get(index).getContentCh());
            hcInitialResult.setContentEnglishStr(list.get(index).getContentEn());
        }
        hcInitialResult.setDescStr(desc);
        // Marks the row as not deleted and stamps the generation time in epoch milliseconds.
        hcInitialResult.setIsDelete(0);
        hcInitialResult.setGenrateTime(System.currentTimeMillis());
        return desc;
    }

    /**
     * Applies the usage-threshold check to a fixed set of item numbers and returns the updated
     * warning flag. A null item number, or a description starting with "Exception ", leaves the
     * flag as passed in and the result untouched.
     */
    private static boolean processNoException(HcNodeInfo hcNodeInfo, List<ResultBean> list, boolean bWarning,
            int index, HcInitialResult hcInitialResult, String desc) {
        Long itemIdLong = hcInitialResult.getItemNo();
        // Beans without output have an empty desc and still enter the switch. An item of the large
        // group with no output finds no percentages and is set to normal, unless its raw result is
        // noget.
        if (null != itemIdLong && !desc.startsWith("Exception ")) {
            boolean result = bWarning;
            switch (itemIdLong.intValue()) {
                case 1004:
                case 1018:
                case 3019:
                case 3024:
                case 3028:
                case 3309:
                case 3317:
                case 3409:
                case 3417:
                case 3617:
                case 3717:
                case 7004:
                case 7018:
                    // For this group the scan starts from false, so isMoreThan80 reflects only
                    // this item. The returned flag is true when this item is over the threshold or
                    // an earlier item already was. An item under the threshold becomes normal even
                    // if it reported abnormal, unless its raw result is noget.
                    boolean isMoreThan80 = false;
                    boolean bWarningBefore = result;
                    // use% and iuse% are header tokens that are excluded from the numeric scan,
                    // compared case-insensitively.
                    result = processNoExceptionByItems(false, hcInitialResult, hcNodeInfo, desc, false, Arrays.asList("use%", "iuse%"));
                    if (result) {
                        isMoreThan80 = true;
                    } else {
                        result = bWarningBefore;
                    }
                    if (!isMoreThan80 && !list.get(index).getResult().equalsIgnoreCase("noget")) {
                        hcInitialResult.setResult("normal");
                    }
                    if (!result && !list.get(index).getResult().equalsIgnoreCase("noget")) {
                        hcInitialResult.setResult("normal");
                    }
                    break;
                // Item 4507 starts the scan from the incoming flag, excludes only use% and uses
                // the columnAlign1 layout. When an earlier item already warned, the flag stays
                // true, so this item's result is not forced to normal even when it is under the
                // threshold. Otherwise a false flag makes it normal, noget included.
                case 4507:
                    result = processNoExceptionByItems(result, hcInitialResult, hcNodeInfo, desc, true, Arrays.asList("use%"));
                    if (!result) {
                        hcInitialResult.setResult("normal");
                    }
                    break;
                default:
                    break;
            }
            return result;
        }
        return bWarning;
    }

    /**
     * Reads the threshold, lays the description out as a table, then scans space-separated tokens
     * for the first percentage above the threshold and marks the result warning. Tokens listed in
     * flags are skipped after lower-casing. Example with threshold 80: tokens 45% then 91% stop at
     * 91, set warning and return true. A lone 80% is not above the threshold and keeps the
     * incoming flag.
     */
    private static boolean processNoExceptionByItems(boolean bWarning, HcInitialResult hcInitialResult,
            HcNodeInfo hcNodeInfo, String desc, boolean is4507, List<String> flags) {
        Long itemId = hcInitialResult.getItemNo();
        ThresholdService thresholdService = (ThresholdService) ContextUtils
                .getBean("thresholdService");
        Long thresholdValue = thresholdService
                .queryValue(hcNodeInfo.getOfficeName(), hcNodeInfo.getEnvironmentName(), itemId);
        if (thresholdValue == null) {
            // A missing configuration falls back to 80 and logs a warning naming the three keys.
            thresholdValue = 80L;
            log.warn("not found config thresholdValue by " + hcNodeInfo.getOfficeName() + " & " + hcNodeInfo
                    .getEnvironmentName() + " & " + itemId+", use default value "+thresholdValue);
        }
        String alignResult ;
        // Item 4507 uses columnAlign1, which regroups the tokens after Mounted on into rows of
        // four; every other item uses columnAlign, which works on <br>-separated rows.
        if (is4507){
            alignResult = columnAlign1(desc);
        }else {
            alignResult = columnAlign(desc);
        }

        // Padding and breaks become spaces so that splitting yields cell tokens. Runs of spaces
        // produce empty tokens, which contain no % and are skipped.
        String strDiskDesc = alignResult.replace("&nbsp;", " ")
                .replace("<br>", " ");
        String[] strAry = strDiskDesc.split(" ");
        boolean result = bWarning;
        // The loop stops at the first token over the threshold, so later tokens are not examined.
        for (int aryIdx = 0; aryIdx < strAry.length; aryIdx++) {
            if (strAry[aryIdx].contains("%") && !flags.contains(strAry[aryIdx].toLowerCase(Locale.ROOT))) {
                // Only the % signs are removed. A token that still does not parse, such as a
                // header containing % that is not in flags, is logged and the scan moves on.
                String strDiskValue = strAry[aryIdx].replaceAll("%", "").trim();
                try {
                    double diskValue = Double.parseDouble(strDiskValue);
                    if (diskValue > thresholdValue) {
                        result = true;
                        hcInitialResult.setResult("warning");
                        break;
                    }
                } catch (Exception e) {
                    log.error("exception occurred", e);
                }
            }
        }
        // The aligned table replaces the stored description only when the layout changed the text;
        // for example, columnAlign returns its input unchanged when there is no Mounted on header.
        if (!alignResult.equals(desc)) {
            hcInitialResult.setDescStr(alignResult);
        }
        return result;
    }

    /**
     * 子任务针对物理节点（非虚拟机）时，按节点类型为不涉及物理节点的检查项补充"查询"结果
     *
     * @param list      结果列表
     * @param hcSonTask 子任务
     */
    private static void saveNotVmInitialResult(List<ResultBean> list, HcSonTask hcSonTask) {
        // Does nothing unless isVm is exactly 0; the item sets per node type are rebuilt on every
        // call.
        if (null == list || null == hcSonTask.getIsVm() || hcSonTask.getIsVm() != 0) {
            return;
        }
        Map<String, List<String>> itemsByType = new HashMap<>();
        itemsByType.put("ESC", Arrays.asList("3026", "3027", "3515"));
        itemsByType.put("VSAM", Arrays.asList("3312", "3313", "3311"));
        itemsByType.put("VRM", Arrays.asList("3022", "3023", "3514"));
        itemsByType.put("GM/UHM", Arrays.asList("1015", "1016", "1502"));
        itemsByType.put("OM", Arrays.asList("7502"));
        itemsByType.put("DSWARE", Arrays.asList("4508", "4509", "4506"));
        saveNotVmInitialResultByType(list, hcSonTask, itemsByType);
    }

    /**
     * Looks up the item numbers for the sub-task's node type by exact key, including the GM/UHM
     * spelling. It then appends a query bean for each item whose number occurs in sourceItem at a
     * position greater than zero.
     */
    private static void saveNotVmInitialResultByType(List<ResultBean> list, HcSonTask hcSonTask,
            Map<String, List<String>> itemsByType) {
        String type = hcSonTask.getNodeType();
        List<String> items = itemsByType.get(type);
        if (items == null) {
            return;
        }
        String sourceItem = hcSonTask.getSourceItem();
        if (sourceItem == null) {
            return;
        }
        // Example: node type VRM with 3022 occurring in sourceItem after its first character
        // appends a query bean for 3022, which then flows through getHcInitialResults like any
        // reported item.
        for (String item : items) {
            if (sourceItem.indexOf(item) > 0) {
                list.add(getResultBeanByNotVm(item));
            }
        }
    }

    /**
     * The bean has no version, node type or integer result, so getDesc4GetHcInitialResults falls
     * back to the node's version and node type and sets -1.
     */
    private static ResultBean getResultBeanByNotVm(String itemId) {
        ResultBean resultBean = new ResultBean();
        resultBean.setItemId(itemId);
        resultBean.setResult("query");
        resultBean.setOutput("Physical node does not invole this check item");
        return resultBean;
    }

    /**
     * Fills the Chinese and English content from the description. Dsware items use their
     * configured error codes; the others go through the language-specific translators. A notexist
     * result becomes normal and its stored description is replaced by the English text.
     */
    private static void descDataParse(HcInitialResult hcInitialResult, HcSonTask hcSonTask) {
        String desc = hcInitialResult.getDescStr();
        String result = hcInitialResult.getResult();
        long itemid = hcInitialResult.getItemNo();
        // itemNo is unboxed here; items 0 and -1 get no translated content.
        if (itemid == 0 || itemid == -1) {
            return;
        }
        // Dsware 检查项按其错误信息配置解析
        if (isDsware(hcInitialResult)) {
            // Dsware content comes entirely from the item's configured error codes, so the
            // percentage suffix and the notexist handling below do not apply to it.
            Map<String, String> descDswareMap = getDescDataParsecDsware(hcInitialResult, hcSonTask);
            hcInitialResult.setContentChineseStr(descDswareMap.get("errorInfoChinese"));
            hcInitialResult.setContentEnglishStr(descDswareMap.get("errorInfoEnglish"));
            return;
        }
        String strItemID = String.valueOf(itemid);
        // Example: for item 3022, desc 75 becomes 75%, while 75% or text without digits stays the
        // same.
        if (isItemIds4DescDataParse(strItemID)) {
            // 含数字但没有'%'时补上百分号
            if (StrUtils.containDigit(desc) && !desc.contains("%")) {
                desc = desc + "%";
            }
        }
        // Both translators receive the same desc, including any appended %.
        String descChinese = getDescDataParsecChinese(desc, itemid, hcInitialResult.getItemVersion(),
                hcSonTask.getNodeVersion());
        String descEnglish = getDescDataParseEnglish(desc, itemid);
        hcInitialResult.setContentChineseStr(descChinese);
        hcInitialResult.setContentEnglishStr(descEnglish);
        // The Chinese text is computed before the notexist case overwrites the stored description
        // with the English text.
        if (result.equals("notexist")) {
            hcInitialResult.setResult("normal");
            hcInitialResult.setDescStr(descEnglish);
        }
    }

    /**
     * Digits have no case, so this is exact matching against the fourteen listed numbers in
     * decimal form.
     */
    private static boolean isItemIds4DescDataParse(String strItemID) {
        // 以下检查项的结果按百分比处理
        // 1015,1016,3022,3023,3026,3027,3030,3031,3032,3033,4508,4509,3312,3313
        return strItemID.equalsIgnoreCase("1015") || strItemID.equalsIgnoreCase("1016") || strItemID
                .equalsIgnoreCase("3022") || strItemID.equalsIgnoreCase("3023") || strItemID.equalsIgnoreCase("3026")
                || strItemID.equalsIgnoreCase("3027") || strItemID.equalsIgnoreCase("3030") || strItemID
                .equalsIgnoreCase("3031") || strItemID.equalsIgnoreCase("3032") || strItemID.equalsIgnoreCase("3033")
                || strItemID.equalsIgnoreCase("4508") || strItemID.equalsIgnoreCase("4509") || strItemID
                .equalsIgnoreCase("3312") || strItemID.equalsIgnoreCase("3313");
    }

    /**
     * True only when the item version is non-null, the node type id is 3, 10 or 13, and CommonUtil
     * reports the DswareRest function as supported for that version.
     */
    private static boolean isDsware(HcInitialResult hcInitialResult) {
        return hcInitialResult.getItemVersion() != null && (hcInitialResult.getNodeTypeId() == 3
                || hcInitialResult.getNodeTypeId() == 10
                || hcInitialResult.getNodeTypeId() == 13) && CommonUtil
                .isFunctionSupported("DswareRest", hcInitialResult.getItemVersion());
    }

    /**
     * Picks the English text by item number. 3021 uses the alarm summary and 6000 to 6299 use
     * faProcessByLanguage. Any other item uses a resource lookup keyed by the description itself,
     * unless the description is ErrorInfo JSON, which is rewritten as the English names of its
     * entries.
     */
    private static String getDescDataParseEnglish(String faultDescribe, long itemID) {
        String finalFaultEn;
        // vrm 告警数统计
        if ("3021".equals(String.valueOf(itemID))) {
            return vrmAlarmProcessByLanguage(faultDescribe, Locale.US);
        } // 6000~6299 检查项
        else if (itemID >= 6000 && itemID <= 6299) {
            return faProcessByLanguage(faultDescribe, itemID, Locale.US);
        } else {
            // The resource lookup keyed by the raw description is the default, and it is also
            // returned when ErrorInfo JSON fails to parse.
            finalFaultEn = CommonOp.getString(faultDescribe, Locale.US);
            if (faultDescribe.startsWith("{\"ErrorInfo\":")) {
                List<ErrorInfo> errorInfos = getErrorInfors(faultDescribe);
                if (errorInfos == null) {
                    return finalFaultEn;
                }
                StringBuffer finalFaultEnBuf = new StringBuffer();
                for (ErrorInfo errorInfo : errorInfos) {
                    String faultEnDes = null;
                    // Each entry contributes its English name followed by <br>, in list order.
                    faultEnDes = errorInfo.getNameEn() + "<br>";
                    finalFaultEnBuf.append(faultEnDes);
                }
                finalFaultEn = finalFaultEnBuf.toString();
            }
        }
        return finalFaultEn;
    }

    /**
     * Chinese text is chosen by the first branch that applies: the alarm summary for 3021, the
     * license translation for 1019 and 7019, faProcessByLanguage for 6000 to 6299, the error-list
     * lookup above 10000, ErrorInfo JSON translation, CommonOp.transDescribe, and finally the
     * zh_ch.cfg file.
     */
    private static String getDescDataParsecChinese(String faultDescribe, long itemID, String itemVersion,
            String nodeVersion) {
        if ("3021".equals(String.valueOf(itemID))) {
            return vrmAlarmProcessByLanguage(faultDescribe, Locale.CHINA);
        } // 1019、7019 检查项按检查项的错误信息配置翻译
        else if ("1019".equals(String.valueOf(itemID)) || "7019"
                .equals(String.valueOf(itemID))) {
            return fmLicenseProcess(faultDescribe, itemID, nodeVersion);
        }
        // 6000~6299 检查项
        else if (itemID >= 6000 && itemID <= 6299) {
            return faProcessByLanguage(faultDescribe, itemID, Locale.CHINA);
        }

        // HC_INFO_MAP keys are the item number plus this suffix. When versionFix stays null,
        // string concatenation appends the text null.
        String versionFix = null;
        if (null != itemVersion && !"".equals(itemVersion)) {
            versionFix = "_" + itemVersion;
        }
        // Item numbers above 10000 return the error-list result directly, which is null when the
        // item has no configuration.
        if (itemID > 10000) {
            return getChineseDescWhenItemIdThan10000(faultDescribe, itemID, versionFix);
        }
        String chineseDesc = CommonOp.getString(faultDescribe, Locale.CHINA);
        // ErrorInfo JSON 格式的描述
        if (faultDescribe.startsWith("{\"ErrorInfo\":")) {
            return getChineseDescWhenError(faultDescribe, itemID, versionFix, chineseDesc);
        }
        String faultZhDescribtion = CommonOp.transDescribe(faultDescribe, String.valueOf(itemID), nodeVersion);
        // transDescribe counts as a hit only when it returns non-null text that differs from the
        // input; otherwise the file lookup runs with the resource text as its fallback.
        if (faultZhDescribtion != null && !faultZhDescribtion.equals(faultDescribe)) {
            chineseDesc = faultZhDescribtion;
            return chineseDesc;
        }
        chineseDesc = getDescFromFile(faultDescribe, itemID, chineseDesc);
        return chineseDesc;
    }

    /**
     * getChineseDescWhenError：将 ErrorInfo JSON 描述按检查项的错误信息配置翻译成中文 .<br/>
     *
     * @param faultDescribe faultDescribe
     * @param itemID        itemID
     * @param versionFix    versionFix
     * @param chineseDesc   chineseDesc
     * @return String
     */
    private static String getChineseDescWhenError(String faultDescribe, long itemID, String versionFix,
            String chineseDesc) {
        List<ErrorInfo> errorInfos = getErrorInfors(faultDescribe);
        if (errorInfos == null) {
            return chineseDesc;
        }
        StringBuffer finalFaultZn = new StringBuffer();
        // Example: item 3022 with item version V1 looks up key 3022_V1.
        AddItem item = CommonOp.HC_INFO_MAP.get(String.valueOf(itemID) + versionFix);
        if (item == null) {
            log.error("item  is null");
            return "";
        }
        ArrayList<ErrorInfo> eList = item.getErrorList();
        boolean hasFound = false;
        for (ErrorInfo errorInfo : errorInfos) {
            // A configuration without an error list ends the loop, so hasFound stays false and the
            // resource text is returned.
            if (null == eList){
                break;
            }
            for (ErrorInfo errorInfoTmp : eList) {
                if (errorInfo.getId() != null && errorInfo.getId().equals(errorInfoTmp.getId())) {
                    String faultZhDes = null;
                    if (null != errorInfoTmp.getNameZh()
                            && errorInfoTmp.getNameZh().contains("$")) {
                        faultZhDes =
                                CommonOp.transDescribeR5C00(errorInfo.getNameEn(), errorInfoTmp, "zh")
                                        + "<br>";
                    } else {
                        faultZhDes = errorInfoTmp.getNameZh();
                    }
                    finalFaultZn.append(faultZhDes);
                    hasFound = true;
                    break;
                }
            }
        }
        return hasFound ? finalFaultZn.toString()
                : CommonOp.getString(faultDescribe, Locale.CHINA);
    }

    /**
     * getErrorInfors：解析 ErrorInfo JSON 描述，解析失败时返回 null .<br/>
     *
     * @param faultDescribe faultDescribe
     * @return List<ErrorInfo>
     */
    private static List<ErrorInfo> getErrorInfors(String faultDescribe) {
        JSONObject object = null;
        try {
            object = new JSONObject(faultDescribe);
        } catch (JSONException e) {
            log.error("json parse failed", e);
            return null;
        }
        return CommonOp.convertJson(object);
    }

    /**
     * @param faultDescribe faultDescribe
     * @param itemID        itemID
     * @param versionFix    versionFix
     * @return String
     */
    private static String getChineseDescWhenItemIdThan10000(String faultDescribe, long itemID, String versionFix) {
        String finalFaultZn = null;
        AddItem item = CommonOp.HC_INFO_MAP.get(itemID + versionFix);
        if (item == null) {
            return null;
        }
        boolean hasFound = false;
        ArrayList<ErrorInfo> eList = item.getErrorList();
        for (ErrorInfo errorInfoTmp : eList) {
            if (null != errorInfoTmp.getNameZh()
                    && errorInfoTmp.getNameZh().contains("$")) {
                String faultZn = CommonOp
                        .transDescribeFsp61RC3(faultDescribe, errorInfoTmp, "zh");
                // An empty fill means this template does not fit the description, so the next
                // entry is tried.
                if (faultZn.equals("")) {
                    continue;
                }
                finalFaultZn = faultZn + "<br>";
                hasFound = true;
                break;
            } else if (errorInfoTmp.getNameEn().equals(faultDescribe)) {
                finalFaultZn = errorInfoTmp.getNameZh();
                hasFound = true;
                break;
            }
        }
        String chineseDesc;
        if (!hasFound || null == finalFaultZn) {
            chineseDesc = CommonOp.getString(faultDescribe, Locale.CHINA);
        } else {
            chineseDesc = finalFaultZn;
        }
        return chineseDesc;
    }

    /**
     * faProcessByLanguage  按语言翻译 6000~6299 检查项的描述
     *
     * @param faultDescribe faultDescribe
     */
    private static String faProcessByLanguage(String faultDescribe, long itemID, Locale locale) {
        String remarkEN = ResourceBundleUtil.replayTextResource(faultDescribe, locale);
        if (itemID == 6202) {
            if (faultDescribe != null) {
                String remarkSplit = "!@#";
                if (faultDescribe.indexOf(remarkSplit) != -1) {
                    String[] desc = faultDescribe.split(remarkSplit);
                    remarkEN = ResourceBundleUtil.getFaResourceMessage(HealthCheckItemEnum.SERVER_RUN_TIME_CHECK.getKey(),locale,desc);
                }
            }
        } else if ((itemID == 6210 || itemID == 6211) && faultDescribe != null && faultDescribe
                .contains("\"data\":")) {
            remarkEN = faultDescribe;
        }

        return remarkEN;
    }

    /**
     * Fallback translation through zh_ch.cfg on the classpath. The first line containing the item
     * number followed by @ is split on @, and its third field is passed with the description to
     * CommonOp.transDescribe. The resource text is returned when the file is missing, cannot be
     * read or has no matching line.
     */
    private static String getDescFromFile(String faultDescribe, long itemID, String chineseDesc) {
        String path = Thread.currentThread().getContextClassLoader().getResource("zh_ch.cfg").getPath();
        // 资源路径中的空格等字符是URL编码的，需要先解码
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            log.error("Decode failed.");
            return chineseDesc;
        }
        File transFile = new File(path);
        String result = chineseDesc;
        if (!transFile.exists() || !transFile.isFile()) {
            return result;
        }
        FileInputStream in = null;
        InputStreamReader sr = null;
        BufferedReader input = null;
        String faultDescription[];
        String text;
        try {
            in = new FileInputStream(transFile);
            sr = new InputStreamReader(in, "utf-8");
            input = new BufferedReader(sr);
            // The regex is the item number followed by @ and is searched anywhere in each line,
            // not only at its start.
            Pattern pattern = Pattern.compile(itemID + "@");
            while ((text = input.readLine()) != null) {
                Matcher matcher = pattern.matcher(text);
                if (matcher.find()) {
                    faultDescription = text.split("@");
                    // A matching line must have at least three @-separated fields; the field at
                    // index 2 is the translation template.
                    result = CommonOp.transDescribe(faultDescribe, faultDescription[2]);
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            log.error("{} not found", transFile.getName());
        } catch (IOException ioException) {
            log.error("Cannot open zh_ch.cfg file");
        } finally {
            // Closing the InputStreamReader also closes the FileInputStream it wraps.
            if (sr != null) {
                try {
                    sr.close();
                } catch (IOException e) {
                    log.error("close stream fail!");
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    log.error("close stream fail!");
                }
            }
        }
        return result;
    }

    /**
     * vrm_alarm_process,处理虚拟化告警，按语言输出告警统计和紧急告警列表
     *
     * @param faultDescribe Alarm info.
     * @param locale        Locale
     */
    private static String vrmAlarmProcessByLanguage(String faultDescribe, Locale locale) {
        StringBuilder output = new StringBuilder();

        if ("Exception occurs".equals(faultDescribe)) {
            return faultDescribe;
        }
        com.alibaba.fastjson.JSONObject alarmInfo = null;
        try {
            alarmInfo = com.alibaba.fastjson.JSONObject.parseObject(faultDescribe);
        } catch (Exception e) {
            return faultDescribe;
        }
        com.alibaba.fastjson.JSONObject alarmStatic = alarmInfo.getJSONObject("alarmStatic");

        // getIntValue yields 0 for an absent key, so a missing severity adds no line.
        int criticalAlarmCount = alarmStatic.getIntValue("CriticalAlarmCount");
        int majorAlarmCount = alarmStatic.getIntValue("MajorAlarmCount");
        int minorAlarmCount = alarmStatic.getIntValue("MinorAlarmCount");
        int warningAlarmCount = alarmStatic.getIntValue("WarningAlarmCount");

        if (criticalAlarmCount > 0) {
            output.append(
                    CommonOp.getString("vrm.alarm.critical.alarm.number", locale) + criticalAlarmCount + "<br>");
        }
        if (majorAlarmCount > 0) {
            output.append(
                    CommonOp.getString("vrm.alarm.major.alarm.number", locale) + majorAlarmCount + "<br>");
        }
        if (minorAlarmCount > 0) {
            output.append(
                    CommonOp.getString("vrm.alarm.minor.alarm.number", locale) + minorAlarmCount + "<br>");
        }
        if (warningAlarmCount > 0) {
            output.append(
                    CommonOp.getString("vrm.alarm.warning.alarm.number", locale) + warningAlarmCount + "<br>");
        }

        // The detailed list follows all the count lines and is added only when there is at least
        // one critical alarm.
        if (criticalAlarmCount > 0) {
            processAlarmList(locale, output, alarmInfo);
        }

        // Every appended piece ends with <br>, so cutting four characters removes exactly the
        // trailing break; an empty output is left alone.
        if (output.lastIndexOf("<br>") != -1) {
            output.setLength(output.length() - "<br>".length());
        }

        return output.toString();
    }

    /**
     * Appends a heading, then for each critical alarm its name, occurrence and update times,
     * object type and additional information, with a blank line after each alarm. The JSON key of
     * the critical list is read from the locale resource vrm.alarm.critical.lang, so the key
     * depends on the language.
     */
    private static void processAlarmList(Locale locale, StringBuilder output,
            com.alibaba.fastjson.JSONObject alarmInfo) {
        output.append("<br>" + CommonOp.getString("vrm.alarm.critical.alarm.list", locale) + "<br>");
        JSONArray criticalAlarmArray = alarmInfo
                .getJSONObject(CommonOp.getString("vrm.alarm.critical.lang", locale)).getJSONArray("items");
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < criticalAlarmArray.size(); i++) {
            com.alibaba.fastjson.JSONObject criticalAlarm = criticalAlarmArray.getJSONObject(i);
            // Times that are not numeric epoch milliseconds, or that fail to format, stay as a
            // dash; valid ones are formatted in the JVM default time zone.
            String dtOccurTime = "-";
            String dtUpdateTime = "-";
            try {
                if (CommonUtil.isNumeric(criticalAlarm.getString("dtOccurTime"))) {
                    dtOccurTime = time.format(new Date(criticalAlarm.getLong("dtOccurTime")));
                }
                if (CommonUtil.isNumeric(criticalAlarm.getString("dtUpdateTime"))) {
                    dtUpdateTime = time.format(new Date(criticalAlarm.getLong("dtUpdateTime")));
                }
            } catch (Exception e) {
                log.error("parse time error.");
            }

            output.append(CommonOp.getString("vrm.alarm.name", locale))
                    .append(criticalAlarm.getString("svAlarmName")).append("<br>");
            output.append(CommonOp.getString("vrm.alarm.generation.time", locale))
                    .append(dtOccurTime).append("<br>");
            output.append(CommonOp.getString("vrm.alarm.updated.on", locale))
                    .append(dtUpdateTime).append("<br>");
            output.append(CommonOp.getString("vrm.alarm.object.type", locale))
                    .append(criticalAlarm.getString("svMoc")).append("<br>");
            output.append(CommonOp.getString("vrm.alarm.additional.information", locale))
                    .append(criticalAlarm.getString("svAdditionalInfo")).append("<br>")
                    .append("<br>");
        }
    }

    /**
     * Takes the errorInfos of the first item row for this number and node version, splits it on @
     * and cuts each part at its last # when that # is past position 0. Example: x@En1#1@Zh1#2
     * becomes x, En1, Zh1, giving the pair (En1, Zh1) read from index 1. A null description
     * returns an empty string; no item, or null errorInfos, returns the description unchanged.
     */
    private static String fmLicenseProcess(String faultDescribe, long itemID, String nodeVersion) {
        HcItemServiceImpl hcItemService = (HcItemServiceImpl) ContextUtils
                .getBean("hcItemService");
        if (faultDescribe == null) {
            return "";
        }
        String itemId = String.valueOf(itemID);
        String retDes = faultDescribe;
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put(1, itemId);
        paramMap.put(2, nodeVersion);
        List<HcItem> list = hcItemService.getItemList(HcItem.builder().itemNo(itemId).versionIds(nodeVersion).build());
        if (CollectionUtils.isEmpty(list)) {
            return retDes;
        }
        String tmpDescribe = list.get(0).getErrorInfos();
        if (tmpDescribe == null) {
            return faultDescribe;
        }
        String[] faultDescription = tmpDescribe.split("@");
        for (int i = 0; i < faultDescription.length; i++) {
            int tmpLength = faultDescription[i].lastIndexOf("#");
            if (tmpLength > 0) {
                String tmpContent = faultDescription[i].substring(0, tmpLength);
                faultDescription[i] = tmpContent;
            }
        }
        return getChineseDes4fmLicenseProcess(retDes, faultDescription);
    }

    /**
     * Rewrites the text in passes over (pattern, replacement) pairs taken at odd indices. A pair
     * is used only when its replacement does not contain its pattern. The pass keeps the longest
     * pattern found as a whole word in the canonicalized text and replaces all its occurrences.
     * Example: text A with pair (A, B) equals the pattern exactly, so the pass ends, nothing was
     * matched, and B is returned.
     */
    private static String getChineseDes4fmLicenseProcess(String retDes, String[] faultDescription) {
        String result = retDes;
        while (true) {
            String matchStr = "";
            String tempRetDes = result;
            for (int i = 1; i < faultDescription.length; ) {
                // A pair whose replacement already contains its pattern is skipped entirely.
                if (faultDescription[i + 1].indexOf(faultDescription[i]) != -1) {
                    i += 2;
                } else {
                    // A text equal to a pattern switches to that pair's replacement and ends the
                    // pass. If a longer match was found earlier in the same pass, tempRetDes,
                    // built from the previous text, is applied instead.
                    if (!result.equals(faultDescription[i])) {
                        Matcher matcher = Pattern
                                .compile("\\b(" + faultDescription[i] + ")\\b")
                                .matcher(CommonUtil.canonicalizeStrings(result));
                        // Among the matching pairs of one pass, the longest matched text wins and
                        // ties keep the earlier pair. The replacement is applied to the
                        // uncanonicalized text with String.replace, so every occurrence changes.
                        if (matcher.find() && matcher.group(1).length() > matchStr.length()) {
                            matchStr = matcher.group(1);
                            tempRetDes = result.replace(faultDescription[i], faultDescription[i + 1]);
                        }
                        i += 2;
                    } else {
                        result = faultDescription[i + 1];
                        break;
                    }
                }
            }
            // A pass with a match starts another pass on the rewritten text; a pass without one
            // ends the method.
            if (matchStr.length() > 0) {
                result = tempRetDes;
            } else {
                return result;
            }
        }
    }

    /**
     * 对源字符串按空格切分进行列对齐,按照磁盘使用率Mounted on为结尾切分
     *
     * @param sourceStr 源字符串
     * @return 返回结果
     */
    private static String columnAlign(String sourceStr) {
        String dest = sourceStr.replace("&nbsp;", "");
        // Only the first match is used, and the text captured by its group 1 is then removed
        // everywhere in the string with String.replace, not just at that match.
        Pattern pattern = Pattern.compile("<br>(\\s*<br>)", Pattern.CASE_INSENSITIVE);
        Matcher mm = pattern.matcher(dest);
        if (mm.find()) {
            int groupcount = mm.groupCount();
            if (groupcount >= 1) {
                for (int j = 1; j <= groupcount; j++) {
                    dest = dest.replace(mm.group(j), "");
                }
            }
        }
        String last = "";
        // Both spellings become the single token Mounted_on so that the header is not split into
        // two cells; getNewString4columnAlign turns it back into Mounted on.
        if (dest.contains("Mounted on")) {
            last = dest.replace("Mounted on", "Mounted_on");
        } else if (dest.contains("Mount on")) {
            last = dest.replace("Mount on", "Mounted_on");
        } else {
            return sourceStr;
        }
        String[] splitArr = last.split("<br>");
        List<String> outPutRow = new ArrayList<String>();
        for (int i = 0; i < splitArr.length; i++) {
            outPutRow.add(splitArr[i]);
        }
        int rowNum = splitArr.length;
        // Each row holds at most four cells; a row with more tokens makes
        // setArrayValues4columnAlign fail and return null.
        String[][] descArray = new String[rowNum][4];
        Map<String, Integer> result = setArrayValues4columnAlign(outPutRow, descArray);
        if (result == null) {
            return last;
        }
        int colNum = result.get("Col");
        int rowIndex = result.get("Row");
        int[] colMaxNum;
        // Col is the token count of the last row kept; one fewer column is laid out here, and a
        // Col of 0 lays out none.
        if (colNum > 0) {
            colMaxNum = new int[colNum - 1];
        } else {
            colMaxNum = new int[colNum];
        }
        return getNewString4columnAlign(colNum - 1, descArray, rowIndex, colMaxNum);
    }

    /**
     * Copies the rows that have at least four space-separated tokens into consecutive descArray
     * rows and reports Col, the token count of the last copied row, and Row, the number of rows
     * copied. Example: rows a b c d, x y and e f g h give Row 2 and Col 4. Any exception, such as
     * a row longer than descArray's width, returns null.
     */
    private static Map<String, Integer> setArrayValues4columnAlign(List<String> outPutRow, String[][] descArray) {
        int colNum = 0;
        int rowIndex = 0;
        try {
            Iterator<String> row = outPutRow.iterator();
            while (row.hasNext()) {
                String[] tmpRow = row.next().split(" ");
                if (tmpRow.length < 4) {
                    continue;
                }
                colNum = tmpRow.length;
                for (int colIndex = 0; colIndex < tmpRow.length; ++colIndex) {
                    descArray[rowIndex][colIndex] = tmpRow[colIndex];
                }
                rowIndex++;
            }
        } catch (Exception exception) {
            log.error("setArrayValues4columnAlign, Exception:", exception);
            return null;
        }
        Map<String, Integer> result = new HashMap<String, Integer>();
        result.put("Col", colNum);
        result.put("Row", rowIndex);
        return result;
    }

    /**
     * 针对4507检查项的列对齐
     *
     * @param sourceStr sourceStr
     * @return String
     */
    private static String columnAlign1(String sourceStr) {
        List<String> outPutRow = new ArrayList<String>();

        //将英文Mounted on转换成Mounted_on格式
        String[] tempArray = sourceStr.replace("Mounted on", "Mounted_on").split("Mounted_on");
        // Without Mounted on there is only one part, and the input is returned unchanged.
        if (tempArray.length < 2) {
            return sourceStr;
        }
        outPutRow.add(tempArray[0] + "Mounted_on");
        // Splitting on single spaces means runs of spaces produce empty tokens, which still take
        // slots in a group of four.
        String[] tempLine = tempArray[1].split(" ");
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i <= tempLine.length; i++) {
            sb.append(tempLine[i - 1]).append(' ');
            //依次取长度为4的一组数据输出
            if (i % 4 == 0) {
                outPutRow.add(sb.toString());
                sb = new StringBuffer();
            }
        }

        int rowNum = outPutRow.size();
        String[][] descArray = new String[rowNum][4];
        // 将outPutRow循环出数据，每个空格分割一个数据放在descarray中
        Map<String, Integer> result = setArrayValues4columnAlign(outPutRow, descArray);
        int colNum = result.get("Col");
        int rowIndex = result.get("Row");
        // Here all colNum columns are laid out, unlike columnAlign, which passes one fewer.
        int[] colMaxNum = new int[colNum];
        return getNewString4columnAlign(colNum, descArray, rowIndex, colMaxNum);
    }

    /**
     * Pads every cell of the first colNum columns to the widest cell in its column, filling null
     * cells with a single space. It then joins the cells of each row with two &nbsp; and the rows
     * with <br>. Example: a column holding Use% and 5% has width 4, so 5% is padded for two
     * missing characters.
     */
    private static String getNewString4columnAlign(int colNum, String[][] descArray, int rowIndex, int[] colMaxNum) {
        for (int i = 0; i < colNum; ++i) {
            // Row 0 seeds each column width, so descArray[0] needs a value in every laid-out
            // column.
            colMaxNum[i] = descArray[0][i].length();
            for (int j = 0; j < rowIndex; ++j) {
                if (descArray[j][i] == null) {
                    descArray[j][i] = " ";
                }
                if (descArray[j][i].length() > colMaxNum[i]) {
                    colMaxNum[i] = descArray[j][i].length();
                }
            }
        }
        for (int m = 0; m < colNum; m++) {
            for (int n = 0; n < rowIndex; n++) {
                int needBlankNum = colMaxNum[m] - descArray[n][m].length();
                for (int jj = 0; jj < needBlankNum; ++jj) {
                    // Each missing character is padded with two "&nbsp;"s. For example, "sda" in a
                    // column five characters wide gets four "&nbsp;"s.
                    descArray[n][m] = descArray[n][m] + "&nbsp;" + "&nbsp;";
                }
            }
        }
        // Every cell, including the last one in a row, is followed by two &nbsp;, and <br> goes
        // only between rows.
        String newStr = "";
        for (int i = 0; i < rowIndex; ++i) {
            if (i > 0) {
                newStr = newStr + "<br>";
            }
            for (int j = 0; j < colNum; ++j) {
                newStr = newStr + descArray[i][j] + "&nbsp;" + "&nbsp;";
            }
        }
        newStr = newStr.replace("Mounted_on", "Mounted on");
        return newStr;
    }

    /**
     * Returns a map whose errorInfoEnglish and errorInfoChinese both start as the raw description,
     * or empty when it is null. They are replaced by configured text when the item's errorInfos
     * holds the integer result. The item is read through the sub-task's item DAO by item number,
     * node type and version; lookup failures are logged and keep the raw text.
     */
    private static Map<String, String> getDescDataParsecDsware(HcInitialResult hcInitialResult, HcSonTask hcSonTask) {
        String errorDescFromEnv = hcInitialResult.getDescStr();
        if (errorDescFromEnv == null) {
            errorDescFromEnv = "";
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("errorInfoEnglish", errorDescFromEnv);
        result.put("errorInfoChinese", errorDescFromEnv);
        // An empty description is returned as it is, without querying the item.
        if (errorDescFromEnv.isEmpty()) {
            log.error("dsware resultDetail is null, not expected.");
            return result;
        }
        try {
            String itemId = hcInitialResult.getItemNo().toString();
            Long nodeTypeId = hcInitialResult.getNodeTypeId();
            String itemVersion = hcInitialResult.getItemVersion();
            HcItem hcItem = hcSonTask.getHcItemDAO().getItembyItemNo(itemId, nodeTypeId, itemVersion);
            if (null == hcItem) {
                log.error(String
                        .format("query dsware item from db fail,itemId=%s,nodeTypeId=%s,itemVersion=%s", itemId,
                                nodeTypeId, itemVersion));
                return result;
            }

            if (!getErrorInfor4Dsware(hcInitialResult, errorDescFromEnv, result, itemId, hcItem)) {
                return result;
            }
        } catch (Exception e) {
            log.error("exception occurred", e);
            return result;
        }
        return result;
    }

    /**
     * errorInfos is a #-separated list of code@English@Chinese entries. For an entry whose code
     * equals the integer result: if the description is the text null or the Chinese text has no $,
     * the configured pair is stored verbatim and true is returned. Otherwise $ placeholders in
     * both texts are filled from the description and the scan continues, so a later entry with the
     * same code overwrites. Returns false in every other case.
     */
    private static boolean getErrorInfor4Dsware(HcInitialResult hcInitialResult, String errorDescFromEnv,
            Map<String, String> result, String itemId, HcItem hcItem) {
        String errorInfos = hcItem.getErrorInfos();
        String[] aErrorInfo = errorInfos.split("#");
        boolean found = false;
        for (int i = 0; i < aErrorInfo.length; i++) {
            String[] errorInfo = aErrorInfo[i].split("@");
            if (errorInfo.length >= 1) {
                // Each entry's first field must be an integer; a non-numeric code throws, and
                // getDescDataParsecDsware catches it and returns the map as it stands.
                int errorResult = Integer.parseInt(errorInfo[0]);
                if (errorResult == hcInitialResult.getIntResult() && errorInfo.length > 2) {
                    found = true;
                    String errorInfoEnglish = errorInfo[1];
                    String errorInfoChinese = errorInfo[2];
                    if (errorDescFromEnv.equalsIgnoreCase("null") || errorInfoChinese
                            .indexOf("$") == -1) {
                        result.put("errorInfoEnglish", errorInfoEnglish);
                        result.put("errorInfoChinese", errorInfoChinese);
                        return true;
                    } else {
                        // Example: entry 1@Disk $1 full@... with description sda and integer
                        // result 1 gives Disk sda full.
                        errorInfoEnglish = replace(errorInfoEnglish, errorDescFromEnv);
                        errorInfoChinese = replace(errorInfoChinese, errorDescFromEnv);
                        result.put("errorInfoEnglish", errorInfoEnglish);
                        result.put("errorInfoChinese", errorInfoChinese);
                    }
                }
            }
        }
        if (!found) {
            log.error(String.format("result=%s not config, resultDetail=%s, itemId=%s", hcInitialResult.getIntResult(),
                    errorDescFromEnv, itemId));
        }
        return false;
    }

    /**
     * Fills $ placeholders from left to right with the @-separated parts of the description. Each
     * step removes the $ plus as many following characters as the current counter has digits.
     * Example: A $1 B $2 with x@y gives A x B y.
     */
    private static synchronized String replace(String target, String repalceContext) {
        String[] replaceValue = repalceContext.split("@");
        Integer flag = 1;
        String result = target;
        while (result.indexOf("$") > -1) {
            int index = result.indexOf("$");
            StringBuffer temp = new StringBuffer();
            temp.append(result.substring(0, index)).append(replaceValue[flag - 1]).append(result.substring(
                    index + flag.toString().length() + 1));
            result = temp.toString();
            // After the last value is used the method returns, so any further $ stays in the text.
            if (flag == replaceValue.length) {
                return result;
            }
            flag++;
        }
        return result;
    }

    /**
     * 对 FA 检查项的原始数据进行解析
     *
     * @param hcInitialResult hcInitialResult
     * @param nodeVersion     nodeVersion
     */
    public static void parseFAData(HcInitialResult hcInitialResult, String nodeVersion) {
        long itemid = hcInitialResult.getItemNo();
        String desc = hcInitialResult.getDescStr();
        String result = hcInitialResult.getResult();
        if (!result.equals("notexist")) {
            String descChinese = getDescDataParsecChinese(desc, itemid, hcInitialResult.getItemVersion(),
                    nodeVersion);
            String descEnglish = getDescDataParseEnglish(desc, itemid);
            hcInitialResult.setContentChineseStr(descChinese);
            hcInitialResult.setContentEnglishStr(descEnglish);
        } else {
            hcInitialResult.setResult("normal");
            String descChinese = getDescDataParsecChinese(desc, itemid, hcInitialResult.getItemVersion(),
                    nodeVersion);
            String descEnglish = getDescDataParseEnglish(desc, itemid);
            hcInitialResult.setDescStr(descEnglish);
            hcInitialResult.setContentChineseStr(descChinese);
            hcInitialResult.setContentEnglishStr(descEnglish);
        }
    }

}
