package com.huaweicloud.sdk.kms.v2.model;

/**
 * Stand-in for the cloud key-service client's random-bytes request body (com.huaweicloud.sdk,
 * served by no registry): how many bytes.
 */
public class GenRandomRequestBody {
    private String randomDataLength;

    public String getRandomDataLength() {
        return randomDataLength;
    }

    public void setRandomDataLength(String randomDataLength) {
        this.randomDataLength = randomDataLength;
    }
}
