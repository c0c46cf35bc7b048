/*
 * API result carrying a component's auto-acceptance process steps in resultData;
 * getAutoAcceptProcess returns this type.
 */
package com.huawei.auto.accept.bean;

import com.huawei.api.beans.ApiResult;
import com.huawei.tool.bean.AutoAcceptProcessBean;

import java.util.List;

public class ComponentProcessResponse extends ApiResult {
    private List<AutoAcceptProcessBean> resultData;

    public List<AutoAcceptProcessBean> getResultData() {
        return resultData;
    }

    public void setResultData(List<AutoAcceptProcessBean> resultData) {
        this.resultData = resultData;
    }
}
