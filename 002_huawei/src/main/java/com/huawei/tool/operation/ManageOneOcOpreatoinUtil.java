/*
 * Static helpers that post health-check and information-collection requests to a REST endpoint
 * through RestManager, copy each reply's resultCode and resultDesc into result beans, and map
 * reply arrays onto HCResult, LCResult, NodeCheckDetail and ThresholdConfig objects. The two
 * request methods return early with a null result list when resultCode is non-zero or the reply's
 * task flag says so. Only otherwise do they deserialize the embedded array with a Jackson
 * ObjectMapper that ignores unknown fields. verifyProcessResopnse gives progress-polling callers
 * one check of a reply, and getThresholdConfigs joins reply thresholds with item and node-type
 * records fetched from Spring-managed DAOs.
 */
package com.huawei.tool.operation;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.Unit;
import com.huawei.tool.common.rest.RestManager;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ThresholdConfig;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.bean.CommonHealthCheckResult;
import com.huawei.tool.operation.bean.CommonInfoCollectResult;
import com.huawei.tool.operation.bean.HCResult;
import com.huawei.tool.operation.bean.InfoCollectRequest;
import com.huawei.tool.operation.bean.LCResult;
import com.huawei.tool.operation.bean.NodeCheckDetail;
import com.huawei.tool.operation.bean.QueryHcReslut;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state: every method is static and the logger is the only field.
 */
public class ManageOneOcOpreatoinUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ManageOneOcOpreatoinUtil.class);

    /**
     * Fills the caller-supplied hccheckResult in place and returns that same object, so the
     * caller's reference sees every field set here.
     */
    public static CommonHealthCheckResult getCommonHealthCheckResult(List<String> nodeIps, List<String> itemIds,
            String restUrl,CommonHealthCheckResult hccheckResult, Map<String,String> header)
            throws RestException, JsonProcessingException {
        String ips = nodeIps.stream().collect(Collectors.joining("\",\"", "[\"","\"]"));
        String itemids = itemIds.stream().collect(Collectors.joining("\",\"", "[\"","\"]"));
        LOGGER.debug("restUrl = {}", restUrl);
        JSONObject jsonParam = new JSONObject("{\"nodeIps\": " + ips + ","
                + "\"itemIds\": " + itemids + "}");
        // Code and description are copied before the code is tested, so they reach the caller on
        // failure as well as on success.
        JSONObject rtnJson = RestManager.post(restUrl, header, jsonParam);
        Long resultCode = rtnJson.getLong("resultCode");
        String resultDesc = rtnJson.getString("resultDesc");
        hccheckResult.setResultCode(resultCode);
        hccheckResult.setResultDesc(resultDesc);
        if (resultCode != 0) {

            LOGGER.error("creat hc task error");
            hccheckResult.setCheckResult(null);
            return hccheckResult;
        }
        // getBoolean and get throw JSONException when the key is absent, so a successful reply
        // must carry both async and taskId.
        boolean async = rtnJson.getBoolean("async");
        
        // String.valueOf accepts taskId sent either as a number or as a string.
        String taskId = String.valueOf(rtnJson.get("taskId"));
        hccheckResult.setTaskId(taskId);
        hccheckResult.setAsync(async);
        
        // An async task has no results yet; the caller gets only taskId and async and must fetch
        // the results later.
        if (async) {
            LOGGER.info("this task is async");
            hccheckResult.setCheckResult(null);
            return hccheckResult;
        }
        JSONArray checkResultArray = rtnJson.getJSONArray("checkResult");
        // Unknown fields are ignored so that extra properties in each reply entry do not make
        // deserialization fail.
        ObjectMapper objectMapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        List<HCResult> hcResultList = objectMapper.readValue(checkResultArray.toString(),
                new TypeReference<List<HCResult>>() {});
        hccheckResult.setCheckResult(hcResultList);
        return hccheckResult;

    }

    /**
     * getCommonInfoCollectResult
     * @param infoCollectRequest
     * @param synchString
     * @param restUrl
     * @param header
     * @param mustCodeDesc
     * @return
     * @throws RestException
     * @throws JsonProcessingException
     */
    public static CommonInfoCollectResult getCommonInfoCollectResult(InfoCollectRequest infoCollectRequest,
            String synchString, String restUrl, Map<String, String> header,boolean mustCodeDesc) throws RestException, JsonProcessingException {
        // Unlike the health-check method, a fresh result object is created on every call.
        CommonInfoCollectResult infoCollectResult = new CommonInfoCollectResult();
        // Item IDs are stringified before joining, so numeric IDs are sent quoted, e.g. [1, 2]
        // becomes ["1","2"].
        String itemids = infoCollectRequest.getItemIds().stream().map(String::valueOf).collect(Collectors.joining("\",\"", "[\"", "\"]"));
        JSONObject jsonParam = new JSONObject("{\"itemIds\": " + itemids + "}");
        // request values are set as plain JSON strings so that quotes in them cannot alter the request
        jsonParam.put("ftpIp", String.valueOf(infoCollectRequest.getFtpIp()));
        jsonParam.put("ftpPort", String.valueOf(infoCollectRequest.getFtpPort()));
        jsonParam.put("ftpUserName", String.valueOf(infoCollectRequest.getFtpUserName()));
        jsonParam.put("ftpPassword", String.valueOf(infoCollectRequest.getFtpPassword()));
        // The path is prefixed rather than stringified, so "a/b" is sent as "log/a/b".
        jsonParam.put("ftpFilePath", "log/" + infoCollectRequest.getFtpFilePath());
        jsonParam.put("startTime", String.valueOf(infoCollectRequest.getStartTime()));
        jsonParam.put("endTime", String.valueOf(infoCollectRequest.getEndTime()));
        jsonParam.put("nodeIp", String.valueOf(infoCollectRequest.getNodeIp()));
        JSONObject rtnJson = RestManager.post(restUrl, header, jsonParam);
        Long resultCode = rtnJson.getLong("resultCode");
        String resultDesc = rtnJson.getString("resultDesc");
        // When mustCodeDesc is false, code and description are left unset on the result even on
        // failure, and the caller can tell failure only by the null collectResult.
        if (mustCodeDesc) {
            infoCollectResult.setResultCode(resultCode);
            infoCollectResult.setResultDesc(resultDesc);
        }
        if (resultCode != 0) {
            LOGGER.error("creat lc task error");
            infoCollectResult.setCollectResult(null);
            return infoCollectResult;
        }
        // synchString names the reply key that holds the flag, letting callers read replies that
        // use different key names.
        boolean synchro = rtnJson.getBoolean(synchString);
        String taskId = String.valueOf(rtnJson.get("taskId"));
        infoCollectResult.setTaskId(taskId);
        infoCollectResult.setSynchro(synchro);
        // When the flag is true the method returns with only taskId and the flag set and does not
        // read collectResult.
        if (synchro) {
            LOGGER.info("this task is not synchro");
            infoCollectResult.setCollectResult(null);
            return infoCollectResult;
        }
        JSONArray collectResultArray = rtnJson.getJSONArray("collectResult");
        ObjectMapper objectMapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        List<LCResult> lcResultList = objectMapper.readValue(collectResultArray.toString(),
                new TypeReference<List<LCResult>>() {});
        infoCollectResult.setCollectResult(lcResultList);
        return infoCollectResult;
    }

    /**
     * Appends one HCResult per entry of checkResultArray to the caller's list; id and resultCode
     * are the key names to read inside each detail entry, so callers can fit replies whose keys
     * differ.
     */
    public static void paserNodeCheckDetail(JSONArray checkResultArray, List<HCResult> hcResultList,
            String id, String resultCode) {
        for (int i = 0; i < checkResultArray.length(); i++) {
            HCResult hcResult = new HCResult();
            JSONObject checkResultObj = checkResultArray.getJSONObject(i);
            JSONArray detailArray = checkResultObj.getJSONArray("detail");
            List<NodeCheckDetail> nodeCheckDetailList = new ArrayList<NodeCheckDetail>();
            for (int j = 0; j < detailArray.length(); j++) {
                NodeCheckDetail itemDetail = new NodeCheckDetail();
                JSONObject detailObj = detailArray.getJSONObject(j);
                itemDetail.setDetailCh(detailObj.getString("descCh"));
                itemDetail.setDetailEn(detailObj.getString("descEn"));
                // Going through String.valueOf lets the value be a JSON number or a numeric
                // string; any other value makes Long.parseLong throw NumberFormatException.
                itemDetail.setId(Long.parseLong(String.valueOf(detailObj.get(id))));
                itemDetail.setResultCode(Long.parseLong(String.valueOf(detailObj.get(resultCode))));
                nodeCheckDetailList.add(itemDetail);
            }
            hcResult.setDetail(nodeCheckDetailList);
            hcResult.setNodeIp(checkResultObj.getString("nodeIp"));
            hcResultList.add(hcResult);
        }
    }
    
    /**
     * Returns true when the caller should stop, meaning a null reply or a non-zero resultCode, and
     * false when the reply can be processed.
     */
    public static boolean verifyProcessResopnse(QueryHcReslut queryHcReslut,
            String restUrl, JSONObject rtnJson) {
        // On a null reply nothing is written to queryHcReslut, so its earlier code and description
        // stay as they were.
        if (rtnJson == null) {
            LOGGER.error("response is null" + restUrl);
            return true;
        }
        long resultCode = rtnJson.getLong("resultCode");
        String resultDesc = rtnJson.getString("resultDesc");
        queryHcReslut.setResultCode(resultCode);
        queryHcReslut.setResultDesc(resultDesc);
        // On failure checkResult is cleared so that stale results are not mistaken for this
        // reply's.
        if (resultCode != 0) {
            LOGGER.error("query progress error");
            queryHcReslut.setCheckResult(null);
            return true;
        }
        return false;
    }
    
    /**
     * getThresholdConfigs
     * 
     * @param officeId
     * @param environmentName
     * @param allItemJson
     * @param version
     * @param mustAddItemInfo
     * @return
     * @throws RestException
     */
    public static List<ThresholdConfig> getThresholdConfigs(Long officeId, String environmentName,
            JSONObject allItemJson, String version, boolean mustAddItemInfo) throws RestException {
        List<ThresholdConfig> thresholdConfigItems = new ArrayList<ThresholdConfig>();
        // Both DAOs are looked up from the Spring context on every call rather than held in
        // fields.
        HcItemDAOImpl hcTypeDAO = (HcItemDAOImpl) SpringHelper.getBean("hcItemDAO");
        NodeTypeDAOImpl nodeTypeDAO = (NodeTypeDAOImpl) SpringHelper.getBean("nodeTypeDAO");
        long reslutCode = allItemJson.getLong("resultCode");
        String reslutDesc = allItemJson.getString("resultDesc");
        // A non-zero code becomes a RestException carrying the code as text and the reply's
        // description, so callers get no partial list.
        if (reslutCode != 0) {
            LOGGER.error("get Item　json error");
            throw new RestException(Long.toString(reslutCode),reslutDesc);
        }
        JSONArray itemsArray = allItemJson.getJSONArray("itemDetails");
        for (int i = 0; i < itemsArray.length(); i++) {
            ThresholdConfig thresholdConfigItem = new ThresholdConfig();
            JSONObject itemJson = itemsArray.getJSONObject(i);
            Long itemNo = itemJson.getLong("id");
            thresholdConfigItem.setItemNo(itemNo);
            thresholdConfigItem.setValue(itemJson.getLong("threshold"));
            // A unit of Percentage, or no unit key at all, leaves the unit unset; any other name
            // must match a Unit constant, otherwise Unit.valueOf throws IllegalArgumentException.
            if (itemJson.has("unit") && !itemJson.getString("unit").equals(Unit.Percentage.name())) {
                thresholdConfigItem.setUnit(Unit.valueOf(Unit.class, itemJson.getString("unit")));
            }
            thresholdConfigItem.setOfficeId(officeId);
            thresholdConfigItem.setEnvironmentName(environmentName);
            // The item is looked up by its number as a string together with the given version;
            // descriptions and node type come only from this record.
            HcItem hcItem =hcTypeDAO.getItembyItemNoAndItemVersion(String.valueOf(itemNo),version);
            String itemDescZh = "";
            String itemDescEn = "";
            if (hcItem != null) {
                itemDescZh = hcItem.getItemDescriptionChinese();
                itemDescEn = hcItem.getItemDescriptionEnglish();
                NodeType nodeType = nodeTypeDAO.getNodeTypeById(hcItem.getNodeTypeId());
                // A missing node type is stored as an empty string instead of null.
                String nodeTypeName = nodeType != null ? nodeType.getType() :"";
                thresholdConfigItem.setNodeType(nodeTypeName);
                thresholdConfigItem.setItemDescZh(itemDescZh);
                thresholdConfigItem.setItemDescEn(itemDescEn);
                thresholdConfigItems.add(thresholdConfigItem);
            } else if (mustAddItemInfo) {
                thresholdConfigItem.setItemDescZh(itemDescZh);
                thresholdConfigItem.setItemDescEn(itemDescEn);
                thresholdConfigItems.add(thresholdConfigItem);
            }
            
        }
        return thresholdConfigItems;
    }
}
