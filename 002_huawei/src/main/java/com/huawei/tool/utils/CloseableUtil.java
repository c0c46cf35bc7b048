/*
 * Closes any number of resources in one call, skipping null entries.
 */
package com.huawei.tool.utils;

import java.io.Closeable;
import java.io.IOException;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class CloseableUtil
 *
 */
public class CloseableUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(CloseableUtil.class);

    /**
     * 关闭Closeable类型数据
     *
     * @param closeables Closeable的不定参数
     */
    public static void closeCloseableStream(Closeable... closeables) {
        for (Closeable closeable: closeables) {
            if (ObjectUtils.isEmpty(closeable)) {
                continue;
            }
            try {
                // An IOException is only logged, without the exception itself, and the loop goes
                // on, so one close failing this way does not stop the later ones.
                closeable.close();
            } catch (IOException e) {
                LOGGER.error("close error!");
            }
        }
    }
}
