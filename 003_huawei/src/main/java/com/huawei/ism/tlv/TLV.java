/*
 * Holds the tag set of each MO type and of a few other messages, one public static nested class
 * per message, each tag giving a name, a number and a ParamType. MOKeyManager finds a class by
 * listing TLV.class.getClasses() and comparing simple names with underscores dropped and case
 * ignored. It then builds the class through its no-argument constructor and reads getTLVTags(). A
 * class that is not public, not static or not a TLVMsgDefine yields no tags. Numbers are unique
 * within a class but not across classes: TEMPERATURE is 18 in ENCLOSURE, 30 in CONTROLLER and 21
 * in DISK.
 */
package com.huawei.ism.tlv;

import com.huawei.ism.tlv.docoder.ParamType;

/**
 * Message definitions of the TLV protocol, one nested class per object or message, each holding
 * its tags. The tag numbers are protocol data chosen here once, for every encoder and decoder: the
 * MO classes extend {@link TLVMOMsg} (common tags 0 to 12) and number their own tags from 16; the
 * other messages number theirs from 0.
 */
public final class TLV
{
    /**
     * TLV itself is never built; MOKeyManager instantiates the nested classes instead, so they
     * must keep a no-argument constructor.
     */
    private TLV()
    {
    }

    /**
     * Tags of the storage system.
     */
    public static class SYSTEM extends TLVMOMsg
    {
        /**
         * Serves MO type SYSTEM. SYSTEMLICENSE normalizes to a different name and has no class
         * here, so, like LUN and SNAPSHOT, it gets an empty key list.
         */
        public static final TLVTag PRODUCTMODE = new TLVTag("PRODUCTMODE", 16, ParamType.ENUM);
    }

    /**
     * Tags of a device user and the login exchange.
     */
    public static class USER extends TLVMOMsg
    {
        /**
         * Numbers 16 to 24 are taken without a gap, so a new user tag takes 25.
         */
        public static final TLVTag PASSWORD = new TLVTag("PASSWORD", 16, ParamType.STRING);

        public static final TLVTag ADDRESSINFO = new TLVTag("ADDRESSINFO", 17, ParamType.STRING);

        public static final TLVTag SCOPE = new TLVTag("SCOPE", 18, ParamType.ENUM);

        /**
         * SESSIONKEY is carried as UNSIGN_INT, unlike the STRING tags around it.
         */
        public static final TLVTag SESSIONKEY = new TLVTag("SESSIONKEY", 19, ParamType.UNSIGN_INT);

        public static final TLVTag LEVEL = new TLVTag("LEVEL", 20, ParamType.ENUM);

        public static final TLVTag ACCOUNTSTATE = new TLVTag("ACCOUNTSTATE", 21, ParamType.ENUM);

        public static final TLVTag PWDCHANGETIME = new TLVTag("PWDCHANGETIME", 22, ParamType.UNSIGN_INT);

        public static final TLVTag OLDPASSWORD = new TLVTag("OLDPASSWORD", 23, ParamType.STRING);

        /**
         * The last user tag, at 24.
         */
        public static final TLVTag POWEROFFPASSWORD = new TLVTag("POWEROFFPASSWORD", 24, ParamType.STRING);
    }

    /**
     * Tags of the LDAP configuration.
     */
    public static class LDAPCONFIG extends TLVMOMsg
    {
        /**
         * Serves MOType LDAPConfig, because the lookup upper-cases both names to LDAPCONFIG.
         */
        public static final TLVTag BINDPASSWD = new TLVTag("BINDPASSWD", 16, ParamType.STRING);
    }

    /**
     * Tags of a remote device.
     */
    public static class RemoteDevice extends TLVMOMsg
    {
        /**
         * Serves MOType REMOTE_DEVICE, because dropping the underscore and upper-casing turns both
         * names into REMOTEDEVICE. RemoteDeviceBuilder further down does not match, since the
         * names must be equal, not merely share a prefix.
         */
        public static final TLVTag REMOTEPASSWORD = new TLVTag("REMOTEPASSWORD", 16, ParamType.STRING);
    }

