/*
 * Maps the numeric or string codes used for disks, boards, ports, chassis, RAID groups, LUNs,
 * copy, mirror and clone pairs, licenses and similar settings to Java enums and constant classes,
 * and turns each constant into display text. Most nested enums store their code in a field and
 * offer a static lookup that scans values(), while a few use a switch, an if-chain or a prebuilt
 * HashMap. On a miss, most lookups log and return a fallback constant such as UNKNOW, but some
 * throw IllegalArgumentException, one throws IsmException and one returns null. Display text comes
 * from resource keys built from a prefix and the constant name, resolved either through getString,
 * which logs and returns "--" for a missing key, or directly through ResourceManager.getString,
 * which has no such fallback. The shared mutable state is the synchronized PortCardType cache: a
 * type made at run time is only found by getPortCardType after addNewPortCardType has registered
 * it.
 */
package com.huawei.ism.common.entity;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Type definitions and their localized descriptions
 */
public class Type {
    /**
     * Shared by every nested type below. Nested enums are implicitly static, so they call this
     * logger and getString without needing an outer instance.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(Type.class);

    /**
     * Fallback text returned by getString when a resource key is missing. Several descriptions
     * also return it directly for unknown or invalid constants without asking the bundle, so
     * callers can always display the result as it is.
     */
    public static final String DEFAULT_STR_VALUE = "--";

    /**
     * As a Java int this hex literal equals Integer.MIN_VALUE (-2147483648). Several enums give it
     * to their UNKNOW constant, so a lookup that is passed exactly this value matches UNKNOW
     * inside the loop and returns without reaching the not-found log.
     */
    public static final int TYPE_UNKNOW = 0x80000000;

    /**
     * Created eagerly during class initialization, so getInstance needs no locking. The class has
     * no instance fields, so this object only gives callers a handle; every lookup and description
     * is static or lives in a nested type.
     */
    private static Type instance = new Type();

    private Type() {
    }

    /**
     * Get Type instance
     *
     * @return instance
     */
    public static Type getInstance() {
        return instance;
    }

    /**
     * get type resource string
     *
     * @param string type id
     * @return description
     */
    public static String getString(String string) {
        // Descriptions built through this method fall back to "--" instead of failing when the
        // bundle lacks the key. Only MissingResourceException is caught here, so any other
        // exception thrown by ResourceManager.getString reaches the caller unchanged.
        try {
            return ResourceManager.getString(string);
        } catch (MissingResourceException e) {
            // The warning names the key that was not found, so gaps in the bundle show up in the
            // log while the caller still gets usable text.
            LOGGER.warn("can't find Type description of " + string);
            return DEFAULT_STR_VALUE;
        }
    }

    /**
     * Disk logic type
     *
     */
    public enum DiskLogicalType {
        /**
         * Codes 1 to 4 are the real logical types. UNKNOW carries TYPE_UNKNOW, so
         * getDiskLogicalType returns it only when the caller passes Integer.MIN_VALUE; it is never
         * used as a fallback for a miss.
         */
        Free(1), RaidMember(2), Spare(3), Ssdc(4), UNKNOW(TYPE_UNKNOW);

        private static final long serialVersionUID = -3424454826452359547L;

        /**
         * Set once by the constructor and compared by getDiskLogicalType; getValue hands it back
         * unchanged.
         */
        private int diskLogicalTypeValue;

        DiskLogicalType(int value) {
            diskLogicalTypeValue = value;
        }

        /**
         * Get disk logic type by type
         *
         * @param type type
         * @return DiskLogicalType
         */
        public static DiskLogicalType getDiskLogicalType(int type) {
            // Linear scan in declaration order, and the first constant whose code equals type
            // wins. Example: 3 returns Spare and 4 returns Ssdc.
            for (DiskLogicalType diskLogicalType : values()) {
                if (diskLogicalType.diskLogicalTypeValue == type) {
                    return diskLogicalType;
                }
            }

            // Unlike most lookups in this class, a code with no match, such as 0 or 5, throws
            // instead of mapping to UNKNOW, so callers must pass a known code or catch
            // IllegalArgumentException.
            throw new IllegalArgumentException("wrong DiskLogicalType value:" + type);
        }

        /**
         * Get type value
         *
         * @return type value
         */
        public int getValue() {
            return diskLogicalTypeValue;
        }

        /**
         * Get type description
         *
         * @return disk type description
         */
        public String getDescription() {
            // The key is the prefix plus the constant name, e.g. RaidMember looks up
            // "DiskLogicalType_RaidMember". Renaming a constant therefore changes its key, and
            // getString returns "--" until the bundle has the new entry.
            return getString("DiskLogicalType_" + this.name());
        }
    }

    /**
     * Disk physical type
     *
     */
    public enum DiskPhysicalType {
        /**
         * Codes 0 to 4 are the known interfaces. DISK_UNKNOW (-1) is both a real code and the
         * fallback returned for any unmatched value.
         */
        DISK_FC(0), DISK_SAS(1), DISK_SATA(2), DISK_SSD(3), DISK_NLSAS(4), DISK_UNKNOW(-1);

        private static final long serialVersionUID = -3424454826959951237L;

        private int diskPhysicalTypeValue;

        DiskPhysicalType(int value) {
            diskPhysicalTypeValue = value;
        }

        /**
         * Get disk physical type
         *
         * @param type type
         * @return physical type
         */
        public static DiskPhysicalType getPhysicalType(int type) {
            // The scan stops at the first equal code: 4 returns DISK_NLSAS, while 9 matches
            // nothing and falls through to the warning below.
            for (DiskPhysicalType diskPhysicalType : values()) {
                if (diskPhysicalType.diskPhysicalTypeValue == type) {
                    return diskPhysicalType;
                }
            }
            // Logs and returns the fallback rather than throwing, so callers of this lookup never
            // receive null and never need a try block.
            LOGGER.warn("return DISK_UNKNOW because can't find DiskPhysicalType which value = " + type);

            return DISK_UNKNOW;
        }

        /**
         * Get disk type description
         *
         * @return 硬盘类型描述
         */
        public String getDiskTypeDescription() {
            String des;

            // SATA and NLSAS share one key here, so both show the same text, while getDescription
            // below keeps them apart. Example: DISK_NLSAS looks up
            // "DiskPhysicalType_DISK_SATA_OR_NLSAS" here but "DiskPhysicalType_DISK_NLSAS" in
            // getDescription.
            if (this.equals(DISK_NLSAS) || this.equals(DISK_SATA)) {
                des = getString("DiskPhysicalType_" + "DISK_SATA_OR_NLSAS");
            } else {
                des = getString("DiskPhysicalType_" + this.name());
            }
            return des;
        }

        /**
         * Get disk physical type description
         *
         * @return disk physical type description
         */
        public String getDescription() {
            // One key per constant with no merging, e.g. DISK_SSD looks up
            // "DiskPhysicalType_DISK_SSD".
            return getString("DiskPhysicalType_" + this.name());
        }

        /**
         * Get disk physical type value
         *
         * @return disk physical type value
         */
        public int getValue() {
            return diskPhysicalTypeValue;
        }
    }

    /**
     * Expander board type
     *
     */
    public enum ExpanderBoardType {
        /**
         * Codes are SAS 0, FC 1, ISCSI 2, COMBO 3. ExpanderPortType.getExpanderPortType compares
         * its input with the SAS and FC codes of this enum, so changing them also changes how that
         * method maps port codes.
         */
        SAS(0), FC(1), ISCSI(2), COMBO(3), UNKNOW(-1);
        private static final long serialVersionUID = -3424454878969959547L;

        private int expanderBoardTypeValue;

        ExpanderBoardType(int value) {
            expanderBoardTypeValue = value;
        }

        /**
         * Get Expansion Board Type
         *
         * @param type type
         * @return ExpanderBoardType
         */
        public static ExpanderBoardType getExpansionBoardType(int type) {
            // Returns the first constant with an equal code; -1 matches UNKNOW inside the loop and
            // therefore returns without the warning.
            for (ExpanderBoardType expanderBoardType : values()) {
                if (expanderBoardType.expanderBoardTypeValue == type) {
                    return expanderBoardType;
                }
            }

            LOGGER.warn("return UNKNOW because can't find ExpanderBoardType which value = " + type);

            return UNKNOW;
        }

        /**
         * Type description
         *
         * @return ExpanderBoard type
         */
        public String getDescription() {
            // Uses the "ExpanderBoardType_" key family, while toString below uses
            // "ExpanderBoardPhyiscalType_", so the two can return different text for the same
            // constant.
            return getString("ExpanderBoardType_" + this.name());
        }

        @Override
        public String toString() {
            // Because toString is overridden, string concatenation and log messages that include
            // this enum print localized text rather than the constant name; use name() where the
            // identifier itself is needed.
            return getString("ExpanderBoardPhyiscalType_" + this.name());
        }
    }

    /**
     * Boardtype
     *
     */
    public enum BoardType {
        /**
         * Codes are stored as long even though the constructor takes int, so getBoardType can
         * compare a long argument without narrowing it.
         */
        UNKNOW(-1), Controller(1), ExpanderModule(2), PortModule(3), ManageModule(4);
        private long boardTypeValue;

        BoardType(int value) {
            boardTypeValue = value;
        }

        /**
         * Get boardtype
         *
         * @param value board type value
         * @return board type
         */
        public static BoardType getBoardType(long value) {
            // Compares through getValue, so a long such as 4L returns ManageModule. Unmatched
            // values such as 0 are logged at error level and mapped to UNKNOW rather than thrown.
            for (BoardType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }

            LOGGER.error("BoardType.getBoardType: Can not find the BoardType: value :" + value);
            return UNKNOW;
        }

        /**
         * Test boardtype value
         *
         * @return boardtype value
         */
        public long getValue() {
            return boardTypeValue;
        }

        /**
         * Get boardtype description
         *
         * @return desp
         */
        public String toString() {
            // Key is this prefix plus the constant name, e.g. Controller looks up
            // "Type.BoardType.Controller".
            String packageName = "Type.BoardType.";

            // Calls ResourceManager directly instead of getString, so a missing key is not caught
            // here and is not replaced by "--".
            return ResourceManager.getString(packageName + this.name());
        }
    }

    /**
     * Port physic type
     *
     */
    public enum PortPhyicalType {
        /**
         * Codes do not follow declaration order: IB is 11 and FCOE is 8 though IB is declared
         * first, and 4, 9 and 10 are not used. Lookups depend only on the stored code, never on
         * ordinal.
         */
        SAS(0), FC(1), NIC(2), PCIE(3), BOND(5), COM(6), USB(7), IB(11), FCOE(8), UNKNOW(-1);
        private static final long serialVersionUID = -3424454878969959547L;

        private long portPhyicalTypeValue;

        PortPhyicalType(long value) {
            portPhyicalTypeValue = value;
        }

        /**
         * Get port type
         *
         * @param type port type
         * @return PortPhyicalType
         */
        public static PortPhyicalType getPortType(long type) {
            // Scans values() comparing stored long codes: 11 returns IB, 5 returns BOND, and 4
            // falls through to the warning and UNKNOW.
            for (PortPhyicalType portPhyicalType : values()) {
                if (portPhyicalType.portPhyicalTypeValue == type) {
                    return portPhyicalType;
                }
            }

            LOGGER.warn("return UNKNOW because can't find PortPhyicalType which value = " + type);

            return UNKNOW;
        }

        /**
         * Type value
         *
         * @return value
         */
        public long getValue() {
            return portPhyicalTypeValue;
        }

        /**
         * Get type description
         *
         * @return desp
         */
        public String getDescription() {
            // Dot-separated key, e.g. NIC looks up "Port.Phyical.Type.NIC", with getString's "--"
            // fallback.
            return getString("Port.Phyical.Type." + this.name());
        }
    }

    /**
     * net node work mode
     *
     */
    public enum PortWorkModeType {
        /**
         * INI 1, TARGET 2, BOTH 3, UNKNOW -1. The field below starts at 0, but the constructor
         * always assigns the listed code, so 0 never survives on any constant.
         */
        UNKNOW(-1), INI(1), TARGET(2), BOTH(3);
        private int portWorkModeTypeValue = 0;

        PortWorkModeType(int value) {
            portWorkModeTypeValue = value;
        }

        /**
         * Get port work mode
         *
         * @param value value
         * @return Port working mode
         */
        public static PortWorkModeType getPortWorkModeType(int value) {
            // Unmatched values such as 0 are logged at error level and mapped to UNKNOW instead of
            // throwing.
            for (PortWorkModeType type : values()) {
                if (type.portWorkModeTypeValue == value) {
                    return type;
                }
            }

            LOGGER.error("can not find the PortWorkModeType: value :" + value);
            return UNKNOW;
        }

        /**
         * Get port work mode
         *
         * @return Port working mode
         */
        public String toString() {
            // Key example: BOTH looks up "Type.PortWorkModeType.BOTH" and falls back to "--" when
            // absent.
            return Type.getString("Type.PortWorkModeType." + this.name());
        }

        /**
         * Get port work mode value
         *
         * @return Port work mode value
         */
        public int getValue() {
            return portWorkModeTypeValue;
        }
    }

    /**
     * Port logic type
     *
     */
    public enum PortLogicType {
        /**
         * Codes run from 1 to 11 in declaration order, with UNKNOW as -1; the split of
         * ManageService's argument over several lines is formatting only.
         */
        SERVICE(1), IBC(2), IBS(3), EXPANDER(4), Management(5), UPSManager(6), IPMI(7), MaintainNet(8), ManageService(
                9
        ), MaintainServiceNet(10), ETHSwitch(11), UNKNOW(-1);

        private static final long serialVersionUID = -3424454826912301547L;

        private long portLogicTypeValue;

        PortLogicType(long value) {
            portLogicTypeValue = value;
        }

        /**
         * Get PortLogicType by type
         *
         * @param type type
         * @return PortLogicType
         */
        public static PortLogicType getPortLogicType(long type) {
            // Scans all PortLogicType constants by code: 7 returns IPMI, 11 returns ETHSwitch, and
            // 12 falls through to the warning and UNKNOW.
            for (PortLogicType expanderPortType : values()) {
                if (expanderPortType.portLogicTypeValue == type) {
                    return expanderPortType;
                }
            }

            LOGGER.warn("return UNKNOW because can't find PortLogicType which value = " + type);

            return UNKNOW;
        }

        /**
         * Return type name
         *
         * @return type name
         */
        public String getDescription() {
            // Key example: UPSManager looks up "Port.Logic.Type.UPSManager".
            return getString("Port.Logic.Type." + this.name());
        }

        /**
         * Return type value
         *
         * @return type value
         */
        public long getValue() {
            return portLogicTypeValue;
        }
    }

    /**
     * Expander port type
     *
     */
    public enum ExpanderPortType {
        /**
         * Declared FC first, but the codes are SAS 0 and FC 1, the same numbers ExpanderBoardType
         * uses for its SAS and FC constants.
         */
        FC(1), SAS(0), UNKNOW(-1);
        private static final long serialVersionUID = -3424454826912301547L;

        private int expanderPortTypeValue;

        ExpanderPortType(int value) {
            expanderPortTypeValue = value;
        }

        /**
         * Get Expander Port Type
         *
         * @param type type
         * @return ExpanderPortType
         */
        public static ExpanderPortType getExpanderPortType(int type) {
            // Decides by comparing type with the ExpanderBoardType codes rather than with this
            // enum's own codes. Any value other than those two board codes is logged and returns
            // UNKNOW.
            if (ExpanderBoardType.FC.expanderBoardTypeValue == type) {
                return SAS;
            } else if (ExpanderBoardType.SAS.expanderBoardTypeValue == type) {
                return FC;
            } else {
                LOGGER.warn("return UNKNOW because can't find ExpanderPortType which value = " + type);
                return UNKNOW;
            }

        }

        /**
         * Get expander port type after nexs
         *
         * @param type type
         * @return expander port type after nexs
         */
        public static ExpanderPortType getExpanderPortTypeAfterNex(int type) {
            // Matches against this enum's own codes: 0 returns SAS, 1 returns FC, and -1 returns
            // UNKNOW from inside the loop without a warning.
            for (ExpanderPortType expanderPortType : values()) {
                if (expanderPortType.expanderPortTypeValue == type) {
                    return expanderPortType;
                }
            }

            LOGGER.warn("return UNKNOW because can't find ExpanderPortType which value = " + type);

            return UNKNOW;
        }

        /**
         * get description
         *
         * @return desp
         */
        public String getDescription() {
            // Key example: FC looks up "ExpanderPortType_FC".
            return getString("ExpanderPortType_" + this.name());
        }
    }

    /**
     * FC port running mode type
     *
     */
    public enum FCPortType {
        /**
         * Fabric 1, PublicLoop 2, PointtoPoint 3, Auto 4; any other code becomes UNKNOW after a
         * warning.
         */
        UNKNOW(-1), Fabric(1), PublicLoop(2), PointtoPoint(3), Auto(4);
        private static final long serialVersionUID = -3424454826912301547L;

        private int fcPortTypeValue;

        FCPortType(int value) {
            fcPortTypeValue = value;
        }

        /**
         * Get FC port type
         *
         * @param type type
         * @return FCPortType
         */
        public static FCPortType getFCPortType(int type) {
            // First match by code: 3 returns PointtoPoint and 0 falls through to the warning.
            for (FCPortType fcPortType : values()) {
                if (fcPortType.fcPortTypeValue == type) {
                    return fcPortType;
                }
            }

            LOGGER.warn("return UNKNOW because can't find FCPortType which value = " + type);
            return UNKNOW;
        }

        /**
         * gePortTypeValue
         *
         * @return FC port type value
         */
        public int getValue() {
            return fcPortTypeValue;
        }

        /**
         * Get type description
         *
         * @return FC类型本地化描述
         */
        public String getDescription() {
            // Key example: Auto looks up "FCPortType_Auto".
            return getString("FCPortType_" + this.name());
        }
    }

    /**
     * FC port running mode type
     *
     */
    public enum FCModeType {
        /**
         * TGT is 0 and INI is 1 here, while PortWorkModeType uses INI 1 and TARGET 2, so a raw
         * code must be read with the enum it came from and never converted between the two by
         * number.
         */
        UNKNOW(-1), TGT(0), INI(1), COM(2);
        private static final long serialVersionUID = -3424454826912301547L;

        private int fcModeTypeValue;

        FCModeType(int value) {
            fcModeTypeValue = value;
        }

        /**
         * Get FC port running mode
         *
         * @param type type
         * @return FCModeType
         */
        public static FCModeType getFCModeType(int type) {
            // Example: 2 returns COM, while 5 is logged at warn level and returns UNKNOW.
            for (FCModeType fcModeType : values()) {
                if (fcModeType.fcModeTypeValue == type) {
                    return fcModeType;
                }
            }

            LOGGER.warn("return UNKNOW because can't find fcModeType which value = " + type);
            return UNKNOW;
        }

