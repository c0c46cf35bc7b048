package com.huaweicloud.sdk.kms.v2.model;

import com.huaweicloud.sdk.core.SdkResponse;

/**
 * Stand-in for the cloud key-service client's key deletion response (com.huaweicloud.sdk, served
 * by no registry).
 */
public class DeleteKeyResponse extends SdkResponse {
}
