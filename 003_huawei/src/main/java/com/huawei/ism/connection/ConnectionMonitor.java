/*
 * Turns connection state notifications into device status updates and framework messages: each
 * distinct state marks the device's MO offline on disconnect and posts a synchronous
 * component-change message carrying the device ID and the new state.
 */
package com.huawei.ism.connection;

import com.huawei.ism.message.IsmMsg;
import com.huawei.ism.message.IsmMsgManager;
import com.huawei.ism.model.MO;
import com.huawei.ism.service.CommonWorkTaker;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;

public class ConnectionMonitor implements IConnection.StateChangeListener
{
    private IConnection conn;
    
    /**
     * Starts as null, so the first notification always passes the repeat check.
     */
    private IConnection.ConnectionState lastState = null;

    public ConnectionMonitor(IConnection conn)
    {
        this.conn = conn;
    }
    
    @Override
    public synchronized void stateChanged(IConnection.ConnectionState state)
    {
        String deviceID = conn.getDeviceID();
        if(null == deviceID)
        {
            // Returns before lastState is updated, so a connection without a device ID leaves no
            // trace.
            return ;
        }
        
        // Repeated notifications of the same state are suppressed.
        if(lastState == state)
        {
            return ;
        }
        
        lastState = state ;
        
        // Only a disconnect touches the MO; reconnecting does not set the status back.
        if(IConnection.ConnectionState.Disconnected == state)
        {
            MO mo = CommonWorkTaker.getInstance().getDeviceMO(deviceID);            
            if(mo != null)
            {
                mo.setProperty(TLV.SYSTEM.RUNNINGSTATUS, EnumDefine.RUNNING_STATUS_E.OFFLINE.getValue());
            }
        }
        
        // Posted for both states, after any MO update.
        IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_COMPONENT_CHANGE");
        msg.setProperty("DEVICE_ID", deviceID);
        msg.setProperty("ConnectionState", state);        
        IsmMsgManager.getInstance().postSyncMsg(msg);
    }
}
