/*
 * Base plugin for public UI providers: subclasses list their IPublicUI implementations, init
 * always succeeds, and both registration callbacks do nothing.
 */
package com.huawei.ism.tool.framework.pubui.common;

import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;

import java.util.List;

public abstract class AbstractPublicUI extends AbstractPlugin {

    public abstract List<IPublicUI> getImplementedUIs();

    @Override
    protected boolean init() {
        return true;
    }

    @Override
    public void registerSuccess(String moduleCode) {

    }

    @Override
    public void registerFailed(String moduleCode) {

    }
}
