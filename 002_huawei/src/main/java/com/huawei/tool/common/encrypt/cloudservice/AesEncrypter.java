/*
 * Encrypts a byte array with AES in GCM mode under a caller-supplied key. The input is first
 * zero-padded to a multiple of 16 bytes. The output is the ciphertext with its tag, followed by
 * the random 16-byte IV. The method returns null for null or empty input, or when any
 * cryptographic step throws, after logging the error.
 */
package com.huawei.tool.common.encrypt.cloudservice;

import com.huawei.tool.common.CommonUtil;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

public class AesEncrypter {
    private static final Logger LOGGER = Logger.getLogger(AesEncrypter.class);

    static final String KEY_ALGORITHM = "AES"; // 加密算法名称

    static final int PADDING_LENGTH = 16; // 分组长度

    private static final int AUTHENTICATION_LENGTH = 128; // 认证长度

    /**
     * AES加密
     * 
     * @param content 要加密的内容
     * @param password 加密秘钥
     * @return 加密后的字节数组
     */
    public static byte[] encryptByte(byte[] content, byte[] password) {

        if (null == content || 0 == content.length) {
            // 加密内容为空,返回空 不需要加密
            return null;

        }

        byte[] returnBytes = null; // 加密后的字节数组

        int len = content.length; // 被加密的内容字节数组长度

        // Example: 20 content bytes give 20 % 16 = 4, so maxLenth = (20 / 16 + 1) * 16 = 32 and 12
        // zero bytes follow the content; the zeros are encrypted as part of the plaintext, so
        // decryption returns them too.
        int maxLenth = 0;

        // 根据分组长度计算最大字节数组长度
        if (len % PADDING_LENGTH == 0) {
            // 直接使用原字节数组长度
            maxLenth = len;
        } else {
            // 计算大于字节数组长度的最小整数倍,用于字节填充
            maxLenth = (len / PADDING_LENGTH + 1) * PADDING_LENGTH;
        }

        // 构建新的字节数组
        byte[] tmpByte = new byte[maxLenth];

        // 向字节数组中复制内容
        System.arraycopy(content, 0, tmpByte, 0, content.length);

        // 补0
        for (; len < maxLenth; len++) {
            tmpByte[len] = 0;
        }

        try {
            // The key bytes must be a valid AES key length (16, 24 or 32 bytes), otherwise init
            // throws and the method returns null.
            SecretKeySpec key = new SecretKeySpec(password, KEY_ALGORITHM);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

            // A fresh random IV is drawn for every call; it reuses the 16-byte block length as its
            // size.
            byte[] dayiv = new byte[PADDING_LENGTH];

            SecureRandom rand = CommonUtil.getSecureRandom();

            rand.nextBytes(dayiv);

            // The 128-bit tag makes doFinal return the padded length plus 16 bytes.
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(AUTHENTICATION_LENGTH, dayiv));

            byte[] dofinalByte = cipher.doFinal(tmpByte);

            // 数组长度为加密后内容+IV长度
            byte[] newBytes = new byte[dofinalByte.length + dayiv.length];

            // 向新数组拷贝加密后的内容和IV
            System.arraycopy(dofinalByte, 0, newBytes, 0, dofinalByte.length);

            // Layout example: 32 padded bytes give 48 bytes from doFinal, so newBytes is 64 long
            // with the IV at offsets 48 to 63.
            System.arraycopy(dayiv, 0, newBytes, dofinalByte.length, dayiv.length);

            returnBytes = newBytes;

        } catch (IllegalBlockSizeException e) {
            LOGGER.error(e,e);
        } catch (Exception e) {
            LOGGER.error(e,e);
        }

        // Still null here if an exception was caught above.
        return returnBytes;
    }
}
