/*
 * Represents a monitoring state as a named value with a display description, and offers shared
 * constants such as NORMAL, FAULT and DEGRADE. The description is either supplied through the
 * two-argument constructor or setDescription, or fetched on first use from ResourceManager under
 * the key "State." plus the name and then kept in the field. Identity rests on the name alone, so
 * equals and hashCode ignore the description, and a new CommonState("NORMAL") equals the NORMAL
 * constant.
 */
package com.huawei.ism.common.bean;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.io.Serializable;

/**
 * 描述:统一监控状态<br>
 */
public class CommonState implements Serializable {
    /**
     * NORMAL
     */
    public static final CommonState NORMAL = new CommonState("NORMAL");

    /**
     * ABNORMAL
     */
    public static final CommonState ABNORMAL = new CommonState("ABNORMAL");

    /**
     * TOOHIGH
     */
    public static final CommonState TOOHIGH = new CommonState("TOOHIGH");

    /**
     * TOOLOW
     */
    public static final CommonState TOOLOW = new CommonState("TOOLOW");

    /**
     * UNKNOW
     */
    public static final CommonState UNKNOW = new CommonState("UNKNOW");

    /**
     * FAULT
     */
    public static final CommonState FAULT = new CommonState("FAULT");

    /**
     * DEGRADE
     */
    public static final CommonState DEGRADE = new CommonState("DEGRADE");

    /**
     * ILLEGAL
     */
    public static final CommonState ILLEGAL = new CommonState("ILLEGAL");

    
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = -7048069234984632058L;

    /**
     * 状态名 .
     */
    private final String name;

    /**
     * 状态描述 .
     */
    private String description = null;

    /**
     * 构造状态 .
     * 
     * @param nameIn
     *            String
     */
    public CommonState(String nameIn) {
        name = nameIn;
    }

    /**
     * 构造状态 .
     * 
     * @param nameIn
     *            String
     * @param des
     *            String
     */
    public CommonState(String nameIn, String des) {
        name = nameIn;
        description = des;
    }

    /**
     * Returns the name.
     * 
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the description.
     * 
     * @return Returns the description.
     */
    public String getDescription() {
        if (description == null) {
            // The lookup key is "State." plus the name, e.g. "State.FAULT" for FAULT. The result
            // is stored so later calls skip the lookup, but if the lookup yields null the field
            // stays null and the lookup runs again on the next call.
            description = ResourceManager.getString("State." + this.getName());
        }
        return description;
    }

    /**
     * 设置description .
     * 
     * @param des
     *            String
     */
    public void setDescription(String des) {
        description = des;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Goes through getDescription, so printing a state triggers the lazy lookup. NORMAL with
        // no preset description prints as its looked-up text, a bar, then NORMAL.
        return getDescription() + '|' + name;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int primeTemp = 31;
        int result = 9789;
        // Only the name contributes, which matches equals; a null name hashes to 31 * 9789 =
        // 303459.
        result = primeTemp * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance with the same name is not equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CommonState other = (CommonState) obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

}
