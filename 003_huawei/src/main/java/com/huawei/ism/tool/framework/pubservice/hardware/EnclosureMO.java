/*
 * Presents one enclosure record as a read/write view: getters read properties of the wrapped mo by
 * ENCLOSURE key, and setters write them back. Enum setters other than setSwitchStatus store the
 * enum's getValue() int, which the matching getter later parses back with Integer.parseInt and
 * valueOf. The logic type sorts an enclosure into controller (CTRL) or disk (EXP), and getMOName
 * turns that into a display name from a resource string. The getXxxParam methods wrap one property
 * in a Param built from its key's index and type, or return null when the property is absent. The
 * model enum yields the height in U.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine.ENCLOSURE_MODEL_E;
import com.huawei.ism.tlv.EnumDefine.ENCLOSURE_TYPE_E;
import com.huawei.ism.tlv.EnumDefine.HEALTH_STATUS_E;
import com.huawei.ism.tlv.EnumDefine.RUNNING_STATUS_E;
import com.huawei.ism.tlv.EnumDefine.SWITCH_E;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLV.ENCLOSURE;
import com.huawei.ism.tlv.bean.Param;
import com.huawei.ism.tlv.lang.UnsignedInt32;

import java.util.Map;

/**
 * ´ÅÅÌ¹ñ±þÊý¾Ý¶ÔÏó
 *
 */
public class EnclosureMO extends HardwareInfoAdapter implements IEnclosureInfo {
    /**
     * mo¶ÔÏó
     */
    private final MO mo;

    /**
     * ¹¹Ôìº¯Êý£¬´«ÈëÒ»¸öMO
     *
     * @param mo MO¶ÔÏó
     */
    public EnclosureMO(MO mo) {
        // Kept by reference; getters read it live and setters write into it.
        this.mo = mo;
    }

    /**
     * ¹¹Ôìº¯Êý
     *
     * @param dataDict Êý¾Ý¶ÔÏó
     */
    public EnclosureMO(Map<String, String> dataDict) {
        // Needs deviceId, moType and id in the map; a missing or non-numeric moType makes
        // Integer.parseInt throw NumberFormatException. Nothing is cached here, so every value is
        // read from mo on demand.
        this.mo = new MO(new UUID(dataDict.get("deviceId"), Integer.parseInt(dataDict.get("moType")),
            dataDict.get("id")));
        this.mo.setOtherInfo(dataDict);
    }

    public UUID getUUID() {
        return mo.getUUID();
    }

