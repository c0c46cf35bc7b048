/*
 * Supplies a per-class SLF4J logger to ConfigLoggerFactory once registered.
 */
package com.huawei.ism.tool.base.config.log;

import org.slf4j.Logger;

public interface ILoggerFactoryProxy {

    public Logger getLogger(Class<?> clazz);

}
