package com.huawei.tool.common.encrypt;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA摘要：按给定算法计算文本摘要
 */
public class ShaEncrypter {
    private ShaEncrypter() {
    }

    /**
     * @param text text to digest, read as UTF-8
     * @param algorithm a MessageDigest algorithm name, e.g. "SHA-256"
     * @return the digest as lower-case hex characters
     */
    public static String encrypt(String text, String algorithm) {
        return new DigestUtils(algorithm).digestAsHex(text);
    }
}
