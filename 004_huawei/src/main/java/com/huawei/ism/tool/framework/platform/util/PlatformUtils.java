package com.huawei.ism.tool.framework.platform.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class PlatformUtils.
 *
 */
public class PlatformUtils {

    /** The Constant PLUGIN_ID_REGEX. */
    private static final String PLUGIN_ID_REGEX = "tool\\.(\\w+)\\.";

    /** The Constant PLUGIN_ID_MATCH_GROUP. */
    private static final int PLUGIN_ID_MATCH_GROUP = 1;

    /**
     * Get plugin id according to the class name.
     *
     * @param clsName the class name
     * @return return the plugin id, an empty string if not matched, or null if the parameter is null
     */
    public static String getPluginId(String clsName) {
        String service = null;
        if (null == clsName) {
            return null;
        }

        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(PLUGIN_ID_REGEX);
        Matcher matcher = pattern.matcher(clsName);
        // Takes the first word after "tool." that ends at a dot, so "a.tool.demo.X" gives "demo";
        // a name without a match gives "".
        if (matcher.find()) {
            service = matcher.group(PLUGIN_ID_MATCH_GROUP);
            return service;
        }
        return "";

    }

    /**
     * Get plugin id according to the class.
     *
     * @param clazz the class instance
     * @return return the java plugin id or null
     */
    public static String getPluginId(Class<?> clazz) {
        return (null == clazz) ? null : getPluginId(clazz.getName());
    }

}
