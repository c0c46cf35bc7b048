/*
 * Imports an unpacked inspection package into the database. parseConfigFiles reads package.ini and
 * rejects a version that differs from the caller's. It then saves, in one Spring transaction, the
 * package record and the rebuilt products, support scenes, check items, input parameters and
 * access form taken from the package's XML and JSON files, and after commit refreshes FTP and node
 * data. The steps share state through fields rather than arguments: packageIni with its saved id,
 * the package path with its zh/en resource properties, and productInfoId and productName, which
 * structureSysconf sets per product. Check items are merged with existing rows: inserted, updated
 * with merged scene lists, or deleted when no longer listed.
 */
package com.huawei.importinspectionpackage.service;

import com.google.common.collect.Lists;
import com.huawei.fusioncare.utils.AccessUtil;
import com.huawei.importinspectionpackage.dao.AccessDAOImpl;
import com.huawei.importinspectionpackage.dao.PackageIniDAOImpl;
import com.huawei.importinspectionpackage.dao.ProductDAOImpl;
import com.huawei.importinspectionpackage.dao.SupportsceneDAOImpl;
import com.huawei.importinspectionpackage.dao.SysconfDAOImpl;
import com.huawei.importinspectionpackage.dao.entity.Access;
import com.huawei.importinspectionpackage.dao.entity.CheckParams;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.importinspectionpackage.dao.entity.PackageIni;
import com.huawei.importinspectionpackage.dao.entity.Product;
import com.huawei.importinspectionpackage.dao.entity.Supportscene;
import com.huawei.importinspectionpackage.dao.entity.Sysconf;
import com.huawei.importinspectionpackage.util.InspectionPackageUtil;
import com.huawei.tool.action.ProductAction;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.meta.NodeQueryTypeEnum;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.dao.impl.HcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.HcScenesInfoDAOImpl;
import com.huawei.tool.dao.impl.ProductInfoDAOImpl;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcScenesInfo;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.impl.HcItemServiceImpl;
import com.huawei.tool.service.impl.NodeServiceImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * The overridden parseConfigFiles and structureItemConfig are the entry points, and the setters
 * wire in the DAOs, services and transaction manager they use. Parse state lives in plain fields,
 * so one import must finish on an instance before another begins on it.
 */
