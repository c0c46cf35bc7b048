/*
 * Adapts the KMC ILogger to SLF4J: each level method passes its message unchanged to the same
 * level on this class's logger, registered through CryptoAPIEx.setJniLogger.
 */
package com.huawei.secas.kmc;

import com.huawei.kmc.common.ILogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  KMC日志适配
 *
 */
public class KmcLogger extends ILogger {
    private static final Logger LOGGER = LoggerFactory.getLogger(KmcLogger.class.getName());

    @Override
    public void error(String s) {
        LOGGER.error(s);
    }

    @Override
    public void warn(String s) {
        LOGGER.warn(s);
    }

    @Override
    public void info(String s) {
        LOGGER.info(s);
    }

    @Override
    public void debug(String s) {
        LOGGER.debug(s);
    }

    @Override
    public void trace(String s) {
        LOGGER.trace(s);
    }
}
