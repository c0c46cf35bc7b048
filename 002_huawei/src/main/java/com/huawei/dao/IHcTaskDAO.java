package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcTask;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * The interface Hc task dao.
 */
public interface IHcTaskDAO {
    /**
     * truncateHcTask
     * 删除健康检查任务表中的所有数据
     *
     * @return the integer
     */
    Integer truncateHcTask();

    /**
     * 按任务名称查询同名任务数量
     *
     * @param param the param
     * @return the count
     */
    Integer selectHcTaskByTaskName(Map<Object, Object> param);

    /**
     * Get hc task list by support sence id list.
     *
     * @param param the param
     * @return the list
     */
    List<HcTask> getHcTaskListBySupportSenceId(Map<Object, Object> param);

    /**
     * getExecutingUnfinishedAtuoAcceptTaskList
     *
     * @return List
     */
    List<HcTask> getExecutingUnfinishedAtuoAcceptTaskList();

    /**
     * Gets hc task list by tasking id.
     *
     * @param param taskingId
     * @return the hc task list by tasking id
     */
    List<HcTask> getHcTaskListByTaskingId(Map<Object, Object> param);

    /**
     * Gets hc task list by status.
     *
     * @param queryTaskStatus the query task status
     * @return the hc task list by status
     */
    List<HcTask> getHcTaskListByStatus(Map<Object, Object> queryTaskStatus);

    /**
     * Returns a primitive int, so the mapper must give a value even when the table is empty.
     */
    int getHcMaxStartOrder();

    /**
     * delete by id
     * 根据主键删除健康检查任务表相应的列
     *
     * @param hcTask task info
     * @return int
     */
    Integer deleteByHcTask(HcTask hcTask);

    /**
     * insertOrUpdate
     *
     * @param hcTask the hc task
     * @return the integer
     */
    Integer saveOrUpdate(HcTask hcTask);

    /**
     * insert
     *
     * @param hcTask the hc task
     * @return the integer
     */
    Integer insert(HcTask hcTask);

    /**
     * Get hc task by name hc task.
     *
     * @param taskName the task name
     * @return the hc task
     */
    HcTask getHcTaskByName(@Param("taskName") String taskName);

    /**
     * Counts tasks in the statuses given by the map.
     */
    Integer getHcTaskCountByStatus(Map<Object, Object> map);

    /**
     * Counts tasks matching the map's filters.
     */
    Integer getHcTaskSize(Map<Object, Object> map);

    /**
     * Get hc task by id hc task.
     *
     * @param id the id
     * @return the hc task
     */
    HcTask getHcTaskById(Long id);

    /**
     * Get hc task by sub task ids list.
     *
     * @param subTaskIds the sub task ids
     * @return the list
     */
    List<HcTask> getHcTaskBySubTaskIds(@Param("subTaskIds") List<Long> subTaskIds);

    /**
     * Filters tasks by both type and status.
     */
    List<HcTask> getHcTaskListByTaskTypeAndStatus(Map<Object, Object> param);

    /**
     * Returns the tasks the mapper treats as pending.
     */
    List<HcTask> getPendingList();

    /**
     * Gets hc task for id by tasking id.
     *
     * @param param the param
     * @return the hc task for id by tasking id
     */
    List<Long> selectHcTaskForIdByTaskingId(Map<Object, Object> param);

    /**
     * Gets hc tasking id by id.
     *
     * @param param the param
     * @return the hc tasking id by id
     */
    List<Long> selectHcTaskingIdById(Map<Object, Object> param);

    /**
     * Delete hc task by tasking id.
     *
     * @param param the param
     */
    void deleteHcTaskByTaskingId(Map<Object, Object> param);

    /**
     * Delete hc task by task id.
     *
     * @param param the param
     */
    void deleteHcTaskByTaskIds(Map<Object, Object> param);

    /**
     * Update task status
     *
     * @param taskId               the task id
     * @param status               the status
     * @param skipUpdateRecordTime whether to keep the start time
     * @return the updated count
     */
    int updateTaskStatus(@Param("taskId") Long taskId, @Param("status") String status,
        @Param("keepStartTime") boolean skipUpdateRecordTime);

    /**
     * Selects tasks by the remote task id list held in the map.
     */
    List<HcTask> getHcTaskListByRemoteTaskIdList(Map<Object, Object> param);

    /**
     * Update hc task info by env.
     *
     * @param param the param
     */
    void updateHcTaskInfoByEnv(Map<Object, Object> param);
}
