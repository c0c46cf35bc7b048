/*
 * Acts as a REST client for one remote management service, reached over HTTPS at ip:port, for
 * health checks and information collection. It logs in with user and pwd to get a token, keeps it
 * in the token field and sends it as the X-Auth-Token header on every later call. Query methods
 * log in only when no token is held, then turn the JSON replies into node, item, progress and
 * threshold beans. The version field is overwritten by each node query and stamped onto later item
 * and threshold results. The update methods pair a node query with Spring-provided services that
 * store the nodes.
 */
package com.huawei.tool.operation;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.collect.Lists;
import com.huawei.fusioncare.CompatibleAdapter;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.rest.RestManager;
import com.huawei.tool.entities.NodeInfo;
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

/**
 * Holds connection settings and a cached token. No method here clears the token except a new
 * login() call, so it is reused until login() runs again.
 */
public class ManageOneScOperation implements ProductOperationInter {
    private static final Logger LOGGER = LoggerFactory.getLogger(ManageOneScOperation.class);
    
    private static final String BASIC_URI = "/goku/rest";
    
    private static final String LOGIN_URI = "/v1.5/tokens";
    
    /**
     * The health-check node list URL, also used by getNodeInfo.
     */
    private static final String CHECK_NODES_URI = "/v2.0/inspect/check-nodes"; // 获取节点信息（获取检查节点）
    
    private static final String COLLECT_NODES_URI = "/v2.0/inspect/collect-nodes"; // 获取信息收集节点
    
    private static final String CHECK_ITEMS_URI = "/v2.0/inspect/check-items"; // 获取检查项
    
    private static final String COLLECT_ITEMS_URI = "/v2.0/inspect/collect-items"; // 获取信息收集项
    
    /**
     * POST target for new check tasks; queryHcProgress appends "/" plus a task id to poll one
     * task.
     */
    private static final String HEALTH_CHECK_URI = "/v2.0/inspect/health-check";
    
    /**
     * Joined after COMMON_URI both to create collect tasks and, with "/" and a task id, to poll
     * them.
     */
    private static final String INFO_COLLECT_URI = "/info-collect";
    
    private static final String COMMON_URI = "/fusioncare";
    
    /**
     * Joined after COMMON_URI and CHECK_ITEMS_URI to form the threshold query path.
     */
    private static final String THRESHOLD_URI = "/threshold";
    
    private String ip;
    
    private String user;
    
    private String pwd;
    
    private int port;
    
    /**
     * Starts as the constructor value and is replaced by the version of the last node read in
     * queryHcNodeInfo or getNodeInfo. getHcItemList, getLcItemList and
     * queryThresholdConfigItemsInfo stamp whatever value it holds at that moment.
     */
    private String version;
    
    /**
     * Empty or null means not logged in; every query method checks this before calling the
     * service.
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
     * Stores the settings only; no request is made until login() or a query method runs.
     */
    public ManageOneScOperation(String ip, String user, String pwd, int port, String version) {
        this.ip = ip;
        this.user = user;
        this.pwd = pwd;
        this.port = port;
        this.version = version;
    }
    
    @Override
    public boolean login() throws RestException, JSONException {
        // Cleared first so that a failed attempt leaves the fields in the "not logged in" state
        // instead of keeping an older token.
        token = null;
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + LOGIN_URI;
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        
        try {
            // 创建请求体
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("userName", user);
            jsonParam.put("password", pwd);
            // The body carries the stored user and password plus a fixed loginScene value of "1".
            jsonParam.put("loginScene", "1");
            // 接受返回值
            JSONObject rtnJson = RestManager.post(restUrl, header, jsonParam);
            if (rtnJson != null) {
                // JSONObject.get throws JSONException when "tokenId" is absent, and that exception
                // is rethrown to the caller below. A JSON null leaves token null.
                Object tokenId = rtnJson.get("tokenId");
                if (tokenId != JSONObject.NULL) {
                    // A non-string tokenId makes this cast throw ClassCastException, which the
                    // generic catch turns into a false return.
                    token = (String) tokenId;
                }                
            }
            
            // An empty string counts as failure too, so the query methods' token checks will try
            // to log in again next time.
            if (token == null || token.isEmpty()) {
                LOGGER.error("SC token is null");
                return false;
            }
        } catch (RestException e1) {
            LOGGER.error("login fail", e1);
            throw new RestException("REST_ACCOUNT_ERROR", "REST_ACCOUNT_ERROR");
        } catch (JSONException e2) {
            throw e2;
        } catch (Exception e3) {
            LOGGER.error("login fail", e3);
            return false;
        }
        return true;
    }
    
