package com.huawei.ism.tool.obase.utils;

import java.util.List;
import java.util.Map;

/**
 * 按照列表保序的Map
 */
public interface ListOrderedMap<K, V> extends Map<K, V> {
    /**
     * 返回键值列表
     *
     * @return KeyOrderedHashMap中的key列表
     */
    List<K> keyList();

}
