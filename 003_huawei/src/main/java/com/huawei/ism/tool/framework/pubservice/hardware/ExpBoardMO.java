/*
 * Reads one expander-board record held in an MO through the TLV.EXPBOARD descriptors; it has no
 * setters, so it only views the record. Integer-coded fields are parsed from the property text and
 * mapped to MOType or EnumDefine values. getExpBoardID turns the textual ID into an int through
 * HardwareUtils.parserID. getMOName builds a display label from a localized resource string
 * followed by the board name.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;

public class ExpBoardMO extends HardwareInfoAdapter
{

    /**
     * Backing record, fixed at construction; all getters read from it.
     */
    private final MO mo;

    public ExpBoardMO(MO mo)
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
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.EXPBOARD.TYPE).toString()));
    }

    public String getID()
    {
        return mo.getStrProperty(TLV.EXPBOARD.ID);
    }

    /**
     * The int form depends entirely on HardwareUtils.parserID's handling of the ID text.
     */
    public int getExpBoardID()
    {
        return HardwareUtils.parserID(getID());
    }

    public String getName()
    {
        return mo.getStrProperty(TLV.EXPBOARD.NAME);
    }

    public int getParentType()
    {
        return Integer.parseInt(mo.getProperty(TLV.EXPBOARD.PARENTTYPE).toString());
    }

    public String getParentID()
    {
        return mo.getStrProperty(TLV.EXPBOARD.PARENTID);
    }

    public String getLocation()
    {
        return mo.getStrProperty(TLV.EXPBOARD.LOCATION);
    }

    public int getHealthStatus()
    {
        return Integer.parseInt(mo.getProperty(TLV.EXPBOARD.HEALTHSTATUS).toString());
    }

    /**
     * Decodes the status code to RUNNING_STATUS_E; non-integer text throws NumberFormatException.
     */
    public EnumDefine.RUNNING_STATUS_E getRunningStatus()
    {
        return EnumDefine.RUNNING_STATUS_E.valueOf(Integer.parseInt(mo.getProperty(TLV.EXPBOARD.RUNNINGSTATUS).toString()));
    }

    public long getCount()
    {
        return mo.getLongProperty(TLV.EXPBOARD.COUNT);
    }

    /**
     * Overrides the adapter's getModel and decodes the MODEL code into the expander-board type
     * enum.
     */
    @Override
    public EnumDefine.EXPBOARD_TYPE_E getModel()
    {
        return EnumDefine.EXPBOARD_TYPE_E.valueOf(Integer.parseInt(mo.getProperty(TLV.EXPBOARD.MODEL).toString()));
    }

    public String getLogicVer()
    {
        return mo.getStrProperty(TLV.EXPBOARD.LOGICVER);
    }

    public String getPcbVer()
    {
        return mo.getStrProperty(TLV.EXPBOARD.PCBVER);
    }

    public String getSesVer()
    {
        return mo.getStrProperty(TLV.EXPBOARD.SESVER);
    }

    public String getElabel()
    {
        return mo.getStrProperty(TLV.EXPBOARD.ELABEL);
    }
    
    /**
     * Looks the label up on every call and joins it to the name with one space, giving "<label>
     * <name>"; a null name is rendered as the text "null" by string concatenation.
     */
    public String getMOName()
    {
    	String exp = ResourceManager.getString("EXPANDERMODULEPANE_EXPANDERMODULE");
    	return exp + " " + getName();
    }
}
