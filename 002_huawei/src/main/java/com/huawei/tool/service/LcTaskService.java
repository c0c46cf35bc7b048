/*
 * Declares the task lifecycle: adding, updating and deleting tasks, and starting and stopping task
 * processing. It also counts running and pending tasks and reads the maximum order. Tasks can be
 * looked up by id, name, status, UUID, jpql or a parameter map.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.logcollect.LcTask;

import java.util.List;
import java.util.Map;

public interface LcTaskService {
    boolean addTask(LcTask task);

    boolean deleteTask(LcTask task);

    void startTask();

    boolean updateTask(LcTask task);

    void stopTask();

    public int getMaxOrder();

    public int getRunningTaskCount();

    public int getPendingTaskCount();

    LcTask getLcTaskByTaskId(Long taskId);

    List<LcTask> getLcTaskListByName(String taskName);

    List<LcTask> getTaskList();
    
    /**
     * Takes a primitive long and returns a list, while getLcTaskByTaskId takes a Long and returns
     * one task.
     */
    List<LcTask> getTaskByTaskID(long taskID);
    
    List<LcTask> getTaskListByStatus(String status);

    List<LcTask> getLcTaskListBySql(String jpql, Map<Object, Object> valSet);

    List<LcTask> getTaskByUUID(String uuid);

    void setTaskStatus(Long taskId, Long nodeId, String taskstatus, String componentType, String componentId);

    /**
     * This overload of setTaskStatus adds an error message between the status and the component
     * type.
     */
    void setTaskStatus(Long taskId, Long nodeId, String taskstatus, String errorMessage, String componentType, String componentId);

    List<LcTask> selectLcTaskListByStatus(Map<Object, Object> map);
}
