package com.huawei.tool.dao.impl;

import com.huawei.dao.IHcTaskDAO;
import com.huawei.tool.entities.healthcheck.HcTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Thin wrapper over IHcTaskDAO that builds the parameter maps and turns row counts into booleans.
 * The mapper is field-injected, and the setter allows wiring it by hand.
 */
public class HcTaskDAOImpl {
    @Autowired
    private IHcTaskDAO hcTaskMapperDAO;

    /**
     * 根据主键获取任务
     * @param taskId  taskId
     * @return Task
     */
    public HcTask getHcTaskById(Long taskId) {
        return hcTaskMapperDAO.getHcTaskById(taskId);
    }

    public List<HcTask> getHcTaskBySubTaskIds(List<Long> subTaskIds) {
        return hcTaskMapperDAO.getHcTaskBySubTaskIds(subTaskIds);
    }

    /**
     * 根据探测任务状态查询所有任务
     * @param status 探测任务状态
     * @return List<Task> 返回任务列表
     */
    public List<HcTask> getHcTaskListByStatus(String status) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("status", status);
        return hcTaskMapperDAO.getHcTaskListByStatus(paramMap);
    }

    /**
     * 根据任务状态查询任务数量
     * @param status 任务状态
     * @return int 返回子任务数量
     */
    public int getHcTaskCountByStatus(String status) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("status", status);
        return hcTaskMapperDAO.getHcTaskCountByStatus(paramMap);
    }


    /**
     * 根据探测任务名称获取探测任务
     * @param taskName    任务名称
     * @return Task
     */
    public HcTask getHcTaskByName(String taskName) {
        return hcTaskMapperDAO.getHcTaskByName(taskName);
    }

    /**
     * 插入探测任务
     * @return boolean 插入是否成功
     */
    public boolean insert(HcTask hcTask) {
        // Overwrites any status time the caller set with the current epoch milliseconds.
        hcTask.setStatusTime(System.currentTimeMillis());
        return hcTaskMapperDAO.insert(hcTask) > 0;
    }

    /**
     * 更新探测任务，任务ID为-1时插入
     * @return boolean 更新是否成功
     */
    public boolean update(HcTask hcTask) {
        // The status time is stamped before the branch, so both the insert path and the update
        // path store the current time. The caller's object is changed in place.
        hcTask.setStatusTime(System.currentTimeMillis());
        // A taskId of -1 marks a task not yet stored, so it is inserted instead of updated.
        if (hcTask.getTaskId() == -1) {
            return hcTaskMapperDAO.insert(hcTask) > 0;
        }
        // The saveOrUpdate result is ignored, so this path returns true unless an exception is
        // thrown.
        hcTaskMapperDAO.saveOrUpdate(hcTask);
        return true;
    }

    /**
     * 删除探测任务
     * @return boolean 删除是否成功
     */
    public boolean delete(HcTask hcTask) {
        return hcTaskMapperDAO.deleteByHcTask(hcTask) > 0;
    }

    /**
     * @description 获取当前最大序号
     * @return 当前子任务最大顺序号
     */
    public int getMaxStartOrder() {
        return hcTaskMapperDAO.getHcMaxStartOrder();
    }

    /**
     * 获取待启动的任务
     * @return Task 任务实体
     */
    public HcTask getToExecTask() {
        HcTask hcTask = null;
        Map<Object, Object> paramMap = new HashMap<>();
        // Only tasks in status "PENDING" qualify. The first row the query returns is taken, and
        // null means no task is waiting.
        paramMap.put("status", "PENDING");
        List<HcTask> list = hcTaskMapperDAO.getHcTaskListByStatus(paramMap);
        if (CollectionUtils.isNotEmpty(list)) {
            hcTask = list.get(0);
        }
        return hcTask;
    }

    /**
     * 根据任务ID查询所有任务
     * @param taskingId 任务ID
     * @return List<HcTask> 任务列表
     */
    public List<HcTask> getHcTaskListByTaskingId(long taskingId) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskingId", taskingId);
        return hcTaskMapperDAO.getHcTaskListByTaskingId(paramMap);
    }

    /**
     * 根据SupportSceneId和任务类型查询所有任务
     * @param taskType 任务类型
     * @param scene SupportSceneId
     * @return List<HcTask> 任务列表
     */
    public List<HcTask> getHcTaskListBySupportSenceId(long taskType, String scene) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskType", taskType);
        // The scene is wrapped in % for a substring match, e.g. "A" becomes "%A%". Any % or _
        // inside the scene also acts as a wildcard, and a null scene becomes "%null%".
        paramMap.put("supportScene", "%" + scene + "%");
        return hcTaskMapperDAO.getHcTaskListBySupportSenceId(paramMap);
    }

    /**
     * 获取正在执行的未执行完成的无人值守任务的列表。
     * @return List<HcTask> 任务列表。
     */
    public List<HcTask> getExecutingUnfinishedAtuoAcceptTaskList() {
        return hcTaskMapperDAO.getExecutingUnfinishedAtuoAcceptTaskList();
    }

    /**
     * 判断健康检查名是否存在
     * @param taskName    任务名称
     * @return boolean true表示名称存在
     */
    public boolean isHcTaskExist(String taskName) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskName", taskName);
        // True for any positive count, so duplicate names also report as existing.
        return hcTaskMapperDAO.selectHcTaskByTaskName(paramMap) > 0;
    }

    /**
     * 清空子任务表
     * @return boolean 清空子任务表成功返回true
     */
    public boolean clear() {
        // Removes every task row. Always returns true.
        hcTaskMapperDAO.truncateHcTask();
        return true;
    }

    /**
     * 根据任务类型和状态查询任务
     * @param map 查询参数
     * @return List<HcTask> 任务列表
     */
    public List<HcTask> getHcTaskListByTaskTypeAndStatus(Map<Object, Object> map) {
        return hcTaskMapperDAO.getHcTaskListByTaskTypeAndStatus(map);
    }

    /**
     * 查询待处理的任务记录。
     * @return List
     */
    public List<HcTask> getPendingList() {
        return hcTaskMapperDAO.getPendingList();
    }

    /**
     * 通过任务ID查询子任务ID
     * @param map 任务ID
     * @return List<Long> 子任务ID列表
     */
    public List<Long> selectHcTaskForIdByTaskingId(Map<Object, Object> map) {
        return hcTaskMapperDAO.selectHcTaskForIdByTaskingId(map);
    }
    /**
     * 通过子任务ID查询任务ID
     * @param map 子任务ID
     * @return List<Long> 任务ID列表
     */
    public List<Long> selectHcTaskingIdById(Map<Object, Object> map) {
        return hcTaskMapperDAO.selectHcTaskingIdById(map);
    }

    /**
     * 删除子任务表
     * @param map 参数
     */
    public void deleteHcTaskByTaskIds(Map<Object, Object> map) {
        hcTaskMapperDAO.deleteHcTaskByTaskIds(map);
    }

    /**
     * 查询中心任务ID下的所有子任务
     * @param map 参数
     * @return List<HcTask> 子任务列表
     */
    public List<HcTask> getHcTaskListByRemoteTaskIdList(Map<Object, Object> map) {
        return hcTaskMapperDAO.getHcTaskListByRemoteTaskIdList(map);
    }

    /**
     * 通过任务ID删除子任务
     * @param map 任务ID
     */
    public void deleteHcTaskByTaskingId(Map<Object, Object> map) {
        hcTaskMapperDAO.deleteHcTaskByTaskingId(map);
    }

    /**
     * 更新子任务状态
     * @param taskId 任务ID
     */
    public boolean updateTaskStatus(Long taskId, String status, boolean flag) {
        // True only when at least one row was updated.
        return hcTaskMapperDAO.updateTaskStatus(taskId, status, flag) > 0;
    }

    public void updateHcTaskInfoByEnv(Map<Object, Object> params) {
        hcTaskMapperDAO.updateHcTaskInfoByEnv(params);
    }

    /**
     * All three keys are always put, null values included. How a null filter is treated depends on
     * the mapper query.
     */
    public int getHcTaskSize(String environmentName, String productName, String status) {
        Map<Object, Object> params = new HashMap<>();
        params.put("environmentName", environmentName);
        params.put("productName", productName);
        params.put("status", status);
        return hcTaskMapperDAO.getHcTaskSize(params);
    }

    /**
     * get DAO instance
     * @return IHcTaskDAO instance
     */
    public IHcTaskDAO getHcTaskMapperDAO() {
        return hcTaskMapperDAO;
    }

    /**
     * set DAO instance
     * @param hcTaskMapperDAO IHcTaskDAO instance
     */
    public void setHcTaskMapperDAO(IHcTaskDAO hcTaskMapperDAO) {
        this.hcTaskMapperDAO = hcTaskMapperDAO;
    }
}
