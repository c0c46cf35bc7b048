/*
 * Creates the push pool's worker threads with numbered names, a shared group and a handler that
 * logs uncaught errors.
 */
package com.huawei.sftppush;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程工厂
 *
 */
public class ThreadFactory implements java.util.concurrent.ThreadFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(ThreadFactory.class);

    private final ThreadGroup group;

    private final AtomicInteger threadNumber = new AtomicInteger(1);

    ThreadFactory() {
        SecurityManager securityManager = System.getSecurityManager();
        // The group comes from the security manager when one is installed, otherwise from the
        // thread that builds the factory.
        this.group = securityManager != null ? securityManager.getThreadGroup()
                : Thread.currentThread().getThreadGroup();
    }

    @Override
    public Thread newThread(Runnable r) {
        // Names count up from 1, as in "push-inspect-pacakege-pool-thread-1" then "-2"; a stack
        // size of 0 leaves the size to the JVM.
        Thread thread = new Thread(group, r,
                String.format(Locale.ENGLISH, "push-inspect-pacakege-pool-thread-%d", threadNumber.getAndIncrement()),
                0);
        // Threads are forced to non-daemon, so running pushes keep the JVM alive.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        thread.setUncaughtExceptionHandler((thread1, t) -> LOGGER
                .error("the thread stop and occurrence error! thread name is {}, error:", thread1.getName(), t));
        return thread;
    }
}
