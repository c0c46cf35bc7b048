/*
 * Runs a unit of work on its own thread and reports the outcome to registered listeners. run calls
 * doTask, which subclasses override, and logs any exception it throws. A finally block then hands
 * the result to each ThreadListener, in the order they were added, on the task thread. The result
 * is null when doTask threw or returned nothing. Listeners must be added before start;
 * ServiceTaskExecutor does this.
 */
package com.huawei.ism.tool.obase.taskexecutor;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.LoggerFactory;

public class ServiceTask
    extends Thread
{
    /**
     * 监听者。
     */
    private Collection<ThreadListener> listenerList;
    
    /**
     * 具体业务处理。
     * 
     * @return 任务执行结果。
     */
    protected TaskResult doTask()
    {
        return null;
        
    }
    
    public ServiceTask()
    {
        super();
        this.listenerList = new ArrayList<ThreadListener>();
    }
    
    @Override
    public void run()
    {
        TaskResult taskResult = null;
        try
        {
            taskResult = doTask();
        }
        catch (Exception e)
        {
            LoggerFactory.getLogger(this.getClass()).error("UnCatch exception in do service task!", e);
        }
        finally
        {
            fireThreadListener(taskResult);
        }
    }
    
    public void addListener(ThreadListener listener)
    {
        this.listenerList.add(listener);
    }
    
    public void removeListener(ThreadListener listener)
    {
        this.listenerList.remove(listener);
    }
    
    protected void fireThreadListener(TaskResult result)
    {
        for (ThreadListener listener : this.listenerList)
        {
            listener.threadFinished(result);
        }
    }
    
}
