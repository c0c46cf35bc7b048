/*
 * Exposes one FC initiator record held in an MO through the Iinitiator contract, reading each
 * field via the TLV.FC_INITIATOR descriptors; it has no setters. Integer-coded fields are parsed
 * from the property text and decoded into MOType or EnumDefine values. getSlotID derives its
 * number from the location string with HardwareUtils.parserID rather than from the ID.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;

public class FCInitiatorMO extends HardwareInfoAdapter  implements Iinitiator{

    /**
     * Backing record, fixed at construction; getMO returns this same instance.
     */
    private final MO mo;
    
    public FCInitiatorMO(MO mo)
    {
        this.mo = mo;
    }
    @Override
    public UUID getUUID()
    {
        return mo.getUUID();
    }

    @Override
    public MOType getType()
    {
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.FC_INITIATOR.TYPE).toString()));
    }

    @Override
    public String getID()
    {
        return mo.getStrProperty(TLV.FC_INITIATOR.ID);
    }

    /**
     * Unlike the port classes, which mask the ID, this parses the location text, so the result
     * follows HardwareUtils.parserID's rules for that format.
     */
    public int getSlotID()
    {
        return HardwareUtils.parserID(getLocation());
    }

    @Override
    public int getParentType()
    {
        return Integer.parseInt(mo.getProperty(TLV.FC_INITIATOR.PARENTTYPE).toString());
    }

    @Override
    public String getParentID()
    {
        return mo.getStrProperty(TLV.FC_INITIATOR.PARENTID);
    }

    @Override
    public String getLocation()
    {
        return mo.getStrProperty(TLV.FC_INITIATOR.LOCATION);
    }

    @Override
    public int getHealthStatus()
    {
        return Integer.parseInt(mo.getProperty(TLV.FC_INITIATOR.HEALTHSTATUS).toString());
    }

    @Override
    public EnumDefine.RUNNING_STATUS_E getRunningStatus()
    {
        return EnumDefine.RUNNING_STATUS_E.valueOf(Integer.parseInt(mo.getProperty(TLV.FC_INITIATOR.RUNNINGSTATUS).toString()));
    }

    @Override
    public long getCount()
    {
        return mo.getLongProperty(TLV.FC_INITIATOR.COUNT);
    }

    /**
     * Decodes the MULTIPATHTYPE code through MULTIPATH_TYPE_E.valueOf; non-integer text throws
     * NumberFormatException.
     */
    @Override
    public EnumDefine.MULTIPATH_TYPE_E getMultiPathType()
    {
        return (EnumDefine.MULTIPATH_TYPE_E.valueOf(Integer.parseInt(mo.getProperty(TLV.FC_INITIATOR.MULTIPATHTYPE).toString())));
    }
    @Override
    public MO getMO()
    {
        return mo;
    }
	@Override
	public boolean isNormal() {
		return true;
	}
    
    
}
