/*
 * Static helpers for node actions. deleteDossierByNodeInfo removes the dossier for an environment
 * and service once no undeleted node is left for that office, environment and product; a failed
 * deletion is only logged. notAllowedToDelete answers through ScriptUtil.isTaskRunning. With a
 * real node id, it reloads the node and takes the environment and product from that stored node,
 * ignoring the caller's values.
 */
package com.huawei.tool.action;

import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.service.DossierService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.ProductService;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common Action Utils
 */
public final class CommonActionUtils {
    private static final Logger log = LoggerFactory.getLogger(CommonActionUtils.class);

    /**
     * 当环境下没有数据，删除dossier
     *
     * @param nodeService 节点Service
     * @param productService 产品服务Service
     * @param parentNode 只包含Office和环境名及产品ID
     */
    public static void deleteDossierByNodeInfo(NodeService nodeService,
                                               ProductService productService,
                                               NodeInfo parentNode) {
        // Only office, environment and product id are copied, so other fields of parentNode cannot
        // narrow the query. setDeleted(false) keeps soft-deleted nodes from counting.
        NodeInfo selfNodeInfo = new NodeInfo();
        selfNodeInfo.setOfficeName(parentNode.getOfficeName());
        selfNodeInfo.setEnvironmentName(parentNode.getEnvironmentName());
        selfNodeInfo.setProductInfoId(parentNode.getProductInfoId());
        selfNodeInfo.setDeleted(false);

        List<NodeInfo> nodeInfoList = nodeService.queryNodeInfo(selfNodeInfo);
        // Any one remaining node is enough to keep the dossier.
        if (CollectionUtils.isNotEmpty(nodeInfoList)) {
            log.info("nodeInfoList is not empty.");
            return;
        }
        
        log.info("nodeInfoList is empty.");

        String envName = parentNode.getEnvironmentName();
        // The product lookup result is used directly to get the service name passed to the dossier
        // deletion.
        String serviceName = productService
                .queryProductInfoById(parentNode.getProductInfoId())
                .getProductName();

        // The dossier service is fetched from Spring on each call rather than passed in like the
        // other services.
        DossierService dossierService = SpringHelper.getBean("dossierService");
        boolean deleteResult = dossierService.deleteDossierByRemoveService(envName,
                serviceName);

        // A failed deletion is not returned or thrown, so the caller cannot tell it happened.
        if (!deleteResult) {
            log.error("delete error. regionName:{}, serviceName:{}.", envName, serviceName);
        }
    }

    /**
     * RunningCheck execution.
     *
     * @param nodeService service class instance for node
     * @param productService service class instance for product
     * @param productInfo Product Info
     * @param nodeInfo Node Info
     * @return true if cannot delete, else false
     */
    public static boolean notAllowedToDelete(NodeService nodeService,
                                             ProductService productService,
                                             ProductInfo productInfo,
                                             NodeInfo nodeInfo) {
        // get product info and environment info
        if (nodeInfo.getNodeId() != null && nodeInfo.getNodeId() != -1) {
            // -1 is treated like null. For example, nodeId 5 reloads node 5 and uses its stored
            // environment and product, while null or -1 falls to the caller's environment name.
            NodeInfo node = nodeService.queryNodeInfoById(nodeInfo.getNodeId());
            ProductInfo newProductInfo = productService.queryProductInfoById(node.getProductInfoId());
            String newEnvironmentName = node.getEnvironmentName();
            return ScriptUtil.isTaskRunning(newEnvironmentName, newProductInfo);
        } else {
            // A null productInfo is replaced by an empty ProductInfo before the check.
            return ScriptUtil.isTaskRunning(nodeInfo.getEnvironmentName(),
                    productInfo == null ? new ProductInfo() : productInfo);
        }
    }

    /**
     * Throwing here also blocks creation through reflection.
     */
    private CommonActionUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
