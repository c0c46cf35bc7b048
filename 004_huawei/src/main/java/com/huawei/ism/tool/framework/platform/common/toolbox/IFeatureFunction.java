/*
 * Contract for one function inside a feature: it exposes an id, a settings panel, and a start item
 * built with or without the main window, and it names the feature that owns it.
 */
package com.huawei.ism.tool.framework.platform.common.toolbox;

import com.huawei.ism.tool.framework.platform.common.tool.ToolStartItem;
import com.huawei.ism.tool.framework.platform.common.ui.ItemTabPanel;

import java.awt.Window;

public interface IFeatureFunction
{
    public abstract String getId();
    
    public abstract ItemTabPanel getTabPanel(Window mainFrame);
    
    public abstract ToolStartItem getStartItem();
    
    public abstract ToolStartItem getStartItem(Window mainFrame);
    
    /**
     * 获得功能所属工具集的ID 用于根据式样绑定到对应的FeatureItem
     * 
     */
    public abstract String getFeatureId();
}
