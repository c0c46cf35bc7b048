/*
 * Maps key types to KMS spec strings; setKeySpec changes the shared constant for every user.
 */
package com.huawei.secas.kmc.kmshardware;

public enum KmsKeySpec {
    SM4("SM4"),
    AES("AES_256");

    private String keySpec;

    KmsKeySpec(String keySpec) {
        this.keySpec = keySpec;
    }

    public void setKeySpec(String keySpec) {
        this.keySpec = keySpec;
    }

    public String getKeySpec() {
        return keySpec;
    }
}
