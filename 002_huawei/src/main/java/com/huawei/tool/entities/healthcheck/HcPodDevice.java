package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * Device of a pod checked by a health check task.
 */
@Getter
@Setter
public class HcPodDevice {
    private Long id;

    private Long taskId;

    private Long productInfoId;

    private String deviceId;

    private String deviceName;

    private String address;

    private String nodeType;

    private String environmentName;
}
