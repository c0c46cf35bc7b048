/*
 * Reads a map value as the caller's type.
 */
package com.huawei.tool.utils;

import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

public class MapUtils {

    /**
     * 从map中取值并转换为目标类型，值为空时返回null
     */
    public static <K, V> V get(Map<K, ?> map, K key) throws ClassCastException {
        Object object = map.get(key);
        // Null and empty values such as "" or empty collections give null; the unchecked cast
        // fails only where the caller uses the result.
        if (ObjectUtils.isEmpty(object)) {
            return null;
        }
        return (V) object;
    }
}
