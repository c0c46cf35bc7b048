/*
 * Wraps one disk management object so callers can read its properties as typed values. Each
 * accessor reads one DISK key from the wrapped MO. Strings, longs and booleans go through the MO
 * helpers, while integer-coded fields are parsed from the property's string form and mapped to
 * enums. An instance is built either from an existing MO or from a string map that carries
 * deviceId, moType and id alongside other fields. Both constructors cache the location, which
 * getSlotID parses and setLocation can replace, and multipath port lists can be stored as a List
 * and read back as one joined string.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine.BST_TYPE_E;
import com.huawei.ism.tlv.EnumDefine.DISK_LIGHT_STATUS_E;
import com.huawei.ism.tlv.EnumDefine.DISK_LOGIC_TYPE_E;
import com.huawei.ism.tlv.EnumDefine.DISK_TYPE_E;
import com.huawei.ism.tlv.EnumDefine.RUNNING_STATUS_E;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLV.DISK;
import com.huawei.json.JSONArray;
import com.huawei.json.JSONException;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ÒýÅÌ¶ÔÏó
 *
 */
public class DiskMO extends HardwareInfoAdapter {

    private static final Logger LOGGER = LoggerFactory.getLogger(DiskMO.class);

    /**
     * The wrapped object that the property accessors read from; getMO hands out this same
     * instance, so changes made through it are seen by those accessors.
     */
    private final MO mo;

    /**
     * Copy of the LOCATION property taken at construction; later changes to the MO's LOCATION do
     * not reach it, and setLocation changes only this copy.
     */
    private String location = "";

    /**
     * MOÀàÐÍ¹¹Ôìº¯Êý
     *
     * @param mo
     *            ¶ÔÏó
     */
    public DiskMO(MO mo) {
        this.mo = mo;
        this.location = mo.getStrProperty(DISK.LOCATION);
    }

    /**
     * Map¹¹Ôìº¯Êý
     *
     * @param dataDict
     *            Êý¾Ý×ÖµäMap
     */
    public DiskMO(Map<String, String> dataDict) {
        // The UUID comes from three map entries; moType must parse as an int, so a missing or
        // non-numeric value throws NumberFormatException before any field is set.
        this.mo = new MO(new UUID(dataDict.get("deviceId"), Integer.parseInt(dataDict.get("moType")), dataDict
            .get("id")));
        // The whole map, including the three identity keys, is attached as the MO's other info.
        this.mo.setOtherInfo(dataDict);
        this.location = mo.getStrProperty(DISK.LOCATION);

    }

    /**
     * Identity comes from the wrapped MO, so both constructors yield the UUID the MO was built or
     * given with.
     */
    public UUID getUUID() {
        return mo.getUUID();
    }

    @Override
    public MOType getType() {
        // The TYPE value is turned into a string and parsed as an int, so it may be stored either
        // as a number or as a numeric string; a null value fails on toString.
        return MOType.getType(Integer.parseInt(mo.getProperty(DISK.TYPE).toString()));
    }

    /**
     * »ñÈ¡Disk ID
     *
     * @return String
     */
    public String getID() {
        return mo.getStrProperty(DISK.ID);
    }

    /**
     * »ñÈ¡Çý¶¯Æ÷ÁÐµÄÎ»ÖÃSlotID
     *
     * @return SlotID Çý¶¯Æ÷²ÛÎ»ºÅ
     */
    public int getSlotID() {
        // Derived from the cached location rather than the MO, so a call to setLocation changes
        // the slot number returned here.
        return HardwareUtils.parserID(getLocation());
    }

    /**
     * »ñÈ¡ Parent Type
     *
     * @return int
     */
    public int getParentType() {
        // Same parse pattern as getType: the stored value must be non-null and numeric.
        return Integer.parseInt(mo.getProperty(TLV.DISK.PARENTTYPE).toString());
    }