    @Override
    public List<OperationNode> queryHcNodeInfo() throws RestException, JSONException {
        List<OperationNode> hcNodeInfoList = new ArrayList<>();
        
        // The same lazy-login guard opens most methods below: with a token already held no login
        // happens; otherwise a failed login returns an empty result.
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return hcNodeInfoList;
            }
        }
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + CHECK_NODES_URI; 
        LOGGER.debug("restUrl = {}", restUrl);
        
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        // A token that the service has expired is still sent as is, because the guard above only
        // checks for null or empty.
        header.put("X-Auth-Token", token);
        header.put("User-Agent", "HttpClient");
        
        JSONObject allNodeJson = null;        

        allNodeJson = RestManager.get(restUrl, header);
        
        if (allNodeJson != null && allNodeJson.has("nodeInfo")) {            
            JSONArray nodeArray = allNodeJson.getJSONArray("nodeInfo");
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject nodeInfoJson = nodeArray.getJSONObject(i);                
                // "floatIp" is optional and defaults to an empty string; the other fields are read
                // with getString, so a missing one throws JSONException.
                String floatIp = "";
                if (nodeInfoJson.has("floatIp")) {
                    floatIp = nodeInfoJson.getString("floatIp");
                }
                // Health-check nodes always get an empty parent list; only the collect-node query
                // fills it.
                List<String> parentId = new ArrayList<>();
                
                OperationNode hcOperationNode = new OperationNode();
                hcOperationNode.setId(nodeInfoJson.getString("id"));
                hcOperationNode.setFloutIp(floatIp);
                hcOperationNode.setNodeIp(nodeInfoJson.getString("nodeIp"));
                hcOperationNode.setNodeName(nodeInfoJson.getString("nodeName"));
                hcOperationNode.setNodeType(nodeInfoJson.getString("nodeType"));
                hcOperationNode.setParentId(parentId);
                hcOperationNode.setVersion(nodeInfoJson.getString("version"));
                // Overwrites the shared version on every pass, so after the loop it holds the last
                // node's version. With nodes reporting "A" then "B", version ends as "B".
                version = nodeInfoJson.getString("version");
                hcNodeInfoList.add(hcOperationNode);
            }
        }        
        return hcNodeInfoList;
    }

    @Override
    public List<OperationNode> queryLcNodeInfo() throws RestException, JSONException {
        List<OperationNode> lcNodeInfoList = new ArrayList<>();
        
      //检查是否是ProductName包
        boolean isCanHCLC = CompatibleAdapter.isPushProductNamePackage();
        if (!isCanHCLC) {
            return lcNodeInfoList;
        }
        
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return lcNodeInfoList;
            }
        }
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COLLECT_NODES_URI;
        LOGGER.debug("restUrl = {}", restUrl);
        
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        header.put("User-Agent", "HttpClient");
        
        JSONObject allNodeJson = null;        

        allNodeJson = RestManager.get(restUrl, header);
        
        if (allNodeJson != null && allNodeJson.has("nodeInfo")) {            
            JSONArray nodeArray = allNodeJson.getJSONArray("nodeInfo");
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject nodeInfoJson = nodeArray.getJSONObject(i);
                // This reply's optional floating address is read from the key "floutIp", unlike
                // the "floatIp" key used by the health-check node parsers.
                String floutIp = "";
                if (nodeInfoJson.has("floutIp")) {
                    floutIp = nodeInfoJson.getString("floutIp");
                }
                List<String> parentId = new ArrayList<>();
                // Copies each string in the optional "parentId" array, so a node with parents
                // ["1","2"] gets a two-element list.
                if (nodeInfoJson.has("parentId")) {
                    JSONArray parentIdArray = nodeInfoJson.getJSONArray("parentId");
                    for (int j = 0; j < parentIdArray.length(); j++) {
                        parentId.add(parentIdArray.getString(j));
                    }
                }
                
                OperationNode lcOperationNode = new OperationNode();
                // The id arrives as a JSON number here and is turned into text, e.g. 7 becomes
                // "7". The health-check parser instead reads it with getString.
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

    @Override
    public List<HcItemDetailsInfo> queryAllCheckItemsInfo() throws RestException, JSONException {
        List<HcItemDetailsInfo> hcItemDetailList = new ArrayList<>();        
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return hcItemDetailList;
            }
        }        
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + CHECK_ITEMS_URI;        
        // getJsonObject throws RestException when the reply's resultCode is non-zero, so the
        // parsing below only runs on a successful reply.
        JSONObject allItemJson = getJsonObject(restUrl);
        
        JSONArray allItemArray = allItemJson.getJSONArray("itemDetails");
        for (int i = 0; i < allItemArray.length(); i++) {
            HcItemDetailsInfo hcItemDetailInfo = new HcItemDetailsInfo();
            List<HcItems> hcItems = new ArrayList<>();
            JSONObject nodeItemInfo = allItemArray.getJSONObject(i);
            String nodeType = nodeItemInfo.getString("nodeType");
            JSONArray itemsArray = nodeItemInfo.getJSONArray("items");
            for (int j = 0; j < itemsArray.length(); j++) {
                HcItems hcItem = new HcItems();
                JSONObject itemJson = itemsArray.getJSONObject(j);
                // "type" is optional; when absent the item's type is left unset. id, descCh and
                // descEn are required and throw JSONException if missing.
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

    @Override
    public List<LcItemDetailsInfo> queryAllCollectItemsInfo() throws RestException, JSONException {
        List<LcItemDetailsInfo> lcItemDetailList = new ArrayList<>();        
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return lcItemDetailList;
            }
        }     
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COLLECT_ITEMS_URI;
        JSONObject allItemJson = getJsonObject(restUrl);
        
        JSONArray allItemArray = allItemJson.getJSONArray("itemDetails");
        for (int i = 0; i < allItemArray.length(); i++) {
            LcItemDetailsInfo lcItemDetailInfo = new LcItemDetailsInfo();
            List<LcItems> lcItems = new ArrayList<>();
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

    @Override
    public CommonHealthCheckResult createCheckTask(List<String> nodeIps, List<String> itemIds)
                    throws RestException, JSONException, JsonProcessingException {
        CommonHealthCheckResult hccheckResult = new CommonHealthCheckResult();
        
        if (CollectionUtils.isEmpty(nodeIps) || CollectionUtils.isEmpty(itemIds)) {
            LOGGER.error("creatCheckTask sc error, nodeIps or itemIds is null or Empty");
            return hccheckResult;
        }
        
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("sc login failed");
                return hccheckResult;
            }
        }
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        header.put("User-Agent", "HttpClient");
        
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + HEALTH_CHECK_URI;
        LOGGER.debug("restUrl = {}", restUrl);
        
        // The shared utility builds and posts the request body from the two lists and fills the
        // result object passed to it.
        hccheckResult = ManageOneOcOpreatoinUtil.getCommonHealthCheckResult(nodeIps, itemIds, restUrl, hccheckResult, header);
        return hccheckResult;
    }

    @Override
    public CommonInfoCollectResult createCollectTask(InfoCollectRequest infoCollectRequest)
                    throws RestException, JSONException, JsonProcessingException {
        CommonInfoCollectResult infoCollectResult = new CommonInfoCollectResult();       
        boolean param = checkInfoParam(infoCollectRequest);
        if (!param) {
            LOGGER.error("sc param invalid");
            return infoCollectResult;
        }
        
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("sc login failed");
                return infoCollectResult;
            }
        }
        
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + INFO_COLLECT_URI;
        LOGGER.debug("restUrl = {}", restUrl);
        
        // Unlike the health-check calls, this header set has no User-Agent entry.
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);  
        String synchString = "synchro";
        // The "synchro" string and the false flag are passed to the shared utility unchanged; this
        // class does not read them.
        infoCollectResult = ManageOneOcOpreatoinUtil.getCommonInfoCollectResult(infoCollectRequest, synchString, restUrl, header,false);
        return infoCollectResult;
    }

    /**
     * Returns true only when both addresses are dotted IPv4 text, port and both times are
     * non-null, and FTP user, password and item list are non-empty. Only the FTP fields, times,
     * node IP and item ids are checked.
     */
    private boolean checkInfoParam(InfoCollectRequest infoCollectRequest) {
        if (null == infoCollectRequest) {
            return false;
        }
        
        if (infoCollectRequest.getFtpIp() == null || infoCollectRequest.getFtpIp().isEmpty() 
            || !Pattern.compile("^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})"
                + "(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}$").matcher(infoCollectRequest.getFtpIp())
                .find()) {
            LOGGER.error("infocollect ftpip invalid");
            return false;
        }
        if (infoCollectRequest.getNodeIp() == null || infoCollectRequest.getNodeIp().isEmpty() 
            || !Pattern.compile("^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})"
                + "(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}$").matcher(infoCollectRequest.getNodeIp())
                .find()) {
            LOGGER.error("infocollect NodeIp invalid");
            return false;
        }
        
        // Only presence is checked for port and times; the values and the order of start and end
        // are not compared.
        if (infoCollectRequest.getFtpPort() == null || infoCollectRequest.getEndTime() == null 
            || infoCollectRequest.getStartTime() == null) {
            LOGGER.error("port or time invalid");
            return false;
        }

        if (infoCollectRequest.getFtpUserName() == null || infoCollectRequest.getFtpUserName().isEmpty() 
            || infoCollectRequest.getFtpPassword() == null || infoCollectRequest.getFtpPassword().isEmpty()
            || infoCollectRequest.getItemIds() == null || infoCollectRequest.getItemIds().isEmpty()) {
            LOGGER.error("user pwd or items invalid");
            return false;
        }
        return true;
    }

    @Override
    public QueryHcReslut queryHcProgress(String taskId) throws RestException, JSONException {
        QueryHcReslut queryHcReslut = new QueryHcReslut();
        // These two key names are handed to the shared parser together with the "checkResult"
        // array.
        String id = "itemId";
        String resultCodeString = "resultCode";
        
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return queryHcReslut;
            }
        }
        
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + HEALTH_CHECK_URI + "/" + taskId;
        LOGGER.debug("restUrl = {}", restUrl);
        
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);  
        header.put("User-Agent", "HttpClient");
        
        // The reply is used without a null check, so a null reply fails on the next line.
        JSONObject rtnJson = RestManager.get(restUrl, header);
        
        long resultCode = rtnJson.getLong("resultCode");
        String resultDesc = rtnJson.getString("resultDesc");
        queryHcReslut.setResultCode(resultCode);
        queryHcReslut.setResultDesc(resultDesc);
       
        // A non-zero code is returned in the result with checkResult null instead of being thrown;
        // queryLcProgress throws in the same case.
        if (resultCode != 0) {
            LOGGER.error("query sc hc task progress error");
            queryHcReslut.setCheckResult(null);
            return queryHcReslut;
        }
        long progress = rtnJson.getLong("progress");
        // Stored as text with a percent sign, e.g. 40 becomes "40%".
        queryHcReslut.setProgress(progress + "%");
        // Any value other than exactly 100 counts as still running, so checkResult stays null and
        // callers must poll again.
        if (progress != 100) {
            LOGGER.debug("sc current progress is : {}", progress);
            queryHcReslut.setCheckResult(null);
            return queryHcReslut;
        } 
        JSONArray checkResultArray = rtnJson.getJSONArray("checkResult");
        List<HCResult> hcResultList = new ArrayList<>();
        ManageOneOcOpreatoinUtil.paserNodeCheckDetail(checkResultArray, hcResultList, id, resultCodeString);
        queryHcReslut.setCheckResult(hcResultList);
        return queryHcReslut;
    }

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
        
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);  
        
        JSONObject rtnJson = RestManager.get(restUrl, header);
        
        // Boxed Long values are compared against int literals below through unboxing, so a missing
        // key throws JSONException before any comparison.
        Long resultCode = rtnJson.getLong("resultCode");
        String resultDesc = rtnJson.getString("resultDesc");
        
        if (resultCode != 0) {
            LOGGER.error("creat hc task error");
            throw new RestException(resultCode.toString(), resultDesc);
        }             
        Long progress = rtnJson.getLong("progress");
        // Stored without a percent sign, e.g. 40 becomes "40", unlike queryHcProgress.
        queryHcReslut.setProgress(String.valueOf(progress));
        if (progress != 100) {
            LOGGER.debug("current progress is : {}", progress);
            queryHcReslut.setCollectResult(null);
            return queryHcReslut;
        } 
        // The finished collect results are read from the "checkResult" key. Each entry needs id,
        // resultCode, descCh and descEn.
        JSONArray collectResultArray = rtnJson.getJSONArray("checkResult");
        List<LCResult> lcResultList = new ArrayList<>();
        for (int i = 0; i < collectResultArray.length(); i++) {
            LCResult lcResult = new LCResult();
            JSONObject lcResultObj = collectResultArray.getJSONObject(i);
            lcResult.setId(lcResultObj.getLong("id"));
            lcResult.setResult(lcResultObj.getLong("resultCode"));
            lcResult.setDetailCh(lcResultObj.getString("descCh"));
            lcResult.setDetailEn(lcResultObj.getString("descEn"));
            lcResultList.add(lcResult);
        }
        queryHcReslut.setCollectResult(lcResultList);
        return queryHcReslut;
    }

    @Override
    public boolean productReachable() {
        // Probes the fixed TCP port 643 on ip with the value 1000 passed as the limit, whatever
        // value the port field holds.
        return HostStatus.tcpReachable(ip, 643, 1000);
    }
    
    @Override
    public List<NodeInfo> getNodeInfo(NodeInfo nodeInfo) throws RestException, JSONException {
        List<NodeInfo> nodeInfoList = new ArrayList<>();
        
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return null;
            }
        }
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + CHECK_NODES_URI; 
        LOGGER.debug("restUrl = {}", restUrl);
        
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        header.put("User-Agent", "HttpClient");
        
        JSONObject allNodeJson = null;        

        allNodeJson = RestManager.get(restUrl, header);
        
        if (allNodeJson != null && allNodeJson.has("nodeInfo")) {            
            JSONArray nodeArray = allNodeJson.getJSONArray("nodeInfo");
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject nodeInfoJson = nodeArray.getJSONObject(i);                
                NodeInfo scNode = new NodeInfo();
                String floatIp = "";
                if (nodeInfoJson.has("floatIp")) {
                    floatIp = nodeInfoJson.getString("floatIp");
                }
                if (floatIp.equals(ip)) {
                    scNode.setFloatIp(floatIp);
                } else {
                    scNode.setFloatIp(null);
                }
                scNode.setNodeIp(nodeInfoJson.getString("nodeIp"));
                scNode.setNodeName(nodeInfoJson.getString("nodeName"));
                scNode.setNodeTypeId(nodeInfo.getNodeTypeId());
                scNode.setNodeVersion(nodeInfoJson.getString("version"));
                // Every node built here is marked as a VM and not deleted, whatever the reply
                // says.
                scNode.setIsVm(1);
                scNode.setDeleted(false);
                scNode.setEnvironmentName(nodeInfo.getEnvironmentName());
                scNode.setOfficeName(nodeInfo.getOfficeName());
                scNode.setProductInfoId(nodeInfo.getProductInfoId());
                
                version = nodeInfoJson.getString("version");
                nodeInfoList.add(scNode);
            }
        }        
        return nodeInfoList;
    }
    
    @Override
    public boolean updateHcNodeInfo(NodeInfo nodeInfo) throws RestException, JSONException {
        LOGGER.info("start add MO hcnode");
        List<HcNodeInfo> masterNodeInfoList = new ArrayList<>();
        // Both services are looked up by bean name from the Spring context on every call, so it
        // must be running before this method is used.
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return false;
            }
        }
        List<OperationNode> originalNodeInfoList = this.queryHcNodeInfo();
        
        if (originalNodeInfoList == null || originalNodeInfoList.isEmpty()) {
            LOGGER.error("MO queryHcNodeInfo is null");
            return false;
        }
        
        for (OperationNode operationNode: originalNodeInfoList) {
            HcNodeInfo hcNodeInfo = new HcNodeInfo();
            hcNodeInfo.setNodeName(operationNode.getNodeName());
            // Maps the service's node type text to a local type id through NodeService; the lookup
            // happens once per node.
            hcNodeInfo.setNodeTypeId(nodeService.queryNodeTypeIdByNodeType(operationNode.getNodeType()));
            hcNodeInfo.setNodeVersion(operationNode.getVersion());
            hcNodeInfo.setNodeIp(operationNode.getNodeIp());
            hcNodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
            hcNodeInfo.setIsDeleted(false);
            hcNodeInfo.setIsSelect(0);
            hcNodeInfo.setAddTime(System.currentTimeMillis());
            hcNodeInfo.setIsVm(1);
            hcNodeInfo.setOfficeName(nodeInfo.getOfficeName());
            hcNodeInfo.setProductInfoId(nodeInfo.getProductInfoId());
            // Every stored node gets the argument's node IP as its floating address and ROOT_ID as
            // its parent, so all nodes sit directly under the root.
            hcNodeInfo.setFloatIp(nodeInfo.getNodeIp());
            hcNodeInfo.setParentId(Constant.ROOT_ID);
            masterNodeInfoList.add(hcNodeInfo);
        }
        
        if (masterNodeInfoList.isEmpty()) {
            LOGGER.error("NO MO muster node");
            return false;
        }
        
        hcNodeService.addNode(masterNodeInfoList);
        LOGGER.info("end add MO hcnode");
        return true;        
    }
    
    @Override
    public boolean updateLcNodeInfo(NodeInfo nodeInfo)
        throws RestException, JSONException {
        LOGGER.info("start add MO hcnode");
        List<LcNodeInfo> lcNodeInfoList = new ArrayList<>();
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return false;
            }
        }
        List<OperationNode> originalNodeInfoList = this.queryLcNodeInfo();
        
        if (originalNodeInfoList != null && !originalNodeInfoList.isEmpty()) {
            for (OperationNode operationNode: originalNodeInfoList) {
                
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
                // As in the health-check variant, the floating address comes from the argument's
                // node IP and the parent is ROOT_ID.
                lcNodeInfo.setFloatIp(nodeInfo.getNodeIp());
                lcNodeInfo.setParentId(Constant.ROOT_ID);
                lcNodeInfoList.add(lcNodeInfo);
            }   
        }
        
        if (lcNodeInfoList.isEmpty()) {
            LOGGER.info("NO Sc infoCollect node");
            return true;
        }
        
        lcNodeService.addNode(lcNodeInfoList);
        LOGGER.info("end add MO hcnode");
        return true;
    }

    @Override
    public List<AddItem> getHcItemList(NodeInfo nodeInfo) throws RestException, JSONException {
        List<AddItem> addItemList = new ArrayList<>();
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
            // When this lookup returns null, String.valueOf below stores the text "null" as the
            // node type id.
            Long nodeTypeId = nodeService.queryNodeTypeIdByNodeType(nodeType);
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
                // Uses the shared version field, so the result depends on whether a node query ran
                // earlier on this instance.
                addItem.setVersion(version);
                addItemList.add(addItem);
            }
        }
        return addItemList;
    }

    @Override
    public List<AddItem> getLcItemList(NodeInfo nodeInfo) throws RestException, JSONException {
        List<AddItem> addItemList = new ArrayList<>();
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("oc login failed");
                return null;
            }
        }
        List<LcItemDetailsInfo> lcItemInfoList = queryAllCollectItemsInfo();
        if (lcItemInfoList == null || lcItemInfoList.isEmpty()) {
            LOGGER.info("no SC lcItems");
        } else {
            for (LcItemDetailsInfo lcItemDetailsInfo : lcItemInfoList) {
                String nodeType = lcItemDetailsInfo.getNodeType();
                Long nodeTypeId = nodeService.queryNodeTypeIdByNodeType(nodeType);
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
        }
        return addItemList;
    }
    
    @Override
    public List<ThresholdConfig> queryThresholdConfigItemsInfo(Long officeId, String environmentName) throws RestException, JSONException{
        if (token == null || token.isEmpty()) {
            boolean login = login();
            if (!login) {
                LOGGER.error("sc login failed");
                return Lists.newArrayList();
            }
        }
        String restUrl = "https://" + ip + ":" + port + BASIC_URI + COMMON_URI + CHECK_ITEMS_URI + THRESHOLD_URI;
        LOGGER.debug("restUrl = {}", restUrl);
        
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);  
        
        // This reply's resultCode is not checked here, unlike the item queries that go through
        // getJsonObject.
        JSONObject allItemJson = RestManager.get(restUrl, header);
        
        return ManageOneOcOpreatoinUtil.getThresholdConfigs(officeId, environmentName, allItemJson, version, true);
    }
    
    @Override
    public boolean updateThresholdConfigItemsInfo(String thresholdConfig) throws RestException, JSONException {
        return false;
    }    
    
    /**
     * GETs restUrl with the cached token. It returns the reply only when its resultCode is 0 and
     * throws a RestException with the service's code and description otherwise. A null reply fails
     * when the code is read.
     */
    private JSONObject getJsonObject(String restUrl) throws RestException {
        LOGGER.debug("restUrl = {}", restUrl);        
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);  
        header.put("User-Agent", "HttpClient");
        
        JSONObject allItemJson = null;
        allItemJson = RestManager.get(restUrl, header);
        Long reslutCode = allItemJson.getLong("resultCode");
        String reslutDesc = allItemJson.getString("resultDesc");
        if (reslutCode != 0L) {
            // The message contains a full-width space character between the two words.
            LOGGER.error("get Item\u3000json error");
            throw new RestException(reslutCode.toString(), reslutDesc);
        }
        return allItemJson;
    }
}
