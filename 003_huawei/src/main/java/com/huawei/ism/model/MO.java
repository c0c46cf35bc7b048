package com.huawei.ism.model;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A managed object: its UUID, its parent's UUID and a property store keyed by TLV tags
 * ({@link IMOKey}) or by name. A key that holds no value falls back to the other-info map, looked
 * up by the key's name.
 */
public class MO implements Serializable
{
    private static final long serialVersionUID = -2871502651437310561L;

    private UUID uuid;

    private UUID parentUUID;

    private final Map<Object, Object> properties = new ConcurrentHashMap<Object, Object>();

    private Map<String, String> otherInfo;

    public MO(UUID uuid)
    {
        this.uuid = uuid;
    }

    public MO(String deviceID, int moTypeValue, String id)
    {
        this(new UUID(deviceID, moTypeValue, id));
    }

    public MO(String deviceID, MOType moType, String id)
    {
        this(new UUID(deviceID, moType, id));
    }

    public UUID getUUID()
    {
        return uuid;
    }

    public String getDeviceID()
    {
        return uuid.getDeviceID();
    }

    public String getID()
    {
        return uuid.getID();
    }

    public void setID(String id)
    {
        uuid = new UUID(uuid.getDeviceID(), uuid.getMOTypeValue(), id);
    }

    public int getMOTypeValue()
    {
        return uuid.getMOTypeValue();
    }

    public MOType getMOType()
    {
        return uuid.getMOType();
    }

    public void setMOType(MOType moType)
    {
        uuid = new UUID(uuid.getDeviceID(), moType, uuid.getID());
    }

    public UUID getParentUUID()
    {
        return parentUUID;
    }

    public void setParentUUID(UUID parentUUID)
    {
        this.parentUUID = parentUUID;
    }

    /**
     * Keeps a value; a null value removes the key.
     */
    public void setProperty(Object key, Object value)
    {
        if (null == value)
        {
            properties.remove(key);
        }
        else
        {
            properties.put(key, value);
        }
    }

    public Object getProperty(Object key)
    {
        Object value = properties.get(key);
        if (null == value && null != otherInfo)
        {
            value = otherInfo.get(key instanceof IMOKey ? ((IMOKey) key).toJSONStr() : String.valueOf(key));
        }
        return value;
    }

    /**
     * @return the live property map
     */
    public Map<Object, Object> getProperties()
    {
        return properties;
    }

    public String getStrProperty(Object key)
    {
        Object value = getProperty(key);
        return null == value ? null : value.toString();
    }

    /**
     * Numbers and numeric text are read as numbers; a missing value reads as 0.
     */
    public long getLongProperty(Object key)
    {
        Object value = getProperty(key);
        if (value instanceof Number)
        {
            return ((Number) value).longValue();
        }
        return null == value ? 0L : Long.parseLong(value.toString().trim());
    }

    public int getIntProperty(Object key)
    {
        return (int) getLongProperty(key);
    }

    /**
     * A Boolean, the text "true" or a positive number reads as true; anything else as false.
     */
    public boolean getBoolProperty(Object key)
    {
        Object value = getProperty(key);
        if (value instanceof Boolean)
        {
            return (Boolean) value;
        }
        if (value instanceof Number)
        {
            return ((Number) value).longValue() > 0;
        }
        return null != value && Boolean.parseBoolean(value.toString().trim());
    }

    /**
     * Sets the map that property look-ups fall back to, keyed by property name.
     */
    public void setOtherInfo(Map<String, String> otherInfo)
    {
        this.otherInfo = otherInfo;
    }

    public Map<String, String> getOtherInfo()
    {
        return otherInfo;
    }

    /**
     * MOs are equal when their UUIDs are.
     */
    @Override
    public boolean equals(Object obj)
    {
        return this == obj || (obj instanceof MO && uuid.equals(((MO) obj).uuid));
    }

    @Override
    public int hashCode()
    {
        return uuid.hashCode();
    }

    @Override
    public String toString()
    {
        return "MO [" + uuid + ", parent=" + parentUUID + ", properties=" + properties + ']';
    }
}
