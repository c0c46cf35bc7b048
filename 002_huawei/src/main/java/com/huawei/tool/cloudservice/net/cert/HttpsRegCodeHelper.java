/*
 * Reads and writes the register code kept in the CloudServiceConfig record, looking up the
 * cloudServiceConfigService bean and querying the config afresh on every call. The plain-text
 * methods pass through AES128 encryption or decryption, while the cipher methods move the stored
 * value unchanged. A missing config record makes the getters return an empty string and the
 * setters return false.
 */
package com.huawei.tool.cloudservice.net.cert;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.entities.CloudServiceConfig;
import com.huawei.tool.service.CloudServiceConfigService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTPS注册码(RegisterCode)工具类
 *
 */
public class HttpsRegCodeHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(HttpsRegCodeHelper.class);

    /**
     * 持久化配置中注册码属性名
     */
    private static final String HTTPS_REGISTER_CODE_CONFIG_NAME = "HTTPS_REGISTER_CODE";

    /**
     * The constructor is private because the class is used only through its static methods.
     */
    private HttpsRegCodeHelper() {
        super();
    }

    /**
     * 从云服务配置中获取注册码
     * @return 注册码（明文）
     */
    public static String getRegisterCode() {
        CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService) SpringHelper
                .getBean("cloudServiceConfigService");
        CloudServiceConfig config = cloudServiceConfigService.queryCloudServiceConfig();
        if (config == null) {
            LOGGER.info("cloudServiceConfig is null");
            return "";
        }
        String code = config.getRegisterCode();
        // If decryption throws, code keeps the stored text; if it returns null, decrypt hands back
        // its input. In either case the caller gets the stored value as it is, unless it is blank.
        if (code != null) {
            try {
                code = decrypt(code);
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
            // A null or blank result becomes an empty string, so this method never returns null.
            if (!StringUtils.isBlank(code)) {
                return code;
            }
        }
        return "";
    }

    /**
     * 从云服务配置中获取注册码
     * @return 注册码(密文)
     */
    public static String getCipherRegisterCode() {
        CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService) SpringHelper
                .getBean("cloudServiceConfigService");
        CloudServiceConfig config = cloudServiceConfigService.queryCloudServiceConfig();
        if (config == null) {
            LOGGER.info("cloudServiceConfig is null");
            return "";
        }
        String code = config.getRegisterCode();
        // Null or blank stored values are normalised to an empty string.
        if (!StringUtils.isBlank(code)) {
            return code;
        }
        return "";
    }

    /**
     * 加密后保存注册码到云服务配置
     * @param code 注册码（明文）
     * @return boolean 是否成功
     */
    public static boolean saveRegisterCode(String code) {
        LOGGER.info("saveRegisterCode...");
        // Encryption happens before the config lookup, so it runs even when no record exists and
        // false is returned.
        String cipherCode = encrypt(code);
        CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService) SpringHelper
                .getBean("cloudServiceConfigService");
        CloudServiceConfig config = cloudServiceConfigService.queryCloudServiceConfig();
        if (config == null) {
            LOGGER.info("cloudServiceConfig is null");
            return false;
        }
        config.setRegisterCode(cipherCode);
        // The result is that of updateCloudServiceConfig on the freshly queried record, with only
        // the register code replaced.
        return cloudServiceConfigService.updateCloudServiceConfig(config);
    }

    /**
     * 直接保存已加密的注册码到云服务配置
     * @param cipherCode 注册码（密文）
     * @return boolean 是否成功
     */
    public static boolean saveCipherRegisterCode(String cipherCode) {
        LOGGER.info("saveCipherRegisterCode...");
        CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService) SpringHelper
                .getBean("cloudServiceConfigService");
        CloudServiceConfig config = cloudServiceConfigService.queryCloudServiceConfig();
        if (config == null) {
            LOGGER.info("cloudServiceConfig is null");
            return false;
        }
        // The argument is stored as given, so it must already be in the form produced by encrypt.
        config.setRegisterCode(cipherCode);
        return cloudServiceConfigService.updateCloudServiceConfig(config);
    }

    /**
     * 
     * @param contentDetail String
     * @return String
     */
    private static String encrypt(String contentDetail) {
        String encrypt = AES128.encrytorAesNew(contentDetail);
        if (null != encrypt) {
            return encrypt;
        } else {
            LOGGER.error("get encryptService error, encrypt contentDetail failed !");
            return null;
        }
    }

    /**
     * 
     * @param contentDetail String
     * @return String
     */
    private static String decrypt(String contentDetail) {
        String decrypt = AES128.dencrytorAesNew(contentDetail);
        // On a null result the input is returned instead, which is why getRegisterCode can yield
        // the stored ciphertext.
        if (null != decrypt) {
            return decrypt;
        } else {
            LOGGER.error("get encryptService error, decrypt contentDetail failed");
            return contentDetail;
        }
    }
}
