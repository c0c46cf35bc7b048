/*
 * Queue of Task objects in a LinkedList that every public method except getTaskCount guards with
 * the instance lock. getTask scans in insertion order and returns the first NEW task that
 * checkAutoAcceptTask does not hold back, marking it RUNNING while leaving it in the queue. This
 * lets the auto-accept checks see which HcSonTask instances are running. Tasks leave the queue by
 * reference (removeTask, stopTask), by id list or map of id sets, or in bulk through stopTasks,
 * which removes everything not yet RUNNING.
 */
package com.huawei.tool.common;

import com.huawei.secas.framework.AppRuntimeException;
import com.huawei.tool.service.impl.HcSonTask;
import com.huawei.tool.utils.TaskUtil;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 任务队列，此类线程安全
 * 
 */
public class TaskQueue
{
    private static final Logger LOGGER = LoggerFactory.getLogger(TaskQueue.class);

    private List<Task> queue = new LinkedList<Task>();

    public synchronized void addTask(Task task)
    {
        if (task != null)
        {
            // Null is ignored; the same task can be added more than once, and removal by reference
            // takes out only its first occurrence.
            queue.add(task);
        }
    }

    /**
     * remove task from queue without changing its state
     * 
     * @param task
     */
    public synchronized void removeTask(Task task)
    {
        if (task != null && queue.contains(task))
        {
            // Unlike stopTask, the task's state is left as it was.
            queue.remove(task);
            LOGGER.warn("just remove Task from queue, taskId:{}, status:{}, scene:{}.", task.getTaskId(),
                task.getState(), task.getSceneId());
        }
    }

    /**
     * stop both local NEW and RUNNING task
     * 
     * @param task
     */
    public synchronized void stopTask(Task task)
    {
        if (task != null)
        {
            // The state is set to FINISHED even when the task is not in the queue, so a RUNNING
            // task already handed out can still be marked finished.
            task.setState(Task.State.FINISHED);
            if(queue.contains(task))
            {
                queue.remove(task);
            }
        }
    }

    /**
     * remove task from queue
     * The type of subTaskNeedToStop parameter is Map< Long, Set < Long > >.
     * 		subTaskNeedToStop parameter is sub tasks need to stop.
     * 
     * @param subTaskNeedToStop the sub tasks need to stop.
     */
    public synchronized void removeTask(Map<Long,Set<Long>> subTaskNeedToStop)
    {
        // Only the value sets are used; the keys are ignored. The whole queue is scanned once per
        // entry, so a task is removed if its id appears in any of the sets. A failure on one
        // element is logged and the scan goes on.
        Iterator<Map.Entry<Long, Set<Long>>> param = subTaskNeedToStop.entrySet().iterator();
        while (param.hasNext())
        {
            Map.Entry<Long, Set<Long>> entry = param.next();
            Set<Long> taskIds = entry.getValue();
            Iterator<Task> task = queue.iterator();
            Task currentTask = null;
            while (task.hasNext())
            {
                try
                {
                    currentTask = task.next();
                    //remove task from queue.
                    removeCurrentTask(taskIds, task, currentTask);
                }
                catch (Exception e)
                {
                    LOGGER.error("Remove local subtask from queue failed : {}",e.getMessage(), e);
                }
            }
        }
    }
    
    /**
     * Runs under the lock of its synchronized caller and deletes through the caller's iterator,
     * which is what allows removal during iteration without a ConcurrentModificationException.
     */
    private void removeCurrentTask(Set<Long> taskIds, Iterator<Task> task, Task currentTask)
    {
        if (queue.contains(currentTask) && taskIds.contains(currentTask.getTaskId()))
        {
            task.remove();
            return;
        }
    }

    /**
     * 返回队列中的任务数
     */
    public int getTaskCount()
    {
        return queue.size();
    }

    /**
     * Removes every queued task whose id is in taskIdList, whatever its state; an exception on one
     * element is logged and the scan continues.
     */
    public synchronized void removeTask(List<Long> taskIdList)
    {
        Iterator<Task> task = queue.iterator();
        Task currentTask = null;
        while (task.hasNext())
        {
            try
            {
                currentTask = task.next();
                if (queue.contains(currentTask) && taskIdList.contains(currentTask.getTaskId()))
                {
                    task.remove();
                }
            }
            catch (Exception e)
            {
                LOGGER.error("Remove remote subtask from queue failed : {}",e.getMessage(), e);
            }
        }
    }

    /**
     * Returns null when no task is eligible. Because RUNNING tasks stay queued, the NEW check is
     * what keeps a task from being handed out twice.
     */
    public synchronized Task getTask()
    {
        try
        {
            // 返回时将任务状态改为RUNNING
            Iterator<Task> it = queue.iterator();
            while (it.hasNext())
            {
                Task task = it.next();
                // skip auto accept tasks that have to wait for other tasks.
                if (Task.State.NEW.equals(task.getState()) && !(checkAutoAcceptTask(task)))
                {
                    task.setState(Task.State.RUNNING);
                    return task;
                }
            }
            return null;
        }
        catch (ConcurrentModificationException e)
        {
            // Converts a ConcurrentModificationException into the framework's AppRuntimeException.
            throw new AppRuntimeException("ConcurrentModificationException.");
        }
    }

    /**
     * True when any queued HcSonTask in an auto-accept scene is RUNNING; this limits such scenes
     * to one running task at a time.
     */
    private synchronized boolean isAutoAcceptTaskRunningInQueue()
    {
        Iterator<Task> it = queue.iterator();
        while (it.hasNext())
        {
            Task task = it.next();
            if (!(task instanceof HcSonTask))
            {
                continue;
            }
            HcSonTask subTask = (HcSonTask) task;
            if (TaskUtil.isAutoAcceptScene(subTask.getSceneId()) && task.getState() == Task.State.RUNNING)
            {
                LOGGER.warn("there has auto accept task running in queue, task id:{}, task name:{}.", task.getTaskId(),
                    subTask.getTaskName());
                return true;
            }
        }
        return false;
    }

    /**
     * in order to run one auto accept task at the same time.
     * @param task wait for running task
     * @return check auto accept scene
     */
    private synchronized boolean checkAutoAcceptTask(Task task)
    {
        if (!(task instanceof HcSonTask))
        {
            return false;
        }

        HcSonTask subTask = (HcSonTask) task;
        if (!TaskUtil.isAutoAcceptScene(subTask.getSceneId()))
        {
            return false;
        }
        if (isAutoAcceptTaskRunningInQueue())
        {
            return true;
        }

        // for node common pre, when the other task running ,inhibit sub task running.
        if (subTask.getNodeName().equals("commonpre"))
        {
            return subTask.checkOtherTaskRun();
        }
        else if (subTask.getNodeName().equals("commonpost"))
        {
            return subTask.checkOtherSubTaskRun();
        }

        return !subTask.checkPreSubTaskOK();
    }

    /**
     * Tasks already RUNNING are left in the queue with their state unchanged; all others are
     * marked FINISHED and removed.
     */
    public synchronized void stopTasks()
    {
        Iterator<Task> it = queue.iterator();
        while (it.hasNext())
        {
            Task task = it.next();

            if (!Task.State.RUNNING.equals(task.getState()))
            {
                // 设置状态为已结束
                task.setState(Task.State.FINISHED);
                // 从队列里去除
                it.remove();
            }
        }
    }
}
