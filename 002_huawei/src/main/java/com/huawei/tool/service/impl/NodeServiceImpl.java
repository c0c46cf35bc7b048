/*
 * Registers monitored nodes for health checking and answers node and node-type queries through the
 * three DAO fields. The main path is addNode. It branches on the node type id and either discovers
 * endpoints over REST or probes the host for a status array. It then settles the master, standby
 * and float addresses and passes the node to the generateHcNodeService bean through setNodeInfo
 * and then run. Only when run returns "success" does it persist the node with nodeInfoDAO.update.
 * Outcomes travel back as status strings such as "success", "HOST_IP_ILLEGAL" or
 * "UPDATE_DATABASE_FALSE" instead of exceptions.
 */
package com.huawei.tool.service.impl;

import com.huawei.api.beans.ApiResultCode;
import com.huawei.api.beans.RemoteTaskResult;
import com.huawei.fusioncare.RemoteInspector;
import com.huawei.importinspectionpackage.dao.entity.ItemCategory;
import com.huawei.tool.bean.PodDeviceItem;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.ErrorInfo;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.DSWareRestUtil;
import com.huawei.tool.common.rest.DSWareRestUtilProperties;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.rest.IaaSRestUtil;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.common.rest.factory.OCRestUtilFactory;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.dao.impl.HcScenesInfoDAOImpl;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.healthcheck.HcIaasPlucInfo;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.exception.InspectException;
import com.huawei.tool.exception.InvalidNodeTypeException;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.ProductOperationFactory;
import com.huawei.tool.operation.ProductOperationInter;
import com.huawei.tool.service.HcAlarmService;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.RestConfigService;
import com.huawei.tool.utils.TaskUtil;
import com.huawei.tool.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

public class NodeServiceImpl implements NodeService {
    private static final Logger LOGGER = LoggerFactory.getLogger(NodeServiceImpl.class.getName());
    /**
     * The DAO fields are filled only through the setters below, and every method uses them without
     * a null check, so all three setters must have been called before any query or add runs.
     */
    private NodeInfoDAOImpl nodeInfoDAO;
    private NodeTypeDAOImpl nodeTypeDAO;
    private RestConfigDAOImpl restConfigDAO;

    /**
     * Item id string stored as the item list of the single health-check node that addIaaSNode
     * creates; the node gets this one entry and no other items.
     */
    private static final String IAAS_HCITEM_ID = "8000";

    /**
     * Returns two comparators, office name first and environment name second, so a caller that
     * applies them in list order sorts by office before environment. Both call compareTo on the
     * getter results, so comparing a NodeInfo whose office or environment name is null throws
     * NullPointerException.
     */
    public static List<Comparator<NodeInfo>> getComparators() {
        List<Comparator<NodeInfo>> comparators = new ArrayList<>();
        comparators.add(new Comparator<NodeInfo>() {
            @Override
            public int compare(NodeInfo n1, NodeInfo n2) {
                return n1.getOfficeName().compareTo(n2.getOfficeName());
            }
        });
        comparators.add(new Comparator<NodeInfo>() {
            @Override
            public int compare(NodeInfo n1, NodeInfo n2) {
                return n1.getEnvironmentName().compareTo(n2.getEnvironmentName());
            }
        });
        return comparators;

    }

    public void setNodeInfoDAO(NodeInfoDAOImpl nodeInfoDAO) {
        this.nodeInfoDAO = nodeInfoDAO;
    }

    public void setNodeTypeDAO(NodeTypeDAOImpl nodeTypeDAO) {
        this.nodeTypeDAO = nodeTypeDAO;
    }

    public void setRestConfigDAO(RestConfigDAOImpl restConfigDAO) {
        this.restConfigDAO = restConfigDAO;
    }

