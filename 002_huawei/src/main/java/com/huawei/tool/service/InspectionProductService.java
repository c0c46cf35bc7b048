/*
 * Declares one paged product lookup filtered by an environment string and a topoTree string.
 */
package com.huawei.tool.service;

import com.huawei.tool.bean.InspetionProductResponse;

public interface InspectionProductService {
    public InspetionProductResponse localInspectionProduction(String environment, String topoTree, Integer pageNo,
	    Integer pageSize);
}
