/*
 * Single registry of public UI services, keyed by the fully qualified name of each UI interface,
 * plus the trackers that wait on those interfaces. doInit stores the runtime once.
 * registerServicePlugin later passes that runtime to each AbstractPublicUI plugin, so doInit
 * should run first. For each UI a plugin offers, getUiInf finds its interface, and the first
 * registration under that name wins. trackServices attaches trackers only to interfaces already
 * registered. removeUi tells those trackers that the interface is gone.
 */
package com.huawei.ism.tool.framework.pubui;

import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;
import com.huawei.ism.tool.framework.platform.plugin.PluginManager;
import com.huawei.ism.tool.framework.platform.pubservice.IServiceCenter;
import com.huawei.ism.tool.framework.platform.pubservice.IServiceTracker;
import com.huawei.ism.tool.framework.platform.runtime.AbstractRuntime;
import com.huawei.ism.tool.framework.pubui.common.AbstractPublicUI;
import com.huawei.ism.tool.framework.pubui.common.IPublicUI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PublicUiManage implements IServiceCenter {
    private static PublicUiManage singleton = new PublicUiManage();

    private AbstractRuntime runtime = null;
    private boolean inited = false;

    private Map<String, IPublicUI> uisMap = new HashMap<>();
    private Map<String, List<IServiceTracker>> trackersMap = new HashMap<>();

    /**
     * 获取PublicUiManage单实例
     * 
     * @return PublicUiManage单实例
     */
    public static synchronized PublicUiManage getInstance() {
        return singleton;
    }

    @Override
    public void doInit(AbstractRuntime abRuntime) {
        // Only the first call takes effect; runtimes passed later are ignored.
        if (inited) {
            return;
        }
        runtime = abRuntime;
        inited = true;
    }

    /**
     * 跟踪指定的公共UI
     * 
     * @param tracker IServiceTracker
     * @param uisNeeded Collection的元素必须为IPublicUI的子接口 
     * @return Collection的元素为参数uisNeeded无效的IPublicUI子接口
     */
    @Override
    public Collection<Class<?>> trackServices(IServiceTracker tracker, Collection<Class<?>> uisNeeded) {
        // Collects the requested interfaces that have no registered UI at call time. The caller
        // gets these back; no tracker is stored for them.
        Set<Class<?>> unsup = new HashSet<>();
        for (Class<?> uiIf : uisNeeded) {
            String uiName = uiIf.getName();
            if (!uisMap.containsKey(uiName)) {
                unsup.add(uiIf);
            } else {
                List<IServiceTracker> trackers = trackersMap.get(uiName);
                if (null == trackers) {
                    trackers = new ArrayList<>();
                    trackersMap.put(uiName, trackers);
                }
                // There is no duplicate check, so tracking the same interface twice adds the
                // tracker twice, and it is notified twice on removal.
                trackers.add(tracker);
            }
        }
        return unsup;
    }

    /**
     * 获取AbstractRuntime
     * 
     * @return AbstractRuntime
     */
    public AbstractRuntime getRuntime() {
        return runtime;
    }

    public boolean existsUi(Class<?> uiIf) {
        return uisMap.containsKey(uiIf.getName());
    }

    /**
     * 增加公共UI
     * 
     * @param uiIf 公共UI接口
     * @param ui 公共UI实例
     */
    public void addUi(Class<?> uiIf, IPublicUI ui) {
        uisMap.put(uiIf.getName(), ui);
    }

    @Override
    public void registerServicePlugin(AbstractPlugin plugin) {
        // Any other plugin type is ignored, with no failure reported.
        if (!(plugin instanceof AbstractPublicUI)) {
            return;
        }

        AbstractPublicUI uiPlugin = (AbstractPublicUI) plugin;
        // A plugin whose init fails is reported under its id and is neither saved nor allowed to
        // add UIs.
        if (!uiPlugin.doInit(runtime)) {
            uiPlugin.registerFailed(uiPlugin.getId());
            return;
        }

        // save plugin
        PluginManager.getInstance().savePlugin(plugin);

        // The plugin has already been saved at this point, so it stays saved even if every one of
        // its UIs fails below.
        for (IPublicUI ui : uiPlugin.getImplementedUIs()) {
            Class<?> uiInf = getUiInf(ui.getClass());
            // Rejects a UI when no interface is found or another UI already holds that interface
            // name; the rejection is reported under the implementation class name.
            if (null != uiInf && !existsUi(uiInf)) {
                addUi(uiInf, ui);
                uiPlugin.registerSuccess(uiInf.getName());
            } else {
                uiPlugin.registerFailed(ui.getClass().getName());
            }
        }
    }

    /**
     * 移除公共UI
     * 
     * @param uiIf 公共UI接口
     */
    public void removeUi(Class<?> uiIf) {
        String uiName = uiIf.getName();
        uisMap.remove(uiName);
        // The tracker list stays in trackersMap after removal, so a UI later added under the same
        // name is still linked to those trackers.
        List<IServiceTracker> trackers = trackersMap.get(uiName);
        if (null != trackers) {
            Set<Class<?>> uiIfs = new HashSet<>();
            uiIfs.add(uiIf);
            for (IServiceTracker tracker : trackers) {
                tracker.fireServiceUnavailable(uiIfs);
            }
        }
    }

    /**
     * 获取公共UI
     * 
     * @param uiIf 公共UI接口
     * @return  T extends IPublicUI公共UI实例
     */
    public <T> T getUi(Class<T> uiIf) {
        String uiName = uiIf.getName();
        // Unchecked cast: a stored UI that does not implement T fails with ClassCastException
        // where the caller uses the result.
        return (T) uisMap.get(uiName);
    }

    /**
     * For each direct interface, follows only the first super-interface upward until it reaches an
     * interface whose first super-interface is IPublicUI, and returns that interface. Example:
     * Impl implements X, X extends Y, Y extends IPublicUI gives Y. Returns null if no chain
     * reaches IPublicUI this way.
     */
    private static Class<?> getUiInf(Class<? extends IPublicUI> implClazz) {
        Class<?> uiInf = null;
        Class<?>[] infArr = implClazz.getInterfaces();
        for (Class<?> inf : infArr) {
            Class<?>[] superInfs;
            Class<?> tmpInf = inf;
            while (true) {
                superInfs = tmpInf.getInterfaces();
                if ((superInfs.length <= 0) || IPublicUI.class.equals(superInfs[0])) {
                    break;
                }
                tmpInf = superInfs[0];
            }
            // The loop also ends when the chain runs out, so this test separates a real IPublicUI
            // match from a dead end.
            if ((superInfs.length > 0) && IPublicUI.class.equals(superInfs[0])) {
                uiInf = tmpInf;
                break;
            }
        }
        return uiInf;
    }

    private PublicUiManage() {
    }
}
