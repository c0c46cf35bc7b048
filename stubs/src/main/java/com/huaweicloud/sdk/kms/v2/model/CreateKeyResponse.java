package com.huaweicloud.sdk.kms.v2.model;

import com.huaweicloud.sdk.core.SdkResponse;

/**
 * Stand-in for the cloud key-service client's key creation response (com.huaweicloud.sdk, served
 * by no registry): the new key.
 */
public class CreateKeyResponse extends SdkResponse {
    private KeyInfo keyInfo;

    public KeyInfo getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }

    /**
     * The new key's id.
     */
    public static class KeyInfo {
        private final String keyId;

        public KeyInfo(String keyId) {
            this.keyId = keyId;
        }

        public String getKeyId() {
            return keyId;
        }
    }
}
