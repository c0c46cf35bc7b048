/*
 * Holds the single mail/SMTP configuration, loaded from a properties file in the application temp
 * path when the class initializes. The loaded values are cached in a MailInfo and written back on
 * save. Every load and save runs under one lock. The Properties object is only a scratch buffer
 * that is cleared afterwards. Passwords are stored AES-encrypted with a type marker; a file read
 * without that marker is immediately re-saved so the password becomes encrypted. Callers receive
 * copies of the cached MailInfo, not the live object.
 */
package com.huawei.ism.tool.obase.mails;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.obase.utils.ApplicationContext;
import com.huawei.ism.tool.obase.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 邮件配置单例类，获取邮箱配置
 */
public final class MailConfigKeeper {
    private static final Logger LOGGER = LoggerFactory.getLogger(MailConfigKeeper.class);

    /**
     * The path is computed once, when the class initializes, by appending the file name directly
     * to the temp path.
     */
    private static final String MAIL_INFO_FILE_PATH = ApplicationContext.getInstance().getTmpPath() + "callhome_mail_config.properties";

    private static final String MAIL_RECEIVE_ADDRESS = "mail.config.reciveaddress";

    private static final String MAIL_SEND_ADDRESS = "mail.config.sendaddress";

    private static final String MAIL_IS_VALIDATE = "mail.config.isvalidate";

    private static final String SMTP_IP = "mail.config.smtp.ip";

    private static final String SMTP_PORT = "mail.config.smtp.port";

    private static final String SMTP_USER_NAME = "mail.config.smtp.username";

    private static final String SMTP_PSTR = "mail.config.smtp.passdstr";

    private static final String HEART_MAIL_ENABLE = "mail.config.heartmail.enable";

    private static final String HEART_MAIL_RECEIVE_ADDRESS = "mail.config.heartmail.receive.address";

    /**
     * The marker key records whether the stored password is encrypted; only the value "encrypt"
     * triggers decryption on load.
     */
    private static final String SMTP_PWD_TYPE = "mail.config.pwtype";

    private static final String SMTP_PWD_TYPE_VALUE = "encrypt";

    private static final String SMTP_TLS = "mail.config.istls";

    private static final String SMTP_SECURED_TLS = "mail.config.issecuredtls";

    private static final String SMTP_NON = "mail.config.isNon";

    private static final String MAIL_CERT_PATH = "mail.config.certPath";

    /**
     * The instance is created eagerly, so the file is read, and created if it is missing, as soon
     * as the class is first used.
     */
    private static final MailConfigKeeper INSTANCE = new MailConfigKeeper();

    private MailInfo mailInfo = null;

    /**
     * The Properties object is reused for every load and save and is cleared in each finally
     * block. A save therefore writes only the keys it sets itself.
     */
    private Properties properties = null;

    /**
     * This monitor is shared by the constructor, getMailInfo, saveMailInfo and the upgrade
     * re-initialization.
     */
    private final Object lock = new Object();

    /**
     * The fallback certificate path is returned by getCertPath when the cached MailInfo has an
     * empty path. It is never written to the file.
     */
    private String certParh = "";

    /**
     * MailConfigKeeper
     */
    private MailConfigKeeper() {
        LOGGER.info("just once init");
        synchronized (lock) {
            initSetupMailInfo();
        }
    }

    /**
     * getInstance
     * 
     * @return MailConfigKeeper
     */
    public static MailConfigKeeper getInstance() {
        return INSTANCE;
    }

    /**
     * getMailInfo
     * 
     * @return MailInfo
     */
    public MailInfo getMailInfo() {
        synchronized (lock) {
            boolean isnull = StringUtils.isNULLStr(mailInfo.getUser().getPassword());
            // When authentication is required but no password is held, an empty MailInfo is
            // returned instead of the incomplete configuration.
            if (isnull && (mailInfo.isNeedValidate())) {
                LOGGER.error("Get validate user error.");
                return new MailInfo();
            }
        }
        // 返回他的拷贝信息
        return mailInfo.copy();
    }

    /**
     * saveMailInfo
     * 
     * @param info : MailInfo
     * @return boolean
     */
    public boolean saveMailInfo(MailInfo info) {
        synchronized (lock) {
            return saveMailInfoPrivate(info);
        }
    }

