package com.huawei.ism.tool.framework.platform.context;

import java.util.Locale;
import java.util.Set;

/**
 * 平台多语言接口
 */
public interface IPropertiesManager
{
    /**
     * 获取字符串资源
     */
    public String getString(Locale locale, String strKey);
    
    /**
     * 获取字符串资源
     * 
     * @param locale
     *            指定Locale
     * @param strKey
     *            字符串的key值
     * @param obj
     *            可替换参数，参照{@link java.text.MessageFormat}
     * @return 字符串资源
     */
    public String getStringWithParams(Locale locale, String strKey,
        Object... obj);
    
    /**
     * 判断是必存在界面某个资源
     * 
     * @param locale
     *            指定Locale
     * @param strKey
     *            字符串的key值
     * @return 返回true 资源文件中存在
     */
    public boolean containsString(Locale locale, String strKey);
    
    /**
     * 校验同时支持的语言
     */
    public Locale checkLocale(String displayName, String countryName);
    
    /**
     * 获取所有可支持的资源语言
     * 
     * @return
     */
    public Set<Locale> getSupportedLocales();
}