        /**
         * Get FC mode value
         *
         * @return FC类型的值
         */
        public int getValue() {
            return fcModeTypeValue;
        }

        /**
         * Get FC mode description
         *
         * @return FC描述
         */
        public String getDescription() {
            // Key example: TGT looks up "FCModeType_TGT".
            return getString("FCModeType_" + this.name());
        }
    }

    /**
     * Logical chassis type
     */
    public static class LogicalChassisType {
        /**
         * Plain int constants rather than an enum, so callers pass and receive raw codes.
         * HARDDRIVECHASSIS is 0 and the codes jump from 2 to 11.
         */
        public static final int CONTROLLERCHASSIS = 1;
        public static final int HARDDRIVECHASSIS = 0;
        public static final int PCIECHASSIS = 2;
        public static final int NASCHASSIS = 11;
        public static final int FILECHASSIS = 12;

        private static final long serialVersionUID = -3424483598369959547L;

        /**
         * Get description
         *
         * @param value value
         * @return description
         */
        public static String getDescription(String value) {
            // Both overloads build the same key from the value's text, so getDescription("11") and
            // getDescription(11) both look up "LogicalChassisType_11". Neither checks that the
            // value is one of the constants above; an unknown value simply yields "--" when the
            // key is absent.
            return getString("LogicalChassisType_" + value);
        }

        /**
         * Get description by value
         *
         * @param value value
         * @return description
         */
        public static String getDescription(int value) {
            return getString("LogicalChassisType_" + value);
        }
    }

    /**
     * Operation system type
     */
    public enum OperationSystemType {
        /**
         * The constants carry no field. Their codes live in the private ints below, and four
         * separate methods translate between constant, code, description and display string, so
         * adding a system means updating getOperationSystem, getValue, getDescription and
         * getOperationSystemType together.
         */
        LINUX, WINDOWS2003, SOLARIS, HP_UX, AIX, XenServer, MAC_OS, Vmware_ESX, Unknown;
        private static final int TYPE_LINUX = 0;
        private static final int TYPE_WINDOWS2003 = 1;
        private static final int TYPE_SOLARIS = 2;
        private static final int TYPE_HP_UX = 3;
        private static final int TYPE_AIX = 4;
        private static final int TYPE_XEN_SERVER = 5;
        private static final int TYPE_MAC_OS = 6;
        private static final int TYPE_VMWARE_ESX = 7;

        private static final int UNKNOWN = -1;
        private static final long serialVersionUID = -3424454826959910320L;

        /**
         * Get Operation system
         *
         * @param type type
         * @return OperationSystemType
         */
        public static OperationSystemType getOperationSystem(int type) {
            OperationSystemType osType = null;
            // Maps -1 to Unknown and 0 to 7 to the matching system, e.g. 5 gives XenServer. Any
            // other code, such as 8, reaches the default branch and throws instead of returning
            // Unknown.
            switch (type) {
                case UNKNOWN:
                    osType = Unknown;
                    break;

                case TYPE_LINUX:
                    osType = LINUX;
                    break;

                case TYPE_WINDOWS2003:
                    osType = WINDOWS2003;
                    break;

                case TYPE_SOLARIS:
                    osType = SOLARIS;
                    break;

                case TYPE_HP_UX:
                    osType = HP_UX;
                    break;

                case TYPE_AIX:
                    osType = AIX;
                    break;

                case TYPE_XEN_SERVER:
                    osType = XenServer;
                    break;

                case TYPE_MAC_OS:
                    osType = MAC_OS;
                    break;

                case TYPE_VMWARE_ESX:
                    osType = Vmware_ESX;
                    break;

                default:
                    throw new IllegalArgumentException("wrong OperationSystem Type value:" + type);
            }
            return osType;
        }


        /**
         * Get value by type
         *
         * @param type type
         * @return value
         */
        public static int getValue(OperationSystemType type) {
            // Inverse of getOperationSystem, and Unknown maps back to -1, so a round trip keeps
            // it. A null argument throws NullPointerException at the first equals call.
            if (type.equals(LINUX)) {
                return TYPE_LINUX;
            } else if (type.equals(WINDOWS2003)) {
                return TYPE_WINDOWS2003;
            } else if (type.equals(SOLARIS)) {
                return TYPE_SOLARIS;
            } else if (type.equals(HP_UX)) {
                return TYPE_HP_UX;
            } else if (type.equals(AIX)) {
                return TYPE_AIX;
            } else if (type.equals(XenServer)) {
                return TYPE_XEN_SERVER;
            } else if (type.equals(MAC_OS)) {
                return TYPE_MAC_OS;
            } else if (type.equals(Vmware_ESX)) {
                return TYPE_VMWARE_ESX;
            } else if (type.equals(Unknown)) {
                return UNKNOWN;
            } else {
                throw new IllegalArgumentException("wrong OperationSystem Type value:" + type);
            }
        }

        /**
         * Get type description
         *
         * @param type type
         * @return desp
         */
        public static String getDescription(OperationSystemType type) {
            // Keys do not follow the constant names, e.g. HP_UX looks up "hp_ux" and MAC_OS looks
            // up "Mac_os". Unknown skips the bundle and returns "--" directly.
            if (type.equals(LINUX)) {
                return getString("linux");
            } else if (type.equals(WINDOWS2003)) {
                return getString("windows2003");
            } else if (type.equals(SOLARIS)) {
                return getString("solaris");
            } else if (type.equals(HP_UX)) {
                return getString("hp_ux");
            } else if (type.equals(AIX)) {
                return getString("aix");
            } else if (type.equals(XenServer)) {
                return getString("XenServer");
            } else if (type.equals(MAC_OS)) {
                return getString("Mac_os");
            } else if (type.equals(Vmware_ESX)) {
                return getString("Vmware_ESX");
            } else if (type.equals(Unknown)) {
                return Type.DEFAULT_STR_VALUE;
            } else {
                throw new IllegalArgumentException("wrong OperationSystem Type value:" + type);
            }
        }

        /**
         * Get osType by desp
         *
         * @param type type by String
         * @return type by osType
         */
        public static OperationSystemType getOperationSystemType(String type) {
            // Case-insensitive match on display-style text, not on constant names: "windows" gives
            // WINDOWS2003, "hp-ux" gives HP_UX and "mac os x" gives MAC_OS, while "HP_UX" with an
            // underscore throws. A null argument throws NullPointerException at the first call.
            if (type.equalsIgnoreCase("Linux")) {
                return LINUX;
            } else if (type.equalsIgnoreCase("Windows")) {
                return WINDOWS2003;
            } else if (type.equalsIgnoreCase("Solaris")) {
                return SOLARIS;
            } else if (type.equalsIgnoreCase("HP-UX")) {
                return HP_UX;
            } else if (type.equalsIgnoreCase("AIX")) {
                return AIX;
            } else if (type.equalsIgnoreCase("XenServer")) {
                return XenServer;
            } else if (type.equalsIgnoreCase("Mac OS X")) {
                return MAC_OS;
            } else if (type.equalsIgnoreCase("Vmware ESX")) {
                return Vmware_ESX;
            } else if (type.equalsIgnoreCase("Unknown")) {
                return Unknown;
            } else {
                throw new IllegalArgumentException("wrong OperationSystem Type value:" + type);
            }
        }
    }

    /**
     * PhysicalChassis type. The type of Chassis being used by this card.
     *
     */
    public enum PhysicalChassisType {
        /**
         * MIX is declared first but carries code 3; SAS 0, FC 1, ISCSI 2 and SAT 4 complete the
         * set, with INVALID as -1.
         */
        MIX(3), SAS(0), FC(1), ISCSI(2), SAT(4), INVALID(-1);
        private static final long serialVersionUID = -3412352826959959547L;

        private int physicalChassisTypeValue;

        PhysicalChassisType(int value) {
            physicalChassisTypeValue = value;
        }

        /**
         * Test physical chassis type value
         *
         * @param value value
         * @return PhysicalChassisType
         */
        public static PhysicalChassisType getPhysicalChassisType(int value) {
            // Unmatched codes return INVALID silently, with no log entry, unlike most lookups in
            // this class.
            for (PhysicalChassisType physicalChassisType : values()) {
                if (physicalChassisType.physicalChassisTypeValue == value) {
                    return physicalChassisType;
                }
            }
            return INVALID;
        }

        /**
         * Get type description
         *
         * @return chassis type
         */
        public String getDescription() {
            // Key uses the "ChassisType_" prefix, not the enum's name, e.g. SAS looks up
            // "ChassisType_SAS".
            return getString("ChassisType_" + this.name());
        }
    }

    /**
     * ChassisModel type
     *
     */
    public enum ChassisModel {
        BMC_4U(0),
        /**
         * BMC_4U is 0, the controller models take 1 to 3 and the expander models 16 to 20, leaving
         * 4 to 15 unused.
         */
        SAS_2U_12_CONTROLLER(1), SAS_2U_24_CONTROLLER(2), SAS_2U_25_CONTROLLER(3), SAS_2U_12_EXPANDER(16), SAS_2U_24_EXPANDER(17), SAS_4U_24_EXPANDER(18), FC_4U_24_EXPANDER(19), SAS_2U_25_EXPANDER(20), INVALID(-1);
        private static final long serialVersionUID = -3412352826959959547L;

        private int chassisModelValue;

        ChassisModel(int value) {
            chassisModelValue = value;
        }

        /**
         * Get chassis model
         *
         * @param value value
         * @return ChassisModel
         */
        public static ChassisModel getChassisModel(int value) {
            // Example: 17 returns SAS_2U_24_EXPANDER, and -1 returns INVALID because -1 is an
            // actual code in this enum.
            for (ChassisModel chassisModel : values()) {
                if (chassisModel.chassisModelValue == value) {
                    return chassisModel;
                }
            }

            // Codes outside the list, e.g. 5, throw IllegalArgumentException rather than mapping
            // to INVALID.
            throw new IllegalArgumentException("wrong ChassisModel type argument:" + value);
        }

        /**
         * Get discription
         *
         * @return discription
         */
        public String getDescription() {
            // Key example: BMC_4U looks up "ChassisModel_BMC_4U".
            return getString("ChassisModel_" + this.name());
        }

        /**
         * get chassis model value
         *
         * @return value
         */
        public int getValue() {
            // Returns the code set by the constructor, the same number getChassisModel accepts.
            return chassisModelValue;
        }
    }

    /**
     * Port card type
     *
     */
    public static class PortCardType implements Serializable {
        /**
         * Each constant is built with the two-argument constructor, so its description starts null
         * and getDescription fills it on first use. The name string also serves as the resource
         * key.
         */
        public static final PortCardType PORTCARD_FC_4X4G = new PortCardType("PORTCARD_FC_4X4G", 1);

        public static final PortCardType PORTCARD_FC_2X4G = new PortCardType("PORTCARD_FC_2X4G", 2);

        public static final PortCardType PORTCARD_GE_RJ45_2X = new PortCardType("PORTCARD_GE_RJ45_2X", 3);

        public static final PortCardType PORTCARD_SASI_4X = new PortCardType("PORTCARD_SASI_4X", 4);

        public static final PortCardType PORTCARD_FC_4X4G_EXPAND = new PortCardType("PORTCARD_FC_4X4G_EXPAND", 5);

        public static final PortCardType PORTCARD_ISCSI_2X10GE = new PortCardType("PORTCARD_ISCSI_2X10GE", 6);

        public static final PortCardType PORTCARD_FC_1X8G = new PortCardType("PORTCARD_FC_1X8G", 7);

        public static final PortCardType PORTCARD_FC_2X8G = new PortCardType("PORTCARD_FC_2X8G", 8);

        public static final PortCardType PORTCARD_SASII_2X = new PortCardType("PORTCARD_SASII_2X", 9);

        public static final PortCardType PORTCARD_SASII_4X = new PortCardType("PORTCARD_SASII_4X", 10);

        /**
         * The name passed in uses mixed case, "PORTCARD_Combo_2FCx2GE", unlike the field name;
         * getDescription looks up this passed name, not the field name.
         */
        public static final PortCardType PORTCARD_COMBO_2FCX2GE = new PortCardType("PORTCARD_Combo_2FCx2GE", 11);

        public static final PortCardType PORTCARD_ISCSI_4X = new PortCardType("PORTCARD_iSCSI_4X", 12);

        public static final PortCardType PORTCARD_FC_4X8G = new PortCardType("PORTCARD_FC_4X8G", 13);

        public static final PortCardType PORTCARD_COMBO_2X8GFCX2GE = new PortCardType("PORTCARD_Combo_2X8GFCx2GE", 14);

        public static final PortCardType PORTCARD_IB_2X = new PortCardType("PORTCARD_IB_2X", 15);

        public static final PortCardType PORTCARD_MINISAS_4X = new PortCardType("PORTCARD_MINISAS_4X", 16);

        public static final PortCardType PORTCARD_ISCSI_4XGE = new PortCardType("PORTCARD_ISCSI_4XGE", 20);

        public static final PortCardType PORTCARD_FCOE_4X = new PortCardType("PORTCARD_FCoE_4X", 21);

        public static final PortCardType PORTCARD_SASA_2X6G = new PortCardType("PORTCARD_SASA_2X6G", 22);

        public static final PortCardType PORTCARD_SASB_2X6G = new PortCardType("PORTCARD_SASB_2X6G", 23);

        public static final PortCardType PORTCARD_TOE_4X = new PortCardType("PORTCARD_TOE_4X", 24);

        public static final PortCardType PORTCARD_SWITCH_8XGE = new PortCardType("PORTCARD_SWITCH_8XGE", 25);

        private static final long serialVersionUID = 8013781040702587303L;

        /**
         * Registry scanned by getPortCardType. It starts with the predefined constants from the
         * static block below and grows through addNewPortCardType; the synchronized wrapper keeps
         * concurrent add calls from corrupting the list.
         */
        private static Collection<PortCardType> cache = Collections.synchronizedList(new ArrayList<PortCardType>());

        private int portCardTypeValue;

        private String portCardTypeName;

        private String description;

        /**
         * Public, so callers can create types beyond the predefined ones; such objects are only
         * found by getPortCardType after they are passed to addNewPortCardType.
         */
        public PortCardType(String name, int value) {
            this.portCardTypeName = name;
            this.portCardTypeValue = value;
        }

        /**
         * Supplying des fixes the description up front, so getDescription never consults the
         * bundle for this object.
         */
        public PortCardType(String name, int value, String des) {
            this(name, value);
            description = des;
        }

        static {
            // Static initializers run in text order, so this block executes after both the
            // constants and the cache field exist; placed above the cache declaration it would
            // meet a null list. The order of these add calls, not the declaration order, decides
            // which entry a lookup finds first.
            cache.add(PORTCARD_FC_4X4G);
            cache.add(PORTCARD_FC_2X4G);
            cache.add(PORTCARD_GE_RJ45_2X);
            cache.add(PORTCARD_SASI_4X);
            cache.add(PORTCARD_FC_4X4G_EXPAND);
            cache.add(PORTCARD_ISCSI_2X10GE);
            cache.add(PORTCARD_FC_1X8G);
            cache.add(PORTCARD_FC_2X8G);
            cache.add(PORTCARD_SASII_2X);
            cache.add(PORTCARD_SASII_4X);
            cache.add(PORTCARD_COMBO_2FCX2GE);
            cache.add(PORTCARD_COMBO_2X8GFCX2GE);
            cache.add(PORTCARD_ISCSI_4X);
            cache.add(PORTCARD_MINISAS_4X);
            cache.add(PORTCARD_FC_4X8G);
            cache.add(PORTCARD_ISCSI_4XGE);
            cache.add(PORTCARD_FCOE_4X);
            cache.add(PORTCARD_SASA_2X6G);
            cache.add(PORTCARD_SASB_2X6G);
            cache.add(PORTCARD_TOE_4X);
            cache.add(PORTCARD_IB_2X);
            cache.add(PORTCARD_SWITCH_8XGE);
        }

        /**
         * Test card type
         *
         * @param type port card type value
         * @return port card type
         */
        public static PortCardType getPortCardType(int type) {
            // Returns the first registered entry whose value equals type, so if a later added type
            // reuses a predefined value the predefined entry still wins. Example: 20 returns
            // PORTCARD_ISCSI_4XGE, and 17, which no entry uses, throws IllegalArgumentException.
            for (PortCardType portCardType : cache) {
                if (portCardType.getValue() == type) {
                    return portCardType;
                }
            }

            throw new IllegalArgumentException("wrong PortCardType Type value:" + type);
        }

        /**
         * New port card type
         *
         * @param type PortCardType
         */
        public void addNewPortCardType(PortCardType type) {
            // An instance method that mutates the static cache, so calling it on any PortCardType
            // changes lookups for all callers. There is no duplicate check, so adding the same
            // object twice stores it twice.
            cache.add(type);
        }

        /**
         * Return port card type
         *
         * @return port card type
         */
        public int getValue() {
            return portCardTypeValue;
        }

        /**
         * PortCardTypeName
         *
         * @return portCard type
         */
        public String getName() {
            return portCardTypeName;
        }


        /**
         * Is FcTypePortcard or not
         *
         * @return is FcTypePortcard
         */
        public boolean isFcTypePortcard() {
            // Decides by numeric value, so any PortCardType with one of these values counts,
            // including one created at run time: 1, 2, 5, 7, 8 and 13 belong to the PORTCARD_FC_*
            // constants, 11 and 14 to the two combo constants, and 21 to PORTCARD_FCOE_4X.
            int value = this.getValue();
            switch (value) {
                case 13: // fall-through
                case 1: // fall-through
                case 2:// fall-through
                case 5:// fall-through
                case 7:// fall-through
                case 8:// fall-through
                case 11:// fall-through
                case 14:// fall-through
                case 21:

                return true;

                default:
                return false;
            }
        }

        /**
         * is sas type portcard
         *
         * @return is sas type portcard
         */
        public boolean isSasTypePortcard() {
            // Value-based like isFcTypePortcard: 4, 9, 10, 22 and 23 are the values of the
            // PORTCARD_SASI_4X, PORTCARD_SASII_* and PORTCARD_SAS*_2X6G constants.
            int value = this.getValue();
            switch (value) {
                case 4: // fall-through
                case 9:// fall-through
                case 10:// fall-through
                case 22:// fall-through
                case 23:

                return true;

                default:
                return false;
            }
        }

