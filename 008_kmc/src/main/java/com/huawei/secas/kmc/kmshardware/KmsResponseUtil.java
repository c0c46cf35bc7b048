/*
 * Turns the HTTP status of a KMS SDK response into an outcome. checkResponse returns small integer
 * codes for callers that report a status. checkResponseThrowAble returns quietly on 200 or 204 and
 * otherwise throws AppRuntimeException with a short message.
 */
package com.huawei.secas.kmc.kmshardware;

import com.huawei.secas.framework.AppRuntimeException;
import com.huaweicloud.sdk.core.SdkResponse;

import java.net.HttpURLConnection;

public class KmsResponseUtil {
    /**
     * Codes returned by checkResponse; they are all below any HTTP status, so a status passed
     * through unchanged never collides with them.
     */
    private static final int REQUEST_KMS_BAD_REQUEST = 1;
    private static final int REQUEST_KMS_NEED_AUTH = 2;
    private static final int REQUEST_KMS_NEED_PERMISSION = 3;
    private static final int REQUEST_KMS_NEED_RETRY = 4;
    private static final int REQUEST_KMS_NEED_REACH = 5;
    private static final int REQUEST_KMS_NEED_FOUND = 6;

    /**
     * Status is tested in order: 400, 401, 403, 404, then 429, then anything 500 or above. Any
     * other status, including 200, 204 or a redirect, is returned unchanged, so a 302 yields 302.
     */
    public static int checkResponse(SdkResponse response) {
        if (HttpURLConnection.HTTP_BAD_REQUEST == response.getHttpStatusCode()) {
            return REQUEST_KMS_BAD_REQUEST;
        } else if (HttpURLConnection.HTTP_UNAUTHORIZED == response.getHttpStatusCode()) {
            return REQUEST_KMS_NEED_AUTH;
        } else if (HttpURLConnection.HTTP_FORBIDDEN == response.getHttpStatusCode()) {
            return REQUEST_KMS_NEED_PERMISSION;
        } else if (HttpURLConnection.HTTP_NOT_FOUND == response.getHttpStatusCode()) {
            return REQUEST_KMS_NEED_FOUND;
        } else if (429 == response.getHttpStatusCode()) {
            // 429: Too Many Requests
            return REQUEST_KMS_NEED_RETRY;
        } else if (HttpURLConnection.HTTP_INTERNAL_ERROR <= response.getHttpStatusCode()) {
            return REQUEST_KMS_NEED_REACH;
        } else {
            return response.getHttpStatusCode();
        }
    }

    /**
     * For calls whose response body is read next: a normal return means 200 or 204. The branch
     * order matches checkResponse, and any unlisted status, such as 302, throws with the code in
     * the message.
     */
    public static void checkResponseThrowAble(SdkResponse response) {
        if (HttpURLConnection.HTTP_OK == response.getHttpStatusCode() ||
                HttpURLConnection.HTTP_NO_CONTENT == response.getHttpStatusCode()) {
            return;
        } else if (HttpURLConnection.HTTP_BAD_REQUEST == response.getHttpStatusCode()) {
            throw new AppRuntimeException("Bad Request");
        } else if (HttpURLConnection.HTTP_UNAUTHORIZED == response.getHttpStatusCode()) {
            throw new AppRuntimeException("Need Auth");
        } else if (HttpURLConnection.HTTP_FORBIDDEN == response.getHttpStatusCode()) {
            throw new AppRuntimeException("Need Permission");
        } else if (HttpURLConnection.HTTP_NOT_FOUND == response.getHttpStatusCode()) {
            throw new AppRuntimeException("Need Found");
        } else if (429 == response.getHttpStatusCode()) {
            // 429: Too Many Requests
            throw new AppRuntimeException("Need Retry after a While");
        } else if (HttpURLConnection.HTTP_INTERNAL_ERROR <= response.getHttpStatusCode()) {
            throw new AppRuntimeException("Can not reach");
        } else {
            throw new AppRuntimeException("Unknown error. HttpCode is " + response.getHttpStatusCode());
        }
    }
}
