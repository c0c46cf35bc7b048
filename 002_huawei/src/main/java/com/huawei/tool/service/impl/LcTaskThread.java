/*
 * Runs one log-collection sub-task on its own thread, with a timeout and, for some nodes, a lock
 * shared by every instance. run first checks the node status: any status other than "lc_success"
 * is written back, logged with the decoded task name, and the task is stopped through the LC task
 * queue. Otherwise a Timer schedules TimeoutTask, task.deal() runs, and the timer is cancelled
 * once deal returns or throws an Exception. Failures mark nodes "lc_abnormal" and timeouts mark
 * them "lc_timeout", and both stop the task through the queue. setTask must be called before
 * start, because run, saveExceptionResult and the timer callback all read the task field.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.Task;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.service.LcTaskService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LC task thread
 */
public class LcTaskThread extends Thread {
    private static final Logger  LOGGER = LoggerFactory.getLogger(LcTaskThread.class);
    /**
     * Static, so it serializes deal() across all instances for CNA and GM/UHM nodes that pass the
     * "AllR003C10" version check; other nodes never take it.
     */
    private static final Lock R3CNAFMLcLock = new ReentrantLock();

    /**
     * Get Task
     * 
     * @return task
     */
    public LcSonTask getTask() {
        return task;
    }

    /**
     * set task
     * 
     * @param task
     *            task
     */
    public void setTask(LcSonTask task) {
        this.task = task;
    }

    /**
     * Fetched from the Spring context when each instance is built, because field initializers run
     * before the constructor body.
     */
    LcTaskService lcTaskService = (LcTaskService) SpringHelper.getBean("lcTaskService");
    
    private Semaphore semaphore;

