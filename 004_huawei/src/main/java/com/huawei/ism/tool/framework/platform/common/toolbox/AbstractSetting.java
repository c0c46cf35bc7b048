/*
 * Abstract settings plugin that gathers IFeatureFunction objects through addFunction, which each
 * subclass must implement; its registration callbacks do nothing and init reports success
 * unconditionally.
 */
package com.huawei.ism.tool.framework.platform.common.toolbox;

import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;

public abstract class AbstractSetting extends AbstractPlugin
{
    public abstract void addFunction(IFeatureFunction function);
    
    @Override
    public void registerSuccess(String uuid)
    {
        
    }
    
    @Override
    public void registerFailed(String errMsg)
    {
        
    }
    
    /**
     * @see com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin#init()
     */
    @Override
    protected boolean init()
    {
        return true;
    }
    
}
