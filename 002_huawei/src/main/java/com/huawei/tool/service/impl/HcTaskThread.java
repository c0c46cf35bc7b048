/*
 * Runs one health-check sub-task on its own thread while limiting how many sub-tasks work against
 * the same node address at once. run() names the thread, takes a permit from a per-address fair
 * semaphore kept in a static map shared by every instance, then calls the task's deal(), retrying
 * only on a locked-database SQL failure. Being interrupted while waiting for a permit marks the
 * task's detail rows as timeout; other failures mark them abnormal, and both paths also update
 * their initial results and progress and stop the task in the shared queue. setTask must be called
 * before start, since run dereferences the task at once.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.UncategorizedSQLException;

/**
 * 巡检任务处理线程类，解析处理巡检的任务<br/>
 * 
 */
public class HcTaskThread extends Thread {

    private static final Logger LOGGER = LoggerFactory.getLogger(HcTaskThread.class);

    /**
     * Total number of deal() attempts, not the number of extra retries.
     */
    private static final int RETRY_TIMES = 10;

    private HcSonTask task;

    /**
     * Keyed by node address, or node name when no address is found; entries are created on first
     * use and never removed, so the permit count chosen by the first task for a key holds for all
     * later tasks on that key.
     */
    private static final Map<String, Semaphore> SIMULTANEOUS_LIMIT = new HashMap<String, Semaphore>();

    /**
     * Loaded once when the class initialises; supplies the computeNode limit used for VRM and CNA
     * nodes.
     */
    private static final Properties solutionCfgProp =
        PropertiesUtil.getPropertiesFromFile("SolutionConfig.properties");

    public HcSonTask getTask() {
        return task;
    }

    public void setTask(HcSonTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LOGGER.info("HcTaskThread start.");
        try {
            // The thread name joins task name, node name and mode so log lines from parallel
            // sub-tasks can be told apart.
            currentThread().setName(task.getTaskName() + "_" + task.getNodeName() + "_" + task.getHcTaskMode());
            // Both the limiter lookup and acquire sit inside the inner try, so the finally block
            // only sees a semaphore that was fetched. Release only runs once acquire has returned
            // a permit.
            Semaphore semaphore = getSemaphore();
            boolean acquired = false;
            try {
                semaphore.acquire();
                acquired = true;
                LOGGER.info("node name : {} node ip : {} HcTaskThread : {} start.",
                    new Object[] {task.getNodeName(),
                        task.getHcNodeInfo() != null ? task.getHcNodeInfo().getNodeIp() : null, currentThread()});
                retryDealTask();
            }
            catch (InterruptedException e) {
                LOGGER.error("InterruptedException occured:", e);
                // retryDealTask declares no checked exceptions, so this catch is reached only when
                // acquire is interrupted while waiting for a permit.
                saveTimeoutResult(e.getMessage());
            }
            catch (Exception e) {
                LOGGER.error("exception occured ", e);
                saveExceptionResult(e.getMessage());
            }
            finally {
                LOGGER.info("node name : {} node ip : {} HcTaskThread : {} end.",
                    new Object[] {task.getNodeName(),
                        task.getHcNodeInfo() != null ? task.getHcNodeInfo().getNodeIp() : null, currentThread()});
                // Logs the load of the executor that runs this task, after this sub-task has
                // ended.
                ThreadPoolExecutor tpe = InitServiceImpl.getInstance().getHces(task);
                LOGGER.info("hcSonTask is finished, activeCount= {} queueSize= {} totaltaskCount= {}",
                    new Object[] {tpe.getActiveCount(), tpe.getQueue().size(), tpe.getTaskCount()});
                if (acquired) {
                    semaphore.release();
                }
            }
        }
        catch (Exception e) {
            // Reached when getSemaphore fails (for example a non-numeric limit property makes
            // parseInt throw), or when the inner handlers or the finally block throw.
            LOGGER.error("HcTaskThread excute exception ", e);
            // 元素操作类异常，标记状态异常
            saveExceptionResult(e.getMessage());
        }
        LOGGER.info("HcTaskThread end.");
    }

