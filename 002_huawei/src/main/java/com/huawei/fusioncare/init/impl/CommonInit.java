/*
 * Startup step that logs a version read from disk, checks that the check item manager singleton
 * exists, picks the locale from the environment, locks a running flag file and loads task timeouts
 * from properties. The version, manager and lock results are combined with &=, so each of these
 * steps runs even after an earlier false, and any one failure makes init return false. The
 * language and timeout steps do not affect the result.
 */
package com.huawei.fusioncare.init.impl;

import com.huawei.fusioncare.init.InitUtil;
import com.huawei.tool.common.CommonCheckItemMrg;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.utils.SystemEnvUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Locale;
import java.util.Optional;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonInit implements InitInterface {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonInit.class);

    private static final String LANGUAGE_KEY = "language";

    /**
     * Nothing in this class closes the stream, channel or lock held in these static fields, so the
     * lock stays held until the process ends.
     */
    private static FileChannel channel;

    private static FileLock lock;

    private static FileOutputStream fo;

    @Override
    public boolean init(String path) {
        boolean result = loggedFusionCareVersion(path);

        result &= iniCommonCheckMgr();

        initLanguage();

        result &= lockRunningFlagFile();

        initTaskTimeOut();

        return result;
    }

    /**
     * 记录FusionCare版本号
     * 
     * @return boolean 记录FusionCare版本号是否成功
     */
    private boolean loggedFusionCareVersion(String path) {
        // The version file sits next to the tomcat directory: for path
        // "/opt/app/tomcat/webapps/x/", substring gives "/opt/app/" and the file read is
        // "/opt/app/version".
        int index = path.indexOf("tomcat");
        String filePath = path.substring(0, index) + "version";
        String version = InitUtil.readFusionCareVersion(filePath);
        if (StringUtils.isNotEmpty(version)) {
            LOGGER.info("FusionCare version:{}.", version);
            return true;
        }

        LOGGER.warn("version is empty. path:{}.", filePath);
        return false;
    }

    private boolean iniCommonCheckMgr() {
        CommonCheckItemMrg commonCheckItemMrg = CommonCheckItemMrg.getInstance();
        if (commonCheckItemMrg == null) {
            LOGGER.error("iniCommonCheckMgr failed.");
            return false;
        }
        return true;
    }

    private void initLanguage() {
        Properties properties = PropertiesUtil.getInstance().getProperties();
        // 中英文设置
        Locale locale;
        Optional<String> opLanguage = SystemEnvUtil.getEnv(LANGUAGE_KEY);
        if (opLanguage.isPresent()) {
            String language = opLanguage.get();
            properties.put(LANGUAGE_KEY, language);
            // Only "zh" and "en" map to fixed locales (zh_CN and en_US). Any other value is still
            // stored in the properties but falls back to the JVM default locale.
            if (language.equals("zh")) {
                locale = new Locale("zh", "CN");
            } else if (language.equals("en")) {
                locale = new Locale("en", "US");
            } else {
                locale = Locale.getDefault();
            }
        } else {
            locale = Locale.getDefault();
        }
        I18NLocales.getInstance().setCurrent(locale);
    }

    private boolean lockRunningFlagFile() {
        // The path is relative to the process working directory, one level up.
        File file = new File(".." + File.separator + "runningFlag");
        try {
            // A failed create is only logged; the FileOutputStream opened below creates the file
            // anyway if the directory allows it.
            if (!file.exists() && !file.createNewFile()) {
                LOGGER.error("create flag file error");
            }
            fo = new FileOutputStream(file);
            channel = fo.getChannel();
            // tryLock returns null without waiting when another program already holds an
            // overlapping lock, and init then reports false.
            lock = channel.tryLock();
            if (lock == null) {
                return false;
            }
        } catch (final IOException e) {
            LOGGER.error("create running flag file error.", e);
            return false;
        }
        return true;
    }

    private void initTaskTimeOut() {
        Properties properties = PropertiesUtil.getInstance().getProperties();
        // Both keys must be present and hold integer text; a missing key or a non-numeric value
        // makes parseInt throw, and the exception escapes init.
        int lcTaskTimeOutSecond = Integer.parseInt(properties.getProperty("lcTaskTimeOutSecond"));
        int hcTaskTimeOutSecond = Integer.parseInt(properties.getProperty("hcTaskTimeOutSecond"));
        CommonOp.setLcTaskTimeOutSecond(lcTaskTimeOutSecond);
        CommonOp.setHcTaskTimeOutSecond(hcTaskTimeOutSecond);
        LOGGER.info("lcTaskTimeOutSecond init is:{}, hcTaskTimeOutSecond init is:{}", lcTaskTimeOutSecond,
                hcTaskTimeOutSecond);
    }
}