    private boolean saveMailInfoPrivate(MailInfo info) {

        File mailFile = retrieveFile();

        if (mailFile == null)
            return false;

        OutputStream out = null;
        try {
            // The FileOutputStream is opened before any property is set, so the existing file is
            // overwritten from this point on.
            out = new BufferedOutputStream(new FileOutputStream(mailFile));
            if (properties != null) {
                // 输出到属性文件
                properties.setProperty(MAIL_RECEIVE_ADDRESS, String.valueOf(info.getReceiveAddressesString()));
                properties.setProperty(MAIL_SEND_ADDRESS, String.valueOf(info.getSendAddress()));
                properties.setProperty(MAIL_IS_VALIDATE, String.valueOf(info.isNeedValidate()));
                properties.setProperty(SMTP_IP, String.valueOf(info.getSmtpIP()));
                properties.setProperty(SMTP_PORT, String.valueOf(info.getSmtpPort()));
                properties.setProperty(SMTP_USER_NAME, String.valueOf(info.getUser().getUserName()));
                // Properties rejects null values with a NullPointerException. A null certificate
                // path or maintenance address therefore ends in the generic catch, and the method
                // returns false.
                properties.setProperty(MAIL_CERT_PATH, info.getCertParh());

                String plaintPstr = String.valueOf(info.getUser().getPassword());

                String pStr = AESEncrypt.encrypt(plaintPstr);
                // The plaintext reference is dropped as soon as the encrypted form exists.
                plaintPstr = null;

                // An empty or missing encryption result is replaced by "" so that setProperty
                // never receives null.
                if (StringUtils.isNULLStr(pStr)) {
                    pStr = "";
                }
                properties.setProperty(SMTP_PSTR, pStr);

                properties.setProperty(HEART_MAIL_ENABLE, String.valueOf(info.isEnableMaintainMail()));

                properties.setProperty(HEART_MAIL_RECEIVE_ADDRESS, info.getMaintainMailAddress());
                // The "encrypt" marker is always written, so the next load decrypts the password.
                properties.setProperty(SMTP_PWD_TYPE, SMTP_PWD_TYPE_VALUE);
                properties.setProperty(SMTP_TLS, String.valueOf(info.isTls()));
                properties.setProperty(SMTP_SECURED_TLS, String.valueOf(info.isSecuredTls()));
                properties.setProperty(SMTP_NON, String.valueOf(info.isNonRadio()));

                properties.store(out, "");
            }
        } catch (IOException e) {
            LOGGER.error("open alarm setup file outputstream failed!!!", e);
            return false;
        } catch (Exception e) {
            LOGGER.error("open alarm setup file outputstream failed!!!", e);
            return false;
        } finally {
            // The properties are cleared even on failure, so the encrypted password and the other
            // values do not stay in memory.
            if (null != properties) {
                properties.clear();
            }
            StreamUtils.closeResource(out, out);
        }
        // The cache is replaced only after a successful store; on any failure the previous
        // MailInfo stays in place.
        this.mailInfo = info.copy();
        return true;
    }

    /**
     * 仅仅用于升级安装时的初始化
     */
    public void initSetupMailInfoForUpgradeInstall() {
        synchronized (lock) {
            initSetupMailInfo();
        }
    }

    /**
     * 初始化
     * @param emailEntity
     */
    public void initMailInfo(EmailEntity emailEntity) {
        // Copies the entity's values into the live cached MailInfo. It neither writes the file nor
        // takes the lock. The receiver string is split on ";", for example "x;y" gives two
        // receivers.
        this.mailInfo.setSmtpIP(emailEntity.getStmpServer());
        this.mailInfo.setSmtpPort(emailEntity.getSmtpPort());
        this.mailInfo.setSendAddress(emailEntity.getFromEmail());
        this.mailInfo.setNonRadio(emailEntity.isNonRadio());
        this.mailInfo.setNeedValidate(emailEntity.isAuth());
        String pwd = emailEntity.getPassword();
        User user = new User(emailEntity.getAccount(), pwd);
        this.mailInfo.setUser(user);
        String toMail = emailEntity.getToEmail();
        this.mailInfo.setReceiveAddresses(Arrays.asList(toMail.split(";")));
    }

    /**
     * Starts from a fresh MailInfo, so a missing file or a failure part-way leaves the remaining
     * fields at MailInfo's defaults. A new empty file yields port 25, TLS on, and no marker, which
     * triggers an immediate re-save.
     */
    private void initSetupMailInfo() {
        mailInfo = new MailInfo();
        properties = new Properties();
        File setupFile = null;

        setupFile = retrieveFile();

        if (setupFile == null) {
            return;
        }

        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(setupFile));
            properties.load(is);

            mailInfo.setReceiveAddresses(parseReceiveAddresses(properties));

            mailInfo.setSendAddress(parseString(properties, MAIL_SEND_ADDRESS));

            mailInfo.setSmtpIP(parseIP(properties, SMTP_IP));
            mailInfo.setSmtpPort(parsePort(properties, SMTP_PORT));

            mailInfo.setNeedValidate(parseBoolean(properties, MAIL_IS_VALIDATE, false));

