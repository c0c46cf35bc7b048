/*
 * Looks up vendor-specific strings. A key is suffixed with the lower-cased vendor name from the
 * config.system_base bundle. It is resolved through ResourceUtil when OEM support is reported and
 * the key is an OEM key, and otherwise from config.system_base itself. Under JUnit the vendor is
 * empty, so the bare key is looked up.
 */
package com.huawei.ism.tool.obase.utils;

import java.util.Locale;
import java.util.ResourceBundle;

import org.slf4j.LoggerFactory;

/**
 * OEM相关功能 Oem操作工具类,从配置文件中读取相应字段，便于OEM定制
 */
public final class OemUtils {
    /**
     * 供应商类型
     */
    public static final String VERDER = "VENDER";

    private OemUtils() {

    }

    /**
     * 获取SystemBase中信息
     *
     * @param oemStrKey 字符串key
     * @return 对应字符串
     */
    public static String getOEMString(String oemStrKey) {
        // 转小写时使用Locale.ENGLISH，不受默认语言环境影响
        ResourceBundle resource = ResourceBundle.getBundle("config.system_base");
        if (ResourceUtil.isOemSupported() && ResourceUtil.isOemKey(oemStrKey)) {
            // With vendor "XYZ", key "product.name" becomes "product.namexyz". Exceptions here are
            // not caught.
            return ResourceUtil.getString(oemStrKey + getVender().toLowerCase(Locale.ENGLISH));
        }
        // A missing key, or a failure to read the vendor, is logged and yields "".
        try {
            return resource.getString(oemStrKey + getVender().toLowerCase(Locale.ENGLISH));
        } catch (Exception e) {
            LoggerFactory.getLogger(OemUtils.class).error("", e);
            return "";
        }
    }

    /**
     * 获取系统供应商
     *
     * @return 系统供应商名称
     */
    public static String getVender() {
        // Under JUnit the bundle is not read at all.
        if (ApplicationContext.getInstance().isJunit()) {
            return "";
        }
        ResourceBundle resource = ResourceBundle.getBundle("config.system_base");
        // A missing "toolbox.system.vender" entry throws MissingResourceException to the caller.
        return resource.getString("toolbox.system.vender");
    }
}
