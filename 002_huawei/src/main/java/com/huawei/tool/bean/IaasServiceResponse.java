package com.huawei.tool.bean;

import com.huawei.api.beans.ApiResult;

import java.util.List;

/**
 * Result of an IaaS report query: the result code and the rows of one model type.
 */
public class IaasServiceResponse<T> extends ApiResult {
    /**
     * Null until set; a loader that fails before setting it returns the code alone.
     */
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
