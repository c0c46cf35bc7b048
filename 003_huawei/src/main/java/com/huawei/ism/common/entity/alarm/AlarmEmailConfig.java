/*
 * Holds one array's alarm e-mail settings: SMTP server, port, credentials, SSL flags, sender,
 * alarm level, an on/off switch, a flat list of receivers and a per-level map of receivers.
 * Receivers come in through the constructors and the add methods and are read back through
 * getReceivers, which drops blank entries. The add, remove, clear and getReceivers methods lock on
 * the instance, while the other accessors and the two text builders read fields without locking.
 * Equality and hashing cover the identity, credentials, level, switches and receivers, but not the
 * port or either SSL flag. Cloning gives the copy its own receiver list but shares the per-level
 * map.
 */
package com.huawei.ism.common.entity.alarm;

import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmEmailConfig implements Cloneable
{
    /**
     * <p>
     * 告警级别
     * </p>
     */
    private Event.Level alarmLevel;
    
    /**
     * <p>
     * 是否开启SSL的支持
     * </p>
     */
    private boolean enableSSL;
    
    /**
     * <p>
     * 阵列ID
     * </p>
     */
    private String arrayId;
    
    /**
     * <p>
     * 密码
     * </p>
     */
    private String pawd;
    
    /**
     * <p>
     * SMTP服务器端口
     * </p>
     */
    private int port;
    
    /**
     * <p>
     * SMTP服务器
     * </p>
     */
    private String smtpServer;
    
    /**
     * <p>
     * SMTP用户名
     * </p>
     */
    private String userName;
    
    /**
     * Maps each alarm level to its own receivers. It starts as an empty HashMap, but the
     * three-argument setter and the map constructor store the caller's map by reference. It takes
     * part in equals but not in hashCode, and equal configs still hash alike because every hashed
     * field is also compared.
     */
    private Map<Event.Level, Collection<String>> classficationRecives;
    
    /**
     * <p>
     * 告警邮件的发送者
     * </p>
     */
    private String sender;
    
    /**
     * Set only through setSupportSSL and separate from enableSSL. It is false after every
     * constructor and is left out of equals and hashCode.
     */
    private boolean supportSSL;
    
    /**
     * <p>
     * 告警邮件的目的用户数组
     * </p>
     */
    private transient List<String> receivers;
    
    /**
     * <p>
     * 该用户的告警开关，如果true则发送告警邮件<br/>
     * 否则不发送邮件
     * </p>
     */
    private boolean enableState;
    
    /**
     * <p>
     * 告警邮件的SMTP服务器是否需要验证
     * </p>
     */
    private boolean needSMTPCheck;
    
    public AlarmEmailConfig(String arrayId, boolean enableState, Event.Level alarmLevel,
        boolean needSMTPCheck, String smtpServerName, String sender,
        String userName, String password, Collection<String> receivers)
        throws IsmException
    {
        // The map and the list are created before addReceivers runs, because addReceivers appends
        // to this.receivers.
        this.classficationRecives = new HashMap<>(0);
        this.supportSSL = false;
        this.receivers = new ArrayList<String>(0);
        this.arrayId = arrayId;
        this.enableState = enableState;
        this.alarmLevel = alarmLevel;
        this.needSMTPCheck = needSMTPCheck;
        this.smtpServer = smtpServerName;
        this.sender = sender;
        this.userName = userName;
        this.pawd = password;
        this.addReceivers(receivers);
    }
    
    public AlarmEmailConfig(String arrayId, Event.Level alarmLevel,
        String smtpServer, String sender, Collection<String> receivers)
    {
        this.classficationRecives = new HashMap<>(0);
        this.supportSSL = false;
        this.receivers = new ArrayList<String>(0);
        this.arrayId = arrayId;
        this.enableState = false;
        this.alarmLevel = alarmLevel;
        this.needSMTPCheck = false;
        this.smtpServer = smtpServer;
        this.sender = sender;
        // The user name and password default to empty strings instead of null, because checkEqual
        // and hashCode call equals and hashCode on them.
        this.userName = "";
        this.pawd = "";
        this.addReceivers(receivers);
    }
    
    public AlarmEmailConfig(String arrayId, Event.Level alarmLevel,
        String smtpServer, String sender, Collection<String> receivers,
        Map<Event.Level, Collection<String>> receiversMap)
    {
        // Delegating first sets up the empty map and receiver list. A null receiversMap then keeps
        // the empty map, and any other map is adopted as given.
        this(arrayId, alarmLevel, smtpServer, sender, receivers);
        if (null != receiversMap)
        {
            this.classficationRecives = receiversMap;
        }
        
    }
    
    /**
     * <p>
     * 增加目的接收者，为空时忽略
     * </p>
     * 
     * @param receiver 目的接收者
     * @throws IsmException
     */
    public synchronized void addReceiver(String receiver)
        throws IsmException
    {
        // Only null and the exact empty string are skipped, so a whitespace-only address is still
        // stored. getReceivers filters it out later.
        if (receiver == null || "".equals(receiver))
        {
            return;
        }
        this.receivers.add(receiver);
    }
    
    /**
     * <p>
     * 增加目的接收者集合
     * </p>
     * 
     * @param receiversIn 目的接收者集合
     */
    public synchronized void addReceivers(Collection<String> receiversIn)
    {
        // Unlike addReceiver, every element is appended as it is, including nulls, empty strings
        // and duplicates. The constructors pass their receivers argument straight through to this
        // method.
        this.receivers.addAll(receiversIn);
    }
    
    /**
     * <p>
     * 清该接收者集合
     * </p>
     */
    public synchronized void clearReceivers()
    {
        this.receivers.clear();
    }
    
    @Override
    public boolean equals(Object object)
    {
        boolean isEqual = false;
        
        // Identity is tested first. A null argument or one of another type falls through with
        // isEqual still false.
        if (object == this)
        {
            isEqual = true;
        }
        else if (object == null)
        {
            isEqual = false;
        }
        else if (object instanceof AlarmEmailConfig)
        {
            AlarmEmailConfig config = (AlarmEmailConfig)object;
            if (this.checkEqual(config))
            {
                isEqual = true;
            }
        }
        return isEqual;
    }
    
    private boolean checkEqual(AlarmEmailConfig config)
    {
        // The fields are compared in order. The receiver lists must match element by element in
        // the same order, so [a, b] and [b, a] are not equal. Port, supportSSL and enableSSL are
        // not compared, so two configs that differ only in those fields are equal.
        return this.arrayId.equals(config.arrayId)
            && this.pawd.equals(config.pawd) && this.sender.equals(config.sender)
            && this.smtpServer.equals(config.smtpServer)
            && this.userName.equals(config.userName)
            && this.alarmLevel == config.alarmLevel
            && this.enableState == config.enableState
            && this.needSMTPCheck == config.needSMTPCheck
            && this.receivers.equals(config.receivers)
            && this.classficationRecives.equals(config.classficationRecives);
    }
    
    /**
     * set alarm level
     * 
     * @param level
     */
    public void setAlarmLevel(Event.Level level)
    {
        this.alarmLevel = level;
    }
    
    public Event.Level getAlarmLevel()
    {
        return this.alarmLevel;
    }
    
    public String getArrayId()
    {
        return this.arrayId;
    }
    
    public void setDeviceID(String deviceID)
    {
        this.arrayId = deviceID;
    }
    
    /**
     * 
     * 设置密码
     * 
     * @param password
     */
    public void setPassword(String password)
    {
        this.pawd = password;
    }
    
    public String getPassword()
    {
        return this.pawd;
    }
    
    /**
     * <p>
     * 获取该阵列的告警目的接收者数组，空的接收者被跳过 <br/>
     * 当有重复邮箱号码时将返回重复的邮箱号在list中
     * </p>
     * 
     * @return 该用户列表
     */
    public synchronized Collection<String> getReceivers()
    {
        // Builds a fresh list on every call, so changing the result never touches the stored
        // receivers. Null and whitespace-only entries are dropped, and duplicates are kept in
        // order. For example, ["a@x", " ", null, "a@x"] yields ["a@x", "a@x"].
        Collection<String> newReceivers = new ArrayList<String>(0);
        for (String recive : this.receivers)
        {
            if (null == recive || "".equals(recive.trim()))
            {
                continue;
            }
            newReceivers.add(recive);
        }
        return newReceivers;
    }
    
    /**
     * 设置该阵列的告警发送者地址
     * 
     * @param sender 发送者地址
     */
    public void setSender(String sender)
    {
        this.sender = sender;
    }
    
    /**
     * 获取该阵列的告警发送者地址
     * 
     * @return 发送者地址
     */
    public String getSender()
    {
        return this.sender;
    }
    
    /**
     * 获取该阵列的SMTP服务器名
     * 
     * @return SMTP服务器名称
     */
    public String getSmtpServer()
    {
        return this.smtpServer;
    }
    
    /**
     * 获取该阵列的SMTP用户名
     * 
     * @return SMTP用户名
     */
    public String getUserName()
    {
        return this.userName;
    }
    
    @Override
    public int hashCode()
    {
        // Uses the usual 17/37 accumulation: each step multiplies the running value by 37 and adds
        // the next field's hash, and int overflow simply wraps. The first step gives 37 * 17 = 629
        // plus arrayId's hash. The fields match checkEqual except for the per-level map.
        int hashCode = 17;
        hashCode = 37 * hashCode + this.arrayId.hashCode();
        hashCode = 37 * hashCode + this.pawd.hashCode();
        hashCode = 37 * hashCode + this.sender.hashCode();
        hashCode = 37 * hashCode + this.smtpServer.hashCode();
        hashCode = 37 * hashCode + this.userName.hashCode();
        hashCode = 37 * hashCode + this.alarmLevel.hashCode();
        hashCode = 37 * hashCode + Boolean.valueOf(this.enableState).hashCode();
        hashCode = 37 * hashCode
            + Boolean.valueOf(this.needSMTPCheck).hashCode();
        hashCode = 37 * hashCode + this.receivers.hashCode();
        return hashCode;
    }
    
    /**
     * 阵列的告警开关是否接收警告
     * 
     * @return 如果true，则接收邮件警告，否则不接收
     */
    public boolean isEnableState()
    {
        return this.enableState;
    }
    
    /**
     * 该阵列的SMTP服务器是否需要验证
     * 
     * @return 如果true，则需要验证，否则不需要
     */
    public boolean isNeedSMTPCheck()
    {
        return this.needSMTPCheck;
    }
    
    /**
     * <p>
     * 移除该用户
     * </p>
     * 
     * @param receiver 待移除的用户名
     * @return 用户是否移除成功
     */
    public synchronized boolean removeReceiver(String receiver)
    {
        // List.remove(Object) removes only the first matching entry. It returns false when the
        // address is absent, so a duplicate stays after a single call.
        return this.receivers.remove(receiver);
    }
    
    /**
     * 设置该阵列的告警开关
     * 
     * @param state 如果true，则接收邮件警告，否则不接收
     */
    public void setEnableState(boolean state)
    {
        this.enableState = state;
    }
    
    /**
     * 设置该阵列的SMTP服务器是否需要验证
     * 
     * @param needSMTPCheckIn 如果true，则需要验证，否则不需要
     */
    public void setIsNeedSMTPCheck(boolean needSMTPCheckIn)
    {
        this.needSMTPCheck = needSMTPCheckIn;
    }
    
    /**
     * 设置该阵列的SMTP服务器
     * 
     * @param server SMTP服务器名
     */
    public void setSmtpServer(String server)
    {
        this.smtpServer = server;
    }
    
    /**
     * 设置该阵列的SMTP服务器用户名，用于SMTP服务器验证
     * 
     * @param name SMTP服务器用户名
     */
    public void setUserName(String name)
    {
        this.userName = name;
    }
    
    /**
     * 设置该阵列的SMTP服务器是否支持SSL
     * 
     * @param supportSSL 如果true,则支持SSL
     */
    public void setSupportSSL(boolean supportSSL)
    {
        this.supportSSL = supportSSL;
    }
    
    /**
     * 获取阵列的SMTP服务器是否支持SSL
     * 
     * @return 如果true,则支持SSL
     */
    public boolean isSupportSSL()
    {
        return supportSSL;
    }
    
    /**
     * 设置该阵列是否打开SSL
     * 
     * @param enableSSL 如果true,则打开SSL
     */
    public void setEnableSSL(boolean enableSSL)
    {
        this.enableSSL = enableSSL;
    }
    
    /**
     * 获取该阵列是否打开SSL
     * 
     * @return 如果true,则打开SSL
     */
    public boolean isEnableSSL()
    {
        return enableSSL;
    }
    
    public void setPort(int port)
    {
        this.port = port;
    }
    
    public int getPort()
    {
        return port;
    }
    
    public String getDetail()
    {
        StringBuilder builder = new StringBuilder();
        // Reads the raw receivers list, not getReceivers, so blank entries appear too, and a null
        // entry is printed as "null". Receivers are joined with a bare comma. With receivers [a,
        // b], the output ends in ": a,b".
        builder.append(
            ResourceManager.getString("COMMON.TXT.SEND_LEVEL"));
        builder.append(": ");
        builder.append(this.alarmLevel.toString());
        builder.append(" ");
        builder.append(
            ResourceManager.getString("ALARM_EMAIL_NOTIFICATION_ALARM_EMAIL_NOTIFICATION_EMAIL_MANAGE"));
        builder.append(": ");
        String receiver = null;
        for (int i = 0; i < this.receivers.size(); i++)
        {
            receiver = this.receivers.get(i);
            builder.append(receiver);
            if (i != this.receivers.size() - 1)
            {
                builder.append(',');
            }
        }
        return builder.toString();
    }
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Same layout as getDetail, except that "; " separates the level from the receivers and ",
        // " separates each address. For [a, b], the output ends in ": a, b".
        builder.append(
            ResourceManager.getString("COMMON.TXT.SEND_LEVEL"));
        builder.append(": ");
        builder.append(this.alarmLevel.toString());
        builder.append("; ");
        builder.append(
            ResourceManager.getString("ALARM_EMAIL_NOTIFICATION_ALARM_EMAIL_NOTIFICATION_EMAIL_MANAGE"));
        builder.append(": ");
        String receiver = null;
        for (int i = 0; i < this.receivers.size(); i++)
        {
            receiver = this.receivers.get(i);
            builder.append(receiver);
            if (i != this.receivers.size() - 1)
            {
                builder.append(", ");
            }
        }
        return builder.toString();
    }
    
    @Override
    public AlarmEmailConfig clone()
        throws CloneNotSupportedException
    {
        // super.clone copies the fields shallowly. The receiver list is then copied, so adding to
        // or removing from the clone's receivers leaves the original alone. The per-level map is
        // still shared, so changes made through setClassficationRecives(level, ...) on either
        // object show up in both.
        AlarmEmailConfig clone = (AlarmEmailConfig)super.clone();
        clone.receivers = new ArrayList<String>(this.receivers);
        clone.classficationRecives = this.classficationRecives;
        return clone;
    }
    
    /**
     * <p>
     * 设置某告警级别对应的告警目的接收者集合
     * </p>
     * 
     * @param level 告警级别
     * @param reciveNums 接收者集合
     */
    public void setClassficationRecives(
        Event.Level level, Collection<String> reciveNums)
    {
        // Any existing entry for the level is replaced. A null collection can be stored, and
        // getClassficationRecivesByLevel then reports that level as an empty list.
        if (null != this.classficationRecives.get(level))
        {
            this.classficationRecives.remove(level);
        }
        this.classficationRecives.put(level, reciveNums);
    }
    
    /**
     * <p>
     * 设置按告警级别分类的告警目的接收者
     * </p>
     * 
     * @param classficationReciveNums 按告警级别分类的接收者
     */
    public void setClassficationRecives(
        Map<Event.Level, Collection<String>> classficationReciveNums)
    {
        this.classficationRecives = classficationReciveNums;
    }
    
    /**
     * <p>
     * 获取某告警级别对应的告警目的接收者集合
     * </p>
     * 
     * @param level 告警级别
     * 
     * @return 该用户列表，未设置时为空列表
     */
    public Collection<String> getClassficationRecivesByLevel(Event.Level level)
    {
        // A missing level and a level mapped to null both return a new empty list. Any other
        // result is the stored collection itself, so changing it changes this config.
        Collection<String> reciveNums = this.classficationRecives.get(level);
        if (null == reciveNums)
        {
            return new ArrayList<String>(0);
        }
        return reciveNums;
    }
    
    /**
     * <p>
     * 获取按告警级别分类的告警目的接收者
     * </p>
     * 
     * @return 按告警级别分类的接收者
     */
    public Map<Event.Level, Collection<String>> getClassficationRecives()
    {
        return classficationRecives;
    }
    
    private void writeObject(ObjectOutputStream stream)
        throws IOException
    {
        // Uses Java's default field serialization, so the transient receivers list is not part of
        // the written form.
        stream.defaultWriteObject();
    }
    
    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException
    {
        // Reads back only the default form, so receivers is not restored by the stream and no new
        // list is created here.
        stream.defaultReadObject();
    }
}
