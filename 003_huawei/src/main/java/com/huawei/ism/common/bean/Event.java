package com.huawei.ism.common.bean;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Objects;

/**
 * An alarm or event reported by a device: its identity (device and sequence number), level, event
 * ID, parameters and times. Its texts come from the resources keyed by the event ID in hex, e.g.
 * {@code EVENT_0x1f2_DESCRIPTION}, with the comma-separated parameters filled into {0}, {1}, ...
 */
public class Event implements Serializable
{
    private static final long serialVersionUID = -7739452402816016224L;

    /**
     * Severity of an event; every level but INFO marks a fault.
     */
    public enum Level
    {
        INFO(1), WARNING(2), MAJOR(3), CRITICAL(4);

        private final int value;

        Level(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public boolean isFault()
        {
            return this != INFO;
        }

        public String getDescription()
        {
            return ResourceManager.getString("EVENT_LEVEL_" + name());
        }

        /**
         * @return the resource key of the level's icon
         */
        public String getIconKey()
        {
            return "EVENT_LEVEL_" + name() + "_ICON";
        }

        /**
         * @throws IllegalArgumentException for a value no level has
         */
        public static Level valueOf(int value)
        {
            for (Level level : values())
            {
                if (level.value == value)
                {
                    return level;
                }
            }
            throw new IllegalArgumentException("wrong event level: " + value);
        }
    }

    /**
     * Kind of report: a plain event, a fault, or the recovery of a fault.
     */
    public enum Type
    {
        EVENT(0), FAULT(1), RECOVERY(2);

        private final int value;

        Type(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * @throws IllegalArgumentException for a value no type has
         */
        public static Type valueOf(int value)
        {
            for (Type type : values())
            {
                if (type.value == value)
                {
                    return type;
                }
            }
            throw new IllegalArgumentException("wrong event type: " + value);
        }
    }

    /**
     * Identity of an event: the device and the event's sequence number on it.
     */
    public static class Identifier implements Serializable
    {
        private static final long serialVersionUID = 2464870290402458375L;

        private final String deviceID;

        private final long eventSN;

        public Identifier(String deviceID, long eventSN)
        {
            this.deviceID = deviceID;
            this.eventSN = eventSN;
        }

        public String getDeviceID()
        {
            return deviceID;
        }

        public long getEventSN()
        {
            return eventSN;
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(deviceID, eventSN);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof Identifier))
            {
                return false;
            }
            Identifier other = (Identifier) obj;
            return eventSN == other.eventSN && Objects.equals(deviceID, other.deviceID);
        }

        @Override
        public String toString()
        {
            return deviceID + '#' + eventSN;
        }
    }

    private final Identifier identifier;

    private final Level level;

    private final long eventID;

    private final String param;

    private final Locale locale;

    private long startTime;

    private long recoverTime;

    private Type type = Type.EVENT;

    /**
     * @param param comma-separated parameters of the event texts
     * @param locale language of the texts
     */
    public Event(Identifier identifier, Level level, long eventID, String param, Locale locale)
    {
        this.identifier = identifier;
        this.level = level;
        this.eventID = eventID;
        this.param = param;
        this.locale = locale;
    }

    public Identifier getIdentifier()
    {
        return identifier;
    }

    public Level getLevel()
    {
        return level;
    }

    public long getEventID()
    {
        return eventID;
    }

    public String getParam()
    {
        return param;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public long getRecoverTime()
    {
        return recoverTime;
    }

    public void setRecoverTime(long recoverTime)
    {
        this.recoverTime = recoverTime;
    }

    /**
     * @return true once a recovery time is known
     */
    public boolean isRecovered()
    {
        return recoverTime > 0;
    }

    public Type getType()
    {
        return type;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public String getName()
    {
        return getText("NAME");
    }

    public String getDescription()
    {
        return getText("DESCRIPTION");
    }

    public String getDetail()
    {
        return getText("DETAIL");
    }

    public String getSuggestion()
    {
        return getText("SUGGESTION");
    }

    private String getText(String part)
    {
        String pattern = ResourceManager.getString("EVENT_0x" + Long.toHexString(eventID) + '_' + part, "", locale);
        Object[] params = null == param ? new Object[0] : param.split(",", -1);
        return MessageFormat.format(pattern, params);
    }

    /**
     * Events are equal when their identifiers are.
     */
    @Override
    public boolean equals(Object obj)
    {
        return this == obj || (obj instanceof Event && Objects.equals(identifier, ((Event) obj).identifier));
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(identifier);
    }

    @Override
    public String toString()
    {
        return "Event [" + identifier + ", level=" + level + ", eventID=0x" + Long.toHexString(eventID) + ", type="
                + type + ", start=" + startTime + ", recover=" + recoverTime + ", param=" + param + ']';
    }
}