        /**
         * is IscsiType portcard
         *
         * @return is IscsiType portcard
         */
        public boolean isIscsiTypePortcard() {
            // Unlike the two checks above, this compares object identity with the predefined
            // constants, so a separately built new PortCardType("x", 12) returns false even though
            // it shares PORTCARD_ISCSI_4X's value. The two combo cards count as both FC and iSCSI.
            boolean flag1 = (this == PortCardType.PORTCARD_GE_RJ45_2X)
            || (this == PortCardType.PORTCARD_ISCSI_4X) || (this == PortCardType.PORTCARD_COMBO_2FCX2GE);

            boolean flag2 = (this == PortCardType.PORTCARD_COMBO_2X8GFCX2GE)
            || (this == PortCardType.PORTCARD_ISCSI_2X10GE) || (this == PortCardType.PORTCARD_ISCSI_4XGE);

            return (flag1 || flag2);
        }

        /**
         * Get description by name
         * @return des
         */
        public String getDescription() {
            // First call resolves the name through getString and stores the result on this object,
            // so later calls reuse it without another lookup; a "--" fallback is stored the same
            // way and is reused as well.
            if (null == description) {
                description = getString(getName());
            }
            return description;
        }
    }


    /**
     * PortType
     *
     */
    public static class PortType implements Serializable {
        /**
         * Int codes only; this class offers no lookup or description for them, so callers compare
         * raw values directly.
         */
        public static final int PORTTYPE_EXPANDERPORT_VALUE = 2;

        public static final int PORTTYPE_MANAGEMENTPORT_VALUE = 3;

        public static final int PORTTYPE_SERIALPORT_VALUE = 4;

        public static final int PORTTYPE_IBCPORT_VALUE = 5;

        public static final int PORTTYPE_UPS_SERIAL_VALUE = 6;

        private static final long serialVersionUID = 7770470958947831750L;
    }

    /**
     * Power type
     *
     */
    public enum PowerType {
        /**
         * DCNM 0, ACNM 1, ACM 2, DCM 3; unmatched codes become UNKNOW after a warning.
         */
        DCNM(0), ACNM(1), ACM(2), DCM(3), UNKNOW(-1);

        private static final long serialVersionUID = 8013781040412587303L;

        private int powerTypeValue;

        PowerType(int value) {
            powerTypeValue = value;
        }

        /**
         * Get power type
         *
         * @param type type
         * @return PowerType
         */
        public static PowerType getPowerType(int type) {
            // First match by code, e.g. 2 returns ACM and 4 falls through to the warning.
            for (PowerType powerType : values()) {
                if (powerType.powerTypeValue == type) {
                    return powerType;
                }
            }

            LOGGER.warn("return UNKNOW because can't find PowerType which value = " + type);

            return UNKNOW;
        }

        /**
         * get type description
         *
         * @return desp
         */
        public String getDescription() {
            // Key example: ACM looks up "PowerType_ACM".
            return getString("PowerType_" + this.name());
        }
    }

    /**
     * Fan run level
     *
     */
    public enum FanRunLevel {
        /**
         * Levels rise with their code, from LOWEST 0 to HIGH 3, with UNKNOW as -1.
         */
        LOWEST(0), LOW(1), MEDIUM(2), HIGH(3), UNKNOW(-1);
        private static final long serialVersionUID = -3424454101029959547L;

        private int fanRunLevelValue;

        FanRunLevel(int value) {
            fanRunLevelValue = value;
        }

        /**
         * Get value
         *
         * @return Level value
         */
        public int getValue() {
            return fanRunLevelValue;
        }

        /**
         * Get fan run level
         *
         * @param type type
         * @return FanRunLevel
         */
        public static FanRunLevel getFanRunLevel(int type) {
            // Compares through getValue rather than the field, with the same result: 3 returns
            // HIGH, and 4 falls through to the warning and UNKNOW.
            for (FanRunLevel fanRunLevel : values()) {
                if (fanRunLevel.getValue() == type) {
                    return fanRunLevel;
                }
            }

            LOGGER.warn("return UNKNOW because can't find FanRunLevel which value = " + type);

            return UNKNOW;
        }

        /**
         * 描述信息
         *
         * @return 描述信息
         */
        public String getDescription() {
            // Key example: MEDIUM looks up "FanRunLevel_MEDIUM".
            return getString("FanRunLevel_" + this.name());
        }
    }

    /**
     * PrefetchPolicy type
     *
     */
    public enum PrefetchPolicyType {
        /**
         * This enum has no unknown constant, so getPrefetchType throws for any code outside 0 to
         * 3.
         */
        NO_PREFETCH(0), // no pre-fetch hypergro
        FIXUP_PREFETCH(1), // fixup long pre-fetch hypergro
        UNCERTAIN_PREFETCH(2), // uncertain precess grow pre-fetch hypergro
        APTITUDE_PREFETCH(3); // aptitude pre-fetch hypergro

        private static final long serialVersionUID = 8013102340702587303L;

        private int prefetchPolicyTypeValue;

        PrefetchPolicyType(int value) {
            prefetchPolicyTypeValue = value;
        }

        /**
         * Get preetch type
         *
         * @param type type
         * @return PrefetchPolicyType
         */
        public static PrefetchPolicyType getPrefetchType(int type) {
            // Example: 2 returns UNCERTAIN_PREFETCH, while 4 reaches the throw below.
            for (PrefetchPolicyType prefetchPolicyType : values()) {
                if (prefetchPolicyType.prefetchPolicyTypeValue == type) {
                    return prefetchPolicyType;
                }
            }

            throw new IllegalArgumentException("wrong PrefetchPolicy Type value:" + type);
        }

        /**
         * PrefetchPolicyTypeValue
         *
         * @return 预读策略的值
         */
        public int getValue() {
            return prefetchPolicyTypeValue;
        }

