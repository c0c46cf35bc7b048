/*
 * Supplies the slf4j logger for a class on behalf of ConfigLoggerFactory.
 */
package com.huawei.ism.tool.obase.config.log;

import org.slf4j.Logger;

public interface ILoggerFactoryProxy {
	public Logger getLogger(Class<?> cls);
}