    /**
     * »ñÈ¡ Parent ID
     *
     * @return String
     */
    public String getParentID() {
        return mo.getStrProperty(DISK.PARENTID);
    }

    /**
     * »ñÈ¡ Location
     *
     * @return String
     */
    public String getLocation() {
        return location;
    }

    /**
     * ÉèÖÃ Location
     *
     * @param location
     *            ÒýÅÌºÅ
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * »ñÈ¡ Health Status
     *
     * @return int
     */
    public int getHealthStatus() {
        return Integer.parseInt(mo.getProperty(DISK.HEALTHSTATUS).toString());
    }

    /**
     * »ñÈ¡ Running Status
     *
     * @return RUNNING_STATUS_E
     */
    public RUNNING_STATUS_E getRunningStatus() {
        // Unlike getDiskType there is no fallback, so a code that is missing or not numeric throws
        // from here.
        return RUNNING_STATUS_E.valueOf(Integer.parseInt(mo.getProperty(DISK.RUNNINGSTATUS).toString()));
    }

    /**
     * »ñÈ¡´ÅÅÌ¸öÊý
     *
     * @return long
     */
    public long getCount() {
        return mo.getLongProperty(DISK.COUNT);
    }

    /**
     * »ñÈ¡ Disk Type
     *
     * @return DISK_TYPE_E
     */
    public DISK_TYPE_E getDiskType() {
        // NumberFormatException is a subclass of IllegalArgumentException, so both a non-numeric
        // value such as "abc" and an unmapped code yield UNKNOWN; a null value's
        // NullPointerException is not caught.
        try {
            return DISK_TYPE_E.valueOf(Integer.parseInt(mo.getProperty(DISK.DISKTYPE).toString()));
        } catch (IllegalArgumentException iae) {
            LOGGER.error("Unknows disk type.", iae);
            return DISK_TYPE_E.UNKNOWN;
        }
    }

    /**
     * »ñÈ¡´ÅÅÌ¿éÊýÁ¿
     *
     * @return long
     */
    public long getSectors() {
        return mo.getLongProperty(DISK.SECTORS);
    }

    /**
     * »ñÈ¡´ÅÅÌ´ø¿í£¨bit/s£©
     *
     * @return long
     */
    public long getBandwidth() {
        return mo.getLongProperty(DISK.BANDWIDTH);
    }

    /**
     * »ñÈ¡´ÅÅÌ¿éÇø´óÐ¡
     *
     * @return long
     */
    public long getSectorSize() {
        return mo.getLongProperty(DISK.SECTORSIZE);
    }

    /**
     * »ñÈ¡´ÅÅÌÐý×ªËÙ¶È
     *
     * @return long
     */
    public long getSpeedRPM() {
        return mo.getLongProperty(DISK.SPEEDRPM);
    }

    /**
     * »ñÈ¡´ÅÅÌÎÂ¶È
     *
     * @return long
     */
    public long getTemperature() {
        return mo.getLongProperty(DISK.TEMPERATURE);
    }

    @Override
    public String getModel() {
        return mo.getStrProperty(DISK.MODEL);
    }

    /**
     * »ñÈ¡´ÅÅÌÈí¼þ°æ±¾ºÅ
     *
     * @return String
     */
    public String getFirmwareVer() {
        return mo.getStrProperty(DISK.FIRMWAREVER);
    }

    /**
     * »ñÈ¡´ÅÅÌÉú²úÉÌ
     *
     * @return String
     */
    public String getManufacturer() {
        return mo.getStrProperty(DISK.MANUFACTURER);
    }

    /**
     * »ñÈ¡´ÅÅÌÐÎÌ¬
     *
     * @return String
     */
    public String getDiskForm() {
        return mo.getStrProperty(DISK.DISKFORM);
    }

    /**
     * »ñÈ¡´ÅÅÌÐòÁÐºÅ
     *
     * @return String
     */
    public String getSerialNumber() {
        return mo.getStrProperty(DISK.SERIALNUMBER);
    }

