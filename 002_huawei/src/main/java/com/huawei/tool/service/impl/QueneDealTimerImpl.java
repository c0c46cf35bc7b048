/*
 * Timer task that moves queued work onto thread pools. Each run takes at most one LC task and
 * submits it to the LC executor, using the semaphore given at construction. It then drains the HC
 * queue, submitting each task to the executor that InitServiceImpl picks for that task. If an HC
 * submission throws, that task is marked NEW again and the run ends, so later HC tasks stay queued
 * for the next run.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.Task;
import com.huawei.tool.common.TaskQueue;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueneDealTimerImpl extends TimerTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(QueneDealTimerImpl.class.getName());

    /**
     * Passed to every LcTaskThread this timer creates, in all runs. The constructor stores it as
     * given.
     */
    private Semaphore semaphore;

    public QueneDealTimerImpl(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    @Override
    public void run() {
        try {
            // deal lcTask
            TaskQueue lcQueue = InitServiceImpl.getInstance().getLcTaskQueue();
            // Only one LC task is taken per run, unlike the HC loop below. A null result means the
            // queue is empty.
            LcSonTask lcSonTask = (LcSonTask) lcQueue.getTask();
            if (lcSonTask != null) {
                LOGGER.info("start excute lcTask taskId= {}", lcSonTask.getTaskId());
                LcTaskThread lcThread = new LcTaskThread(this.semaphore);
                lcThread.setTask(lcSonTask);
                InitServiceImpl.getInstance().getLces().submit(lcThread);
                LOGGER.info(
                    "lcSonTask id= {} is submited, totaltaskCount= {} activeCount= {}", lcSonTask.getTaskId(),
                    InitServiceImpl.getInstance().getLces().getTaskCount(),
                    InitServiceImpl.getInstance().getLces().getActiveCount());
            }
            // deal hcTask
            TaskQueue hcQueue = InitServiceImpl.getInstance().getHcTaskQueue();
            HcSonTask hcSonTask = (HcSonTask) hcQueue.getTask();
            // Loops until getTask returns null, so one run may submit many HC tasks.
            while (hcSonTask != null) {
                String taskName = decodeStr(hcSonTask.getTaskName(), "UTF-8");
                LOGGER.info("start excute hcTask taskId= {} taskName= {}", hcSonTask.getTaskId(), taskName);
                HcTaskThread hcThread = new HcTaskThread();
                hcThread.setTask(hcSonTask);
                // The pool depends on the task, so the counts logged below belong to that pool
                // only.
                ThreadPoolExecutor tpe = InitServiceImpl.getInstance().getHces(hcSonTask);
                try {
                    tpe.submit(hcThread);
                    LOGGER.info(
                        "hcSonTask name= {} is submited, node ip : {} activeCount= {} queueSize= {} totaltaskCount= {}",
                        taskName, hcSonTask.getHcNodeInfo().getNodeIp(), tpe.getActiveCount(), tpe.getQueue().size(),
                        tpe.getTaskCount());
                } catch (Exception e) {
                    LOGGER.error("add task to threadpool failed", e);
                    // 任务重新排队
                    hcThread.interrupt();
                    // Resetting to NEW and returning stops this run before another task is taken.
                    // Tasks still in the queue wait for the next run.
                    hcSonTask.setState(Task.State.NEW);
                    return;
                }
                hcSonTask = (HcSonTask) hcQueue.getTask();
            }
        } catch (Exception e) {
            LOGGER.error("queueDealTimer catch unexpected error", e);
        } catch (Throwable throwable) {
            // Catching Throwable as well keeps any error out of the timer thread. A
            // java.util.Timer whose task throws stops running all of its tasks.
            LOGGER.error("queueDealTimer catch unexpected error", throwable);
        }
    }

    /**
     * URL-decodes the input, so "a%20b+c" becomes "a b c". If the charset is unsupported, it logs
     * and returns the input unchanged. A malformed escape throws IllegalArgumentException, which
     * is not caught here and ends the run through the outer handler.
     */
    private static String decodeStr(String input, String charset) {
        String ret;
        try {
            ret = URLDecoder.decode(input, charset);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("utf-8 is not supported!decode failed for:{}", input);
            ret = input;
        }
        return ret;
    }
}
