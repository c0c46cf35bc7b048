/*
 * Static facade that forwards service lookups by interface class to the PublicServiceManage
 * singleton.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.PublicServiceManage;

public class ServiceFactory
{
    /**
     * Captured once when the class loads, so every lookup uses this instance.
     */
    private static final PublicServiceManage SERVICEMANAGE = PublicServiceManage.getInstance();

    // 获取对应公共服务方法
    public static <T> T getService(Class<T> serviceIf)
    {
        return SERVICEMANAGE.getService(serviceIf);
    }
}
