/*
 * Static wrappers that each return an SLF4J logger from LoggerFactory, keyed by the given class or
 * by the given string; every method is marked deprecated.
 */
package com.huawei.ism.tool.framework.platform.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志工厂类
 *
 */
@Deprecated
public final class ToolLoggerFactory {

    @Deprecated
    public static Logger getLogger(Class<?> cls) {
        return LoggerFactory.getLogger(cls);
    }

    @Deprecated
    public static Logger getLogger(String logPath, boolean needCopy) {
        return LoggerFactory.getLogger(logPath);
    }

    @Deprecated
    public static Logger getLogger(String logPath) {
        return LoggerFactory.getLogger(logPath);
    }

    @Deprecated
    public static Logger getLoggerInStandAlone(String loggerFileName) {
        return LoggerFactory.getLogger(loggerFileName);
    }

    /**
     * The private constructor keeps the class static-only.
     */
    private ToolLoggerFactory() {

    }
}
