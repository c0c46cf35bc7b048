/*
 * Base class for feature functions that ignores plugin registration results, reports init success,
 * and routes the window-taking start-item request to the no-argument variant that subclasses
 * implement.
 */
package com.huawei.ism.tool.framework.platform.common.toolbox;

import com.huawei.ism.tool.framework.platform.common.tool.ToolStartItem;
import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;

import java.awt.Window;

public abstract class AbstractFunction extends AbstractPlugin implements IFeatureFunction
{
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.ism.tool.framework.platform.common.toolbox.IFeatureFunction#
     * getStartItem(java.awt.Window)
     */
    @Override
    public ToolStartItem getStartItem(Window frame)
    {
        // The frame is dropped here, so a subclass that needs the owning window must override this
        // overload.
        return getStartItem();
    }
    
    /**
     * @see AbstractPlugin#init()
     */
    @Override
    protected boolean init()
    {
        return true;
    }
    
    @Override
    public void registerSuccess(String uuid)
    {
    
    }
    
    @Override
    public void registerFailed(String errMsg)
    {
    
    }
    
}
