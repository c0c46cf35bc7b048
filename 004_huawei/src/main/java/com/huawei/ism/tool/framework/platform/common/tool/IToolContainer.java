package com.huawei.ism.tool.framework.platform.common.tool;

/**
 * 
 * <p>
 *  启动中心接口
 * </p>
 * 
 */
public interface IToolContainer
{
    /**
     * 检查是否已经包含
     * 
     * @param toolId 工具ID
     * @return 已经包含
     */
    boolean containsTool(String toolId);
    
    /**
     * 启动另外一个工具
     * 
     * @param toolId 工具ID
     * @param sceneId 场景化ID
     * @param args 工具参数
     */
    void startAnotherTool(String toolId, String sceneId, String... args);
    
    /**
     * 添加工具
     * 
     * @param toolObj 工具基类
     * @return 是否添加成功
     */
    boolean addTool(final ITool toolObj);

    /**
     * <p>
     * Description:根据传入的toolId删除工具列表中的工具<br>
     * </p>
     *
     * @param toolId 需要删除的工具ID
     */
    void removeTool(String toolId);
    
    /**
     * 删除一个工具
     * 
     * @param toolId 工具ID
     */
    void removeOneTool(String toolId);
    
    /**
     * 当前工具被启动的通知
     * 
     * @param toolId 工具ID
     */
    void fireToolStarted(String toolId);
    
    /**
     * 当前工具关闭的通知
     * 
     * @param toolId 工具ID
     */
    void fireToolStopped(String toolId);

    /**
     * 是否含有指定工具名的工具
     * 
     * @param toolName 工具名
     * @return 是否包含
     */
    boolean containsIndependentTool(String toolName);
}
