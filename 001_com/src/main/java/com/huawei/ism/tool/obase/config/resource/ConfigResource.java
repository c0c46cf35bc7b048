package com.huawei.ism.tool.obase.config.resource;

import com.huawei.ism.tool.obase.config.log.ConfigLoggerFactory;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * 配置资源
 */
public class ConfigResource {
	/**
	 * 该配置资源下各个语言下的资源包
	 */
	private Map<Locale, ResourceBundle> bundleMap = new HashMap<Locale, ResourceBundle>();

	/**
	 * 该配置资源下各个语言下的内容值
	 */
	private Map<Locale, Set<String>> stringsMap = new HashMap<Locale, Set<String>>();

	/**
	 * 初始化某个配置资源
	 *
	 * @param resource
	 *            资源
	 * @param supportedLocs
	 *            该资源支持的语言
	 * @param cl
	 *            类加载器
	 */
	public ConfigResource(final String resource, final String[] supportedLocs, final ClassLoader cl) {
		// Each entry is treated as a language code only, so "zh" gives Locale("zh"); a missing
		// bundle throws MissingResourceException from the constructor.
		for (final String locString : supportedLocs) {
			final Locale loc = new Locale(locString);
			final ResourceBundle bundle = ResourceBundle.getBundle(resource, loc, cl);
			bundleMap.put(loc, bundle);

			final Set<String> strs = new HashSet<String>();
			final Enumeration<String> keys = bundle.getKeys();
			while (keys.hasMoreElements()) {
				// Stores values, not keys, so containsString can test whether a text is one of
				// this bundle's translations.
				strs.add(bundle.getString(keys.nextElement()));
			}

			stringsMap.put(loc, strs);
		}
	}

	/**
	 * 查询对象值对应的语言
	 *
	 * @param key 配置包中的关键字
	 * @param value 配置包中的关键字所对应的值
	 * @return 对象的存放语言
	 */
	public Locale checkLocale(final String key, final String value) {
		Locale loc = null;

		// The map has no fixed order, so when several languages hold the same value, any one of
		// them may be returned.
		for (final ResourceBundle bundle : bundleMap.values()) {
			// Bundles lacking the key are skipped, since getObject would throw MissingResourceException.
			if (null != value && bundle.containsKey(key) && value.equals(bundle.getObject(key))) {
				loc = bundle.getLocale();
				break;
			}
		}

		return loc;
	}

	/**
	 * 获取所有支持的语言
	 *
	 * @return 该资源支持的语言
	 */
	public Set<Locale> getSupportedLocales() {
		final Set<Locale> locales = new HashSet<Locale>();
		locales.addAll(bundleMap.keySet());
		return locales;
	}

	/**
	 * 获取配置文件中对应字段的字符串
	 *
	 * @param loc 语言
	 * @param key 关键字
	 * @return 字符串，关键字不存在，则为"--"
	 */
	public String getString(final Locale loc, final String key) {
		// Returned both for a missing key and for a language that has no bundle.
		String value = "--";

		final ResourceBundle bundle = bundleMap.get(loc);
		if (null != bundle) {
			try {
				value = bundle.getString(key);
			} catch (MissingResourceException e) {
				// Only logs; with no logger proxy set this call throws NullPointerException.
				ConfigLoggerFactory.getLogger(ConfigResource.class).error("Cannot find key: " + key);
			}
		}

		return value;
	}

	/**
	 * 获取配置文件中对应字段的字符串
	 *
	 * @param loc 语言
	 * @param key 关键字
	 * @param params 参数
	 * @return 填充参数后的字符串
	 */
	public String getStringWithParams(final Locale loc, final String key, final Object... params) {
		String value = getString(loc, key);
		value = StringUtils.fillValues(value, params);
		return value;
	}

	/**
	 * 检查配置中是否包含有对应字段的字符串
	 *
	 * @param loc 语言
	 * @param value 字符串
	 * @return true存在对应字段的字符串，false则不存在对应字段的字符串
	 */
	public boolean containsString(final Locale loc, final String value) {
		final Set<String> strs = stringsMap.get(loc);
		// An unsupported language gives false instead of throwing.
		return null != strs && strs.contains(value);
	}
}
