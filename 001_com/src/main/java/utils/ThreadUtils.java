package utils;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多线程相关工具类
 *
 */
public class ThreadUtils {
    /**
     * Shared by the sleep helpers.
     */
    private static final Logger log = LoggerFactory.getLogger(ThreadUtils.class);

    /**
     * 线程睡眠，毫秒级
     *
     * @param milliSeconds
     */
    public static void sleepMilliSeconds(long milliSeconds) {
        // When interrupted, this logs and returns early. The thread's interrupt status is
        // restored, so callers can see that the sleep was cut short.
        try {
            Thread.sleep(milliSeconds);
        } catch (InterruptedException e) {
            log.error("sleep error", e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 线程睡眠，秒级
     *
     * @param seconds
     */
    public static void sleepSeconds(long seconds) {
        // A negative argument makes Thread.sleep throw IllegalArgumentException, which is not
        // caught.
        sleepMilliSeconds(TimeUnit.SECONDS.toMillis(seconds));
    }

    /**
     * 线程睡眠，分钟级
     *
     * @param minutes
     */
    public static void sleepMinute(long minutes) {
        sleepMilliSeconds(TimeUnit.MINUTES.toMillis(minutes));
    }

    private ThreadUtils() {
    }
}
