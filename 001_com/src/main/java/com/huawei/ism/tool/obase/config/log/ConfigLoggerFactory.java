/*
 * Hands out slf4j loggers through a proxy installed with setLoggerFactoryProxy; until one is
 * installed getLogger returns null, so the proxy must be set before anything logs.
 */
package com.huawei.ism.tool.obase.config.log;

import org.slf4j.Logger;

/**
 * 特色功能集日志服务
 */
public final class ConfigLoggerFactory {
	private static ILoggerFactoryProxy loggerFactoryProxy;
	
	private ConfigLoggerFactory() {

	}
	
	public static void setLoggerFactoryProxy(ILoggerFactoryProxy loggerFactoryProxy) {
		ConfigLoggerFactory.loggerFactoryProxy = loggerFactoryProxy;
	}
	
	public static Logger getLogger(Class<?> cls) {
		Logger logger = null;
		
		if (null != loggerFactoryProxy) {
			logger = loggerFactoryProxy.getLogger(cls);
		}
		
		return logger;
	}
}
