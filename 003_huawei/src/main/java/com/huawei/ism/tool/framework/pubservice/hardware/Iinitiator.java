package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;

/**
 * Common view of host initiator objects; IscsiInitiatorMO implements it on top of a raw MO.
 */
public interface Iinitiator {
    
    /**
     * get MO id
     * @return UUID id
     */
    public UUID getUUID();
    
    /**
     * get MO type
     * @return MO type
     */
    public MOType getType();
    
    /**
     * get configuration command id
     * @return String id
     */
    public String getID();
    
    /**
     * get parent MO type
     * @return parent MO type
     */
    public int getParentType();
    
    /**
     * get parent MO id
     * @return String parent MO id
     */
    public String getParentID();
    
    /**
     * get location information
     * @return String location info
     */
    public String getLocation();
    
    /**
     * get health status information
     * @return int health status info
     */
    public int getHealthStatus();
    
    /**
     * get running information
     * @return running status info
     */
    public EnumDefine.RUNNING_STATUS_E getRunningStatus();
    
    /**
     * get count
     * @return long count
     */
    public long getCount();
    
    /**
     * get multipath type
     * @return multipath type
     */
    public EnumDefine.MULTIPATH_TYPE_E getMultiPathType();
    
    /**
     * get Original MO
     * @return MO original MO 
     */
    public MO getMO();
    
    /**
     * judge backend link is normal or not
     * @return boolean 
     * true    normal
     * false   abnormal
     */
    public boolean isNormal();
}
