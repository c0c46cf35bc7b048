package com.huaweicloud.sdk.kms.v2.model;

/**
 * Stand-in for the cloud key-service client's key creation request body (com.huaweicloud.sdk,
 * served by no registry): the key's alias and kind.
 */
public class CreateKeyRequestBody {
    private String keyAlias;

    private KeySpecEnum keySpec;

    public String getKeyAlias() {
        return keyAlias;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public KeySpecEnum getKeySpec() {
        return keySpec;
    }

    public void setKeySpec(KeySpecEnum keySpec) {
        this.keySpec = keySpec;
    }

    /**
     * Kinds of key.
     */
    public enum KeySpecEnum {
        SM4
    }
}
