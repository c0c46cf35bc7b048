package com.huawei.ism.common.entity.alarm;

import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * the class holds the syslog configuration 
 */
public class AlarmSyslogConfig implements Serializable, Cloneable
{
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 4427198567467025132L;
    
    /**
     * Alarm Level
     */
    private Event.Level     alarmLevel     ;
    
    /**
     * device ID
     */
    private String    arrayId         ;
    
    /**
     * WHether it is enabled
     */
    private boolean   enableState;
    
    /**
     * host IP or URL
     */
    private transient List<String>  receiveIps      = new ArrayList<String>(0); 
    
    /**
     * The pattern string of the Syslog.
     */
    private String patternStr;
    
    /**
     * The constructor
     * @param deviceID DEVICE ID of the store
     * @param enable  Whether AlarmSubConfig is enabled or not
     * @param level   Alarm Level used to send, this level must be equal or above this level
     * @param receiveIPs  A Collection of IP or URL used to send
     */
    public AlarmSyslogConfig(String deviceID, 
                               boolean enable,
                               Event.Level level,
                               Collection<String> receiveIPs)
    {
        // Delegates with an empty pattern string, so configs built here have a non-null patternStr
        // unless it is set to null later.
        this(deviceID,
             enable,
             level,
             "",
             receiveIPs);
    }
    
    /**
     * The constructor
     * @param deviceID DEVICE ID of the store
     * @param enable  Whether AlarmSubConfig is enabled or not
     * @param level   Alarm Level used to send, this level must be equal or above this level
     * @param patternStrIn  the pattern string
     * @param receiveIPs  A Collection of IP or URL used to send
     */
    public AlarmSyslogConfig(String deviceID, 
                               boolean enable,
                               Event.Level level,
                               String patternStrIn,
                               Collection<String> receiveIPs)
    {
        arrayId = deviceID;
        enableState = enable;
        alarmLevel = level;
        patternStr = patternStrIn;
        // Copies the caller's collection, so later changes to receiveIPs do not reach this config;
        // a null collection throws here.
        receiveIps.addAll(receiveIPs);
    }

    /**
     * judge whether two AlarmSyslogConfig are same
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean isEqual = false;
        if (obj == this)
        {
            isEqual = true;
        }
        else if (obj == null)
        {
            isEqual = false;
        }
        else
        {
            if (obj instanceof AlarmSyslogConfig)
            {
                AlarmSyslogConfig cfg = (AlarmSyslogConfig)obj;
                // arrayId and alarmLevel are dereferenced without a null check, so either being
                // null makes equals throw NullPointerException.
                if (arrayId.equals(cfg.arrayId)
                    && enableState == cfg.enableState
                    && alarmLevel.equals(cfg.alarmLevel)
                    && String.valueOf(patternStr).equals(cfg.patternStr)
                    && receiveIps.equals(cfg.receiveIps))
                {
                    isEqual = true;
                }
            }
        }
        return isEqual;
    }

    /**
     * get the alarm level
     * @return the alarm level
     */
    public Event.Level getAlarmLevel()
    {
        return alarmLevel;
    }
    
    /**
     * get the device Id of the array.
     * @return deviceID of the array
     */
    public String getArrayId()
    {
        return arrayId;
    }
    
    public void setDeviceID(String deviceID)
    {
        this.arrayId = deviceID;
    }

    /**
     * get the configured syslog host IP or URL
     * @return  IP addressed configured for alarm notification.
     */
    public synchronized Collection<String> getReceiveIps()
    {
        // Returns a copy under the lock, so callers can iterate or change the result without
        // affecting the stored list.
        Collection<String> receiveIps = new ArrayList<String>(0);
        receiveIps.addAll(this.receiveIps);
        return receiveIps;
    }

    /**
     * @return the patternStr
     */
    public String getPatternStr()
    {
        return patternStr;
    }

    /**
     * @param patternStrIn the patternStr to set
     */
    public void setPatternStr(String patternStrIn)
    {
        this.patternStr = patternStrIn;
    }

