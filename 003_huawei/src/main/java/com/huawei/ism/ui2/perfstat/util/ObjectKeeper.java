/*
 * Keeps objects reachable through static references: arbitrary objects grouped per Launcher, plus
 * one shared set of IPerfStatObject data objects. keepObject adds to a launcher's group and clear
 * drops that whole group. Data objects are added and removed singly or in bulk, and
 * isDataObjectEmpty reports whether any remain.
 */
package com.huawei.ism.ui2.perfstat.util;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.impl.IPerfStatObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ObjectKeeper {

    /**
     * The map is concurrent, but each per-launcher set is a plain HashSet created on demand and is
     * not synchronized.
     */
    private static Map<Launcher, Set<Object>> keepedObject = new ConcurrentHashMap<Launcher, Set<Object>>(0);

    private static Set<IPerfStatObject> dataObject = Collections.synchronizedSet(new HashSet<IPerfStatObject>());

    private ObjectKeeper() {

    }

    public static void keepObject(String deviceID, Object needKeepedObject) {
        // Resolves the device ID to its launcher, so objects kept by ID and by launcher land in
        // the same group.
        keepObject(LauncherManager.getInstance().getLauncher(deviceID), needKeepedObject);
    }

    public static void keepObject(Launcher launcher, Object needKeepedObject) {
        if (!keepedObject.containsKey(launcher)) {
            Set<Object> set = new HashSet<Object>();
            keepedObject.put(launcher, set);
        }
        Set<Object> set = keepedObject.get(launcher);
        set.add(needKeepedObject);
    }

    public static void addDataObject(IPerfStatObject obj) {
        dataObject.add(obj);
    }

    public static void removeDataObject(IPerfStatObject obj) {
        dataObject.remove(obj);
    }

    public static void removeDataObject(Set<IPerfStatObject> perfStatObject) {
        for (IPerfStatObject obj : perfStatObject) {
            dataObject.remove(obj);
        }
    }

    public static void removeDataObject(List<IPerfStatObject> perfStatObjects) {
        for (IPerfStatObject obj : perfStatObjects) {
            dataObject.remove(obj);
        }
    }

    public static boolean isDataObjectEmpty() {
        return dataObject.isEmpty();
    }

    public static void clear(Launcher launcher) {
        // The group is removed first and then emptied; for a launcher that has no group this call
        // does nothing.
        Set<Object> set = keepedObject.remove(launcher);
        if (set != null) {
            set.clear();
        }
    }

}
