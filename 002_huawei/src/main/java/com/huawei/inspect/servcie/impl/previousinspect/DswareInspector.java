/*
 * Runs a health check on one storage node through a REST interface and turns the reply into
 * per-item result records. inspect checks node info and version support, then the token, and maps
 * the numeric node type to a type name. It queries the item table for the task's item numbers,
 * builds a JSON request body from them and sends it; for type 13 it first tries each password
 * configured for the node's IP. The reply is parsed into ResultBean entries plus one node status
 * string. That status is then saved through InspectCommonUtil, and it can change at each stage,
 * for example "normal", "fail", "abnormal", "slaveNotSupport", "unreachable" or "restfailed".
 */
package com.huawei.inspect.servcie.impl.previousinspect;

import com.huawei.tool.bean.ResultBean;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.DSWareRestUtil;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.impl.HcSonTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * dsware inspection implementation
 * 
 */
public class DswareInspector extends PreviousInspector
{
    /**
     * log 
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DswareInspector.class);
    
    /**
     * 巡检结果的键
     */
    enum ParaKey
    {
        /**
         * Keys of the EnumMap built by getHealthCheckResult: STATUS holds the status string and
         * RESULT holds the JSONObject reply, which may be null.
         */
        STATUS,
        RESULT;
    }
    
    /**
     * Returns false without saving anything when node info is missing, the version lacks
     * DswareRest support, or the item list could not be parsed. Otherwise it saves a result and
     * returns true, even when the status ends as "fail".
     */
    @Override
    public boolean inspect(HcSonTask hcSonTask, List<ResultBean> resultBeanList, String nodeStatus, int itemNum)
    {
        HcNodeInfo hcNodeInfo = hcSonTask.getHcNodeInfo();
        
        if (hcNodeInfo == null
            || !CommonUtil.isFunctionSupported("DswareRest", hcNodeInfo.getNodeVersion()))
        {
            // 不支持DswareRest的版本
            return false;
        }
        
        LOGGER.info("inspect dsware r3c30 or higher node:{}", hcSonTask.getIpAddress());
        
        // token取错了或者没取到token，认为设备的状态是不OK的
        String tokenIdOfDesware = hcSonTask.getTokenIdOfDesware();
        List<ResultBean> actualResultBeanList = resultBeanList;
        String actualNodeStatus = nodeStatus;
        
        // A null token maps to "unreachable" and an empty one to "restfailed"; in both cases no
        // request is sent and the incoming result list, possibly null, is saved as given.
        if (tokenIdOfDesware == null)
        {
            LOGGER.error("tokenId is null.");
            actualNodeStatus = "unreachable";
        }
        else if (tokenIdOfDesware.isEmpty())
        {
            LOGGER.error("tokenId is empty.");
            actualNodeStatus = "restfailed";
        }
        else
        {
            // 节点类型：FSM、FSA和Cluster
            String dswareNodeType = "";
            // Ids 3, 10 and 13 map to FSM, FSA and Cluster; any other id leaves the type as an
            // empty string, and the request is still sent.
            if (hcNodeInfo.getNodeTypeId() == (long)3)
            {
                dswareNodeType = "FSM";
            }
            else if (hcNodeInfo.getNodeTypeId() == (long)10)
            {
                dswareNodeType = "FSA";
            }
            else if (hcNodeInfo.getNodeTypeId() == (long)13)
            {
                dswareNodeType = "Cluster";
            }
            // The list is null only when the built text fails to parse as a JSON array; an item
            // query with no rows gives an empty array, which passes this check.
            JSONArray itemIdList = buildItemIdList(hcSonTask.getHcItem(), hcNodeInfo, hcSonTask.getHcItemDAO());
            if (itemIdList == null)
            {
                LOGGER.error("itemIdList is null.");
                // 如果itemIdList为空，则直接退出
                return false;
            }
            LOGGER.info(LogUtil.logForging("itemIdListSize=" + itemIdList.length()));
            
            // 构造巡检参数(巡检当前节点)
            StringBuilder jsonCheckInPara = buildCheckBody(hcSonTask, dswareNodeType, hcNodeInfo, itemIdList);
            
            // 巡检
            try
            {
                EnumMap<ParaKey, Object> checkResult = getHealthCheckResult(jsonCheckInPara.toString(), hcSonTask);
                actualNodeStatus = (String)checkResult.get(ParaKey.STATUS);
                JSONObject healthCheckResult = (JSONObject)checkResult.get(ParaKey.RESULT);
                
                // A fresh list is created here only when the caller passed null, so the parser has
                // somewhere to append; that new list is the one later saved.
                if (actualResultBeanList == null)
                {
                    actualResultBeanList = new ArrayList<ResultBean>();
                }
                // 结果解析(巡检当前节点)
                try
                {
                    // The status from the request stage is passed in; a reply already marked
                    // "fail" with a null body ends as "fail" again inside the parser.
                    actualNodeStatus =
                        dswareHealthCheckResultProcess(healthCheckResult,
                            actualNodeStatus,
                            actualResultBeanList,
                            hcSonTask.getHcItemDAO(),
                            hcNodeInfo);
                }
                catch (Exception e)
                {
                    LOGGER.error("exception occurred", e);
                    actualNodeStatus = "fail";
                }
            }
            // 调用dsware异常
            catch (Exception e)
            {
                LOGGER.error("exception occurred", e);
                actualNodeStatus = "fail";
            }
            
        }
        // 写结果(巡检当前节点)
        InspectCommonUtil.saveCheckResult(actualResultBeanList, hcSonTask, actualNodeStatus, itemNum, null);

        return true;
    }

