/*
 * Reads one fan record held in an MO through the TLV.FAN descriptors, with no setters.
 * Integer-coded fields are parsed from the property text and decoded into MOType or EnumDefine
 * values. getFanID converts the textual ID to an int through HardwareUtils.parserID.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;

public class FanMO extends HardwareInfoAdapter
{

    /**
     * Backing record, fixed at construction; all getters read from it.
     */
    private final MO mo;

    public FanMO(MO mo)
    {
        this.mo = mo;
    }

    public boolean isNormal()
    {
        return true;
    }

    public UUID getUUID()
    {
        return mo.getUUID();
    }

    @Override
    public MOType getType()
    {
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.FAN.TYPE).toString()));
    }

    public String getID()
    {
        return mo.getStrProperty(TLV.FAN.ID);
    }

    /**
     * The int form depends entirely on HardwareUtils.parserID's handling of the ID text.
     */
    public int getFanID()
    {
        return HardwareUtils.parserID(getID());
    }

    public String getName()
    {
        return mo.getStrProperty(TLV.FAN.NAME);
    }

    public int getParentType()
    {
        return Integer.parseInt(mo.getProperty(TLV.FAN.PARENTTYPE).toString());
    }

    public String getParentID()
    {
        return mo.getStrProperty(TLV.FAN.PARENTID);
    }

    public String getLocation()
    {
        return mo.getStrProperty(TLV.FAN.LOCATION);
    }

    /**
     * Returns the raw health code; non-integer text throws NumberFormatException.
     */
    public int getHealthStatus()
    {
        return Integer.parseInt(mo.getProperty(TLV.FAN.HEALTHSTATUS).toString());
    }

    public EnumDefine.RUNNING_STATUS_E getRunningStatus()
    {
        return EnumDefine.RUNNING_STATUS_E.valueOf(Integer.parseInt(mo.getProperty(TLV.FAN.RUNNINGSTATUS).toString()));
    }

    public long getCount()
    {
        return mo.getLongProperty(TLV.FAN.COUNT);
    }

    /**
     * Decodes the RUNLEVEL code into FAN_LEVEL_E, parsing the text first, so the same
     * NumberFormatException case applies.
     */
    public EnumDefine.FAN_LEVEL_E getRunLevel()
    {
        return EnumDefine.FAN_LEVEL_E.valueOf(Integer.parseInt(mo.getProperty(TLV.FAN.RUNLEVEL).toString()));
    }

    public String getElabel()
    {
        return mo.getStrProperty(TLV.FAN.ELABEL);
    }
}
