/*
 * Keeps the FutureTasks handed to one executor so callers can poll or wait for the whole group;
 * each task starts running as soon as it is added, and the list is a Vector shared by all methods.
 */
package com.huawei.ism.thread;

import java.util.Collection;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于管理一组任务
 */
public class TaskGroup
{
    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TaskGroup.class);

    /**
     * 任务列表
     */
    private Collection<FutureTask> taskList = new Vector<FutureTask>();

    private ExecutorService executor;

    public TaskGroup(ExecutorService executorIn)
    {
        this.executor = executorIn;
    }
    
    /**
     * 增加一个任务，并且将其交给线程池管理
     * 
     * @param task
     *            FutureTask
     */
    public void addTask(FutureTask task)
    {
        // The task is started before it is recorded, so it may already be done when it enters the
        // list.
        executor.execute(task);

        this.taskList.add(task);
    }

    /**
     * 删除一个任务
     * 
     * @param task
     *            FutureTask
     */
    public void removeTask(FutureTask task)
    {
        // Only drops the reference; the task itself is not cancelled and keeps running.
        this.taskList.remove(task);
    }

    /**
     * 获取所有任务
     */
    public Collection<FutureTask> getAllTasks()
    {
        // Returns the live Vector, not a copy, so changes made through it affect the group.
        return this.taskList;
    }
    
    /**
     * 判断所有任务是否都执行完成
     * 
     * @return 全结束true, 有正在执行 false
     */
    public boolean isAllTasksOver()
    {
        // An empty group counts as finished.
        for (FutureTask task : this.taskList)
        {
            if (! task.isDone())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 等待所有任务执行完成
     */
    public void waitForAllTasksOver()
    {
        // Waits on each task in the order added; a failure or interruption is logged and the loop
        // moves on to the next task instead of stopping.
        for (FutureTask task : this.taskList)
        {
            try
            {
                task.get();
            }
            catch (InterruptedException e)
            {
                LOGGER.error(e.toString());
            }
            catch (ExecutionException e)
            {
                LOGGER.error("Task error, stacktrace as below:", e.getCause());
            }
        }
    }

    /**
     * tasks.clear().
     */
    public void clear()
    {
        this.taskList.clear();
    }
}
