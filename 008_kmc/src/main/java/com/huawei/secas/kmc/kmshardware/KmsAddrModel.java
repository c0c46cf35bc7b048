/*
 * Holds the KMS endpoint string that each KMS client request is built with.
 */
package com.huawei.secas.kmc.kmshardware;

public class KmsAddrModel {
    private String endPoint;

    // 设置KmsEndpoint
    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    // 获取KmsEndpoint
    public String getEndPoint() {
        return endPoint;
    }
}
