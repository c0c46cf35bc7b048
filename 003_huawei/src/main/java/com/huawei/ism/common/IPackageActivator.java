/*
 * Plug-in contract: reports the device types it supports, runs its init task, detects a device's
 * type and creates launchers for a type.
 */
package com.huawei.ism.common;

import com.huawei.ism.common.bean.DeviceContext;

/**
 * 激活插件接口
 */
public interface IPackageActivator
{

    String[] getSupportedDeviceTypes();

    Launcher createLauncher(String deviceType);

    void doInitTask();

    /**
     * 借助插件获取以及生成设备类型
     */
    boolean try2getDeviceType(DeviceContext context);

}
