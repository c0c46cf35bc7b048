package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * Check URL of an IaaS service reached through a health check node.
 */
@Getter
@Setter
public class HcIaasPlucInfo {
    /**
     * -1 marks a record not stored yet.
     */
    private Long id = -1L;

    private Long hcNodeId;

    private String serviceName;

    private String checkUrl;

    /**
     * Access method, "REST".
     */
    private String method;
}
