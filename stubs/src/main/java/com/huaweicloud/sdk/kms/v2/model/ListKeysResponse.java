package com.huaweicloud.sdk.kms.v2.model;

import com.huaweicloud.sdk.core.SdkResponse;

import java.util.List;

/**
 * Stand-in for the cloud key-service client's key listing response (com.huaweicloud.sdk, served by
 * no registry): the key ids.
 */
public class ListKeysResponse extends SdkResponse {
    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
