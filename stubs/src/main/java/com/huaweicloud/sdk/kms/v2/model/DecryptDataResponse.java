package com.huaweicloud.sdk.kms.v2.model;

import com.huaweicloud.sdk.core.SdkResponse;

/**
 * Stand-in for the cloud key-service client's decryption response (com.huaweicloud.sdk, served by
 * no registry): the Base64 plain text.
 */
public class DecryptDataResponse extends SdkResponse {
    private String plainText;

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }
}
