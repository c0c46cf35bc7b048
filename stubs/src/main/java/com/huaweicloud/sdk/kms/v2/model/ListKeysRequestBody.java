package com.huaweicloud.sdk.kms.v2.model;

/**
 * Stand-in for the cloud key-service client's key listing request body (com.huaweicloud.sdk,
 * served by no registry): which kinds of key; every key is listed.
 */
public class ListKeysRequestBody {
    /**
     * Kinds of key to list.
     */
    public enum KeySpecEnum {
        ALL
    }

    public void setKeySpec(KeySpecEnum keySpec) {
    }
}
