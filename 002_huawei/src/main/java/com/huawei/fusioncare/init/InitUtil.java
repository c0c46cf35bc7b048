/*
 * Reads a version text file and returns its content, or null when the file is missing or reads as
 * empty.
 */
package com.huawei.fusioncare.init;

import com.huawei.tool.common.FileUtil;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(InitUtil.class);

    public static String readFusionCareVersion(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            String version = FileUtil.readFile(file);
            if (StringUtils.isNotEmpty(version)) {
                return version;
            }
        } else {
            LOGGER.warn("File is not exist, filePath:{}.", filePath);
        }

        // Callers must check for null; an existing but empty file also returns null, and without a
        // warning.
        return null;
    }
}
