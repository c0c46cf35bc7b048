package com.huawei.secas.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Properties;

/**
 * Stand-in for the outside application framework's settings (com.huawei.secas.framework):
 * {@code application.properties} in the {@link AppContext} home, or on the context class path
 * while no home is set. A missing file gives no settings, so every caller's default applies.
 */
public final class AppProperties {
    private static final String FILE_NAME = "application.properties";

    private static Properties properties;

    private AppProperties() {
    }

    /**
     * Reads the settings file again.
     */
    public static synchronized void reload() {
        Properties loaded = new Properties();
        String home = AppContext.getInstance().getAppHome();
        File file = home == null ? null : new File(home, FILE_NAME);
        try (InputStream in = file == null
            ? Thread.currentThread().getContextClassLoader().getResourceAsStream(FILE_NAME)
            : file.isFile() ? new FileInputStream(file) : null) {
            if (in != null) {
                loaded.load(in);
            }
        } catch (IOException e) {
            throw new AppRuntimeException(e);
        }
        properties = loaded;
    }

    public static synchronized String get(String key, String defaultValue) {
        if (properties == null) {
            reload();
        }
        return properties.getProperty(key, defaultValue);
    }

    /**
     * @return the value as a number, or the default when it is missing or not a number
     */
    public static int getAsInt(String key, int defaultValue) {
        String value = get(key, null);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @return the value URL-decoded in the given charset, or null when it is missing
     */
    public static String getByDecode(String key, String charsetName) throws UnsupportedEncodingException {
        String value = get(key, null);
        return value == null ? null : URLDecoder.decode(value, charsetName);
    }
}
