/*
 * Generates, encrypts, stores and reads back the password for the HTTPS certificate.
 * generateCertPwd draws 16 random bytes and renders them as 32 lowercase hex characters.
 * saveCertPValue encrypts a value with AES128 and sets it under a fixed key in the shared
 * CloudServiceProperties. getCertPValue reads that key and decrypts it.
 */
package com.huawei.tool.cloudservice.net.cert;

import com.huawei.tool.cloudservice.CloudServiceProperties;
import com.huawei.tool.common.encrypt.AES128;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTPS证书密码(P值)工具类
 *
 */
public class HttpsCertPwdHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpsCertPwdHelper.class);

    // P值（证书密码）的长度
    private static final int P12_PVALUE_LEN = 16;

    /**
     * Mask that keeps only the low 8 bits, so a negative byte such as -1 becomes 0xff instead of
     * ffffffff.
     */
    private static final int HEX = 0xFF;

    private static final char FILL = '0';

    /**
     * 持久化配置文件中P值属性名
     */
    private static final String HTTPS_CERT_PKEY_CONFIG_NAME = "HTTPS_CERT_PVALUE";

    /**
     * 生成证书密码
     * @return 证书密码
     */
    public static String generateCertPwd() {
        byte[] pValueByte = new byte[P12_PVALUE_LEN];
        try {
            SecureRandom.getInstanceStrong().nextBytes(pValueByte);
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("get secure random error");
            // If no strong algorithm is available, it falls back to the default SecureRandom so
            // the password is still filled.
            new SecureRandom().nextBytes(pValueByte);
        }
        StringBuffer hexStr = new StringBuffer();
        String hex = null;
        for (int i = 0; i < pValueByte.length; i++) {
            hex = Integer.toHexString(HEX & pValueByte[i]);
            // Bytes below 16 give one hex digit, so a leading '0' is added: 0x0a gives "0a". This
            // keeps the output at exactly 32 characters.
            if (hex.length() == 1) {
                hexStr.append(FILL);
            }
            hexStr.append(hex);
        }
        return hexStr.toString();
    }

    /**
     * 从持久化配置文件中获取P值（证书密码）
     * @return 证书密码
     */
    public static String getCertPValue() {
        String pValue = CloudServiceProperties.getInstance().getProperties().getProperty(HTTPS_CERT_PKEY_CONFIG_NAME);
        // A missing or empty property returns "" without attempting decryption.
        if (StringUtils.isEmpty(pValue)) {
            return "";
        }
        pValue = AES128.dencrytorAesNew(pValue);
        return pValue;
    }

    /**
     * 保存P值（证书密码）到持久化配置文件
     * @param pValue P值
     */
    public static void saveCertPValue(String pValue) {
        String cipherPValue = AES128.encrytorAesNew(pValue);
        CloudServiceProperties.getInstance().getProperties().setProperty(HTTPS_CERT_PKEY_CONFIG_NAME, cipherPValue);
    }
}
