package com.huawei.tool.common.rest.meta.rsp;

/**
 * Base of the responses of the desktop platform.
 */
public class Response {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
