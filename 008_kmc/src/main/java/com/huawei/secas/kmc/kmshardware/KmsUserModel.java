/*
 * Holds the access key, secret key and project id that KmsHttpUtil turns into SDK credentials on
 * every KMS request.
 */
package com.huawei.secas.kmc.kmshardware;

public class KmsUserModel {
    private String ak;
    private String sk;
    private String projectId;

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getAk() {
        return ak;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getSk() {
        return sk;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectId() {
        return projectId;
    }
}
