package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * The fields of a health check node that the item details show.
 */
@Getter
@Setter
public class HcNodeInfoView {
    private Long nodeId;

    private String nodeName;

    private String nodeIp;

    private String nodeType;

    private String nodeVersion;

    private Long productInfoId;
}
