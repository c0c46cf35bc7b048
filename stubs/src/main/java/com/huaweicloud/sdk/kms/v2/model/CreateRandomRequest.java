package com.huaweicloud.sdk.kms.v2.model;

/**
 * Stand-in for the cloud key-service client's random-bytes request (com.huaweicloud.sdk, served by
 * no registry).
 */
public class CreateRandomRequest {
    private GenRandomRequestBody body;

    public GenRandomRequestBody getBody() {
        return body;
    }

    public void setBody(GenRandomRequestBody body) {
        this.body = body;
    }
}
