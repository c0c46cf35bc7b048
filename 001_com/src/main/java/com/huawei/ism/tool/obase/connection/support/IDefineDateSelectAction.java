package com.huawei.ism.tool.obase.connection.support;

/**
 * describe： 用户自定义的选择行为回调接口 <br>
 */
public interface IDefineDateSelectAction
{
    /**
     * 该方法由用户自行实现，执行用户自定义的选择行为<br>
     */
    void actionPerformed();
}
