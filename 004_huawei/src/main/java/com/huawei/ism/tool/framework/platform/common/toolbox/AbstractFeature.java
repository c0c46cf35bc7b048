/*
 * Base class for toolbox features that plugs into the plugin lifecycle. Its registration callbacks
 * do nothing and its init always succeeds. Subclasses supply the IFeature methods, and they signal
 * a parent only by overriding getParentId.
 */
package com.huawei.ism.tool.framework.platform.common.toolbox;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;

public abstract class AbstractFeature extends AbstractPlugin implements IFeature
{
    @Override
    public void registerSuccess(String uuid)
    {
        
    }
    
    @Override
    public void registerFailed(String errMsg)
    {
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin#init()
     */
    @Override
    protected boolean init()
    {
        return true;
    }
    
    /**
     * 添加子Feature
     */
    public void addSubFeature(AbstractFeature feature)
    {
        
    }
    
    /**
     * 获得上级功能集ID
     */
    public String getParentId()
    {
        return "";
    }
    
    public boolean hasParent()
    {
        String parentId = getParentId();
        // Parent presence comes entirely from getParentId, so overriding that method alone changes
        // what this returns.
        return !StringUtils.isNULLStr(parentId);
    }
    
}
