/*
 * List and collection helpers: addIfAbsent appends only when contains finds no equal element, and
 * isEmpty treats null as empty.
 */
package com.huawei.ism.tool.obase.utils;

import java.util.Collection;
import java.util.List;

public class CollectionUtil {
    public static <T> void addIfAbsent(List<T> target, T element) {
        if (!target.contains(element)) {
            target.add(element);
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return (collection == null || collection.isEmpty());
    }
}
