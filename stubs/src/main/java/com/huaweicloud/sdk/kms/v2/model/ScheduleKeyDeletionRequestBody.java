package com.huaweicloud.sdk.kms.v2.model;

/**
 * Stand-in for the cloud key-service client's key deletion request body (com.huaweicloud.sdk,
 * served by no registry): the key and the days until it goes.
 */
public class ScheduleKeyDeletionRequestBody {
    private String keyId;

    private String pendingDays;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getPendingDays() {
        return pendingDays;
    }

    public void setPendingDays(String pendingDays) {
        this.pendingDays = pendingDays;
    }
}