    /**
     * For type 13 the password loop runs first, and only a null from it (no password list for this
     * IP) falls through to one request with the body as built. An exception from the request
     * yields status "fail" with a null reply.
     */
    private EnumMap<ParaKey, Object> getHealthCheckResult(String jsonCheckInPara, HcSonTask hcSonTask)
    {
        DSWareRestUtil dswareUtil = hcSonTask.getDswareUtil();
        HcNodeInfo hcNodeInfo = hcSonTask.getHcNodeInfo();
        if (hcNodeInfo.getNodeTypeId() == (long)13)
        {
            // DSA需要巡检所有dsa密码
            EnumMap<ParaKey, Object> result = getHealthCheckResult4DSA(jsonCheckInPara, hcSonTask, dswareUtil) ;
            if (result != null)
            {
                return result;
            }
        }
        String nodeStatus = "normal";
        JSONObject healthCheckResult = null;
        try
        {
            JSONObject json = new JSONObject(jsonCheckInPara);
            healthCheckResult = dswareUtil.fusionStorageCheckOperation(json, hcSonTask.getTokenIdOfDesware());
        }
        catch (Exception e)
        {
            LOGGER.error("exception occurred", e);
            nodeStatus = "fail";
        }
        EnumMap<ParaKey, Object> result = new EnumMap<DswareInspector.ParaKey, Object>(ParaKey.class);
        result.put(ParaKey.RESULT, healthCheckResult);
        result.put(ParaKey.STATUS, nodeStatus);
        return result;
    }

    /**
     * Returns null when no password list exists for the node IP, telling the caller to use the
     * default request. Otherwise it tries the passwords in order and stops at the first reply
     * whose "result" is 0; a nonzero code or an exception moves to the next one. Example: with
     * three passwords where the first replies 5, the second throws and the third replies 0, the
     * loop ends at index 2 with status "normal". An empty list skips the loop and gives "fail"
     * with a null reply.
     */
    private EnumMap<ParaKey, Object> getHealthCheckResult4DSA(String jsonCheckInPara, HcSonTask hcSonTask,
            DSWareRestUtil dswareUtil)
    {
        List<String> loginPwds = InspectCommonUtil.getLoginPwds(hcSonTask.getIpAddress());
        if (loginPwds == null)
        {
            // 没配密码表，使用原逻辑
            return null;
        }
        String nodeStatus = "normal";
        JSONObject healthCheckResult = null;
        boolean success = false;
        int index = 0;
        while (!success && index < loginPwds.size())
        {
            String newPwd = loginPwds.get(index);
            // In a replaceAll replacement string, $ marks a group reference, so each $ becomes \$
            // to be inserted literally; "a$b" ends up as a$b in the body.
            String fixPwd = newPwd.replaceAll("\\$", "\\\\\\$"); //处理$符号
            // The non-greedy pattern matches the first nodePassword value up to its closing quote
            // and swaps in the candidate password.
            String para = jsonCheckInPara.replaceAll("\"nodePassword\":\"(.*?)\"", "\"nodePassword\":\"" + fixPwd + "\"");
            try
            {
                JSONObject json = new JSONObject(para);
                healthCheckResult = dswareUtil.fusionStorageCheckOperation(json, hcSonTask.getTokenIdOfDesware());
                //登入失败则需重复尝试登入密码
                int result = healthCheckResult.getInt("result");
                if (0 != result)
                {
                    index++ ;
                    continue;
                }
                success = true;
            }
            catch (Exception e)
            {
                index++ ;
                LOGGER.error("exception occurred", e);
            }
        }
        // The loop exits only on success or when the index reaches the list size, so this amounts
        // to "no password worked"; RESULT then holds the last reply received, or null if every
        // attempt threw.
        if (!success && index >= loginPwds.size())
        {
            nodeStatus = "fail";
        }
        EnumMap<ParaKey, Object> result = new EnumMap<DswareInspector.ParaKey, Object>(ParaKey.class);
        result.put(ParaKey.RESULT, healthCheckResult);
        result.put(ParaKey.STATUS, nodeStatus);
        return result;
    }

