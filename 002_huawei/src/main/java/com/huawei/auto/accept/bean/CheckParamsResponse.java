/*
 * API result whose resultData lists parameter groups per product, returned by getPublicParams and
 * getCheckParams.
 */
package com.huawei.auto.accept.bean;

import com.huawei.api.beans.ApiResult;

import java.util.List;

public class CheckParamsResponse extends ApiResult {
    private List<CheckParamsObj> resultData;

    public List<CheckParamsObj> getResultData() {
        return resultData;
    }

    public void setResultData(List<CheckParamsObj> resultData) {
        this.resultData = resultData;
    }
}
