/*
 * Looks up the plugin registered for the context package that ContextUtil reports for
 * WorktakerUtil and asks that plugin's worktaker factory for an instance of the requested class.
 * When no plugin matches, getWorktaker returns null instead of throwing.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;
import com.huawei.ism.tool.framework.platform.plugin.PluginManager;
import com.huawei.ism.tool.framework.platform.worktaker.AbstractWorktakerFactory;

/**
 * 各种不同领域的数据操纵工具类
 *
 */
public class WorktakerUtil {

    /**
     * 获取不同领域的数据操纵工厂
     *
     * @param clazz 不同领域数据操纵工厂的类
     * @return 不同领域数据操纵工厂的对象
     */
    public static <T> T getWorktaker(Class<T> clazz) {
        AbstractWorktakerFactory wktkFactory = getWorktakerFactory();
        return null == wktkFactory ? null : wktkFactory.getWorktaker(clazz);
    }

    private static AbstractWorktakerFactory getWorktakerFactory() {
        // The lookup key is derived from this utility class, not from the caller's class.
        Class<?> invokerCls = WorktakerUtil.class;
        String ctxPkg = ContextUtil.getContextPackageName(invokerCls);
        AbstractPlugin plugin = PluginManager.getInstance().getPlugin(ctxPkg);
        if (null != plugin) {
            return plugin.getWktkFactory();
        }
        return null;
    }

}
