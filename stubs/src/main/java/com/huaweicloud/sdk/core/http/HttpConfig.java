package com.huaweicloud.sdk.core.http;

/**
 * Stand-in for the cloud SDK's HTTP settings (com.huaweicloud.sdk, served by no registry). The
 * local key service opens no connection, so there is nothing to set.
 */
public class HttpConfig {
    public static HttpConfig getDefaultHttpConfig() {
        return new HttpConfig();
    }

    public HttpConfig withIgnoreSSLVerification(boolean ignore) {
        return this;
    }
}
