/*
 * Base for plugins: doInit stores the runtime, builds a worktaker factory from the plugin's config
 * path and its own class loader, tags the subclass context with the plugin id, and finally calls
 * the subclass init, returning its result. getWktkFactory returns null until doInit has run.
 */
package com.huawei.ism.tool.framework.platform.plugin;

import com.huawei.ism.tool.framework.platform.context.AbstractContext;
import com.huawei.ism.tool.framework.platform.runtime.AbstractRuntime;
import com.huawei.ism.tool.framework.platform.util.PlatformUtils;
import com.huawei.ism.tool.framework.platform.worktaker.AbstractWorktakerFactory;

public abstract class AbstractPlugin {
    protected AbstractRuntime runtime = null;

    private static final String DEFAULT_CONFIG_DIR = "config";

    private static final String DEFAULT_WORKTAKER_FIEL = "worktaker.ini";

    private static final String DEFAULT_WORKTAKER_DIR = "worktaker";

    private AbstractWorktakerFactory wktkFactory = null;

    public String getId() {
        return PlatformUtils.getPluginId(this.getClass());
    }

    public boolean doInit(AbstractRuntime abRuntime) {
        // The runtime is stored before init runs, so subclass init can already use it.
        this.runtime = abRuntime;

        ClassLoader cl = this.getClass().getClassLoader();
        String id = getId();
        wktkFactory = abRuntime.createWorktakerFactory(getWorktakerCfg(), cl);

        AbstractContext context = getContext();
        // A subclass may return null as its context, in which case no id is set.
        if (null != context) {
            context.setPluginId(id);
        }
        return init();
    }

    protected abstract boolean init();

    public abstract void registerSuccess(String autorun);

    /**
     * 插件注册失败后，可以输出模块的ID、模块的名称、注册失败的原因。
     */
    public abstract void registerFailed(String autorun);

    protected abstract AbstractContext getContext();

    protected String getWorktakerCfg() {
        // Builds a relative path with fixed '/' separators; for an id of abc it yields
        // config/abc/worktaker/worktaker.ini.
        return DEFAULT_CONFIG_DIR + "/" + getId() + "/" + DEFAULT_WORKTAKER_DIR + "/" + DEFAULT_WORKTAKER_FIEL;
    }

    public AbstractWorktakerFactory getWktkFactory() {
        return wktkFactory;
    }
}
