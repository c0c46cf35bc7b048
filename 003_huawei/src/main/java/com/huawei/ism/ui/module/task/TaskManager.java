/*
 * Keeps one shared, lock-guarded list of BackgroundTask records and turns arbitrary component
 * objects into entries in it through per-class parsers. A component passed to updateTask or
 * removeTask is matched to an ITaskParser or IBatchTaskParser by walking its class and then its
 * superclasses. Single parsers yield a serial number, a state and possibly a new task, while batch
 * parsers expand into sources that are fed back through the same path. Tasks are matched by serial
 * number through TaskFilter. Each list change is made under the write lock and is then followed by
 * a runnable that updates the optional TaskManagerFrame table and notifies listeners with a
 * summary built under the read lock.
 */
package com.huawei.ism.ui.module.task;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.util.SwingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *TaskManager:管理BackgroundTask对象
 */
public class TaskManager
{

    /**定义日志信息*/
    private static final Logger LOGGER = LoggerFactory.getLogger(TaskManager.class);
    
    /**
     * 单例模式，保存对象实例
     */
    private static TaskManager instance = new TaskManager();
    
    /**
     * 读写锁
     */
    private static final ReentrantReadWriteLock RWL = new ReentrantReadWriteLock();
    
    /**
     * 写锁
     */
    private static final ReentrantReadWriteLock.WriteLock WLOCK = RWL.writeLock();
    
    /**
     * 读锁
     */
    private static final ReentrantReadWriteLock.ReadLock RLOCK = RWL.readLock();
    
    /**
     * 任务解析器Map,用于保存可管理的所有类
     */
    private Map<Class<?>, ITaskParser<?>> taskParserMap = new ConcurrentHashMap<Class<?>, ITaskParser<?>>();
    
    /**
     * 批量任务解析器对象
     */
    private Map<Class<?>, IBatchTaskParser<?>> batchTaskParserMap = new ConcurrentHashMap<Class<?>, IBatchTaskParser<?>>();
    
    /**
     * 任务状态保存列表
     */
    private List<BackgroundTask> taskList = new ArrayList<BackgroundTask>(0);
    
    /**
     * 任务管理器对话框
     */
    private TaskManagerFrame frame;
    
    /**
     * 任务状态变化监听器
     */
    private List<BackgroundTaskListener> listeners = new ArrayList<BackgroundTaskListener>(0);

    // ~ Constructor of TaskManager
    // ----------------------------------------------------------------------------------------------------

    /**
     * 
     * Constructor of TaskManager.
     */
    private TaskManager()
    {
    }

    // ~ Methods
    // ----------------------------------------------------------------------------------------------------

    /**
     * 
     * getInstance: 获取实例 
     * @return TaskManager Return value description: 任务管理器对象
     */
    public static TaskManager getInstance()
    {
        // The single instance is built eagerly when the class loads, so every caller shares one
        // task list, one parser registry and one listener list.
        return instance;
    }

    /**
     * 
     * registerITaskParser:注册需要管理的对象解析方式
     * @param classObj 解析自定义对象
     * @param parser 解析方式
     */
    public void registerITaskParser(Class<?> classObj, ITaskParser<?> parser)
    {
        //检查合法性,判空处理
        if (null == classObj || null == parser)
        {
            throw new IllegalArgumentException("The task parser cannot be null!");
        }

        //已经注册,不用注册
        if (taskParserMap.containsKey(classObj))
        {
            // The first parser registered for a class wins; a later registration for the same
            // class is ignored without error.
            return;
        }
        //添加任务解析器
        this.taskParserMap.put(classObj, parser);
    }

    /**
     * 
     * registerIBatchTaskParser:批量注册任务解析器
     * @param classObj 任务对象
     * @param parser 任务解析器
     */
    public void registerIBatchTaskParser(Class<?> classObj, IBatchTaskParser<?> parser)
    {
        //检查合法性,判空处理
        if (null == classObj || null == parser)
        {
            throw new IllegalArgumentException("The task parser cannot be null!");
        }

        //已经注册过批量任务解析器,直接返回
        if (batchTaskParserMap.containsKey(classObj))
        {
            // As with single parsers, an existing batch registration for the class is kept and the
            // new parser is dropped.
            return;
        }
        //将任务解析器添加到Map中
        this.batchTaskParserMap.put(classObj, parser);
    }

