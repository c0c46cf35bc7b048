package com.huawei.ism.tool.base.validate;

import com.huawei.ism.tool.base.utils.KeyValue;
import com.huawei.ism.tool.framework.platform.context.IPropertiesManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 *
 * 类说明: 验证器统一抽象类
 *
 */
public abstract class AbstractValidator
{

    /**
     * 资源文件
     */
    protected ValidateResource resource = ValidateResource.getInstance();

    /**
     * Holds the key of the most recent failure; a passing validate call never clears it, so it may
     * still hold an earlier failure.
     */
    protected String errMsg;

    protected Object[] params;

    /**
     * 功能描述: <br>
     *
     * @param object
     *            要校验的对象
     * @param objectDesc
     *            校验的对象名
     * @param parms
     *            校验额外参数
     * @return 校验结果
     */
    public abstract boolean validate(Object object, String objectDesc,
            Object... parms);

    /**
     * 功能描述: <br>
     * 得到错误信息<br>
     *
     * @param loc
     *            本地name
     * @return 错误信息
     */
    public String getErrMsg(Locale loc)
    {
        // errMsg is used as a resource key; params fill its placeholders in the language of loc.
        return getResource().getStringWithParams(loc, errMsg, params);
    }

    /**
     * 功能描述: <br>
     * 得到错误key<br>
     *
     * @return KeyValue
     */
    public KeyValue<String, List<Object>> getErrMsgKey()
    {
        // Arrays.asList throws NullPointerException if no error was ever set, since params is then
        // null.
        return new KeyValue<String, List<Object>>(errMsg, Arrays.asList(params));
    }

    /**
     * 功能描述: <br>
     * 设置错误key<br>
     *
     * @param errMg
     *            错误key
     * @param param
     *            参数
     */
    public void setErrMsgKey(String errMg, Object... param)
    {
        // Key and params are stored together so getErrMsg and getErrMsgKey always see a matching
        // pair.
        this.errMsg = errMg;
        this.params = param;
    }

    /**
     * 功能描述: <br>
     *
     * @return ValidateResource
     */
    protected IPropertiesManager getResource()
    {
        return resource;
    }
}
