/*
 * Manages product records and refreshes the node inventory of each product in an environment.
 * Simple queries and inserts go straight to the injected product and node DAOs. refreshProduct is
 * the main path: it loads the product's undeleted nodes, claims the shared refreshing flag, and
 * dispatches by product id to a per-product routine. Each routine logs in over SSH or REST, reads
 * the current version and node set, and writes changes to the node, health-check (hc) and
 * log-collect (lc) tables through services fetched from SpringHelper. refreshProductHasConnect and
 * timerRefreshProduct are outer entry points that pick between this path, a CMDB import path and
 * an access-record import path.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fusioncare.AccessProducts;
import com.huawei.importinspectionpackage.dao.SysconfDAOImpl;
import com.huawei.importinspectionpackage.dao.entity.Product;
import com.huawei.tool.action.ProductAction;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.meta.NodeQueryTypeEnum;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.common.rest.factory.OCRestUtilFactory;
import com.huawei.tool.common.ssh.KeySessionHelper;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.dao.impl.ProductInfoDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.exception.ServiceException;
import com.huawei.tool.operation.ProductOperationFactory;
import com.huawei.tool.operation.ProductOperationInter;
import com.huawei.tool.operation.bean.OperationNode;
import com.huawei.tool.service.AutoAccessProductService;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.OfficeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.RefreshSubNode;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Most collaborators other than the two DAOs are looked up from SpringHelper at call time rather
 * than injected, so they must exist as named beans whenever these methods run.
 */
