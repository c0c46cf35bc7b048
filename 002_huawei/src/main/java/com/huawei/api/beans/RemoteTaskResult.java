package com.huawei.api.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of a query from the task pages: the result code and the data by name, such as "resultData" and
 * "resultDataCount".
 */
public class RemoteTaskResult extends ApiResult {
    private Map<String, Object> resultData = new HashMap<>();

    public Map<String, Object> getResultData() {
        return resultData;
    }

    /**
     * Adds or replaces one entry of the data.
     */
    public void setResultData(String key, Object value) {
        resultData.put(key, value);
    }
}
