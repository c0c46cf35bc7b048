/*
 * Returns the process working directory for use as the tool path, or an empty string when its
 * characters fall outside a narrow allowed set.
 */
package com.huawei.ism.tool.base.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemEnvUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(SystemEnvUtil.class);
    /**
     * @return the checked user dir, or "" if it contains disallowed characters
     */
    public static String getDefaultUserDir() {
        String dir = System.getProperty("user.dir");

        // The value returned comes from FilePathUtils.checkFile; dir is only a stripped copy used
        // for the character test.
        String path = FilePathUtils.checkFile(dir);
        dir = dir.replaceAll("\\\\", "");
        dir = dir.replaceAll("/", "");
        dir = dir.replaceAll(":", "");
        dir = dir.replaceAll("\\(", "");
        dir = dir.replaceAll("\\)", "");
        // Dots are removed only when there is no "..", so "C:\My Tools\app" becomes "CMy Toolsapp"
        // and passes. Two spaces in a row fail, and so does a "..", whose dots are kept.
        dir = dir.contains("..") ? dir : dir.replaceAll("\\.", "");
        if (StringUtils.hasMatchStr(dir, "([^\\w-\\s]+)|(\\s{2,})")) {
            LOGGER.error("The tool path {} " +
                    "contains characters other than letters, " +
                    "digits, underscores, brackets, or spaces. " +
                    "Please change a tool path..", path);
            return "";
        }
        return path;
    }

}
