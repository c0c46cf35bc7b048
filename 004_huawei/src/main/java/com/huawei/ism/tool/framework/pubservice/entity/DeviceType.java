/*
 * Wraps a type string as a value object, so equality and hashing both come from that string alone.
 * valueOf always builds a new instance, yet valueOf("Server") still equals the Server constant
 * through equals. The four constants are ordinary instances of the same kind.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import java.io.Serializable;

public final class DeviceType implements Serializable
{
    /**
     * 序列化
     */
    private static final long serialVersionUID = -8721849875010369058L;

    /**
     * Private, so instances come only from valueOf or the static constants.
     */
    private DeviceType(String type)
    {
        this.type = type;
    }

    /**
     * Field initializers run before the constructor body, so the value passed to the constructor
     * replaces this empty default.
     */
    private String type = "";

    @Override
    public String toString()
    {
        return type;
    }

    /**
     * Builds a fresh object on every call, so compare results with equals, not ==.
     */
    public static DeviceType valueOf(String type)
    {
        return new DeviceType(type);
    }

    /**
     * 比较type
     * @param obj Object
     * @return boolean
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof DeviceType)
        {
            final DeviceType devType = (DeviceType)obj;
            // Compares the other object's string with this one, and returns false for null or for
            // any other class.
            return devType.type.equals(type);
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Matches equals, so equal types land in the same hash bucket; an instance made by
        // valueOf(null) throws NullPointerException here.
        return type.hashCode();
    }

    /**
     * 8000
     */
    public static final DeviceType N8000 = new DeviceType("N8000");

    /**
     * 所有
     */
    public static final DeviceType ALL = new DeviceType("ALL");

    /**
     * 分布式存储
     */
    public static final DeviceType DStorage = new DeviceType("DStorage");

    /**
     * 服务器
     */
    public static final DeviceType Server = new DeviceType("Server");
}
