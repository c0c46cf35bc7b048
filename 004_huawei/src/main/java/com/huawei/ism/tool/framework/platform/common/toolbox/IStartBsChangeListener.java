package com.huawei.ism.tool.framework.platform.common.toolbox;

/**
 * 启动脚本变更Listener
 * 
 * 
 */
public interface IStartBsChangeListener
{
    /**
     * 启动脚本变更，工具可以从新启动
     */
    void startSuccess();
    
    /**
     * 启动脚本变更，工具从新启动失败
     */
    void startError();
    
    /**
     * 停止脚本
     */
    void stopSuccess();
    
    /**
     * 停止脚本失败
     */
    void stopError();
    
    /**
     * 刷新界面信息
     */
    void refreshCMDOutputStr(String mesg);
    
    /**
     * <p>
     * <Description> 脚本变更文件错误<BR>
     * </p>
     */
    void startBsError();
}
