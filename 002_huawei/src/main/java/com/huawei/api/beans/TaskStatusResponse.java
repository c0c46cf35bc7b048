package com.huawei.api.beans;

/**
 * Whether a health check task exists: Exist, NotExist or InvalidParameter.
 */
public class TaskStatusResponse extends ApiResult {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
