/*
 * Chooses whether the add-device dialog offers storage devices only or all types.
 */
package com.huawei.ism.tool.framework.pubui.entity;

/**
 * 显示的设备类型
 * 
 */
public enum DeviceDialogType {
    StorageOnly, All;
}