    @Override
    public MOType getType() {
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.ENCLOSURE.TYPE).toString()));
    }

    /**
     * ÉèÖÃTYPE
     *
     * @param type ÀàÐÍ
     */
    public void setType(MOType type) {
        // Stores the int code, the same form getType parses with Integer.parseInt.
        mo.setProperty(ENCLOSURE.TYPE, type.getValue());
    }

    /**
     * »ñÈ¡ÊôÐÔID
     *
     * @return ¹ñ±þID
     */
    public String getID() {
        return mo.getStrProperty(ENCLOSURE.ID);
    }

    /**
     * ÉèÖÃID
     *
     * @param id ¹ñ±þID
     */
    public void setID(String id) {
        mo.setProperty(ENCLOSURE.ID, id);
    }

    /**
     * ¶ÔÏóÔÚ¹ñ±þÖÐ¶ÔÓ¦ÃüÃû
     * <p>
     * »ñÈ¡ÉÏ¿ØÃüÃû¹æÔòÎªController enclosure %s£»ÒýÅÌÃüÃû¹æÔòÎªDisk enclosure %s
     *
     * @return String
     */
    public String getMOName() {
        // CTRL is tested first and EXP second, and any other logic type gets an empty string. Both
        // checks call getLogicType, which throws if LOGICTYPE is missing or not numeric.
        if (isControllerEncolsure()) {
            return ResourceManager.getStringWithParams("physical.treenode.name.controllerenclosure", getName());
        } else if (isDiskEncolsure()) {
            return ResourceManager.getStringWithParams("physical.treenode.name.diskenclosure", getName());
        }
        return "";
    }

    /**
     *
     * »ñÈ¡ºÅÐÍParam
     *
     * @return Param
     */
    public Param getIDParam() {
        if (null == getID()) {
            return null;
        }
        // The Param takes its index and type from ENCLOSURE.ID. getID is called twice, once for
        // the null test and once for the value.
        return new Param(ENCLOSURE.ID.getParamIndex(), ENCLOSURE.ID.getParamType(), getID());
    }

    /**
     * »ñÈ¡ÊôÐÔNAME
     *
     * @return String
     */
    public String getName() {
        return mo.getStrProperty(ENCLOSURE.NAME);
    }

    /**
     * ÉèÖÃNAME
     *
     * @param param string
     */
    public void setName(String param) {
        mo.setProperty(ENCLOSURE.NAME, param);
    }

    /**
     *
     * »ñÈ¡Name ºÅÐÍParam
     *
     * @return Param
     */
    public Param getNameParam() {
        // Same null-or-Param pattern as getIDParam, keyed by ENCLOSURE.NAME.
        if (null == getName()) {
            return null;
        }
        return new Param(ENCLOSURE.NAME.getParamIndex(), ENCLOSURE.NAME.getParamType(), getName());
    }

    /**
     * »ñÈ¡±¾¶ÔÏóµÄ¸¸¶ÔÏóTYPE
     *
     * @return int
     */
    public int getParentType() {
        return Integer.parseInt(mo.getProperty(TLV.ENCLOSURE.PARENTTYPE).toString());
    }

    /**
     * ÉèÖÃ¸¸ÀàÐÍ
     *
     * @param param MOÀàÐÍ
     */
    public void setParentType(MOType param) {
        mo.setProperty(ENCLOSURE.PARENTTYPE, param.getValue());
    }

    /**
     * »ñÈ¡¸¸¶ÔÏóµÄID
     *
     * @return String
     */
    public String getParentID() {
        return mo.getStrProperty(ENCLOSURE.PARENTID);
    }

    /**
     * ÉèÖÃ¸¸ID
     *
     * @param param ¹ñ±þID
     */
    public void setParentID(String param) {
        mo.setProperty(ENCLOSURE.PARENTID, param);
    }

    /**
     * »ñÈ¡ÊôÐÔLOCATION
     *
     * @return String
     */
    public String getLocation() {
        return mo.getStrProperty(ENCLOSURE.LOCATION);
    }

    /**
     * ÉèÖÃLOCATION
     *
     * @param param ÎÄ×Ö
     */
    public void setLocation(String param) {
        mo.setProperty(ENCLOSURE.LOCATION, param);
    }

    /**
     *
     * »ñÈ¡Location ºÅÐÍParam
     *
     * @return Param
     */
    public Param getLocationParam() {
        if (null == getLocation()) {
            return null;
        }
        // Same null-or-Param pattern, keyed by ENCLOSURE.LOCATION.
        return new Param(ENCLOSURE.LOCATION.getParamIndex(), ENCLOSURE.LOCATION.getParamType(), getLocation());
    }

    /**
     * »ñÈ¡¹ñ±þµÄHealth Status
     *
     * @return int
     */
    public int getHealthStatus() {
        return Integer.parseInt(mo.getProperty(ENCLOSURE.HEALTHSTATUS).toString());
    }

    /**
     * É³Âëµ¥°å
     *
     * @param param ½Úµã¾ÉHealth status
     */
    public void setHealthStatus(HEALTH_STATUS_E param) {
        // Stored as its getValue() int, which getHealthStatus returns parsed.
        mo.setProperty(ENCLOSURE.HEALTHSTATUS, param.getValue());
    }

    /**
     * »ñÈ¡RUNNING STATUS
     *
     * @return RUNNING_STATUS_E
     */
    public RUNNING_STATUS_E getRunningStatus() {
        return RUNNING_STATUS_E.valueOf(Integer.parseInt(mo.getProperty(ENCLOSURE.RUNNINGSTATUS).toString()));
    }

    /**
     * ÉèÖÃRUNNING STATUS
     *
     * @param param Ã¶¾ÙÀàÐÍ
     */
    public void setRunningStatus(RUNNING_STATUS_E param) {
        mo.setProperty(ENCLOSURE.RUNNINGSTATUS, param.getValue());
    }

    /**
     * ÊôÐÔCOUNT
     *
     * @return ÅÌÊý
     */
    public long getCount() {
        return mo.getLongProperty(ENCLOSURE.COUNT);
    }

    /**
     * ÊôÐÔMODEL,Ã¶¾Ù
     *
     * @return Ã¶¾ÙÀàÐÍ
     */
    @Override
    public Object getModel() {
        // Unlike the other enum getters, a missing MODEL gives null instead of an exception;
        // getHeightU depends on this to return 0.
        final Object mod = mo.getProperty(ENCLOSURE.MODEL);
        return null == mod ? null : ENCLOSURE_MODEL_E.valueOf(Integer.parseInt(mod.toString()));
    }

    /**
     * ÉèÖÃMODEL
     *
     * @param param Ã¶¾ÙÀàÐÍ
     */
    public void setModel(ENCLOSURE_MODEL_E param) {
        mo.setProperty(ENCLOSURE.MODEL, param.getValue());
    }

    /**
     * ÊôÐÔLOGIC TYPE
     *
     * @return ¹ñ±þÀàÐÍ
     */
    public ENCLOSURE_TYPE_E getLogicType() {
        // Parses LOGICTYPE as an int code. The two classifiers, getMOName and getLogicTypeName all
        // go through this call.
        return ENCLOSURE_TYPE_E.valueOf(Integer.parseInt(mo.getProperty(ENCLOSURE.LOGICTYPE).toString()));
    }

    /**
     * ÉèÖÃLOGIC TYPE
     *
     * @param param ¹ñ±þÀàÐÍ
     */
    public void setLogicType(ENCLOSURE_TYPE_E param) {
        mo.setProperty(ENCLOSURE.LOGICTYPE, param.getValue());
    }

    /**
     * ÊÇ·ñÊÇ¿ØÖÆ¹ñ±þ
     *
     * @return boolean
     */
    public boolean isControllerEncolsure() {
        // True only for CTRL. Calling equals on the constant means a null from getLogicType would
        // yield false here rather than throw.
        final ENCLOSURE_TYPE_E type = getLogicType();
        if (ENCLOSURE_TYPE_E.CTRL.equals(type)) {
            return true;
        }

        return false;
    }

    /**
     * ÊÇ·ñÊÇ´ÅÅÌ¹ñ±þ
     *
     * @return boolean
     */
    public boolean isDiskEncolsure() {
        // True only for EXP, so an enclosure is never both; other logic types make both checks
        // false.
        final ENCLOSURE_TYPE_E type = getLogicType();
        if (ENCLOSURE_TYPE_E.EXP.equals(type)) {
            return true;
        }

        return false;
    }

    /**
     * »ñÈ¡¹ñ±þÎÂ¶È
     *
     * @return long
     */
    public long getTemperature() {
        return mo.getLongProperty(ENCLOSURE.TEMPERATURE);
    }

    /**
     *
     * »ñÈ¡¹ñ±þ²úÆ·ÐòÁÐºÅ
     *
     * @return String
     */
    public String getSerialNum() {
        return mo.getStrProperty(ENCLOSURE.SERIALNUM);
    }

    /**
     *
     * ÉèÖÃ¹ñ±þ²úÆ·ÐòÁÐºÅ
     *
     * @param serialNum serialNum
     */
    public void setSerialNum(String serialNum) {
        mo.setProperty(ENCLOSURE.SERIALNUM, serialNum);
    }

    /**
     *
     * »ñÈ¡Serial Num ºÅÐÍParam
     *
     * @return Param
     */
    public Param getSerialNumParam() {
        if (null == getSerialNum()) {
            return null;
        }
        // Same null-or-Param pattern as getIDParam, here for SERIALNUM.
        return new Param(ENCLOSURE.SERIALNUM.getParamIndex(), ENCLOSURE.SERIALNUM.getParamType(), getSerialNum());
    }

    /**
     *
     * »ñÈ¡¹ñ±þ²úÆ·MAC
     *
     * @return String
     */
    public String getMacAddress() {
        return mo.getStrProperty(ENCLOSURE.MACADDRESS);
    }

    /**
     *
     * »ñÈ¡MACADDRESS ºÅÐÍParam
     *
     * @return Param
     */
    public Param getMacAddressParam() {
        if (null == getMacAddress()) {
            return null;
        }
        // Built from the index and type of MACADDRESS; null when no MAC address is stored.
        return new Param(ENCLOSURE.MACADDRESS.getParamIndex(), ENCLOSURE.MACADDRESS.getParamType(),
            getMacAddress());
    }

    /**
     * »ñÈ¡¹ñ±þ¸ß¶È
     *
     * @return long
     */
    public long getHeight() {
        return mo.getLongProperty(ENCLOSURE.HEIGHT);
    }

    /**
     *
     * »ñÈ¡×Ó¿â²ã¼¶
     *
     * @return Long
     */
    public Long getExpanderDepth() {
        return mo.getLongProperty(ENCLOSURE.EXPANDERDEPTH);
    }

    /**
     * ÉèÖÃ×Ó¿â²ã¼¶,´«UnsignedInt32£¬Ö»Ö§³Ö4×Ö½Ú
     *
     * @param valuern ²ã¼¶
     */
    public void setExpanderDepth(Long valuern) {
        // Wrapped in UnsignedInt32 rather than stored as the Long itself, unlike the other
        // setters, which write plain values or enum codes.
        mo.setProperty(ENCLOSURE.EXPANDERDEPTH, new UnsignedInt32(valuern));
    }

    /**
     *
     * »ñÈ¡×Ó¿âÁ¬½Ó¶Ë¿Ú
     * <p>
     * ÈçUPÎª0x87654321£¬DOWN1Îª0x87654322£¬DOWN2Îª0x8765432
     *
     * @return String
     */
    public String getExpanderPort() {
        return mo.getStrProperty(ENCLOSURE.EXPANDERPORT);
    }

    /**
     * ÉèÖÃ×Ó¿âÁ¬½Ó¶Ë¿Ú
     *
     * @param param ²ÎÊý1
     */
    public void setExpanderPort(String param) {
        mo.setProperty(ENCLOSURE.EXPANDERPORT, param);
    }

    /**
     *
     * »ñÈ¡expander port ºÅÐÍParam
     *
     * @return Param
     */
    public Param getExpanderPortParam() {
        if (null == getExpanderPort()) {
            return null;
        }
        // Same null-or-Param pattern, keyed by ENCLOSURE.EXPANDERPORT.
        return new Param(ENCLOSURE.EXPANDERPORT.getParamIndex(), ENCLOSURE.EXPANDERPORT.getParamType(),
            getExpanderPort());
    }

    /**
     * »ñÈ¡MO
     *
     * @return MO
     */
    public MO getMO() {
        // Returns the wrapped instance itself, so changes through it and through this wrapper's
        // setters affect the same object.
        return mo;
    }

    /**
     *
     * ÉèÖÃ¿ª¹Ø×´Ì¬
     *
     * @param switchStatus ¿ª¹Ø×´Ì¬
     */
    public void setSwitchStatus(SWITCH_E switchStatus) {
        // Unlike the other enum setters, this stores the SWITCH_E object itself, not its
        // getValue() code.
        mo.setProperty(ENCLOSURE.SWITCHSTATUS, switchStatus);
    }

    /**
     *
     * »ñÈ¡¿ª¹Ø×´Ì¬
     *
     * @return SWITCH_E
     */
    public SWITCH_E getSwitchStatus() {
        // An absent status returns null before the parse; the property is then read a second time
        // for the value.
        if (mo.getProperty(ENCLOSURE.SWITCHSTATUS) == null) {
            return null;
        }
        // The property's string form must be an int for parseInt; otherwise NumberFormatException
        // reaches the caller.
        return SWITCH_E.valueOf(Integer.parseInt(mo.getProperty(ENCLOSURE.SWITCHSTATUS).toString()));
    }

    public String getLogicTypeName() {
        final ENCLOSURE_TYPE_E type = getLogicType();
        // Returns the enum constant's name, such as "CTRL" for a controller enclosure; a missing
        // LOGICTYPE throws in getLogicType first.
        return type.name();
    }

    public boolean isNormal() {
        // Reports true for every enclosure, whatever its health or running status.
        return true;
    }

    /**
     * »ñÈ¡×ÜUÏß
     *
     * @return Ä£ÐÍ
     */
    public int getHeightU() {
        final Object model = getModel();

        // No model means height 0, not an exception.
        if (null == model) {
            return 0;
        }
        // The cast holds because getModel returns either null or an ENCLOSURE_MODEL_E, whose
        // getHeight gives the U count.
        return ((ENCLOSURE_MODEL_E) model).getHeight();
    }

    public int getStartU() {
        // Always returns 0, whatever the model or height.
        return 0;
    }

}