    /**
     * The method is synchronized on this service instance, so two adds through the same object
     * cannot interleave their repeat-IP checks and database writes. Every outcome is returned as a
     * status string, and nodeInfo is changed in place as the steps run (IPs, name, password), so
     * callers should not reuse the object after the call.
     */
    @Override
    public synchronized String addNode(NodeInfo nodeInfo) {
        // Type 12 expects an identity URL in nodeIp. It requests a token from the v2 tokens
        // endpoint, falls back to v3 only on a 404, and gathers the info-collect hosts from the
        // service catalog. It then registers one node for each host that is not already stored.
        if (12 == nodeInfo.getNodeTypeId()) {
            // FSP
            RestConfig restConfig = this.restConfigDAO.getRestConfigByType("FusionSphereOpenStack",
                    nodeInfo.getEnvironmentName());
            if (restConfig == null) {
                LOGGER.error("get restConfig fail!");
                return "FSP_SERVICE_ERROR";
            }
            Properties p = PropertiesUtil.getInstance().getProperties();
            String port = p.getProperty("fspHaServicePort");
            String indentityUrl = nodeInfo.getNodeIp();
            // Replaces the first "identity" to get the info-collect host inside the same zone, for
            // example "identity.az1.example.com" becomes "info-collect.az1.example.com". It is
            // used only when nodeInfo.isCutover() is true, to keep just the matching endpoint.
            String infoCollectUrl = indentityUrl.replaceFirst("identity", "info-collect");
            // The stored REST password is decrypted before it is handed to FspRestUtil. The port
            // comes from the fspHaServicePort property, so a missing property passes null to the
            // constructor.
            FspRestUtil restUtil = new FspRestUtil(indentityUrl, "zh_CN",
                    port, restConfig.getUser(), AES128.dencrytorAesNew(restConfig.getPwd()), restConfig.getTenant());
            String tokenId = "";
            List<String> infoCollectorList = new ArrayList<>();
            try {
                // get V2 interface
                JSONObject fspInfoJSON = restUtil.getFSPInfoCollectorData(
                        "/identity-admin/v2.0/tokens");
                if (fspInfoJSON != null) {
                    // org.json's getJSONObject and getJSONArray throw JSONException when a key is
                    // missing, not null. A response without "access", "token" or "serviceCatalog"
                    // therefore ends in the JSONException handler and returns FSP_SERVICE_ERROR.
                    JSONObject access = fspInfoJSON.getJSONObject("access");
                    if (access != null) {
                        JSONObject token = access.getJSONObject("token");
                        if (token != null) {
                            tokenId = token.getString("id");
                        }
                        JSONArray endPointsArray = access.getJSONArray("serviceCatalog");
                        for (int i = 0; i < endPointsArray.length(); i++) {
                            JSONArray epArray = endPointsArray.getJSONObject(i).getJSONArray("endpoints");
                            for (int j = 0; j < epArray.length(); j++) {
                                JSONObject object = epArray.getJSONObject(j);
                                if (object.has("adminURL")) {
                                    String endPoint = object.getString("adminURL");
                                    if (endPoint.startsWith("https://info-collect")) {
                                        addInfoCollectDomain(nodeInfo.isCutover(), infoCollectUrl,
                                                endPoint,
                                                infoCollectorList);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (RestException e) {
                // getV3Token records whether the v3 fallback parsed at least one info-collect
                // endpoint. After the catch block this flag alone decides whether to continue or
                // return FSP_SERVICE_ERROR.
                boolean getV3Token = false;
                LOGGER.error("get FSP infoCollector info fail", e);
                // Only a 404 from the v2 endpoint triggers the v3 attempt. Any other status code
                // is mapped directly in the else branch below.
                if (e.getErrorCode().equalsIgnoreCase("404")) {
                    // 尝试V3接口获取
                    LOGGER.info("try V3 interface of FSP");
                    try {
                        JSONObject fspInfoJSON = restUtil.getV3FSPInfoCollectorData(
                                "/identity-admin/v3/auth/tokens");
                        if (fspInfoJSON != null) {
                            // The v3 response carries the token under the top-level "careToken"
                            // key rather than inside "token", and the catalog sits under
                            // token.catalog.
                            tokenId = fspInfoJSON.getString("careToken");
                            JSONObject tokenObj = fspInfoJSON.getJSONObject("token");
                            if (tokenObj != null) {
                                JSONArray endPointsArray = tokenObj.getJSONArray("catalog");
                                for (int i = 0; i < endPointsArray.length(); i++) {
                                    JSONArray epArray = endPointsArray.getJSONObject(i).getJSONArray("endpoints");
                                    for (int j = 0; j < epArray.length(); j++) {
                                        JSONObject object = epArray.getJSONObject(j);
                                        // 只取admin接口的url
                                        if (object.has("url") && object.get("interface").equals("admin")) {
                                            String endPoint = object.getString("url");
                                            if (endPoint.startsWith("https://info-collect")) {
                                                boolean isAdd = addInfoCollectDomain(nodeInfo.isCutover(),
                                                        infoCollectUrl, endPoint, infoCollectorList);
                                                if (isAdd) {
                                                    getV3Token = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (RestException e2) {
                        // v3 failure mapping: 401 gives REST_ACCOUNT_ERROR, 400 or 404 gives
                        // HOST_UNREACHABLE, 403 gives ACCOUNT_FORBIDDEN, and any other code gives
                        // FSP_SERVICE_ERROR.
                        if (e2.getErrorCode().equalsIgnoreCase("401")) {
                            return "REST_ACCOUNT_ERROR"; // 密码不正确
                        } else if (e2.getErrorCode().equalsIgnoreCase("400") || e2
                                .getErrorCode().equalsIgnoreCase("404")) {
                            return "HOST_UNREACHABLE"; // ip不通
                        } else if (e2.getErrorCode().equalsIgnoreCase("403")) {
                            return "ACCOUNT_FORBIDDEN";
                        } else {
                            return "FSP_SERVICE_ERROR";
                        }
                    }
                } else {
                    // v2 failures other than 404 are mapped the same way. A code not listed here,
                    // such as 500, falls through to the getV3Token check, which is still false, so
                    // the result is FSP_SERVICE_ERROR.
                    if (e.getErrorCode().equalsIgnoreCase("401")) {
                        return "REST_ACCOUNT_ERROR"; // 密码不正确
                    } else if (e.getErrorCode().equalsIgnoreCase("400") || e.getErrorCode()
                            .equalsIgnoreCase("404")) {
                        return "HOST_UNREACHABLE"; // ip不通
                    } else if (e.getErrorCode().equalsIgnoreCase("403")) {
                        return "ACCOUNT_FORBIDDEN";
                    }
                }
                // Reached after a v2 404. Processing continues only if v3 parsed at least one
                // endpoint; otherwise the request is reported as a service error.
                if (!getV3Token) {
                    return "FSP_SERVICE_ERROR";
                }
            } catch (JSONException e) {
                LOGGER.error("get FSP infoCollector info fail", e);
                return "FSP_SERVICE_ERROR";
            }
            // An empty or missing token id is treated as a credentials problem, even though the
            // REST call itself succeeded.
            if (tokenId == null || tokenId.isEmpty()) {
                return "REST_ACCOUNT_ERROR";
            }
            // The token is stored on nodeInfo before the per-endpoint loop, so every registered
            // info-collect node carries the same token.
            nodeInfo.setFsptoken(tokenId);
            LOGGER.info("get TokenId success");
            // The list can be empty in cutover mode, when no catalog endpoint matched
            // infoCollectUrl, or when the catalog listed no info-collect admin URLs.
            if (infoCollectorList.isEmpty()) {
                return "FSP_SERVICE_ERROR";
            }
            LOGGER.info("get infoCollectorEndPoints success");
            nodeInfo.setDeleted(false);
            nodeInfo.setIsVm(0);
            nodeInfo.setNodeName("HAProxy");
            // The same nodeInfo instance is reused for every endpoint. Only nodeIp and
            // fspIdentityUrl are set per iteration, before setNodeInfo, run and update, so each
            // stored record keeps the identity URL from which getIdentityUrl can later be looked
            // up.
            GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper.getBean(
                    "generateHcNodeService");
            boolean fspAllAzAdd = true;
            String notAddIp = "";
            int repeatSize = 0;
            for (String infoCollect : infoCollectorList) {
                // Endpoints already present in any stored node are skipped and counted. The count
                // is compared with the list size after the loop to tell whether every endpoint was
                // a duplicate.
                if (checkRepeatIP(infoCollect)) {
                    repeatSize++;
                    continue;
                }
                nodeInfo.setFspIdentityUrl(indentityUrl);
                nodeInfo.setNodeIp(infoCollect);
                generateHcNodeService.setNodeInfo(nodeInfo);
                String getItemRst = generateHcNodeService.run();
                if (!("success".equals(getItemRst))) {
                    LOGGER.error("rest error.");
                    fspAllAzAdd = false;
                    // Failed hosts are collected with a leading "#*" separator. Failures on hosts
                    // a and b give "#*a#*b", which is trimmed below to "a#*b".
                    notAddIp = notAddIp + "#*" + infoCollect;
                    continue;
                }
                // A database failure stops the loop at once. Endpoints registered earlier in this
                // loop stay written.
                if (!this.nodeInfoDAO.update(nodeInfo)) {
                    return "UPDATE_DATABASE_FALSE";
                }
            }
            // Only when every endpoint was already registered is the whole add rejected. If some
            // were repeats and the rest succeeded, the result is "success".
            if (repeatSize == infoCollectorList.size()) {
                return "HOST_IP_ILLEGAL";
            }
            if (fspAllAzAdd) {
                return "success";
            } else {
                // Strips the first separator and appends the failed hosts after "@=", for example
                // "FSP_SERVICE_ERROR@=a#*b", so the caller can report which zones were not added.
                String fspResult = notAddIp.substring("#*".length(), notAddIp.length());
                return "FSP_SERVICE_ERROR" + "@=" + fspResult;
            }
        } else if (3 == nodeInfo.getNodeTypeId()
                && CommonUtil
                .isFunctionSupported("DswareRest",
                        nodeInfo.getNodeVersion())) {
            // Type 3 nodes whose version supports "DswareRest" are added through the storage
            // manager REST API. Type 3 nodes without that support fall through to the host-probe
            // path further down.
            ErrorInfo addDswareErrorInfo = ErrorInfo.success;
            //入参检查
            try {
                // Rejects the node before any REST call if its IP matches a stored node or float
                // IP of the same type, or if the environment already holds that type in another
                // version.
                Map<String, String> checkDswareIpAndVersionResult = this.checkDswareIpAndVersion(nodeInfo);
                if (checkDswareIpAndVersionResult.get("isValid").equalsIgnoreCase("false")) {
                    //同种产品同版本，其ip或者floatip不允许重复。同一环境的同种产品只允许出现1个版本。
                    return checkDswareIpAndVersionResult.get("errorDesc");
                }
                // The entered address is treated as the float IP, because addDswareNode reads
                // floatIp to reach the REST service and later overwrites both IPs with the
                // addresses it reports.
                nodeInfo.setFloatIp(nodeInfo.getNodeIp());
                addDswareErrorInfo = this.addDswareNode(nodeInfo);
            } catch (Exception e) {
                LOGGER.error("add node error!", e);
                // RestException codes map as follows: 400 gives floatIp_needed_or_productError,
                // 401 gives REST_ACCOUNT_ERROR, and all others give inner_erorr. Any other
                // exception, including JSONException from response parsing, also gives
                // inner_erorr.
                if (e instanceof RestException) {
                    String errorCode = ((RestException) e).getErrorCode();
                    if (errorCode.equalsIgnoreCase("400")) {
                        return ErrorInfo.floatIp_needed_or_productError.getErrorDesc();
                    } else {
                        if (errorCode.equalsIgnoreCase("401")) {
                            return ErrorInfo.REST_ACCOUNT_ERROR.getErrorDesc();
                        } else {
                            return ErrorInfo.inner_erorr.getErrorDesc();
                        }
                    }
                } else {
                    return ErrorInfo.inner_erorr.getErrorDesc();
                }
            }
            // ErrorInfo codes above zero are failures and are logged at error level. In both cases
            // the error description is what the caller receives, so the success description must
            // equal the string callers test for.
            if (addDswareErrorInfo.getErrorCode() > 0) {
                LOGGER.error(LogUtil
                        .logForging("addDswareErrorInfo=" + addDswareErrorInfo.getErrorCode()));
            } else {
                LOGGER.info(LogUtil
                        .logForging("addDswareErrorInfo=" + addDswareErrorInfo.getErrorCode()));
            }
            return addDswareErrorInfo.getErrorDesc();
        } else if (15 == nodeInfo.getNodeTypeId()) {
            // oc
            RestConfigService restConfigService = (RestConfigService) SpringHelper.getBean(
                    "restConfigService");
            // Type 15 takes its login user and password from the stored "OC" REST config of the
            // environment. The password is copied as the config holds it, without the
            // encrytorAesNew step used by the host path.
            RestConfig restConfig = restConfigService.queryRestConfig("OC",
                    nodeInfo.getEnvironmentName());
            if (restConfig == null) {
                LOGGER.debug("restconfig is empty");
                return "REST_ACCOUNT_ERROR";
            }
            nodeInfo.setDeleted(false);
            nodeInfo.setFloatIp(nodeInfo.getNodeIp());
            nodeInfo.setLoginPwd(restConfig.getPwd());
            nodeInfo.setLoginUser(restConfig.getUser());
            nodeInfo.setNodeName("ManageOne OC");
            // Type 15 is persisted directly. It skips generateHcNodeService.run, so no
            // health-check node is generated on this path.
            if (checkRepeatIP(nodeInfo.getNodeIp())) {
                return "HOST_IP_ILLEGAL";
            }
            if (!nodeInfoDAO.update(nodeInfo)) {
                return "UPDATE_DATABASE_FALSE";
            }
            return "success";
        }

        // Host-probe path for all other types. It checks reachability, then reads
        // HostStatus.getHostInfo, whose entries are used below as: [0] host type, [1]
        // master/standby status, [2] node IP, [3] optional float IP, [4] agent list for DSWARE
        // primaries.
        String inputNodeIp = nodeInfo.getNodeIp();
        if (!HostStatus.isReachable(inputNodeIp, nodeInfo.getEnvironmentName(), nodeInfo.getNodeTypeId())) {
            return "HOST_UNREACHABLE";
        }
        String[] hostInfo = null;
        try {
            hostInfo = HostStatus.getHostInfo(nodeInfo);
        } catch (Exception e) {
            LOGGER.error("get host info error", e);
            // The exception message itself becomes the returned status, so HostStatus must throw
            // with a message the caller understands.
            return e.getMessage();
        }

        LOGGER.debug("hostInfoSize = {}", hostInfo != null ? hostInfo.length : 0);
        // Fewer than three entries means no usable node IP, and the add stops before any database
        // work.
        if (null == hostInfo || hostInfo.length < 3) {
            return "HOST_SERVER_ERROR";
        }
        // Only a float IP that differs from the node IP can mean the user entered a float address.
        // For "GM/UHM", entering that float IP hands the node to addFmByFloatIp with hostInfo[2]
        // as the master. If the entered IP is not the float IP, the normal flow continues.
        if (hostInfo.length > 3 && !hostInfo[2].equals(hostInfo[3])) {
            if (hostInfo[0].equalsIgnoreCase("GM/UHM")) {
                if (inputNodeIp.equals(hostInfo[3])) {
                    return addFmByFloatIp(nodeInfo, hostInfo[2]);
                }
            } else if (hostInfo[0].equalsIgnoreCase("OM")) {
                // For "OM" hosts the float, active and standby addresses come from getOmInfo. At
                // this point the password on nodeInfo is still plain, because encryption happens
                // further down. A null result means the JSON lacked the expected keys.
                JSONObject omInfo = this.getOmInfo(nodeInfo);
                if (omInfo == null) {
                    return "HOST_HOST_TYPE_ERROR";
                }
                // 用户输入的是浮动IP
                if (nodeInfo.getNodeIp().equals(omInfo.getString("floatingIp"))) {
                    // The entered IP matches the first float address, so the active and standby
                    // pair is registered through addOmByFloatIp, and this method's remaining steps
                    // are skipped.
                    return addOmByFloatIp(nodeInfo, omInfo.getString("activeIp"),
                            omInfo.getString("standbyIp"));
                } else if (omInfo.has("omFloatingIp") && nodeInfo.getNodeIp()
                        .equals(omInfo.getString("omFloatingIp"))) {
                    // Second float address, only present when omInfo has omFloatingIp; it uses its
                    // own active and standby pair.
                    return addOmByFloatIp(nodeInfo, omInfo.getString("omActiveIp"),
                            omInfo.getString("omStandbyIp"));
                } else if (!nodeInfo.getNodeIp().equals(omInfo.getString("activeIp")) && !nodeInfo.getNodeIp()
                        .equals(omInfo.get("standbyIp"))) {
                    // 输入的IP既非主也非备时，优先取floatingIp，否则取omFloatingIp
                    if (omInfo.has("floatingIp")) {
                        hostInfo[3] = omInfo.getString("floatingIp");
                    } else if (omInfo.has("omFloatingIp")) {
                        hostInfo[3] = omInfo.getString("omFloatingIp");
                    }
                } else {
                    // 输入的是主备IP时，取floatingIp作为浮动IP
                    hostInfo[3] = omInfo.getString("floatingIp");
                }
            }
        }
        // hostInfo[2] is what will be stored as the node IP for most types, so it is validated
        // first. The repeat check uses the two-argument form, limited to the same environment and
        // non-deleted rows.
        if (!VerifyUtil.isIPLegal(hostInfo[2])) {
            return "HOST_IPADRESS_ILLEGAL";
        }

        if (checkRepeatIP(hostInfo[2], nodeInfo.getEnvironmentName())) {
            return "HOST_IP_ILLEGAL";
        }

        nodeInfo.setDeleted(false);
        if (3 == nodeInfo.getNodeTypeId()) {
            if (hostInfo.length > 3 && nodeInfo.getNodeIp().equalsIgnoreCase(hostInfo[3])) {
                nodeInfo.setNodeIp(hostInfo[2]);
            }
        } else {
            nodeInfo.setNodeIp(hostInfo[2]);
        }
        // Without a fourth entry the float IP is set to the node IP, so floatIp is never left
        // empty on this path.
        if (hostInfo.length > 3) {
            nodeInfo.setFloatIp(hostInfo[3]);
        } else {
            nodeInfo.setFloatIp(hostInfo[2]);
        }
        // Repeats the type 3 duplicate-and-version check, here for type 3 nodes that did not take
        // the REST branch, now that their IPs are resolved.
        if (3 == nodeInfo.getNodeTypeId()) {
            Map<String, String> checkDswareIpAndVersionResult = this.checkDswareIpAndVersion(nodeInfo);
            if (checkDswareIpAndVersionResult.get("isValid").equalsIgnoreCase("false")) {
                //同种产品同版本，其ip或者floatip不允许重复。同一环境的同种产品只允许出现1个版本。
                return checkDswareIpAndVersionResult.get("errorDesc");
            }
        }
        // The password is encrypted only here, after all validation. Any earlier return leaves a
        // plain password on the caller's nodeInfo.
        nodeInfo.setLoginPwd(AES128.encrytorAesNew(nodeInfo.getLoginPwd()));
        NodeType nodeType = this.nodeTypeDAO.getNodeTypeById(nodeInfo.getNodeTypeId());
        if (nodeType != null) {
            // Physical nodes (isVm 0) get the type's items deselected and hidden, and virtual ones
            // get them selected and shown. Types that dealItemByIsvm does not map are left
            // unchanged.
            if (nodeInfo.getIsVm() == 0) {
                dealItemByIsvm(nodeType.getDesc(), 0, 0);
            } else {
                dealItemByIsvm(nodeType.getDesc(), 1, 1);
            }
        } else {
            LOGGER.error("get nodeType fail!");
        }
        LOGGER.debug("begin insert cna/vsa node");
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper.getBean(
                "generateHcNodeService");
        generateHcNodeService.setNodeInfo(nodeInfo);
        // The status string is passed lowercased as the master/standby marker, while the DSWARE
        // branch below parses the original value as an integer.
        generateHcNodeService.setMasterSlave(hostInfo[1].toLowerCase());
        LOGGER.debug("Node status {}", hostInfo[1].toLowerCase());
        // For DSWARE hosts, Integer.parseInt throws NumberFormatException on a non-numeric status,
        // and nothing here catches it. A status of "0" marks the primary, whose fifth entry must
        // hold the agent list separated by ";", for example "a1;a2" becomes two agents.
        if (hostInfo[0].equalsIgnoreCase("DSWARE")) {
            LOGGER.debug("begin insert dsa node");
            nodeInfo.setPrimaryStatus(Integer.parseInt(hostInfo[1]));
            if ("0".equals(hostInfo[1])) {
                String agentInfos = hostInfo[4];
                if (null == agentInfos || agentInfos.isEmpty()
                        || agentInfos.equals("get AgentList failed.")) {
                    // An empty agent list, or the literal "get AgentList failed." text, aborts
                    // with the plain string "false" instead of a status code.
                    return "false";
                } else {
                    String[] agentList = agentInfos.split(";");
                    generateHcNodeService.setAgentList(agentList);
                }
            }
        }
        // Known failure codes from run are passed through unchanged. Anything else is reported as
        // HOST_SERVICE_ERROR.
        String retStr = generateHcNodeService.run();
        if (!retStr.equals("success")) {
            if ("ONE_ENVIRONMENT_ALL_VERSION".equals(retStr)) {
                LOGGER.error("one environent add one more node version");
                return retStr;
            }
            if ("REST_ACCOUNT_ERROR".equals(retStr)) {
                LOGGER.error("rest account error.");
                return retStr;
            }
            if ("NODE_VERSION_INVALID".equals(retStr)) {
                LOGGER.error("node version invalid.");
                return retStr;
            }
            if ("HOST_UNREACHABLE".equals(retStr)) {
                LOGGER.error("node unreachable.");
                return retStr;
            }
            if ("HOST_LOGINFAILED".equals(retStr)) {
                LOGGER.error("node login failed.");
                return retStr;
            }
            if ("SSH_PERMISSION_DENIED".equals(retStr)) {
                LOGGER.error("change node root failed.");
                return retStr;
            }
            LOGGER.error("rest error.");
            return "HOST_SERVICE_ERROR";
        }
        LOGGER.debug("end insert cna node");
        // The node row is written only after health-check generation succeeded, so a failed run
        // leaves no node record.
        if (!nodeInfoDAO.update(nodeInfo)) {
            return "UPDATE_DATABASE_FALSE";
        }
        return "success";
    }

    /**
     * infoCollectUrl: info-collect的地址（Az内部的info-collect）
     * <p> endPoint: 远端返回的endpoint，格式如：https://info-collect
     * .XXX.com:443
     * <p>
     * 加入info-collect列表的格式：info-collect.XXX.com
     */
    private boolean addInfoCollectDomain(boolean cutover, String infoCollectUrl, String endPoint,
            List<String> infoCollectorList) {
        int begin = endPoint.indexOf("//");
        int end = endPoint.lastIndexOf(":");
        if (begin == -1 || end == -1) {
            return false;
        }
        String actualEndPoint = endPoint.substring(begin + 2, end);
        // In cutover mode only the endpoint equal to this zone's info-collect host is kept.
        // Otherwise every parsed endpoint is added.
        if (cutover) {
            // 只添加破冰az的
            if (actualEndPoint.equals(infoCollectUrl)) {
                LOGGER.info("Filter info-collect url");
                infoCollectorList.add(actualEndPoint);
            }
        } else {
            infoCollectorList.add(actualEndPoint);
        }
        return true;
    }

    /**
     * The entered IP becomes the float address and masterIp the node IP. The master is registered
     * with marker "0", then "QueryHaState om" runs over SSH to find the peer, which is registered
     * with marker "1".
     */
    private String addFmByFloatIp(NodeInfo nodeInfo, String masterIp) {
        String retStr;
        // The plain password is kept before encryption because the Ssh2 login below needs it in
        // clear form.
        String unEncryPwd = nodeInfo.getLoginPwd();
        nodeInfo.setFloatIp(nodeInfo.getNodeIp());

        nodeInfo.setDeleted(false);
        nodeInfo.setLoginPwd(AES128.encrytorAesNew(nodeInfo.getLoginPwd()));
        nodeInfo.setNodeIp(masterIp);
        if (!VerifyUtil.isIPLegal(nodeInfo.getNodeIp())) {
            return "HOST_IPADRESS_ILLEGAL";
        }

        if (checkRepeatIP(nodeInfo.getNodeIp())) {
            return "HOST_IP_ILLEGAL";
        }

        if (!HostStatus.isReachable(nodeInfo.getNodeIp(), nodeInfo.getEnvironmentName(),
                nodeInfo.getNodeTypeId())) {
            return "HOST_UNREACHABLE";
        }
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper
                .getBean("generateHcNodeService");
        generateHcNodeService.setNodeInfo(nodeInfo);
        generateHcNodeService.setMasterSlave("0");
        retStr = generateHcNodeService.run();
        if (retStr.equals("success")) {
            // Item flags are set only after the master's health-check generation succeeded, so a
            // failed run leaves the FM items untouched.
            if (nodeInfo.getIsVm() == 0) {
                dealItemByIsvm("FM", 0, 0);
            } else {
                dealItemByIsvm("FM", 1, 1);
            }
            if (!this.nodeInfoDAO.update(nodeInfo)) {
                return "UPDATE_DATABASE_FALSE";
            }
            String slaveIp = null;
            String slaveName = null;
            Ssh2 ssh2 = new Ssh2();
            ssh2.setIpAddress(nodeInfo.getNodeIp());
            ssh2.setUser(nodeInfo.getLoginUser());
            ssh2.setPwd(unEncryPwd);
            ssh2.getSession(nodeInfo.getEnvironmentName(), nodeInfo.getNodeTypeId());
            String result;
            if (ssh2.isConnect()) {
                result = ssh2.excuteWithLine("QueryHaState om");
                // When the command answers that it must run as root, it is retried once with sudo.
                if (result != null && result.contains("use 'root'")) {
                    result = ssh2.excuteWithLine("sudo QueryHaState om");
                }
                ssh2.closeSeesion();
                LOGGER.debug(LogUtil.logForging(
                        "FM QueryHaState"));
                if (result != null) {
                    int pos1 = result.indexOf("REMOTE_HOST");
                    if (pos1 != -1) {
                        int pos2 = result.indexOf("\n", pos1);
                        slaveName = result.substring(pos1 + "REMOTE_HOST=".length(), pos2);
                        pos1 = result.indexOf("REMOTE_IP");
                        pos2 = result.indexOf("\n", pos1);
                        slaveIp = result.substring(pos1 + "REMOTE_IP=".length(), pos2);
                    }
                }
            }
            // If SSH failed or the output had no REMOTE_HOST, only the master is registered and
            // retStr keeps the master's "success".
            if (slaveIp != null && slaveName != null) {
                nodeInfo.setNodeIp(slaveIp);
                nodeInfo.setNodeName(slaveName);

                if (!VerifyUtil.isIPLegal(nodeInfo.getNodeIp())) {
                    return "HOST_IPADRESS_ILLEGAL";
                }

                if (checkRepeatIP(nodeInfo.getNodeIp())) {
                    return "HOST_IP_ILLEGAL";
                }

                if (!HostStatus.isReachable(nodeInfo.getNodeIp(), nodeInfo.getEnvironmentName(),
                        nodeInfo.getNodeTypeId())) {
                    return "HOST_UNREACHABLE";
                }
                generateHcNodeService.setNodeInfo(nodeInfo);
                generateHcNodeService.setMasterSlave("1");
                retStr = generateHcNodeService.run();
                // When the standby's run fails, its record is not written and the failure is
                // mapped below, even though the master is already persisted.
                if (retStr.equals("success")) {
                    if (!this.nodeInfoDAO.update(nodeInfo)) {
                        return "UPDATE_DATABASE_FALSE";
                    }
                }
            }
        }
        // Same mapping as in addNode, except that SSH_PERMISSION_DENIED is not passed through and
        // ends as HOST_SERVICE_ERROR.
        if (!retStr.equals("success")) {
            if ("ONE_ENVIRONMENT_ALL_VERSION".equals(retStr)) {
                LOGGER.error("one environent add one more node version");
                return retStr;
            }
            if ("REST_ACCOUNT_ERROR".equals(retStr)) {
                LOGGER.error("rest account error.");
                return retStr;
            }
            if ("NODE_VERSION_INVALID".equals(retStr)) {
                LOGGER.error("node version invalid.");
                return retStr;
            }
            if ("HOST_UNREACHABLE".equals(retStr)) {
                LOGGER.error("node unreachable.");
                return retStr;
            }
            if ("HOST_LOGINFAILED".equals(retStr)) {
                LOGGER.error("node login failed.");
                return retStr;
            }
            LOGGER.error("rest error.");
            return "HOST_SERVICE_ERROR";
        } else {
            return "success";
        }
    }

    /**
     * Like addFmByFloatIp, but the standby IP comes from the caller instead of SSH output. A
     * non-empty root password is encrypted as well. The standby's host name is fetched through
     * HostStatus.isLoginable with the plain password.
     */
    private String addOmByFloatIp(NodeInfo nodeInfo, String masterIp, String slaveIp) {
        String retStr;
        String unEncryPwd = nodeInfo.getLoginPwd();
        nodeInfo.setFloatIp(nodeInfo.getNodeIp());

        nodeInfo.setDeleted(false);
        nodeInfo.setLoginPwd(AES128.encrytorAesNew(nodeInfo.getLoginPwd()));
        nodeInfo.setNodeIp(masterIp);
        if (StringUtils.isNotEmpty(nodeInfo.getLoginRootPwd())) {
            nodeInfo.setLoginRootPwd(AES128.encrytorAesNew(nodeInfo.getLoginRootPwd()));
        }

        if (!VerifyUtil.isIPLegal(nodeInfo.getNodeIp())) {
            return "HOST_IPADRESS_ILLEGAL";
        }

        if (checkRepeatIP(nodeInfo.getNodeIp())) {
            return "HOST_IP_ILLEGAL";
        }

        if (!HostStatus.isReachable(nodeInfo.getNodeIp(), nodeInfo.getEnvironmentName(),
                nodeInfo.getNodeTypeId())) {
            return "HOST_UNREACHABLE";
        }
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper
                .getBean("generateHcNodeService");
        generateHcNodeService.setNodeInfo(nodeInfo);
        generateHcNodeService.setMasterSlave("0");
        retStr = generateHcNodeService.run();
        if (retStr.equals("success")) {
            // OM items are always selected and shown here, whatever nodeInfo.getIsVm() holds.
            dealItemByIsvm("OM", 1, 1);
            if (!this.nodeInfoDAO.update(nodeInfo)) {
                return "UPDATE_DATABASE_FALSE";
            }

            nodeInfo.setNodeIp(slaveIp);

            if (!VerifyUtil.isIPLegal(nodeInfo.getNodeIp())) {
                return "HOST_IPADRESS_ILLEGAL";
            }

            if (checkRepeatIP(nodeInfo.getNodeIp())) {
                return "HOST_IP_ILLEGAL";
            }

            if (!HostStatus.isReachable(nodeInfo.getNodeIp(), nodeInfo.getEnvironmentName(),
                    nodeInfo.getNodeTypeId())) {
                return "HOST_UNREACHABLE";
            }
            try {
                String slaveName = HostStatus
                        .isLoginable(slaveIp, nodeInfo.getLoginUser(),
                                unEncryPwd, nodeInfo.getEnvironmentName(),
                                nodeInfo.getNodeTypeId());
                nodeInfo.setNodeName(slaveName);
            } catch (Exception e) {
                LOGGER.error("get hostname failed by ip: " + slaveIp);
                // A failed login on the standby returns the exception message as the status. The
                // master registered above stays in the database.
                return e.getMessage();
            }
            generateHcNodeService.setNodeInfo(nodeInfo);
            generateHcNodeService.setMasterSlave("1");
            retStr = generateHcNodeService.run();
            if (retStr.equals("success")) {
                if (!this.nodeInfoDAO.update(nodeInfo)) {
                    return "UPDATE_DATABASE_FALSE";
                }
            }
        }
        if (!retStr.equals("success")) {
            if ("ONE_ENVIRONMENT_ALL_VERSION".equals(retStr)) {
                LOGGER.error("one environent add one more node version");
                return retStr;
            }
            if ("REST_ACCOUNT_ERROR".equals(retStr)) {
                LOGGER.error("rest account error.");
                return retStr;
            }
            if ("NODE_VERSION_INVALID".equals(retStr)) {
                LOGGER.error("node version invalid.");
                return retStr;
            }
            if ("HOST_UNREACHABLE".equals(retStr)) {
                LOGGER.error("node unreachable.");
                return retStr;
            }
            if ("HOST_LOGINFAILED".equals(retStr)) {
                LOGGER.error("node login failed.");
                return retStr;
            }
            LOGGER.error("rest error.");
            return "HOST_SERVICE_ERROR";
        } else {
            return "success";
        }
    }

    /**
     * Returns the OM address JSON only when it has floatingIp, activeIp and standbyIp, otherwise
     * null. new JSONObject throws JSONException on output that is not JSON, and this method does
     * not catch it.
     */
    private JSONObject getOmInfo(NodeInfo nodeInfo) {
        // 适配两种情况的查询方式
        Pattern pattern = Pattern.compile("[8]");
        // Type 14 nodes whose version contains the digit 8 anywhere, for example "2.8", are first
        // queried through RemoteInspector.omTaskInspect. The output is cut between the "{\"" and
        // "\r\n[root" markers. If that fails or lacks the keys, the plain SSH query below runs.
        if (14 == nodeInfo.getNodeTypeId() && pattern.matcher(nodeInfo.getNodeVersion()).find()) {
            String omShellPath = "getFMInfo --json";
            HcNodeInfo om = new HcNodeInfo();
            om.setLoginPwd(nodeInfo.getLoginPwd());
            om.setRootPwd(nodeInfo.getLoginRootPwd());
            om.setNodeIp(nodeInfo.getNodeIp());
            om.setLoginUser(nodeInfo.getLoginUser());
            String result = RemoteInspector
                    .omTaskInspect(om, omShellPath, "{\"", "\r\n[root", false);
            if (result != null) {
                JSONObject json = new JSONObject(result);
                if (json.has("floatingIp") && json.has("activeIp") && json.has("standbyIp")) {
                    return json;
                }
            }
        }

        // The SSH fallback logs in with nodeInfo.getLoginPwd() as is. addNode calls this before it
        // encrypts the password, so the plain value is what reaches the session.
        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(nodeInfo.getNodeIp());
        ssh2.setUser(nodeInfo.getLoginUser());
        ssh2.setPwd(nodeInfo.getLoginPwd());
        ssh2.getSession(nodeInfo.getEnvironmentName(), nodeInfo.getNodeTypeId());
        String result = ssh2.excute("getFMInfo --json");
        ssh2.closeSeesion();
        if (StringUtils.isNotEmpty(result)) {
            JSONObject json = new JSONObject(result);
            LOGGER.info("OMInfo excute");
            if (json.has("floatingIp") && json.has("activeIp") && json.has("standbyIp")) {
                return json;
            }
        }
        return null;
    }

    /**
     * Loads every node of the same type, across all environments, and stops at the first conflict.
     * The result map always holds "isValid" ("true" or "false") and "errorDesc"; callers read
     * errorDesc only when isValid is "false".
     */
    private Map<String, String> checkDswareIpAndVersion(NodeInfo nodeInfoAdd) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("isValid", "true");
        result.put("errorDesc", "init value");
        NodeInfo tempNodeInfo = new NodeInfo();
        tempNodeInfo.setNodeTypeId(nodeInfoAdd.getNodeTypeId());
        List<NodeInfo> nodeInfoList = this.nodeInfoDAO.getNodeList(tempNodeInfo);
        if (nodeInfoList != null && nodeInfoList.size() > 0) {
            String ipOrFloatIpInput = nodeInfoAdd.getNodeIp();
            String nodeVersionInput = nodeInfoAdd.getNodeVersion();
            String envInput = nodeInfoAdd.getEnvironmentName();
            for (NodeInfo nodeInfoDb : nodeInfoList) {
                if (ipOrFloatIpInput.equals(nodeInfoDb.getNodeIp()) || ipOrFloatIpInput
                        .equals(nodeInfoDb.getFloatIp())) {
                    result.put("isValid", "false");
                    result.put("errorDesc", ErrorInfo.HOST_IP_REPEAT.getErrorDesc());
                    return result;
                }
                // In the same environment a different version string is rejected, so one
                // environment holds this type in a single version only. Stored nodes from other
                // environments never trigger this check.
                if (envInput.equals(nodeInfoDb.getEnvironmentName()) && !nodeVersionInput
                        .equals(nodeInfoDb.getNodeVersion())) {
                    result.put("isValid", "false");
                    result.put("errorDesc", ErrorInfo.ONE_ENVIRONMENT_ALL_VERSION.getErrorDesc());
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Maps a node-type description to one fixed item number, loads those items, and writes the
     * given select and display flags back. Descriptions not listed leave the list empty, so no
     * update is made.
     */
    private void dealItemByIsvm(String nodeType, Integer selectFlag, Integer displayFlag) {
        List<HcItem> itemList = new ArrayList<HcItem>();
        HcItemService hcItemService = (HcItemService) SpringHelper.getBean("hcItemService");
        if ("ESC".equalsIgnoreCase(nodeType)) {
            itemList.addAll(hcItemService.getItemList(HcItem.builder().itemNo("3515").build()));
        } else if ("VRM".equalsIgnoreCase(nodeType)) {
            itemList.addAll(hcItemService.getItemList(HcItem.builder().itemNo("3514").build()));
        } else if ("GM/UHM".equalsIgnoreCase(nodeType)) {
            itemList.addAll(hcItemService.getItemList(HcItem.builder().itemNo("1502").build()));
        } else if ("OM".equalsIgnoreCase(nodeType)) {
            itemList.addAll(hcItemService.getItemList(HcItem.builder().itemNo("7502").build()));
        } else if ("DSWARE".equalsIgnoreCase(nodeType)) {
            itemList.addAll(hcItemService.getItemList(HcItem.builder().itemNo("4506").build()));
        } else if ("VSAM".equalsIgnoreCase(nodeType)) {
            itemList.addAll(hcItemService.getItemList(HcItem.builder().itemNo("3311").build()));
        }

        if (CollectionUtils.isNotEmpty(itemList)) {
            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).setIsSelect(selectFlag);
                itemList.get(i).setIsDisplay(displayFlag);
            }
            hcItemService.updateItem(itemList);
        }
    }

    @Override
    public List<NodeInfo> queryNodeInfo(NodeInfo nodeInfo) {
        return this.nodeInfoDAO.getNodeList(nodeInfo);
    }

    @Override
    public List<NodeInfo> queryAllNodeInfo() {
        // Passes a NodeInfo with no fields set as the query example.
        return this.nodeInfoDAO.getNodeList(new NodeInfo());
    }

    @Override
    public List<NodeInfo> queryNodeInfoByNodeTypeId(long nodeTypeId) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("nodeTypeId", nodeTypeId);
        return this.nodeInfoDAO.selectNodeInfoList(paramMap);
    }

    @Override
    public List<NodeInfo> queryNodeInfoByNodeTypeIdAndEnvname(long nodeTypeId, String envName,
            long productInfoId) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("nodeTypeId", nodeTypeId);
        paramMap.put("environmentName", envName);
        paramMap.put("productInfoId", productInfoId);
        return this.nodeInfoDAO.selectNodeInfoList(paramMap);
    }

    /**
     * AM告警汇报需要使用到的节点信息
     */
    @Override
    public List<NodeInfo> queryAlarmReportNodeInfo() {
        Map<Object, Object> paramMap = new HashMap<>();
        // Alarm reporting is limited to this fixed set of seven node type ids.
        paramMap.put("nodeTypeIds", Arrays.asList(2L, 4L, 11L, 14L, 19L, 3L, 20L));
        return this.nodeInfoDAO.selectNodeInfoByNodeTypeIds(paramMap);
    }

    @Override
    public NodeType getNodeTypeById(Long typeId) {
        return this.nodeTypeDAO.getNodeTypeById(typeId);
    }

    @Override
    public List<NodeType> getNodeTypesByIds(List<Long> typeIds) {
        return nodeTypeDAO.getNodeTypesByIds(typeIds);
    }

    /**
     * Physically deletes every node matching the example. For each one the row is deleted and then
     * the matching health-check node is removed by IP. The first failure returns false, and
     * earlier deletions stay done. An empty match returns false.
     */
    @Override
    public boolean deleteNode(NodeInfo nodeInfo) {
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper
                .getBean("generateHcNodeService");
        List<NodeInfo> nodeInfoList = this.queryNodeInfo(nodeInfo);
        if (nodeInfoList == null || nodeInfoList.isEmpty()) {
            LOGGER.error("get nodeInfoList fail!");
            return false;
        }
        NodeInfo nodeInfoImpl;
        Iterator<NodeInfo> iter = nodeInfoList.iterator();
        while (iter.hasNext()) {
            nodeInfoImpl = iter.next();
            generateHcNodeService.setNodeInfo(nodeInfoImpl);
            if (!this.nodeInfoDAO.delete(nodeInfoImpl)) {
                return false;
            }
            if (!generateHcNodeService.deleteNodeByIP()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Logical variant of deleteNode. Unlike deleteNode, finding no matching node returns true, so
     * deleting an absent node counts as done. The row is marked first and the health-check node
     * afterwards.
     */
    @Override
    public boolean deleteNodeLogic(NodeInfo nodeInfo) {
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper
                .getBean("generateHcNodeService");
        List<NodeInfo> nodeInfoList = this.queryNodeInfo(nodeInfo);
        NodeInfo nodeInfoImpl;
        if (nodeInfoList == null || nodeInfoList.isEmpty()) {
            LOGGER.error("get nodeInfoList fail!");
            return true;
        }
        Iterator<NodeInfo> iter = nodeInfoList.iterator();
        while (iter.hasNext()) {
            nodeInfoImpl = iter.next();
            if (!this.nodeInfoDAO.deleteLogic(nodeInfoImpl)) {
                return false;
            }
            generateHcNodeService.setNodeInfo(nodeInfoImpl);
            if (!generateHcNodeService.deleteNodeByIPLogic()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Used for info-collect nodes, whose stored nodeIp is the info-collect host. That host is
     * passed as the float IP to deleteNodeByFloatIPLogic.
     */
    @Override
    public boolean deleteFspNodeLogic(NodeInfo nodeInfo) {
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper
                .getBean("generateHcNodeService");
        List<NodeInfo> nodeInfoList = this.queryNodeInfo(nodeInfo);
        NodeInfo nodeInfoImpl;
        if (nodeInfoList == null || nodeInfoList.isEmpty()) {
            LOGGER.error("get nodeInfoList is null");
            return true;
        }
        Iterator<NodeInfo> iter = nodeInfoList.iterator();
        boolean deleteFlag;
        while (iter.hasNext()) {
            nodeInfoImpl = iter.next();
            generateHcNodeService.setNodeInfo(nodeInfoImpl);
            if (!this.nodeInfoDAO.deleteLogic(nodeInfoImpl)) {
                return false;
            }
            LOGGER.info(LogUtil.logForging("nodeip = " + nodeInfoImpl.getNodeIp()));
            deleteFlag = generateHcNodeService.deleteNodeByFloatIPLogic(nodeInfoImpl.getNodeIp());
            if (!deleteFlag) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 通过info_collect的地址获取对应环境下的identity url
     */
    @Override
    public String getIdentityUrl(String infoCollectUrl, String environment) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("nodeIp", infoCollectUrl);
        paramMap.put("environmentName", environment);
        List<NodeInfo> identityUrlList = this.nodeInfoDAO.selectNodeInfoList(paramMap);
        if (CollectionUtils.isNotEmpty(identityUrlList)) {
            return identityUrlList.get(0).getFspIdentityUrl();
        }
        return "";

    }

    /**
     * Every stored row with this IP gets the new user and encrypted password, across environments.
     * The root password is replaced only when a non-empty one is given. The health-check side is
     * then updated from the caller's object, whose password this method leaves unencrypted.
     */
    @Override
    public boolean updateNodeLoginInfo(NodeInfo nodeInfo) {
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper
                .getBean("generateHcNodeService");
        NodeInfo editNodeInfo = new NodeInfo();
        editNodeInfo.setNodeIp(nodeInfo.getNodeIp());
        List<NodeInfo> nodeInfoList = this.nodeInfoDAO.getNodeList(editNodeInfo);
        NodeInfo nodeInfoImpl;
        if (nodeInfoList == null || nodeInfoList.isEmpty()) {
            LOGGER.error("get nodeInfoList fail!");
            return false;
        }
        Iterator<NodeInfo> iter = nodeInfoList.iterator();
        while (iter.hasNext()) {
            nodeInfoImpl = iter.next();
            nodeInfoImpl.setLoginUser(nodeInfo.getLoginUser());
            nodeInfoImpl.setLoginPwd(AES128.encrytorAesNew(nodeInfo.getLoginPwd()));
            if (StringUtils.isNotEmpty(nodeInfo.getLoginRootPwd())) {
                nodeInfoImpl.setLoginRootPwd(AES128.encrytorAesNew(nodeInfo.getLoginRootPwd()));
            }
            if (!this.nodeInfoDAO.update(nodeInfoImpl)) {
                return false;
            }
        }
        generateHcNodeService.setNodeInfo(nodeInfo);
        if (!generateHcNodeService.updateNodeByIP()) {
            return false;
        }
        return true;
    }

    @Override
    public List<NodeType> queryAllNodeTypeInfo() {
        NodeType nodeType = new NodeType();
        return this.nodeTypeDAO.getNodeTypeList(nodeType);
    }

    @Override
    public boolean addNodeTypeList(List<NodeType> nodeTypeList) {
        return this.nodeTypeDAO.insert(nodeTypeList);
    }

    @Override
    public List<NodeType> queryNodeTypeBySql(String sql, Map<Object, Object> paramMap) {
        return this.nodeTypeDAO.queryBySql(sql, paramMap);
    }

    @Override
    public List<NodeInfo> queryNodeInfoBySql(String sql, Map<Object, Object> paramMap) {
        return this.nodeInfoDAO.queryBySql(sql, paramMap);
    }

    @Override
    public int getEffectiveNodeCount() {
        return this.nodeInfoDAO.getEffectiveNodeCount();
    }

    /**
     * 获取节点类型ID
     */
    @Override
    public Long queryNodeTypeIdByNodeType(String nodeTypeStr) {
        NodeType nodeType = this.nodeTypeDAO.getNodeTypeByType(nodeTypeStr);
        if (null != nodeType) {
            return nodeType.getNodeTypeId();
        }
        return null;
    }

    /**
     * 获取节点类型
     */
    @Override
    public String queryNodeTypeById(Long nodeTypeId) {
        NodeType nodeType = this.nodeTypeDAO.getNodeTypeById(nodeTypeId);
        if (nodeType != null) {
            return nodeType.getType();
        } else {
            return null;
        }

    }

    @Override
    public Map<Long, String> queryNodeTypeMap() {
        // Builds an id-to-type map from all node types. A null list gives an empty map, and a
        // repeated id keeps the last type read.
        List<NodeType> nodeTypeList = this.queryAllNodeTypeInfo();
        Map<Long, String> nodeTypeMap = new HashMap<>();
        if (nodeTypeList != null) {
            for (NodeType nodeType : nodeTypeList) {
                nodeTypeMap.put(nodeType.getNodeTypeId(), nodeType.getType());
            }
        }
        return nodeTypeMap;
    }

    @Override
    public boolean updateNodeTypeBySql(String sql, Map<Object, Object> paramMap) {
        return this.nodeTypeDAO.updateBySql(sql, paramMap);
    }

    /**
     * True when any stored node has this IP. No environment filter is passed, unlike the
     * two-argument overload.
     */
    @Override
    public boolean checkRepeatIP(String ip) {
        List<NodeInfo> nodeList = this.nodeInfoDAO.getNodeInfoListByIp(ip);
        return CollectionUtils.isNotEmpty(nodeList);
    }

    @Override
    public boolean checkRepeat(String sql, Map<Object, Object> paramMap) {
        // Only the size of the result is used, so the unchecked cast to List<Long> has no effect
        // at runtime, whatever type the elements are.
        List<Long> result = (List<Long>) this.nodeInfoDAO.queryBySqlOnly(sql, paramMap);
        return result != null && result.size() != 0;
    }

    @Override
    public boolean checkRepeatIP(String ip, String environmentName) {
        // Matches only non-deleted nodes in the given environment, so an IP used in another
        // environment or by a deleted node does not count as a repeat.
        NodeInfo nodeInfo = new NodeInfo();
        nodeInfo.setEnvironmentName(environmentName);
        nodeInfo.setNodeIp(ip);
        nodeInfo.setDeleted(false);
        List<NodeInfo> nodeList = this.nodeInfoDAO.getNodeList(nodeInfo);
        return CollectionUtils.isNotEmpty(nodeList);
    }

    @Override
    public boolean updateNodeInfoBySql(String sql, Map<Object, Object> paramMap) {
        return this.nodeInfoDAO.updateBySql(sql, paramMap);
    }

    @Override
    public NodeInfo queryNodeInfoById(Long nodeId) {
        return nodeInfoDAO.queryNodeInfoById(nodeId);
    }

    /**
     * Clears the table before inserting, in one transaction, so a failed insert restores the old rows.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void restoreData(List<NodeInfo> nodeInfoList) {

        this.nodeInfoDAO.clear();
        this.nodeInfoDAO.insert(nodeInfoList);
    }

    /*
    * add dsware R3C30 or higher node
    * */
    private ErrorInfo addDswareNode(NodeInfo nodeInfo) throws Exception {
        // Reaches the storage manager through its float IP with the environment's stored DSWARE
        // REST config. Primary and standby come from its node list, and the agent list from the
        // cluster query. The primary is registered, and for haModel "double" a standby clone as
        // well. REST and JSON exceptions propagate to addNode's catch.
        LOGGER.debug("add dsware r3c30 or higher node start..");
        RestConfig restConfig = this.restConfigDAO.getRestConfigByType("DSWARE", nodeInfo.getEnvironmentName());
        if (restConfig == null) {
            LOGGER.error("get restConfig by type fail!");
            return ErrorInfo.dsware_ret_null;
        }
        String ip = nodeInfo.getFloatIp();
        String httpsPort = restConfig.getPort();
        String userName = restConfig.getUser();
        // The stored password is passed as the config holds it, without the decryption the type 12
        // branch applies.
        String pwd = restConfig.getPwd();
        String language = restConfig.getLanguage();
        String environmentName = nodeInfo.getEnvironmentName();
        DSWareRestUtil dswareUtil = new DSWareRestUtil();
        DSWareRestUtilProperties dswareRestUtilProperties = new DSWareRestUtilProperties(ip, httpsPort,
                userName, pwd, language, environmentName);
        dswareUtil.setDswareRestUtilProperties(dswareRestUtilProperties);
        JSONObject fsmInfos = dswareUtil.queryFusionStorageManagerInfo();
        if (fsmInfos == null) {
            LOGGER.error("queryFusionStorageManagerInfo=" + ErrorInfo.dsware_ret_null);
            return ErrorInfo.dsware_ret_null;
        }
        LOGGER.info(LogUtil.logForging("dsware queryFusionStorageManagerInfo result=" + fsmInfos
                .toString()));
        // A missing "result" key throws JSONException. Any non-zero value stops the add before
        // nodeInfo's IPs are changed.
        int resultGetFsmInfo = fsmInfos.getInt("result");
        if (resultGetFsmInfo != 0) {
            LOGGER.error(
                    "queryFusionStorageManagerInfo=" + ErrorInfo.dsware_ret_result_nonzero
                            + ", dsware result_getFsmInfo="
                            + resultGetFsmInfo);
            return ErrorInfo.dsware_ret_result_nonzero;
        }
        String fsmFloatIp = fsmInfos.getString("floatIp");
        fsmFloatIp = fsmFloatIp.replace("\"", "");
        nodeInfo.setFloatIp(fsmFloatIp);
        String haModel = fsmInfos.getString("haModel");
        LOGGER.info(LogUtil.logForging("fsm haModel=" + haModel));
        NodeInfo nodeInfoSlave = null;
        //fsm存在主从问题,需要将备FSM也新增进网管系统中
        if (haModel.equalsIgnoreCase("double")) {
            // The clone is taken before the password is encrypted further down, so the standby
            // starts with the same plain credentials, environment and type. Its password stays
            // plain until it is encrypted before its own run.
            nodeInfoSlave = (NodeInfo) nodeInfo.clone();
            nodeInfoSlave.setFloatIp(fsmFloatIp);
            nodeInfoSlave.setPrimaryStatus(1);
        }
        JSONArray fsmNode = fsmInfos.getJSONArray("fsmNode");
        for (int i = 0; i < fsmNode.length(); i++) {
            JSONObject forFsmNode = fsmNode.getJSONObject(i);
            String managerIp = forFsmNode.getString("managerIp");
            String hostName = forFsmNode.getString("hostName");
            String currentRole = forFsmNode.getString("currentRole");
            // Each manager node is assigned by its role. "primary" fills nodeInfo with marker 0,
            // and "standby" fills the clone only in double mode. An empty host name falls back to
            // the IP. If no primary is listed, nodeInfo keeps the entered float IP as its node IP.
            if (currentRole.equalsIgnoreCase("primary")) {
                nodeInfo.setNodeIp(managerIp);
                nodeInfo.setPrimaryStatus(0);
                if (hostName.equals("")) {
                    nodeInfo.setNodeName(managerIp);
                } else {
                    nodeInfo.setNodeName(hostName);
                }
            } else if (currentRole.equalsIgnoreCase("standby")) {
                if (nodeInfoSlave != null) {
                    nodeInfoSlave.setNodeIp(managerIp);
                    nodeInfoSlave.setPrimaryStatus(1);
                    if (hostName.isEmpty()) {
                        nodeInfoSlave.setNodeName(managerIp);
                    } else {
                        nodeInfoSlave.setNodeName(hostName);
                    }
                }
            }
        }
        JSONObject nodeInfos = dswareUtil.queryFusionStorageClusterInfo();
        if (nodeInfos == null) {
            LOGGER.error("queryFusionStorageClusterInfo=" + ErrorInfo.dsware_ret_null);
            return ErrorInfo.dsware_ret_null;
        }
        LOGGER.info(LogUtil.logForging("dsware queryFusionStorageClusterInfo result " + nodeInfos
                .get("result")));
        int resultGetCluster = nodeInfos.getInt("result");
        if (resultGetCluster != 0) {
            LOGGER.error(LogUtil.logForging(
                    "queryFusionStorageClusterInfo=" + ErrorInfo.dsware_ret_result_nonzero + ",dsware result_getCluster="
                            + resultGetCluster));
            return ErrorInfo.dsware_ret_result_nonzero;
        }
        String clusterName = nodeInfos.getString("clusterName");
        JSONArray jsonDswareAgents = nodeInfos.getJSONArray("nodes");
        // The primary's password is encrypted right before its health-check run. The standby's
        // plain password is still needed for the login check below.
        nodeInfo.setLoginPwd(AES128.encrytorAesNew(nodeInfo.getLoginPwd()));
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper
                .getBean("generateHcNodeService");
        generateHcNodeService.setNodeInfo(nodeInfo);
        // Cluster name, agent array and REST util are set on the shared bean and stay set for the
        // standby's run later in this method.
        generateHcNodeService.setDswareCluster(clusterName);
        generateHcNodeService.setJsonDswareAgents(jsonDswareAgents);
        generateHcNodeService.setDswareUtil(dswareUtil);
        String retStr = generateHcNodeService.run();
        if (!retStr.equals("success")) {
            if ("ONE_ENVIRONMENT_ALL_VERSION".equals(retStr)) {
                //同一环境,一套产品一个版本.
                LOGGER.error(
                        "rest code {}, message {}", ErrorInfo.ONE_ENVIRONMENT_ALL_VERSION.getErrorCode(),
                        ErrorInfo.ONE_ENVIRONMENT_ALL_VERSION.getErrorDesc());
                return ErrorInfo.ONE_ENVIRONMENT_ALL_VERSION;
            }
            if ("REST_ACCOUNT_ERROR".equals(retStr)) {
                //account error
                LOGGER.error(
                        "rest code {}, message {}", ErrorInfo.REST_ACCOUNT_ERROR.getErrorCode(),
                        ErrorInfo.REST_ACCOUNT_ERROR.getErrorDesc());
                return ErrorInfo.REST_ACCOUNT_ERROR;
            }
            if ("NODE_VERSION_INVALID".equals(retStr)) {
                LOGGER.error(
                        "rest code {}, message {}", ErrorInfo.NODE_VERSION_INVALID.getErrorCode(),
                        ErrorInfo.NODE_VERSION_INVALID.getErrorDesc());
                return ErrorInfo.NODE_VERSION_INVALID;
            }
            LOGGER.error("rest code {}, message {}",
                    ErrorInfo.VRM_SERVICE_ERROR.getErrorCode(),
                    ErrorInfo.VRM_SERVICE_ERROR.getErrorDesc());
            // Any other run failure is reported as VRM_SERVICE_ERROR.
            return ErrorInfo.VRM_SERVICE_ERROR;
        }
        LOGGER.debug("end insert fsm master node r3c30 or higher ");
        if (!nodeInfoDAO.update(nodeInfo)) {
            return ErrorInfo.UPDATE_DATABASE_FALSE;
        }
        // 校验备fsm的密码
        boolean slavePwdCorrect = true;
        // The standby's password is checked by a real login with the plain password. A null host
        // name or an exception only clears slavePwdCorrect; the standby is still registered and
        // the problem is reported in the result.
        if (null != nodeInfoSlave) {
            try {
                String result = HostStatus
                        .isLoginable(nodeInfoSlave.getNodeIp(), nodeInfoSlave.getLoginUser(),
                                nodeInfoSlave.getLoginPwd(), nodeInfo.getEnvironmentName(),
                                nodeInfo.getNodeTypeId());
                if (null == result) {
                    slavePwdCorrect = false;
                }
            } catch (Exception e) {
                slavePwdCorrect = false;
                LOGGER.error("Exception while validate slave FSM password", e);
            }
        }
        //fsm2，slave
        if (haModel.equalsIgnoreCase("double")) {
            if (nodeInfoSlave != null) {
                nodeInfoSlave.setLoginPwd(AES128.encrytorAesNew(nodeInfoSlave.getLoginPwd()));
            }
            // The bean still holds the cluster, agents and REST util from the primary's run, so
            // only the node is swapped.
            generateHcNodeService.setNodeInfo(nodeInfoSlave);
            String retStrSlave = generateHcNodeService.run();
            if (!retStrSlave.equals("success")) {
                if ("ONE_ENVIRONMENT_ALL_VERSION".equals(retStrSlave)) {
                    //同一环境,一套产品一个版本.
                    LOGGER.error(
                            "rest code {}, message {}",
                            ErrorInfo.ONE_ENVIRONMENT_ALL_VERSION.getErrorCode(),
                            ErrorInfo.ONE_ENVIRONMENT_ALL_VERSION.getErrorDesc());
                    return ErrorInfo.ONE_ENVIRONMENT_ALL_VERSION;
                }
                if ("REST_ACCOUNT_ERROR".equals(retStrSlave)) {
                    //account error
                    LOGGER.error(
                            "rest code {}, message {}",
                            ErrorInfo.REST_ACCOUNT_ERROR.getErrorCode(),
                            ErrorInfo.REST_ACCOUNT_ERROR.getErrorDesc());
                    return ErrorInfo.REST_ACCOUNT_ERROR;
                }
                if ("NODE_VERSION_INVALID".equals(retStrSlave)) {
                    LOGGER.error(
                            "rest code {}, message {}",
                            ErrorInfo.NODE_VERSION_INVALID.getErrorCode(),
                            ErrorInfo.NODE_VERSION_INVALID.getErrorDesc());
                    return ErrorInfo.NODE_VERSION_INVALID;
                }
                LOGGER.error("rest code {}, message {}",
                        ErrorInfo.VRM_SERVICE_ERROR.getErrorCode(),
                        ErrorInfo.VRM_SERVICE_ERROR.getErrorDesc());
                return ErrorInfo.VRM_SERVICE_ERROR;
            }
            LOGGER.debug("end insert fsm slave node r3c30 or higher ");
            if (!nodeInfoDAO.update(nodeInfoSlave)) {
                return ErrorInfo.UPDATE_DATABASE_FALSE;
            }
        }
        ErrorInfo errorInfo = ErrorInfo.success;
        // 如果备fsm密码不对，则把desc进行设置。 errorDesc 格式：
        // SLAVE_FSM_PWD_INVALID#node8:203.0.113.1
        if (!slavePwdCorrect && null != nodeInfoSlave) {
            // The standby is already persisted when this is returned, so the status signals that
            // the add went through but the standby's stored password is wrong.
            errorInfo = ErrorInfo.SLAVE_FMS_PWD_INVALID;
            String desc =
                    "SLAVE_FSM_PWD_INVALID" + "#" + nodeInfoSlave
                            .getNodeName() + ":" + nodeInfoSlave.getNodeIp();
            errorInfo.setErrorDesc(desc);
        }
        return errorInfo;
    }


    /**
     * @param nodeIds
     * @param taskDetail
     * @return boolean
     * @Description : 判断该节点是否更新巡检或条目出错
     ****************/
    private boolean judgeNodeInTask(List<Long> nodeIds, String taskDetail) {
        //条目和节点都包含在taskDetail中用分号（;）分隔，此处为解析所有与该节点相关的条目是否出错
        if (taskDetail != null && taskDetail.indexOf(";") != -1) {
            // Only the part before the first ";" lists node ids, separated by commas. For
            // "12,15;itemA" the ids 12 and 15 are tested, and non-numeric pieces are skipped. A
            // detail without ";" returns false.
            String[] detailTmp = taskDetail.split(";");
            String[] nodeTmp = detailTmp[0].split(",");
            for (String nodeId : nodeTmp) {
                if (StringUtils.isNumeric(nodeId) && nodeIds.contains(Long.valueOf(nodeId))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param nodeIds
     * @param taskDetail
     * @return boolean
     * @Description : 判断该节点是否巡检出错
     ****************/
    private boolean judgeNodeInHcTask(List<Long> nodeIds, String taskDetail) {
        if (taskDetail != null) {
            // Node ids are extracted by TaskUtil.getNodeIds. A null detail returns false, and
            // non-numeric ids are ignored.
            String[] nodeTmp = TaskUtil.getNodeIds(taskDetail);
            for (String nodeId : nodeTmp) {
                if (StringUtils.isNumeric(nodeId) && nodeIds.contains(Long.valueOf(nodeId))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public List<String> getItaIps(String environment) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("environmentName", environment);
        return this.nodeInfoDAO.selectNodeIpListByEnvAndComponentType(paramMap);
    }

    @Override
    public boolean updateNodeInfo(List<NodeInfo> nodeInfoList) {
        return this.nodeInfoDAO.update(nodeInfoList);
    }

    @Override
    public String queryNodeVersion(String environment, String prodName, String nodeIp) {
        List<String> resultList = new ArrayList<>();
        // For this product name the version is looked up by environment and fixed product info id
        // 4, ignoring nodeIp. Other products match on environment plus either float or node IP.
        // The first result is returned, or null when there is none.
        if (prodName.equals("FusionAccess")) {
            Map<Object, Object> fusionAccessParamMap = new HashMap<>();
            fusionAccessParamMap.put("environmentName", environment);
            fusionAccessParamMap.put("productInfoId", 4L);
            resultList = this.nodeInfoDAO.selectNodeVersionByEnvAndProductInfo(fusionAccessParamMap);
        } else {
            Map<Object, Object> paramMap = new HashMap<>();
            paramMap.put("environmentName", environment);
            paramMap.put("floatIp", nodeIp);
            paramMap.put("nodeIp", nodeIp);
            resultList = this.nodeInfoDAO.selectNodeVersionByEnvAndFloatIpAndNodeIp(paramMap);
        }
        if (CollectionUtils.isNotEmpty(resultList)) {
            return resultList.get(0);
        }
        return null;
    }

    @Override
    public List<NodeInfo> queryNodeInfoByFloatip(String floatIp) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("floatIp", floatIp);
        return this.nodeInfoDAO.selectNodeInfoList(paramMap);

    }

    @Override
    public List<NodeInfo> queryNodeInfoByIdentityUrl(String identityUrl) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("fspIdentityUrl", identityUrl);
        return this.nodeInfoDAO.selectNodeInfoList(paramMap);
    }

    @Override
    public List<String> queryByJpqlOnly(String getAzSql, Map<Object, Object> paramMap) {
        return this.nodeInfoDAO.queryByJpqlOnly(getAzSql, paramMap);
    }

    @Override
    public String addIaaSNode(NodeInfo nodeinfo) {
        RestConfigService restConfigService = (RestConfigService) SpringHelper
                .getBean("restConfigService");
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        List<NodeInfo> nodeInfoList = new ArrayList<>();
        List<HcNodeInfo> hcNodeInfoList = new ArrayList<>();
        NodeInfo iaaSNode = new NodeInfo();
        HcNodeInfo iaaSHcNode = new HcNodeInfo();
        // nodeIp must hold three ";"-separated addresses, in the order ocIp;iamIp;apigwIp. Fewer
        // parts throw ArrayIndexOutOfBoundsException. String.split never yields null elements, so
        // both null checks below pass whenever three parts exist.
        String ocIp = nodeinfo.getNodeIp().split(";")[0];
        String iamIp = nodeinfo.getNodeIp().split(";")[1];
        String apigwIp = nodeinfo.getNodeIp().split(";")[2];
        if (null != ocIp) {
            // Requires a stored access record for the product queried here and a working REST
            // token on ocIp. A token exception is only logged, leaves token null, and ends as
            // REST_ACCOUNT_ERROR.
            Optional<ProductAccessInfo> productInfo = ScriptUtil
                    .getProductInfo("ManageOne");
            if (!productInfo.isPresent()) {
                LOGGER.warn("get access info empty for product:ManageOne");
                return "THERE_IS_NO_MANAGEONE";
            }
            Optional<OCRestUtil> ocRestUtilOptional = OCRestUtilFactory
                    .createOcRestUtil(ocIp, nodeinfo.getEnvironmentName().trim());
            if (!ocRestUtilOptional.isPresent()) {
                return "REST_ACCOUNT_ERROR";
            }
            OCRestUtil ocRest = ocRestUtilOptional.get();
            String token = null;
            try {
                token = ocRest.getAuthenToken();
            } catch (JSONException | RestException e) {
                LOGGER.error("get authen token error!", e);
            }
            if (token == null) {
                LOGGER.error("Get oc token failed.");
                return "REST_ACCOUNT_ERROR";
            }
        }
        Map<String, String> apiUriMap = new HashMap<>();
        if (null != iamIp && null != apigwIp) {
            // The two fixed ports belong to the IAM and API gateway addresses, in that order.
            // Credentials come from the environment's "IAAS_OPSERVICE" config, whose password is
            // decrypted first.
            IaaSRestUtil iaaSRestUtil = new IaaSRestUtil(iamIp, apigwIp, 26335, 443);
            RestConfig iaasConfig = restConfigService
                    .queryRestConfig("IAAS_OPSERVICE", nodeinfo.getEnvironmentName());
            if (null == iaasConfig) {
                LOGGER.error("IaaS restinfo error");
                return "REST_ACCOUNT_ERROR";
            }
            String user = iaasConfig.getUser();
            String pwd = AES128.dencrytorAesNew(iaasConfig.getPwd());
            iaaSRestUtil.setUsername(user);
            iaaSRestUtil.setPassword(pwd);
            String token = null;
            try {
                token = iaaSRestUtil.getAuthenToken();
                if (token == null) {
                    LOGGER.error("Get iam token failed.");
                    return "REST_ACCOUNT_ERROR";
                }
                // 获取当前版本所需的Api
                List<JSONObject> allApiJsonList = iaaSRestUtil.getHealthcheckApi(token);
                if (allApiJsonList.isEmpty()) {
                    LOGGER.error("get all API fail, list is null");
                    return "REST_ACCOUNT_ERROR";
                }
                List<String> serviceNameList = this.queryLocalServiceNames();
                if (!allApiJsonList.isEmpty()) {
                    for (int i = 0; i < allApiJsonList.size(); i++) {
                        JSONObject apiJson = allApiJsonList.get(i);
                        String serviceName = apiJson.getString("serviceName").toUpperCase();
                        boolean contains = serviceNameList.contains(serviceName);
                        if (contains) {
                            String sourceUri = apiJson.getString("sourceUri");
                            if (sourceUri.endsWith("/healthcheck")) {
                                LOGGER.debug("apiUri: https://{} {}", apiJson.getString("urlDomain"), sourceUri);
                                apiUriMap.put(serviceName, "https://" + apiJson
                                        .getString("urlDomain"
                                        ) + sourceUri);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LOGGER.error("json parse error!", e);
                return "REST_ACCOUNT_ERROR";
            } catch (RestException e) {
                LOGGER.error("rest exception", e);
                return "REST_ACCOUNT_ERROR";
            }
            if (apiUriMap.isEmpty()) {
                LOGGER.error("get IaaS API fail, list is null");
                return "REST_ACCOUNT_ERROR";
            }
        }

        // One node record and one health-check record are built with fixed type 18, product 7 and
        // version "Care.1.0.0". Both keep the whole three-address string as node and float IP.
        iaaSNode.setEnvironmentName(nodeinfo.getEnvironmentName());
        iaaSNode.setOfficeName(nodeinfo.getOfficeName());
        iaaSNode.setNodeName("IaaSService");
        iaaSNode.setNodeTypeId(18L);
        iaaSNode.setDeleted(false);
        iaaSNode.setProductInfoId(7L);
        iaaSNode.setFloatIp(nodeinfo.getNodeIp());
        iaaSNode.setNodeIp(nodeinfo.getNodeIp());
        iaaSNode.setIsVm(0);
        iaaSNode.setNodeVersion("Care.1.0.0");
        iaaSNode.setUpdateTime(System.currentTimeMillis());
        nodeInfoList.add(iaaSNode);

        iaaSHcNode.setEnvironmentName(nodeinfo.getEnvironmentName());
        iaaSHcNode.setOfficeName(nodeinfo.getOfficeName());
        iaaSHcNode.setNodeName("IaaSService");
        iaaSHcNode.setNodeTypeId(18L);
        iaaSHcNode.setDeleted(false);
        iaaSHcNode.setProductInfoId(7L);
        iaaSHcNode.setFloatIp(nodeinfo.getNodeIp());
        iaaSHcNode.setNodeIp(nodeinfo.getNodeIp());
        iaaSHcNode.setIsVm(0);
        iaaSHcNode.setNodeVersion("Care.1.0.0");
        iaaSHcNode.setParentId(nodeinfo.getParentId());
        iaaSHcNode.setItemIds(IAAS_HCITEM_ID);
        iaaSHcNode.setAddTime(System.currentTimeMillis());
        hcNodeInfoList.add(iaaSHcNode);

        // The health-check node is written before the node record. If the second write fails, the
        // first stays.
        boolean addhcNodeSuccess = hcNodeService.addNode(hcNodeInfoList);
        if (!addhcNodeSuccess) {
            LOGGER.error("Fail to  Add Node Action.");
            return "UPDATE_DATABASE_FALSE";
        }
        boolean addNodeSuccess = updateNodeInfo(nodeInfoList);
        if (!addNodeSuccess) {
            LOGGER.error("Fail to  Add Node Action.");
            return "UPDATE_DATABASE_FALSE";
        }
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper
                .getBean("generateHcNodeService");
        generateHcNodeService.updateImportTypeItem(nodeInfoList.get(0), null);
        HcAlarmService hcAlarmService = (HcAlarmService) SpringHelper.getBean("hcAlarmService");
        // The health-check node id is found by the combined address string, then one REST check
        // row is added per service URL collected above. An empty URL map would mean an empty
        // insert, but the IAM block returns earlier in that case.
        Long nodeId = hcNodeService.queryNodeIdByNodeIp(nodeinfo.getNodeIp());
        List<HcIaasPlucInfo> hcIaasPlucInfoList = new ArrayList<>();
        Iterator<Map.Entry<String, String>> serviceIt = apiUriMap.entrySet().iterator();
        HcIaasPlucInfo iaaSPlusInfo;
        while (serviceIt.hasNext()) {
            Map.Entry<String, String> serviceUrlInfo = serviceIt.next();
            iaaSPlusInfo = new HcIaasPlucInfo();
            String serviceName = serviceUrlInfo.getKey();
            String url = serviceUrlInfo.getValue();
            iaaSPlusInfo.setServiceName(serviceName);
            iaaSPlusInfo.setCheckUrl(url);
            iaaSPlusInfo.setHcNodeId(nodeId);
            iaaSPlusInfo.setMethod("REST");
            hcIaasPlucInfoList.add(iaaSPlusInfo);
        }
        boolean addIaasPlusUrlSuccess = hcAlarmService.insertIaasPlusInfoList(hcIaasPlucInfoList);
        if (!addIaasPlusUrlSuccess) {
            LOGGER.error("Fail to  Add Iaas Url.");
            return "UPDATE_DATABASE_FALSE";
        }
        return "success";

    }

    /**
     * Returns the names of local services that declare a "healthCheck" key. An entry without
     * "active" counts as active. A null array gives an empty list, and a JSON error returns the
     * names collected up to that point.
     */
    private List<String> queryLocalServiceNames() {
        List<String> serviceNameList = new ArrayList<>();
        try {
            JSONArray services = CommonUtil
                    .queryLocalIaasServiceJsonByVersion();
            if ((null != services)) {
                for (int serviceIndex = 0; serviceIndex < services.length(); serviceIndex++) {
                    JSONObject service = services
                            .getJSONObject(serviceIndex);
                    // 跳过未启用的服务
                    if (service.has("active") && !service.getBoolean("active")) {
                        continue;
                    }

                    if (service.has("healthCheck")) {
                        String serviceName = service.getString("serviceName");
                        serviceNameList.add(serviceName);
                    }
                }
            }
        } catch (JSONException e) {
            LOGGER.error("the structure of json is not well");
        }
        return serviceNameList;
    }

    @Override
    public String addOtherNode(NodeInfo nodeInfo) {
        try {
            // The factory picks the product operation from nodeInfo and throws
            // InvalidNodeTypeException for unknown types. A null node list from the product is
            // treated as a credentials failure.
            ProductOperationInter productOperation = ProductOperationFactory.createRest(nodeInfo);
            if (!productOperation.productReachable()) {
                LOGGER.error("Oc node is not reachable.");
                return "HOST_UNREACHABLE";
            }
            List<NodeInfo> nodeInfoList = productOperation.getNodeInfo(nodeInfo);
            if (nodeInfoList == null) {
                LOGGER.error("Get node info failed, maybe rest account error.");
                return "REST_ACCOUNT_ERROR";
            }
            // 检查ip重复
            for (NodeInfo ni : nodeInfoList) {
                String nodeIp = ni.getNodeIp();
                if (checkRepeatIP(nodeIp)) {
                    LOGGER.error("nodeip is not exist.");
                    return "HOST_IP_ILLEGAL";
                }
                Long nodeTypeId = ni.getNodeTypeId();
                Map<Object, Object> paramMap = new HashMap<>();
                paramMap.put("environmentName", ni.getEnvironmentName());
                paramMap.put("nodeTypeId", nodeTypeId);
                List<NodeInfo> currentEnvNodes = this.nodeInfoDAO.selectNodeInfoList(paramMap);
                if (CollectionUtils.isNotEmpty(currentEnvNodes)) {
                    LOGGER.error("current env has this nodetype");
                    return "ONE_ENVIRONMENT_ONE_VERSION";
                }
            }

            boolean addHcNodeSuccess = productOperation.updateHcNodeInfo(nodeInfo);
            if (!addHcNodeSuccess) {
                LOGGER.error("Fail to  Add HcNode Action.");
                return "UPDATE_DATABASE_FALSE";
            }
            boolean addLcNodeSuccess = productOperation.updateLcNodeInfo(nodeInfo);
            if (!addLcNodeSuccess) {
                LOGGER.error("Fail to  Add LcNode Action.");
                return "UPDATE_DATABASE_FALSE";
            }
            GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper
                    .getBean("generateHcNodeService");
            List<AddItem> hcItemList = productOperation.getHcItemList(nodeInfoList.get(0));
            if (null != hcItemList && !hcItemList.isEmpty()) {
                generateHcNodeService.updateHcItem(nodeInfoList.get(0), hcItemList);
            }
            List<AddItem> lcItemList = productOperation.getLcItemList(nodeInfoList.get(0));
            if (null != lcItemList && !lcItemList.isEmpty()) {
                generateHcNodeService.updateLcItem(nodeInfoList.get(0), lcItemList);
            }
            boolean addNodeSuccess = updateNodeInfo(nodeInfoList);
            if (!addNodeSuccess) {
                LOGGER.error("Fail to  Add Node Action.");
                return "UPDATE_DATABASE_FALSE";
            }
            return "success";
        } catch (InvalidNodeTypeException e) {
            LOGGER.error("Add node failed, invalid node type.");
            return "HOST_HOST_TYPE_ERROR";
        } catch (RestException e) {
            // RestException descriptions "badRequest" and "REST_ACCOUNT_ERROR" both mean bad
            // credentials. Any other REST or unexpected failure returns "false".
            if ("badRequest".equals(e.getErrorDesc()) || "REST_ACCOUNT_ERROR"
                    .equals(e.getErrorDesc())) {
                LOGGER.error("Rest account error.");
                return "REST_ACCOUNT_ERROR";
            } else {
                return "false";
            }

        } catch (Exception e) {
            LOGGER.error("add other node error!", e);
        }
        return "false";
    }

    @Override
    public boolean clearNodeType() {
        LOGGER.info("product info clear enter..");
        return this.nodeTypeDAO.deleteAll();
    }

    @Override
    public void refreshNode(List<NodeInfo> nodeInfos) throws InspectException {
        // Reconciles stored nodes with a fresh list, using type, environment and product from the
        // first element, so all elements must share them. An empty list throws
        // IndexOutOfBoundsException.
        NodeInfo nodeInfoItem = nodeInfos.get(0);
        List<NodeInfo> allNodes = queryNodeInfoByNodeTypeIdAndEnvname(nodeInfoItem.getNodeTypeId(),
                nodeInfoItem.getEnvironmentName(), nodeInfoItem.getProductInfoId());
        // With nothing stored yet, the whole list is written in one update call.
        if (CollectionUtils.isEmpty(allNodes)) {
            if (!this.nodeInfoDAO.update(nodeInfos)) {
                LOGGER.error("update failed");
                throw new InspectException("update nodeinfo failed.");
            }
            return;
        }
        for (NodeInfo nodeInfo : nodeInfos) {
            // contains, indexOf and the removeAll below rely on NodeInfo.equals. Unknown nodes are
            // inserted. Matching ones have cloud service, version, name and update time copied
            // onto the stored copy, which is then saved.
            if (!allNodes.contains(nodeInfo)) {
                if (!this.nodeInfoDAO.insert(nodeInfo)) {
                    LOGGER.error("update failed");
                    throw new InspectException("update nodeinfo failed.");
                }
                LOGGER.info("add new node completion");
                continue;
            }
            int index = allNodes.indexOf(nodeInfo);
            NodeInfo newNode = allNodes.get(index);
            newNode.setCloudService(nodeInfo.getCloudService());
            newNode.setNodeVersion(nodeInfo.getNodeVersion());
            newNode.setNodeName(nodeInfo.getNodeName());
            newNode.setUpdateTime(System.currentTimeMillis());
            if (!this.nodeInfoDAO.update(newNode)) {
                LOGGER.error("update failed");
                throw new InspectException("update nodeinfo failed.");
            }
            LOGGER.info("update version completion");
        }
        // Stored nodes absent from the fresh list are marked deleted and saved. For stored A and B
        // with incoming B and C, C is inserted, B is updated and A is marked deleted. Any DAO
        // failure throws InspectException, and earlier writes stay.
        allNodes.removeAll(nodeInfos);
        allNodes.stream().forEach((NodeInfo nodeInfo) -> nodeInfo.setDeleted(true));
        //如果不存在该节点则给该节点设置为删除。
        if (allNodes.size() > 0) {
            if (!this.nodeInfoDAO.update(allNodes)) {
                LOGGER.error("delete node failed");
                throw new InspectException("update nodeinfo failed.");
            }
            LOGGER.info("delete not exist node completion");
        }
    }

    @Override
    public List<NodeType> selectNodeTypeByType(Map<String, String> nodeTypeParamMap) {
        return nodeTypeDAO.selectNodeTypeByType(nodeTypeParamMap);
    }

    @Override
    public boolean updateNodeTypeForFtpIp(Map<String, String> upMap) {
        return nodeTypeDAO.updateNodeTypeForFtpIp(upMap);
    }

    @Override
    public boolean updateNodeTypeForFtpPwdByType(Map<Object, Object> paramMap) {
        return nodeTypeDAO.updateNodeTypeForFtpPwdByType(paramMap);
    }

    @Override
    public boolean updateNodeTypeForFtpPwdByTypes(Map<Object, Object> paramMap) {
        return nodeTypeDAO.updateNodeTypeForFtpPwdByTypes(paramMap);
    }

    @Override
    public List<NodeInfo> selectNodeInfoWithloginPwdNotNullOrFtpPwdNotNull() {
        return nodeInfoDAO.selectNodeInfoWithloginPwdNotNullOrFtpPwdNotNull();
    }

    @Override
    public List<NodeInfo> selectNodeInfoList(Map<Object, Object> paramMap) {
        return nodeInfoDAO.selectNodeInfoList(paramMap);
    }

    @Override
    public List<NodeInfo> selectNodeInfoListByNodeTypeAndEnv(Map<Object, Object> paramMap) {
        return nodeInfoDAO.selectNodeInfoListByNodeTypeAndEnv(paramMap);
    }

    @Override
    public List<NodeInfo> selectNodeInfoListByNodeTypeAndEnvAndVersion(Map<Object, Object> paramMap) {
        return nodeInfoDAO.selectNodeInfoListByNodeTypeAndEnvAndVersion(paramMap);

    }

    @Override
    public List<NodeInfo> selectNodeInfoListByNodeTypeIdAndEnvAndProduct(Map<Object, Object> paramMap) {
        return nodeInfoDAO.selectNodeInfoListByNodeTypeIdAndEnvAndProduct(paramMap);
    }

    @Override
    public List<NodeInfo> selectNodeInfoListByEnvAndNodeTypeIds(String nodeSql, Map<Object, Object> paramMap) {
        return nodeInfoDAO.selectNodeInfoListByEnvAndNodeTypeIds(paramMap);
    }

    @Override
    public List<String> selectNodeIpListByOfficeNameAndEnvAndUrl(Map<Object, Object> paramMap) {
        return nodeInfoDAO.selectNodeIpListByOfficeNameAndEnvAndUrl(paramMap);
    }

    @Override
    public boolean selectNodeIdListByNodeIpAndFloatIp(Map<Object, Object> paramMap) {
        return nodeInfoDAO.selectNodeIdListByNodeIpAndFloatIp(paramMap);
    }

    @Override
    public boolean updateNodeInfoForNodeVersionByEnvAndNodeTypeId(Map<Object, Object> paramMap) {
        return nodeInfoDAO.updateNodeInfoForNodeVersionByEnvAndNodeTypeId(paramMap);
    }

    @Override
    public boolean updateNodeInfoForSiteIdByNodeInfoAndEnvAndComponentType(Map<Object, Object> paramMap) {
        return nodeInfoDAO.updateNodeInfoForSiteIdByNodeInfoAndEnvAndComponentType(paramMap);
    }

    @Override
    public boolean updateNodeInfoForIsDeleted(Map<Object, Object> paramMap) {
        return nodeInfoDAO.updateNodeInfoForIsDeleted(paramMap);
    }

    @Override
    public void updateNodeInfoForNodeVersionByEnvAndNodeTypeIds(Map<Object, Object> paramMap) {
        nodeInfoDAO.updateNodeInfoForNodeVersionByEnvAndNodeTypeIds(paramMap);
    }

    @Override
    public void updateNodeInfoForNodeVersionByEnvAndFloatIp(Map<Object, Object> paramMap) {
        nodeInfoDAO.updateNodeInfoForNodeVersionByEnvAndFloatIp(paramMap);
    }

    @Override
    public void updateNodeInfoForNodeVersionByEnvAndProductInfoId(Map<Object, Object> paramMap) {
        nodeInfoDAO.updateNodeInfoForNodeVersionByEnvAndProductInfoId(paramMap);
    }

    @Override
    public List<NodeType> getAllNodeTypePwdNotNull() {
        return nodeTypeDAO.getAllNodeTypePwdNotNull();
    }

    @Override
    public void updateNodeTypeList(List<NodeType> nodeTypeList) {
        // The list is written in the batches produced by DaoWrapper.split. The method has no
        // @Transactional annotation, so earlier batches stay written if a later one fails.
        final List<List<NodeType>> partitions = DaoWrapper.split(nodeTypeList);
        for (final List<NodeType> partition : partitions) {
            nodeTypeDAO.updateNodeTypeList(partition);
        }
    }

    @Override
    public List<NodeInfo> selectNodeInfoListByEnvGroupByProductInfo(Map<Object, Object> paramMap) {
        return nodeInfoDAO.selectNodeInfoListByEnvGroupByProductInfo(paramMap);
    }

    /**
     * 查询租户侧可用的产品列表
     */
    @Override
    public RemoteTaskResult selectProductNameListForTenant(String environmentName, String scene) {
        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
        String env = environmentName;
        // An empty environment name falls back to the fixed default environment used by this
        // query.
        if (StringUtils.isEmpty(env)) {
            env = "HUAWEI_CLOUD_Stack";
        }
        List<ProductInfo> cloudServiceNameList = this.nodeInfoDAO.selectProductNameListForTenant(env);
        if (!CollectionUtils.isEmpty(cloudServiceNameList)) {
            Iterator<ProductInfo> iter = cloudServiceNameList.iterator();
            while (iter.hasNext()) {
                ProductInfo product = iter.next();
                // 白名单内的产品不做场景过滤
                if (isInWhiteList(product.getProductName(), scene)) {
                    continue;
                }
                if (!checkScene(product, scene)) {
                    iter.remove();
                }
            }
        }

        if (CollectionUtils.isEmpty(cloudServiceNameList)) {
            // An empty result is returned as an empty list object, while a non-empty one is
            // serialized to a JSON string. Callers must handle both shapes.
            remoteTaskResult.setResultData("resultData", new ArrayList<>());
            remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
            return remoteTaskResult;
        }

        List<Comparator<ProductInfo>> comparatorList = new ArrayList<>();
        // The comparator compares n2 with n1, so names sort descending. For example, BCS, ECS and
        // OBS come out as OBS, ECS, BCS.
        comparatorList.add((n1, n2) -> n2.getProductName().compareTo(n1.getProductName()));
        CommonUtil.sort(cloudServiceNameList, comparatorList);
        remoteTaskResult
                .setResultData("resultData", com.alibaba.fastjson.JSONObject.toJSON(cloudServiceNameList).toString());
        remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
        return remoteTaskResult;

    }

    @Override
    public RemoteTaskResult loadPodManageDataItem(String productId, String environmentName, String scene) {
        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
        Map<String, PodDeviceItem> hcItemMap = new HashMap<String, PodDeviceItem>();
        // 参数校验
        if (!CommonOp.tryParseLong(productId)) {
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            return remoteTaskResult;
        }
        Optional<com.alibaba.fastjson.JSONArray> devices = PodManageDeviceTool
                .getDeviceByAccess(Long.parseLong(productId));
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        ProductInfo productInfo = productService.queryProductInfoById(Long.parseLong(productId));
        if (null == productInfo) {
            LOGGER.error("unknown productInfoId:" + productId);
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            return remoteTaskResult;
        }
        devices.ifPresent(s -> {
            for (int j = 0; j < s.size(); j++) {
                com.alibaba.fastjson.JSONObject device = s.getJSONObject(j);
                // 设备名(ip)
                StringBuffer stringBuffer = new StringBuffer();
                String deviceName = device.getString("deviceName");
                String address = device.getString("address");
                String cloudServiceName;
                if (StringUtils.isEmpty(address)) {
                    cloudServiceName = stringBuffer.append(deviceName).toString();
                } else {
                    cloudServiceName = stringBuffer.append(deviceName).append("(").append(address).append(")")
                            .toString();
                }
                com.alibaba.fastjson.JSONArray itemIds = device.getJSONArray("itemIds");
                StringBuffer items = new StringBuffer();
                List<Long> itemIdsParam = new ArrayList<>();
                for (int k = 0; k < itemIds.size(); k++) {
                    Long itemId = itemIds.getLong(k);
                    itemIdsParam.add(itemId);
                    items.append(itemId).append(",");
                }
                HcItemDAOImpl hcItemDao = (HcItemDAOImpl) ContextUtils.getBean("hcItemDAO");
                // Items are loaded by the device's item ids within the environment. Unless the
                // product is whitelisted for "realTimed_check", each item must appear in the
                // scene's "pod" item list.
                List<HcItem> hcItemList = hcItemDao.getItemsbyItemNos(itemIdsParam, environmentName);
                if (!CollectionUtils.isEmpty(hcItemList)) {
                    Iterator<HcItem> iter = hcItemList.iterator();
                    while (iter.hasNext()) {
                        // 不在白名单且不属于该场景的条目过滤掉
                        HcItem item = iter.next();
                        if (isInWhiteList(productInfo.getProductName(), scene)) {
                            continue;
                        }
                        if (!checkItemScene(item, scene)) {
                            iter.remove();
                        }
                    }
                    // This continue is inside the lambda's device loop, so a device left with no
                    // items is skipped and gets no map entry.
                    if(hcItemList.size() == 0) {
                        continue;
                    }
                    // 带上条目分类信息
                    setCategoryInfo(hcItemDao, hcItemList);
                    PodDeviceItem podDeviceItem = new PodDeviceItem();
                    podDeviceItem.setDeviceId(device.getString("deviceId"));
                    podDeviceItem.setProductId(productId);
                    podDeviceItem.setHcItemList(hcItemList);
                    hcItemMap.put(cloudServiceName, podDeviceItem);
                }
            }
        });
        remoteTaskResult.setResultData("resultData",
                com.alibaba.fastjson.JSONObject.toJSON(hcItemMap).toString());
        remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
        return remoteTaskResult;
    }

    /**
     * Each item's category comes from its cmdType, and the first matching category supplies the
     * English and Chinese descriptions. With no match, cmdType and the English text become "other"
     * and the Chinese text is read from the "message" bundle key "otherType" in the zh_CN locale.
     */
    private void setCategoryInfo(HcItemDAOImpl hcItemDao, List<HcItem> hcItemList) {
        Optional.ofNullable(hcItemList).ifPresent(list -> {
            list.forEach(nodeItem -> {
                ItemCategory category = new ItemCategory();
                category.setItemCategory(nodeItem.getCmdType());
                List<ItemCategory> categoryList = hcItemDao.getItemCategoryList(category);
                if (CollectionUtils.isNotEmpty(categoryList)) {
                    category = categoryList.get(0);
                    nodeItem.setTypeDescEn(category.getTypeDescEn());
                    nodeItem.setTypeDescZh(category.getTypeDescZh());
                } else {
                    nodeItem.setCmdType("other");
                    nodeItem.setTypeDescEn("other");
                    //国际化
                    ResourceBundle bundle = CommonOp.getResourceBundle(
                            "message",new Locale("zh","CN"));
                    nodeItem.setTypeDescZh(
                            CommonOp.getString(bundle,"otherType"));
                }
            });
        });

    }

    /**
     * Returns false when the scene has no products at location "pod". Otherwise it tests
     * membership by product name.
     */
    private boolean checkScene(ProductInfo productInfo, String scene) {
        HcScenesInfoDAOImpl hcScenesInfoDAO = (HcScenesInfoDAOImpl) SpringHelper.getBean("hcScenesInfoDAO");
        List<ProductInfo> productInfos = hcScenesInfoDAO.getProductInfoByScenesAndLocation(scene,
                "pod");
        if (CollectionUtils.isEmpty(productInfos)) {
            return false;
        }
        return productInfos.stream().map(ProductInfo::getProductName).collect(Collectors.toList())
                .contains(productInfo.getProductName());
    }

    private boolean checkItemScene(HcItem hcItem, String scene) {
        // Items with a null or empty item number never match a scene. The scene's "pod" item list
        // is queried again for every item checked.
        if (null != hcItem.getItemNo() && !hcItem.getItemNo().isEmpty()) {
            HcScenesInfoDAOImpl hcScenesInfoDAO = (HcScenesInfoDAOImpl) SpringHelper.getBean("hcScenesInfoDAO");
            List<String> items = hcScenesInfoDAO.getItemNoByScenesAndLocation(scene,
                    "pod");
            if (items.contains(hcItem.getItemNo())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private boolean isInWhiteList(String productName, String scene) {
        // The whitelist comes from the podDailyCheckWhiteList property, default "BCS,DCS", and
        // only applies in the "realTimed_check" scene. Names are split on commas without trimming,
        // so "BCS, DCS" would hold " DCS" with a leading space, which never matches "DCS".
        String whiteProducts = PropertiesUtil.getInstance().getProperties()
                .getProperty("podDailyCheckWhiteList", "BCS,DCS");
        List<String> whiteList = Arrays.asList(whiteProducts.split(","));
        if (whiteList.contains(productName) && "realTimed_check".equals(scene)) {
            return true;
        }
        return false;
    }
}