    /**
     * Produces {"checkItemInfo":[{"nodeIp":...,"nodeType":...,credentials,"itemIdList":[...]}]}
     * for the single node being inspected. Types 3 and 13 carry the SSH user and decrypted SSH
     * password, type 10 carries empty strings, and other types carry no credential fields at all.
     */
    private StringBuilder buildCheckBody(HcSonTask hcSonTask, String dswareNodeType, HcNodeInfo hcNodeInfo,
            JSONArray itemIdList)
    {

        StringBuilder jsonCheckInPara = new StringBuilder();
        jsonCheckInPara.append("{").append("\"checkItemInfo\":[");
        jsonCheckInPara.append("{")
            .append("\"nodeIp\":\"")
            .append(hcNodeInfo.getNodeIp())
            .append("\",")
            .append("\"nodeType\":\"")
            .append(dswareNodeType)
            .append("\",");

        // The nodePassword written here is the field that the type 13 password loop later replaces
        // by regex.
        if (hcNodeInfo.getNodeTypeId() == (long)3 || hcNodeInfo.getNodeTypeId() == (long)13)
        {
            jsonCheckInPara.append("\"nodeUserName\":\"").append(hcSonTask.getSshUser()).append("\",");
            jsonCheckInPara.append("\"nodePassword\":\"")
                .append(AES128.dencrytorAesNew(hcSonTask.getSshPwd()))
                .append("\",");
        }
        else if (hcNodeInfo.getNodeTypeId() == (long)10)
        {
            jsonCheckInPara.append("\"nodeUserName\":\"").append("").append("\",");
            jsonCheckInPara.append("\"nodePassword\":\"").append("").append("\",");// fsa的用户名和密码为""
        }

        jsonCheckInPara.append("\"itemIdList\":").append(itemIdList.toString()).append("}");
        jsonCheckInPara.append("]}");
        return jsonCheckInPara;
    }

    /**
     * hcItem is a comma-separated list of item numbers; only rows matching those numbers and the
     * node's type and version are kept. Each row becomes {"itemId":"<item_no>"}, so input "a,b"
     * with both rows present gives [{"itemId":"a"},{"itemId":"b"}].
     */
    private JSONArray buildItemIdList(String hcItem, HcNodeInfo hcNodeInfo, HcItemDAOImpl hcItemDAO)
    {
        // 根据任务的巡检项配给dsware下发item
        String sql =
            "select * from hc_item where item_no in (:hcItem) and node_type_id=:nodeTypeId and version_ids=:version";
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("hcItem", Arrays.asList(hcItem.split(",")));
        paramMap.put("nodeTypeId", hcNodeInfo.getNodeTypeId());
        paramMap.put("version", hcNodeInfo.getNodeVersion());
        List<HcItem> hcItems = hcItemDAO.queryBySql(sql, paramMap);
        StringBuilder itemIdList = new StringBuilder();
        itemIdList.append("[");
        StringBuilder itemIdSb = new StringBuilder();
        for (int i = 0; i < hcItems.size(); i++)
        {
            itemIdSb.append("{\"itemId\":\"").append(hcItems.get(i).getItemNo()).append("\"").append("},");
        }
        // 去掉末尾的逗号
        if (itemIdSb.length() > 0)
        {
            // Each entry ends with a comma, so the last character is dropped before closing the
            // array.
            itemIdList.append(itemIdSb.substring(0, itemIdSb.length() - 1));
        }
        itemIdList.append("]");
        JSONArray returnValue = null;
        try
        {
            returnValue = new JSONArray(itemIdList.toString());
        }
        catch (Exception e)
        {
            LOGGER.error("exception occurred", e);
        }
        return returnValue;
    }

