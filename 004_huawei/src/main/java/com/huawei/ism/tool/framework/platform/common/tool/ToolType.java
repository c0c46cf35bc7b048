package com.huawei.ism.tool.framework.platform.common.tool;

/**
 * 
 * <p>
 * 工具类别
 * </p>
 */
public enum ToolType
{
    /**
     * 部署
     */
    deployment,
    /**
     * 维护
     */
    maintenance,
    /**
     * 升级
     */
    upgrade,
    /**
     * 系统配置
     */
    systemconfig;
}