            mailInfo.setCertParh(parseString(properties, MAIL_CERT_PATH));
            // 如果是空IP,表示默认支持TLS
            if (StringUtils.isNULLStr(mailInfo.getSmtpIP())) {
                mailInfo.setTls(true);
            } else {
                mailInfo.setTls(parseBoolean(properties, SMTP_TLS, false));
                mailInfo.setSecuredTls(parseBoolean(properties, SMTP_SECURED_TLS, false));
            }

            mailInfo.setNonRadio(parseBoolean(properties, SMTP_NON, false));
            String userName = parseString(properties, SMTP_USER_NAME);

            String password = parseString(properties, SMTP_PSTR);

            String pwdType = parseString(properties, SMTP_PWD_TYPE);

            // Without the marker, the password is taken as plaintext from the file.
            if (SMTP_PWD_TYPE_VALUE.equals(pwdType)) {
                password = AESEncrypt.decrypt(password);
            }

            mailInfo.setUser(new User(userName, password));

            /**
             * 兼容性处理不能为Null
             */
            mailInfo.setEnableMaintainMail(parseBoolean(properties, HEART_MAIL_ENABLE, Boolean.valueOf(parseString(properties, HEART_MAIL_ENABLE))));

            mailInfo.setMaintainMailAddress(parseString(properties, HEART_MAIL_RECEIVE_ADDRESS));

            if (!SMTP_PWD_TYPE_VALUE.equals(pwdType)) {
                // Re-saves with the "encrypt" marker. The lock is already held by this thread, and
                // Java monitors are reentrant, so the nested synchronized block does not block.
                this.saveMailInfo(this.mailInfo.copy());
            }

        } catch (RuntimeException e) {
            LOGGER.error("create alarm setup file stream error!", e);
            return;
        } catch (Exception e) {
            LOGGER.error("create alarm setup file stream error!", e);
            return;
        } finally {
            properties.clear();
            StreamUtils.closeResource(null, is);
        }
    }

    private List<String> parseReceiveAddresses(Properties prop) {
        List<String> receiverList = new ArrayList<>();
        String addressesString = prop.getProperty(MAIL_RECEIVE_ADDRESS);
        if (!StringUtils.isNULLStr(addressesString)) {
            // String.split drops trailing empty entries, so "x;y;" gives two receivers, while
            // "x;;y" keeps an empty middle entry.
            String[] addresses = addressesString.split(";");
            receiverList.addAll(new ArrayList<>(Arrays.asList(addresses)));
        }

        return receiverList;
    }

    private String parseString(Properties prop, String key) {
        return parseString(prop, key, "");
    }

    private String parseString(Properties prop, String key, String defaultValue) {
        String value = prop.getProperty(key);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * A missing or empty port value falls back to 25; any other value must parse as an int.
     */
    private int parsePort(Properties prop, String key) {
        String value = prop.getProperty(key);
        if (StringUtils.isNULLStr(value)) {
            return 25;
        }
        return Integer.parseInt(value);
    }

    private boolean parseBoolean(Properties prop, String key, boolean defaultValue) {
        String value = prop.getProperty(key);
        if (StringUtils.isNULLStr(value)) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value);
    }

    /**
     * Unlike parseString, this reads with a default directly, which gives the same result: "" only
     * when the key is absent.
     */
    private String parseIP(Properties prop, String key) {
        return prop.getProperty(key, "");
    }

    /**
     * Returns the existing file, or else creates the parent directories and an empty file. The
     * result is null if creation fails or an IOException occurs, and both callers then skip their
     * work.
     */
    private File retrieveFile() {
        try {
            File setupFile = FilePathUtils.checkFile(new File(MAIL_INFO_FILE_PATH));
            if (setupFile.exists()) {
                return setupFile;
            }
            boolean result = false;
            //文件不存在并且父文件夹不存在，需要创建文件夹
            if (!setupFile.getParentFile().exists()) {
                result = setupFile.getParentFile().mkdirs();
                if (!result) {
                    return null;
                }
            }
            result = setupFile.createNewFile();
            if (!result) {
                return null;
            }
            return setupFile;
        } catch (IOException e) {
            LOGGER.error("retrieve alarm setup file failed!", e);
            return null;
        }
    }

    /**
     * 返回证书路径
     * 
     * @return String
     */
    public String getCertPath() {
        // Only an exact empty string falls back to the field set through setCertParh; any other
        // value, including null, is returned unchanged.
        if ("".equals(mailInfo.getCertParh())) {
            return certParh;
        }
        return mailInfo.getCertParh();
    }

    public void setCertParh(String certParh) {
        this.certParh = certParh;
    }
}
