package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * Check item of a product that a support scene runs at a location.
 */
@Getter
@Setter
public class HcScenesInfo {
    private String productName;

    private String supportSceneType;

    private String location;

    private String itemNo;
}
