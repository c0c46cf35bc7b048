/*
 * Declares two paged node item lookups; getNodeItemsNew drops the itemNo filter but keeps
 * environment, node name, page number and page size.
 */
package com.huawei.tool.service;

import com.huawei.tool.bean.InspectionNodeItemResponse;

public interface InspectionItemService {
    public InspectionNodeItemResponse getNodeItems(String environment, String nodeName, String itemNo,
	    Integer pageNo, Integer pageSize);

    public InspectionNodeItemResponse getNodeItemsNew(String environment, String nodeName,
    Integer pageNo, Integer pageSize);
}
