/*
 * Deprecated static front for AES text encryption: each method forwards the content to the
 * AESEncrypt class in the base utils package.
 */
package com.huawei.ism.tool.obase.utils;

@Deprecated
public final class AESEncrypt {
    /**
     * The password is not passed on, so the result is the same as encrypt(content).
     */
    public static String encrypt(String content, String password) {
        return encrypt(content);
    }

    public static String encrypt(String content) {
        return com.huawei.ism.tool.base.utils.AESEncrypt.encrypt(content);
    }

    public static String decrypt(String content, String password) {
        return com.huawei.ism.tool.base.utils.AESEncrypt.decrypt(content);
    }

    public static String decrypt(String content) {
        return com.huawei.ism.tool.base.utils.AESEncrypt.decrypt(content);
    }
}
