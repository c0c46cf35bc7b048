/*
 * Seeds product data at startup in three steps. First it adds any products from
 * product_info.properties that are not yet stored. Next it fills the product-to-node-type map from
 * Constant.PRODUCT_NODETYPE_ID, but only when that table is empty. Finally it adds any node types
 * from node_type.csv whose type name is not yet stored. init always returns true, and parse errors
 * in the CSV propagate out of it.
 */
package com.huawei.fusioncare.init.impl;

import com.google.common.collect.Lists;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.CsvUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.ProductNodeTypeMapDAOImpl;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.ProductNodeTypeMap;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.impl.NodeServiceImpl;
import com.huawei.tool.service.impl.ProductServiceImpl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductInit implements InitInterface {
    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductInit.class);

    @Override
    public boolean init(String path) {
        this.initProductInfo();
        this.initProductNodeTypeMap();
        this.initNodeType(path);
        return true;
    }

    /**
     * Matches property values, not keys, against stored product names. Example: properties {a=X,
     * b=Y} with X already stored gives needInitProduct [Y]. Key a is then removed, and only b=Y is
     * passed to addProduct. A missing properties file only logs an error.
     */
    private void initProductInfo() {
        LOGGER.info("initProductInfo enter..");

        String propertiesName = "product_info.properties";
        Properties pro = CommonOp.readProperties(propertiesName);
        if (pro == null) {
            LOGGER.error("init product_info fail");
            return;
        }

        ProductService productService = (ProductServiceImpl) SpringHelper.getBean("productService");
        List<ProductInfo> productInfos = productService.queryAllProductInfo();

        Map<Object, List<ProductInfo>> productInfoMap = productInfos.stream()
                .collect(Collectors.groupingBy(ProductInfo::getProductName));
        List<Object> needInitProduct = Lists.newArrayList(pro.values());
        // Uses equals between property values and the grouped product names, so only exact name
        // matches count as present.
        needInitProduct.removeAll(productInfoMap.keySet());

        if (CollectionUtils.isEmpty(needInitProduct)) {
            LOGGER.info("no need refresh, exit..");
            return;
        }

        // Trims pro in place so that it holds only the missing products before it is handed to
        // addProduct.
        Enumeration<?> e = pro.propertyNames();
        while (e.hasMoreElements()) {
            String key = String.valueOf(e.nextElement());
            if (!needInitProduct.contains(pro.getProperty(key))) {
                pro.remove(key);
            }
        }

        LOGGER.info("need add Product is {}", needInitProduct);

        String addResult = productService.addProduct(pro);
        // Success is recognised only by the exact text "addProductSuccess", ignoring case. Any
        // other result is just a warning.
        if (!addResult.equalsIgnoreCase("addProductSuccess")) {
            LOGGER.warn("add Product info fail");
        }

        LOGGER.info("initProductInfo exit..");
    }

    /**
     * Writes nothing when any mapping row exists, so entries added to the constant later are not
     * stored. Each entry is inserted with its own call.
     */
    private void initProductNodeTypeMap() {
        LOGGER.info("initProductNodeTypeMap enter..");

        ProductNodeTypeMapDAOImpl productNodeTypeMapDAO = (ProductNodeTypeMapDAOImpl) SpringHelper.getBean(
                "productNodeTypeMapDAO");
        ProductNodeTypeMap pntm = new ProductNodeTypeMap();
        List<ProductNodeTypeMap> nodeTypeList = productNodeTypeMapDAO.getNodeTypeList(pntm);
        if (CollectionUtils.isNotEmpty(nodeTypeList)) {
            return;
        }
        Iterator<Map.Entry<String, Long>> iterator = Constant.PRODUCT_NODETYPE_ID.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> next = iterator.next();
            ProductNodeTypeMap productNodeTypeMap = new ProductNodeTypeMap();
            productNodeTypeMap.setProductName(next.getKey());
            productNodeTypeMap.setNodeTypeId(next.getValue());
            productNodeTypeMapDAO.insert(productNodeTypeMap);
        }
        LOGGER.info("initProductNodeTypeMap exit..");
    }

    /**
     * Runs on every start and does not require an empty table. A CSV row is added only when no
     * stored node type has the same type string (column 11). Rows are not compared with each
     * other, so two CSV rows with the same new type are both added.
     */
    private void initNodeType(String path) {
        NodeServiceImpl nodeService = (NodeServiceImpl) SpringHelper.getBean("nodeService");
        List<NodeType> nodeTypeList = nodeService.queryAllNodeTypeInfo();

        String filePath = path + "node_type.csv";
        List<String> nodeTypeListStr = CsvUtil.getInstance().loadCsv(filePath);
        Iterator<String> iter = nodeTypeListStr.iterator();
        List<NodeType> nodeTypeListTmp = new ArrayList<NodeType>();
        while (iter.hasNext()) {
            String[] nodeTypeItem = iter.next().split(",");
            NodeType nodeType = new NodeType();
            // Columns 0, 4 and 5 are not read, and a row needs at least thirteen fields. The FTP
            // password is always stored empty, and the FTP user is derived from the type column,
            // not read from the CSV.
            nodeType.setDesc(nodeTypeItem[1]);
            nodeType.setFtpIp(nodeTypeItem[2]);
            nodeType.setFtpPort(nodeTypeItem[3]);
            nodeType.setFtpPwd("");
            nodeType.setFtpUser(getFtpUser(nodeTypeItem[11]));
            nodeType.setInterfaces(nodeTypeItem[6]);
            nodeType.setIsDisplay(Integer.parseInt(nodeTypeItem[7]));
            nodeType.setLcInterfaces(nodeTypeItem[8]);
            nodeType.setMethod(nodeTypeItem[9]);
            nodeType.setNodeShellPath(nodeTypeItem[10]);
            nodeType.setType(nodeTypeItem[11]);
            nodeType.setUploadPath(nodeTypeItem[12]);

            if (!nodeTypeExist(nodeTypeList, nodeType)) {
                nodeTypeListTmp.add(nodeType);
            }
        }

        // addNodeTypeList is called only when at least one new type was found.
        if (CollectionUtils.isNotEmpty(nodeTypeListTmp)) {
            nodeService.addNodeTypeList(nodeTypeListTmp);
        }
    }

    /**
     * Compares type strings with equals and stops at the first match.
     */
    private boolean nodeTypeExist(List<NodeType> nodeTypeList, NodeType nodeType) {
        boolean isExist = false;
        for (NodeType type : nodeTypeList) {
            if (type.getType().equals(nodeType.getType())) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    /**
     * The lookup uses exact, case-sensitive keys and is rebuilt on each call. "VRM" gives
     * "FusionCompute", while "vrm" or any unlisted type gives "admin".
     */
    private String getFtpUser(String nodeType) {
        Map<String, String> nodeTypeFtpUserMap = new HashMap<String, String>();
        nodeTypeFtpUserMap.put("ESC", "FusionCompute");
        nodeTypeFtpUserMap.put("VRM", "FusionCompute");
        nodeTypeFtpUserMap.put("CNA", "FusionCompute");
        nodeTypeFtpUserMap.put("VSAM", "FusionCompute");
        nodeTypeFtpUserMap.put("VSA", "FusionCompute");
        nodeTypeFtpUserMap.put("GM/UHM", "FusionManager");
        nodeTypeFtpUserMap.put("DSWARE", "FusionStorage");
        nodeTypeFtpUserMap.put("DSA/ST", "FusionStorage");
        nodeTypeFtpUserMap.put("DSA/DB", "FusionStorage");
        nodeTypeFtpUserMap.put("DSA", "FusionStorage");
        nodeTypeFtpUserMap.put("FusionSphereOpenStack", "FusionSphereOpenStack");
        nodeTypeFtpUserMap.put("OM", "FusionSphereOpenStack");
        nodeTypeFtpUserMap.put("Workspace", "Workspace");
        nodeTypeFtpUserMap.put("OC", "ManageOne");
        nodeTypeFtpUserMap.put("SC", "ManageOne");
        nodeTypeFtpUserMap.put("IAM", "ManageOne");
        nodeTypeFtpUserMap.put("MO", "ManageOne");
        nodeTypeFtpUserMap.put("VM", "ManageOne");

        String ftpUser = nodeTypeFtpUserMap.getOrDefault(nodeType, "admin");

        return ftpUser;
    }
}
