/*
 * Chooses and builds the ProductOperationInter implementation for a node from its node type id and
 * version. createRest reads a stored user and password from RestConfigService for the node's
 * environment under key OC or SC, and passes the password through AES128.dencrytorAesNew.
 * createRestByAccessInfo takes both straight from a JSON object instead. Both methods prefer the
 * node's float IP and fall back to its node IP when that is null or empty, and an unsupported node
 * type raises InvalidNodeTypeException.
 */
package com.huawei.tool.operation;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.exception.InvalidNodeTypeException;
import com.huawei.tool.service.RestConfigService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 创建产品操作对象
 * 
 * 
 */
public class ProductOperationFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProductOperationFactory.class);

    /**
     * 创建Management One 操作对象
     * 
     * @param nodeInfo 节点信息
     * @return
     */
    public static ProductOperationInter createRest( NodeInfo nodeInfo) throws InvalidNodeTypeException {
        // Type ids 15, 17, 19 and 20 take this path. Id 16 takes the SC path with a fixed port of
        // 643 and no version check, and any other id throws.
        if (isNodeTypeOC(nodeInfo)) {
            String ip = StringUtils.isNotEmpty(nodeInfo.getFloatIp()) ? nodeInfo.getFloatIp() : nodeInfo.getNodeIp();
            RestConfigService restConfigService = (RestConfigService)SpringHelper.getBean("restConfigService");
            RestConfig restConfig = restConfigService.queryRestConfig("OC", nodeInfo.getEnvironmentName());
            // A missing configuration for the environment raises InvalidNodeTypeException, the
            // same exception as an unknown type.
            if (restConfig == null) {
                LOGGER.error("restconfig is empty");
                throw new InvalidNodeTypeException();
            }
            String user = restConfig.getUser();
            String pwd = AES128.dencrytorAesNew(restConfig.getPwd());
            return createProductOperationInter(nodeInfo, ip, user, pwd);
        } else if (nodeInfo.getNodeTypeId() == 16L) {
            String ip = StringUtils.isNotEmpty(nodeInfo.getFloatIp()) ? nodeInfo.getFloatIp() : nodeInfo.getNodeIp();
            int port = 643;
            RestConfigService restConfigService = (RestConfigService)SpringHelper.getBean("restConfigService");
            RestConfig restConfig = restConfigService.queryRestConfig("SC", nodeInfo.getEnvironmentName());
            if (restConfig == null) {
                LOGGER.error("restconfig is empty");
                throw new InvalidNodeTypeException();
            }
            String user = restConfig.getUser();
            String pwd = AES128.dencrytorAesNew(restConfig.getPwd());
            return new ManageOneScOperation(ip, user, pwd, port,nodeInfo.getNodeVersion());
        } else {
            throw new InvalidNodeTypeException();
        }
    }

    private static ProductOperationInter createProductOperationInter(NodeInfo nodeInfo, String ip, String user,
            String pwd) {
        String version = nodeInfo.getNodeVersion();
        try {
            // Only the first character of the version decides the class: "8.1" and "6.5" use
            // ManageOneOcOperation on port 26335, while "3.0" or any other value uses
            // ManageOneOcOperation3X on port 63234.
            if (version.startsWith("6") || version.startsWith("8")) {
                int port = 26335;
                return new ManageOneOcOperation(ip, user, pwd, port, version);
            } else {
                int port = 63234;
                return new ManageOneOcOperation3X(ip, user, pwd, port, version);
            }
        } catch (Exception exception) {
            LOGGER.warn("createProductOperationInter Exception:{}", exception.getMessage());
            return null;
        }
    }

    private static boolean isNodeTypeOC(NodeInfo nodeInfo) {
        return nodeInfo.getNodeTypeId() == 15L || nodeInfo.getNodeTypeId() == 17L
                || nodeInfo.getNodeTypeId() == 19L || nodeInfo.getNodeTypeId() == 20L;
    }
    
    /**
     * createRestByAccessInfo
     * @param nodeInfo
     * @param accessInfo
     * @return
     * @throws InvalidNodeTypeException
     */
    public static ProductOperationInter createRestByAccessInfo(NodeInfo nodeInfo, JSONObject accessInfo)
            throws InvalidNodeTypeException {
        // Only ids 15 and 20 are accepted here, fewer than the four OC ids createRest allows.
        if (nodeInfo.getNodeTypeId() != 15L && nodeInfo.getNodeTypeId() != 20L) {
            throw new InvalidNodeTypeException();
        }
        String ip = StringUtils.isNotEmpty(nodeInfo.getFloatIp()) ? nodeInfo.getFloatIp() : nodeInfo.getNodeIp();
        String user = accessInfo.getString("userName");
        String pwd = accessInfo.getString("password");
        return createProductOperationInter(nodeInfo, ip, user, pwd);
    }
}
