/*
 * Persistence contract for health-check cycle tasks, their view objects and history statistics.
 * Many queries, updates and deletes take an untyped Map, so the interface fixes neither their key
 * names nor their value types. Only getAutoAcceptFailedCases binds a named parameter, taskId.
 */
package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcCycleTaskView;
import com.huawei.tool.entities.healthcheck.HcTaskHistoryStatistic;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface IHcCycleTaskDAO {

    List<HcCycleTask> getHcCycleTaskList(HcCycleTask obj);

    HcCycleTask getHcCycleTask(Map<Object, Object> params);

    Integer insert(HcCycleTask obj);

    Integer saveOrUpdate(HcCycleTask obj);

    Integer delete(HcCycleTask obj);

    List<HcCycleTask> queryCycleTaskByTaskType(Map<Object, Object> params);

    /**
     * Empties the whole table; unlike delete, it takes no row.
     */
    Integer truncateHcCycleTask();

    List<HcTaskHistoryStatistic> getHcTaskHistoryStatistic(Map<Object, Object> map);

    HcCycleTaskView getAutoAcceptFailedCases(@Param("taskId") Long taskId);

    /**
     * Writes the whole list in a single call and, unlike saveOrUpdate, returns no count.
     */
    void batchSaveOrUpdate(List<HcCycleTask> hcCycleTasks);

    List<HcCycleTask> getCycleTaskLstByUuid(Map<Object, Object> map);

    /**
     * getAllPeriodTask, getAllCycleTask, getSameCycleTask, getCycleTaskByDisplay and
     * getCycleTaskByTaskTypes take no arguments, so any selection they make is fixed in the query
     * rather than passed in by the caller.
     */
    List<HcCycleTask> getAllPeriodTask();

    List<HcCycleTask> getAllCycleTask();

    List<HcCycleTask> getSameCycleTask();

    List<HcCycleTask> getCycleTaskByIds(Map<Object, Object> map);

    List<HcCycleTask> getCycleTaskByDisplay();

    List<HcCycleTask> getCycleTaskByTaskTypes();

    /**
     * Returns one row as a map rather than as an entity.
     */
    Map<Object,Object> selectHcCycleTaskForTaskType(Map<Object, Object> map);

    void deleteHcCycleTaskByTaskingId(Map<Object, Object> map);

    List<HcCycleTask> getCycleTaskByTaskTypeAndTaskingName(Map<Object, Object> map);

    List<HcCycleTaskView> getHcCycleTaskViewList(Map<Object, Object> params);

    void deleteHcCycleTaskByTaskIds(Map<Object, Object> params);

    void updateHcCycleTaskInfoByEnv(Map<Object, Object> params);
}
