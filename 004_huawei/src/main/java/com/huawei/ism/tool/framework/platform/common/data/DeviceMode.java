package com.huawei.ism.tool.framework.platform.common.data;

/**
 * 指定设备模式下的一种设备
 */
public class DeviceMode {
}
