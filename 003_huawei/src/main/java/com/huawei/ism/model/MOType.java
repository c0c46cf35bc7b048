package com.huawei.ism.model;

/**
 * Types of managed objects. The values travel in the TYPE tag of the TLV protocol; they are
 * chosen here once, for every encoder and decoder.
 */
public enum MOType
{
    SYSTEM(1),
    USER(2),
    SYSTEMLICENSE(3),
    LDAPConfig(4),
    REMOTE_DEVICE(5),
    LUN(6),
    SNAPSHOT(7),
    BAY(10),
    ENCLOSURE(11),
    CONTROLLER(12),
    INTF_MODULE(13),
    EXPBOARD(14),
    POWER(15),
    BACKUP_POWER(16),
    FAN(17),
    DISK(18),
    DISK_SCAN_TASK(19),
    ETH_PORT(20),
    FC_PORT(21),
    FCOE_PORT(22),
    SAS_PORT(23),
    PCIE_PORT(24),
    SERIAL_PORT(25),
    SFP_OPTICAL_TRANSCEIVER(26),
    ISCSI_INITIATOR(27),
    FC_INITIATOR(28);

    private final int value;

    MOType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * @param value type value as carried in the TYPE tag
     * @return the type with that value, or null when there is none
     */
    public static MOType getType(int value)
    {
        for (MOType type : values())
        {
            if (type.value == value)
            {
                return type;
            }
        }
        return null;
    }
}
