/*
 * Instance wrapper that forwards decrypt and encrypt to the static one-argument AESEncrypt methods
 * of this package.
 */
package com.huawei.ism.tool.obase.utils;

public class AESUtil {
    public String decrypt(String string) {
        return AESEncrypt.decrypt(string);
    }

    public String encrypt(String string) {
        return AESEncrypt.encrypt(string);
    }
}
