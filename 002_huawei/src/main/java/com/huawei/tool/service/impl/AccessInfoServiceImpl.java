/*
 * Turns a product's device list into node records in up to three tables: access nodes,
 * health-check nodes and, for some products, log-collection nodes. Input comes either as a JSON
 * object with a "datas" array (parseDefaultNodeInfo, parseFCNodeInfo) or is built by
 * autoImportInspectFromCmdb. That method walks the CMDB REST API from cloud service down to deploy
 * node and passes the result to parseDefaultNodeInfoCMDB. The CMDB walk keeps its token, base URI,
 * product, region and device list in instance fields, so jsonDeviceData must be set before
 * getProductDeviceFromCmdb runs. The FC path passes its context through a thread-local instead,
 * and each path writes its nodes in a programmatic transaction.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fusioncare.CiType;
import com.huawei.fusioncare.utils.AccessUtil;
import com.huawei.importinspectionpackage.dao.AccessDAOImpl;
import com.huawei.importinspectionpackage.dao.SysconfDAOImpl;
import com.huawei.importinspectionpackage.dao.entity.Access;
import com.huawei.importinspectionpackage.dao.entity.Product;
import com.huawei.importinspectionpackage.util.InspectionPackageUtil;
import com.huawei.inspect.servcie.CommonItemsMgr;
import com.huawei.tool.bean.LocalAccessInfo;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.meta.NodeQueryTypeEnum;
import com.huawei.tool.common.rest.RestManagerWeb;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.dao.impl.LcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.dao.impl.ProductInfoDAOImpl;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.OfficeInfo;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.exception.InspectException;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.AccessInfoService;
import com.huawei.tool.service.DossierService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.utils.TaskUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Collaborators come from three places: DAOs injected through setters, the transaction manager
 * autowired, and services looked up by bean name on each call through SpringHelper or
 * ContextUtils. The CMDB fields below are overwritten for each product during a scan and are
 * shared by every caller of the same instance.
 */
