/*
 * Public service interface that supplies two Swing image icons from system settings.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import javax.swing.ImageIcon;

/**
 * 系统设置中获取图标信息
 * 
 */
public interface ISystemSettingService extends IPublicService
{

    ImageIcon getLabel();

    ImageIcon getHavorLabel();

}
