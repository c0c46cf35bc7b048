package com.huawei.ism.tool.framework.platform.common.toolbox;

import java.awt.Component;
import java.awt.Window;

/**
 * 工具集接口
 */
public interface IFeature
{
    /**
     * 工具集ID
     */
    public abstract String getId();
    
    /**
     * 获取工具集名称
     * 
     */
    public abstract String getName();
    
    /**
     * 获取工具集快捷键
     * 
     */
    public abstract String getKey();
    
    /**
     * 返回工具集的显示页面
     * 
     * @param mainFrame
     *            主界面对象
     * @return 工具集界面
     */
    public abstract Component getTabPanel(Window mainFrame);
    
    /**
     * 添加某个功能处理对象，每个工具集一般都会有多个功能处理对象。
     * 
     * @param function
     *            功能处理对象
     */
    public abstract void addFunction(IFeatureFunction function);
    
    /**
     * 判断是否需要延迟加载
     * 
     * @return
     */
    public abstract boolean isLazyLoading();
    
    /**
     * 执行加载
     * 
     * @return 加载结果
     */
    public abstract boolean doLoading();
}
