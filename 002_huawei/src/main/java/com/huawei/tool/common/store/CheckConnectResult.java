/*
 * Wraps a Result's code, description and success flag, copied at construction, and adds a per-IP
 * error map that stays null until set; toString renders the whole object as JSON through fastjson.
 */
package com.huawei.tool.common.store;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class CheckConnectResult extends Result {
    private Map<String, String> ipErrorMaps;

    public CheckConnectResult(Result result) {
        setCode(result.getCode());
        setDesc(result.getDesc());
        setSuccess(result.isSuccess());
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public Map<String, String> getIpErrorMaps() {
        return ipErrorMaps;
    }

    public void setIpErrorMaps(Map<String, String> ipErrorMaps) {
        this.ipErrorMaps = ipErrorMaps;
    }

}