    /**
     * Generate hashcode for the class
     * @return entity has value for each object
     */
    @Override
    public synchronized int hashCode()
    {
        int hashCode = 17;
        // Fields mirror those compared in equals, so equal configs hash alike; arrayId is mixed in
        // twice, which keeps the result consistent as long as both sides do the same.
        hashCode = 37 * hashCode + arrayId.hashCode();
        hashCode = 37 * hashCode + alarmLevel.hashCode();
        hashCode = 37 * hashCode +  Boolean.valueOf(enableState).hashCode();
        // Uses String.valueOf for the same reason as equals, so a null pattern hashes as "null"
        // instead of throwing.
        hashCode = 37 * hashCode +  String.valueOf(patternStr).hashCode();
        hashCode =  37 * hashCode + arrayId.hashCode();
        Iterator iter = receiveIps.iterator();
        while (iter.hasNext())
        {
            // Folding the list in order keeps hashing consistent with the order-sensitive list
            // comparison in equals.
            hashCode = 37 * hashCode + ((String)iter.next()).hashCode();
        }
        
        return hashCode;
    }
    
    /**
     * This function is used to remove IP string from receive IP list
     * @param receiveIp specifies the IP or URL(string) to remove from the array list
     * @return boolean, true, remove succeed; false, remove failure.
     */
    public synchronized boolean removeIp(String receiveIp)
    {
        // Removes only the first matching entry; returns false when the address is not present.
        return receiveIps.remove(receiveIp);
    }
    
    /**
     * Alarm subscription status, enabled or not
     * @return boolean status of the alarm subscription
     */
    public  boolean isEnableState()
    {
        return enableState;
    }

    public void setAlarmLevel(Event.Level alarmLevel)
    {
        this.alarmLevel = alarmLevel;
    }


    public void setEnableState(boolean enableState)
    {
        this.enableState = enableState;
    }

    /**
     * Get the details of the configured alarm details, used for display ui component
     * @return the detailed info which can display directly on ui
     */
    public String getDetail()
    {
        StringBuilder detailInfo = new StringBuilder();
        
        detailInfo.append(ResourceManager.getString("COMMON.TXT.SEND_LEVEL")).append(": ");
        detailInfo.append(this.alarmLevel.toString()).append(" ");
        detailInfo.append(ResourceManager.getString("ALARM_SM_MOTIFICATION_SET_HINT")).append(": ");
        String receiverString = null;
        // Comma is written between entries only, so ["a","b"] renders "a,b" and an empty list
        // leaves the text ending after ": ".
        for (int i = 0; i < receiveIps.size(); i++)
        {
            receiverString = receiveIps.get(i);
            detailInfo.append(receiverString);
            if (i != receiveIps.size() - 1)
            {
                detailInfo.append(',');
            }
        }

        return detailInfo.toString();
    }
    
    /**
     * Get the detailed description info of the configured address.
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        
        builder.append(ResourceManager.getString("COMMON.TXT.SEND_LEVEL")).append(": ");
        // Same layout as getDetail but uses "; " after the level and ", " between addresses.
        builder.append(this.alarmLevel.toString()).append("; ");
        builder.append(ResourceManager.getString("ALARM_SM_MOTIFICATION_SET_HINT")).append(": ");
        String receiverStr = null;
        for (int i = 0; i < receiveIps.size(); i++)
        {
            receiverStr = receiveIps.get(i);
            builder.append(receiverStr);
            if (i != receiveIps.size() - 1)
            {
                builder.append(", ");
            }
        }
        
        return builder.toString();
    }

    public AlarmSyslogConfig clone()
        throws CloneNotSupportedException
    {
        AlarmSyslogConfig newObj = (AlarmSyslogConfig) super.clone();
        
        // super.clone shares the list, so a fresh copy is needed; without it removeIp on the clone
        // would also change the original.
        newObj.receiveIps = new ArrayList<String>(this.receiveIps);
        
        return newObj;
    }
    
  /**
   * write the object to the ObjectOutputStream
   * @param out obejct outputstream
   * @throws IOException IOException
   */
    private void writeObject(ObjectOutputStream out)
            throws IOException
    {
        // receiveIps is transient, so default serialization drops it; a deserialized object has no
        // receiveIps list at all, since field initializers do not run.
        out.defaultWriteObject();
    }

    /**
     * parse the object from the ObjectInputStream
     * @param in obejct inputstream
     * @throws IOException IOException
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        // After this call receiveIps is null, so getReceiveIps, equals, hashCode and removeIp on a
        // deserialized instance throw.
        in.defaultReadObject();   
    } 
}