public class AccessInfoServiceImpl implements AccessInfoService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AccessInfoServiceImpl.class);

    /**
     * Appended to the OC URI by getDeployNodes; the response is the full deploy-node list that the
     * other CMDB steps search by id, float IP and region.
     */
    private static final String DEPLOY_NODES_URL = "/rest/cmdb/v2/deploy-nodes";

    /**
     * Searched by ipAddress through getUrlOfDeviceId, as the last fallback when no device id has
     * been found.
     */
    private static final String SYS_VM_URL = "/rest/cmdb/v1/instances/SYS_VM";

    /**
     * Queried by logicalRegionId and indexName to check for a main service, to read a version, and
     * to find the cloud service instances that start the CMDB walk.
     */
    private static final String SYS_CLOUDSERVICE_URL = "/rest/cmdb/v1/instances/SYS_CloudService";

    /**
     * Reached from a cloud service through the M_CloudServiceIncludeService relation; the results
     * are service groups, which are filtered against the product's configured names.
     */
    private static final String SYS_SERVICEURL = "/rest/cmdb/v1/instances/SYS_Service";

    /**
     * Looked up by serviceId; the entries are deploy components, which are filtered against the
     * product's micro-service names.
     */
    private static final String SYS_DEPLOYCOMPONENTURL = "/rest/cmdb/v1/instances/SYS_DeployComponent";

    /**
     * Looked up by deployComponentId; setDevicedata recognises this path in the URL and reads
     * deployNodeId and name instead of id and indexName.
     */
    private static final String SYS_DEPLOYINSTANCE_URL = "/rest/cmdb/v1/instances/SYS_DeployInstance";

    /**
     * Looked up by id to read mgmtIp, vmNativeId and serverSn for one deploy node.
     */
    private static final String SYS_DEPLOYNODE_URL = "/rest/cmdb/v1/instances/SYS_DeployNode";

    /**
     * Looked up by sn when the deploy node gave a server serial number but no VM id.
     */
    private static final String SYS_X86SERVER_URL = "/rest/cmdb/v1/instances/SYS_X86Server";

    /**
     * Properties file whose "region" value is matched against the globalIds of business regions to
     * get a region id.
     */
    private static final String SOLUTION_FILE_NAME = "SolutionConfig.properties";

    private static final String SYS_BUSINESSREGION = "/rest/cmdb/v1/instances/SYS_BusinessRegion";

    /**
     * Property key for the pause, in milliseconds, between products in autoImportInspectFromCmdb;
     * when the key is absent the pause is 3000.
     */
    private static final String CMDB_SLEEP_TIME = "getNodeFromCmdbSleepTime";

    /**
     * Compared as a plain string by needGetLcInfo, not as a parsed version.
     */
    private static final String FC_VERSION_811 = "8.1.1";

    /**
     * Carries the FC import context from parseFCNodeInfo to the node builders. parseFCNodeInfo
     * sets it first and removes it in a finally block, so the builders must run only inside that
     * call.
     */
    private static final ThreadLocal<LocalAccessInfo> ACCESS_THREAD_LOCAL = new ThreadLocal<>();

    /**
     * Token for CMDB calls, copied from the argument in getProductDeviceFromCmdb so that
     * getRelationFromCMDB can use it without taking it as a parameter.
     */
    private String currentTokenId;

    /**
     * Base URI of the OC for CMDB calls; it is set together with currentTokenId.
     */
    private String ocUrl;

    /**
     * Product definition for the current scan; its serviceGroups and microServices lists filter
     * the CMDB walk in getInfoFromCMDB.
     */
    private Product importProduct;

    /**
     * Region id that last produced a non-empty relation in getRelationFromCMDB;
     * getProductDeviceFromCmdb reads it right afterwards to look up the cloud service version.
     */
    private String currentRegionId;

    /**
     * Set through setAccessDAO and read by getAttrInfoByProductName.
     */
    private AccessDAOImpl accessDAO;

    /**
     * Set through setProductAccessInfoDAO; used to add a product access record when a CMDB scan
     * finds devices.
     */
    private ProductAccessInfoDAOImpl productAccessInfoDAO;

    /**
     * Deploy-node list fetched once per autoImportInspectFromCmdb run and searched for every
     * product in that run. A null or empty list stops the run early.
     */
    private JSONArray jsonDeviceData;

    /**
     * Used directly by the three write paths, so within each path the node tables are changed
     * together or not at all.
     */
    @Autowired
    private DataSourceTransactionManager transactionManager;

    /**
     * Looks up access definitions by package name and returns the access JSON of the first one;
     * returns null when there is none.
     */
    @Override
    public String getAttrInfoByProductName(String productName) {
        final List<Access> accessByPackageName = accessDAO.getAccessByPackageName(productName);
        if (CollectionUtils.isEmpty(accessByPackageName)) {
            return null;
        }
        return accessByPackageName.get(0).getAccessJson();
    }

    /**
     * Builds one access node and one health-check node for each entry of the "datas" array, in the
     * same index order, then saves them together with log-collection copies. Product, office,
     * environment and site come from the stored access info, not from the input.
     */
    @Override
    public void parseDefaultNodeInfo(JSONObject input, ProductAccessInfo productAccessInfo, Long productHcNodeId)
            throws InspectException {
        LOGGER.info("begin to save node info.");
        // The stored info string must hold productInfoId, officeName and environmentName; address
        // and siteId are optional, and the builders default them to an empty string.
        JSONObject accessInfo = JSON.parseObject(productAccessInfo.getInfo());
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        ProductInfo productInfo = productService.queryProductInfoById(accessInfo.getLong("productInfoId"));

        // The input must carry a "datas" array of per-node JSON objects; "version" is read from
        // the top level and used for every node.
        JSONArray datas = input.getJSONArray("datas");
        List<HcNodeInfo> hcNodeInfos = new ArrayList<HcNodeInfo>();
        List<NodeInfo> nodeInfos = new ArrayList<NodeInfo>();
        LOGGER.info("the size of datas is : {}", datas.size());

        Map<String, String> loginPwdMap = new HashMap<String, String>();
        Map<String, String> rootPwdMap = new HashMap<String, String>();
        // Passwords are encrypted once per distinct plaintext before the loop, so setPwd only
        // looks up ciphertext. For three nodes with login passwords a, a and b, the encryptor runs
        // twice for login passwords.
        encryptAllPwd(datas, loginPwdMap, rootPwdMap);

        for (int i = 0; i < datas.size(); i++) {
            JSONObject jsonObject = datas.getJSONObject(i);
            // Both records for a node are built from the same JSON object, so positions in
            // nodeInfos and hcNodeInfos line up.
            nodeInfos.add(buildNodeInfo(input, accessInfo, productInfo, jsonObject));
            HcNodeInfo hcNodeInfo = buildHcNodeInfo(input, productHcNodeId, accessInfo, productInfo, jsonObject);
            setOther(loginPwdMap, rootPwdMap, jsonObject, hcNodeInfo);
            hcNodeInfos.add(hcNodeInfo);
        }
        // the log-collection nodes of the same nodes (their float IP the access address, which the inventory reads)
        List<LcNodeInfo> lcNodeInfos = nodeInfos.stream().map(this::convertLcNode).collect(Collectors.toList());
        // All three lists are written in one transaction; a failure in any of them undoes the
        // others and is rethrown to the caller.
        doRefreshNodeInfos(productInfo, hcNodeInfos, lcNodeInfos, nodeInfos);
        // The maps are local; clearing them after the save drops the ciphertext held during the
        // build.
        loginPwdMap.clear();
        rootPwdMap.clear();
        LOGGER.info("end to save node info.");
    }

    /**
     * 更新node表和hc_node_info表
     *
     * @param productInfo
     * @param hcNodeInfos
     * @param lcNodeInfos
     * @param nodeInfos
     */
    private void doRefreshNodeInfos(ProductInfo productInfo, List<HcNodeInfo> hcNodeInfos, List<LcNodeInfo> lcNodeInfos, List<NodeInfo> nodeInfos)
            throws InspectException {
        // The transaction starts before the import items are saved, so those items are also undone
        // when a later refresh fails.
        TransactionStatus transactionStatus = transactionManager.getTransaction(new DefaultTransactionDefinition());
        NodeService nodeService = (NodeService) ContextUtils.getBean("nodeService");
        HcNodeService hcNodeService = (HcNodeService) ContextUtils.getBean("hcNodeService");
        try {
            // 保存导入类配置项
            saveImportItemInfo(nodeInfos);
            // saveImportItemInfo above uses only the first node of the list; an empty list throws
            // there and the transaction rolls back.
            nodeService.refreshNode(nodeInfos);
            hcNodeService.refreshNode(hcNodeInfos);
            // Workspace and ManageOne keep log-collect nodes in step with the import.
            if ("Workspace".equals(productInfo.getProductName()) || "ManageOne".equals(productInfo.getProductName())) {
                saveLcNodeInfos(lcNodeInfos);
            }
            transactionManager.commit(transactionStatus);
        } catch (Exception e) {
            LOGGER.error("update node failed", e);
            transactionManager.rollback(transactionStatus);
            // Catching Exception and rethrowing it keeps the original type, and Java's precise
            // rethrow lets the method still declare only InspectException.
            throw e;
        }
    }

    /**
     * Returns an empty string when the key is absent; a key that is present with a null value
     * still returns null.
     */
    private String getDeviceName(JSONObject input) {
        return input.containsKey("deviceName") ? input.getString("deviceName") : "";
    }

    /**
     * Builds the health-check record for a node on the default path. The float IP is a fresh
     * random UUID string on each call, so two imports of the same node get different values here.
     * The parent is productHcNodeId, and because the parameter is a primitive long, a null Long
     * from the caller throws on unboxing.
     */
    private HcNodeInfo buildHcNodeInfo(JSONObject input, long productHcNodeId, JSONObject accessInfo, ProductInfo productInfo, JSONObject jsonObject) {
        HcNodeInfo hcNodeInfo = new HcNodeInfo();
        hcNodeInfo.setProductInfoId(accessInfo.getLong("productInfoId"));
        hcNodeInfo.setNodeTypeId(AccessUtil.getNodeIdByProductName(productInfo.getProductName()));
        hcNodeInfo.setNodeVersion(input.getString("version"));
        hcNodeInfo.setNodeIp(jsonObject.getString("address"));
        hcNodeInfo.setFloatIp(UUID.randomUUID().toString());
        hcNodeInfo.setNodeName(getDeviceName(jsonObject));
        hcNodeInfo.setOfficeName(accessInfo.getString("officeName"));
        hcNodeInfo.setEnvironmentName(accessInfo.getString("environmentName"));
        hcNodeInfo.setIsVm(1);
        hcNodeInfo.setParentId(productHcNodeId);
        hcNodeInfo.setIsSelect(1);
        hcNodeInfo.setAddTime(System.currentTimeMillis());
        // getBooleanValue gives false when needIbmc is missing or null. The iBMC password is
        // stored as given, unlike the login and root passwords, which are encrypted.
        hcNodeInfo.setNeedIbmc(jsonObject.getBooleanValue("needIbmc"));
        hcNodeInfo.setIbmcIp(jsonObject.getString("ibmcIp"));
        hcNodeInfo.setIbmcUser(jsonObject.getString("ibmcUser"));
        hcNodeInfo.setIbmcPwd(jsonObject.getString("ibmcPwd"));
        hcNodeInfo.setSiteId(accessInfo.containsKey("siteId") ? accessInfo.getString("siteId") : "");
        return hcNodeInfo;
    }

    /**
     * Builds the access-node record for a node on the default path; no passwords are set here. The
     * float IP comes from the access info "address", so all nodes of one import share it.
     */
    private NodeInfo buildNodeInfo(JSONObject input, JSONObject accessInfo, ProductInfo productInfo, JSONObject jsonObject) {
        NodeInfo nodeInfo = new NodeInfo();
        nodeInfo.setProductInfoId(accessInfo.getLong("productInfoId"));
        nodeInfo.setNodeTypeId(AccessUtil.getNodeIdByProductName(productInfo.getProductName()));
        // loginUser is set only when the key is present; otherwise the NodeInfo default stays.
        if (jsonObject.containsKey("loginUser")) {
            nodeInfo.setLoginUser(jsonObject.getString("loginUser"));
        }
        nodeInfo.setNodeVersion(input.getString("version"));
        nodeInfo.setNodeIp(jsonObject.getString("address"));
        nodeInfo.setNodeName(getDeviceName(jsonObject));
        nodeInfo.setOfficeName(accessInfo.getString("officeName"));
        nodeInfo.setEnvironmentName(accessInfo.getString("environmentName"));
        nodeInfo.setIsVm(1);
        // getLong yields null when connectivityStatus is missing.
        nodeInfo.setConnectivityStatus(jsonObject.getLong("connectivityStatus"));
        nodeInfo.setFloatIp(accessInfo.containsKey("address") ? accessInfo.getString("address") : "");
        nodeInfo.setUpdateTime(System.currentTimeMillis());
        // 仅Workspace记录组件类型和站点
        if ("Workspace".equals(productInfo.getProductName())) {
            nodeInfo.setComponentType(jsonObject.containsKey("deviceType") ? jsonObject.getString("deviceType") : "");
            nodeInfo.setSiteId(accessInfo.containsKey("siteId") ? accessInfo.getString("siteId") : "");
        }
        return nodeInfo;
    }

    /**
     * Copies the optional health-check fields from the node JSON; a missing key gives an empty
     * string or false. Component type and device type both take the value of deviceType.
     */
    private void setOther(Map<String, String> loginPwdMap, Map<String, String> rootPwdMap, JSONObject jsonObject, HcNodeInfo hcNodeInfo) {
        // Item ids are joined with commas and the trailing comma is cut off, so ["A","B"] becomes
        // "A,B". An empty array leaves itemIds unset, and a non-string element throws
        // ClassCastException at the cast.
        if (jsonObject.containsKey("itemIds")) {
            StringBuilder items = new StringBuilder();
            JSONArray itemIds = jsonObject.getJSONArray("itemIds");
            for (Object itemId : itemIds) {
                String next = (String)itemId;
                items.append(next).append(",");
            }
            if (items.length() > 0) {
                hcNodeInfo.setItemIds(items.substring(0, items.length() - 1));
            }
        }
        hcNodeInfo.setComponentType(jsonObject.containsKey("deviceType") ? jsonObject.getString("deviceType") : "");
        hcNodeInfo.setDeviceType(jsonObject.containsKey("deviceType") ? jsonObject.getString("deviceType") : "");
        hcNodeInfo.setUseRoot(jsonObject.containsKey("needRoot") ? jsonObject.getBoolean("needRoot") : false);
        hcNodeInfo.setNeedSSh(jsonObject.containsKey("needSSh") ? jsonObject.getBoolean("needSSh") : false);
        hcNodeInfo.setLoginUser(jsonObject.containsKey("loginUser") ? jsonObject.getString("loginUser") : "");
        // Root and login passwords come from the maps that encryptAllPwd filled beforehand; the
        // SFTP password below is encrypted on the spot, and only when it is not null.
        setPwd(loginPwdMap, rootPwdMap, jsonObject, hcNodeInfo);
        hcNodeInfo.setSftpUser(jsonObject.containsKey("sftpUser") ? jsonObject.getString("sftpUser") : "");
        hcNodeInfo.setSftpPwd(jsonObject.containsKey("sftpPwd") && jsonObject.getString("sftpPwd") != null
            ? AES128.encrytorAesNew(jsonObject.getString("sftpPwd")) : "");
        hcNodeInfo.setSftpNode(jsonObject.containsKey("sftpNode") ? jsonObject.getString("sftpNode") : "");
        hcNodeInfo.setSftpCmdPath(jsonObject.containsKey("sftpCmdPath") ? jsonObject.getString("sftpCmdPath") : "");
        hcNodeInfo.setRootCMD(jsonObject.containsKey("rootCMD") ? jsonObject.getString("rootCMD") : "");
    }

    /**
     * 保存日志采集节点
     *
     * @param lcNodeInfos
     */
    private void saveLcNodeInfos(List<LcNodeInfo> lcNodeInfos) {
        // Replaces the log-collection nodes of one product in one office and environment: existing
        // rows that are not deleted are flagged as deleted, then the new list is inserted. The key
        // fields are taken from the first element, so every element must share them, which holds
        // for lists built by parseDefaultNodeInfo from one access info. An empty list throws at
        // get(0).
        LcNodeInfoDAOImpl lcNodeInfoDAO = (LcNodeInfoDAOImpl) SpringHelper.getBean("lcNodeInfoDAO");
        // 将之前的删除
        LcNodeInfo lcNode = new LcNodeInfo();
        lcNode.setEnvironmentName(lcNodeInfos.get(0).getEnvironmentName());
        lcNode.setOfficeName(lcNodeInfos.get(0).getOfficeName());
        lcNode.setProductInfoId(lcNodeInfos.get(0).getProductInfoId());
        lcNode.setDelete(false);
        // The query object has deleted set to false, so only live rows are matched and flagged.
        List<LcNodeInfo> list = lcNodeInfoDAO.getNodeList(lcNode);
        if (CollectionUtils.isNotEmpty(list)) {
            for (LcNodeInfo lcNodeInfo : list) {
                lcNodeInfo.setDelete(true);
            }
            lcNodeInfoDAO.update(list);
        }
        // The insert runs even when nothing was flagged, so the first import simply adds rows.
        lcNodeInfoDAO.insert(lcNodeInfos);
    }

    /**
     * 将nodeinfo转为lcNode对象
     *
     * @return lcNodeInfo
     */
    private LcNodeInfo convertLcNode(NodeInfo nodeInfo) {
        // Copies a NodeInfo into a log-collection node placed under Constant.ROOT_ID, with
        // isSelect 0 and the current time as add time. IPs, credentials, site, component type and
        // version are carried over unchanged.
        LcNodeInfo lcNodeInfo = new LcNodeInfo();
        lcNodeInfo.setParentId(Constant.ROOT_ID);
        lcNodeInfo.setNodeName(nodeInfo.getNodeName());
        lcNodeInfo.setNodeIp(nodeInfo.getNodeIp());
        lcNodeInfo.setFloatIp(nodeInfo.getFloatIp());
        lcNodeInfo.setBmcIp(nodeInfo.getBmcIp());
        lcNodeInfo.setFtpPwd(nodeInfo.getFtpPwd());
        lcNodeInfo.setFtpUser(nodeInfo.getFtpUser());
        lcNodeInfo.setNodeTypeId(nodeInfo.getNodeTypeId());
        lcNodeInfo.setLoginUser(nodeInfo.getLoginUser());
        lcNodeInfo.setLoginPwd(nodeInfo.getLoginPwd());
        lcNodeInfo.setIsVm(nodeInfo.getIsVm());
        lcNodeInfo.setAddTime(System.currentTimeMillis());
        lcNodeInfo.setIsSelect(0);
        lcNodeInfo.setInstanceId(nodeInfo.getInstanceId());
        lcNodeInfo.setSiteId(nodeInfo.getSiteId());
        lcNodeInfo.setComponentType(nodeInfo.getComponentType());
        lcNodeInfo.setNodeVersion(nodeInfo.getNodeVersion());
        lcNodeInfo.setOfficeName(nodeInfo.getOfficeName());
        lcNodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
        lcNodeInfo.setProductInfoId(nodeInfo.getProductInfoId());
        lcNodeInfo.setLoginUser(nodeInfo.getLoginUser());
        lcNodeInfo.setLoginPwd(nodeInfo.getLoginPwd());
        return lcNodeInfo;
    }

    /**
     * Saves the nodes that getProductDeviceFromCmdb assembled from the CMDB, and returns without
     * writing when the office and environment pair no longer exists. Each entry yields an access
     * node whose float IP is the device's own floatIp, and a health-check node whose float IP is
     * the OC float IP argument, parented to the product-level node.
     */
    @Override
    public void parseDefaultNodeInfoCMDB(JSONObject input,
        Long productInfoId, String officeName, String environmentName, String floatIp)
            throws InspectException {
        LOGGER.info("begin to save node info.");
        OfficeServiceImpl officeService = (OfficeServiceImpl)SpringHelper.getBean("officeService");
        List<OfficeInfo> officeList =
            officeService.queryOfficeInfo(officeName, environmentName);
        if (CollectionUtils.isEmpty(officeList)) {
            LOGGER.error("environmentName or officeName has been deleted from system.");
            return;
        }
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        ProductInfo productInfo = productService.queryProductInfoById(productInfoId);
        // The node type id is derived from the product name and is shared by every node of this
        // import.
        long nodeId = AccessUtil.getNodeIdByProductName(productInfo.getProductName());


        JSONArray datas = input.getJSONArray("datas");
        List<HcNodeInfo> hcNodeInfos = new ArrayList<HcNodeInfo>();
        List<NodeInfo> nodeInfos = new ArrayList<>();
        LOGGER.info("the size of datas is : {}", datas.size());
        // The product-level node is created or updated before the loop because its id becomes the
        // parent of every health-check node; this write happens before the transaction below
        // starts.
        Long productHcNodeId = saveProductHcNodeInfo(input, productInfoId, environmentName, officeName);

        for (int i = 0; i < datas.size(); i++) {
            JSONObject jsonObject = datas.getJSONObject(i);
            // 部分页面所需记录
            NodeInfo nodeInfo = new NodeInfo();
            nodeInfo.setProductInfoId(productInfoId);
            nodeInfo.setNodeTypeId(nodeId);
            nodeInfo.setFloatIp(jsonObject.getString("floatIp"));
            nodeInfo.setNodeVersion(input.getString("version"));
            nodeInfo.setNodeIp(jsonObject.getString("address"));
            nodeInfo.setNodeName(getDeviceName(jsonObject));
            nodeInfo.setOfficeName(officeName);
            nodeInfo.setEnvironmentName(environmentName);
            nodeInfo.setIsVm(1);
            nodeInfo.setUpdateTime(System.currentTimeMillis());
            // cloudService may hold several names joined by commas when addItemsToDatas merged the
            // same device from several cloud services.
            nodeInfo.setCloudService(
                jsonObject.containsKey("cloudService") ? jsonObject.getString("cloudService") : "");
            nodeInfos.add(nodeInfo);

            HcNodeInfo hcNodeInfo =
                generateHcNodeInfo(productInfoId, nodeId, jsonObject, input, officeName, environmentName,floatIp);
            // 通过产品节点来确定父节点ID
            hcNodeInfo.setParentId(productHcNodeId);
            hcNodeInfos.add(hcNodeInfo);
        }
        // 在本事务外保存导入配置项
        saveImportItemInfo(nodeInfos);
        // Only the two refreshes share this transaction. A failure rolls both back and is
        // rethrown, and getProductDeviceFromCmdb catches and logs it.
        TransactionStatus transactionStatus = transactionManager.getTransaction(new DefaultTransactionDefinition());
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        HcNodeService hcNodeService = (HcNodeService)SpringHelper.getBean("hcNodeService");
        try {
            nodeService.refreshNode(nodeInfos);
            hcNodeService.refreshNode(hcNodeInfos);
            transactionManager.commit(transactionStatus);
        } catch (Exception e) {
            LOGGER.error("update node failed", e);
            transactionManager.rollback(transactionStatus);
            throw e;
        }
        LOGGER.info("end to save node info for product {}", productInfo.getProductName());
    }

    /**
     * 构造HC节点对象
     *
     * @param productInfoId 产品ID
     * @param nodeId 节点类型ID
     * @param jsonObject
     * @param input
     * @param officeName 局点
     * @param environmentName 环境名称
     * @return HC 节点对象
     */
    private HcNodeInfo generateHcNodeInfo(Long productInfoId, long nodeId, JSONObject jsonObject,
        JSONObject input, String officeName,
        String environmentName,String floatIp) {
        // 入库 hcNodeInfo
        HcNodeInfo hcNodeInfo = new HcNodeInfo();
        // Builds the health-check record for one CMDB device. queryType is the CMDB ordinal, the
        // same value autoImportInspectFromCmdb uses to pick products, and deviceId carries the
        // native id that setDevcieId found.
        String address = jsonObject.getString("address");
        String version = input.getString("version");
        String deviceName = "";
        if (jsonObject.containsKey("deviceName")) {
            deviceName = jsonObject.getString("deviceName");
        }
        hcNodeInfo.setProductInfoId(productInfoId);
        hcNodeInfo.setNodeTypeId(nodeId);
        hcNodeInfo.setDeviceId(jsonObject.getString("deviceId"));
        hcNodeInfo.setNodeVersion(version);
        hcNodeInfo.setNodeIp(address);
        hcNodeInfo.setFloatIp(floatIp);
        hcNodeInfo.setNodeName(deviceName);
        hcNodeInfo.setOfficeName(officeName);
        hcNodeInfo.setEnvironmentName(environmentName);
        hcNodeInfo.setIsVm(1);
        hcNodeInfo.setIsSelect(1);
        hcNodeInfo.setQueryType(NodeQueryTypeEnum.CMDB.ordinal());
        hcNodeInfo.setAddTime(System.currentTimeMillis());

        // Item ids are joined as in setOther: ["A","B"] gives "A,B", and an empty array leaves
        // itemIds unset.
        if (jsonObject.containsKey("itemIds")) {
            StringBuilder items = new StringBuilder();
            JSONArray itemIds = jsonObject.getJSONArray("itemIds");
            for (Object itemId : itemIds) {
                String next = (String)itemId;
                items.append(next).append(",");
            }
            if (!StringUtils.isEmpty(items.toString())) {
                hcNodeInfo.setItemIds(items.substring(0, items.length() - 1));
            }
        }

        setOtherUseJsonInfo(hcNodeInfo, jsonObject);

        return hcNodeInfo;
    }

    /**
     * Copies the optional fields for a CMDB node. Each non-empty password is encrypted here, node
     * by node, rather than through shared maps. needRoot and needSSh arrive as the string "false"
     * from setOther(JSONObject), which fastjson's getBoolean reads as false.
     */
    private void setOtherUseJsonInfo(HcNodeInfo hcNodeInfo, JSONObject jsonObject) {
        hcNodeInfo.setDeviceType(jsonObject.containsKey("deviceType") ? jsonObject.getString("deviceType") : "");
        hcNodeInfo.setRootPwd(jsonObject.containsKey("rootPwd") && StringUtils.isNotEmpty(jsonObject.getString("rootPwd"))
            ? AES128.encrytorAesNew(jsonObject.getString("rootPwd")) : "");
        hcNodeInfo.setUseRoot(jsonObject.containsKey("needRoot") ? jsonObject.getBoolean("needRoot") : false);
        hcNodeInfo.setNeedSSh(jsonObject.containsKey("needSSh") ? jsonObject.getBoolean("needSSh") : false);
        hcNodeInfo.setLoginUser(jsonObject.containsKey("loginUser") ? jsonObject.getString("loginUser") : "");
        hcNodeInfo.setLoginPwd(jsonObject.containsKey("loginPwd") && StringUtils.isNotEmpty(jsonObject.getString("loginPwd"))
            ? AES128.encrytorAesNew(jsonObject.getString("loginPwd")) : "");
        hcNodeInfo.setSftpUser(jsonObject.containsKey("sftpUser") ? jsonObject.getString("sftpUser") : "");
        hcNodeInfo.setSftpPwd(jsonObject.containsKey("sftpPwd") && StringUtils.isNotEmpty(jsonObject.getString("sftpPwd"))
            ? AES128.encrytorAesNew(jsonObject.getString("sftpPwd")) : "");
        hcNodeInfo.setSftpNode(jsonObject.containsKey("sftpNode") ? jsonObject.getString("sftpNode") : "");
        hcNodeInfo.setSftpCmdPath(jsonObject.containsKey("sftpCmdPath") ? jsonObject.getString("sftpCmdPath") : "");
        hcNodeInfo.setRootCMD(jsonObject.containsKey("rootCMD") ? jsonObject.getString("rootCMD") : "");
        hcNodeInfo.setCloudService(jsonObject.containsKey("cloudService") ? jsonObject.getString("cloudService") : "");
    }

    /**
     * 保存产品节点信息
     *
     * @param input 导入的数据内容
     * @param productInfoId 产品ID
     * @param environmentName 环境名
     * @param officeName 局点名
     */
    private Long saveProductHcNodeInfo(JSONObject input, Long productInfoId, String environmentName,
            String officeName) {
        // Finds the live CloudService-type health-check node named after the product in this
        // environment, or inserts one under Constant.ROOT_ID, and returns its node id. In both
        // cases its item ids are reset to the product's current cloud-service items. Office name
        // is not part of the search, so the same node is reused across offices of one environment;
        // when there are several matches the first is used.
        LOGGER.debug("begin to save product hcNode info.");
        HcNodeService hcNodeService = (HcNodeService) ContextUtils.getBean("hcNodeService");
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        ProductInfo productInfo = productService.queryProductInfoById(productInfoId);
        long nodeId = AccessUtil.getNodeIdByProductName(productInfo.getProductName());
        HcNodeInfo hcNodeInfoCondition = HcNodeInfo.builder()
                .isDeleted(false)
                .environmentName(environmentName)
                .nodeName(productInfo.getProductName())
                .ciType(CiType.CloudService.getValue())
                .build();
        List<HcNodeInfo> hcNodeInfos = hcNodeService.queryHcNodeInfoByCondition(hcNodeInfoCondition);
        if (CollectionUtils.isEmpty(hcNodeInfos)) {
            HcNodeInfo hcNodeInfo = new HcNodeInfo();
            hcNodeInfo.setCiType(CiType.CloudService.getValue());
            hcNodeInfo.setNodeName(productInfo.getProductName());
            hcNodeInfo.setProductInfoId(productInfoId);
            hcNodeInfo.setNodeTypeId(nodeId);
            hcNodeInfo.setNodeVersion(input.getString("version"));
            hcNodeInfo.setOfficeName(officeName);
            hcNodeInfo.setEnvironmentName(environmentName);
            hcNodeInfo.setIsVm(0);
            hcNodeInfo.setParentId(Constant.ROOT_ID);
            hcNodeInfo.setIsSelect(1);
            hcNodeInfo.setAddTime(System.currentTimeMillis());
            hcNodeInfo.setItemIds(getProductItemIds(productInfoId));
            // The returned id is read from the object after the insert, so it relies on insert
            // filling in the generated key.
            hcNodeService.insert(hcNodeInfo);
            return hcNodeInfo.getNodeId();
        } else {
            HcNodeInfo hcNodeInfo = hcNodeInfos.get(0);
            // 云服务特有的配置项，需要记录一下【复用节点】
            hcNodeInfo.setItemIds(getProductItemIds(productInfoId));
            hcNodeService.update(hcNodeInfo);
            return hcNodeInfo.getNodeId();
        }
    }

    /**
     * 返回产品的云服务类巡检项
     *
     * @return 去重后以逗号分隔的巡检项编号
     */
    @Override
    public String getProductItemIds(Long productInfoId) {
        // Collects the item numbers of the product's items for the cloud-service scenes that
        // CommonItemsMgr classes as cloud-service items, joined by commas without a trailing
        // comma. Any exception is logged and whatever was gathered so far is returned, possibly an
        // empty string.
        HcItemServiceImpl hcItemService = (HcItemServiceImpl) SpringHelper.getBean("hcItemService");
        StringBuilder itemIds = new StringBuilder();
        try {
            Map<Object, Object> paramMap = new HashMap<>();
            paramMap.put("productInfoId", productInfoId);
            paramMap.put("supportSceneIds", Constant.CLOUD_SERVICE_SCENES);
            List<HcItem> hcItems = hcItemService.queryByProductAndScene(paramMap).stream()
                    .filter(CommonItemsMgr::isCloudServiceItem).collect(Collectors.toList());
            for (HcItem item : hcItems) {
                if (Objects.isNull(item) || Objects.isNull(item.getItemNo())) {
                    continue;
                }
                // 避免同一巡检项重复添加
                if (!itemIds.toString().contains(item.getItemNo())) {
                    itemIds.append(item.getItemNo()).append(",");
                }
            }
            if (itemIds.length() > 0) {
                itemIds.deleteCharAt(itemIds.length() - 1);
            }
        } catch (Exception e) {
            LOGGER.error("get post setup items failed.", e);
        }
        return itemIds.toString();
    }

    /**
     * 初始化不同节点的loginPwd和RootPwd
     *
     * @param loginPwdMap 用户登录密码
     * @param rootPwdMap root用户密码
     * @param jsonObject 节点数据Json
     * @param hcNodeInfo 节点
     */
    private void setPwd(Map<String, String> loginPwdMap, Map<String, String> rootPwdMap, JSONObject jsonObject, HcNodeInfo hcNodeInfo) {
        // Looks up the ciphertext for the node's plaintext in the maps from encryptAllPwd; a
        // missing key, or a plaintext absent from the map, gives an empty string.
        if (jsonObject.containsKey("rootPwd")) {
            hcNodeInfo.setRootPwd(rootPwdMap.getOrDefault(jsonObject.getString("rootPwd"), ""));
        } else {
            hcNodeInfo.setRootPwd("");
        }

        if (jsonObject.containsKey("loginPwd")) {
            hcNodeInfo.setLoginPwd(loginPwdMap.getOrDefault(jsonObject.getString("loginPwd"), ""));
        } else {
            hcNodeInfo.setLoginPwd("");
        }
    }

    /**
     * 加密所有的密码
     *
     * @param datas 节点的Json数据
     * @param loginPwdMap 用户登录名密码
     * @param rootPwdMap root用户密码
     */
    private void encryptAllPwd(JSONArray datas, Map<String, String> loginPwdMap, Map<String, String> rootPwdMap) {
        // Fills the maps with plaintext-to-ciphertext pairs keyed by the plaintext, so repeated
        // passwords are encrypted once. For login passwords a, a and b the map ends as {a: E(a),
        // b: E(b)} after two encryptor calls.
        for (int i = 0; i < datas.size(); i++) {
            JSONObject jsonObject = datas.getJSONObject(i);
            if (!rootPwdMap.containsKey(jsonObject.getString("rootPwd"))) {
                rootPwdMap.put(jsonObject.getString("rootPwd"),
                    AES128.encrytorAesNew(jsonObject.getString("rootPwd")));
            }
            if (!loginPwdMap.containsKey(jsonObject.getString("loginPwd"))) {
                loginPwdMap.put(jsonObject.getString("loginPwd"),
                    AES128.encrytorAesNew(jsonObject.getString("loginPwd")));
            }
        }
    }

    /**
     * 扫描资源池获取部署信息
     *
     * @param officeName 局点名
     * @param environmentName 环境名称
     * @param ocFloatIp OC浮动IP
     */
    public void autoImportInspectFromCmdb(String officeName, String environmentName, String ocFloatIp) throws RestException {
        // 查询相关产品列表
        SysconfDAOImpl sysconfDAO = (SysconfDAOImpl)SpringHelper.getBean("sysconfDAO");
        // Only products configured with the CMDB query type are scanned.
        List<Product> products = sysconfDAO.getProductWithCMDB(NodeQueryTypeEnum.CMDB.ordinal());
        LOGGER.info("The product size need to get device from cmdb: {}",
            products == null ? "0" : products.size());
        // Without a token the scan stops before any CMDB call or database change.
        String tokenId = TaskUtil.getTokenOfOC(ocFloatIp, environmentName);

        if (StringUtils.isEmpty(tokenId)) {
            LOGGER.error("getTokenOfOC fail, token is null or empty.");
            return;
        }

        // Builds the OC base URI from the float IP and the fixed number 26335; every CMDB path
        // above is appended to it.
        String ocUri = CommonUtil.converIp2Uri(ocFloatIp, 26335);

        // Stored in the field because each product's steps search this list. An empty result ends
        // the scan without clearing anything.
        jsonDeviceData = getDeployNodes(ocUri, tokenId);
        if (jsonDeviceData == null || jsonDeviceData.isEmpty()) {
            LOGGER.warn("The depoly node of {} is null, do not need to get device from cmdb.", ocFloatIp);
            return;
        }
        LOGGER.info("jsonDeviceData size: {}", jsonDeviceData.size());

        // Products are handled one after another; an exception for one product is logged and the
        // loop moves on. The pause runs only after a product finishes without an exception, and a
        // non-numeric property value lands in the same catch.
        Optional.ofNullable(products).ifPresent(products1 -> products1.forEach(product -> {
            String productName = product.getProductname();

            // 获得该产品的设备
            try {
                getProductDeviceFromCmdb(officeName, environmentName, productName,
                    ocFloatIp, tokenId, ocUri);
                String sleepTime = PropertiesUtil.getInstance().getProperties().
                    getProperty(CMDB_SLEEP_TIME, "3000");
                Thread.sleep(Integer.parseInt(sleepTime));
            } catch (Exception e) {
                LOGGER.error("get Product Device From Cmdb error", e);
            }
        }));
    }

    /**
     * 获得该产品的设备
     *
     * @param officeName 局点
     * @param environmentName 环境名称
     * @param productName 产品名称
     * @param ocFloatIp OC浮动IP
     * @param tockenId 访问令牌
     * @param url URL地址
     */
    public void getProductDeviceFromCmdb(String officeName,
        String environmentName, String productName, String ocFloatIp, String tockenId,
        String url) {
        // Scans one product. The deploy-node list must already be in jsonDeviceData, and the token
        // and URI are copied into fields for getRelationFromCMDB. If the office and environment
        // pair is gone, nothing is read or written.
        OfficeServiceImpl officeService = (OfficeServiceImpl)SpringHelper.getBean("officeService");
        List<OfficeInfo> officeList =
            officeService.queryOfficeInfo(officeName, environmentName);
        if (CollectionUtils.isEmpty(officeList)) {
            LOGGER.warn("environmentName or officeName has been deleted from system.");
            return;
        }

        LOGGER.info("begin to get device of product: {}", productName);
        // A product missing from the configuration gives null, which leads to an empty
        // cloud-service list and so to no devices.
        Product ipProduct = getProduct(productName);
        // getRelationFromCMDB reads these fields inside the loop below, so they must be set before
        // it runs.
        currentTokenId = tockenId;
        ocUrl = url;
        importProduct = ipProduct;
        List<String> cloudServiceList = getCloudServiceList(ipProduct);

        // 从FTP获取RegionId
        String regionIdFromFtp = getRegionIdFromFtp(productName, jsonDeviceData);
        // 从OC地址获取RegionId
        String regionIdFromOc = getRegionIdFromOc(ocFloatIp, jsonDeviceData);

        // 从配置文件获取RegionId
        String regionName =
            PropertiesUtil.getPropertiesFromFile(SOLUTION_FILE_NAME).getProperty("region");
        String regionIdFromProps = getRegionIdWithProps(regionName, url, tockenId);

        // 获取cmdb中云服务主服务信息,判断主服务是否存在，主服务不存在，认为云服务没有。
        Optional<String> mainServiceOptional = InspectionPackageUtil.getMainService(productName);
        ProductInfoDAOImpl productInfoDAO = (ProductInfoDAOImpl) SpringHelper.getBean("productInfoDAO");
        ProductInfo productInfo = productInfoDAO.getProductInfoByName(productName);
        // The main service is checked under the FTP, properties and OC regions in that order,
        // stopping at the first hit. When none of them finds it, the product's nodes in this
        // environment are flagged as deleted to match the CMDB. A product without a configured
        // main service passes this check.
        if (!isMainServiceExistInCmdb(tockenId, url, regionIdFromFtp, productName, mainServiceOptional) &&
            !isMainServiceExistInCmdb(tockenId, url, regionIdFromProps, productName, mainServiceOptional) &&
            !isMainServiceExistInCmdb(tockenId, url, regionIdFromOc, productName, mainServiceOptional)) {
            clearProductNodeInfo(environmentName, productInfo);
            return;
        }

        // 获得云服务下的多个服务及关系
        AtomicReference<JSONArray> datas = new AtomicReference<>(new JSONArray());
        AtomicReference<String> version = new AtomicReference<>("");
        Optional.of(cloudServiceList).ifPresent(cloudServices -> cloudServices.forEach(cloudService -> {
            LOGGER.info("begin to get device of CloudServcie: {}", cloudService);
            // 获取服务直接的层级关系
            Map<String, List<String>> relation = getRelationFromCMDB(
                regionIdFromFtp, regionIdFromProps, cloudService, jsonDeviceData);
            if (MapUtils.isEmpty(relation)) {
                LOGGER.warn("there is no relation under CloudService : {}", cloudService);
                return;
            }

            // The version is looked up again while it is empty or contains a hyphen, using the
            // region that getRelationFromCMDB has just chosen, so a later cloud service can
            // replace an earlier hyphenated value.
            if (StringUtils.isEmpty(version.get()) || version.get().contains("-")) {
                version.set(getVersionOfCloudService(tockenId, url, currentRegionId, cloudService));
            }
            if (!relation.isEmpty()) {
                // 生成数据
                JSONArray datasTemp = generateDataInfo(
                    jsonDeviceData, relation, productInfo.getProductId(), cloudService, tockenId, url);
                datas.set(addItemsToDatas(datas.get(), datasTemp));
            }
        }));

        // 保存产品基本信息
        if (!CollectionUtils.isEmpty(datas.get())) {
            saveProductAccessInfo(productName, environmentName);
            LOGGER.info("cloudServiceList size of product is : {}", cloudServiceList.size());
        }
        if (CollectionUtils.isEmpty(datas.get())) {
            // 与CMDB同步，清除该产品节点
            clearProductNodeInfo(environmentName, productInfo);
            return;
        }

        // 去除重复的节点（地址相同）
        datas.set(clearDuplicateDevice(datas.get()));
        if (!CollectionUtils.isEmpty(datas.get())) {
            LOGGER.info("The size of datas: {}", datas.get().size());
            // accessInfoId is fixed at 1, and the version falls back to "8.0.2" when none was
            // found.
            JSONObject allData = new JSONObject();
            allData.put("accessInfoId", 1);
            allData.put("version", StringUtils.isEmpty(version.get()) ? "8.0.2" : version.get());
            allData.put("datas", datas.get());
            try {
                // 保存节点信息
                parseDefaultNodeInfoCMDB(allData, productInfo.getProductId(),
                    officeName, environmentName, ocFloatIp);
            } catch (Exception e) {
                LOGGER.error("Save data failed : ", e);
            }
            // 同步任务信息
            DossierService dossierService = (DossierService) SpringHelper.getBean("dossierService");
            dossierService.dossierInfoCollect(environmentName, productName);
        }
    }

    // 获取服务直接的层级关系
    private Map<String, List<String>> getRelationFromCMDB(String regionIdFromFtp,
            String regionIdFromProps, String cloudService, JSONArray jsonDeviceData) {
        // 先更具配置region信息获取服务关系
        Map<String, List<String>> relation =
            getInfoFromCMDB(currentTokenId, ocUrl, regionIdFromProps, cloudService, importProduct);
        // The properties region is tried first and the FTP region second; the OC region is not
        // used here. The region that gives a non-empty relation is stored in currentRegionId for
        // the version lookup. When neither does, an empty immutable map is returned and
        // currentRegionId keeps its earlier value.
        if (!relation.isEmpty()) {
            LOGGER.info("Get Data from CMDB success use SolutionConfig.properties region config.");
            currentRegionId = regionIdFromProps;
            return relation;
        }

        LOGGER.info("Get Data from CMDB Failed use solution config,relation size:  {} , Device size: {}",
            relation.size(), jsonDeviceData.size());

        // 再根据FTP配置的region获取服务关系
        relation = getInfoFromCMDB(currentTokenId, ocUrl, regionIdFromFtp, cloudService, importProduct);
        if (!relation.isEmpty()) {
            LOGGER.info("Get Data from CMDB success use ftp config.");
            currentRegionId = regionIdFromFtp;
            return relation;
        }

        LOGGER.info("Get Data from CMDB Failed use ftp config,relation size:  {} , Device size: {}",
            relation.size(), jsonDeviceData.size());
        return Collections.emptyMap();
    }

    /**
     * 已CMDB为准，没有云服务，就把该局点的对应节点删除掉，和CMDB同步
     *
     * @param environmentName 环境名称
     * @param productInfo 产品名称
     */
    private void clearProductNodeInfo(String environmentName, ProductInfo productInfo) {
        // Flags health-check and access nodes as deleted by environment name and product id.
        // Office is not part of the criteria, so every office of that environment is affected.
        HcNodeService hcNodeService = (HcNodeService) ContextUtils.getBean("hcNodeService");
        NodeServiceImpl nodeService = (NodeServiceImpl)SpringHelper.getBean("nodeService");
        Map<Object, Object> updateParams = new HashMap<>();
        updateParams.put("environmentName", environmentName);
        updateParams.put("productInfoId", productInfo.getProductId());
        LOGGER.warn("start to update the status to deleted for hc_node_info.");
        hcNodeService.updateHcNodeToDeleted(updateParams);
        LOGGER.warn("start to update the status to deleted for acc_node_info.");
        nodeService.updateNodeInfoForIsDeleted(updateParams);
    }

    // 去除重复的节点
    private JSONArray clearDuplicateDevice(JSONArray objects) {
        // Keeps the first device seen for each address and leaves later devices with the same
        // address out of the result; a device without an address counts as address "". The return
        // inside forEach only ends that callback, not the scan of kept devices. A null input gives
        // an empty array.
        JSONArray returnObject = new JSONArray();
        Optional.ofNullable(objects).ifPresent(objList1 -> objList1.forEach(device -> {
            if (returnObject.isEmpty()) {
                returnObject.add(device);
            } else {
                JSONObject objectDevice = (JSONObject) device;
                String address = objectDevice.containsKey("address") ? objectDevice.getString("address") : "";
                AtomicBoolean isContain = new AtomicBoolean(false);
                AtomicReference<JSONArray> newItems = new AtomicReference<>(new JSONArray());
                returnObject.forEach(deviceTmp -> {
                    JSONObject object = (JSONObject) deviceTmp;
                    String addressTemp = object.containsKey("address") ? object.getString("address") : "";
                    if (address.equals(addressTemp)) {
                        isContain.set(true);
                        newItems.set(object.containsKey("itemIds") ? object.getJSONArray("itemIds") : new JSONArray());
                        return;
                    }
                });
                if (isContain.get()) {
                    JSONArray itemIds =
                        objectDevice.containsKey("itemIds") ? objectDevice.getJSONArray("itemIds") : new JSONArray();
                    if (!newItems.get().isEmpty()) {
                        newItems.get().forEach(item -> {
                            if (!itemIds.contains(item)) {
                                itemIds.add(item);
                            }
                        });
                    }
                    objectDevice.put("itemIds", itemIds);
                } else {
                    returnObject.add(device);
                }
            }
        }));
        return returnObject;
    }

    /**
     * 获取RegionId
     *
     * @param regionName 区域名称
     * @param url URL 地址
     * @param tockenId 访问令牌
     * @return RegionId
     */
    public String getRegionIdWithProps(String regionName, String url, String tockenId) {
        // Lists business regions and returns the id of the one whose globalId equals regionName,
        // ignoring case. With several matches the last one wins, because return only ends the
        // callback. A failed request, a missing objList or no match returns null, and a null
        // regionName matches nothing.
        LOGGER.info("begin to get regionId by regionName : {}", regionName);
        String verifyUrl = SYS_BUSINESSREGION;
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Content-Type", "application/json;charset=utf8");
        header.put("X-Auth-Token", tockenId);

        org.json.JSONObject csnJson = null;
        try {
            csnJson = RestManagerWeb.getJsonObject(url + verifyUrl, header);
        } catch (Exception e) {
            LOGGER.error("get nativeId by regionName " + regionName + " failed : ", e);
        }
        AtomicReference<String> deviceData = new AtomicReference<>();
        Optional.ofNullable(csnJson).ifPresent(json -> {
            if (json.has("objList") && json.get("objList") instanceof org.json.JSONArray) {
                org.json.JSONArray objList = (org.json.JSONArray) json.get("objList");
                Optional.ofNullable(objList).ifPresent(objList1 -> objList1.forEach(region -> {
                    org.json.JSONObject object = (org.json.JSONObject) region;
                    String globalId = object.has("globalId") ? object.getString("globalId") : "";
                    if (globalId.equalsIgnoreCase(regionName)) {
                        deviceData.set(object.has("id") ? object.getString("id") : "");
                        return;
                    }
                }));
            }
        });
        return deviceData.get();

    }

    /**
     * Appends the devices of datasTemp to datas and returns datas itself. While datas is empty
     * every new device is taken as it is. Otherwise, a device whose address and name equal an
     * existing entry is merged into that entry by hasDeviveTempInfo instead of being added.
     * Additions are collected separately and appended at the end, so the devices of one datasTemp
     * are compared only with the earlier contents.
     */
    private JSONArray addItemsToDatas(JSONArray datas, JSONArray datasTemp) {
        JSONArray datasReturn = new JSONArray();
        for (int i = 0; i < datasTemp.size(); i++) {
            JSONObject deviceTemp = datasTemp.getJSONObject(i);
            if (datas.isEmpty()) {
                datasReturn.add(deviceTemp);
            } else {
                String addressTemp = deviceTemp.containsKey("address") ? deviceTemp.getString("address") : "";
                String deviceNameTemp = deviceTemp.containsKey("deviceName") ? deviceTemp.getString("deviceName") : "";
                if (!hasDeviveTempInfo(datas, deviceTemp, addressTemp, deviceNameTemp)) {
                    LOGGER.info("add to datas: {}", deviceNameTemp);
                    datasReturn.add(deviceTemp);
                }
            }
        }
        datas.addAll(datasReturn);
        return datas;
    }

    private boolean hasDeviveTempInfo(JSONArray datas, JSONObject deviceTemp, String addressTemp,
            String deviceNameTemp) {
        // Reports whether datas already holds a device with the same address and name, and merges
        // into every such entry. Item ids not yet present are appended, and the new cloud service
        // is added to the comma list unless its text already appears. For example, "CS1" merged
        // with "CS2" becomes "CS1,CS2".
        boolean hasNode = false;
        for (int j = 0; j < datas.size(); j++) {
            JSONObject deviceData = datas.getJSONObject(j);
            String addressData = deviceData.containsKey("address") ? deviceData.getString("address") : "";
            String deviceNameData = deviceData.containsKey("deviceName") ? deviceData.getString("deviceName") : "";
            if (Objects.equals(addressTemp, addressData) && Objects.equals(deviceNameTemp, deviceNameData)) {
                hasNode = true;
                JSONArray itemsData =
                    deviceData.containsKey("itemIds") ? deviceData.getJSONArray("itemIds") : new JSONArray();
                JSONArray itemsTemp =
                    deviceTemp.containsKey("itemIds") ? deviceTemp.getJSONArray("itemIds") : new JSONArray();
                for (Object o : itemsTemp) {
                    String item = o == null ? "" : o.toString();
                    if (!itemsData.contains(item)) {
                        itemsData.add(item);
                    }
                }

                String cloudServiceData =
                    deviceData.containsKey("cloudService") ? deviceData.getString("cloudService") : "";
                String cloudServiceTemp =
                    deviceTemp.containsKey("cloudService") ? deviceTemp.getString("cloudService") : "";

                // This is a substring check on the joined names, so an empty cloudServiceTemp adds
                // nothing.
                if (!cloudServiceData.contains(cloudServiceTemp)) {
                    cloudServiceData = cloudServiceData + "," + cloudServiceTemp;
                }
                deviceData.put("itemIds", itemsData);
                deviceData.put("cloudService", cloudServiceData);
            }
        }
        return hasNode;
    }

    // 产品接入信息不存在时新增一条
    private void saveProductAccessInfo(String productName, String environmentName) {
        // Adds an access record with empty info for the product and environment when none exists;
        // an existing record is left untouched.
        ProductAccessInfo productAccessInfo;
        ProductAccessInfo productAccessInfoResult =
            productAccessInfoDAO.queryByProductNameAndEnvName(productName, environmentName);
        if (productAccessInfoResult == null) {
            productAccessInfo = new ProductAccessInfo();
            productAccessInfo.setProducName(productName);
            productAccessInfo.setInfo("");
            productAccessInfo.setEnvironmentName(environmentName);
            productAccessInfoDAO.insert(productAccessInfo);
        }
    }

    // 获得云服务列表
    private List<String> getCloudServiceList(Product product) {
        // Splits the product's comma list of cloud services and drops empty parts: "A,,B" gives
        // [A, B] and "A" gives [A]. A null product or an empty value gives an immutable empty
        // list.
        if (Objects.isNull(product) || StringUtils.isEmpty(product.getCloudServices())) {
            return  Collections.emptyList();
        }
        List<String> cloudServices = new ArrayList<>();
        if (product.getCloudServices().contains(",")) {
            Arrays.stream(product.getCloudServices().split(",")).filter(StringUtils::isNotEmpty).forEach(cloudServices::add);
        } else {
            cloudServices.add(product.getCloudServices());
        }
        return cloudServices;
    }

    /**
     * 根据产品名查询产品信息
     * @param productName 产品名称
     * @return 产品信息
     */
    public Product getProduct(String productName) {
        // Returns the first configured product with this name, or null when there is none.
        Product product = null;
        SysconfDAOImpl sysconfDAO = (SysconfDAOImpl) SpringHelper.getBean("sysconfDAO");
        List<Product> products = sysconfDAO.getProduct(productName);
        if (!CollectionUtils.isEmpty(products)) {
            product = products.get(0);
        }
        return product;
    }

    private String getRegionIdFromFtp(String productName, JSONArray jsonDeviceData) {
        // Looks up node types by using the product name as the description, takes the FTP IP of
        // the first one, and returns the region of the deploy node whose float IP equals that IP.
        // No node type, no match or any exception gives an empty string.
        String regionId = "";
        String ip = "";
        try {
            NodeTypeDAOImpl nodeTypeDAO = (NodeTypeDAOImpl) SpringHelper.getBean("nodeTypeDAO");
            NodeType nodeType = new NodeType();
            nodeType.setDesc(productName);
            List<NodeType> list = nodeTypeDAO.getNodeTypeList(nodeType);

            if (list.size() > 0) {
                NodeType type = list.get(0);
                ip = type.getFtpIp();
                LOGGER.info("Get region id from {} use FTP config.", ip);
                regionId = getReginIdWithFloatIp(ip, jsonDeviceData);
                LOGGER.info("The region id is {} use FTP config.", regionId);
            } else {
                LOGGER.info("Get region id from {} failed use FTP config.", ip);
            }
        } catch (Exception e) {
            LOGGER.error("Get region id from {} failed : ", ip, e);
        }
        return regionId;
    }

    private String getRegionIdFromOc(String ocFloatIp, JSONArray jsonDeviceData) {
        // Returns the region id of the deploy node whose float IP equals the OC float IP, or an
        // empty string when there is none.
        String regionId = "";
        if (StringUtils.isEmpty(regionId)) {
            LOGGER.info("Get region id from {} use OCip.", ocFloatIp);
            regionId = getReginIdWithFloatIp(ocFloatIp, jsonDeviceData);
            LOGGER.info("The region id is {} use OCip.", regionId);
        }
        return regionId;
    }

    // 生成数据.
    private JSONArray generateDataInfo(JSONArray jsonDeviceData,
        Map<String, List<String>> relation, Long productId, String cloudService,
        String tockenId, String url) {
        // Builds one device JSON per deploy node in the relation map, taking IPs and the name from
        // the deploy-node list and the device id from CMDB lookups. The item list is the product's
        // import items plus the common items of the common node types; addItemToDevice matches
        // them per node.
        JSONArray datas = new JSONArray();
        HcItemDAOImpl hcItemDAO = (HcItemDAOImpl) SpringHelper.getBean("hcItemDAO");
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("productInfoId", productId);
        // 查询产品的导入巡检项，再加上公共巡检项
        List<HcItem> itemList = hcItemDAO.getImportItemsByProductId(paramMap);
        Map<String, Object> paramMapCommon = new HashMap<>();
        List<Long> nodeTypeIds = CommonItemsMgr.getCommonItemsNodeType();
        paramMapCommon.put("nodeTypeIds", nodeTypeIds);
        List<HcItem> commonItemList = hcItemDAO.queryByNodeTypeIdAndNilVersion(paramMapCommon);
        if (CollectionUtils.isNotEmpty(commonItemList)) {
            itemList.addAll(commonItemList);
        }
        LOGGER.info("the itemList size is: {}", itemList == null ? "0" : itemList.size());
        // A deploy node whose id is not in jsonDeviceData is skipped. The id is compared with
        // equals against the raw value, so a numeric id in the device list never matches the
        // string key.
        for (String id : relation.keySet()) {
            LOGGER.info("deployNodeId is : {}", id);
            List<String> serviceData = relation.get(id);
            AtomicReference<JSONObject> deviceInfo = new AtomicReference<>();
            // The whole list is scanned, and the last device with a matching id wins.
            jsonDeviceData.forEach(device -> {
                JSONObject deviceTmp = (JSONObject) device;
                if (id.equals(deviceTmp.get("id"))) {
                    deviceInfo.set(deviceTmp);
                }
            });
            if (Objects.isNull(deviceInfo.get())) {
                LOGGER.info("deployNodeId is {} dose not exsit in MO device list.", id);
                continue;
            }
            JSONObject device = new JSONObject();
            device.put("deviceType", "VM");
            // setIpAddress runs before setDevcieId, which may overwrite address with the deploy
            // node's mgmtIp and then use that address for the SYS_VM fallback.
            setIpAddress(device, deviceInfo);
            setFloatIpAddress(device, deviceInfo);
            device.put("deviceName", deviceInfo.get().getString("name"));
            setDevcieId(tockenId, url, id, device);
            LOGGER.info("serviceDataSize : {}", serviceData.size());
            // rowid keeps the deploy node id; cloudService starts as a single name and may become
            // a comma list when entries are merged.
            device.put("itemIds", addItemToDevice(itemList, serviceData));
            device.put("rowid", id);
            device.put("cloudService", cloudService);
            setOther(device);
            datas.add(device);
        }
        return datas;
    }

    /**
     * Fills the fields that the save path reads, using empty strings and the string "false", so
     * CMDB nodes carry no credentials and use neither root nor SSH.
     */
    private void setOther(JSONObject device) {
        device.put("copytonext", "");
        device.put("copytochecked", "");
        device.put("loginUser", "");
        device.put("needSSh", "false");
        device.put("checkBox", "");
        device.put("needRoot", "false");
        device.put("hasRootPassword", "false");
        device.put("loginPwd", "");
        device.put("hasLoginPassword", "false");
    }

    /**
     * Resolves the device id in up to three steps, each tried only while the id is still blank.
     * First comes vmNativeId from the deploy node, then nativeId from the x86 server found by the
     * deploy node's serial number, then nativeId from SYS_VM found by address. The SYS_VM step can
     * store null when its request fails.
     */
    private void setDevcieId(String tockenId, String url, String deployNodeId, JSONObject device) {
        getNativeIdByDeployNode(tockenId, url, deployNodeId, device);
        if ((!device.containsKey("deviceId") || StringUtils.isBlank(device.getString("deviceId")))
                && device.containsKey("serverSn") && StringUtils.isNotBlank(device.getString("serverSn"))) {
            getNativeIdByX86Server(tockenId, url, device.getString("serverSn"), device);
        }
        if (!device.containsKey("deviceId") || StringUtils.isBlank(device.getString("deviceId"))) {
            String deviceid = getNativeIdBySysVm(device.getString("address"), device.getString("deviceName"),
                    tockenId, url);
            LOGGER.info("To getNativeId from SYS_VM result : {}", deviceid);
            device.put("deviceId", deviceid);
        }
    }

    // 从SYS_X86Server获取nativeId------hostId
    private void getNativeIdByX86Server(String tockenId, String url, String serverSn, JSONObject device) {
        // Queries x86 servers by serial number; when several are returned, the last non-blank
        // nativeId is kept. A request failure is logged and leaves the device unchanged.
        LOGGER.info("begin to get nativeId by serverSn: {}", serverSn);
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Content-Type", "application/json;charset=utf8");
        header.put("X-Auth-Token", tockenId);
        org.json.JSONObject nodeJson = null;
        String verifyUrl = getUrlX86(serverSn);
        try {
            nodeJson = RestManagerWeb.getJsonObject(url + verifyUrl, header);
        } catch (Exception e) {
            LOGGER.error("get nativeId of X86Server failed.", e);
        }

        Optional.ofNullable(nodeJson).ifPresent(json -> {
            if (json.has("objList") && json.get("objList") instanceof org.json.JSONArray) {
                org.json.JSONArray objList = (org.json.JSONArray) json.get("objList");
                Optional.ofNullable(objList).ifPresent(objList1 -> objList1.forEach(server -> {
                    org.json.JSONObject object = (org.json.JSONObject) server;
                    String vmNativeIdStr = object.has("nativeId") ? object.getString("nativeId") : "";
                    LOGGER.info("vmNativeIdStr : {}", vmNativeIdStr);
                    if (StringUtils.isNotBlank(vmNativeIdStr)) {
                        device.put("deviceId", vmNativeIdStr);
                    }
                }));
            }
        });
    }

    // 从SYS_DeployNode获取nativeId---ip和vmNativeId
    private void getNativeIdByDeployNode(String tockenId, String url, String deployNodeId, JSONObject device) {
        // Queries the deploy node by id and copies mgmtIp into address, vmNativeId into deviceId
        // and serverSn into serverSn, each only when non-blank. A failed request is logged and
        // changes nothing.
        String deviceid = "";
        LOGGER.info("begin to get nativeId by deployNodeId: {}", deployNodeId);

        String verifyUrl = getUrlDeployNode(deployNodeId);
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Content-Type", "application/json;charset=utf8");
        header.put("X-Auth-Token", tockenId);
        org.json.JSONObject nodeJson = null;
        try {
            nodeJson = RestManagerWeb.getJsonObject(url + verifyUrl, header);
        } catch (Exception e) {
            LOGGER.error("get nativeId of DeployNode failed.", e);
        }
        Optional.ofNullable(nodeJson).ifPresent(json -> {
            if (json.has("objList") && json.get("objList") instanceof org.json.JSONArray) {
                org.json.JSONArray objList = (org.json.JSONArray) json.get("objList");
                Optional.ofNullable(objList).ifPresent(objList1 -> objList1.forEach(node -> {
                    org.json.JSONObject object = (org.json.JSONObject) node;
                    String mgmtIpStr = object.has("mgmtIp") ? object.getString("mgmtIp") : "";
                    LOGGER.info("mgmtIpStr : {}", mgmtIpStr);
                    if (StringUtils.isNotBlank(mgmtIpStr)) {
                        device.put("address", mgmtIpStr);
                    }

                    String vmNativeIdStr = object.has("vmNativeId") ? object.getString("vmNativeId") : "";
                    LOGGER.info("vmNativeIdStr : {}", vmNativeIdStr);
                    if (StringUtils.isNotBlank(vmNativeIdStr)) {
                        device.put("deviceId", vmNativeIdStr);
                    }

                    String serverSnStr = object.has("serverSn") ? object.getString("serverSn") : "";
                    LOGGER.info("serverSnStr : {}", serverSnStr);
                    if (StringUtils.isNotBlank(serverSnStr)) {
                        device.put("serverSn", serverSnStr);
                    }
                }));
            }
        });

    }

    /**
     * Takes floatIp from the deploy node's floatIpAddresses. With several entries the last one
     * decides, and an entry without floatIp sets an empty string. No entries leave floatIp unset,
     * which parseDefaultNodeInfoCMDB then reads as null.
     */
    private void setFloatIpAddress(JSONObject device, AtomicReference<JSONObject> deviceInfo) {
        JSONArray floatIpAddresses;
        if (deviceInfo.get().get("floatIpAddresses") == null) {
            floatIpAddresses = new JSONArray();
        } else {
            floatIpAddresses = (JSONArray) deviceInfo.get().get("floatIpAddresses");
        }

        if (Objects.isNull(floatIpAddresses) || floatIpAddresses.isEmpty()) {
            return;
        }

        Optional.ofNullable(floatIpAddresses).ifPresent(array -> array.forEach(floatIpInfo -> {
            JSONObject ip = (JSONObject) floatIpInfo;
            if (ip.containsKey("floatIp")) {
                device.put("floatIp", ip.getString("floatIp"));
            } else {
                device.put("floatIp", "");
            }
        }));
    }

    /**
     * Chooses the device address from ipAddresses. A single entry gives its ip. With several
     * entries, one on the DMZ_SERVICE or EXTERNAL_OM net plane (compared ignoring case) is
     * preferred, and the last such entry wins; without one, the first entry's ip is used. For
     * entries {ip A, plane internal} and {ip B, plane external_om} the address is B. An empty list
     * leaves address unset.
     */
    private void setIpAddress(JSONObject device, AtomicReference<JSONObject> deviceInfo) {
        JSONArray ipAddresses;
        if (deviceInfo.get().get("ipAddresses") == null) {
            ipAddresses = new JSONArray();
        } else {
            ipAddresses = (JSONArray) deviceInfo.get().get("ipAddresses");
        }
        if (ipAddresses.size() > 0) {
            if (ipAddresses.size() > 1) {
                AtomicReference<String> ipTemp = new AtomicReference<>("");
                // 取netPlane为DMZ_SERVICE或者EXTERNAL_OM的IP
                Optional.ofNullable(ipAddresses).ifPresent(array -> array.forEach((ipInfo1) -> {
                    JSONObject ip = (JSONObject) ipInfo1;
                    if (ip.containsKey("netPlane")) {
                        String netPlane = ip.get("netPlane") == null ? "" : ip.getString("netPlane");
                        if (netPlane.equalsIgnoreCase(Constant.NetPlaneName.DMZ_SERVICE.name())
                                || netPlane.equalsIgnoreCase(Constant.NetPlaneName.EXTERNAL_OM.name())) {
                            ipTemp.set(ip.get("ip") == null ? "" : ip.getString("ip"));
                            return;
                        }
                    }
                }));
                LOGGER.info("the ip is :{}", ipTemp.get());
                if (!StringUtils.isEmpty(ipTemp.get())) {
                    device.put("address", ipTemp.get());
                } else {
                    JSONObject ipInfo = ipAddresses.get(0) == null ? new JSONObject() : (JSONObject) ipAddresses.get(0);
                    device.put("address", ipInfo.get("ip") == null ? "" : ipInfo.getString("ip"));
                }
            } else {
                JSONObject ipInfo = ipAddresses.get(0) == null ? new JSONObject() : (JSONObject) ipAddresses.get(0);
                device.put("address", ipInfo.get("ip") == null ? "" : ipInfo.getString("ip"));
            }
        }
    }

    /**
     * SYS_VM获取nativeId
     *
     * @param address address
     * @param deviceName deviceName
     * @param tockenId tockenId
     * @return nativeId
     */
    private String getNativeIdBySysVm(String address, String deviceName, String tockenId, String url) {
        // 避免出现datas里面address为空值的情况
        if (StringUtils.isBlank(address)) {
            return "";
        } 

        LOGGER.info("begin to get nativeId by address: {}", address);
        String verifyUrl = getUrlOfDeviceId(address, deviceName);
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Content-Type", "application/json;charset=utf8");
        header.put("X-Auth-Token", tockenId);
        org.json.JSONObject csnJson = null;
        try {
            csnJson = RestManagerWeb.getJsonObject(url + verifyUrl, header);
        } catch (Exception e) {
            LOGGER.error("get nativeId of Device " + address + " failed : ", e);
        }
        AtomicReference<String> deviceData = new AtomicReference<>();
        Optional.ofNullable(csnJson).ifPresent(json -> {
            if (json.has("objList") && json.get("objList") instanceof org.json.JSONArray) {
                org.json.JSONArray objList = (org.json.JSONArray) json.get("objList");
                Optional.ofNullable(objList).ifPresent(objList1 -> objList1.forEach(device -> {
                    org.json.JSONObject object = (org.json.JSONObject) device;
                    deviceData.set(object.has("nativeId") ? object.getString("nativeId") : "");
                }));
            }
        });
        return deviceData.get();
    }

    private String getUrlOfDeviceId(String ipAddress, String deviceName) {
        // Builds the SYS_VM query with an equal constraint on ipAddress. The value is inserted as
        // given, without escaping or URL encoding, so it must not contain a double quote.
        return new StringBuilder(SYS_VM_URL).append("?condition={\"")
            .append("constraint\":[{\"simple\":{\"name\":\"ipAddress\",")
            .append("\"value\":\"")
            .append(ipAddress)
            .append("\",\"operator\":\"equal\"}}]}")
            .toString();
    }

    private String getUrlDeployNode(String deployNodeId) {
        // Same condition shape for a deploy node, filtered on id and without an operator.
        return new StringBuilder(SYS_DEPLOYNODE_URL).append("?condition={\"")
                .append("constraint\":[{\"simple\":{\"name\":\"id\",")
                .append("\"value\":\"")
                .append(deployNodeId)
                .append("\"}}]}")
                .toString();
    }

    private String getUrlX86(String sn) {
        // Same condition shape for an x86 server, filtered on sn.
        return new StringBuilder(SYS_X86SERVER_URL).append("?condition={\"")
                .append("constraint\":[{\"simple\":{\"name\":\"sn\",")
                .append("\"value\":\"")
                .append(sn)
                .append("\"}}]}")
                .toString();
    }

    private List<String> getCloudServiceInfo(String tockenId, String url, String restUrl) {

        // Fetches every page of a CMDB list and returns "id,name" strings. The page count is
        // totalNum / pageSize + 1 with integer division: 450 items at 200 per page give 3 pages,
        // and exactly 400 also gives 3, so one page beyond the data is requested. A pageSize of 0
        // throws ArithmeticException. Without totalNum and pageSize only the first page is read.
        org.json.JSONObject csnJson = getCsnData(tockenId, url, restUrl);
        AtomicReference<List<String>> deviceData = new AtomicReference<>();
        deviceData.set(new ArrayList<>());
        setDevicedata(restUrl, csnJson, deviceData);
        Optional.ofNullable(csnJson).ifPresent(json -> {
            if (json.has("totalNum") && json.has("pageSize")) {
                int totalNum = json.getInt("totalNum");
                int pageSize = json.getInt("pageSize");
                int totalPageNum = (totalNum / pageSize) + 1;
                if (totalPageNum == 1) {
                    return;
                }
                for (int i = 2; i <= totalPageNum; i++) {
                    LOGGER.info("Get next {} data of page {}.", pageSize, i);
                    // This rewrites the page number of the first page's URL. It relies on the URL
                    // holding "pageNo=1". A URL without a pageNo parameter is sent unchanged on
                    // every pass.
                    String restUrlNew = restUrl.replace("pageNo=1",
                        "pageNo=" + i);
                    setOtherDevicedata(tockenId, url, restUrlNew, deviceData);
                }
            }
        });
        return deviceData.get();
    }

    // 获取后续分页的数据
    private void setOtherDevicedata(String tockenId, String url, String restUrl, AtomicReference<List<String>> deviceData) {
        // Fetches one further page and appends its entries to the shared list.
        org.json.JSONObject csnJson = getCsnData(tockenId, url, restUrl);
        setDevicedata(restUrl, csnJson, deviceData);
    }

    /**
     * Sends a GET with JSON headers and the token in X-Auth-Token. A failure is logged and gives
     * null, which the callers treat as no data.
     */
    private org.json.JSONObject getCsnData(String tockenId, String url, String restUrl) {
        org.json.JSONObject csnJson = null;
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Content-Type", "application/json;charset=utf8");
        header.put("X-Auth-Token", tockenId);
        try {
            csnJson = RestManagerWeb.getJsonObject(url + restUrl, header);
        } catch (Exception e) {
            LOGGER.error("get nativeId of Device failed :", e);
        }
        return csnJson;
    }

    /**
     * Appends one "id,name" string per object: deployNodeId and name for deploy-instance URLs, id
     * and indexName otherwise. Objects lacking the id key are skipped, and a missing name key
     * makes org.json throw. Callers split on commas and read fields 0 and 1, so a name containing
     * a comma is cut at that comma.
     */
    private void setDevicedata(String restUrl, org.json.JSONObject csnJson, AtomicReference<List<String>> deviceData) {
        Optional.ofNullable(csnJson).ifPresent(json -> {
            if (json.has("objList") && json.get("objList") instanceof org.json.JSONArray) {
                org.json.JSONArray objList = (org.json.JSONArray) json.get("objList");
                List<String> idlist = deviceData.get();
                Optional.ofNullable(objList).ifPresent(objList1 -> objList1.forEach(cloudService -> {
                    String idTmp = "";
                    String indexName = "";
                    org.json.JSONObject device = (org.json.JSONObject) cloudService;
                    if (restUrl.contains(SYS_DEPLOYINSTANCE_URL)) {
                        if (!device.has("deployNodeId")) {
                            return;
                        }
                        idTmp = device.getString("deployNodeId");
                        indexName = device.getString("name");
                    } else {
                        if (!device.has("id")) {
                            return;
                        }
                        idTmp = device.getString("id");
                        indexName = device.getString("indexName");
                    }
                    idlist.add(idTmp + "," + indexName);
                }));

                deviceData.set(idlist);
            }
        });
    }

    /**
     * Returns the version of the last object found, an empty string for an object without one, and
     * null when the request fails or returns no list.
     */
    private String getVersionOfCloudServiceInfo(String tockenId, String url, String restUrl) {
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Content-Type", "application/json;charset=utf8");
        header.put("X-Auth-Token", tockenId);
        org.json.JSONObject csnJson = null;
        try {
            csnJson = RestManagerWeb.getJsonObject(url + restUrl, header);
        } catch (Exception e) {
            LOGGER.error("get nativeId of Device failed :", e);
        }
        AtomicReference<String> deviceData = new AtomicReference<>();
        Optional.ofNullable(csnJson).ifPresent(json -> {
            if (json.has("objList") && json.get("objList") instanceof org.json.JSONArray) {
                org.json.JSONArray objList = (org.json.JSONArray) json.get("objList");
                List<String> idlist = new ArrayList<>();
                Optional.ofNullable(objList).ifPresent(objList1 -> objList1.forEach(cloudService -> {
                    org.json.JSONObject object = (org.json.JSONObject) cloudService;
                    String idTmp = object.has("version") ? object.getString("version") : "";
                    deviceData.set(idTmp);
                }));
            }
        });
        return deviceData.get();
    }

    /**
     * 获取云服务的版本
     *
     * @return 云服务版本
     */
    public String getVersionOfCloudService(String tockenId, String url, String logicalRegionId, String serviceName) {
        // Looks up the cloud service by logicalRegionId and indexName. Both values are inserted
        // into the condition as given, so a null region becomes the text null.
        String restUrl = SYS_CLOUDSERVICE_URL + "?" + "condition" + "={\"" + "constraint\"" + ":[{\"" + "simple"
                + "\":{\"" + "name\":\"" + "logicalRegionId" + "\",\"" + "value\":\"" + logicalRegionId + "\"" + "}},{\""
                + "logOp\":\"and" + "\",\"" + "simple\":{\"" + "name" + "\":\"" + "indexName" + "\",\"" + "value"
                + "\":\"" + serviceName + "\"}}]}";
        return getVersionOfCloudServiceInfo(tockenId, url, restUrl);
    }

    // 通过获取CMDB的主云服务来判断是否有云服务:主服务不存在，认为云服务不存在
    private boolean isMainServiceExistInCmdb(
        String tockenId,
        String url,
        String logicalRegionId,
        String productName,
        Optional<String> mainServiceOptional
    ) {

        // Without a configured main service the product counts as present. Otherwise the main
        // service must appear under the given region; an empty result makes this return false.
        if (!mainServiceOptional.isPresent()) {
            return true;
        }
        String mainService = mainServiceOptional.get();
        String restUrl = SYS_CLOUDSERVICE_URL + "?" + "condition" + "={\"" + "constraint\"" + ":[{\"" + "simple"
                + "\":{\"" + "name\":\"" + "logicalRegionId" + "\",\"" + "value\":\"" + logicalRegionId + "\"" + "}},{\""
                + "logOp\":\"and" + "\",\"" + "simple\":{\"" + "name" + "\":\"" + "indexName" + "\",\"" + "value"
                + "\":\"" + mainService + "\"}}]}";
        LOGGER.info("Cloud service restUrl : {}", restUrl);
        List<String> cloudServiceList = getCloudServiceInfo(tockenId, url, restUrl);

        if (CollectionUtils.isEmpty(cloudServiceList)) {
            LOGGER.warn("the main service {} of {} is not exist in cmdb", mainService, productName);
            return false;
        }
        return true;
    }

    public Map<String, List<String>> getInfoFromCMDB(String tockenId, String url, String logicalRegionId,
        String serviceName, Product ipProduct) {
        // Walks the CMDB from cloud service to service, deploy component and deploy instance, and
        // maps each deploy node id to the list of "cloudService,serviceGroup,microService" triples
        // that run on it. Service groups and micro services not named in the product's
        // configuration are skipped, so an empty configuration yields an empty map. ipProduct must
        // not be null.
        Map<String, List<String>> relation = new HashMap<>();

        List<String> serviceGroupNameList = generateNameList(ipProduct.getServiceGroups());
        List<String> microServiceNameList = generateNameList(ipProduct.getMicroServices());

        String restUrl = SYS_CLOUDSERVICE_URL + "?" + "condition" + "={\"" + "constraint\"" + ":[{\"" + "simple"
                + "\":{\"" + "name\":\"" + "logicalRegionId" + "\",\"" + "value\":\"" + logicalRegionId + "\"" + "}},{\""
                + "logOp\":\"and" + "\",\"" + "simple\":{\"" + "name" + "\":\"" + "indexName" + "\",\"" + "value"
                + "\":\"" + serviceName + "\"}}]}";
        LOGGER.info("Cloud service restUrl : {}", restUrl);
        List<String> cloudServiceList = getCloudServiceInfo(tockenId, url, restUrl);
        LOGGER.info("cloudServiceList size: {}", cloudServiceList == null ? "0" : cloudServiceList.size());
        Optional.ofNullable(cloudServiceList).ifPresent(objList1 -> objList1.forEach(serviceID -> {
            // 获取云服务下的服务
            String restUrl1 = SYS_SERVICEURL + "?pageSize=200&pageNo=1&condition={\"relationConstraint\":[{\"relationName\":\"M_CloudServiceIncludeService\",\"sourceInstance\":false,\"constraint\":[{\"simple\":{\"name\":\"source_Instance_Id\",\"value\":\"" + serviceID.split(",")[0] + "\"}}]}]}";
            String cloudServiceName = serviceID.split(",")[1];
            List<String> serviceGroupList = getCloudServiceInfo(tockenId, url, restUrl1);
            LOGGER.info("serviceGroupList size of cloudService {} is {}", cloudServiceName,
                serviceGroupList == null ? "0" : serviceGroupList.size());
            Optional.ofNullable(serviceGroupList).ifPresent(objList2 -> objList2.forEach(serviceID1 -> {
                // 获取服务下的部署组件
                String serviceGroupName = serviceID1.split(",")[1];
                if (!serviceGroupNameList.contains(serviceGroupName)) {
                    LOGGER.info("Ignor serviceGroup: {}", serviceGroupName);
                    return;
                }

                String restUrl2 = SYS_DEPLOYCOMPONENTURL + "?pageSize=200&pageNo=1&condition={\"" + "constraint"
                    + "\":[{\"" + "simple" + "\":{\"" + "name" + "\":\"" + "serviceId" + "\",\"" + "value" + "\":\""
                    + serviceID1.split(",")[0] + "\"}}]}";
                List<String> miroServiceList = getCloudServiceInfo(tockenId, url, restUrl2);
                LOGGER.info("miroServiceList size of serviceGroup {} is {}", serviceGroupName,
                    miroServiceList == null ? "0" : miroServiceList.size());
                Optional.ofNullable(miroServiceList).ifPresent(objList3 -> objList3.forEach(instanceID -> {
                    // 获取部署组件下面的部署实例
                    String miroServiceName = instanceID.split(",")[1];
                    if (!microServiceNameList.contains(miroServiceName)) {
                        LOGGER.info("Ignor miroService: {}", miroServiceName);
                        return;
                    }
                    String restUrl3 = SYS_DEPLOYINSTANCE_URL + "?pageSize=200&pageNo=1&condition={\"constraint\":[{\""
                        + "simple" + "\":{\"" + "name" + "\":\"" + "deployComponentId" + "\",\"" + "value" + "\":\""
                        + instanceID.split(",")[0] + "\"}}]}";
                    List<String> deviceList = getCloudServiceInfo(tockenId, url, restUrl3);
                    LOGGER.info("deviceList size of miroService {} is {}", miroServiceName,
                        deviceList == null ? "0" : deviceList.size());
                    // 获取部署实例下的节点
                    Optional.ofNullable(deviceList).ifPresent(device -> device.forEach(deviceID -> {
                        List<String> list = new ArrayList<>();
                        list.add(cloudServiceName + "," + serviceGroupName + "," + miroServiceName);
                        LOGGER.info("deployNodeId: {}", deviceID.split(",")[0]);
                        LOGGER.info("Service info : {},{},{}", cloudServiceName, serviceGroupName, miroServiceName);
                        // A node reached through several paths keeps every triple, with the newest
                        // first. For example, node N reached via CS,G1,M1 and then via CS,G2,M2
                        // ends with CS,G2,M2 followed by CS,G1,M1.
                        List<String> listReady = relation.get(deviceID.split(",")[0]);
                        if (!CollectionUtils.isEmpty(listReady)) {
                            list.addAll(listReady);
                        }
                        relation.put(deviceID.split(",")[0], list);
                    }));
                }));
            }));
        }));
        return relation;
    }

    /**
     * Splits a comma list and drops empty parts; null or empty input gives an empty mutable list.
     */
    private List<String> generateNameList(String serviceName) {
        List<String> list = new ArrayList<>();
        if (StringUtils.isEmpty(serviceName)) {
            return list;
        }
        if (serviceName.contains(",")) {
            String[] names = serviceName.split(",");
            for (String name : names) {
                if (StringUtils.isNotEmpty(name)) {
                    list.add(name);
                }
            }
        } else {
            list.add(serviceName);
        }
        return list;
    }

    // 为设备增加巡检项
    public JSONArray addItemToDevice(List<HcItem> itemList, List<String> serviceData) {
        // Returns the item numbers whose service names match any level of any triple of the node,
        // each number once. Cloud-service items are left out here; getProductItemIds assigns them
        // to the product-level node instead.
        JSONArray items = new JSONArray();
        //获取每个配置项的每个产品名 与 云服务名等映射关系，遍历配置项与节点的各个云服务等，需要对应上才能机巡
        serviceData.forEach(serviceName -> {
            // These indexes come from the ServiceType ordinals and must follow the order in which
            // getInfoFromCMDB writes the triple: cloud service, service group, micro service.
            String cloudService = serviceName.split(",")[Constant.ServiceType.CloudService.ordinal()];
            String serviceGroup = serviceName.split(",")[Constant.ServiceType.ServiceGroup.ordinal()];
            String microService = serviceName.split(",")[Constant.ServiceType.MicroService.ordinal()];
            itemList.forEach(item -> {
                if (CommonItemsMgr.isCloudServiceItem(item)) {
                    return;
                }
                // The item service name is expected as
                // "cloudServices;serviceGroups;microServices", each a comma list. Only values
                // containing ';' are matched. A missing or empty trailing part gives no names.
                if (StringUtils.isNotEmpty(item.getServiceName()) && item.getServiceName().contains(";")) {
                    // For example, the item service name "CS1;;M2" splits to ["CS1", "", "M2"].
                    // With node triple CS9,G1,M2 the cloud list [CS1] does not match, the empty
                    // group list is skipped, and [M2] matches, so the item is added.
                    String[] serviceNames = Arrays.copyOf(item.getServiceName().split(";"), 3);
                    List<String> cloudServices = serviceNameStr2List(serviceNames[0]);
                    List<String> serviceGroups = serviceNameStr2List(serviceNames[1]);
                    List<String> microServices = serviceNameStr2List(serviceNames[2]);
                    if (CollectionUtils.isNotEmpty(cloudServices)
                        && cloudServices.contains(cloudService)
                        && !items.contains(item.getItemNo())) {
                        items.add(item.getItemNo());
                    }
                    if (CollectionUtils.isNotEmpty(serviceGroups)
                        && serviceGroups.contains(serviceGroup)
                        && !items.contains(item.getItemNo())) {
                        items.add(item.getItemNo());
                    }
                    if (CollectionUtils.isNotEmpty(microServices)
                        && microServices.contains(microService)
                        && !items.contains(item.getItemNo())) {
                        items.add(item.getItemNo());
                    }
                }
            });
        });
        return items;
    }

    /**
     * 将服务名称字符转换成list，可能会存在多个解决方案共用一套软件包的情况，因此软件包下面又会对应多个不同的服务
     * 数据库配置项中中服务字段用逗号将几个服务拼接成一个，这里需要将对应相同的服务名的配置项巡检结果赋值给对应的云服务或者微服务节点
     *
     * @param serviceNameStr
     * @return
     */
    private static List<String> serviceNameStr2List(String serviceNameStr) {
        // Splits on commas and keeps non-blank parts without trimming them, so " A, ,B" gives ["
        // A", "B"]. Blank or null input gives an immutable empty list.
        if (StringUtils.isNotBlank(serviceNameStr)) {
            String[] serviceNameArray = serviceNameStr.split(",");
            List<String> collect = new ArrayList<>();
            for (String serviceName : serviceNameArray) {
                if (StringUtils.isNotBlank(serviceName)) {
                    collect.add(serviceName);
                }
            }
            return collect;
        }
        return Collections.emptyList();
    }

    /**
     * Scans every deploy node's floatIpAddresses for the given IP and returns that node's regionId
     * as text. The last match wins, no match gives an empty string, and entries that are not
     * objects are ignored.
     */
    private String getReginIdWithFloatIp(String ocFloatIp, JSONArray jsonDeviceData) {
        AtomicReference<String> regionId = new AtomicReference<>("");
        jsonDeviceData.forEach(devcie -> {
            if (devcie instanceof JSONObject) {
                JSONArray floatIPs = (JSONArray) ((JSONObject) devcie).get("floatIpAddresses");
                if (Objects.nonNull(floatIPs) && !floatIPs.isEmpty()) {
                    floatIPs.forEach(folatIps -> {
                        JSONObject ips = (JSONObject) folatIps;
                        if (ocFloatIp.equals(ips.containsKey("floatIp") ? ips.getString("floatIp") : "")) {
                            regionId.set(((JSONObject) devcie).get("regionId") == null ? ""
                                : ((JSONObject) devcie).get("regionId").toString());
                        }
                    });
                }
            }
        });
        return regionId.get();
    }

    /**
     * 查询特定OC，获取部署节点
     *
     * @param ip OC浮动IP
     * @param token 访问令牌
     * @return JSONArray
     */
    public static JSONArray getDeployNodes(String ip, String token) {
        // Fetches the deploy-node list from the OC and converts it from org.json to fastjson by
        // reparsing its text. A failed request is logged and yields an empty array.
        String verifyUrl = ip + DEPLOY_NODES_URL;
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Content-Type", "application/json;charset=utf8");
        header.put("X-Auth-Token", token);
        org.json.JSONArray csnJson = new org.json.JSONArray();
        try {
            csnJson = RestManagerWeb.getJsonArray(verifyUrl, header);
        } catch (Exception e) {
            LOGGER.error("Verify failed, rest request failed.", e);
        }
        return JSON.parseArray(csnJson.toString());
    }

    @Override
    public void parseFCNodeInfo(JSONObject input, ProductAccessInfo productAccessInfo, Long productHcNodeId) throws Exception {
        // Saves FC nodes from the "datas" array. Passwords are encrypted into maps first. Then the
        // access info, parent node id, version and maps are placed in the thread-local, so the
        // builders can read them without extra parameters. The thread-local is removed in finally
        // even when saving throws, while the maps are cleared only on success.
        LOGGER.info("begin to save fc info.");
        try {
            Map<String, String> currentLoginPwdMap = new HashMap<String, String>();
            Map<String, String> currentRootPwdMap = new HashMap<String, String>();
            JSONArray datas = input.getJSONArray("datas");
            LOGGER.info("the size of datas is : {}", datas.size());

            encryptAllPwd(datas, currentLoginPwdMap, currentRootPwdMap);
            LocalAccessInfo localAccessInfo = LocalAccessInfo.builder()
                    .currentProductAccessInfo(productAccessInfo)
                    .currentProductHcNodeId(productHcNodeId)
                    .currentVersion(input.getString("version"))
                    .currentLoginPwdMap(currentLoginPwdMap)
                    .currentRootPwdMap(currentRootPwdMap)
                    .build();
            // This must happen before geFcNodeInfo runs, because the builders read every context
            // value from the thread-local.
            ACCESS_THREAD_LOCAL.set(localAccessInfo);

            List<NodeInfo> nodeInfos = new ArrayList<>();
            List<HcNodeInfo> hcNodeInfos = new ArrayList<HcNodeInfo>();
            // 主VRM
            HcNodeInfo masterNodeInfo = geFcNodeInfo(nodeInfos, hcNodeInfos, datas);
            // 保存FC节点信息
            saveFcNodeInfo(input.getString("version"), nodeInfos, hcNodeInfos, masterNodeInfo);
            currentLoginPwdMap.clear();
            currentRootPwdMap.clear();
        } finally {
            ACCESS_THREAD_LOCAL.remove();
        }
        LOGGER.info("end to save fc info.");
    }

    private HcNodeInfo geFcNodeInfo(List<NodeInfo> nodeInfos, List<HcNodeInfo> hcNodeInfos, JSONArray datas) {
        // Builds both records for every entry and returns the health-check record of the master
        // node. Office, environment and float IP come from the stored access info, whose nodeIp
        // serves as the float IP of all nodes. With several entries marked isMaster the last one
        // wins; with none, an empty HcNodeInfo is returned.
        HcNodeInfo masterNodeInfo = new HcNodeInfo();
        String info = ACCESS_THREAD_LOCAL.get().getCurrentProductAccessInfo().getInfo();
        JSONObject accessInfo = JSONObject.parseObject(info);
        String currentOfficeName = accessInfo.getString("officeName");
        String currentEnvironmentName = accessInfo.getString("environmentName");
        String floatIp = accessInfo.getString("nodeIp");
        for (int i = 0; i < datas.size(); i++) {
            JSONObject jsonObject = datas.getJSONObject(i);
            // VM为4 ，裸机为5
            long nodeTypeIdLocal = getaNodeTypeId(jsonObject);
            /**
             * 1、需要保存在表acc_node_info。 根据前端没有的数据，查看DB；例：connectivityStatus 2、需要保存在表hc_node_info
             * 根据前端没有的数据，查看DB；例：needRoot
             */
            NodeInfo nodeInfo = buildFcNodeInfo(currentOfficeName, currentEnvironmentName, floatIp, jsonObject, nodeTypeIdLocal);
            nodeInfos.add(nodeInfo);

            HcNodeInfo hcNodeInfo = buildFcHcNodeInfo(currentOfficeName, currentEnvironmentName, floatIp, jsonObject, nodeTypeIdLocal);
            hcNodeInfos.add(hcNodeInfo);

            if (jsonObject.containsKey("isMaster") && jsonObject.getString("isMaster").equalsIgnoreCase("true")) {
                masterNodeInfo = hcNodeInfo;
            }
        }
        return masterNodeInfo;
    }

    private HcNodeInfo buildFcHcNodeInfo(String currentOfficeName, String currentEnvironmentName, String floatIp,
            JSONObject jsonObject, long nodeTypeIdLocal) {
        // Builds the FC health-check record with fixed values for node id, product id and
        // selection. isVm is then set from the type: 1 for type 4 and 0 otherwise. hostId is the
        // numeric deviceId, or -1.
        HcNodeInfo hcNodeInfo = HcNodeInfo.builder()
                .nodeId(-1L)
                .nodeName(jsonObject.getString("deviceName"))
                .nodeTypeId(nodeTypeIdLocal)
                .nodeIp(jsonObject.getString("address"))
                .parentId(ACCESS_THREAD_LOCAL.get().getCurrentProductHcNodeId())
                .loginUser(jsonObject.getString("loginUser"))
                .floatIp(floatIp)
                .isDeleted(false)
                .isVm(1)
                .nodeVersion(ACCESS_THREAD_LOCAL.get().getCurrentVersion())
                .productInfoId(1L)
                .isSelect(0)
                .hostId(getHostId(jsonObject.getString("deviceId")))
                .addTime(System.currentTimeMillis())
                .officeName(currentOfficeName)
                .environmentName(currentEnvironmentName)
                .useRoot(jsonObject.getBoolean("needRoot"))
                .deviceType(jsonObject.getString("deviceType"))
                .needSSh(jsonObject.getBoolean("needSSh"))
                .build();
        if (nodeTypeIdLocal == 4L) {
            hcNodeInfo.setIsVm(1);
        } else {
            hcNodeInfo.setIsVm(0);
        }
        setPwd(ACCESS_THREAD_LOCAL.get().getCurrentLoginPwdMap(), ACCESS_THREAD_LOCAL.get().getCurrentRootPwdMap(),
            jsonObject, hcNodeInfo);
        setItemIds(jsonObject, hcNodeInfo);
        return hcNodeInfo;
    }

    private static NodeInfo buildFcNodeInfo(String currentOfficeName, String currentEnvironmentName, String floatIp,
            JSONObject jsonObject, long nodeTypeIdLocal) {
        // Builds the FC access record; unlike the health-check record, isVm stays 1 for every
        // type. The root password goes to loginRootPwd, and each password is set only when its key
        // is present.
        NodeInfo nodeInfo = NodeInfo.builder()
                .nodeId(-1L)
                .nodeName(jsonObject.getString("deviceName"))
                .nodeTypeId(nodeTypeIdLocal)
                .nodeIp(jsonObject.getString("address"))
                .floatIp(floatIp)
                .isDeleted(false)
                .isVm(1)
                .productInfoId(1L)
                .connectivityStatus(jsonObject.getLong("connectivityStatus"))
                .loginUser(jsonObject.getString("loginUser"))
                .officeName(currentOfficeName)
                .environmentName(currentEnvironmentName)
                .nodeVersion(ACCESS_THREAD_LOCAL.get().getCurrentVersion())
                .parentId(ACCESS_THREAD_LOCAL.get().getCurrentProductHcNodeId())
                .updateTime(System.currentTimeMillis())
                .build();
        if (jsonObject.containsKey("rootPwd")) {
            nodeInfo.setLoginRootPwd(ACCESS_THREAD_LOCAL.get().getCurrentRootPwdMap().getOrDefault(jsonObject.getString("rootPwd"), ""));
        }
        if (jsonObject.containsKey("loginPwd")) {
            nodeInfo.setLoginPwd(ACCESS_THREAD_LOCAL.get().getCurrentLoginPwdMap().getOrDefault(jsonObject.getString("loginPwd"), ""));
        }
        return nodeInfo;
    }

    private long getaNodeTypeId(JSONObject jsonObject) {
        // Maps deviceType to a node type id, ignoring case: "vrm" gives 4, "cna" gives 5, and any
        // other or missing value gives 4.
        long nodeTypeID = 4L;
        if (jsonObject.containsKey("deviceType") && StringUtils.isNotEmpty(jsonObject.getString("deviceType"))) {
            if (jsonObject.getString("deviceType").equalsIgnoreCase("vrm")) {
                nodeTypeID = 4L;
            } else if (jsonObject.getString("deviceType").equalsIgnoreCase("cna")) {
                nodeTypeID = 5L;
            }
        }
        return nodeTypeID;
    }

    private void saveFcNodeInfo(String version, List<NodeInfo> nodeInfos, List<HcNodeInfo> hcNodeInfos, HcNodeInfo masterNodeInfo)
            throws Exception {
        // Writes access nodes, import items and health-check nodes in that order. For versions
        // that needGetLcInfo accepts, it then collects log-collection items for the master node
        // and derives log-collection nodes from the health-check list.
        NodeService nodeService = (NodeService) ContextUtils.getBean("nodeService");
        HcNodeService hcNodeService = (HcNodeService) ContextUtils.getBean("hcNodeService");
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        List<LcNodeInfo> lcNodeInfos = new ArrayList<>();
        // FC nodes, items and log-collect nodes commit together, or roll back and the failure
        // goes to the caller.
        TransactionStatus transactionStatus = transactionManager.getTransaction(new DefaultTransactionDefinition());
        try {
            nodeService.refreshNode(nodeInfos);
            // saveFcImportItemInfo changes the first node's type id; it runs after refreshNode, so
            // the nodes were saved with their own types.
            saveFcImportItemInfo(nodeInfos);
            hcNodeService.refreshNode(hcNodeInfos);
            if (needGetLcInfo(version)) {
                LOGGER.info("begin to get lc info form VRM.");
                // getInfoCollectItems receives a clone of the master node, while
                // generateFcLcNodeInfos receives the master node itself.
                TaskUtil.getInfoCollectItems(masterNodeInfo.clone());
                TaskUtil.generateFcLcNodeInfos(lcNodeInfos, hcNodeInfos, masterNodeInfo);
                lcNodeService.refreshNode(lcNodeInfos);
                LOGGER.info("end to get lc info form VRM.");
            }
            transactionManager.commit(transactionStatus);
        } catch (Exception e) {
            LOGGER.error("update node failed", e);
            transactionManager.rollback(transactionStatus);
            throw e;
        }
    }

    /**
     * VRM小于8.1.1和V100R00才需要从VRM上获取日志采集路径
     *
     * @param version VRM版本
     * @return 需要获取日志采集路径时为true，否则为false
     */
    private boolean needGetLcInfo(String version) {
        // A blank version gives false and a V100R00 prefix gives true. Otherwise the version is
        // compared with "8.1.1" as a string, character by character: "8.0.3" gives true, while
        // "8.1.1" and "8.2.0" give false.
        if (StringUtils.isBlank(version)) {
            return false;
        }
        if (version.startsWith("V100R00")) {
            return true;
        }
        return version.compareTo(FC_VERSION_811) < 0;
    }

    private int getHostId(String deviceId) {
        // Parses deviceId as an int; blank, non-numeric or out-of-range text gives -1. For
        // example, "12" gives 12 and "ab" gives -1.
        if (StringUtils.isBlank(deviceId)) {
            return -1;
        }
        int hostId = -1;
        try {
            hostId = Integer.parseInt(deviceId);
        } catch (Exception e) {
            LOGGER.error("format deviceId failed ", e);
            return -1;
        }
        return hostId;
    }

    /**
     * Same comma join as in setOther: ["A","B"] becomes "A,B", and an empty array leaves itemIds
     * unset.
     */
    private void setItemIds(JSONObject jsonObject, HcNodeInfo hcNodeInfo) {
        if (jsonObject.containsKey("itemIds")) {
            StringBuilder items = new StringBuilder();
            JSONArray itemIds = jsonObject.getJSONArray("itemIds");
            for (Object itemId : itemIds) {
                String next = (String)itemId;
                items.append(next).append(",");
            }
            if (items.length() > 0) {
                hcNodeInfo.setItemIds(items.toString().substring(0, items.length() - 1));
            }
        }
    }

    @Override
    public void parseServiceOMNodeInfo(NodeInfo nodeInfo) {
    }

    private void saveImportItemInfo(List<NodeInfo> nodeInfos) {
        // Updates the import-type items from the first node only, passing null as the second
        // argument; an empty list throws at get(0).
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper.getBean("generateHcNodeService");
        generateHcNodeService.updateImportTypeItem(nodeInfos.get(0), null);
    }

    private void saveFcImportItemInfo(List<NodeInfo> nodeInfos) {
        // Runs the import-item update twice on the first node, once with type 4 and once with type
        // 5, so both FC node types are covered. The node is left with type 5 afterwards. An empty
        // list throws at get(0) before the null check is reached.
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper.getBean("generateHcNodeService");
        // 以第一个节点分别按VRM(4)和CNA(5)类型更新导入配置项
        NodeInfo node = nodeInfos.get(0);
        if (Objects.nonNull(node)) {
            node.setNodeTypeId(4L);
            generateHcNodeService.updateImportTypeItem(node, null);
            node.setNodeTypeId(5L);
            generateHcNodeService.updateImportTypeItem(node, null);
        }
    }

    @Override
    public RestConfig getRestConfig(String environmentName, String productName) {
        // Looks up the REST configuration using the product name as the type, together with the
        // environment name.
        RestConfigDAOImpl restConfigDAO = (RestConfigDAOImpl) SpringHelper.getBean("restConfigDAO");
        return restConfigDAO.getRestConfigByTypeAndEnvironmentName(productName, environmentName);
    }

    @Override
    public void updateRestConfig(RestConfig config) {
        RestConfigDAOImpl restConfigDAO = (RestConfigDAOImpl) SpringHelper.getBean("restConfigDAO");
        restConfigDAO.update(config);
    }

    /**
     * Injection setter; getAttrInfoByProductName needs the DAO to be set.
     */
    public void setAccessDAO(AccessDAOImpl accessDAO) {
        this.accessDAO = accessDAO;
    }


    /**
     * Injection setter; saveProductAccessInfo needs the DAO to be set.
     */
    public void setProductAccessInfoDAO(ProductAccessInfoDAOImpl productAccessInfoDAO) {
        this.productAccessInfoDAO = productAccessInfoDAO;
    }

    public JSONArray getJsonDeviceData() {
        return jsonDeviceData;
    }

    /**
     * Lets a caller supply the deploy-node list before calling getProductDeviceFromCmdb directly,
     * which reads this field instead of fetching the list.
     */
    public void setJsonDeviceData(JSONArray jsonDeviceData) {
        this.jsonDeviceData = jsonDeviceData;
    }
}
