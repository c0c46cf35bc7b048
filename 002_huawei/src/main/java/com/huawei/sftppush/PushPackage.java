/*
 * Runs file-push tasks on one shared two-thread pool, wrapping either a package path or a prepared
 * task in a PushFileTask.
 */
package com.huawei.sftppush;

import com.huawei.sftppush.model.PushFileTask;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 巡检包推送功能
 *
 */
public class PushPackage {

    /**
     * 推送文件线程池
     */
    private static ThreadPoolExecutor pushFilePool = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(5)) {
        {
            // This runs in the anonymous subclass's instance initializer, before any submit. Idle
            // threads, core ones included, end after 10 seconds.
            this.setThreadFactory(new ThreadFactory());
            this.allowCoreThreadTimeOut(true);
        }
    };

    /**
     * 推送巡检压缩包
     *
     * @param targetPackages
     *            需要推送的包
     * @param isStartedUp
     *            是否为启动时推送
     */
    public static void pushFiles(String targetPackages, boolean isStartedUp) {
        PushFileTask task = new PushFileTask(targetPackages, isStartedUp);
        // At most two tasks run and five wait; under the default abort policy, a further submit
        // throws RejectedExecutionException in the caller. The returned Future is dropped.
        pushFilePool.submit(task);
    }

    /**
     * pushFiles
     *
     * @param task
     *            推送任务
     */
    public static void pushFiles(PushFileTask.Task task) {
        PushFileTask pushFileTask = new PushFileTask(task);
        pushFilePool.submit(pushFileTask);
    }
}
