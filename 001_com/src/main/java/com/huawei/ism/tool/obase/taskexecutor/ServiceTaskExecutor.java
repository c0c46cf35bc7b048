/*
 * Runs a ServiceTask on its own thread and, when a progress dialog is in use, shows the dialog
 * only if the task has not finished within a short wait. The constructors keep the dialog only
 * when the shared UIListener reports a UI operation less than two seconds ago, or when the caller
 * forces it. startTask registers this executor as the task's listener and starts the task. It then
 * either waits on a lock for up to 52 ms or joins the thread. threadFinished records the first
 * non-null result, wakes the waiter and disposes the dialog when startTask chose to show it.
 */
package com.huawei.ism.tool.obase.taskexecutor;

import com.huawei.ism.tool.obase.ui.dialogs.ProgressNumDialog;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;
import com.huawei.ism.util.SwingUtil;

import javax.swing.JDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 任务执行器。<br>在业务线程中执行任务，若最近有界面操作则在任务未及时结束时显示进度播放对话框。
 */
public class ServiceTaskExecutor
    implements ThreadListener
{
    /**
     * Measured in seconds and compared after integer division, so a gap of 1999 ms counts as 1 and
     * keeps the dialog, while 2000 ms counts as 2 and drops it.
     */
    private static final int INTERVAL_TIME = 2;
    
    /**
     * Milliseconds startTask waits for the task before deciding whether to show the dialog.
     */
    private static final int TIMEOUT = 52;
    
    /**
     * Static, so every executor shares one last-operation time; threadFinished calls setTime on it
     * when a dialog was in use.
     */
    private static UIListener listener = new UIListener();
    
    /**
     * 进度播放对话框。
     */
    private JDialog progressDialog = null;
    
    /**
     * 任务执行结果。
     */
    private volatile TaskResult result = null;
    
    /**
     * 任务第一次执行成功或者失败，是否需要主动把进度播放对话框关闭掉。
     */
    private volatile boolean needCloseProgressDialog = false;
    
    /**
     * 是否需要显示进度播放对话框。 如果在进度播放对话框显示之前，任务已经执行结束则不显示进度播放对话框。
     */
    private volatile boolean needShowProgressDialog = true;
    
    /**
     * 是否需要等待任务执行完了才返回。
     */
    private boolean isNeedWait = true;
    
    private final Object lock = new Object();
    
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private int waitTime = 5 * 60 * 1000;
    
    /**
     * 
     * @param proDialog {@link ProgressDialog ProgressDialog}
     */
    public ServiceTaskExecutor(ProgressDialog proDialog)
    {
        long currentTime = System.currentTimeMillis();
        long lastTime = listener.getUILastOpertionTime();
        if ((currentTime - lastTime) / 1000 < INTERVAL_TIME)
        {
            this.progressDialog = proDialog;
        }
    }
    
    /**
     * 
     * @param waitingDialog {@link ProgressDialog ProgressDialog}
     * @param showWaitingDialog 是否显示等待状态条
     */
    public ServiceTaskExecutor(ProgressDialog waitingDialog, boolean showWaitingDialog)
    {
        // The delegated constructor may already keep the dialog after its timing check; passing
        // true keeps it regardless, while false leaves that check's outcome.
        this(waitingDialog);
        if (showWaitingDialog)
        {
            this.progressDialog = waitingDialog;
        }
    }
    
    
    /**
     * 构造函数，根据最近的界面操作时间决定是否使用等待提示框。
     * 
     * @param progressDialog 等待提示框
     */
    public ServiceTaskExecutor(ProgressNumDialog progressDialog)
    {
        long currTime = System.currentTimeMillis();
        long lastTime = listener.getUILastOpertionTime();
        if ((currTime - lastTime) / 1000 < INTERVAL_TIME)
        {
            this.progressDialog = progressDialog;
        }
    }
    
    /**
     * 具体业务任务执行。开启一个线程进行处理以防止界面假死现象。
     * 
     * @param sTask 具体要执行的任务。
     * @return 任务结果。
     */
    public TaskResult execute(ServiceTask sTask)
    {
        this.result = null;
        startTask(sTask);
        // May return null when startTask comes back before the task reports, for example when
        // waiting is off or the dialog was shown instead of joining.
        return result;
    }
    
    /**
     * @return 等待时间。
     */
    public int getWaitTime()
    {
        return this.waitTime;
    }
    
    /**
     * 设置任务是同步还是异步执行。
     * @param needwait 是否采用同步方式。
     */
    public void setNeedWait(boolean needwait)
    {
        this.isNeedWait = needwait;
    }
    
    /**
     * 设置进度条的等待时间。
     * 
     * @param waitTime 等待时间。单位：毫秒
     */
    public void setWaitTime(int waitTime)
    {
        this.waitTime = waitTime;
    }
    
    /**
     * Synchronized on this, the same monitor as setResult.
     */
    @Override
    public synchronized void threadFinished(TaskResult executeTaskResult)
    {
        setResult(executeTaskResult);
        if (null != this.progressDialog)
        {
            // Clearing needShowProgressDialog under the lock pairs with startTask's locked copy
            // into needCloseProgressDialog. If this block runs first, startTask sees false and
            // never shows the dialog. If it runs after, needCloseProgressDialog is already true
            // and the dialog is disposed below.
            synchronized (this.lock)
            {
                this.needShowProgressDialog = false;
                this.lock.notifyAll();
            }
            // 进度条启动时，某些界面的任务会比较快导致进度条无法关闭掉，则在此此处进行关闭进度播放框。
            if (this.needCloseProgressDialog)
            {
                this.progressDialog.dispose();
            }
            listener.setTime();
        }
    }
    
    private void startTask(ServiceTask sTask)
    {
        // Both flags are reset before the task starts, and the listener is added before start, so
        // a task that finishes at once still reaches threadFinished with fresh flags.
        this.needShowProgressDialog = true;
        this.needCloseProgressDialog = false;
        sTask.addListener(this);
        sTask.start();
        
        boolean needWait = this.isNeedWait;
        if (null != this.progressDialog)
        {
            synchronized (this.lock)
            {
                // wait releases the lock, which lets threadFinished enter, clear
                // needShowProgressDialog and notify; after at most TIMEOUT, the copy decides
                // whether the dialog is shown.
                waitForBusyDialog();
                this.needCloseProgressDialog = this.needShowProgressDialog;
            }
            // 如果进度播放对话框需要显示，则显示进度播放对话框，且不需要等待任务执行完了才返回。
            if (this.needCloseProgressDialog)
            {
                SwingUtil.putScreenCenter(this.progressDialog);
                // 关闭动作总在事件分发线程上执行，故也在该线程上紧邻显示前再判断任务是否已结束，
                // 以免任务在上面判定之后、显示之前结束时先关闭后显示，对话框再无人关闭。
                // For a modal dialog this blocks until dispose(), which then stands in for join().
                SwingUtil.runInEventDispatchThread(() ->
                {
                    if (this.needShowProgressDialog)
                    {
                        this.progressDialog.setVisible(true);
                    }
                }, false);
                // Once the dialog is shown, the thread is not joined here.
                needWait = false;
            }
        }
        
        // With no dialog and waiting turned off, the method returns right after starting the task.
        if (needWait)
        {
            try
            {
                sTask.join();
            }
            catch (InterruptedException e)
            {
                Logger logger = LoggerFactory.getLogger(this.getClass());
                logger.error(e.getMessage(), e);
                // An interrupted join records FAILED, but setResult keeps a result the task has
                // already reported.
                TaskResult ret = new TaskResult();
                ret.setResult(TaskResult.Result.FAILED);
                setResult(ret);
            }
        }
    }
    
    /**
     * 等待一段时间，一般是等待进度播放对话框是否需要显示。
     */
    private void waitForBusyDialog()
    {
        try
        {
            // Runs once, so the wait lasts at most one TIMEOUT of 52 ms unless notifyAll ends it
            // earlier; the caller must hold lock.
            for (int i = 0; i < 1; i++)
            {
                this.lock.wait(TIMEOUT);
            }
            
        }
        catch (InterruptedException e)
        {
            // Interruption is only logged, and startTask goes on to copy the flag as if the wait
            // had timed out.
            LoggerFactory.getLogger(this.getClass()).error("Interrupted exception!");
        }
    }
    
    /**
     * 多线程场景下 一个线程成功，其它的线程结果就不需要返回。
     * 
     * @param taskResult 任务线程的结果对象。
     */
    private synchronized void setResult(TaskResult taskResult)
    {
        // Null results are ignored and only the first non-null one is kept, so later reports
        // cannot replace it.
        if (null == taskResult)
        {
            return;
        }
        if (null == result)
        {
            result = taskResult;
        }
    }
    
}
