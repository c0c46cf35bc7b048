/*
 * Presents one Ethernet-port record held in an MO as typed getters and setters keyed by the
 * TLV.ETH_PORT descriptors. The wrapped MO is the only state: the setters write straight into it
 * and the getters read from it, so a change shows at once through getMO() and to any other holder
 * of the same MO. Integer-coded fields come back as property text parsed with Integer.parseInt,
 * then mapped by MOType.getType or an EnumDefine valueOf. String and long fields use the MO's
 * typed accessors directly. The class serves both as a HardwareInfoAdapter and as an IPortInfo.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.bean.Param;
import com.huawei.ism.tlv.lang.UnsignedInt32;

public class EthPortMO extends HardwareInfoAdapter implements IPortInfo
{
    /**
     * Backing record, fixed at construction and never null-checked, so a null MO makes every
     * accessor here throw NullPointerException.
     */
    private final MO mo;
    
    /**
     * Mask used by getSlotID to keep only the low eight bits of the numeric ID.
     */
    private final static int MAGICNUMBER = 255;
    public EthPortMO(MO mo)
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
        // The property text must be a decimal integer; anything else throws NumberFormatException
        // before MOType.getType is reached.
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.ETH_PORT.TYPE).toString()));
    }
    
    public void setType(MOType type)
    {
        // Stores the numeric value of the MOType, the same form that getType parses back.
        mo.setProperty(TLV.ETH_PORT.TYPE, type.getValue());
    }
    
    public void setID(String ID)
    {
        mo.setProperty(TLV.ETH_PORT.ID, ID);
    }
    
    public void setParentType(MOType parentType)
    {
        mo.setProperty(TLV.ETH_PORT.PARENTTYPE, parentType.getValue());
    }
    
    public void setParentID(String parentID)
    {
        mo.setProperty(TLV.ETH_PORT.PARENTID, parentID);
    }
    
    public void setName(String name)
    {
        mo.setProperty(TLV.ETH_PORT.NAME, name);
    }
    
    /**
     * Parses the ID text as a long and ANDs it with 255, so the result is always 0..255; for ID
     * "1027" (0x403) the result is 1027 & 255 = 3. A missing or non-numeric ID throws
     * NumberFormatException.
     */
    public int getSlotID()
    {
        return (int)(Long.valueOf(this.getID())&MAGICNUMBER);
    }
   
    public String getID()
    {
        return mo.getStrProperty(TLV.ETH_PORT.ID);
    }
    
    public String getName()
    {
        return mo.getStrProperty(TLV.ETH_PORT.NAME);
    }
    
    /**
     * Returns the raw integer code, unlike getType, which maps the code to an MOType.
     */
    public int getParentType()
    {
        return Integer.parseInt(mo.getProperty(TLV.ETH_PORT.PARENTTYPE).toString());
    }
    
    public String getParentID()
    {
        return mo.getStrProperty(TLV.ETH_PORT.PARENTID);
    }
    
    public String getLocation()
    {
        return mo.getStrProperty(TLV.ETH_PORT.LOCATION);
    }
    
    public void setLocation(String location)
    {
        mo.setProperty(TLV.ETH_PORT.LOCATION, location);
    }
    
    /**
     * Returns null when no location is set; otherwise it wraps the location in a Param, reading
     * the MO twice.
     */
    public Param getLocationParam()
    {
        if(getLocation() == null)
        {
            return null;
        }
        else
        {
            // Index and type come from the LOCATION descriptor, so the Param names the same TLV
            // field that setLocation writes.
            return new Param(TLV.ETH_PORT.LOCATION.getParamIndex(),
                    TLV.ETH_PORT.LOCATION.getParamType(),
                    getLocation());
        }
    }
    
    public int getHealthStatus()
    {
        return Integer.parseInt(mo.getProperty(TLV.ETH_PORT.HEALTHSTATUS).toString());
    }
    
    /**
     * Returns the plain integer code, while setRunningStatus takes the enum; callers must compare
     * against the enum's getValue().
     */
    public int getRunningStatus()
    {
        return Integer.parseInt(mo.getProperty(TLV.ETH_PORT.RUNNINGSTATUS).toString());
    }
    
    public void setRunningStatus(EnumDefine.RUNNING_STATUS_E status)
    {
        mo.setProperty(TLV.ETH_PORT.RUNNINGSTATUS, status.getValue());
    }
    
    public long getCount()
    {
        return mo.getLongProperty(TLV.ETH_PORT.COUNT);
    }
    
    /**
     * Parses the LOGICTYPE code and maps it through PORT_LOGIC_TYPE_E.valueOf.
     */
    public EnumDefine.PORT_LOGIC_TYPE_E getLogicType()
    {
        return EnumDefine.PORT_LOGIC_TYPE_E.valueOf(Integer.parseInt(mo.getProperty(TLV.ETH_PORT.LOGICTYPE).toString()));
    }
    
    public String getMacAddress()
    {
        return mo.getStrProperty(TLV.ETH_PORT.MACADDRESS);
    }
    
    public EnumDefine.INI_OR_TGT_E getIniOrTgt()
    {
        return (EnumDefine.INI_OR_TGT_E.valueOf(Integer.parseInt(mo.getProperty(TLV.ETH_PORT.INIORTGT).toString())));
    }
    
    public EnumDefine.ETH_PORT_DUPLEX_E getEthDuplex()
    {
        return (EnumDefine.ETH_PORT_DUPLEX_E.valueOf(Integer.parseInt(mo.getProperty(TLV.ETH_PORT.ETHDUPLEX).toString())));
    }
    
    /**
     * The negotiation code is decoded with the same duplex enum that getEthDuplex uses.
     */
    public EnumDefine.ETH_PORT_DUPLEX_E getEthNegotiate()
    {
        return (EnumDefine.ETH_PORT_DUPLEX_E.valueOf(Integer.parseInt(mo.getProperty(TLV.ETH_PORT.ETHNEGOTIATE).toString())));
    }
    
    public long getMTU()
    {
        return mo.getLongProperty(TLV.ETH_PORT.MTU);
    }
    
    /**
     * Wraps the value as an UnsignedInt32 for storage, while getMTU reads it back through
     * getLongProperty.
     */
    public void setMTU(long mtu)
    {
        mo.setProperty(TLV.ETH_PORT.MTU,new UnsignedInt32(mtu));
    }
    
    public String getBondName()
    {
        return mo.getStrProperty(TLV.ETH_PORT.BONDNAME);
    }
    
    public String getIpv4Addr()
    {
        return mo.getStrProperty(TLV.ETH_PORT.IPV4ADDR);
    }
    
    public String getIpv4Mask()
    {
        return mo.getStrProperty(TLV.ETH_PORT.IPV4MASK);
    }
    
    public String getIpv4Gateway()
    {
        return mo.getStrProperty(TLV.ETH_PORT.IPV4GATEWAY);
    }
    
    public String getIpv6Addr()
    {
        return mo.getStrProperty(TLV.ETH_PORT.IPV6ADDR);
    }
    
    public String getIpv6Mask()
    {
        return mo.getStrProperty(TLV.ETH_PORT.IPV6MASK);
    }
    
    public String getIpv6Gateway()
    {
        return mo.getStrProperty(TLV.ETH_PORT.IPV6GATEWAY);
    }
    
    public String getIscsiTcpPort()
    {
        return mo.getStrProperty(TLV.ETH_PORT.ISCSITCPPORT);
    }
    
    public String getIscsiName()
    {
        return mo.getStrProperty(TLV.ETH_PORT.ISCSINAME);
    }
    
    public long getErrorPackets()
    {
        return mo.getLongProperty(TLV.ETH_PORT.ERRORPACKETS);
    }
    
    public long getLostPackets()
    {
        return mo.getLongProperty(TLV.ETH_PORT.LOSTPACKETS);
    }
    
    public long getOverflowedPackets()
    {
        return mo.getLongProperty(TLV.ETH_PORT.OVERFLOWEDPACKETS);
    }
    
    public long getStartTime()
    {
        return mo.getLongProperty(TLV.ETH_PORT.STARTTIME);
    }
    
    public long getSpeed()
    {
        return mo.getLongProperty(TLV.ETH_PORT.SPEED);
    }
    
    public String getCurrentPeerID()
    {
        return null;
    }
    
    public String getSuggestPeerID()
    {
        return null;
    }
    
    /**
     * The address setters store the strings as given; no format is checked here.
     */
    public void setIpv4Addr(String ipv4Addr)
    {
        this.mo.setProperty(TLV.ETH_PORT.IPV4ADDR, ipv4Addr);
    }
    public void setIpv4Mask(String ipv4Mask)
    {
        this.mo.setProperty(TLV.ETH_PORT.IPV4MASK, ipv4Mask);
    }
    public void setIpv4Gateway(String ipv4Gateway)
    {
        this.mo.setProperty(TLV.ETH_PORT.IPV4GATEWAY, ipv4Gateway);
    }
    public void setIpv6Addr(String ipv6Addr)
    {
        this.mo.setProperty(TLV.ETH_PORT.IPV6ADDR, ipv6Addr);
    }
    public void setIpv6Mask(String ipv6Mask)
    {
        this.mo.setProperty(TLV.ETH_PORT.IPV6MASK, ipv6Mask);
    }
    public void setIpv6Gateway(String ipv6Gateway)
    {
        this.mo.setProperty(TLV.ETH_PORT.IPV6GATEWAY, ipv6Gateway);
    }
    /**
     * Hands out the live wrapped MO, so any edit made through it shows in this object's getters.
     */
    public MO getMO()
    {
        return mo;
    }
    
    public boolean isNormal()
    {
        return true;
    }
}