    /**
     * 根据不同的节点id获取不同的计数器<br/>
     * 
     */
    private Semaphore getSemaphore() {
        String ip;
        int limit;
        // Workspace, FusionSphereOpenStack and VM nodes prefer the node info address and fall back
        // to the task address; with defaultSimu unset a Workspace address allows 10 tasks at once.
        if ("Workspace".equals(task.getNodeType())) {
            ip = task.getHcNodeInfo() != null ? task.getHcNodeInfo().getNodeIp() : task.getIpAddress();
            limit = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("defaultSimu", "10"));
        }
        else if ("FusionSphereOpenStack".equals(task.getNodeType())) {
            ip = task.getHcNodeInfo() != null ? task.getHcNodeInfo().getNodeIp() : task.getIpAddress();
            limit = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("fspNode", "1"));
        }
        else if ("VM".equals(task.getNodeType())) {
            ip = task.getHcNodeInfo() != null ? task.getHcNodeInfo().getNodeIp() : task.getIpAddress();
            // VM nodes read the same fspNode property as OpenStack nodes, so both default to one
            // task per address.
            limit = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("fspNode", "1"));
        }
        else if ("DSWARE".equals(task.getNodeType())
            && CommonUtil.isFunctionSupported("DswareRest", task.getNodeVersion())) {
            ip = task.getDswareUtil().getIp();
            limit = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("dswareNode", "1"));
        }
        else if ("VRM".equals(task.getNodeType())) {
            ip = task.getVrmIp();
            limit = Integer.parseInt(solutionCfgProp.getProperty("computeNode", "1"));
        }
        else if ("CNA".equals(task.getNodeType())) {
            ip = task.getIpAddress();
            if (StringUtils.isEmpty(ip)) {
                ip = task.getVrmIp();
            }
            limit = Integer.parseInt(solutionCfgProp.getProperty("computeNode", "1"));
        }
        else {
            // Unlike the earlier branches, the node info is read here without a null check when
            // the task address is empty.
            ip = task.getIpAddress();
            if (StringUtils.isEmpty(ip)) {
                ip = task.getHcNodeInfo().getNodeIp();
            }
            // 默认节点的同时巡检局点信息数限制获取
            limit = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("defaultNode", "1"));
        }

        // Using the node name as the key keeps tasks with no address serialised per node instead
        // of sharing one blank key.
        if (StringUtils.isBlank(ip)) {
            ip = task.getNodeName();
        }

        Semaphore semaphore;
        LOGGER.info("the ip is {} , limit is {} .", ip, limit);
        // Lookup and insert happen under one lock so two threads for the same key cannot each
        // create their own semaphore.
        synchronized (SIMULTANEOUS_LIMIT) {
            if (SIMULTANEOUS_LIMIT.containsKey(ip)) {
                semaphore = SIMULTANEOUS_LIMIT.get(ip);
            }
            else {
                // A fair semaphore hands permits to waiting tasks in the order they asked.
                semaphore = new Semaphore(limit, true);
                SIMULTANEOUS_LIMIT.put(ip, semaphore);
            }
        }
        return semaphore;
    }

    /**
     * 任务失败重试<br/>
     * 
     */
    private void retryDealTask() {
        // Trace: nine locked failures in a row take the counter from 10 down to 1, and a tenth one
        // is rethrown; retries follow at once with no pause.
        int retryTimes = RETRY_TIMES;
        // Only a "database is locked" SQL failure is retried, up to 10 attempts in total. Any
        // other UncategorizedSQLException, a lock still held at the last attempt, and other
        // runtime exceptions propagate to run(), which marks the task abnormal.
        while (retryTimes > 0) {
            try {
                // 开始处理子任务
                task.deal();
                // 如果没有异常直接退出循环
                retryTimes = 0;
            }
            catch (UncategorizedSQLException e) {
                if (isDatabaseLocked(e) && retryTimes > 1) {
                    retryTimes--;
                    LOGGER.error("deal task failed because database is locked, retry task:{},retry times left:{}",
                        task,
                        retryTimes);
                }
                else {
                    throw e;
                }
            }
        }
    }

    /**
     * 数据是否被锁<br/>
     * 
     */
    private boolean isDatabaseLocked(UncategorizedSQLException e) {
        LOGGER.error("deal task failed", e);
        // The lock is detected only by this substring in the exception message; a null message
        // counts as not locked.
        return e.getMessage() != null && e.getMessage().contains("database is locked");
    }

    /**
     * 保存任务中断（异常、超时）后，任务的结果 1、更新 dc_hc_task_detail 表中的结束时间；2、更新所在 peer 中 hc_sonTask
     * 巡检子任务的状态；<br/>
     * 
     */
    private void saveExceptionResult(String message) {
        // A task without child nodes updates its own node id; otherwise each id from getNodeIds is
        // updated. Either way stopTask is called once after the rows are written.
        if (task.getSonNodeList() == null || task.getSonNodeList().isEmpty()) {
            setTaskStatus(task.getTaskId(), task.getNodeId(), "abnormal", message);
            // 更改所在 peer 巡检子任务的状态
            InitServiceImpl.getInstance().getHcTaskQueue().stopTask(task);
        }
        else {
            List<Long> sonNodeList = task.getNodeIds();
            for (Long nodeId : sonNodeList) {
                setTaskStatus(task.getTaskId(), nodeId, "abnormal", message);
            }
            InitServiceImpl.getInstance().getHcTaskQueue().stopTask(task);
        }
    }

    /**
     * 更新相关表的状态及结束时间<br/>
     * 
     */
    private static void setTaskStatus(Long taskId, Long nodeId, String status, String message) {
        HcTaskDetailService hcTaskDetailService =
            (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");
        HcTaskDetail hcTaskDetail = new HcTaskDetail();
        hcTaskDetail.setTaskId(taskId);
        hcTaskDetail.setNodeId(nodeId);
        // Looks up existing detail rows by task id and node id using the probe object as the
        // filter.
        List<HcTaskDetail> hcTaskDetailList = hcTaskDetailService.getHcTaskDetail(hcTaskDetail);
        HcTaskService hcTaskService = (HcTaskService) ContextUtils.getBean("hcTaskService");
        // With no existing row, a new detail row carrying the status and end time is inserted, and
        // no initial results or progress are touched.
        if (hcTaskDetailList == null || hcTaskDetailList.isEmpty()) {
            hcTaskDetail.setStatus(status);
            hcTaskDetail.setEndTime(System.currentTimeMillis());
            hcTaskDetailService.add(hcTaskDetail);
        }
        else {
            // Each matching row gets the status and a fresh end time, its initial results take the
            // status as result and the message as course, and task progress is recomputed once per
            // row.
            for (HcTaskDetail detail : hcTaskDetailList) {
                detail.setStatus(status);
                detail.setEndTime(System.currentTimeMillis());
                hcTaskDetailService.update(detail);
                HcInitialResultService hcInitialResultService =
                    (HcInitialResultService) ContextUtils.getBean("hcInitialResultService");
                List<HcInitialResult> initialResults =
                    hcInitialResultService.queryByTaskDetailId(detail.getTaskDetailId());
                for (HcInitialResult result : initialResults) {
                    result.setResult(status);
                    result.setCourse(message);
                }
                hcInitialResultService.batchUpdate(initialResults);
                hcTaskService.updateProgress(taskId);
            }
        }
    }

    /**
     * 保存任务超时处理<br/>
     * 
     */
    public void saveTimeoutResult(String message) {
        // Same flow as saveExceptionResult but writes the timeout status; being public, it can
        // also be called from outside this thread.
        if (task.getSonNodeList() == null || task.getSonNodeList().isEmpty()) {
            setTaskStatus(task.getTaskId(), task.getNodeId(), "timeout", message);
            // 更改所在 peer 巡检子任务的状态
            InitServiceImpl.getInstance().getHcTaskQueue().stopTask(task);
        }
        else {
            List<Long> sonNodeList = task.getNodeIds();
            for (Long nodeId : sonNodeList) {
                setTaskStatus(task.getTaskId(), nodeId, "timeout", message);
            }

            InitServiceImpl.getInstance().getHcTaskQueue().stopTask(task);
        }
    }
}
