package com.huawei.ism.tool.base.utils;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: map that keeps its keys in a list.<br>
 * <ul>
 * <li>keyList,used to get all the key for the orderMap</li>
 * </ul>
 * 
 */

public interface ListOrderedMap<K, V> extends Map<K, V> {

    /**
     * Get a List view of the keys.
     * 
     * @return List
     */
    List<K> keyList();

}