    /**
     * Tags of an iSCSI initiator.
     */
    public static class ISCSIInitiator extends TLVMOMsg
    {
        /**
         * ISCSI_INITIATOR and ISCSIInitiator both normalize to ISCSIINITIATOR, so this class
         * serves that MO type.
         */
        public static final TLVTag CHAPPASSWORD = new TLVTag("CHAPPASSWORD", 16, ParamType.STRING);

        /**
         * MULTIPATHTYPE is 17 here but 16 in FC_INITIATOR, so its number is read against the
         * message it arrives in.
         */
        public static final TLVTag MULTIPATHTYPE = new TLVTag("MULTIPATHTYPE", 17, ParamType.ENUM);
    }

    /**
     * Tags of a bay.
     */
    public static class BAY extends TLVMOMsg
    {
        /**
         * MODEL is 16 and ENUM for a bay and for an enclosure, but 19 and STRING for a power
         * supply; sharing a name brings no common number or type.
         */
        public static final TLVTag MODEL = new TLVTag("MODEL", 16, ParamType.ENUM);
    }

    /**
     * Tags of an enclosure.
     */
    public static class ENCLOSURE extends TLVMOMsg
    {
        public static final TLVTag MODEL = new TLVTag("MODEL", 16, ParamType.ENUM);

        public static final TLVTag LOGICTYPE = new TLVTag("LOGICTYPE", 17, ParamType.ENUM);

        public static final TLVTag TEMPERATURE = new TLVTag("TEMPERATURE", 18, ParamType.UNSIGN_INT);

        public static final TLVTag SERIALNUM = new TLVTag("SERIALNUM", 19, ParamType.STRING);

        public static final TLVTag MACADDRESS = new TLVTag("MACADDRESS", 20, ParamType.STRING);

        /**
         * HEIGHT is a tag of its own, carried as UNSIGN_INT next to the MODEL number.
         */
        public static final TLVTag HEIGHT = new TLVTag("HEIGHT", 21, ParamType.UNSIGN_INT);

        public static final TLVTag EXPANDERDEPTH = new TLVTag("EXPANDERDEPTH", 22, ParamType.UNSIGN_INT);

        public static final TLVTag EXPANDERPORT = new TLVTag("EXPANDERPORT", 23, ParamType.STRING);

        /**
         * Numbers 16 to 24 are taken, so a new enclosure tag takes 25.
         */
        public static final TLVTag SWITCHSTATUS = new TLVTag("SWITCHSTATUS", 24, ParamType.ENUM);
    }

    /**
     * Tags of a controller.
     */
    public static class CONTROLLER extends TLVMOMsg
    {
        /**
         * ALLTEMPERATURE is the only JSON tag in TLV. It sits beside the single UNSIGN_INT
         * TEMPERATURE at 30.
         */
        public static final TLVTag ALLTEMPERATURE = new TLVTag("ALLTEMPERATURE", 16, ParamType.JSON);

        public static final TLVTag BIOSVER = new TLVTag("BIOSVER", 17, ParamType.STRING);

        public static final TLVTag BMCVER = new TLVTag("BMCVER", 18, ParamType.STRING);

        public static final TLVTag CPUINFO = new TLVTag("CPUINFO", 19, ParamType.STRING);

        public static final TLVTag CPUUSAGE = new TLVTag("CPUUSAGE", 20, ParamType.UNSIGN_INT);

        public static final TLVTag ELABEL = new TLVTag("ELABEL", 21, ParamType.STRING);

        /**
         * A BOOL tag; DISK and SAS_PORT also declare BOOL tags.
         */
        public static final TLVTag ISMASTER = new TLVTag("ISMASTER", 22, ParamType.BOOL);

        /**
         * Spelled with an underscore here but as LIGHTSTATUS in DISK; the two name strings differ.
         */
        public static final TLVTag LIGHT_STATUS = new TLVTag("LIGHT_STATUS", 23, ParamType.ENUM);

        public static final TLVTag LOGICVER = new TLVTag("LOGICVER", 24, ParamType.STRING);

        public static final TLVTag MEMORYSIZE = new TLVTag("MEMORYSIZE", 25, ParamType.UNSIGN_INT);

