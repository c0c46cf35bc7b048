package com.huaweicloud.sdk.kms.v2.model;

import com.huaweicloud.sdk.core.SdkResponse;

/**
 * Stand-in for the cloud key-service client's random-bytes response (com.huaweicloud.sdk, served
 * by no registry): the bytes, hex.
 */
public class CreateRandomResponse extends SdkResponse {
    private String randomData;

    public String getRandomData() {
        return randomData;
    }

    public void setRandomData(String randomData) {
        this.randomData = randomData;
    }
}
