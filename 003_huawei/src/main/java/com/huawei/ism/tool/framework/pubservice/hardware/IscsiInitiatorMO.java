package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;

/**
 * Wraps an iSCSI initiator MO; like the other wrappers it reads properties live and does not cache
 * them.
 */
public class IscsiInitiatorMO extends HardwareInfoAdapter implements Iinitiator {
    /**
     * 原始MO
     */
    private final MO mo;

    /**
     * 
     * <ul>
     * <li>@Description:构造方法</li>
     * </ul>
     */
    public IscsiInitiatorMO(MO mo) {
        this.mo = mo;
    }
    
    /**
     * get MO id
     * @return UUID id
     */
    @Override
    public UUID getUUID() {
        return mo.getUUID();
    }
    
    /**
     * get MO type
     * @return MO type
     */
    @Override
    public MOType getType() {
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.ISCSIInitiator.TYPE).toString()));
    }
    
    /**
     * get configuration command id
     * @return String id
     */
    @Override
    public String getID() {
        return mo.getStrProperty(TLV.ISCSIInitiator.ID);
    }
    
    public int getSlotID() {
        // Slot comes from the last dot-separated part of the location, not the ID; a null location
        // throws NullPointerException.
        return HardwareUtils.parserID(getLocation());
    }
    
    /**
     * get parent MO type
     * @return parent MO type
     */
    @Override
    public int getParentType() {
        return Integer.parseInt(mo.getProperty(TLV.ISCSIInitiator.PARENTTYPE).toString());
    }
    
    /**
     * get parent MO id
     * @return String parent MO id
     */
    @Override
    public String getParentID() {
        return mo.getStrProperty(TLV.ISCSIInitiator.PARENTID);
    }
    
    /**
     * get location information
     * @return String location info
     */
    @Override
    public String getLocation() {
        return mo.getStrProperty(TLV.ISCSIInitiator.LOCATION);
    }
    
    /**
     * get health status information
     * @return int health status info
     */
    @Override
    public int getHealthStatus() {
        return Integer.parseInt(mo.getProperty(TLV.ISCSIInitiator.HEALTHSTATUS).toString());
    }
    
    /**
     * get running information
     * @return running status info
     */
    @Override
    public EnumDefine.RUNNING_STATUS_E getRunningStatus() {
        // A missing property fails in toString before any enum lookup happens.
        return EnumDefine.RUNNING_STATUS_E.valueOf(Integer.parseInt(mo.getProperty(
                TLV.ISCSIInitiator.RUNNINGSTATUS).toString()));
    }
    
    /**
     * get count
     * @return long count
     */
    @Override
    public long getCount() {
        return mo.getLongProperty(TLV.ISCSIInitiator.COUNT);
    }
    
    /**
     * get multipath type
     * @return multipath type
     */
    @Override
    public EnumDefine.MULTIPATH_TYPE_E getMultiPathType() {
        // Same parse-then-valueOf pattern; a missing MULTIPATHTYPE property throws.
        return EnumDefine.MULTIPATH_TYPE_E.valueOf(Integer.parseInt(mo.getProperty(
                TLV.ISCSIInitiator.MULTIPATHTYPE).toString()));
    }
    
    /**
     * get Original MO
     * @return MO original MO 
     */
    @Override
    public MO getMO() {
        return mo;
    }
    
    /**
     * judge backend link is normal or not
     * @return boolean 
     * true    normal
     * false   abnormal
     */
    @Override
    public boolean isNormal() {
        // Always reports normal; no property is consulted.
        return true;
    }
}
