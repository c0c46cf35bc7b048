package com.huawei.tool.common.encrypt;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA-256摘要：产品接口要求以摘要代替明文密码登录
 */
public class SHA256 {
    private SHA256() {
    }

    /**
     * @param text text to digest, read as UTF-8
     * @return the SHA-256 digest as 64 lower-case hex characters
     */
    public static String SHA256Encrypt(String text) {
        return DigestUtils.sha256Hex(text);
    }
}
