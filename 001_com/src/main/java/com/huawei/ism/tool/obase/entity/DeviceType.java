/*
 * Names a device kind by a string, with three shared constants. Equality, hash code and ordering
 * all come from that string alone. Compare values with equals rather than ==, because valueOf
 * builds a new object on every call.
 */
package com.huawei.ism.tool.obase.entity;

import java.io.Serializable;

public final class DeviceType implements Serializable, Comparable {

    private static final long serialVersionUID = -8721849875010369058L;

    // N8000
    public static final DeviceType N8000 = new DeviceType("N8000");

    public static final DeviceType ALL = new DeviceType("ALL");

    // HOST设备类型
    public static final DeviceType HOST = new DeviceType("Host");

    private String type = "";

    /**
     * 构造方法
     * 
     * @param deviceType String
     */
    private DeviceType(String deviceType) {
        this.type = deviceType;
    }

    @Override
    public String toString() {
        return this.type;
    }

    /**
     * 
     * @param type String
     * @return DeviceType
     */
    public static DeviceType valueOf(String type) {
        // Always creates a new instance, so valueOf("Host") equals HOST but is not the same
        // object.
        return new DeviceType(type);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DeviceType) {
            DeviceType dType = (DeviceType) obj;
            return dType.type.equals(type);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public int compareTo(Object obj) {
        // Orders by the text of toString, so any object can be compared; a null argument throws
        // NullPointerException.
        return this.toString().compareTo(obj.toString());
    }
}
