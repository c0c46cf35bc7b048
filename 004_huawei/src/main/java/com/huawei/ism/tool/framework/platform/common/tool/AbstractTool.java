/*
 * Gives subclasses of AbstractPlugin default, mostly empty, implementations of the ITool and
 * IServiceTracker methods, so a concrete tool overrides only what it needs. On successful
 * registration it runs setAuthConfig and then UserOpDataSaveUtil.initOpData.
 */
package com.huawei.ism.tool.framework.platform.common.tool;

import com.huawei.ism.tool.framework.platform.common.ui.ItemTabPanel;
import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;
import com.huawei.ism.tool.framework.platform.pubservice.IServiceTracker;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 
 * <p>
 * 工具基类
 * </p>
 * 实现工具公共方法
 *
 */
public abstract class AbstractTool extends AbstractPlugin implements ITool, IServiceTracker
{
    public void afterAddIntoBox(IToolContainer box)
    {
    }
    
    @Override
    public ToolStartItem getStartItem(Window frame)
    {
        // Ignores the window and delegates to the no-argument getStartItem.
        return getStartItem();
    }

    @Override
    public Collection<Class<?>> getDependingServices()
    {
        // Returns null rather than an empty collection, so callers must handle null.
        return null;
    }

    @Override
    public Collection<Class<?>> getDependingUIs()
    {
        return null;
    }

    @Override
    public void fireServiceUnavailable(Collection<Class<?>> services)
    {
    }

    @Override
    public List<ITool> getSubTools()
    {
        // Returns a new empty list on each call, so adding to it has no effect on the tool.
        return new ArrayList<ITool>();
    }

    @Override
    public void registerSuccess(String pluginId)
    {
        // Auth configuration runs before the operation data is initialised, and this order holds
        // even when a subclass overrides setAuthConfig.
        setAuthConfig();
        UserOpDataSaveUtil.initOpData();
    }

    @Override
    public void registerFailed(String pluginId)
    {
    }

    @Override
    public IDuplicationHandler getDuplicationHandler()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public ItemTabPanel getTabPanel(Window parent)
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getFeatureId()
    {
        // Every subclass reports the feature id "toolcase" unless it overrides this method.
        return "toolcase";
    }

    @Override
    protected boolean init()
    {
        // Initialisation always reports success by default.
        return true;
    }

    @Override
    public void setAuthConfig()
    {
    }

    @Override
    public Field getField()
    {
        return null;
    }

}
