/*
 * Keeps one shared cached thread pool behind a singleton, offering plain execution, callable
 * submission, execution that logs exceptions under an optional thread name, and a single-slot
 * "latest command wins" channel. The constructor starts a ReavedTask loop on the pool that waits
 * for a command from reaveExecute, runs it and waits again; a command set before the loop picks up
 * the previous one replaces it.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * 提供一个线程池
 *
 */

public class ThreadPool {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ThreadPool.class);

    private ThreadPool() {

        // Instance field initializers run before this body, so the pool and reavedTask already
        // exist; the loop then holds one pool thread for good.
        _newCachedExcutor.execute(reavedTask);
    }

    public static ThreadPool getInstance() {
        return _instance;
    }

    public void execute(Runnable command) {
        _newCachedExcutor.execute(command);
    }

    public <T> Future<T> submit(Callable<T> task) {
        return _newCachedExcutor.submit(task);
    }

    public void executeAndLogException(Runnable command) {
        executeAndLogException(command, null);

    }


    /**
     * A pending command not yet taken is dropped and replaced; if the loop is busy running one,
     * this command runs after that one ends.
     */
    public void reaveExecute(Runnable command) {
        reavedTask.setCommand(command);
    }

    public void executeAndLogException(Runnable command, String taskName) {
        // The wrapper logs any Exception instead of letting it reach the pool; an Error still
        // propagates.
        Runnable task = new MyCUstCommand(command, taskName);
        _newCachedExcutor.execute(task);

    }

    ExecutorService _asyncExcutor = new ThreadPoolExecutor(2,// core size
        256,  // max size
        60,   // keep alive
        TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    private ExecutorService _newCachedExcutor = Executors.newCachedThreadPool();

    // during class initialization
    private static ThreadPool _instance = new ThreadPool();

    private ReavedTask reavedTask = new ReavedTask();


    private static final class MyCUstCommand implements Runnable {

        private final Runnable command;

        private final String taskName;

        private MyCUstCommand(Runnable command, String taskName) {
            this.command = command;
            this.taskName = taskName;
        }

        @Override
        public void run() {
            String oldName = Thread.currentThread().getName();
            try {
                if (taskName != null) {
                    Thread.currentThread().setName(taskName);
                }

                command.run();
            } catch (Exception e) {
                LOGGER.error("Task :" + taskName, e);

            } finally {
                // Pool threads are reused by later tasks, so the original name is restored even
                // when the command throws.
                Thread.currentThread().setName(oldName);
            }

        }
    }


    static final class ReavedTask implements Runnable {
        Runnable command;
        /**
         * Incremented only when info logging is enabled, and touched only by the loop thread.
         */
        long num = 0;

        public synchronized void setCommand(Runnable command) {
            this.command = command;
            notifyAll();
        }

        @Override
        public void run() {
            Thread.currentThread().setName("ReavedTask");
            while (true) {
                toRun();
            }
        }

        private void toRun() {
            try {
                Runnable tmpCmd;
                synchronized (this) {
                    // The loop rechecks the slot after every wakeup, so a spurious wakeup just
                    // waits again.
                    while (null == command) {
                        wait();
                    }
                    tmpCmd = command;
                    // Clearing the slot marks it consumed, so the next call waits for a fresh
                    // command.
                    command = null;
                }
                // Runs outside the monitor, so setCommand does not wait for the current command
                // to end.
                tmpCmd.run();
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("ReavedTask execute times: " + num++);
                }

            } catch (RuntimeException e) {
                // Catching here keeps the endless loop alive after a failing command.
                LOGGER.error(e.getMessage());

            } catch (Exception e) {
                // InterruptedException from wait also lands here, and the loop then resumes
                // waiting.
                LOGGER.error(e.getMessage());

            }
        }
    }
}
