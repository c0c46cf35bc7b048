/*
 * Keeps a process-wide singleton map from task id to status string, backed by a Guava
 * LoadingCache. The cache holds at most 500 entries and is set to refresh entries two minutes
 * after they are written. Each public method is synchronized on the single instance, so puts,
 * removals and lookups from different threads run one at a time.
 */
package com.huawei.tool.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 单例缓存
 */
public class TaskStatusCache {
    private static final Logger LOGGER = LoggerFactory.getLogger(TaskStatusCache.class);

    private static final int NUMBER_2 = 2;

    /**
     * Once this bound is reached, Guava evicts older entries to make room, so a status can
     * disappear without removeKey being called.
     */
    private static final int MAX_CACHE_SIZE = 500;

    private static final TaskStatusCache INSTANCE = new TaskStatusCache();

    public static TaskStatusCache getInstance() {
        return INSTANCE;
    }

    private LoadingCache<Long, String> taskStatusCache = CacheBuilder.newBuilder()
            .maximumSize(MAX_CACHE_SIZE)
            .refreshAfterWrite(NUMBER_2, TimeUnit.MINUTES)
            .build(new CacheLoader<Long, String>() {
                @Override
                public String load(Long taskId) throws Exception {
                    return null;
                }
            });

    /**
     * getIfPresent does not call the loader, so an id that was never put, or has been removed or
     * evicted, gives false.
     */
    public synchronized boolean containsKey(Long taskId) {
        if (null != taskStatusCache.getIfPresent(taskId)) {
            return true;
        }
        return false;
    }

    public synchronized void removeKey(Long taskId) {
        LOGGER.info("removeKey {}.", taskId);
        taskStatusCache.invalidate(taskId);
    }

    public synchronized void put(Long taskId, String status) {
        LOGGER.info("put taskId is {}, status is {}", taskId, status);
        taskStatusCache.put(taskId, status);
    }
}
