/*
 * Compares the current node and office counts with configured limits and builds the failure
 * payloads returned when a limit is hit. Each limit is read through PropertiesUtil by its config
 * key, falling back to the matching default constant. The counts come from the NodeService and
 * OfficeService beans fetched through ContextUtils. The is... methods decide whether a limit is
 * hit, and the get... methods build the result for the caller to return.
 */
package com.huawei.tool.common;

import com.huawei.tool.common.store.LimitResult;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.OfficeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnvironmentConfigurationUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(EnvironmentConfigurationUtil.class);

    /**
     * Each limit has three constants: the message code placed in failure results, the property
     * key, and the default used when that key is unset.
     */
    public static final String REMOTE_CUSTOMER_CLOUD_EXCEED_LIMIT = "REMOTE_CUSTOMER_CLOUD_EXCEED_LIMIT";

    public static final String REMOTE_CUSTOMER_CLOUD_EXCEED_LIMIT_CONFIG_KEY = "remoteCustomerCloudExceedLimit";

    public static final int REMOTE_CUSTOMER_CLOUD_EXCEED_LIMIT_DEFAULT_VALUE = 1000;

    public static final String REMOTE_COMPONENT_IN_ONE_CLOUD_EXCEED_LIMIT = "REMOTE_COMPONENT_IN_ONE_CLOUD_EXCEED_LIMIT";

    public static final String REMOTE_COMPONENT_IN_ONE_CLOUD_EXCEED_LIMIT_CONFIG_KEY = "remoteComponentInOneCloudExceedLimit";

    public static final int REMOTE_COMPONENT_IN_ONE_CLOUD_EXCEED_LIMIT_DEFAULT_VALUE = 50;

    public static final String LOCAL_CUSTOMER_CLOUD_EXCEED_LIMIT = "LOCAL_CUSTOMER_CLOUD_EXCEED_LIMIT";

    public static final String LOCAL_CUSTOMER_CLOUD_EXCEED_LIMIT_CONFIG_KEY = "localCustomerCloudExceedLimit";

    public static final int LOCAL_CUSTOMER_CLOUD_EXCEED_LIMIT_DEFAULT_VALUE = 10;

    public static final String LOCAL_TOTAL_NODE_EXCEED_LIMIT = "LOCAL_TOTAL_NODE_EXCEED_LIMIT";

    public static final String LOCAL_TOTAL_NODE_EXCEED_LIMIT_CONFIG_KEY = "localTotalNodeExceedLimit";

    public static final int LOCAL_TOTAL_NODE_EXCEED_LIMIT_DEFAULT_VALUE = 5000;
    public static boolean isAllNodeMoreThanMaxValue() {
        NodeService nodeService = (NodeService)ContextUtils.getBean("nodeService");

        int effectiveNodeCount = nodeService.getEffectiveNodeCount();
        int limit = PropertiesUtil.getInstance()
            .getIntPropertyOrDefault(LOCAL_TOTAL_NODE_EXCEED_LIMIT_CONFIG_KEY,
                LOCAL_TOTAL_NODE_EXCEED_LIMIT_DEFAULT_VALUE);
        // The node limit is hit at equality: with the default 5000, a count of 5000 already
        // returns true.
        return effectiveNodeCount >= limit;
    }

    public static LimitResult getNodeLimitResult() {
        // The result starts from the shared failure result for the node message code, and the
        // configured limit is attached so the caller can report it.
        LimitResult limitResult = new LimitResult(CommonOp.getFailResult(LOCAL_TOTAL_NODE_EXCEED_LIMIT));
        int limit =PropertiesUtil.getInstance()
            .getIntPropertyOrDefault(LOCAL_TOTAL_NODE_EXCEED_LIMIT_CONFIG_KEY,
                LOCAL_TOTAL_NODE_EXCEED_LIMIT_DEFAULT_VALUE);
        limitResult.setLimit(limit);
        LOGGER.error("all node is more than max value, limit is {}", limit);
        return limitResult;
    }

    public static  boolean isOfficeMoreThanMaxValue() {
        OfficeService officeService = (OfficeService)ContextUtils.getBean("officeService");

        int effectiveOfficeCount = officeService.getEffectiveOfficeCount();
        int officeLimit = PropertiesUtil.getInstance()
            .getIntPropertyOrDefault(LOCAL_CUSTOMER_CLOUD_EXCEED_LIMIT_CONFIG_KEY,
                LOCAL_CUSTOMER_CLOUD_EXCEED_LIMIT_DEFAULT_VALUE);
        // Asks whether one more office would exceed the limit: with the default 10, a count of 9
        // gives 10 > 10, which is false, and a count of 10 gives true.
        return effectiveOfficeCount + 1 > officeLimit;
    }

    public static  String getOfficeResult() {
        int officeLimit = PropertiesUtil.getInstance()
            .getIntPropertyOrDefault(LOCAL_CUSTOMER_CLOUD_EXCEED_LIMIT_CONFIG_KEY,
                LOCAL_CUSTOMER_CLOUD_EXCEED_LIMIT_DEFAULT_VALUE);
        LOGGER.error("effectiveOfficeCount is more than officeLimit, officeLimit is {}", officeLimit);
        // The JSON is built by string concatenation, e.g. {"success":false,
        // "msg":"LOCAL_CUSTOMER_CLOUD_EXCEED_LIMIT", "limit": 10} with the default limit.
        String result = "{\"success\":false, \"msg\":\"" + LOCAL_CUSTOMER_CLOUD_EXCEED_LIMIT + "\", \"limit\": "
            + officeLimit + "}";
        return result;
    }
}