        public static final TLVTag MEMORYUSAGE = new TLVTag("MEMORYUSAGE", 26, ParamType.UNSIGN_INT);

        public static final TLVTag PCBVER = new TLVTag("PCBVER", 27, ParamType.STRING);

        public static final TLVTag SESVER = new TLVTag("SESVER", 28, ParamType.STRING);

        public static final TLVTag SOFTVER = new TLVTag("SOFTVER", 29, ParamType.STRING);

        /**
         * Numbers 16 to 30 are taken without a gap, so a new controller tag takes 31.
         */
        public static final TLVTag TEMPERATURE = new TLVTag("TEMPERATURE", 30, ParamType.UNSIGN_INT);
    }

    /**
     * Tags of an interface module.
     */
    public static class INTF_MODULE extends TLVMOMsg
    {
        /**
         * INTF_MODULE and EXPBOARD give ELABEL, LOGICVER, MODEL and PCBVER the same names but not
         * the same order: here they are 16 to 19 with MODEL at 18.
         */
        public static final TLVTag ELABEL = new TLVTag("ELABEL", 16, ParamType.STRING);

        public static final TLVTag LOGICVER = new TLVTag("LOGICVER", 17, ParamType.STRING);

        /**
         * MODEL is ENUM here and also 18 in EXPBOARD.
         */
        public static final TLVTag MODEL = new TLVTag("MODEL", 18, ParamType.ENUM);

        public static final TLVTag PCBVER = new TLVTag("PCBVER", 19, ParamType.STRING);
    }

    /**
     * Tags of an expansion board.
     */
    public static class EXPBOARD extends TLVMOMsg
    {
        public static final TLVTag ELABEL = new TLVTag("ELABEL", 16, ParamType.STRING);

        public static final TLVTag LOGICVER = new TLVTag("LOGICVER", 17, ParamType.STRING);

        public static final TLVTag MODEL = new TLVTag("MODEL", 18, ParamType.ENUM);

        public static final TLVTag PCBVER = new TLVTag("PCBVER", 19, ParamType.STRING);

        /**
         * SESVER at 20 is the one tag that EXPBOARD has beyond INTF_MODULE.
         */
        public static final TLVTag SESVER = new TLVTag("SESVER", 20, ParamType.STRING);
    }

    /**
     * Tags of a power supply.
     */
    public static class POWER extends TLVMOMsg
    {
        /**
         * The voltages are UNSIGN_INT, while MANUFACTURER, MODEL, PRODUCEDATE, SERIALNUMBER and
         * VERSION are STRING.
         */
        public static final TLVTag INPUTVOLTAGE = new TLVTag("INPUTVOLTAGE", 16, ParamType.UNSIGN_INT);

        public static final TLVTag OUTPUTVOLTAGE = new TLVTag("OUTPUTVOLTAGE", 17, ParamType.UNSIGN_INT);

        public static final TLVTag MANUFACTURER = new TLVTag("MANUFACTURER", 18, ParamType.STRING);

        public static final TLVTag MODEL = new TLVTag("MODEL", 19, ParamType.STRING);

        public static final TLVTag POWERTYPE = new TLVTag("POWERTYPE", 20, ParamType.ENUM);

        /**
         * PRODUCEDATE is a STRING, not a TIME tag.
         */
        public static final TLVTag PRODUCEDATE = new TLVTag("PRODUCEDATE", 21, ParamType.STRING);

        public static final TLVTag SERIALNUMBER = new TLVTag("SERIALNUMBER", 22, ParamType.STRING);

        public static final TLVTag TEMPERATURE = new TLVTag("TEMPERATURE", 23, ParamType.UNSIGN_INT);

        /**
         * The last power tag, at 24.
         */
        public static final TLVTag VERSION = new TLVTag("VERSION", 24, ParamType.STRING);
    }

    /**
     * Tags of a backup power unit.
     */
    public static class BACKUP_POWER extends TLVMOMsg
    {
        /**
         * BACKUPPOWERTYPE is ENUM, and CONTROLLERID is a plain STRING.
         */
        public static final TLVTag BACKUPPOWERTYPE = new TLVTag("BACKUPPOWERTYPE", 16, ParamType.ENUM);

