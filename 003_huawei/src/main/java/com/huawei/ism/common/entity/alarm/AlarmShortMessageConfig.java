/*
 * Holds one array's alarm short-message settings: array ID, on/off state, alarm level, message
 * center number, the country derived from that number, a flat receiver list and a per-level
 * receiver map. The constructors replace a null array ID, level or center number with "", INFO and
 * "" respectively, then derive the country from the center number. The two constructors without a
 * Country argument do this only when notifications are enabled. Receivers go in through
 * addReceiveNumber(s) and come out as copies from getReceiveNumbers or as text from getDetail and
 * toString. equals compares every field except the client name, and clone copies the receiver list
 * but shares the per-level map.
 */
package com.huawei.ism.common.entity.alarm;

import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmShortMessageConfig implements Serializable, Cloneable
{
    private static final long serialVersionUID = 4427198567467025132L;
    
    /**
     * <p>
     * 客户端别名
     * </p>
     */
    private String clientName;
    
    /**
     * <p>
     * 告警级别
     * </p>
     */
    private Event.Level alarmLevel;
    
    /**
     * <p>
     * 设备ID
     * </p>
     */
    private String arrayId;
    
    /**
     * <p>
     * 目的用户数组
     * </p>
     */
    private transient List<String> receiveNumbers;
    
    /**
     * <p>
     * 短信中心号码
     * </p>
     * 
     */
    private String shortMessageCenterNumber;
    
    /**
     * <p>
     * 该用户的告警开关，如果true则发送短信<br/>
     * 否则不发送短信
     * </p>
     */
    private boolean enableState;
    
    /**
     * No setter exists, so the value is fixed at construction. setShortMessageCenterNumber leaves
     * it unchanged, so it keeps the country of the original number.
     */
    private Country country;
    
    /**
     * Transient like receiveNumbers, so default serialization writes neither the list nor the map.
     * It is compared in equals but not hashed.
     */
    private transient Map<Event.Level, Collection<String>> classficationReciveNums;
    
    /**
     * 国家
     */
    public enum Country
    {
        /**
         * Each constant carries its calling code: 86, 1, or 0 for unknown.
         */
        CN(86), UNKNOW(0), US(1);
        
        private static final int CHINESE = 86;
        
        /**
         * Prefixes that getCountry matches against the center number after an optional leading
         * plus sign.
         */
        private static final String CHINESE_SECTION = "86";
        
        private static final int UNITED_STATES = 1;
        
        private static final String UNITED_STATES_SECTION = "1";
        
        private int value;
        
        private Country(int value)
        {
            this.value = value;
        }
        
        /**
         * Maps a numeric calling code to a constant: 1 gives US, 86 gives CN, and any other value,
         * including 0, gives UNKNOW.
         */
        public static Country generateCountry(int country)
        {
            Country generatedCountry = null;
            switch (country)
            {
                case UNITED_STATES:
                    generatedCountry = US;
                    break;
                case CHINESE:
                    generatedCountry = CN;
                    break;
                default:
                    generatedCountry = UNKNOW;
                    break;
            }
            return generatedCountry;
        }
        
        /**
         * Classifies a message-center number by its leading digits. Null gives UNKNOW; otherwise
         * one leading plus is stripped, then a "86" prefix gives CN and a "1" prefix gives US. For
         * example, "+8613800000000" becomes "8613800000000" and maps to CN, "+1212..." maps to US,
         * and "+44..." or an empty string maps to UNKNOW. Only the prefix is checked, so a number
         * written without a country code that starts with 1 also maps to US.
         */
        public static Country getCountry(String centerNumber)
        {
            Country generatedCountry = null;
            if (null == centerNumber)
            {
                generatedCountry = UNKNOW;
            }
            else
            {
                String validCenterNumber = centerNumber;
                // Because the string starts with the plus, indexOf returns 0 and substring(1)
                // drops exactly that character.
                if (validCenterNumber.startsWith("+"))
                {
                    validCenterNumber = validCenterNumber.substring(
                        (validCenterNumber.indexOf("+") + 1));
                }
                
                // CN is tested first; the two prefixes cannot both match, so the order does not
                // change the result.
                if (validCenterNumber.startsWith(CHINESE_SECTION))
                {
                    generatedCountry = Country.CN;
                }
                else if (validCenterNumber.startsWith(UNITED_STATES_SECTION))
                {
                    generatedCountry = Country.US;
                }
                else
                {
                    generatedCountry = Country.UNKNOW;
                }
            }
            return generatedCountry;
        }
        
        public int getValue()
        {
            return value;
        }
    }
    
    /**
     * 完整参数的构造函数
     * 
     * @param arrayId 阵列ID
     * @param enableState 告警短信通知是否开启
     * @param level 发送告警事件的告警级别
     * @param country 国家，最终由短信中心号码推导出的国家决定
     * @param shortMessageCenter 短信中心号码
     * @param receiveNumbers 接收短信的手机号码
     * @throws IsmException
     */
    public AlarmShortMessageConfig(String arrayId, boolean enableState,
        Event.Level level, Country country, String shortMessageCenter,
        Collection<String> receiveNumbers)
        throws IsmException
    {
        // Defaults are set first, so null arguments leave "" for the array ID and center number
        // and INFO for the level.
        this.receiveNumbers = new ArrayList<String>(0);
        this.shortMessageCenterNumber = "";
        this.classficationReciveNums = new HashMap<>(0);
        this.alarmLevel = Event.Level.INFO;
        this.arrayId = "";
        if (null != arrayId)
        {
            this.arrayId = arrayId;
        }
        this.enableState = enableState;
        if (null != level)
        {
            this.alarmLevel = level;
        }
        if (null != shortMessageCenter)
        {
            this.shortMessageCenterNumber = shortMessageCenter;
        }
        // The country argument is only checked for null; the next step replaces it with the
        // country derived from the center number, so the argument never reaches the field.
        if (null == country)
        {
            this.country = Country.UNKNOW;
        }
        else
        {
            this.country = country;
        }
        this.country = Country.getCountry(shortMessageCenterNumber);
        // Runs after the list is created at the start; a null receiveNumbers collection makes
        // ArrayList.addAll throw NullPointerException.
        this.addReceiveNumbers(receiveNumbers);
    }
    
    /**
     * 完整参数的构造函数
     * 
     * @param arrayId 阵列ID
     * @param enableState 告警短信通知是否开启
     * @param level 发送告警事件的告警级别
     * @param country 国家，最终由短信中心号码推导出的国家决定
     * @param shortMessageCenternum 短信中心号码
     * @param receiveNumbers 接收短信的手机号码
     * @param classficationReciveNums 根据严重等级分类设置接受短信的手机号码
     * @throws IsmException
     */
    public AlarmShortMessageConfig(String arrayId, boolean enableState,
        Event.Level level, Country country, String shortMessageCenternum,
        Collection<String> receiveNumbers,
        Map<Event.Level, Collection<String>> classficationReciveNums)
        throws IsmException
    {
        this.receiveNumbers = new ArrayList<String>(0);
        this.shortMessageCenterNumber = "";
        this.classficationReciveNums = new HashMap<>(0);
        this.alarmLevel = Event.Level.INFO;
        this.arrayId = "";
        if (null != arrayId)
        {
            this.arrayId = arrayId;
        }
        this.enableState = enableState;
        if (null != level)
        {
            this.alarmLevel = level;
        }
        if (null != shortMessageCenternum)
        {
            this.shortMessageCenterNumber = shortMessageCenternum;
        }
        if (null == country)
        {
            this.country = Country.UNKNOW;
        }
        else
        {
            this.country = country;
        }
        this.country = Country.getCountry(shortMessageCenterNumber);
        this.addReceiveNumbers(receiveNumbers);
        // When given, the caller's map is kept itself rather than copied, so
        // setClassficationReciveNums(level, ...) writes into it.
        if (null != classficationReciveNums)
        {
            this.classficationReciveNums = classficationReciveNums;
        }
    }
    
    /**
     * 根据告警短信通知开关状态构造<code>AlarmShortMessageConfig<code>对象
     * 
     * @param arrayId 阵列ID
     * @param enableState 告警短信通知是否开启
     * @param level 发送告警事件的告警级别
     * @param shortMessageCenter 短信中心号码
     * @param receiveNumbers 接收短信的手机号码
     * @throws IsmException
     */
    public AlarmShortMessageConfig(String arrayId, boolean enableState,
        Event.Level level, String shortMessageCenter,
        Collection<String> receiveNumbers)
        throws IsmException
    {
        this.receiveNumbers = new ArrayList<String>(0);
        this.shortMessageCenterNumber = "";
        this.classficationReciveNums = new HashMap<>(0);
        this.alarmLevel = Event.Level.INFO;
        this.arrayId = "";
        if (null != arrayId)
        {
            this.arrayId = arrayId;
        }
        this.enableState = enableState;
        if (null != level)
        {
            this.alarmLevel = level;
        }
        if (null != shortMessageCenter)
        {
            this.shortMessageCenterNumber = shortMessageCenter;
        }
        // With notifications off, the country is UNKNOW whatever the center number. For example, a
        // "+1..." number gives US when enabled and UNKNOW when disabled.
        if (enableState)
        {
            this.country = Country.getCountry(shortMessageCenterNumber);
        }
        else
        {
            this.country = Country.UNKNOW;
        }
        this.addReceiveNumbers(receiveNumbers);
    }
    
    /**
     * 根据告警短信通知开关状态构造<code>AlarmShortMessageConfig<code>对象
     * 
     * @param arrayId 阵列ID
     * @param enableState 告警短信通知是否开启
     * @param alarmLevel 用户设定的告警级别
     * @param shortMessageCenterNum 短信中心号码
     * @param receiveNumbers 接收短信的手机号码
     * @param classficationReciveNums 根据严重等级分类设置接受短信的手机号码
     * @throws IsmException
     */
    public AlarmShortMessageConfig(String arrayId, boolean enableState,
        Event.Level alarmLevel, String shortMessageCenterNum,
        Collection<String> receiveNumbers,
        Map<Event.Level, Collection<String>> classficationReciveNums)
        throws IsmException
    {
        this.receiveNumbers = new ArrayList<String>(0);
        this.shortMessageCenterNumber = "";
        this.classficationReciveNums = new HashMap<>(0);
        this.alarmLevel = Event.Level.INFO;
        this.arrayId = "";
        if (null != arrayId)
        {
            this.arrayId = arrayId;
        }
        this.enableState = enableState;
        if (null != alarmLevel)
        {
            this.alarmLevel = alarmLevel;
        }
        if (null != shortMessageCenterNum)
        {
            this.shortMessageCenterNumber = shortMessageCenterNum;
        }
        if (enableState)
        {
            this.country = Country.getCountry(shortMessageCenterNumber);
        }
        else
        {
            this.country = Country.UNKNOW;
        }
        this.addReceiveNumbers(receiveNumbers);
        if (null != classficationReciveNums)
        {
            this.classficationReciveNums = classficationReciveNums;
        }
    }
    
    /**
     * 增加目的用户
     * 
     * @param number 目的用户
     * @throws IsmException
     */
    public synchronized void addReceiveNumber(String number)
        throws IsmException
    {
        // No check is made, so null, empty and duplicate numbers are all stored.
        this.receiveNumbers.add(number);
    }
    
    /**
     * 增加目的用户的集合
     * 
     * @param numbers 目的用户的集合
     * @throws IsmException
     */
    public synchronized void addReceiveNumbers(Collection<String> numbers)
        throws IsmException
    {
        // A null collection throws NullPointerException from addAll; entries are appended in order
        // without filtering.
        this.receiveNumbers.addAll(numbers);
    }
    
    /**
     * Requires exactly the same runtime class, so a subclass instance never equals a plain
     * instance.
     */
    @Override
    public boolean equals(Object object)
    {
        boolean isEqual = false;
        
        if (object == this)
        {
            isEqual = true;
        }
        else if (object == null)
        {
            isEqual = false;
        }
        else if (this.getClass().equals(object.getClass()))
        {
            AlarmShortMessageConfig config = (AlarmShortMessageConfig)object;
            if (this.checkEqual(config))
            {
                isEqual = true;
            }
        }
        return isEqual;
    }
    
    /**
     * Every field compared here is kept non-null by the constructors and setters, which ignore
     * null. Receiver order matters, so [a, b] and [b, a] differ.
     */
    private boolean checkEqual(AlarmShortMessageConfig config)
    {
        return this.arrayId.equals(config.arrayId)
            && this.enableState == config.enableState
            && this.alarmLevel.equals(config.alarmLevel)
            && this.country.equals(config.country)
            && this.shortMessageCenterNumber.equals(
                config.shortMessageCenterNumber)
            && this.receiveNumbers.equals(config.receiveNumbers)
            && this.classficationReciveNums.equals(
                config.classficationReciveNums);
    }
    
    /**
     * 获取阵列的告警级别
     * 
     * @return alarmLevel 该阵列的告警级别
     */
    public Event.Level getAlarmLevel()
    {
        return this.alarmLevel;
    }
    
    /**
     * 获取阵列的ID
     * 
     * @return deviceID 该阵列的ID
     */
    public String getArrayId()
    {
        return this.arrayId;
    }
    
    /**
     * A null ID is ignored and the previous one is kept.
     */
    public void setDeviceID(String deviceID)
    {
        if (null != deviceID)
        {
            this.arrayId = deviceID;
        }
    }
    
    /**
     * 获取国家
     * 
     * @return 国家
     */
    public Country getCountry()
    {
        return this.country;
    }
    
    /**
     * <p>
     * 获取该阵列的短信通知目的用户的集合
     * <p>
     * 当有重复目的用户号码时将返回重复的号码在集合中
     * 
     * @return 手机号码的集合
     */
    public synchronized Collection<String> getReceiveNumbers()
    {
        // Returns a fresh copy with duplicates and nulls kept, so changes made by the caller do
        // not reach the stored list.
        Collection<String> receiveNumbersClone = new ArrayList<String>(0);
        receiveNumbersClone.addAll(this.receiveNumbers);
        return receiveNumbersClone;
    }
    
    /**
     * 获取短信中心号码
     * 
     * @return 短信中心号码
     */
    public String getShortMessageCenterNumber()
    {
        return this.shortMessageCenterNumber;
    }
    
    /**
     * Null is ignored; the country field is not recomputed from the new number.
     */
    public void setShortMessageCenterNumber(String centerNumber)
    {
        if (null != centerNumber)
        {
            this.shortMessageCenterNumber = centerNumber;
        }
    }
    
    /**
     * Synchronized on this instance like the receiver-list methods, because it walks the list. The
     * 17/37 fold covers a subset of the fields compared in equals, so equal objects get equal
     * hashes; a null receiver entry throws NullPointerException here.
     */
    @Override
    public synchronized int hashCode()
    {
        int hashCode = 17;
        hashCode = 37 * hashCode + this.arrayId.hashCode();
        hashCode = 37 * hashCode + this.country.hashCode();
        hashCode = 37 * hashCode + this.alarmLevel.hashCode();
        hashCode = 37 * hashCode + Boolean.valueOf(this.enableState).hashCode();
        hashCode = 37 * hashCode + this.shortMessageCenterNumber.hashCode();
        hashCode = 37 * hashCode + this.arrayId.hashCode();
        for (String s : this.receiveNumbers)
        {
            hashCode = 37 * hashCode + s.hashCode();
        }
        return hashCode;
    }
    
    /**
     * 获取阵列的告警开关是否接收警告
     * 
     * @return enableState 如果true，则接收短信警告，否则不接收
     */
    public boolean isEnableState()
    {
        return this.enableState;
    }
    
    /**
     * <p>
     * 移除该用户集合里面的某个用户
     * <p>
     * 该函数只移除列表里面首次出现的目的用户（假设列表中有重复的目的用户）
     * 
     * @param number 待移除的用户
     * @return true 移除成功，false 移除失败
     */
    public synchronized boolean removeNumber(String number)
    {
        // Removes only the first match, so [a, b, a] becomes [b, a]; it returns false when no
        // entry matches.
        return this.receiveNumbers.remove(number);
    }
    
    /**
     * 设置告警级别
     * 
     * @param alarmLevel 告警级别
     */
    public void setAlarmLevel(Event.Level alarmLevel)
    {
        // Null is ignored, which keeps the level non-null for equals, hashCode and the text
        // methods.
        if (null != alarmLevel)
        {
            this.alarmLevel = alarmLevel;
        }
    }
    
    /**
     * 设置本阵列的告警开关是否接收警告
     * 
     * @param enableState 如果true，则接收短信警告，否则不接收
     */
    public void setEnableState(boolean enableState)
    {
        this.enableState = enableState;
    }
    
    /**
     * The client name is neither compared in equals nor hashed.
     */
    public String getClientName()
    {
        return this.clientName;
    }
    
    public void setClientName(String name)
    {
        this.clientName = name;
    }
    
    /**
     * Builds the localized level label, the level, a space, the localized short-message label,
     * then the numbers joined with commas, so [a, b] gives "a,b". With no numbers, nothing follows
     * the colon. The stored list is read directly, so null or empty entries are included.
     */
    public String getDetail()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(
            ResourceManager.getString("COMMON.TXT.SEND_LEVEL"));
        builder.append(": ");
        builder.append(this.alarmLevel.toString());
        builder.append(" ");
        builder.append(
            ResourceManager.getString("ALARM_SM_MOTIFICATION_SET_HINT"));
        builder.append(": ");
        String receiver = null;
        for (int i = 0; i < this.receiveNumbers.size(); i++)
        {
            receiver = this.receiveNumbers.get(i);
            builder.append(receiver);
            if (i != this.receiveNumbers.size() - 1)
            {
                builder.append(',');
            }
        }
        return builder.toString();
    }
    
    /**
     * Same layout as getDetail, but with "; " after the level and ", " between numbers.
     */
    @Override
    public String toString()
    {
        StringBuilder sbBuilder = new StringBuilder();
        sbBuilder.append(
            ResourceManager.getString("COMMON.TXT.SEND_LEVEL"));
        sbBuilder.append(": ");
        sbBuilder.append(this.alarmLevel.toString());
        sbBuilder.append("; ");
        sbBuilder.append(
            ResourceManager.getString("ALARM_SM_MOTIFICATION_SET_HINT"));
        sbBuilder.append(": ");
        String receive = null;
        for (int i = 0; i < this.receiveNumbers.size(); i++)
        {
            receive = this.receiveNumbers.get(i);
            sbBuilder.append(receive);
            if (i != this.receiveNumbers.size() - 1)
            {
                sbBuilder.append(", ");
            }
        }
        return sbBuilder.toString();
    }
    
    /**
     * The clone gets its own copy of the receiver list but the same per-level map instance, so a
     * setClassficationReciveNums(level, ...) call on either object is seen by both.
     */
    @Override
    public AlarmShortMessageConfig clone()
        throws CloneNotSupportedException
    {
        AlarmShortMessageConfig clone = (AlarmShortMessageConfig)super.clone();
        clone.receiveNumbers = new ArrayList<String>(this.receiveNumbers);
        clone.classficationReciveNums = this.classficationReciveNums;
        return clone;
    }
    
    public void setClassficationReciveNums(
        Event.Level level, Collection<String> reciveNums)
    {
        // Removing first leaves the same mapping that put alone would; a null collection is stored
        // and reads back as an empty list.
        if (null != this.classficationReciveNums.get(level))
        {
            this.classficationReciveNums.remove(level);
        }
        this.classficationReciveNums.put(level, reciveNums);
    }
    
    public Collection<String> getClassficationReciveNumsByLevel(Event.Level level)
    {
        // Returns the stored collection itself; an unset level yields a new empty list that is not
        // stored.
        Collection<String> reciveNums = this.classficationReciveNums.get(level);
        if (null == reciveNums)
        {
            return new ArrayList<String>(0);
        }
        return reciveNums;
    }
    
    /**
     * Returns the live map, so changes made by callers alter this config and, when the map is
     * shared, its clones.
     */
    public Map<Event.Level, Collection<String>> getClassficationReciveNums()
    {
        return classficationReciveNums;
    }
    
    /**
     * defaultWriteObject skips the transient receiver list and per-level map, so neither is
     * written.
     */
    private void writeObject(ObjectOutputStream stream)
        throws IOException
    {
        stream.defaultWriteObject();
    }
    
    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException
    {
        stream.defaultReadObject();
    }
}
