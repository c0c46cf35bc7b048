package com.huawei.ism.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Identity of an MO: the device it belongs to, its MO type value and its ID on that device.
 */
public class UUID implements Serializable
{
    private static final long serialVersionUID = 4613259870349411205L;

    private final String deviceID;

    private final int moTypeValue;

    private final String id;

    public UUID(String deviceID, int moTypeValue, String id)
    {
        this.deviceID = deviceID;
        this.moTypeValue = moTypeValue;
        this.id = id;
    }

    public UUID(String deviceID, MOType moType, String id)
    {
        this(deviceID, moType.getValue(), id);
    }

    public String getDeviceID()
    {
        return deviceID;
    }

    public int getMOTypeValue()
    {
        return moTypeValue;
    }

    /**
     * @return the MO type, or null when the value names no known type
     */
    public MOType getMOType()
    {
        return MOType.getType(moTypeValue);
    }

    public String getID()
    {
        return id;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(deviceID, moTypeValue, id);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof UUID))
        {
            return false;
        }
        UUID other = (UUID) obj;
        return moTypeValue == other.moTypeValue && Objects.equals(deviceID, other.deviceID)
                && Objects.equals(id, other.id);
    }

    @Override
    public String toString()
    {
        return deviceID + '/' + moTypeValue + '/' + id;
    }
}
