/*
 * Serves the HTTP actions that add a product to an environment and save its nodes: listing product
 * types, returning the access form for a product id, running a per-product script to discover
 * devices, storing the access data AES-encrypted, and saving nodes with optional connectivity
 * checks. getDeviceByAccess comes first: it validates the form, runs the script through
 * newTypeAccess and queryDevices, and saves the access info. The device list it returns has its
 * passwords blanked, and the passwords are kept in the static ScriptUtil.addressPWD map under the
 * node address plus the field name. setNodeInfo is the second call: it reloads the access info by
 * the returned accessInfoId, refills the blanked passwords from that map, checks logins, then
 * saves the nodes and may check connectivity on the shared static thread pool.
 * checkNodeConnectivity rechecks a single saved node and updates its stored status.
 */
package com.huawei.fusioncare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.api.common.CommonHcService;
import com.huawei.fusioncare.utils.AccessUtil;
import com.huawei.importinspectionpackage.dao.SysconfDAOImpl;
import com.huawei.importinspectionpackage.dao.entity.Product;
import com.huawei.inspect.servcie.CommonItemsMgr;
import com.huawei.inspect.utils.JythonExecuter;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.EnvironmentConfigurationUtil;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.encrypt.SHA256;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.meta.NodeQueryTypeEnum;
import com.huawei.tool.common.rest.RestManager;
import com.huawei.tool.common.store.CheckConnectResult;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.OfficeInfo;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.exception.InspectException;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.exception.ServiceException;
import com.huawei.tool.service.AccessInfoService;
import com.huawei.tool.service.DossierService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.OfficeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.service.impl.HcItemServiceImpl;
import com.huawei.tool.service.impl.ProductServiceImpl;
import com.huawei.tool.utils.ProductInfoCheck;
import com.huawei.tool.utils.SystemEnvUtil;
import com.huawei.tool.utils.TaskUtil;
import com.huawei.tool.utils.VerifyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class AccessProducts {
    /**
     * Top-level key of access_product.yaml whose list of product names isNewAccessType searches.
     */
    public static final String PRODUCT = "Product";
    /**
     * logger对象
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AccessProducts.class);

    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");

    /**
     * Script file name that newTypeAccess joins to the product's script directory; queryDevices
     * calls its "execute" function.
     */
    private static final String ACCESS_SCRIPT = "queryAccessDevice.py";

    /**
     * Value 0 of isCheckConnectivity: save the nodes without checking them.
     */
    private static final long NODE_CHECK_CONNECT_NO = 0L;

    /**
     * Value 1 of isCheckConnectivity: check only and return the results, saving nothing; value 2
     * has no constant and means save, then check on a background thread.
     */
    private static final long NODE_CHECK_CONNECT_NOW = 1L;

    /**
     * Upper bound on threads in EXECUTOR_4_CHECK_CONNECT, so at most 1000 node checks can run at
     * once.
     */
    private static final int SUPPOERT_NODE_MAX_NUM = 1000;

    /**
     * Threads the connectivity pool keeps alive while idle; threads above this count end after 60
     * idle seconds.
     */
    private static final int SUPPOERT_NODE_CORE_NUM = 50;

    /**
     * Device types that checkFCSaveData logs into before saving; matched ignoring case, so "vrm"
     * also matches.
     */
    private static final List<String> NEED_TRY_CONNECT_NODE_TYPE = Arrays.asList(
        "VRM", "CNA", "product", "eBackup", "UltraVR", "VM", "eCampusCore");

    /**
     * Products whose nodes isSaveDataRightful checks before saving; matched ignoring case.
     */
    private static final List<String> NEED_TRY_CONNECT_PRODUCT_NAME = Arrays.asList(
        "FusionCompute", "eDME", "eBackup", "UltraVR", "DME", "SFS", "eCampusCore");

    /**
     * The SynchronousQueue holds no tasks, so each submit goes straight to an idle thread or a new
     * one; once 1000 threads are busy, submit throws RejectedExecutionException under the default
     * abort policy. All calls to checkNodesConnectivity share this pool.
     */
    private static final ExecutorService EXECUTOR_4_CHECK_CONNECT = new ThreadPoolExecutor(
        SUPPOERT_NODE_CORE_NUM,
        SUPPOERT_NODE_MAX_NUM,
        60,
        TimeUnit.SECONDS,
        new SynchronousQueue<>());

    /**
     * get all the product type
     *
     */
    public void getProductType() {
        // Writes the product id to name map as the response. When SystemEnvUtil returns a
        // non-empty component list, only products whose name is in that list stay; with an empty
        // or null list, every product returned by getProductTypeInfo is sent.
        Map<String, String> productTypes = getProductTypeInfo();
        // 限制solution场景只能选solution组件，并上送到界面
        List<String> supportComponentList = SystemEnvUtil.getSupportComponentList();
        if (CollectionUtils.isNotEmpty(supportComponentList)) {
            // Filters on the map value (the product name), not the id key, and collects into a new
            // map.
            productTypes = productTypes.entrySet()
                .stream()
                .filter(entry -> supportComponentList.contains(entry.getValue()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            LOGGER.info("Solution scene, productTypes : {}.", productTypes);
        }
        HttpResponse.outPutPrintObj(productTypes);
    }

    /**
     * get all the product type
     *
     * @return Map<String,String>
     */
    public Map<String, String> getProductTypeInfo() {
        // Keys are product ids turned into strings and values are names; a repeated id keeps the
        // last name seen.
        Map<String, String> productTypes = new HashMap<>();
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        ProductInfo product = new ProductInfo();
        // When AccessUtil.isHcso() holds, the query object passed to queryProductInfo carries a
        // product name; otherwise it is an empty ProductInfo.
        if (AccessUtil.isHcso()) {
            product.setProductName("ManageOne");
        }
        SysconfDAOImpl sysconfDAO = (SysconfDAOImpl) SpringHelper.getBean("sysconfDAO");
        // Products registered with the CMDB query type; their names are gathered so those products
        // are left out of the map.
        List<Product> products = sysconfDAO.getProductWithCMDB(NodeQueryTypeEnum.CMDB.getType());
        List<String> cmdbList = getCMDBProductList(products);
        List<ProductInfo> productInfos = productService.queryProductInfo(product);
        for (ProductInfo productInfo : productInfos) {

            /**
             * CMDB产品不进页面
             */
            if (cmdbList.contains(productInfo.getProductName())) {
                continue;
            }
            productTypes.put(String.valueOf(productInfo.getProductId()), productInfo.getProductName());
        }
        return productTypes;
    }

    /**
     * get all the product type
     */
    public void getProductTypeAll() {
        // Same id to name map as getProductTypeInfo, but over every product, with no CMDB or
        // component filter.
        Map<String, String> productTypes = new HashMap<>();
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        List<ProductInfo> productInfos = productService.queryAllProductInfo();
        for (ProductInfo productInfo : productInfos) {
            productTypes.put(String.valueOf(productInfo.getProductId()), productInfo.getProductName());
        }
        HttpResponse.outPutPrintObj(productTypes);
    }

    /**
     * 获取云平台类
     *
     * @param products 参数
     * @return List<String>
     */
    private List<String>  getCMDBProductList(List<Product> products) {
        // Copies the product names in order, keeping duplicates; only contains is used on the
        // result.
        List<String> list = new ArrayList<>();
        for (Product productInfo : products) {
            list.add(productInfo.getProductname());
        }
        return list;
    }

    /**
     * get access data
     */
    public void getProductAccess() {
        // Returns the access form for the product id in selectedType. A missing key or a value
        // that does not parse as an int gives PARAM_INVALID before any form is built.
        JSONObject input = CommonOp.getJsonFromReq();
        LOGGER.info("begin to get access data.");
        if (!input.containsKey("selectedType")) {
            LOGGER.error("Parameter invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }
        if (!CommonOp.tryParseInt(input.getString("selectedType"))) {
            LOGGER.error("selectedType invalid, selectedType is {}", input.getString("selectedType"));
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }
        int productName = input.getInteger("selectedType");

        // false asks getDefaultFrom not to fill in default values, for ids that reach it.
        HttpResponse.outPutPrintArray(getAccess(productName,false));
        LOGGER.info("get access data success.");
    }

    /**
     * Picks the access form by numeric product id. Ids 1 and 8 through 15 each have their own
     * AccessFormData getter; any other id, for example 2, goes to getDefaultFrom with the
     * isGetDefaultValue flag.
     */
    private JSONArray getAccess(int productName, boolean isGetDefaultValue) {
        JSONArray array;
        switch (productName) {
            case 1:
                // Serialising and reparsing turns the form objects into a JSONArray of
                // JSONObjects; verifyParameterAndProcessDefaultPass later parses that array back
                // into AccessForm objects.
                array = JSON.parseArray(JSON.toJSONString(AccessFormData.getFusionCompute()));
                break;
            case 8:
                array = JSON.parseArray(JSON.toJSONString(AccessFormData.getEDMEForm()));
                break;
            case 9:
                array = JSON.parseArray(JSON.toJSONString(AccessFormData.getEBackup()));
                break;
            case 10:
                array = JSON.parseArray(JSON.toJSONString(AccessFormData.getUltraVR()));
                break;
            case 11:
                array = JSON.parseArray(JSON.toJSONString(AccessFormData.getDMEForm()));
                break;
            case 12:
                array = JSON.parseArray(JSON.toJSONString(AccessFormData.getEDataInsightForm()));
                break;
            case 13:
                array = JSON.parseArray(JSON.toJSONString(AccessFormData.getHiCloud()));
                break;
            case 14:
                array = JSON.parseArray(JSON.toJSONString(AccessFormData.getSFS()));
                break;
            case 15:
                array = JSON.parseArray(JSON.toJSONString(AccessFormData.getELink()));
                break;
            default:
                array = AccessFormData.getDefaultFrom(productName, isGetDefaultValue);
                break;
        }

        return array;
    }

    /**
     * Leaves input untouched when iamAddress is absent. If the value is neither a legal IP nor a
     * legal domain name, it is replaced by the "address" value, or by "" when there is no address.
     */
    private void saveIamAddr(JSONObject input) {
        if (!input.containsKey("iamAddress")) {
            return;
        }
        String iamAddr = input.getString("iamAddress");
        if (!VerifyUtil.isIPLegal(iamAddr) && !VerifyUtil.isDomainNameLegal(iamAddr)) {
            // iamAddress 格式错误，用 oc 节点的 address 使用
            input.put("iamAddress", input.containsKey("address") ? input.getString("address") : "");
            LOGGER.warn("iamAddress is illegal and used oc addr.");
        } else {
            LOGGER.info("iamAddress is legal, addr:{}.", iamAddr);
        }
    }

    /**
     * True when any stored node has this product id and the same environment name. Objects.equals
     * makes a null name match only a null name. Every node is loaded on each call.
     */
    private boolean checkExistProductInEnvironment(String environmentName, long currentProductId) {
        NodeService nodeService = (NodeService) ContextUtils.getBean("nodeService");
        return nodeService.queryAllNodeInfo().stream()
            .filter(nodeInfo -> nodeInfo.getProductInfoId() == currentProductId)
            .anyMatch(nodeInfo -> Objects.equals(nodeInfo.getEnvironmentName(), environmentName));
    }


    /**
     * 跑脚本获取access device
     *
     */
    public void getDeviceByAccess() {
        // The steps run in this order: required keys, product lookup, form check with default
        // passwords, duplicate product, node and office limits, new office, cached passwords, the
        // per-product validator, then the script and the saves. Each failure writes its own error
        // response and returns.
        LOGGER.info("start add summary task");
        JSONObject input = CommonOp.getJsonFromReq();
        if (!input.containsKey("productInfoId") || !input.containsKey("environmentName")) {
            LOGGER.error("Parameter invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }
        // Read with getInteger and widened to long for the lookup.
        long productId = input.getInteger("productInfoId");
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        ProductInfo productInfo = productService.queryProductInfoById(productId);
        if (productInfo == null) {
            LOGGER.error("Parameter invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }
        String productName = productInfo.getProductName();

        // Besides checking each field against its regex, this writes form default values into
        // blank password fields of input, so the later script run and the saved access info see
        // them.
        if (!verifyParameterAndProcessDefaultPass(input, productId)) {
            LOGGER.error("Parameter invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }

        String environmentName = input.getString("environmentName");

        // A product id can be added only once per environment; a second add gets PRODUCT_REPEAT.
        if (checkExistProductInEnvironment(environmentName, productInfo.getProductId())) {
            LOGGER.error("product exist.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PRODUCT_REPEAT"));
            return;
        }
        if (EnvironmentConfigurationUtil.isAllNodeMoreThanMaxValue()) {
            HttpResponse.outPutPrintObj(EnvironmentConfigurationUtil.getNodeLimitResult());
            return;
        }
        // A new environment is created under the office entered, with the default thresholds and ports.
        if (!VerifyUtil.isLegalEnvironment(environmentName)) {
            // The office-count limit is checked only when a new environment is about to be
            // created.
            if (EnvironmentConfigurationUtil.isOfficeMoreThanMaxValue()) {
                HttpResponse.outPutPrintObj(EnvironmentConfigurationUtil.getOfficeResult());
                return;
            }
            OfficeInfo office = new OfficeInfo();
            office.setOfficeName(input.getString("officeName"));
            office.setEnvironmentName(environmentName);
            office.setIsDeleted(0);
            ((OfficeService) SpringHelper.getBean("officeService")).addOffice(office);
        }
        // -1 stands for "no nodeType given", which processPassWord4Input only logs.
        long nodeTypeId;
        if (input.containsKey("nodeType")) {
            nodeTypeId = input.getLong("nodeType");
        } else {
            nodeTypeId = -1;
        }
        // Fills password fields that are present but empty from the ScriptUtil.accessPWD cache;
        // this depends on the node type id.
        processPassWord4Input(input, nodeTypeId);

        LOGGER.info("Parameter productSelect:{}. ",productName);

        // On false this method returns without writing anything further to the response.
        if (!verifyInputeParams(input, productName)) {
            return;
        }

        try {
            // Runs the discovery script before anything is saved, so a script failure leaves no
            // access record. infoId is passed as 0 because no access record exists yet. For the
            // Workspace product the nodes are saved inside this call and null is returned.
            Map<String, Object> stringObjectMap = newTypeAccess(input, productName, 0L);
            // Stores the whole input, passwords included, AES-encrypted. If the DAO throws, the
            // error is only logged, and the id check below sees whatever id the object holds.
            ProductAccessInfo productAccessInfo = saveProductAccessInfo(environmentName, productName, input);
            // 把认证信息（用户名、密码）在restConfig里存一份
            saveRestConfigInfo(environmentName, productName, input);
            // 0 is treated as "not saved", so no accessInfoId of 0 ever reaches the client.
            long infoId = productAccessInfo.getInfoId();
            if (infoId == 0) {
                LOGGER.error("save access info fail");
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("SAVE_ERROR"));
                return;
            }
            // Workspace 节点已在 newTypeAccess 中保存，直接返回成功
            if (StringUtils.isNotBlank(productName) && productName.equals("Workspace")) {
                LOGGER.info("save workspace info success.");
                HttpResponse.outPutPrintObj("{\"success\":true}");
            } else {
                // The client sends this id back to setNodeInfo to save the devices it picked.
                stringObjectMap.put("accessInfoId", infoId);
                HttpResponse.outPutPrintObj(stringObjectMap);
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("Parameter invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
        } catch (RestException e) {
            LOGGER.error("Save failed.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(e.getErrorDesc()));
        } catch (InspectException e) {
            LOGGER.error("unexpected Exception.", e);
            if ("VERSION_NOT_VALID".equals(e.getMessage())) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("VERSION_NOT_VALID"));
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            }
        } catch (Exception e) {
            LOGGER.error("Save failed.", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(e.getMessage()));
        }
    }

    /**
     * 对入参进行校验
     *
     * @param input 参数
     * @param productName 产品名称
     * @return Boolean
     */
    private static boolean verifyInputeParams(JSONObject input, String productName) {
        // Returns true for product names not in methodMap. A nodeType of 14 switches to the
        // "OpenStack OM" validator. A nodeType that is not an integer throws NumberFormatException
        // here, outside the try.
        boolean isSucc = true;
        String productNameTmp = String.valueOf(productName);
        // 对于节点类型为FusionSphere OpenStack OM的，正则使用OpenStack OM
        String nodeType = input.containsKey("nodeType") ? input.getString("nodeType") : "0";
        if (Integer.parseInt(nodeType) == 14) {
            productNameTmp = "OpenStack OM";
        }
        // Maps each product name to the name of a ProductInfoCheck method that takes the
        // JSONObject and returns a Boolean.
        Map<String,String> methodMap = new HashMap<>();
        methodMap.put("ManageOne", "verifyManageOnePara");
        methodMap.put("FusionCompute", "verifyFusionComputePara");
        methodMap.put("FusionSphereOpenStack", "verifyFSPPara");
        methodMap.put("OpenStack OM", "verifyServiceOMPara");
        methodMap.put("Workspace", "verifyWorkSpacePara");
        methodMap.put("IaaSService", "verifyIaasPara");
        methodMap.put("APIGateway", "verifyApigPara");
        methodMap.put("FusionManager", "verifyFMPara");
        methodMap.put("FusionStorage", "verifyFSPara");

        try {
            ProductInfoCheck check = new ProductInfoCheck();
            if (methodMap.containsKey(productNameTmp)) {
                // getDeclaredMethod also finds private methods, which is why setAccessible(true)
                // is needed before invoke.
                Method method = check.getClass().getDeclaredMethod(methodMap.get(productNameTmp), JSONObject.class);
                method.setAccessible(true);
                Object isSuccObj = method.invoke(check, input);
                // A null return fails when unboxed, and that exception, like a missing method, is
                // caught below and gives false.
                isSucc = (Boolean) isSuccObj;
            }
        } catch (Exception e) {
            LOGGER.error("exception occurred ",e);
            isSucc = false;
        }

        return isSucc;
    }


    /**
     * @param input 输入
     * @param accessForm 表单类
     * @return 默认密码
     */
    private String getDefaultPassword(JSONObject input, AccessForm accessForm) {
        // Returns the input value unchanged unless the field id contains "Password", "password" or
        // "pwd" and the value is empty. Only then is the form default written into input and
        // returned. So "loginPwd" with "" gets the default, while an empty "userName" stays empty.
        String key = accessForm.getAttrId();
        String value = input.getString(key);
        if (!(key.contains("Password") || key.contains("password") || key.contains("pwd"))
            || !StringUtils.isEmpty(value)) {
            return value;
        }
        String defaultValue = accessForm.getDefaultValue();
        LOGGER.info("get Password defaultValue.");
        input.put(key, defaultValue);
        return defaultValue;
    }

    /**
     * 为空的密码字段填充缓存中的密码
     *
     * @param input 参数
     * @param nodeTypeId 节点类型
     */
    private void processPassWord4Input(JSONObject input, long nodeTypeId) {
        // Only fields that are present and empty are filled; missing keys are not added. Node type
        // 20 fills "password", 12 fills "password" from another cache key, and 14 fills the three
        // login, root and REST fields. Other ids leave input as it is.
        if (nodeTypeId == 20L) {
            if (input.containsKey("password") && StringUtils.isEmpty(input.getString("password"))) {
                input.put("password", ScriptUtil.accessPWD.get("ManageOne_password_password"));
            }
        } else if (nodeTypeId == 12L) {
            if (input.containsKey("password") && StringUtils.isEmpty(input.getString("password"))) {
                input.put("password", ScriptUtil.accessPWD.get("FusionSphere_password_password"));
            }
        } else if (nodeTypeId == 14L) {
            if (input.containsKey("loginPwd") && StringUtils.isEmpty(input.getString("loginPwd"))) {
                input.put("loginPwd", ScriptUtil.accessPWD.get("FusionSphere_loginPwd_password"));
            }
            if (input.containsKey("loginRootPwd") && StringUtils.isEmpty(input.getString("loginRootPwd"))) {
                input.put("loginRootPwd", ScriptUtil.accessPWD.get("FusionSphere_loginRootPwd_password"));
            }
            if (input.containsKey("restPwd") && StringUtils.isEmpty(input.getString("restPwd"))) {
                input.put("restPwd", ScriptUtil.accessPWD.get("FusionSphere_restPwd_password"));
            }
        } else {
            LOGGER.info("nodeTypeId:{}.", nodeTypeId);
        }
    }


    /**
     * saveRestConfigInfo 把OC、FusionSphereOpenStack、FusionCompute（VRM）的认证信息（用户名、密码）在restConfig里存一份
     *
     * @param environmentName 环境名
     * @param productName  产品名
     * @param input 参数
     */
    private void saveRestConfigInfo(String environmentName, String productName, JSONObject input) {
        // Keeps the product's REST credentials in its RestConfig; products matched by no branch
        // are skipped. "ManageOne" is stored under the config name "OC".
        AccessInfoService accessInfoService = (AccessInfoService) SpringHelper.getBean("accessInfoService");
        String actualProductName = "ManageOne".equals(productName) ? "OC" : productName;
        if ("OC".equals(actualProductName) || "FusionSphereOpenStack".equals(actualProductName)) {
            // The two named configs take userName and password as given, encrypted with AES; a
            // missing key is stored as "".
            RestConfig config = accessInfoService.getRestConfig(environmentName, actualProductName);
            String user = input.containsKey("userName") ? input.getString("userName") : "";
            String password = input.containsKey("password") ? input.getString("password") : "";
            config.setUser(user);
            config.setPwd(AES128.encrytorAesNew(password));
            accessInfoService.updateRestConfig(config);
        } else if ("FusionCompute".equals(productName)) {
            // The VRM account entered is the REST account that the VRM's clients read (type VRM), which they
            // send as it is kept: its password as SHA-256, as the access check sends it.
            RestConfig config = accessInfoService.getRestConfig(environmentName, "VRM");
            // This branch takes loginUser and loginPwd instead of userName and password, and
            // hashes the password with SHA-256 before the AES step.
            config.setUser(input.getString("loginUser"));
            config.setPwd(AES128.encrytorAesNew(SHA256.SHA256Encrypt(input.getString("loginPwd"))));
            accessInfoService.updateRestConfig(config);
        }
    }

    public boolean isNewAccessTypeBoolean(long nodeTypeId, ProductInfo productInfo, long versonid) {
        // && binds tighter than ||, so the result is true if the product name is missing from
        // Constant.PRODUCT_NAME_ID, or if the yaml lists it and nodeTypeId is not 14, 15 or 16, or
        // if versonid is 8 for the FusionCompute name. For example, a listed product with node
        // type 15 and version 3 gives false. isNewAccessType reads the yaml only when the first
        // test fails.
        return !Constant.PRODUCT_NAME_ID.containsKey(productInfo.getProductName())
            || isNewAccessType(productInfo.getProductName())
                && (nodeTypeId != 15L
                    && nodeTypeId != 16L)
                && nodeTypeId != 14L
            || versonid == 8L && productInfo.getProductName().equals("FusionCompute");
    }

    /**
     * 通过脚本 获取access device
     *
     * @param input 参数
     * @param productName 产品名
     * @param infoId 认证信息id
     */
    public Map<String, Object> newTypeAccess(JSONObject input, String productName, long infoId)
        throws Exception {
        // The script must return at least four items: [0] a Boolean success flag, [1] a message,
        // [2] the version, [3] the device list as a JSON array string. A null, empty or "None"
        // version throws InspectException("VERSION_NOT_VALID"). A false flag, null result or
        // shorter list throws RestException with SAVE_ERROR.
        Map<String, Object> response = new HashMap<>();
        String scriptPath = ScriptUtil.getPath(productName) + File.separator + ACCESS_SCRIPT;
        List<Object> devices = queryDevices(scriptPath, input, productName);
        if (devices != null && devices.size() >= 4) {
            if ((Boolean) devices.get(0)) {
                if (null == devices.get(2) || StringUtils.isEmpty(devices.get(2).toString())
                    || devices.get(2).equals("None")) {

                    LOGGER.error("get version by queryAccessDevice.py fail , the version is null.");
                    throw new InspectException("VERSION_NOT_VALID");
                }
                // success to get the device
                response.put("retCode", 200);
                LOGGER.info("get device info success , message is : {}, version is : {}",devices.get(1),devices.get(2));
                // workSpace数据直接保存，不需要返回
                if (StringUtils.isNotBlank(productName) && productName.equals("Workspace")) {
                    saveWorkSpaceNodeInfo(productName, input, devices);
                    return null;
                } else {
                    response.put("errorMsg", devices.get(1));
                    response.put("version", devices.get(2));
                    response.put("accessInfoId", infoId);
                    // handleNodePwd blanks each device password and keeps it in
                    // ScriptUtil.addressPWD, so setNodeInfo can restore it later.
                    response.put("datas", handleNodePwd(String.valueOf(devices.get(3))));
                    return response;
                }
            } else {
                LOGGER.error("get device info by queryAccessDevice.py fail");
                throw new RestException("false", "SAVE_ERROR");
            }
        } else {
            LOGGER.error("get device info error ,the size of devices is wrong. ");
            throw new RestException("false", "SAVE_ERROR");
        }
    }
    private JSONArray handleNodePwd(String dataJson) {
        // Non-object entries in the array pass through unchanged. loginPwdMap exists only for this
        // call: equal password strings across devices are stored as one shared String, and the map
        // is cleared before returning.
        Map<String, String> loginPwdMap = new HashMap<>();
        JSONArray jsonArray = JSON.parseArray(dataJson);
        jsonArray.stream()
            .filter(JSONObject.class::isInstance)
            .map(JSONObject.class::cast)
            .forEach(json -> handleEachNodePwds(loginPwdMap, json));

        loginPwdMap.clear();
        LOGGER.info("Device size is : {} ", jsonArray.size());
        return jsonArray;
    }

    private void handleEachNodePwds(Map<String, String> loginPwdMap, JSONObject json) {
        // Each password field is paired with the boolean flag the client sees in its place.
        handlePwd(loginPwdMap, json, "loginPwd", "hasLoginPassword");
        handlePwd(loginPwdMap, json, "rootPwd", "hasRootPassword");
        handlePwd(loginPwdMap, json, "sftpPwd", "hasSftpPassword");
        handlePwd(loginPwdMap, json, "ibmcPwd", "hasIbmcPassword");
    }

    private void handlePwd(Map<String, String> loginPwdMap, JSONObject json, String pwdKey, String hasPwdKey) {
        String loginPwd = json.getString(pwdKey);
        if (StringUtils.isNotEmpty(loginPwd)) {
            // The map value equals its key, so both branches store the same text; the first branch
            // only reuses the earlier String instance.
            if (loginPwdMap.containsKey(loginPwd)) {
                ScriptUtil.addressPWD.put(json.getString("address") + pwdKey, loginPwdMap.get(loginPwd));
            } else {
                ScriptUtil.addressPWD.put(json.getString("address") + pwdKey, loginPwd);
                loginPwdMap.put(loginPwd, loginPwd);
            }
            // The password is blanked in the returned JSON. The hasXxxPassword flag records whether
            // the field was non-empty.
            json.put(pwdKey, "");
            json.put(hasPwdKey, true);
        } else {
            json.put(hasPwdKey, false);
        }
    }


    private void saveWorkSpaceNodeInfo(String productName, JSONObject input, List<Object> devices)
        throws Exception {
        // Saves the access info first so its id goes into the device object. The returned devices
        // have their passwords and loginUser blanked without being cached, and saveNodeInfo is
        // then called directly with needAutoFlushG true. Each array entry must be a JSON object,
        // or the cast throws.
        String env = input.containsKey("environmentName") ? input.getString("environmentName") : "";
        ProductAccessInfo productAccessInfo = saveProductAccessInfo(env, productName, input);
        JSONObject deviceObject = new JSONObject();
        JSONArray jsonArray = JSONArray.parseArray(String.valueOf(devices.get(3)));
        Iterator<Object> iterator = jsonArray.iterator();
        while (iterator.hasNext()) {
            JSONObject next = (JSONObject)iterator.next();
            if (next.containsKey("loginPwd") && StringUtils.isNotEmpty(next.getString("loginPwd"))) {
                next.put("loginPwd", "");
            }
            if (next.containsKey("rootPwd") && StringUtils.isNotEmpty(next.getString("rootPwd"))) {
                next.put("rootPwd", "");
            }
            if (next.containsKey("sftpPwd") && StringUtils.isNotEmpty(next.getString("sftpPwd"))) {
                next.put("sftpPwd", "");
            }
            next.put("loginUser", "");
        }
        deviceObject.put("datas", jsonArray);
        deviceObject.put("accessInfoId", productAccessInfo.getInfoId());
        deviceObject.put("version", devices.get(2));
        // saveNodeInfo parses the info as JSON, so the encrypted text saved a moment ago must be
        // decrypted first.
        TaskUtil.decryptInfo(productAccessInfo);
        saveNodeInfo(deviceObject, productAccessInfo, true);
    }


    private ProductAccessInfo saveProductAccessInfo(String environmentName, String productName, JSONObject input) {
        // Access records are keyed by product name and environment; nodeType 14 is stored under
        // the name "OM". Existing rows get the new encrypted info and the returned object takes
        // the id of the last row updated. With none, a new row is inserted and the caller reads
        // its id from this object.
        ProductAccessInfoDAOImpl productAccessInfoDAO = (ProductAccessInfoDAOImpl) SpringHelper.getBean("productAccessInfoDAO");
        ProductAccessInfo productAccessInfo = new ProductAccessInfo();
        productAccessInfo.setProducName(productName);
        if (input.containsKey("nodeType") && input.getLong("nodeType") == 14) {
            productAccessInfo.setProducName("OM");
        }
        productAccessInfo.setEnvironmentName(environmentName);
        try {
            List<ProductAccessInfo> accessList = productAccessInfoDAO.query(productAccessInfo);
            String encrytString = AES128.encrytorAesNew(input.toJSONString());
            productAccessInfo.setInfo(encrytString);
            if (CollectionUtils.isNotEmpty(accessList)) {
                for (ProductAccessInfo access : accessList) {
                    access.setInfo(encrytString);
                    productAccessInfoDAO.saveOrUpdate(access);
                    productAccessInfo.setInfoId(access.getInfoId());
                }
            } else {
                productAccessInfoDAO.insert(productAccessInfo);
            }
        } catch (Exception e) {
            LOGGER.error("save access info failed :", e);
        }
        return productAccessInfo;
    }

    /**
     * save the nodes of device info manual or oc input by access
     */

    public void setNodeInfo() {
        // Needs accessInfoId, version and datas. isCheckConnectivity is optional, defaults to 0,
        // and must be 0, 1 or 2; any other value gives PARAM_INVALID.
        LOGGER.info("start add summary task");
        JSONObject input = CommonOp.getJsonFromReq();
        if (!input.containsKey("accessInfoId") || !input.containsKey("version")
            || !input.containsKey("datas")) {
            LOGGER.error("Parameter invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }
        Long isCheckConnectivity = NODE_CHECK_CONNECT_NO; // 0 不校验，1 保存前校验，2 保存后异步校验
        if (input.containsKey("isCheckConnectivity")) {
            isCheckConnectivity = input.getLong("isCheckConnectivity");
            if (isCheckConnectivity > 2L || isCheckConnectivity < NODE_CHECK_CONNECT_NO) {
                LOGGER.error("Parameter of isCheckConnectivity is invalid." + isCheckConnectivity);
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
                return;
            }
        }
        String accessInfoIdStr = input.getString("accessInfoId");
        // Checked as text first so that a non-numeric id returns PARAM_INVALID instead of throwing
        // in getLong.
        if (!CommonOp.tryParseLong(accessInfoIdStr)) {
            LOGGER.error("Parameter of accessInfoId is invalid." + accessInfoIdStr);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }
        long accessInfoId = input.getLong("accessInfoId");
        LOGGER.info("Parameter productSelect:{}", accessInfoId);// 打印入参
        ProductAccessInfoDAOImpl productAccessInfoDAO =
            (ProductAccessInfoDAOImpl) SpringHelper.getBean("productAccessInfoDAO");
        ProductAccessInfo queryAccessInfoParam = new ProductAccessInfo();
        queryAccessInfoParam.setInfoId(accessInfoId);
        List<ProductAccessInfo> queryResult = productAccessInfoDAO.queryById(queryAccessInfoParam);
        if (CollectionUtils.isEmpty(queryResult)) {
            LOGGER.error("queryAccessInfoParam is null. accessInfoId:{}", accessInfoId);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }
        if (EnvironmentConfigurationUtil.isAllNodeMoreThanMaxValue()) {
            HttpResponse.outPutPrintObj(EnvironmentConfigurationUtil.getNodeLimitResult());
            return;
        }
        // Only the first matching row is used.
        ProductAccessInfo productAccessInfo = queryResult.get(0);
        // Must run before isSaveDataRightful. The client received blanked passwords, so the login
        // checks and the saved nodes need them restored from the address cache, and the info must
        // be plaintext JSON for the later steps.
        decryptProductInfo(productAccessInfo, input);    // 解密认证信息并补全缓存中的密码
        // isSaveDataRightful has already written the per-address error response, so this only
        // returns.
        if (!isSaveDataRightful(productAccessInfo.getEnvironmentName(), productAccessInfo.getProducName(), input)) {
            LOGGER.error("check SaveData fail.");
            return;
        }
        try {
            saveNodeAndCheckConnect(input, isCheckConnectivity, productAccessInfo, true);
        } catch (RestException e) {
            LOGGER.error("set NodeInfo RestException ..", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(e.getErrorDesc()));
            return;
        } catch (Exception e) {
            LOGGER.error("set NodeInfo Exception ..", e);
            if (StringUtils.isNotEmpty(e.getMessage())) {
                HttpResponse.outPutPrintObj(e.getMessage());
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("false"));
            }
            return;
        } catch (Throwable e) {
            LOGGER.error("Throwable,", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("false"));
            return;
        }
        // Mode 1 echoes input, whose datas now hold each node with connectivityStatus and blanked
        // passwords; modes 0 and 2 answer success, and mode 2 answers before its background check
        // ends.
        if (isCheckConnectivity == NODE_CHECK_CONNECT_NOW) {    // 返回json
            HttpResponse.outPutPrintObj(input);
        } else {    // 返回success
            HttpResponse.outPutPrintObj(CommonOp.getSucResult("success"));
        }
    }

    // 校验保存内容的合法性
    private boolean isSaveDataRightful(String environmentName, String productName, JSONObject input) {
        // For products in NEED_TRY_CONNECT_PRODUCT_NAME every node is checked; for any other
        // product this returns true at once. Errors are keyed by address, and a later failure at
        // the same address overwrites the earlier one. Any error sends a CheckConnectResult
        // listing them all and returns false.
        Map<String, String> ipErrorMaps = new HashMap<>();
        JSONArray datas = input.getJSONArray("datas");
        for (int i = 0; i < datas.size(); i++) {
            JSONObject jsonObject = datas.getJSONObject(i);
            if (needTryConnectProductName(productName)) {
                if (checkFCSaveData(ipErrorMaps, environmentName, jsonObject)) {
                    LOGGER.error("find node {} check failed.", jsonObject.get("address"));
                }
            }
        }
        if (MapUtils.isNotEmpty(ipErrorMaps)) {
            CheckConnectResult result = new CheckConnectResult(CommonOp.getFailResult());
            result.setIpErrorMaps(ipErrorMaps);
            HttpResponse.outPutPrintObj(result);
            return false;
        }
        return true;
    }

    // 检测产品名，是否需要先进行用户名密码验证
    private boolean needTryConnectProductName(String productName) {
        return NEED_TRY_CONNECT_PRODUCT_NAME.stream().anyMatch(product -> product.equalsIgnoreCase(productName));
    }

    // 检测节点名，是否需要先尝试连接
    private boolean needTryConnectDeviceType(String deviceType) {
        return NEED_TRY_CONNECT_NODE_TYPE.stream().anyMatch(type -> type.equalsIgnoreCase(deviceType));
    }

    // 校验节点的认证数据
    private boolean checkFCSaveData(Map<String, String> ipErrorMaps,
                                    String environmentName,
                                    JSONObject jsonObject) {
        // deviceType 属于需要尝试连接的节点类型时才校验
        if (jsonObject.containsKey("deviceType") && StringUtils.isNotEmpty(jsonObject.getString("deviceType"))
            && needTryConnectDeviceType(jsonObject.getString("deviceType"))) {
            // 进行access认证信息校验
            String loginUser = jsonObject.getString("loginUser");
            // Only nodes whose deviceType is in NEED_TRY_CONNECT_NODE_TYPE are checked, in order:
            // password login, then switching to root, then iBMC login when needed. The first
            // failure records its code under the node address and returns true.
            String loginPwd = jsonObject.getString("loginPwd");
            String rootPwd = jsonObject.getString("rootPwd");
            String ip = jsonObject.getString("address");
            if (isLoginFail(environmentName, loginUser, loginPwd, ip)) {
                ipErrorMaps.put(ip, "USER_OR_SSH_PASS_FAILED");
                return true;
            }
            // Node type 4 is fixed for these checks, whatever the device type.
            HcNodeInfo node = HcNodeInfo.builder().nodeIp(ip)
                .loginUser(loginUser)
                .loginPwd(loginPwd)
                .rootPwd(rootPwd)
                .nodeTypeId(4L)
                .environmentName(environmentName)
                .needIbmc(jsonObject.getBooleanValue("needIbmc"))
                .ibmcIp(jsonObject.getString("ibmcIp"))
                .ibmcUser(jsonObject.getString("ibmcUser"))
                .ibmcPwd(jsonObject.getString("ibmcPwd")).build();
            if (isRootLoginFail(ip, node)) {
                ipErrorMaps.put(ip, "USER_OR_ROOT_PASS_FAILED");
                return true;
            }
            if (isLoginIbmcFail(ipErrorMaps, ip, node, jsonObject)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes only when ProductInfoCheck.canChangeUser returns true; a false result or any
     * exception counts as a failed root login.
     */
    private boolean isRootLoginFail(String ip, HcNodeInfo node) {
        try {
            if (ProductInfoCheck.canChangeUser(node)) {
                return false;
            }
        } catch (Exception e) {
            LOGGER.error("exception occurred ", e);
            return true;
        }
        return true;
    }

    private boolean isLoginIbmcFail(Map<String, String> ipErrorMaps, String ip, HcNodeInfo node, JSONObject jsonObject) {
        // needIbmc false passes at once. A missing iBMC IP gives GET_IBMC_IP_FAILED, and a missing
        // user or password gives CHECK_IBMC_IP_USER_PWD_FAILED. Otherwise a Redfish session POST
        // is sent to the iBMC: a RestException gives IBMC_AUTH_FAILED, and success writes ibmcIp
        // back into the node row.
        if (!node.isNeedIbmc()) {
            LOGGER.info("{} is not need to ibmc.", ip);
            return false;
        }
        if (StringUtils.isEmpty(node.getIbmcIp())) {
            ipErrorMaps.put(ip, "GET_IBMC_IP_FAILED");
            return true;
        }
        // The IP is already known to be non-empty here, so this test fails only on a missing user
        // or password.
        if (StringUtils.isAnyEmpty(node.getIbmcIp(), node.getIbmcUser(), node.getIbmcPwd())) {
            ipErrorMaps.put(ip, "CHECK_IBMC_IP_USER_PWD_FAILED");
            return true;
        }
        try {
            org.json.JSONObject ibmcBody = new org.json.JSONObject();
            ibmcBody.put("UserName", node.getIbmcUser());
            ibmcBody.put("Password", node.getIbmcPwd());
            String url = String.format(Locale.ROOT, "https://%s/redfish/v1/SessionService/Sessions", node.getIbmcIp());
            org.json.JSONObject loginResult = RestManager.post(url, new HashMap<>(), ibmcBody);
            LOGGER.info("ibmc login success, url : {}, result : {}.", url, loginResult);
            jsonObject.put("ibmcIp", node.getIbmcIp());
            return false;
        } catch (RestException e) {
            ipErrorMaps.put(ip, "IBMC_AUTH_FAILED");
            return true;
        }
    }

    /**
     * A non-empty string from isLoginableByPwd is taken as a successful login; an empty or null
     * result or any exception counts as failure. The node type is fixed at 4, as in
     * checkFCSaveData.
     */
    private boolean isLoginFail(String environmentName, String loginUser, String loginPwd, String ip) {
        try {
            String loginResult = HostStatus.isLoginableByPwd(ip,
                loginUser,
                loginPwd,
                environmentName, 4L);
            if (!StringUtils.isEmpty(loginResult)) {
                return false;
            }
        } catch (Exception e) {
            LOGGER.error("exception occurred ", e);
            return true;
        }
        return true;
    }

    /**
     * Decrypts the stored info in place, then refills any password field that is present but empty
     * from ScriptUtil.addressPWD, keyed by address plus field name. A field with no cached entry
     * gets whatever the cache returns, null when nothing was stored.
     */
    public void decryptProductInfo(ProductAccessInfo productAccessInfo, JSONObject input) {
        TaskUtil.decryptInfo(productAccessInfo);        // 明文
        JSONArray jsonArray = input.getJSONArray("datas");
        Iterator<Object> iterator = jsonArray.iterator();
        while (iterator.hasNext()) {
            JSONObject next = (JSONObject)iterator.next();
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
            if (next.containsKey("ibmcPwd") && StringUtils.isEmpty(next.getString("ibmcPwd"))) {
                String ibmcPwd = ScriptUtil.addressPWD.get(next.getString("address") + "ibmcPwd");
                next.put("ibmcPwd", ibmcPwd);
            }
        }
    }

    public void saveNodeAndCheckConnect(JSONObject input,
                                        Long isCheckConnectivity,
                                        ProductAccessInfo productAccessInfo,
                                        boolean needAutoFlushG) throws Exception {
        // Mode 1 checks and blanks the passwords in the reply without saving; mode 0 saves only.
        // Any other value (2 after setNodeInfo's check) saves, then starts a background check, so
        // the nodes exist in the database before the status update looks them up.
        if (isCheckConnectivity == NODE_CHECK_CONNECT_NOW) {    // 只校验，不保存
            checkNodesConnectivity(input ,productAccessInfo, true);
        } else if (isCheckConnectivity == NODE_CHECK_CONNECT_NO) {    // 不需要校验，直接保存
            saveNodeInfo(input, productAccessInfo, needAutoFlushG);
        } else {    // 保存后异步校验连通性
            saveNodeInfo(input, productAccessInfo, needAutoFlushG);
            checkConnectByThread(input, productAccessInfo);
        }
    }

    public void checkConnectByThread(JSONObject input, ProductAccessInfo productAccessInfo) throws Exception {
        // Each call starts its own thread and returns at once. The thread checks without blanking
        // passwords, then writes the statuses to the stored nodes. Exceptions inside the thread
        // are only logged.
        LOGGER.info("start checkConnectByThread...");
        Thread thread = new Thread(() -> {
            try {
                checkNodesConnectivity(input, productAccessInfo, false);    // 不脱敏
                // 刷新数据库中节点的连通性状态
                updateNodesConnectivity(input, productAccessInfo);
            } catch (Exception e) {
                LOGGER.error("check all node connectivity failed : ", e);
            }
        });
        thread.setUncaughtExceptionHandler((t, e) -> {
            LOGGER.error("caughtException thread name = {}, e = {}", t.getName(), e.getMessage());
        });
        thread.start();
        thread.setName("check_connect_task");
    }

    /**
     * Only these four product names support the connectivity check; checkNodesConnectivity and
     * getNodes return early for the rest.
     */
    private boolean canCheckNodeConnectivityByProducName(String producName) {
        switch (producName) {
            case "ManageOne":
            case "FusionSphereOpenStack":
            case "FusionCompute":
            case "FusionManager":
                return true;
            default:
                return false;
        }
    }

    public void checkNodesConnectivity(JSONObject input, ProductAccessInfo productAccessInfo, boolean isDesensitize)
        throws Exception {
        // Reads environmentName from the access info, so the info must already be decrypted. One
        // task per node is submitted to the shared pool, and the results are collected in
        // submission order, so datas keeps its order. For products not supported, input is left as
        // it is.
        String productName = productAccessInfo.getProducName();
        if (!canCheckNodeConnectivityByProducName(productName)) {    // 下面接口支持的产品类型
            return;
        }
        long startTime = System.currentTimeMillis();
        String info = productAccessInfo.getInfo();
        JSONObject accessInfo = JSONObject.parseObject(info);
        String environmentName = accessInfo.getString("environmentName");
        JSONArray datas = input.getJSONArray("datas");
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        List<Future<JSONObject>> allResult = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {

            JSONObject jsonObject = datas.getJSONObject(i);
            // Credentials are copied into the NodeInfo candidates before the row's passwords may
            // be blanked, so the task still has them.
            List<NodeInfo> nodeInfoList = buildNodeInfor4CheckConnect(isDesensitize, environmentName, nodeService, jsonObject);

            CheckNodeConnectivityTask task = new CheckNodeConnectivityTask(jsonObject, nodeInfoList);
            Future<JSONObject> re = EXECUTOR_4_CHECK_CONNECT.submit(task);
            allResult.add(re);
        }
        JSONArray jsonArray = new JSONArray();
        for (Future<JSONObject> re : allResult) {
            // get blocks until that node's check ends; a failure inside a task comes out as an
            // ExecutionException and aborts the whole call.
            jsonArray.add(re.get());
        }
        long endTime = System.currentTimeMillis();
        LOGGER.info("checkNodeConnectivity time: {}ms, size:{}.",
            (endTime - startTime),
            datas.size());
        input.put("datas", jsonArray);
        return;
    }

    private List<NodeInfo> buildNodeInfor4CheckConnect(boolean isDesensitize,
                                                       String environmentName,
                                                       NodeService nodeService,
                                                       JSONObject jsonObject) {
        // Builds the credential candidates in order: first the user and password sent for this
        // node, then those stored in the database for the same environment and IP, if any. A
        // deviceType with no known node type id falls back to 20.
        NodeInfo nodeInfo = new NodeInfo();
        nodeInfo.setEnvironmentName(environmentName);
        Long nodeTypeId = nodeService.queryNodeTypeIdByNodeType(jsonObject.getString("deviceType"));
        if (nodeTypeId == null) {
            nodeTypeId = 20L;
        }
        nodeInfo.setNodeTypeId(nodeTypeId);
        nodeInfo.setLoginUser(jsonObject.getString("loginUser"));
        nodeInfo.setLoginPwd(jsonObject.getString("loginPwd"));
        nodeInfo.setNodeIp(jsonObject.getString("address"));

        List<NodeInfo> nodeInfoList = new ArrayList<>();
        // nodeInfo is cloned because getNodeFromDB4TestConnect overwrites its user and password
        // next; without the clone both entries would hold the database credentials.
        nodeInfoList.add((NodeInfo)nodeInfo.clone());

        getNodeFromDB4TestConnect(nodeInfo, nodeInfoList);

        if (isDesensitize) {
            jsonObject.put("loginPwd", "");
            jsonObject.put("rootPwd", "");
            jsonObject.put("sftpPwd", "");
        }

        return nodeInfoList;
    }

    /**
     * Lets a node check run on EXECUTOR_4_CHECK_CONNECT; the row it holds is the one that gets
     * connectivityStatus.
     */
    static class CheckNodeConnectivityTask implements Callable<JSONObject> {
        JSONObject jsonObject;
        List<NodeInfo> nodeInfoList;

        CheckNodeConnectivityTask(JSONObject jsonObject, List<NodeInfo> nodeInfo) {
            this.jsonObject = jsonObject;
            this.nodeInfoList = nodeInfo;
        }

        @Override
        public JSONObject call() {
            return checkNodeConnectivityFun(jsonObject, nodeInfoList);
        }
    }

    /**
     * 校验jsonObject里nodeip连通性
     *
     * @param jsonObject 入参
     * @param nodeInfoList 业务入参
     * @return 带连通性结果的jsonObject
     */

    private static JSONObject checkNodeConnectivityFun(JSONObject jsonObject, List<NodeInfo> nodeInfoList) {
        // Tries the candidates in order and stops at the first status 1; otherwise the last
        // candidate's status is kept. For example, request credentials giving 0 and stored ones
        // giving 1 yield 1. An empty list yields 0.
        int connectivityStatus = 0;

        for (NodeInfo nodeInfo : nodeInfoList) {
            connectivityStatus = checkNodeConnectivityFunEx(nodeInfo);
            if (connectivityStatus == 1) {
                break;
            }
        }
        jsonObject.put("connectivityStatus", connectivityStatus);
        return jsonObject;
    }

    /**
     * Returns 0 for an unreachable host or a failed login, 1 for a successful login, and -1 for a
     * reachable host with no login user. The root switch is tried only when a root password is
     * set.
     */
    private static int checkNodeConnectivityFunEx(NodeInfo nodeInfo) {
        long startTime = System.currentTimeMillis();
        int connectivityStatus = -1;
        if (!HostStatus.isReachable(nodeInfo.getNodeIp(), nodeInfo.getEnvironmentName(), nodeInfo.getNodeTypeId())) {
            LOGGER.error("IP:{},hostCheck:failed, host is unreachable.", nodeInfo.getNodeIp());
            connectivityStatus = 0;
        } else if (nodeInfo.getLoginUser() != null && !nodeInfo.getLoginUser().isEmpty()) {
            try {
                HostStatus.isLoginableByPwd(nodeInfo.getNodeIp(),
                    nodeInfo.getLoginUser(),
                    nodeInfo.getLoginPwd(),
                    nodeInfo.getEnvironmentName(),
                    nodeInfo.getNodeTypeId());
                if (StringUtils.isNotEmpty(nodeInfo.getLoginRootPwd())
                    && !ProductInfoCheck.canChangeUser(ScriptUtil.convertHcNode(nodeInfo))) {
                    LOGGER.error("check root password failed.");
                    // Thrown inside the try, so it is caught below and the status becomes 0.
                    throw new ServiceException("USER_OR_ROOT_PASS_FAILED");
                }
                connectivityStatus = 1;
            } catch (Exception e) {
                String msg = "{\"success\":false, \"msg\":\"" + e.getMessage() + "\"}";
                LOGGER.error("IP:{}, result={}", nodeInfo.getNodeIp(), msg);
                connectivityStatus = 0;
            }
        }
        long endTime = System.currentTimeMillis();
        LOGGER.info("checkNodeConnectivityFun 4 one node, used time:{}ms.",
            (endTime - startTime));
        return connectivityStatus;
    }

    /**
     * Saves the product-level record first, because its id becomes the parent of every node saved
     * here. It then copies common check items and saves the nodes in the branch matching the
     * product name. Dossier info is collected only when no branch threw. The access info must be
     * plaintext JSON.
     */
    public void saveNodeInfo(JSONObject input, ProductAccessInfo productAccessInfo, boolean needAutoFlushG)
        throws Exception {
        AccessInfoService accessInfoService =
            (AccessInfoService) SpringHelper.getBean("accessInfoService");
        LOGGER.info("product name : {}", productAccessInfo.getProducName());
        Long productHcNodeId = saveProductHcNodeInfo(productAccessInfo, input.containsKey("version") ? input.getString("version")
            : "");
        copyCommonItems(input, productAccessInfo);
        if (Objects.equals(productAccessInfo.getProducName(), "FusionCompute")) {
            accessInfoService.parseFCNodeInfo(input, productAccessInfo, productHcNodeId);
        } else if (Objects.equals(productAccessInfo.getProducName(), "IaaSService")) {
            // the IaaS node ("<oc>;<iam>;<api gateway>") is saved with its services' health-check APIs
            JSONObject accessInfo = JSONObject.parseObject(productAccessInfo.getInfo());
            // Nodes are added one at a time, so a failure throws after the earlier nodes are
            // already saved.
            for (int i = 0; i < input.getJSONArray("datas").size(); i++) {
                NodeInfo iaasNode = new NodeInfo();
                iaasNode.setNodeIp(input.getJSONArray("datas").getJSONObject(i).getString("address"));
                iaasNode.setEnvironmentName(productAccessInfo.getEnvironmentName());
                iaasNode.setOfficeName(accessInfo.getString("officeName"));
                iaasNode.setParentId(productHcNodeId);
                String result = ((NodeService) SpringHelper.getBean("nodeService")).addIaaSNode(iaasNode);
                if (!"success".equals(result)) {
                    throw new RestException("false", result);
                }
            }
        } else if (Objects.equals(productAccessInfo.getProducName(), "FusionSphereOpenStack")) {
            // the identity address is saved through addNode, which finds its AZs' info-collect hosts (type 12)
            JSONObject accessInfo = JSONObject.parseObject(productAccessInfo.getInfo());
            NodeInfo fspNode = new NodeInfo();
            // Node type 12 and product id 5 are fixed; the node address comes from the stored
            // access info, not from datas.
            fspNode.setNodeTypeId(12L);
            fspNode.setProductInfoId(5L);
            fspNode.setNodeIp(accessInfo.getString("address"));
            fspNode.setEnvironmentName(productAccessInfo.getEnvironmentName());
            fspNode.setOfficeName(accessInfo.getString("officeName"));
            fspNode.setParentId(productHcNodeId);
            String result = ((NodeService) SpringHelper.getBean("nodeService")).addNode(fspNode);
            if (!"success".equals(result)) {
                throw new RestException("false", result);
            }
        } else {
            accessInfoService.parseDefaultNodeInfo(input, productAccessInfo, productHcNodeId);
        }
        DossierService dossierService = (DossierService) SpringHelper.getBean("dossierService");
        dossierService.dossierInfoCollect(productAccessInfo.getEnvironmentName(), productAccessInfo.getProducName());
    }

    private void copyCommonItems(JSONObject input, ProductAccessInfo productAccessInfo) {
        // Any exception here is only logged, so a failure to copy items never stops the node save.
        // If the common item list is empty, nothing is done.
        try {
            String info = productAccessInfo.getInfo();
            JSONObject accessInfo = JSONObject.parseObject(info);
            Long productInfoId = accessInfo.getLong("productInfoId");
            ProductService productService = (ProductServiceImpl) SpringHelper.getBean("productService");
            ProductInfo productInfo = productService.queryProductInfoById(productInfoId);
            long nodeTypeId = AccessUtil.getNodeIdByProductName(productInfo.getProductName());
            JSONArray datas = input.getJSONArray("datas");
            List<HcItem> commonItemList = CommonItemsMgr.getCommonHcItems();
            if (CollectionUtils.isEmpty(commonItemList)) {
                return;
            }
            List<String> commonItemListString = commonItemList.stream().map(HcItem::getItemNo).collect(Collectors.toList());
            if (!ImportCommonItems(productInfoId, nodeTypeId, datas, commonItemList, commonItemListString)) {
                return;
            }
        } catch (Exception e) {
            LOGGER.error("copyCommonItems failed :", e);
        }
    }

    /**
     * Scans each node's itemIds. At the first id that is a common item, every common item (not
     * only that one) is copied to this product and node type, and product 1 also gets node types 5
     * and 4. It then returns true; with no match it returns false.
     */
    private boolean ImportCommonItems(Long productInfoId,
                                      long nodeTypeId,
                                      JSONArray datas,
                                      List<HcItem> commonItemList,
                                      List<String> commonItemListString) {
        for (int i = 0; i < datas.size(); i++) {
            JSONObject jsonObject = datas.getJSONObject(i);
            JSONArray itemIds = jsonObject.getJSONArray("itemIds");
            for (Object itemId : itemIds) {
                String next = (String) itemId;
                if (!commonItemListString.contains(next)) {
                    continue;
                }
                commonItemList.forEach(hcItem -> copyCommonItem(hcItem, productInfoId, nodeTypeId));

                // 产品1还需要把公共巡检项补全到节点类型5和4
                if (1L == productInfoId) {
                    commonItemList.forEach(hcItem -> copyCommonItem(hcItem, productInfoId, 5L));
                    commonItemList.forEach(hcItem -> copyCommonItem(hcItem, productInfoId, 4L));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Skips the copy when an item with this number already exists for the product and node type,
     * so repeated saves add no duplicates. Otherwise it sets an item id of -1, the new product and
     * node type, and a blank service name on the passed item object itself, and adds it.
     */
    private void copyCommonItem(HcItem item, Long productInfoId, long nodeTypeId) {
        HcItemServiceImpl hcItemService = (HcItemServiceImpl) SpringHelper.getBean("hcItemService");
        HcItem query = new HcItem();
        query.setItemNo(item.getItemNo());
        query.setProductInfoId(productInfoId);
        query.setNodeTypeId(nodeTypeId);
        List<HcItem> queryResult = hcItemService.query(query);
        if (CollectionUtils.isNotEmpty(queryResult)) {
            return;
        }
        if (null != item && StringUtils.isNotEmpty(item.getItemNo())) {
            item.setItemId(-1L);
            item.setProductInfoId(productInfoId);
            item.setNodeTypeId(nodeTypeId);
            item.setServiceName("");
            LOGGER.info("copy item {} to product {}.", item.getItemNo(), item.getProductInfoId());
            hcItemService.add(item);
        }
    }


    /**
     * 保存组件HcNodeInfo，一个环境下一个组件一条数据
     */
    private Long saveProductHcNodeInfo(ProductAccessInfo productAccessInfo, String version) {
        // Keeps one record per environment and product name, of CI type CloudService and not
        // deleted. A new record is inserted under Constant.ROOT_ID; an existing one only gets its
        // item ids refreshed, keeping its version. The returned id is used as the parent of the
        // product's nodes.
        LOGGER.debug("begin to save product hcNode info.");
        HcNodeService hcNodeService = (HcNodeService) ContextUtils.getBean("hcNodeService");
        AccessInfoService accessInfoService = (AccessInfoService) SpringHelper.getBean("accessInfoService");
        String info = productAccessInfo.getInfo();
        JSONObject accessInfo = JSONObject.parseObject(info);
        Long productInfoId = accessInfo.getLong("productInfoId");
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        ProductInfo productInfo = productService.queryProductInfoById(productInfoId);
        long nodeId = AccessUtil.getNodeIdByProductName(productInfo.getProductName());
        HcNodeInfo hcNodeInfoCondition = HcNodeInfo.builder()
                .isDeleted(false)
                .environmentName(accessInfo.getString("environmentName"))
                .nodeName(productAccessInfo.getProducName())
                .ciType(CiType.CloudService.getValue()).build();
        List<HcNodeInfo> hcNodeInfos = hcNodeService.queryHcNodeInfoByCondition(hcNodeInfoCondition);

        // 数据库不存在则新增，存在则只更新巡检项
        if (CollectionUtils.isEmpty(hcNodeInfos)) {
            HcNodeInfo hcNodeInfo = new HcNodeInfo();
            hcNodeInfo.setCiType(CiType.CloudService.getValue());
            hcNodeInfo.setNodeName(productAccessInfo.getProducName());
            hcNodeInfo.setProductInfoId(productInfoId);
            hcNodeInfo.setNodeTypeId(nodeId);
            hcNodeInfo.setNodeVersion(version);
            hcNodeInfo.setOfficeName(accessInfo.getString("officeName"));
            hcNodeInfo.setEnvironmentName(accessInfo.getString("environmentName"));
            hcNodeInfo.setIsVm(0);
            hcNodeInfo.setParentId(Constant.ROOT_ID);
            hcNodeInfo.setIsSelect(1);
            hcNodeInfo.setAddTime(System.currentTimeMillis());
            hcNodeInfo.setItemIds(accessInfoService.getProductItemIds(productInfoId));
            hcNodeService.insert(hcNodeInfo);
            return hcNodeInfo.getNodeId();
        } else {
            HcNodeInfo hcNodeInfo = hcNodeInfos.get(0);
            hcNodeInfo.setItemIds(accessInfoService.getProductItemIds(productInfoId));
            hcNodeService.update(hcNodeInfo);
            return hcNodeInfo.getNodeId();
        }
    }

    /**
     * Reads access_product.yaml from the classpath on every call, through SafeConstructor. The
     * result is true only when the Product key holds a list containing the name. A missing file,
     * one the path cannot open (such as an entry inside a jar) or a bad URI gives false. A
     * resource absent from the classpath makes getResource return null, which throws.
     */
    private boolean isNewAccessType(String productName) {
        FileInputStream fis = null;
        try {
            String path = Thread.currentThread().getContextClassLoader()
                .getResource("access_product.yaml")
                .toURI()
                .getPath();
            Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()));
            Map<String, Object> yl = null;
            fis = new FileInputStream(path);
            yl = yaml.load(fis);
            if (yl != null && yl.containsKey(PRODUCT)) {
                List<String> productNames = (List<String>) yl.get(PRODUCT);
                if (productNames != null && productNames.contains(productName)) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("close stream fail!");
        } catch (URISyntaxException e) {
            LOGGER.error("close stream fail!");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LOGGER.error("close stream fail!");
                }
            }
        }
        return false;
    }

    /**
     * rebuildAccessParam changes input before it is copied into a plain Map for the script's
     * execute function, so those changes also appear in the access info saved afterwards.
     * Exceptions are logged and rethrown to newTypeAccess.
     */
    private List<Object> queryDevices(String script, JSONObject input, String productName) {
        File file = new File(script);
        LOGGER.info("start to excute script : {}", productName + File.separator + file.getName());
        try {
            AccessUtil.rebuildAccessParam(productName, input);
            Map<String, Object> params = JSONObject.parseObject(input.toJSONString(), Map.class);
            return JythonExecuter.taskInvokeFunction(file, "execute", params, productName);
        } catch (Exception e) {
            LOGGER.error("excute script fail : ", e);
            throw e;
        }
    }

    /**
     * 更新数据库节点的连通性状态
     *
     * @param input 入参
     */
    private void updateNodesConnectivity(JSONObject input, ProductAccessInfo productAccessInfo) {
        // Runs after the background check and matches each row to stored nodes by environment and
        // address. For the OpenStack access with nodeType 12, rows are instead merged by ownerId
        // first, and each ownerId is then looked up as if it were an address.
        JSONArray nodes = getNodes(input, productAccessInfo);
        if (nodes == null) {
            return;
        }
        String info = productAccessInfo.getInfo();
        JSONObject accessInfo = JSONObject.parseObject(info);
        String environmentName = accessInfo.getString("environmentName");
        NodeService nodeService = (NodeService)SpringHelper.getBean("nodeService");
        Iterator<Object> iterator = nodes.iterator();
        Map<String, Long> nodeIpStatusMap = new HashMap<>();
        while (iterator.hasNext()) {
            JSONObject node = (JSONObject)iterator.next();
            if ("FusionSphereOpenStack".equals(accessInfo.getString("service_name"))
                && (accessInfo.getInteger("nodeType")) == 12L) {
                getNodesStatus4FSP(nodeIpStatusMap, node);
                continue;
            }
            String nodeIp = node.getString("address");
            NodeInfo nodeInfo = new NodeInfo();
            nodeInfo.setDeleted(false);
            nodeInfo.setEnvironmentName(environmentName);
            nodeInfo.setNodeIp(nodeIp);

            List<NodeInfo> nodeInfoList = nodeService.queryNodeInfo(nodeInfo);
            Long newNodeStatus = node.getLong("connectivityStatus");
            updateConnectStatus(newNodeStatus, nodeService, nodeInfoList);
        }

        for (String nodeIp : nodeIpStatusMap.keySet()) {
            NodeInfo nodeInfo = new NodeInfo();
            nodeInfo.setDeleted(false);
            nodeInfo.setEnvironmentName(environmentName);
            nodeInfo.setNodeIp(nodeIp);

            List<NodeInfo> nodeInfoList = nodeService.queryNodeInfo(nodeInfo);
            Long status = nodeIpStatusMap.get(nodeIp);
            updateConnectStatus(status, nodeService, nodeInfoList);
        }
    }

    /**
     * Returns null for a null input, a product that is not supported, or missing datas; the caller
     * then updates nothing.
     */
    private JSONArray getNodes(JSONObject input, ProductAccessInfo productAccessInfo) {
        if (input == null) {
            return null;
        }
        String productName = productAccessInfo.getProducName();
        if (!canCheckNodeConnectivityByProducName(productName)) {    // 下面接口支持的产品类型
            return null;
        }

        JSONArray nodes = input.getJSONArray("datas");
        if (nodes == null) {
            return null;
        }
        return nodes;
    }

    public static void getNodesStatus4FSP(Map<String, Long> nodeIpStatusMap, JSONObject node) {
        // Merges the statuses of rows that share an ownerId. Once 0 is stored it stays; otherwise
        // the newest value wins. For example, statuses 1, 0, 1 end as 0, and -1 then 1 ends as 1.
        // Rows without an ownerId or a status are skipped.
        String ownerId = node.getString("ownerId"); // ownerId作为唯一标识登录节点和管理面
        if (ownerId == null) {
            return;
        }
        Long newNodeStatus = node.getLong("connectivityStatus");
        if (newNodeStatus == null) {
            return;
        }
        Long getNodeStatus = nodeIpStatusMap.get(ownerId);
        if (getNodeStatus == null) {    // 不存在，先放到map中，用于落盘
            nodeIpStatusMap.put(ownerId, newNodeStatus);
        } else {
            if (getNodeStatus != 0) {    // 已有值不为0时用新值覆盖，已为0则保持
                nodeIpStatusMap.put(ownerId, newNodeStatus);
            }
        }
        return;
    }

    /**
     * Rechecks one saved node and answers with the request JSON, its connectivityStatus added and
     * its passwords blanked.
     */
    public void checkNodeConnectivity() {
        JSONObject input = CommonOp.getJsonFromReq();
        if (!checkNodeConnectivityParamCheck(input)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(CommonOp.getString("param.invalid")));
            return;
        }
        processNodeConnectStatus4Product(input);
    }

    /**
     * 校验单个节点的连通性，并更新数据库中的连通性状态
     */
    private void processNodeConnectStatus4Product(JSONObject input) {
        // Looks up the stored node by environment, address and node type, and builds the
        // credential candidates from the request, the address cache and the database. The check
        // runs on this request thread rather than the pool. With no usable credentials it fails
        // before any check, and the stored status changes only when the new status differs.
        String environmentName = input.getString("environmentName");
        String nodeType = input.getString("nodeType");
        String nodeIp = input.getString("nodeIp");
        NodeInfo nodeInfo = new NodeInfo();
        nodeInfo.setEnvironmentName(environmentName);
        NodeService nodeService = ContextUtils.getBean(NodeService.class);
        Long nodeTypeId = nodeService.queryNodeTypeIdByNodeType(nodeType);
        nodeInfo.setDeleted(false);
        nodeInfo.setNodeIp(nodeIp);
        nodeInfo.setNodeTypeId(nodeTypeId);
        List<NodeInfo> nodeInfoList = nodeService.queryNodeInfo(nodeInfo);
        JSONObject actualInput = input;
        List<NodeInfo> nodeInfoList4TestConnect = buildNodeInfos(actualInput, nodeInfo);
        if (CollectionUtils.isEmpty(nodeInfoList4TestConnect)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(CommonOp.getString("connect.test.failed.not.pwd")));
            return;
        }
        actualInput = checkNodeConnectivityFun(actualInput, nodeInfoList4TestConnect);
        LOGGER.info("checkNodeConnectivity successfully.");
        Long newNodeStatus = actualInput.getLong("connectivityStatus");
        if (!updateConnectStatus(newNodeStatus, nodeService, nodeInfoList)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(CommonOp.getString("connect.test.failed.save.failed")));
            return;
        }
        // Passwords are cleared before the JSON is written back, because the request and the
        // database candidates may have filled them.
        actualInput.put("loginPwd","");
        if (actualInput.containsKey("loginRootPwd")) {
            actualInput.put("loginRootPwd","");
        }
        if(actualInput.containsKey("rootPwd")) {
            actualInput.put("rootPwd", "");
        }
        HttpResponse.outPutPrintObj(actualInput);
    }

    private static boolean checkNodeConnectivityParamCheck(JSONObject input) {
        // productName and environmentName are always required. checkType "all" is accepted only
        // for the ManageOne product; every other checkType needs nodeIp and a legal nodeType. The
        // old constant name is first replaced in input, so the later lookup uses the internal type
        // string.
        if (!(input.containsKey("productName") && input.containsKey("environmentName"))) {
            LOGGER.error("Parameter invalid.");
            return false;
        }
        if ("all".equals(input.getString("checkType"))) {
            if (!"ManageOne".equals(input.getString("productName"))) {
                LOGGER.error("Parameter invalid.");
                return false;
            }
        } else {
            String nodeType = input.getString("nodeType");
            if ("FusionSphere OpenStack OM".equals(nodeType)) { // 兼容老的常量
                nodeType = CommonHcService.getInnerNodeTypeStr(nodeType);
                input.put("nodeType", nodeType);    // 兼容内流程处理
            }
            if (!(input.containsKey("nodeIp") && input.containsKey("nodeType") && VerifyUtil.isLegalNodeTypeStr(nodeType))) {
                LOGGER.error("Parameter invalid.");
                return false;
            }
        }
        String environmentName = input.getString("environmentName");
        if (!VerifyUtil.isLegalEnvironment(environmentName)) {
            LOGGER.error("Parameter invalid.");
            return false;
        }
        return true;
    }

    private List<NodeInfo> buildNodeInfos(JSONObject input, NodeInfo nodeInfo) {
        // The root password comes from loginRootPwd, or from rootPwd when that key is absent. A
        // user and password both in the request become the only candidate. Otherwise the cached
        // password for the address is tried with the request's user, then any stored database
        // credentials; an empty list means no credentials were found.
        List<NodeInfo> nodeInfoList = new ArrayList<>();

        nodeInfo.setLoginRootPwd(input.containsKey("loginRootPwd") ? input.getString("loginRootPwd") : input.getString("rootPwd"));

        String loginUser = input.getString("loginUser");
        String loginPwd = input.getString("loginPwd");
        if (StringUtils.isNotEmpty(loginPwd) && StringUtils.isNotEmpty(loginUser)) {
            nodeInfo.setLoginUser(loginUser);
            nodeInfo.setLoginPwd(loginPwd);
            nodeInfoList.add((NodeInfo)nodeInfo.clone());
            return nodeInfoList;
        }

        loginUser = input.getString("loginUser");
        loginPwd = ScriptUtil.addressPWD.get(input.getString("nodeIp") + "loginPwd");
        if (StringUtils.isNotEmpty(loginPwd) && StringUtils.isNotEmpty(loginUser)) {
            LOGGER.warn("get from mem, nodeIP:{}.", input.getString("nodeIp"));
            nodeInfo.setLoginUser(loginUser);
            nodeInfo.setLoginPwd(loginPwd);
            nodeInfoList.add((NodeInfo)nodeInfo.clone());
        }
        getNodeFromDB4TestConnect(nodeInfo, nodeInfoList);
        return nodeInfoList;
    }

    private void getNodeFromDB4TestConnect(NodeInfo nodeInfo, List<NodeInfo> nodeInfoList) {
        // Uses the first stored record with this environment and IP that is not deleted, and
        // decrypts its password. It overwrites nodeInfo's user and password before adding a clone,
        // so callers clone their earlier candidates first.
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        HcNodeInfo hcNodeInfoCondition = HcNodeInfo.builder()
                .isDeleted(false)
                .environmentName(nodeInfo.getEnvironmentName())
                .nodeIp(nodeInfo.getNodeIp())
                .build();
        List<HcNodeInfo> hcNodeInfos = hcNodeService.queryHcNodeInfoByCondition(hcNodeInfoCondition);
        if (!VerifyUtil.isEmpty(hcNodeInfos)) {
            LOGGER.info("get hcNodeInfos from DB for checkNodeConnectivity, size:{}",
                hcNodeInfos.size());
            HcNodeInfo hcNodeInfo = hcNodeInfos.get(0);
            String loginUser = hcNodeInfo.getLoginUser();
            String loginPwd = AES128.dencrytorAesNew(hcNodeInfo.getLoginPwd());
            nodeInfo.setLoginUser(loginUser);
            nodeInfo.setLoginPwd(loginPwd);
            nodeInfoList.add((NodeInfo)nodeInfo.clone());
        }
    }

    /**
     * Returns true without updating when there are no nodes. Only the first node is compared and
     * written, and only when the new status is non-null and differs. For example, stored 1 and new
     * 0 updates, stored null and new 1 updates, and a null new status changes nothing. The list
     * passed in is emptied and left holding that one node.
     */
    private boolean updateConnectStatus(Long newNodeStatus, NodeService nodeService, List<NodeInfo> nodeInfoList) {
        if (VerifyUtil.isEmpty(nodeInfoList)) {
            LOGGER.warn("nodeInfoList is null");
            return  true;
        }
        LOGGER.info("nodeInfoList size is only one, now is:{}", nodeInfoList.size());

        NodeInfo nodeInfoGet = nodeInfoList.get(0); // 注意，只取第一个，一个IP只允许有一个
        Long nodeStatus = nodeInfoGet.getConnectivityStatus();
        if ((nodeStatus == null && newNodeStatus != null)
            || (nodeStatus != null && newNodeStatus != null && nodeStatus.longValue() != newNodeStatus.longValue())) {   // 不相等才更新
            nodeInfoGet.setConnectivityStatus(newNodeStatus);
            nodeInfoList.clear();
            nodeInfoGet.setDeleted(null);
            nodeInfoList.add(nodeInfoGet);
            if (!nodeService.updateNodeInfo(nodeInfoList)) {
                LOGGER.error("updateHcNodeInfo 2 db failed in checkNodeConnectivity.");
                return false;
            }
        }
        return true;
    }


    /**
     * The form is built with default values. When its first field has children, the input value of
     * that field picks which child list is checked. Each field gets a default password if blank.
     * An "isFC" value of "1" keeps the fields whose ids start with "fc"; any other value skips
     * them, so "isFC" must come before them in the form.
     */
    private boolean verifyParameterAndProcessDefaultPass(JSONObject input, long product) {
        List<AccessForm> list = JSONObject.parseArray(getAccess((int) product,true).toJSONString(),AccessForm.class);
        if (CollectionUtils.isNotEmpty(list) && list.get(0).getChild() != null) {
            list = list.get(0).getChild().get(input.getString(list.get(0).getAttrId()));
        }
        Boolean isFC = true;
        for (AccessForm form : list) {
            AccessForm accessForm = form;
            String attrId = accessForm.getAttrId();
            String value = getDefaultPassword(input,accessForm);
            if ("isFC".equals(attrId)) {
                isFC = "1".equals(value);
                continue;
            }
            if (!isFC && attrId.startsWith("fc")) {
                continue;
            }
            // Fields with no regex, and empty optional ones, are not checked; any other field
            // fails when its key is missing or its regex finds no match.
            if (StringUtils.isEmpty(accessForm.getValidateRegex())) {
                continue;
            }
            if ((StringUtils.isEmpty(value) && !accessForm.isRequired())) {
                continue;
            }
            // find() accepts a match anywhere in the value, so a regex without ^ and $ anchors
            // also passes values with extra text around the match.
            if (!input.containsKey(attrId) || !Pattern.compile(accessForm.getValidateRegex()).matcher(value).find()) {
                return false;
            }
        }
        return true;
    }

}
