/*
 * Contract for a backend that encrypts and decrypts strings and reports whether it initialized.
 */
package com.huawei.ism.tool.base.utils.crypto;

public interface AesCrypterManager {

    boolean isInitSuccess();

    String performEncrypt(String content);

    String performDecrypt(String content);
    
}
