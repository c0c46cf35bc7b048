package com.huawei.tool.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * Access data of a product in an environment, as entered, kept encrypted.
 */
@Getter
@Setter
public class ProductAccessInfo {
    /**
     * 0 until stored.
     */
    private long infoId;

    private String producName;

    private String environmentName;

    /**
     * The access input as JSON, encrypted.
     */
    private String info;
}
