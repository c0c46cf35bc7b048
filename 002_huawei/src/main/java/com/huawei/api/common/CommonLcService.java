/*
 * Static checks run on a log-collection request before it goes ahead: whether the chosen nodes are
 * consistent, whether item numbers and tasks exist, and converting string ids to longs. The three
 * service beans are looked up once, when the class is initialised, and every call shares them.
 * getLcNodeInfos loads node records by id, and nodeCheck compares those records with the requested
 * ids. nodeCheck runs its three checks in a fixed order and returns the code of the first one that
 * fails.
 */
package com.huawei.api.common;

import com.huawei.api.beans.ApiResultCode;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.entities.logcollect.LcItem;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.service.LcItemService;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.LcTaskService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonLcService {
    private final static Logger LOGGER = LoggerFactory.getLogger(CommonLcService.class);

    /**
     * Resolved during class initialisation, so the Spring context must already hold these beans
     * before any method here is first called.
     */
    private static LcNodeService lcNodeService =
            (LcNodeService) SpringHelper.getBean("lcNodeService");

    private static LcItemService lcItemService =
            (LcItemService) SpringHelper.getBean("lcItemService");
    private static LcTaskService lcTaskService =
            (LcTaskService) SpringHelper.getBean("lcTaskService");
    /**
     * The only statuses that checkLcTask treats as unfinished; they are compared case-sensitively.
     */
    private static final String LC_TASK_PENDING = "PENDING";
    private static final String LC_TASK_RUNNING = "RUNNING";

    /**
     * 检查客户指定的节点信息
     *
     * @param nodeIds     List<Long>
     * @param lcNodeInfos List<LcNodeInfo>
     * @return ApiResultCode
     */
    public static ApiResultCode nodeCheck(List<Long> nodeIds, List<LcNodeInfo> lcNodeInfos) {
        // Order matters: if nodes differ in both environment and version, only the environment
        // error is reported.
        if (!isNodesSameEnv(lcNodeInfos)) {
            return ApiResultCode.RC_NODE_DIF_ENV;
        }
        if (!isSameTypeSameVersion(lcNodeInfos)) {
            return ApiResultCode.RC_NODE_SAMETYPE_DIF_VERSION;
        }
        if (!isAllNodeIdValid(nodeIds, lcNodeInfos)) {
            return ApiResultCode.RC_NODE_INFO_ERROR;
        }
        return ApiResultCode.RC_SUCCESS;
    }

    /**
     * 判断所有节点是否属于同一个环境
     * @param lcNodeInfos List<LcNodeInfo>
     * @return boolean
     */
    private static boolean isNodesSameEnv(List<LcNodeInfo> lcNodeInfos) {
        if (CollectionUtils.isEmpty(lcNodeInfos)) {
            return true;
        }
        // The first node's environment is the reference; the comparison ignores case, and two null
        // names count as equal.
        String envName = lcNodeInfos.get(0).getEnvironmentName();
        for (LcNodeInfo lcNodeInfo : lcNodeInfos) {
            if (!StringUtils.equalsIgnoreCase(envName, lcNodeInfo.getEnvironmentName())) {
                return false;
            }
        }
        return true;
    }

    /** 判断同类型节点是否存在版本不一致
     *
     * @param lcNodeInfos List<LcNodeInfo>
     * @return boolean
     */
    public static boolean isSameTypeSameVersion(List<LcNodeInfo> lcNodeInfos) {
        if (CollectionUtils.isEmpty(lcNodeInfos)) {
            return true;
        }
        // Separate maps, so node types 4/5 and 6/7 get their own version check alongside the
        // general one, and product 5 nodes keyed by node type id never share keys with product ids.
        Map<Long, String> typeVersion = new HashMap<>();
        Map<Long, String> productFiveTypeVersion = new HashMap<>();

        // 节点类型为4、5的节点版本
        Map<Long, String> vrmTypeVersion = new HashMap<>();
        // 节点类型为6、7的节点版本
        Map<Long, String> vsamTypeVersion = new HashMap<>();
        for (LcNodeInfo lcNodeInfo : lcNodeInfos) {
            // Types 4/5 are checked here by product id and then checked again below, so one node
            // can fail on either check. Example: two type-4 nodes of product 2 with versions 1.0
            // and 1.1 return false at this point.
            if ((lcNodeInfo.getNodeTypeId() == 4L || lcNodeInfo.getNodeTypeId() == 5L)
                    && isSame(vrmTypeVersion, lcNodeInfo)) {
                return false;
            }
            if ((lcNodeInfo.getNodeTypeId() == 6L || lcNodeInfo.getNodeTypeId() == 7L)
                    && isSame(vsamTypeVersion, lcNodeInfo)) {
                return false;
            }
            // Product 5 nodes are grouped by node type rather than by product. Types 8 and 9 at
            // versions 1.0 and 2.0 pass, but two type-8 nodes at 1.0 and 1.1 fail.
            if (lcNodeInfo.getProductInfoId() == 5L) {
                Long nodeTypeId = lcNodeInfo.getNodeTypeId();
                String version = lcNodeInfo.getNodeVersion();
                if (productFiveTypeVersion.containsKey(nodeTypeId)
                        && !version.equals(productFiveTypeVersion.get(nodeTypeId))) {
                    return false;
                } else {
                    productFiveTypeVersion.put(nodeTypeId, version);
                }
            } else {
                if (isSame(typeVersion, lcNodeInfo)) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     *  判断节点是否相同
     * @param typeVersions Map<Long, String>
     * @param lcNodeInfo LcNodeInfo
     * @return boolean
     */
    private static boolean isSame(Map<Long, String> typeVersions, LcNodeInfo lcNodeInfo) {
        // Returns true on a conflict, meaning an earlier node with the same product id recorded a
        // different version. The first node seen for a product only records its version.
        Long typeId = lcNodeInfo.getProductInfoId();
        String version = lcNodeInfo.getNodeVersion();
        if (typeVersions.containsKey(typeId)) {
            if (!version.equals(typeVersions.get(typeId))) {
                return true;
            }
        } else {
            typeVersions.put(typeId, version);
        }
        return false;
    }

    /**
     * 判断所有nodeId都有效
     * @param nodeIds List<Long>
     * @param lcNodeInfos List<LcNodeInfo>
     * @return boolean
     */
    private static boolean isAllNodeIdValid(List<Long> nodeIds, List<LcNodeInfo> lcNodeInfos) {
        // An empty id list passes without looking at the records at all.
        if (CollectionUtils.isEmpty(nodeIds)) {
            return true;
        }
        if (CollectionUtils.isEmpty(lcNodeInfos)) {
            return false;
        }
        // Only the counts are compared. Ids [1,2,3] with two records returned gives false, because
        // some id had no stored node.
        return nodeIds.size() == lcNodeInfos.size();
    }

    /**
     * 根据nodeId从数据获取nodeInfo
     * @param nodeIds List<Long>
     * @return List<LcNodeInfo>
     */
    public static List<LcNodeInfo> getLcNodeInfos(List<Long> nodeIds) {
        if (CollectionUtils.isEmpty(nodeIds)) {
            // Skips the query for empty or null input and returns a new empty list.
            return new LinkedList<>();
        }
        return lcNodeService.getLcNodeInfoByIds(nodeIds);
    }

    /**
     * 查询所有日志项是否在库中存在
     * @param itemIds List<String>
     * @return boolean
     */
    public static boolean isAllLcItemValid(List<String> itemIds) {
        if (CollectionUtils.isEmpty(itemIds)) {
            return true;
        }
        // One probe object is reused: each pass overwrites its item number before querying, and
        // the loop stops at the first item that is not found.
        LcItem lcItem = new LcItem();
        for (String itemNo : itemIds) {
            lcItem.setItemNo(itemNo);
            List<LcItem> lcItems = lcItemService.query(lcItem);
            if (CollectionUtils.isEmpty(lcItems)) {
                LOGGER.warn("No item with item_no {} in database.", itemNo);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查日志收集任务运行状态
     * @param taskId String
     * @return ApiResultCode
     */
    public static ApiResultCode checkLcTask(String taskId) {
        List<LcTask> lcTasks = lcTaskService.getTaskByUUID(taskId);

        // A null result is reported as an internal error, which is kept separate from an empty
        // list meaning the task does not exist.
        if (lcTasks == null) {
            LOGGER.warn("no log collect task with id,{}", taskId);
            return ApiResultCode.RC_INTERNAL_ERROR;
        }

        if (lcTasks.isEmpty()) {
            LOGGER.warn("no log collect task with id,{}", taskId);
            return ApiResultCode.RC_TASK_NOT_EXIST;
        }

        // Only the first matching task is examined. Any status other than pending or running,
        // whatever it is, counts as finished and returns success.
        LcTask lcTask = lcTasks.get(0);
        String status = lcTask.getStatus();
        // 任务处于pending或running状态时视为未完成
        if (status.equals(LC_TASK_PENDING) || status.equals(LC_TASK_RUNNING)) {
            return ApiResultCode.RC_TASK_NOT_FINISH;
        }
        return ApiResultCode.RC_SUCCESS;
    }

    /**
     * judge if task with same name exists.
     * @param taskName String
     * @return boolean
     */
    public static boolean isTaskExist(String taskName) {
        // True when at least one task has this name; a null result counts as no task.
        return CollectionUtils.isNotEmpty(lcTaskService.getLcTaskListByName(taskName));
    }

    /**
     * string list to long list
     * @param strList List<String>
     * @return List<Long>
     */
    public static List<Long> convertToLong(List<String> strList) {
        if (CollectionUtils.isEmpty(strList)) {
            return new ArrayList<>();
        }
        try {
            // Conversion is all or nothing: ["12","x"] returns null rather than [12]. Callers must
            // therefore tell null (bad input) apart from an empty list (empty input).
            return strList.stream().map(Long::valueOf).collect(Collectors.toList());
        } catch (NumberFormatException e) {
            LOGGER.error("trans string list to long list error");
            return null;
        }
    }
}
