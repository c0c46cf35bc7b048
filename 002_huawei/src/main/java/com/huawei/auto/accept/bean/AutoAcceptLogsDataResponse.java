/*
 * API result carrying auto-acceptance log suites as its data list; loadAutoAcceptLogsData returns
 * this type.
 */
package com.huawei.auto.accept.bean;

import com.huawei.api.beans.ApiResult;
import com.huawei.tool.bean.AutoAcceptSuiteBean;

import java.util.List;

public class AutoAcceptLogsDataResponse extends ApiResult {


    private List<AutoAcceptSuiteBean> data;

    public List<AutoAcceptSuiteBean> getData() {
        return data;
    }

    public void setData(List<AutoAcceptSuiteBean> data) {
        this.data = data;
    }
}
