/*
 * Base for validators: validate returns false on failure and keeps a message that getErrMsg reads
 * afterwards.
 */
package com.huawei.ism.tool.obase.config.validate;

public abstract class AbstractValidator {
    private String errMsg;

    public abstract boolean validate(Object object, String objectDesc, Object... parms);

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
