package com.huawei.ism.tool.obase.flow;

/**
 * <br>
 * 流程状态<br>
 */
public enum FlowState {
    /**
     * 初始状态
     */
    init,
    
    /**
     * 准备完毕的状态
     */
    ready,
    
    /**
     * 已启动状态
     */
    running,
    
    /**
     * 正常停止状态
     */
    stopped;
}
