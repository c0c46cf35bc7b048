/*
 * Holds a locale per thread: setLocale stores it, getLocale reads it, and removeLocale clears it.
 */
package com.huawei.tool.utils;

import com.huawei.tool.common.I18NLocales;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LocaleThreadLocal
 *
 */

public class LocaleThreadLocal {
    private static final Logger LOGGER = LoggerFactory.getLogger(LocaleThreadLocal.class);

    private static final ThreadLocal<Locale> LOCALE_THREAD_LOCAL = new ThreadLocal<>();

    private LocaleThreadLocal() {
    }

    /**
     * getLocale
     *
     * @return Locale
     */
    public static Locale getLocale() {
        Locale locale = LOCALE_THREAD_LOCAL.get();
        // A thread with no locale set gets the shared current locale from I18NLocales, with a
        // warning logged.
        if (locale == null) {
            LOGGER.warn("can not get current locale");
            return I18NLocales.getInstance().getCurrent();
        }
        return locale;
    }

    /**
     * setLocale
     *
     * @param locale Locale
     */
    public static void setLocale(Locale locale) {
        LOCALE_THREAD_LOCAL.set(locale);
    }

    /**
     * removeLocale
     */
    public static void removeLocale() {
        // A thread reused from a pool keeps its locale until this is called.
        LOCALE_THREAD_LOCAL.remove();
    }
}
