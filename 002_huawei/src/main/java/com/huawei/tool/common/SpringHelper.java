package com.huawei.tool.common;

public class SpringHelper
{
    /**
     * Just passes the name through to ContextUtils; no caching or type check is done here.
     */
    public static Object getBean(String name)
    {
        return ContextUtils.getBean(name);
    }
}
