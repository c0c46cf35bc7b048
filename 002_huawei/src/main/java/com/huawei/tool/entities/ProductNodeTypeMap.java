package com.huawei.tool.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * Node type that belongs to a product.
 */
@Getter
@Setter
public class ProductNodeTypeMap {
    private String productName;

    private Long nodeTypeId;
}
