package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * Health of one host of an IaaS service. Addresses, tags, dependency and check items hold JSON arrays as text, or "--".
 */
@Getter
@Setter
public class HcServiceHealthResult {
    /**
     * -1 marks a record not stored yet.
     */
    private Long id = -1L;

    private Long taskId;

    private String regionName;

    private String serviceName;

    private String hostId;

    private String hostName;

    private String addresses;

    private String version;

    private String tags;

    private String status;

    private String dependency;

    private String checkItems;

    private String errorDesc;
}
