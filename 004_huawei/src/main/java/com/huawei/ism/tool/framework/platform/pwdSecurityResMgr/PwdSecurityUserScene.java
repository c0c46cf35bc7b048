package com.huawei.ism.tool.framework.platform.pwdSecurityResMgr;

/**
 * 使用场景区分类型
 *
 *
 */
public enum PwdSecurityUserScene {
    /**
     * 设备管理使用相关页面
     */
    DeviceMgr,
    /**
     * 工具使用场景
     */
    Tool
}
