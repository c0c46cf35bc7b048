package com.huawei.tool.common.store;

/**
 * Outcome of an operation: whether it succeeded, its code and its description.
 */
public class Result {
    private boolean success;

    private String code;

    private String desc;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
