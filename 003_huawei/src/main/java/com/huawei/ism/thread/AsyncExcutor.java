/*
 * Runs work off the calling thread on the shared asynchronous pool from ThreadPoolManager, mostly
 * while a progress dialog or command monitor keeps the user waiting. The Callable-array execute
 * overloads each build a ProgressDialog and end in the ProgressDialog overload, which runs the
 * tasks one after another on one pool thread and returns one value or Throwable per task. The
 * Command overloads end in the monitor overload, which runs commands through a CommandExcutor and
 * reports only through observers. batchExecute turns the per-task results into an error table per
 * device, and execReturnFirstSucc runs ITasks side by side and returns the first successful result
 * within TIME_OUT seconds.
 */
package com.huawei.ism.thread;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tool.framework.platform.task.ITask;
import com.huawei.ism.tool.framework.platform.task.ITask.ITaskResult;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult.Result;
import com.huawei.ism.ui.module.command.Command;
import com.huawei.ism.ui.module.command.CommandExcutor;
import com.huawei.ism.ui.module.command.CommandExcutor.EExecuteMode;
import com.huawei.ism.ui.module.command.CommandExcutorMonitor;
import com.huawei.ism.ui.module.command.CommandExcutorObserver;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.dialog.MultiErrorDialog;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.util.SwingUtil;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 帮助类,用于被其它组件，转移任务使用.
 */
public class AsyncExcutor
{
    /**
     * Seconds execReturnFirstSucc waits for a success, or for every task to finish, before it
     * gives up and returns null.
     */
    private static final int TIME_OUT = 90;

    /**
     * LOGGER.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AsyncExcutor.class);

    /**
     * 提交异步任务，并且显示busyBox窗口.
     * 
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(Callable<?>... tasks)
    {
        // Timeout 0 means the caller waits without a time limit while the busy box is shown over
        // the main frame.
        return execute(true, tasks);
    }

    /**
     * 提交到异步线程池执行.
     * 
     * @param task
     *            Callable
     * @return Future<T>
     */
    public static synchronized <T> Future<T> submit(Callable<T> task)
    {
        // Static synchronized, so this and the varargs submit hand tasks to the pool one caller at
        // a time; the pool's SynchronousQueue passes each task straight to a thread.
        return ThreadPoolManager.getInstance().getAsyncExcutor().submit(task);
    }

