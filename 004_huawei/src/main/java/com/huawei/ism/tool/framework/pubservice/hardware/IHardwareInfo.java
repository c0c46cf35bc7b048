/*
 * Read-only view of one hardware item: type, ID, location, health, model and parent link. The -1
 * constants mark a missing parent type, health status or running status.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

public interface IHardwareInfo {
    public static final int NO_PARENT_TYPE = -1;

    public static final int NO_HEALTH_STATUS = -1;

    public static final int NO_RUNNING_STATUS = -1;

    public String getTypeName();

    public String getID();

    public String getLocation();

    public boolean isNormal();

    public String getModelName();

    public String getParentID();

    public int getParentType();

    public int getHealthStatus();
}
