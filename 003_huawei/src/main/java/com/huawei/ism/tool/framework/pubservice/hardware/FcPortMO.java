/*
 * Wraps one FC port MO as a hardware node. Each attribute is read from the MO's properties, keyed
 * by TLV.FC_PORT fields, and the location, configured speed and configured FC mode can be written
 * back. The object holds no state besides the MO, so every getter reads the MO again and every
 * setter changes that shared MO directly. Numeric properties are turned back into ints or enum
 * constants by parsing the property's string form, so a property that is absent or not a decimal
 * number makes these getters throw instead of returning a default.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.bean.Param;
import com.huawei.ism.tlv.lang.UnsignedInt32;

/**
 * @Description:fc port
 * 
 */
public class FcPortMO extends HardwareInfoAdapter implements IPortInfo {
    /**
     * MO
     */
    private final MO mo;

    public FcPortMO(MO mo) {
        this.mo = mo;
    }

    /**
     * Constant true; no port property is consulted.
     */
    public boolean isNormal() {
        return true;
    }

    public UUID getUUID() {
        return mo.getUUID();
    }

    @Override
    public MOType getType() {
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.FC_PORT.TYPE).toString()));
    }

    public int getSlotID() {
        // Parses the whole ID as a long and keeps only its low 8 bits, e.g. an ID of "261" gives
        // 261 & 0xff = 5; a null or non-numeric ID makes Long.valueOf throw NumberFormatException.
        return (int) (Long.valueOf(getID()) & 0xffL);
    }

    public String getID() {
        return mo.getStrProperty(TLV.FC_PORT.ID);
    }

    public String getName() {
        return mo.getStrProperty(TLV.FC_PORT.NAME);
    }

    public int getParentType() {
        return Integer.parseInt(mo.getProperty(TLV.FC_PORT.PARENTTYPE).toString());
    }

    public String getParentID() {
        return mo.getStrProperty(TLV.FC_PORT.PARENTID);
    }

    public String getLocation() {
        return mo.getStrProperty(TLV.FC_PORT.LOCATION);
    }

    public void setLocation(String location) {
        mo.setProperty(TLV.FC_PORT.LOCATION, location);
    }

    public Param getLocationParam() {
        // Returns null when no location is set, so callers get no Param at all instead of one
        // carrying a null value; the location is read from the MO twice.
        if (getLocation() == null) {
            return null;
        }
        return new Param(TLV.FC_PORT.LOCATION.getParamIndex(), TLV.FC_PORT.LOCATION.getParamType(),
                getLocation());
    }

    public int getHealthStatus() {
        return Integer.parseInt(mo.getProperty(TLV.FC_PORT.HEALTHSTATUS).toString());
    }

    public int getRunningStatus() {
        return Integer.parseInt(mo.getProperty(TLV.FC_PORT.RUNNINGSTATUS).toString());
    }

    public long getCount() {
        return mo.getLongProperty(TLV.FC_PORT.COUNT);
    }

    public EnumDefine.PORT_LOGIC_TYPE_E getLogicType() {
        return EnumDefine.PORT_LOGIC_TYPE_E.valueOf(Integer.parseInt(mo.getProperty(TLV.FC_PORT.LOGICTYPE)
                .toString()));
    }

    public long getRunSpeed() {
        return mo.getLongProperty(TLV.FC_PORT.RUNSPEED);
    }

    public long getConfSpeed() {
        return mo.getLongProperty(TLV.FC_PORT.CONFSPEED);
    }

    public void setConfSpeed(long confSpeed) {
        // The speed is stored wrapped in UnsignedInt32, while getConfSpeed reads it back through
        // getLongProperty.
        mo.setProperty(TLV.FC_PORT.CONFSPEED, new UnsignedInt32(confSpeed));
    }

    public String getWwn() {
        return mo.getStrProperty(TLV.FC_PORT.WWN);
    }

    public EnumDefine.INI_OR_TGT_E getIniOrTgt() {
        return EnumDefine.INI_OR_TGT_E.valueOf(Integer.parseInt(mo.getProperty(TLV.FC_PORT.INIORTGT)
                .toString()));
    }

    public EnumDefine.PORT_SFP_STATUS_E getSfpStatus() {
        return EnumDefine.PORT_SFP_STATUS_E.valueOf(Integer.parseInt(mo.getProperty(TLV.FC_PORT.SFPSTATUS)
                .toString()));
    }

    public EnumDefine.FC_PORT_MODE_E getFcConfMode() {
        return EnumDefine.FC_PORT_MODE_E.valueOf(Integer.parseInt(mo.getProperty(TLV.FC_PORT.FCCONFMODE)
                .toString()));
    }

    public void setFcConfMode(EnumDefine.FC_PORT_MODE_E fcConfMode) {
        // Stores the enum's numeric value as an Integer so that getFcConfMode can parse it back
        // with FC_PORT_MODE_E.valueOf.
        mo.setProperty(TLV.FC_PORT.FCCONFMODE, Integer.valueOf(fcConfMode.getValue()));
    }

    public EnumDefine.FC_PORT_MODE_E getFcRunMode() {
        return EnumDefine.FC_PORT_MODE_E.valueOf(Integer.parseInt(mo.getProperty(TLV.FC_PORT.FCRUNMODE)
                .toString()));
    }

    public long getLostSignals() {
        return mo.getLongProperty(TLV.FC_PORT.LOSTSIGNALS);
    }

    public long getBadCharNumber() {
        return mo.getLongProperty(TLV.FC_PORT.BADCHARNUMBER);
    }

    public long getLostSync() {
        return mo.getLongProperty(TLV.FC_PORT.LOSTSYNC);
    }

    public long getLinkFail() {
        return mo.getLongProperty(TLV.FC_PORT.LINKFAIL);
    }

    public long getStartTime() {
        return mo.getLongProperty(TLV.FC_PORT.STARTTIME);
    }

    public long getFloginDelayTimes() {
        return mo.getLongProperty(TLV.FC_PORT.FLOGINDELAYTIMES);
    }

    public long getMaxSupportSpeed() {
        return mo.getLongProperty(TLV.FC_PORT.MAXSUPPORTSPEED);
    }

    /**
     * get controller id
     */
    public String getControlID() {
        // Returns the text before the first dot of the parent ID, e.g. "3.1" gives "3"; a parent
        // ID without dots is returned whole, and a null parent ID gives null.
        if (null == getParentID()) {
            return null;
        }
        String parentID = getParentID();
        String[] ids = parentID.split("\\.");
        return ids[0];
    }

    public MO getMO() {
        return mo;
    }

    public String getCurrentPeerID() {
        // Always null here; this class reports no peer IDs, unlike PCIePortMO, which reads both
        // from its MO.
        return null;
    }

    public String getSuggestPeerID() {
        return null;
    }
}
