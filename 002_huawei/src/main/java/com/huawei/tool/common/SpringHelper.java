/*
 * Fetches a named bean through ContextUtils and casts it to whatever type the caller assigns it
 * to.
 */
package com.huawei.tool.common;

public class SpringHelper
{
    @SuppressWarnings("unchecked")
    public static <T> T getBean(String name)
    {
        return (T) ContextUtils.getBean(name);
    }
}
