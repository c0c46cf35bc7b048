/*
 * Static helpers for health-check tasks, built on Spring-managed services fetched through
 * SpringHelper. They look up a cycle task by uuid and pick the latest task of a tasking by start
 * time. They also delete a task together with its initial results, processed results and task
 * details, map external node type names to short inner names, and check that nodes of one product
 * share one version. No state is kept besides the service references, so the methods can be called
 * in any order.
 */
package com.huawei.api.common;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcProcessedResultService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonHcService {
    private final static Logger LOGGER = LoggerFactory.getLogger(CommonHcService.class);

    /**
     * Both service beans are resolved once, when the class is first loaded, so SpringHelper must
     * be able to supply them before any method here runs.
     */
    private static HcCycleTaskService hcCycleTaskService =
            (HcCycleTaskService) SpringHelper.getBean("hcCycleTaskService");

    private static HcTaskService hcTaskService =
            (HcTaskService) SpringHelper.getBean("hcTaskService");

    /**
     * Queries by uuid through a parameter map and returns the first match. When nothing matches it
     * logs a warning and returns null; any extra matches are ignored.
     */
    public static HcCycleTask getCycleTaskLstByUuid(String uuid) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("uuid", uuid);
        List<HcCycleTask> cycleTaskList = hcCycleTaskService.getCycleTaskLstByUuid(paramMap);
        if (CollectionUtils.isEmpty(cycleTaskList)) {
            LOGGER.warn("task not exist {}.", uuid);
            return null;
        }
        return cycleTaskList.get(0);
    }

    /**
     * get latest hcTask of a tasking
     * @param taskingId Long
     * @return hcTask
     */
    public static HcTask getLatestHcTaskByTaskingId(Long taskingId) {
        List<HcTask> hcTaskList = hcTaskService.getHcTaskListByTaskingId(taskingId);
        if (CollectionUtils.isEmpty(hcTaskList)) {
            LOGGER.warn("task not exist.Tasking Id {}", taskingId);
            return null;
        }
        // A linear scan keeps the task with the greatest start time. Because the comparison is
        // strict, on a tie the earlier entry in the list wins.
        HcTask hcTask = hcTaskList.get(0);
        if (hcTaskList.size() > 1) {
            for (int i = 1; i < hcTaskList.size(); ++i) {
                if (hcTask.getStartTime().compareTo(hcTaskList.get(i).getStartTime()) < 0) {
                    hcTask = hcTaskList.get(i);
                }
            }
        }
        return hcTask;
    }

    /**
     * delete HcTask and its son table records about the taskId
     * @param taskId long
     * @return boolean
     */
    public static boolean deleteHcSonTaskRecord(long taskId) {
        LOGGER.info("delete HcSon task Record, taskId {}", taskId);
        //删除hc_task表任务
        if (!hcTaskService.deleteTask(taskId)) {
            LOGGER.warn("delete hc_task record fail, taskId is {}", taskId);
            return false;
        }
        // Each child deletion is attempted even after an earlier one fails, because the results
        // are combined with the non-short-circuit &= operator.
        boolean updateResult = true;
        //判断hc_initial_result是否有对应的taskId, 有则删除
        HcInitialResultService hcInitialResultService =
                (HcInitialResultService) SpringHelper.getBean("hcInitialResultService");
        updateResult &= hcInitialResultService.deleteByTaskId(taskId);
        //判断hc_processed_result是否有对应的taskId, 有则删除
        HcProcessedResultService hcProcessedResultService =
                (HcProcessedResultService) SpringHelper.getBean("hcProcessedResultService");
        updateResult &= hcProcessedResultService.delete(taskId);
        //判断hc_task_detail是否有对应的taskId, 有则删除
        HcTaskDetailService hcTaskDetailService =
                (HcTaskDetailService) SpringHelper.getBean("hcTaskDetailService");
        updateResult &= hcTaskDetailService.deleteByTaskId(taskId);
        if (!updateResult) {
            LOGGER.warn("delete record fail, taskId is {}", taskId);
        }
        // Once the parent row is gone the result is true, even if a child deletion failed; such
        // failures only produce the warning above.
        return true;
    }

    /**
     * 节点类型转化
     * @param nodeType String
     * @return String
     */
    public static String getInnerNodeTypeStr(String nodeType) {
        // The mapping ignores case; e.g. fusionstoragemanager yields DSWARE. Any name that matches
        // nothing, null included, is returned unchanged.
        if ("FM".equalsIgnoreCase(nodeType) || "FusionManager".equalsIgnoreCase(nodeType)) {
            return "GM/UHM";
        } else if ("FusionSphere OpenStack OM".equalsIgnoreCase(nodeType)) {
            return "OM";
        } else if ("FSM".equalsIgnoreCase(nodeType) || "FusionStorageManager".equalsIgnoreCase(nodeType)) {
            return "DSWARE";
        } else if ("FSA".equalsIgnoreCase(nodeType) || "FusionStorageAgent".equalsIgnoreCase(nodeType)) {
            return "DSA";
        } else if ("FusionStorageAgent_DB_NODE".equalsIgnoreCase(nodeType)) {
            return "DSA/DB";
        } else if ("FusionStorageAgent_Storage_NODE".equalsIgnoreCase(nodeType)) {
            return "DSA/ST";
        }
        return nodeType;
    }

    /**
     * 同类型节点是否存在版本不一致
     *
     * @param hcNodeInfos List<HcNodeInfo>
     * @return boolean
     */
    public static boolean sameTypeSameVersion(List<HcNodeInfo> hcNodeInfos) {
        if (hcNodeInfos == null || hcNodeInfos.size() == 0) {
            return true;
        }
        // Records the first version seen for each product info id and returns false at the first
        // node whose version differs. E.g. product 3 at V1 followed by product 3 at V2 gives
        // false.
        Map<Long, String> typeVersion = new HashMap<>();
        for (HcNodeInfo hcNodeInfo : hcNodeInfos) {
            Long typeId = hcNodeInfo.getProductInfoId();
            String version = hcNodeInfo.getNodeVersion();
            if (typeVersion.containsKey(typeId)) {
                if (!version.equals(typeVersion.get(typeId))) {
                    return false;
                }
            } else {
                typeVersion.put(typeId, version);
            }
        }
        return true;
    }
}
