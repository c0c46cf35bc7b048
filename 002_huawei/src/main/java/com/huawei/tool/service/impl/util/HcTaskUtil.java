/*
 * Helpers for health-check subtasks and their parent tasks. A subtask is split so that items
 * CommonItemsMgr knows as common move into copies of the subtask, one per productInfoId. A
 * comma-separated list of subtask statuses is folded into one node status. A parent task is marked
 * running. Finished, successful dossiers of an environment are recorded against a task. The task
 * and dossier methods fetch their services by bean name through SpringHelper, so the Spring
 * context must be up before they run.
 */
package com.huawei.tool.service.impl.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.inspect.servcie.CommonItemsMgr;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.entities.dossiercollect.DossierInfo;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskDossier;
import com.huawei.tool.service.DossierService;
import com.huawei.tool.service.HcTaskDossierService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.impl.HcSonTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import com.alibaba.fastjson.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HcTask 任务的工具类
 *
 */
public class HcTaskUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(HcTaskUtil.class);

    /**
     * Returned by getNodeStatusFromSubTaskStatus only when the collected status set is empty.
     */
    private static final String TASK_STATUS_UNKNOWN = "unknown";

    /**
     * HcSubTask按是否是公共项拆解成多个HcSubTask，拆解失败时返回原列表
     *
     * @param hcSonTaskList 子任务列表
     * @return 拆解后的子任务列表
     */
    public static List<HcSonTask> splitSubTask4Common(List<HcSonTask> hcSonTaskList) {
        // An exception while splitting any subtask makes the whole call return the input list
        // instead of a partly built result.
        try {
            List<HcSonTask> newHcSubTaskList = new ArrayList<>();
            for (HcSonTask hcSonTask : hcSonTaskList) {
                // Each input subtask contributes its reduced self (if it keeps items) followed by
                // its common-item copies.
                newHcSubTaskList.addAll(splitOneSubTask4Common(hcSonTask));
            }
            return newHcSubTaskList;
        } catch (Exception e) {
            LOGGER.error("split SubTask 4 Common failed:", e);
        }
        return hcSonTaskList;
    }

    /**
     * 复制HcSubTask的属性，HcNodeInfo为克隆副本
     *
     * @param hcSubTaskFrom 源子任务
     * @param hcSubTaskTo 目标子任务
     */
    private static void copyHcSubTask(HcSonTask hcSubTaskFrom, HcSonTask hcSubTaskTo) {
        try {
            // The node info is cloned because splitOneSubTask4Common changes productInfoId on the
            // copy; a failed clone is only logged and the remaining fields are still copied.
            hcSubTaskTo.setHcNodeInfo(hcSubTaskFrom.getHcNodeInfo().clone());
        } catch (CloneNotSupportedException e) {
            LOGGER.warn("CloneNotSupportedException:", e);
        } catch (Exception e) {
            LOGGER.warn("Exception:", e);
        }
        // Items are not copied here; the caller gives each copy its own new item list.
        hcSubTaskTo.setFileName(hcSubTaskFrom.getFileName());
        hcSubTaskTo.setHcTaskMode(hcSubTaskFrom.getHcTaskMode());
        hcSubTaskTo.setHcInterface(hcSubTaskFrom.getHcInterface());
        hcSubTaskTo.setHcItem(hcSubTaskFrom.getHcItem());
        hcSubTaskTo.setHcItemDAO(hcSubTaskFrom.getHcItemDAO());
        hcSubTaskTo.setHostIp(hcSubTaskFrom.getHostIp());
        hcSubTaskTo.setIpAddress(hcSubTaskFrom.getIpAddress());
        hcSubTaskTo.setIsVm(hcSubTaskFrom.getIsVm());
        hcSubTaskTo.setNeedRoot(hcSubTaskFrom.getNeedRoot());
        hcSubTaskTo.setNodeId(hcSubTaskFrom.getNodeId());
        hcSubTaskTo.setNodeName(hcSubTaskFrom.getNodeName());
        hcSubTaskTo.setNodeType(hcSubTaskFrom.getNodeType());
        hcSubTaskTo.setNodeVersion(hcSubTaskFrom.getNodeVersion());
        hcSubTaskTo.setParentType(hcSubTaskFrom.getParentType());
        hcSubTaskTo.setPort(hcSubTaskFrom.getPort());
        hcSubTaskTo.setProductOperation(hcSubTaskFrom.getProductOperation());
        hcSubTaskTo.setRestPwd(hcSubTaskFrom.getRestPwd());
        hcSubTaskTo.setRestUser(hcSubTaskFrom.getRestUser());
        hcSubTaskTo.setRootPwd(hcSubTaskFrom.getRootPwd());
        hcSubTaskTo.setSonNodeList(hcSubTaskFrom.getSonNodeList());
        hcSubTaskTo.setSourceItem(hcSubTaskFrom.getSourceItem());
        hcSubTaskTo.setSshPwd(hcSubTaskFrom.getSshPwd());
        hcSubTaskTo.setSshUser(hcSubTaskFrom.getSshUser());
        hcSubTaskTo.setTaskName(hcSubTaskFrom.getTaskName());
        hcSubTaskTo.setSceneId(hcSubTaskFrom.getSceneId());
        hcSubTaskTo.setState(hcSubTaskFrom.getState());
        hcSubTaskTo.setTaskId(hcSubTaskFrom.getTaskId());
    }

    /**
     * 单个HcSubTask按是否是公共项拆解成多个HcSubTask
     *
     * @param hcSubTask 子任务
     * @return 拆解后的子任务列表
     */
    private static List<HcSonTask> splitOneSubTask4Common(HcSonTask hcSubTask) {
        // Keyed by the common item's productInfoId, so all common items of the same product gather
        // into one new subtask.
        Map<Long, HcSonTask> commonItemsSplitSubTasks = new HashMap<>();

        /*
          获取需要拆分的hcSubTask的Items，把拆分出来的公共项从Items中去掉
         */
        List<HcItem> subTaskItemList = hcSubTask.getItems();
        // An explicit iterator lets common items be removed while walking; this shrinks the input
        // subtask's own item list in place.
        Iterator<HcItem> iterator = subTaskItemList.iterator();
        while (iterator.hasNext()) {
            HcItem curHcItem = iterator.next();

            String itemNo = curHcItem.getItemNo();

            // A null result means the item is not common and stays with the original subtask.
            HcItem commonItem = CommonItemsMgr.getCommonItemByItemNo(itemNo);
            if (null != commonItem) {
                iterator.remove(); // 公共项从Items中去掉
                HcSonTask commonHcSubTask = commonItemsSplitSubTasks.get(
                        commonItem.getProductInfoId());
                // Only the first common item of a given productInfoId creates the copy; later ones
                // reuse it from the map.
                if (commonHcSubTask == null) // 该公共项对应的HcSubTask还不存在，则从原任务拷贝一个
                {
                /*
                  拷贝一个相同的HcSubTask出来，
                  并把其productInfoId改为公共项的productInfoId
                 */
                    commonHcSubTask = new HcSonTask();
                    copyHcSubTask(hcSubTask, commonHcSubTask);
                    HcNodeInfo hcNodeInfo = commonHcSubTask.getHcNodeInfo();
                    // Example: items A (not common), B and C (common, product 7), D (common,
                    // product 9) give the original with [A], a copy for 7 with [B, C] and a copy
                    // for 9 with [D].
                    hcNodeInfo.setProductInfoId(commonItem.getProductInfoId());
                    List<HcItem> commonHcItemList = new ArrayList<>();
                    commonHcSubTask.setItems(commonHcItemList);
                }

                List<HcItem> commonHcItemList = commonHcSubTask.getItems();
                commonHcItemList.add(curHcItem);
                commonHcSubTask.setItems(commonHcItemList);
                commonItemsSplitSubTasks.put(commonItem.getProductInfoId(),
                        commonHcSubTask);
            }
        }
        List<HcSonTask> hcSubTaskList = new ArrayList<>();
        // When every item was common, the original subtask is dropped and only the copies are
        // returned.
        if (!subTaskItemList.isEmpty()) {
            hcSubTask.setItems(subTaskItemList);
            hcSubTaskList.add(hcSubTask);
        }

        /*
         * 把拆分好的子任务（公共项）也放入到新的HcSubtask列表中
         */
        for (HcSonTask commonHcSubTask : commonItemsSplitSubTasks.values()) {
            hcSubTaskList.add(commonHcSubTask);
        }

        return hcSubTaskList;
    }

    /**
     * 从任务状态获取节点状态
     *
     * @param allSubTaskStatus 逗号分隔的子任务状态，字母可能不全是小写
     * @return normal,running,PENDING,abnormal，只有一种状态时返回该状态，为空时返回unknown
     */
    public static String getNodeStatusFromSubTaskStatus(String allSubTaskStatus) {
        // Lowercasing before collecting to a set merges case variants and duplicates:
        // "Normal,RUNNING,normal" becomes {normal, running}. An empty string splits into one empty
        // element and is returned as "", while a null argument throws.
        Set<String> statuses = Arrays.stream(allSubTaskStatus.toLowerCase(Locale.ENGLISH).split(","))
                .collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(statuses)) {
            LOGGER.warn("statuses is empty, allSubTaskStatus:{}.", allSubTaskStatus);
            return TASK_STATUS_UNKNOWN;
        }
        if (statuses.size() == 1) {
            // A single status is returned lowercased, except that one containing "pending" is
            // uppercased, e.g. "Pending" gives "PENDING".
            String status = statuses.toArray()[0].toString();
            if (status.contains("pending")) {
                status = status.toUpperCase(Locale.ENGLISH);
            }
            return status;
        }
        // Mixed statuses resolve by precedence running, then pending, then abnormal; any other mix
        // such as {normal, failed} falls through to normal.
        if (statuses.contains("running")) { // 子任务状态不一致时，只要有一个运行中，父任务即为运行中
            return "running";
        } else if (statuses.contains("pending")) { // 无运行中，且有待处理的：父任务即为待处理
            return "pending".toUpperCase(Locale.ENGLISH);
        } else if (statuses.contains("abnormal")) { // 无运行中，无待处理，且有异常的：父任务即为异常
            return "abnormal";
        }
        return "normal";
    }

    /**
     * 更新父任务的状态，如果不是running，则修改成running，并在未设置开始时间时更新开始时间
     *
     * @param taskId 任务ID
     */
    public static void updateTaskStatusToRunning(Long taskId) {
        final HcTaskService hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
        HcTask hcTask = hcTaskService.getHcTaskByTaskId(taskId);
        // A missing task, or one already RUNNING, leaves nothing to update.
        if (hcTask != null && !TaskStatus.RUNNING.name().equals(hcTask.getStatus())) {
            // The update object carries only the task id, the status and, when needed, the start
            // time.
            HcTask hcTaskUpdate = new HcTask();
            hcTaskUpdate.setTaskId(hcTask.getTaskId());
            hcTaskUpdate.setStatus(TaskStatus.RUNNING.name());
            // An existing start time is kept, so a task that is set running again keeps its first
            // start; the new value is epoch milliseconds.
            if (hcTask.getStartTime() == null) {
                hcTaskUpdate.setStartTime(System.currentTimeMillis());
            }
            hcTaskService.updateTask(hcTaskUpdate);
            LOGGER.info("updateTask:{}, status and start time.", taskId);
        }
    }

    /**
     * 插入任务与档案相关信息
     *
     * @param hcTaskDossierService 任务档案结果集服务
     * @param taskId 任务ID
     * @param environmentName 环境名称
     * @return 是否成功
     */
    public static boolean insertHcTaskDossier(HcTaskDossierService hcTaskDossierService, long taskId,
            String environmentName) {
        final DossierService dossierService = (DossierService) SpringHelper.getBean("dossierService");
        // A dossier qualifies only if it is finished, succeeded and its region equals
        // environmentName; Objects.equals makes a null environmentName match only dossiers with a
        // null region.
        List<DossierInfo> dossierInfos = dossierService.getAllDossierInfo().stream().filter(
                dossierInfo -> Objects.equals(dossierInfo.getStatus(), "finished"))
                .filter(dossierInfo -> Objects.equals(dossierInfo.getResult(), "success"))
                .filter(dossierInfo -> Objects.equals(dossierInfo.getRegionName(), environmentName))
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(dossierInfos)) {
            LOGGER.error("not find valid dossier infos.");
            return false;
        }
        // allMatch stops at the first failed insert, so later dossiers are skipped while earlier
        // inserted rows remain.
        return dossierInfos.stream()
                .allMatch(dossierInfo -> createHcTaskDossier(hcTaskDossierService, taskId, environmentName, dossierInfo));
    }

    /**
     * 进行实际插入
     *
     * @param hcTaskDossierService 任务档案结果集服务
     * @param taskId 任务ID
     * @param environmentName 环境名称
     * @param dossierInfo 档案信息
     * @return 是否成功
     */
    private static boolean createHcTaskDossier(HcTaskDossierService hcTaskDossierService, long taskId,
            String environmentName, DossierInfo dossierInfo) {
        HcTaskDossier hcTaskDossier = new HcTaskDossier();
        hcTaskDossier.setTaskId(taskId);
        hcTaskDossier.setEnvironmentName(environmentName);
        hcTaskDossier.setServiceName(dossierInfo.getServiceName());
        // The dossier's end time is stored as the dossier time.
        hcTaskDossier.setDossierTime(dossierInfo.getEndTime());
        // Parsing runs before checkValid so the esn and version fields are already filled when
        // validity is judged.
        parseTaskDossierVersionAndEsn(hcTaskDossier, dossierInfo);
        LOGGER.info("prepare to insert hc task dossier, {}.", hcTaskDossier);
        if (hcTaskDossier.checkValid()) {
            boolean isInsertSucc = hcTaskDossierService.insert(hcTaskDossier);
            LOGGER.info("finish to insert hc task dossier, insert result : {}.", isInsertSucc);
            return isInsertSucc;
        }
        // An invalid record is not inserted and counts as a failure, which ends the allMatch in
        // insertHcTaskDossier.
        return false;
    }

    /**
     * 解析出 esn 与 version info
     *
     * @param hcTaskDossier 当前任务与获取结果的关联信息
     * @param dossierInfo 档案信息
     */
    private static void parseTaskDossierVersionAndEsn(HcTaskDossier hcTaskDossier, DossierInfo dossierInfo) {
        try {
            // Only JSONException is caught; on a parse failure the esn and version stay unset and
            // the insert still proceeds to checkValid.
            JSONObject jsonObject = JSON.parseObject(dossierInfo.getFileContentStr());
            // Without a networkElementInfo object, both esn and version are left unset.
            if (!jsonObject.containsKey("networkElementInfo")) {
                return;
            }
            jsonObject = jsonObject.getJSONObject("networkElementInfo");
            if (jsonObject != null && jsonObject.containsKey("esn")) {
                // defaultString turns a JSON null into an empty string, e.g.
                // {"networkElementInfo":{"esn":null}} sets esn to "".
                hcTaskDossier.setSoftwareEsn(StringUtils.defaultString(jsonObject.getString("esn")));
            }
            if (jsonObject != null && jsonObject.containsKey("version")) {
                hcTaskDossier.setVersionName(StringUtils.defaultString(jsonObject.getString("version")));
            }
        } catch (JSONException e) {
            LOGGER.error("parse version esn failed.", e);
        }
    }
}
