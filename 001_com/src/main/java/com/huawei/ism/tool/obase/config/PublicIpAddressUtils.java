package com.huawei.ism.tool.obase.config;

import java.util.ResourceBundle;

/**
 * <p>
 * 功能:加载获取配置文件信息工具
 * </p>
 */
public class PublicIpAddressUtils {
	
	/**
	 * 配置文件
	 */
	private static final ResourceBundle SYS_BUNDLE = ResourceBundle.getBundle("config.publicIpAddress");

	/**
	 * 根据key查找value值
	 * 
	 * @param key 关键字
	 * @return key对应的value值
	 */
	public static String getValue(final String key) {
		// Throws MissingResourceException when the key is absent; the bundle loads once, at class
		// initialisation, so a missing file fails the first use of this class.
		return SYS_BUNDLE.getString(key);
	}
}