        public static final TLVTag CHARGETIMES = new TLVTag("CHARGETIMES", 17, ParamType.UNSIGN_INT);

        public static final TLVTag CONTROLLERID = new TLVTag("CONTROLLERID", 18, ParamType.STRING);

        public static final TLVTag ELABEL = new TLVTag("ELABEL", 19, ParamType.STRING);

        public static final TLVTag FIRMWAREVER = new TLVTag("FIRMWAREVER", 20, ParamType.STRING);

        /**
         * MANUFACTUREDDATE is also a STRING.
         */
        public static final TLVTag MANUFACTUREDDATE = new TLVTag("MANUFACTUREDDATE", 21, ParamType.STRING);

        public static final TLVTag REMAINLIFEDAYS = new TLVTag("REMAINLIFEDAYS", 22, ParamType.UNSIGN_INT);

        /**
         * Numbers 16 to 23, so a new backup power tag takes 24.
         */
        public static final TLVTag VOLTAGE = new TLVTag("VOLTAGE", 23, ParamType.UNSIGN_INT);
    }

    /**
     * Tags of a fan.
     */
    public static class FAN extends TLVMOMsg
    {
        /**
         * Two tags, 16 and 17.
         */
        public static final TLVTag ELABEL = new TLVTag("ELABEL", 16, ParamType.STRING);

        public static final TLVTag RUNLEVEL = new TLVTag("RUNLEVEL", 17, ParamType.ENUM);
    }

    /**
     * Tags of a disk.
     */
    public static class DISK extends TLVMOMsg
    {
        /**
         * The largest set: thirty tags numbered 16 to 45 without a gap, so a new disk tag takes
         * 46.
         */
        public static final TLVTag DISKTYPE = new TLVTag("DISKTYPE", 16, ParamType.ENUM);

        public static final TLVTag SECTORS = new TLVTag("SECTORS", 17, ParamType.UNSIGN_INT);

        public static final TLVTag BANDWIDTH = new TLVTag("BANDWIDTH", 18, ParamType.UNSIGN_INT);

        public static final TLVTag SECTORSIZE = new TLVTag("SECTORSIZE", 19, ParamType.UNSIGN_INT);

        public static final TLVTag SPEEDRPM = new TLVTag("SPEEDRPM", 20, ParamType.UNSIGN_INT);

        public static final TLVTag TEMPERATURE = new TLVTag("TEMPERATURE", 21, ParamType.UNSIGN_INT);

        public static final TLVTag MODEL = new TLVTag("MODEL", 22, ParamType.STRING);

        public static final TLVTag FIRMWAREVER = new TLVTag("FIRMWAREVER", 23, ParamType.STRING);

        public static final TLVTag MANUFACTURER = new TLVTag("MANUFACTURER", 24, ParamType.STRING);

        public static final TLVTag DISKFORM = new TLVTag("DISKFORM", 25, ParamType.STRING);

        public static final TLVTag SERIALNUMBER = new TLVTag("SERIALNUMBER", 26, ParamType.STRING);

        public static final TLVTag LIGHTSTATUS = new TLVTag("LIGHTSTATUS", 27, ParamType.ENUM);

        /**
         * LOGICTYPE is 28 here but has other numbers in ENCLOSURE and the port classes.
         */
        public static final TLVTag LOGICTYPE = new TLVTag("LOGICTYPE", 28, ParamType.ENUM);

        public static final TLVTag POOLID = new TLVTag("POOLID", 29, ParamType.STRING);

        public static final TLVTag POOLNAME = new TLVTag("POOLNAME", 30, ParamType.STRING);

        public static final TLVTag POOLTIERID = new TLVTag("POOLTIERID", 31, ParamType.STRING);

        public static final TLVTag ISCOFFERDISK = new TLVTag("ISCOFFERDISK", 32, ParamType.BOOL);

        public static final TLVTag RUNTIME = new TLVTag("RUNTIME", 33, ParamType.UNSIGN_INT);

