/*
 * Defines the number behind each state, type or mode that a TLV ENUM parameter can hold, with one
 * enum per set and each constant holding its number. Every enum implements IValueEnum and hands
 * its valueOf(int) to the shared find, which scans the constants in declaration order. The int
 * overload sits beside the valueOf(String) that Java gives every enum. So
 * DISK_TYPE_E.valueOf("SSD") looks up by name, DISK_TYPE_E.valueOf(4) looks up by number, and both
 * give SSD.
 */
package com.huawei.ism.tlv;

/**
 * Enumerations carried as ENUM parameters in the TLV protocol. Their numbers are protocol data
 * chosen here once, for every encoder and decoder; each enum maps a number back with
 * {@code valueOf(int)}, which throws IllegalArgumentException for a number it does not define.
 */
public final class EnumDefine
{
    /**
     * Only a holder for the nested types; it is never instantiated.
     */
    private EnumDefine()
    {
    }

    /**
     * An enumeration whose constants carry a protocol number.
     */
    public interface IValueEnum
    {
        /**
         * The number sent for the constant. Within each enum here no two constants share a number,
         * so a lookup has exactly one answer.
         */
        int getValue();
    }

    /**
     * Scans every constant, so the cost grows with the size of the enum. If two constants ever
     * shared a number, the one declared first would win. The error text takes the enum's simple
     * name from the array type: find(DISK_TYPE_E.values(), 9) throws "no DISK_TYPE_E with value
     * 9". Package-private, so only types in this package call it.
     */
    static <E extends IValueEnum> E find(E[] constants, int value)
    {
        for (E constant : constants)
        {
            if (constant.getValue() == value)
            {
                return constant;
            }
        }
        throw new IllegalArgumentException("no " + constants.getClass().getComponentType().getSimpleName()
                + " with value " + value);
    }

    public enum RUNNING_STATUS_E implements IValueEnum
    {
        /**
         * Numbers run from 0 to 10 with none skipped. UNKNOWN is 0, so valueOf(0) succeeds here,
         * unlike in the enums that start at 1.
         */
        UNKNOWN(0), NORMAL(1), RUNNING(2), NOT_RUNNING(3), OFFLINE(4), LINK_UP(5), UPGRADING(6),
        INACTIVATED(7), SUCCESS(8), FAILED(9), CANCELLED(10);

        private final int value;