        /**
         * Return description
         *
         * @param prefetchPolicyType prefetch policy
         * @return description
         */
        public static String getDescription(PrefetchPolicyType prefetchPolicyType) {
            // Keys are fixed per constant rather than built from name(). A null argument throws
            // NullPointerException at the first equals call.
            if (prefetchPolicyType.equals(PrefetchPolicyType.APTITUDE_PREFETCH)) {
                return getString("aptitude_prefetch");
            } else if (prefetchPolicyType.equals(PrefetchPolicyType.FIXUP_PREFETCH)) {
                return getString("fixup_prefetch");
            } else if (prefetchPolicyType.equals(PrefetchPolicyType.NO_PREFETCH)) {
                return getString("no_prefetch");
            } else if (prefetchPolicyType.equals(PrefetchPolicyType.UNCERTAIN_PREFETCH)) {
                return getString("unchertain_prefetch");
            } else {
                throw new IllegalArgumentException("wrong PrefetchPolicyType  value:" + prefetchPolicyType);
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Enum#toString()
         */
        public String toString() {
            // Printing or concatenating a constant therefore shows its localized description
            // rather than its name.
            return PrefetchPolicyType.getDescription(this);
        }
    }

    /**
     * Raid type
     *
     */
    public enum RaidType {
        /**
         * Codes do not follow the RAID level: RAID_10 is 1, RAID_5 2, RAID_0 3, RAID_1 4, RAID_6
         * 5, RAID_50 6 and RAID_3 7. Always convert through getRaidGroupType and getValue, never
         * by level number.
         */
        RAID_0(3), RAID_10(1), RAID_5(2), RAID_3(7), RAID_1(4), RAID_50(6), RAID_6(5), UNKNOWN(-1);

        private static final long serialVersionUID = 8013781040702510103L;

        private int raidTypeValue;

        RaidType(int value) {
            raidTypeValue = value;
        }

        /**
         * Get RaidGroupType by type
         *
         * @param type type
         * @return RaidType
         */
        public static RaidType getRaidGroupType(int type) {
            // Example: getRaidGroupType(3) returns RAID_0, not RAID_3. Unmatched codes such as 0
            // are logged at error level and return UNKNOWN.
            for (RaidType raidType : values()) {
                if (raidType.raidTypeValue == type) {
                    return raidType;
                }
            }

            LOGGER.error("wrong Raid Type value:" + type);
            return UNKNOWN;
        }

        /**
         * raidTypeValue
         *
         * @return Raid type
         */
        public int getValue() {
            return raidTypeValue;
        }

        /**
         * Get description
         *
         * @param raidType raid type
         * @return description
         */
        public static String getDescription(RaidType raidType) {
            // Each level maps to a fixed lowercase key. For UNKNOWN the key passed is
            // DEFAULT_STR_VALUE itself, so its text comes from the bundle when such a key exists
            // and is "--" otherwise.
            if (raidType.equals(RaidType.RAID_0)) {
                return getString("raid_0");
            } else if (raidType.equals(RaidType.RAID_1)) {
                return getString("raid_1");
            } else if (raidType.equals(RaidType.RAID_10)) {
                return getString("raid_10");
            } else if (raidType.equals(RaidType.RAID_5)) {
                return getString("raid_5");
            } else if (raidType.equals(RaidType.RAID_50)) {
                return getString("raid_50");
            } else if (raidType.equals(RaidType.RAID_6)) {
                return getString("raid_6");
            } else if (raidType.equals(RaidType.RAID_3)) {
                return getString("raid_3");
            } else if (raidType.equals(RaidType.UNKNOWN)) {
                return getString(Type.DEFAULT_STR_VALUE);
            } else {
                throw new IllegalArgumentException("wrong Raid Type value:" + raidType);
            }
        }
    }

    /**
     * LUN type
     *
     */
    public enum LUNType {
        /**
         * The second argument sets isThinLun. Both THINLUN and THICKLUN are flagged true, so
         * getAllThinLun and isThinLUNByValue include both and exclude only FAT.
         */
        FAT(1, false),
        THINLUN(2, true),
        THICKLUN(3, true);

        private int lunTypeValue;

        private boolean isThinLun = false;

        LUNType(int value, boolean isThinLun) {
            lunTypeValue = value;
            this.isThinLun = isThinLun;
        }

        /**
         * lunTypeValue
         *
         * @return LUN type
         */
        public int getValue() {
            return lunTypeValue;
        }

        /**
         * Test is thinlun or not
         *
         * @return bool
         */
        public boolean isThinLun() {
            return isThinLun;
        }

        /**
         * Describe of lun type
         *
         * @return 描述
         */
        @Override
        public String toString() {
            String str = "";
            // The switch covers all three constants, so str keeps its empty starting value only
            // for a constant added later without its own case.
            switch (this) {
                case FAT:
                    str = getString("Type.LUNType.FAT");
                    break;

                case THINLUN:
                    str = getString("Type.LUNType.THIN");
                    break;

                case THICKLUN:
                    str = getString("Type.LUNType.THICK");
                    break;

                default:
                    break;
            }
            return str;
        }

        /**
         * Get all thin lun
         *
         * @return List<LUNType>
         */
        public static List<LUNType> getAllThinLun() {
            // Builds a new list on every call by filtering values() on the flag, so callers may
            // change it without affecting the enum; today it holds THINLUN and THICKLUN in that
            // order.
            ArrayList<LUNType> thinLuns = new ArrayList<LUNType>(0);
            LUNType[] types = LUNType.values();
            for (LUNType type : types) {
                if (type.isThinLun()) {
                    thinLuns.add(type);
                }
            }
            return thinLuns;
        }

        /**
         * Thin lun type by id
         *
         * @param id lun type id
         * @return bool
         */
        public static boolean isThinLUNByValue(int id) {
            // Example: 2 and 3 return true, while 1 and any unknown code return false.
            List<LUNType> allThinLun = getAllThinLun();

            for (LUNType type : allThinLun) {
                if (type.getValue() == id) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Lun type by id
         *
         * @param id lun id
         * @return LUNType
         */
        public static LUNType getLUNTypeByValue(int id) {
            // Returns null, not an exception, for an unmatched id such as 0, so callers must check
            // for null before using the result.
            LUNType[] types = LUNType.values();
            for (LUNType type : types) {
                if (type.getValue() == id) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Write policy type
     *
     */
    public enum WritePolicyType {
        /**
         * The constants carry no field; their codes live in the private ints below, with
         * INVALIDATE standing for -1.
         */
        INVALIDATE, WRITE_BACK, WRITE_THROUTH, WRITE_BACK_MANDATORY;
        private static final int TYPE_WRITE_BACK = 1;
        private static final int TYPE_WRITE_THROUTH = 2;
        private static final int TYPE_WRITE_BACK_MANDATORY = 3;
        private static final int TYPE_INVALIDATE = -1;
        private static final long serialVersionUID = 8013781040702159303L;

        /**
         * Get WritePolicy by type
         *
         * @param type type
         * @return WritePolicyType
         */
        public static WritePolicyType getWritePolicy(int type) {
            // Any code other than 1, 2 or 3, including -1 and 0, maps to INVALIDATE without
            // logging. getValue(INVALIDATE) gives -1, so a code of 0 does not survive a round
            // trip.
            switch (type) {
                case TYPE_WRITE_BACK:
                    return WRITE_BACK;

                case TYPE_WRITE_THROUTH:
                    return WRITE_THROUTH;

                case TYPE_WRITE_BACK_MANDATORY:
                    return WRITE_BACK_MANDATORY;
                default:
                    return INVALIDATE;
            }
        }

        /**
         * Get type int value
         *
         * @param type WritePolicy type
         * @return int value
         */
        public static int getValue(WritePolicyType type) {
            // Inverse of getWritePolicy; a null argument throws NullPointerException at the first
            // equals call.
            if (type.equals(WRITE_THROUTH)) {
                return TYPE_WRITE_THROUTH;
            } else if (type.equals(WRITE_BACK)) {
                return TYPE_WRITE_BACK;
            } else if (type.equals(WRITE_BACK_MANDATORY)) {
                return TYPE_WRITE_BACK_MANDATORY;
            } else if (type.equals(INVALIDATE)) {
                return TYPE_INVALIDATE;
            } else {
                throw new IllegalArgumentException("wrong WritePolicyType Type value:" + type);
            }
        }

        /**
         * Get discription by type
         *
         * @param type type
         * @return discription
         */
        public static String getDiscription(WritePolicyType type) {
            // INVALIDATE returns "--" directly without asking the bundle; the other three use
            // fixed lowercase keys.
            if (type.equals(WRITE_THROUTH)) {
                return getString("write_through");
            } else if (type.equals(WRITE_BACK)) {
                return getString("write_back");
            } else if (type.equals(WRITE_BACK_MANDATORY)) {
                return getString("write_back_mandatory");
            } else if (type.equals(INVALIDATE)) {
                return Type.DEFAULT_STR_VALUE;
            } else {
                throw new IllegalArgumentException("wrong WritePolicyType Type value:" + type);
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Enum#toString()
         */
        public String toString() {
            // Printing a constant shows the text from getDiscription, so INVALIDATE prints as
            // "--".
            return WritePolicyType.getDiscription(this);
        }
    }

    /**
     * Controller Type
     *
     */
    public enum ControllerType {
        /**
         * INVALIDATE has no code and is never returned by getController, so getValue and toString
         * throw for it.
         */
        INVALIDATE, CONTROLLER_A, CONTROLLER_B;
        private static final int TYPE_A = 0;
        private static final int TYPE_B = 1;
        private static final long serialVersionUID = -3424457777959959547L;

        /**
         * Get Controller type
         *
         * @param controllerID controller id
         * @return ControllerType
         */
        public static ControllerType getController(long controllerID) {
            // Parity of the controller ID decides the type: even IDs give A and odd IDs give B,
            // e.g. 4 gives A and 7 gives B. Java's remainder keeps the sign, so an odd negative ID
            // such as -3 yields -1, reaches the default branch, is logged and is treated as B.
            int type = (int) (controllerID % 2);
            switch (type) {
                case TYPE_A:
                    return CONTROLLER_A;
                case TYPE_B:
                    return CONTROLLER_B;
                default:
                    LOGGER.error("default controller type value and use default type is B");

                    return CONTROLLER_B;
            }
        }

        /**
         * Test type int value
         *
         * @param type Controller type
         * @return int value
         */
        public static int getValue(ControllerType type) {
            // Inverse of getController for A and B only, returning 0 or 1; a null argument throws
            // NullPointerException.
            if (type.equals(CONTROLLER_A)) {
                return TYPE_A;
            } else if (type.equals(CONTROLLER_B)) {
                return TYPE_B;
            } else {
                throw new IllegalArgumentException("wrong Controller Type value:" + type);
            }
        }

        /**
         * Get type description
         *
         * @return controller type name
         */
        public String toString() {
            // Throws for INVALIDATE, so logging or concatenating that constant throws too.
            if (this.equals(CONTROLLER_A)) {
                return getString("ControllerA");
            } else if (this.equals(CONTROLLER_B)) {
                return getString("ControllerB");
            } else {
                throw new IllegalArgumentException("wrong Controller value:" + this.name());
            }
        }
    }

    /**
     * Protocol type
     *
     */
    public enum ProtocolType {
        /**
         * No numeric codes. Descriptions use the "ProtocolType_" prefix, e.g. FCoE looks up
         * "ProtocolType_FCoE", and toString returns the same text.
         */
        IB, FC, ISCSI, SAS, FCoE;
        private static final long serialVersionUID = 8013781040702510103L;

        /**
         * Get description
         *
         * @return description
         */
        public String getDescription() {
            return getString("ProtocolType_" + this.name());
        }

        /**
         * Get description
         *
         * @return description
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Controller import or export type
     *
     */
    public enum ImportExportConnectFail {
        /**
         * The constant name alone is the resource key, with getString's "--" fallback.
         */
        ImportConnectFail, ExportConnectFail;
        public String getDescription() {
            return getString(this.name());
        }
    }

    /**
     * Ups port name
     *
     */
    public enum SerialPortName {
        /**
         * Constant names double as resource keys, so UPS_PORT looks up "UPS_PORT".
         */
        UPS_PORT, MNG_PORT;
        public String getDescription() {
            return getString(this.name());
        }

        /**
         * Get UPS port or MNG port description
         *
         * @param id port id
         * @return UPS port or MNG port description
         */
        public static String getDescription(String id) {
            // Only the exact two-character ids match: "00" gives UPS_PORT's text and "01" gives
            // MNG_PORT's; any other id, including "0" or "1", returns "--", and a null id throws
            // NullPointerException.
            if (id.equals("00")) {
                return UPS_PORT.getDescription();
            } else if (id.equals("01")) {
                return MNG_PORT.getDescription();
            } else {
                return Type.DEFAULT_STR_VALUE;
            }
        }
    }

    /**
     * Vision type
     *
     */
    public enum IsmVersion {
        /**
         * Constant names serve directly as resource keys, e.g. Latest_version looks up
         * "Latest_version".
         */
        Current_version, Latest_version, Download_version;
        public String getDescription() {
            return getString(this.name());
        }
    }

    /**
     * Each component type, which are now included raidGroup and drive
     *
     */
    public enum ComponentType {
        /**
         * Codes 1 and 2; the lookup below uses a HashMap rather than scanning values().
         */
        RAID_GROUP(1), DRIVE(2);
        private int componentTypeValue;

        ComponentType(int typeValue) {
            this.componentTypeValue = typeValue;
        }

        /**
         * Filled in the static block below rather than in the constructor, because an enum
         * constructor may not read the enum's own static fields; after class initialization the
         * map is only read.
         */
        private static Map<Integer, ComponentType> componentTypeMap = new HashMap<Integer, ComponentType>(2);

        static {
            componentTypeMap.put(RAID_GROUP.componentTypeValue, RAID_GROUP);
            componentTypeMap.put(DRIVE.componentTypeValue, DRIVE);
        }

        /**
         * Get aim component type from type value, if the input argument is illegal, illegalArgumentsException will be
         * thrown
         *
         * @param typeValue the interface defined type value
         * @return the component type
         */
        public static ComponentType getComponentType(int typeValue) {
            // Autoboxes typeValue and looks it up. A miss, e.g. 3, is logged and then thrown as
            // IllegalArgumentException, so there is no fallback constant.
            ComponentType componentType = componentTypeMap.get(typeValue);
            if (componentType == null) {
                LOGGER.error("an error occurred when invoke ComponentType.getComponentType(int typeValue) method, the reason is the illegal input argument");
                throw new IllegalArgumentException("illegal component type value " + typeValue);
            }
            return componentType;
        }

        /**
         * Get the type value of the given component type
         *
         * @param componentType the given component type interface arguments
         * @return the type value
         */
        public static int getComponentTypeValue(ComponentType componentType) {
            // Reads the field directly; a null argument throws NullPointerException.
            return componentType.componentTypeValue;
        }
    }

    /**
     * Wait time  type
     *
     */
    public enum WaitTimeType {
        /**
         * Each constant pairs a hibernation delay in seconds with a resource key; e.g. 600 is 10 ×
         * 60 and 86400 is 24 × 3600.
         */
        NEVER_HIBERNATE(0L, "NeverHibernate"),
        AFTER_10_MINUTES(600L, "After10Minutes"),
        AFTER_30_MINUTES(1800L, "After30Minutes"),
        AFTER_1_HOUR(3600L, "After1Hour"),
        AFTER_3_HOURS(10800L, "After3Hours"),
        AFTER_5_HOURS(18000L, "After5Hours"),
        AFTER_12_HOURS(43200L, "After12Hours"),
        AFTER_1_DAY(86400L, "After1Day"),
        AFTER_2_DAYS(172800L, "After2Days");
        /**
         * Keyed by seconds for the reverse lookup and filled in the static block, because enum
         * constructors cannot touch static fields. Every delay is distinct, so no entry overwrites
         * another.
         */
        private static Map<Long, WaitTimeType> waitTimeMap = new HashMap<Long, WaitTimeType>(9);

        private final long seconds;

        private final String description;

        WaitTimeType(long second, String description) {
            this.seconds = second;
            this.description = description;
        }

        static {
            waitTimeMap.put(NEVER_HIBERNATE.seconds, NEVER_HIBERNATE);
            waitTimeMap.put(AFTER_10_MINUTES.seconds, AFTER_10_MINUTES);
            waitTimeMap.put(AFTER_30_MINUTES.seconds, AFTER_30_MINUTES);
            waitTimeMap.put(AFTER_1_HOUR.seconds, AFTER_1_HOUR);
            waitTimeMap.put(AFTER_3_HOURS.seconds, AFTER_3_HOURS);
            waitTimeMap.put(AFTER_5_HOURS.seconds, AFTER_5_HOURS);
            waitTimeMap.put(AFTER_12_HOURS.seconds, AFTER_12_HOURS);
            waitTimeMap.put(AFTER_1_DAY.seconds, AFTER_1_DAY);
            waitTimeMap.put(AFTER_2_DAYS.seconds, AFTER_2_DAYS);

        }

        /**
         * Same value as the static getWaitTime overload below.
         */
        public long getWaitTime() {
            return this.seconds;
        }

        /**
         * Returns the raw resource key, not localized text; the static
         * getDescription(WaitTimeType) returns the translated string.
         */
        public String getDescription() {
            return this.description;
        }

        /**
         * Get seconds by  waitTimeType
         *
         * @param waitTimeType waitTimeType
         * @return seconds
         */
        public static long getWaitTime(WaitTimeType waitTimeType) {
            return waitTimeType.seconds;
        }

        /**
         * Get aim mute type, if the seconds is illegal, the illegalArgumentsException will be thrown
         *
         * @param seconds waiting seconds
         * @return aim mute type
         */
        public static WaitTimeType getMuteTypeFromMuteTime(long seconds) {
            // Exact match only: 3600 returns AFTER_1_HOUR, while 3601 or 900 is logged and thrown
            // as IllegalArgumentException, so callers must pass one of the nine listed delays.
            WaitTimeType waitTimeType = waitTimeMap.get(seconds);
            if (waitTimeType == null) {
                LOGGER.error("an error occurred when invoke WaitTimeType.getMuteTypeFromMuteTime(long seconds) method, the reason is the illegal input argument");
                throw new IllegalArgumentException("illegal input argument hibernate waiting time " + seconds);
            }
            return waitTimeType;
        }

        /**
         * Get description by waitTimeType
         *
         * @param waitTimeType waittype
         * @return description
         */
        public static String getDescription(WaitTimeType waitTimeType) {
            // Calls ResourceManager directly, so unlike getString there is no "--" fallback here.
            return ResourceManager.getString(waitTimeType.description);
        }
    }


    /**
     * Scenes of application
     *
     */
    public enum ApplyContext {
        /**
         *   视频监控
         */
        VIDEO_MONITOR(1),
        /**
         * Microsoftsqlserver
         */
        MS_SQL(2),
        /**
         * 文件系统
         */
        MS_FILE_SYSTEM(3),
        /**
         * 备份恢复
         */
        BACKUP_RECOVERY(4);
        /**
         * Codes 1 to 4 in declaration order.
         */
        private int applyContextValue;

        ApplyContext(int value) {
            this.applyContextValue = value;
        }

        /**
         * Test context
         *
         * @param i value
         * @return ApplyContext
         */
        public ApplyContext getApplyContext(int i) {
            // Declared as an instance method, so it is called on an existing constant; the
            // receiver plays no part and the search covers all constants. Unmatched values such as
            // 0 throw.
            for (ApplyContext context : ApplyContext.values()) {
                if (context.applyContextValue == i) {
                    return context;
                }
            }
            throw new IllegalArgumentException("wrong Apply Context value:" + i);
        }

        /**
         * Return value
         *
         * @return value
         */
        public int getValue() {
            return applyContextValue;
        }

        /**
         * getDescription
         *
         * @return 描述信息
         */
        public String getDescription() {
            // Key example: MS_SQL looks up "ApplyContext.MS_SQL" through ResourceManager directly,
            // without the "--" fallback.
            return ResourceManager.getString("ApplyContext." + this.name());
        }
    }

    /**
     * Background scan state
     *
     */
    public enum BackgroudScanState {
        /**
         * RUNNING_STATE 1 and STOP_STATE 2; ILLEGAL is -1 and is also the fallback.
         */
        RUNNING_STATE(1),
        STOP_STATE(2),
        ILLEGAL(-1);

        private int backgroudScanStateValue;

        BackgroudScanState(int value) {
            backgroudScanStateValue = value;
        }

        /**
         * Get BackgroundScanState
         *
         * @param value value
         * @return BackgroundScanState
         */
        public static BackgroudScanState getBackgroundScanState(int value) {
            // Example: 2 returns STOP_STATE, 0 is logged at warn level and mapped to ILLEGAL, and
            // -1 matches ILLEGAL directly without logging.
            for (BackgroudScanState state : BackgroudScanState.values()) {
                if (state.backgroudScanStateValue == value) {
                    return state;
                }
            }
            LOGGER.warn("use ILLEGAL because can't find ChargeState which value = " + value);
            return ILLEGAL;
        }

        /**
         * Returner description
         *
         * @return description
         */
        public String getDescription() {
            return ResourceManager.getString("BackgroudScanState." + this.name());
        }

        /**
         * Printing a constant shows its localized description via getDescription.
         */
        @Override
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * 备份校验
     *
     */
    public static class VerifyEnums {
        /**
         * 执行方式
         */
        public enum ExcuteMode {
            /**
             * 未知的
             */
            UNKNOW(-1),
            /**
             * 自动
             */
            AUTO(1),
            /**
             * 手动
             */
            MANUAL(2);

            private int excuteModeValue;

            ExcuteMode(int value) {
                excuteModeValue = value;
            }

            /**
             * Type值转换为ExcuteMode类型
             *
             * @param intValue intValue
             * @return ExcuteMode
             * @throws IsmException IsmException
             */
            public static ExcuteMode valueOf(int intValue) throws IsmException {
                // Overloads the valueOf(String) the compiler generates for every enum, so
                // valueOf("AUTO") still resolves by name while valueOf(1) resolves by code. An
                // unmatched code is logged at error level and mapped to UNKNOW.
                ExcuteMode[] values = ExcuteMode.values();

                for (ExcuteMode value : values) {
                    if (value.excuteModeValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong VerifyEnums.ExcuteMode value ! type:" + intValue);

                return UNKNOW;
            }

            /**
             * Return value
             *
             * @return value
             */
            public int getValue() {
                return excuteModeValue;
            }

            @Override
            public String toString() {
                // Key example: MANUAL looks up "CSSType.VerifyEnums.ExcuteMode.MANUAL" through
                // ResourceManager, with no "--" fallback.
                String packageName = "CSSType.VerifyEnums.ExcuteMode.";

                return ResourceManager.getString(packageName + name());
            }
        }

        /**
         * 恢复方式
         */
        public enum RecoveryMode {
            /**
             * 未知的
             */
            UNKNOW(-1),
            /**
             * 自动
             */
            AUTO(1),
            /**
             * 手动
             */
            MANUAL(2);

            private int recoveryModeValue;

            RecoveryMode(int value) {
                recoveryModeValue = value;
            }

            /**
             * Type值转换为RecoveryMode类型
             *
             * @param intValue
             *            intValue
             * @return RecoveryMode
             * @throws IsmException
             *             IsmException
             */
            public static RecoveryMode valueOf(int intValue) throws IsmException {
                // Same scan-by-code pattern as ExcuteMode.valueOf: 2 returns MANUAL and a miss
                // returns UNKNOW.
                RecoveryMode[] values = RecoveryMode.values();

                for (RecoveryMode value : values) {
                    if (value.recoveryModeValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong VerifyEnums.RecoveryMode value ! type:" + intValue);

                return UNKNOW;
            }

            /**
             * GetRecoveryModeValue
             *
             * @return RecoveryModeValue
             */
            public int getValue() {
                return recoveryModeValue;
            }

            @Override
            public String toString() {
                // Key example: AUTO looks up "CSSType.VerifyEnums.RecoveryMode.AUTO".
                String packageName = "CSSType.VerifyEnums.RecoveryMode.";

                return ResourceManager.getString(packageName + name());
            }
        }

        /**
         * 速度 级别
         */
        public enum SpeedLevel {
            /**
             * 未知的
             */
            UNKNOW(-1),
            /**
             * 低
             */
            LOW(1),
            /**
             * 中
             */
            MEDIUM(2),
            /**
             * 高
             */
            HIGH(3);

            private int speedLevelValue;

            SpeedLevel(int value) {
                speedLevelValue = value;
            }

            /**
             * Type值转换为SpeedLevel类型
             *
             * @param intValue
             *            intValue
             * @return SpeedLevel
             * @throws IsmException
             *             IsmException
             */
            public static SpeedLevel valueOf(int intValue) throws IsmException {
                // Example: 3 returns HIGH; 4 is logged and returns UNKNOW.
                SpeedLevel[] values = SpeedLevel.values();

                for (SpeedLevel value : values) {
                    if (value.speedLevelValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong VerifyEnums.SpeedLevel value ! type:" + intValue);

                return UNKNOW;
            }

            /**
             * SpeedLevelValue
             *
             * @return SpeedLevelValue
             */
            public int getValue() {
                return speedLevelValue;
            }

            @Override
            public String toString() {
                // Key prefix is specific to this nested enum, so it does not share entries with
                // the DynamicEnums or HyperMirrorEnums speed levels.
                String packageName = "CSSType.VerifyEnums.SpeedLevel.";

                return ResourceManager.getString(packageName + name());
            }
        }

        /**
         * VerifyLifeCycle.LunStatus
         */
        public enum LunStatus {
            /**
             * 未知的
             */
            UNKNOW(-1),
            /**
             * 运行中
             */
            RUN(1),
            /**
             * 停止
             */
            STOP(2),
            /**
             * 等待中
             */
            WAIT(3),
            /**
             * 已完成
             */
            COMPLETE(4),
            /**
             * 已取消
             */
            CANCEL(5);

            private int lunStatusValue;

            LunStatus(int value) {
                lunStatusValue = value;
            }

            /**
             * Type值转换为LunStatus类型
             *
             * @param intValue
             *            intValue
             * @return LunStatus
             * @throws IsmException
             *             IsmException
             */
            public static LunStatus valueOf(int intValue) throws IsmException {
                // Statuses 1 to 5 in declaration order, e.g. 4 returns COMPLETE and 6 returns
                // UNKNOW after an error log.
                LunStatus[] values = LunStatus.values();

                for (LunStatus value : values) {
                    if (value.lunStatusValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong VerifyEnums.LunStatus value ! type:" + intValue);

                return UNKNOW;
            }

            /**
             * LunStatusValue
             *
             * @return LunStatusValue
             */
            public int getValue() {
                return lunStatusValue;
            }

            @Override
            public String toString() {
                // Key example: WAIT looks up "CSSType.VerifyEnums.LunStatus.WAIT".
                String packageName = "CSSType.VerifyEnums.LunStatus.";

                return ResourceManager.getString(packageName + name());
            }
        }

        /**
         * 校验结果
         */
        public enum Result {
            /**
             * 未知的
             */
            UNKNOW(-1),
            /**
             *  一致，一致性
             */
            CONSISTENT(1),
            /**
             * 不一致
             */
            DISACCORD(2);

            private int resultValue;

            Result(int value) {
                resultValue = value;
            }

            /**
             * Type值转换为Result类型
             *
             * @param intValue
             *            intValue
             * @return Result
             * @throws IsmException
             *             IsmException
             */
            public static Result valueOf(int intValue) throws IsmException {
                // Example: 2 returns DISACCORD, while 0 is logged and returns UNKNOW.
                Result[] values = Result.values();

                for (Result value : values) {
                    if (value.resultValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong VerifyEnums.Result value ! type:" + intValue);

                return UNKNOW;
            }

            /**
             * ResultValue
             *
             * @return ResultValue
             */
            public int getValue() {
                return resultValue;
            }

            @Override
            public String toString() {
                // Key example: CONSISTENT looks up "CSSType.VerifyEnums.Result.CONSISTENT".
                String packageName = "CSSType.VerifyEnums.Result.";

                return ResourceManager.getString(packageName + name());
            }
        }

        /**
         * 周期， 周期重复周期
         */
        public enum CircleLife {
            /**
             * 日
             */
            DAY(1),
            /**
             * 周
             */
            WEEK(2),
            /**
             * 月
             */
            MONTH(3);

            private int circleLifeValue;

            CircleLife(int value) {
                circleLifeValue = value;
            }

            /**
             * Type值转换为CircleLife类型
             *
             * @param intValue
             *            intValue
             * @return CircleLife
             * @throws IsmException
             *             IsmException
             */
            public static CircleLife valueOf(int intValue) throws IsmException {
                // CircleLife has no unknown constant, so a miss after the scan throws IsmException
                // with code -1 instead of returning a fallback; e.g. 3 returns MONTH and 4 throws.
                CircleLife[] values = CircleLife.values();

                for (CircleLife value : values) {
                    if (value.circleLifeValue == intValue) {
                        return value;
                    }
                }

                throw new IsmException(-1L, "wrong VerifyEnums.CircleLife value ! type:" + intValue);
            }

            /**
             * CircleLifeValue
             *
             * @return CircleLifeValue
             */
            public int getValue() {
                return circleLifeValue;
            }

            @Override
            public String toString() {
                // Key example: WEEK looks up "CSSType.VerifyEnums.CircleLife.WEEK".
                String packageName = "CSSType.VerifyEnums.CircleLife.";

                return ResourceManager.getString(packageName + name());
            }
        }
    }

    /**
     * A restricted dynamic enumeration  type class
     *
     */
    public static class DynamicEnums {


        /**
         * 扩容方式
         */
        public enum ExpandMode {
            /**
             * 扩容子组
             */
            EXPANDSUBGROUP(1),
            /**
             * 组内扩容
             */
            EXPANDINSIDEGROUP(2),
            /**
             * 未知的
             */
            UNKNOW(-1);

            private int expandModeValue;

            ExpandMode(int value) {
                expandModeValue = value;
            }

            /**
             * Type值转换为ExpandMode类型
             *
             * @param intValue
             *            intValue
             * @return ExpandMode
             * @throws IsmException
             *             IsmException
             */
            public static ExpandMode valueOf(int intValue) throws IsmException {


                // Example: 2 returns EXPANDINSIDEGROUP; -1 matches UNKNOW directly and skips the
                // log below.
                ExpandMode[] values = ExpandMode.values();
                for (ExpandMode expandMode : values) {
                    if (expandMode.expandModeValue == intValue) {
                        return expandMode;
                    }
                }

                LOGGER.error("wrong DynamicEnums.ExpandMode value ! type:" + intValue);
                return UNKNOW;
            }

            /**
             *
             * @return 扩容模式值
             */
            public int getValue() {
                return expandModeValue;
            }

            @Override
            public String toString() {
                // Key example: EXPANDSUBGROUP looks up
                // "CSSType.DynamicEnums.ExpandMode.EXPANDSUBGROUP".
                String packageName = "CSSType.DynamicEnums.ExpandMode.";

                return ResourceManager.getString(packageName + name());
            }
        }

        /**
         * 动态操作类型,有扩容，条带深度，碎片整理，等级变换
         */
        public enum OperateType {
            /**
             * 扩容
             */
            EXPAND(1),
            /**
             * 条带深度
             */
            STRIPEDEPTH(2),
            /**
             * 碎片整理
             */
            FRAGMENTTIDY(3),
            /**
             * 等级变换
             */
            LEVELCHANGE(4),
            /**
             * 未知的
             */
            UNKNOW(-1);

            private int operateTypeValue;

            OperateType(int value) {
                operateTypeValue = value;
            }

            /**
             * Type值转换为OperateType类型
             *
             * @param intValue
             *            intValue
             * @return OperateType
             * @throws IsmException
             *             IsmException
             */
            public static OperateType valueOf(int intValue) throws IsmException {


                // Example: 3 returns FRAGMENTTIDY and 4 returns LEVELCHANGE.
                OperateType[] values = OperateType.values();
                for (OperateType value : values) {
                    if (value.operateTypeValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong DynamicEnums.OperateType value ! type:" + intValue);

                return UNKNOW;
            }

            /**
             *
             * @return 操作类型值
             */
            public int getValue() {
                return operateTypeValue;
            }

            @Override
            public String toString() {
                // Key example: STRIPEDEPTH looks up
                // "CSSType.DynamicEnums.OperateType.STRIPEDEPTH".
                String packageName = "CSSType.DynamicEnums.OperateType.";

                return ResourceManager.getString(packageName + name());
            }
        }

        /**
         * 速度 级别
         */
        public enum SpeedLevel {
            /**
             * 低
             */
            LOW(1),
            /**
             * 中
             */
            MEDIUM(2),
            /**
             * 高
             */
            HIGH(3),
            /**
             * 未知的
             */
            UNKNOW(-1);

            private int speedLevelValue;

            SpeedLevel(int value) {
                speedLevelValue = value;
            }

            /**
             * Type值转换为SpeedLevel类型
             *
             * @param intValue
             *            intValue
             * @return SpeedLevel
             * @throws IsmException
             *             IsmException
             */
            public static SpeedLevel valueOf(int intValue) throws IsmException {


                // Same codes as VerifyEnums.SpeedLevel but a separate type with its own key
                // family, so the two cannot be passed for one another in code.
                SpeedLevel[] values = SpeedLevel.values();
                for (SpeedLevel value : values) {
                    if (value.speedLevelValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong DynamicEnums.SpeedLevel value ! type:" + intValue);
                return UNKNOW;
            }

            /**
             * SpeedLevelValue
             *
             * @return SpeedLevelValue
             */
            public int getValue() {
                return speedLevelValue;
            }

            @Override
            public String toString() {
                // Key example: LOW looks up "CSSType.DynamicEnums.SpeedLevel.LOW".
                String packageName = "CSSType.DynamicEnums.SpeedLevel.";

                return ResourceManager.getString(packageName + name());
            }
        }
    }

    /**
     * Type enumeration of binding mode
     *
     */
    public enum BindModeType {
        /**
         * NORMAL 0, the two bind modes 1 and 2, PART_BIND 3, UNKNOW -1.
         */
        UNKNOW(-1), NORMAL(0), BIND_MODE_1(1), BIND_MODE_2(2), PART_BIND(
            3
    );
        private int bindModeTypeValue;

        BindModeType(int value) {
            this.bindModeTypeValue = value;
        }

        /**
         * Test binding type value
         *
         * @param value type
         * @return binding type
         */
        public static BindModeType getBindModeType(int value) {
            // Example: 3 returns PART_BIND; unmatched values are logged at error level and return
            // UNKNOW.
            for (BindModeType mode : BindModeType.values()) {
                if (mode.bindModeTypeValue == value) {
                    return mode;
                }
            }
            LOGGER.error("can not find the BindModeType: value :" + value);
            return UNKNOW;
        }

        /**
         * Describe of mode
         */
        @Override
        public String toString() {
            // Key example: NORMAL looks up "Type.BindModeType.NORMAL" through ResourceManager
            // directly.
            String packageName = "Type.BindModeType.";
            return ResourceManager.getString(packageName + this.name());
        }

        /**
         * Type value
         *
         * @return Type value
         */
        public int getValue() {
            return this.bindModeTypeValue;
        }
    }

    /**
     * License type
     *
     */
    public enum LicenseFuncFeatureType {
        /**
         * Two families share this enum: int-coded features from LMP 0 to SystemReporter 42, with
         * gaps such as 9 to 19, 26 and 34, and string-coded features such as "THINPV". The
         * FUNC-prefixed constants use feature strings that differ from their names, e.g.
         * FUNCSNSH05 carries "SNSH05".
         */
        UNKNOW(-1), LMP(0), SupportDiskNumber(1), SnapShot(2), HyperClone(
            3
    ), HyperImg(4), LunMigrate(
            5
    ), SyncHyperMirror(6), AsyncHyperMirror(
            7
    ), ExtendCopy(8), SmartTier(20), SmartMotion(21), SmartQoS(
            22
    ), SmartDeduplication(23), HyperReplication(24), SmartThin(25), XVESystem(27), ManagementConsole(
            28
    ), SmartVirtualization(29), HyperSoftwareSuite(30), SmartCache_SmartTier(
            31
    ), SmartQuota(32), LoadBalance(33), HVS_BASIC_NLSAS(35), HVS_BASIC_SSD_SAS(36), HVS_ADVANCED_NLSAS(37), HVS_ADVANCED_SSD_SAS(38), SmartCompression(39), SmartPartition(40), DataDestruction(41), SystemReporter(42), THINPV("THINPV"), ASYNRE(
            "ASYNRE"
    ), SNAPSH("SNAPSH"), SYNREP("SYNREP"), CYCREP("CYCREP"), MAXNOD(
            "MAXNOD"
    ), FUNCHETST05("HETST05"), FUNCSNSH05("SNSH05"), FUNCMIRR05(
            "MIRR05"
    ), FUNCLUNCP05("LUNCP05");
        /**
         * Set only by the int constructor; the string-coded constants keep the default 0.
         */
        private int licenseFeatureTypeValue;

        /**
         * Always set: the int constructor stores the decimal text, e.g. SmartTier becomes "20", so
         * both families can be found by the string lookup.
         */
        private String featureValue;

        LicenseFuncFeatureType(int featureName) {
            this.featureValue = String.valueOf(featureName);
            this.licenseFeatureTypeValue = featureName;
        }

        LicenseFuncFeatureType(String featureName) {
            this.featureValue = featureName;
        }

        /**
         * Return feature type
         *
         * @param featureValue feature value
         * @return feature  type
         */
        public static LicenseFuncFeatureType getFuncFeatureType(String featureValue) {
            // Exact, case-sensitive match: "20" returns SmartTier and "SNSH05" returns FUNCSNSH05,
            // while "FUNCSNSH05" or null returns UNKNOW after an error log. "-1" matches UNKNOW
            // inside the loop.
            for (LicenseFuncFeatureType type : LicenseFuncFeatureType.values()) {
                if (type.getFeatureValue().equals(featureValue)) {
                    return type;
                }
            }
            LOGGER.error(
                "LicenseFuncFeatureType.getFuncFeatureType: Can not find the LicenseFuncFeatureType: value :"
                        + featureValue
            );
            return UNKNOW;
        }

        /**
         * Return feature type
         *
         * @param featureValue value
         * @return feature type
         */
        public static LicenseFuncFeatureType getFuncFeatureType(int featureValue) {
            // String-coded constants carry int 0, the same as LMP, and LMP is declared earlier, so
            // 0 returns LMP and this overload never returns a string-coded constant.
            for (LicenseFuncFeatureType type : LicenseFuncFeatureType.values()) {
                if (type.getValue() == featureValue) {
                    return type;
                }
            }
            LOGGER.error(
                "LicenseFuncFeatureType.getFuncFeatureType: Can not find the LicenseFuncFeatureType: value :"
                        + featureValue
            );
            return UNKNOW;
        }

        /**
         * Return feature type value
         *
         * @return feature type value
         */
        public String getFeatureValue() {
            return this.featureValue;
        }

        /**
         * Return feature value
         *
         * @return feature value
         */
        public int getValue() {
            return this.licenseFeatureTypeValue;
        }

        /**
         * Description of type
         */
        @Override
        public String toString() {
            // Key example: SnapShot looks up "Type.LicenseFuncFeatureType.SnapShot".
            String packageName = "Type.LicenseFuncFeatureType.";
            return ResourceManager.getString(packageName + this.name());
        }

        /**
         * Description of type
         */
        public String toString(String ty) {
            // A null or empty qualifier falls back to the plain key. Otherwise it is placed
            // between prefix and name, e.g. ty "X" with SnapShot looks up
            // "Type.LicenseFuncFeatureType.X.SnapShot".
            if (null == ty || "".equals(ty)) {
                return toString();
            }
            String packageName = "Type.LicenseFuncFeatureType." + ty + ".";
            return ResourceManager.getString(packageName + this.name());
        }
    }

    /**
     * Clear type
     *
     */
    public enum ClearExportDataType {
        /**
         * Codes 0 to 4 in declaration order; this enum offers only getValue, with no reverse
         * lookup or description.
         */
        Clear_Alarm_Data(0),
        /**
         * 清空日志数据
         */
        Clear_Log_Data(1), Clear_Running_Data(2), Clear_Config_Data
            (
                    3
            ), Clear_Perf_Data(4);
        private int clearTypeValue;

        ClearExportDataType(int value) {
            clearTypeValue = value;
        }

        /**
         * Type值
         *
         * @return 删除状态值
         */
        public int getValue() {
            return clearTypeValue;
        }


    }

    /**
     * Serial port type
     *
     */
    public enum SerialPortType {
        /**
         * Codes 0 to 4 with UNKNOW as -1.
         */
        UNKNOW(-1), ManagerSerialPort(0), UPSManagerSerialPort(1), SYSTEM_DEBUG_PORT(2),
        /**
         * BMC调试串口
         */
        BMC_DEBUG_PORT(3), UPS_PORT(4);
        private int typeValue;

        SerialPortType(int value) {
            typeValue = value;
        }

        /**
         * Test aim type , if value is illegal, UNKNOW will be returned
         *
         * @param value type value
         * @return aim type
         */
        public static SerialPortType getSerialPortType(int value) {
            // Compares through getValue, e.g. 3 returns BMC_DEBUG_PORT; unmatched values are
            // logged at error level and return UNKNOW.
            for (SerialPortType type : SerialPortType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            LOGGER.error("SerialPortType.getSerialPortType: Can not find the SerialPortType: value :" + value);
            return UNKNOW;
        }

        /**
         * Return int value of type
         *
         * @return value
         */
        public int getValue() {
            return typeValue;
        }

        /**
         * Describe of  the type
         */
        @Override
        public String toString() {
            // Key example: UPS_PORT looks up "Type.SerialPortType.UPS_PORT", a different key from
            // SerialPortName's bare "UPS_PORT".
            String packageName = "Type.SerialPortType.";
            return ResourceManager.getString(packageName + this.name());
        }
    }

    /**
     * Link two type
     *
     */
    public enum LinkType {
        /**
         * Codes live in the private ints below, FC 1 and ISCSI 2; UNKNOW has no code of its own.
         */
        UNKNOW, FC, ISCSI;

        private static final int TYPE_FC = 1;

        private static final int TYPE_ISCSI = 2;

        private static final long serialVersionUID = -3424457777959959547L;

        /**
         * Test value of type use int
         *
         * @param type LinkType value
         * @return LinkType
         */
        public static LinkType getLinkType(int type) {
            // Starts from UNKNOW, so any value other than 1 or 2 is logged and returned as UNKNOW.
            LinkType lt = UNKNOW;
            if (TYPE_FC == type) {
                lt = FC;
            } else if (TYPE_ISCSI == type) {
                lt = ISCSI;
            } else {
                LOGGER.error("wrong LinkType value:" + type);
            }
            return lt;
        }

        /**
         * Test int value
         *
         * @param type type
         * @return int value
         */
        public static int getValue(LinkType type) {
            // UNKNOW has no code, so it is logged and returned as Integer.MIN_VALUE; callers must
            // treat that number as a marker, not a real code.
            if (type.equals(LinkType.FC)) {
                return TYPE_FC;
            } else if (type.equals(LinkType.ISCSI)) {
                return TYPE_ISCSI;
            } else {
                LOGGER.error("wrong Link Type value:" + type);
                return Integer.MIN_VALUE;
            }
        }

        /**
         * Describe of the type
         *
         * @return 描述
         */
        public String getDescription() {
            // The bare constant name is the key, so LinkType.UNKNOW resolves the same "UNKNOW"
            // entry used by ForeignArrayType, HyperCopyType and the other enums that key on the
            // bare name.
            return getString(this.name());
        }

        /**
         * Describe of type
         *
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Describe of this type
     *
     */
    public enum MemberLunType {
        UNKNOW, MASTER_LUN, SLAVE_LUN;

        private static final int TYPE_MASTER = 1;

        private static final int TYPE_SLAVE = 2;

        private static final long serialVersionUID = -3424457777959959547L;

        /**
         * Test type of member lun
         *
         * @param type type
         * @return MemberLunType
         */
        public static MemberLunType getMemberLunType(int type) {
            // 1 gives MASTER_LUN and 2 gives SLAVE_LUN; any other value is logged and returns
            // UNKNOW.
            MemberLunType mlt = UNKNOW;
            if (TYPE_MASTER == type) {
                mlt = MASTER_LUN;
            } else if (TYPE_SLAVE == type) {
                mlt = SLAVE_LUN;
            } else {
                LOGGER.error("wrong MemberLunType value:" + type);
            }
            return mlt;
        }

        /**
         * Test value of type
         *
         * @param type type
         * @return type value
         */
        public static int getValue(MemberLunType type) {
            // UNKNOW is logged and mapped to Integer.MIN_VALUE, matching LinkType.getValue's
            // handling.
            if (type.equals(MemberLunType.MASTER_LUN)) {
                return TYPE_MASTER;
            } else if (type.equals(MemberLunType.SLAVE_LUN)) {
                return TYPE_SLAVE;

            } else {
                LOGGER.error("wrong MemberLunType value:" + type);
                return Integer.MIN_VALUE;
            }
        }

        /**
         * Describe of type
         *
         * @return 描述
         */
        public String getDescription() {
            // Bare name key, e.g. MASTER_LUN looks up "MASTER_LUN"; toString returns the same
            // text.
            return getString(this.name());
        }

        /**
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Foreign array type
     *
     */
    public enum ForeignArrayType {
        /**
         * Codes 1 to 5, with UNKNOW carrying TYPE_UNKNOW.
         */
        ALL(1), LINKED(2), LINKED_HAVEREMOTEMIRROR(3),
        LINKED_HAVEREMOTEMIRROR_ALL(4),
        LINKED_NOTHAVEREMOTEMIRROR(5), UNKNOW(Type.TYPE_UNKNOW);
        private static final long serialVersionUID = -3424454826452359547L;

        private int foreignTypeValue;

        /**
         * Foreign array type
         *
         * @param value foreign type value
         */
        ForeignArrayType(int value) {
            foreignTypeValue = value;
        }

        /**
         * Foreign array type
         *
         * @param type foreign type
         * @return foreign array type
         */
        public static ForeignArrayType getForeignArrayType(int type) {
            // Passing Integer.MIN_VALUE matches UNKNOW in the loop and returns without logging;
            // any other miss is logged at error level and returns the preset UNKNOW.
            ForeignArrayType fat = UNKNOW;
            for (ForeignArrayType foreignArrayType : ForeignArrayType.values()) {
                if (foreignArrayType.foreignTypeValue == type) {
                    fat = foreignArrayType;

                    return fat;
                }
            }
            LOGGER.error("wrong ForeignArrayType value:" + type);
            return fat;
        }

        /**
         * Foreign array type
         * @return foreign array type value
         */
        public int getValue() {
            return foreignTypeValue;
        }

        /**
         * Describe of foreign array type
         * @return 描述
         */
        public String getDescription() {
            // Bare name key, so printing LINKED looks up "LINKED" with getString's fallback.
            return getString(this.name());
        }

        /**
         * Describe of type
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Resume policy type
     *
     */
    public enum ResumePolicyType {
        /**
         * AUTO 1 and MANUAL 2, with UNKNOW carrying TYPE_UNKNOW.
         */
        AUTO(1), MANUAL(2), UNKNOW(Type.TYPE_UNKNOW);
        private static final long serialVersionUID = -3424454826452359547L;

        private int resumeValue;

        /**
         * Resume policy type
         *
         * @param resume resume value
         */
        ResumePolicyType(int resume) {
            resumeValue = resume;
        }

        /**
         * Resume policy type
         *
         * @param type type
         * @return resume policy type
         */
        public static ResumePolicyType getResumePolicyType(int type) {
            // Example: 2 returns MANUAL; 3 is logged and returns UNKNOW.
            ResumePolicyType rpt = UNKNOW;
            for (ResumePolicyType resumePolicyType : ResumePolicyType.values()) {
                if (resumePolicyType.resumeValue == type) {
                    rpt = resumePolicyType;

                    return rpt;
                }
            }
            LOGGER.error("wrong ResumePolicyType value:" + type);
            return rpt;
        }

        /**
         * Resume value
         * @return resume value
         */
        public int getValue() {
            return resumeValue;
        }

        /**
         * Describe of resume policy type
         * @return 描述
         */
        public String getDescription() {
            // Bare name key, so AUTO looks up "AUTO"; other enums with an AUTO constant and
            // bare-name keys would share this entry.
            return getString(this.name());
        }

        /**
         * Describe of type
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Implements BasicTypeInterface so callers can check raw codes with isLegalType. Codes rise
     * with speed, LOW 1 to ASAP 4, and live in the private ints below.
     */
    public enum SpeedType implements BasicTypeInterface {
        UNKNOW, ASAP, HIGH, MIDDLE, LOW;

        private static final int TYPE_ASAP = 4;

        private static final int TYPE_HIGH = 3;

        private static final int TYPE_MIDDLE = 2;

        private static final int TYPE_LOW = 1;

        private static final long serialVersionUID = -3424457777959959547L;

        /**
         * Test value of speed type
         *
         * @param type type
         * @return speed type
         */
        public static SpeedType getSpeedType(int type) {
            // Example: 4 returns ASAP and 1 returns LOW, while 0 is logged and returns UNKNOW.
            SpeedType st = UNKNOW;
            if (TYPE_ASAP == type) {
                st = ASAP;
            } else if (TYPE_HIGH == type) {
                st = HIGH;
            } else if (TYPE_MIDDLE == type) {
                st = MIDDLE;
            } else if (TYPE_LOW == type) {
                st = LOW;
            } else {
                LOGGER.error("wrong SpeedType value:" + type);
            }
            return st;
        }

        /**
         * Test value of speed type
         *
         * @param type type
         * @return speed type value
         */
        public static int getValue(SpeedType type) {
            // UNKNOW returns Integer.MIN_VALUE without logging, unlike LinkType.getValue; a null
            // argument throws NullPointerException.
            if (type.equals(SpeedType.ASAP)) {
                return TYPE_ASAP;
            } else if (type.equals(SpeedType.HIGH)) {
                return TYPE_HIGH;
            } else if (type.equals(SpeedType.MIDDLE)) {
                return TYPE_MIDDLE;
            } else if (type.equals(SpeedType.LOW)) {
                return TYPE_LOW;
            } else {
                return Integer.MIN_VALUE;
            }
        }

        /**
         * Describe of speed type
         *
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }

        /**
         * Describe of speed type
         *
         * @return 描述
         */
        public String getDescription() {
            return allUser();
        }

        /**
         * Resolves the bare keys "ASAP", "HIGH", "MIDDLE" and "LOW"; ReplicaSpeedType looks up
         * "LOW", "MIDDLE" and "ASAP" too, so those entries serve both enums. UNKNOW returns "--"
         * without a lookup.
         */
        private String allUser() {
            if (this.equals(SpeedType.ASAP)) {
                return getString("ASAP");
            } else if (this.equals(SpeedType.HIGH)) {
                return getString("HIGH");
            } else if (this.equals(SpeedType.MIDDLE)) {
                return getString("MIDDLE");
            } else if (this.equals(SpeedType.LOW)) {
                return getString("LOW");
            } else {
                return DEFAULT_STR_VALUE;
            }
        }

        /**
         * Legal of speed type
         *
         * @param value type value
         * @return bool
         */
        @Override
        public boolean isLegalType(int value) {
            // Depends only on the argument, not on which constant it is called on: 1 to 4 are
            // legal, and 0 or Integer.MIN_VALUE are not.
            if ((value != TYPE_ASAP) && (value != TYPE_HIGH) && (value != TYPE_MIDDLE) && (value != TYPE_LOW)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Hypercopy type
     *
     */
    public enum HyperCopyType implements BasicTypeInterface {
        /**
         * FULL 1 and INCREACE 2, with UNKNOW carrying TYPE_UNKNOW.
         */
        FULL(1), INCREACE(2), UNKNOW(TYPE_UNKNOW);
        private static final long serialVersionUID = -3424454826452359547L;

        private int hyperValue;

        /**
         * Hyper copy type
         *
         * @param value hyper value
         */
        HyperCopyType(int value) {
            hyperValue = value;
        }

        /**
         * Hyper copy type
         *
         * @param type hyper value
         * @return hyper copy type
         */
        public static HyperCopyType getHyperCopyType(int type) {
            // Misses are logged at error level and return UNKNOW; TYPE_UNKNOW itself matches
            // UNKNOW in the loop and skips the log.
            HyperCopyType hct = UNKNOW;
            for (HyperCopyType hyperCopyType : HyperCopyType.values()) {
                if (hyperCopyType.hyperValue == type) {
                    return hyperCopyType;
                }
            }
            LOGGER.error("wrong HyperCopyType value:" + type);
            return hct;
        }

        /**
         * Hyper copy type value
         *
         * @return hyper copy type value
         */
        public int getValue() {
            return hyperValue;
        }

        /**
         * Describe of the hyper copy type
         *
         * @return 描述
         */
        public String getDescription() {
            // Bare name key, e.g. FULL looks up "FULL"; toString returns the same text.
            return getString(this.name());
        }

        /**
         * Describe of the hyper copy type
         *
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }

        @Override
        public boolean isLegalType(int value) {
            // Only FULL's and INCREACE's codes are legal; UNKNOW's code is rejected, whichever
            // constant this is called on.
            if ((value == FULL.getValue()) || (value == INCREACE.getValue())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The use hyper copy
     *
     */
    public enum HyperCopyUserType {
        /**
         * Web用户产生的hypercopy标识
         */
        WEB_USER(1),
        /**
         * 远程复制产生的hypercopy标识，用于远程复制业务处理
         */
        REMOTE_USER(2),
        /**
         * 无效值
         */
        UNKNOW(TYPE_UNKNOW);
        private static final long serialVersionUID = -3424454826452359547L;

        private int userTypeValue;

        HyperCopyUserType(int value) {
            userTypeValue = value;
        }

        /**
         * Hyper copy type
         *
         * @param type hypercopytype value
         * @return hyper copy user type
         */
        public static HyperCopyUserType getHyperCopyType(int type) {
            // Returns a HyperCopyUserType even though it shares its method name with
            // HyperCopyType's lookup; e.g. 2 returns REMOTE_USER.
            HyperCopyUserType hcut = UNKNOW;
            for (HyperCopyUserType userType : HyperCopyUserType.values()) {
                if (userType.userTypeValue == type) {
                    return userType;
                }
            }
            LOGGER.error("wrong HyperCopyUserType value:" + type);
            return hcut;
        }

        /**
         * Hyper copy type value
         *
         * @return hyper copy type value
         */
        public int getValue() {
            return userTypeValue;
        }

        /**
         * Describe of the hyper copy type
         * @return 描述
         */
        public String getDescription() {
            // Compares this constant's code rather than its identity; UNKNOW returns "--" without
            // a bundle lookup.
            if (WEB_USER.getValue() == userTypeValue) {
                return getString("WEB_USER");
            } else if (REMOTE_USER.getValue() == userTypeValue) {
                return getString("REMOTE_USER");
            } else {
                return DEFAULT_STR_VALUE;
            }
        }

        /**
         * Describe of the hyper copy type
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Replita different speed type
     *
     */
    public enum ReplicaSpeedType implements BasicTypeInterface {
        /**
         * Codes rise with speed, LOW 1 to ASAP 4, the same numbers SpeedType uses, so a raw code
         * means the same speed in both enums.
         */
        LOW(1), MIDDLE(2), HIGN(3), ASAP(
                4
        ), UNKNOW(TYPE_UNKNOW);
        private static final long serialVersionUID = -3424454826452359547L;

        private int replicaValue;

        /**
         * Replica speed type
         *
         * @param value replica value
         */
        ReplicaSpeedType(int value) {
            replicaValue = value;
        }

        /**
         * Replica speed type
         *
         * @param type replica value
         * @return replica speed type
         */
        public static ReplicaSpeedType getHyperCopyType(int type) {
            // Example: 3 returns HIGN; misses are logged at error level and return UNKNOW.
            ReplicaSpeedType rst = UNKNOW;
            for (ReplicaSpeedType replicaSpeedType : ReplicaSpeedType.values()) {
                if (replicaSpeedType.replicaValue == type) {
                    return replicaSpeedType;

                }
            }
            LOGGER.error("wrong ReplicaSpeedType value:" + type);
            return rst;
        }

        /**
         * Replica speed value
         *
         * @return replica speed value
         */
        public int getValue() {
            return replicaValue;
        }

        /**
         * Describe of speed type
         *
         * @return 描述
         */
        public String getDescription() {
            // Keys "LOW", "MIDDLE" and "ASAP" are the same bare keys SpeedType uses, while HIGN
            // looks up "HIGN".
            if (LOW.getValue() == replicaValue) {
                return getString("LOW");
            } else if (MIDDLE.getValue() == replicaValue) {
                return getString("MIDDLE");
            } else if (HIGN.getValue() == replicaValue) {
                return getString("HIGN");
            } else if (ASAP.getValue() == replicaValue) {
                return getString("ASAP");
            } else {
                return DEFAULT_STR_VALUE;
            }
        }

        /**
         * Describe of speed type
         *
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }

        @Override
        public boolean isLegalType(int value) {
            // Legal codes are 1 to 4; the receiver constant does not matter.
            if ((value != LOW.getValue()) && (value != MIDDLE.getValue()) && (value != HIGN.getValue()) && (value != ASAP
            .getValue())) {
                return false;
            }
            return true;
        }
    }

    /**
     * Hypercopy role type
     *
     */
    public enum HyperCopyRoleType {
        /**
         * 镜像源端
         */
        LUN_SOURCE(1),
        /**
         * 镜像目标端
         */
        LUN_TARGET(2),
        /**
         * 无效值
         */
        UNKNOW(TYPE_UNKNOW);
        private static final long serialVersionUID = -3424454826452359547L;

        private int hyperValue;

        HyperCopyRoleType(int value) {
            hyperValue = value;
        }

        /**
         * Hyper copy role type
         *
         * @param type role type
         * @return hyper copy role type
         */
        public static HyperCopyRoleType getHyperCopyRoleType(int type) {
            // Example: 1 returns LUN_SOURCE and 2 returns LUN_TARGET; misses are logged and return
            // UNKNOW.
            HyperCopyRoleType hcrt = UNKNOW;
            for (HyperCopyRoleType hyperCopyRoleType : HyperCopyRoleType.values()) {
                if (hyperCopyRoleType.hyperValue == type) {
                    return hyperCopyRoleType;
                }
            }
            LOGGER.error("wrong HyperCopyRoleType value:" + type);
            return hcrt;
        }


        /**
         * Role type
         *
         * @return role type
         */
        public int getValue() {
            return hyperValue;
        }

        /**
         * Describe of the hyper copy role type
         *
         * @return 描述
         */
        public String getDescription() {
            // Compares by code; UNKNOW returns "--" directly.
            if (LUN_SOURCE.getValue() == hyperValue) {
                return getString("LUN_SOURCE");
            } else if (LUN_TARGET.getValue() == hyperValue) {
                return getString("LUN_TARGET");
            } else {
                return DEFAULT_STR_VALUE;
            }
        }

        /**
         * Describe of the hyper copy role type
         *
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Hyper copy identity type
     *
     */
    public enum HyperCopyIdentityType {
        /**
         * Lun wwn number
         */
        LUN_WWN(3),
        /**
         * Pwwn number
         */
        PWWN_NUMBER(4),
        /**
         * Invalid value
         */
        UNKNOW(TYPE_UNKNOW);
        private static final long serialVersionUID = -3424454826452359547L;

        private int hyperValue;

        HyperCopyIdentityType(int value) {
            hyperValue = value;
        }

        /**
         * Identity type
         *
         * @param type hyper copy identity type
         * @return hyper copy identity type
         */
        public static HyperCopyIdentityType getHyperCopyIdentityType(int type) {
            // Codes start at 3 for LUN_WWN and 4 for PWWN_NUMBER, so 1 and 2 fall through to an
            // error log and UNKNOW.
            HyperCopyIdentityType hcit = UNKNOW;
            for (HyperCopyIdentityType hyperCopyIdentityType : HyperCopyIdentityType
            .values()) {
                if (hyperCopyIdentityType.hyperValue == type) {
                    return hyperCopyIdentityType;
                }
            }
            LOGGER.error("wrong HyperCopyIdentityType value:" + type);
            return hcit;
        }


        /**
         * Hypercopy identity type
         *
         * @return identity type
         */
        public int getValue() {
            return hyperValue;
        }

        /**
         * Describe of the hypercopy identity type
         *
         * @return 描述
         */
        public String getDescription() {
            // Bare keys "LUN_WWN" and "PWWN_NUMBER"; anything else returns "--".
            if (LUN_WWN.getValue() == hyperValue) {
                return getString("LUN_WWN");
            } else if (PWWN_NUMBER.getValue() == hyperValue) {
                return getString("PWWN_NUMBER");
            } else {
                return DEFAULT_STR_VALUE;
            }
        }

        /**
         * Describe of the hyper copy identity type
         *
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Hyper copy location type
     *
     */
    public enum HyperLocationType {
        /**
         * 源端数据本地有效
         */
        LOCATION_IN_DEVICE(0),
        /**
         * 源端数据拷贝到同一存储设备的其他可用空间
         */
        LOCATION_OTHER_DEVICE(1),
        /**
         * 源端数据拷贝到指定的其他设备
         */
        LOCATION_THIRDPARTY_DEVICE(2),
        /**
         * 无效值
         */
        UNKNOW(TYPE_UNKNOW);
        private static final long serialVersionUID = -3424454826452359547L;

        private int hyperValue;

        HyperLocationType(int value) {
            hyperValue = value;
        }

        /**
         * Hyper location type
         *
         * @param type type
         * @return hyper location type
         */
        public static HyperLocationType getHyperLocationType(int type) {
            // Codes 0 to 2, so 0 is a real code here, LOCATION_IN_DEVICE, rather than a missing
            // value.
            HyperLocationType hlt = UNKNOW;
            for (HyperLocationType hyperLocationType : HyperLocationType.values()) {
                if (hyperLocationType.hyperValue == type) {
                    return hyperLocationType;
                }
            }
            LOGGER.error("wrong HyperLocationType value:" + type);
            return hlt;
        }

        /**
         * Hyperlocation type
         *
         * @return hyper location type value
         */
        public int getValue() {
            return hyperValue;
        }

        /**
         * Describe of the hypercopy location type
         *
         * @return 描述
         */
        public String getDescription() {
            // Each known location resolves its bare name as the key; UNKNOW returns "--".
            if (LOCATION_IN_DEVICE.getValue() == hyperValue) {
                return getString("LOCATION_IN_DEVICE");
            } else if (LOCATION_OTHER_DEVICE.getValue() == hyperValue) {
                return getString("LOCATION_OTHER_DEVICE");
            } else if (LOCATION_THIRDPARTY_DEVICE.getValue() == hyperValue) {
                return getString("LOCATION_THIRDPARTY_DEVICE");
            } else {
                return DEFAULT_STR_VALUE;
            }
        }

        /**
         * Describe of the hypercopy location type
         *
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Pool type
     *
     */
    public enum LunPoolType {
        /**
         * 池A
         */
        A(0),
        /**
         * 池B
         */
        B(1),
        /**
         * 无效值
         */
        UNKNOW(TYPE_UNKNOW);
        private static final long serialVersionUID = -3424454826452359547L;

        private int lunPoolValue;

        LunPoolType(int value) {
            lunPoolValue = value;
        }

        /**
         * Lun pool type
         *
         * @param type lun type id
         * @return lun pool type
         */
        public static LunPoolType getLunPoolType(int type) {
            // 0 returns A and 1 returns B; other codes are logged and return UNKNOW.
            LunPoolType lpt = UNKNOW;
            for (LunPoolType lunPoolType : LunPoolType.values()) {
                if (lunPoolType.lunPoolValue == type) {
                    lpt = lunPoolType;

                    return lpt;
                }
            }
            LOGGER.error("wrong LunPoolType value:" + type);
            return lpt;
        }

        /**
         * Lun pool type
         *
         * @return lun pool type value
         */
        public int getValue() {
            return lunPoolValue;
        }

        /**
         * Describe of the lun pool type
         *
         * @return 描述
         */
        public String getDescription() {
            // Returns the literal letters rather than bundle text, so pool names are never
            // translated.
            if (A.getValue() == lunPoolValue) {
                return "A";
            } else if (B.getValue() == lunPoolValue) {
                return "B";
            } else {
                return DEFAULT_STR_VALUE;

            }
        }

        /**
         * Describe of the lun pool type
         *
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Hibernate type
     *
     */
    public enum HibernateType {
        /**
         * 禁止休眠
         */
        FORBID_HIBERNATE(0),
        /**
         *定时休眠
         */
        TIMED_HIBERNATE(1),
        /**
         * 简单休眠
         */
        SIMPLE_HIBERNATE(2),
        /**
         * 无效值
         */
        UNKNOW(TYPE_UNKNOW);
        private static final long serialVersionUID = -3424454826452359547L;

        private int hiberValue;

        HibernateType(int value) {
            hiberValue = value;
        }

        /**
         * Hibernate type
         *
         * @param type type
         * @return hibernate type
         */
        public static HibernateType getHibernateType(int type) {
            // Example: 1 returns TIMED_HIBERNATE and 0 returns FORBID_HIBERNATE.
            HibernateType ht = UNKNOW;
            for (HibernateType hibernateType : HibernateType.values()) {
                if (hibernateType.hiberValue == type) {
                    return hibernateType;
                }
            }
            LOGGER.error("wrong HibernateType value:" + type);
            return ht;
        }

        /**
         * Hiberntate type
         *
         * @return hiberntate type value
         */
        public int getValue() {
            return hiberValue;
        }

        /**
         * HibernateType description
         *
         * @return 描述
         */
        public String getDescription() {
            // Unlike most enums here, UNKNOW resolves the bare "UNKNOW" key instead of returning
            // "--", so its text comes from the bundle.
            if (FORBID_HIBERNATE.getValue() == hiberValue) {
                return getString("FORBID_HIBERNATE");
            } else if (TIMED_HIBERNATE.getValue() == hiberValue) {
                return getString("TIMED_HIBERNATE");
            } else if (SIMPLE_HIBERNATE.getValue() == hiberValue) {
                return getString("SIMPLE_HIBERNATE");
            } else {
                return getString("UNKNOW");
            }
        }

        /**
         * HibernateType to string
         *
         * @return 描述
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Choice
     */
    public enum Choice {
        /**
         * Wraps a boolean so it can be shown as localized text through toString.
         */
        YES(true), NO(false);
        private boolean choiceValue;

        Choice(boolean value) {
            choiceValue = value;
        }

        /**
         * Gets value
         *
         * @param boolValue boolean value
         * @return value
         */
        public static Choice valueOf(boolean boolValue) {
            // Overloads the generated valueOf(String), so Choice.valueOf("YES") still resolves by
            // name while valueOf(true) maps the boolean.
            if (boolValue) {
                return Choice.YES;
            } else {
                return Choice.NO;
            }
        }

        /**
         * Gets value
         *
         * @return boolean value
         */
        public boolean getValue() {
            return choiceValue;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Enum#toString()
         */
        public String toString() {
            // Key example: YES looks up "CSSType.Choice.YES" through ResourceManager directly.
            String packageName = "CSSType.Choice.";

            return ResourceManager.getString(packageName + name());
        }
    }

    /**
     * Hiper mirror  enum
     *
     */
    public static class HyperMirrorEnums {
        /**
         * 链路端口类型
         */
        public enum LinkPortType {
            /**
             * FC
             */
            FC(1),
            /**
             * Iscsi
             */
            ISCSI(2),
            /**
             * 未知的
             */
            UNKNOW(Integer.MIN_VALUE);

            private int linkPortValue;

            LinkPortType(int value) {
                linkPortValue = value;
            }

            /**
             * Type值转换为LinkPortType类型
             *
             * @param intValue
             *            intValue
             * @return LinkPortType
             * @throws IsmException
             *             IsmException
             */
            public static LinkPortType valueOf(int intValue) throws IsmException {
                // Scans by code: 2 returns ISCSI, and Integer.MIN_VALUE matches UNKNOW in the loop
                // without logging.
                LinkPortType[] values = LinkPortType.values();
                LinkPortType lpt = UNKNOW;

                for (LinkPortType value : values) {
                    if (value.linkPortValue == intValue) {
                        lpt = value;

                        return lpt;
                    }
                }

                LOGGER.error("wrong HyperMirrorEnums.LinkPortType value:" + intValue);

                return UNKNOW;
            }

            /**
             * GetLinkPortValue
             *
             * @return LinkPortValue
             */
            public int getValue() {
                return linkPortValue;
            }

            @Override
            public String toString() {
                // Key example: FC looks up "CSSType.HyperMirrorEnums.LinkPortType.FC".
                String packageName = "CSSType.HyperMirrorEnums.LinkPortType.";

                return ResourceManager.getString(packageName + name());
            }
        }


        /**
         * 链接模式
         */
        public enum LinkMode {
            /**
             * 平行模式
             */
            PARAL(1),
            /**
             * 交插模式
             */
            CROSS(2),
            /**
             * 未知
             */
            UNKNOW(Integer.MIN_VALUE);

            private int linkModeValue;

            LinkMode(int value) {
                linkModeValue = value;
            }

            /**
             *  Type值转换为LinkMode类型
             *
             * @param intValue
             *            intValue
             * @return LinkMode
             */
            public static LinkMode valueOf(int intValue) {
                // Declared without a throws clause, unlike its sibling lookups; e.g. 2 returns
                // CROSS.
                LinkMode[] values = LinkMode.values();

                for (LinkMode value : values) {
                    if (value.linkModeValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperMirrorEnums.LinkMode value:" + intValue);

                return UNKNOW;
            }

            /**
             * GetLinkModeValue
             *
             * @return LinkModeValue
             */
            public int getValue() {
                return linkModeValue;
            }

            @Override
            public String toString() {
                // Key example: PARAL looks up "CSSType.HyperMirrorEnums.LinkMode.PARAL".
                String packageName = "CSSType.HyperMirrorEnums.LinkMode.";

                return ResourceManager.getString(packageName + name());
            }
        }


        /**
         * 同步模式
         */
        public enum SyncMode {
            /**
             * 同步的
             */
            SYNC(1),
            /**
             * 异步的
             */
            ASYNC(2),
            /**
             * 未知的
             */
            UNKNOW(Integer.MIN_VALUE);

            private int syncModeValue;

            SyncMode(int value) {
                syncModeValue = value;
            }

            /**
             * Type值转换为SyncMode类型
             *
             * @param intValue
             *            intValue
             * @return SyncMode
             */
            public static SyncMode valueOf(int intValue) {
                // Example: 1 returns SYNC and 2 returns ASYNC; other values are logged and return
                // UNKNOW.
                SyncMode[] values = SyncMode.values();

                for (SyncMode value : values) {
                    if (value.syncModeValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperMirrorEnums.SyncMode value:" + intValue);

                return UNKNOW;
            }

            /**
             * GetSyncModeValue
             *
             * @return SyncModeValue
             */
            public int getValue() {
                return syncModeValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperMirrorEnums.SyncMode.";

                return ResourceManager.getString(packageName + name());
            }
        }


        /**
         * 链路状态
         */
        public enum LinkStatus {
            /**
             * 已经连接
             */
            CONNECTED(1),
            /**
             * 断开连接
             */
            DISCONNECTED(2),
            /**
             * 未知的
             */
            UNKNOW(Integer.MIN_VALUE);

            private int linkStatusValue;

            LinkStatus(int value) {
                linkStatusValue = value;
            }

            /**
             * Type值转换为LinkStatus类型
             *
             * @param intValue
             *            intValue
             * @return LinkStatus
             * @throws IsmException
             *             IsmException
             */
            public static LinkStatus valueOf(int intValue) throws IsmException {
                // Example: 2 returns DISCONNECTED.
                LinkStatus[] values = LinkStatus.values();

                for (LinkStatus value : values) {
                    if (value.linkStatusValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperMirrorEnums.LinkStatus value:" + intValue);

                return UNKNOW;
            }

            /**
             * LnkStatusValue
             *
             * @return LnkStatusValue
             */
            public int getValue() {
                return linkStatusValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperMirrorEnums.LinkStatus.";

                return ResourceManager.getString(packageName + name());
            }
        }


        /**
         * 状态对
         */
        public enum PairStatus {
            /**
             * 正常的
             */
            NORMAL(1),
            /**
             * 正在同步
             */
            SYNCHRONIZING(2),
            /**
             * 中断的
             */
            INTERRUPTED(4),
            /**
             * 等待恢复
             */
            WAIT_RECOVER(3),
            /**
             * 分裂
             */
            SPLITED(5),
            /**
             * 无效的
             */
            INVALID(6),
            /**
             * 未知的
             */
            UNKNOW(Integer.MIN_VALUE);

            private int pairStatusValue;

            PairStatus(int value) {
                pairStatusValue = value;
            }

            /**
             * Type值转换为PairStatus类型
             *
             * @param intValue
             *            intValue
             * @return PairStatus
             * @throws IsmException
             *             IsmException
             */
            public static PairStatus valueOf(int intValue) throws IsmException {
                // Matched by code, not declaration order: 3 returns WAIT_RECOVER and 4 returns
                // INTERRUPTED though they are declared the other way round. 6 is INVALID, a real
                // status distinct from UNKNOW.
                PairStatus[] values = PairStatus.values();

                for (PairStatus value : values) {
                    if (value.pairStatusValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperMirrorEnums.PairStatus value:" + intValue);

                return UNKNOW;
            }

            /**
             * PairStatusValue
             *
             * @return PairStatusValue
             */
            public int getValue() {
                return pairStatusValue;
            }

            @Override
            public String toString() {
                // Key example: SPLITED looks up "CSSType.HyperMirrorEnums.PairStatus.SPLITED".
                String packageName = "CSSType.HyperMirrorEnums.PairStatus.";

                return ResourceManager.getString(packageName + name());
            }
        }


        /**
         * 数据的状态
         */
        public enum DataStatus {
            /**
             * 同步
             */
            SYNCHRONIZED(1),
            /**
             * 连贯的
             */
            CONSISTENT(2),
            /** 同步过程中 */
            SYNCHRONIZING(3),
            /**
             * 初始同步
             */
            INITIAL_SYNC(4),
            /**
             * 不连贯的
             */
            INCONSISTENT(5),
            /**
             * 未同步
             */
            NOT_SYNC(6),
            /** 未知的 */
            UNKNOW(Integer.MIN_VALUE);

            private int dataStatusValue;

            DataStatus(int value) {
                dataStatusValue = value;
            }

            /**
             * Type值转换为DataStatus类型
             *
             * @param intValue
             *            intValue
             * @return DataStatus
             * @throws IsmException
             *             IsmException
             */
            public static DataStatus valueOf(int intValue) throws IsmException {
                // Codes 1 to 6 are all defined, e.g. 4 returns INITIAL_SYNC; 7 is logged and
                // returns UNKNOW.
                DataStatus[] values = DataStatus.values();

                for (DataStatus value : values) {
                    if (value.dataStatusValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperMirrorEnums.DataStatus value:" + intValue);

                return UNKNOW;
            }

            /**
             * DataStatusValue
             *
             * @return DataStatusValue
             */
            public int getValue() {
                return dataStatusValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperMirrorEnums.DataStatus.";

                return ResourceManager.getString(packageName + name());
            }
        }


        /**
         * 分裂映像CG的状态
         */
        public enum SplitMirrorCGStatus {
            /**
             * 分裂
             */
            SPLIT(1),
            /**
             *  合成，同步
             */
            SYNCCHRONIZING(2),
            /**
             * 反向同步
             */
            REVERSE_SYNCHRONIZING(3),
            /**
             * 正常的
             */
            NORMAL(4),
            /**
             * 排队
             */
            QUEUE(5),
            /**
             * 中断的
             */
            INTERRUPTED(6),
            /**
             * 恢复
             */
            TO_BE_RECOVERED(7),
            /**
             * 故障
             */
            FAULT(8),
            /**
             * 未知
             */
            UNKNOW(-1);

            private int splitValue;

            SplitMirrorCGStatus(int value) {
                splitValue = value;
            }

            /**
             * Type值转换为Split类型
             *
             * @param intValue
             *            intValue
             * @return SplitMirrorCGStatus
             * @throws IsmException
             *             IsmException
             */
            public static SplitMirrorCGStatus valueOf(int intValue) throws IsmException {
                // This enum's UNKNOW is -1 rather than the Integer.MIN_VALUE its siblings use, so
                // -1 matches UNKNOW here without logging.
                SplitMirrorCGStatus[] values = SplitMirrorCGStatus.values();

                for (SplitMirrorCGStatus value : values) {
                    if (value.splitValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong SplitMirrorCGStatus value:" + intValue);

                return UNKNOW;
            }

            /**
             * SplitValue
             *
             * @return SplitValue
             */
            public int getValue() {
                return splitValue;
            }

            @Override
            public String toString() {
                // Key prefix leaves out "HyperMirrorEnums.", e.g. QUEUE looks up
                // "CSSType.SplitMirrorCGStatus.QUEUE".
                String packageName = "CSSType.SplitMirrorCGStatus.";

                return ResourceManager.getString(packageName + name());
            }
        }


        /**
         * 恢复规则
         */
        public enum ResumePolicy {
            /**
             * 自动的
             */
            AUTO(1),
            /**
             * 手动的
             */
            MANUAL(2),
            /**
             * 未知的
             */
            UNKNOW(Integer.MIN_VALUE);

            private int resumeValue;

            ResumePolicy(int value) {
                resumeValue = value;
            }

            /**
             * Type值转换为ResumePolicy类型
             *
             * @param intValue
             *            intValue
             * @return ResumePolicy
             * @throws IsmException
             *             IsmException
             */
            public static ResumePolicy valueOf(int intValue) throws IsmException {
                // Example: 1 returns AUTO and 2 returns MANUAL.
                ResumePolicy[] values = ResumePolicy.values();

                for (ResumePolicy value : values) {
                    if (value.resumeValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperMirrorEnums.ResumePolicy value:" + intValue);

                return UNKNOW;
            }

            /**
             * ResumeValue
             *
             * @return ResumeValue
             */
            public int getValue() {
                return resumeValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperMirrorEnums.ResumePolicy.";

                return ResourceManager.getString(packageName + name());
            }
        }


        /**
         * 速度 级别
         */
        public enum SpeedLevel {
            /**
             * 低
             */
            LOW(1),
            /**
             * 中
             */
            MEDIUM(2),
            /**
             * 高
             */
            HIGH(3),
            /**
             * 超过，高于平均值的
             */
            EXTREME(4),
            /**
             * 未知的
             */
            UNKNOW(Integer.MIN_VALUE);

            private int speedLevelValue;

            SpeedLevel(int value) {
                speedLevelValue = value;
            }

            /**
             * Type值转换为SpeedLevel类型
             *
             * @param intValue
             *            intValue
             * @return SpeedLevel
             * @throws IsmException
             *             IsmException
             */
            public static SpeedLevel valueOf(int intValue) throws IsmException {
                // Adds EXTREME (4) beyond the VerifyEnums and DynamicEnums speed levels; e.g. 4
                // returns EXTREME.
                SpeedLevel[] values = SpeedLevel.values();

                for (SpeedLevel value : values) {
                    if (value.speedLevelValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperMirrorEnums.SpeedLevel value:" + intValue);

                return UNKNOW;
            }

            /**
             * SpeedLevelValue
             *
             * @return SpeedLevelValue
             */
            public int getValue() {
                return speedLevelValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperMirrorEnums.SpeedLevel.";

                return ResourceManager.getString(packageName + name());
            }
        }


        /**
         * 同步的类型
         */
        public enum SyncType {
            /**
             * 手动的
             */
            MANUAL(1),
            /**
             * 自动1
             */
            AUTO_1(2),
            /**
             * 自动2
             */
            AUTO_2(3),
            /**
             * 未知的
             */
            UNKNOW(Integer.MIN_VALUE);

            private int syncTypeValue;

            SyncType(int value) {
                syncTypeValue = value;
            }

            /**
             * Type值转换为SyncType类型
             *
             * @param intValue
             *            intValue
             * @return SyncType
             * @throws IsmException
             *             IsmException
             */
            public static SyncType valueOf(int intValue) throws IsmException {
                // Example: 3 returns AUTO_2 and 1 returns MANUAL.
                SyncType[] values = SyncType.values();

                for (SyncType value : values) {
                    if (value.syncTypeValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperMirrorEnums.SyncType value:" + intValue);

                return UNKNOW;
            }

            /**
             * SyncTypeValue
             *
             * @return SyncTypeValue
             */
            public int getValue() {
                return syncTypeValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperMirrorEnums.SyncType.";

                return ResourceManager.getString(packageName + name());
            }
        }


        /**
         * 范围
         */
        public enum Scope {
            /**
             * 所有的
             */
            ALL(1),
            /**
             * 连接
             */
            CONNECTED(2),
            /** 已连接且有配置 */
            CONNECTED_WITH_CONFIG(3),
            /** 所有配置 */
            ALL_CONFIG(4),
            /** 已连接但无配置 */
            CONNECTED_WITHOUT_CONFIG(5),
            /**
             * 未知的
             */
            UNKNOW(Integer.MIN_VALUE);

            private int scopeValue;

            Scope(int value) {
                scopeValue = value;
            }

            /**
             * Type值转换为Scope类型
             *
             * @param intValue
             *            intValue
             * @return Scope
             * @throws IsmException
             *             IsmException
             */
            public static Scope valueOf(int intValue) throws IsmException {
                // Example: 5 returns CONNECTED_WITHOUT_CONFIG.
                Scope[] values = Scope.values();

                for (Scope value : values) {
                    if (value.scopeValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperMirrorEnums.Scope value:" + intValue);

                return UNKNOW;
            }

            /**
             * ScopeValue
             *
             * @return ScopeValue
             */
            public int getValue() {
                return scopeValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperMirrorEnums.Scope.";

                return ResourceManager.getString(packageName + name());
            }
        }


        /**
         * 远程阵列链路状态
         */
        public enum RemoteArrayLinkStatus {
            /**
             * 正常的
             */
            NORMAL(1),
            /**
             * 无效的
             */
            INVALID(2),
            /**
             * 未知的
             */
            UNKNOW(Integer.MIN_VALUE);

            private int remoteValue;

            RemoteArrayLinkStatus(int value) {
                remoteValue = value;
            }

            /**
             * Type值转换为RemoteArrayLinkStatus类型
             *
             * @param intValue
             *            intValue
             * @return RemoteArrayLinkStatus
             * @throws IsmException
             *             IsmException
             */
            public static RemoteArrayLinkStatus valueOf(int intValue) throws IsmException {
                // Example: 2 returns INVALID, a real link status, while 3 returns UNKNOW.
                RemoteArrayLinkStatus[] values = RemoteArrayLinkStatus.values();

                for (RemoteArrayLinkStatus value : values) {
                    if (value.remoteValue == intValue) {
                        return value;
                    }
                }

                // Logs at info level, guarded by isInfoEnabled so the message is only built when
                // info logging is on; the other lookups here log misses at error level.
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("wrong HyperMirrorEnums.RemoteArrayLinkStatus value ! type:" + intValue);
                }

                return UNKNOW;
            }

            /**
             * RemoteValue
             *
             * @return RemoteValue
             */
            public int getValue() {
                return remoteValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperMirrorEnums.RemoteArrayLinkStatus.";

                return ResourceManager.getString(packageName + name());
            }
        }

    }


    /**
     * Hyper clone enums
     *
     */
    public static class HyperCloneEnums {

        /**
         * 状态对
         */
        public enum PairStatus {
            /**
             * 分裂
             */

            SPLIT(1),
            /**
             *  合成，同步
             */
            SYNC_TARGET_LUN(2),
            /**
             * 同步的数据源Lun
             */
            SYNC_SOURCE_LUN(3),
            /**
             * 正常的
             */
            NORMAL(4),
            /**
             * 排队
             */
            QUEUE(5),
            /**
             * 中断的
             */
            INTERRUPTED(6),
            /**
             * 恢复
             */
            WAIT_RECOVER(7),
            /**
             * 故障
             */
            FAULT(8),
            /**
             * 未知的
             */
            UNKNOW(-1);

            private int pairStatusValue;

            PairStatus(int value) {
                pairStatusValue = value;
            }

            /**
             * Type值转换为PairStatus类型
             *
             * @param intValue
             *            intValue
             * @return PairStatus
             * @throws IsmException
             *             IsmException
             */
            public static PairStatus valueOf(int intValue) throws IsmException {
                // Codes differ from HyperMirrorEnums.PairStatus: here 4 is NORMAL and 6
                // INTERRUPTED, with UNKNOW at -1; e.g. 7 returns WAIT_RECOVER.
                PairStatus[] values = PairStatus.values();
                for (PairStatus value : values) {
                    if (value.pairStatusValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperCloneEnums.PairStatus value:" + intValue);
                return UNKNOW;
            }

            /**
             * PairStatusValue
             *
             * @return PairStatusValue
             */
            public int getValue() {
                return pairStatusValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperCloneEnums.PairStatus.";

                // Key example: SPLIT looks up "CSSType.HyperCloneEnums.PairStatus.SPLIT".
                return ResourceManager.getString(packageName + name());
            }
        }

        /**
         * 数据的状态
         */
        public enum DataStatus {
            /**
             * 目标不一致
             */
            TARGET_INCONSISTENT(1),
            /**
             * 源头不一致
             */
            SOURCE_INCONSISTENT(2),
            /**
             * 目标LUN同步
             */
            SYNC_TARGET_LUN(3),
            /**
             * 同步的数据源Lun
             */
            SYNC_SOURCE_LUN(4),
            /**
             * 一致的
             */
            CONSISTENT(5),
            /** 同步完毕 */
            SYNCHRONIZED(6),
            /** 故障 */
            FAULT(7),
            /**
             * 未知的
             */
            UNKNOW(-1);

            private int dataStatusValue;

            DataStatus(int value) {
                dataStatusValue = value;
            }

            /**
             * Type值转换为DataStatus类型
             *
             * @param intValue
             *            intValue
             * @return DataStatus
             * @throws IsmException
             *             IsmException
             */
            public static DataStatus valueOf(int intValue) throws IsmException {
                // Example: 6 returns SYNCHRONIZED, and 7 is FAULT, a real status rather than the
                // fallback.
                DataStatus[] values = DataStatus.values();

                for (DataStatus value : values) {
                    if (value.dataStatusValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperCloneEnums.DataStatus value:" + intValue);

                return UNKNOW;
            }

            /**
             * DataStatusValue
             *
             * @return DataStatusValue
             */
            public int getValue() {
                return dataStatusValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperCloneEnums.DataStatus.";

                return ResourceManager.getString(packageName + name());
            }
        }

        /**
         * 速度 级别
         */
        public enum SpeedLevel {
            /**
             * 低
             */
            LOW(1),
            /**
             * 中
             */
            MEDIUM(2),
            /**
             * 高
             */
            HIGH(3),
            /**
             * 极高
             */
            EXTREME(4),
            /**
             * 未知的
             */
            UNKNOW(-1);

            private int speedLevelValue;

            SpeedLevel(int value) {
                speedLevelValue = value;
            }

            /**
             * Type值转换为SpeedLevel类型
             *
             * @param intValue
             *            intValue
             * @return SpeedLevel
             * @throws IsmException
             *             IsmException
             */
            public static SpeedLevel valueOf(int intValue) throws IsmException {
                // UNKNOW is -1 here but Integer.MIN_VALUE in HyperMirrorEnums.SpeedLevel, so the
                // unknown code differs between the two.
                SpeedLevel[] values = SpeedLevel.values();
                for (SpeedLevel value : values) {
                    if (value.speedLevelValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperCloneEnums.SpeedLevel value:" + intValue);
                return UNKNOW;
            }

            /**
             * SpeedLevelValue
             *
             * @return SpeedLevelValue
             */
            public int getValue() {
                return speedLevelValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperCloneEnums.SpeedLevel.";

                return ResourceManager.getString(packageName + name());
            }
        }

        /**
         * 恢复规则
         */
        public enum ResumePolicy {
            /**
             * 自动的
             */
            AUTO(1),
            /**
             * 手动的
             */
            MANUAL(2),
            /**
             * 未知的
             */
            UNKNOW(-1);

            private int resumePolicyValue;


            ResumePolicy(int value) {
                resumePolicyValue = value;
            }

            /**
             * Type值转换为ResumePolicy类型
             *
             * @param intValue
             *            intValue
             * @return ResumePolicy
             * @throws IsmException
             *             IsmException
             */
            public static ResumePolicy valueOf(int intValue) throws IsmException {
                // Example: 2 returns MANUAL; -1 matches UNKNOW without logging.
                ResumePolicy[] values = ResumePolicy.values();

                for (ResumePolicy value : values) {
                    if (value.resumePolicyValue == intValue) {
                        return value;
                    }
                }

                LOGGER.error("wrong HyperCloneEnums.ResumePolicy value:" + intValue);

                return UNKNOW;
            }

            /**
             * ResumePolicyValue
             *
             * @return ResumePolicyValue
             */
            public int getValue() {
                return resumePolicyValue;
            }

            @Override
            public String toString() {
                String packageName = "CSSType.HyperCloneEnums.ResumePolicy.";

                return ResourceManager.getString(packageName + name());
            }
        }
    }

    /**
     * Consistent group type
     *
     */
    public enum ConsistentGroupType {
        /**
         * HyperClone
         */
        HyperCLoneCG(1),
        /**
         * HyperMirror
         */
        HyperMirrorCG(0),
        /**
         * 未知的
         */
        Unknown(-1);

        private int consistentValue;


        ConsistentGroupType(int value) {
            consistentValue = value;
        }

        /**
         * Test value of consistent type
         *
         * @param value consistent type value
         * @return consistent type
         */
        public static ConsistentGroupType getType(int value) {
            // Streams over values(); findFirst keeps declaration order and orElse yields Unknown
            // with no log. Example: 0 returns HyperMirrorCG and 2 returns Unknown.
            return Arrays.stream(values()).filter(e -> e.consistentValue == value).findFirst().orElse(Unknown);
        }

        public int getValue() {
            return consistentValue;
        }

        /**
         * Test type name
         *
         * @return consistent type name
         */
        public String toString() {
            // Key is the upper-cased name, e.g. HyperCLoneCG becomes "HYPERCLONECG";
            // Locale.ENGLISH keeps the result independent of the default locale, whose rules can
            // change how some letters are upper-cased.
            return ResourceManager.getString(this.name().toUpperCase(Locale.ENGLISH));
        }
    }

    /**
     * Portmodel
     *
     */
    public enum PortRunningMode {
        /**
         * 半双工
         */
        Semiduplex(1),
        /**
         * Fullduplex
         */
        FullDuplex(2),
        /**
         * Roundrobin
         */
        Round_Robin(3),
        /**
         * Activebackup
         */
        Active_Backup(4),
        /**
         * XOR
         */
        XOR(5),
        /**
         * Broadcast
         */
        Broadcast(6),
        /**
         * Dot3ad
         */
        Dot3ad(7),
        /**
         * Traffic load balance
         */
        TLB(8),
        /**
         * Adaptation load balance
         */
        ALB(9),
        /**
         * 未知的
         */
        Unknown(-1);

        /**
         * Codes 1 to 9 with Unknown as -1, stored as long to match getPortMode's long parameter.
         */
        private long portValue;

        PortRunningMode(int value) {
            portValue = value;
        }

        /**
         * Iscsiportconfigmodemanual
         *
         * @param value port mode value
         * @return 端口的模式
         */
        public static PortRunningMode getPortMode(long value) {
            // Example: 7 returns Dot3ad; unmatched codes return Unknown silently.
            return Arrays.stream(values()).filter(e -> e.portValue == value).findFirst().orElse(Unknown);
        }

        public long getValue() {
            return portValue;
        }

        /**
         * Return portmode type name
         *
         * @return portmode type name
         */
        public String toString() {
            // Prefix plus the unchanged name, e.g. Round_Robin looks up
            // "ISCSI_PORT_CONFIG_MODE_Manual_Round_Robin" through ResourceManager, with no
            // fallback.
            String packageName = "ISCSI_PORT_CONFIG_MODE_Manual_";
            return ResourceManager.getString(packageName + this.name());
        }
    }

    /**
     * Work mode of the port
     *
     */
    public enum PortConfigMode {
        /**
         * ManuelsemiDuplex
         */
        Manual_Semiduplex(1),
        /**
         * ManuelFullDuplex
         */
        Manual_FullDuplex(2),
        /**
         * SelfArrange
         */
        Self_Arrange(3),
        /**
         * 未知的
         */
        Unknown(-1);

        private long portValue;

        PortConfigMode(int value) {
            portValue = value;
        }

        /**
         * Iscsiportconfigmode
         *
         * @param value port mode value
         * @return 端口的模式
         */
        public static PortConfigMode getPortMode(long value) {
            // Loop form of the same first-match lookup: 3 returns Self_Arrange, and other values
            // return Unknown without logging.
            for (PortConfigMode portMode : values()) {
                if (portMode.portValue == value) {
                    return portMode;
                }
            }
            return Unknown;
        }

        /**
         * Portmodevalue
         *
         * @return PortConfigModevalue
         */
        public long getValue() {
            return portValue;
        }

        /**
         * Test port mode name
         *
         * @return port mode name
         */
        public String toString() {
            // Example: Manual_FullDuplex looks up "ISCSI_PORT_CONFIG_MODE_Manual_FullDuplex", the
            // same key family PortRunningMode uses.
            String packageName = "ISCSI_PORT_CONFIG_MODE_";
            return ResourceManager.getString(packageName + this.name());
        }
    }

    /**
     * IP typever4
     *
     */
    public enum IPType {
        /**
         * IP typever4
         */
        IPv4("IPv4"),
        /**
         * IP typever6
         */
        IPv6("IPv6"),
        /**
         * 未知的
         */
        UnKnown("Unknown");

        /**
         * String code compared exactly; UnKnown's code is "Unknown", so passing that string
         * matches UnKnown directly.
         */
        private String ipTypeValue;

        IPType(String value) {
            ipTypeValue = value;
        }

        /**
         * Test IP type
         *
         * @param value IP type value
         * @return IP type
         */
        public static IPType getIPType(String value) {
            // Case-sensitive: "IPv6" returns IPv6 but "ipv6" returns UnKnown. A null value is
            // unequal to every code, so it also returns UnKnown.
            return Arrays.stream(values()).filter(ipType -> ipType.ipTypeValue
            .equals(value)).findFirst().orElse(UnKnown);
        }

        public String getValue() {
            return ipTypeValue;
        }
    }

    /**
     * Host  mapping type
     *
     */
    public enum MappedObjectType {
        /**
         * 主机
         */
        Host(1),
        /**
         * 主机组
         */
        HostGroup(2), UnKnown(-1);
        private int mappedValue;

        MappedObjectType(int value) {
            mappedValue = value;
        }

        /**
         * Get mapped type
         *
         * @param value mapped type value
         * @return mapped type
         */
        public static MappedObjectType getMappedObjectType(int value) {
            // Example: 2 returns HostGroup, while 0 returns UnKnown silently.
            return Arrays.stream(values()).filter(type -> type.mappedValue == value).findFirst().orElse(UnKnown);
        }

        public int getValue() {
            return mappedValue;
        }
    }

    /**
     * Date info type
     *
     */
    public enum DateInfo {
        /**
         * 一年
         */
        Year(0),
        /**
         * A month
         */
        Month(1),
        /**
         * A day
         */
        Day(2),
        /**
         * 未知的
         */
        Unknown(-1);

        private int dateInfoValue;

        DateInfo(int value) {
            dateInfoValue = value;
        }

        /**
         * Get date info by value
         *
         * @param value date info value
         * @return  date info
         */
        public static DateInfo getPortMode(int value) {
            // Example: 1 returns Month and 3 returns Unknown.
            return Arrays.stream(values()).filter(e -> e
            .dateInfoValue == value).findFirst().orElse(Unknown);
        }

        /**
         * Testdatevalue
         *
         * @return datevalueday
         */
        public int getValue() {
            return dateInfoValue;
        }

        /**
         * return name
         *
         * @return name
         */
        public String toString() {
            // Upper-cases the name with Locale.ENGLISH, e.g. Year looks up "YEAR".
            return ResourceManager.getString(this.name().toUpperCase(Locale.ENGLISH));
        }
    }

    /**
     * Multi path link status
     *
     */
    public enum MultiPathLinkStatus {
        /**
         * 普通 状态
         */
        NORMAL(0),
        /**
         * 降级
         */
        DEGRADE(1),
        /**
         * 未知的
         */
        UNKNOWN(-1);

        private long multiValue;

        MultiPathLinkStatus(int value) {
            multiValue = value;
        }

        /**
         * MultiPathLinkStatus
         *
         * @param value value
         * @return multi path link status
         */
        public static MultiPathLinkStatus getMultiPathLinkStatus(long value) {
            // Example: 1 returns DEGRADE; other values return UNKNOWN without logging.
            return Arrays.stream(values()).filter(e -> e.multiValue == value).findFirst().orElse(UNKNOWN);
        }

        public long getValue() {
            return multiValue;
        }

        /**
         * return name
         *
         * @return name
         */
        public String toString() {
            // Key example: DEGRADE looks up "MULTIPATH_LINK_STATUS_DEGRADE".
            String packageName = "MULTIPATH_LINK_STATUS_";
            return ResourceManager.getString(packageName + this.name());
        }
    }

    /**
     * Host group model
     *
     */
    public enum HostGroupMappingMode {
        // 主机组映射的模式
        /**
         * Initiator mode
         */
        InitiatorMode(200),
        /**
         * Fc port mode
         */
        FcPortMode(100), Unknown(-1);

        /**
         * Codes are 200 and 100, with InitiatorMode declared first; 0 or any other value gives
         * Unknown.
         */
        private int hostGroupValue;

        HostGroupMappingMode(int value) {
            hostGroupValue = value;
        }

        /**
         * Get mapping model
         *
         * @param value value
         * @return mapping model
         */
        public static HostGroupMappingMode getType(int value) {
            // First match by code, e.g. 100 returns FcPortMode.
            return Arrays.stream(values()).filter(x -> x.hostGroupValue
            == value).findFirst().orElse(Unknown);
        }

        public int getValue() {
            return hostGroupValue;
        }

        /**
         * Get mapping model name
         *
         * @return mapping model name
         */
        public String toString() {
            // toString and getDescription use different keys for one constant: FcPortMode looks up
            // "FCPORTMODE" here and "HostGroupMappingType_FcPortMode" in getDescription.
            return ResourceManager.getString(this.name().toUpperCase(Locale.ENGLISH));
        }

        /**
         * Get description
         *
         * @return desp
         */
        public String getDescription() {
            return getString("HostGroupMappingType_" + this.name());
        }
    }


    /**
     * 远程复制同步类型
     *
     */
    public enum CloudCopySyncType {
        /**
         * 手动的
         */
        MANUAL(1),
        /**
         * 记时的
         */
        TIMED(2),
        /**
         * 未知的
         */
        UNKNOW(Integer.MIN_VALUE);

        private int cloudCopyValue;

        CloudCopySyncType(int value) {
            cloudCopyValue = value;
        }

        /**
         * Type值转换为CloudCopySyncType类型
         *
         * @param intValue
         *            intValue
         * @return CloudCopySyncType
         * @throws IsmException
         *             IsmException
         */
        public static CloudCopySyncType valueOf(int intValue) throws IsmException {
            // Example: 2 returns TIMED; misses are logged at error level and return UNKNOW.
            CloudCopySyncType[] values = CloudCopySyncType.values();

            for (CloudCopySyncType value : values) {
                if (value.cloudCopyValue == intValue) {
                    return value;
                }
            }

            LOGGER.error("wrong CloudCopySyncType value:" + intValue);

            return UNKNOW;
        }

        /**
         * CloudCopyValue
         *
         * @return CloudCopyValue
         */
        public int getValue() {
            return cloudCopyValue;
        }

        /**
         * Toname
         *
         * @return Toname
         */
        public String toString() {
            // Key example: MANUAL looks up "CLOUDCOPY_MANUAL" through ResourceManager directly.
            String packageName = "CLOUDCOPY_";
            return ResourceManager.getString(packageName + this.name());
        }
    }

    /**
     * 远程复制对角色类型
     *
     */
    public enum CloudCopyRoleType {
        /**
         * 镜像源端
         */
        SOURCE_LUN(1),
        /**
         * 其他的lun系列
         */
        OTHER_LUN(2),
        /**
         * 无效值
         */
        UNKNOW(Integer.MIN_VALUE);
        private int cloudCopyRoleValue;

        CloudCopyRoleType(int value) {
            cloudCopyRoleValue = value;
        }

        /**
         * CloudCopyRoleType类型
         *
         * @param type role type value
         * @return  Get cloudcopyroletype by value
         */
        public static CloudCopyRoleType getCloudCopyRoleType(int type) {
            // Example: 2 returns OTHER_LUN; misses are logged and return UNKNOW.
            CloudCopyRoleType ccrt = UNKNOW;
            for (CloudCopyRoleType cloudCopyRoleType : CloudCopyRoleType.values()) {
                if (cloudCopyRoleType.cloudCopyRoleValue == type) {
                    return cloudCopyRoleType;

                }
            }
            LOGGER.error("wrong CloudCopyRoleType value:" + type);
            return ccrt;
        }

        /**
         * Cloud copy role type value
         *
         * @return cloud copy role type value
         */
        public int getValue() {
            return cloudCopyRoleValue;
        }

        /**
         * Get description
         *
         * @return desp
         */
        public String getDescription() {
            // Known roles look up "CLOUDCOPY_SOURCE_LUN" or "CLOUDCOPY_OTHER_LUN"; UNKNOW returns
            // "--".
            if (SOURCE_LUN.getValue() == cloudCopyRoleValue) {
                return getString("CLOUDCOPY_SOURCE_LUN");
            } else if (OTHER_LUN.getValue() == cloudCopyRoleValue) {
                return getString("CLOUDCOPY_OTHER_LUN");
            } else {
                return DEFAULT_STR_VALUE;
            }
        }

        /**
         * return description
         *
         * @return desp
         */
        public String toString() {
            return this.getDescription();
        }
    }

    /**
     * Lun migration  enum
     *
     */
    public enum SpeedLevelEnum {
        /**
         * 低
         */
        LOW(1),
        /**
         * 中
         */
        MEDIUM(2),
        /**
         * 高
         */
        HIGH(3),
        /**
         * 超过，高于平均值的
         */
        EXTREME(4),
        /**
         * 未知的
         */
        UNKNOW(Integer.MIN_VALUE);

        /**
         * Named value, so in valueOf below value.value reads this field of the loop's constant.
         */
        private int value;

        SpeedLevelEnum(int value) {
            this.value = value;
        }

        /**
         * Type值转换为SpeedLevelEnum类型
         *
         * @param intValue
         *            intValue
         * @return SpeedLevel
         */
        public static SpeedLevelEnum valueOf(int intValue) {


            // Unqualified values() is this enum's own static values(); e.g. 4 returns EXTREME.
            SpeedLevelEnum[] values = values();
            for (SpeedLevelEnum value : values) {
                if (value.value == intValue) {
                    return value;
                }
            }

            LOGGER.error("wrong Lun Migration.SpeedLevel value:" + intValue);
            return UNKNOW;
        }

        /**
         * SpeedLevelValue
         *
         * @return SpeedLevelValue
         */
        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Key example: HIGH looks up "CSSType.SpeedLevel.HIGH".
            String packageName = "CSSType.SpeedLevel.";

            return ResourceManager.getString(packageName + name());
        }
    }

    /**
     * Lunmigrationstatus
     *
     */
    public enum LunMigrationState {
        /**
         * 搬迁
         */
        MOVING(1),
        /**
         * 队列
         */
        QUEUE(2),
        /**
         * 已完成
         */
        COMPLETE(3),
        /**
         * 故障
         */
        FAULT(4),
        /**
         * 未知的
         */
        UNKNOW(Integer.MIN_VALUE);

        private int value;

        LunMigrationState(int value) {
            this.value = value;
        }

        /**
         * Type值转换为LunMigrationState类型
         *
         * @param intValue
         *            intValue
         * @return LunMigrationState
         */
        public static LunMigrationState valueOf(int intValue) {
            // Example: 3 returns COMPLETE and 4 returns FAULT.
            LunMigrationState[] values = values();
            for (LunMigrationState value : values) {
                if (value.value == intValue) {
                    return value;
                }
            }

            LOGGER.error("wrong Lun Migration LunMigrationState value:" + intValue);
            return UNKNOW;
        }

        /**
         * Get value
         *
         * @return LunMigrationState
         */
        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Key example: FAULT looks up "LUNMIGRATION.STATE.FAULT".
            String packageName = "LUNMIGRATION.STATE.";
            return ResourceManager.getString(packageName + name());
        }
    }

    /**
     * LUN迁移中的LUN类型
     *
     */
    public enum LunMigrationLunType {
        /**
         * SRCLUN
         */
        SRCLUN(1),
        /**
         * DSTLUN
         */
        DSTLUN(2),
        /**
         * 未知的
         */
        UNKNOW(Integer.MIN_VALUE);
        private int value;

        LunMigrationLunType(int value) {
            this.value = value;
        }

        /**
         * Type值转换为LunMigrationLunType类型
         *
         * @param intValue
         *            intValue
         * @return LunMigrationLunType
         */
        public static LunMigrationLunType valueOf(int intValue) {
            // Example: 2 returns DSTLUN. This enum does not override toString, so printing a
            // constant shows its name.
            LunMigrationLunType[] values = values();
            for (LunMigrationLunType value : values) {
                if (value.value == intValue) {
                    return value;
                }
            }

            LOGGER.error("wrong Lun Migration.LunMigrationLunType value:" + intValue);
            return UNKNOW;
        }

        /**
         * Get value
         *
         * @return LunMigrationLunType
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 基本类型接口
     *
     */
    public interface BasicTypeInterface {
        /**
         * Test legal type
         *
         * @param value value
         *
         * @return true if type is legal,otherwise false
         */
        boolean isLegalType(int value);
    }
}
