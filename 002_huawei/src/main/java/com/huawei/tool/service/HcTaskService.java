/*
 * Declares the lifecycle contract for HcTask records: adding, starting and stopping, progress
 * updates, running and pending counts, and deletion by id, entity, tasking id or id list.
 * getCommonTaskList and getPodManageSubTask turn an HcTask into lists of HcSonTask and
 * HcPodSubTask. updateTaskBySonTask, initSubTaskDb and clearUnrelatedTaskDetail take those child
 * lists back, some together with the parent.
 */
package com.huawei.tool.service;

import com.huawei.api.beans.RemoteTaskResult;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.service.impl.HcPodSubTask;
import com.huawei.tool.service.impl.HcSonTask;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public interface HcTaskService {
	boolean addTask(HcTask hcTask);

	void startTask();

	void stopTask();

	Integer getMaxOrder();

	int getRunningTaskCount();

	int getPendingTaskCount();

	/**
	 * Overloads of the counters that take status and flag as strings; the no-argument forms pick
	 * their own values inside the implementation.
	 */
	int getRunningTaskCount(String TaskStatus, String AutoDisbleFlag);

	int getPendingTaskCount(String TaskStatus, String AutoDisbleFlag);

	void updateProgress(Long currentTaskId);

	boolean isHcTaskExist(String taskName);

	boolean deleteTask(Long id);

	boolean deleteTask(HcTask hcTask);

	boolean updateTask(HcTask hcTask);

	void updateTaskBySonTask(HcTask hcTask, List<HcSonTask> hcSonTasks);

	boolean checkTaskNodeInfoListExist(HcTask hcTask);

	/**
	 * Declares the checked org.json JSONException, so every caller must catch or rethrow it.
	 */
	List<HcSonTask> getCommonTaskList(HcTask task) throws JSONException;

	void initSubTaskDb(List<HcSonTask> sonTasks);

	HcTask getHcTaskByTaskId(long taskId);

	List<HcTask> getHcTaskListByTaskingId(long taskingId);

	List<HcTask> getHcTaskListByStatus(String enumStatus);

	List<HcTask> getHcTaskListBySupportSenceId(long taskingId, String enumStatus);

	List<HcTask> getExecutingUnfinishedAtuoAcceptTaskList();

	List<HcTask> getHcTaskListByTaskTypeAndStatus(Map<Object, Object> params);

	List<HcTask> getPendingList();

	List<Long> selectHcTaskForIdByTaskingId(Map<Object, Object> conditionPar);

	List<Long> selectHcTaskingIdById(Map<Object, Object> params);

	void deleteHcTaskByTaskingId(Map<Object, Object> params);

	void deleteHcTaskByTaskIds(Map<Object, Object> params);

	List<HcTask> getHcTaskListByRemoteTaskIdList(List<Long> remoteTaskIdList);

	String getNodeOk(Long parentId);

	String getItemOk(Long parentId);

	RemoteTaskResult getHcTaskDetailListByCycle(String cycle);

	List<HcPodSubTask> getPodManageSubTask(HcTask t);

	void clearUnrelatedTaskDetail(List<HcSonTask> sonTasks, HcTask superTask);

	/**
	 * Accepts either a map from Long keys to Sets of Long ids or, in the overload, a flat id list.
	 */
	void removeTask(Map<Long, Set<Long>> map);

	void removeTask(List<Long> ids);

	int getTaskCount();

	Integer getItemTotalCount(long taskId);

	boolean checkFinishedTaskCount();

	boolean checkTaskIsAutoAcceptScenes(long taskId);
}
