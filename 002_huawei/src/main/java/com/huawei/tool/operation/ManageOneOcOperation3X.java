/*
 * Talks to a remote management service over HTTPS to list its nodes and check or collect items,
 * start health-check and information-collection tasks, and poll those tasks. Nodes and items that
 * come back are stored through local node and item services. login posts the stored user and
 * password and caches the returned token in a field. Every REST method calls login only when that
 * token is null or empty, then sends the token in an X-Auth-Token header. Node queries overwrite
 * the version field, and the item-list and threshold methods stamp that field onto what they
 * build, so call order changes their output.
 */
package com.huawei.tool.operation;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.fusioncare.CompatibleAdapter;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.rest.RestManager;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ThresholdConfig;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.bean.CommonHealthCheckResult;
import com.huawei.tool.operation.bean.CommonInfoCollectResult;
import com.huawei.tool.operation.bean.HCResult;
import com.huawei.tool.operation.bean.HcItemDetailsInfo;
import com.huawei.tool.operation.bean.HcItems;
import com.huawei.tool.operation.bean.InfoCollectRequest;
import com.huawei.tool.operation.bean.LCResult;
import com.huawei.tool.operation.bean.LcItemDetailsInfo;
import com.huawei.tool.operation.bean.LcItems;
import com.huawei.tool.operation.bean.OperationNode;
import com.huawei.tool.operation.bean.QueryHcReslut;
import com.huawei.tool.operation.bean.QueryLcReslut;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.impl.NodeServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManageOneOcOperation3X implements ProductOperationInter {

    private static final Logger LOGGER = LoggerFactory.getLogger(ManageOneOcOperation3X.class);

    private static final String BASIC_URI = "/oc";
    private static final String CHECK_NODES_URI = "/check-nodes";
    private static final String COLLECT_NODES_URI = "/collect-nodes";
    private static final String CHECK_ITEMS_URI = "/check-items";
    private static final String COLLECT_ITEMS_URI = "/collect-items";
    private static final String HEALTH_CHECK_URI = "/health-check";
    private static final String INFO_COLLECT_URI = "/info-collect";
    /**
     * The token endpoint sits directly under BASIC_URI without COMMON_URI, giving /oc/v2.3/tokens.
     */
    private static final String SESSION_URI = "/v2.3/tokens";
    private static final String COMMON_URI = "/fusioncare";
    /**
     * Appended after CHECK_ITEMS_URI, so threshold settings are read from
     * /oc/fusioncare/check-items/threshold.
     */
    private static final String THRESHOLD_URI = "/threshold";

    /**
     * ip and port form the host part of every URL and are read at each call, so setter changes
     * apply to the next request.
     */
    private String ip;
    private String user;
    /**
     * Sent as the value member of the login body, next to user as user_id.
     */
    private String pwd;
    private int port;
    /**
     * Starts as the constructor value. queryHcNodeInfo and getNodeInfo overwrite it with the
     * version of the last node they read, and getHcItemList, getLcItemList and
     * queryThresholdConfigItemsInfo read it.
     */
    private String version;
    /**
     * Session token cached between calls. A null or empty value makes the next REST method log in
     * first, while setting it from outside skips that login.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Stores the settings only; no connection or login happens here, and token stays null until
     * login succeeds or setToken is called.
     */
    public ManageOneOcOperation3X(String ip, String user, String pwd, int port, String version) {
        this.ip = ip;
        this.user = user;
        this.pwd = pwd;
        this.port = port;
        this.version = version;
    }

    /**
     * Requests a session token and caches it in token. Returns true only when a non-empty data
     * string comes back. Transport errors are rethrown as one fixed account error, JSON errors are
     * rethrown unchanged, and any other exception is logged and yields false.
     */
    @Override
    public boolean login() throws RestException, JSONException {
        // Cleared before the request, so every failure path below leaves no stale token and the
        // next REST method tries to log in again.
        token = null;
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + SESSION_URI;
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        try {
            // The host_ip sent to the service comes from the local node type with id 15, not from
            // ip. If that lookup returns null, the NullPointerException from getFtpIp lands in the
            // generic catch and login returns false.
            NodeServiceImpl nodeService = (NodeServiceImpl) SpringHelper.getBean("nodeService");
            NodeType nodeType = nodeService.getNodeTypeById(15L);
            String ftpIp = nodeType.getFtpIp();
            JSONObject jsonParam = new JSONObject();
            // String.valueOf turns a null value into the text "null" instead of leaving the member
            // out of the body.
            jsonParam.put("host_ip", String.valueOf(ftpIp));
            jsonParam.put("user_id", String.valueOf(user));
            jsonParam.put("value", String.valueOf(pwd));
            JSONObject rtnJson = RestManager.post(restUrl, header, jsonParam);
            if (null != rtnJson) {
                // getString throws JSONException when the response has no data member, and that
                // exception reaches the caller through the rethrow below rather than becoming
                // false.
                token = rtnJson.getString("data");
            }
            // A null response leaves token null, and an empty data string also counts as failure;
            // both return false without an exception.
            if (null != token && !token.isEmpty()) {
                return true;
            } else {
                LOGGER.error("OC3.x token is null");
                return false;
            }
        } catch (RestException e1) {
            LOGGER.error("get V2.3 token error!", e1);
            throw new RestException("REST_ACCOUNT_ERROR", "REST_ACCOUNT_ERROR");
        } catch (JSONException e2) {
            throw e2;
        } catch (Exception e3) {
            LOGGER.error("get V2.3 token error!", e3);
            return false;
        }
    }

    /**
     * Fetches the nodes available for health checks and turns each JSON entry into an
     * OperationNode. Returns an empty list when login fails, the response is null, or it lacks
     * nodeInfo. A missing id, nodeIp, nodeName, nodeType or version in any entry throws
     * JSONException, and the nodes already read are lost.
     */
    @Override
    public List<OperationNode> queryHcNodeInfo() throws RestException, JSONException {
        List<OperationNode> hcNodeInfoList = new ArrayList<OperationNode>();
        // A non-empty cached token is reused without being checked with the service; only a null
        // or empty one triggers login.
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return hcNodeInfoList;
            }
        }
        // The same check-nodes endpoint is read by getNodeInfo, which builds a different record
        // type from it.
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + CHECK_NODES_URI;
        LOGGER.info("restUrl = {}", restUrl);
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        JSONObject allNodeJson = null;
        allNodeJson = RestManager.get(restUrl, header);
        if (null != allNodeJson && allNodeJson.has("nodeInfo")) {
            JSONArray nodeArray = allNodeJson.getJSONArray("nodeInfo");
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject nodeInfoJson = nodeArray.getJSONObject(i);
                // floutIp and parentId are optional: a missing key yields an empty string or an
                // empty list. For example, parentId ["a","b"] becomes a two-element list in the
                // same order.
                String floutIp = "";
                if (nodeInfoJson.has("floutIp")) {
                    floutIp = nodeInfoJson.getString("floutIp");
                }
                List<String> parentId = new ArrayList<String>();
                if (nodeInfoJson.has("parentId")) {
                    JSONArray parentIdArray = nodeInfoJson.getJSONArray("parentId");
                    for (int j = 0; j < parentIdArray.length(); j++) {
                        parentId.add(parentIdArray.getString(j));
                    }
                }
                OperationNode hcOperationNode = new OperationNode();
                // id must be numeric in the JSON and is stored as text, so 7 becomes "7".
                hcOperationNode.setId(String.valueOf(nodeInfoJson.getInt("id")));
                hcOperationNode.setFloutIp(floutIp);
                hcOperationNode.setNodeIp(nodeInfoJson.getString("nodeIp"));
                hcOperationNode.setNodeName(nodeInfoJson.getString("nodeName"));
                hcOperationNode.setNodeType(nodeInfoJson.getString("nodeType"));
                hcOperationNode.setParentId(parentId);
                hcOperationNode.setVersion(nodeInfoJson.getString("version"));
                // The shared version field ends up holding the version of the last node in the
                // array, and the item-list methods later copy that onto every item.
                version = nodeInfoJson.getString("version");
                hcNodeInfoList.add(hcOperationNode);
            }
        }

        return hcNodeInfoList;
    }

    /**
     * Same parsing as queryHcNodeInfo, but against the collect-nodes endpoint and without changing
     * the version field.
     */
    @Override
    public List<OperationNode> queryLcNodeInfo() throws RestException, JSONException {
        List<OperationNode> lcNodeInfoList = new ArrayList<>();
        // When CompatibleAdapter.isPushProductNamePackage returns false, no login or request is
        // made and the empty list is returned, which also makes updateLcNodeInfo return false.
        if (!CompatibleAdapter.isPushProductNamePackage()) {
            return lcNodeInfoList;
        }
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return lcNodeInfoList;
            }
        }
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + COLLECT_NODES_URI;
        LOGGER.info("restUrl = {}", restUrl);
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        JSONObject allNodeJson = null;
        allNodeJson = RestManager.get(restUrl, header);
        if (null != allNodeJson && allNodeJson.has("nodeInfo")) {
            JSONArray nodeArray = allNodeJson.getJSONArray("nodeInfo");
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject nodeInfoJson = nodeArray.getJSONObject(i);
                String floutIp = "";
                if (nodeInfoJson.has("floutIp")) {
                    floutIp = nodeInfoJson.getString("floutIp");
                }
                List<String> parentId = new ArrayList<String>();
                if (nodeInfoJson.has("parentId")) {
                    JSONArray parentIdArray = nodeInfoJson.getJSONArray("parentId");
                    for (int j = 0; j < parentIdArray.length(); j++) {
                        parentId.add(parentIdArray.getString(j));
                    }
                }
                OperationNode lcOperationNode = new OperationNode();
                lcOperationNode.setId(String.valueOf(nodeInfoJson.getInt("id")));
                lcOperationNode.setFloutIp(floutIp);
                lcOperationNode.setNodeIp(nodeInfoJson.getString("nodeIp"));
                lcOperationNode.setNodeName(nodeInfoJson.getString("nodeName"));
                lcOperationNode.setNodeType(nodeInfoJson.getString("nodeType"));
                lcOperationNode.setParentId(parentId);
                lcOperationNode.setVersion(nodeInfoJson.getString("version"));
                lcNodeInfoList.add(lcOperationNode);
            }
        }
        return lcNodeInfoList;
    }

    /**
     * Reads the check-item catalogue, grouped by node type, into one HcItemDetailsInfo per group
     * holding its HcItems in response order.
     */
    @Override
    public List<HcItemDetailsInfo> queryAllCheckItemsInfo() throws RestException, JSONException {
        List<HcItemDetailsInfo> hcItemDetailList = new ArrayList<HcItemDetailsInfo>();
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return hcItemDetailList;
            }
        }
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + CHECK_ITEMS_URI;
        LOGGER.debug("restUrl = {}", restUrl);
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        JSONObject allItemJson = null;
        allItemJson = RestManager.get(restUrl, header);

        // The response must carry resultCode and resultDesc. Any code other than 0 is raised as a
        // RestException with that code and description, so a failed query never returns a partial
        // list.
        Long reslutCode = allItemJson.getLong("resultCode");
        String reslutDesc = allItemJson.getString("resultDesc");
        if (reslutCode.longValue() != 0) {
            LOGGER.error("get Item\u3000json error");
            throw new RestException(reslutCode.toString(), reslutDesc);
        }
        JSONArray allItemArray = allItemJson.getJSONArray("itemDetails");
        for (int i = 0; i < allItemArray.length(); i++) {
            HcItemDetailsInfo hcItemDetailInfo = new HcItemDetailsInfo();
            List<HcItems> hcItems = new ArrayList<HcItems>();
            JSONObject nodeItemInfo = allItemArray.getJSONObject(i);
            String nodeType = nodeItemInfo.getString("nodeType");
            JSONArray itemsArray = nodeItemInfo.getJSONArray("items");
            for (int j = 0; j < itemsArray.length(); j++) {
                HcItems hcItem = new HcItems();
                JSONObject itemJson = itemsArray.getJSONObject(j);
                // type is optional and stays unset when absent. id, descCh and descEn are
                // required, and a missing one throws JSONException.
                if (itemJson.has("type")) {
                    hcItem.setType(itemJson.getString("type"));
                }
                hcItem.setId(itemJson.getLong("id"));
                hcItem.setDescCh(itemJson.getString("descCh"));
                hcItem.setDescEn(itemJson.getString("descEn"));
                hcItems.add(hcItem);
            }
            hcItemDetailInfo.setItems(hcItems);
            hcItemDetailInfo.setNodeType(nodeType);
            hcItemDetailList.add(hcItemDetailInfo);
        }
        return hcItemDetailList;
    }

    /**
     * Collect-item counterpart of queryAllCheckItemsInfo against /collect-items. Its items carry
     * no type member.
     */
    @Override
    public List<LcItemDetailsInfo> queryAllCollectItemsInfo() throws RestException, JSONException {
        List<LcItemDetailsInfo> lcItemDetailList = new ArrayList<LcItemDetailsInfo>();
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return lcItemDetailList;
            }
        }
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + COLLECT_ITEMS_URI;
        LOGGER.debug("restUrl = {}", restUrl);
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        JSONObject allItemJson = null;
        allItemJson = RestManager.get(restUrl, header);
        // Same rule as for check items: a nonzero resultCode becomes a RestException with the
        // service's code and description.
        Long reslutCode = allItemJson.getLong("resultCode");
        String reslutDesc = allItemJson.getString("resultDesc");
        if (reslutCode.longValue() != 0) {
            LOGGER.error("get Item\u3000json error");
            throw new RestException(reslutCode.toString(), reslutDesc);
        }
        JSONArray allItemArray = allItemJson.getJSONArray("itemDetails");
        for (int i = 0; i < allItemArray.length(); i++) {
            LcItemDetailsInfo lcItemDetailInfo = new LcItemDetailsInfo();
            List<LcItems> lcItems = new ArrayList<LcItems>();
            JSONObject nodeItemInfo = allItemArray.getJSONObject(i);
            String nodeType = nodeItemInfo.getString("nodeType");
            JSONArray itemsArray = nodeItemInfo.getJSONArray("items");
            for (int j = 0; j < itemsArray.length(); j++) {
                LcItems lcItem = new LcItems();
                JSONObject itemJson = itemsArray.getJSONObject(j);
                lcItem.setId(itemJson.getLong("id"));
                lcItem.setDescCh(itemJson.getString("descCh"));
                lcItem.setDescEn(itemJson.getString("descEn"));
                lcItems.add(lcItem);
            }
            lcItemDetailInfo.setItems(lcItems);
            lcItemDetailInfo.setNodeType(nodeType);
            lcItemDetailList.add(lcItemDetailInfo);
        }
        return lcItemDetailList;
    }

    /**
     * Starts a health-check task for the given node IPs and item ids. The request and response
     * handling are done by ManageOneOcOpreatoinUtil.getCommonHealthCheckResult, which receives the
     * fresh result object, the URL and the auth headers.
     */
    @Override
    public CommonHealthCheckResult createCheckTask(List<String> nodeIps, List<String> itemIds)
            throws RestException, JSONException, JsonProcessingException {
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + HEALTH_CHECK_URI;
        CommonHealthCheckResult hccheckResult = new CommonHealthCheckResult();
        // Input is checked before any login, so a null or empty list returns a blank result with
        // no network traffic. A failed login also returns that blank result rather than throwing.
        if (CollectionUtils.isEmpty(nodeIps) || CollectionUtils.isEmpty(itemIds)) {
            LOGGER.error("creatCheckTask oc3x error, nodeIps or itemIds is null or Empty");
            return hccheckResult;
        }
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc3x login failed");
                return hccheckResult;
            }
        }
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        return ManageOneOcOpreatoinUtil.getCommonHealthCheckResult(nodeIps, itemIds, restUrl, hccheckResult,
                header);
    }

    /**
     * Starts an information-collection task once checkInfoParam accepts the request. Invalid input
     * or a failed login yields an empty CommonInfoCollectResult instead of an exception.
     */
    @Override
    public CommonInfoCollectResult createCollectTask(InfoCollectRequest infoCollectRequest)
            throws RestException, JSONException, JsonProcessingException {
        CommonInfoCollectResult infoCollectResult = new CommonInfoCollectResult();
        // Passed unchanged to getCommonInfoCollectResult together with the flag true.
        String synchString = "async";
        if (!checkInfoParam(infoCollectRequest)) {
            LOGGER.error("oc3x param invalid");
            return infoCollectResult;
        }
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc3x login failed");
                return infoCollectResult;
            }
        }
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + INFO_COLLECT_URI;
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        return ManageOneOcOpreatoinUtil.getCommonInfoCollectResult(infoCollectRequest, synchString, restUrl, header,
                true);
    }

    /**
     * Accepts a request only when all of these hold: ftpIp and nodeIp are dotted IPv4 strings,
     * ftpPort, startTime and endTime are non-null, and the FTP user name, password and item ids
     * are non-empty. Rules are checked in that order, and the first one that fails is logged and
     * returns false. A null or empty ftpIp is rejected by the outer else.
     */
    private boolean checkInfoParam(InfoCollectRequest infoCollectRequest) {
        if (null == infoCollectRequest) {
            return false;
        } else if (infoCollectRequest.getFtpIp() != null && !infoCollectRequest.getFtpIp().isEmpty()) {
            if (!Pattern
                    .compile("^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1"
                            + "[0-9][0-9]|[0-9]{1,2})){3}$")
                    .matcher(infoCollectRequest.getFtpIp()).find()) {
                LOGGER.error("infocollect ftpip invalid");
                return false;
            } else if (infoCollectRequest.getNodeIp() == null || infoCollectRequest.getNodeIp().isEmpty()) {
                LOGGER.error("infocollect NodeIp invalid");
                return false;
            } else if (!Pattern
                    .compile("^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1"
                            + "[0-9][0-9]|[0-9]{1,2})){3}$")
                    .matcher(infoCollectRequest.getNodeIp()).find()) {
                LOGGER.error("infocollect NodeIp invalid");
                return false;
            } else if (infoCollectRequest.getFtpPort() == null || infoCollectRequest.getEndTime() == null
                    || infoCollectRequest.getStartTime() == null) {
                LOGGER.error("port or time invalid");
                return false;
            } else if (infoCollectRequest.getFtpUserName() == null || infoCollectRequest.getFtpUserName().isEmpty()
                    || infoCollectRequest.getFtpPassword() == null || infoCollectRequest.getFtpPassword().isEmpty()
                    || infoCollectRequest.getItemIds() == null || infoCollectRequest.getItemIds().isEmpty()) {
                LOGGER.error("user pwd or items invalid");
                return false;
            }
        } else {
            LOGGER.error("infocollect ftpip invalid");
            return false;
        }
        return true;
    }

    /**
     * Polls one health-check task by id. Results are parsed only when progress is exactly the
     * string "100%". Any other value, such as "40%", returns with progress set and checkResult
     * null, and the caller is expected to poll again.
     */
    @Override
    public QueryHcReslut queryHcProgress(String taskId) throws RestException, JSONException {
        QueryHcReslut queryHcReslut = new QueryHcReslut();
        // JSON member names for the item id and the result inside each check entry, handed to
        // paserNodeCheckDetail.
        String id = "itemId";
        String resultCodeString = "result";
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return queryHcReslut;
            }
        }
        // taskId becomes the last path segment, so task abc is polled at
        // /oc/fusioncare/health-check/abc.
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + HEALTH_CHECK_URI + "/" + taskId;
        LOGGER.info("restUrl = {}", restUrl);
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        JSONObject rtnJson = RestManager.get(restUrl, header);
        LOGGER.debug("get result of health result:{}", rtnJson);
        // Response checking is delegated before progress is read. The getString below still throws
        // JSONException if progress is absent.
        ManageOneOcOpreatoinUtil.verifyProcessResopnse(queryHcReslut, restUrl, rtnJson);
        String progress = rtnJson.getString("progress");
        queryHcReslut.setProgress(progress);
        if (!progress.equals("100%")) {
            LOGGER.debug("current progress is : {}", progress);
            queryHcReslut.setCheckResult(null);
            return queryHcReslut;
        }
        JSONArray checkResultArray = rtnJson.getJSONArray("checkResult");
        List<HCResult> hcResultList = new ArrayList<HCResult>();
        ManageOneOcOpreatoinUtil.paserNodeCheckDetail(checkResultArray, hcResultList, id, resultCodeString);
        queryHcReslut.setCheckResult(hcResultList);
        return queryHcReslut;
    }

    /**
     * Polls one collection task by id and, once it has finished, converts each collectResult entry
     * into an LCResult.
     */
    @Override
    public QueryLcReslut queryLcProgress(String taskId) throws RestException, JSONException {
        QueryLcReslut queryHcReslut = new QueryLcReslut();
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return queryHcReslut;
            }
        }
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + INFO_COLLECT_URI + "/" + taskId;
        LOGGER.debug("restUrl = {}", restUrl);
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        JSONObject rtnJson = RestManager.get(restUrl, header);
        LOGGER.debug("get result of info task:{}", rtnJson);
        // The result code is checked inline here. A nonzero code returns the code and description
        // with collectResult null, without reading progress.
        Long resultCode = rtnJson.getLong("resultCode");
        String resultDesc = rtnJson.getString("resultDesc");
        queryHcReslut.setResultCode(resultCode);
        queryHcReslut.setResultDesc(resultDesc);
        if (resultCode.longValue() != 0) {
            LOGGER.error("query lc task progress error");
            queryHcReslut.setCollectResult(null);
            return queryHcReslut;
        }
        String progress = rtnJson.getString("progress");
        queryHcReslut.setProgress(progress);
        // Only the exact text "100%" counts as finished; "99%" or "100" return with progress set
        // and collectResult null.
        if (!progress.equals("100%")) {
            LOGGER.debug("current progress is : {}", progress);
            queryHcReslut.setCollectResult(null);
            return queryHcReslut;
        }
        JSONArray collectResultArray = rtnJson.getJSONArray("collectResult");
        List<LCResult> lcResultList = new ArrayList<LCResult>();
        for (int i = 0; i < collectResultArray.length(); i++) {
            LCResult lcResult = new LCResult();
            JSONObject lcResultObj = collectResultArray.getJSONObject(i);
            // id and result arrive as strings and are converted with Long.valueOf, so "12" becomes
            // 12. A non-numeric value throws NumberFormatException out of this method.
            lcResult.setId(Long.valueOf(lcResultObj.getString("id")));
            lcResult.setResult(Long.valueOf(lcResultObj.getString("result")));
            lcResult.setDetailCh(lcResultObj.getString("descCh"));
            lcResult.setDetailEn(lcResultObj.getString("descEn"));
            lcResultList.add(lcResult);
        }
        queryHcReslut.setCollectResult(lcResultList);
        return queryHcReslut;
    }

    /**
     * Probes ip through HostStatus.tcpReachable with a fixed port number and the value 1000. It
     * neither logs in nor uses the port field.
     */
    @Override
    public boolean productReachable() {
        return HostStatus.tcpReachable(ip, 63234, 1000);
    }

    /**
     * Builds NodeInfo records from the check-nodes list. Environment, office, product info id and
     * node type id are copied from the given template, and each record is marked as a VM that is
     * not deleted. Returns null, not an empty list, when login fails, and an empty list when the
     * response has no nodeInfo.
     */
    @Override
    public List<NodeInfo> getNodeInfo(NodeInfo nodeInfo) throws RestException, JSONException {
        List<NodeInfo> nodeInfoList = new ArrayList<NodeInfo>();
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return null;
            }
        }
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + CHECK_NODES_URI;
        LOGGER.debug("restUrl = {}", restUrl);
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        JSONObject allNodeJson = null;
        allNodeJson = RestManager.get(restUrl, header);
        if (allNodeJson.has("nodeInfo")) {
            JSONArray nodeArray = allNodeJson.getJSONArray("nodeInfo");
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject nodeInfoJson = nodeArray.getJSONObject(i);
                NodeInfo ocNode = new NodeInfo();
                String floatIp = "";
                if (nodeInfoJson.has("floatIp")) {
                    floatIp = nodeInfoJson.getString("floatIp");
                }
                // The float IP is kept only when the entry's floatIp equals the template's node
                // IP. A missing key gives "", which stores null unless the template IP is also "".
                if (floatIp.equals(nodeInfo.getNodeIp())) {
                    ocNode.setFloatIp(nodeInfo.getNodeIp());
                } else {
                    ocNode.setFloatIp(null);
                }
                ocNode.setNodeIp(nodeInfoJson.getString("nodeIp"));
                ocNode.setNodeName(nodeInfoJson.getString("nodeName"));
                ocNode.setNodeTypeId(nodeInfo.getNodeTypeId());
                ocNode.setNodeVersion(nodeInfoJson.getString("version"));
                ocNode.setIsVm(1);
                ocNode.setDeleted(false);
                ocNode.setEnvironmentName(nodeInfo.getEnvironmentName());
                ocNode.setOfficeName(nodeInfo.getOfficeName());
                ocNode.setProductInfoId(nodeInfo.getProductInfoId());
                // As in queryHcNodeInfo, the shared version field is left at the last node's
                // version.
                version = nodeInfoJson.getString("version");
                nodeInfoList.add(ocNode);
            }
        }
        return nodeInfoList;
    }

    /**
     * Copies every health-check node from queryHcNodeInfo into an HcNodeInfo row and hands all
     * rows to hcNodeService.addNode in one call. Each row gets the caller's node IP as float IP,
     * Constant.ROOT_ID as parent, isSelect 0 and the current time. Its node type id is looked up
     * locally from the remote node type name. Returns false when login fails or no nodes come
     * back.
     */
    @Override
    public boolean updateHcNodeInfo(NodeInfo nodeInfo) throws RestException, JSONException {
        LOGGER.info("start add MO hcnode");
        List<HcNodeInfo> masterNodeInfoList = new ArrayList<HcNodeInfo>();
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return false;
            }
        }
        // queryHcNodeInfo also refreshes the version field as a side effect.
        List<OperationNode> originalNodeInfoList = queryHcNodeInfo();
        if (null == originalNodeInfoList || originalNodeInfoList.isEmpty()) {
            LOGGER.error("MO queryHcNodeInfo is null");
            return false;
        }
        for (OperationNode operationNode : originalNodeInfoList) {
            HcNodeInfo hcNodeInfo = new HcNodeInfo();
            hcNodeInfo.setNodeName(operationNode.getNodeName());
            hcNodeInfo.setNodeTypeId(nodeService.queryNodeTypeIdByNodeType(operationNode.getNodeType()));
            hcNodeInfo.setNodeVersion(operationNode.getVersion());
            hcNodeInfo.setNodeIp(operationNode.getNodeIp());
            hcNodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
            hcNodeInfo.setIsDeleted(false);
            hcNodeInfo.setIsSelect(0);
            // Each row reads the clock separately, so rows in one batch can carry slightly
            // different add times.
            hcNodeInfo.setAddTime(System.currentTimeMillis());
            hcNodeInfo.setIsVm(1);
            hcNodeInfo.setOfficeName(nodeInfo.getOfficeName());
            hcNodeInfo.setProductInfoId(nodeInfo.getProductInfoId());
            hcNodeInfo.setFloatIp(nodeInfo.getNodeIp());
            hcNodeInfo.setParentId(Constant.ROOT_ID);
            masterNodeInfoList.add(hcNodeInfo);
        }
        if (!masterNodeInfoList.isEmpty()) {
            hcNodeService.addNode(masterNodeInfoList);
            LOGGER.info("end add MO hcnode");
            return true;
        }
        LOGGER.error("NO MO muster node");
        return false;
    }

    /**
     * Collect-node counterpart of updateHcNodeInfo that stores LcNodeInfo rows through
     * lcNodeService.addNode. It returns false whenever queryLcNodeInfo yields nothing, including
     * when its CompatibleAdapter check fails.
     */
    @Override
    public boolean updateLcNodeInfo(NodeInfo nodeInfo) throws RestException, JSONException {
        LOGGER.info("start add MO hcnode");
        List<LcNodeInfo> lcNodeInfoList = new ArrayList<LcNodeInfo>();
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return false;
            }
        }
        List<OperationNode> originalNodeInfoList = queryLcNodeInfo();
        if (null == originalNodeInfoList || originalNodeInfoList.isEmpty()) {
            LOGGER.error("MO queryHcNodeInfo is null");
            return false;
        }
        for (OperationNode operationNode : originalNodeInfoList) {
            LcNodeInfo lcNodeInfo = new LcNodeInfo();
            lcNodeInfo.setNodeName(operationNode.getNodeName());
            lcNodeInfo.setNodeTypeId(nodeService.queryNodeTypeIdByNodeType(operationNode.getNodeType()));
            lcNodeInfo.setNodeVersion(operationNode.getVersion());
            lcNodeInfo.setNodeIp(operationNode.getNodeIp());
            lcNodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
            lcNodeInfo.setDelete(false);
            lcNodeInfo.setIsSelect(0);
            lcNodeInfo.setAddTime(System.currentTimeMillis());
            lcNodeInfo.setIsVm(1);
            lcNodeInfo.setOfficeName(nodeInfo.getOfficeName());
            lcNodeInfo.setProductInfoId(nodeInfo.getProductInfoId());
            lcNodeInfo.setFloatIp(nodeInfo.getNodeIp());
            lcNodeInfo.setParentId(Constant.ROOT_ID);
            lcNodeInfoList.add(lcNodeInfo);
        }
        if (!lcNodeInfoList.isEmpty()) {
            lcNodeService.addNode(lcNodeInfoList);
            LOGGER.info("end add MO hcnode");
            return true;
        }
        LOGGER.error("NO MO muster node");
        return false;
    }

    /**
     * Flattens the check-item catalogue into one AddItem per item. Each item is tagged with its
     * group's node type, the locally looked-up node type id, its type, and the caller's product
     * info id. Returns null when login fails, while a RestException from queryAllCheckItemsInfo
     * propagates to the caller.
     */
    @Override
    public List<AddItem> getHcItemList(NodeInfo nodeInfo) throws RestException, JSONException {
        List<AddItem> addItemList = new ArrayList<AddItem>();
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return null;
            }
        }
        List<HcItemDetailsInfo> hcItemInfoList = queryAllCheckItemsInfo();
        for (HcItemDetailsInfo hcItemDetailsInfo : hcItemInfoList) {
            String nodeType = hcItemDetailsInfo.getNodeType();
            // Looked up once per node-type group and shared by all its items; String.valueOf
            // renders a null id as "null".
            Long nodeTypeId =  nodeService.queryNodeTypeIdByNodeType(nodeType);
            List<HcItems> hcItems = hcItemDetailsInfo.getItems();
            for (HcItems hcItem : hcItems) {
                AddItem addItem = new AddItem();
                addItem.setErrorList(null);
                addItem.setId(String.valueOf(hcItem.getId()));
                addItem.setNameEn(hcItem.getDescEn());
                addItem.setNameZn(hcItem.getDescCh());
                addItem.setNodeType(nodeType);
                addItem.setProductInfoId(nodeInfo.getProductInfoId());
                addItem.setNodeTypeId(String.valueOf(nodeTypeId));
                addItem.setType(hcItem.getType());
                // Uses the cached version field: the constructor value until a node query has run,
                // and after that the version of the last node returned.
                addItem.setVersion(version);
                addItemList.add(addItem);
            }
        }
        return addItemList;
    }

    /**
     * Same flattening for collect items, but these carry no type, so setType is not called.
     * Returns null when login fails.
     */
    @Override
    public List<AddItem> getLcItemList(NodeInfo nodeInfo) throws RestException, JSONException {
        List<AddItem> addItemList = new ArrayList<AddItem>();
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return null;
            }
        }
        List<LcItemDetailsInfo> lcItemInfoList = queryAllCollectItemsInfo();
        for (LcItemDetailsInfo lcItemDetailsInfo : lcItemInfoList) {
            String nodeType = lcItemDetailsInfo.getNodeType();
            Long nodeTypeId =  nodeService.queryNodeTypeIdByNodeType(nodeType);
            List<LcItems> lcItems = lcItemDetailsInfo.getItems();
            for (LcItems hcItem : lcItems) {
                AddItem addItem = new AddItem();
                addItem.setErrorList(null);
                addItem.setId(String.valueOf(hcItem.getId()));
                addItem.setNameEn(hcItem.getDescEn());
                addItem.setNameZn(hcItem.getDescCh());
                addItem.setNodeType(nodeType);
                addItem.setProductInfoId(nodeInfo.getProductInfoId());
                addItem.setNodeTypeId(String.valueOf(nodeTypeId));
                addItem.setVersion(version);
                addItemList.add(addItem);
            }
        }
        return addItemList;
    }

    /**
     * Fetches threshold settings and leaves their conversion to
     * ManageOneOcOpreatoinUtil.getThresholdConfigs, passing the office id, the environment name,
     * the cached version and true. A failed login returns an empty list.
     */
    @Override
    public List<ThresholdConfig> queryThresholdConfigItemsInfo(Long officeId, String environmentName)
            throws RestException, JSONException {
        List<ThresholdConfig> thresholdConfigItems = new ArrayList<ThresholdConfig>();
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc3x login failed");
                return thresholdConfigItems;
            }
        }
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + CHECK_ITEMS_URI + THRESHOLD_URI;
        LOGGER.debug("restUrl = {}", restUrl);
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        JSONObject allItemJson = RestManager.get(restUrl, header);
        return ManageOneOcOpreatoinUtil.getThresholdConfigs(officeId, environmentName, allItemJson, version, true);
    }

    /**
     * Returns false for every input without contacting the service.
     */
    @Override
    public boolean updateThresholdConfigItemsInfo(String thresholdConfig) throws RestException, JSONException {
        return false;
    }
}
