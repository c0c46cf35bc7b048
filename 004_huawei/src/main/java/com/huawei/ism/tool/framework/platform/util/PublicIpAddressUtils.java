/*
 * Looks up strings by key in the config.system resource bundle, which is loaded once when the
 * class initializes.
 */
package com.huawei.ism.tool.framework.platform.util;

import java.util.ResourceBundle;

public class PublicIpAddressUtils {

    private static final ResourceBundle SYS_BUNDLE = ResourceBundle.getBundle("config.system");

    public static String getValue(String key){
        return SYS_BUNDLE.getString(key);
    }
}
