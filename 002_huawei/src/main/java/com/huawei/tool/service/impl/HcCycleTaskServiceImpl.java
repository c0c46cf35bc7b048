/*
 * Service for periodic health-check task records that mostly forwards calls to HcCycleTaskDAOImpl,
 * plus two cascading deletes. deleteTasks walks a map from taskingId to task IDs inside one
 * programmatic transaction. For each entry it reads the tasking type and removes the cycle-task
 * row. It then deletes either the listed tasks or every task under that taskingId, cancelling the
 * matching timer in TaskingTimerImpl.TIMER_MAP when all tasks go. deleteHcTaskInfos then clears
 * each task's dossiers, processed results, initial results and details. deleteRemoteTasks runs the
 * same cleanup starting from task IDs, without the transaction manager.
 */
package com.huawei.tool.service.impl;

import com.google.common.collect.Lists;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.dao.impl.HcCycleTaskDAOImpl;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcCycleTaskView;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskHistoryStatistic;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcProcessedResultService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskDossierService;
import com.huawei.tool.service.HcTaskService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class HcCycleTaskServiceImpl implements HcCycleTaskService {

    private static final Logger LOGGER = LoggerFactory.getLogger(HcCycleTaskServiceImpl.class);

    /**
     * hcCycleTaskDAO 对象
     */
    @Autowired
    private HcCycleTaskDAOImpl hcCycleTaskDAO;

    /**
     * Supplies task lookups and bulk task deletes keyed by taskingId or by task IDs.
     */
    @Autowired
    private HcTaskService hcTaskService;

    /**
     * Set only through setHcTaskDossierService; deleteHcTaskInfos calls it once for each task ID
     * it receives.
     */
    private HcTaskDossierService hcTaskDossierService;

    @Autowired
    private HcTaskDetailService hcTaskDetailService;

    @Autowired
    private HcProcessedResultService hcProcessedResultService;

    @Autowired
    private HcInitialResultService hcInitialResultService;

    /**
     * Used only by deleteTasks, so that every entry of its map is deleted under a single
     * transaction.
     */
    @Autowired
    private DataSourceTransactionManager transactionManager;

    /**
     * These setters let the collaborators be supplied by hand as well as by field injection.
     */
    public void setHcCycleTaskDAO(HcCycleTaskDAOImpl hcCycleTaskDAO) {
        this.hcCycleTaskDAO = hcCycleTaskDAO;
    }

    @Override
    public boolean addCycleTask(HcCycleTask cycleTask) {
        return hcCycleTaskDAO.insert(cycleTask);
    }

    @Override
    public HcCycleTask getCycleTask(HcCycleTask cycleTask) {
        // The DAO receives both the probe object and its taskingId; a null taskingId is passed
        // through unchanged.
        return hcCycleTaskDAO.getById(cycleTask, cycleTask.getTaskingId());
    }

    /**
     * 删除指定Id的周期任务
     *
     * @param cycleTaskId taskingId
     * @return Boolean
     */
    @Override
    public boolean deleteCycleTask(Long cycleTaskId) {
        // Builds a probe carrying only the taskingId, so the DAO's delete has just that ID to
        // match on.
        HcCycleTask hcCycleTask = new HcCycleTask();
        hcCycleTask.setTaskingId(cycleTaskId);
        return hcCycleTaskDAO.delete(hcCycleTask);
    }

    /*
     * 删除指定的周期任务
     */
    @Override
    public boolean deleteCycleTask(HcCycleTask cycleTask) {
        return hcCycleTaskDAO.delete(cycleTask);
    }

    /**
     * 根据周期任务ID，删除对应的周期任务及其下的多个任务。
     *
     * @param taskMap map {taskingId, List{taskId}}
     */
    @Override
    public Boolean deleteTasks(Map<Long, Set<Long>> taskMap) {
        // The transaction spans every entry and is committed only after the loop. A failure in a
        // later entry therefore also rolls back the deletes made for earlier entries.
        TransactionStatus transactionStatus = transactionManager.getTransaction(new DefaultTransactionDefinition());
        try {
            Iterator<Map.Entry<Long, Set<Long>>> it = taskMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, Set<Long>> entry = it.next();
                // Unboxing the key means a null taskingId throws NullPointerException, which the
                // catch below turns into a rollback and false.
                long taskingId = entry.getKey();

                Map<Object, Object> paramMap = new HashMap<>();
                paramMap.put("taskingId", taskingId);

                // 查询周期任务的类型
                Map<Object, Object> resultMap = hcCycleTaskDAO.selectHcCycleTaskForTaskType(paramMap);
                // When no type row exists for this taskingId, the entry is skipped and the
                // remaining entries in the map are still processed.
                if (MapUtils.isEmpty(resultMap)) {
                    continue;
                }
                // Casting Object to int unboxes an Integer; any other value type throws
                // ClassCastException and rolls the whole batch back.
                int taskingType = (int)resultMap.get("taskingType");

                // This list is read only for logging, before any row is removed.
                List<HcTask> hcTasks = hcTaskService.getHcTaskListByTaskingId(taskingId);
                if (CollectionUtils.isNotEmpty(hcTasks)) {
                    LOGGER.info("current tasking id is {}.", taskingId);
                    hcTasks.forEach(
                        hcTask -> LOGGER.info("prepare to delete task, id: {}, name: {}.", hcTask.getTaskId(),
                            hcTask.getTaskName()));
                }

                Set<Long> taskIds = entry.getValue();
                List<Long> taskIdList;
                // The partial delete runs only when the set has no 0 and taskingType is 1. For
                // example, {5, 7} with type 1 removes the cycle-task row and tasks 5 and 7 only. A
                // set such as {0, 5}, or any type other than 1, goes to the else branch, which
                // removes every task under the taskingId.
                if (!taskIds.contains(0L) && taskingType == 1) {
                    taskIdList = new ArrayList<>(taskIds);

                    if (taskingType == 1 || taskingType == 2) {
                        hcCycleTaskDAO.deleteHcCycleTaskByTaskingId(paramMap);
                    }

                    // DAO parameter maps carry the task ID list under the key "taskIds".
                    Map<Object, Object> taskIdsMap = new HashMap<>();
                    taskIdsMap.put("taskIds", taskIdList);
                    hcTaskService.deleteHcTaskByTaskIds(taskIdsMap);

                } else {
                    // 取消并移除该周期任务的定时器
                    Timer deleteTimer = TaskingTimerImpl.TIMER_MAP.get(taskingId);
                    // Cancelling stops any further scheduled runs of the timer, and removing the
                    // entry keeps TIMER_MAP from holding it afterwards.
                    if (deleteTimer != null) {
                        deleteTimer.cancel();
                        TaskingTimerImpl.TIMER_MAP.remove(taskingId);
                    }

                    hcCycleTaskDAO.deleteHcCycleTaskByTaskingId(paramMap);
                    // 删除所有的任务
                    taskIdList = hcTaskService.selectHcTaskForIdByTaskingId(paramMap);
                    hcTaskService.deleteHcTaskByTaskingId(paramMap);
                }
                // Dependent data is cleared for whichever ID list the chosen branch produced,
                // inside the same transaction.
                deleteHcTaskInfos(taskIdList);
            }
            // An empty map reaches this commit with no work done and returns true.
            transactionManager.commit(transactionStatus);
        } catch (Exception e) {
            // Any exception from any entry is logged and rolled back, and the method reports false
            // rather than rethrowing.
            LOGGER.error("delete Tasks error ..", e);
            transactionManager.rollback(transactionStatus);
            return false;
        }
        return true;
    }

    /**
     * Removes data tied to the given task IDs: first dossiers, one call per ID, then processed
     * results, initial results and details in bulk. It returns without any call when the list is
     * null or empty. Called from deleteTasks, it runs inside that method's transaction.
     */
    private void deleteHcTaskInfos(List<Long> taskIdList) {
        Map<Object, Object> taskIdsMap = new HashMap<>();
        taskIdsMap.put("taskIds", taskIdList);

        if (CollectionUtils.isEmpty(taskIdList)) {
            return;
        }
        // Dossiers are removed before the bulk deletes that follow.
        taskIdList.forEach(hcTaskDossierService::deleteByTaskId);
        hcProcessedResultService.deleteHcProcessedResultByTaskIds(taskIdsMap);
        hcInitialResultService.deleteHcInitialResultByTaskDetailIds(taskIdsMap);
        hcTaskDetailService.deleteHcTaskDetailByTaskIds(taskIdsMap);
    }

    @Override
    public boolean updateCycleTask(HcCycleTask cycleTask) {
        return hcCycleTaskDAO.update(cycleTask);
    }

    @Override
    public void updateCycleTaskList(List<HcCycleTask> cycleTaskList) {
        // A null or empty list skips the DAO call.
        if (CollectionUtils.isEmpty(cycleTaskList)) {
            return;
        }
        hcCycleTaskDAO.updateList(cycleTaskList);
    }

    @Override
    public List<HcCycleTask> getCycleTaskList(HcCycleTask cycleTask) {
        return hcCycleTaskDAO.getHcCycleTaskList(cycleTask);
    }

    @Override
    public List<HcCycleTask> getCycleTaskByTaskType(long taskType) {
        return hcCycleTaskDAO.queryCycleTaskByTaskType(taskType);
    }

    @Override
    public List<HcCycleTask> getAllPeriodTask() {
        return hcCycleTaskDAO.getAllPeriodTask();
    }

    @Override
    public List<HcCycleTask> getCycleTaskLstByUuid(Map<Object, Object> paramMap) {
        return hcCycleTaskDAO.getCycleTaskLstByUuid(paramMap);
    }

    @Override
    public List<HcCycleTask> getAllCycleTask() {
        return hcCycleTaskDAO.getAllCycleTask();
    }

    @Override
    public List<HcCycleTask> getSameCycleTask() {
        return hcCycleTaskDAO.getSameCycleTask();
    }

    @Override
    public List<HcCycleTask> getCycleTaskByIds(Map<Object, Object> paramMap) {
        return hcCycleTaskDAO.getCycleTaskByIds(paramMap);
    }

    @Override
    public List<HcCycleTask> getCycleTaskByDisplay() {
        return hcCycleTaskDAO.getCycleTaskByDisplay();
    }

    @Override
    public List<HcCycleTask> getCycleTaskByTaskTypes() {
        return hcCycleTaskDAO.getCycleTaskByTaskTypes();
    }

    @Override
    public List<HcCycleTask> getCycleTaskByTaskTypeAndTaskingName(long taskingType, List<String> hasExecList) {
        return hcCycleTaskDAO.getCycleTaskByTaskTypeAndTaskingName(taskingType, hasExecList);
    }

    /**
     * 获取周期任务视图列表
     * 
     * @param paramMap Map<Object, Object>
     * @return List
     */
	@Override
	public List<HcCycleTaskView> getHcCycleTaskViewList(Map<Object, Object> paramMap) {
		try {
			// On a DAO failure, the common failure result is written to the current HTTP response
			// and null is returned instead of an exception. Callers must therefore handle a null
			// list.
			return hcCycleTaskDAO.getHcCycleTaskViewList(paramMap);
		} catch (Exception e) {
			LOGGER.error("exception in get remoteFusion info", e);
			HttpResponse.outPutPrintObj(CommonOp.getFailResult());
			return null;
		}
	}

    /**
     * 远程删除相关的taskIds
     * @param taskIdList List
     * @return Boolean
     */
    @Override
    public boolean deleteRemoteTasks(List<Long> taskIdList) {
        // A null or empty list counts as success with nothing deleted.
        if (CollectionUtils.isEmpty(taskIdList)) {
            return true;
        }
        try {
            Map<Object, Object> taskIdsMap = new HashMap<>();
            taskIdsMap.put("taskIds", taskIdList);

            Map<Object,Object> taskingIdsMap = new HashMap<>();

            // Tasking IDs are looked up through the task rows, so this must happen before those
            // rows are deleted. A null result becomes an empty list.
            List<Long> taskingIdList = Optional.ofNullable(hcTaskService.selectHcTaskingIdById(taskIdsMap))
                .orElse(Lists.newArrayList());
            // The tasking IDs go under the same "taskIds" key that deleteHcCycleTaskByTaskIds
            // reads.
            taskingIdsMap.put("taskIds",taskingIdList);
            // Unlike deleteTasks, no transaction is started here. An exception from any step is
            // logged and reported as false.
            hcTaskService.deleteHcTaskByTaskIds(taskIdsMap);
            hcCycleTaskDAO.deleteHcCycleTaskByTaskIds(taskingIdsMap);
            deleteHcTaskInfos(taskIdList);
            return true;
        } catch (Exception e) {
            LOGGER.error("delete remote tasks error ...", e);
            return false;
        }
    }

    public void setTransactionManager(DataSourceTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    public HcTaskService getHcTaskService() {
        return hcTaskService;
    }

    public void setHcTaskService(HcTaskService hcTaskService) {
        this.hcTaskService = hcTaskService;
    }

    public HcTaskDetailService getHcTaskDetailService() {
        return hcTaskDetailService;
    }

    public void setHcTaskDetailService(HcTaskDetailService hcTaskDetailService) {
        this.hcTaskDetailService = hcTaskDetailService;
    }

    public HcProcessedResultService getHcProcessedResultService() {
        return hcProcessedResultService;
    }

    public void setHcProcessedResultService(HcProcessedResultService hcProcessedResultService) {
        this.hcProcessedResultService = hcProcessedResultService;
    }

    public HcInitialResultService getHcInitialResultService() {
        return hcInitialResultService;
    }

    public void setHcInitialResultService(HcInitialResultService hcInitialResultService) {
        this.hcInitialResultService = hcInitialResultService;
    }

    @Override
    public List<HcTaskHistoryStatistic> getHcTaskHistoryStatistic(Map<Object, Object> paramMap) {
        // Passes the filter map unchanged to the DAO's history statistics query.
        return hcCycleTaskDAO.getHcTaskHistoryStatistic(paramMap);
    }

    /**
     * 查询自动验收失败最近的一次验收用例
     *
     * @param taskId 周期任务标识
     * @return 周期任务
     */
    @Override
    public HcCycleTaskView getAutoAcceptFailedCases(Long taskId) {
        // Returns whatever view the DAO finds for this task ID, without further checks.
        return hcCycleTaskDAO.getAutoAcceptFailedCases(taskId);
    }

    public void setHcTaskDossierService(HcTaskDossierService hcTaskDossierService) {
        this.hcTaskDossierService = hcTaskDossierService;
    }
}
