/*
 * API result listing node-id-to-product-name mappings in resultData; getAutoAcceptComponents
 * returns this type for a product.
 */
package com.huawei.auto.accept.bean;

import com.huawei.api.beans.ApiResult;
import com.huawei.auto.accept.entity.NodeId2ProductName;

import java.util.List;

public class ComponentsInfoResponse extends ApiResult {

    private List<NodeId2ProductName> resultData;

    public List<NodeId2ProductName> getResultData() {
        return resultData;
    }

    public void setResultData(List<NodeId2ProductName> resultData) {
        this.resultData = resultData;
    }
}
