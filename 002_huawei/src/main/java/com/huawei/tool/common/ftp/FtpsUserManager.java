/*
 * Holds one process-wide FTP server user manager built from a users properties file. load reads
 * the file path from the given settings, resolves it under the resource directory, and builds the
 * manager with AES128PasswordEncryptor handling passwords; getUserManager then returns it. Callers
 * must run load before getUserManager, which otherwise returns null.
 */
package com.huawei.tool.common.ftp;

import com.huawei.tool.common.CommonUtil;

import java.io.File;
import java.util.Properties;

import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.log4j.Logger;

public class FtpsUserManager {
    private static final Logger LOGGER = Logger.getLogger(FtpsUserManager.class);

    private static final String USER_FILE_CFG = "user.file";

    private static FtpsUserManager instance = new FtpsUserManager();

    private UserManager um;

    private FtpsUserManager() {

    }

    public static FtpsUserManager getInstance() {
        return instance;
    }

    public UserManager getUserManager() {
        return this.um;
    }

    public void load(Properties props) {
        LOGGER.info("start load user properties from config file.");
        PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();

        // 读取user.properties配置路径
        String userConfig = props.getProperty(USER_FILE_CFG);
        // The configured value is appended directly to the resource path, so it must carry any
        // separator it needs; a missing key turns the concatenation into a path ending in "null".
        File userFile = new File(CommonUtil.getResourcePath() + userConfig);

        if (!userFile.exists()) {
            LOGGER.error("user config file in ftpserver config file is not exist.");
            // A missing file leaves um as it was, so an earlier load's manager, or null, stays in
            // place.
            return;
        }

        userManagerFactory.setFile(userFile);
        userManagerFactory.setPasswordEncryptor(new AES128PasswordEncryptor());
        this.um = userManagerFactory.createUserManager();
        LOGGER.info("load user properties from config file successfully.");
    }
}
