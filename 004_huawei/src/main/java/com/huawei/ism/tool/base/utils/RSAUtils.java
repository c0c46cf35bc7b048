/*
 * RSA helpers. getPublicKey turns a Base64 X.509 string into a PublicKey and returns null on
 * failure. decrypt uses that key on Base64 ciphertext and returns "" on failure. verify checks an
 * RSA-PSS signature with SHA-256 through the Bouncy Castle provider, returning false on security
 * errors.
 */
package com.huawei.ism.tool.base.utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RSA通用方法
 * 
 * 
 */
public class RSAUtils {
    // 日志
    private static final Logger log = LoggerFactory.getLogger(RSAUtils.class);

    private static final String KEY_ALGORITHM = "RSA";

    private static final String CIPHER_ALGORITHM = "RSA";

    private static final String DEFAULT_SIGNATURE_MODE = "SHA256WithRSA/PSS";

    /**
     * 获取公钥，将字符串转换为公钥
     * 
     * @param key 密钥
     * @return 公钥
     */
    public static PublicKey getPublicKey(String key) {

        // The key text must be Base64 of an X.509 SubjectPublicKeyInfo structure.
        byte[] keyBytes = Base64EncodeUtils.decodeOfByteArray(key);

        // 获取公钥
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = null;
        PublicKey publicKey = null;
        try {
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            // Any failure is logged and null is returned, so callers must check for null.
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            log.error("get PublicKey error.", e);
        }
        return publicKey;
    }

    /**
     * RSA 解密
     * 
     * @param publicKey 公钥
     * @param enStr Base64编码的密文
     * @return 解密后的字符串，失败时返回空串
     */
    public static String decrypt(PublicKey publicKey, String enStr) {
        String deStr = "";
        try {
            // The bare "RSA" transformation takes the provider's default mode and padding.
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // 首先使用Base64解码
            byte[] deBytes = cipher.doFinal(Base64EncodeUtils.decodeOfByteArray(enStr));
            // The plaintext bytes are decoded with the platform default charset, so results can
            // differ between machines with different defaults.
            deStr = new String(deBytes, Charset.defaultCharset());
        } catch (Exception e) {
            log.error("decrypt error.", e);
        }
        return deStr;
    }

    /**
     * 校验签名
     * 
     * @param data 数据源
     * @param publicKey 密钥
     * @param sign 签名
     * @return boolean sign result
     */
    public static boolean verify(byte[] data, String publicKey, byte[] sign) {
        // Called on every verify; if the provider is already installed, addProvider adds nothing
        // and returns -1.
        Security.addProvider(new BouncyCastleProvider());
        try {
            // The "SHA256WithRSA/PSS" algorithm name is resolved from the Bouncy Castle provider
            // registered above.
            Signature signature = Signature.getInstance(DEFAULT_SIGNATURE_MODE);
            signature.initVerify(RSAUtils.getPublicKey(publicKey));
            signature.update(data);
            return signature.verify(sign);
        } catch (GeneralSecurityException e) {
            // Any GeneralSecurityException, such as an invalid key or malformed signature
            // parameters, is reported as a failed verification rather than thrown.
            return false;
        }
    }
}
