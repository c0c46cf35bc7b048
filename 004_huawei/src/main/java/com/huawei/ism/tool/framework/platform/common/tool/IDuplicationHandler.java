package com.huawei.ism.tool.framework.platform.common.tool;

/**
 *IDuplicationHandler.java
 * 处理工具箱内已启动的工具被重复启动的情形
 * 
 */
public interface IDuplicationHandler
{
    /**
     * 处理重复启动的情形
     * 
     * @param toolId 工具ID
     * @return 是否还继续后续的启动处理
     */
    boolean handleDuplicatedStarting(String toolId);
}
