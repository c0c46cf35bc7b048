package com.huawei.tool.utils;

/**
 * 异常类型：携带异常对应的错误信息
 */
public class ExceptionType {
    private final String errMsg;

    /**
     * @param errMsg error message shown for this type
     */
    public ExceptionType(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
