package com.huawei.ism.common.bean;

import com.huawei.ism.common.resourcemanager.ResourceManager;

/**
 * Health states of objects (system, hardware, storage pools, ...), as the per-component maps in
 * {@link com.huawei.ism.common.entity.State} give them for a device's health status value.
 */
public enum HealthState
{
    NORMAL("NORMAL"),
    DEGRADE("DEGRADE"),
    FAULTED("FAULT"),
    UNKNOWN("UNKNOW"),
    ILLEGAL("ILLEGAL"),
    INITIALIZE("INITIALIZE"),
    DELETING("DELETING"),
    EXPANDING("EXPANDING"),
    BUSY("BUSY"),
    CHECK("CHECK"),
    HIBERNATE("HIBERNATE"),
    I2CFAULT("I2CFAULT"),
    SINGLE_LINK_FAULT("SINGLE_LINK_FAULT"),
    UNAUTHENTICATION("UNAUTHENTICATION"),
    WRITE_PROTECTED("WRITE_PROTECTED"),
    SEPARATE("SEPARATE"),
    NOT_ENOUGH_TO_WRITE("NOT_ENOUGH_TO_WRITE"),
    INPUT_OVER_VOLT("INPUT_OVER_VOLT"),
    INPUT_UNDER_VOLT("INPUT_UNDER_VOLT"),
    OUTPUT_OVER_VOLT("OUTPUT_OVER_VOLT"),
    OUTPUT_SHORT_CIRCUIT("OUTPUT_SHORT_CIRCUIT"),
    POWER_OUTAGE("POWER_OUTAGE"),
    BATTERY_FAULT("BATTERY_FAULT"),
    BATTERY_OVERDUE_ALARM("BATTERY_OVERDUE_ALARM"),
    BATTERY_OVER_VOLT_PROTECT("BATTERY_OVER_VOLT_PROTECT"),
    BATTERY_UNDER_VOLT_PROTECT("BATTERY_UNDER_VOLT_PROTECT"),
    CHARGER_FAULT("CHARGER_FAULT"),
    UPS_OVER_CURRENT("UPS_OVER_CURRENT"),
    UPS_OVER_TEMP("UPS_OVER_TEMP"),
    SYS_STATUS_POWER_ON("SYS_STATUS_POWER_ON"),
    SYS_STATUS_POWER_OFF("SYS_STATUS_POWER_OFF"),
    SYS_STATUS_NORMALMODE("SYS_STATUS_NORMALMODE"),
    SYS_STATUS_SAFEMODE("SYS_STATUS_SAFEMODE"),
    SYS_STATUS_UPGRADE_FIRST("SYS_STATUS_UPGRADE_FIRST"),
    SYS_STATUS_UPGRADE_SECOND("SYS_STATUS_UPGRADE_SECOND");

    /**
     * The code string; FAULTED and UNKNOWN have the codes "FAULT" and "UNKNOW" of the common
     * states.
     */
    private final String name;

    HealthState(String nameIn)
    {
        this.name = nameIn;
    }

    public String getName()
    {
        return this.name;
    }

    /**
     * The resource key is "State." plus the code string.
     */
    public String getDescription()
    {
        return ResourceManager.getString("State." + this.getName());
    }

    /**
     * @return the localized description followed by "|" and the state code
     */
    @Override
    public String toString()
    {
        return this.getDescription() + "|" + this.name;
    }
}