        /**
         * BSTTYPE is ENUM.
         */
        public static final TLVTag BSTTYPE = new TLVTag("BSTTYPE", 34, ParamType.ENUM);

        public static final TLVTag CAPACITYUSAGE = new TLVTag("CAPACITYUSAGE", 35, ParamType.UNSIGN_INT);

        /**
         * INVALIDTIME is the only TIME tag in TLV, while RUNTIME above is UNSIGN_INT.
         */
        public static final TLVTag INVALIDTIME = new TLVTag("INVALIDTIME", 36, ParamType.TIME);

        public static final TLVTag LEN = new TLVTag("LEN", 37, ParamType.UNSIGN_INT);

        /**
         * MULTIPATH is the only ARRAY tag in TLV.
         */
        public static final TLVTag MULTIPATH = new TLVTag("MULTIPATH", 38, ParamType.ARRAY);

        public static final TLVTag NCQSWITCH = new TLVTag("NCQSWITCH", 39, ParamType.BOOL);

        public static final TLVTag PRECOPYSWITCH = new TLVTag("PRECOPYSWITCH", 40, ParamType.BOOL);

        /**
         * PROGRESS is 41 here but 16 in DISK_SCAN_TASK.
         */
        public static final TLVTag PROGRESS = new TLVTag("PROGRESS", 41, ParamType.UNSIGN_INT);

        public static final TLVTag SMARTCACHEPOOLID = new TLVTag("SMARTCACHEPOOLID", 42, ParamType.STRING);

        public static final TLVTag STARTLBA = new TLVTag("STARTLBA", 43, ParamType.UNSIGN_INT);

        public static final TLVTag UNPLUG = new TLVTag("UNPLUG", 44, ParamType.UNSIGN_INT);

        public static final TLVTag WRITECACHESWITCH = new TLVTag("WRITECACHESWITCH", 45, ParamType.BOOL);
    }

    /**
     * Tags of a disk scan task.
     */
    public static class DISK_SCAN_TASK extends TLVMOMsg
    {
        /**
         * Serves MOType DISK_SCAN_TASK. The lookup compares whole names, so DISK does not pick up
         * these tags, nor this class those of DISK.
         */
        public static final TLVTag PROGRESS = new TLVTag("PROGRESS", 16, ParamType.UNSIGN_INT);

        public static final TLVTag REMAINTIME = new TLVTag("REMAINTIME", 17, ParamType.STRING);

        /**
         * SCANSTATUS through SCANERRORCODE are all STRING tags, not ENUM.
         */
        public static final TLVTag SCANSTATUS = new TLVTag("SCANSTATUS", 18, ParamType.STRING);

        public static final TLVTag SCANRESULT = new TLVTag("SCANRESULT", 19, ParamType.STRING);

        public static final TLVTag SCANERROR = new TLVTag("SCANERROR", 20, ParamType.STRING);

        public static final TLVTag SCANERRORCODE = new TLVTag("SCANERRORCODE", 21, ParamType.STRING);
    }

    /**
     * Tags of an Ethernet port.
     */
    public static class ETH_PORT extends TLVMOMsg
    {
        /**
         * Numbers 16 to 35 without a gap, so a new Ethernet port tag takes 36.
         */
        public static final TLVTag BONDNAME = new TLVTag("BONDNAME", 16, ParamType.STRING);

        public static final TLVTag ERRORPACKETS = new TLVTag("ERRORPACKETS", 17, ParamType.UNSIGN_INT);

        public static final TLVTag ETHDUPLEX = new TLVTag("ETHDUPLEX", 18, ParamType.ENUM);

        public static final TLVTag ETHNEGOTIATE = new TLVTag("ETHNEGOTIATE", 19, ParamType.ENUM);

        public static final TLVTag INIORTGT = new TLVTag("INIORTGT", 20, ParamType.ENUM);

        public static final TLVTag IPV4ADDR = new TLVTag("IPV4ADDR", 21, ParamType.STRING);

        public static final TLVTag IPV4GATEWAY = new TLVTag("IPV4GATEWAY", 22, ParamType.STRING);

