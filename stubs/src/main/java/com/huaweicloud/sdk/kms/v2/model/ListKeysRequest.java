package com.huaweicloud.sdk.kms.v2.model;

import java.util.List;

/**
 * Stand-in for the cloud key-service client's key listing request (com.huaweicloud.sdk, served by
 * no registry).
 */
public class ListKeysRequest {
    private ListKeysRequestBody body;

    public ListKeysRequestBody getBody() {
        return body;
    }

    public void setBody(ListKeysRequestBody body) {
        this.body = body;
    }
}
