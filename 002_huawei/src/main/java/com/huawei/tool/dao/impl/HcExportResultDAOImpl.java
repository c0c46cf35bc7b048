/*
 * Builds the summary and per-node data used when exporting a task's results, through the
 * IHcExportResultDAO mapper held in one field. Every query method puts the task id into a new map
 * under the key "taskId" and hands that map to the mapper. queryTaskDetail merges three separate
 * mapper queries into one TaskDetailInfo. queryTaskNodeDetailWithEarlyWarning overlays a second
 * per-node query onto the list from queryTaskNodeDetail.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IHcExportResultDAO;
import com.huawei.tool.entities.TaskDetailInfo;
import com.huawei.tool.entities.TaskNodeDetailInfo;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 处理巡检结果文件数据
 *
 */
public class HcExportResultDAOImpl {
    @Autowired
    private IHcExportResultDAO hcExportResultMapperDAO;

    public IHcExportResultDAO getHcExportResultMapperDAO() {
        return hcExportResultMapperDAO;
    }

    public void setHcExportResultMapperDAO(IHcExportResultDAO hcExportResultMapperDAO) {
        this.hcExportResultMapperDAO = hcExportResultMapperDAO;
    }

    /**
     * 获取taskDetail info
     *
     * @param taskid
     * @return
     */
    public TaskDetailInfo queryTaskDetail(Long taskid) {
        TaskDetailInfo taskInfo = new TaskDetailInfo();
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("taskId", taskid);
        // Only the first returned row is read. If no row comes back, the times, name, environment
        // and task id keep whatever defaults TaskDetailInfo has.
        List<Map<String, Object>> timeLst = hcExportResultMapperDAO.queryTaskDetail(paramMap);
        if (CollectionUtils.isNotEmpty(timeLst)) {
            taskInfo.setStartTime((Long) timeLst.get(0).get("startTime"));
            taskInfo.setEndTime((Long) timeLst.get(0).get("endTime"));
            taskInfo.setName((String) timeLst.get(0).get("taskName"));
            taskInfo.setEnvironmentName((String) timeLst.get(0).get("environmentName"));
            taskInfo.setTaskId(taskid);
        }
        Map<Object, Object> totalMap = new HashMap<Object, Object>();
        totalMap.put("taskId", taskid);
        // The first element of this count query becomes the total node count; an empty result
        // leaves the total unset.
        List<Long> totalLst = hcExportResultMapperDAO.queryNodeIdCount(totalMap);
        if (CollectionUtils.isNotEmpty(totalLst)) {
            taskInfo.setTotal(totalLst.get(0).longValue());
        }
        String normalSql = "select * from hc_task_detail t where t.task_id = ?1 and status = 'abnormal' group by node_id";
        Map<Object, Object> normalMap = new HashMap<Object, Object>();
        normalMap.put("taskId", taskid);
        // Abnormal is the number of rows returned, not a value read from them, and stays unset
        // when the list is empty.
        List<HcTaskDetail> normalLst = hcExportResultMapperDAO.selectHcTaskDetailByTaskIdAndStatus(normalMap);
        if (CollectionUtils.isNotEmpty(normalLst)) {
            taskInfo.setAbnormal(normalLst.size());
        }
        // Normal is derived rather than queried: with a total of 10 and 3 abnormal rows it becomes
        // 7.
        taskInfo.setNormal(taskInfo.getTotal() - taskInfo.getAbnormal());
        return taskInfo;
    }

    /**
     * 根据taskId查询对应的节点信息以及检查项目执行情况
     *
     * @param taskid
     * @return
     */
    public List<TaskNodeDetailInfo> queryTaskNodeDetail(Long taskid) {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("taskId", taskid);
        return hcExportResultMapperDAO.queryTaskNodeDetail(paramMap);
    }

    /**
     * 根据taskId查询pod节点信息以及检查项目执行情况
     *
     * @param taskid
     * @return
     */
    public List<TaskNodeDetailInfo> queryTaskNodeDetail4Pod(Long taskid) {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("taskId", taskid);
        return hcExportResultMapperDAO.queryTaskNodeDetail4Pod(paramMap);
    }

    /**
     * 查询节点以及节点检查项目执行情况，查询异常节点预警项目数
     *
     * @param taskid
     * @return
     */
    public List<TaskNodeDetailInfo> queryTaskNodeDetailWithEarlyWarning(Long taskid) {
        // The base list comes from queryTaskNodeDetail. An empty or null base yields a new empty
        // list, and the warning query is then skipped.
        List<TaskNodeDetailInfo> hcNodesItemsLst = this.queryTaskNodeDetail(taskid);
        if (CollectionUtils.isEmpty(hcNodesItemsLst)) {
            return new ArrayList<>();
        }

        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("taskId", taskid);
        List<TaskNodeDetailInfo> hcNodesItemsLstEarlyWarning = hcExportResultMapperDAO
                .queryTaskNodeDetailWithEarlyWarning(paramMap);
        // With no warning rows, the base list is returned unchanged.
        if (CollectionUtils.isEmpty(hcNodesItemsLstEarlyWarning)) {
            return hcNodesItemsLst;
        }

        // Maps each node id to its warning count; when a node id appears more than once, the first
        // count is kept.
        Map<Long, Long> nodeEarlyWarningMap = hcNodesItemsLstEarlyWarning.stream()
                .collect(Collectors.toMap(TaskNodeDetailInfo::getNodeId, TaskNodeDetailInfo::getEarlyWarningItemsnok,
                        (key1, key2) -> key1));
        // Items are updated in place, and nodes missing from the map keep their own count. For
        // example, base nodes 1, 2, 3 with warning rows (1,4), (1,9), (3,2) end with node 1 at 4,
        // node 3 at 2 and node 2 unchanged.
        for (TaskNodeDetailInfo item : hcNodesItemsLst) {
            Long nodeEarlyWarningNum = nodeEarlyWarningMap.get(item.getNodeId());
            if (nodeEarlyWarningNum == null) {
                continue;
            }
            item.setEarlyWarningItemsnok(nodeEarlyWarningNum);
        }
        return hcNodesItemsLst;
    }

}