        public static final TLVTag IPV4MASK = new TLVTag("IPV4MASK", 23, ParamType.STRING);

        public static final TLVTag IPV6ADDR = new TLVTag("IPV6ADDR", 24, ParamType.STRING);

        public static final TLVTag IPV6GATEWAY = new TLVTag("IPV6GATEWAY", 25, ParamType.STRING);

        public static final TLVTag IPV6MASK = new TLVTag("IPV6MASK", 26, ParamType.STRING);

        public static final TLVTag ISCSINAME = new TLVTag("ISCSINAME", 27, ParamType.STRING);

        /**
         * ISCSITCPPORT is a STRING, while MTU and SPEED are UNSIGN_INT.
         */
        public static final TLVTag ISCSITCPPORT = new TLVTag("ISCSITCPPORT", 28, ParamType.STRING);

        public static final TLVTag LOGICTYPE = new TLVTag("LOGICTYPE", 29, ParamType.ENUM);

        public static final TLVTag LOSTPACKETS = new TLVTag("LOSTPACKETS", 30, ParamType.UNSIGN_INT);

        public static final TLVTag MACADDRESS = new TLVTag("MACADDRESS", 31, ParamType.STRING);

        public static final TLVTag MTU = new TLVTag("MTU", 32, ParamType.UNSIGN_INT);

        public static final TLVTag OVERFLOWEDPACKETS = new TLVTag("OVERFLOWEDPACKETS", 33, ParamType.UNSIGN_INT);

        public static final TLVTag SPEED = new TLVTag("SPEED", 34, ParamType.UNSIGN_INT);

        public static final TLVTag STARTTIME = new TLVTag("STARTTIME", 35, ParamType.UNSIGN_INT);
    }

    /**
     * Tags of an FC port.
     */
    public static class FC_PORT extends TLVMOMsg
    {
        /**
         * Numbers 16 to 30 without a gap.
         */
        public static final TLVTag BADCHARNUMBER = new TLVTag("BADCHARNUMBER", 16, ParamType.UNSIGN_INT);

        public static final TLVTag CONFSPEED = new TLVTag("CONFSPEED", 17, ParamType.UNSIGN_INT);

        /**
         * FCCONFMODE and FCRUNMODE are two separate ENUM tags.
         */
        public static final TLVTag FCCONFMODE = new TLVTag("FCCONFMODE", 18, ParamType.ENUM);

        public static final TLVTag FCRUNMODE = new TLVTag("FCRUNMODE", 19, ParamType.ENUM);

        public static final TLVTag FLOGINDELAYTIMES = new TLVTag("FLOGINDELAYTIMES", 20, ParamType.UNSIGN_INT);

        /**
         * INIORTGT is 21 here, 20 in ETH_PORT, 16 in FCOE_PORT and 18 in SAS_PORT.
         */
        public static final TLVTag INIORTGT = new TLVTag("INIORTGT", 21, ParamType.ENUM);

        public static final TLVTag LINKFAIL = new TLVTag("LINKFAIL", 22, ParamType.UNSIGN_INT);

        public static final TLVTag LOGICTYPE = new TLVTag("LOGICTYPE", 23, ParamType.ENUM);

        public static final TLVTag LOSTSIGNALS = new TLVTag("LOSTSIGNALS", 24, ParamType.UNSIGN_INT);

        public static final TLVTag LOSTSYNC = new TLVTag("LOSTSYNC", 25, ParamType.UNSIGN_INT);

        public static final TLVTag MAXSUPPORTSPEED = new TLVTag("MAXSUPPORTSPEED", 26, ParamType.UNSIGN_INT);

        public static final TLVTag RUNSPEED = new TLVTag("RUNSPEED", 27, ParamType.UNSIGN_INT);

        public static final TLVTag SFPSTATUS = new TLVTag("SFPSTATUS", 28, ParamType.ENUM);

        public static final TLVTag STARTTIME = new TLVTag("STARTTIME", 29, ParamType.UNSIGN_INT);

        public static final TLVTag WWN = new TLVTag("WWN", 30, ParamType.STRING);
    }

