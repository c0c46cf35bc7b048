package com.huawei.ism.tool.framework.platform.context;

import java.util.Locale;

/**
 * 类用于监听在线语言更改之后，进行相关资源刷新
 */
public interface ILanguageListener
{
    /**
     * 语言更改之后刷新相关资源方法
     * 
     * @param locale
     *            更改后的语言
     */
    public void fireLanguageChanged(Locale locale);
}
