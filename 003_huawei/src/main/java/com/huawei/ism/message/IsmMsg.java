package com.huawei.ism.message;

import java.util.HashMap;
import java.util.Map;

/**
 * A message posted through {@link IsmMsgManager}: its ID, its type, the properties its handlers
 * read and set, and where its handling stands.
 */
public class IsmMsg
{
    private final long msgID;

    private final String msgType;

    private final Map<Object, Object> properties = new HashMap<Object, Object>(0);

    private volatile String handleStatus;

    public IsmMsg(long msgID, String msgType)
    {
        this.msgID = msgID;
        this.msgType = msgType;
    }

    public long getMsgID()
    {
        return msgID;
    }

    public String getMsgType()
    {
        return msgType;
    }

    public synchronized void setProperty(Object key, Object value)
    {
        properties.put(key, value);
    }

    public synchronized Object getProperty(Object key)
    {
        return properties.get(key);
    }

    /**
     * @return a copy of the properties
     */
    public synchronized Map<Object, Object> propertyMap()
    {
        return new HashMap<Object, Object>(properties);
    }

    public String getHandleStatus()
    {
        return handleStatus;
    }

    public void setHandleStatus(String handleStatus)
    {
        this.handleStatus = handleStatus;
    }

    @Override
    public String toString()
    {
        return "IsmMsg [" + msgID + ", " + msgType + ", " + handleStatus + ']';
    }
}
