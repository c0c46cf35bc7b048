/*
 * A process-wide string cache whose entries are dropped after a per-entry time-to-live. put stores
 * the value in a concurrent map and queues a DelayedItem carrying the key and delay. A background
 * thread, started once by the private constructor, blocks on the DelayQueue and deletes each
 * expired key from the map. getValueByKey reads the map directly, so a value stays visible until
 * that thread has removed it.
 */
package com.huawei.ism.tool.base.utils.aescache;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class AESCache {
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile AESCache instance = null;
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(AESCache.class);
    private ConcurrentHashMap<String, String> conHashMap = new ConcurrentHashMap<>();
    private DelayQueue<DelayedItem<String>> delayQueue = new DelayQueue<>();

    private AESCache() {
        // The thread loops for the life of the process, and the singleton means only one such
        // thread is started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                removeExpiredItem();
            }
        }, "AESCache-DelayQueue").start();
    }

    public static AESCache getInstance() {
        if (null == instance) {
            synchronized (AESCache.class) {
                if (null == instance) {
                    instance = new AESCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value, long time) {
        put(key, value, time, TimeUnit.MILLISECONDS);
    }

    /**
     * A null key is ignored, while a null value makes ConcurrentHashMap.put throw
     * NullPointerException.
     */
    public void put(String key, String value, long time, TimeUnit unit) {
        if (null == key) {
            return;
        }
        String oldValue = conHashMap.put(key, value);
        // The delay goes to nanoseconds, so 5000 ms becomes 5,000,000,000 ns.
        DelayedItem<String> tmpItem = new DelayedItem<String>(key, TimeUnit.NANOSECONDS.convert(time, unit));
        // remove key in delayque
        if (oldValue != null) {
            delayQueue.remove(tmpItem);
        }
        delayQueue.put(tmpItem);
    }

    public String getValueByKey(String key) {
        return null != key ? conHashMap.get(key) : null;
    }

    private void removeExpiredItem() {
        DelayedItem<String> delayedItem = null;
        while (true) {
            try {
                // take blocks until the head item's delay has run out.
                delayedItem = delayQueue.take();
                if (delayedItem != null) {
                    // remove the key, & value
                    conHashMap.remove(delayedItem.getItemKey());
                }
            } catch (Exception e) {
                // The 300 ms pause keeps a repeatedly failing take from spinning the loop.
                handelException();
                LOGGER.error("an Exception happened in delayQuene:", e);
            }
        }
    }

    private void handelException() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            LOGGER.error("an Exception happened in thread sleep:", e);
        }
    }
}
