package com.huaweicloud.sdk.kms.v2.model;

/**
 * Stand-in for the cloud key-service client's decryption request (com.huaweicloud.sdk, served by
 * no registry).
 */
public class DecryptDataRequest {
    private DecryptDataRequestBody body;

    public DecryptDataRequestBody getBody() {
        return body;
    }

    public void setBody(DecryptDataRequestBody body) {
        this.body = body;
    }
}
