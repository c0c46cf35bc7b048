/*
 * Instance-level front for service registration that forwards each plugin unchanged to
 * RegisterUtil's static methods. The container keeps no state, so separate instances all act on
 * the same registry.
 */
package com.huawei.ism.tool.framework.pubservice.osgi;

import com.huawei.ism.tool.framework.pubservice.common.AbstractPublicService;
import com.huawei.ism.tool.framework.pubservice.register.RegisterUtil;

/**
 * 服务容器管理 注册和注销
 *
 */
public class ServiceContainer
{
    /**
     * 注册服务
     *
     * @param servicePlugin servicePlugin
     */
    public void addService( AbstractPublicService servicePlugin ) {
        RegisterUtil.registerService(servicePlugin);
    }

    /**
     * 移除服务
     *
     * @param servicePlugin servicePlugin
     */
    public void removeService( AbstractPublicService servicePlugin ) {
        RegisterUtil.removeService(servicePlugin);
    }
}
