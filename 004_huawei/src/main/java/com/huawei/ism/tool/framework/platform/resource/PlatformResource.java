/*
 * Singleton localized-resource manager for the platform: PropertiesManager is given the base name
 * config.resource.languages.platform, Chinese and English as supported locales, and this class's
 * own loader.
 */
package com.huawei.ism.tool.framework.platform.resource;

import com.huawei.ism.tool.framework.platform.util.PropertiesManager;

import java.util.Locale;

/**
 * 资源管理类
 * 
 */
public class PlatformResource
	extends PropertiesManager
{
	private static final String PROPERTIES = "config.resource.languages.platform";

	private static final Locale[] LANGUAGES = new Locale[] {Locale.CHINESE,
			Locale.ENGLISH};

	/**
	 * Built eagerly during class initialization, so getInstance never returns null and needs no
	 * locking.
	 */
	private static PlatformResource instance = new PlatformResource(PROPERTIES,
			LANGUAGES, PlatformResource.class.getClassLoader());

	public static PlatformResource getInstance()
	{
		return instance;
	}

	private PlatformResource(String properties, Locale[] supportedLocs,
			ClassLoader cl)
	{
		super(properties, supportedLocs, cl);
	}

}
