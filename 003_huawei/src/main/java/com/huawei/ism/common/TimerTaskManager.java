/*
 * Runs periodic jobs on one shared four-thread scheduled pool, either on a pool thread or handed
 * on to the Swing event dispatch thread. Each caller Runnable is wrapped in a java.util.TimerTask
 * subclass, registered in a map keyed by that Runnable, and scheduled at a fixed rate. The
 * returned Future is stored on the wrapper so that the wrapper's cancel can stop the schedule.
 * Scheduling the same Runnable again cancels the earlier schedule first, and cancel(Runnable)
 * removes and stops it.
 */
package com.huawei.ism.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TimerTaskManager {
    /**
     * log
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TimerTaskManager.class);

    public static final TimerTaskManager INSTANCE = new TimerTaskManager();

    /**
     * Static and shared by all callers, including users of getScheduledTimer; at most four
     * pool-side runs happen at once.
     */
    private static ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(4);

    /**
     * Keyed by the caller's Runnable, so lookups rely on its equals and hashCode; the concurrent
     * map lets the methods be called from several threads without extra locking.
     */
    private Map<Runnable, java.util.TimerTask> taskMap = new ConcurrentHashMap<Runnable, java.util.TimerTask>();

    /**
     * Default constructor.
     */
    private TimerTaskManager() {

    }

    /**
     * 获取TimerTaskManager实例
     * 
     * @return TimerTaskManager
     */
    public static TimerTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * 
     * 执行java.lang.Runnable任务的java.util.TimerTask
     * 
     */
    private static class CommonTimerTask extends java.util.TimerTask {
        /**
         * 被执行的任务
         */
        private Runnable task;

        /**
         * future
         */
        private Future<?> future;

        /**
         * Constructor.
         */
        public CommonTimerTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // A periodic task in ScheduledThreadPoolExecutor gets no later runs once a run throws,
            // so catching here keeps the schedule alive; Errors are not caught.
            try {
                task.run();
            } catch (Exception e) {
                LOGGER.error("", e);
            }
        }

        @Override
        public boolean cancel() {
            if (future != null) {
                // Interrupts a run in progress and drops both references; without a future,
                // because it was never scheduled or is already cancelled, it returns false.
                boolean result = future.cancel(true);
                future = null;
                task = null;

                return result;
            }
            return false;
        }

        /**
         * 
         * set future
         * 
         * @param future future
         */
        public void setFuture(Future<?> future) {
            this.future = future;
        }
    }

    /**
     * 主要用于需要在swing线程中执行的TimmerTask<br>
     * 
     */
    private static class SwingTimerTask extends java.util.TimerTask {
        /**
         * 被执行的任务
         */
        private Runnable task;

        /**
         * future
         */
        private Future<?> future;

        /**
         * 
         * 在swing线程执行java.lang.Runnable任务的java.util.TimerTask
         * 
         */
        private static final class TimerTask implements Runnable {
            /**
             * 被执行的任务
             */
            private final Runnable task;

            /**
             * Constructor.
             */
            private TimerTask(Runnable task) {
                this.task = task;
            }

            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    LOGGER.error("SwingTimerTask", e);
                }
            }

        }

        /**
         * Constructor.
         */
        public SwingTimerTask(Runnable task) {
            // The caller's Runnable is wrapped so that exceptions on the dispatch thread are
            // logged instead of reaching that thread's handler.
            this.task = new TimerTask(task);
        }

        /**
         * 
         * getter method
         * 
         * @return the future
         * @see SwingTimerTask#future
         */
        public Future<?> getFuture() {
            return future;
        }

        /**
         * 
         * setter method
         * 
         * @param future the future to set
         * @see SwingTimerTask#future
         */
        public void setFuture(Future<?> future) {
            this.future = future;
        }

        @Override
        public boolean cancel() {
            if (future != null) {
                boolean cancel = future.cancel(true);
                future = null;
                task = null;
                return cancel;
            }
            return false;
        }

        @Override
        public void run() {
            // 在ED中执行
            if (SwingUtilities.isEventDispatchThread()) {
                // On pool threads the work is only queued and the pool thread returns at once, so
                // the fixed rate times just the hand-off; dispatch-thread runs can pile up when
                // they take longer than the period.
                task.run();
            } else {
                SwingUtilities.invokeLater(task);
            }
        }
    }

    /**
     * 启动一个会周期性执行的{@link java.util.TimerTask}<br>
     * 该定时器调度的任务线程在线程池中执行
     * 
     * @param task 被执行的任务
     * @param delay 启动task的延迟时长
     * @param period 执行task的时间周期
     * @param unit 时间单位
     */
    public void scheduleCommonTask(Runnable task, int delay, int period, TimeUnit unit) {
        if (task == null) {
            throw new NullPointerException();
        }

        java.util.TimerTask oldTimerTask = taskMap.get(task);
        if (oldTimerTask != null) {
            oldTimerTask.cancel();
        }

        CommonTimerTask timerTask = new CommonTimerTask(task);
        taskMap.put(task, timerTask);
        // Fixed rate: a run that lasts longer than the period delays the next one rather than
        // overlapping it, and a period of zero or less makes the executor throw
        // IllegalArgumentException; the future can only be attached once scheduling returns.
        Future<?> future = scheduledThreadPoolExecutor.scheduleAtFixedRate(timerTask, delay, period, unit);
        timerTask.setFuture(future);
    }

    /**
     * 启动一个会周期性执行的{@link java.util.TimerTask}<br>
     * 该定时器调度的任务线程会在java.awt.EventDispatchThread上执行
     * 
     * @param task 被执行的任务
     * @param delay 启动task的延迟时长
     * @param period 执行task的时间周期
     * @param unit 时间单位
     */
    public void scheduleSwingTask(Runnable task, int delay, int period, TimeUnit unit) {
        if (task == null) {
            throw new NullPointerException();
        }

        // Same replace-then-schedule sequence as scheduleCommonTask, using the Swing wrapper.
        java.util.TimerTask oldTimerTask = taskMap.get(task);
        if (oldTimerTask != null) {
            oldTimerTask.cancel();
        }

        SwingTimerTask timerTask = new SwingTimerTask(task);
        taskMap.put(task, timerTask);
        Future<?> future = scheduledThreadPoolExecutor.scheduleAtFixedRate(timerTask, delay, period, unit);
        timerTask.setFuture(future);
    }

    /**
     * 取消一个{@link java.util.TimerTask}任务
     * 
     * @param task 被取消的任务
     */
    public void cancel(Runnable task) {
        // Removing first means a second cancel for the same Runnable, like one for an unknown
        // Runnable, finds nothing and does nothing.
        java.util.TimerTask timerTask = taskMap.remove(task);
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * 
     * getter method
     * 
     * @return the scheduledThreadPoolExecutor
     * @see TimerTaskManager#scheduledThreadPoolExecutor
     */
    @Deprecated
    public static ScheduledThreadPoolExecutor getScheduledTimer() {
        return scheduledThreadPoolExecutor;
    }

    /**
     * 取消所有等待的{@link java.util.TimerTask}任务
     */
    public static void cancelScheduledTimer() {
        // Clears the shared executor's work queue, which holds the waiting schedules of every
        // caller, not only those in this instance's map.
        scheduledThreadPoolExecutor.getQueue().clear();
    }
}
