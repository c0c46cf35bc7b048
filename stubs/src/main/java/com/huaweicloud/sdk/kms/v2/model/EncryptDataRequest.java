package com.huaweicloud.sdk.kms.v2.model;

/**
 * Stand-in for the cloud key-service client's encryption request (com.huaweicloud.sdk, served by
 * no registry).
 */
public class EncryptDataRequest {
    private EncryptDataRequestBody body;

    public EncryptDataRequestBody getBody() {
        return body;
    }

    public void setBody(EncryptDataRequestBody body) {
        this.body = body;
    }
}
