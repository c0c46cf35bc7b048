/*
 * Static holder that hands out SLF4J loggers through a pluggable proxy registered once at startup.
 */
package com.huawei.ism.tool.base.config.log;

import org.slf4j.Logger;

public final class ConfigLoggerFactory {

    private static ILoggerFactoryProxy loggerFactoryProxy;

    private ConfigLoggerFactory() {
    }

    public static void setLoggerFactoryProxy(ILoggerFactoryProxy loggerFactoryProxy) {
        ConfigLoggerFactory.loggerFactoryProxy = loggerFactoryProxy;
    }

    /**
     * Returns null until setLoggerFactoryProxy has been called, so callers must handle a missing
     * logger.
     */
    public static Logger getLogger(Class<?> clazz) {
        if (null != loggerFactoryProxy) {
            return loggerFactoryProxy.getLogger(clazz);
        }
        return null;
    }
}
