package com.huawei.ism.common.bean;

import com.huawei.ism.common.resourcemanager.ResourceManager;

/**
 * Kinds of managed device. Connection classes, tools and actions are registered per device type
 * name; OCEAN_STOR is the type they fall back to.
 */
public enum DeviceType
{
    OCEAN_STOR, N8000, S8000, VIS, C3, NEX, SWITCHFIBER;

    /**
     * @return the localized name, from the resource key "DeviceType." plus the constant name
     */
    public String getDescription()
    {
        return ResourceManager.getString("DeviceType." + name());
    }

    /**
     * @param name a constant name, as {@link #toString()} writes it
     * @return the device type of that name, or null for null or an unknown name
     */
    public static DeviceType getDeviceType(String name)
    {
        for (DeviceType type : values())
        {
            if (type.name().equals(name))
            {
                return type;
            }
        }
        return null;
    }

    /**
     * @return true for the VIS series
     */
    public static boolean isVISSerias(DeviceType type)
    {
        return VIS == type;
    }

    /**
     * @param description a device type's localized name
     * @return true when it names the NAS storage series
     */
    public static boolean isNASStorSerias(String description)
    {
        return N8000.getDescription().equals(description);
    }
}
