package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * Capacity of one resource of an IaaS service, as read by a health check task. Values are kept as text.
 */
@Getter
@Setter
public class HcServiceCapacityResult {
    /**
     * -1 marks a record not stored yet.
     */
    private Long id = -1L;

    private Long taskId;

    private String regionName;

    private String serviceName;

    private String resourceName;

    private String unit;

    private String totalCapacity;

    private String usedCapacity;

    private String ratio;

    private String overSubTotalCapacity;

    private String overSubAllocatedCapacity;

    private String overSubRatio;

    /**
     * Empty when the capacity was read; otherwise "key@detail" or a message key.
     */
    private String errorDesc;
}
