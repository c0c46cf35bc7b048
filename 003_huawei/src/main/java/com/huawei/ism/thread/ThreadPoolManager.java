/*
 * Holds the application's thread pools in one eagerly created singleton: a pool for device
 * refresh, a scheduled pool for heartbeats, a cached pool for general work and a hand-off pool
 * used by AsyncExcutor. The constructor starts one resident ReavedTask thread on the cached pool,
 * which runs commands passed through reaveExecute one at a time. shutdown first sends that thread
 * an interrupting command, then shuts down the four pools so they take no new work.
 */
package com.huawei.ism.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程池管理类.
 */
public class ThreadPoolManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ThreadPoolManager.class);

    /**
     * Created when the class is loaded, so the pools and the resident thread exist before the
     * first getInstance call returns.
     */
    private static ThreadPoolManager instance = new ThreadPoolManager();

    /**
     * 设备刷新任务线程池，核心基础线程为8个,最大100,超时60秒销毁,队列不限长度.
     */
    private ExecutorService refreshExcutor
            = new ThreadPoolExecutor(8, 100, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * 设备心跳任务线程池，核心基础线程为3个.
     */
    private ScheduledThreadPoolExecutor heartBeatExcutor = new ScheduledThreadPoolExecutor(3);

    /**
     * 其它通用任务线程池任务线程池，核心基础线程不限制,最大不限制,超时60秒销毁.
     */
    private ExecutorService newCachedExcutor = Executors.newCachedThreadPool();

    /** 保存最后提交的任务，在单独线程中执行. */
    private ReavedTask reavedTask = new ReavedTask();

    /**
     * 帮助类,用于被其它组件，转移任务使用，核心基础线程为2个，最大256个.
     */
    private ExecutorService asyncExcutor = new ThreadPoolExecutor(2, 256, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    private ThreadPoolManager()
    {
        // 常驻线程，等待并执行提交的任务，直到被中断.
        newCachedExcutor.execute(reavedTask);
    }

    /**
     * getInstance.
     * 
     * @return ThreadPoolManager
     */
    public static ThreadPoolManager getInstance()
    {
        return instance;
    }

    /**
     * shutdown.
     */
    public void shutdown()
    {
        // 中断轮询线程.
        reaveExecute(new InterruptTask());

        // shutdown lets already queued tasks finish and only refuses new ones; the interrupt sent
        // just before is what ends the resident thread, which shutdown alone would leave waiting.
        shutdownExcuter(refreshExcutor);
        shutdownExcuter(heartBeatExcutor);
        shutdownExcuter(newCachedExcutor);
        shutdownExcuter(asyncExcutor);
    }

    /**
     * A failure on one pool is logged so the remaining pools are still shut down.
     */
    private void shutdownExcuter(ExecutorService tempExcutor)
    {
        try
        {
            tempExcutor.shutdown();
        }
        catch (Throwable e)
        {
            LOGGER.error("", e);
        }
    }

    /**
     * 提交到缓存线程池执行.
     * 
     * @param command
     *            Runnable
     */
    public void execute(Runnable command)
    {
        newCachedExcutor.execute(command);
    }

    /**
     * 提交到缓存线程池执行.
     * 
     * @param task
     *            Callable
     * @return Future<T>
     */
    public <T> Future<T> submit(Callable<T> task)
    {
        return newCachedExcutor.submit(task);
    }

    /**
     * 提交到缓存线程池异步执行(但是加上异常捕获).
     * 
     * @param command
     *            Runnable
     */
    public void executeAndLogException(Runnable command)
    {
        executeAndLogException(command, null);
    }

    /**
     * execute.
     * 
     * @param command
     *            Runnable
     */
    public void reaveExecute(Runnable command)
    {
        // Only one pending command is held: a second call before the thread takes the first
        // replaces it, so only the latest runs.
        reavedTask.setCommand(command);
    }

    /**
     * 提交到缓存线程池异步执行(但是加上异常捕获).
     * 
     * @param command
     *            Runnable
     * @param taskName
     *            String
     */
    public void executeAndLogException(Runnable command, String taskName)
    {
        // MyCommand names the worker thread after the task, logs an Exception instead of passing
        // it to the pool, and restores the name afterwards.
        Runnable task = new MyCommand(command, taskName);

        newCachedExcutor.execute(task);
    }

    private static final class MyCommand implements Runnable
    {
        private final Runnable command;

        private final String taskName;

        private MyCommand(Runnable command, String taskName)
        {
            this.taskName = taskName;
            this.command = command;
        }

        @Override
        public void run()
        {
            String oldName = Thread.currentThread().getName();

            try
            {
                if (null != taskName)
                {
                    Thread.currentThread().setName(taskName);
                }

                // 异常直接捕获,但是不会影响以后的任务
                command.run();
            }
            catch (Exception e)
            {
                LOGGER.error("Task :" + taskName, e);
            }
            finally
            {
                // Restoring the name matters because cached pool threads are reused by later
                // tasks.
                Thread.currentThread().setName(oldName);
            }
        }
    }

    private static final class InterruptTask implements Runnable
    {
        @Override
        public void run()
        {
            // Run by the ReavedTask thread itself, so it sets that thread's interrupt flag and the
            // next wait() throws InterruptedException, ending the loop.
            Thread.currentThread().interrupt();
        }
    }

    static final class ReavedTask implements Runnable
    {
        private Runnable command;

        private long num = 0;

        public synchronized void setCommand(Runnable command)
        {
            // Calling notifyAll before the assignment still works, because the waiter cannot wake
            // until this synchronized method releases the lock.
            notifyAll();

            this.command = command;
        }

        @Override
        public void run()
        {
            Thread.currentThread().setName("ReavedTask");

            // 循环执行提交的任务，直到线程被中断
            while (toRun())
            {
            }
        }

        private boolean toRun()
        {
            try
            {
                Runnable tmpCmd;
                synchronized (this)
                {
                    // The condition is re-checked after each wake-up, which also covers spurious
                    // wake-ups.
                    while (null == command)
                    {
                        wait();
                    }

                    tmpCmd = command;
                    // Clearing under the lock makes each set command run at most once.
                    command = null;
                }

                // The command runs outside the lock, so setCommand does not wait for it to return.
                tmpCmd.run();

                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("ReavedTask execute times: " + num++);
                }
            }
            catch (InterruptedException e)
            {
                // Interruption is the only way the loop stops; an Exception from a command is
                // logged and the thread goes back to waiting.
                return false;
            }
            catch (Exception e)
            {
                LOGGER.error("", e);
            }

            return true;
        }
    }

    /**
     * 获取异步任务线程池.
     * @return ExecutorService
     */
    public ExecutorService getAsyncExcutor()
    {
        // Tasks go straight to a thread through the SynchronousQueue, creating threads up to 256;
        // with all 256 busy, ThreadPoolExecutor's default policy rejects further tasks with
        // RejectedExecutionException, and idle threads beyond 2 end after 60 seconds.
        return asyncExcutor;
    }

    /**
     * 获取心跳线程池.
     * @return ScheduledThreadPoolExecutor
     */
    public ScheduledThreadPoolExecutor getHeartBeatExcutor()
    {
        return heartBeatExcutor;
    }

    /**
     * 获取设备刷新线程池.
     * @return ExecutorService
     */
    public ExecutorService getRefreshExcutor()
    {
        // Because its queue is unbounded, ThreadPoolExecutor queues tasks once the 8 core threads
        // are busy instead of adding threads.
        return refreshExcutor;
    }
}
