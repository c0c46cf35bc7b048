package com.huaweicloud.sdk.kms.v2.model;

/**
 * Stand-in for the cloud key-service client's decryption request body (com.huaweicloud.sdk, served
 * by no registry): the ciphertext, which names its key.
 */
public class DecryptDataRequestBody {
    private String cipherText;

    public String getCipherText() {
        return cipherText;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }
}
