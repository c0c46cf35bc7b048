/*
 * Looks up localized Excel text from the toolbase_excel bundle in Chinese or English, using one
 * locale shared by the whole class.
 */
package com.huawei.ism.tool.base.config.resource;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.context.IPropertiesManager;
import com.huawei.ism.tool.framework.platform.util.PropertiesManager;

import java.util.Locale;

/**
 * Excel资源文件管理类
 * 
 *
 */
public final class ExcelResource {

    private static final String PROPERTIES = "config.resource.languages.toolbase_excel";

    private static final Locale LANGUAGES[] = new Locale[]{Locale.CHINESE, Locale.ENGLISH};

    private static IPropertiesManager resource =
            new PropertiesManager(PROPERTIES, LANGUAGES, ExcelResource.class.getClassLoader());

    /**
     * Starts as the default locale's language only, dropping any country.
     */
    private static Locale loc = new Locale(Locale.getDefault().getLanguage());

    public static Locale getLoc() {
        return loc;
    }

    /**
     * A locale with a country is reduced to its language, so zh_CN becomes zh; null or a locale
     * whose country StringUtils.isNULLStr reports empty is stored unchanged.
     */
    public static void setLoc(Locale loc) {
        if (null == loc || StringUtils.isNULLStr(loc.getCountry())) {
            ExcelResource.loc = loc;
        } else {
            ExcelResource.loc = new Locale(loc.getLanguage());
        }
    }

    private ExcelResource() {
    }

    public static String getString(String key) {
        return resource.getString(loc, key);
    }

    /**
     * The args fill the placeholders of the message found for key under the current locale.
     */
    public static String getStringWithParams(String key, Object... args) {
        return resource.getStringWithParams(loc, key, args);
    }
}
