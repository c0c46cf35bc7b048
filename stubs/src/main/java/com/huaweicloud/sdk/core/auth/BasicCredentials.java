package com.huaweicloud.sdk.core.auth;

/**
 * Stand-in for the cloud SDK's access-key credentials (com.huaweicloud.sdk, served by no
 * registry). The local key service signs nobody in, so the keys are not kept; it keeps each
 * project's keys apart.
 */
public class BasicCredentials {
    private String projectId;

    public BasicCredentials withAk(String ak) {
        return this;
    }

    public BasicCredentials withSk(String sk) {
        return this;
    }

    public BasicCredentials withProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    public String getProjectId() {
        return projectId;
    }
}