    /**
     * Tags of an FCoE port.
     */
    public static class FCOE_PORT extends TLVMOMsg
    {
        /**
         * Six tags, 16 to 21. Every name also appears in FC_PORT, but with other numbers.
         */
        public static final TLVTag INIORTGT = new TLVTag("INIORTGT", 16, ParamType.ENUM);

        public static final TLVTag LOGICTYPE = new TLVTag("LOGICTYPE", 17, ParamType.ENUM);

        public static final TLVTag RUNSPEED = new TLVTag("RUNSPEED", 18, ParamType.UNSIGN_INT);

        public static final TLVTag SFPSTATUS = new TLVTag("SFPSTATUS", 19, ParamType.ENUM);

        public static final TLVTag STARTTIME = new TLVTag("STARTTIME", 20, ParamType.UNSIGN_INT);

        public static final TLVTag WWN = new TLVTag("WWN", 21, ParamType.STRING);
    }

    /**
     * Tags of a SAS port.
     */
    public static class SAS_PORT extends TLVMOMsg
    {
        /**
         * CURRENT_PEER_ID is 16 here and in PCIE_PORT, while SUGGEST_PEER_ID is 26 here but 17
         * there.
         */
        public static final TLVTag CURRENT_PEER_ID = new TLVTag("CURRENT_PEER_ID", 16, ParamType.STRING);

        public static final TLVTag DISPARITYERROR = new TLVTag("DISPARITYERROR", 17, ParamType.UNSIGN_INT);

        public static final TLVTag INIORTGT = new TLVTag("INIORTGT", 18, ParamType.ENUM);

        public static final TLVTag INVALIDDWORD = new TLVTag("INVALIDDWORD", 19, ParamType.UNSIGN_INT);

        public static final TLVTag LOGICTYPE = new TLVTag("LOGICTYPE", 20, ParamType.ENUM);

        public static final TLVTag LOSSDWORD = new TLVTag("LOSSDWORD", 21, ParamType.UNSIGN_INT);

        public static final TLVTag PHYRESETERRORS = new TLVTag("PHYRESETERRORS", 22, ParamType.UNSIGN_INT);

        /**
         * PORTSWITCH is BOOL.
         */
        public static final TLVTag PORTSWITCH = new TLVTag("PORTSWITCH", 23, ParamType.BOOL);

        public static final TLVTag RUNSPEED = new TLVTag("RUNSPEED", 24, ParamType.UNSIGN_INT);

        public static final TLVTag STARTTIME = new TLVTag("STARTTIME", 25, ParamType.UNSIGN_INT);

        public static final TLVTag SUGGEST_PEER_ID = new TLVTag("SUGGEST_PEER_ID", 26, ParamType.STRING);

        /**
         * Numbers 16 to 27, so a new SAS port tag takes 28.
         */
        public static final TLVTag WWN = new TLVTag("WWN", 27, ParamType.STRING);
    }

    /**
     * Tags of a PCIe port.
     */
    public static class PCIE_PORT extends TLVMOMsg
    {
        /**
         * Only two tags.
         */
        public static final TLVTag CURRENT_PEER_ID = new TLVTag("CURRENT_PEER_ID", 16, ParamType.STRING);

        public static final TLVTag SUGGEST_PEER_ID = new TLVTag("SUGGEST_PEER_ID", 17, ParamType.STRING);
    }

    /**
     * Tags of a serial port.
     */
    public static class SERIAL_PORT extends TLVMOMsg
    {
        /**
         * The only tag this class declares; the next class, SFP_OPTICAL_TRANSCEIVER, declares no
         * tags of its own.
         */
        public static final TLVTag LOGICTYPE = new TLVTag("LOGICTYPE", 16, ParamType.ENUM);
    }

    /**
     * Tags of an optical transceiver.
     */
    public static class SFP_OPTICAL_TRANSCEIVER extends TLVMOMsg
    {
    }

    /**
     * Tags of an FC initiator.
     */
    public static class FC_INITIATOR extends TLVMOMsg
    {
        /**
         * Serves MOType FC_INITIATOR, whose name matches as it stands.
         */
        public static final TLVTag MULTIPATHTYPE = new TLVTag("MULTIPATHTYPE", 16, ParamType.ENUM);
    }

