/*
 * Describes a component change on one device, either as a UUID naming one object or as a
 * managed-object type code. TLVChangeHandler builds one per notification record and posts it as a
 * message property. moType stays -1 when a UUID is given, and uuid stays null when a type is
 * given.
 */
package com.huawei.ism.notification;

import com.huawei.ism.model.UUID;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This Class is for component change notification.
 * @see com.huawei.ism.notification.TLVChangeHandler
 * 
 */
public class ChangeInfo
{
    private static Map<String, ChangeInfo> map = new ConcurrentHashMap<String, ChangeInfo>();
    
    private int moType = -1;
    
    private String deviceID;
    
    private UUID uuid;
    
    public ChangeInfo(String deviceID, UUID uuid)
    {
        this.deviceID = deviceID;
        this.uuid = uuid;
    }
    
    public ChangeInfo(String deviceID, int moType)
    {
        this.deviceID = deviceID;
        this.moType = moType;
    }
    
    private ChangeInfo(String deviceID)
    {
        this.deviceID = deviceID;
    }
    
    /**
     * Returns the cached device-only instance for the ID, creating it on first request; its moType
     * is -1 and its uuid is null.
     */
    public static ChangeInfo getChangeInfo(String deviceID)
    {
        if (map.get(deviceID) == null)
        {
            map.put(deviceID, new ChangeInfo(deviceID));
        }
        return map.get(deviceID);
    }
    
    public String getDeviceID()
    {
        return deviceID;
    }
    
    public int getMoType()
    {
        return moType;
    }
    
    public UUID getUUID()
    {
        return uuid;
    }
}
