/*
 * Onboards a product's devices without the web pages. getDeviceByAccess first looks up the
 * product, then asks AccessProducts to query its devices, and setNodeInfo registers the chosen
 * devices against the stored access info. createEnv and deleteNodeInfo hand their work to the
 * office and node services. The class is not a Spring component, so each method fetches the beans
 * it needs from SpringHelper on every call.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fusioncare.AccessProducts;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.OfficeInfo;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.service.AutoAccessProductService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.OfficeService;
import com.huawei.tool.service.ProductService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自动化纳管：不经页面，按保存的接入信息查询并注册产品下的网元
 */
public class AutoAccessProductServiceImpl implements AutoAccessProductService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoAccessProductServiceImpl.class);

    @Override
    public JSONObject getDeviceByAccess(JSONObject productInfo) {
        // The bean is looked up on each call rather than injected, because this class is not
        // managed by Spring itself.
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        ProductInfo product = productService.queryProductInfoById(productInfo.getLong("productInfoId"));
        if (product == null) {
            LOGGER.error("product not found.");
            return null;
        }
        try {
            // The caller's JSON and the product name are passed through unchanged. Any exception
            // ends in the catch below, so callers get null both for a missing product and for a
            // failed query.
            Map<String, Object> devices = new AccessProducts().newTypeAccess(productInfo, product.getProductName(), 0L);
            // The device map is wrapped in a JSONObject for the caller, and a null map gives a
            // null result.
            return devices == null ? null : new JSONObject(devices);
        } catch (Exception e) {
            LOGGER.error("get device by access fail.", e);
            return null;
        }
    }

    /**
     * nodeJson holds the accessInfoId of the stored access info, the version and the devices under
     * "datas", as getDeviceByAccess returns them. Empty passwords are taken from the access cache.
     */
    @Override
    public boolean setNodeInfo(JSONObject nodeJson) {
        // All three keys must be present. containsKey is true even when the value is null, so a
        // key set to null still passes this check.
        if (!nodeJson.containsKey("accessInfoId") || !nodeJson.containsKey("version")
            || !nodeJson.containsKey("datas")) {
            LOGGER.error("Parameter invalid.");
            return false;
        }
        ProductAccessInfoDAOImpl productAccessInfoDAO =
            (ProductAccessInfoDAOImpl) SpringHelper.getBean("productAccessInfoDAO");
        ProductAccessInfo query = new ProductAccessInfo();
        query.setInfoId(nodeJson.getLong("accessInfoId"));
        // Only the first record returned is used.
        List<ProductAccessInfo> accessInfos = productAccessInfoDAO.queryById(query);
        if (CollectionUtils.isEmpty(accessInfos)) {
            LOGGER.error("access info not found, accessInfoId:{}", query.getInfoId());
            return false;
        }
        ProductAccessInfo productAccessInfo = accessInfos.get(0);
        AccessProducts accessProducts = new AccessProducts();
        try {
            // decryptProductInfo runs before saveNodeInfo on the same two objects. An exception
            // from either step is logged and reported as false, so a failure can leave the save
            // partly done.
            accessProducts.decryptProductInfo(productAccessInfo, nodeJson);
            accessProducts.saveNodeInfo(nodeJson, productAccessInfo, true);
            return true;
        } catch (Exception e) {
            LOGGER.error("save node info fail.", e);
            return false;
        }
    }

    /**
     * The environment is created under the organisation's office.
     */
    @Override
    public String createEnv(String envName) {
        // The environment is created under the office name that officeService reports, with
        // isDeleted set to 0. The result is whatever addEnvironment returns.
        OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");
        OfficeInfo officeInfo = new OfficeInfo();
        officeInfo.setOfficeName(officeService.getOfficeName());
        officeInfo.setEnvironmentName(envName);
        officeInfo.setIsDeleted(0);
        return officeService.addEnvironment(officeInfo);
    }

    @Override
    public boolean deleteNodeInfo(NodeInfo nodeInfo) {
        // Delegates directly; the result is the node service's result.
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        return nodeService.deleteNode(nodeInfo);
    }
}