    /**
     * Tags of an alarm, as reported and notified.
     */
    public static class CMOAlarmInfoE extends TLVMsgDefine
    {
        /**
         * From here on the classes extend TLVMsgDefine directly and number their tags from 0. No
         * MOType normalizes to these names, so they are reached through getMethodKeyList. For
         * example, the command CMO_ALARM_INFO_E normalizes to CMOALARMINFOE, just as this class
         * name does.
         */
        public static final TLVTag CMO_ALARM_TYPE = new TLVTag("CMO_ALARM_TYPE", 0, ParamType.ENUM);

        public static final TLVTag CMO_ALARM_ID = new TLVTag("CMO_ALARM_ID", 1, ParamType.UNSIGN_INT);

        public static final TLVTag CMO_ALARM_LEVEL = new TLVTag("CMO_ALARM_LEVEL", 2, ParamType.ENUM);

        public static final TLVTag CMO_ALARM_SEQUENCE = new TLVTag("CMO_ALARM_SEQUENCE", 3, ParamType.UNSIGN_INT);

        /**
         * The alarm times are UNSIGN_INT, not TIME.
         */
        public static final TLVTag CMO_ALARM_TIME = new TLVTag("CMO_ALARM_TIME", 4, ParamType.UNSIGN_INT);

        public static final TLVTag CMO_ALARM_RECOVERY_TIME = new TLVTag("CMO_ALARM_RECOVERY_TIME", 5, ParamType.UNSIGN_INT);

        /**
         * Seven tags, 0 to 6.
         */
        public static final TLVTag CMO_ALARM_PARMETER = new TLVTag("CMO_ALARM_PARMETER", 6, ParamType.STRING);
    }

    /**
     * Tags of the alarm e-mail settings.
     */
    public static class EMAIL extends TLVMsgDefine
    {
        /**
         * Any command named EMAIL matches, whatever its case and with or without underscores.
         */
        public static final TLVTag CMO_EMAIL_SMTP_USER_PASSWD = new TLVTag("CMO_EMAIL_SMTP_USER_PASSWD", 0, ParamType.STRING);
    }

    /**
     * Tags of an alarm restore from a file.
     */
    public static class AlarmRestore extends TLVMsgDefine
    {
        /**
         * A command named ALARM_RESTORE matches this class.
         */
        public static final TLVTag CMO_ALARM_RESTORE_PASSWD = new TLVTag("CMO_ALARM_RESTORE_PASSWD", 0, ParamType.STRING);
    }

    /**
     * Tags of a performance data restore from a file.
     */
    public static class PerfDataRestore extends TLVMsgDefine
    {
        /**
         * A command named PERF_DATA_RESTORE matches this class.
         */
        public static final TLVTag CMO_STATISTIC_RESTORE_PASSWD = new TLVTag("CMO_STATISTIC_RESTORE_PASSWD", 0, ParamType.STRING);
    }

    /**
     * Tags of the creation of a remote device link.
     */
    public static class RemoteDeviceBuilder extends TLVMsgDefine
    {
        /**
         * Not picked up for MO type REMOTE_DEVICE. Only a command that normalizes to
         * REMOTEDEVICEBUILDER reaches these two tags.
         */
        public static final TLVTag ISCSILINK_REMOTEPASSWORD = new TLVTag("ISCSILINK_REMOTEPASSWORD", 0, ParamType.STRING);

        public static final TLVTag ISCSILINKCHAPPASSWD = new TLVTag("ISCSILINKCHAPPASSWD", 1, ParamType.STRING);
    }

    /**
     * Tags of a file transfer, one data block per message.
     */
    public static class FileTransfer extends TLVMsgDefine
    {
        /**
         * START is UNSIGN_INT and END is STRING. Both are numbered from 0, like the tags of the
         * other non-MO messages.
         */
        public static final TLVTag START = new TLVTag("START", 0, ParamType.UNSIGN_INT);

        public static final TLVTag END = new TLVTag("END", 1, ParamType.STRING);
    }
}