public class ProductServiceImpl implements ProductService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductServiceImpl.class.getName());

    /**
     * Injected through setProductInfoDAO; every product query, insert and delete in this class
     * goes through it.
     */
    private ProductInfoDAOImpl productInfoDAO;

    /**
     * Injected through setNodeInfoDAO; used to list a product's undeleted nodes in refreshProduct
     * and refreshProductHasConnect.
     */
    private NodeInfoDAOImpl nodeInfoDAO;

    /**
     * Shared guard that keeps refreshes from overlapping: refreshProduct claims it with
     * compareAndSet and clears it in a finally block, and setRefreshing lets other code raise or
     * lower it from outside.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * Property key read in refreshProductFromCmdb for the pause, in milliseconds, after each CMDB
     * fetch; 3000 is used when the key is absent.
     */
    private static final String CMDB_SLEEP_TIME = "getNodeFromCmdbSleepTime";

    private static final String SOLUTION_FILE_NAME = "SolutionConfig.properties";


    public void setProductInfoDAO(ProductInfoDAOImpl productInfoDAO) {
        this.productInfoDAO = productInfoDAO;
    }

    public void setNodeInfoDAO(NodeInfoDAOImpl nodeInfoDAO) {
        this.nodeInfoDAO = nodeInfoDAO;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing.get();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing.set(refreshing);
    }

    @Override
    public boolean addProduct(ProductInfo productInfo) {
        LOGGER.info("addProduct entered..");

        boolean result = productInfoDAO.updateWithoutTx(productInfo);
        if (!result) {
            LOGGER.error("add ProductInfo faile," + productInfo.getProductName());
            return false;
        }
        LOGGER.info("addProduct exit..");
        return true;
    }

    @Override
    public String addProduct(Properties properties) {
        LOGGER.info("addProduct entered..");
        // Held in atomics only because a lambda cannot assign local variables; the result stays
        // null unless some entry fails.
        AtomicReference<String> result = new AtomicReference<>();
        AtomicBoolean success = new AtomicBoolean(true);

        properties.forEach((key, value) -> {
            // An empty value is stored under the name default instead of an empty name.
            if (StringUtils.isEmpty(value.toString())) {
                value = "default";
            }
            ProductInfo productInfo = new ProductInfo();
            // A key whose remainder is not a number makes Long.parseLong throw, which stops the
            // forEach and leaves entries after it unwritten.
            productInfo.setProductId(Long.parseLong(String.valueOf(key).replace("ProductName", "")));
            productInfo.setProductName(value.toString());

            // The flag is overwritten for every entry, so it only reflects the last one; a failure
            // is kept in result instead, which is never cleared once set.
            success.set(productInfoDAO.update(productInfo));
            if (!success.get()) {
                LOGGER.error(LogUtil.logForging("update productInfo fail, " + productInfo.getProductName()));
                result.set("addProductFail");
            }
        });
        LOGGER.info("addProduct exit..");
        // Returns addProductFail if any entry failed, otherwise addProductSuccess, including when
        // the properties are empty.
        return StringUtils.isEmpty(result.get()) ? "addProductSuccess" : result.get();
    }

    /**
     * get all products.
     *
     * @return List<ProductInfo>
     */
    @Override
    public List<ProductInfo> queryAllProductInfo() {
        // A ProductInfo with no fields set serves as the query condition that matches every row.
        ProductInfo productInfo = new ProductInfo();
        return productInfoDAO.getProductInfoList(productInfo);
    }

    /**
     * get all products.
     *
     * @return Map<Long, String>
     */
    @Override
    public Map<Long, String> queryAllProductInfoMap() {
        ProductInfo productInfo = new ProductInfo();
        Map<Long, String> productInfoMap = new TreeMap<Long, String>();
        List<ProductInfo> pInfoList = productInfoDAO.getProductInfoList(productInfo);
        if (pInfoList != null) {
            for (ProductInfo info : pInfoList) {
                productInfoMap.put(info.getProductId(), info.getProductName());
            }
        }
        return productInfoMap;
    }

    /**
     * get all products.
     *
     * @return Map<String, Long>
     */
    @Override
    public Map<String, Long> queryAllProductInfoMapString() {
        ProductInfo productInfo = new ProductInfo();
        Map<String, Long> productInfoMap = new TreeMap<String, Long>();
        List<ProductInfo> pInfoList = productInfoDAO.getProductInfoList(productInfo);
        if (pInfoList != null) {
            for (ProductInfo info : pInfoList) {
                productInfoMap.put(info.getProductName(), info.getProductId());
            }
        }
        return productInfoMap;

    }

    @Override
    public List<ProductInfo> queryProductInfo(ProductInfo productInfo) {
        return productInfoDAO.getProductInfoList(productInfo);
    }

    @Override
    public boolean clear() {
        LOGGER.info("product info clear enter..");
        productInfoDAO.deleteAll();
        // All data will be deleted from this table ,so check result
        // afterwards.
        List<ProductInfo> list = queryAllProductInfo();
        if (CollectionUtils.isNotEmpty(list)) {
            LOGGER.error("ProductInfo clear fail.");

        }
        LOGGER.info("product info clear exit..");
        return true;
    }

    @Override
    public ProductInfo queryProductInfoById(Long id) {
        return productInfoDAO.getProductInfoById(id);
    }

    @Override
    public ProductInfo queryProductInfoByName(final String productName) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.setProductName(productName);
        List<ProductInfo> productInfoList = productInfoDAO.getProductInfoList(productInfo);
        if(CollectionUtils.isEmpty(productInfoList) || productInfoList.size() != 1){
            return null;
        }
        return productInfoList.get(0);
    }

    @Override
    public synchronized String refreshProduct(String environmentName, String productName) {
        ProductInfo productInfo = queryProductInfoByName(productName);
        if (productInfo == null) {
            return "INNER_ERROR";
        }
        NodeInfo nodeInfo = new NodeInfo();
        nodeInfo.setEnvironmentName(environmentName);
        nodeInfo.setProductInfoId(productInfo.getProductId());
        nodeInfo.setDeleted(false);

        List<NodeInfo> nodeInfoList = nodeInfoDAO.getNodeList(nodeInfo);

        // A product with no undeleted nodes in this environment is reported as success without
        // touching the flag or any host.
        if (CollectionUtils.isEmpty(nodeInfoList)) {
            return "success";
        }

        // Claims the flag atomically, so a refresh started while setRefreshing(true) is in effect
        // fails fast instead of waiting.
        if (!refreshing.compareAndSet(false, true)) {
            return "PRODUCT_REFRESHING";
        }

        // Runs once per accepted refresh, after the flag is claimed and before any product routine
        // opens a connection.
        KeySessionHelper.clearIgnoreHosts();

        String ret = "success";
        try {
            // Product ids without a case (such as 4) fall through with ret still success, so they
            // count as refreshed though nothing is done.
            switch (productInfo.getProductId().intValue()) {
                case 1:
                    ret = refreshFusionCompute(nodeInfoList);
                    break;
                case 2:
                    ret = refreshFusionManager(nodeInfoList);
                    break;
                case 3:
                    ret = refreshFusionStorage(nodeInfoList);
                    break;
                case 5:
                    ret = refreshFusionOpenStack(nodeInfoList);
                    break;
                case 6:
                    // For product id 6 the type id of the first listed node decides the path: type
                    // 20 goes through the generic access-record import in refreshOther, any other
                    // type goes through refreshManageOne.
                    if (nodeInfoList.get(0).getNodeTypeId() == 20) {
                        ret = refreshOther(nodeInfoList, productName);
                    } else {
                        ret = refreshManageOne(nodeInfoList);
                    }
                    break;
                default:
                    break;
            }
        } finally {
            // Released in finally so an exception from a product routine cannot leave every later
            // refresh stuck at PRODUCT_REFRESHING.
            refreshing.set(false);
        }
        return ret;
    }

    @Override
    public Map<String, Object> refreshImportProduct(List<NodeInfo> nodeInfoList, String productName) throws FileNotFoundException, RestException {
        ProductAccessInfoDAOImpl productAccessInfoDAO = (ProductAccessInfoDAOImpl) SpringHelper.getBean("productAccessInfoDAO");
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        Map<String, Object> stringObjectMap = null;
        ProductAccessInfo productAccessInfo = productAccessInfoDAO.queryByProductNameAndEnvName(productName, nodeInfoList.get(0)
                .getEnvironmentName());

        JSONObject param = null;
        // Stored info may be either encrypted or plain JSON; when decryption throws, the raw
        // string is parsed instead.
        try {
            param = JSONObject.parseObject(AES128.dencrytorAesNew(productAccessInfo.getInfo()));
        } catch (Exception e) {
            LOGGER.info("dencry failed");
            param = JSONObject.parseObject(productAccessInfo.getInfo());
        }
        // The product name sent to newTypeAccess comes from the first node's product id, not from
        // the productName argument used for the record lookup.
        ProductInfo productInfo = productService.queryProductInfoById(nodeInfoList.get(0).getProductInfoId());
        AccessProducts accessProducts = new AccessProducts();
        try {
            stringObjectMap = accessProducts.newTypeAccess(param, productInfo.getProductName(), productAccessInfo.getInfoId());
        } catch (Exception e) {
            // RestException is passed to the caller so it can report an account error; any other
            // failure is logged and the method returns null.
            if (e instanceof RestException) {
                throw (RestException) e;
            }
            LOGGER.error("unexpected Exception ", e);
        }
        return stringObjectMap;
    }

    @Override
    public JSONObject getProductAccessInfo(String productName, String environmentName) {
        ProductAccessInfoDAOImpl productAccessInfoDAO = (ProductAccessInfoDAOImpl) SpringHelper.getBean("productAccessInfoDAO");
        ProductAccessInfo productAccessInfo = productAccessInfoDAO.queryByProductNameAndEnvName(productName,
                environmentName);
        try {
            return JSONObject.parseObject(AES128.dencrytorAesNew(productAccessInfo.getInfo()));
        } catch (Exception e) {
            LOGGER.info("dencry failed");
            return JSONObject.parseObject(productAccessInfo.getInfo());
        }
    }

    @Override
    public void refreshProductFromCmdb(String officeName, String environmentName, String productName) {
        LOGGER.info("begin to get device from cmdb for : {}", productName);
        ProductAccessInfoDAOImpl productAccessInfoDAO = (ProductAccessInfoDAOImpl) SpringHelper.getBean("productAccessInfoDAO");
        ProductAccessInfo productAccessInfo = new ProductAccessInfo();
        productAccessInfo.setEnvironmentName(environmentName);
        // The filter uses this fixed product name, not the productName argument; that argument
        // only chooses which devices are imported.
        productAccessInfo.setProducName("ManageOne");
        List<ProductAccessInfo> infos = productAccessInfoDAO.query(productAccessInfo);
        if (CollectionUtils.isNotEmpty(infos)) {
            infos.forEach(moInfo -> {
                String info = "";
                try {
                    info = AES128.dencrytorAesNew(moInfo.getInfo());
                } catch (Exception e) {
                    LOGGER.error("dencryt Mo info failed : ", e);
                    // A return inside forEach skips just this record; the remaining access records
                    // are still processed.
                    return;
                }
                if (StringUtils.isEmpty(info)) {
                    LOGGER.error("There are some wrong with accessInfo of ManageOne, cancel this refresh.");
                    return;
                }
                JSONObject accessInfo = JSONObject.parseObject(info);
                String ocFloatIp = accessInfo.getString("address");
                // The token may be null if login failed; it is passed on anyway, and
                // getDeployNodes receives it with a URI built from the address and port 26335.
                String tockenId = getTokenOfOC(ocFloatIp, environmentName);
                String ocUri = CommonUtil.converIp2Uri(ocFloatIp, 26335);
                JSONArray jsonDeviceData = AccessInfoServiceImpl.getDeployNodes(ocUri, tockenId);
                // No deployed nodes means nothing to import, so the CMDB step is skipped for this
                // record only.
                if (jsonDeviceData == null || jsonDeviceData.size() == 0) {
                    LOGGER.warn("The depoly node of {} is null, do not need to get device from cmdb.", ocFloatIp);
                } else {
                    LOGGER.info("jsonDeviceData size: {}", jsonDeviceData.size());
                    AccessInfoServiceImpl accessInfoimpl = (AccessInfoServiceImpl) SpringHelper.getBean("accessInfoService");
                    try {
                        // The device data is set on the shared bean before the import call, so the
                        // two calls must stay in this order.
                        accessInfoimpl.setJsonDeviceData(jsonDeviceData);
                        accessInfoimpl.getProductDeviceFromCmdb(officeName, environmentName, productName, ocFloatIp, tockenId, ocUri);
                        // Waits between records; a non-numeric property makes parseInt throw,
                        // which the catch below logs like a failed import.
                        String sleepTime = PropertiesUtil.getInstance().getProperties().getProperty(CMDB_SLEEP_TIME, "3000");
                        Thread.sleep(Integer.parseInt(sleepTime));
                    } catch (Exception e) {
                        LOGGER.error("get device from cmdb failed : ", e);
                    }
                }

            });
        }
        LOGGER.info("end to get device from cmdb.");
    }

    /**
     * Returns null when the factory yields no REST helper for this address and environment, when
     * token retrieval throws, or when it returns null; the last two are logged.
     */
    public String getTokenOfOC(String ocFloatIp, String environmentName) {
        Optional<OCRestUtil> ocRestUtilOptional = OCRestUtilFactory.createOcRestUtil(ocFloatIp, environmentName);
        String token = null;
        if (ocRestUtilOptional.isPresent()) {
            OCRestUtil ocRest = ocRestUtilOptional.get();
            try {
                token = ocRest.getAuthenToken();
            } catch (Exception e) {
                LOGGER.error("Get oc token failed .", e);
            }
            if (token == null) {
                LOGGER.error("Get oc token failed.");
            }
        }
        return token;
    }

    @Override
    public void timerRefreshProduct() {
        LOGGER.info("Timed refresh begin.");
        OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");

        Map<Long, String> productMap = queryAllProductInfoMap();

        List<String> envNameList = officeService.getEnvironmentNames();

        if (envNameList == null) {
            LOGGER.warn("getEnvironmentNames return null.");
            return;
        }

        for (String envName : envNameList) {
            Map<Object, Object> paramMap = new HashMap<Object, Object>();
            paramMap.put("environmentName", envName);
            // The query returns nodes grouped by product, so each node here stands for one product
            // of the environment.
            List<NodeInfo> nodeList = nodeService.selectNodeInfoListByEnvGroupByProductInfo(paramMap);

            if (nodeList == null) {
                LOGGER.warn(LogUtil.logForging("queryNodeInfo return null by envName=" + envName));
                continue;
            }

            for (NodeInfo node : nodeList) {
                try {
                    // The name comes from the id-to-name map built once before the loop; an id
                    // missing from the map gives a null name.
                    String productName = productMap.get(node.getProductInfoId());
                    LOGGER.info(LogUtil.logForging("Refresh " + envName + " -> " + productName));
                    String ret = refreshProduct(envName, productName);
                    LOGGER.info(LogUtil.logForging(" refreshProduct return" + ret));
                } catch (Exception e) {
                    LOGGER.error("refresh failed  ", e);
                }
            }
        }

        LOGGER.info("Timed refresh end.");
    }

    /**
     * Imports node data through the stored access record, fills blank passwords from
     * ScriptUtil.addressPWD, and passes the result to AutoAccessProductService.setNodeInfo.
     * Returns success only when setNodeInfo accepts the data; REST_ACCOUNT_ERROR on a
     * RestException; false otherwise.
     */
    private String refreshOther(List<NodeInfo> nodeInfoList, String productName) {
        Map<String, Object> stringObjectMap = null;
        try {
            stringObjectMap = refreshImportProduct(nodeInfoList, productName);
            // Only a datas entry that is a JSONArray is scanned; each element is cast to
            // JSONObject, so other element types would throw a ClassCastException.
            if (stringObjectMap != null && stringObjectMap.get("datas") instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) stringObjectMap.get("datas");
                Iterator<Object> iterator = jsonArray.iterator();

                while (iterator.hasNext()) {
                    JSONObject next = (JSONObject) iterator.next();

                    // A present but empty password is looked up by the node's address with the
                    // field name appended, so address hostA gives key hostAloginPwd; the same rule
                    // holds for rootPwd and sftpPwd, and absent fields stay absent.
                    if (next.containsKey("loginPwd") && StringUtils.isEmpty(next.getString("loginPwd"))) {
                        String loginPwd = ScriptUtil.addressPWD.get(next.getString("address") + "loginPwd");
                        next.put("loginPwd", loginPwd);
                    }
                    if (next.containsKey("rootPwd") && StringUtils.isEmpty(next.getString("rootPwd"))) {
                        String rootPwd = ScriptUtil.addressPWD.get(next.getString("address") + "rootPwd");
                        next.put("rootPwd", rootPwd);
                    }
                    if (next.containsKey("sftpPwd") && StringUtils.isEmpty(next.getString("sftpPwd"))) {
                        String sftpPwd = ScriptUtil.addressPWD.get(next.getString("address") + "sftpPwd");
                        next.put("sftpPwd", sftpPwd);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("refresh other failed");
            return "false";
        } catch (RestException e) {
            LOGGER.error("refresh other failed", e);
            return "REST_ACCOUNT_ERROR";
        }
        // A null or empty import result skips setNodeInfo and falls through to false.
        if (stringObjectMap != null && stringObjectMap.size() > 0) {
            JSONObject input = (JSONObject) JSONObject.toJSON(stringObjectMap);
            AutoAccessProductService autoAccessProductService = (AutoAccessProductService) SpringHelper
                    .getBean("autoAccessProductServiceImpl");
            if (autoAccessProductService.setNodeInfo(input)) {
                LOGGER.info("refresh other success");
                return "success";
            }
        }
        return "false";
    }

    /**
     * Syncs two node groups through the product's REST interface: the first group with its hc and
     * lc copies, the second only for version changes. Any early return from the first group skips
     * the second. Returns success, HOST_UNREACHABLE, REST_ACCOUNT_ERROR or false.
     */
    private String refreshManageOne(List<NodeInfo> nodeInfoList) {

        LOGGER.info("start refresh ManageOne");

        // Environment, product and office come from the first node; every node in the list is
        // assumed to share them.
        String envName = nodeInfoList.get(0).getEnvironmentName();
        Long productId = nodeInfoList.get(0).getProductInfoId();
        String officeName = nodeInfoList.get(0).getOfficeName();

        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper.getBean("generateHcNodeService");
        List<NodeInfo> ocNodeList = new ArrayList<>();
        List<HcNodeInfo> hcOCNodeList = new ArrayList<>();
        List<LcNodeInfo> lcOCNodeList = new ArrayList<>();
        Map<Object, Object> selectParamMap = new HashMap<Object, Object>();
        selectParamMap.put("environmentName", envName);
        selectParamMap.put("productInfoId", productId);
        // Current undeleted hc nodes and the lc nodes of this environment and product are loaded
        // up front so they can be compared with what the REST interface reports.
        HcNodeInfo hcNodeInfoCondition = HcNodeInfo.builder()
                .isDeleted(false)
                .environmentName(envName)
                .productInfoId(productId)
                .build();
        hcOCNodeList = hcNodeService.queryHcNodeInfoByCondition(hcNodeInfoCondition);
        lcOCNodeList = lcNodeService.selectLcNodeInfoList(selectParamMap);

        List<NodeInfo> scNodeList = new ArrayList<>();
        List<NodeInfo> ocAddNodeList = new ArrayList<>();
        List<HcNodeInfo> ocAddHcNodeList = new ArrayList<>();
        List<HcNodeInfo> ocDelHcNodeList = new ArrayList<>();

        List<LcNodeInfo> ocAddLcNodeList = new ArrayList<>();
        List<LcNodeInfo> ocDelLcNodeList = new ArrayList<>();

        // Type ids 15, 17, 19 and 20 form the first group and 16 the second; any other type is
        // logged and ignored.
        for (NodeInfo ni : nodeInfoList) {
            if (ni.getNodeTypeId() == 15 || ni.getNodeTypeId() == 17 || ni.getNodeTypeId() == 19 || ni.getNodeTypeId() == 20) {
                ocNodeList.add(ni);
            } else if (ni.getNodeTypeId() == 16) {
                scNodeList.add(ni);
            } else {
                LOGGER.error(LogUtil.logForging("unknown nodeTypeId, nodeInfo: " + ni.getNodeName()));
            }
        }

        if (!ocNodeList.isEmpty()) {
            // A probe node built from the first group's float IP stands in for the whole group
            // when the REST helper is created.
            NodeInfo ocNode = new NodeInfo();
            ocNode.setNodeIp(ocNodeList.get(0).getFloatIp());
            ocNode.setEnvironmentName(ocNodeList.get(0).getEnvironmentName());
            ocNode.setOfficeName(ocNodeList.get(0).getOfficeName());
            ocNode.setProductInfoId(ocNodeList.get(0).getProductInfoId());
            ocNode.setNodeTypeId(ocNodeList.get(0).getNodeTypeId());
            String oldNodeVersion = ocNodeList.get(0).getNodeVersion();
            ocNode.setNodeVersion(oldNodeVersion);
            try {
                ProductOperationInter productOperation = ProductOperationFactory.createRest(ocNode);
                if (productOperation != null && productOperation.productReachable()) {
                    List<NodeInfo> ocNewNodeList = null;
                    List<OperationNode> ocNewLcNodeList = new ArrayList<>();
                    List<OperationNode> ocNewHcNodeList = new ArrayList<>();
                    // All three queries share one try, so a failure in the hc or lc query also
                    // discards the node list and leads to HOST_UNREACHABLE unless the error text
                    // is badRequest.
                    try {
                        ocNewNodeList = productOperation.getNodeInfo(ocNode);
                        ocNewLcNodeList = productOperation.queryLcNodeInfo();
                        ocNewHcNodeList = productOperation.queryHcNodeInfo();
                    } catch (RestException e) {
                        if (e.getErrorDesc().equals("badRequest")) {
                            return "REST_ACCOUNT_ERROR";
                        }
                        ocNewNodeList = null;
                    }

                    if (ocNewNodeList == null) {
                        return "HOST_UNREACHABLE";
                    }

                    // An empty reported node list changes nothing, neither deletions nor additions
                    // nor versions, and the method goes on to the second group.
                    if (!ocNewNodeList.isEmpty()) {
                        // One flag serves all six comparison loops: it is set on a match and reset
                        // after each outer element, so it is false at the start of every outer
                        // pass. Example: stored A,B and reported B,C mark A for deletion and C for
                        // addition.
                        boolean isContain = false;
                        for (NodeInfo nodeInfo : ocNodeList) {
                            for (NodeInfo newNodeInfo : ocNewNodeList) {
                                if (nodeInfo.equals(newNodeInfo)) {
                                    isContain = true;
                                    break;
                                }
                            }

                            // A stored node absent from the REST list is deleted immediately,
                            // while hc and lc removals below are only collected and applied
                            // together later.
                            if (!isContain) {
                                nodeService.deleteNode(nodeInfo);
                                continue;
                            } else {
                                isContain = false;
                            }
                        }
                        // hc and lc copies are matched with the reported nodes by node IP only,
                        // through the helper methods below.
                        for (HcNodeInfo nodeInfo : hcOCNodeList) {
                            for (OperationNode hcNewNodeInfo : ocNewHcNodeList) {
                                if (hcNodeAndOperationNodeIsEqual(nodeInfo, hcNewNodeInfo)) {
                                    isContain = true;
                                    break;
                                }
                            }

                            // A stale hc node is marked deleted by an update holding only its
                            // float IP, node IP, environment, type and the deleted flag.
                            if (!isContain) {
                                HcNodeInfo hcNodeInfo = new HcNodeInfo();
                                hcNodeInfo.setFloatIp(nodeInfo.getFloatIp());
                                hcNodeInfo.setNodeIp(nodeInfo.getNodeIp());
                                hcNodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
                                hcNodeInfo.setNodeTypeId(nodeInfo.getNodeTypeId());
                                hcNodeInfo.setDeleted(true);
                                ocDelHcNodeList.add(hcNodeInfo);
                                continue;
                            } else {
                                isContain = false;
                            }
                        }
                        for (LcNodeInfo nodeInfo : lcOCNodeList) {
                            for (OperationNode lcNewNodeInfo : ocNewLcNodeList) {
                                if (lcNodeAndOperationNodeIsEqual(nodeInfo, lcNewNodeInfo)) {
                                    isContain = true;
                                    break;
                                }
                            }

                            if (!isContain) {
                                LcNodeInfo lcNodeInfo = new LcNodeInfo();
                                lcNodeInfo.setFloatIp(nodeInfo.getFloatIp());
                                lcNodeInfo.setNodeIp(nodeInfo.getNodeIp());
                                lcNodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
                                lcNodeInfo.setNodeTypeId(nodeInfo.getNodeTypeId());
                                lcNodeInfo.setDelete(true);
                                ocDelLcNodeList.add(lcNodeInfo);
                                continue;
                            } else {
                                isContain = false;
                            }
                        }
                        // Reported nodes whose equals match no stored node are queued for
                        // insertion through updateNodeInfo.
                        for (NodeInfo newNodeInfo : ocNewNodeList) {
                            for (NodeInfo nodeInfo : ocNodeList) {
                                if (newNodeInfo.equals(nodeInfo)) {
                                    isContain = true;
                                    break;
                                }
                            }

                            if (!isContain) {
                                ocAddNodeList.add(newNodeInfo);
                            } else {
                                isContain = false;
                            }
                        }
                        // New hc nodes take their type id from the reported type name, and are
                        // placed under the root parent with the probe's float IP and the
                        // environment, office and product of the first stored node.
                        for (OperationNode hcNewNodeInfo : ocNewHcNodeList) {
                            for (HcNodeInfo nodeInfo : hcOCNodeList) {
                                if (hcNodeAndOperationNodeIsEqual(nodeInfo, hcNewNodeInfo)) {
                                    isContain = true;
                                    break;
                                }
                            }

                            if (!isContain) {
                                HcNodeInfo hcNodeInfo = new HcNodeInfo();
                                hcNodeInfo.setNodeName(hcNewNodeInfo.getNodeName());
                                hcNodeInfo.setNodeTypeId(nodeService.queryNodeTypeIdByNodeType(hcNewNodeInfo.getNodeType()));
                                hcNodeInfo.setNodeVersion(hcNewNodeInfo.getVersion());
                                hcNodeInfo.setNodeIp(hcNewNodeInfo.getNodeIp());
                                hcNodeInfo.setEnvironmentName(envName);
                                hcNodeInfo.setIsDeleted(false);
                                hcNodeInfo.setIsSelect(0);
                                hcNodeInfo.setAddTime(System.currentTimeMillis());
                                hcNodeInfo.setIsVm(0);
                                hcNodeInfo.setOfficeName(officeName);
                                hcNodeInfo.setProductInfoId(productId);
                                hcNodeInfo.setFloatIp(ocNode.getNodeIp());
                                hcNodeInfo.setParentId(Constant.ROOT_ID);
                                ocAddHcNodeList.add(hcNodeInfo);
                                continue;
                            } else {
                                isContain = false;
                            }
                        }
                        for (OperationNode lcNewNodeInfo : ocNewLcNodeList) {
                            for (LcNodeInfo nodeInfo : lcOCNodeList) {
                                if (lcNodeAndOperationNodeIsEqual(nodeInfo, lcNewNodeInfo)) {
                                    isContain = true;
                                    break;
                                }
                            }

                            if (!isContain) {
                                LcNodeInfo lcNodeInfo = new LcNodeInfo();
                                lcNodeInfo.setNodeName(lcNewNodeInfo.getNodeName());
                                lcNodeInfo.setNodeTypeId(nodeService.queryNodeTypeIdByNodeType(lcNewNodeInfo.getNodeType()));
                                lcNodeInfo.setNodeVersion(lcNewNodeInfo.getVersion());
                                lcNodeInfo.setNodeIp(lcNewNodeInfo.getNodeIp());
                                lcNodeInfo.setEnvironmentName(envName);
                                lcNodeInfo.setDelete(false);
                                lcNodeInfo.setIsSelect(0);
                                lcNodeInfo.setAddTime(System.currentTimeMillis());
                                lcNodeInfo.setIsVm(0);
                                lcNodeInfo.setOfficeName(officeName);
                                lcNodeInfo.setProductInfoId(productId);
                                lcNodeInfo.setFloatIp(ocNode.getNodeIp());
                                lcNodeInfo.setParentId(Constant.ROOT_ID);
                                ocAddLcNodeList.add(lcNodeInfo);
                                continue;
                            } else {
                                isContain = false;
                            }
                        }
                        // Writes happen only after all six comparisons, additions before deletion
                        // flags; an empty list skips its call.
                        if (!ocAddNodeList.isEmpty()) {
                            nodeService.updateNodeInfo(ocAddNodeList);
                        }
                        if (!ocAddHcNodeList.isEmpty()) {
                            hcNodeService.addNode(ocAddHcNodeList);
                        }
                        if (!ocAddLcNodeList.isEmpty()) {
                            lcNodeService.addNode(ocAddLcNodeList);
                        }
                        if (!ocDelHcNodeList.isEmpty()) {
                            hcNodeService.updateHcNodeInfo(ocDelHcNodeList);
                        }
                        if (!ocDelLcNodeList.isEmpty()) {
                            lcNodeService.updateLcNodeList(ocDelLcNodeList);
                        }

                        // The first reported node's version decides the upgrade; if it differs
                        // from the first stored node's, new hc and lc items are loaded and the
                        // version is set on all four type ids across the three tables.
                        String newVersion = ocNewNodeList.get(0).getNodeVersion();
                        if (!newVersion.equals(oldNodeVersion)) {
                            List<AddItem> hcItemList = productOperation.getHcItemList(ocNewNodeList.get(0));
                            if (hcItemList != null && !hcItemList.isEmpty()) {
                                generateHcNodeService.updateHcItem(ocNewNodeList.get(0), hcItemList);
                            }
                            List<AddItem> lcItemList = productOperation.getLcItemList(ocNewNodeList.get(0));
                            if (lcItemList != null && !lcItemList.isEmpty()) {
                                generateHcNodeService.updateLcItem(ocNewNodeList.get(0), lcItemList);
                            }

                            Map<Object, Object> paramMap = new HashMap<Object, Object>();
                            paramMap.put("newVersion", newVersion);
                            paramMap.put("environmentName", ocNodeList.get(0).getEnvironmentName());
                            // This map uses the key newVersion, while the second group's update
                            // below uses nodeVersion; the service methods read these different
                            // keys.
                            paramMap.put("nodeTypeIds", Arrays.asList(15L, 17L, 19L, 20L));
                            nodeService.updateNodeInfoForNodeVersionByEnvAndNodeTypeIds(paramMap);
                            hcNodeService.batchUpdateHcNodeVersion(paramMap);
                            lcNodeService.updateLcNodeInfoForNodeVersionByEnvAndNodeTypeIds(paramMap);
                        }
                    }
                } else {
                    return "HOST_UNREACHABLE";
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage());
                if ("REST_ACCOUNT_ERROR".equals(e.getMessage())) {
                    return "REST_ACCOUNT_ERROR";
                }
                return "false";
            }
        }

        if (!scNodeList.isEmpty()) {
            NodeInfo scNode = new NodeInfo();
            scNode.setNodeIp(scNodeList.get(0).getFloatIp());
            scNode.setEnvironmentName(scNodeList.get(0).getEnvironmentName());
            scNode.setOfficeName(scNodeList.get(0).getOfficeName());
            scNode.setProductInfoId(scNodeList.get(0).getProductInfoId());
            scNode.setNodeTypeId(scNodeList.get(0).getNodeTypeId());
            String oldNodeVersion = scNodeList.get(0).getNodeVersion();
            try {
                ProductOperationInter productOperation = ProductOperationFactory.createRest(scNode);
                if (productOperation != null && productOperation.productReachable()) {
                    List<NodeInfo> scNewNodeList = null;
                    // A RestException other than badRequest leaves the list null, which is then
                    // reported as HOST_UNREACHABLE.
                    try {
                        scNewNodeList = productOperation.getNodeInfo(scNode);
                    } catch (RestException e) {
                        if (e.getErrorDesc().equals("badRequest")) {
                            return "REST_ACCOUNT_ERROR";
                        }
                    }

                    if (scNewNodeList == null) {
                        return "HOST_UNREACHABLE";
                    }

                    // Only the version is synced for this group; nodes are neither added nor
                    // removed.
                    if (!scNewNodeList.isEmpty()) {
                        String newVersion = scNewNodeList.get(0).getNodeVersion();
                        if (!newVersion.equals(oldNodeVersion)) {
                            List<AddItem> hcItemList = productOperation.getHcItemList(scNewNodeList.get(0));
                            if (hcItemList != null && !hcItemList.isEmpty()) {
                                generateHcNodeService.updateHcItem(scNewNodeList.get(0), hcItemList);
                            }
                            List<AddItem> lcItemList = productOperation.getLcItemList(scNewNodeList.get(0));
                            if (lcItemList != null && !lcItemList.isEmpty()) {
                                generateHcNodeService.updateLcItem(scNewNodeList.get(0), lcItemList);
                            }

                            Map<Object, Object> paramMap = new HashMap<Object, Object>();
                            paramMap.put("nodeVersion", newVersion);
                            paramMap.put("environmentName", scNodeList.get(0).getEnvironmentName());
                            paramMap.put("nodeTypeId", 16L);
                            nodeService.updateNodeInfoForNodeVersionByEnvAndNodeTypeId(paramMap);
                            hcNodeService.updateHcNodeVersion(newVersion, scNewNodeList.get(0).getEnvironmentName(), 16L);
                            lcNodeService.updateLcNodeInfoForNodeVersionByEnvAndNodeTypeId(paramMap);
                        }
                    }
                } else {
                    return "HOST_UNREACHABLE";
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage());
                if ("REST_ACCOUNT_ERROR".equals(e.getMessage())) {
                    return "REST_ACCOUNT_ERROR";
                }
                return "false";
            }

        }
        LOGGER.info("refresh ManageOne success");
        return "success";
    }

    /**
     * Equality for lc nodes is node-IP equality alone; a stored lc node with a null IP throws a
     * NullPointerException.
     */
    private boolean lcNodeAndOperationNodeIsEqual(LcNodeInfo lcNode, OperationNode operationNode) {

        if (lcNode.getNodeIp().equals(operationNode.getNodeIp())) {
            return true;
        }
        return false;
    }

    /**
     * Same IP-only rule as the lc comparison, used for hc nodes.
     */
    private boolean hcNodeAndOperationNodeIsEqual(HcNodeInfo hcNode, OperationNode operationNode) {

        if (hcNode.getNodeIp().equals(operationNode.getNodeIp())) {
            return true;
        }
        return false;
    }

    /**
     * Refreshes the nodes of type 4 and 6, one node per float IP, by updating care items,
     * refreshing the node's sub-node tasks and spreading a version change. Failures do not stop
     * the loop; the result is success or a JSON array of failures. Nodes of type 1 are sorted out
     * but not refreshed here.
     */
    private String refreshFusionCompute(List<NodeInfo> nodeInfoList) {
        LOGGER.info("refreshFusionCompute enter.");
        // Failures are appended as JSON objects, with index marking whether a comma is needed: two
        // failures give [{"nodeIP":"a",...},{"nodeIP":"b",...}].
        String failDesc = "[";
        int index = 0;// It's to record whether there are failed nodes.

        // Lookup the beans that we need in this method.
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper.getBean("generateHcNodeService");

        List<NodeInfo> vrmNodeList = new ArrayList<NodeInfo>();
        List<NodeInfo> vsamNodeList = new ArrayList<NodeInfo>();
        List<NodeInfo> escNodeList = new ArrayList<NodeInfo>();

        for (NodeInfo ni : nodeInfoList) {
            if (ni.getNodeTypeId() == 4) {
                vrmNodeList.add(ni);
            } else if (ni.getNodeTypeId() == 6) {
                vsamNodeList.add(ni);
            } else if (ni.getNodeTypeId() == 1) {
                escNodeList.add(ni);
            } else {
                LOGGER.error(LogUtil.logForging("unknown nodeTypeId, nodeInfo: " + ni.getNodeName()));
            }
        }

        // Nodes sharing a float IP are refreshed only once, through the first of them.
        vrmNodeList = removeSameFloatIpNode(vrmNodeList);
        for (Iterator<NodeInfo> iter = vrmNodeList.iterator(); iter.hasNext();) {
            NodeInfo nodeInfo = iter.next();
            try {
                generateHcNodeService.setNodeInfo(nodeInfo);
                String oldVersion = nodeInfo.getNodeVersion();
                String newVersion[] = new String[1];
                // updateCareItem reports the version it found through the one-element array, which
                // is read only when it returns true.
                if (!generateHcNodeService.updateCareItem(nodeInfo, oldVersion, newVersion)) {
                    if (index == 0) {
                        failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VRM"
                                + "\",\"desc\":\"" + "UPDATE_ITEM_FAILED" + "\"}";
                    } else {
                        failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VRM"
                                + "\",\"desc\":\"" + "UPDATE_ITEM_FAILED" + "\"}";
                    }
                    index = 1;
                    continue;
                }
                // The new version is set on the node before correctItemBelongComputer and the
                // sub-node refresh, so both see the upgraded version.
                nodeInfo.setNodeVersion(newVersion[0]);
                GenerateHcNodeimpl.correctItemBelongComputer(nodeInfo);

                /** Refresh the task created for node. */
                RefreshSubNode refreshSubNodeService = new RefreshSubNodeImpl();
                String ret = refreshSubNodeService.refreshSubNode(nodeInfo.getNodeIp(), "VRM");
                // Any result other than refresh_success is a failure; text containing restFail
                // becomes REST_ACCOUNT_ERROR, text containing delNotPermit becomes
                // delNotPermit_refreshSubNode, and other text is reported as it is.
                if (!ret.equals("refresh_success")) {
                    if (ret.indexOf("restFail") != -1) {
                        ret = "REST_ACCOUNT_ERROR";
                    } else if (ret.indexOf("delNotPermit") != -1) {
                        ret = "delNotPermit_refreshSubNode";
                    }
                    if (index == 0) {
                        failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VRM"
                                + "\",\"desc\":\"" + ret + "\"}";
                    } else {
                        failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VRM"
                                + "\",\"desc\":\"" + ret + "\"}";
                    }
                    index = 1;
                    continue;
                }

                // Version writes happen only on a change: first the node rows under this float IP,
                // then each hc node under it with its children, then each lc node with its
                // children.
                if (!oldVersion.equals(newVersion[0])) {
                    Map<Object, Object> paramMap = new HashMap<Object, Object>();
                    paramMap.put("nodeVersion", newVersion[0]);
                    paramMap.put("floatIp", nodeInfo.getFloatIp());
                    paramMap.put("environmentName", nodeInfo.getEnvironmentName());
                    nodeService.updateNodeInfoForNodeVersionByEnvAndFloatIp(paramMap);
                    HcNodeInfo hcNodeInfoCondition = HcNodeInfo.builder()
                            .isDeleted(false)
                            .environmentName(nodeInfo.getEnvironmentName())
                            .floatIp(nodeInfo.getFloatIp())
                            .build();
                    List<HcNodeInfo> hcParentNodeList = hcNodeService.queryHcNodeInfoByCondition(hcNodeInfoCondition);
                    for (HcNodeInfo hni : hcParentNodeList) {
                        hni.setNodeVersion(newVersion[0]);
                        hcNodeService.updateHcNodeInfo(hni);
                        // The same map is reused for every parent, so the id key is overwritten
                        // each pass before the child update reads it.
                        paramMap.put("id", hni.getNodeId());
                        hcNodeService.updateHcNodeVersionByParentIdAndEnvName(paramMap);
                    }

                    Map<Object, Object> lcNodeInfoMap = new HashMap<Object, Object>();
                    lcNodeInfoMap.put("floatIp", nodeInfo.getFloatIp());
                    lcNodeInfoMap.put("environmentName", nodeInfo.getEnvironmentName());
                    List<LcNodeInfo> lcParentNodeList = lcNodeService.selectLcNodeInfoList(lcNodeInfoMap);
                    for (LcNodeInfo lni : lcParentNodeList) {
                        lni.setNodeVersion(newVersion[0]);
                        lcNodeService.updateLcNodeInfo(lni);
                        // lc children are keyed by parentId, while hc children above use id; both
                        // keys stay in the shared map.
                        paramMap.put("parentId", lni.getNodeId());
                        lcNodeService.updateLcNodeInfoForNodeVersionByEnvAndParentId(paramMap);
                    }
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage());
                if (index == 0) {
                    failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VRM"
                            + "\",\"desc\":\"" + e.getMessage() + "\"}";
                } else {
                    failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VRM"
                            + "\",\"desc\":\"" + e.getMessage() + "\"}";
                }
                index = 1;
            }
        }

        vsamNodeList = removeSameFloatIpNode(vsamNodeList);
        for (Iterator<NodeInfo> iter = vsamNodeList.iterator(); iter.hasNext();) {
            NodeInfo nodeInfo = iter.next();
            try {
                generateHcNodeService.setNodeInfo(nodeInfo);
                String oldVersion = nodeInfo.getNodeVersion();
                String newVersion[] = new String[1];
                if (!generateHcNodeService.updateCareItem(nodeInfo, oldVersion, newVersion)) {
                    if (index == 0) {
                        failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VSAM"
                                + "\",\"desc\":\"" + "UPDATE_ITEM_FAILED" + "\"}";
                    } else {
                        failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VSAM"
                                + "\",\"desc\":\"" + "UPDATE_ITEM_FAILED" + "\"}";
                    }
                    index = 1;
                    continue;
                }
                nodeInfo.setNodeVersion(newVersion[0]);
                GenerateHcNodeimpl.correctItemBelongComputer(nodeInfo);

                /** Refresh the task created for node. */
                RefreshSubNode refreshSubNodeService = new RefreshSubNodeImpl();
                String ret = refreshSubNodeService.refreshSubNode(nodeInfo.getNodeIp(), "VSAM");
                if (!ret.equals("refresh_success")) {
                    if (ret.indexOf("restFail") != -1) {
                        ret = "REST_ACCOUNT_ERROR";
                    } else if (ret.indexOf("delNotPermit") != -1) {
                        ret = "delNotPermit_refreshSubNode";
                    }
                    if (index == 0) {
                        failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VSAM"
                                + "\",\"desc\":\"" + ret + "\"}";
                    } else {
                        failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VSAM"
                                + "\",\"desc\":\"" + ret + "\"}";
                    }
                    index = 1;
                    continue;
                }

                if (!oldVersion.equals(newVersion[0])) {
                    Map<Object, Object> paramMap = new HashMap<Object, Object>();
                    paramMap.put("nodeVersion", newVersion[0]);
                    paramMap.put("floatIp", nodeInfo.getFloatIp());
                    paramMap.put("environmentName", nodeInfo.getEnvironmentName());
                    nodeService.updateNodeInfoForNodeVersionByEnvAndFloatIp(paramMap);

                    HcNodeInfo hcNodeInfoCondition = HcNodeInfo.builder()
                            .isDeleted(false)
                            .environmentName(nodeInfo.getEnvironmentName())
                            .floatIp(nodeInfo.getFloatIp())
                            .build();
                    List<HcNodeInfo> hcParentNodeList = hcNodeService.queryHcNodeInfoByCondition(hcNodeInfoCondition);
                    for (HcNodeInfo hni : hcParentNodeList) {
                        hni.setNodeVersion(newVersion[0]);
                        hcNodeService.updateHcNodeInfo(hni);
                        paramMap.put("id", hni.getNodeId());
                        hcNodeService.updateHcNodeVersionByParentIdAndEnvName(paramMap);
                    }

                    Map<Object, Object> lcNodeInfoMap = new HashMap<Object, Object>();
                    lcNodeInfoMap.put("floatIp", nodeInfo.getFloatIp());
                    lcNodeInfoMap.put("environmentName", nodeInfo.getEnvironmentName());
                    List<LcNodeInfo> lcParentNodeList = lcNodeService.selectLcNodeInfoList(lcNodeInfoMap);
                    for (LcNodeInfo lni : lcParentNodeList) {
                        lni.setNodeVersion(newVersion[0]);
                        lcNodeService.updateLcNodeInfo(lni);
                        paramMap.put("parentId", lni.getNodeId());
                        lcNodeService.updateLcNodeInfoForNodeVersionByEnvAndParentId(paramMap);
                    }
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage());
                if (index == 0) {
                    failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VSAM"
                            + "\",\"desc\":\"" + e.getMessage() + "\"}";
                } else {
                    failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "VSAM"
                            + "\",\"desc\":\"" + e.getMessage() + "\"}";
                }
                index = 1;
            }
        }

        // The array is closed even when empty, but it is returned only if at least one failure was
        // recorded.
        failDesc = failDesc + "]";
        if (index == 0) {
            return "success";
        } else {
            return failDesc;
        }
    }

    /**
     * For each node of type 2, one per float IP, asks the host over SSH whether it now runs the
     * other type; if so it moves the node over with changeFmToOm, otherwise it refreshes items and
     * versions when the host's version changed. Returns success or a JSON failure array.
     */
    private String refreshFusionManager(List<NodeInfo> nodeInfoList) {
        LOGGER.info("refreshFusionManager enter.");
        String failDesc = "[";
        int index = 0;// It's to record whether there are failed nodes.

        // Lookup the beans that we need in this method.
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper.getBean("generateHcNodeService");

        List<NodeInfo> fmNodeList = new ArrayList<NodeInfo>();

        for (NodeInfo ni : nodeInfoList) {
            if (ni.getNodeTypeId() == 2) {
                fmNodeList.add(ni);
            } else {
                LOGGER.error(LogUtil.logForging("unknow nodeTypeId, nodeInfo: " + ni.getNodeName()));
            }
        }

        fmNodeList = removeSameFloatIpNode(fmNodeList);
        for (Iterator<NodeInfo> iter = fmNodeList.iterator(); iter.hasNext();) {
            NodeInfo nodeInfo = iter.next();
            try {
                // queryFmOrOm throws HOST_LOGINFAILED when the login or command fails, which the
                // catch below records; an empty answer counts as not OM.
                String nodeType = queryFmOrOm(nodeInfo);
                if (nodeType.equals("OM")) {
                    String ret = changeFmToOm(nodeInfo);
                    if (!ret.equals("success")) {
                        if (index == 0) {
                            failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\""
                                    + "FusionManager" + "\",\"desc\":\"" + ret + "\"}";
                        } else {
                            failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\""
                                    + "FusionManager" + "\",\"desc\":\"" + ret + "\"}";
                        }
                        index = 1;
                    }
                } else {
                    String envVersion = queryFMVersion(nodeInfo);
                    // A null version means the SSH session failed or returned nothing, and it is
                    // reported as HOST_LOGINFAILED.
                    if (envVersion == null) {
                        if (index == 0) {
                            failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\""
                                    + "FusionManager" + "\",\"desc\":\"" + "HOST_LOGINFAILED" + "\"}";
                        } else {
                            failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\""
                                    + "FusionManager" + "\",\"desc\":\"" + "HOST_LOGINFAILED" + "\"}";
                        }
                        index = 1;
                        continue;
                    }
                    // An empty version or one equal to the stored version leaves the node
                    // untouched; neither is reported as a failure.
                    if (!envVersion.isEmpty() && !envVersion.equals(nodeInfo.getNodeVersion())) {
                        generateHcNodeService.setNodeInfo(nodeInfo);
                        String oldVersion = nodeInfo.getNodeVersion();
                        String newVersion[] = new String[1];
                        if (!generateHcNodeService.updateCareItem(nodeInfo, oldVersion, newVersion)) {
                            if (index == 0) {
                                failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\""
                                        + "FusionManager" + "\",\"desc\":\"" + "UPDATE_ITEM_FAILED" + "\"}";
                            } else {
                                failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\""
                                        + "FusionManager" + "\",\"desc\":\"" + "UPDATE_ITEM_FAILED" + "\"}";
                            }
                            index = 1;
                            continue;
                        }
                        nodeInfo.setNodeVersion(newVersion[0]);
                        GenerateHcNodeimpl.correctItemBelongComputer(nodeInfo);

                        Map<Object, Object> paramMap = new HashMap<Object, Object>();
                        paramMap.put("nodeVersion", newVersion[0]);
                        paramMap.put("floatIp", nodeInfo.getFloatIp());
                        paramMap.put("environmentName", nodeInfo.getEnvironmentName());
                        nodeService.updateNodeInfoForNodeVersionByEnvAndFloatIp(paramMap);
                        hcNodeService.updateHcNodeVersionByFloatIpAndEnvName(paramMap);
                        lcNodeService.updateLcNodeInfoForNodeVersionByEnvAndFloatIp(paramMap);
                    }
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage());
                if (index == 0) {
                    failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\""
                            + "FusionManager" + "\",\"desc\":\"" + e.getMessage() + "\"}";
                } else {
                    failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\""
                            + "FusionManager" + "\",\"desc\":\"" + e.getMessage() + "\"}";
                }
                index = 1;
            }
        }

        failDesc = failDesc + "]";
        if (index == 0) {
            return "success";
        } else {
            return failDesc;
        }
    }

    /**
     * Refreshes type 3 nodes once per distinct float IP, reading the storage version over SSH and
     * then updating items, sub-node tasks and versions. A login failure or an unsupported version
     * aborts the whole refresh with a single code instead of a failure array.
     */
    private String refreshFusionStorage(List<NodeInfo> nodeInfoList) {
        LOGGER.info("refreshFusionStorage enter.");
        String failDesc = "[";
        int index = 0;// It's to record whether there are failed nodes.

        // Lookup the beans that we need in this method.
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper.getBean("generateHcNodeService");
        List<NodeInfo> fsmNodeList = new ArrayList<NodeInfo>();

        for (NodeInfo ni : nodeInfoList) {
            if (ni.getNodeTypeId() == 3) {
                fsmNodeList.add(ni);
            } else {
                LOGGER.error(LogUtil.logForging("unknown nodeTypeId, nodeInfo: " + ni.getNodeName()));
            }
        }

        // Tracks float IPs already handled; a later node on the same float IP is skipped with
        // continue.
        Set<String> haveCheckedFloatIp = new TreeSet<>();
        for (Iterator<NodeInfo> iter = fsmNodeList.iterator(); iter.hasNext();) {
            NodeInfo nodeInfo = iter.next();

            String dswareVersionFromEnv = null;
            if (!haveCheckedFloatIp.contains(nodeInfo.getFloatIp())) {
                haveCheckedFloatIp.add(nodeInfo.getFloatIp());
                dswareVersionFromEnv = CommonOp.getDswareVersion(nodeInfo.getFloatIp(), nodeInfo.getLoginUser(),
                        AES128.dencrytorAesNew(nodeInfo.getLoginPwd()), nodeInfo.getEnvironmentName(),
                        nodeInfo.getNodeTypeId());
                // An empty version string means the SSH query failed, and the method returns
                // HOST_LOGINFAILED at once, leaving any later float IPs unchecked.
                if (dswareVersionFromEnv.isEmpty()) {
                    return "HOST_LOGINFAILED";
                }
                // The REST features used below must be supported by this version; otherwise the
                // refresh ends with PRODUCT_NOTSUPPORTREFRESH.
                if (!CommonUtil.isFunctionSupported("DswareRest", dswareVersionFromEnv)) {
                    return "PRODUCT_NOTSUPPORTREFRESH";
                }
            } else {
                continue;
            }
            try {

                generateHcNodeService.setNodeInfo(nodeInfo);
                String oldVersion = nodeInfo.getNodeVersion();
                String newVersion[] = new String[1];
                // Unlike the other routines, the array starts with the version read over SSH,
                // which is passed to updateCareItem.
                newVersion[0] = dswareVersionFromEnv;
                if (!generateHcNodeService.updateCareItem(nodeInfo, oldVersion, newVersion)) {
                    if (index == 0) {
                        failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "FSM"
                                + "\",\"desc\":\"" + "UPDATE_ITEM_FAILED" + "\"}";
                    } else {
                        failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "FSM"
                                + "\",\"desc\":\"" + "UPDATE_ITEM_FAILED" + "\"}";
                    }
                    index = 1;
                    continue;
                }

                /** Refresh the task created for node. */
                RefreshSubNode refreshSubNodeService = new RefreshSubNodeImpl();
                String ret = refreshSubNodeService.refreshSubNode(nodeInfo.getNodeIp(), "DSWARE");
                if (!ret.equals("refresh_success")) {
                    if (ret.indexOf("restFail") != -1) {
                        ret = "REST_ACCOUNT_ERROR";
                    } else if (ret.indexOf("delNotPermit") != -1) {
                        ret = "delNotPermit_refreshSubNode";
                    }
                    if (index == 0) {
                        failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "FSM"
                                + "\",\"desc\":\"" + ret + "\"}";
                    } else {
                        failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "FSM"
                                + "\",\"desc\":\"" + ret + "\"}";
                    }
                    index = 1;
                    continue;
                }

                // A version change is written by product id 3 for the environment, so every node
                // of the product gets it, not just this float IP.
                if (!oldVersion.equals(newVersion[0])) {
                    Map<Object, Object> paramMap = new HashMap<Object, Object>();
                    paramMap.put("nodeVersion", newVersion[0]);
                    paramMap.put("productInfoId", 3L);
                    paramMap.put("environmentName", nodeInfo.getEnvironmentName());
                    nodeService.updateNodeInfoForNodeVersionByEnvAndProductInfoId(paramMap);
                    hcNodeService.updateHcNodeVersionByProduceIdAndEnvName(paramMap);
                    lcNodeService.updateLcNodeInfoForNodeVersionByEnvAndProductInfoId(paramMap);
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage());

                // The REST error texts badRequest and unauthorized become HOST_UNREACHABLE and
                // REST_ACCOUNT_ERROR; any other message is reported as it is.
                String errDesc = null;
                if ("badRequest".equals(e.getMessage())) {
                    errDesc = "HOST_UNREACHABLE";
                } else if ("unauthorized".equals(e.getMessage())) {
                    errDesc = "REST_ACCOUNT_ERROR";
                } else {
                    errDesc = e.getMessage();
                }

                if (index == 0) {
                    failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "FSM"
                            + "\",\"desc\":\"" + errDesc + "\"}";
                } else {
                    failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "FSM"
                            + "\",\"desc\":\"" + errDesc + "\"}";
                }
                index = 1;
            }
        }

        failDesc = failDesc + "]";
        if (index == 0) {
            return "success";
        } else {
            return failDesc;
        }
    }


    /**
     * Nodes of type 12 are refreshed through the access-record import in refreshOther, and nodes
     * of type 14 once per float IP through care-item and version updates. A failure in the first
     * part returns its code at once and skips the second.
     */
    public String refreshFusionOpenStack(List<NodeInfo> nodeInfoList) {
        LOGGER.info("refreshFusionOpenStack enter.");
        String failDesc = "[";
        int index = 0;// It's to record whether there are failed nodes.

        // Lookup the beans that we need in this method.
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper.getBean("generateHcNodeService");

        List<NodeInfo> fspNodeList = new ArrayList<NodeInfo>();
        List<NodeInfo> omNodeList = new ArrayList<NodeInfo>();

        for (NodeInfo ni : nodeInfoList) {
            if (ni.getNodeTypeId() == 12) {
                fspNodeList.add(ni);
            } else if (ni.getNodeTypeId() == 14) {
                omNodeList.add(ni);
            } else {
                LOGGER.error(LogUtil.logForging("unknown nodeTypeId, nodeInfo: " + ni.getNodeName()));
            }
        }


        if (CollectionUtils.isNotEmpty(fspNodeList)) {
            // The access record is looked up under this fixed product name rather than the name
            // used by the caller.
            String ret = refreshOther(fspNodeList, "FusionSphereOpenStack");
            if (!ret.equals("success")) {
                return ret;
            }
        }

        // These nodes skip the sub-node task refresh that the other routines run after
        // updateCareItem.
        omNodeList = removeSameFloatIpNode(omNodeList);
        for (Iterator<NodeInfo> iter = omNodeList.iterator(); iter.hasNext();) {
            NodeInfo nodeInfo = iter.next();
            try {
                generateHcNodeService.setNodeInfo(nodeInfo);
                String oldVersion = nodeInfo.getNodeVersion();
                String newVersion[] = new String[1];
                if (!generateHcNodeService.updateCareItem(nodeInfo, oldVersion, newVersion)) {
                    if (index == 0) {
                        failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "OM"
                                + "\",\"desc\":\"" + "UPDATE_ITEM_FAILED" + "\"}";
                    } else {
                        failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "OM"
                                + "\",\"desc\":\"" + "UPDATE_ITEM_FAILED" + "\"}";
                    }
                    index = 1;
                    continue;
                }
                nodeInfo.setNodeVersion(newVersion[0]);
                GenerateHcNodeimpl.correctItemBelongComputer(nodeInfo);

                if (!oldVersion.equals(newVersion[0])) {
                    Map<Object, Object> paramMap = new HashMap<Object, Object>();
                    paramMap.put("nodeVersion", newVersion[0]);
                    paramMap.put("floatIp", nodeInfo.getFloatIp());
                    paramMap.put("environmentName", nodeInfo.getEnvironmentName());
                    nodeService.updateNodeInfoForNodeVersionByEnvAndFloatIp(paramMap);
                    hcNodeService.updateHcNodeVersionByFloatIpAndEnvName(paramMap);
                    lcNodeService.updateLcNodeInfoForNodeVersionByEnvAndFloatIp(paramMap);
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage());
                if (index == 0) {
                    failDesc = failDesc + "{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "OM"
                            + "\",\"desc\":\"" + e.getMessage() + "\"}";
                } else {
                    failDesc = failDesc + ",{\"nodeIP\":\"" + nodeInfo.getNodeIp() + "\",\"nodeType\":\"" + "OM"
                            + "\",\"desc\":\"" + e.getMessage() + "\"}";
                }
                index = 1;
            }
        }

        failDesc = failDesc + "]";
        if (index == 0) {
            return "success";
        } else {
            return failDesc;
        }
    }

    /**
     * Keeps the first node for each float IP in input order, comparing IPs case-insensitively; for
     * float IPs x, X, y it returns the first and third nodes. A node with a null float IP throws
     * once a second node is compared against it.
     */
    private List<NodeInfo> removeSameFloatIpNode(List<NodeInfo> nodeInfoList) {
        List<NodeInfo> tempNodeList = new ArrayList<>();
        for (Iterator<NodeInfo> iter = nodeInfoList.iterator(); iter.hasNext();) {
            NodeInfo nodeInfo = iter.next();

            boolean exist = false;
            for (NodeInfo ni : tempNodeList) {
                if (ni.getFloatIp().equalsIgnoreCase(nodeInfo.getFloatIp())) {
                    exist = true;
                }
            }

            if (!exist) {
                tempNodeList.add(nodeInfo);
            }

        }
        return tempNodeList;
    }

    /**
     * Runs getFMInfo over SSH on the float IP with a 60-second limit and returns the first output
     * line. Returns null when the session does not connect or the command gives no output; output
     * without a newline is returned whole.
     */
    private String queryFMVersion(NodeInfo nodeInfo) {
        Ssh2 ssh = new Ssh2(nodeInfo.getFloatIp(), nodeInfo.getLoginUser(),
                AES128.dencrytorAesNew(nodeInfo.getLoginPwd()), "getFMInfo", 60000);
        ssh.getSession(nodeInfo.getEnvironmentName(), nodeInfo.getNodeTypeId());
        if (ssh.isConnect()) {
            String result = ssh.excuteWithLine("getFMInfo");
            if (result != null) {
                int pos = result.indexOf("\n");
                if (pos != -1) {
                    return result.substring(0, pos);
                } else {
                    LOGGER.error(LogUtil.logForging("getFMInfo error"));
                    return result;
                }
            } else {
                LOGGER.error("getFMInfo return null");
            }
        }
        return null;
    }

    /**
     * Runs the shell script stored on node type 14 on the node's float IP and returns the first
     * comma-separated field of its output. Returns an empty string if that node type is missing;
     * throws HOST_LOGINFAILED if the login or the script fails.
     */
    private String queryFmOrOm(NodeInfo nodeInfo) throws Exception {
        String ip = nodeInfo.getFloatIp();
        String userName = nodeInfo.getLoginUser();
        String pwd = AES128.dencrytorAesNew(nodeInfo.getLoginPwd());

        NodeServiceImpl nodeService = (NodeServiceImpl) SpringHelper.getBean("nodeService");
        NodeType nt = nodeService.getNodeTypeById(14L); // OM
        if (nt == null) {
            LOGGER.error("get om NodeType fail!");
            return "";
        }
        String shellPath = nt.getNodeShellPath();
        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(ip);
        ssh2.setUser(userName);
        ssh2.setPwd(pwd);
        ssh2.setExecstr(shellPath);
        ssh2.getSession(nodeInfo.getEnvironmentName(), nodeInfo.getNodeTypeId());
        if (ssh2.isConnect()) {
            try {
                String result = ssh2.excute();
                // Output without a comma comes back whole, since split then returns the full
                // string as element 0.
                String nodeType = result.split(",")[0];
                LOGGER.debug(LogUtil.logForging("queryFmOrOm return " + nodeType));
                return nodeType;
            } catch (Exception e) {
                LOGGER.error("queryFmOrOm failed  ", e);
            } finally {
                // The session is closed after both success and failure of the script, but only
                // once the connection succeeded.
                ssh2.closeSeesion();
            }
        }
        // Reached both when the connection fails and when execution throws, so both cases surface
        // as a login failure.
        throw new ServiceException("HOST_LOGINFAILED");
    }

    /**
     * Moves a node from type 2 to type 14 under the same float IP: marks the old node, hc and lc
     * rows deleted, adds a new node with product 5, and on success points cycle tasks at the new
     * hc node ids and item numbers. Returns success, INNER_ERROR or addNode's failure text.
     */
    private String changeFmToOm(NodeInfo nodeInfo) {
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        HcItemService hcItemService = (HcItemService) SpringHelper.getBean("hcItemService");
        // delete fm nodes
        Map<Object, Object> fmQueryMap = new HashMap<Object, Object>();
        fmQueryMap.put("environmentName", nodeInfo.getEnvironmentName());
        fmQueryMap.put("nodeTypeId", 2L);
        fmQueryMap.put("floatIp", nodeInfo.getFloatIp());
        // The same map, with environment, type 2 and float IP, selects both the node rows and the
        // lc rows.
        List<NodeInfo> fmNodeList = nodeService.selectNodeInfoList(fmQueryMap);
        HcNodeInfo hcNodeInfoCondition = HcNodeInfo.builder()
                .isDeleted(false)
                .environmentName(nodeInfo.getEnvironmentName())
                .nodeTypeId(2L)
                .floatIp(nodeInfo.getFloatIp())
                .build();
        List<HcNodeInfo> fmHcNodeList = hcNodeService.queryHcNodeInfoByCondition(hcNodeInfoCondition);
        List<LcNodeInfo> fmLcNodeList = lcNodeService.selectLcNodeInfoList(fmQueryMap);
        // Any failed lookup stops the move before anything is marked deleted.
        if (fmNodeList == null || fmHcNodeList == null || fmLcNodeList == null) {
            LOGGER.error("query fm node from db error");
            return "INNER_ERROR";
        }
        for (NodeInfo node : fmNodeList) {
            node.setDeleted(true);
        }
        nodeService.updateNodeInfo(fmNodeList);
        for (HcNodeInfo node : fmHcNodeList) {
            node.setDeleted(true);
        }
        hcNodeService.updateHcNodeInfo(fmHcNodeList);
        for (LcNodeInfo node : fmLcNodeList) {
            node.setDelete(true);
        }
        lcNodeService.updateLcNodeList(fmLcNodeList);

        // add om nodes
        nodeInfo.setNodeId(-1L);
        nodeInfo.setProductInfoId(5L);
        nodeInfo.setNodeTypeId(14L);
        nodeInfo.setNodeIp(nodeInfo.getFloatIp());
        // The stored password is replaced by its decrypted form before addNode receives the node.
        nodeInfo.setLoginPwd(AES128.dencrytorAesNew(nodeInfo.getLoginPwd()));
        String result = nodeService.addNode(nodeInfo);
        // If the new node cannot be added, the deleted flags set above are cleared again on all
        // three tables, restoring the old rows.
        if (!result.equals("success")) {
            LOGGER.error("add om nodes failed, restore fm nodes");
            for (NodeInfo node : fmNodeList) {
                node.setDeleted(false);
            }
            nodeService.updateNodeInfo(fmNodeList);
            for (HcNodeInfo node : fmHcNodeList) {
                node.setDeleted(false);
            }
            hcNodeService.updateHcNodeInfo(fmHcNodeList);
            for (LcNodeInfo node : fmLcNodeList) {
                node.setDelete(false);
            }
            lcNodeService.updateLcNodeList(fmLcNodeList);
            return result;
        }

        // move hc_cycle_task from fm nodes and items to om nodes and items
        Map<Object, Object> omQueryMap = new HashMap<Object, Object>();
        omQueryMap.put(1, nodeInfo.getEnvironmentName());
        omQueryMap.put(2, 14L);
        omQueryMap.put(3, nodeInfo.getFloatIp());
        hcNodeInfoCondition = HcNodeInfo.builder()
                .isDeleted(false)
                .environmentName(nodeInfo.getEnvironmentName())
                .nodeTypeId(14L)
                .floatIp(nodeInfo.getFloatIp())
                .build();
        List<HcNodeInfo> omHcNodeList = hcNodeService.queryHcNodeInfoByCondition(hcNodeInfoCondition);
        if (omHcNodeList == null) {
            LOGGER.error("query om node from db error");
            return "INNER_ERROR";
        }
        // Old hc node ids map to new hc node ids of the same node IP; old nodes without a new
        // counterpart are left out of the map.
        Map<String, String> nodeIdMap = new HashMap<>();
        for (HcNodeInfo fmNode : fmHcNodeList) {
            for (HcNodeInfo omNode : omHcNodeList) {
                if (fmNode.getNodeIp().equals(omNode.getNodeIp())) {
                    nodeIdMap.put(fmNode.getNodeId().toString(), omNode.getNodeId().toString());
                    break;
                }
            }
        }
        Set<String> fmNodeIds = nodeIdMap.keySet();

        HcItem hcItem = new HcItem();
        hcItem.setNodeTypeId(14L);
        // The item query uses the version of the first new hc node, so an empty list here throws
        // IndexOutOfBoundsException, which the caller records as a failure.
        hcItem.setVersionIds(omHcNodeList.get(0).getNodeVersion());
        List<HcItem> omHcItemList = hcItemService.query(hcItem);
        if (omHcItemList == null) {
            LOGGER.error("query om check item from db error");
            return "INNER_ERROR";
        }
        Map<String, String> checkIdMap = new HashMap<>();
        for (HcItem item : omHcItemList) {
            // Maps an old item id to a new item number by subtracting 6000: item number 6015 is
            // keyed by 15. A non-numeric item number throws NumberFormatException.
            checkIdMap.put(String.valueOf(Integer.valueOf(item.getItemNo()) - 6000), item.getItemNo());
        }
        Set<String> fmCheckIds = checkIdMap.keySet();

        HcCycleTaskService hcCycleTaskService = (HcCycleTaskService) SpringHelper.getBean("hcCycleTaskService");
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put(1, 3);
        paramMap.put(2, 2);
        paramMap.put(3, 4);
        // Tasks come from getCycleTaskByTaskTypes without arguments.
        List<HcCycleTask> hcCycleTaskList = hcCycleTaskService.getCycleTaskByTaskTypes();
        StringBuffer nodes = null;
        StringBuffer items = null;
        if (hcCycleTaskList != null && hcCycleTaskList.size() > 0) {
            for (HcCycleTask task : hcCycleTaskList) {
                // taskingDetail is node ids, a semicolon, then item ids; a detail without a
                // semicolon makes substring throw.
                String hcNodes = task.getTaskingDetail().substring(0, task.getTaskingDetail().indexOf(';'));
                String hcItems = task.getTaskingDetail().substring(task.getTaskingDetail().indexOf(';') + 1);
                if (!hcNodes.isEmpty()) {
                    String cycleNodeIds[] = hcNodes.split(",");
                    int flag = 0;
                    nodes = new StringBuffer();
                    for (String id : cycleNodeIds) {
                        // With node map {7 to 31} and item map {1 to 6001}, detail 7,9;1,2 becomes
                        // 31,9;6001,2; unmatched ids are kept as they are.
                        if (fmNodeIds.contains(id)) {
                            flag++;
                            nodes.append(nodeIdMap.get(id)).append(",");
                        } else {
                            nodes.append(id).append(",");
                        }
                    }
                    // A task naming none of the old nodes is left alone, including its item ids.
                    if (flag == 0) {
                        continue;
                    }
                    String checkItemIds[] = hcItems.split(",");
                    items = new StringBuffer();
                    for (String id : checkItemIds) {
                        if (fmCheckIds.contains(id)) {
                            items.append(checkIdMap.get(id)).append(",");
                        } else {
                            items.append(id).append(",");
                        }
                    }
                    String taskingDetail = nodes.substring(0, nodes.length() - 1) + ';' + items.substring(0, items.length() - 1);
                    task.setTaskingDetail(taskingDetail);
                    task.setIsLoad(0);
                    //delete timer and reload hc_cycle_task by other node
                    Timer cycleTimer = TaskingTimerImpl.TIMER_MAP.get(task.getTaskingId());
                    if (cycleTimer != null) {
                        cycleTimer.cancel();
                        TaskingTimerImpl.TIMER_MAP.remove(task.getTaskingId());
                    }
                    if (!hcCycleTaskService.updateCycleTask(task)) {
                        LOGGER.error("update hc_cycle_task fail.");
                        return "INNER_ERROR";
                    }
                }
            }
        }
        return "success";
    }

    @Override
    public String refreshProductHasConnect(String productName, String environmentName, boolean needAutoFlushG,
            boolean isRefresh) {
        if (StringUtils.isBlank(productName) || StringUtils.isBlank(environmentName)) {
            return "PARAM_INVALID";
        }
        HcTaskService hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
        if(hcTaskService.getPendingTaskCount(environmentName, productName) > 0 
                || hcTaskService.getRunningTaskCount(environmentName, productName) > 0){
            return "has_running_task";
        }

        ProductService productService = (ProductServiceImpl) SpringHelper.getBean("productService");
        ProductInfo productInfo = productService.queryProductInfoByName(productName);
        
        // The product is looked up by name without a null check, so an unknown or ambiguous name
        // fails with a NullPointerException here.
        boolean isTaskRunning = ScriptUtil.isLcTaskRunning(environmentName, productInfo);
        if(isTaskRunning){
            return "has_running_task";
        }

        NodeInfo nodeInfo = new NodeInfo();
        nodeInfo.setEnvironmentName(environmentName);
        nodeInfo.setProductInfoId(productInfo.getProductId());
        nodeInfo.setDeleted(false);
        List<NodeInfo> nodeInfoList = nodeInfoDAO.getNodeList(nodeInfo);
        // Nodes of type 14 are left out, and the first remaining node decides the access type.
        List<NodeInfo> nodeInfoCollect = nodeInfoList.stream()
                .filter(node -> !node.getNodeTypeId().equals(14L))
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(nodeInfoCollect)) {
            LOGGER.info("node is not exist");
            return "";
        }
        AccessProducts accessProducts = new AccessProducts();
        // Products not on the new access type use refreshProduct, wrapped as {"code": result}.
        if (!accessProducts.isNewAccessTypeBoolean(nodeInfoCollect.get(0).getNodeTypeId(), productInfo, -1L)) {
            return new JSONObject() {

                {
                    put("code", productService.refreshProduct(environmentName, productName));
                }
            }.toJSONString();

        }
        try {
            List<Product> products = ((SysconfDAOImpl) SpringHelper.getBean("sysconfDAO"))
                    .getProductWithCMDB(NodeQueryTypeEnum.CMDB.ordinal());
            // Products configured for CMDB are refreshed through refreshProductFromCmdb, which
            // returns nothing, so the caller gets an empty string.
            boolean isFromCmdb = ProductAction.needFreshFromCmdb(products, productName);
            if (isFromCmdb) {
                productService.refreshProductFromCmdb(nodeInfoList.get(0).getOfficeName(),
                        nodeInfoList.get(0).getEnvironmentName(), productName);
                return "";
            } else {
                // get product device info without cmdb
                JSONObject nodeData = getNodeInfoNoCmdb(nodeInfoCollect, productName, needAutoFlushG, isRefresh,
                        productService, accessProducts);
                // A null from getNodeInfoNoCmdb means the product name was Workspace; it is
                // returned as an empty string.
                if (null == nodeData) {
                    return "";
                } else {
                    return nodeData.toJSONString();
                }
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("execute queryAccess File error!");
            return "PARAM_INVALID";
        } catch (RestException e) {
            LOGGER.info(e.getErrorDesc());
            return new JSONObject() {

                {
                    put("code", "1");
                    put("result", e.getErrorDesc());
                }
            }.toJSONString();
        }
    }

    /**
     * Imports data from the access record and wraps it as {"code":"0","result":data}, saving it
     * first when isRefresh is true. For Workspace the import still runs but the method returns
     * null.
     */
    private JSONObject getNodeInfoNoCmdb(List<NodeInfo> nodeInfoCollect, String productName, boolean needAutoFlushG,
            boolean isRefresh, ProductService productService, AccessProducts accessProducts)
            throws FileNotFoundException, RestException {

        Map<String, Object> resultData = productService.refreshImportProduct(nodeInfoCollect, productName);
        if (StringUtils.isNotBlank(productName) && productName.equals("Workspace")) {
            return null;
        } else {
            JSONObject input = new JSONObject(resultData);
            if (isRefresh) {
                refreshNodeInfo(accessProducts, input, needAutoFlushG);
            }
            return new JSONObject() {

                {
                    put("code", "0");
                    put("result", input);
                }
            };
        }
    }

    /**
     * Finds the access record by the accessInfoId in the imported data, merges its decrypted
     * fields into the input and saves the nodes with a connection check. An unknown id returns
     * silently; save errors are only logged.
     */
    private void refreshNodeInfo(AccessProducts accessProducts, JSONObject input, boolean needAutoFlushG) {
        long accessInfoId = input.getLong("accessInfoId");
        LOGGER.info("Parameter productSelect:{}", accessInfoId);
        ProductAccessInfoDAOImpl productAccessInfoDAO = (ProductAccessInfoDAOImpl) SpringHelper
                .getBean("productAccessInfoDAO");
        ProductAccessInfo queryAccessInfoParam = new ProductAccessInfo();
        queryAccessInfoParam.setInfoId(accessInfoId);
        List<ProductAccessInfo> queryResult = productAccessInfoDAO.queryById(queryAccessInfoParam);
        if (CollectionUtils.isEmpty(queryResult)) {
            return;
        }
        ProductAccessInfo productAccessInfo = queryResult.stream().findFirst().get();
        accessProducts.decryptProductInfo(productAccessInfo, input);
        try {
            accessProducts.saveNodeAndCheckConnect(input, 0L, productAccessInfo, needAutoFlushG);
        } catch (Exception ex) {
            LOGGER.info("refresh Node info error!", ex);
        }
    }

    @Override
    public ProductInfo findMaxIdProductInfo() {
        return productInfoDAO.getMaxIdProductInfo();
    }
}
