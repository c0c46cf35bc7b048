/*
 * Decides which locale the tool runs in and stores the choice under the key "language" in a
 * properties file. getCurrentLocale either fixes the locale to China or reads the file through
 * readLocale, and saveCurrentLocale writes through saveLocale. Both file methods rebuild the path
 * on every call: they use a configured data directory, or the work path when that directory is
 * unusable. They also share the instance lock, so on one instance a read and a write never
 * overlap. Values are written only as simplified Chinese or English.
 */
package com.huawei.ism.tool.framework.platform.util;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.ProperUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.slf4j.Logger;

/**
 * Language obtaining and saving in configuration files 保存和获取language的配置。
 * <p>Note:The locale will not be self changed by platform environment( windows or linux),it is a language configured in
 * language.config
 * <p>working flow description:If the language switch function is disabled, the locale is always China.如果未开启中英文版本功能，总是返回中国;
 * <br>Otherwise read the language from configuration file（language.config）.否则
 * 去读配置文件language.config的语言。
 * <br>read and save this object above by the function <code>getCurrentLocale/saveCurrentLocale<code>
 *
 */
public class LanguageConfigKeeper {
    /**
     * Log Manager
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(LanguageConfigKeeper.class);

    private static final String CHINA_VERSION = "toolkit.app.zh_or_en.version";

    /**
     * language.config完整路径
     */
    private static final String LANGUAGE_CONFIG_FILE = ApplicationContext.getInstance().getUserDataPath()
        + File.separator + "language.config";

    private static final String RUNTIME_DATA_PATH = "app.user.data.path";

    /**
     * 获取当前平台的locale。
     * 1.如果未开启中英文版本功能，总是返回中国;<b>请勿改动<b>
     * 2.否则去读配置文件language.config的语言。<b>请勿改动<b>
     *
     * @return 当前的locale
     */
    public final Locale getCurrentLocale() {
        // 未开启中英文版本功能，一直显示为中文
        boolean isChinaVersion = PlatformAppContext.getInstance().getFunctionBooleanByKey(CHINA_VERSION);
        // The flag is the switch itself: when it is false the file is never read and Locale.CHINA
        // (zh_CN) is returned.
        if (!isChinaVersion) {
            return Locale.CHINA;
        } else {
            // 读取文件
            return readLocale();
        }
    }

    /**
     * 保存当前的语言到配置文件
     *
     * @param locale Locale
     */
    public final void saveCurrentLocale(Locale locale) {
        saveLocale(locale);
    }

    /**
     * 获取language.config的路径
     *
     * @return 配置文件路径
     */
    private String getLanguageConfigPath() {
        // The runtime path, a separator and LANGUAGE_CONFIG_FILE are joined in that order and
        // passed through getSafePath, recomputed on every read and save.
        return FilePathUtils.getSafePath(getRuntimePath() + File.separator + LANGUAGE_CONFIG_FILE);
    }

    private String getRuntimePath() {
        String runtimePath = getRuntimePathByConfig();

        // An empty result means the configured directory could not be used, so the application
        // work path is taken instead.
        if (null == runtimePath || runtimePath.equals("")) {
            runtimePath = ApplicationContext.getInstance().getWorkPath();
        }
        return runtimePath;
    }

    private String getRuntimePathByConfig() {
        String runtimeDataPath = ApplicationContext.getInstance().getAppConfig(RUNTIME_DATA_PATH);
        // Each failure returns an empty string, never null: an unset or blank setting, a path that
        // is an existing regular file, a directory that cannot be created, or a canonical path
        // that cannot be resolved.
        if (runtimeDataPath == null || runtimeDataPath.trim().equals("")) {
            return "";
        } else {
            File runtimeFile = new File(runtimeDataPath);
            if (runtimeFile.exists() && !runtimeFile.isDirectory()) {
                return "";
            } else if (!runtimeFile.exists()) {
                if (!(runtimeFile.mkdirs())) {
                    return "";
                }
            }
            try {
                return runtimeFile.getCanonicalPath();
            } catch (IOException e) {
                LOGGER.error("get RuntimePath error.", e);
                return "";
            }
        }
    }

    /**
     * 保存Locale到配置文件
     *
     * @param locale 要保存的locale
     * @return 模式化后的locale
     */
    private synchronized Locale saveLocale(Locale locale) {
        String filepath = this.getLanguageConfigPath();
        File file = new File(filepath);
        if (!file.exists()) {
            LOGGER.info("lauguage config file is not exist,read the default locale.");
        }

        // The locale is reduced to one of two by prefix, e.g. zh_TW becomes "zh_tw" and maps to
        // SIMPLIFIED_CHINESE, while fr_FR maps to ENGLISH; a null locale throws
        // NullPointerException here.
        String localeStr = locale.toString().toLowerCase(Locale.ENGLISH).trim();
        Locale language = null;
        if (localeStr.startsWith("zh")) {
            language = Locale.SIMPLIFIED_CHINESE;
        } else {
            language = Locale.ENGLISH;
        }

        try {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("saveLocale::filepath=" + file.getCanonicalPath() + ",language=" + language.toString());
            }
        } catch (IOException e) {
            LOGGER.error("saveLocale error.", e);
        }
        // The stored string is "zh_CN" or "en", so a later read sees the zh prefix or falls to
        // English.
        ProperUtils.getInstance().putValue(file, "language", language.toString());

        return language;
    }

    /**
     * 从配置文件读取Locale
     *
     * @return 从配置文件读取的locale
     */
    private synchronized Locale readLocale() {
        String filepath = this.getLanguageConfigPath();
        File file = new File(filepath);
        if (!file.exists()) {
            LOGGER.info("lauguage config file is not exist,read the default locale.");
            // On first run the JVM default is normalized and written, and that normalized value is
            // returned.
            return saveLocale(Locale.getDefault());
        }

        String language = ProperUtils.getInstance().getValue(file, "language");
        // Matching ignores case: a "zh" prefix gives simplified Chinese, the literal "default"
        // normalizes the JVM default the same way, and anything else, e.g. "ja", gives English.
        if (!StringUtils.isNULLStr(language)) {
            String lanstr = language.toLowerCase(Locale.ENGLISH).trim();
            if (lanstr.startsWith("zh")) {
                return Locale.SIMPLIFIED_CHINESE;
            } else if (!lanstr.equals("default")) {
                return Locale.ENGLISH;
            } else {
                String lantem = Locale.getDefault().toString().toLowerCase(Locale.ENGLISH).trim();
                if (lantem.startsWith("zh")) {
                    return Locale.SIMPLIFIED_CHINESE;
                } else {
                    return Locale.ENGLISH;
                }
            }
        }
        // An empty stored value returns the JVM default unnormalized, so it may be neither Chinese
        // nor English.
        return Locale.getDefault();
    }

}
