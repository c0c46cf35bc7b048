/*
 * Works out, once at class load, where the KMC application config file lives, and delegates string
 * encryption and decryption to AesEncryptUtils. The static initializer first calls
 * initKmcConfigPath. That method prefers the kmcConfigPath environment variable, then a toolbox
 * default path, and otherwise a path under the user directory, writing that file from a bundled
 * template when needed. syncKmcConfigPath then publishes the result as a system property, but only
 * when the property is still unset and the file exists. setKmcConfigPath sets the same property
 * from command-line arguments, and the single instance is created lazily through a holder class.
 */
package com.huawei.ism.tool.base.utils.crypto;

import com.huawei.encryptbase.utils.AesEncryptUtils;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.SystemEnvUtil;
import com.huawei.ism.tool.base.utils.VerifyUtil;
import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EserviceKmcAesCrypterManager implements AesCrypterManager {
    private static final Logger log = LoggerFactory
            .getLogger(EserviceKmcAesCrypterManager.class);
    public static final String KMC_APPCONFIG_PATH = "eservice.tools.encrypt.param.config.path";
    /**
     * Fixed at class load; it is the empty string when no platform runtime exists.
     */
    public static final String INITIALIZED_KMC_CONFIG_PATH;
    private static final String KMC_APP_CONFIG_DIR_NAME = "mm";
    private static final String KMC_APP_CONFIG_FINE_NAME = "appConfig.properties";
    private static final String STANDBY_KEY_STORE_FILE_KEY_NAME = "standby_key_store_file";
    private static final String STANDBY_KEY_STORE_FILE_FILE_NAME = "s1.ks";
    private static final String PRIMARY_KEY_STORE_FILE_KEY_NAME = "primary_key_store_file";
    private static final String PRIMARY_KEY_STORE_FILE_FILE_NAME = "k1.ks";
    private static final String AUTO_UPDATE_MK_ENABLED = "auto_update_mk_enabled";
    private static final String AUTO_UPDATE_FLAG = "true";
    private static final String KMC_DEFAULT_CONFIG = "config";
    private static final String KMC_DEFAULT_CONFIG_DIR = "/config/appConfig.properties";
    private static final String CONFIG = "config";

    static {
        // The local is resolved and synced before the final field is assigned, because a static
        // final may be set only once in this block.
        String kmcConfigPath = initKmcConfigPath();
        syncKmcConfigPath(kmcConfigPath);
        INITIALIZED_KMC_CONFIG_PATH = kmcConfigPath;
    }

    private static void syncKmcConfigPath(String kmcConfigPath) {
        log.info("kmc appConfig = {}", kmcConfigPath);
        log.info("before KMC appConfig is set, kmcAppConfig from the property = {}",
                StringUtils.getCleanMessage(System.getProperty(KMC_APPCONFIG_PATH)));

        // A property set earlier, by -D or by setKmcConfigPath before this class loads, takes
        // precedence and is left unchanged.
        if (StringUtils.isNULLStr(System.getProperty(KMC_APPCONFIG_PATH))) {
            // A missing file leaves the property unset; an empty path counts as missing, since new
            // File("").exists() is false.
            if (VerifyUtil.isEmpty(kmcConfigPath) || !new File(kmcConfigPath).exists()) {
                log.info("kmc appConfig not exist.");
            } else {
                System.setProperty(KMC_APPCONFIG_PATH, kmcConfigPath);
                log.info("after KMC appConfig is set, kmcAppConfig from the property = {}",
                        StringUtils.getCleanMessage(System.getProperty(KMC_APPCONFIG_PATH)));
            }
        } else {
            log.info("kmc appConfig from properties:{}",
                    StringUtils.getCleanMessage(System.getProperty(KMC_APPCONFIG_PATH)));
        }
    }

    private static String initKmcConfigPath() {
        String kmcConfigPath = System.getenv("kmcConfigPath");
        log.info("kmcConfigPath = {}", StringUtils.getCleanMessage(kmcConfigPath));

        // Returning here skips the environment variable, checkFile and the separator
        // normalisation.
        if (PlatformAppContext.getInstance().getRuntime() == null) {
            log.info("curr runtime is null");
            return "";
        }

        if (VerifyUtil.isEmpty(kmcConfigPath)) {
            if (isStartFromToolBox()) {
                log.info("is start from toolbox.");
                kmcConfigPath = getKmcAppConfigDefaultPath();
            } else {
                // With user dir /opt/app on Unix, this yields
                // /opt/app/config/mm/appConfig.properties.
                kmcConfigPath = new StringBuilder(SystemEnvUtil.getDefaultUserDir())
                                                  .append(File.separator).append(CONFIG)
                                                  .append(File.separator).append(KMC_APP_CONFIG_DIR_NAME)
                                                  .append(File.separator).append(KMC_APP_CONFIG_FINE_NAME)
                                                  .toString();
                initKmcConfigFile(kmcConfigPath);
            }
        }

        // Environment-supplied paths pass through here too, and C:\a\b becomes C:/a/b.
        kmcConfigPath = FilePathUtils.checkFile(kmcConfigPath).replace("\\", "/");
        return kmcConfigPath;
    }

    private static boolean isStartFromToolBox() {
        String curWorkPath = SystemEnvUtil.getDefaultUserDir();
        log.info("curWorkPath = {}", curWorkPath);
        boolean curWorkPathHasIniFlag = new File(curWorkPath, "tool.ini").exists();
        log.info("curWorkPathHasIniFlag = {}", curWorkPathHasIniFlag);

        // Two levels up from the working directory, so /x/y/z looks for /x/tools; both this
        // directory and tool.ini must exist.
        File toolBoxWorkPath = new File(curWorkPath).getParentFile().getParentFile();
        boolean toolsFlag = new File(toolBoxWorkPath, "tools").exists();
        log.info("toolsFlag = {},", toolsFlag);

        return (curWorkPathHasIniFlag && toolsFlag);
    }

    public static String getKmcAppConfigDefaultPath() {
        // KMC_DEFAULT_CONFIG is appended directly to the work path with no separator added between
        // them.
        StringBuilder kmcConfigFilePath = new StringBuilder(ApplicationContext.getInstance().getCurrWorkPath());
        kmcConfigFilePath.append(KMC_DEFAULT_CONFIG).append(File.separator)
                .append(KMC_APP_CONFIG_DIR_NAME).append(File.separator)
                .append(KMC_APP_CONFIG_FINE_NAME);
        String path = FilePathUtils.getCanonicalPath(new File(kmcConfigFilePath.toString()));
        path = path.replace("\\", "/");
        return path;
    }

    private static void initKmcConfigFile(String kmcConfigPath) {
        String userCfgDir = new StringBuilder(SystemEnvUtil.getDefaultUserDir()).append(File.separator)
                .append(CONFIG).toString();
        // The plain string comparison pairs userDir + "/config" against currWorkPath + "config",
        // so the template is written only when the two strings match exactly.
        if (userCfgDir.equals(getToolBoxCfgDir())) {
            initKmcConfigFileFromTemplate(kmcConfigPath);
        }
    }

    private static String getToolBoxCfgDir() {
        String workPath = ApplicationContext.getInstance().getCurrWorkPath();
        StringBuilder sbBuilder = new StringBuilder(workPath);
        sbBuilder.append(CONFIG);
        return sbBuilder.toString();
    }

    private static void initKmcConfigFileFromTemplate(String kmcConfigPath) {
        Properties appConfigProperties = new Properties();
        try (
            InputStream in = AesEncryptUtils.class.getResourceAsStream(KMC_DEFAULT_CONFIG_DIR);
            BufferedReader br = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")))
        ) {
            String line = "";
            while ((line = br.readLine()) != null) {
                // Lines with no '=' are skipped; a line such as "key=" gets an empty value,
                // because split keeps trailing empty strings.
                if (!line.contains("=")) {
                    continue;
                }
                // The limit of -1 keeps empty fields, but "a=b=c" still stores only "b", because
                // later fields are dropped.
                String[] lines = line.split("=", -1);
                String lineKey = lines[0].trim();
                // The two key-store entries are rewritten to point at s1.ks and k1.ks under the
                // work path's config directory, and master-key auto-update is forced to "true".
                if (lineKey.equals(STANDBY_KEY_STORE_FILE_KEY_NAME)) {
                    appConfigProperties.put(lineKey, getStandByKeyStoreFileValue());
                } else if (lineKey.equals(PRIMARY_KEY_STORE_FILE_KEY_NAME)) {
                    appConfigProperties.put(lineKey, getPrimaryKeyStoreFileValue());
                } else if (lineKey.equals(AUTO_UPDATE_MK_ENABLED)) {
                    appConfigProperties.put(lineKey, AUTO_UPDATE_FLAG);
                } else {
                    // The key is trimmed but this value is copied untrimmed.
                    appConfigProperties.put(lineKey, lines[1]);
                }
            }
        } catch (IOException e) {
            log.error("read info from template error.");
        }

        // The file is written even when reading the template failed, in which case it holds only
        // the entries collected so far.
        File kmcConfigForPluginFile = new File(kmcConfigPath.replace("\\", "/"));
        if (!kmcConfigForPluginFile.getParentFile().exists()
                && !kmcConfigForPluginFile.getParentFile().mkdirs()) {
            log.error("create config mm appConfig.properties failed.");
        }
        try (FileOutputStream oFile = new FileOutputStream(kmcConfigForPluginFile)){
            // store writes the entries in the table's own order rather than template order,
            // escaping special characters and adding comment and timestamp lines.
            appConfigProperties.store(oFile, "");
        } catch (IOException e) {
            log.error("save info to file error.");
        }
    }

    private static String getStandByKeyStoreFileValue() {
        // Built from getWorkPath with an explicit separator, unlike the getCurrWorkPath-based
        // paths above.
        String  s1KeyStoreValue = new StringBuilder(ApplicationContext.getInstance().getWorkPath())
                .append(File.separator).append(CONFIG)
                .append(File.separator).append(STANDBY_KEY_STORE_FILE_FILE_NAME)
                .toString();
        return s1KeyStoreValue;
    }

    private static String getPrimaryKeyStoreFileValue() {
        String k1KeyStoreValue = new StringBuilder(ApplicationContext.getInstance().getWorkPath())
                .append(File.separator).append(CONFIG)
                .append(File.separator).append(PRIMARY_KEY_STORE_FILE_FILE_NAME)
                .toString();
        return k1KeyStoreValue;
    }

    @Override
    public boolean isInitSuccess() {
        // Reports success unconditionally, whatever the config lookup found.
        return true;
    }

    @Override
    public String performEncrypt(String content) {
        // Only success or failure is logged, never the content or the result.
        String result = AesEncryptUtils.encryptByAes(content);
        logResult(result, "encrypt");
        return result;
    }

    @Override
    public String performDecrypt(String content) {
        String result = AesEncryptUtils.decryptByAes(content);
        logResult(result, "decrypt");
        return result;
    }

    /**
     * args must not be null; only the first argument that begins with the prefix is used.
     */
    public static void setKmcConfigPath(String[] args) {
        log.info("args = {}", Arrays.toString(args));
        String kmcAppConfigPath = "";
        for (int j = 0; j < args.length; j++) {
            if (args[j].indexOf("-kmcConfigPath=") == 0) {
                // "-kmcConfigPath=/a/b.properties" yields "/a/b.properties".
                kmcAppConfigPath = args[j].substring("-kmcConfigPath=".length());
                break;
            }
        }
        log.info("kmc config path = {}", kmcAppConfigPath);

        if (VerifyUtil.isEmpty(kmcAppConfigPath)) {
            log.error("kmc app config path is empty");
        } else {
            // Unlike syncKmcConfigPath, this overwrites any existing property value.
            System.setProperty(KMC_APPCONFIG_PATH, kmcAppConfigPath);
        }
    }

    private static void logResult(String result, String type) {
        // The outcome is judged by StringUtils.isNULLStr on the returned string.
        String logHeader = StringUtils.isNULLStr(result) ? "Failed to " : "Success to ";
        log.info("{} {}", logHeader, type);
    }

    public static EserviceKmcAesCrypterManager getInstance() {
        return EServiceKmcAesCrypterManagerHolder.INSTANCE;
    }

    private EserviceKmcAesCrypterManager() {
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call, and class initialisation makes that
     * creation thread-safe.
     */
    private static class EServiceKmcAesCrypterManagerHolder {
        private static final EserviceKmcAesCrypterManager INSTANCE = new EserviceKmcAesCrypterManager();
    }
}
