/*
 * Runs a FusionSphere OpenStack health check for one node task by sending item ids over REST and
 * turning the replies into sorted, saved results. inspect first rejects a missing or empty token,
 * then runs an optional scripted pre-check that can end the task early with every item marked
 * abnormal. checkItems4FSP splits the comma-separated items into batches, chosen by the
 * batchSwitch property or by the node version. It sends each batch through itemExecutor and passes
 * each reply to parseResult. Fail and abnormal counts are threaded through these helpers in
 * EnumMaps keyed by ParaKey, and those counts decide the final node status.
 */
package com.huawei.inspect.servcie.impl.previousinspect;

import com.huawei.fusioncare.FspPreCheck;
import com.huawei.tool.bean.ResultBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.rest.meta.pojo.HealthCheckFspResult;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.healthcheck.ErrorInfo;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.impl.HcSonTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FSPInspector extends PreviousInspector {
    private static final Logger LOGGER = LoggerFactory.getLogger(FSPInspector.class);

    /**
     * Keys for the EnumMaps that helpers return instead of several return values; only
     * itemExecutor sets RESPONSE and only parseResult sets ABNORMAL_NUM.
     */
    enum ParaKey {
        RESPONSE, FAIL_NUM, ABNORMAL_NUM
    }

    /**
     * Returns false only when the pre-check fails, and in that case preCheck4FSP has already saved
     * the results; every other path saves once at the end and returns true. nodeStatus and
     * resultBeanList are reassigned locally, so the caller's variables do not change; with an
     * empty item string the passed status and list are saved as given.
     */
    @Override
    public boolean inspect(HcSonTask hcSonTask, List<ResultBean> resultBeanList, String nodeStatus, int itemNum) {
        String tokenId = hcSonTask.getTokenId();
        if (tokenId == null) {
            LOGGER.error("tokenId is null.");
            nodeStatus = "unreachable";
        } else if (tokenId.isEmpty()) {
            LOGGER.error("tokenId is empty.");
            nodeStatus = "restfailed";
        } else {
            String hcItem = hcSonTask.getHcItem();
            if (StringUtils.isNotEmpty(hcItem)) {
                // This list collects beans only when the pre-check fails, and it is the list saved
                // on that early return.
                resultBeanList = new ArrayList<>();
                HcNodeInfo hcNodeInfo = hcSonTask.getHcNodeInfo();
                if (!preCheck4FSP(hcSonTask, resultBeanList, hcNodeInfo, itemNum)) {
                    return false;
                }

                resultBeanList = new ArrayList<>();
                nodeStatus = checkItems4FSP(hcSonTask, resultBeanList);
            }
        }
        // A null list gets here only when the caller passed null and no items were run; sorting
        // and saving need a list.
        if (resultBeanList == null) {
            resultBeanList = new ArrayList<>();
        }
        // Sorting by item id saves results from several batches in id order rather than in the
        // order the batches were sent.
        resultBeanList.sort(HC_ITEM_COMPARATOR);

        InspectCommonUtil.saveCheckResult(resultBeanList, hcSonTask, nodeStatus, itemNum, null);
        return true;
    }

    private static final Comparator<ResultBean> HC_ITEM_COMPARATOR = Comparator.comparing(ResultBean::getItemId);

    /**
     * Status precedence is abnormal over fail over normal: one batch with two abnormal items plus
     * another batch whose REST call failed still gives "abnormal". Any exception inside a batch
     * counts one failure, and the loop goes on to the next batch.
     */
    private String checkItems4FSP(HcSonTask hcSonTask, List<ResultBean> resultBeanList) {
        // 通过rest接口发送巡检命令并且查询巡检结果
        int failCount = 0;
        int abnormalCount = 0;
        String nodeStatus;
        String hcItem = hcSonTask.getHcItem();
        HcNodeInfo hcNodeInfo = hcSonTask.getHcNodeInfo();
        List<String> hcItemList = getHcItemList(hcItem, hcNodeInfo);
        Properties properties = PropertiesUtil.getInstance().getProperties();
        String port = properties.getProperty("fspHaServicePort");
        // One REST client, built with the fspHaServicePort property and the zh_CN locale, is
        // reused for every batch.
        FspRestUtil restUtil = new FspRestUtil(hcSonTask.getIpAddress(), "zh_CN", port);
        for (String oneHcItem : hcItemList) {
            try {
                EnumMap<ParaKey, Object> result = itemExecutor(oneHcItem, hcSonTask, hcNodeInfo.getNodeName(),
                    restUtil, failCount);
                JSONObject rsp = (JSONObject) result.get(ParaKey.RESPONSE);
                // The failure count from itemExecutor feeds parseResult, which may add one more
                // failure for the same batch; only whether each count is above zero affects the
                // status.
                failCount = (Integer) result.get(ParaKey.FAIL_NUM);
                result = parseResult(rsp, hcSonTask, abnormalCount, failCount, resultBeanList);
                failCount = (Integer) result.get(ParaKey.FAIL_NUM);
                abnormalCount = (Integer) result.get(ParaKey.ABNORMAL_NUM);
            } catch (Exception e) {
                failCount++;
                LOGGER.error("exception occurred", e);
            }
        }
        if (abnormalCount > 0) {
            nodeStatus = "abnormal";
        } else if (failCount > 0) {
            nodeStatus = "fail";
        } else {
            nodeStatus = "normal";
        }
        return nodeStatus;
    }

    /**
     * A batch counts as a failure only when its reply yields no items and no abnormal item has
     * been seen so far, in this batch or an earlier one; once abnormalCount is above zero, an
     * empty or null reply adds nothing. The returned map has no RESPONSE entry.
     */
    private EnumMap<ParaKey, Object> parseResult(JSONObject rsp, HcSonTask hcSonTask, int abnormalCount, int failCount,
        List<ResultBean> resultBeanList) {
        String nodeStatus = null;
        int actualAbnormalCount = abnormalCount;
        if (rsp != null) {
            List<HealthCheckFspResult> checkResult = getFspCheckResult(rsp,
                hcSonTask.getHcNodeInfo().getNodeVersion());
            if (checkResult != null) {
                // 判断巡检完成
                if (!checkResult.isEmpty()) {
                    // A reply whose items array gave at least one entry is taken as a finished
                    // check.
                    nodeStatus = "normal";
                }
                actualAbnormalCount = parseCheckResults(actualAbnormalCount, resultBeanList, checkResult);
            }
        }
        int actualFailCount = failCount;
        // 判断巡检状态
        if (nodeStatus == null && actualAbnormalCount == 0) {
            if (rsp == null) {
                LOGGER.error(hcSonTask.getNodeName() + "hc check fail rsp null");
            } else {
                LOGGER.error(hcSonTask.getNodeName() + "hc check fail");
            }
            actualFailCount++;
        }
        EnumMap<ParaKey, Object> parseResult = new EnumMap<>(ParaKey.class);
        parseResult.put(ParaKey.FAIL_NUM, actualFailCount);
        parseResult.put(ParaKey.ABNORMAL_NUM, actualAbnormalCount);
        return parseResult;
    }

    /**
     * Builds one ResultBean per returned item and counts every result other than normal, query or
     * notexist as abnormal, so "fail" results also raise the abnormal count. This includes the
     * communicationFail entries built by itemExecutor.
     */
    private int parseCheckResults(int abnormalCount, List<ResultBean> resultBeanList,
        List<HealthCheckFspResult> checkResult) {
        int actualAbnormalCount = abnormalCount;
        for (HealthCheckFspResult check : checkResult) {
            ResultBean bean = new ResultBean();
            bean.setItemId(check.getCheckItemId());
            bean.setName(check.getCheckItemName());
            // A message containing the literal text (.*) is used as a case-insensitive regex
            // against the details; when it matches, the details become the output, otherwise the
            // message itself does.
            if (check.getMessage().contains("(.*)")) {
                Pattern pattern = Pattern.compile(check.getMessage(), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(check.getDetails());
                if (matcher.find()) {
                    bean.setOutput(check.getDetails());
                } else {
                    bean.setOutput(check.getMessage());
                }
            } else {
                bean.setOutput(check.getMessage());
            }
            bean.setResult(check.getCheckResult());
            if (!bean.getResult().equals("normal") && !bean.getResult().equals("query") && !bean.getResult().equals("notexist")) {
                actualAbnormalCount++;
            }
            resultBeanList.add(bean);
        }
        return actualAbnormalCount;
    }

    /**
     * The batch string is placed inside a JSON array, so "4,5,6" becomes {"items":[4,5,6]} and
     * each id must be a valid JSON value. A JSONException leaves the response null with one
     * failure counted.
     */
    private EnumMap<ParaKey, Object> itemExecutor(String oneHcItem, HcSonTask hcSonTask, String nodeName,
        FspRestUtil restUtil, int failCount) {
        JSONObject rsp = null;
        int actualFailCount = failCount;
        try {
            String jsonString = "{\"items\":[" + oneHcItem + "]}";
            JSONObject jsonParam = new JSONObject(jsonString);
            rsp = restUtil.exeHcItem(jsonParam, "/health-check/hosts", nodeName, hcSonTask.getTokenId());
        } catch (RestException e) {
            LOGGER.error("rest call failed", e);
            // On a REST failure a reply is built by hand with one entry per id, so every requested
            // item still gets a result bean: "7,8" yields
            // {"host":"<node>","items":[{"result":{...},"id":7},{"result":{...},"id":8}]}. The
            // unquoted fail is read by org.json as the string fail, which setCheckResult4FspResult
            // maps to a fail result.
            StringBuffer hostJson = new StringBuffer();
            hostJson.append("{" + "\"host\":" + "\"" + hcSonTask.getNodeName() + "\"" + ",\"items\":[");
            String[] hcItems = oneHcItem.split(",");
            String failStr = "communicationFail";
            for (int i = 0; i < hcItems.length; i++) {
                if (i == hcItems.length - 1) {
                    hostJson.append("{\"result\":" + "{\"code\":fail,\"details\":\"\",\"message\":\"" + failStr
                        + "\"},\"id\":" + hcItems[i] + "}]}");
                } else {
                    hostJson.append("{\"result\":" + "{\"code\":fail,\"details\":\"\",\"message\":\"" + failStr
                        + "\"},\"id\":" + hcItems[i] + "},");
                }
            }
            rsp = new JSONObject(hostJson.toString());
            actualFailCount++;
        } catch (JSONException e) {
            LOGGER.error("Json parse failed", e);
            actualFailCount++;
        }
        EnumMap<ParaKey, Object> result = new EnumMap<>(ParaKey.class);
        result.put(ParaKey.RESPONSE, rsp);
        result.put(ParaKey.FAIL_NUM, actualFailCount);
        return result;
    }

    /**
     * The pre-check runs only when preinspect_remote.py is present under the FusionSphereOpenStack
     * script path; without it the error is logged and inspection goes ahead. A non-zero intResult
     * marks every item of the task abnormal with the pre-check's Chinese and English text, saves
     * that with node status abnormal, and returns false so inspect skips the REST checks.
     */
    private boolean preCheck4FSP(HcSonTask hcSonTask, List<ResultBean> resultBeanList, HcNodeInfo hcNodeInfo,
        int itemNum) {
        File preScriptFile = new File(
            ScriptUtil.getPath("FusionSphereOpenStack") + File.separator + "sh" + File.separator + "preinspect_remote.py");
        if (preScriptFile.exists()) {
            // 对hcNodeInfo中的用户密码进行解密处理
            HcNodeInfo curHcNodeInfo = ScriptUtil.taskNodedencrytor(hcNodeInfo);
            HcInitialResult hcInitialResult = FspPreCheck.preCheck(curHcNodeInfo);
            if (hcInitialResult.getIntResult().intValue() != 0) {
                for (HcItem listStrs : hcSonTask.getItems()) {
                    ResultBean bean = new ResultBean();
                    bean.setItemId(listStrs.getItemNo());
                    bean.setContentCh(hcInitialResult.getContentChineseStr());
                    bean.setContentEn(hcInitialResult.getContentEnglishStr());
                    bean.setIntResult(hcInitialResult.getIntResult());
                    bean.setResult("abnormal");
                    resultBeanList.add(bean);
                }
                InspectCommonUtil.saveCheckResult(resultBeanList, hcSonTask, "abnormal", itemNum, null);
                return false;
            }
        } else {
            LOGGER.error("FSP preInspect file not found");
        }
        return true;
    }

    /**
     * forceBatchItems, in any case, always batches; normalItems, in exact case, sends all items in
     * one request; a missing, empty or dependOnVersion value leaves the choice to
     * checkIfNeedBatchItems. Any other value returns an empty list, so no request is sent and
     * checkItems4FSP reports normal.
     */
    private List<String> getHcItemList(String hcItem, HcNodeInfo hcNodeInfo) {
        String switchStr = PropertiesUtil.getInstance().getProperties().getProperty("batchSwitch");
        List<String> hcItemList = new ArrayList<>();
        // 1.   获取进行批量操作的开关
        if (null != switchStr && !switchStr.isEmpty() && !"dependOnVersion".equalsIgnoreCase(switchStr)) {
            if ("forceBatchItems".equalsIgnoreCase(switchStr)) {
                // 2.   批量下发巡检项
                LOGGER.info("batch items to health check");
                hcItemList = getHcItemList(hcItem);
            } else if ("normalItems".equals(switchStr)) {
                hcItemList.add(hcItem);
            }
        } else {
            boolean ifNeedBatchItems = checkIfNeedBatchItems(hcNodeInfo.getNodeVersion());
            if (ifNeedBatchItems) {
                // 2.   批量下发巡检项
                LOGGER.info("batch items to health check");
                hcItemList = getHcItemList(hcItem);
            } else {
                hcItemList.add(hcItem);
            }
        }
        return hcItemList;
    }

    /**
     * 检查是否批量发送命令
     *
     * @param version 节点版本
     * @return boolean 是否需要批量下发
     */
    private boolean checkIfNeedBatchItems(String version) {
        // Null or empty versions never batch.
        if (null != version && !version.isEmpty()) {
            // Versions made of leading digits 6 to 9 and a dot, such as 6.3.0 or 8.1.RC2, match
            // this pattern and are sent unbatched.
            if (Pattern.matches("([6-9]+)\\.([0-9]+)[.]{0,1}([A-Z]*\\d*)[.]{0,1}([A-Z]*\\d*)", version)) {
                return false;
            }
            String r6C00SPC106Version = PropertiesUtil.getInstance().getProperties()
                .getProperty("r6C00SPC106Version", "V156D285S23GLX087");
            // String comparison, not numeric: "V100R006C00SPC105" sorts before
            // "V156D285S23GLX087", so it batches; any version at or above the threshold does not
            // unless it lands in the C10 window below.
            if (version.compareToIgnoreCase(r6C00SPC106Version) < 0) {
                return true;
            }
            // Reached only for versions at or above the first threshold. Such a version still
            // batches when it falls in the half-open range from r6C10Version, included, to
            // r6C10SPCVersion, excluded, compared as case-insensitive strings. A version equal to
            // r6C10Version therefore batches, and one equal to r6C10SPCVersion does not.
            String r6C10Version = PropertiesUtil.getInstance().getProperties().getProperty("r6C10Version", "V100R006C10");
            String r6C10SPCVersion = PropertiesUtil.getInstance().getProperties()
                .getProperty("r6C10SPCVersion", "V100R006C10SPC110");
            if (r6C10Version.compareToIgnoreCase(version) <= 0 && r6C10SPCVersion.compareToIgnoreCase(version) > 0) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 进行批量下发巡检项
     *
     * @param hcItem 以逗号分隔的巡检项
     * @return List<String> hcItemList
     */
    private List<String> getHcItemList(String hcItem) {
        List<String> hcItemList = new ArrayList<>();
        // 3.   批量发送巡检项的大小。例如：3个一批次，3个一批次的发送
        int batchPolicy = Integer
            .parseInt(PropertiesUtil.getInstance().getProperties().getProperty("fspBatchPolicy", "3"));
        // A batch size of zero or less gives no batches, so nothing is checked.
        if (batchPolicy <= 0) {
            return hcItemList;
        }
        String[] hcItems = hcItem.split(",");
        StringBuffer buffer = new StringBuffer();
        // Items are trimmed and joined with commas; a batch closes at each multiple of batchPolicy
        // and at the last item. With size 3, "a, b,c,d,e" gives ["a,b,c", "d,e"].
        for (int i = 1; i <= hcItems.length; i++) {
            if (i == hcItems.length) {
                buffer.append(hcItems[i - 1].trim());
                hcItemList.add(buffer.toString());
            } else if (i % batchPolicy > 0) {
                buffer.append(hcItems[i - 1].trim()).append(",");
            } else {
                buffer.append(hcItems[i - 1].trim());
                hcItemList.add(buffer.toString());
                buffer = new StringBuffer();
            }
        }
        return hcItemList;
    }

    /**
     * Returns null only for a null reply. If the JSON is malformed, for example when it has no
     * items array, the entries parsed so far are returned; that list may be empty, and parseResult
     * then treats the batch as a failed check.
     */
    private List<HealthCheckFspResult> getFspCheckResult(JSONObject rsp, String nodeVersion) {
        ResourceBundle bundle = CommonOp.getResourceBundle("message", new Locale("zh", "CN"));
        List<HealthCheckFspResult> fspResults = null;
        try {
            if (rsp == null) {
                return null;
            }
            fspResults = new ArrayList<>();
            JSONArray results = rsp.getJSONArray("items");
            // versionFix stays null for an empty version, and string concatenation then turns the
            // cache key into the id followed by "null".
            String versionFix = null;
            if (nodeVersion != null && !"".equals(nodeVersion)) {
                versionFix = "_" + nodeVersion;
            }
            for (int j = 0; j < results.length(); j++) {
                HealthCheckFspResult fspResult = new HealthCheckFspResult();
                JSONObject result = results.getJSONObject(j);
                String itemId = result.get("id").toString();
                fspResult.setCheckItemId(itemId);
                JSONObject checkResult = result.getJSONObject("result");
                String code = setCheckResult4FspResult(rsp, fspResult, itemId, checkResult);
                // 设置巡检结果的详细信息
                fspResult.setDetails(checkResult.get("details").toString());
                // 设置巡检结果的message信息
                setMessage4FspCheckResult(nodeVersion, versionFix, fspResult, result, code);
                // The display name comes from the zh_CN message bundle, under the id joined
                // directly to the version with no underscore, unlike the cache key.
                fspResult.setCheckItemName(CommonOp.getString(bundle, fspResult.getCheckItemId() + nodeVersion));
                fspResults.add(fspResult);
            }
        } catch (JSONException e) {
            LOGGER.error("JSONException", e);
        }
        return fspResults;
    }

    /**
     * The message is resolved from item metadata cached in CommonOp.HC_INFO_MAP under the id plus
     * versionFix. On a cache miss the metadata is loaded through the hcItemService bean and
     * cached, so later replies for the same item and version skip the query. When the item is
     * unknown nothing is cached, and the query repeats the next time.
     */
    private void setMessage4FspCheckResult(String nodeVersion, String versionFix, HealthCheckFspResult fspResult,
        JSONObject result, String code) {
        String itemId = result.get("id").toString();
        AddItem item = CommonOp.HC_INFO_MAP.get(itemId + versionFix);
        JSONObject checkResult = result.getJSONObject("result");
        if (item == null) {
            HcItemService hcItemService = (HcItemService) SpringHelper.getBean("hcItemService");
            HcItem hcItem = hcItemService.queryHcItemByItemNo(itemId, 12L, nodeVersion);
            if (hcItem != null) {
                AddItem addItem = new AddItem();
                addItem.setId(itemId);
                addItem.setNameEn(hcItem.getItemDescriptionEnglish());
                addItem.setNameZn(hcItem.getItemDescriptionChinese());
                if (hcItem.getItemType() == 0) {
                    addItem.setType("state");
                } else {
                    addItem.setType("resource");
                }
                addItem.setNodeType("FusionSphereOpenStack");
                // Error info is a #-separated list of @-separated triples; each triple becomes an
                // ErrorInfo built from its first, third and second parts in that order. Entries
                // with any other part count are logged and skipped.
                String[] errInfos = hcItem.getErrorInfos().split("#");
                for (String errInfo : errInfos) {
                    String[] info = errInfo.split("@");
                    if (info.length == 3) {
                        addItem.getErrorList().add(new ErrorInfo(info[0], info[2], info[1]));
                    } else {
                        LOGGER.warn(LogUtil.logForging("errInfo: " + errInfo + " parse error"));
                    }
                }

                CommonOp.HC_INFO_MAP.put(itemId + versionFix, addItem);
                item = addItem;
            }
        }

        // The first ErrorInfo whose id equals the result code supplies its English name as the
        // message.
        if (item != null) {
            ArrayList<ErrorInfo> eList = item.getErrorList();
            for (ErrorInfo errorInfoTmp : eList) {
                if (errorInfoTmp.getId().equals(code)) {
                    fspResult.setMessage(errorInfoTmp.getNameEn());
                    break;
                }
            }
        }
        // Without metadata or a matching code, the raw message from the reply is kept.
        if (fspResult.getMessage() == null) {
            fspResult.setMessage(checkResult.get("message").toString());
        }
    }

    /**
     * Maps the reply code to a result: 501 becomes notexist, 0 normal, fail fail, and anything
     * else abnormal. For 501 the returned code is rewritten to 0, so the message lookup uses the
     * code-0 entry of the item's error list.
     */
    private String setCheckResult4FspResult(JSONObject rsp, HealthCheckFspResult fspResult, String itemId,
        JSONObject checkResult) {
        String code = checkResult.get("code").toString();
        if ("501".equals(code)) {
            code = "0";
            LOGGER.debug(LogUtil.logForging("host: " + rsp.getString("host") + ", itemId: " + itemId + ", change code 501 to 0."));
            fspResult.setCheckResult("notexist");
        } else if ("0".equals(code)) {
            fspResult.setCheckResult("normal");
        } else if ("fail".equals(code)) {
            fspResult.setCheckResult("fail");
        } else {
            fspResult.setCheckResult("abnormal");
        }
        return code;
    }

}
