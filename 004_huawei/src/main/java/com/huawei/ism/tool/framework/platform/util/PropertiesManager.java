/*
 * Loads one resource bundle per supported locale and serves localized strings from them. The
 * constructor fills two maps keyed by the requested locale: one holds the bundle, the other the
 * set of all its values for reverse lookups. getString and getStringWithParams read the bundle
 * map, and containsString reads the value sets. checkLocale searches the bundles for a key/value
 * pair to tell which language a displayed string belongs to.
 */
package com.huawei.ism.tool.framework.platform.util;

import com.huawei.ism.tool.framework.platform.context.IPropertiesManager;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.slf4j.Logger;

/**
 * UI资源基础信息管理
 * 提供UI资源基础信息的管理。 提供UI界面类使用的资源国际化的支持。
 *
 */
public class PropertiesManager implements IPropertiesManager {

    /**
     * Returned in place of text that cannot be found, and still formatted like a normal value by
     * getStringWithParams.
     */
    public static final String UNMATCHED_STRING = "--";

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(PropertiesManager.class);

    private Map<Locale, ResourceBundle> bundleMap = new HashMap<Locale, ResourceBundle>();

    private Map<Locale, Set<String>> stringsMap = new HashMap<Locale, Set<String>>();


    /**
     * Instantiates a new properties manager.
     *
     * @param resource the resource
     * @param supportedLocs the supported locs
     * @param cl the cl
     */
    public PropertiesManager(String resource, Locale[] supportedLocs, ClassLoader cl) {
        if (supportedLocs == null) {
            return;
        }
        for (Locale loc : supportedLocs) {
            ResourceBundle bundle = null;
            try {
                // getBundle may return a fallback bundle instead of throwing; it fails only when
                // no bundle exists at all, and that locale is then skipped.
                bundle = ResourceBundle.getBundle(resource, loc, cl);
            } catch (final Exception e) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Bundle " + resource + " for " + loc + " not found.");
                }
                continue;
            }
            bundleMap.put(loc, bundle);
            Set<String> strs = new HashSet<String>();
            Enumeration<String> keys = bundle.getKeys();
            while (keys.hasMoreElements()) {
                strs.add(bundle.getString(keys.nextElement()));
            }
            stringsMap.put(loc, strs);
        }
    }

    @Override
    public Locale checkLocale(String key, String value) {
        Locale loc = Locale.getDefault();
        if (null == value) {
            return null;
        }
        // If several bundles match, HashMap order decides the winner. The returned locale is the
        // bundle's own, possibly a fallback, and the JVM default when nothing matches.
        for (ResourceBundle bundle : bundleMap.values()) {
            // Bundles lacking the key are skipped, since getObject would throw MissingResourceException.
            if (bundle.containsKey(key) && value.equals(bundle.getObject(key))) {
                loc = bundle.getLocale();
                break;
            }
        }
        return loc;
    }

    @Override
    public Set<Locale> getSupportedLocales() {
        Set<Locale> locales = new HashSet<Locale>();
        locales.addAll(bundleMap.keySet());
        return locales;
    }
    
    @Override
    public String getString(Locale locale, String key) {
        // Country and variant are dropped, e.g. zh_CN becomes zh, so only bundles registered under
        // a language-only locale are found.
        Locale loc = new Locale(locale.getLanguage());
        String value = UNMATCHED_STRING;
        ResourceBundle bundle = bundleMap.get(loc);
        if (null != bundle) {
            try {
                value = bundle.getString(key);
            } catch (final MissingResourceException e) {
                LOGGER.error("Cannot find key: " + key.replace('\n', '_').replace('\r', '_'));
            }
        }
        return value;
    }

    @Override
    public String getStringWithParams(Locale loc, String key, Object... params) {
        String value = this.getString(loc, key);
        // Example: value "Found {0} disks" with params 3 gives "Found 3 disks".
        return MessageFormat.format(value, params);
    }

    @Override
    public boolean containsString(Locale loc, String str) {
        // Unlike getString, the locale must match exactly, including country.
        Set<String> strs = stringsMap.get(loc);
        return null != strs && strs.contains(str);
    }

}
