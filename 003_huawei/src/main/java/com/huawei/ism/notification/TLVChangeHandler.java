/*
 * Turns decoded notification packages from one device into messages for the internal message
 * broker. notificationOccured walks every record of a package and picks a handler by its message
 * code. Alarm records become Event messages, and component create, change and delete records
 * become ChangeInfo messages. A license change only marks the license cache dirty, and the refresh
 * code posts a connection-state message. Every post goes through IsmMsgManager.postSyncMsg.
 */
package com.huawei.ism.notification;

import com.huawei.ism.common.bean.Event;
import com.huawei.ism.connection.IConnection;
import com.huawei.ism.message.IsmMsg;
import com.huawei.ism.message.IsmMsgManager;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.service.Datacache;
import com.huawei.ism.tlv.TLVUtils;
import com.huawei.ism.tlv.bean.DataPackage;
import com.huawei.ism.tlv.bean.Record;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Class is for component change notification.
 * @see com.huawei.ism.notification.ChangeInfo
 * 
 */
public class TLVChangeHandler implements INotificationHandler
{
    private static final Logger LOGGER = LoggerFactory.getLogger(TLVChangeHandler.class);
    
    /**
     * Record code handled as a refresh request; it posts a component-change message without any
     * ChangeInfo.
     */
    private static final long NOTI_REFRESH_ALARM = 123456789;
    
    /**
     * Device the records belong to; stamped into every Event, UUID and ChangeInfo this handler
     * builds.
     */
    private String deviceID = null;
    
    public TLVChangeHandler(String deviceID)
    {
        this.deviceID = deviceID;
    }
    
    @Override
    public void notificationOccured(Object obj)
    {
        // Anything other than a DataPackage, including null, is dropped without logging.
        if (!(obj instanceof DataPackage))
        {
            return;
        }
        
        DataPackage dataPackage = (DataPackage)obj;
        List<Record> records = dataPackage.getRecordset();
        long opCode = 0;
        
        // Records are handled in package order and independently; a code matching none of the
        // branches is skipped silently.
        for (Record record : records)
        {
            opCode = record.getMsgCode();
            if (opCode == 0xD00C9003FL) // ALARM
            {
                processAlarm(record);
            }
            else if (opCode == 0xD00C90035L) // COMPONENT_CHANGED
            {
                processComponentChanged(record);
            }
            else if (opCode == 0xD00C90034L) // COMPONENT_CREATED
            {
                processComponentCreated(record);
            }
            else if (opCode == 0xD00C90036L) // COMPONENT_DELETED
            {
                processComponentDeleted(record);
            }
            else if (opCode == NOTI_REFRESH_ALARM)
            {
                processRefreshAlarm();
                
            }
        }
        
    }
    
    private void processRefreshAlarm()
    {
        if(LOGGER.isInfoEnabled())
        {
            LOGGER.info("The detail of the received notification is [" + NOTI_REFRESH_ALARM + "].");
        }
        
        // Uses the same message type as sendMsg but carries a ConnectionState property instead of
        // PROPERTY_CHANGEINFO, so the two cases differ only in which property is set.
        IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_COMPONENT_CHANGE");
        msg.setProperty("ConnectionState", IConnection.ConnectionState.Connected);
        
        IsmMsgManager.getInstance().postSyncMsg(msg);
    }
    
    private void processAlarm(Record record)
    {
        // The record is converted to an Event tagged with this handler's device before it is
        // logged and posted.
        Event event = TLVUtils.record2Event(deviceID, record);
        
        if(LOGGER.isInfoEnabled())
        {
            LOGGER.info("The detail of the received notification is [type: alarm, event: " + event + ']');
        }
        
        IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_EVENT_RECEIVE");
        msg.setProperty("PROPERTY_EVENT", event);
        
        IsmMsgManager.getInstance().postSyncMsg(msg);
    }
    
    private void processComponentChanged(Record record)
    {
        // Parameter 0 holds the object type code and parameter 1 its ID string, as in the create
        // handler.
        Number typeValue = record.getParamIntValue(0);
        
        // A license change is not posted as a ChangeInfo; it only sets the device's license dirty
        // tag in Datacache and returns before parameter 1 is read.
        if (MOType.SYSTEMLICENSE.getValue() == typeValue.intValue())
        {
            processLicenseChanged();
            
            return;
        }
        
        String idValue = record.getParamStrValue(1);
        
        if(LOGGER.isInfoEnabled())
        {
            LOGGER.info("The detail of the received notification is [operation: change, objectType: "
                + typeValue.intValue() + ']');            
        }
        
        // A change always names the exact object, so the ChangeInfo carries a UUID and keeps
        // moType at -1.
        UUID uuid = new UUID(this.deviceID, typeValue.intValue(), idValue);
        
        this.sendMsg(new ChangeInfo(deviceID, uuid));
    }
    
    private void processLicenseChanged()
    {
        LOGGER.info("The detail of the received notification is [type: License]");
        
        Datacache.getInstance().setLicenseDirtyTag(deviceID);
    }
    
    private void processComponentCreated(Record record)
    {
        String idValue = record.getParamStrValue(1);
        Number typeValue = record.getParamIntValue(0);

        if(LOGGER.isInfoEnabled())
        {
            LOGGER.info("The detail of the received notification is [operation: create, objectType: "
                + typeValue.intValue() + ']');
        }
        
        // Only created LUNs and snapshots are identified by UUID; any other created type is
        // reported by type code alone, with uuid null.
        if ((typeValue.intValue() == MOType.LUN.getValue())
            || (typeValue.intValue() == MOType.SNAPSHOT.getValue()))
        {
            UUID uuid = new UUID(this.deviceID, typeValue.intValue(), idValue);
            this.sendMsg(new ChangeInfo(deviceID, uuid));
        }
        else
        {
            this.sendMsg(new ChangeInfo(deviceID, typeValue.intValue()));
        }
    }
    
    private void processComponentDeleted(Record record)
    {
        Number typeValue = record.getParamIntValue(0);
        
        if(LOGGER.isInfoEnabled())
        {
            LOGGER.info("The detail of the received notification is [operation: delete, objectType: "
                + typeValue.intValue() + ']');
        }
        // A deletion carries only the type code, so receivers learn which kind of object went away
        // but not which one.
        this.sendMsg(new ChangeInfo(deviceID, typeValue.intValue()));
    }
    
    /**
     * Send MSG to broker
     * 
     * @param info get from notification Info
     */
    private void sendMsg(ChangeInfo info)
    {
        // Each ChangeInfo is posted synchronously as one MSG_TYPE_COMPONENT_CHANGE message under
        // PROPERTY_CHANGEINFO.
        IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_COMPONENT_CHANGE");
        msg.setProperty("PROPERTY_CHANGEINFO", info);
        
        IsmMsgManager.getInstance().postSyncMsg(msg);
        
    }
}
