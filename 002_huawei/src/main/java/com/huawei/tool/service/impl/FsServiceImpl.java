/*
 * Builds the path of the FS collection tool folder by joining the classpath root directory and the
 * folder name. The class has only static members and a private constructor.
 */
package com.huawei.tool.service.impl;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FS收集工具的目录：工具文件和result结果目录所在的位置
 */
public class FsServiceImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(FsServiceImpl.class);

    /**
     * The tool folder under the application's classpath root.
     */
    private static final String ITEM_FOLDER = "FS_Collect";

    private FsServiceImpl() {
    }

    /**
     * 获取FS收集工具目录
     *
     * @return 目录路径
     */
    public static String getItemFolder() {
        // getResource("") on the context class loader gives the URL of the classpath root
        // directory.
        URL root = Thread.currentThread().getContextClassLoader().getResource("");
        try {
            // Going through toURI and File decodes escapes in the URL. For example, a root of
            // "/opt/my%20app/classes" becomes "/opt/my app/classes/FS_Collect" on Unix.
            return new File(root.toURI()).getPath() + File.separator + ITEM_FOLDER;
        } catch (URISyntaxException e) {
            LOGGER.error("classpath root is not a valid uri", e);
            // The fallback uses the raw URL path, which keeps escapes such as "%20" undecoded.
            return root.getPath() + File.separator + ITEM_FOLDER;
        }
    }
}
