package com.huaweicloud.sdk.kms.v2.model;

/**
 * Stand-in for the cloud key-service client's encryption request body (com.huaweicloud.sdk, served
 * by no registry): the key and the Base64 plain text.
 */
public class EncryptDataRequestBody {
    private String keyId;

    private String plainText;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }
}
