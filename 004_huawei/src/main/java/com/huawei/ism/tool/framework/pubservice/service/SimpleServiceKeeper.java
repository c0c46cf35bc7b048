/*
 * Registry mapping an interface class to one service object; the first registration for an
 * interface wins, later ones are ignored, and lookups of unregistered interfaces return null.
 */
package com.huawei.ism.tool.framework.pubservice.service;

import java.util.HashMap;
import java.util.Map;

public class SimpleServiceKeeper implements IServiceKeeper {
    /**
     * Static, so every instance shares one map, while each instance synchronizes on its own lock.
     */
    private static Map<Class<?>, Object> servicesMap = new HashMap<Class<?>, Object>();

    private final Object lock = new Object();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getServiceByIntf(Class<T> interfaceClazz) {
        synchronized (lock) {
            if (servicesMap.containsKey(interfaceClazz)) {
                return (T) servicesMap.get(interfaceClazz);
            }
            return null;
        }
    }

    @Override
    public <T> void regServiceOfInterface(Class<T> interfaceClazz, Object service) {
        synchronized (lock) {
            if (servicesMap.containsKey(interfaceClazz)) {
                return;
            }
            servicesMap.put(interfaceClazz, service);
        }
    }
}
