/*
 * Presents one FCoE port record held in an MO as an IPortInfo. The type, ID, name, parent and
 * location getters read through TLV.FC_PORT descriptors, while the status, speed, WWN, SFP and
 * start-time getters, setLocation and getLocationParam use TLV.FCOE_PORT. Integer-coded fields are
 * parsed from the property text and mapped to MOType or EnumDefine values. getSlotID masks the
 * numeric ID, and getControlID returns the part of the parent ID before its first dot.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.bean.Param;

public class FCoEPortMO extends HardwareInfoAdapter implements IPortInfo
{
    /**
     * Backing record, fixed at construction and returned as-is by getMO.
     */
    private final MO fcoeMo;
    
    public FCoEPortMO(MO mo)
    {
        this.fcoeMo = mo;
    }
    
    public boolean isNormal()
    {
        return true;
    }
    
    public UUID getUUID()
    {
        return fcoeMo.getUUID();
    }
    
    @Override
    public MOType getType()
    {
        return MOType.getType(Integer.parseInt(fcoeMo.getProperty(TLV.FC_PORT.TYPE).toString()));
    }
    
    /**
     * Same low-eight-bit mask as in EthPortMO, written as the literal 255; ID "300" gives 300 &
     * 255 = 44. A missing or non-numeric ID throws NumberFormatException.
     */
    public int getSlotID()
    {
        return (int)(Long.valueOf(this.getID())&255);
    }
    
    public String getID()
    {
        return fcoeMo.getStrProperty(TLV.FC_PORT.ID);
    }
    
    public String getName()
    {
        return fcoeMo.getStrProperty(TLV.FC_PORT.NAME);
    }
    
    public int getParentType()
    {
        return Integer.parseInt(fcoeMo.getProperty(TLV.FC_PORT.PARENTTYPE).toString());
    }
    
    public String getParentID()
    {
        return fcoeMo.getStrProperty(TLV.FC_PORT.PARENTID);
    }
    
    public String getLocation()
    {
        return fcoeMo.getStrProperty(TLV.FC_PORT.LOCATION);
    }
    
    public void setLocation(String location)
    {
        fcoeMo.setProperty(TLV.FCOE_PORT.LOCATION , location);
    }
    
    /**
     * Returns null when getLocation yields null; otherwise it builds a Param from the
     * FCOE_PORT.LOCATION descriptor's index and type.
     */
    public Param getLocationParam()
    {
        
        if(getLocation() == null)
            return null;
        else
        return new Param(TLV.FCOE_PORT.LOCATION.getParamIndex(),
                TLV.FCOE_PORT.LOCATION.getParamType(),
                  getLocation());
    }
    
    public int getHealthStatus()
    {
        return Integer.parseInt(fcoeMo.getProperty(TLV.FCOE_PORT.HEALTHSTATUS).toString());
    }
    
    /**
     * Returns the raw integer code rather than an enum.
     */
    public int getRunningStatus()
    {
        return Integer.parseInt(fcoeMo.getProperty(TLV.FCOE_PORT.RUNNINGSTATUS).toString());
    }
    
    public long getCount()
    {
        return fcoeMo.getLongProperty(TLV.FCOE_PORT.COUNT);
    }
    
    public EnumDefine.PORT_LOGIC_TYPE_E getLogicType()
    {
        return EnumDefine.PORT_LOGIC_TYPE_E.valueOf(Integer.parseInt(fcoeMo.getProperty(TLV.FCOE_PORT.LOGICTYPE).toString()));
    }
    
    public long getRunSpeed()
    {
        return fcoeMo.getLongProperty(TLV.FCOE_PORT.RUNSPEED);
    }

    public String getWwn()
    {
        return fcoeMo.getStrProperty(TLV.FCOE_PORT.WWN);
    }
    
    public EnumDefine.INI_OR_TGT_E getIniOrTgt()
    {
        return (EnumDefine.INI_OR_TGT_E.valueOf(Integer.parseInt(fcoeMo.getProperty(TLV.FCOE_PORT.INIORTGT).toString())));
    }
    
    /**
     * Decodes the SFP status code through PORT_SFP_STATUS_E.valueOf.
     */
    public EnumDefine.PORT_SFP_STATUS_E getSfpStatus()
    {
        return (EnumDefine.PORT_SFP_STATUS_E.valueOf(Integer.parseInt(fcoeMo.getProperty(TLV.FCOE_PORT.SFPSTATUS).toString())));
    }
    
    public long getStartTime()
    {
        return fcoeMo.getLongProperty(TLV.FCOE_PORT.STARTTIME);
    }
    
    /**
     * For parent ID "0A.3.1" the result is "0A"; a parent ID with no dot is returned whole.
     */
    public String getControlID()
    {
        // Guards the split below, which would throw NullPointerException on a null parent ID.
        if(null == this.getParentID())
        {
            return null;
        }
        else
        {
            String parentID = getParentID() ;
            // The dot is escaped because split takes a regex; a bare "." matches every character,
            // leaving an empty array, and ids[0] would then throw ArrayIndexOutOfBoundsException.
            String[] ids = parentID.split("\\.");
            return ids[0];
        }
    }
    
    public MO getMO()
    {
        return fcoeMo;
    }
    
    public String getCurrentPeerID()
    {
        return null;
    }
    
    public String getSuggestPeerID()
    {
        return null;
    }
}