    /**
     * »ñÈ¡ Light Status
     *
     * @return DISK_LIGHT_STATUS_E
     */
    public DISK_LIGHT_STATUS_E getLightStatus() {
        // Same int-to-enum mapping as getRunningStatus, with no fallback value.
        return DISK_LIGHT_STATUS_E.valueOf(Integer.parseInt(mo.getProperty(DISK.LIGHTSTATUS).toString()));
    }

    /**
     * »ñÈ¡ Logic Type
     *
     * @return DISK_LOGIC_TYPE_E
     */
    public DISK_LOGIC_TYPE_E getLogicType() {
        return DISK_LOGIC_TYPE_E.valueOf(Integer.parseInt(mo.getProperty(DISK.LOGICTYPE).toString()));
    }

    /**
     * »ñÈ¡´ÅÅÌÍ¬Ò»´æ´¢³ØID
     *
     * @return String
     */
    public String getPoolID() {
        return mo.getStrProperty(DISK.POOLID);
    }

    /**
     * »ñÈ¡´ÅÅÌÍ¬Ò»´æ´¢³ØÃû³Æ
     *
     * @return String
     */
    public String getPoolName() {
        return mo.getStrProperty(DISK.POOLNAME);
    }

    /**
     * »ñÈ¡´ÅÅÌÍ¬Ò»´æ´¢µÈ¼¶ID
     *
     * @return String
     */
    public String getPoolTierID() {
        return mo.getStrProperty(DISK.POOLTIERID);
    }

    /**
     * »ñÈ¡´ÅÅÌÊÇ·ñÊÇCofferÅÌ
     *
     * @return boolean
     */
    public boolean isIsCofferDisk() {
        return mo.getBoolProperty(DISK.ISCOFFERDISK);
    }

    /**
     * »ñÈ¡´ÅÅÌÔËÐÐÊ±¼ä
     *
     * @return long
     */
    public long getRunTime() {
        return mo.getLongProperty(DISK.RUNTIME);
    }

    /**
     * »ñÈ¡´ÅÅÌ¹ì¼£¿éÁ¿²ûµÄÍê³É¶È,Öµ·¶Î§0~100
     *
     * @return long
     */
    public long getProgress() {
        return mo.getLongProperty(DISK.PROGRESS);
    }

    /**
     * »ñÈ¡´ÅÅÌÊÇ·ñ¿ªÆôNCQ¹¦ÄÜ£¬0£ºÍ£ÓÃ£¬1£ºÆôÓÃ
     *
     * @return boolean
     */
    public boolean isNcqSwitch() {
        return mo.getBoolProperty(DISK.NCQSWITCH);
    }

    /**
     * »ñÈ¡´ÅÅÌÊÇ·ñ¿É°Î³ö£¬0£ºÍ£ÓÃ£¬1£ºÆôÓÃ
     *
     * @return long
     */
    public long getUnplug() {
        // Returned as a raw long rather than a boolean, unlike the other switch accessors.
        return mo.getLongProperty(DISK.UNPLUG);
    }

    /**
     *
     * »ñÈ¡´ÅÅÌÒÇÊÇ·ñ¿ªÆôwrite cache¹¦ÄÜ
     *
     * @return boolean
     */
    public boolean isWriteCacheSwitch() {
        return mo.getBoolProperty(DISK.WRITECACHESWITCH);
    }

    /**
     *
     * »ñÈ¡´ÅÅÌÒÇÊÇ·ñÊÇpreCopy¹¦ÄÜ
     *
     * @return boolean
     */
    public boolean isPreCopySwitch() {
        return mo.getBoolProperty(DISK.PRECOPYSWITCH);
    }

    /**
     *
     * »ñÈ¡´ÅÅÌÒÇÆðÊ¼¿éI/OµØÖ·
     *
     * @return long
     */
    public long getStartLBA() {
        return mo.getLongProperty(DISK.STARTLBA);
    }

