/*
 * Serves prompt strings from one bundle loaded in Chinese and English. Lookups use a shared
 * current language, which starts as the JVM default language and can be switched with setLoc.
 */
package com.huawei.ism.tool.obase.config.resource;

import com.huawei.ism.tool.base.utils.StringUtils;

import java.util.Locale;

/**
 * 提示信息
 */
public final class PromptResource {
	private static final String PROMPT_PROPERTIES = "com.huawei.ism.tool.obase.config.resource.properties.prompt";

	private static final String[] PROMPT_LANGUAGES = { "zh", "en" };

	private static ConfigResource resource = new ConfigResource(PROMPT_PROPERTIES, PROMPT_LANGUAGES, PromptResource.class.getClassLoader());

	/**
	 * Only the language part is kept, because ConfigResource keys its bundles by bare language
	 * locales.
	 */
	private static Locale loc = new Locale(Locale.getDefault().getLanguage());

	/**
	 * 屏蔽自动生成构造函数
	 */
	private PromptResource() {

	}

	/**
	 * 获取语言
	 *
	 * @return 语言
	 */
	public static Locale getLoc() {
		return loc;
	}

	/**
	 * 设置语言
	 *
	 * @param loc 语言
	 */
	public static void setLoc(Locale loc) {
		// A locale with a country, such as zh_CN, is cut to zh so that it matches those keys. A
		// null locale, or a language other than zh and en, is stored as given, and lookups then
		// return "--".
		if (null != loc && !StringUtils.isNULLStr(loc.getCountry())) {
			loc = new Locale(loc.getLanguage());
		}
		PromptResource.loc = loc;
	}

	/**
	 * 获取配置文件中对应字段的字符串
	 *
	 * @param key key字段
	 * @return key字段的value值
	 */
	public static String getString(final String key) {
		return resource.getString(loc, key);
	}

	/**
	 * 获取配置文件中对应字段的字符串
	 *
	 * @param key key字段
	 * @param params key字段所对应的占位符参数
	 * @return 带参数的key字段所对应的value
	 */
	public static String getStringWithParams(final String key, final Object... params) {
		return resource.getStringWithParams(loc, key, params);
	}
}
