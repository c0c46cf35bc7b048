/*
 * Classifies health-check items and products as common (base-component) items or cloud-service
 * items, fetching the DAO and service beans from Spring on each call. An item number resolves to
 * its imported items, each item's product id to a product record, and the product name to a
 * package record whose type "common" marks it as common. Other methods gather node type ids and
 * items for every common package, and read scene id strings to decide whether an item or scene
 * counts as a cloud-service or auto-accept check. The single-item lookups catch exceptions, log a
 * warning and return null or false, but getCommonItemsNodeType and getCommonHcItems let them
 * propagate.
 */
package com.huawei.inspect.servcie;

import com.huawei.importinspectionpackage.dao.PackageIniDAOImpl;
import com.huawei.importinspectionpackage.dao.entity.PackageIni;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.impl.ProductServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common Items Information Manger, used to manage common inspection items
 *
 */
public class CommonItemsMgr {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonItemsMgr.class);

    /**
     * Product names matched exactly by isBasicCloudServices; any other name, or null, is not a
     * basic cloud service.
     */
    private static final List<String> BASIC_CLOUD_SERVICE_PRODUCT_NAME =
            Arrays.asList("ManageOne", "FusionSphereOpenStack");

    /**
     * 根据检查项itemNo获取产品名称，主要针对公共检查项
     */
    public static String getProductName(String itemNo) {
        try {
            // getProductInfoId already catches its own failures and returns null, so this branch
            // covers both a missing item and a failed lookup.
            Long productInfoId = getProductInfoId(itemNo);
            if (productInfoId == null) {
                LOGGER.warn("productInfoId is null.");
                return null;
            } else {
                // Can still return null when the product record is missing, because
                // getProductNameByProductId swallows that failure.
                return CommonItemsMgr.getProductNameByProductId(productInfoId);
            }
        } catch (Exception exception) {
            LOGGER.warn("getProductName exception:", exception);
            return null;
        }
    }

    /**
     * 根据检查项itemNo获取产品ID，主要针对公共检查项
     */
    public static Long getProductInfoId(String itemNo) {
        try {
            HcItemDAOImpl hcItemDAOImpl = (HcItemDAOImpl) SpringHelper.getBean("hcItemDAO");
            // A common item is preferred: if any imported item with this number belongs to a
            // common package, its product id wins over the general lookup below.
            HcItem commonItem = CommonItemsMgr.getCommonItemByItemNo(itemNo);
            if (null != commonItem) {
                return commonItem.getProductInfoId();
            } else {
                // Null is passed as the item version. If nothing is found, hcItem is null and the
                // resulting exception is caught, so the method returns null.
                HcItem hcItem = hcItemDAOImpl.getItembyItemNoAndItemVersion(itemNo, null);
                return hcItem.getProductInfoId();
            }
        } catch (Exception exception) {
            LOGGER.warn("getProductInfoId exception:", exception);
            return null;
        }
    }

    /**
     * 判断检查项是否属于公共检查项，主要针对base组件
     * 根据检查项的ItemNo，查询出ProductInfoId，看属于哪个产品，判断是否属于公共基础组件
     */
    public static boolean isCommonItem(String itemNo) {
        try {
            HcItemDAOImpl hcItemDAOImpl = (HcItemDAOImpl) SpringHelper.getBean("hcItemDAO");
            ProductService productService = (ProductServiceImpl) SpringHelper.getBean("productService");
            // One item number can map to several imported items under different products; one of
            // them in a common package is enough.
            List<HcItem> originHcItems = hcItemDAOImpl.getImportItemsbyItemNo(itemNo);
            if (CollectionUtils.isEmpty(originHcItems)) {
                return false;
            }
            for (HcItem item : originHcItems) {
                ProductInfo product = productService.queryProductInfoById(item.getProductInfoId());
                // Items whose product record is missing are skipped so they don't end the whole
                // check.
                if (null == product) {
                    continue;
                }

                if (CommonItemsMgr.isCommonItemByProductName(product.getProductName())) {
                    return true;
                }
            }
            return false;
        } catch (Exception exception) {
            LOGGER.warn("check CommonItem exception:", exception);
            return false;
        }
    }

    /**
     * 查询是否属于公共检查项,并返回对应HcItem
     */
    public static HcItem getCommonItemByItemNo(String itemNo) {
        try {
            HcItemDAOImpl hcItemDAOImpl = (HcItemDAOImpl) SpringHelper.getBean("hcItemDAO");
            ProductService productService = (ProductServiceImpl) SpringHelper.getBean("productService");
            // Same walk as isCommonItem, but the first matching item is returned, in the order the
            // DAO lists them.
            List<HcItem> originHcItems = hcItemDAOImpl.getImportItemsbyItemNo(itemNo);
            if (CollectionUtils.isEmpty(originHcItems)) {
                return null;
            }
            for (HcItem item : originHcItems) {
                ProductInfo product = productService.queryProductInfoById(item.getProductInfoId());
                if (null == product) {
                    continue;
                }

                if (CommonItemsMgr.isCommonItemByProductName(product.getProductName())) {
                    return item;
                }
            }
            return null;
        } catch (Exception exception) {
            LOGGER.warn("getCommonItemByItemNo exception:", exception);
            return null;
        }
    }

    /**
     * 根据产品名判断是否是公共基础组件
     */
    private static boolean isCommonItemByProductName(String productName) {
        // A null name comes from a failed product lookup, so it is treated as not common without
        // querying packages.
        if (productName == null) {
            return false;
        }
        try {
            PackageIniDAOImpl packageIniDAO = (PackageIniDAOImpl) SpringHelper.getBean("packageIniDAO");
            PackageIni packageini = packageIniDAO.getPackageInfobyPackage(productName);
            if (null == packageini) {
                LOGGER.warn("packageini is null.");
                return false;
            }

            String packageType = packageini.getPackageType();
            // Case-sensitive match; a null package type also gives false.
            if (!"common".equals(packageType)) { // 不是基础组件
                return false;
            }

            return true;
        } catch (Exception exception) {
            LOGGER.warn("isCommonItem exception:", exception);
            return false;
        }
    }

    /**
     * 根据产品ID获取产品名称
     */
    private static String getProductNameByProductId(Long productInfoId) {
        try {
            ProductService productService = (ProductService) SpringHelper.getBean("productService");
            ProductInfo productInfo = productService.queryProductInfoById(productInfoId);
            // If the product is not found, productInfo is null and the exception is caught, giving
            // a null name.
            return productInfo.getProductName();
        } catch (Exception exception) {
            LOGGER.warn("getProductNameByProductId exception:", exception);
            return null;
        }
    }

    /**
     * 判断productId是否是公共基础组件，主要针对base组件
     */
    public static boolean isCommonItemByProductId(Long productInfoId) {
        // For example, an id whose product name matches a package of type "common" gives true,
        // while an unknown id yields a null name and therefore false.
        String productName = getProductNameByProductId(productInfoId);
        return isCommonItemByProductName(productName);
    }

    /**
     * 在t_packageini中查询type为common的module，然后拿module
     * 再去t_nodeType中查询对应的nodeType，返回所有的共公检查项对应的nodeTypes
     *
     * @return nodeType数组，当没有type为common的package时，返回null
     */
    public static List<Long> getCommonItemsNodeType() {
        PackageIniDAOImpl packageIniDAO = (PackageIniDAOImpl) SpringHelper.getBean("packageIniDAO");
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        List<PackageIni> packageIniList = packageIniDAO.getPackageInfoByType("common");
        // Stays null when there are no common packages, as documented above. If common packages
        // exist but none has a node type, the result is an empty list instead.
        List<Long> commonItemsNodeTypes = null;
        for (PackageIni packageIni : packageIniList) {
            if (commonItemsNodeTypes == null) {
                commonItemsNodeTypes = new ArrayList<>(); // 有公共检查项，创建
            }
            String packageName = packageIni.getPackageName();
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("type", packageName);
            List<NodeType> nodeTypeList = nodeService.selectNodeTypeByType(paramMap);
            if (CollectionUtils.isNotEmpty(nodeTypeList)) {
                // Only the first node type returned for each package name is used.
                Long nodeTypeId = nodeTypeList.get(0).getNodeTypeId();
                if (nodeTypeId != null) {
                    commonItemsNodeTypes.add(nodeTypeId);
                }
            } else {
                LOGGER.warn("selectNodeTypeByType fail when getCommonItemsNodeType, maybe no common items.");
            }
        }
        return commonItemsNodeTypes;
    }

    /**
     * 在t_packageini中查询type为common的package，然后在t_hccheck
     * 中查询对应的检查项，返回所有的共公检查项对应的HcItems
     */
    public static List<HcItem> getCommonHcItems() {
        PackageIniDAOImpl packageIniDAO = (PackageIniDAOImpl) SpringHelper.getBean("packageIniDAO");
        ProductService productService = (ProductServiceImpl) SpringHelper.getBean("productService");
        HcItemService hcItemService = (HcItemService) SpringHelper.getBean("hcItemService");
        // Exceptions from these lookups are not caught here and reach the caller.
        List<PackageIni> packageIniList = packageIniDAO.getPackageInfoByType("common");
        List<HcItem> commonItems = new ArrayList<HcItem>();
        for (PackageIni packageIni : packageIniList) {
            String packageName = packageIni.getPackageName();
            ProductInfo productInfo = productService.queryProductInfoByName(packageName);
            // Relies on every common package name also being a product name, since productInfo is
            // used without a null check.
            List<HcItem> items = hcItemService.getImportItemsByProductId(productInfo.getProductId());
            commonItems.addAll(items);
        }
        return commonItems;
    }

    private static boolean isPostUpItem(HcItem item) {
        // The scene id is a single string that may name several scenes, so it is matched by
        // substring.
        String itemSupportSceneId = item.getSupportSceneId();
        if (null == itemSupportSceneId) {
            return false;
        }

        // For example, an id containing an auto-accept scene plus "renewal_check" gives false,
        // while one with only auto-accept scenes and none of the three excluded names gives true.
        if (isContainAutoAccept(itemSupportSceneId)) {
            return (!itemSupportSceneId.contains("renewal_check") && !itemSupportSceneId.contains("realTimed_check")
                    && !itemSupportSceneId.contains("preupgrade_check"));
        }

        return false;
    }

    private static boolean isContainAutoAccept(String itemSupportSceneId) {
        // Substring matching, so a scene name that appears inside a longer scene name also counts.
        for (String scene : Constant.AUTOACCEPT_SCENES) {
            if (itemSupportSceneId.contains(scene)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断产品是否是ManageOne或FusionSphereOpenStack
     */
    private static boolean isBasicCloudServices(Long productInfoId) {
        // A failed lookup gives a null name, which is not in the list, so the result is false.
        String productName = getProductNameByProductId(productInfoId);
        return BASIC_CLOUD_SERVICE_PRODUCT_NAME.contains(productName);
    }

    public static boolean isCloudServiceItem(HcItem item) {
        Long productInfoId = item.getProductInfoId();
        if (productInfoId == null) {
            return false;
        }

        // For ManageOne or FusionSphereOpenStack items, capacity-expansion or pre-upgrade scenes
        // qualify directly. Otherwise, and for every other product, the post-upgrade rule decides.
        if (isBasicCloudServices(productInfoId)) {
            String supportSceneId = item.getSupportSceneId();
            // A basic-service item without scenes returns false here rather than falling through
            // to isPostUpItem, which would give false anyway.
            if (null == supportSceneId) {
                return false;
            }
            if (supportSceneId.contains("precapacityexpansion_check")
                    || supportSceneId.contains("preupgrade_check")) {
                return true;
            }
        }
        return isPostUpItem(item);
    }

    public static boolean isCloudServiceScene(Long productInfoId, String scene) {
        // The scene is tested as one value against the cloud-service scenes for the basic products
        // and against the auto-accept scenes for all others.
        if (isBasicCloudServices(productInfoId)) {
            return Constant.CLOUD_SERVICE_SCENES.contains(scene);
        }
        return Constant.AUTOACCEPT_SCENES.contains(scene);
    }
}
