package com.huaweicloud.sdk.kms.v2.model;

/**
 * Stand-in for the cloud key-service client's key deletion request (com.huaweicloud.sdk, served by
 * no registry).
 */
public class DeleteKeyRequest {
    private ScheduleKeyDeletionRequestBody body;

    public ScheduleKeyDeletionRequestBody getBody() {
        return body;
    }

    public void setBody(ScheduleKeyDeletionRequestBody body) {
        this.body = body;
    }
}
