package com.huawei.api.beans;

/**
 * Result of creating a health check task, with the id of the task started at once.
 */
public class CreateTaskResult extends ApiResult {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