    /**
     * 
     * addTask 添加任务
     * @param taskCarrier 任务状态对象
     */
    private void addTask(final BackgroundTask taskCarrier)
    {
    	//判断任务是否合法
        if (null == taskCarrier || taskCarrier.getTaskSN().length() <= 0)
        {
            // A null carrier or a task with an empty serial number is dropped silently, with
            // nothing logged and no listener notified.
            return;
        }
        //根据设备ID获取Launcher对象
        Launcher launcher = LauncherManager.getInstance().getLauncher(taskCarrier.getDviceId());
        // A task is refused only when its device's launcher exists and is STOPPED; when no
        // launcher is found for the device id, the task is still added.
        if (null != launcher && Launcher.State.STOPPED.equals(launcher.getState()))
        {
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Can't Add task,the launcher state:" + launcher.getState());
                LOGGER.info("Can't Add task,the task is:" + taskCarrier);
            }
            return;
        }

        if (null != launcher && LOGGER.isInfoEnabled())
        {
            LOGGER.info("Add task success,the launcher state:" + launcher.getState());
            LOGGER.info("Add task success,the task is:" + taskCarrier);
        }

        // The list change happens under the write lock; the frame and listener work below runs
        // only after the lock is released.
        try
        {
            /**加写锁*/
            WLOCK.lock();
            /**添加任务状态管理对象*/
            taskList.add(taskCarrier);
        }
        catch (Exception e)
        {
            LOGGER.error("add back ground task error:", e);
        }
        finally
        {
            /**释放锁*/
            WLOCK.unlock();
        }
        // Row insertion and listener notification are handed to
        // SwingUtil.runInEventDispatchThread, and the runnable captures the carrier so the frame
        // can be told which row to insert; with no frame open, only listeners are told.
        Runnable run = new Runnable()
        {
            public void run()
            {
                /**判空*/
                if (null != frame)
                { 
                    /**执行表插入动作*/
                    frame.fireTableRowsInserted(taskCarrier);
                }
                /**通知任务状态发生改变*/
                notifyListener();
            }
        };
        /**执行回调*/
        SwingUtil.runInEventDispatchThread(run);
    }

    /**
     * 移除任务状态管理对象
     * @param taskCarrier 需要移除的任务状态管理对象
     */
    public void removeTask(final BackgroundTask taskCarrier)
    {

        // A task that is not in the list leaves the list unchanged, yet the runnable below still
        // asks the frame to delete its row and still notifies listeners.
        try
        {
            /**加写锁*/
            WLOCK.lock();
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("remove back ground task:" + taskCarrier);

            }
            /**在任务状态管理中将需要移除的对象移除出去*/
            taskList.remove(taskCarrier);
        }
        catch (Exception e)
        {
            LOGGER.error("remove back ground task error:", e);
        }
        finally
        {
            /**释放锁*/
            WLOCK.unlock();
        }
        Runnable run = new Runnable()
        {
            public void run()
            {
                /**判断Frame是否为空*/
                if (null != frame)
                {
                    /**执行表删除动作*/
                    frame.fireTableRowsDeleted(taskCarrier);
                }
                /**通知任务状态发生改变*/
                notifyListener();
            }
        };
        /**执行回调*/
        SwingUtil.runInEventDispatchThread(run);
    }

    /**
     * 更新任务状态
     * @param task 任务状态对象
     */
    public void updateTask(final BackgroundTask task)
    {
        /**过滤出TaskSN*/
        TaskFilter taskFilter = TaskFilter.createTaskSNFilter(task.getTaskSN());
        // Stored entries are found by serial number, so the incoming object may be a different
        // instance from the one already stored.
        List<BackgroundTask> existedTasks = getTask(taskFilter);
        if (existedTasks.isEmpty())
        {
            // An unknown serial number means a new task, which goes through addTask and its
            // launcher check.
            addTask(task);
            return;
        }
        boolean isBgroundTaskExist = false;
        for (BackgroundTask existedTask : existedTasks)
        {
            isBgroundTaskExist = (existedTask != null) ? true : false;
            // For each stored match, the new task's removeOnCompleted flag decides the outcome:
            // true drops the stored entry, and false replaces it with the new object. For example,
            // with two stored entries sharing one serial number and the flag false, fireUpdateTask
            // runs twice with the same new task.
            if (isBgroundTaskExist && task.isRemoveOnCompleted())
            {
                removeTask(existedTask);
            }
            else if (null != existedTask)
            {
                fireUpdateTask(task);
            }
        }

    }

    /**
     * 
     * 
     * updateTaskState update Task State 
     * @param taskSN      taskSN
     * @param newState    newState  New State
     * @see
     */
    private void updateTaskState(String taskSN, BackgroundTask.State newState)
    {
        // Null input is logged and ignored rather than thrown.
        if (null == taskSN || null == newState)
        {
            LOGGER.info("update Task State Failed, SN is nll or state is null.");
            return;
        }

        TaskFilter taskFilter = TaskFilter.createTaskSNFilter(taskSN);
        List<BackgroundTask> tasks = getTask(taskFilter);
        for (BackgroundTask task : tasks)
        {
            // The state is set on the stored object itself. updateTask then finds that same object
            // by its serial number and either removes it or refreshes its row, according to its
            // removeOnCompleted flag.
            task.setState(newState);
            updateTask(task);
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("update Task State Success, SN =" + taskSN + ", state = " + newState);
            }

        }
    }

    /**
     * fireUpdateTask:更新任务状态
     * @param task 任务状态对象
     */
    private void fireUpdateTask(final BackgroundTask task)
    {
        // Replacing by remove then add takes out the first equal entry and appends the task, so an
        // updated task moves to the end of the list the frame reads from.
        try
        {
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("change back ground task :" + task);

            }
            /**加写锁*/
            WLOCK.lock();
            /**taskList是否包含了需要修改的任务状态对象*/
            if (!taskList.contains(task))
            {
                // addTask is called while this thread already holds the write lock.
                // ReentrantReadWriteLock lets the same thread take the write lock again, so this
                // does not block, and a task whose launcher is STOPPED is still not added.
                addTask(task);
            }
            else
            {
                /**删除原有的任务状态对象*/
                taskList.remove(task);
                /**替换成新的状态对象*/
                taskList.add(task);
            }
        }
        catch (Exception e)
        {
            LOGGER.error("change back ground task error:", e);
        }
        finally
        {
            /**释放锁*/
            WLOCK.unlock();
        }
        // This runs even when the task was newly added above, so the frame may be told of both an
        // insert and an update for the same task.
        Runnable run = new Runnable()
        {
            public void run()
            {
                /**判空*/
                if (null != frame)
                {
                    /**更新*/
                    frame.fireTableRowsUpdated(task);
                }
                /**通知任务状态发生改变*/
                notifyListener();
            }
        };

        SwingUtil.runInEventDispatchThread(run);
    }

    /**
     * Removes every task the filter selects, one at a time through removeTask(BackgroundTask), so
     * each removal gets its own row deletion and listener notification.
     */
    public void removeTask(TaskFilter filter)
    {
        List<BackgroundTask> filterTasks = getTask(filter);
        for (BackgroundTask task : filterTasks)
        {
            //将任务在后台队列移除
            removeTask(task);
        }
    }

    /**
     * Returns a new list of matching tasks, and a null filter yields an empty list rather than all
     * tasks. Changing the result does not change the managed list, but the tasks in it are the
     * stored objects.
     */
    public List<BackgroundTask> getTask(TaskFilter filter)
    {
        if (null == filter)
        {
            return new ArrayList<BackgroundTask>(0);
        }
        List<BackgroundTask> list = new ArrayList<BackgroundTask>(0);
        List<BackgroundTask> tasks = new ArrayList<BackgroundTask>(0);

        // The list is copied under the read lock, so a concurrent add or remove cannot race with
        // this copy.
        try
        {
            /**获取读锁*/
            RLOCK.lock();
            tasks.addAll(taskList);
        }
        finally
        {
            /**释放锁*/
            RLOCK.unlock();
        }

        // Filtering runs on the copy after the read lock is released, so filter.include is never
        // called while the lock is held.
        fillTasksToLists(filter, list, tasks);

        return list;
    }

    /**
     * 
     * 
     * fillTasksToLists 填充Task list
     * @param filter         过滤器
     * @param list         List
     * @param tasks
     * @see
     */
    private void fillTasksToLists(TaskFilter filter, List<BackgroundTask> list, List<BackgroundTask> tasks)
    {
        for (BackgroundTask task : tasks)
        {
            if (filter.include(task))
            {
                list.add(task);
            }
        }
    }

    /**
     * removeTask:从任务队列中删除对应的组件
     * @param component 任务组件
     */
    public void removeTask(Object component)
    {

    	//判空处理
        if (null == component)
        {
            return;
        }
        //获取任务解析器
        @SuppressWarnings("unchecked")
        ITaskParser<Object> taskParser = (ITaskParser<Object>) getTaskParser(component.getClass());
        
        //判断任务解析器是否存在
        if (null == taskParser)
        {
            // Only single-task parsers are looked up here, so a component known only to a batch
            // parser is not removed.
            return;
        }
        
        //获取任务的序列号
        String taskSN = taskParser.getTaskSN(component);
        
        //序列号为空,直接返回
        if (null == taskSN)
        {
            return;
        }
        
        //根据序列号获取队列中的任务
        List<BackgroundTask> tasks = getTask(TaskFilter.createTaskSNFilter(taskSN));
        
        //任务列表为空,直接返回
        if (tasks.isEmpty())
        {
            return;
        }
        
        //将队列中移除对应的任务
        for (BackgroundTask currentTask: tasks)
        {
            if (null != currentTask)
            {
                // currentTask has static type BackgroundTask, so this resolves to
                // removeTask(BackgroundTask), not a recursive call into this overload.
                removeTask(currentTask);
            }
        }
    }

    /**
     * updateTask:组件对应的任务发生改变
     * @param component 发生更改的组件
     */
    public void updateTask(Object component)
    {
        /**更新前的状态段检测*/
        if (null == component)
        {
            return;
        }
        // A single-task parser takes priority, and the batch lookup happens only when no class in
        // the chain has one; a component with neither kind of parser is ignored.
        @SuppressWarnings("unchecked")
        ITaskParser<Object> singleTaskParser = (ITaskParser<Object>) getTaskParser(component.getClass());
        /**更新单个任务*/
        if (null != singleTaskParser)
        {
            
            updateSingleTask(singleTaskParser, component);
            return;
        }
        @SuppressWarnings({ "unchecked" })
        IBatchTaskParser<Object> batchTaskParser = (IBatchTaskParser<Object>) getBatchTaskParser(component.getClass());
        if (null != batchTaskParser)
        {
            updateBatchTask(batchTaskParser, component);
            return;
        }

    }

    /**
     * updateSingleTask:更新单个任务
     * @param taskParser 更新任务解析器
     * @param component 进行更新的Object
     */
    private void updateSingleTask(ITaskParser<? super Object> taskParser, Object component)
    {
    	//获取任务的序列号
        String taskSN = taskParser.getTaskSN(component);
        
        //判空处理
        if (null == taskSN)
        {
            return;
        }
        //获取任务状态
        BackgroundTask.State state = taskParser.getTaskState(component);
        
        //任务执行失败,根据序列号更新任务的状态
        if (state == BackgroundTask.State.FAILED)
        {
           // A FAILED state only changes tasks already stored under this serial number and
           // createTask is skipped, so a failure for an unknown serial number adds nothing.
           updateTaskState(taskSN, state);
            return;
        }
        
        //创建新的任务
        BackgroundTask newTask = taskParser.createTask(component);
        // When the parser builds a task, updateTask(BackgroundTask) handles adding, replacing or
        // removing it.
        if (null != newTask)
        {
            updateTask(newTask);
            return;
        }
        //未创建新任务,过滤任务
        TaskFilter taskFilter = TaskFilter.createTaskSNFilter(taskSN);
        
        //获取需要更新的任务
        List<BackgroundTask> existedTasks = getTask(taskFilter);
        if (existedTasks.isEmpty())
        {
            return;
        }
        //移除完成后需要删除的任务
        for (BackgroundTask task : existedTasks)
        {
            // With no new task, the parser's removedOnCompleted answer for the component decides
            // whether stored tasks with this serial number are dropped; otherwise they stay as
            // they are.
            if (null != task && taskParser.removedOnCompleted(component))
            {
                removeTask(task);
            }
        }
    }

    /**
     * 
     * 
     * updateBatchTask update Batch Task
     * @param batchTaskParser     batchTaskParser
     * @param component        component
     * @see
     */
    private void updateBatchTask(IBatchTaskParser<Object> batchTaskParser, Object component)
    {
        Collection<?> sources = batchTaskParser.getTaskSources(component);
        for (Object source : sources)
        {
            // source has static type Object, so each source goes back through updateTask(Object)
            // and is matched to its own parser; a source that itself has a batch parser is
            // expanded again.
            updateTask(source);
        }

    }

    /**
     * 
     * 
     * clearUnavailabeTask 空实现
     */
    public void clearUnavailabeTask()
    {
    }

    /**
     * 
     * 
     * getTaskParser get Task Parser 
     * @param clazz    
     *            clazz
     * @return      TaskParser TaskParser
     */
    private synchronized ITaskParser<?> getTaskParser(Class<?> clazz)
    {
        if (null == clazz)
        {
            return null;
        }
        try
        {
            // Climbs the superclass chain. For example, if a component's class B extends A and a
            // parser is registered only for A, the lookup misses B and then finds A's parser.
            // Interfaces are not checked, and the null superclass of Object ends the walk with
            // null.
            ITaskParser<?> taskParser = taskParserMap.get(clazz);
            //任务解析器判空
            if (null != taskParser)
            {
                return taskParser;
            }
            //解析父类对象
            return getTaskParser(clazz.getSuperclass());
        }
        catch (Exception e)
        {
            LOGGER.error("get task parser error:" + clazz, e);
            return null;
        }
    }

    /**
     * Runs the same superclass walk as getTaskParser, but over the batch parser map; the method is
     * synchronized on the manager, and the recursive call re-enters the monitor it already holds.
     */
    private synchronized IBatchTaskParser<?> getBatchTaskParser(Class<?> clazz)
    {
        if (null == clazz)
        {
            return null;
        }
        try
        {
            IBatchTaskParser<?> batchTaskParser = batchTaskParserMap.get(clazz);
            //任务解析器判空
            if (null != batchTaskParser)
            {
                return batchTaskParser;
            }
            //解析父类对象
            return getBatchTaskParser(clazz.getSuperclass());
        }
        catch (Exception e)
        {
            LOGGER.error("get batch task parser error: ", e);
            return null;
        }

    }

    /**
     * 
     * 
     * showDialog 显示Dialog
     */
    public void showDialog()
    {

        if (null == frame)
        {
            // The frame is built once around the managed list itself, not a copy; after
            // removeFrame, the next call builds a new frame.
            frame = new TaskManagerFrame(taskList);
        }
        /**设置组件居中显示*/
        SwingUtil.putScreenCenter(frame);
        /**设置组件可见*/
        frame.setVisible(true);
    }

    /**
     * Summarizes task states for listeners. The scan stops once both a FAILED and a RUNNING_NORMAL
     * task have been seen, so the warning flag covers only the tasks before that point, while the
     * count is the full list size, null entries included.
     */
    private BgroudTaskRecord statisticTasks( List<BackgroundTask> tasks){
    	 boolean haveFaultTask = false;
         boolean haveRunningTask = false;
         boolean haveWarningTask = false;
         int successTaskCount = 0;
         int failedTaskCount = 0;
         int count = 0;
         
         BackgroundTask.State state = null;
         for (BackgroundTask task : tasks)
         {
             if (null == task)
             {
                 continue;
             }
             state = task.getState();
             if (BackgroundTask.State.RUNNING_NORMAL == state)
             {
                 haveRunningTask = true;
             }
             else if (BackgroundTask.State.FAILED == state)
             {
                 haveFaultTask = true;
                 failedTaskCount++;
             }
             else if (BackgroundTask.State.RUNNING_WARNING == state)
             {
                 haveWarningTask = true;
             }
             else if (BackgroundTask.State.COMPLETED_NORMAL == state)
             {
                 successTaskCount++;
             }
             if (haveFaultTask && haveRunningTask)
             {
                 break;
             }
         }
         count = tasks.size();
         return new BgroudTaskRecord(haveFaultTask, haveRunningTask, haveWarningTask, count);
    }
    
    /**
     * 
     * 
     * notifyListener:任务状态发生改变,通知
     * @see
     */
    private void notifyListener()
    {
        // The summary is computed under the read lock, but listeners are called after the lock is
        // released, so they run without it held.
        BgroudTaskRecord record = null;
      
        try
        {
            /**获取读锁*/
            RLOCK.lock();
            /**统计任务状态*/
            record = statisticTasks(taskList);
        }
        finally
        {
            /**释放锁*/
            RLOCK.unlock();
        }
        // Listeners are called in the order they were added.
        for (BackgroundTaskListener listener : listeners)
        {
            listener.taskChanged(record);
        }

    }

    /**
     * 
     * 
     * addBackgroundTaskListener 添加任务状态改变的回调函数
     * @param backgroundTaskListener backgroundTaskListener
     * @see
     */
    public void addBackgroundTaskListener(BackgroundTaskListener backgroundTaskListener)
    {
        // Adding the same listener twice makes it run twice for each change.
        listeners.add(backgroundTaskListener);
    }

    /**
     * 
     * 
     * removeFrame 释放对话框引用
     */
    public void removeFrame()
    {
        // Clearing the reference stops row updates to the old frame, and the runnables then only
        // notify listeners.
        frame = null;
    }

    /**
     * Description:获取管理任务队列
     * @return 任务队列
     */
    public List<BackgroundTask> getAllTaskList() 
    {
        // Returns the managed list itself, not a copy, so callers see the changes made under the
        // lock as they happen.
        return taskList;
    }

    // ~ Inner Class
    // ----------------------------------------------------------------------------------------------------

    /**
     *TaskManager:任务管理器可执行操作
     */
    public enum Operation
    {
        //开始
        Start,
        //停止
        Stop,
        //暂停
        Pause,
        //删除选中的
        RemoveSelected,
        //删除已完成的
        RemoveCompleted,
        //删除执行失败的
        RemoveFailed;
    }

}
