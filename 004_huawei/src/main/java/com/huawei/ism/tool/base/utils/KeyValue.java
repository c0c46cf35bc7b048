package com.huawei.ism.tool.base.utils;

/**
 * 键值对
 *
 * @param <K> 键的类型
 * @param <V> 值的类型
 */
public class KeyValue<K, V> {
    private final K key;

    private final V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
