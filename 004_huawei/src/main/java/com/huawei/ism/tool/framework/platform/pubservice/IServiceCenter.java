/*
 * Contract for a service or UI center: it is initialised with the runtime, accepts plugins, and
 * tracks services for an IServiceTracker, returning a class collection.
 */
package com.huawei.ism.tool.framework.platform.pubservice;

import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;
import com.huawei.ism.tool.framework.platform.runtime.AbstractRuntime;

import java.util.Collection;

public interface IServiceCenter {
    void doInit(AbstractRuntime abRuntime);

    void registerServicePlugin(AbstractPlugin pugin);

    Collection<Class<?>> trackServices(IServiceTracker tracker, Collection<Class<?>> userObjs);
}
