/*
 * Declares lookups from a product name to its ProductNodeTypeMap or to a long node id, with a
 * WithoutTx variant of the latter.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.ProductNodeTypeMap;

public interface ProductNodeTypeMapService {
    ProductNodeTypeMap queryNodeTypeId(String productname);

    long getNodeIdByProductName(String productname);

    long getNodeIdByProductNameWithoutTx(String productname);
}