    /**
     * 提交到异步线程池执行.
     * 
     * @param tasks
     *            Callable[]
     */
    @SafeVarargs
    public static synchronized <T> void submit(Callable<T>... tasks)
    {
        // Each task is submitted separately and its Future is only logged, so the results and
        // exceptions of these tasks are never read here.
        for (Callable<T> t : tasks)
        {
            Future<T> f = ThreadPoolManager.getInstance().getAsyncExcutor().submit(t);
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("tasks +" + t + " is submitted:" + f);
            }
        }
    }

    /**
     * 提交到异步线程池执行,并通过监听器通知执行情况.
     * 
     * @param task
     *            Callable
     * @param listener
     *            TaskListener
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void submit(Callable task, TaskListener listener)
    {
        // TaskOperation reports the start, the return value or the exception to the listener, so
        // the Future is only logged.
        TaskOperation o = new TaskOperation(task, listener);
        Future<?> f = ThreadPoolManager.getInstance().getAsyncExcutor().submit(o);
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("tasks +" + task + " is submitted:" + f);
        }
    }

    /**
     * 提交到异步线程池执行.
     * 
     * @param task
     *            Runnable
     * @return Future
     */
    @SuppressWarnings("rawtypes")
    public static Future submit(Runnable task)
    {
        return ThreadPoolManager.getInstance().getAsyncExcutor().submit(task);
    }

    /**
     * With no observer given, commands keep running after a failure because FAILED_CONTINUE is the
     * mode passed on.
     */
    public static void execute(Window parent, Command... commands)
    {
        execute(parent, null, commands);
    }

    public static void execute(Window parent, CommandExcutorObserver observer, Command... commands)
    {
        execute(parent, observer, EExecuteMode.FAILED_CONTINUE, commands);
    }

    public static void execute(Window parent, CommandExcutorObserver observer, EExecuteMode executeMode, Command... commands)
    {
        CommandExcutorMonitor monitor = null;
        // A monitor dialog is only created when a parent window exists; with a null parent the
        // commands run with no visible progress.
        if (null != parent)
        {
            monitor = new CommandExcutorMonitor(parent);
        }
        execute(monitor, observer, executeMode, commands);
    }

    public static void execute(CommandExcutorMonitor monitor, CommandExcutorObserver observer, EExecuteMode executeMode, Command... commands)
    {
        // Rejects a null or empty command array before any executor, observer or dialog is set up.
        if (null == commands || 0 == commands.length)
        {
            throw new IllegalArgumentException("Command List cannot be null");
        }

        final Command[] commands2Run = commands;
        final EExecuteMode executeMode2 = executeMode;
        final CommandExcutor excutor = new CommandExcutor();
        if (null != observer)
        {
            excutor.addObserver(observer);
        }
        if (null != monitor)
        {
            // The monitor is centred on its owner and registered as an observer before the
            // runnable is submitted, so it can receive the executor's first notifications.
            SwingUtil.putParentCenter(monitor, monitor.getOwner());
            excutor.addObserver(monitor);
        }
        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {
                // Any Throwable is only logged; nothing goes back to the caller, who learns of
                // progress and failures through the observers alone.
                try
                {
                    excutor.execute(executeMode2, commands2Run);
                }
                catch (Throwable e)
                {
                    LOGGER.error("AsyncExcutor.execute", e);
                }
            }
        };

        submit(run);

        // Shown only after submit, so the commands are already running whatever showing the dialog
        // does to this thread.
        if (null != monitor)
        {
            monitor.setVisible(true);
        }
    }

    /**
     * 提交异步任务，并且指定是否显示busyBox窗口.
     * 
     * @param showBusybox
     *            boolean 是否显示忙窗口
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(boolean showBusybox, Callable<?>... tasks)
    {
        return execute(showBusybox, 0, tasks);
    }

    /**
     * @param parent
     *            Window
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(Window parent, Callable<?>... tasks)
    {
        return execute(parent, true, 0, tasks);
    }

    /**
     * @param parent
     *            Window
     * @param progressBar
     *            JProgressBar
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(Window parent, JProgressBar progressBar, Callable<?>... tasks)
    {
        return execute(parent, progressBar, true, 0, tasks);
    }
    
    /**
     * @param parent
     *            Window
     * @param progressBar
     *            JProgressBar
     * @param custMizeMsg
     *            String
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(Window parent, JProgressBar progressBar, String custMizeMsg, Callable<?>... tasks)
    {
        return execute(parent, progressBar, custMizeMsg, true, 0, tasks);
    }

    /**
     * 在独立的线程池中执行多个Callable的任务.
     * 
     * @param showBusybox
     *            boolean
     * @param timeout
     *            long
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(boolean showBusybox, long timeout, Callable<?>... tasks)
    {
        // The busy box is owned by the application's main frame.
        Frame parent = Framework.getInstance().getMainFrame();
        return execute(new ProgressDialog(parent), showBusybox, timeout, tasks);
    }

    /**
     * 包装成帧或者对话框的子类,将显示busybox的对话框运行在Event Dispatch线程上.
     * 
     * @param parent
     *            Window
     * @param showBusyBox
     *            boolean
     * @param timeout
     *            long
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(Window parent, boolean showBusyBox, long timeout, Callable<?>... tasks)
    {
        return execute(new ProgressDialog(parent), showBusyBox, timeout, tasks);
    }
    
    /**
     * @param parent
     *            Window
     * @param progressBar
     *            JProgressBar
     * @param showBusyBox
     *            boolean
     * @param timeout
     *            long
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(Window parent, JProgressBar progressBar, boolean showBusyBox, long timeout,
            Callable<?>... tasks)
    {
        return execute(new ProgressDialog(parent, progressBar), showBusyBox, timeout, tasks);
    }

    /**
     * @param parent
     *            Window
     * @param progressBar
     *            JProgressBar
     * @param custMizeMsg
     *            String
     * @param showBusyBox
     *            boolean
     * @param timeout
     *            long
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(Window parent, JProgressBar progressBar, String custMizeMsg, boolean showBusyBox, long timeout, 
            Callable<?>... tasks)
    {
        // Builds the dialog with the custom message and a width of 220, matching the (parent,
        // message, width, progress bar) constructor used at the end of this class.
        return execute(new ProgressDialog(parent, custMizeMsg, 220, progressBar), showBusyBox, timeout, tasks);
    }
    
    /**
     * @param parent
     *            Frame
     * @param showBusyBox
     *            boolean
     * @param timeout
     *            long
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(Frame parent, boolean showBusyBox, long timeout, Callable<?>... tasks)
    {
        return execute(new ProgressDialog(parent), showBusyBox, timeout, tasks);
    }

    /**
     * @param pd
     *            ProgressDialog
     * @param showBusyBox
     *            boolean
     * @param timeout
     *            long
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(final ProgressDialog pd, boolean showBusyBox, long timeout, Callable<?>... tasks)
    {

        // 如果不显示busyBox,隐藏
        final ProgressDialog progressDialog;
        if (showBusyBox)
        {
            progressDialog = pd;
        }
        else
        {
            progressDialog = null;
            // The unused dialog is disposed at once; progressDialog stays null, so every later
            // show and dispose step is skipped.
            pd.dispose();
        }
        // 从线程池中取一个线程
        ExecutorService executor = ThreadPoolManager.getInstance().getAsyncExcutor();

        // Runs the tasks one after another on a single pool thread, not in parallel; the list
        // keeps their order with the Throwable in place of the value for a task that failed, so
        // three tasks where the second throws give [r1, ex, r3].
        Callable<List<?>> taskB = new Callable<List<?>>()
        {
            @Override
            public List<?> call()
                    throws Exception
            {

                // 存储子任务执行的结果
                List<Object> result = new ArrayList<Object>(0);

                // 循环执行子任务
                for (Callable<?> task : tasks)
                {
                    try
                    {
                        result.add(task.call());
                    }
                    catch (Throwable ex)
                    {
                        result.add(ex);
                    }
                }
                // 关闭进度条，在事件分发线程上
                if (null != progressDialog)
                {
                    // Closing from the worker ends the wait on the shown dialog as soon as the
                    // last task returns.
                    disposeProgressDialog(progressDialog);
                }

                return result;
            }
        };

        // 提交到线程池中执行
        Future<List<?>> future = executor.submit(taskB);

        // 在GUI线程上显示busybox,阻塞,但不影响子任务的线程
        if (null != progressDialog)
        {
            progressDialog.setVisible(true);
            progressDialog.toFront();
        }

        // 阻塞等待子任务执行结果,get抛出的异常在此捕获并记录
        List<?> result = new ArrayList<Object>(0);
        try
        {
            // A timeout of zero or less waits without limit; a positive one is in milliseconds, so
            // 5000 waits five seconds.
            if (timeout <= 0)
            {
                result = future.get();
            }
            else
            {
                result = future.get(timeout, TimeUnit.MILLISECONDS);
            }
        }
        catch (Throwable e)
        {
            // On timeout, interruption or failure of the worker the error is only logged and the
            // empty list is returned instead of one entry per task.
            LOGGER.error("", e);
        }

        // 所有任务执行完成后,如果没有关闭进度条,则自动关闭
        if (null != progressDialog)
        {
            // Disposing again covers the timeout and failure paths, where the worker may not have
            // reached its own dispose; the dialog then closes while tasks may still be running.
            disposeProgressDialog(progressDialog);
        }
        return result;
    }

    /**
     * 设置进度条对象在事件线程
     * @param progressDialog ProgressDialog
     */
    public static void showProgressDialog(final ProgressDialog progressDialog)
    {
        // invokeLater returns at once, so the dialog appears later on the event dispatch thread
        // and this call never waits for it.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                progressDialog.setVisible(true);
            }
        });

    }

    /**
     * Called from worker and caller threads alike; hiding and disposing are passed to the event
     * dispatch thread through SwingUtil.
     */
    public static void disposeProgressDialog(final ProgressDialog progressDialog)
    {
        // 关闭进度条，在事件分发线程上
        SwingUtil.runInEventDispatchThread(new Runnable()
        {
            @Override
            public void run()
            {

                progressDialog.setVisible(false);
                progressDialog.dispose();
            }
        });
    }

    public static void batchExecute(List<String> deviceIDs, List<Callable> calls)
    {
        // All calls run in order behind the busy box; result i is read as belonging to deviceIDs
        // element i, so both lists have to share one order.
        List<?> result = execute(true, calls.toArray(new Callable[calls.size()]));

        List<TableRow> tableRows = new ArrayList<TableRow>(0);
        IsmException be = null;
        Object o = null;
        for (int i = 0; i < deviceIDs.size(); i++)
        {
            be = null;
            o = result.get(i);
            // An IsmException is used as is, any other Throwable is wrapped with the resource
            // string for key "-1", and any other value, null included, counts as success for that
            // device.
            if (o instanceof IsmException)
            {
                be = (IsmException) o;
            }
            else if (o instanceof Throwable)
            {
                be = new IsmException(ResourceManager.getString("-1"),
                        (Throwable) o);
            }

            if (be != null)
            {
                String deviceID = deviceIDs.get(i);
                // Two-column row keyed by the device ID: column 0 holds the device name from its
                // launcher, column 1 the error message.
                DefaultTableRow<String, String> tableRow = new DefaultTableRow<String, String>(2, null, deviceID);
                tableRow.setValueAt(0, LauncherManager.getInstance().getLauncher(deviceID).getDeviceContext().getDeviceName());
                tableRow.setValueAt(1, be.getErrorMessage());
                tableRows.add(tableRow);
            }
        }
        Frame parent = Framework.getInstance().getMainFrame();
        // Any failure shows one table listing every failed device; only when all calls succeeded
        // is the plain info dialog shown.
        if (tableRows.isEmpty() == false)
        {
            MultiErrorDialog meDialog = new MultiErrorDialog(
                    parent,
                    ResourceManager.getString("ERROR.MSG.SOME_DEVICE_OPERATION_FAIL"),
                    new String[] {
                            ResourceManager
                                    .getString("ALL_ARRAYS_NAME"),
                            ResourceManager
                                    .getString("REFRESH_ACTION_ERROR_DIALOG_TITLE_REASON") });
            meDialog.getTableModel().setTableData(tableRows.toArray(new TableRow[tableRows.size()]));
            meDialog.setVisible(true);
        }
        else
        {
            DialogUtils.showInfoDialog(parent);
        }

    }

    /**
     * 任务执行与通知封装类.
     */
    @SuppressWarnings("rawtypes")
    private static class TaskOperation implements Runnable
    {
        private TaskListener listeners = null;

        private Callable callableTask = null;

        /**
         * TaskOperation.
         * @param task Callable
         * @param listener TaskListener
         */
        public TaskOperation(Callable task, TaskListener listener)
        {
            this.callableTask = task;
            this.listeners = listener;
        }

        @Override
        public void run()
        {
            // The listener hears taskRunning(0) before the call, then taskCompleted with the
            // return value; if the call or taskCompleted throws an Exception, taskFailed is called
            // with a null first argument, while an Error is not caught here.
            listeners.taskRunning(0);
            try
            {
                Object object = callableTask.call();
                listeners.taskCompleted(object);
            }
            catch (Exception e)
            {
                listeners.taskFailed(null, e);
            }
        }
    }

    /**
     * 提交异步任务，并且显示自定义的busyBox窗口.
     * 
     * @param custWidth
     *            int busy窗口宽度
     * @param custMsg
     *            String busy窗口说明信息
     * @param parent
     *            JFrame
     * @param tasks
     *            Callable<?>[]
     * @return List<?>
     */
    public static List<?> execute(JFrame parent, String custMsg, int custWidth, Callable<?>... tasks)
    {
        return execute(new ProgressDialog(parent, custMsg, custWidth), true, 0, tasks);
    }

    public static List<?> execute(Window parent, String custMsg, int custWidth, Callable<?>... tasks)
    {
        // Same as the JFrame overload but accepts any Window as owner; shows the dialog and waits
        // without limit.
        return execute(new ProgressDialog(parent, custMsg, custWidth), true, 0, tasks);
    }

    /**
     * 执行多个任务，一旦有一个找到返回，那么此方法就返回，(可以叫竞争任务，一个任务循环扫描直到找到，其他的同时执行一次)
     * 
     * @param tasks List<ITask<T>>
     * @param <T>
     *            T extends ITaskResult
     * @return T
     */
    public static <T extends ITaskResult> T execReturnFirstSucc(List<ITask<T>> tasks)
    {
        //预设值用户记录结果的锁，初值为1，任意一个任务成功（上层业务判断根据），就触发解锁，或者所有任务都跑完，也解锁
        final MyCustLatch<T> resultLatch = new MyCustLatch<T>(1);
        //预设值用于记录任务执行情况的锁，初值为任务的个数，当所有任务返回情况都知晓，包含各个任务结果、异常时解锁加速退出
        final CountDownLatch doOverLatch = new CountDownLatch(tasks.size());
        //用于各个任务传递信息，一旦有任务返回成功，后续任务就不用再执行，可以结束
        final TaskResult mainTaskResult = new TaskResult();
        
        try
        {
            for (ITask<T> iTask : tasks)
            {
                // Each task is submitted on its own, so they run at the same time on separate pool
                // threads and share the two latches and mainTaskResult.
                AsyncExcutor.submit(new ExecAndCountTask<T>(iTask, resultLatch, doOverLatch, mainTaskResult));
            }
            
            // 执行任务超时时间
            if (!resultLatch.await(TIME_OUT, TimeUnit.SECONDS))
            {
                // When await reports false after TIME_OUT seconds, null is returned and the
                // submitted tasks are left running.
                return null;
            }
            
            // Reached after a success or after every task finished, since the last task to finish
            // also counts resultLatch down; in the second case the result is whatever, if
            // anything, was set.
            return resultLatch.getResult();
        }
        catch (Exception e)
        {
            // An exception while submitting or waiting, such as a rejected submission or an
            // interruption, is logged and null is returned.
            LOGGER.error("exec task error!", e);
        }
        
        return null;
    }
    
    /**
     * 记录脚本执行结果的封装类，实现了Callable接口
     * @param <T>
     *            T extends ITaskResult
     */
    private static class ExecAndCountTask<T extends ITaskResult> implements Callable<T>
    {
        /**
         * 任务
         */
        private ITask<T> refTask;
        
        /**
         * 用于锁定结果
         */
        private final MyCustLatch<T> refResultLatch;
        
        /**
         * 用于记录线程结果统计
         */
        private CountDownLatch refDoOverLatch;
        
        /**
         * 用于记录线程统计或各个线程之间传递信息
         */
        private TaskResult refMainTaskResult;
        
        /**
         * 构造器
         * 
         * @param task ITask<T>
         * @param resultLatch MyCustLatch<T>
         * @param doOverLatch CountDownLatch
         * @param mainTaskResult TaskResult
         */
        public ExecAndCountTask(ITask<T> task, MyCustLatch<T> resultLatch, CountDownLatch doOverLatch, TaskResult mainTaskResult)
        {
            this.refTask = task;
            this.refResultLatch = resultLatch;
            this.refDoOverLatch = doOverLatch;
            this.refMainTaskResult = mainTaskResult;
        }
        
        @Override
        public T call()
                throws Exception
        {
            T result = null;
            try
            {
                //非成功任务默认不生产任务结果
                result = refTask.doTask(refMainTaskResult);
                // Only recording a success takes the latch shared by the group, so the doTask calls
                // run side by side.
                synchronized (refResultLatch)
                {
                    // A null result or one that is not isTaskSuccess leaves the latch and the
                    // shared TaskResult alone; a success stores the result, counts the latch down
                    // and marks the shared TaskResult SUCCESS, which the other tasks receive
                    // through doTask.
                    if (null != result)
                    {
                        if (result.isTaskSuccess())
                        {
                            refResultLatch.setResult(result);
                            refResultLatch.countDown();
                            refMainTaskResult.setResult(Result.SUCCESS);
                        }
                    }
                }
            }
            finally
            {
                // Runs even when doTask throws, so every task counts; with three tasks and no
                // success, the third to finish takes the count from 1 to 0 and counts resultLatch
                // down, waking the caller before the 90-second limit.
                refDoOverLatch.countDown();
                //异常也触发解锁跳出，后续没任务可执行，避免等待
                if (refDoOverLatch.getCount() == 0)
                {
                    refResultLatch.countDown();
                }
            }
            // An exception from doTask is not caught here, so it reaches only the Future, which
            // execReturnFirstSucc never reads.
            return result;
        }
    }    

    public static List<?> execute(Window parent, String custMsg, int custWidth, JProgressBar progressBar, Callable<?>... tasks)
    {
        // Combines custom message, width and an external progress bar; shows the dialog and waits
        // without limit.
        return execute(new ProgressDialog(parent, custMsg, custWidth, progressBar), true, 0, tasks);
    }
}
