package com.huawei.ism.tool.base.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * HashMap that keeps the insertion order of its keys.<br>
 * adds 1. keyList()
 * 
 */
public class KeyOrderedHashMap<K, V> extends HashMap<K, V> implements ListOrderedMap<K, V> {
    private static final long serialVersionUID = 7783983570131149374L;

    // 维持加入顺序的链表
    private transient List<K> insertOrder;

    public KeyOrderedHashMap() {
        this.insertOrder = new ArrayList<>();
    }

    @Override
    public List<K> keyList() {
        return insertOrder;
    }

    /**
     * Recreates the transient key order list after deserialization from the restored entries.
     * 
     * @param ois input stream
     * @throws IOException read error
     * @throws ClassNotFoundException class of a serialized object not found
     */
    private void readObject(final ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();

        // The stream keeps no key order, so the restored keys are listed in the map's own order.
        this.insertOrder = new ArrayList<>(super.keySet());
    }

    @Override
    public Set<K> keySet() {
        // keySet is built from insertOrder, so it is a copy; removals through it do not reach the
        // map.
        CopyOnWriteArraySet<K> keys = new CopyOnWriteArraySet<>();
        keys.addAll(insertOrder);
        return keys;
    }

    @Override
    public V put(K key, V value) {
        addToKeyLisy(key);

        return super.put(key, value);
    }

    @Override
    public V remove(Object key) {
        insertOrder.remove(key);
        return super.remove(key);
    }

    @Override
    public boolean remove(Object key, Object value) {
        boolean removed = super.remove(key, value);
        if (removed) {
            insertOrder.remove(key);
        }
        return removed;
    }

    @Override
    public V putIfAbsent(K key, V value) {
        addToKeyLisy(key);
        return super.putIfAbsent(key, value);
    }

    @Override
    public V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction) {
        boolean hadKey = super.containsKey(key);
        V result = super.computeIfAbsent(key, mappingFunction);
        syncKeyList(key, hadKey);
        return result;
    }

    @Override
    public V merge(K key, V value, BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
        boolean hadKey = super.containsKey(key);
        V result = super.merge(key, value, remappingFunction);
        syncKeyList(key, hadKey);
        return result;
    }

    @Override
    public void clear() {
        insertOrder.clear();
        super.clear();
    }

    private void syncKeyList(K key, boolean hadKey) {
        boolean hasKey = super.containsKey(key);
        if (!hadKey && hasKey) {
            insertOrder.add(key);
        } else if (hadKey && !hasKey) {
            insertOrder.remove(key);
        }
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        // The keys are recorded before super.putAll, because addToKeyLisy checks containsKey and
        // needs to see keys that are not yet in the map.
        for (K key : m.keySet()) {
            addToKeyLisy(key);
        }
        super.putAll(m);
    }

    /**
     * add key to keyList
     * 
     * @param key
     */
    private void addToKeyLisy(K key) {
        // A put to an existing key keeps its first position.
        if (!super.containsKey(key)) {
            insertOrder.add(key);
        }
    }
}