    /**
     * A status of "unreachable" or "restfailed" is returned untouched. Otherwise result code 0
     * walks the checkResult entries, 100 gives "slaveNotSupport", any other code gives "fail", and
     * a null reply gives "fail".
     */
    private String dswareHealthCheckResultProcess(JSONObject healthCheckResult, String nodeStatus,
            List<ResultBean> resultBeanList, HcItemDAOImpl hcItemDAO, HcNodeInfo hcNodeInfo) throws JSONException
    {

        if (nodeStatus.equals("unreachable")
            || nodeStatus.equals("restfailed"))
        {
            return nodeStatus;
        }
        String actualNodeStatus = nodeStatus;
        if (healthCheckResult != null)
        {
            int result = healthCheckResult.getInt("result");
            if (result == 0)
            {
                JSONArray checkResult = healthCheckResult.getJSONArray("checkResult");
                if (checkResult != null && !checkResult.isEmpty())
                {
                    for (int i = 0; i < checkResult.length(); i++)
                    {
                        JSONObject forCheckResult = checkResult.getJSONObject(i);
                        // A missing itemResult key throws JSONException, which propagates to
                        // inspect and is turned into "fail" there.
                        JSONArray itemResult = forCheckResult.getJSONArray("itemResult");
                        if (itemResult == null || itemResult.isEmpty())
                        {
                            actualNodeStatus = "fail";
                            LOGGER.error("dsware healthCheckResult itemResult is null or empty.");
                            // The break sets "fail", but result beans appended from earlier
                            // entries stay in the list and are still saved.
                            break;
                        }
                        // The status is threaded through every entry, so an "abnormal" from one
                        // entry carries into the next.
                        actualNodeStatus = getNodeStatus4ItemResults(actualNodeStatus, resultBeanList, hcItemDAO, hcNodeInfo, itemResult);
                    }
                }
                else
                {
                    actualNodeStatus = "fail";
                    LOGGER.error("dsware healthCheckResult checkResult is null or empty.");
                }
            }
            else if (result == 100)
            {
                actualNodeStatus = "slaveNotSupport";
                LOGGER.error("dsware healthCheckResult result is NODE_CHECK_SLAVE_NOT_SUPPORT.");
            }
            else
            {
                actualNodeStatus = "fail";
                LOGGER.error("dsware healthCheckResult result value nonzero.");
            }
        }
        else
        {
            LOGGER.error("dsware healthCheckResult is null.");
            actualNodeStatus = "fail";
        }
        return actualNodeStatus;
    }

    /**
     * Reads itemId, result and resultDetail from each item; if any of them is missing, that item
     * is skipped. Codes 0 to 9 count as normal, and any other code marks both the item and the
     * returned node status abnormal. For example, a code of 12 gives an "abnormal" bean.
     */
    private String getNodeStatus4ItemResults(String nodeStatus, List<ResultBean> resultBeanList,
            HcItemDAOImpl hcItemDAO, HcNodeInfo hcNodeInfo, JSONArray itemResult)
    {
        String result = nodeStatus;
        for (int j = 0; j < itemResult.length(); j++)
        {
            JSONObject forItemResult = itemResult.getJSONObject(j);
            String itemId = "";
            int itemResultId = -1;
            String resultDetail = "";
            try
            {
                itemId = forItemResult.getString("itemId");
                itemResultId = forItemResult.getInt("result");
                resultDetail = forItemResult.getString("resultDetail");
            }
            catch (Exception e)
            {
                // itemResultId stays -1 if "result" was not read, so the log shows only the values
                // read before the failure.
                LOGGER.error("itemId:{},result:{},Exception:{}", itemId, itemResultId, e);
                continue;
            }
            if (itemId == null || itemId.isEmpty())
            {
                // itemId为空时不记录结果
                LOGGER.error("dsware healthCheckResult itemId is null or empty.");
                continue;
            }
            
            String resultBeanResult = null;
            if (0 <= itemResultId && itemResultId <= 9)
            {
                resultBeanResult = "normal";
            }
            else
            {
                resultBeanResult = "abnormal";
                // The status is only lowered here and never set back to normal inside the loop.
                result = "abnormal";
            }
            
            // The English description is looked up by item id, node type and version; with no
            // matching row the bean gets an empty name.
            HcItem hcItem = hcItemDAO.getItembyItemNo(itemId, hcNodeInfo.getNodeTypeId(), hcNodeInfo.getNodeVersion());
            String itemName = hcItem != null ? hcItem.getItemDescriptionEnglish() : "";
            String output = resultDetail;
            String itemVersion = hcNodeInfo.getNodeVersion();
            Long nodeTypeId = hcNodeInfo.getNodeTypeId();
            ResultBean resultBean =
                new ResultBean(itemId,
                    itemName,
                    resultBeanResult,
                    output,
                    itemVersion,
                    nodeTypeId,
                    itemResultId);
            resultBeanList.add(resultBean);
        }
        return result;
    }
}
