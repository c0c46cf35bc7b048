package com.huawei.common.devmgr;

import com.huawei.ism.tool.framework.pubservice.entity.DevNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device Location Manager
 */
public class DeviceLocator
{
    /**
     * Static and concurrent, so every caller shares one cache keyed by device key; put and remove
     * need no outside locking.
     */
    private static Map<String, DevNode> devKeyDevMap = new ConcurrentHashMap<String, DevNode>();
    
    /**
    * return device info by device key
    * @param devKey device key
    * @return device info
    */
    public static DevNode getDevNodeByKey(String devKey)
    {
        DevNode dn = devKeyDevMap.get(devKey);
        if (dn != null)
        {
            return dn;
        }
        return null;
    }
    
    /**
    * return device info by device SN
    * @param sn SN
    * @return devnode
    */
    public static DevNode getDevNodeByDevSn(String sn)
    {
        DevNode dn = null;
        // Scans all devices; when several match the SN ignoring case, the last one visited wins,
        // and map order decides which.
        for (String key : devKeyDevMap.keySet())
        {
        	 String deviceSerialNumber = devKeyDevMap.get(key).getDeviceSerialNumber();
        	 if(deviceSerialNumber.equalsIgnoreCase(sn))
        	 {
                 dn = devKeyDevMap.get(key);
            }
        }
        if (dn != null)
        {
            return dn;
        }
        return null;
    }
    
    /**
     * add new device info if not existed, otherwise, update info
     * @param dev device info
     */
    public static void addOrMdyDev(DevNode dev)
    {
        if (null != dev)
        {
            // A second device with the same key replaces the first, which is what makes this an
            // update.
            devKeyDevMap.put(dev.getDevKey(), dev);
        }
    }
    
    /**
    * remove a device info from cache
    * @param dev device info
    */
    public static void removeDev(DevNode dev)
    {
        if (null != dev)
        {
            devKeyDevMap.remove(dev.getDevKey());
        }
        
    }
}
