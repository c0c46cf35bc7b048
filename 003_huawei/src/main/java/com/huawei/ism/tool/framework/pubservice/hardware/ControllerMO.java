/*
 * Reads and writes controller attributes on a wrapped MO, keyed by TLV.CONTROLLER constants.
 * setType, setParentType, setHealthStatus and setRunningStatus store their argument's integer
 * getValue() code, and the matching getters parse that code back from the property's text. Other
 * getters return strings, longs or a boolean straight from the MO, and getMOName wraps the name in
 * a localized label. No state besides the MO is kept.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;

/**
 * 控制器，当有两个控制器时固定编号为ControllerMO.CONTROLLER_A或ControllerMO.CONTROLLER_B
 *
 */
public class ControllerMO extends HardwareInfoAdapter
{
    public static final int CONTROLLER_A = 0;

    public static final int CONTROLLER_B = 1;

    /**
     * Every getter and setter goes through this MO, so changes made here are visible to any other
     * holder of the same MO.
     */
    private final MO mo;

    public ControllerMO(MO mo)
    {
        this.mo = mo;
    }

    public UUID getUUID()
    {
        return mo.getUUID();
    }

    @Override
    public MOType getType()
    {
        // Parses the code stored by setType; an absent TYPE property throws NullPointerException
        // from toString.
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.CONTROLLER.TYPE).toString()));
    }

    public void setType(MOType type)
    {
        // Stores the numeric code rather than the MOType object, which is the form getType parses
        // back.
        mo.setProperty(TLV.CONTROLLER.TYPE, type.getValue());
    }

    public String getID()
    {
        return mo.getStrProperty(TLV.CONTROLLER.ID);
    }

    public void setID(String id)
    {
        mo.setProperty(TLV.CONTROLLER.ID, id);
    }

    public String getMOName()
    {
        // Fills the resource text "physical.controller.name" with the controller name as its
        // parameter.
        return ResourceManager.getStringWithParams("physical.controller.name", getName());
    }

    public String getName()
    {
        return mo.getStrProperty(TLV.CONTROLLER.NAME);
    }

    public void setName(String name)
    {
        mo.setProperty(TLV.CONTROLLER.NAME, name);
    }

    public int getParentType()
    {
        // Returns the raw integer, while setParentType takes an MOType and stores its value.
        return Integer.parseInt(mo.getProperty(TLV.CONTROLLER.PARENTTYPE).toString());
    }

    public void setParentType(MOType parentType)
    {
        mo.setProperty(TLV.CONTROLLER.PARENTTYPE, parentType.getValue());
    }

    public String getParentID()
    {
        return mo.getStrProperty(TLV.CONTROLLER.PARENTID);
    }

    public void setParentID(String parentID)
    {
        mo.setProperty(TLV.CONTROLLER.PARENTID, parentID);
    }

    public String getLocation()
    {
        return mo.getStrProperty(TLV.CONTROLLER.LOCATION);
    }

    public void setLocation(String location)
    {
        mo.setProperty(TLV.CONTROLLER.LOCATION, location);
    }

    public int getHealthStatus()
    {
        return Integer.parseInt(mo.getProperty(TLV.CONTROLLER.HEALTHSTATUS).toString());
    }

    public void setHealthStatus(EnumDefine.HEALTH_STATUS_E healthStatus)
    {
        mo.setProperty(TLV.CONTROLLER.HEALTHSTATUS, healthStatus.getValue());
    }

    public EnumDefine.RUNNING_STATUS_E getRunningStatus()
    {
        // Same parse as getType, with the integer resolved through RUNNING_STATUS_E.valueOf.
        return EnumDefine.RUNNING_STATUS_E.valueOf(Integer.parseInt(mo.getProperty(TLV.CONTROLLER.RUNNINGSTATUS).toString()));
    }

    public void setRunningStatus(EnumDefine.RUNNING_STATUS_E runningStatus)
    {
        mo.setProperty(TLV.CONTROLLER.RUNNINGSTATUS, runningStatus.getValue());
    }

    public String getDescription()
    {
        return mo.getStrProperty(TLV.CONTROLLER.DESCRIPTION);
    }

    public long getCount()
    {
        return mo.getLongProperty(TLV.CONTROLLER.COUNT);
    }

    public String getSoftVer()
    {
        return mo.getStrProperty(TLV.CONTROLLER.SOFTVER);
    }

    public long getTemperature()
    {
        return mo.getLongProperty(TLV.CONTROLLER.TEMPERATURE);
    }

    public boolean isIsMaster()
    {
        // Read with getBoolProperty, so the stored value is interpreted by MO rather than parsed
        // here.
        return mo.getBoolProperty(TLV.CONTROLLER.ISMASTER);
    }

    public String getElabel()
    {
        return mo.getStrProperty(TLV.CONTROLLER.ELABEL);
    }

    public String getPcbVer()
    {
        return mo.getStrProperty(TLV.CONTROLLER.PCBVER);
    }

    public String getSesVer()
    {
        return mo.getStrProperty(TLV.CONTROLLER.SESVER);
    }

    public String getBmcVer()
    {
        return mo.getStrProperty(TLV.CONTROLLER.BMCVER);
    }

    public String getLogicVer()
    {
        return mo.getStrProperty(TLV.CONTROLLER.LOGICVER);
    }

    public String getBiosVer()
    {
        return mo.getStrProperty(TLV.CONTROLLER.BIOSVER);
    }

    public Object getAllTemperature()
    {
        // Returned untyped, exactly as the MO holds it; callers must know its shape.
        return mo.getProperty(TLV.CONTROLLER.ALLTEMPERATURE);
    }

    public long getMemorySize()
    {
        return mo.getLongProperty(TLV.CONTROLLER.MEMORYSIZE);

    }

    public String getCpuInfo()
    {
        return mo.getStrProperty(TLV.CONTROLLER.CPUINFO);
    }

    public void setCpuInfo(String cpuInfo)
    {
        mo.setProperty(TLV.CONTROLLER.CPUINFO, cpuInfo);
    }

    public void setLightStatus(EnumDefine.SWITCH_E lightStatus)
    {
        // Stores the SWITCH_E constant itself, where the other setters store getValue() codes.
        mo.setProperty(TLV.CONTROLLER.LIGHT_STATUS, lightStatus);
    }

    public EnumDefine.SWITCH_E getLightStatus()
    {
        // An absent light status gives null; otherwise the property's text must parse as an int
        // for SWITCH_E.valueOf.
        if(mo.getProperty(TLV.CONTROLLER.LIGHT_STATUS) == null){
            return null;
        }
        return EnumDefine.SWITCH_E.valueOf(Integer.parseInt(mo.getProperty(TLV.CONTROLLER.LIGHT_STATUS).toString()));
    }

    public long getCpuUsage()
    {
        return mo.getLongProperty(TLV.CONTROLLER.CPUUSAGE);
    }

    public long getMemoryUsage()
    {
        return mo.getLongProperty(TLV.CONTROLLER.MEMORYUSAGE);
    }

    public boolean isNormal()
    {
        // Constant true; no status property is checked.
        return true;
    }

}
