/*
 * Turns the three-argument validate into a two-argument entity hook, keeping the description in a
 * field so that setErrMsg can prefix it as "desc: message" when StringUtils.isNULLStr says it is
 * not empty.
 */
package com.huawei.ism.tool.obase.config.validate;

import com.huawei.ism.tool.base.utils.StringUtils;

/**
 * 实体校验器，提供<br>
 * <li>实体生命周期的回调方法<br>
 * <li>回调方法接收实体对象<br>
 * <li>在设置validate message时，默认在错误信息前添加目标信息
 */
public abstract class EntityValidator extends AbstractValidator {
    private String objectDesc;

    protected abstract boolean validate(Object entity, Object... parms);

    /**
     * @param object entity
     * @param desc describe
     * @param parms parms
     */
    @Override
    public boolean validate(Object object, String desc, Object... parms) {
        // Stored before delegating so that setErrMsg calls made during the subclass check see the
        // current description.
        this.objectDesc = desc;
        return validate(object, parms);
    }

    @Override
    public void setErrMsg(String errMsg) {
        String errString = errMsg;
        if (!StringUtils.isNULLStr(objectDesc)) {
            errString = objectDesc + ": " + errString;
        }
        super.setErrMsg(errString);
    }
}
