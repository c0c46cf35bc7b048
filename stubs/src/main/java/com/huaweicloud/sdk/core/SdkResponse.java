package com.huaweicloud.sdk.core;

/**
 * Stand-in for the cloud SDK's response base (com.huaweicloud.sdk, served by no registry): the
 * HTTP status the key service answered with.
 */
public class SdkResponse {
    private int httpStatusCode;

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }
}
