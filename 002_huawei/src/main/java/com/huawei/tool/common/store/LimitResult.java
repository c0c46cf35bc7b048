/*
 * Wraps an existing Result, copying its code, description and success flag, and adds an optional
 * limit.
 */
package com.huawei.tool.common.store;

/**
 * 包含限制值的返回结果
 *
 */
public class LimitResult extends Result {

    private Integer limit;


    /**
     * limit stays null here until setLimit is called.
     */
    public LimitResult(Result result) {
        setCode(result.getCode());
        setDesc(result.getDesc());
        setSuccess(result.isSuccess());
    }


    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

}
