/*
 * Builds a new KMS SDK client for each request from the given AK/SK, project id and endpoint, with
 * TLS certificate verification left on and nothing cached between calls.
 */
package com.huawei.secas.kmc.kmshardware;

import com.huaweicloud.sdk.core.auth.BasicCredentials;
import com.huaweicloud.sdk.core.http.HttpConfig;
import com.huaweicloud.sdk.kms.v2.KmsClient;

public class KmsHttpUtil {
    public static KmsClient getKmsClient(KmsUserModel userModel, String endPoint) {
        HttpConfig config = HttpConfig.getDefaultHttpConfig();
        // Passing false keeps certificate checks on; a null userModel throws NullPointerException
        // below.
        config.withIgnoreSSLVerification(false);
        BasicCredentials auth = new BasicCredentials()
                .withAk(userModel.getAk())
                .withSk(userModel.getSk())
                .withProjectId(userModel.getProjectId());
        return KmsClient.newBuilder()
                .withHttpConfig(config)
                .withCredential(auth)
                .withEndpoint(endPoint)
                .build();
    }
}
