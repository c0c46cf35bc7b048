package com.huawei.auto.accept.bean;

import com.huawei.api.beans.ApiResult;

import com.alibaba.fastjson.JSONArray;

/**
 * Result of the input parameter check, with the failed parameters when the check fails.
 */
public class CheckHcInputParamsResponse extends ApiResult {
    private JSONArray datas;

    public JSONArray getDatas() {
        return datas;
    }

    public void setDatas(JSONArray datas) {
        this.datas = datas;
    }
}
