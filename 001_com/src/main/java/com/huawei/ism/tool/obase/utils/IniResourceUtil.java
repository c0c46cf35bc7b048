/*
 * Keeps a process-wide cache of IniReader objects loaded from classpath resources and looks up
 * help strings in them. The cache key is the folder plus a file name that includes the current
 * language. loadPyRes must run for a file before its keys can be found. The one-argument getString
 * searches every loaded file, while the three-argument one searches only the named file. Both turn
 * the two characters backslash and 'n' into a real newline, and return "--" when no usable value
 * exists.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件读取工具类
 */
public final class IniResourceUtil {
    /**
     * 资源缓存
     */
    private static final Map<String, IniReader> INI_READ_CACHE = new ConcurrentHashMap<>();
    /**
     * 日志记录对象
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(IniResourceUtil.class);

    private IniResourceUtil() {

    }

    /**
     * 加载帮助文件
     *
     * @param folderName 文件夹名称
     * @param name       文件名称
     */
    public static void loadPyRes(String folderName, String name) {
        // Example: folder "help" and name "disk" in an English environment give the key and
        // resource path "help/disk_en.ini".
        String cacheKey = getCacheKey(folderName, name);
        LOGGER.info("cacheKey={}", cacheKey);
        try (InputStream fis = IniResourceUtil.class.getClassLoader().getResourceAsStream(cacheKey)) {
            // If the key is already cached, the stream is opened and closed without being parsed,
            // so the first load wins. Because the language is part of the key, switching language
            // and loading again adds a second entry.
            if (!INI_READ_CACHE.containsKey(cacheKey)) {
                IniReader reader = new IniReader(fis);
                INI_READ_CACHE.put(cacheKey, reader);
            }
        } catch (IOException ex) {
            LOGGER.error("the file is not exist.");
        }
    }


    /**
     * 获取缓存的key值，文件名加上当前语言，再加上".ini"后缀
     *
     * @param folderName ini的帮助目录
     * @param name       配置文件模块名称
     * @return 缓存的key值
     */
    private static String getCacheKey(String folderName, String name) {
        // The language is read at call time, so loading and lookup must run under the same
        // language setting to meet on one key.
        String lang = ApplicationContext.getInstance().isEnglishEnv() ? "en" : "zh";
        String fileName = name + '_' + lang + ".ini";
        return folderName + '/' + fileName;
    }

    /**
     * 获取帮助文件的字符串
     *
     * @param key 键名
     * @return 帮助文件的字符串
     */
    public static synchronized String getString(String key) {
        String val;
        // ConcurrentHashMap does not define an iteration order, so when several loaded files share
        // a key, which value is returned is not fixed. A value of "--" counts as absent and the
        // search goes on.
        for (IniReader reader : INI_READ_CACHE.values()) {
            val = reader.getString(key);
            if (!StringUtils.isNULLStr(val) && !val.equals("--")) {
                // The regex "\\\\n" matches a literal backslash followed by 'n'. Example: the
                // stored text a\nb becomes two lines, "a" and "b".
                val = val.replaceAll("\\\\n", "\n");
                return val;
            }
        }

        return "--";
    }


    /**
     * 获取帮助文件的字符串
     *
     * @param folderName 帮助文件夹
     * @param fileName   文件名称
     * @param key        键名
     * @return 帮助文件的字符串
     */
    public static synchronized String getString(String folderName, String fileName, String key) {
        String cacheKey = getCacheKey(folderName, fileName);
        // Only a file already loaded through loadPyRes under the current language can match;
        // otherwise the result is "--".
        if (INI_READ_CACHE.containsKey(cacheKey)) {
            String val = INI_READ_CACHE.get(cacheKey).getString(key);
            if (!StringUtils.isNULLStr(val) && !val.equals("--")) {
                val = val.replaceAll("\\\\n", "\n");
                return val;
            }
        }
        return "--";
    }
}
