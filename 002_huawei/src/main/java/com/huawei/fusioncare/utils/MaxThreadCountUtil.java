/*
 * Picks a worker thread count for a job. The configured maximum is clamped to the range 1 to 5,
 * and that cap is then reduced by a bracket based on the number of items.
 */
package com.huawei.fusioncare.utils;

import com.huawei.tool.common.PropertiesUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取子线程的最大数量。
 *
 */
public class MaxThreadCountUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(MaxThreadCountUtil.class);

    private static final int DEFAULT_MAX_SIZE = 5;

    private static final int DEFAULT_MIN_SIZE = 1;

    private static final String DEFAULT_CHANNEL_THREAD_COUNT_MAX_KEY = "DefaultChannelThreadCountMax";

    public static int getDefaultMaxSize() {
        return DEFAULT_MAX_SIZE;
    }

    /**
     * 获取子线程数量。
     */
    public static int processMaxThreadCount(int itemCount) {
        // Reads DefaultChannelThreadCountMax, defaulting to 5. Values above 5 become 5, and zero
        // or negative values become 1.
        int getDefaultMaxCount =
                PropertiesUtil.getInstance().getIntPropertyOrDefault(DEFAULT_CHANNEL_THREAD_COUNT_MAX_KEY,
                        DEFAULT_MAX_SIZE);

        LOGGER.info("processMaxThreadCount:getDefaultMaxCount:{}.", getDefaultMaxCount);
        int maxTreadCount = getDefaultMaxCount;
        if (getDefaultMaxCount > DEFAULT_MAX_SIZE) {
            maxTreadCount = DEFAULT_MAX_SIZE;
        } else if (getDefaultMaxCount <= 0) {
            maxTreadCount = DEFAULT_MIN_SIZE;
        }
        int getMaxTreadCount = getMaxThreadCountByItemCount(itemCount);

        // The smaller limit wins. With a configured value of 8 and 45 items, the cap is 5, the
        // bracket is 3, and the result is 3.
        maxTreadCount = Math.min(getMaxTreadCount, maxTreadCount);
        LOGGER.info("itemCount is {}, maxTreadCount is {}.", itemCount, maxTreadCount);
        return maxTreadCount;
    }


    /**
     * Brackets: below 10 items gives 1, below 30 gives 2, below 60 gives 3, below 100 gives 4,
     * otherwise 5. Zero or negative counts give 1.
     */
    private static int getMaxThreadCountByItemCount(int itemCount) {
        if (itemCount < 10) {
            return 1;
        }
        if (itemCount < 30) {
            return 2;
        }
        if (itemCount < 60) {
            return 3;
        }
        if (itemCount < 100) {
            return 4;
        }
        return 5;

    }


}
