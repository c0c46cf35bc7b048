package com.huaweicloud.sdk.kms.v2.model;

import com.huaweicloud.sdk.core.SdkResponse;

/**
 * Stand-in for the cloud key-service client's encryption response (com.huaweicloud.sdk, served by
 * no registry): the ciphertext.
 */
public class EncryptDataResponse extends SdkResponse {
    private String cipherText;

    public String getCipherText() {
        return cipherText;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }
}
