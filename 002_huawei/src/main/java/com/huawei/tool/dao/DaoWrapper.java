package com.huawei.tool.dao;

import com.google.common.collect.Lists;
import com.huawei.tool.common.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Static helpers shared by the DAO wrappers for result checks and batched writes.
 */
public class DaoWrapper {
    public static final int SUCCESS_CODE = 1;

    private static final int BATCH_SIZE;

    static {
        // Read once at class load, so a changed property takes effect only after restart; defaults
        // to 100 when unset.
        BATCH_SIZE = PropertiesUtil.getInstance().getIntPropertyOrDefault("databaseOperateBatchSize", 100);
    }

    /**
     * Splits the list into chunks of at most BATCH_SIZE elements; an empty or null list yields one chunk holding it.
     */
    public static <T> List<List<T>> split(List<T> list){
        if (CollectionUtils.isEmpty(list)) {
            List ret = new ArrayList<>();
            ret.add(list);
            return ret;
        }
        // Guava returns consecutive views of the source list, e.g. 250 items with size 100 gives
        // chunks of 100, 100 and 50.
        return Lists.partition(list, BATCH_SIZE);
    }
}
