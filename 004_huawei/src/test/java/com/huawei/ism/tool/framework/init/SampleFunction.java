/*
 * Gives the framework a start item named "Inspect" whose action does nothing. It returns null for
 * both the tab panel and the context, so loading it needs no window.
 */
package com.huawei.ism.tool.framework.init;

import com.huawei.ism.tool.framework.platform.common.tool.ToolStartItem;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractFunction;
import com.huawei.ism.tool.framework.platform.common.ui.ItemTabPanel;
import com.huawei.ism.tool.framework.platform.context.AbstractContext;

import java.awt.Window;

/**
 * Test plug-in named in configuration/pluginsCfg.properties: a function of feature "inspection".
 */
public class SampleFunction extends AbstractFunction {
    @Override
    public ItemTabPanel getTabPanel(Window mainFrame) {
        return null;
    }

    @Override
    public ToolStartItem getStartItem() {
        return new ToolStartItem("Inspect", "Inspect devices", null, (parent, event) -> { });
    }

    @Override
    public String getFeatureId() {
        // FrameworkInitiatorTest looks the function up by this id and reads its start item name.
        return "inspection";
    }

    @Override
    protected AbstractContext getContext() {
        return null;
    }
}
