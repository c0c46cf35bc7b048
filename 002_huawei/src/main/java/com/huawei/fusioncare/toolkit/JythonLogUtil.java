/*
 * Static helpers that log a message tagged with a log type, with or without a string array, at
 * info or error level through one SLF4J logger; the private constructor blocks instances.
 */
package com.huawei.fusioncare.toolkit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JythonLogUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(JythonLogUtil.class);

    private JythonLogUtil() {

    }

    public static void info(String logType, String message) {
        LOGGER.info("[{}]， message is {}", logType, message);
    }

    /**
     * The array is passed as one placeholder argument, so SLF4J prints it as a bracketed list of
     * its elements.
     */
    public static void info(String logType, String message, String[] args) {
        LOGGER.info("[{}], message is {}, ags is {}", logType, message, args);
    }

    public static void error(String logType, String message) {
        LOGGER.error("[{}] message is {}", logType, message);
    }

    public static void error(String logType, String message, String[] args) {
        LOGGER.error("[{}] message is {} ags is {}", logType, message, args);
    }

}
