/*
 * Response base holding a numeric result code, -1 until set, and a list of description texts;
 * setResult fills both from an ApiResultCode constant or from explicit values.
 */
package com.huawei.api.beans;

import java.util.ArrayList;
import java.util.List;

public class ApiResult {
    private int resultCode = -1;
    private List<String> resultDesc = new ArrayList<>();

    public void setResult(ApiResultCode rc) {
        this.resultCode = rc.getResultCode();
        // Stores the constant's own fixed-size list, not a copy.
        this.resultDesc = rc.getResultDesc();
    }

    public void setResult(int code, List<String> desc) {
        this.resultCode = code;
        this.resultDesc = desc;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public List<String> getResultDesc() {
        return this.resultDesc;
    }

    public void setResultDesc(List<String> desc) {
        this.resultDesc = desc;
    }
}
