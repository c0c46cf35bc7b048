/*
 * Request bean naming an environment and its office as two strings; nothing validates them, and
 * both stay null until set.
 */
package com.huawei.api.beans;

public class DeleteEnvRequest {
    private String environmentName;
    private String officeName;

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }
}
