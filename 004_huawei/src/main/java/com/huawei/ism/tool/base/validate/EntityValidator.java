package com.huawei.ism.tool.base.validate;

import com.huawei.ism.tool.base.utils.StringUtils;

/**
 *
 * 类说明: 客户化实体校验器抽象类<br>
 *
 */
public abstract class EntityValidator extends AbstractValidator
{

    /**
     * 对象描述
     */
    private String objectDesc;

    /**
     * 功能描述:自定义校验方法<br>
     *
     * @param object
     *            对象
     * @param parms
     *            参数
     * @return 是否通过校验
     */
    protected abstract boolean validate(Object object, Object... parms);

    /**
     * (non-Javadoc)
     *
     * @see com.huawei.ism.tool.base.validate.AbstractValidator#validate(java.lang.Object,
     *      java.lang.String, java.lang.Object[])
     */
    @Override
    public boolean validate(Object object, String objDesc, Object... parms)
    {
        // Stored so setErrMsg can prefix the message; a subclass should call setErrMsg only during
        // this call.
        this.objectDesc = objDesc;
        return validate(object, parms);
    }

    /**
     * 功能描述:设置错误信息 <br>
     *
     * @param errMsg
     *            错误信息
     */
    public void setErrMsg(String errMsg)
    {
        // With objectDesc "Port" and message "out of range" the stored key becomes "Port: out of
        // range".
        String errString = errMsg;
        if (!(StringUtils.isNULLStr(objectDesc)))
        {
            errString = objectDesc + ": " + errString;
        }
        // No params are passed, so the text is stored as the message key with nothing to fill in.
        super.setErrMsgKey(errString);
    }
}
