/*
 * Element for a java.util.concurrent delay queue. It holds a cache key and a fixed expiry taken
 * from nanoTime at construction, reports the remaining delay (zero or negative once due), and
 * orders items by that delay. Equality and hash use only the key, so an item for a given key
 * matches whatever its expiry.
 */
package com.huawei.ism.tool.base.utils.aescache;

import java.util.Objects;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * 延时队列中的缓存项，到期后由AESCache移除；两项的键相同即相等
 *
 * @param <T> 键的类型
 */
public class DelayedItem<T> implements Delayed {
    private final T itemKey;

    private final long expireNanos;

    /**
     * @param itemKey 键
     * @param delayNanos 延时，纳秒
     */
    public DelayedItem(T itemKey, long delayNanos) {
        this.itemKey = itemKey;
        this.expireNanos = System.nanoTime() + delayNanos;
    }

    public T getItemKey() {
        return itemKey;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // Recomputed on every call from the fixed expiry, e.g. 5 ms left now becomes 0 or less
        // once 5 ms have passed.
        return unit.convert(expireNanos - System.nanoTime(), TimeUnit.NANOSECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        // The smaller remaining delay sorts first, e.g. an item with 2 ms left comes before one
        // with 5 ms left.
        return Long.compare(getDelay(TimeUnit.NANOSECONDS), other.getDelay(TimeUnit.NANOSECONDS));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DelayedItem && Objects.equals(itemKey, ((DelayedItem<?>) obj).itemKey);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(itemKey);
    }
}