    // 构造函数,初始化信号量
    public LcTaskThread(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    private LcSonTask task;

    /**
     * run method
     */
    @Override
    public void run() {

        // The task and its node status must be non-null here, or this comparison throws; the match
        // ignores case, so "LC_SUCCESS" also passes.
        if (!task.getNodeStatus().equalsIgnoreCase("lc_success")) {
            LOGGER.error("LcTaskThread : " + currentThread() + ", nodeStatus: "
                    + task.getNodeStatus() + "sub lcTask end.");
            // Records the node's own failing status under its single node id; getNodeId must parse
            // as a decimal long.
            lcTaskService.setTaskStatus(task.getTaskId(), Long.valueOf(task.getNodeId()),
                    task.getLcItem(), task.getNodeType(), task.getNodeStatus());
            LcTask lcTask = new LcTask();
            lcTask = lcTaskService.getLcTaskByTaskId(task.getTaskId());
            String taskName = lcTask.getTaskName();
            try {
                // The stored task name is URL-decoded for the log, so "a%20b" is logged as "a b";
                // if decoding throws, the raw name is logged instead.
                LOGGER.error(LogUtil.logForging(URLDecoder.decode(taskName, "UTF-8") + ": taskId("
                        + task.getTaskId() + "), nodeId(" + task.getNodeId() + ") fail."));
            } catch (UnsupportedEncodingException e) {
                LOGGER.error(LogUtil.logForging(taskName + ": taskId(" + task.getTaskId()
                        + "), nodeId(" + task.getNodeId() + ") fail."));
            }
            
           
            InitServiceImpl.getInstance().getLcTaskQueue().stopTask(task);
            return;
        }
        LOGGER.info("{} LcTaskThread : {} start", task.getNodeName(), currentThread());
        // 定时器
        Timer timer = new Timer();
        // The thread is passed only so the timeout log can print its name; nothing here interrupts
        // it, so deal keeps running after a timeout.
        TimeoutTask timeoutTask = new TimeoutTask(currentThread());
        // The setting is in seconds and is scaled to milliseconds for the Timer; for example, 600
        // becomes 600000 ms.
        long timeOut = CommonOp.getLcTaskTimeOutSecond();
        // 给R003C10以上的CNA、GM/UHM节点分发日志时加锁
        if ((task.getNodeType().equals("CNA") || task.getNodeType().equals("GM/UHM"))
                && CommonUtil.isFunctionSupported("AllR003C10", task.getNodeVersion())) {
            // The lock is taken before the timer is scheduled, so time spent waiting for it does
            // not count toward the timeout; finally releases it even when deal throws.
            R3CNAFMLcLock.lock();
            timer.schedule(timeoutTask, timeOut * 1000);
            try {
                task.deal();
            } catch (Exception e) {
                LOGGER.error("lc task error!", e);
                saveExceptionResult();
            } finally {
                R3CNAFMLcLock.unlock();
            }
            LOGGER.info("deal method end");
            timer.cancel();
        } else {
            timer.schedule(timeoutTask, timeOut * 1000);
            try {
                task.deal();
            } catch (Exception e) {
                LOGGER.error("lc task error!", e);
                saveExceptionResult();

            }
            LOGGER.info("deal method end");
            timer.cancel();
        }
        LOGGER.info("LcTaskThread : {} end", currentThread());
    }

    // task异常后，把所有子任务置为异常
    private void saveExceptionResult() {
        // With son nodes, every id from getNodeIds is marked abnormal; otherwise only the task's
        // own node is.
        if (task.getSonNodeList() != null && !task.getSonNodeList().isEmpty()) {
            List<Long> sonNodeList = task.getNodeIds();
            for (Long nodeId : sonNodeList) {
                lcTaskService.setTaskStatus(task.getTaskId(), nodeId, task.getLcItem(),
                        task.getNodeType(), "lc_abnormal");

            }
            // This stops the task through the LC task queue, as the failure and timeout paths
            // do.
            InitServiceImpl.getInstance().getLcTaskQueue().stopTask(task);
        } else {
            lcTaskService.setTaskStatus(task.getTaskId(), Long.valueOf(task.getNodeId()),
                    task.getLcItem(), task.getNodeType(), "lc_abnormal");
            InitServiceImpl.getInstance().getLcTaskQueue().stopTask(task);
        }

    }

    // 实现线程的超时
    class TimeoutTask extends TimerTask {
        private Thread thread;

        public TimeoutTask(Thread thread) {
            LOGGER.debug("init timer thread");
            this.thread = thread;
        }

        public Thread getThread() {
            return thread;
        }

        public void setThread(Thread thread) {
            this.thread = thread;
        }

        @Override
        public void run() {
            LOGGER.info("{}:timeout", getThread().getName());
            // Skips recording when deal has already finished, which covers a timeout that fires
            // just before the timer is cancelled.
            if (task.getState() != Task.State.FINISHED) {
                // Task has timed out, record the timeout result.
                saveTimeoutResult();
            }
        }

        /**
         * save the timeout result
         */
        public void saveTimeoutResult() {

            // The flag is set on the task before any status is written, so the task itself can see
            // that it timed out.
            task.setNodeLogTimeOutFlag(true);
            if (task.getSonNodeList() != null && !task.getSonNodeList().isEmpty()) {
                List<Long> sonNodeList = task.getNodeIds();
                for (Long nodeId : sonNodeList) {
                    lcTaskService.setTaskStatus(task.getTaskId(), nodeId, task.getLcItem(),
                            task.getNodeType(), "lc_timeout");
                }
            } else {
                // DSWARE items are split into two groups, and each non-empty group gets its own
                // status record for the same node. Items containing "40" are manager items and all
                // others are agent items, so "401,12,402" gives manager "401,402" and agent "12".
                if (!task.getNodeType().equals("DSWARE")) {
                    lcTaskService.setTaskStatus(task.getTaskId(), Long.valueOf(task.getNodeId()),
                            task.getLcItem(), task.getNodeType(), "lc_timeout");
                } else {
                    String[] itemList = task.getLcItem().split(",");    
                    String itemManager = "";
                    String itemAgent = ""; 
                    int i = 0;
                    for (i = 0; i < itemList.length; i++) {  
                        if (itemList[i].contains("40")) {  
                            itemManager = getItemString(itemManager, itemList[i]);
                        } else {
                            itemAgent = getItemString(itemAgent, itemList[i]);
                        }
                    }
                    LOGGER.debug("get itemManager");
                    LOGGER.debug("get itemAgent");
                    // 更新Manager日志采集情况
                    if (!itemManager.isEmpty()) {
                        lcTaskService.setTaskStatus(task.getTaskId(), Long.valueOf(task.getNodeId()),
                                        itemManager, task.getNodeType(), "lc_timeout");
                    }
                    // 更新Agent日志采集情况
                    if (!itemAgent.isEmpty()) {
                        lcTaskService.setTaskStatus(task.getTaskId(), Long.valueOf(task.getNodeId()),
                                        itemAgent, task.getNodeType(), "lc_timeout");
                    }
                }
            }
            // Every timeout branch ends by stopping the task through the queue, just as the
            // failure paths do.
            InitServiceImpl.getInstance().getLcTaskQueue().stopTask(task);
           

        }

    }
    
    private String getItemString(String items, String item) {
        // Joins with a comma only after the first item: ("", "a") gives "a", and ("a", "b") gives
        // "a,b".
        return items.equals("") ? item : items + "," + item;
    }
}
