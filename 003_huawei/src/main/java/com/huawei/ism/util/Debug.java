/*
 * Loads package activators by reflection and indexes them by the device types each one reports, so
 * getPackageAcivator can find the handler for a type. Which activator classes are loaded depends
 * on the "arrayonly" framework property. Initialization runs lazily on a lookup that finds the map
 * empty, and each activator's doInitTask runs before its types are registered. getDeviceTypeByIp
 * reads a separate IP-to-type map and returns a default type for an IP without an entry.
 */
package com.huawei.ism.util;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.IPackageActivator;
import com.huawei.ism.common.bean.DeviceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Debug {

    private static final Logger LOGGER = LoggerFactory.getLogger(Debug.class);

    /**
     * 设备类型到对应IPackageActivator的哈希映射表
     */
    private static Map<String, IPackageActivator> packageActivatorMap = new HashMap<String, IPackageActivator>(0);

    private static Map<String, DeviceType> deviceTypeMap = new HashMap<String, DeviceType>(0);

    public static void initPackage() {
        List<IPackageActivator> activators = new ArrayList<IPackageActivator>(0);

        // Boolean.valueOf is true only for "true" in any letter case; any other value, including
        // the "false" default, selects the three-activator list.
        boolean arrayOnly = Boolean.valueOf(Framework.getInstance().getStrProperty("arrayonly", "false"));

        if (arrayOnly) {
            activators.add(newInstance("com.huawei.xve.XVEActivator"));
        } else {
            activators.add(newInstance("com.huawei.unistor.NexNASPackageActivator"));
            activators.add(newInstance("com.huawei.unistor.UniStorActivator"));
            activators.add(newInstance("com.huawei.ism.ArrayPackageActivator"));
        }

        String[] supportedDeviceTypes = null;

        for (IPackageActivator packageActivator : activators) {
            // newInstance returns null when a class cannot be loaded or instantiated, so that
            // activator is skipped and the others still register.
            if (null != packageActivator) {
                packageActivator.doInitTask();
                supportedDeviceTypes = packageActivator.getSupportedDeviceTypes();
                for (String type : supportedDeviceTypes) {
                    // When two activators report the same type, the one later in the list replaces
                    // the earlier mapping.
                    packageActivatorMap.put(type, packageActivator);
                }
            }
        }
    }

    public static Collection<IPackageActivator> getActivators() {
        return packageActivatorMap.values();
    }

    /**
     * Any reflection failure is logged and turned into null instead of being thrown.
     */
    private static IPackageActivator newInstance(String activatorClass) {
        try {
            Class<?> cls = Class.forName(activatorClass);
            return (IPackageActivator) cls.newInstance();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 根据IP获取设备类型，未登记时默认为OCEAN_STOR
     * <br> 
     * @param ip
     * @return
     */
    public static DeviceType getDeviceTypeByIp(String ip) {
        DeviceType result = deviceTypeMap.get(ip);

        if (null == result) {
            result = DeviceType.OCEAN_STOR;
        }

        return result;
    }

    /**
     * 获取设备的包处理模块
     * <br> 
     * @param deviceType
     * @return
     */
    public static IPackageActivator getPackageAcivator(String deviceType) {
        // The map is filled on first use. If no activator registers any type, every later lookup
        // tries to initialize again.
        if (packageActivatorMap.isEmpty()) {
            initPackage();
        }
        return packageActivatorMap.get(deviceType);
    }
}
