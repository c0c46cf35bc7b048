/*
 * Registers and checks managed nodes. It resolves product and node-type ids through services and
 * DAOs fetched from Spring, reads solution settings from SolutionConfig.properties, and reaches
 * nodes over SSH or REST. checkOmParams runs its checks in a fixed order: reachability, login,
 * REST host lookup, then a duplicate-IP check. On the first failure it writes a JSON error to the
 * HTTP response, records the same code on the NodeInfo and returns null. The item methods fetch
 * health-check items from a node and hand them to the generateHcNodeService bean. No data is
 * shared between calls; getProductIdByName and the static synchronized methods all lock the same
 * AccessUtil.class monitor.
 */
package com.huawei.fusioncare.utils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fusioncare.RemoteInspector;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.ProductNodeTypeMapService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.impl.GenerateHcNodeimpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(AccessUtil.class);

    private static final String SOLUTION_FILE_NAME = "SolutionConfig.properties";

    /**
     * Returns the id of the named product, creating the product when none exists. A new product
     * gets the current maximum id plus one, so a maximum of 12 gives 13. If the insert fails the
     * result is -1. Reading the maximum and inserting happen under the class lock, so concurrent
     * creators in this JVM do not read the same maximum at the same time.
     */
    public static long getProductIdByName(String name) {
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        ProductInfo existingProduct = productService.queryProductInfoByName(name);
        if (existingProduct == null) {
            synchronized (AccessUtil.class) {
                ProductInfo productInfos = productService.findMaxIdProductInfo();
                long productId = productInfos.getProductId() + 1L;
                LOGGER.info("add product, name is {},id is {}", name, productId);
                ProductInfo productInfo = new ProductInfo();
                productInfo.setProductName(name);
                productInfo.setProductId(productId);
                if (productService.addProduct(productInfo)) {
                    return productId;
                }
                return -1;
            }
        }
        return existingProduct.getProductId();
    }

    public static synchronized long getNodeIdByProductName(String name) {
        ProductNodeTypeMapService productService = (ProductNodeTypeMapService) SpringHelper.getBean("productNodeTypeMapService");
        return productService.getNodeIdByProductName(name);
    }

    /**
     * First compares nodeTypeName, ignoring case, with each node type's desc and returns the first
     * match's id. If the name is null or empty, or nothing matches, it falls back to the
     * product-name lookup on the map service.
     */
    public static synchronized long getNodeIdByProductNameWithoutTx(String name, String nodeTypeName) {
        if (StringUtils.isNotEmpty(nodeTypeName)) {
            NodeTypeDAOImpl nodeTypeDAO = (NodeTypeDAOImpl) SpringHelper.getBean("nodeTypeDAO");
            List<NodeType> nodeTypes = nodeTypeDAO.getNodeTypeList(new NodeType());
            for (NodeType nodeType : nodeTypes) {
                if (nodeTypeName.equalsIgnoreCase(nodeType.getDesc())) {
                    return nodeType.getNodeTypeId();
                }
            }
        }
        ProductNodeTypeMapService productService = (ProductNodeTypeMapService) SpringHelper.getBean("productNodeTypeMapService");
        return productService.getNodeIdByProductNameWithoutTx(name);
    }

    /**
     * True only when the file loads and its "solution" value equals "HCSX" ignoring case. A
     * missing file or key gives false.
     */
    public static boolean isHcso() {
        Properties properties = PropertiesUtil.getPropertiesFromFile(SOLUTION_FILE_NAME);
        return (properties != null) && (!StringUtils.isEmpty(properties.getProperty("solution")))
                && "HCSX".equalsIgnoreCase(properties.getProperty("solution"));
    }

    /**
     * Trims the IP in place; StringUtils.trim maps null to null, so a null IP stays null.
     */
    public static void sanitizeHcNodeInfo(HcNodeInfo node) {
        String nodeIp = node.getNodeIp();
        node.setNodeIp(StringUtils.trim(nodeIp));
    }

    /**
     * rebuildAccessParam
     * when from ManageOne , region needs to contain with json
     * now get the region from SolutionConfig.properties.
     * @param productName
     */
    public static void rebuildAccessParam(String productName, JSONObject params) {

        // Only ManageOne calls with non-null params are changed; any other product leaves params
        // as they are.
        if ((null != params) && "ManageOne".equals(productName)) {
            Properties properties = PropertiesUtil.getPropertiesFromFile(SOLUTION_FILE_NAME);
            if (null != properties) {
                String region = properties.getProperty("region");
                // an unfilled template value is not passed on
                if (region != null && !region.contains("{{")) {
                    LOGGER.info("set region {} for {}", region, productName);
                    params.put("region", region);
                }
            }
        }
    }

    /**
     * For type-14 nodes whose version matches the pattern below, it first runs getFMInfo through
     * RemoteInspector.omTaskInspect. That JSON is returned only if it has floatingIp, activeIp and
     * standbyIp. Any other node, or a miss on that path, falls back to a plain SSH session running
     * the same command. If neither path yields all three keys, the result is null.
     */
    public static org.json.JSONObject getOMNodeInfo(NodeInfo nodeInfo) {
        // The class "[8]" with find() matches an 8 anywhere in the version, so "8.0", "6.5.8" and
        // "18" all qualify.
        Pattern pattern = Pattern.compile("[8]");
        if ((14L == nodeInfo.getNodeTypeId()) && pattern.matcher(nodeInfo.getNodeVersion()).find()) {
            String omShellPath = "getFMInfo --json";
            HcNodeInfo om = new HcNodeInfo();
            om.setLoginPwd(nodeInfo.getLoginPwd());
            om.setRootPwd(nodeInfo.getLoginRootPwd());
            om.setNodeIp(nodeInfo.getNodeIp());
            om.setLoginUser(nodeInfo.getLoginUser());
            String result = RemoteInspector.omTaskInspect(om, omShellPath, "{\"", "\r\n[root", false);
            if (result != null) {
                // Output that is not a JSON object makes this constructor throw JSONException,
                // which is not caught here and reaches the caller.
                org.json.JSONObject json = new org.json.JSONObject(result);
                if (json.has("floatingIp") && json.has("activeIp") && json.has("standbyIp")) {
                    return json;
                }
            }
        }

        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(nodeInfo.getNodeIp());
        ssh2.setUser(nodeInfo.getLoginUser());
        ssh2.setPwd(nodeInfo.getLoginPwd());
        // The session must be opened before excute. It is closed straight after the command,
        // before the result is parsed.
        ssh2.getSession(nodeInfo.getEnvironmentName(), nodeInfo.getNodeTypeId());

        String result = ssh2.excute("getFMInfo --json");
        ssh2.closeSeesion();

        if (StringUtils.isNotEmpty(result)) {
            org.json.JSONObject json = new org.json.JSONObject(result);
            if (json.has("floatingIp") && json.has("activeIp") && json.has("standbyIp")) {
                return json;
            }
        }
        return null;
    }

    /***
     * 根据用户名密码、ip 判断是否可登录
     */
    public static String[] checkOmParams(NodeInfo nodeInfo, String inputNodeIp) throws Exception {
        // Each failure branch writes its error JSON to the response and stores the code via
        // setOutPutInfo, so a null return means the reply has already been sent. The host info
        // array is returned only when every check passes.
        if (!HostStatus.isReachable(inputNodeIp, nodeInfo.getEnvironmentName(), nodeInfo.getNodeTypeId())) {
            LOGGER.error("node is not reachable.");
            String info = "{\"success\":false, \"msg\":\"HOST_UNREACHABLE\"}";
            LOGGER.info(LogUtil.logForging("response: " + info));
            HttpResponse.outPutPrintObj(info);
            nodeInfo.setOutPutInfo("HOST_UNREACHABLE");
            return null;
        }
        // isLoginAble returns true when login failed and HOST_LOGINFAILED has already been
        // written, so returning null here just ends the checks.
        if (isLoginAble(nodeInfo, inputNodeIp)) {
            return null;
        }
        // 获取rest链接的ip
        String[] hostInfo = new String[1];
        // If getHostInfo throws, hostInfo keeps its one-element value, which fails the length
        // check below and is reported as REST_ACCOUNT_ERROR.
        try {
            hostInfo = HostStatus.getHostInfo(nodeInfo);
        } catch (Exception e) {
            LOGGER.error("connet to node error {}.", e.getMessage());
        }

        if ((null == hostInfo) || (hostInfo.length < 3)) {
            LOGGER.error("rest account error.");
            String info = "{\"success\":false, \"msg\":\"REST_ACCOUNT_ERROR\"}";
            LOGGER.info(LogUtil.logForging("response: " + info));
            HttpResponse.outPutPrintObj(info);
            nodeInfo.setOutPutInfo("REST_ACCOUNT_ERROR");
            return null;
        }

        // Only hostInfo entries 2 and 3 are checked. A length of 4 gives two IPs and a length of 3
        // gives one. A length of 5 or more leaves every slot null, so the duplicate check finds
        // nothing. Null slots are skipped by isHostExist.
        String[] ips = new String[5];
        if (hostInfo.length == 4) {
            ips[0] = hostInfo[2];
            ips[1] = hostInfo[3];
        } else if (hostInfo.length == 3) {
            ips[0] = hostInfo[2];
        }
        if (isHostExist(ips, nodeInfo.getEnvironmentName())) {
            LOGGER.error("host repeat error.");
            String info = "{\"success\":false, \"msg\":\"HOST_IP_ILLEGAL\"}";
            LOGGER.info(LogUtil.logForging("response: " + info));
            HttpResponse.outPutPrintObj(info);
            nodeInfo.setOutPutInfo("HOST_IP_ILLEGAL");
            return null;
        }
        return hostInfo;
    }

    /**
     * An exception during login is logged and then handled exactly like an empty result, that is,
     * as a failed login.
     */
    private static boolean isLoginAble(NodeInfo nodeInfo, String inputNodeIp) {
        String loginResult = null;
        try {
            loginResult = HostStatus.isLoginable(inputNodeIp, nodeInfo.getLoginUser(), nodeInfo.getLoginPwd(), null,
                    nodeInfo.getNodeTypeId());
        } catch (Exception e) {
            LOGGER.error("connect to node error: {}", e.getMessage());
        }
        if (StringUtils.isEmpty(loginResult)) {
            LOGGER.error("connect to node with user&password error: {}", inputNodeIp);
            String info = "{\"success\":false, \"msg\":\"HOST_LOGINFAILED\"}";
            LOGGER.info(LogUtil.logForging("response: " + info));
            HttpResponse.outPutPrintObj(info);
            nodeInfo.setOutPutInfo("HOST_LOGINFAILED");
            return true;
        }
        return false;
    }

    /**
     * Stops at the first IP that already has any node in the given environment. Null and empty
     * entries are skipped, so an array of only nulls gives false.
     */
    private static boolean isHostExist(String[] ips, String environmentName) {

        boolean isExist = false;
        NodeInfoDAOImpl nodeInfoDAO = (NodeInfoDAOImpl) SpringHelper.getBean("nodeInfoDAO");
        for (String ip : ips) {
            if (StringUtils.isEmpty(ip)) {
                continue;
            }
            List<NodeInfo> nodes = nodeInfoDAO.queryNodeInfoByIp(ip, environmentName);
            if (nodes.size() > 0) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 导入hcitem
     */
    public static void saveFspItemInfo(ProductAccessInfo productAccessInfo, List<NodeInfo> nodeInfos)
            throws RestException {
        // The access info is JSON carrying address, userName and password. One token is fetched
        // from the address and reused for every node. A missing token is only logged, and the loop
        // still runs with it.
        String info = productAccessInfo.getInfo();
        JSONObject accessInfo = JSONObject.parseObject(info);
        String identityUrl = accessInfo.getString("address");

        Properties p = PropertiesUtil.getInstance().getProperties();
        String port = p.getProperty("fspHaServicePort");
        FspRestUtil restUtil = new FspRestUtil(identityUrl, "zh_CN", port, accessInfo.getString("userName"),
                accessInfo.getString("password"), "admin");
        // 获取认证
        String tokenId = restUtil.getAuthenToken("/identity-admin/v2.0/tokens");
        if ((tokenId == null) || tokenId.equals("")) {
            LOGGER.error(LogUtil.logForging("addNode(" + identityUrl + ": getToken fail"));
        } else {
            LOGGER.info("get token success");
        }
        // 获取item
        for (NodeInfo nodeInfo : nodeInfos) {
            restUtil = new FspRestUtil(nodeInfo.getNodeIp(), "zh_CN", port, accessInfo.getString("userName"),
                    accessInfo.getString("password"), "admin");
            LOGGER.info("save hcitems success : {}", nodeInfo.getNodeIp());
            List<AddItem> configFspLcItem = restUtil.listItemInfo("/info-collect/hosts", nodeInfo.getNodeIp(), tokenId,
                    nodeInfo.getNodeVersion());
            if ((configFspLcItem == null) || configFspLcItem.isEmpty()) {
                throw new RestException("PARAM_INVALID", "hcitem is null");
            }
            GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper
                    .getBean("generateHcNodeService");
            generateHcNodeService.updateLcItem(nodeInfo, configFspLcItem);
            LOGGER.info("save lcitems success : {}", nodeInfo.getNodeIp());
        }
    }

    /**
     * Items are parsed from the getLcItems output and saved only when the list is non-empty. Any
     * exception is logged and swallowed, so the caller gets no failure signal.
     */
    public static void importOmLcItem(NodeInfo nodeInfo) {
        List<AddItem> configOmLcItem = new ArrayList<>();
        try {
            String result = getLcItems(nodeInfo);
            configOmLcItem = ScriptUtil.getItemList(result, 5L, 14L, false);
            if (CollectionUtils.isNotEmpty(configOmLcItem)) {
                GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper
                        .getBean("generateHcNodeService");
                generateHcNodeService.updateLcItem(nodeInfo, configOmLcItem);
            }
        } catch (Exception e) {
            LOGGER.error("import lcItems failed ", e);
        }
    }

    public static String getLcItems(NodeInfo nodeInfo) {
        Properties p = PropertiesUtil.getInstance().getProperties();
        String omLcPath = p.getProperty("omLcPath");
        String omLcFile = p.getProperty("omLcFile");
        // When omLcFile contains a slash, its first segment is appended to the path as a directory
        // and its second becomes the file name. For example, path "/opt/lc/" with file
        // "conf/items.xml" gives "cat /opt/lc/conf/items.xml". Only the first two segments are
        // used.
        if (omLcFile.contains("/")) {
            String[] temp = omLcFile.split("/");
            omLcPath += temp[0] + "/";
            omLcFile = temp[1];
        }
        String omLcShellPath = "cat " + omLcPath + omLcFile;
        // The assembled command is passed through filterIllegalCommandWithOutSlash before it is
        // sent to the node.
        omLcShellPath = ScriptUtil.filterIllegalCommandWithOutSlash(omLcShellPath);
        HcNodeInfo om = new HcNodeInfo();
        // The stored passwords are decrypted with AES128 before use, whereas getOMNodeInfo copies
        // them to HcNodeInfo unchanged.
        om.setLoginPwd(AES128.dencrytorAesNew(nodeInfo.getLoginPwd()));
        om.setRootPwd(AES128.dencrytorAesNew(nodeInfo.getLoginRootPwd()));
        om.setNodeIp(nodeInfo.getNodeIp());
        om.setLoginUser(nodeInfo.getLoginUser());
        // location of the xml
        return RemoteInspector.omTaskInspect(om, omLcShellPath, "<?xml", "[root", false);
    }
}
