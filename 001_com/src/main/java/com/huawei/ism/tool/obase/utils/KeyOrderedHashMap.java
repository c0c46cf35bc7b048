package com.huawei.ism.tool.obase.utils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * 保留键插入顺序的hashmap
 * 不允许使用Externalizable读写对象组成
 *
 * @param <K> 键类型
 * @param <V> 内容类型
 */
public class KeyOrderedHashMap<K, V> extends HashMap<K, V> implements ListOrderedMap<K, V>, Externalizable {
    /**
     * 内容顺序
     */
    private List<K> insertOrder = new ArrayList<>();

    /**
     * 序号
     */
    private static final long serialVersionUID = 7783983570131149374L;

    /**
     * 返回键值列表
     *
     * @return KeyOrderedHashMap中的key列表
     */
    public List<K> keyList() {
        // Returns the live order list, so changes made by callers alter the map's key order.
        return insertOrder;
    }

    /**
     * 返回键值集合
     *
     * @return KeyOrderedHashMap中的key集合
     */
    public Set<K> keySet() {
        // A copy in insertion order; removing from it does not remove entries from the map.
        Set<K> keys = new CopyOnWriteArraySet<>();
        keys.addAll(insertOrder);
        return keys;
    }

    /**
     * 键值不存在时才放入
     *
     * @param key   键
     * @param value 值
     * @return 键相同时的已经存在的值
     */
    public V putIfAbsent(K key, V value) {
        // A key mapped to null counts as absent, so its value is replaced.
        V oldValue = super.get(key);
        if (oldValue == null) {
            put(key, value);
        }
        return oldValue;
    }

    /**
     * 增加键值
     *
     * @param key   键
     * @param value 值
     * @return 原有的值
     */
    public V put(K key, V value) {
        // The key is recorded before super.put, since addToKeyList tests containsKey on the old
        // content.
        addToKeyList(key);
        return super.put(key, value);
    }

    /**
     * 删除键值
     *
     * @param key 键
     * @return 删除前的内容
     */
    public V remove(Object key) {
        // Removes the key from the order list too, keeping both in step.
        insertOrder.remove(key);
        return super.remove(key);
    }

    /**
     * 键值匹配时删除
     *
     * @param key   键
     * @param value 值
     * @return 是否删除
     */
    public boolean remove(Object key, Object value) {
        boolean removed = super.remove(key, value);
        if (removed) {
            insertOrder.remove(key);
        }
        return removed;
    }

    /**
     * 键值不存在时计算并放入
     *
     * @param key             键
     * @param mappingFunction 计算函数
     * @return 键对应的值
     */
    public V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction) {
        boolean hadKey = super.containsKey(key);
        V result = super.computeIfAbsent(key, mappingFunction);
        syncKeyList(key, hadKey);
        return result;
    }

    /**
     * 合并键值
     *
     * @param key               键
     * @param value             值
     * @param remappingFunction 合并函数
     * @return 合并后的值
     */
    public V merge(K key, V value, BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
        boolean hadKey = super.containsKey(key);
        V result = super.merge(key, value, remappingFunction);
        syncKeyList(key, hadKey);
        return result;
    }

    /**
     * 清除内容
     */
    public void clear() {
        insertOrder.clear();
        super.clear();
    }

    /**
     * 放入所有内容
     *
     * @param m 键值对图
     */
    public void putAll(Map<? extends K, ? extends V> m) {
        // Keys go into the order list before the entries are stored, in the order of m's key set.
        for (K k : m.keySet()) {
            addToKeyList(k);
        }
        super.putAll(m);
    }

    /**
     * 排序键列表增加元素
     *
     * @param key 键值
     */
    private void addToKeyList(K key) {
        // A key already present keeps its first position when its value is replaced.
        if (!super.containsKey(key)) {
            insertOrder.add(key);
        }
    }

    /**
     * 按键的增删同步排序键列表
     *
     * @param key    键值
     * @param hadKey 操作前是否存在
     */
    private void syncKeyList(K key, boolean hadKey) {
        boolean hasKey = super.containsKey(key);
        if (!hadKey && hasKey) {
            insertOrder.add(key);
        } else if (hadKey && !hasKey) {
            insertOrder.remove(key);
        }
    }

    /**
     * 读取方式
     *
     * @param in 读取入口
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

    /**
     * 写入方式
     *
     * @param out 写入出口
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }

}
