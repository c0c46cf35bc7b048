/*
 * Encrypts bytes with RSA-OAEP (SHA-256) under the public key loaded by PublicKeyUtils. It returns
 * a PubKey that carries the key file's version next to the Base64 ciphertext.
 */
package com.huawei.tool.common.encrypt.cloudservice;

import java.security.PublicKey;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class RsaEncrypter {

    private static final Logger LOGGER = Logger.getLogger(RsaEncrypter.class);

    private static final String CIPHER_ALGORITHM = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"; // 加密算法/模式/填充方式

    /**
     * Returns null when the input is null or no key text is read. If the key cannot be parsed or
     * encryption fails, it still returns the PubKey with its version but with null content, so
     * callers must check the content too.
     */
    public static PubKey encrypt(byte[] plainText) {
        if (null == plainText) {
            LOGGER.info("rsa encrypt plainText is empty.");
            return null;
        }

        PubKey pubKey = PublicKeyUtils.getPubKey();

        if (pubKey == null) {
            LOGGER.error("encryt get pubKey is null.");
            return null;
        }

        String encrytStr = null;
        PublicKey publicKey = PublicKeyUtils.getPublicKey(pubKey.getContent());
        if (null == publicKey) {
            LOGGER.error( "encryt get publickey is null.");
            pubKey.setContent(null);
            return pubKey;
        }
        try {

            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] enBytes = cipher.doFinal(plainText);
            encrytStr = (new Base64()).encodeToString(enBytes);

        } catch (Exception e) {
            LOGGER.error("encrypt error.");

        }

        // The same object that held the key text now holds the ciphertext, or null if encryption
        // failed.
        pubKey.setContent(encrytStr);

        return pubKey;
    }
}
