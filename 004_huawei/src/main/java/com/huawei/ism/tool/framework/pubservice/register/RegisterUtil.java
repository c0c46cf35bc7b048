/*
 * Static helpers that register or remove an AbstractPublicService on the PublicServiceManage
 * singleton, fetched once when the class loads.
 */
package com.huawei.ism.tool.framework.pubservice.register;

import com.huawei.ism.tool.framework.pubservice.PublicServiceManage;
import com.huawei.ism.tool.framework.pubservice.common.AbstractPublicService;

/**
 * 服务注册和注销
 *
 */
public final class RegisterUtil
{
    private static final PublicServiceManage SERVICEMNG = PublicServiceManage.getInstance();

    /**
     * 注册服务
     *
     * @param servicePlugin servicePlugin
     */
    public static void registerService( AbstractPublicService servicePlugin ) {
        SERVICEMNG.registerServicePlugin(servicePlugin);
    }

    /**
     * 移除服务
     *
     * @param servicePlugin servicePlugin
     */
    public static void removeService( AbstractPublicService servicePlugin ) {
        // Removal is requested by the plugin's runtime class, not the instance itself; a null
        // plugin throws NullPointerException here.
        SERVICEMNG.removeService(servicePlugin.getClass());
    }
}