public class V1BaseChannelImpl extends AbstractImportChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(V1BaseChannelImpl.class);

    /**
     * Element name used by the newer checkitem_config.xml layout, both for the list under CMDB and
     * for the nested children of each entry.
     */
    private static final String CI = "CI";

    private PackageIniDAOImpl packageIniDAO;
    private HcItemDAOImpl hcItemDAO;
    private SysconfDAOImpl sysconfDAO;
    private AccessDAOImpl accessDAO;
    private HcNodeInfoDAOImpl hcNodeInfoDAO;
    private ProductInfoDAOImpl productInfoDAO;
    private ProductService productService;
    private DataSourceTransactionManager transactionManager;
    /**
     * Product whose check items structureItemConfig resets and links to services. structureProduct
     * overwrites it with each product it parses, so after structureSysconf it holds the last
     * product listed in sysconf.xml.
     */
    private Long productInfoId;

    /**
     * Root of the unpacked package. Every file name is appended straight to it, so it must end
     * with a path separator, which parseConfigFiles adds.
     */
    private String decompressPackagePath;
    /**
     * Built by parsePackageIni and given its database id by savePackageIni. Later steps read its
     * name, type and id, so both of those must run before them.
     */
    private PackageIni packageIni;
    /**
     * Item names, suggestions and other texts keyed as itemNo.0.field. Only
     * setDecompressPackagePath loads them; a path set with setDecompressPackagePathOnly leaves
     * them as they were.
     */
    private Properties resourceZhProperties;
    private Properties resourceEnProperties;
    /**
     * Name of the current product, set by structureProduct or the setter. refreshNodeInfo skips
     * the node refresh when it is blank, and addItem uses it to resolve node types.
     */
    private String productName;
    /**
     * Service names gathered while walking checkitem_config.xml, one set per level. Each parse
     * pass clears them and duplicates collapse; they are written to the product joined by commas
     * in insertion order.
     */
    private CopyOnWriteArraySet<String> cloudServices = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<String> serviceGroups = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<String> microServices = new CopyOnWriteArraySet<>();

    /**
     * Stores the path and loads both resource property files from its res folder. The path is
     * joined directly with res, so it needs its trailing separator: /tmp/pkg/ gives
     * /tmp/pkg/res/resource_zh.properties.
     */
    public void setDecompressPackagePath(String decompressPackagePath) {
        this.decompressPackagePath = decompressPackagePath;

        //config readProperties
        resourceZhProperties = parseToProperties(decompressPackagePath + "res" + File.separator + "resource_zh.properties");
        resourceEnProperties = parseToProperties(decompressPackagePath + "res" + File.separator + "resource_en.properties");
    }

    /**
     * Only sets the path. Unlike setDecompressPackagePath it loads no resource properties, so
     * checklist parsing afterwards reads whatever properties were loaded before.
     */
    @Override
    public void setDecompressPackagePathOnly(String decompressPackagePath) {
        this.decompressPackagePath = decompressPackagePath;
    }

    public void setProductService(ProductService productService) {
        this.productService = productService;
    }

    public void setHcNodeInfoDAO(HcNodeInfoDAOImpl hcNodeInfoDAO) {
        this.hcNodeInfoDAO = hcNodeInfoDAO;
    }

    public void setProductInfoDAO(ProductInfoDAOImpl productInfoDAO) {
        this.productInfoDAO = productInfoDAO;
    }

    public void setPackageIniDAO(PackageIniDAOImpl packageIniDAO) {
        this.packageIniDAO = packageIniDAO;
    }

    public void setHcItemDAO(HcItemDAOImpl hcItemDAO) {
        this.hcItemDAO = hcItemDAO;
    }

    public void setSysconfDAO(SysconfDAOImpl sysconfDAO) {
        this.sysconfDAO = sysconfDAO;
    }

    public void setTransactionManager(DataSourceTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    /**
     * Returns every stored package record as the DAO lists them.
     */
    public List<PackageIni> queryInspectionPackage() {
        return packageIniDAO.getAllPackageInfo();
    }

    public Long getProductInfoId() {
        return productInfoId;
    }

    /**
     * Lets callers choose the product for structureItemConfig; structureSysconf replaces the value
     * with each product it parses.
     */
    @Override
    public void setProductInfoId(Long productInfoId) {
        this.productInfoId = productInfoId;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Runs the whole import for one unpacked package. A blank path only writes a SYSTEM_ERROR
     * result. A version mismatch writes PACKAGEINI_VERSION_DIFFERENT and throws
     * IllegalArgumentException to the caller before any database work. Any exception from the
     * saving steps rolls the transaction back and writes SYSTEM_ERROR without rethrowing.
     */
    @Override
    protected void parseConfigFiles(StringBuilder decompressPath, String fileName, String packageVersion) {
        LOGGER.info("begin V1BaseChannelImpl.parseConfigFiles.., fileName:{}.", fileName);
        // Optional.of requires a non-null builder. isNotBlank works on it as a CharSequence, and a
        // blank one falls through to orElseGet.
        Optional.of(decompressPath).filter(StringUtils::isNotBlank).map(path -> {
            // append changes the caller's builder as well, so after this call that builder ends
            // with the separator.
            setDecompressPackagePath(path.append(File.separator).toString());
            parsePackageIni();
            // packageVersion comes from outside the archive, and packageIni is filled by the line
            // above, so parsePackageIni must precede this check. A package.ini without
            // package.version makes the comparison false and the import stops here.
            if (!packageVersion.equals(packageIni.getPackageVersion())) {
                LOGGER.error("outside package version is different with package.ini: " + packageIni.getPackageVersion());
                HttpResponse.outPutPrintObjForUpload(CommonOp.getFailResult("PACKAGEINI_VERSION_DIFFERENT"));
                throw new IllegalArgumentException("outside package version is different with package.ini:" + packageIni.getPackageVersion());
            }
            //save ini
            TransactionStatus transactionStatus = transactionManager.getTransaction(new DefaultTransactionDefinition());
            // Every step up to commit runs in one transaction opened with default settings. A
            // failure in any structure step therefore undoes the package, product, scene,
            // parameter and item rows written before it.
            try {
                // Must come first: it gives packageIni the id that structureSysconf copies into
                // the sysconf, product and item rows.
                savePackageIni();
                // Besides saving products and check items, this leaves productInfoId and
                // productName pointing at the last product parsed, which structureItemConfig and
                // refreshNodeInfo read.
                structureSysconf();

                /**
                 * 检查项归属配置
                 */
                structureScenesXml();

                // Input parameters are replaced after the scenes; this step only needs
                // packageIni's name.
                structureCheckParams();

                structureAccess();

                // Runs last inside the transaction because it links items saved by
                // structureSysconf to services, using productInfoId from the last product parsed.
                structureItemConfig("checkitem_config.xml");

                // The FTP, node and SDK steps below run after commit. refreshFTPInfo and
                // refreshNodeInfo catch and log their own errors, so a failure there does not undo
                // the saved data.
                transactionManager.commit(transactionStatus);
                refreshFTPInfo();

                /**
                 * 刷新节点
                 */
                refreshNodeInfo(fileName);

                /* 公共SDK工程导入时,自动把公共SDK工程移动到对应子产品目录下 */
                InspectionPackageUtil.moveCommonJavaSdk(packageIni.getPackageName());
            } catch (Exception e) {
                // Logged with the stack trace, then the transaction is rolled back and the upload
                // gets a SYSTEM_ERROR result; the exception is not rethrown.
                LOGGER.error("structure error: ", e);
                transactionManager.rollback(transactionStatus);
                HttpResponse.outPutPrintObjForUpload(CommonOp.getFailResult("SYSTEM_ERROR"));
            }
            // The Boolean only ends the Optional chain. It is TRUE even when the try block failed
            // and rolled back, and nothing reads it.
            return Boolean.TRUE;
        }).orElseGet(() -> {
            // Reached when the path is blank; nothing is parsed or saved.
            HttpResponse.outPutPrintObjForUpload(CommonOp.getFailResult("SYSTEM_ERROR"));
            return Boolean.FALSE;
        });
        LOGGER.info("end V1BaseChannelImpl.parseConfigFiles.");
    }

    /**
     * Refreshes nodes for the imported product after commit. A blank productName skips the
     * refresh. Any exception is logged without detail and swallowed, so a failed refresh never
     * fails the import.
     */
    private void refreshNodeInfo(String fileName) {
        //导入node后需要刷新node
        try {
            if (StringUtils.isBlank(productName)) {
                return;
            }
            // The product list comes through the sysconfDAO bean, filtered by the ordinal of the
            // CMDB query type, and ProductAction decides from it whether productName needs a
            // refresh from the CMDB.
            SysconfDAOImpl productDAO = (SysconfDAOImpl) SpringHelper.getBean("sysconfDAO");
            List<Product> product = productDAO.getProductWithCMDB(NodeQueryTypeEnum.CMDB.ordinal());
            boolean isFromCmdb = ProductAction.needFreshFromCmdb(product, productName);
            autoRefreshFromCmdb(fileName, isFromCmdb);
        } catch (Exception ex) {
            LOGGER.error("update node info error!");
        }
    }

    /**
     * Refreshes every environment of the product when productName is one of three fixed names or
     * its nodes come from the CMDB; otherwise it only logs.
     */
    private void autoRefreshFromCmdb(String fileName, boolean isFromCmdb) {
        //ManageOne、FusionSphereOpenStack、APIGateway，以及node从cmdb导入的产品，需要刷新
        if (productName.equals("ManageOne") || productName.equals("FusionSphereOpenStack") || productName.equals("APIGateway") || isFromCmdb) {
            // The product info is looked up by fileName, not by productName; a missing product or
            // a null node list means no refresh. The environment of each parent node is passed to
            // refreshProductHasConnect with the flags false and true.
            Optional.ofNullable(productInfoDAO.getProductInfoByName(fileName)).ifPresent(productInfo -> Optional
                .ofNullable(hcNodeInfoDAO.queryHcNodeInfoParentByProductId(productInfo.getProductId(), null))
                .orElse(Lists.newArrayList()).forEach(hcNodeInfo ->
                    productService.refreshProductHasConnect(fileName, hcNodeInfo.getEnvironmentName(), false, true)));
        } else {
            LOGGER.info("{} do not need auto import nodes.", productName);
        }
    }

    /**
     * Builds a fresh packageIni from package.ini and drops any earlier one, so its id is unset
     * until savePackageIni runs.
     */
    public void parsePackageIni() {

        packageIni = new PackageIni();
        // Stamped at parse time in milliseconds since the epoch, so each import records when it
        // ran.
        packageIni.setUpdateTime(System.currentTimeMillis());
        Properties props = parseToProperties(decompressPackagePath + "package.ini");
        packageIni.setPackageType(props.getProperty("package.type"));
        packageIni.setPackageName(props.getProperty("package.name"));
        packageIni.setPackageVersion(props.getProperty("package.version"));
        packageIni.setToolVersion(props.getProperty("tool.version"));
        String supportVersion = props.getProperty("support.version");
        // A missing support.version is stored as the string 0. The other keys are stored as read,
        // and are null when absent.
        packageIni.setSupportVersion((supportVersion == null) ? "0" : supportVersion);
        packageIni.setPackageDescZh(props.getProperty("package.desc.zh"));
        packageIni.setPackageDescEn(props.getProperty("package.desc.en"));
        packageIni.setDate(props.getProperty("date"));

        // A queryPodManageDevice.py file in the package root sets tenant support to 1. Without it,
        // supportTenant keeps whatever value a new PackageIni holds.
        String tenantQueryScriptPath = decompressPackagePath + "queryPodManageDevice.py";
        File tenantQueryScriptFile = new File(tenantQueryScriptPath);
        if (tenantQueryScriptFile.exists()) {
            packageIni.setSupportTenant(1);
        }
    }

    /**
     * The product's access form (access.json, a JSON array of form fields), which getProductAccess
     * shows for the product; a package without one keeps the default form.
     */
    public void structureAccess() {
        // A package without the access form file leaves the stored form untouched.
        if (!new File(decompressPackagePath + ACCESS_JSON).exists()) {
            return;
        }
        // Both package name and product name are set from package.name, and saveOrUpdate receives
        // the raw file text. If the file cannot be read into a string, nothing is saved.
        CommonUtil.readFileToString(decompressPackagePath + ACCESS_JSON).ifPresent(accessJson -> {
            Access access = new Access();
            access.setPackageName(packageIni.getPackageName());
            access.setProductName(packageIni.getPackageName());
            access.setAccessJson(accessJson);
            accessDAO.saveOrUpdate(access);
        });
    }

    /**
     * Replaces the product's input parameter definitions from inputParams.json, a JSON object
     * whose keys each map to an array of parameter objects. A missing file, or an object with no
     * keys, deletes all of the product's stored input params and resets it to an empty []
     * parameter list.
     */
    public void structureCheckParams() {
        File file = new File(decompressPackagePath + "inputParams.json");
        if (!file.exists()) {
            LOGGER.info("{} not exist, clear old params in db.", "inputParams.json");
            // deteleParams also inserts a [] row, so the product keeps one params record after
            // this branch.
            deteleParams(packageIni.getPackageName());
            LOGGER.info("{} not exist, continue.", "inputParams.json");
            return;
        }
        Optional<String> accessJsonOpt = CommonUtil.readFileToString(decompressPackagePath + "inputParams.json");

        // The parsed object is held in an AtomicReference so that the lambdas below can set and
        // read it.
        AtomicReference<JSONObject> jsonObject = new AtomicReference<>(new JSONObject());
        accessJsonOpt.map(accessJsonString-> {
            jsonObject.set(new JSONObject(accessJsonString));
            // org.json returns null from names() for an object with no keys. The chain then maps
            // to null, the Optional becomes empty and the loop below is skipped.
            if(null == jsonObject.get().names()){
                LOGGER.info("params is empty, clear old params in db.");
                deteleParams(packageIni.getPackageName());
            }
            return jsonObject.get().names();
        }).ifPresent(names-> names.forEach(name->{
            // Each value must be a JSON array. Any other value makes getJSONArray throw, which
            // aborts the import through the rollback in parseConfigFiles.
            JSONArray ipParamsJSONArray = jsonObject.get().getJSONArray((String) name);
            String ipParamsArray = ipParamsJSONArray == null ? "[]" : ipParamsJSONArray.toString();

            CheckParams params = new CheckParams();
            params.setProductName(packageIni.getPackageName());
            // All of the product's check params rows are deleted before each insert, so the
            // product is left with one row holding the array of the key processed last.
            deteleCheckParams(params);
            params.setParamsJson(ipParamsArray);
            hcItemDAO.insertCheckParams(params);

            //如果参数导入后减少，需要在hc_input_params里同步修改
            HcInputParams hcParams = new HcInputParams();
            // The template selects stored input params by a component equal to the package name
            // and by source type lld; only those are pruned or deleted.
            hcParams.setComponent(packageIni.getPackageName());
            hcParams.setSourceType("lld");
            // Runs once per key, with that key's array as the new configuration.
            updateOrDeleteHcParams(ipParamsJSONArray, hcParams);
        }));
    }

    /**
     * ManageOne只删除新配置中已不存在的参数，其他产品删除全部旧参数
     *
     * @param ipParamsJSONArray 新导入的参数配置
     * @param hcParams 查询条件
     */
    private void updateOrDeleteHcParams(JSONArray ipParamsJSONArray, HcInputParams hcParams) {
        // A null packageIni takes the delete-all branch. In the pruning branch each stored param
        // is checked against the whole new array, so the cost grows with the stored count times
        // the array length.
        if (null != packageIni && "ManageOne".equals(packageIni.getPackageName())) {
            List<HcInputParams> currentParams = hcItemDAO.getHcInputParamsList(hcParams);
            Optional.ofNullable(currentParams).ifPresent(item -> {
                item.forEach(obj -> {
                    // Example: a new array [{attrId: ip}, {attrId: port}] keeps the stored keys ip
                    // and port and deletes a stored key user.
                    if (!containsInNewConfig(ipParamsJSONArray, obj)) {
                        LOGGER.info("delete para {} from hc_input_paras.", obj.getParamKey());
                        hcItemDAO.deleteHcInputParams(obj);
                    }
                });
            });
        } else {
            deleteHcChekParams(hcParams);
        }
    }


    /**
     * 判断参数是否在最新导入的配置中存在
     *
     * @param ipParamsJSONArray 新导入的参数配置
     * @param hcInputParam 当前参数
     * @return 是否存在
     */
    private boolean containsInNewConfig(JSONArray ipParamsJSONArray, HcInputParams hcInputParam) {
        // The AtomicBoolean lets the lambda record a match. A null array yields false, so every
        // stored param is then deleted.
        AtomicBoolean contains = new AtomicBoolean(false);
        Optional.ofNullable(ipParamsJSONArray).ifPresent(item -> {
            item.forEach(obj -> {
                JSONObject json = (JSONObject) obj;
                // Entries without attrId compare as the empty string, so they only match a stored
                // param whose key is empty. Every entry must be a JSON object or the cast fails.
                String attrId = json.has("attrId") ? json.getString("attrId") : "";
                if (hcInputParam.getParamKey().equals(attrId)) {
                    contains.set(true);
                }
            });
        });
        return contains.get();
    }

    /**
     * Full reset for a package: deletes every stored input param of the component whatever its
     * source type, then replaces the check params with one row holding [].
     */
    private void deteleParams(String packageName) {
        HcInputParams hcParams = new HcInputParams();
        hcParams.setComponent(packageName);
        deleteHcChekParams(hcParams);
        CheckParams params = new CheckParams();
        params.setProductName(packageName);
        deteleCheckParams(params);
        params.setParamsJson("[]");
        hcItemDAO.insertCheckParams(params);
    }

    private void deleteHcChekParams(HcInputParams hcParams) {
        // Queries with the fields set on hcParams as the filter, then deletes each result one at a
        // time.
        List<HcInputParams> deleteList = hcItemDAO.getHcInputParamsList(hcParams);
        for (HcInputParams deleteParams : deleteList) {
            LOGGER.info("delete para {} from hc_input_paras.", deleteParams.getParamKey());
            hcItemDAO.deleteHcInputParams(deleteParams);
        }
    }


    /**
     * Deletes every check params row matching the product name; an empty or null result deletes
     * nothing.
     */
    private void deteleCheckParams(CheckParams params) {
        List<CheckParams> list = hcItemDAO.getCheckParamsList(params);
        if (CollectionUtils.isNotEmpty(list)) {
            for (CheckParams checkParams : list) {
                hcItemDAO.deleteCheckParams(checkParams);
            }
        }
    }

    /**
     * Rebuilds scene assignments from scenes.xml. When the file exists, the old scene info rows
     * and the scene ids on the product's items are cleared first. Each scene element then creates
     * a new support scene, tags its check items and records hc_scenes_info rows. Without the file
     * nothing is cleared.
     */
    public void structureScenesXml() {
        File scenesXmlFile = new File(decompressPackagePath + "scenes.xml");
        if (!scenesXmlFile.exists()) {
            LOGGER.info("{} not exist, continue.", "scenes.xml");
            return;
        }

        String propertiesProductName = packageIni.getPackageName();
        //清空老数据
        HcScenesInfoDAOImpl hcScenesInfoDAO = (HcScenesInfoDAOImpl) SpringHelper.getBean("hcScenesInfoDAO");
        // Clearing happens before parsing, so a scenes.xml with no scene elements leaves the
        // product with no scene links at all.
        hcScenesInfoDAO.deleteHcScenesInfoByRemoveProduct(propertiesProductName);
        clearSceneInfoForItem(propertiesProductName);

        JSONObject scenesXml = CommonUtil.parseXmlToJson(decompressPackagePath + "scenes.xml");
        // A null parse result skips everything. A missing scenes element makes getJSONObject
        // throw, while a missing scene child ends the chain quietly.
        Optional.ofNullable(scenesXml).map(itemConfigs1 -> {
            return scenesXml.getJSONObject("scenes");
        }).map(itemConfigs1 -> {
            return itemConfigs1.get("scene");
        }).ifPresent(scene -> {
            // A scene may be a single object or an array of objects; both shapes are handled.
            if (scene instanceof JSONObject) {
                JSONObject config = (JSONObject) scene;
                readSceneRelation(config);
            }

            //具有多个检查项配置的情况
            if (scene instanceof JSONArray) {
                JSONArray scenes = (JSONArray) scene;
                scenes.forEach(scene1 -> {
                    JSONObject config = (JSONObject) scene1;
                    readSceneRelation(config);
                });
            }
        });
    }

    // 需要在导入脚本的时候，将原有关联的supportSceneId清空,导入完成后再关联
    private void clearSceneInfoForItem(String productName) {
        // Only the items of the product found by name are reset, and an unknown product resets
        // nothing. Scene ids are nulled in memory and written in one batch so that
        // readSceneRelation can rebuild them from scratch.
        ProductInfo product = productService.queryProductInfoByName(productName);
        if (null == product) {
            return;
        }
        List<HcItem> list = hcItemDAO.getItemListByProductInfoId(product.getProductId());
        if (CollectionUtils.isNotEmpty(list)) {
            Optional.ofNullable(list).ifPresent(list1 -> {
                list1.forEach(item -> {
                    item.setSupportSceneId(null);
                });
            });
            hcItemDAO.updateSupportSceneIdForHcItem(list);
        }
    }

    /**
     * checkItems 和 checkItem都可能是JsonArray, 也可能是JSONObject，分别进行处理
     *
     * @param checkItems
     */
    private void readSceneRelation(JSONObject checkItems) {
        // Processes one scene: tags its check items with the scene name, inserts a support scene
        // row whose type and checklist are both that name, appends the new scene id to the
        // product's supportList and inserts one hc_scenes_info row per item. A scene without
        // checkItem is skipped entirely.
        String scenesType = checkItems.has("name") ? checkItems.getString("name") : "";
        if (!checkItems.has("checkItem")) {
            LOGGER.warn("some scene of scene file has not checkItem.");
            return;
        }
        // checkItem holds one object or an array of them; any other shape tags nothing.
        Object items = checkItems.get("checkItem");
        if (items instanceof JSONObject) {
            // 更新hcItem的表中supportSceneId信息
            updateHcItemScene(items, scenesType);
        }

        //具有多个检查项配置的情况
        if (items instanceof JSONArray) {
            JSONArray itemsTmp = (JSONArray) items;
            itemsTmp.forEach(item -> {
                updateHcItemScene(item, scenesType);
            });
        }

        // 添加新的场景
        boolean isSupportInterrupt = checkItems.has("isSupportInterrupt") ? checkItems.getBoolean("isSupportInterrupt") : false;
        // isSupportInterrupt defaults to false when absent and must be a boolean when present.
        Supportscene supportscene = new Supportscene();
        supportscene.setSupportsceneType(scenesType);
        supportscene.setChecklist(scenesType);
        // A new random id is made per scene and per import, so the supportList entries appended
        // below always point at freshly inserted rows.
        String supportsceneId = getUUID();
        supportscene.setSupportSceneId(supportsceneId);
        supportscene.setSupportInterrupt(isSupportInterrupt);

        SupportsceneDAOImpl supportsceneDAO = (SupportsceneDAOImpl) SpringHelper.getBean("supportsceneDAO");
        supportsceneDAO.insert(supportscene);

        //关联产品和场景
        ProductDAOImpl productDAO = (ProductDAOImpl) SpringHelper.getBean("productDAO");
        String packageName = packageIni.getPackageName();
        // Only the first product with the package name gets the scene. If none exists, the scene
        // row is still inserted but no hc_scenes_info rows are written.
        List<Product> products = sysconfDAO.getProduct(packageName);
        if (!CollectionUtils.isEmpty(products)) {
            Product product = products.get(0);
            // The id is appended after a comma; a supportList of a1 becomes a1,b2.
            product.setSupportList(product.getSupportList() + "," + supportsceneId);
            productDAO.update(product);

            //hc_scene_info 表处理
            if (items instanceof JSONObject) {
                insertHcScenesInfo(items, scenesType, packageName);
            }

            //具有多个检查项配置的情况
            if (items instanceof JSONArray) {
                JSONArray itemsTmp = (JSONArray) items;
                itemsTmp.forEach(item -> {
                    insertHcScenesInfo(item, scenesType, packageName);
                });
            }
        }
    }

    /**
     * Adds the scene name to every stored item whose number equals content, across all products,
     * because the query sets only the item number. It also overwrites their location and
     * executeType, using the empty string when an attribute is absent.
     */
    private void updateHcItemScene(Object itemObj, String scenesType) {
        if (itemObj == null) {
            LOGGER.warn("items is empty when updateHcItemScene.");
            return;
        }

        JSONObject itemJsn = (JSONObject) itemObj;
        // content must be numeric because getInt is used; 1203 becomes the item number 1203 as
        // text.
        String itemNo = itemJsn.has("content") ? itemJsn.getInt("content") + "" : "";
        String location = itemJsn.has("location") ? itemJsn.getString("location") : "";
        String executeType = itemJsn.has("executeType") ? itemJsn.getString("executeType") : "";

        if (StringUtils.isEmpty(itemNo)) {
            LOGGER.warn("itemNo is empty when updateHcItemScene.");
            return;
        }
        HcItemDAOImpl hcTypeDAO = (HcItemDAOImpl) SpringHelper.getBean("hcItemDAO");
        HcItem hcItem = new HcItem();
        hcItem.setItemNo(itemNo);
        List<HcItem> list = hcTypeDAO.getItemList(hcItem);
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.warn("Item NO dose not exist , ignor {} .", itemNo);
            return;
        }
        list.forEach(item -> {
            // An existing list gets the scene appended after a comma unless its text already
            // contains the scene name; a null list takes the name alone. Example: upgrade plus
            // scene check gives upgrade,check.
            if (null != item.getSupportSceneId()) {
                if (!item.getSupportSceneId().contains(scenesType))
                    item.setSupportSceneId(item.getSupportSceneId() + "," + scenesType);
            }
            if (null == item.getSupportSceneId()) {
                item.setSupportSceneId(scenesType);
            }
            item.setLocation(location);
            item.setExecuteType(executeType);
        });

        hcTypeDAO.update(list);
    }

    /**
     * Records one item-to-scene row for the product. Items without a content value are skipped,
     * and location defaults to the empty string.
     */
    private void insertHcScenesInfo(Object itemObj, String scenesType, String productName) {
        if (itemObj == null) {
            LOGGER.warn("items is empty when insertHcScenesInfo.");
            return;
        }

        JSONObject itemJsn = (JSONObject) itemObj;
        String itemNo = itemJsn.has("content") ? itemJsn.getInt("content") + "" : "";
        String location = itemJsn.has("location") ? itemJsn.getString("location") : "";

        if (StringUtils.isEmpty(itemNo)) {
            LOGGER.warn("itemNo is empty when insertHcScenesInfo.");
            return;
        }

        HcScenesInfo hcScenesInfo = new HcScenesInfo();
        hcScenesInfo.setProductName(productName);
        hcScenesInfo.setSupportSceneType(scenesType);
        hcScenesInfo.setLocation(location);
        hcScenesInfo.setItemNo(itemNo);

        HcScenesInfoDAOImpl hcScenesInfoDAO = (HcScenesInfoDAOImpl) SpringHelper.getBean("hcScenesInfoDAO");
        hcScenesInfoDAO.insert(hcScenesInfo);
    }

    /**
     * Reads ftpconf.properties from the web application directory and, when it names an FTP
     * server, updates node types with that address. Every failure, including a classpath without
     * ROOT, is logged and ignored, and the stream is closed in finally.
     */
    private void refreshFTPInfo() {
        InputStream in = null;
        try {
            String classesPath = getResourcePath();
            // Cuts the classpath root at ROOT: /srv/app/webapps/ROOT/WEB-INF/classes/ gives
            // /srv/app/webapps/. A path without ROOT makes indexOf return -1 and substring throw,
            // which the catch below logs.
            String webapps = classesPath.substring(0, classesPath.indexOf("ROOT"));
            String ftpconf = webapps + "ftpconf.properties";
            Properties prop = new Properties();
            in = new BufferedInputStream(new FileInputStream(ftpconf));
            prop.load(in);
            // A missing or blank ftpserver key ends the method without touching the nodes; the
            // value is trimmed before use.
            String ftpserver = (prop.getProperty("ftpserver") == null) ? "" : prop.getProperty("ftpserver").trim();
            if (StringUtils.isEmpty(ftpserver)) {
                return;
            }
            NodeServiceImpl nodeService = (NodeServiceImpl) SpringHelper.getBean("nodeService");
            Map<String, String> upMap = new HashMap<String, String>();
            upMap.put("ftpIp", ftpserver);
            // nodeService receives a map with the single key ftpIp.
            nodeService.updateNodeTypeForFtpIp(upMap);
        } catch (Exception e) {
            LOGGER.error("save ftpIP failed : ", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                LOGGER.error("close stream fail!");
            }
        }
    }

    /**
     * Returns the file-system path of the context class loader's classpath root. toURI().getPath()
     * decodes escapes such as %20. If the URL is not a valid URI, the raw, still-encoded URL path
     * is returned instead.
     */
    public static String getResourcePath() {
        try {
            return Thread.currentThread().getContextClassLoader().getResource("").toURI().getPath();
        } catch (URISyntaxException e) {
            return Thread.currentThread().getContextClassLoader().getResource("").getPath();
        }
    }

    /**
     * Links the check items of productInfoId to cloud services, service groups and microservices
     * from the given config file. A missing file changes nothing. Otherwise every item's service
     * name is reset first, then the old and the new file layout are each parsed, so a file may use
     * either.
     */
    @Override
    public void structureItemConfig(String checkItemConfigFileName) {
        File checkitemconfig = new File(decompressPackagePath + checkItemConfigFileName);
        if (!checkitemconfig.exists()) {
            LOGGER.info("{} not exist, continue.", checkItemConfigFileName);
            return;
        }

        JSONObject checkitemconfigXml = CommonUtil.parseXmlToJson(decompressPackagePath + checkItemConfigFileName);
        //首先重置检查项的服务信息
        List<HcItem> itemList = hcItemDAO.getItemListByProductInfoId(productInfoId);
        Optional.ofNullable(itemList).ifPresent(itemTemp -> {
            itemTemp.stream().filter(hcItem -> StringUtils.isNotEmpty(hcItem.getServiceName())).forEach(item -> {
                // ; ; holds three empty slots separated by semicolons, for cloud services, service
                // groups and microservices, as genServiceName expects. Items whose name was
                // already empty stay empty and get their value built by setItemInfo.
                item.setServiceName("; ; ");
            });
        });
        if (CollectionUtils.isNotEmpty(itemList)) {
            hcItemDAO.update(itemList);
        }

        // Both passes run on the same parsed file. Each clears the service sets first, so the
        // product's service columns reflect whichever pass last found services.
        parseOldItemConfigXml(checkitemconfigXml);

        parseNewItemConfigXml(checkitemconfigXml);
    }

    /**
     * Old layout: CMDB holds CloudService entries, each with a name, checkItems and optional
     * nested ServiceGroup and MicroService entries. The collected names are then written to every
     * product row matching the package, or matching the product name of productInfoId when
     * packageIni is null.
     */
    private void parseOldItemConfigXml(JSONObject checkitemconfigXml) {
        cloudServices.clear();
        serviceGroups.clear();
        microServices.clear();
        Optional.ofNullable(checkitemconfigXml).map(itemConfigs1 -> {
            // getJSONObject throws when the file has no CMDB element, which ends the import
            // through the rollback in parseConfigFiles. A missing CloudService maps to null and
            // skips this pass.
            return itemConfigs1.getJSONObject("CMDB");
        }).map(itemConfigs1 -> {
            boolean has = itemConfigs1.has(Constant.ServiceType.CloudService.name());
            return (has ? itemConfigs1.get(Constant.ServiceType.CloudService.name()) : null);
        }).ifPresent(cloudService -> {
            // The name is added here and again by updateProductCloudServiceInfo inside
            // readRelation; the set keeps one copy.
            if (cloudService instanceof JSONObject) {
                JSONObject config = (JSONObject) cloudService;
                if (config.has("name")) {
                    cloudServices.add(config.getString("name"));
                }
                readRelation(cloudService, Constant.ServiceType.CloudService);
            }

            if (cloudService instanceof JSONArray) {
                JSONArray cloudServiceArray = (JSONArray) cloudService;
                cloudServiceArray.forEach(item -> {
                    JSONObject config = (JSONObject) item;
                    if (config.has("name")) {
                        cloudServices.add(config.getString("name"));
                    }
                    readRelation(config, Constant.ServiceType.CloudService);
                });
            }

            // 判断是否要更新产品的云服务信息
            if (CollectionUtils.isNotEmpty(cloudServices)) {
                ProductDAOImpl productDAO = (ProductDAOImpl) SpringHelper.getBean("productDAO");
                // productInfo is only needed for the fallback name when packageIni is null.
                ProductInfo productInfo = productService.queryProductInfoById(productInfoId);
                List<Product> products = null;
                // packageIni is null when structureItemConfig runs on an instance that never
                // parsed package.ini. An unknown product then queries by the empty name.
                if (null == packageIni) {
                    products = sysconfDAO.getProduct(null == productInfo ? "" : productInfo.getProductName());
                } else {
                    products = sysconfDAO.getProduct(packageIni.getPackageName());
                }
                if (!CollectionUtils.isEmpty(products)) {
                    products.forEach(product -> {
                        // All three sets are written together, so service groups and microservices
                        // are only updated when at least one cloud service was found.
                        product.setCloudServices(stringSet2Str(cloudServices));
                        product.setServiceGroups(stringSet2Str(serviceGroups));
                        product.setMicroServices(stringSet2Str(microServices));
                        productDAO.update(product);
                    });
                }
            }
        });

    }

    /**
     * Example: a set filled with a, b, a gives a,b; an empty set gives the empty string.
     */
    private String stringSet2Str(CopyOnWriteArraySet<String> stringCopyOnWriteArraySet) {
        return String.join(",", stringCopyOnWriteArraySet);
    }

    /**
     * Passes a single config object, or each element of an array, to readOneConfig with the same
     * type; any other value is ignored.
     */
    private void readRelation(Object object, Enum type) {
        if (object instanceof JSONObject) {
            JSONObject itemConfigs = (JSONObject) object;
            readOneConfig(type, itemConfigs);
        }

        if (object instanceof JSONArray) {
            JSONArray itemArrays = (JSONArray) object;
            itemArrays.forEach(item -> {
                JSONObject itemConfigs = (JSONObject) item;
                readOneConfig(type, itemConfigs);
            });
        }

    }

    /**
     * Handles one service entry: records its name in the matching set, links its checkItems to the
     * service, then descends into nested ServiceGroup and MicroService entries.
     */
    private void readOneConfig(Enum type, JSONObject itemConfigs) {
        // Without checkItems a plain Object is passed on, which updateItem ignores because it is
        // neither a JSON object nor an array.
        Object checkItems = itemConfigs.has("checkItems") ? itemConfigs.get("checkItems") : new Object();
        String name = itemConfigs.has("name") ? itemConfigs.get("name").toString() : "";

        updateProductCloudServiceInfo(type, name);
        updateItem(checkItems, type, name);
        genNextRelation(itemConfigs);
    }

    /**
     * Recursion continues as long as entries nest further. The type passed down comes from the
     * element name, not from any attribute.
     */
    private void genNextRelation(JSONObject itemConfigs) {
        if (itemConfigs.has(Constant.ServiceType.ServiceGroup.name())) {
            readRelation(itemConfigs.get(Constant.ServiceType.ServiceGroup.name()), Constant.ServiceType.ServiceGroup);
        }

        if (itemConfigs.has(Constant.ServiceType.MicroService.name())) {
            readRelation(itemConfigs.get(Constant.ServiceType.MicroService.name()), Constant.ServiceType.MicroService);
        }
    }

    /**
     * checkItems may be an array of check item groups or a single group; each group goes to
     * updateOneItem with the same service type and name.
     */
    private void updateItem(Object items, Enum type, String serviceName) {
        if (items instanceof JSONArray) {
            JSONArray itemsArray = (JSONArray) items;
            LOGGER.info("begin to init {} items in service {} of product : {} ,productName : {}", itemsArray.length(), serviceName, productInfoId, productName);
            Optional.ofNullable(itemsArray).ifPresent(items1 -> {
                items1.forEach(item -> {
                    updateOneItem(type, serviceName, (JSONObject) item);
                });
            });
        } else if (items instanceof JSONObject) {
            LOGGER.info("begin to init one item in service {} of product : {} ,productName : {}", serviceName, productInfoId, productName);
            updateOneItem(type, serviceName, (JSONObject) items);
        }
    }

    /**
     * For one check item group, first makes sure each listed item number exists in productInfoId,
     * copying it from the import item when needed. It then loads those items, merges the service
     * name and scene into each, and updates them in one call.
     */
    private void updateOneItem(Enum type, String serviceName, JSONObject item) {

        HashMap<Object, Object> paramMap = new HashMap<>();
        HcItemServiceImpl hcItemService = (HcItemServiceImpl) SpringHelper.getBean("hcItemService");
        // The same list is used for both steps, so null or empty entries skipped here still go
        // into the query parameters.
        List<Object> itemIds = getItemIds(item);
        LOGGER.info("size of itemIds : {}", itemIds.size());
        itemIds.stream().forEach(hcItemNo -> {
            if (null == hcItemNo || StringUtils.isEmpty(String.valueOf(hcItemNo))) {
                return;
            }
            addItem(item, hcItemService, hcItemNo);
        });

        paramMap.put("items", itemIds);
        paramMap.put("productInfoId", productInfoId);
        List<HcItem> itemList = hcItemDAO.queryByItemNoAndProductId(paramMap);
        // Nothing is updated when no listed item belongs to the product.
        if (itemList.size() > 0) {
            itemList.stream().forEach(hcItem -> {
                setItemInfo(type, serviceName, item, hcItem);
            });
            hcItemDAO.update(itemList);
        }
    }

    /*
        产品中不存在该检查项，在当前版本中新增
        需要在导入产品序列中，检查是否存在该检查项，若不存在，则需要为其新增一个检查项(hc_item中)
     */
    private void addItem(JSONObject item, HcItemServiceImpl hcItemService, Object hcItemNo) {
        // Creates or tags the item for productInfoId. When the product lacks this item number, a
        // copy of the import item for that number is added with itemId -1, the product's node
        // type, and the group's type attribute as its scene. Items that already exist get the
        // scene appended unless their list already contains it.
        HcItem itemImport = new HcItem();
        itemImport.setProductInfoId(productInfoId);
        itemImport.setItemNo(String.valueOf(hcItemNo));
        List<HcItem> list = hcItemService.getItemList(itemImport);
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("copy item {} to current product : {} ,productName : {}", hcItemNo, productInfoId, productName);
            HcItem itemNew = hcItemService.getImportItem(String.valueOf(hcItemNo));
            itemNew.setItemId(-1l);
            itemNew.setProductInfoId(productInfoId);
            // The node type is resolved from productName with an empty command type.
            itemNew.setNodeTypeId(AccessUtil.getNodeIdByProductNameWithoutTx(productName, ""));
            String scene = item.has("type") ? item.getString("type") : "";
            itemNew.setSupportSceneId(scene);
            // An empty service name makes setItemInfo build a fresh three-slot value for this
            // item.
            itemNew.setServiceName("");
            hcItemService.add(itemNew);
        } else {
            list.stream().forEach(hcItem -> {
                String scene = item.has("type") ? item.getString("type") : "";
                String sceneCurrent = null == hcItem.getSupportSceneId() ? "" : hcItem.getSupportSceneId();
                if (!sceneCurrent.contains(scene)) {
                    LOGGER.info("update scene for {} on product : {} ,productName : {}", hcItemNo, productInfoId, productName);
                    hcItem.setSupportSceneId(sceneCurrent + "," + scene);
                }
            });
        }
    }

    //新版本
    private void parseNewItemConfigXml(JSONObject checkitemconfigXml) {
        // New layout: CMDB holds CI entries. Each has a type attribute naming its level
        // (CloudService, ServiceGroup or MicroService), a name, checkItems and nested CI children.
        // The collected names then update the product rows as in the old layout.
        cloudServices.clear();
        serviceGroups.clear();
        microServices.clear();
        Optional.ofNullable(checkitemconfigXml).map(itemConfigs1 -> {
            return itemConfigs1.getJSONObject("CMDB");
        }).map(itemConfigs1 -> {
            boolean has = itemConfigs1.has(CI);
            return (has ? itemConfigs1.get(CI) : null);
        }).ifPresent(ci -> {
            // The single-argument readRelation walks the CI tree; the typed overload serves the
            // old layout.
            readRelation(ci);

            // 判断是否要更新产品的云服务信息
            if (CollectionUtils.isNotEmpty(cloudServices)) {
                ProductDAOImpl productDAO = (ProductDAOImpl) SpringHelper.getBean("productDAO");
                ProductService productSerice = (ProductService) SpringHelper.getBean("productService");
                ProductInfo productInfo = productSerice.queryProductInfoById(productInfoId);
                List<Product> products = null;
                // Same fallback as in the old layout: with no packageIni, products are looked up
                // by the name of productInfoId's product.
                if (null == packageIni) {
                    products = sysconfDAO.getProduct(null == productInfo ? "" : productInfo.getProductName());
                } else {
                    products = sysconfDAO.getProduct(packageIni.getPackageName());
                }
                if (!CollectionUtils.isEmpty(products)) {
                    products.forEach(product -> {
                        product.setCloudServices(stringSet2Str(cloudServices));
                        product.setServiceGroups(stringSet2Str(serviceGroups));
                        product.setMicroServices(stringSet2Str(microServices));
                        productDAO.update(product);
                    });
                }
            }
        });
    }

    /**
     * Accepts one CI object or an array of them; other values are ignored.
     */
    private void readRelation(Object ci) {

        if (ci instanceof JSONObject) {
            JSONObject itemConfigs = (JSONObject) ci;
            readOneConfig(itemConfigs);
        }

        if (ci instanceof JSONArray) {
            JSONArray itemArrays = (JSONArray) ci;
            itemArrays.forEach(item -> {
                JSONObject itemConfigs = (JSONObject) item;
                readOneConfig(itemConfigs);
            });

        }
    }

    private void readOneConfig(JSONObject itemConfigs) {

        Object checkItems = itemConfigs.has("checkItems") ? itemConfigs.get("checkItems") : new Object();
        String name = itemConfigs.has("name") ? itemConfigs.get("name").toString() : "";
        // The type attribute must equal a ServiceType constant name exactly. A missing or unknown
        // value makes valueOf throw IllegalArgumentException, which aborts the import through the
        // rollback in parseConfigFiles.
        Enum type = Constant.ServiceType.valueOf(itemConfigs.has("type") ? itemConfigs.get("type").toString() : "");

        updateProductCloudServiceInfo(type, name);
        updateItem(checkItems, type, name);

        // Nested CI children are parsed recursively, each with its own type attribute.
        if (itemConfigs.has(CI)) {
            readRelation(itemConfigs.get(CI));
        }
    }

    /**
     * Types other than the three service levels are not recorded.
     */
    private void updateProductCloudServiceInfo(Enum type, String name) {
        if (type.equals(Constant.ServiceType.CloudService)) {
            cloudServices.add(name);
        } else if (type.equals(Constant.ServiceType.ServiceGroup)) {
            serviceGroups.add(name);

        } else if (type.equals(Constant.ServiceType.MicroService)) {
            microServices.add(name);
        }
    }

    /**
     * item may be an array, whose values are converted by toList, or a single value added as it
     * is. A missing item key makes get throw JSONException.
     */
    private List<Object> getItemIds(JSONObject items) {
        List<Object> itemIds = new ArrayList<>();
        Object itemsObj = items.get("item");
        if (itemsObj instanceof JSONArray) {
            JSONArray itemsArray = (JSONArray) itemsObj;
            itemIds.addAll(itemsArray.toList());
        } else {
            itemIds.add(itemsObj);
        }
        return itemIds;
    }

    /**
     * Merges the service name into the item's three-slot service field and the group's type into
     * its comma-separated scene list, in memory; updateOneItem saves the result. Example: an empty
     * service field becomes svcA; ; for CloudService svcA, or  ; ;ms for MicroService ms.
     */
    private void setItemInfo(Enum type, String serviceName, JSONObject item, HcItem hcItem) {

        if (StringUtils.isEmpty(hcItem.getServiceName())) {
            if (type.equals(Constant.ServiceType.CloudService)) {
                hcItem.setServiceName(serviceName + "; ; ");
            } else if (type.equals(Constant.ServiceType.ServiceGroup)) {
                hcItem.setServiceName(" ;" + serviceName + "; ");
            } else if (type.equals(Constant.ServiceType.MicroService)) {
                hcItem.setServiceName(" ; ;" + serviceName);
            }
        } else {
            hcItem.setServiceName(genServiceName(hcItem.getServiceName(), type, serviceName));
        }

        // The group must have a type attribute, because org.json get throws rather than returning
        // null when the key is missing.
        String support = (item.get("type") == null) ? "" : item.get("type").toString();

        // Scene merging mirrors updateHcItemScene: an empty list takes the type alone; otherwise
        // the type is appended after a comma unless the text already contains it.
        if (StringUtils.isEmpty(hcItem.getSupportSceneId())) {
            hcItem.setSupportSceneId(support);
        } else if (!hcItem.getSupportSceneId().contains(support)) {
            hcItem.setSupportSceneId(hcItem.getSupportSceneId() + "," + support);
        }

    }

    /**
     * Adds serviceName to the slot of its level unless that slot's comma-separated names already
     * include it. Example: ; ; splits on semicolons into empty, space and space. CloudService svcA
     * then gives svcA; ; and ServiceGroup grp after that gives svcA;grp; , because each slot is
     * trimmed before joining and empty parts are dropped.
     */
    private String genServiceName(String serviceNames, Enum type, String serviceName) {
        String[] servies = serviceNames.split(";");
        if (type.equals(Constant.ServiceType.CloudService)) {
            if (!Arrays.stream(servies[0].split(",")).collect(Collectors.toSet()).contains(serviceName)) {
                servies[0] = Stream.of(servies[0].trim(),serviceName).filter(StringUtils::isNotEmpty).collect(Collectors.joining(","));
            }
        } else if (type.equals(Constant.ServiceType.ServiceGroup)) {
            if (!Arrays.stream(servies[1].split(",")).collect(Collectors.toSet()).contains(serviceName)) {
                servies[1] = Stream.of(servies[1].trim(),serviceName).filter(StringUtils::isNotEmpty).collect(Collectors.joining(","));
            }
        } else if (type.equals(Constant.ServiceType.MicroService)) {
            if (!Arrays.stream(servies[2].split(",")).collect(Collectors.toSet()).contains(serviceName)) {
                servies[2] = Stream.of(servies[2].trim(),serviceName).filter(StringUtils::isNotEmpty).collect(Collectors.joining(","));
            }
        }
        // The slots are rejoined with semicolons in fixed order: cloud services, service groups,
        // microservices.
        return servies[0] + ";" + servies[1] + ";" + servies[2];
    }

    /**
     *
     * @param checklistJson
     * @param product
     * @param supportsceneId
     * @param productNewItemNoSet  productNewItemNoSet 是为了方便对比新旧checklist的差异，更新旧checklist中的检查项
     * @param removeOldItems  removeOldItems 是为了快速定位需要删除的旧检查项的ID
     * @param oldItems   --查询是为了节省解析该产品的旧checklist的时间
     */
    private void structureChecklist(JSONObject checklistJson, Product product, String supportsceneId, HashSet<String> productNewItemNoSet, List<HcItem> removeOldItems, List<HcItem> oldItems) {
        // Parses the device element of one checklist file for a scene. The cmdtype child is either
        // one object or an array, and the flag makes sure only one of the two branches handles it.
        // A null checklist does nothing, while a checklist without device makes getJSONObject
        // throw.
        LOGGER.info("begin structureChecklist. supportscene_id= {}", supportsceneId);

        Optional<JSONObject> deviceOpt = Optional.ofNullable(checklistJson).map(checklistJson1 -> checklistJson1.getJSONObject("device"));
        AtomicBoolean jsonArray = new AtomicBoolean(true);
        deviceOpt.filter(device -> device.get("cmdtype") instanceof JSONObject).map(device -> {
            jsonArray.set(false);
            return device.getJSONObject("cmdtype");
        }).ifPresent(cmdtype -> structureCmdtype(supportsceneId, cmdtype, product,  productNewItemNoSet, removeOldItems, oldItems));


        deviceOpt.filter(ignored -> jsonArray.get()).filter(device -> device.get("cmdtype") instanceof JSONArray).map(device -> {
            return device.getJSONArray("cmdtype");
        }).ifPresent(cmdtype -> structureCmdtypes(supportsceneId, cmdtype, product,  productNewItemNoSet, removeOldItems, oldItems));
        LOGGER.info("end structureChecklist. supportscene_id= {}", supportsceneId);
    }

    /**
     * Turns every cmditem of one command type into an HcItem tagged with the type's name and the
     * scene, then hands the batch to updateHcItem. cmditem may be a single object or an array, and
     * the name attribute is required in both cases.
     */
    private void structureCmdtype(String supportsceneId, JSONObject cmdtype, Product product, HashSet<String> productNewItemNoSet, List<HcItem> removeOldItems, List<HcItem> oldItems) {
        AtomicBoolean cmditemJsonArray = new AtomicBoolean(true);
        // The name is read inside the first map and used in the next, so it is carried in an
        // AtomicReference.
        AtomicReference<String> cmdtypeName = new AtomicReference<>();
        Optional<JSONObject> deviceOpt = Optional.ofNullable(cmdtype);
        deviceOpt.filter(cmdtype1 -> cmdtype1.get("cmditem") instanceof JSONObject).map(cmdtype2 -> {
            cmditemJsonArray.set(false);
            cmdtypeName.set(cmdtype2.getString("name"));
            return cmdtype2.getJSONObject("cmditem");
        }).map(cmditem -> {
            List<HcItem> hcItems = new ArrayList<>();
            hcItems.add(parseJsonAndSetResourcePropertiesToItem(supportsceneId, cmdtypeName.get(), cmditem, product));
            return hcItems;
        }).ifPresent(hcItem -> updateHcItem(hcItem, oldItems, productNewItemNoSet, removeOldItems, supportsceneId));

        deviceOpt.filter(ignored -> cmditemJsonArray.get()).filter(cmdtype1 -> cmdtype1.get("cmditem") instanceof JSONArray).map(cmdtype2 -> {
            cmdtypeName.set(cmdtype2.getString("name"));
            return cmdtype2.getJSONArray("cmditem");
        }).map(cmditem -> {
            List<HcItem> hcItems = new ArrayList<>();
            cmditem.forEach(cmditem2 -> {
                hcItems.add(parseJsonAndSetResourcePropertiesToItem(supportsceneId, cmdtypeName.get(), (JSONObject) cmditem2, product));
            });
            return hcItems;
        }).ifPresent(hcItems -> updateHcItem(hcItems, oldItems, productNewItemNoSet, removeOldItems, supportsceneId));
    }

    /**
     * Builds an HcItem from one cmditem. fastjson fills matching fields from the JSON, then the
     * id, level, isAffect, node type, product id, connection settings and zh/en texts are set
     * explicitly. The package id comes from packageIni, so savePackageIni must already have run.
     */
    private HcItem parseJsonAndSetResourcePropertiesToItem(String supportscene_id, String cmdtypeName, JSONObject cmditem, Product product) {
        // Fields named like HcItem properties are copied by fastjson; the explicit setters below
        // override any field of the same name.
        HcItem hcItem = com.alibaba.fastjson.JSONObject.parseObject(cmditem.toString(), HcItem.class);
        hcItem.setPackageId(packageIni.getId());
        hcItem.setCmdType(cmdtypeName);
        hcItem.setSupportSceneId(supportscene_id);

        // id is required and must be an integer. level must be an integer and isAffect a boolean
        // when present; when absent they stay null.
        String id = String.valueOf(cmditem.getInt("id"));
        hcItem.setItemNo(id);
        hcItem.setItemLever(cmditem.has("level") ? String.valueOf(cmditem.getInt("level")) : null);
        hcItem.setIsAffect(cmditem.has("isAffect") ? String.valueOf(cmditem.getBoolean("isAffect")) : null);
        // The node type comes from the product and command type names; the product id comes from
        // the product name alone.
        hcItem.setNodeTypeId(AccessUtil.getNodeIdByProductNameWithoutTx(product.getProductname(), cmdtypeName));
        hcItem.setProductInfoId(AccessUtil.getProductIdByName(product.getProductname()));

        LOGGER.info("checkmodelInSysconf= {}", product.getCheckmodel());

        // Connection settings come from the item's own checkmodel object when it has one,
        // otherwise from the product's checkmodel text parsed as JSON. Each key missing from the
        // chosen object leaves its field null.
        Optional.of(Optional.of(cmditem).filter(cmditem2 -> cmditem2.has("checkmodel")).map(cmditem3 -> {
            return Optional.ofNullable(cmditem3.getJSONObject("checkmodel"));
        }).orElseGet(() -> Optional.of(new JSONObject(product.getCheckmodel())))).ifPresent(checkmodelOpt -> {
            hcItem.setConType(checkmodelOpt.filter(checkmodel -> checkmodel.has("conType")).map(checkmode -> checkmode.getString("conType")).orElse(null));
            hcItem.setTransType(checkmodelOpt.filter(checkmodel -> checkmodel.has("transType")).map(checkmode -> checkmode.getString("transType")).orElse(null));
            hcItem.setRemotePath(checkmodelOpt.filter(checkmodel -> checkmodel.has("remotePath")).map(checkmode -> checkmode.getString("remotePath")).orElse(null));
            hcItem.setRemoteCmd(checkmodelOpt.filter(checkmodel -> checkmodel.has("remoteCmd")).map(checkmode -> checkmode.getString("remoteCmd")).orElse(null));
            hcItem.setScriptType(checkmodelOpt.filter(checkmodel -> checkmodel.has("scriptType")).map(checkmode -> checkmode.getString("scriptType")).orElse(null));
            hcItem.setUser(checkmodelOpt.filter(checkmodel -> checkmodel.has("user")).map(checkmode -> checkmode.getString("user")).orElse(null));
            // modelType local maps to 1 and remote to 2; any other value, or a missing key, maps
            // to 0.
            hcItem.setItemMode(checkmodelOpt.filter(checkmodel -> checkmodel.has("modelType")).map(checkmode -> checkmode.getString("modelType")).map(modelType -> {
                return "local".equals(modelType) ? 1 : "remote".equals(modelType) ? 2 : 0;
            }).orElse(0));
        });

        // Texts are looked up as id.0.field, so id 1203 reads 1203.0.name; a missing key leaves
        // the field null.
        hcItem.setNameZh(resourceZhProperties.getProperty(id + ".0.name"));
        hcItem.setSuggestionZh(resourceZhProperties.getProperty(id + ".0.suggestion"));
        hcItem.setCriterionZh(resourceZhProperties.getProperty(id + ".0.criterion"));
        hcItem.setDetailsZh(resourceZhProperties.getProperty(id + ".0.details"));
        hcItem.setNotRectifyInfluencesZh(resourceZhProperties.getProperty(id + ".0.notRectifyInfluences"));
        hcItem.setRectifyInfluencesZh(resourceZhProperties.getProperty(id + ".0.rectifyInfluences"));

        hcItem.setNameEn(resourceEnProperties.getProperty(id + ".0.name"));
        hcItem.setSuggestionEn(resourceEnProperties.getProperty(id + ".0.suggestion"));
        hcItem.setCriterionEn(resourceEnProperties.getProperty(id + ".0.criterion"));
        hcItem.setDetailsEn(resourceEnProperties.getProperty(id + ".0.details"));
        hcItem.setNotRectifyInfluencesEn(resourceEnProperties.getProperty(id + ".0.notRectifyInfluences"));
        hcItem.setRectifyInfluencesEn(resourceEnProperties.getProperty(id + ".0.rectifyInfluences"));

        // The description columns repeat the item number and the localized names.
        hcItem.setItemDesc(hcItem.getItemNo());
        hcItem.setItemDescriptionChinese(hcItem.getNameZh());
        hcItem.setItemDescriptionEnglish(hcItem.getNameEn());
        return hcItem;
    }

    /**
     * Saves one command type's batch of new items for the product. It records their numbers in
     * newItemNoSet, takes them out of the pending delete list, and strips this scene from old
     * items of the same command type that the batch no longer lists. It then inserts or updates
     * each new item and reconciles the product's old items against it.
     */
    private void updateHcItem(List<HcItem> newItems, List<HcItem> oldItems, HashSet<String> newItemNoSet, List<HcItem> removeOldItems, String supportSceneId) {
        LOGGER.info("updateHcItem in.");
        LOGGER.info("newItems.size= {}", newItems.size());
        // newItemNoSet accumulates across every scene and command type of the product, so later
        // batches and the final delete see all numbers imported so far.
        newItems.forEach(newItem -> {
            newItemNoSet.add(newItem.getItemNo());
        });
        //从removeOldItems集合中删除新检查项集合中已经存在的旧检查项（将要删除的检查项集合： removeOldItems）
        filterRemoveOldItemsByNewItems(removeOldItems, newItems);
        //更新在新检查项集合中找不到的旧检查项对应的项目支持场景
        updateSupportForOldItems(oldItems, newItems, supportSceneId);

        newItems.forEach(newItem -> {
            // Existing rows are those with the same item number, node type and product id. With
            // none, the new item is inserted; otherwise every match is overwritten.
            List<HcItem> oldItemsByItemNo = hcItemDAO.getImportItemsbyItemNo(newItem.getItemNo()).stream().filter(item -> Objects.equals(item.getNodeTypeId(), newItem.getNodeTypeId())).filter(item -> Objects.equals(item.getProductInfoId(), newItem.getProductInfoId())).collect(Collectors.toList());
            LOGGER.info("oldItemsByItemNo.size= {}", oldItemsByItemNo.size());
            if (CollectionUtils.isEmpty(oldItemsByItemNo)) {
                hcItemDAO.insertHcItemWithoutTx(newItem);
            } else {
                // 公共产品不需要覆盖productInfoId和nodeTypeId
                String[] ignores = (("common".equals(packageIni.getPackageType())) ? new String[]{"productInfoId", "nodeTypeId"} : new String[] {});

                // For a package of type common, productInfoId and nodeTypeId are left out of the
                // copy below; for other packages every property is copied.
                oldItemsByItemNo.forEach(oldItemByItemNo -> {
                    Optional.ofNullable(oldItemByItemNo).ifPresent(update -> {
                        HcItem importItem = new HcItem();
                        BeanUtils.copyProperties(newItem, importItem,ignores);
                        // Keeping the old itemId makes the update target the existing row.
                        importItem.setItemId(oldItemByItemNo.getItemId());
                        // The number was added to newItemNoSet at the start of this method, so
                        // this test always passes and the old and new scene lists are merged
                        // rather than replaced.
                        if (newItemNoSet.contains(newItem.getItemNo())) {
                            LOGGER.info("more supportscene，merge supportscene_id");
                            importItem.setSupportSceneId(this.mergedSupportsceneId(oldItemByItemNo, newItem));
                        }
                        LOGGER.info("find by ItemNo, oldItemId= {}", oldItemByItemNo.getItemId());
                        hcItemDAO.updateHcItemWithoutTx(importItem);
                    });
                });
            }
            //刷新已经连接的产品对应的检查项(增加，修改，删除)
            dealHasConnectProductItem(oldItems, newItemNoSet, removeOldItems, newItem);

        });
        // removeOldItems now also holds the old items marked by dealHasConnectProductItem for this
        // batch; deletion waits until the whole product is parsed.
        LOGGER.info("Number of items that need to be deleted before the current cmdType is accumulated.： {}", removeOldItems.size());
    }
    /**
     * 需要删除的检查项如果在新的checklist中存在，那么就不再列入到需要删除的项目集合中
     * @param removeOldItems 将要删除的旧检查项集合
     * @param newItems checklist解析后的新集合，并不一定存在于旧检查项集合
     */
    private void filterRemoveOldItemsByNewItems(List<HcItem> removeOldItems, List<HcItem> newItems) {
        // Uses the iterator's remove so entries can be dropped while walking the list. Matching is
        // by item number only.
        Iterator<HcItem> iterator = removeOldItems.iterator();
        List<String> hcItemNoList = new ArrayList<>();
        newItems.forEach(newItem -> hcItemNoList.add(newItem.getItemNo()));
        while (iterator.hasNext()){
            HcItem hcItem = iterator.next();
            if (hcItemNoList.contains(hcItem.getItemNo())){
                iterator.remove();
            }
        }
    }

    /**
     * 当旧checklist中的项目并没有在新的checklist中体现的时候，需要更新该检查项，将该检查项支持场景中对应的去掉
     * 只处理与新检查项cmdType相同且有支持场景信息的旧检查项
     * @param oldItems 旧检查项集合
     * @param newItems 新检查项集合
     * @param supportScene 变更的支持场景
     */
    private void updateSupportForOldItems(List<HcItem> oldItems, List<HcItem> newItems, String supportScene) {
        // newItems must not be empty, because the command type is taken from its first element and
        // get(0) on an empty list throws.
        List<String> hcItemNoList = new ArrayList<>();
        String  cmdType = Optional.ofNullable(newItems).map(items -> items.get(0)).get().getCmdType();
        newItems.forEach(newItem -> hcItemNoList.add(newItem.getItemNo()));
        //过滤出新检查项集合中不存在、cmdType相同、并且有支持场景信息的旧检查项
        List<HcItem> hcItemList = oldItems.stream().filter(item -> !hcItemNoList.contains(item.getItemNo())&&StringUtils.equalsAnyIgnoreCase(item.getCmdType(), cmdType)&&StringUtils.isNotEmpty(item.getSupportSceneId())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(hcItemList)) {
            return;
        }
        //否则需要更新该检查项，去掉对应的检查场景
        //支持场景通过逗号拼接，因此去掉以逗号开头的supportScene，注：当supportScene在第一位的时候，去掉以supportScene开头的
        String replace = "^" + supportScene + "(,|$)|," + supportScene + "(?=,|$)";
        // The pattern removes the scene as a whole comma-separated entry. With scene s1, s1,s2
        // becomes s2, s2,s1,s3 becomes s2,s3, s2,s1 becomes s2 and s1 becomes empty, while s10,s2
        // is left alone because s1 must be followed by a comma or the end.
        Pattern p = Pattern.compile(replace);

        hcItemList.forEach(item -> {
            Matcher matcher = p.matcher(item.getSupportSceneId());
            item.setSupportSceneId(matcher.replaceAll(""));
        });

        hcItemDAO.updateSupportSceneIdForHcItem(hcItemList);
    }

    /**
     * Overwrites an old item's check settings and zh/en texts with the new item's and merges the
     * scene lists. It keeps the old item's number, node type, product, versions and id, then saves
     * it. The description columns are rebuilt from the old item's now-updated values.
     */
    private void updateOldItemByNewItemCommonFields(HcItem newItem, HcItem oldItem) {
        oldItem.setSupportSceneId(mergedSupportsceneId(oldItem, newItem));
        oldItem.setCmdType(newItem.getCmdType());
        oldItem.setIsAffect(newItem.getIsAffect());
        oldItem.setTimeout(newItem.getTimeout());
        oldItem.setVerRegx(newItem.getVerRegx());
        oldItem.setItemLever(newItem.getItemLever());
        oldItem.setConType(newItem.getConType());
        oldItem.setUser(newItem.getUser());
        oldItem.setTransType(newItem.getTransType());
        oldItem.setRemotePath(newItem.getRemotePath());
        oldItem.setRemoteCmd(newItem.getRemoteCmd());
        oldItem.setNameZh(newItem.getNameZh());
        oldItem.setSuggestionZh(newItem.getSuggestionZh());
        oldItem.setCriterionZh(newItem.getCriterionZh());
        oldItem.setDetailsZh(newItem.getDetailsZh());
        oldItem.setNotRectifyInfluencesZh(newItem.getNotRectifyInfluencesZh());
        oldItem.setRectifyInfluencesZh(newItem.getRectifyInfluencesZh());
        oldItem.setItemMode(newItem.getItemMode());
        oldItem.setNameEn(newItem.getNameEn());
        oldItem.setSuggestionEn(newItem.getSuggestionEn());
        oldItem.setCriterionEn(newItem.getCriterionEn());
        oldItem.setDetailsEn(newItem.getDetailsEn());
        oldItem.setNotRectifyInfluencesEn(newItem.getNotRectifyInfluencesEn());
        oldItem.setRectifyInfluencesEn(newItem.getRectifyInfluencesEn());
        oldItem.setItemDesc(oldItem.getItemNo());
        oldItem.setItemDescriptionChinese(oldItem.getNameZh());
        oldItem.setItemDescriptionEnglish(oldItem.getNameEn());
        hcItemDAO.updateHcItemWithoutTx(oldItem);
    }

    /**
     * Appends the new scene to the old comma-separated list unless it is already present as a
     * whole entry. Examples: a,b with c gives a,b,c; a,b with b gives a,b; null with c gives c. A
     * new null scene returns the old list unchanged, or the empty string when the old list was
     * null.
     */
    private String mergedSupportsceneId(HcItem oldItem, HcItem newItem) {
        StringBuilder mergedSupportsceneId = new StringBuilder(oldItem.getSupportSceneId() == null ? "" : oldItem.getSupportSceneId());
        HashSet supportsceneIdSet = new HashSet();
        Optional.of(oldItem).map(HcItem::getSupportSceneId).map(supportscenes -> {
            return StringUtils.split(supportscenes, ",");
        }).ifPresent((supportscene_ids) -> {
            Arrays.stream(supportscene_ids).forEach(supportscene_id -> {
                supportsceneIdSet.add(supportscene_id);
            });
        });
        String supportSceneId = newItem.getSupportSceneId();
        // Membership is by whole entry from StringUtils.split, which ignores empty pieces, unlike
        // the substring tests used elsewhere.
        if (supportSceneId != null && !supportsceneIdSet.contains(supportSceneId)) {
            if (mergedSupportsceneId.length() > 0) {
                mergedSupportsceneId.append(",");
            }
            mergedSupportsceneId.append(supportSceneId);
        }
        return mergedSupportsceneId.toString();
    }

    private void structureCmdtypes(String supportscene_id, JSONArray cmdtype, Product product, HashSet<String> productNewItemNoSet, List<HcItem> removeOldItems, List<HcItem> oldItems) {
        // FusionCompute直接逐个处理每个cmdtype
        if (product.getProductname().equals("FusionCompute")) {
            // For one fixed product name, each cmdtype array element is passed on as it is. For
            // all other products, each element first goes through ScriptUtil.appendJsonObject with
            // an empty object, and the result is passed on.
            Optional.ofNullable(cmdtype).ifPresent(cmdtype1 -> {
                cmdtype1.forEach(cmdtype21 -> {
                    structureCmdtype(supportscene_id, (JSONObject) cmdtype21, product, productNewItemNoSet, removeOldItems, oldItems);
                });
            });

        } else {
            for (int i = 0; i < cmdtype.length(); i++) {
                JSONObject allCmdItem = new JSONObject();
                JSONObject cmdtypeJson = cmdtype.getJSONObject(i);
                // 将当前cmdtype的内容复制到新的JSONObject中
                allCmdItem = ScriptUtil.appendJsonObject(cmdtypeJson, allCmdItem);
                // Both paths call structureCmdtype once per element, in array order.
                structureCmdtype(supportscene_id, allCmdItem, product, productNewItemNoSet, removeOldItems, oldItems);
            }
        }
    }

    /**
     * Saves sysconf.xml. Each product under products is parsed and saved with its scenes and check
     * items, and the sysconf row stores the package id, the package name and the comma-separated
     * ids generated for the products. packageIni must already hold its saved id.
     */
    public void structureSysconf() {
        LOGGER.info("begin parse Sysconf...");
        JSONObject sysconfJson = CommonUtil.parseXmlToJson(decompressPackagePath + "sysconf.xml");
        Optional<JSONObject> productsOpt = Optional.ofNullable(sysconfJson).map(sysconfJson1 -> sysconfJson1.getJSONObject("products"));


        // fastjson maps the whole parsed document onto Sysconf; the package and product fields are
        // then set below.
        Sysconf sysconf = com.alibaba.fastjson.JSONObject.parseObject(sysconfJson.toString(), Sysconf.class);
        StringBuilder productIds = new StringBuilder();

        AtomicBoolean isJsonArray = new AtomicBoolean(true);

        // product is a single object or an array; the flag stops the array branch once the object
        // branch has run.
        productsOpt.filter(products -> products.get("product") instanceof JSONObject).map(product -> {
            isJsonArray.set(false);
            return product.getJSONObject("product");
        }).ifPresent(product -> structureProduct(product, productIds));

        productsOpt.filter(ignored -> isJsonArray.get()).filter(products -> products.get("product") instanceof JSONArray).map(product -> {
            return product.getJSONArray("product");
        }).ifPresent(product -> structureProducts(product, productIds));

        sysconf.setPackageId(packageIni.getId());
        sysconf.setPackageName(packageIni.getPackageName());
        // productIds collects ,id1,id2, and dropping everything up to the first comma stores
        // id1,id2. With no products the empty string is stored.
        sysconf.setProductIds(StringUtils.substringAfter(productIds.toString(), ","));
        sysconfDAO.saveOrUpdate(sysconf);
        LOGGER.info("end structureSysconf.");
    }

    /**
     * Parses and saves one product. It maps the XML onto Product, loads the product's current
     * items, and processes every support scene's checklist and the optional all_checklist.xml. It
     * then saves the product under a new random id with its scene ids and deletes old items that
     * no checklist listed. A null product is logged and skipped.
     */
    private void structureProduct(JSONObject product3, StringBuilder productIds){
        if(product3 == null){
            LOGGER.error("product3 is null when structureProduct.");
            return;
        }
        Product product = com.alibaba.fastjson.JSONObject.parseObject(product3.toString(), Product.class);
        LOGGER.info("begin structureProduct. productName: {}", product.getProductname());
        HashSet<String> productNewItemNoSet = new HashSet<>();
        List<HcItem> removeOldItems = new ArrayList<>();
        // These fields are shared with later steps and overwritten per product, so after a sysconf
        // with several products they name the last one.
        productInfoId = AccessUtil.getProductIdByName(product.getProductname());
        productName = product.getProductname();
        //该产品已有的检查项
        List<HcItem> oldItems = Optional.ofNullable(hcItemDAO.getItemListByProductInfoId(AccessUtil.getProductIdByName(product.getProductname()))).orElse(new ArrayList<>());
        // oldItems is loaded once per product and shared by all its scenes; a null result becomes
        // an empty list.
        LOGGER.info("oldItems.size= {}", oldItems.size());
        StringBuilder supportList = new StringBuilder();
        AtomicBoolean supportsceneJsonArray = new AtomicBoolean(true);
        // supportList must be an object when present, and its supportscene child is one object or
        // an array.
        Optional<JSONObject> supportListOpt = Optional.ofNullable(product3.has("supportList") ? product3.getJSONObject("supportList") : null);
        supportListOpt.filter(supportList1 -> supportList1.get("supportscene") instanceof JSONObject).map(supportList2 -> {
            supportsceneJsonArray.set(false);
            return supportList2.getJSONObject("supportscene");
        }).ifPresent(supportscene1 -> structureSupportscene(supportscene1, supportList, product, productNewItemNoSet, removeOldItems, oldItems));
        supportListOpt.filter(ignored -> supportsceneJsonArray.get()).filter(supportList1 -> supportList1.get("supportscene") instanceof JSONArray).map(supportList2 -> {
            return supportList2.getJSONArray("supportscene");
        }).ifPresent(supportscene1 -> structureSupportscenes(supportscene1, supportList, product, productNewItemNoSet, removeOldItems, oldItems));
        //解析不区分支持场景的all_checklist.xml
        File allChecklist = new File(decompressPackagePath + "all_checklist.xml");
        if (allChecklist.exists()) {
            JSONObject allChecklistXml = CommonUtil.parseXmlToJson(decompressPackagePath + "all_checklist.xml");
            // all_checklist.xml applies to every scene, so its items get a null scene id.
            structureChecklist(allChecklistXml, product, null, productNewItemNoSet, removeOldItems, oldItems);
        }
        // A new product id is generated on every import and appended to productIds for the sysconf
        // row.
        String productId = getUUID();
        product.setPackageId(packageIni.getId());
        product.setProductId(productId);
        // supportList was built as ,id1,id2 by structureSupportscene, and substringAfter drops the
        // leading comma.
        product.setSupportList(StringUtils.substringAfter(supportList.toString(), ","));
        ProductDAOImpl productDAO = (ProductDAOImpl) SpringHelper.getBean("productDAO");
        productDAO.update(product);
        productIds.append(",").append(productId);

        //清除不需要的项目的相关信息
        deleteOldItemThatNotAppearInNewItemNoSet(removeOldItems, productNewItemNoSet);
        LOGGER.info("end structureProduct. productName: {}", product.getProductname());
    }

    /**
     * Deletes, in one call, the old items marked during parsing whose numbers appeared in no
     * checklist of the product. Duplicates are dropped with List.contains, so equality follows
     * HcItem.equals; an empty list is still passed to the DAO.
     */
    private void deleteOldItemThatNotAppearInNewItemNoSet(List<HcItem> removeOldItems, HashSet<String> productNewItemNoSet) {
        List<HcItem> lastRemoveOldItems = new ArrayList<>();
        removeOldItems.forEach(item -> {
            if (!lastRemoveOldItems.contains(item) && !productNewItemNoSet.contains(item.getItemNo())) {
                lastRemoveOldItems.add(item);
            }
        });
        LOGGER.info("Number of imported items that need to be deleted from the product is :{} ", lastRemoveOldItems.size());
        hcItemDAO.deleteHcItemsWithoutTx(lastRemoveOldItems);
    }

    /**
     * Handles one supportscene. id is the scene type and checklist is a file name relative to the
     * package. A blank value skips the scene, as does a checklist that resolves outside the
     * package. Otherwise a scene row is inserted with a new random id, the id is appended to
     * supportList, and the checklist is parsed.
     */
    private void structureSupportscene(JSONObject supportsceneJson, StringBuilder supportList, Product product, HashSet<String> productNewItemNoSet, List<HcItem> removeOldItems, List<HcItem> oldItems) {
        Supportscene supportscene = new Supportscene();
        // getString throws when id or checklist is missing, which aborts the import through the
        // rollback.
        supportscene.setSupportsceneType(supportsceneJson.getString("id"));
        supportscene.setChecklist(supportsceneJson.getString("checklist"));
        if (StringUtils.isNotBlank(supportscene.getSupportsceneType()) && StringUtils.isNotBlank(supportscene.getChecklist())) {
            if (!isInsideDecompressPath(supportscene.getChecklist())) {
                LOGGER.warn("checklist file is outside the package folder, ignore it.");
                return;
            }
            String supportsceneId = getUUID();
            supportscene.setSupportSceneId(supportsceneId);
            SupportsceneDAOImpl supportsceneDAO = (SupportsceneDAOImpl) SpringHelper.getBean("supportsceneDAO");
            supportsceneDAO.insert(supportscene);
            supportList.append(",").append(supportsceneId);
            JSONObject checklistJson = CommonUtil.parseXmlToJson(decompressPackagePath + supportscene.getChecklist());
            // Items are tagged with the scene type, not the generated id, so their scene lists
            // hold type names.
            this.structureChecklist(checklistJson, product, supportscene.getSupportsceneType(), productNewItemNoSet, removeOldItems, oldItems);
        }
    }

    /**
     * Resolves both paths canonically, which removes .. and follows symbolic links. Example with
     * base /tmp/pkg: sub/list.xml gives /tmp/pkg/sub/list.xml and passes, while ../list.xml gives
     * /tmp/list.xml and fails. An IOException during resolution also fails the check.
     */
    private boolean isInsideDecompressPath(String fileName) {
        try {
            String base = new File(decompressPackagePath).getCanonicalPath();
            String target = new File(decompressPackagePath + fileName).getCanonicalPath();
            // Adding the separator keeps a sibling folder such as /tmp/pkg2 from matching the base
            // /tmp/pkg.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            LOGGER.error("resolve checklist path failed.");
            return false;
        }
    }

    /**
     * Each element goes to structureSupportscene in order, sharing supportList and the product's
     * item sets; a null array does nothing.
     */
    private void structureSupportscenes(JSONArray supportscene, StringBuilder supportList, Product product, HashSet<String> productNewItemNoSet, List<HcItem> removeOldItems, List<HcItem> oldItems) {
        Optional.ofNullable(supportscene).ifPresent(supportscene1 -> {
            supportscene1.forEach(supportscene2 -> {
                this.structureSupportscene((JSONObject) supportscene2, supportList, product, productNewItemNoSet, removeOldItems, oldItems);
            });
        });
    }

    /**
     * Each product element goes to structureProduct in order, and all of them append to the same
     * productIds; a null array does nothing.
     */
    private void structureProducts(JSONArray product, StringBuilder productIds) {
        Optional.ofNullable(product).ifPresent(product1 -> {
            product1.forEach(product2 -> {
                this.structureProduct((JSONObject) product2, productIds);
            });
        });
    }

    /**
     * Saves packageIni. When its id is still -1 afterwards, the id is reloaded by package name, so
     * the sysconf, product and item rows written later reference the stored package.
     */
    private void savePackageIni() {
        LOGGER.info("begin savePackageIni.., packageIni id:{}.", packageIni.getId());
        packageIniDAO.saveOrUpdate(packageIni);
        LOGGER.info("end savePackageIni.., packageIni id:{}.", packageIni.getId());

        Long defaultPackageIniId = -1l;
        if (defaultPackageIniId.equals(packageIni.getId())) {
            PackageIni packageIniGet = packageIniDAO.getPackageInfobyPackage(packageIni.getPackageName());
            packageIni.setId(packageIniGet.getId());
        }
    }

    /**
     * Reconciles the product's old items against one new item. Old items already pending deletion
     * are skipped. An old item with the same item mode and node type, whose number no checklist
     * has listed so far, is marked for deletion; every other old item goes to dealSameItemNo. With
     * no old items there is nothing to do.
     */
    private void dealHasConnectProductItem(List<HcItem> oldItems, HashSet<String> newItemNoSet, List<HcItem> removeOldItems, HcItem newItem) {
        if (CollectionUtils.isEmpty(oldItems)) {
            return;
        }
        // versionIdSet lives only for this one new item, so at most one version-specific copy is
        // inserted per distinct version per new item.
        HashSet<String> versionIdSet = new HashSet<>();
        oldItems.forEach(oldItem -> {
            String itemNo = oldItem.getItemNo();
            String version = oldItem.getVersionIds();
            /*
             * 跳过已经列入待删除集合的旧检查项
             */
            if (!removeOldItems.contains(oldItem)) {
                /*
                 * 检查模式相同、节点类型相同的旧检查项在新检查项中已不存在，则列入待删除集合
                 */
                if (newItem.getItemMode().equals(oldItem.getItemMode()) && !newItemNoSet.contains(itemNo) && newItem.getNodeTypeId() == oldItem.getNodeTypeId()) {
                    // The marking is provisional: later batches take re-listed numbers out through
                    // filterRemoveOldItemsByNewItems, and the final delete checks the full number
                    // set again.
                    removeOldItems.add(oldItem);
                    LOGGER.info("deleted old itemNo：{}, itemMode: {}", itemNo, oldItem.getItemMode());
                } else {
                    /*
                     *更新原来支持版本策略的检查项
                     */
                    dealSameItemNo(newItem, versionIdSet, oldItem, itemNo, version);
                }
            }
        });
    }

    /**
     * When the old item has the new item's number, it is updated in place; it also takes the new
     * item mode when its versions match verRegx or no regex is set. When the numbers differ, the
     * old item's version is new to this call, and it matches verRegx (or no regex is set), a copy
     * of the new item is inserted for that version, shown and with item type 0, unless such a row
     * already exists.
     */
    private void dealSameItemNo(HcItem newItem, HashSet<String> versionIdSet, HcItem oldItem, String itemNo, String version) {
        if (itemNo != null && itemNo.equals(newItem.getItemNo())) {
            //对于已经存在的检查项，更新检查项的部分信息
            if (newItem.getVerRegx() != null && (version == null || !version.matches(newItem.getVerRegx()))) {
                // String.matches needs the whole version to match: verRegx 8\..* matches 8.1 but
                // not V8.1. When a regex is set, a null version always takes this branch.
                updateOldItemByNewItemCommonFields(newItem, oldItem);
                LOGGER.info("not matches. oldItem.ItemNo= {}, VersionIds={}", oldItem.getItemNo(), oldItem.getVersionIds());
            } else {
                // Only the matching branch copies the item mode, so a version outside verRegx
                // keeps its old local or remote mode.
                oldItem.setItemMode(newItem.getItemMode());
                updateOldItemByNewItemCommonFields(newItem, oldItem);
                LOGGER.info("matches. oldItem.ItemNo= {} , VersionIds= {}", oldItem.getItemNo(), oldItem.getVersionIds());
            }
        } else if (version != null && !versionIdSet.contains(version) && (newItem.getVerRegx() == null || version.matches(newItem.getVerRegx()))) {
            //按旧检查项的版本新增一条检查项
            HcItem accessedNotEqualsItemNoMatcheVersion = new HcItem();
            // Example: an old item 104 with versions 8.1 and a new item 105 with regex 8\..* yield
            // a new 105 row carrying versions 8.1 and itemId -1.
            BeanUtils.copyProperties(newItem, accessedNotEqualsItemNoMatcheVersion);
            accessedNotEqualsItemNoMatcheVersion.setIsDisplay(1);
            accessedNotEqualsItemNoMatcheVersion.setItemType(0);
            accessedNotEqualsItemNoMatcheVersion.setVersionIds(version);
            accessedNotEqualsItemNoMatcheVersion.setItemId(-1l);
            // The lookup uses item number, node type and versions, the same three values the
            // duplicate check relies on.
            HcItem queryHcItemForUniqueConstraint = hcItemDAO.getItembyItemNo(accessedNotEqualsItemNoMatcheVersion.getItemNo(), accessedNotEqualsItemNoMatcheVersion.getNodeTypeId(), accessedNotEqualsItemNoMatcheVersion.getVersionIds());
            //避免重复插入相同itemNo、nodeTypeId、versionIds的检查项
            if (queryHcItemForUniqueConstraint == null) {
                hcItemDAO.insertHcItemWithoutTx(accessedNotEqualsItemNoMatcheVersion);
                // The version is recorded only after an insert, so a version whose row already
                // existed is checked again for the next old item.
                versionIdSet.add(version);
            }
        }
    }

    /**
     * Setter for the DAO that structureAccess saves through; it must be set before
     * parseConfigFiles runs on a package with an access form.
     */
    public void setAccessDAO(AccessDAOImpl accessDAO) {
        this.accessDAO = accessDAO;
    }
}
