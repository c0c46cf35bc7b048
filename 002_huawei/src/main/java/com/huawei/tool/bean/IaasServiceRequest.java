/*
 * Request naming a task by id and a service by name. Both fields start null, and the accessors do
 * no checks.
 */
package com.huawei.tool.bean;

/**
 * 服务巡检性请求
 */
public class IaasServiceRequest {

    /**
     * 任务Id
     */
    private Long taskId;

    /**
     * 服务名
     */
    private String serviceName;

    public Long getTaskId() {
        return taskId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
