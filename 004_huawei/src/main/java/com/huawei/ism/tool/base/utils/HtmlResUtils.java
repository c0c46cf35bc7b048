/*
 * Looks up localized HTML text in a resource bundle named config/<package>/html/htmlresource. The
 * package and class loader come from ContextUtil, and the locale is LanguageManager's current
 * language. A key missing from the bundle yields "--". getStringWithParam fills placeholders into
 * that text, and getOEMString adds a vendor suffix to the key first.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.LanguageManager;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * HTML资源工具类 
 */
public final class HtmlResUtils {
    
    private static final String DEFAULT_RESOURCE_DIR = "config";
    
    private static final String DEFAULT_HTML_DIR = "html";
    
    private static final String DEFAULT_PROPERTIES_NAME = "htmlresource";
    
    private static final String DEFAULT_STRING = "--";

    
    private HtmlResUtils() {
        // Do Nothing
    }

    /**
     * 根据key值，获取属性文件中对应value
     * @param key  in 
     * @return 属性文件对应key的value
     */
    public static String getString(String key) {
        Class<?> invokerCls = HtmlResUtils.class;
        String ctxPkg = ContextUtil.getContextPackageName(invokerCls);
        ClassLoader cl = ContextUtil.getContextClassLoader(invokerCls);
        // For a context package "abc", the base name is "config/abc/html/htmlresource".
        String htmlLanguageResource = getPropertiesCfg(ctxPkg);
        
        // 加载属性文件
        ResourceBundle resource = ResourceBundle.getBundle(htmlLanguageResource
                , LanguageManager.getInstance().getCurrentLanguage(), cl);
        String value = null;
        try {
            // 读取属性信息
            value = resource.getString(key);
        } catch (MissingResourceException e) {
            ToolLoggerFactory.getLogger(ResourceUtil.class).error("Can not find resource:" + key);
        }
        // A missing key gives "--", so callers never receive null.
        return (null == value) ? DEFAULT_STRING : value;
    }
    
    /**
     * 根据key值获取属性文件中对应value,先根据key查询，再填入参数
     * @param key
     * @param param
     * @return
     */
    public static String getStringWithParam(String key, Object... param) {
    	String msg = getString(key);
    	// When the key is missing, the "--" placeholder is what gets passed to fillValues.
    	return StringUtils.fillValues(msg, param);
    }
    
    /**
     * 获取OEM资源文件，
     *
     * @param key  包含key值
     * @return OEM资源文件 
     */
    public static String getOEMString(String key) {
        // For key "title" and vendor "ABC", the key looked up is "title.abc". Locale.ENGLISH keeps
        // lowercasing independent of the default locale.
        return getString(key + "." + ApplicationContext.getInstance().getVender().toLowerCase(Locale.ENGLISH));
    }

    
    /**
     * 获取.properties文件名称
     *
     * @return .properties文件名称
     */
    private static String getPropertiesCfg(String id) {
        return new StringBuilder().append(DEFAULT_RESOURCE_DIR).append("/").append(id)
            .append("/").append(DEFAULT_HTML_DIR).append("/").append(DEFAULT_PROPERTIES_NAME).toString();
    }
}
