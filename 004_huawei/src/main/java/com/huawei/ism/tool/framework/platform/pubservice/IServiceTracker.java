/*
 * Declares the service and UI classes a client depends on, and receives notice of unavailable
 * services.
 */
package com.huawei.ism.tool.framework.platform.pubservice;

import java.util.Collection;

public interface IServiceTracker {
    Collection<Class<?>> getDependingServices();

    Collection<Class<?>> getDependingUIs();

    void fireServiceUnavailable(Collection<Class<?>> unavailableServices);
}