        RUNNING_STATUS_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static RUNNING_STATUS_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum HEALTH_STATUS_E implements IValueEnum
    {
        /**
         * Constants 0 and 1 have the same names as in RUNNING_STATUS_E, but they belong to a
         * different type, so compare constants only within one enum.
         */
        UNKNOWN(0), NORMAL(1), FAULT(2);

        private final int value;

        HEALTH_STATUS_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static HEALTH_STATUS_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    /**
     * On/off switch; its text is its number, so a stored switch reads back through valueOf.
     */
    public enum SWITCH_E implements IValueEnum
    {
        /**
         * ON.toString() gives "1" while name() still gives "ON". The name-based valueOf(String)
         * therefore needs name(), because valueOf("1") throws.
         */
        OFF(0), ON(1);

        private final int value;

        SWITCH_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        @Override
        public String toString()
        {
            return String.valueOf(value);
        }

        public static SWITCH_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum DISK_TYPE_E implements IValueEnum
    {
        /**
         * 0 maps to UNKNOWN, and any number above 5 makes valueOf throw.
         */
        UNKNOWN(0), FC(1), SAS(2), SATA(3), SSD(4), NL_SAS(5);

        private final int value;

        DISK_TYPE_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static DISK_TYPE_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum DISK_LOGIC_TYPE_E implements IValueEnum
    {
        /**
         * Numbering starts at 1, so valueOf(0) throws IllegalArgumentException instead of giving a
         * default.
         */
        FREE(1), MEMBER(2), HOTSPARE(3), CACHE(4);

        private final int value;

        DISK_LOGIC_TYPE_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static DISK_LOGIC_TYPE_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum DISK_LIGHT_STATUS_E implements IValueEnum
    {
        /**
         * The numbers match SWITCH_E, but this enum keeps the default toString, so its text is the
         * constant name.
         */
        OFF(0), ON(1);

        private final int value;

        DISK_LIGHT_STATUS_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static DISK_LIGHT_STATUS_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    /**
     * Bad sector table state of a disk.
     */
    public enum BST_TYPE_E implements IValueEnum
    {
        /**
         * NORMAL is 0 here but 1 in HEALTH_STATUS_E, so a number can only be read through the enum
         * it belongs to.
         */
        NORMAL(0), WARNING(1), FAULT(2);

        private final int value;

        BST_TYPE_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static BST_TYPE_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum DISK_SCAN_ERROR_E implements IValueEnum
    {
        /**
         * 0 maps to NONE; valueOf accepts only 0 to 2.
         */
        NONE(0), MEDIUM_ERROR(1), SCAN_FAILED(2);

        private final int value;

        DISK_SCAN_ERROR_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static DISK_SCAN_ERROR_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum ENCLOSURE_TYPE_E implements IValueEnum
    {
        /**
         * Only 0 and 1 are defined, and any other number throws.
         */
        CTRL(0), EXP(1);

        private final int value;

        ENCLOSURE_TYPE_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static ENCLOSURE_TYPE_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    /**
     * Enclosure models with their height in rack units.
     */
    public enum ENCLOSURE_MODEL_E implements IValueEnum
    {
        /**
         * The number and the height differ: valueOf(2) gives ENCLOSURE_3U, whose getHeight() is 3.
         * Use getValue() for the protocol and getHeight() for rack units.
         */
        ENCLOSURE_2U(1, 2), ENCLOSURE_3U(2, 3), ENCLOSURE_4U(3, 4);

        private final int value;

        /**
         * Plays no part in find; the lookup uses getValue() alone.
         */
        private final int height;

        ENCLOSURE_MODEL_E(int value, int height)
        {
            this.value = value;
            this.height = height;
        }

        public int getValue()
        {
            return value;
        }

        public int getHeight()
        {
            return height;
        }

        public static ENCLOSURE_MODEL_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum BAY_MODEL_E implements IValueEnum
    {
        /**
         * A single model, so 1 is the only number that valueOf accepts.
         */
        STANDARD_BAY(1);

        private final int value;

        BAY_MODEL_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static BAY_MODEL_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum EXPBOARD_TYPE_E implements IValueEnum
    {
        /**
         * Numbering starts at 1; valueOf(0) throws.
         */
        SAS_EXPBOARD(1), PCIE_EXPBOARD(2);

        private final int value;

        EXPBOARD_TYPE_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static EXPBOARD_TYPE_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum INTF_MODEL_E implements IValueEnum
    {
        /**
         * Five models numbered 1 to 5 with no zero.
         */
        FC_INTF(1), ETH_INTF(2), SAS_INTF(3), FCOE_INTF(4), PCIE_INTF(5);

        private final int value;

        INTF_MODEL_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static INTF_MODEL_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum POWER_TYPE_E implements IValueEnum
    {
        /**
         * AC is 0 and DC is 1; nothing else is accepted.
         */
        AC(0), DC(1);

        private final int value;

        POWER_TYPE_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static POWER_TYPE_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum BACKUP_POWER_TYPE_E implements IValueEnum
    {
        /**
         * Numbering starts at 1, so 0 throws.
         */
        BBU(1), UPS(2);

        private final int value;

        BACKUP_POWER_TYPE_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static BACKUP_POWER_TYPE_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum FAN_LEVEL_E implements IValueEnum
    {
        /**
         * The levels run from 1 to 3 in rising order.
         */
        LOW(1), NORMAL(2), HIGH(3);

        private final int value;

        FAN_LEVEL_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static FAN_LEVEL_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum FC_PORT_MODE_E implements IValueEnum
    {
        /**
         * AUTO is 3 here but 2 in ETH_PORT_DUPLEX_E, so the same constant name carries different
         * numbers in different enums.
         */
        FABRIC(0), FC_AL(1), P2P(2), AUTO(3);

        private final int value;

        FC_PORT_MODE_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static FC_PORT_MODE_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    /**
     * Whether a port works as initiator, target or both.
     */
    public enum INI_OR_TGT_E implements IValueEnum
    {
        /**
         * INI_AND_TGT is a separate number, 2, and is not formed by combining 0 and 1.
         */
        INITIATOR(0), TARGET(1), INI_AND_TGT(2);

        private final int value;

        INI_OR_TGT_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static INI_OR_TGT_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum ETH_PORT_DUPLEX_E implements IValueEnum
    {
        /**
         * Numbers 0 to 2.
         */
        HALF(0), FULL(1), AUTO(2);

        private final int value;

        ETH_PORT_DUPLEX_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static ETH_PORT_DUPLEX_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum MULTIPATH_TYPE_E implements IValueEnum
    {
        /**
         * DEFAULT is 0.
         */
        DEFAULT(0), THIRD_PARTY(1);

        private final int value;

        MULTIPATH_TYPE_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static MULTIPATH_TYPE_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum PORT_LOGIC_TYPE_E implements IValueEnum
    {
        /**
         * SERIAL_PORT here is a constant of this enum, numbered 4, and has nothing to do with
         * MOType.SERIAL_PORT, whose value is 25.
         */
        HOST_PORT(0), EXPANSION_PORT(1), MANAGEMENT_PORT(2), MAINTENANCE_PORT(3), SERIAL_PORT(4);

        private final int value;

        PORT_LOGIC_TYPE_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static PORT_LOGIC_TYPE_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    public enum PORT_SFP_STATUS_E implements IValueEnum
    {
        /**
         * ABSENT is 0, so a zero reads back as ABSENT.
         */
        ABSENT(0), ONLINE(1), OFFLINE(2);

        private final int value;

        PORT_SFP_STATUS_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static PORT_SFP_STATUS_E valueOf(int value)
        {
            return find(values(), value);
        }
    }

    /**
     * Unit in which a license resource is counted.
     */
    public enum UNIT_E implements IValueEnum
    {
        /**
         * Numbers 0 and 1; any other number throws.
         */
        UNIT(0), UNIT_ENTRIES(1);

        private final int value;

        UNIT_E(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static UNIT_E valueOf(int value)
        {
            return find(values(), value);
        }
    }
}
