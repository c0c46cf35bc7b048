/*
 * Holds a KmsKeySpec choice for the callback's key model.
 */
package com.huawei.secas.kmc.kmshardware;

public class KmsKeyModel {
    KmsKeySpec kmsKeySpec;

    public void setKmsKeySpec(KmsKeySpec kmsKeySpec) {
        this.kmsKeySpec = kmsKeySpec;
    }

    public KmsKeySpec getKmsKeySpec() {
        return kmsKeySpec;
    }
}