    /**
     *
     * »ñÈ¡´ÅÅÌÒÇÊý¾Ý¿éÁ¿
     *
     * @return long
     */
    public long getLen() {
        return mo.getLongProperty(DISK.LEN);
    }

    /**
     *
     * »ñÈ¡Smart cacheÐéÄâÆô¶¯³ØID
     *
     * @return String
     */
    public String getSmartCachePoolId() {
        return mo.getStrProperty(DISK.SMARTCACHEPOOLID);
    }

    /**
     *
     * »ñÈ¡´ÅÅÌÒÇBSTÀàÐÍ
     *
     * @return BST_TYPE_E
     */
    public BST_TYPE_E getBstType() {
        // No fallback: an unparsable or unmapped BST code propagates as an exception.
        return BST_TYPE_E.valueOf(Integer.parseInt(mo.getProperty(DISK.BSTTYPE).toString()));
    }

    /**
     * »ñÈ¡¶à¶Ë¼ä£ºÁ¬½Ó¶Ë¿ÚID
     *
     * @return String
     */
    public String getMultiPathStr() {
        // Shared by both branches; with a List such as ["P0", "P1"] it ends as "P0 , P1".
        StringBuilder sb = new StringBuilder();
        try {
            // A value stored through setMultiPath is a List and is joined directly; any other
            // value is read as a JSONArray.
            Object multiPath = mo.getProperty(TLV.DISK.MULTIPATH);
            // An empty List yields an empty string, not "--".
            if (multiPath instanceof List) {
                List<?> paths = (List<?>) multiPath;
                for (int i = 0; i < paths.size(); i++) {
                    sb.append(paths.get(i));
                    if (i < paths.size() - 1) {
                        sb.append(" , ");
                    }
                }
                return sb.toString();
            }
            // A null property passes the cast and is reported as "--"; any other non-list,
            // non-JSONArray type fails the cast, which this method does not catch.
            JSONArray sction = (JSONArray) multiPath;
            if (null == sction) {
                return "--";
            }
            final int len = sction.length();
            for (int i = 0; i < len; i++) {
                // Each element is cast to String; if get throws JSONException partway, the partial
                // text is discarded and "--" is returned.
                sb.append((String) sction.get(i));
                if (i < len - 1) {
                    sb.append(" , ");
                }
            }
        } catch (JSONException jsonExption) {
            LOGGER.error("", jsonExption);
            return "--";
        }

        return sb.toString();

    }

    /**
     *
     * ÉèÖÃ¶à¶Ë¼ä£ºÁ¬½Ó¶Ë¿ÚID
     *
     * @param multiPath
     *            List<String>
     */
    public void setMultiPath(List<String> multiPath) {
        // The list is stored as given, not converted to a JSONArray; getMultiPathStr reads
        // either form.
        this.mo.setProperty(DISK.MULTIPATH, multiPath);
    }

    /**
     * »ñÈ¡´ÅÅÌÊ§Ð§Ê±¼ä
     *
     * @return Object
     */
    public Object getInvalidTime() {
        // Returned as stored with no conversion, so the caller must know the stored type.
        return this.mo.getProperty(DISK.INVALIDTIME);
    }

    /**
     * »ñÈ¡¶ÔÏóÔÚÇý¶¯Æ÷¸ÃÀàÐÍÖÐµÄÈÝÁ¿Õ¼±È
     *
     * @return int
     */
    public int getCapacityUsage() {
        // Read through the MO's int helper rather than parsed from a string.
        return this.mo.getIntProperty(DISK.CAPACITYUSAGE);
    }

    public MO getMO() {
        // Returns the live wrapped instance rather than a copy; property changes through it are
        // visible to every accessor here except getLocation.
        return mo;
    }

    public boolean isNormal() {
        // Constant true: it does not consult health or running status.
        return true;
    }

}
