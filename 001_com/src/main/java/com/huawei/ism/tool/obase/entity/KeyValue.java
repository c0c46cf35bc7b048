package com.huawei.ism.tool.obase.entity;

/**
 * 键值对：与基础库的键值对相同，供 obase 的调用者使用
 *
 * @param <K> 键的类型
 * @param <V> 值的类型
 */
public class KeyValue<K, V> extends com.huawei.ism.tool.base.utils.KeyValue<K, V> {
    /**
     * 构造方法
     *
     * @param key 键
     * @param value 值
     */
    public KeyValue(K key, V value) {
        super(key, value);
    }
}
