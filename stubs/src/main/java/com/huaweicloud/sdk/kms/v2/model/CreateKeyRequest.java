package com.huaweicloud.sdk.kms.v2.model;

/**
 * Stand-in for the cloud key-service client's key creation request (com.huaweicloud.sdk, served by
 * no registry).
 */
public class CreateKeyRequest {
    private CreateKeyRequestBody body;

    public CreateKeyRequestBody getBody() {
        return body;
    }

    public void setBody(CreateKeyRequestBody body) {
        this.body = body;
    }
}
