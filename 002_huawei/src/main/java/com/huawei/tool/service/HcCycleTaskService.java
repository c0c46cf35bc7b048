/*
 * Declares storage and lookups of periodic health-check tasks: adding, updating and deleting
 * single tasks or batches; queries by type, IDs, UUID, name or display; and task views, history
 * statistics and remote task cleanup.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcCycleTaskView;
import com.huawei.tool.entities.healthcheck.HcTaskHistoryStatistic;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface HcCycleTaskService {
    public boolean addCycleTask(HcCycleTask task);
    public HcCycleTask getCycleTask(HcCycleTask task);
    public List<HcCycleTask> getCycleTaskList(HcCycleTask task);
    public boolean updateCycleTask(HcCycleTask task);
    public List<HcCycleTask> getCycleTaskByTaskType(long taskType);
    /**
     * Overloaded to delete either by ID or by a task object.
     */
    public boolean deleteCycleTask(Long taskId);
    public boolean deleteCycleTask(HcCycleTask task);
    /**
     * Returns a boxed Boolean, unlike the other deletes; the map groups sets of Long IDs under a
     * Long key.
     */
    public Boolean deleteTasks(Map<Long, Set<Long>> taskMap);
    public void updateCycleTaskList(List<HcCycleTask> taskList);
    List<HcCycleTask> getAllPeriodTask();

    /**
     * The Map<Object, Object> parameters here and below are untyped, so the compiler does not
     * check their keys or values.
     */
    public List<HcCycleTask> getCycleTaskLstByUuid(Map<Object, Object> paramMap);

    public List<HcCycleTask> getAllCycleTask();

    public List<HcCycleTask> getSameCycleTask();

    public List<HcCycleTask> getCycleTaskByIds(Map<Object, Object> paramMap);

    public List<HcCycleTask> getCycleTaskByDisplay() ;

    List<HcCycleTask> getCycleTaskByTaskTypes();

    public List<HcCycleTask> getCycleTaskByTaskTypeAndTaskingName(long taskType, List<String> taskingName);

    public List<HcCycleTaskView> getHcCycleTaskViewList(Map<Object, Object> paramMap);

    boolean deleteRemoteTasks(List<Long> remoteTaskIds);

    List<HcTaskHistoryStatistic> getHcTaskHistoryStatistic(Map<Object, Object> paramMap);

    public HcCycleTaskView getAutoAcceptFailedCases(Long remoteTaskId);
}
