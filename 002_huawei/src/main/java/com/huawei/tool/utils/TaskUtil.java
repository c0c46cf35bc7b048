/*
 * Static helpers for health-check and log-collection tasks. They read node ids and item ids from a
 * task's checkDetail JSON, and build or delete per-language report file names. They register an
 * IaaS healthcheck URL for a service, convert node records into log-collection node entries, read
 * log-collection items from VRM/CNA agent XML on a remote node, and locate or delete per-item
 * execution log directories. The class keeps no mutable state: services and DAOs are looked up
 * from the Spring context on each call, and results go into lists or maps the caller passes in.
 * Within addHealthCheckInter and getInfoCollectItems, the steps must run in the order written.
 */
package com.huawei.tool.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fusioncare.RemoteInspector;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.IaaSRestUtil;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.common.rest.factory.OCRestUtilFactory;
import com.huawei.tool.dao.impl.LcItemDAOImpl;
import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.healthcheck.HcIaasPlucInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.logcollect.LcItem;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.exception.InvalidNodeTypeException;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.ProductOperationFactory;
import com.huawei.tool.operation.ProductOperationInter;
import com.huawei.tool.operation.bean.OperationNode;
import com.huawei.tool.service.HcAlarmService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.RestConfigService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(TaskUtil.class);

    private static final String NODES = "nodes";

    private static final String NODE_ID = "nodeId";

    private static final String ITEM_IDS = "itemIds";
    
    private static final String MANAGEMENT_CLUSTER = "ManagementCluster";

    /**
     * Private so the class is only used through its static methods.
     */
    private TaskUtil() {

    }

    /**
     * Returns the nodeId of the first element of the "nodes" array, or null when the array is
     * absent or empty. For {"nodes":[{"nodeId":7},{"nodeId":9}]} the result is 7. fastjson's
     * getLongValue gives 0 if that first node has no nodeId.
     */
    public static Long getFirstNodeId(String checkDetail) {
        JSONObject checkDetailObj = JSON.parseObject(checkDetail);

        JSONArray nodes = checkDetailObj.getJSONArray(NODES);

        if (nodes != null && nodes.size() > 0) {
            return nodes.getJSONObject(0).getLongValue(NODE_ID);
        }

        return null;
    }

    /**
     * Returns the parsed "nodes" array as is, or null when checkDetail has no such key.
     */
    public static JSONArray getNodes(String checkDetail) {
        JSONObject checkDetailObj = JSON.parseObject(checkDetail);

        return checkDetailObj.getJSONArray(NODES);
    }

    /**
     * Unlike getFirstNodeId, this expects "nodes" to be present. Ids come back as strings in array
     * order, and a node without nodeId yields a null element.
     */
    public static String[] getNodeIds(String checkDetail) {
        JSONObject checkDetailObj = JSON.parseObject(checkDetail);

        JSONArray nodes = checkDetailObj.getJSONArray(NODES);
        int size = nodes.size();

        String[] nodeIds = new String[size];
        for (int i = 0; i < size; i++) {
            nodeIds[i] = nodes.getJSONObject(i).getString(NODE_ID);
        }

        return nodeIds;
    }

    /**
     * Collects the union of every node's itemIds. The HashSet drops duplicates and does not keep
     * order: nodes with [1,2] and [2,3] give three ids. Each node must carry an itemIds array.
     */
    public static String[] getItems(String checkDetail) {

        Set<String> itemIdsSet = new HashSet<String>();

        JSONObject checkDetailObj = JSON.parseObject(checkDetail);

        JSONArray nodes = checkDetailObj.getJSONArray(NODES);
        for (int i = 0; i < nodes.size(); i++) {
            JSONArray nodeItemIds = nodes.getJSONObject(i).getJSONArray(ITEM_IDS);
            for (int j = 0; j < nodeItemIds.size(); j++) {
                itemIdsSet.add(nodeItemIds.getString(j));
            }
        }

        return itemIdsSet.toArray(new String[itemIdsSet.size()]);
    }

    /**
     * Builds the report name prefix "<yyyy-MM-dd_HH-mm-ss.SSS>_<decoded name>", with the time
     * formatted in the JVM's default time zone. For example, "my%20task" becomes "<timestamp>_my
     * task". If decoding fails, the raw name is kept.
     */
    public static String generateReportNameIndex(String taskName, long startTime) {
        String taskNameDecode = null;
        try {
            taskNameDecode = URLDecoder.decode(taskName, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            taskNameDecode = taskName;
            LOGGER.error("task name encode error!");
        }
        // A new formatter is created on each call because SimpleDateFormat instances are not
        // thread-safe.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS");
        String timeStr = df.format(startTime);
        return timeStr + "_" + taskNameDecode;
    }

    /**
     * Adds the locale's language code, so an English locale turns "<index>" into "<index>_en".
     * buildReportNames relies on this suffix to tell the language variants apart.
     */
    public static String generateReportNameIndex(String taskName, long startTime, Locale locale) {
        return generateReportNameIndex(taskName, startTime) + "_" + locale.getLanguage();
    }

    /**
     * Removes every report variant for one task run under the log download path. taskName and
     * startTime must be the same values used when the reports were named, or no file name will
     * match. An IOException on one file is logged, and the loop goes on to the next name.
     */
    public static void deleteOldReport(String taskName, long startTime) {
        List<String> repostNames = buildReportNames(taskName, startTime);
        repostNames.forEach(reportName -> {
            try {
                FileUtil.delete(SystemUtil.getLogDownloadPath() + File.separator + reportName);
            } catch (IOException e) {
                LOGGER.error("delete reportName error");
            }
        });
    }
    
    /**
     * Produces four names: a .zip and an .xlsx for the Chinese index, then the same two for the
     * English index.
     */
    private static List<String> buildReportNames(String taskName, long startTime) {
        List<String> reportNames = new ArrayList<>();

        String reportNameIndexZh = generateReportNameIndex(taskName, startTime, CommonOp.getZhLanguage());
        String reportNameIndexEn = generateReportNameIndex(taskName, startTime, CommonOp.getEnLanguage());

        reportNames.add(reportNameIndexZh + ".zip");
        reportNames.add(reportNameIndexZh + ".xlsx");

        reportNames.add(reportNameIndexEn + ".zip");
        reportNames.add(reportNameIndexEn + ".xlsx");
        return reportNames;
    }

    /**
     * Replaces the info in place with its AES-decrypted form. If decryption throws, the stored
     * value is left as it was.
     */
    public static void decryptInfo(ProductAccessInfo productAccessInfo) {
        String info;
        try {
            info = AES128.dencrytorAesNew(productAccessInfo.getInfo());
        } catch (Exception e) {
            info = productAccessInfo.getInfo();
        }
        productAccessInfo.setInfo(info);
    }

    /**
     * judge if a task is auto accept scene
     *
     * @param scene scene
     * @return if a task is auto accept scene
     */
    public static boolean isAutoAcceptScene(String scene) {
        return Constant.AUTOACCEPT_SCENES.contains(scene);
    }

    /**
     * get task type as string
     *
     * @param hcTask hcTask
     * @param bundle bundle
     * @return task type as string
     */
    public static String getTaskTypeStr(HcTask hcTask, ResourceBundle bundle) {
        String taskTypeStr = "";

        if (null == hcTask) {
            LOGGER.error("hcTask is null");
            return taskTypeStr;
        }

        // centerTaskType takes precedence and hcType is the fallback. Value 1 maps to the
        // RealtimeTask label, 2 to TimedTask, and any other value to CycleTask. For example, a
        // null centerTaskType with hcType 2 gives TimedTask.
        Integer taskTypeId = hcTask.getCenterTaskType() != null ? hcTask.getCenterTaskType() : hcTask.getHcType();
        if (taskTypeId == 1) {
            taskTypeStr = CommonOp.getString(bundle, "RealtimeTask");
        } else if (taskTypeId == 2) {
            taskTypeStr = CommonOp.getString(bundle, "TimedTask");
        } else {
            taskTypeStr = CommonOp.getString(bundle, "CycleTask");
        }
        return taskTypeStr;
    }
    /**********************************************alarmCheck********************************************/

    

    public static void addHealthCheckInter(String serviceName, Map<String, String> errorServiceNames, HcNodeInfo hcNode) {

        // Reports results through errorServiceNames, which maps serviceName to an error code. A
        // successful insert, or an already registered service, leaves no entry there.
        RestConfigService restConfigService = (RestConfigService) ContextUtils.getBean("restConfigService");
        HcAlarmService hcAlarmService = (HcAlarmService) ContextUtils.getBean("hcAlarmService");

        // interface unique for healthcheck
        List<HcIaasPlucInfo> infoList = hcAlarmService.queryIaasPlusInfoList(hcNode.getNodeId());
        // Stops without a second insert when this node already has an entry whose serviceName
        // equals serviceName exactly.
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getServiceName().equals(serviceName)) {
                LOGGER.info("healthCheck has added");
                return;
            }
        }

        // nodeIp holds ';'-separated fields: the second is used as the IAM address and the third
        // as the API gateway address. A value with fewer than three fields makes the index lookup
        // throw. For example, "a;b;c" gives iamIp b and apigwIp c.
        String iamIp = hcNode.getNodeIp().split(";")[1];

        String apigwIp = hcNode.getNodeIp().split(";")[2];
        IaaSRestUtil iaaSRestUtil = new IaaSRestUtil(iamIp, apigwIp, 31943, 443);

        // get iaas account
        RestConfig iaasConfig = restConfigService.queryRestConfig("IAAS_OPSERVICE", hcNode.getEnvironmentName());

        if (iaasConfig == null) {
            LOGGER.error("IaaS restinfo error");
            errorServiceNames.put(serviceName, "INNER_ERROR");
            return;
        }

        String user = iaasConfig.getUser();
        // The stored password is encrypted and must be decrypted before it is set on the REST
        // client.
        String pwd = AES128.dencrytorAesNew(iaasConfig.getPwd());

        iaaSRestUtil.setUsername(user);
        iaaSRestUtil.setPassword(pwd);

        // A JSON or REST failure leaves token null, and both cases end below as
        // REST_ACCOUNT_ERROR.
        String token = null;
        try {
            token = iaaSRestUtil.getAuthenToken();
        } catch (JSONException e) {
            LOGGER.error("json parse failed");
        } catch (RestException e) {
            LOGGER.error("rest exception occured", e);
        }

        if (token == null) {
            LOGGER.error("Get iam token failed.");
            errorServiceNames.put(serviceName, "REST_ACCOUNT_ERROR");
            return;
        }

        // Without any API entries there is nothing to search, so the service is marked
        // API_IS_NULL.
        List<org.json.JSONObject> allApiJsonList = iaaSRestUtil.getHealthcheckApi(token);
        if(allApiJsonList.isEmpty()) {
            LOGGER.error("get all API fail, list is null");
            errorServiceNames.put(serviceName, "API_IS_NULL");
            return;
        }
        
        //iaasRestInfo has healthcheck API
        if(insertNode(serviceName, errorServiceNames, hcNode, hcAlarmService, allApiJsonList)) {
            return;
        }
        
        LOGGER.error("the " + serviceName + "s healthCheck interface not regist");
        errorServiceNames.put(serviceName, "API_NOT_REGISTED");
    }

    /**
     * Scans the API list in order and skips every entry whose upper-cased serviceName differs from
     * serviceName; returns false if no healthcheck API of the service is found. Returns true once a "/healthcheck" URI has been
     * handled, whether or not the insert succeeded; on a failed insert the error is already
     * recorded as INNER_ERROR, so the caller must not overwrite it.
     */
    private static boolean insertNode(String serviceName, Map<String, String> errorServiceNames, HcNodeInfo hcNode,
        HcAlarmService hcAlarmService, List<org.json.JSONObject> allApiJsonList) {
        for (int i = 0; i < allApiJsonList.size(); i++) {
            org.json.JSONObject apiJson = allApiJsonList.get(i);
            // Only the API side is upper-cased, so serviceName must already be upper case to
            // match. API "ecs" matches "ECS" but not "Ecs".
            String iaasServiceName = apiJson.getString("serviceName").toUpperCase(Locale.ROOT);
            if (!iaasServiceName.equals(serviceName)) {
                //entry belongs to another service
                continue;
            }

            String sourceUri = apiJson.getString("sourceUri");
            // Only the first matching URI ending in "/healthcheck" is stored. Any later match for
            // the same service is never reached.
            if (sourceUri.endsWith("/healthcheck")) {
                LOGGER.info("apiUri: https://{}", apiJson.getString("urlDomain") + sourceUri);
                HcIaasPlucInfo iaaSPlusInfo = new HcIaasPlucInfo();
                // The check URL is always https, with urlDomain followed directly by sourceUri.
                String url = "https://" + apiJson.getString("urlDomain") + sourceUri;
                iaaSPlusInfo.setServiceName(serviceName);
                iaaSPlusInfo.setCheckUrl(url);
                iaaSPlusInfo.setHcNodeId(hcNode.getNodeId());
                iaaSPlusInfo.setMethod("REST");

                if (hcAlarmService.insertIaasPlusInfo(iaaSPlusInfo)) {
                    LOGGER.info("add IaaSPlusInfo success");
                    return true;
                } else {
                    LOGGER.error("add IaaSPlusInfo fail");
                    errorServiceNames.put(serviceName, "INNER_ERROR");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends one LcNodeInfo to lcNodeInfos for each HcNodeInfo, and adds nothing when nodeInfos
     * is null or empty. New entries are unselected, not deleted, flagged as VM and placed under
     * the root. Every entry takes the master node's login password rather than its own.
     */
    public static void generateFcLcNodeInfos(List<LcNodeInfo> lcNodeInfos, List<HcNodeInfo> nodeInfos, HcNodeInfo masterNodeInfo)
            throws InvalidNodeTypeException, RestException {
        if (CollectionUtils.isNotEmpty(nodeInfos)) {
            for (HcNodeInfo hcNode : nodeInfos) {
                LcNodeInfo lcNodeInfo = new LcNodeInfo();
                lcNodeInfo.setNodeName(hcNode.getNodeName());
                lcNodeInfo.setNodeTypeId(hcNode.getNodeTypeId());
                lcNodeInfo.setNodeVersion(hcNode.getNodeVersion());
                lcNodeInfo.setNodeIp(hcNode.getNodeIp());
                lcNodeInfo.setHostId(hcNode.getHostId());
                lcNodeInfo.setEnvironmentName(hcNode.getEnvironmentName());
                lcNodeInfo.setDelete(false);
                lcNodeInfo.setIsSelect(0);
                lcNodeInfo.setAddTime(System.currentTimeMillis());
                lcNodeInfo.setIsVm(1);
                lcNodeInfo.setOfficeName(hcNode.getOfficeName());
                lcNodeInfo.setProductInfoId(hcNode.getProductInfoId());
                lcNodeInfo.setFloatIp(hcNode.getFloatIp());
                lcNodeInfo.setLoginUser(hcNode.getLoginUser());
                lcNodeInfo.setLoginPwd(masterNodeInfo.getLoginPwd());
                lcNodeInfo.setParentId(Constant.ROOT_ID);
                // Node type id 5 gets the ManagementCluster name. Other types leave the cluster
                // name unset.
                if (5L == hcNode.getNodeTypeId()) {
                    lcNodeInfo.setClusterName(MANAGEMENT_CLUSTER);
                }
                lcNodeInfos.add(lcNodeInfo);
            }
        }
    }
    
    /**
     * Targets the master node's name, when it is not blank, plus the configured VRM node names.
     * Any exception is logged and swallowed, so callers cannot tell a failure from an empty
     * result.
     */
    public static void getInfoCollectItems(HcNodeInfo masterNodeInfo) throws CloneNotSupportedException {
        List<String> nodeNamelist = new ArrayList<String>();
        if (StringUtils.isNotBlank(masterNodeInfo.getNodeName())) {
            nodeNamelist.add(masterNodeInfo.getNodeName());
        }
        try {
            // The decrypted passwords overwrite the fields of the caller's object, so
            // masterNodeInfo must hold encrypted values when passed in and holds plain values
            // afterwards.
            masterNodeInfo.setLoginPwd(AES128.dencrytorAesNew(masterNodeInfo.getLoginPwd()));
            masterNodeInfo.setRootPwd(AES128.dencrytorAesNew(masterNodeInfo.getRootPwd()));
            initVrmNodeNames(nodeNamelist);
            // Remote inspection runs only when a root password is available after decryption.
            // Otherwise nothing is read or saved.
            if (StringUtils.isNotBlank(masterNodeInfo.getRootPwd())) {
                List<AddItem> fCLcItems = new ArrayList<>();
                String vrmICAgent = "cat /opt/galax/Tools/icagent/vrmICAgent.xml";
                String cnaICAgent = "cat /opt/galax/Tools/icagent/cnaICAgent.xml";
                String vrmLcAgentResult = RemoteInspector.omTaskInspect(masterNodeInfo, vrmICAgent, "<?xml", nodeNamelist, false);
                String cnaLcAgentResult = RemoteInspector.omTaskInspect(masterNodeInfo, cnaICAgent, "<?xml", nodeNamelist, false);
                List<AddItem> vrmFCLcItem =  ScriptUtil.getItemList(vrmLcAgentResult, 1l, 4l, true);
                List<AddItem> cnaFCLcItem =  ScriptUtil.getItemList(cnaLcAgentResult, 1l, 5l, true);
                // Merges VRM items first, then CNA items. An empty or null list from either parse
                // is skipped.
                if(CollectionUtils.isNotEmpty(vrmFCLcItem)){
                    fCLcItems.addAll(vrmFCLcItem);
                }
                if(CollectionUtils.isNotEmpty(cnaFCLcItem)){
                    fCLcItems.addAll(cnaFCLcItem);
                }
                saveLcItems(masterNodeInfo, fCLcItems);
            }
        } catch (Exception e) {
            LOGGER.error("get lc item form VRM failed :", e);
        }
    }

    /**
     * The try wraps the whole loop, so an exception on one item stops every item after it. An item
     * whose node type is not in the database is skipped with a log line.
     */
    private static void saveLcItems(HcNodeInfo nodeInfo, List<AddItem> fCLcItems) {
        try {
            for (AddItem item : fCLcItems) {
                LcItem lcItem = new LcItem();
                NodeTypeDAOImpl nodeTypeDAO = (NodeTypeDAOImpl) SpringHelper.getBean("nodeTypeDAO");
                NodeType nodeType = nodeTypeDAO.getNodeTypeByType(item.getNodeType());
                if (nodeType == null) {
                    LOGGER.error("get NodeType: {} failed from db.", item.getNodeType());
                    continue;
                }
                lcItem.setNodTypeId(nodeType.getNodeTypeId());
                lcItem.setItemNo(item.getId());
                if (StringUtils.isBlank(item.getVersion())) {
                    // An item with a blank version gets this default, which also becomes part of
                    // its database lookup key and resource-bundle key.
                    item.setVersion("V100R005C00");
                }
                saveLcItem(nodeInfo, item, lcItem);
            }
        } catch (Exception e) {
            LOGGER.error("save LcItem Exception:", e);
        }
    }

    /**
     * Inserts or updates one LcItem found by item id and version, then writes its English and
     * Chinese names to the message properties files.
     */
    private static void saveLcItem(HcNodeInfo nodeInfo, AddItem item, LcItem lcItem) throws Exception {
        String pathEn = Thread.currentThread().getContextClassLoader().getResource("message_en_US.properties").getPath();
        // Classpath resource paths come URL-encoded, for example spaces as %20, so they are
        // decoded before being used as file paths.
        pathEn = URLDecoder.decode(pathEn, "UTF-8");
        String pathCn = Thread.currentThread().getContextClassLoader().getResource("message_zh_CN.properties").getPath();
        pathCn = URLDecoder.decode(pathCn, "UTF-8");
        LcItemDAOImpl lcItemDao = (LcItemDAOImpl) SpringHelper.getBean("lcItemDAO");
        LcItem oldLcItem = lcItemDao.getItembyItemNoAndItemVersion(item.getId(), item.getVersion());
        // A new record is stored as selected, with description "lc"+id and the current node's IP
        // as its owning computer.
        if (null == oldLcItem) {
        	lcItem.setIsSelect(1);
            lcItem.setItemDesc("lc" + item.getId());
            lcItem.setVersionIds(item.getVersion());
            lcItem.setItemDescriptionChinese(item.getNameZn());
            lcItem.setItemDescriptionEnglish(item.getNameEn());
            lcItem.setItemBelongComputer(nodeInfo.getNodeIp());
            lcItem.setProductInfoId(item.getProductInfoId());
            lcItemDao.update(lcItem);
            // Both properties files use the key "lc"+id+version, so id 12 with version V1 writes
            // key "lc12V1". Both branches write the same keys.
            CommonOp.writeResourceBundleFile(pathEn, ("lc" + item.getId() + item.getVersion()), item.getNameEn());
            CommonOp.writeResourceBundleFile(pathCn, ("lc" + item.getId() + item.getVersion()), item.getNameZn());
        } else {
            oldLcItem.setItemDescriptionChinese(item.getNameZn());
            oldLcItem.setItemDescriptionEnglish(item.getNameEn());
            String oldItemBelogComputer = oldLcItem.getItemBelongComputer();
            // An existing owner list grows by ':' plus this node's IP when that IP is not already
            // a substring, so "A" becomes "A:B". A blank or null list is replaced by this IP.
            if (null != oldItemBelogComputer && !oldItemBelogComputer.trim().equals("")) {
                if (!oldItemBelogComputer.contains(nodeInfo.getNodeIp())) {
                    oldLcItem.setItemBelongComputer(oldItemBelogComputer + ":" + nodeInfo.getNodeIp());
                }
            } else {
                oldLcItem.setItemBelongComputer(nodeInfo.getNodeIp());
            }
            lcItemDao.update(oldLcItem);
            CommonOp.writeResourceBundleFile(pathEn, ("lc" + item.getId() + item.getVersion()), item.getNameEn());
            CommonOp.writeResourceBundleFile(pathCn, ("lc" + item.getId() + item.getVersion()), item.getNameZn());
        }
    }

    private static void initVrmNodeNames(List<String> nodenaminList) {
        // The "vrmNodeNames" property defaults to "VRM0,ArmVRM". The value is split on commas
        // without trimming, so "A, B" yields " B".
        String nodeNames = PropertiesUtil.getInstance().getProperties().getProperty("vrmNodeNames", "VRM0,ArmVRM");
        // A value without a comma, such as a single "VRM0", is not used. The two default names are
        // added instead.
        if (StringUtils.isNotBlank(nodeNames) && nodeNames.contains(",")) {
            nodenaminList.addAll(Arrays.asList(nodeNames.split(",")));
        } else {
            nodenaminList.add("VRM0");
            nodenaminList.add("ArmVRM");
        }
    }

    /**
     * get token of OC
     */
    public static String getTokenOfOC(String ocFloatIp, String environmentName) {
        // Returns null when the factory gives no client for this address and environment, or when
        // authentication throws or returns nothing. Failures are logged rather than rethrown.
        Optional<OCRestUtil> ocRestUtilOptional = OCRestUtilFactory.createOcRestUtil(ocFloatIp, environmentName);
        String token = null;
        if (ocRestUtilOptional.isPresent()) {
            OCRestUtil ocRest = ocRestUtilOptional.get();
            try {
                token = ocRest.getAuthenToken();
            } catch (Exception e) {
                LOGGER.error("Get oc token failed.", e);
            }
            if (token == null) {
                LOGGER.error("Get oc token failed,token is null.");
            }
        }
        return token;
    }
    
    public static void generateMoLcNodeInfos(JSONObject accessInfo, List<LcNodeInfo> lcNodeInfos, List<NodeInfo> nodeInfos) 
            throws InvalidNodeTypeException, RestException {
        NodeService nodeService = (NodeService) ContextUtils.getBean("nodeService");
        // The first entry of nodeInfos, which must not be empty, is used to reach the product and
        // serves as the template for every entry's version, environment, office and float IP.
        ProductOperationInter productOperation = ProductOperationFactory.createRestByAccessInfo(nodeInfos.get(0), accessInfo);
        List<OperationNode> originalNodeInfoList = productOperation.queryLcNodeInfo();
        if (CollectionUtils.isNotEmpty(originalNodeInfoList)) {
            for (OperationNode operationNode : originalNodeInfoList) { 
                LcNodeInfo lcNodeInfo = new LcNodeInfo();
                lcNodeInfo.setNodeName(operationNode.getNodeName());
                // The node type id is resolved from the type name that the product reports,
                // through nodeService.
                lcNodeInfo.setNodeTypeId(nodeService.queryNodeTypeIdByNodeType(operationNode.getNodeType()));
                lcNodeInfo.setNodeVersion(nodeInfos.get(0).getNodeVersion());
                lcNodeInfo.setNodeIp(operationNode.getNodeIp());
                lcNodeInfo.setEnvironmentName(nodeInfos.get(0).getEnvironmentName());
                lcNodeInfo.setDelete(false);
                lcNodeInfo.setIsSelect(0);
                lcNodeInfo.setAddTime(System.currentTimeMillis());
                lcNodeInfo.setIsVm(1);
                lcNodeInfo.setOfficeName(nodeInfos.get(0).getOfficeName());
                // Unlike generateFcLcNodeInfos, this sets a fixed product info id and no login
                // user or password.
                lcNodeInfo.setProductInfoId(6L);
                lcNodeInfo.setFloatIp(nodeInfos.get(0).getFloatIp());
                lcNodeInfo.setParentId(Constant.ROOT_ID);
                lcNodeInfos.add(lcNodeInfo);
            }
        }
        
    }
    
    /**
     * get path of itemExecLogs
     */
    public static String getItemExecLogsPath() {
        // Resolves the classpath root, goes up four directory levels, then down into
        // ftpserver/home/FusionCare/logs. A root of /p/q/r/s/t gives
        // /p/ftpserver/home/FusionCare/logs. Returns null when the root is missing or cannot be
        // turned into a URI.
        URL path = Thread.currentThread().getContextClassLoader().getResource("");
        if (path == null) {
            LOGGER.error("get URL path fail, is null.");
            return null;
        }
        String sourcePath = null;
        try {
            sourcePath = Paths.get(path.toURI()).getParent().getParent().getParent().getParent().toString();
            sourcePath = sourcePath + File.separator + "ftpserver" + File.separator + "home" + File.separator + "FusionCare"
                    + File.separator + "logs";
        } catch (URISyntaxException exception) {
            LOGGER.error("getItemExecLogsPath URISyntaxException:", exception);
            return null;
        }
        return sourcePath;
    }
    
    /**
     * delete itemExecLogs
     */
    public static boolean delItemExecLogs(String taskId, String taskDetailId, String itemId) {
        // Narrows the path one level for each non-empty id, and skips empty ones. taskId "t1", an
        // empty taskDetailId and itemId "i3" target logs/t1/i3, while all three empty target the
        // whole logs directory.
        LOGGER.warn("start to delItemExecLogs, taskId:{}, taskDetailId:{}, itemId:{}.", new Object[] {taskId, taskDetailId, itemId});
        
        String logsPath = getItemExecLogsPath();
        if (StringUtils.isEmpty(logsPath)) {
            LOGGER.error("getItemExecLogsPath is empty.");
            return false;
        }
        if (StringUtils.isNotEmpty(taskId)) {
            logsPath = logsPath + File.separator + taskId;
        }
        if (StringUtils.isNotEmpty(taskDetailId)) {
            logsPath = logsPath + File.separator + taskDetailId;
        }
        if (StringUtils.isNotEmpty(itemId)) {
            logsPath = logsPath + File.separator + itemId;
        }
        // Returns the result of FileUtil.delete; false is also returned earlier when the base path
        // cannot be resolved.
        return FileUtil.delete(logsPath);
    }
}
