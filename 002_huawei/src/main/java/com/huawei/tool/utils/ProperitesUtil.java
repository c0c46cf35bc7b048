/*
 * English and Chinese message Properties are cached per product in one static map, loaded from
 * resource_en.properties and resource_zh.properties in the given directory on first request. Keys
 * are the product name plus "en" or "zh", so product "fc" uses "fcen" and "fczh". getInstance
 * fills missing entries under a class lock, and remove drops both entries so the next call reloads
 * them.
 */
package com.huawei.tool.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProperitesUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProperitesUtil.class);

    private static Map<String, Properties> propertiesMap = new HashMap<>();

    private ProperitesUtil() {
    }

    /**
     * getInstance
     *
     * @param productName product name used as key prefix
     * @param path directory holding the resource files
     * @return map of loaded properties
     */
    public static Map<String, Properties> getInstance(String productName, String path) {
        synchronized (ProperitesUtil.class) {
            // A file that fails to load is still cached as an empty Properties, so it is not
            // retried until remove is called for the product.
            if (!propertiesMap.containsKey(productName + "en")) {
                Properties enPro = ProperitesUtil.getProperteis(
                        path + File.separator + "resource_en.properties");
                propertiesMap.put(productName + "en", enPro);
            }
            if (!propertiesMap.containsKey(productName + "zh")) {
                Properties zhPro = ProperitesUtil.getProperteis(
                        path + File.separator + "resource_zh.properties");
                propertiesMap.put(productName + "zh", zhPro);
            }
        }

        // The map returned is the shared static instance holding every product's entries.
        return propertiesMap;

    }

    /**
     * remove
     *
     * @param productName product name used as key prefix
     */
    public static void remove(String productName) {
        synchronized (ProperitesUtil.class) {
            propertiesMap.remove(productName + "en");
            propertiesMap.remove(productName + "zh");
        }
    }

    /**
     * getProperteis
     *
     * @param pathName properties file path
     * @return loaded properties, empty on failure
     */
    private static Properties getProperteis(String pathName) {
        Properties props = new Properties();
        try {
            File file = FileUtils.getFile(pathName);
            InputStream inputStream = FileUtils.openInputStream(file);

            // Closing the reader also closes the file stream beneath it; on an IOException the
            // empty or partly filled Properties is returned.
            try (InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
                props.load(inputStreamReader);
            }
        } catch (IOException e) {
            LOGGER.error("parseToProperties failed, cause: " + e.getMessage());
        }
        return props;
    }
}
