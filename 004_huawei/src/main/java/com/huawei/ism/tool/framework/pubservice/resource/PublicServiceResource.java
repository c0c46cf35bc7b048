/*
 * Language resource bundle for public services, created eagerly as a single instance when the
 * class loads. It hands PropertiesManager the bundle base name, Chinese and English as supported
 * locales, and this class's loader. The private constructor keeps the getInstance object the only
 * one.
 */
package com.huawei.ism.tool.framework.pubservice.resource;

import com.huawei.ism.tool.framework.platform.util.PropertiesManager;

import java.util.Locale;

/**
 * 公共服务多语言资源
 */
public final class PublicServiceResource extends PropertiesManager
{
    private static final String PROPERTIES = "config.resource.languages.pubservice";

    private static final Locale[] LANGUAGES = {Locale.CHINESE, Locale.ENGLISH};

    /**
     * * onlyInstance
     */
    private static PublicServiceResource instance = new PublicServiceResource(PROPERTIES, LANGUAGES,PublicServiceResource.class.getClassLoader());

    public static PublicServiceResource getInstance() {
        return instance;
    }

    private PublicServiceResource(
        String properties, Locale[] supportedLocs ,ClassLoader cl )
    {
        super(properties, supportedLocs, cl);
    }
}
