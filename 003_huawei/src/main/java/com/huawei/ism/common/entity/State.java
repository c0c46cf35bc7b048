/*
 * Translates raw status codes reported for storage components into local HealthState and
 * RunningState values, and defines nested types that turn other status codes into constants with
 * localized descriptions. One eagerly created instance holds two maps keyed by component name.
 * init fills them by building a handler per component, loading code-to-state pairs into it and
 * registering it. getHealthState and getRunningState turn the code into a string, ask that
 * component's handler, and fall back to ILLEGAL when the handler is missing, throws a runtime
 * exception or returns null. Most nested types scan their constants for a matching value, and each
 * builds a resource key from a prefix and the constant's name.
 */
package com.huawei.ism.common.entity;

import com.huawei.ism.common.bean.HealthState;
import com.huawei.ism.common.bean.RunningState;
import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设备各部件状态扩展枚举Bean
 */
public class State
{
    /**
     * 日志器
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(State.class);
    
    /**
     * lun存储池 类型
     */
    public static final String CLASS_LUN_POOL = "LunPool";
    
    /**
     * 超LUN类型
     */
    public static final String CLASS_HYPER_LUN = "HyperLun";
    
    /**
     * 超拷贝 LUN类型
     */
    public static final String CLASS_HYPER_COPY = "HyperCopy";
    
    /**
     * 快照lun
     */
    public static final String CLASS_SNAPSHOT = "Snapshot";

    /**
     * 定时快照
     */
    public static final String CLASS_TIME_SNAPSHOT = "TimeSnapshot";
    
    /**
     * 古典 扩容lun
     */
    public static final String CLASS_BASIC_EXPANDED_LUN = "ExpandedLun";
    
    /**
     * 超镜像
     */
    public static final String CLASS_HYPER_MIRROR = "HyperMirror";
    
    /**
     * 超镜像Lun
     */
    public static final String CLASS_HYPER_MIRROR_LUN = "HyperMirrorLun";
    
    /**
     * 超镜像目标Lun
     */
    public static final String CLASS_HYPER_MIRROR_TARGET_LUN = "HyperMirrorTargetLun";
    
    /**
     * 超镜像链路
     */
    public static final String CLASS_HYPER_MIRROR_LINK = "HyperMirrorLink";
    
    /**
     * 超镜像对端
     */
    public static final String CLASS_HYPER_MIRROR_REMOTE_ARRAY = "RemoteArray";
    
    /**
     * 超镜像一致性组
     */
    public static final String CLASS_CONSISTENT_GROUP = "ConsistentGroup";
    
    /**
     * 超克隆
     */
    public static final String CLASS_HYPER_CLONE = "HyperClone";

    /**
     * 超克隆目标Lun
     */
    public static final String CLASS_HYPER_CLONE_TARGET_LUN = "HyperCloneTargetLun";
    
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 管理设备的实例为单例的
     */
    private static State instance = new State();
    
    /**
     * 各类部件健康状态转换器 注册的容器
     */
    private Map<String, IHealthStateMapHandler> healthStateMapHandlers = new HashMap<String, IHealthStateMapHandler>(0);
    
    /**
     * 各类部件运行状态转换器 注册的容器
     */
    private Map<String, IRunningStateMapHandler> runningStateMapHandlers = new HashMap<String, IRunningStateMapHandler>(0);
    
    /**
     * 初始化State
     */
    private State()
    {
    }
    
    /**
     * 获取State
     * 
     * @return State
     */
    public static State getInstance()
    {
        // The single instance is created when the class is initialized and the constructor is
        // private, so every caller shares the same two handler maps, and a registration made
        // through any reference is seen by all lookups.
        return instance;
    }
    
    /**
     * 注册部件健康状态转换器
     * 
     * @param componentName 部件名称
     * @param handler 部件健康状态转换器
     */
    public void registerHealthStateMapHandler(String componentName, IHealthStateMapHandler handler)
    {
        // HashMap.put replaces any handler already stored under the same name, so the last
        // registration for a component wins. A null name is accepted as a key. A null handler is
        // stored as given, which later makes every lookup for that name end in ILLEGAL.
        healthStateMapHandlers.put(componentName, handler);
    }
    
    /**
     * 获取部件健康状态转换器
     * 
     * @param componentName 部件名称
     * @return 部件健康状态转换器
     */
    public IHealthStateMapHandler getHealthStateMapHandler(String componentName)
    {
        // Returns null when nothing is registered under the name. getHealthState relies on that
        // null making the handler call throw NullPointerException, which it turns into ILLEGAL.
        return healthStateMapHandlers.get(componentName);
    }
    
    /**
     * 根据部件名称，以及部件健康状态值，获取部件健康状态
     * 
     * @param componentName 部件名称
     * @param value 部件健康状态值
     * @return 本地部件健康状态
     */
    public HealthState getHealthState(String componentName, int value)
    {
        // The int code becomes its decimal string because handlers are keyed by strings such as
        // "0" or "10". For example 3 becomes "3" and -1 becomes "-1", and the call then takes the
        // string path below.
        return getHealthState(componentName, "" + value);
    }

    /**
     * 根据部件名称，以及部件健康状态值，获取部件健康状态
     * 
     * @param componentName 部件名称
     * @param value 部件健康状态值
     * @return 本地部件健康状态
     */
    public HealthState getHealthState(String componentName, String value)
    {
        // Starts as null so that both failure paths, an exception and a handler that returns
        // nothing, end in the single ILLEGAL fallback below.
        HealthState state = null;
        
        try
        {
            IHealthStateMapHandler mapHandler = getHealthStateMapHandler(componentName);
            // With no handler registered for the name, this call on null throws
            // NullPointerException, which the catch handles as a missing mapping. Any
            // RuntimeException raised inside the handler itself is treated the same way.
            state = mapHandler.getHealthState(value);
        }
        catch (RuntimeException e)
        {
            // Only a warning is logged and nothing is rethrown, so callers get ILLEGAL rather than
            // an exception. The message carries both the component name and the code, so the
            // unmapped pair can be found in the log.
            LOGGER.warn("use ILLEGAL because can't find HealthState of:\n" + "componentName = " + componentName
                    + "\nvalue = " + value);
        }
        
        // Covers a registered handler that has no entry for the code. For example, the "Lun" table
        // maps only 1, 2, 3, 4, 6 and 8, so if its handler returns null for "5" the caller still
        // receives ILLEGAL.
        if (state == null)
        {
            state = HealthState.ILLEGAL;
        }
        
        return state;
    }
    
    /**
     * 注册部件运行状态转换器
     * 
     * @param componentName 部件名称
     * @param handler 部件运行状态转换器
     */
    public void registerRunningStateMapHandler(String componentName, IRunningStateMapHandler handler)
    {
        // Same rules as the health registry: a later registration under a name replaces the
        // earlier one. The two registries are independent, so a component can have a health
        // handler and no running handler.
        runningStateMapHandlers.put(componentName, handler);
    }
    
    /**
     * 获取部件运行状态转换器
     * 
     * @param componentName 部件名称
     * @return 部件运行状态转换器
     */
    public IRunningStateMapHandler getRunningStateMapHandler(String componentName)
    {
        // Returns null for unregistered names. "Link" is one: init registers it only in the health
        // registry, so getRunningState("Link", ...) always ends in ILLEGAL.
        return runningStateMapHandlers.get(componentName);
    }
    
    /**
     * 根据部件名称，以及部件运行状态值，获取部件运行状态
     * 
     * @param componentName 部件名称
     * @param value 部件运行状态值
     * @return 本地部件运行状态
     */
    public RunningState getRunningState(String componentName, int value)
    {
        // Same decimal-string conversion as for health codes. For example 255 becomes "255", which
        // the "Battery" running table maps to BUTT.
        return getRunningState(componentName, "" + value);
    }

    /**
     * 根据部件名称，以及部件运行状态值，获取部件运行状态
     * 
     * @param componentName 部件名称
     * @param value 部件运行状态值
     * @return 本地部件运行状态
     */
    public RunningState getRunningState(String componentName, String value)
    {
        RunningState state = null;
        
        try
        {
            IRunningStateMapHandler mapHandler = getRunningStateMapHandler(componentName);
            // A null handler or a RuntimeException from the handler lands in the catch below. The
            // failure is logged and not rethrown.
            state = mapHandler.getRunningState(value);
        }
        catch (RuntimeException e)
        {
            LOGGER.warn("use ILLEGAL because can't find RunningState of:\n" + "componentName = " + componentName
                    + "\nvalue = " + value);
        }
        
        // Reached after the catch, and also when the handler has no entry for the code. For
        // example the "Lun" running table skips 5, so ("Lun", 5) becomes ILLEGAL if the handler
        // returns null for it.
        if (state == null)
        {
            state = RunningState.ILLEGAL;
        }
        
        return state;
    }
    
    /**
     * 电池寿命状态。
     */
    public enum HalfLifeState {
        /**
         * Each constant carries the integer code that getHalfLifeState matches against. UNKNOW(-1)
         * is the fallback for codes that have no constant.
         */
        NORMAL(0), 
        HALFLIFE(1), 
        UNKNOW(-1);

        private static final long serialVersionUID = -7048089658159654858L;

        private int value;

        /**
         * 构造函数
         * @param value 当前值
         */
        private HalfLifeState(int value)
        {
            this.value = value;
        }

        /**
         * 寿命状态值转换枚举值
         * 
         * @param value 寿命状态值
         * @return 电池寿命状态枚举
         */
        public static HalfLifeState getHalfLifeState(int value)
        {
            // Linear scan over the constants in declaration order. The codes are distinct, so at
            // most one matches. An input of -1 matches UNKNOW directly and logs nothing, while 5
            // falls through to the warning and also yields UNKNOW.
            for (HalfLifeState state : HalfLifeState.values())
            {
                if (state.getValue() == value)
                {
                    return state;
                }
            }
            LOGGER.warn("use ILLEGAL because can't find HalfLifeState which value = " + value);
            return UNKNOW;
        }

        /**
         * 寿命状态值转换枚举值
         * 
         * @param value 寿命状态值
         * @return 电池寿命状态枚举
         */
        public static HalfLifeState getHalfLifeState(boolean value)
        {
            // The boolean overload never returns UNKNOW: true maps to HALFLIFE and false to
            // NORMAL.
            if (value)
            {
                return HALFLIFE;
            }
            return NORMAL;
        }

        /**
         * 获取电池寿命状态值
         * 
         * @return 电池寿命状态值
         */
        public int getValue()
        {
            return value;
        }

        /**
         * 从国际化资源文件中，获取电池寿命描述信息
         * 
         * @return 描述信息
         */
        public String getDescription()
        {
            // The key includes the enum's own segment, so HALFLIFE looks up
            // "State.HalfLifeState.HALFLIFE". A missing entry yields "--" through getString.
            String mapKey = "State.HalfLifeState." + name();
            return getString(mapKey);
        }
    }
    
    /**
     * 充电状态枚举
     */
    public enum ChargeState {
        /**
         * Codes 0 to 2 map to the three real states and ILLEGAL(-1) is the fallback. getValue is
         * private, so only code inside State reads the number.
         */
        CHARGE_NOTAVG(0), 
        CHARGE_AVG(1), 
        CHARGE_INVALID(2), 
        ILLEGAL(-1);
        private static final long serialVersionUID = -7048089658946381058L;

        private int value;

        private ChargeState(int value)
        {
            this.value = value;
        }

        private int getValue()
        {
            return value;
        }

        /**
         * 充电状态值转换枚举值
         * 
         * @param value 充电状态值
         * @return 充电状态枚举
         */
        public static ChargeState getChargeState(int value)
        {
            // Scan in declaration order: -1 returns ILLEGAL without a warning, while an unmatched
            // code such as 9 logs a warning and also returns ILLEGAL.
            for (ChargeState chargeState : ChargeState.values())
            {
                if (chargeState.getValue() == value)
                {
                    return chargeState;
                }
            }
            LOGGER.warn("use ILLEGAL because can't find ChargeState which value = " + value);
            return ILLEGAL;
        }

        /**
         * 从国际化资源文件中，获取充电状态描述信息
         * 
         * @return 充电状态描述信息
         */
        public String getDescription()
        {
            // Unlike HalfLifeState, this key has no enum segment, so CHARGE_AVG looks up
            // "State.CHARGE_AVG". Constants with the same name in different nested types, such as
            // ILLEGAL, all read the same "State.ILLEGAL" text.
            String mapKey = "State." + name();
            return getString(mapKey);
        }
    }
    
    /**
     * 电池组放电状态枚举.<br/>
     */
    public static class DischargeState implements Serializable
    {
        
        /**
         * 放电中
         */
        public static final DischargeState DISCHARGING = new DischargeState("DISCHARGING", 0);
        
        /**
         * 未放电
         */
        public static final DischargeState NODISCHARGED = new DischargeState("NODISCHARGED", 1);
        
        /**
         * 未知
         */
        public static final DischargeState ILLEGAL = new DischargeState("ILLEGAL", -1);
        
        /**
         * 序列化ID
         */
        private static final long serialVersionUID = -7048069228976381058L;
        
        /**
         * 容器
         */
        private static Collection<DischargeState> cache = new ArrayList<DischargeState>(0);
        
        /**
         * 枚举名称
         */
        private final String name;
        
        /**
         * 枚举值
         */
        private final int value;
        
        /**
         * Static initializers run in textual order, so this block runs after the three constants
         * and the empty cache above have been assigned. The insertion order DISCHARGING,
         * NODISCHARGED, ILLEGAL is the order getDischargeState scans.
         */
        static
        {
            cache.add(DISCHARGING);
            cache.add(NODISCHARGED);
            cache.add(ILLEGAL);
        }
        
        /**
         * 构造函数
         * 
         * @param name 名称
         * @param value 值
         */
        protected DischargeState(String name, int value)
        {
            // The constructor is protected, so subclasses can create more instances. Only the
            // three constants are ever added to cache, so getDischargeState can return no other
            // instance.
            this.name = name;
            this.value = value;
        }
        
        /**
         * 获取名称
         * 
         * @return 电池组放电状态名称
         */
        public String getName()
        {
            return name;
        }
        
        /**
         * 获取值
         * 
         * @return 电池组放电状态值
         */
        public int getValue()
        {
            return value;
        }
        
        /**
         * 电池组放电状态值转换枚举值
         * 
         * @param value 电池组放电状态值
         * @return 电池组放电状态枚举
         */
        public static DischargeState getDischargeState(int value)
        {
            // Scans the cache list rather than values(), because this is an ordinary class that
            // keeps its own list of instances. 0 gives DISCHARGING, 1 gives NODISCHARGED and -1
            // gives ILLEGAL without a warning; any other code logs and returns ILLEGAL.
            for (DischargeState dischargeState : cache)
            {
                if (dischargeState.getValue() == value)
                {
                    return dischargeState;
                }
            }
            LOGGER.warn("use ILLEGAL because can't find DischargeState which value = " + value);
            return ILLEGAL;
        }
        
        /**
         * 从国际化资源文件中，获取电池组放电状态描述信息
         * 
         * @return 电池组放电状态描述信息
         */
        public String getDescription()
        {
            // Uses the name passed to the constructor, so NODISCHARGED looks up
            // "State.NODISCHARGED". That constructor string, not the field name, must match the
            // resource key.
            String mapKey = "State." + getName();
            return getString(mapKey);
        }
    }
    
    /**
     * 高级镜像Link状态.
     */
    public enum MirrorLinkState
    {
        /**
         * 连接断开.
         */
        LINKDOWN, 
        /**
         * 连接正常.
         */
        LINKUP, 
        /**
         * 未知状态.
         */
        ILLEGAL;

        /**
         * linkdown状态
         */
        private static final int STATE_LINKDOWN1 = 0;

        /**
         * linkdown状态
         */
        private static final int STATE_LINKDOWN2 = 3;

        /**
         * linkup状态
         */
        private static final int STATE_LINKUP = 4;

        /**
         * 序列化ID
         */
        private static final long serialVersionUID = -7048089658123457658L;

        /**
         * 返回link状态值
         * 
         * @param value Link状态值
         * @return 返回link状态
         */
        public static MirrorLinkState getMirrorLinkState(int value)
        {
            // Starts at ILLEGAL and changes only when a check below matches. These constants carry
            // no codes, so the input is tested against the three private code constants instead of
            // being scanned.
            MirrorLinkState state = ILLEGAL;

            // Codes 0 through 3 inclusive all count as link down. So 0, 1, 2 and 3 each give
            // LINKDOWN, 4 gives LINKUP, and anything else, such as -1 or 5, stays ILLEGAL and logs
            // a warning.
            if ((STATE_LINKDOWN1 <= value) && (STATE_LINKDOWN2 >= value))
            {
                state = LINKDOWN;
            }
            else if (STATE_LINKUP == value)
            {
                state = LINKUP;
            }
            else
            {
                LOGGER.warn("use ILLEGAL because can't find MirrorLinkState which value = " + value);
            }

            return state;
        }

        /**
         * 从国际化资源文件中，获取linkState描述信息
         * 
         * @return 描述信息
         */
        public String getDescription()
        {
            // LinkState and BasicTargetLinkState build the same "State.LINKDOWN" and
            // "State.LINKUP" keys, so all three show identical text for these names.
            String mapKey = "State." + name();
            return getString(mapKey);
        }
    }
    
    /**
     * HyperMetro Link状态.
     */
    public enum LinkState
    {
        /**
         * 连接断开.
         */
        LINKDOWN(0),
        /**
         * 连接正常.
         */
        LINKUP(1), 
        /**
         * 故障.
         */
        FAULT(2),
        /**
         * 未知状态.
         */
        ILLEGAL(-1);

        /**
         * 序列化ID
         */
        private static final long serialVersionUID = -7048089658123457658L;
        /**
         * 状态值
         */
        private int value;

        /**
         * 初始化linkstate
         * @param value 枚举参数
         */
        private LinkState(int value)
        {
            this.value = value;
        }

        /**
         * 获取值
         * @return 枚举值
         */
        public int getValue()
        {
            return value;
        }

        /**
         * 获取linkstate
         * @param value 枚举值
         * @return 返回事件
         */
        public static LinkState getLinkState(int value)
        {
            // The codes differ from MirrorLinkState: here 1 is LINKUP and 2 is FAULT, while
            // MirrorLinkState treats both 1 and 2 as link down. A miss such as 3 logs and returns
            // ILLEGAL.
            for (LinkState state : LinkState.values())
            {
                if (state.getValue() == value)
                {
                    return state;
                }
            }
            LOGGER.warn("use ILLEGAL because can't find LinkState which value = " + value);

            return ILLEGAL;
        }

        /**
         * 从国际化资源文件中，获取linkState描述信息
         * 
         * @return 描述信息
         */
        public String getDescription()
        {
            String mapKey = "State." + name();
            return getString(mapKey);
        }
    }
    
    /**
     * 版本信息枚举Bean<br/>
     */
    public enum VersionState {
        
        /**
         * 状态无效，Burning阶段
         */
        UNKNOW(-1),

        /**
         * 激活状态
         */
        ACTIVATION(1),

        /**
         * 非激活状态
         */
        INACTIVATION(2),

        /**
         * 回滚状态
         */
        ROLLBACK(3),

        /**
         * 待验证状态
         */
        VERIFY(4);

        /**
         * 序列化号
         */
        private static final long serialVersionUID = -7048089658654284858L;

        /**
         * 状态值
         */
        private int value;
        
        /**
         * 初始化构造方法
         * 
         * @param value 状态值
         */
        private VersionState(int value)
        {
            this.value = value;
        }
        
        /**
         * 版本信息状态值转换
         * 
         * @param value 版本信息状态值
         * @return 版本信息状态集合
         */
        public static VersionState getVersionState(int value)
        {
            // Collects every constant whose code equals the input and returns the first. The codes
            // -1, 1, 2, 3 and 4 are distinct, so the list holds at most one element.
            List<VersionState> lst = new ArrayList<VersionState>();
            for (VersionState versionState : VersionState.values())
            {
                if (value == versionState.getValue())
                {
                    lst.add(versionState);
                }
            }
            
            if (lst.size() > 0)
            {
                return lst.get(0);
            }
            else
            {
                // A miss is logged at error level, not as a warning like the other lookups. For
                // example 0 has no constant and returns UNKNOW, while -1 matches UNKNOW itself and
                // logs nothing.
                LOGGER.error("VersionState.getVersionState wrong state argument:" + value);
                return UNKNOW;
            }
        }
        
        /**
         * 获取枚举值
         * 
         * @return int 返回枚举当前值
         */
        public int getValue()
        {
            return value;
        }
        
        /**
         * 获取国际化资源文件中对应的描述字符串
         * 
         * @return String 返回描述字符串
         */
        @Override
        public String toString()
        {
            // toString returns the localized text for "State.VersionState.<name>", or "--" when
            // the key is missing. Concatenating or logging a VersionState therefore shows that
            // text, not the constant name; use name() when the identifier is needed.
            String mapKey = "State.VersionState." + name();
            return getString(mapKey);
        }
    }

    /**
     * 电池充电状态。
     */
    public enum BBUChargeState
    {
        /**
         * 没有充满.
         */
        NOT_FULL_CHARGE(0), 
        /**
         * 充满
         */
        FULL_CHARGE(1), 
        /**
         * 电量充足，电池不充电.
         */
        SUFFICIENT(2), 
        /**
         * 电量不充足，电池充电.
         */
        INSUFFICIENT(3), 
        /**
         * 枚举ILLEGAL.
         */
        ILLEGAL(-1);

        /**
         * 状态
         */
        private int value;
        
        /**
         * 初始化构造器
         * 
         * @param value 状态值
         */
        private BBUChargeState(int value)
        {
            // Codes 0 to 3 are the real charge states and -1 is the fallback. These codes are
            // separate from ChargeState, even though both types have a getChargeState method.
            this.value = value;
        }

        /**
         * 获取状态
         * 
         * @return 充电状态
         */
        public int getValue()
        {
            return value;
        }

        /**
         * 充电状态值转换枚举值
         * 
         * @param value 充电状态值
         * @return 充电状态枚举
         */
        public static BBUChargeState getChargeState(int value)
        {
            // Scan in declaration order. For example 2 gives SUFFICIENT, -1 returns ILLEGAL
            // silently, and 4 logs a warning and returns ILLEGAL.
            for (BBUChargeState chargeState : BBUChargeState.values())
            {
                if (chargeState.getValue() == value)
                {
                    return chargeState;
                }
            }
            LOGGER.warn("use ILLEGAL because can't find BBUChargeState which value = " + value);
            return ILLEGAL;
        }

        /**
         * 从国际化资源文件中，获取充电状态描述信息
         * 
         * @return 充电状态描述信息
         */
        public String getDescription()
        {
            // The key has no enum segment, so FULL_CHARGE reads "State.FULL_CHARGE", the same key
            // AkiChargeState uses for its constant of that name.
            String mapKey = "State." + name();
            return getString(mapKey);
        }

        @Override
        public String toString()
        {
            // toString gives the plain constant name, while getDescription gives the localized
            // text. Code that needs the display string must call getDescription explicitly.
            return name();
        }
    }
    
    /**
     * 设备模式
     */
    public enum SystemMode
    {
        /**
         * 单控故障状态.
         */
        SM_SYSTEM_SINGLE_MODE_WITH_FAULT(0), 
        /**
         * 单控正常状态.
         */
        SM_SYSTEM_SINGLE_MODE_NORMAL(1), 
        /**
         * 双控状态.
         */
        SM_SYSTEM_DOUBLE_CONTROL_MODE(2), 
        /**
         * 双控功能故障状态.
         */
        SM_SYSTEM_DOUBLE_CONTROL_WITH_FAULT(3), 
        /**
         * 未知状态
         */
        ILLEGAL_MODE(-1);
        
        /**
         * 值
         */
        private int value;
        
        /**
         * 初始化构造方法
         * 
         * @param value 值
         */
        private SystemMode(int value)
        {
            this.value = value;
        }
        
        /**
         * 获取值
         * 
         * @return 设备模式状态值
         */
        public int getValue()
        {
            return value;
        }

        /**
         * 获取设备模式
         * 
         * @param value 设备模式状态值
         * @return 本地枚举值
         */
        public static SystemMode getSystemMode(int value)
        {
            // Scan over the four modes; -1 matches ILLEGAL_MODE directly and logs nothing.
            for (SystemMode mode : SystemMode.values())
            {
                if (mode.getValue() == value)
                {
                    return mode;
                }
            }
            // The guard skips building the message string when info logging is off. This lookup
            // reports a miss at info level rather than warn. For example 7 yields ILLEGAL_MODE.
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("use ILLEGAL_MODE because can't find SystemMode which value = " + value);
            }

            return ILLEGAL_MODE;
        }

        /**
         * 从国际化资源文件中，获取设备模式描述信息
         * 
         * @return 系统模块描述信息
         */
        public String getDescription()
        {
            String mapKey = "State." + name();
            return getString(mapKey);
        }

        @Override
        public String toString()
        {
            // As in BBUChargeState, toString returns the identifier and localized text comes only
            // from getDescription.
            return name();
        }
    }
    
    /**
     * 基于mapKey获取value
     * 
     * @param mapKey mapKey
     * @return String
     */
    public static String getString(String mapKey)
    {
        String message;
        try
        {
            // The nested types send the description keys they build here. A
            // MissingResourceException becomes the placeholder "--", so a missing key never
            // reaches callers of getString. Any other exception propagates.
            message = ResourceManager.getString(mapKey);
        }
        catch (MissingResourceException e)
        {
            LOGGER.warn("can't find State description of {} ", mapKey);
            message = "--";
        }

        return message;

    }

    /**
     * 初始化所有状态映射表
     */
    public static void init()
    {
        // Fills both registries for the built-in component names. The six calls register disjoint
        // sets of names, so their order does not change the result. A lookup made before init
        // finishes sees only the handlers registered so far and may get ILLEGAL. Calling init
        // again registers fresh handlers under the same names, replacing the old ones.
        initHealthStateMap();// 基本存储
        initRunningStateMap();
        initAkiHealthStateMap();
        initAkiRunningStateMap();
        initRSSHealthStateMap();// rss
        initRSSRunningStateMap();
    }
    
    /**
     * 初始化健康状态映射表
     */
    static void initHealthStateMap()
    {
        // The first handler is filled and registered under "Array" inside Part1; Part1 creates its
        // own handlers for the other chassis names.
        DefaultHealthStateMapHandler handler = new DefaultHealthStateMapHandler();
        State state = State.getInstance();

        registerHealthStateHandlersPart1(handler, state);

        // A new handler is needed before each part because the registry keeps the handler
        // reference. Reusing the previous object would add the next part's codes to the handler
        // already registered under another name.
        handler = new DefaultHealthStateMapHandler();

        registerHealthStateHandlersPart2(handler, state);

        handler = new DefaultHealthStateMapHandler();

        registerHealthStateHandlersPart3(handler, state);

        handler = new DefaultHealthStateMapHandler();

        registerHealthStateHandlersPart4(handler, state);
    }
    
    private static void registerHealthStateHandlersPart4(DefaultHealthStateMapHandler handler, State state)
    {
        // Fan health: 0 is normal, 2 is faulted, and 1, 3 and 4 all mean degraded. In the Fan
        // running table only 1 and 2 are offline, so a degraded fan with code 3 still reports
        // ONLINE.
        handler.putHealthState("0", HealthState.NORMAL);
        handler.putHealthState("1", HealthState.DEGRADE);
        handler.putHealthState("2", HealthState.FAULTED);
        handler.putHealthState("3", HealthState.DEGRADE);
        handler.putHealthState("4", HealthState.DEGRADE);
        state.registerHealthStateMapHandler("Fan", handler);

        // "Link" exists only in the health registry. No running handler is ever registered for it.
        DefaultHealthStateMapHandler linkHandler = new DefaultHealthStateMapHandler();
        linkHandler.putHealthState("0", HealthState.NORMAL);
        linkHandler.putHealthState("1", HealthState.DEGRADE);
        linkHandler.putHealthState("2", HealthState.FAULTED);
        state.registerHealthStateMapHandler("Link", linkHandler);

        // BBU has only two health codes. Any other code ends in ILLEGAL if the handler returns
        // null or throws for it.
        DefaultHealthStateMapHandler bbuHandler = new DefaultHealthStateMapHandler();
        bbuHandler.putHealthState("0", HealthState.NORMAL);
        bbuHandler.putHealthState("1", HealthState.FAULTED);
        state.registerHealthStateMapHandler("BBU", bbuHandler);
    }

    private static void registerHealthStateHandlersPart3(DefaultHealthStateMapHandler handler, State state)
    {
        // ExpanderModule uses 1 for NORMAL and 0 for FAULTED, the reverse of the Fan and BBU
        // tables, where 0 is normal.
        handler.putHealthState("1", HealthState.NORMAL);
        handler.putHealthState("0", HealthState.FAULTED);
        state.registerHealthStateMapHandler("ExpanderModule", handler);

        DefaultHealthStateMapHandler portCardHealthStateHandler = new DefaultHealthStateMapHandler();
        // A port card reports 0 as UNKNOWN and 1 as NORMAL. Its running table adds codes up to 6,
        // which have no health entry.
        portCardHealthStateHandler.putHealthState("0", HealthState.UNKNOWN);
        portCardHealthStateHandler.putHealthState("1", HealthState.NORMAL);
        state.registerHealthStateMapHandler("PortCard", portCardHealthStateHandler);

        DefaultHealthStateMapHandler portHealthStateHandler = new DefaultHealthStateMapHandler();
        // Port: 0 and 2 are unknown, 1 normal, 3 faulted. The same code 3 is NOTEXIST in the Port
        // running table.
        portHealthStateHandler.putHealthState("0", HealthState.UNKNOWN);
        portHealthStateHandler.putHealthState("1", HealthState.NORMAL);
        portHealthStateHandler.putHealthState("2", HealthState.UNKNOWN);
        portHealthStateHandler.putHealthState("3", HealthState.FAULTED);
        state.registerHealthStateMapHandler("Port", portHealthStateHandler);

        DefaultHealthStateMapHandler raidGroupHealthStateHandler = new DefaultHealthStateMapHandler();
        // RaidGroup codes start at 1, with no 0. Besides normal and faulted, 4, 5 and 6 mean
        // initializing, deleting and expanding. In running terms 5 is OFFLINE and 6 is ONLINE.
        raidGroupHealthStateHandler.putHealthState("1", HealthState.NORMAL);
        raidGroupHealthStateHandler.putHealthState("2", HealthState.FAULTED);
        raidGroupHealthStateHandler.putHealthState("3", HealthState.DEGRADE);
        raidGroupHealthStateHandler.putHealthState("4", HealthState.INITIALIZE);
        raidGroupHealthStateHandler.putHealthState("5", HealthState.DELETING);
        raidGroupHealthStateHandler.putHealthState("6", HealthState.EXPANDING);
        state.registerHealthStateMapHandler("RaidGroup", raidGroupHealthStateHandler);

        DefaultHealthStateMapHandler lunHealthStateHandler = new DefaultHealthStateMapHandler();
        // Lun: 1, 3 and 4 are normal, 2 faulted, and 6 and 8 unknown; 5 and 7 have no entry. Codes
        // 3 and 4 are NOTFORMATTED and FORMATING in the running table, yet their health is NORMAL.
        lunHealthStateHandler.putHealthState("1", HealthState.NORMAL);
        lunHealthStateHandler.putHealthState("2", HealthState.FAULTED);
        lunHealthStateHandler.putHealthState("3", HealthState.NORMAL);
        lunHealthStateHandler.putHealthState("4", HealthState.NORMAL);
        lunHealthStateHandler.putHealthState("6", HealthState.UNKNOWN);
        lunHealthStateHandler.putHealthState("8", HealthState.UNKNOWN);
        state.registerHealthStateMapHandler("Lun", lunHealthStateHandler);
    }

    private static void registerHealthStateHandlersPart2(DefaultHealthStateMapHandler handler, State state)
    {
        // Controller: 0 and 3 are unknown, 1 normal, 2 faulted. In the Controller running table
        // only 1 is ONLINE.
        handler.putHealthState("0", HealthState.UNKNOWN);
        handler.putHealthState("1", HealthState.NORMAL);
        handler.putHealthState("2", HealthState.FAULTED);
        handler.putHealthState("3", HealthState.UNKNOWN);
        state.registerHealthStateMapHandler("Controller", handler);

        DefaultHealthStateMapHandler diskHealthStateHandler = new DefaultHealthStateMapHandler();
        // Drive codes are 0, 3, 4, 5, 6, 7, 9 and 10. Codes 1, 2 and 8 have no health entry and
        // end in ILLEGAL if the handler returns null for them.
        diskHealthStateHandler.putHealthState("0", HealthState.NORMAL);
        diskHealthStateHandler.putHealthState("3", HealthState.FAULTED);
        diskHealthStateHandler.putHealthState("4", HealthState.UNKNOWN);
        diskHealthStateHandler.putHealthState("5", HealthState.SINGLE_LINK_FAULT);
        diskHealthStateHandler.putHealthState("6", HealthState.UNAUTHENTICATION);
        diskHealthStateHandler.putHealthState("7", HealthState.HIBERNATE);
        diskHealthStateHandler.putHealthState("9", HealthState.WRITE_PROTECTED);
        diskHealthStateHandler.putHealthState("10", HealthState.SEPARATE);
        state.registerHealthStateMapHandler("Drive", diskHealthStateHandler);

        DefaultHealthStateMapHandler powerSupplyHealthStateHandler = new DefaultHealthStateMapHandler();
        // Every non-zero PowerSupply health code from 1 to 6 collapses to FAULTED. The running
        // table keeps them apart, for example 3 is OVERVOLTAGE, and adds 7 and 8, which have no
        // health entry.
        powerSupplyHealthStateHandler.putHealthState("0", HealthState.NORMAL);
        powerSupplyHealthStateHandler.putHealthState("1", HealthState.FAULTED);
        powerSupplyHealthStateHandler.putHealthState("2", HealthState.FAULTED);
        powerSupplyHealthStateHandler.putHealthState("3", HealthState.FAULTED);
        powerSupplyHealthStateHandler.putHealthState("4", HealthState.FAULTED);
        powerSupplyHealthStateHandler.putHealthState("5", HealthState.FAULTED);
        powerSupplyHealthStateHandler.putHealthState("6", HealthState.FAULTED);
        state.registerHealthStateMapHandler("PowerSupply", powerSupplyHealthStateHandler);

        DefaultHealthStateMapHandler batteryHealthStateHandler = new DefaultHealthStateMapHandler();
        // Battery code 3 is I2CFAULT and 4 is CHECK. The battery running table has no entry for 4,
        // but maps the extra code 255.
        batteryHealthStateHandler.putHealthState("0", HealthState.NORMAL);
        batteryHealthStateHandler.putHealthState("1", HealthState.FAULTED);
        batteryHealthStateHandler.putHealthState("2", HealthState.UNKNOWN);
        batteryHealthStateHandler.putHealthState("3", HealthState.I2CFAULT);
        batteryHealthStateHandler.putHealthState("4", HealthState.CHECK);
        state.registerHealthStateMapHandler("Battery", batteryHealthStateHandler);
    }

    private static void registerHealthStateHandlersPart1(DefaultHealthStateMapHandler handler, State state)
    {
        // Array health codes 0 to 5 are system status values: power on, power off, normal mode,
        // safe mode and two upgrade stages. The Array running table maps all six to ONLINE.
        handler.putHealthState("0", HealthState.SYS_STATUS_POWER_ON);
        handler.putHealthState("1", HealthState.SYS_STATUS_POWER_OFF);
        handler.putHealthState("2", HealthState.SYS_STATUS_NORMALMODE);
        handler.putHealthState("3", HealthState.SYS_STATUS_SAFEMODE);
        handler.putHealthState("4", HealthState.SYS_STATUS_UPGRADE_FIRST);
        handler.putHealthState("5", HealthState.SYS_STATUS_UPGRADE_SECOND);
        state.registerHealthStateMapHandler("Array", handler);

        // "RSSArray" gets an identical table in its own handler object, so the two names never
        // share one handler.
        DefaultHealthStateMapHandler rssArrayHandler = new DefaultHealthStateMapHandler();
        rssArrayHandler.putHealthState("0", HealthState.SYS_STATUS_POWER_ON);
        rssArrayHandler.putHealthState("1", HealthState.SYS_STATUS_POWER_OFF);
        rssArrayHandler.putHealthState("2", HealthState.SYS_STATUS_NORMALMODE);
        rssArrayHandler.putHealthState("3", HealthState.SYS_STATUS_SAFEMODE);
        rssArrayHandler.putHealthState("4", HealthState.SYS_STATUS_UPGRADE_FIRST);
        rssArrayHandler.putHealthState("5", HealthState.SYS_STATUS_UPGRADE_SECOND);
        state.registerHealthStateMapHandler("RSSArray", rssArrayHandler);

        // Built from two four-element arrays instead of put calls. It is the only handler in this
        // class constructed that way.
        DefaultHealthStateMapHandler harddriveChassisHandler = new DefaultHealthStateMapHandler(new String[]
        {"0", "2", "3", "4"}, new HealthState[]
        {HealthState.NORMAL, HealthState.UNKNOWN, HealthState.UNKNOWN, HealthState.UNKNOWN});
        state.registerHealthStateMapHandler("HarddriveChassis", harddriveChassisHandler);

        DefaultHealthStateMapHandler controllerChassisHandler = new DefaultHealthStateMapHandler();
        // ControllerChassis matches the drive chassis health table except that 4 is FAULTED
        // instead of UNKNOWN. Code 5 appears only in the running tables of both chassis types, as
        // FAULTED.
        controllerChassisHandler.putHealthState("0", HealthState.NORMAL);
        controllerChassisHandler.putHealthState("2", HealthState.UNKNOWN);
        controllerChassisHandler.putHealthState("3", HealthState.UNKNOWN);
        controllerChassisHandler.putHealthState("4", HealthState.FAULTED);
        state.registerHealthStateMapHandler("ControllerChassis", controllerChassisHandler);
    }
    
    /**
     * 初始化运行状态映射表
     */
    static void initRunningStateMap()
    {
        State state = State.getInstance();
        DefaultRunningStateMapHandler handler = new DefaultRunningStateMapHandler();

        registerRunningStateHandlersPart1(state, handler);

        // A new handler for each part, for the same reason as in initHealthStateMap: the
        // registered reference would otherwise receive the next part's codes.
        handler = new DefaultRunningStateMapHandler();

        registerRunningStateHandlersPart2(state, handler);

        handler = new DefaultRunningStateMapHandler();

        registerRunningStateHandlersPart3(state, handler);

        handler = new DefaultRunningStateMapHandler();

        registerRunningStateHandlersPart4(state, handler);
    }
    
    private static void registerRunningStateHandlersPart4(State state, DefaultRunningStateMapHandler handler)
    {
        // Lun running codes match the health table's keys 1, 2, 3, 4, 6 and 8. So a LUN code has
        // either both a health and a running state or neither.
        handler.putRunningState("1", RunningState.ONLINE);
        handler.putRunningState("2", RunningState.OFFLINE);
        handler.putRunningState("3", RunningState.NOTFORMATTED);
        handler.putRunningState("4", RunningState.FORMATING);
        handler.putRunningState("6", RunningState.INITIALIZE);
        handler.putRunningState("8", RunningState.DELETING);
        state.registerRunningStateMapHandler("Lun", handler);

        // Fan running: 1 and 2 are OFFLINE and 0, 3 and 4 are ONLINE, matching the health table's
        // codes 0 to 4.
        DefaultRunningStateMapHandler fanHandler = new DefaultRunningStateMapHandler();
        fanHandler.putRunningState("0", RunningState.ONLINE);
        fanHandler.putRunningState("1", RunningState.OFFLINE);
        fanHandler.putRunningState("2", RunningState.OFFLINE);
        fanHandler.putRunningState("3", RunningState.ONLINE);
        fanHandler.putRunningState("4", RunningState.ONLINE);
        state.registerRunningStateMapHandler("Fan", fanHandler);

        DefaultRunningStateMapHandler bbuHandler = new DefaultRunningStateMapHandler();
        // BBU running reports presence, EXIST or NOTEXIST, rather than online or offline.
        bbuHandler.putRunningState("0", RunningState.EXIST);
        bbuHandler.putRunningState("1", RunningState.NOTEXIST);
        state.registerRunningStateMapHandler("BBU", bbuHandler);
    }

    private static void registerRunningStateHandlersPart3(State state, DefaultRunningStateMapHandler handler)
    {
        // PortCard running covers codes 0 to 6, including the power on, power off and
        // power-off-finished phases. Only 0 and 1 have health entries.
        handler.putRunningState("0", RunningState.OFFLINE);
        handler.putRunningState("1", RunningState.ONLINE);
        handler.putRunningState("2", RunningState.FAULTED);
        handler.putRunningState("3", RunningState.INACTIVE);
        handler.putRunningState("4", RunningState.POWERON);
        handler.putRunningState("5", RunningState.POWEROFF);
        handler.putRunningState("6", RunningState.POWEROFF_END);
        state.registerRunningStateMapHandler("PortCard", handler);

        DefaultRunningStateMapHandler portHandler = new DefaultRunningStateMapHandler();
        // Port: 3 is NOTEXIST here but FAULTED in the Port health table.
        portHandler.putRunningState("0", RunningState.OFFLINE);
        portHandler.putRunningState("1", RunningState.ONLINE);
        portHandler.putRunningState("2", RunningState.FAULTED);
        portHandler.putRunningState("3", RunningState.NOTEXIST);
        state.registerRunningStateMapHandler("Port", portHandler);

        DefaultRunningStateMapHandler raidGroupHandler = new DefaultRunningStateMapHandler();
        // RaidGroup running: 1, 3, 4 and 6 are ONLINE and 2 and 5 OFFLINE, following the health
        // meanings normal, degraded, initializing, expanding versus faulted and deleting.
        raidGroupHandler.putRunningState("1", RunningState.ONLINE);
        raidGroupHandler.putRunningState("2", RunningState.OFFLINE);
        raidGroupHandler.putRunningState("3", RunningState.ONLINE);
        raidGroupHandler.putRunningState("4", RunningState.ONLINE);
        raidGroupHandler.putRunningState("5", RunningState.OFFLINE);
        raidGroupHandler.putRunningState("6", RunningState.ONLINE);
        state.registerRunningStateMapHandler("RaidGroup", raidGroupHandler);
    }

    private static void registerRunningStateHandlersPart2(State state, DefaultRunningStateMapHandler handler)
    {
        // Drive running codes run from 1 to 9 with no 0. Drive code 0, NORMAL in health, therefore
        // has no running entry.
        handler.putRunningState("1", RunningState.ONLINE);
        handler.putRunningState("2", RunningState.OFFLINE);
        handler.putRunningState("3", RunningState.RESTRUCTURE);
        handler.putRunningState("4", RunningState.RESTRUCTURECOMPLETE);
        handler.putRunningState("5", RunningState.COPYBACK);
        handler.putRunningState("6", RunningState.FREESPARE);
        handler.putRunningState("7", RunningState.USEDSPARE);
        handler.putRunningState("8", RunningState.SPARECOPY);
        handler.putRunningState("9", RunningState.FAULTED);
        state.registerRunningStateMapHandler("Drive", handler);

        DefaultRunningStateMapHandler powerSupplyHandler = new DefaultRunningStateMapHandler();
        powerSupplyHandler.putRunningState("0", RunningState.ONLINE);
        powerSupplyHandler.putRunningState("1", RunningState.OFFLINE);
        powerSupplyHandler.putRunningState("2", RunningState.EXIST_BUT_NO_INPUT);
        powerSupplyHandler.putRunningState("3", RunningState.OVERVOLTAGE);
        powerSupplyHandler.putRunningState("4", RunningState.LACKVOLTAGE);
        powerSupplyHandler.putRunningState("5", RunningState.DEV_POWER_LOGIC_STATE_ALARM);
        powerSupplyHandler.putRunningState("6", RunningState.I2CFAULT);
        powerSupplyHandler.putRunningState("7", RunningState.STATESWITCHOFF);
        powerSupplyHandler.putRunningState("8", RunningState.FAULTED);
        state.registerRunningStateMapHandler("PowerSupply", powerSupplyHandler);

        DefaultRunningStateMapHandler batteryHandler = new DefaultRunningStateMapHandler();
        // Battery codes 1, 2 and 3 are all OFFLINE, and 255 maps to BUTT.
        batteryHandler.putRunningState("0", RunningState.ONLINE);
        batteryHandler.putRunningState("1", RunningState.OFFLINE);
        batteryHandler.putRunningState("2", RunningState.OFFLINE);
        batteryHandler.putRunningState("3", RunningState.OFFLINE);
        batteryHandler.putRunningState("255", RunningState.BUTT);
        state.registerRunningStateMapHandler("Battery", batteryHandler);

        DefaultRunningStateMapHandler expanderModuleHandler = new DefaultRunningStateMapHandler();
        // Same 1 and 0 reversal as the ExpanderModule health table: 1 is ONLINE and 0 OFFLINE.
        expanderModuleHandler.putRunningState("1", RunningState.ONLINE);
        expanderModuleHandler.putRunningState("0", RunningState.OFFLINE);
        state.registerRunningStateMapHandler("ExpanderModule", expanderModuleHandler);
    }
    
    private static void registerRunningStateHandlersPart1(State state, DefaultRunningStateMapHandler handler)
    {
        // Every Array status code from 0 to 5 counts as ONLINE; the distinctions live only in the
        // health table.
        handler.putRunningState("0", RunningState.ONLINE);
        handler.putRunningState("1", RunningState.ONLINE);
        handler.putRunningState("2", RunningState.ONLINE);
        handler.putRunningState("3", RunningState.ONLINE);
        handler.putRunningState("4", RunningState.ONLINE);
        handler.putRunningState("5", RunningState.ONLINE);
        state.registerRunningStateMapHandler("Array", handler);

        DefaultRunningStateMapHandler rssArrayHandler = new DefaultRunningStateMapHandler();
        rssArrayHandler.putRunningState("0", RunningState.ONLINE);
        rssArrayHandler.putRunningState("1", RunningState.ONLINE);
        rssArrayHandler.putRunningState("2", RunningState.ONLINE);
        rssArrayHandler.putRunningState("3", RunningState.ONLINE);
        rssArrayHandler.putRunningState("4", RunningState.ONLINE);
        rssArrayHandler.putRunningState("5", RunningState.ONLINE);
        state.registerRunningStateMapHandler("RSSArray", rssArrayHandler);

        DefaultRunningStateMapHandler harddriveChassisHandler = new DefaultRunningStateMapHandler();
        // Drive chassis running: 0 is ONLINE, 2, 3 and 4 OFFLINE, and 5 FAULTED. 5 has no health
        // entry in either chassis health table.
        harddriveChassisHandler.putRunningState("0", RunningState.ONLINE);
        harddriveChassisHandler.putRunningState("2", RunningState.OFFLINE);
        harddriveChassisHandler.putRunningState("3", RunningState.OFFLINE);
        harddriveChassisHandler.putRunningState("4", RunningState.OFFLINE);
        harddriveChassisHandler.putRunningState("5", RunningState.FAULTED);
        state.registerRunningStateMapHandler("HarddriveChassis", harddriveChassisHandler);

        DefaultRunningStateMapHandler controllerChassisHandler = new DefaultRunningStateMapHandler();
        controllerChassisHandler.putRunningState("0", RunningState.ONLINE);
        controllerChassisHandler.putRunningState("2", RunningState.OFFLINE);
        controllerChassisHandler.putRunningState("3", RunningState.OFFLINE);
        controllerChassisHandler.putRunningState("4", RunningState.OFFLINE);
        controllerChassisHandler.putRunningState("5", RunningState.FAULTED);
        state.registerRunningStateMapHandler("ControllerChassis", controllerChassisHandler);

        DefaultRunningStateMapHandler controllerHandler = new DefaultRunningStateMapHandler();
        // Controller running: only 1 is ONLINE; 0, 2 and 3 are OFFLINE.
        controllerHandler.putRunningState("0", RunningState.OFFLINE);
        controllerHandler.putRunningState("1", RunningState.ONLINE);
        controllerHandler.putRunningState("2", RunningState.OFFLINE);
        controllerHandler.putRunningState("3", RunningState.OFFLINE);
        state.registerRunningStateMapHandler("Controller", controllerHandler);
    }

    /**
     * 初始化健康状态映射表 - AkiUps
     */
    private static void initAkiHealthStateMap()
    {
        State state = State.getInstance();

        DefaultHealthStateMapHandler handler = new DefaultHealthStateMapHandler();
        // AkiUps health gives each code from 0 to 14 its own state. Code 9 reuses I2CFAULT, the
        // same state the battery health table uses for 3.
        handler.putHealthState("0", HealthState.NORMAL);
        handler.putHealthState("1", HealthState.INPUT_OVER_VOLT);
        handler.putHealthState("2", HealthState.INPUT_UNDER_VOLT);
        handler.putHealthState("3", HealthState.POWER_OUTAGE);
        handler.putHealthState("4", HealthState.UPS_OVER_TEMP);
        handler.putHealthState("5", HealthState.UPS_OVER_CURRENT);
        handler.putHealthState("6", HealthState.OUTPUT_SHORT_CIRCUIT);
        handler.putHealthState("7", HealthState.OUTPUT_OVER_VOLT);
        handler.putHealthState("8", HealthState.CHARGER_FAULT);
        handler.putHealthState("9", HealthState.I2CFAULT);
        handler.putHealthState("10", HealthState.BATTERY_FAULT);
        handler.putHealthState("11", HealthState.BATTERY_OVER_VOLT_PROTECT);
        handler.putHealthState("12", HealthState.BATTERY_UNDER_VOLT_PROTECT);
        handler.putHealthState("13", HealthState.NOT_ENOUGH_TO_WRITE);
        handler.putHealthState("14", HealthState.BATTERY_OVERDUE_ALARM);
        state.registerHealthStateMapHandler("AkiUps", handler);
    }

    /**
     * 初始化运行状态映射表 - AkiUps
     */
    private static void initAkiRunningStateMap()
    {
        DefaultRunningStateMapHandler handler = new DefaultRunningStateMapHandler();
        // AkiUps running has only three codes. Health codes 3 to 14 have no running entry.
        handler.putRunningState("0", RunningState.ONLINE);
        handler.putRunningState("1", RunningState.OFFLINE);
        handler.putRunningState("2", RunningState.FAULTED);
        State.getInstance().registerRunningStateMapHandler("AkiUps", handler);
    }

    /**
     * 电池充电状态。
     */
    public enum AkiChargeState
    {
        /**
         * 没有充满.
         */
        NOT_FULL_CHARGE(0), 
        /**
         * 充满
         */
        FULL_CHARGE(1), 
        /**
         * 未知状态.
         */
        ILLEGAL(-1);

        /**
         * 状态
         */
        private int value;
        
        /**
         * 初始化构造器
         * 
         * @param value 状态
         */
        private AkiChargeState(int value)
        {
            this.value = value;
        }

        /**
         * 获取状态
         * 
         * @return 充电状态
         */
        public int getValue()
        {
            return value;
        }

        /**
         * 充电状态值转换枚举值
         * 
         * @param value 充电状态值
         * @return 充电状态枚举
         */
        public static AkiChargeState getChargeState(int value)
        {
            // Codes 0 and 1 are real states and -1 is ILLEGAL. A miss logs the generic
            // "ChargeState" message and returns ILLEGAL.
            for (AkiChargeState chargeState : AkiChargeState.values())
            {
                if (chargeState.getValue() == value)
                {
                    return chargeState;
                }
            }
            LOGGER.warn("use ILLEGAL because can't find ChargeState which value = " + value);
            return ILLEGAL;
        }

        /**
         * 从国际化资源文件中，获取充电状态描述信息
         * 
         * @return 充电状态描述信息
         */
        public String getDescription()
        {
            String mapKey = "State." + name();
            // Calls ResourceManager directly instead of State.getString, so the "--" fallback for
            // a missing key is not applied here. The key for FULL_CHARGE is shared with
            // BBUChargeState.
            return ResourceManager.getString(mapKey);
        }

        @Override
        public String toString()
        {
            // toString yields the identifier; localized text comes only from getDescription.
            return name();
        }
    }

    /**
     * 数据保护状态枚举
     */
    public enum WormState
    {
        /**
         * 枚举ILLEGAL.
         */
        ILLEGAL(-1), ReadAndWrite(0), ReadOnly(1);

        /**
         * 状态
         */
        private int value;
        
        /**
         * 初始化构造器
         * 
         * @param value 状态值
         */
        private WormState(int value)
        {
            this.value = value;
        }
        
        /**
         * 数据保护状态值转换枚举值
         * 
         * @param value 数据保护状态值
         * @return 数据保护状态枚举
         */
        public static WormState getWormState(int value)
        {
            // Code 0 is ReadAndWrite, 1 is ReadOnly and -1 is ILLEGAL. Any other code logs and
            // returns ILLEGAL.
            for (WormState wormState : WormState.values())
            {
                if (wormState.getValue() == value)
                {
                    return wormState;
                }
            }
            LOGGER.warn("use ILLEGAL because can't find WormState which value = " + value);
            return ILLEGAL;
        }

        /**
         * 获取数据保护状态
         * 
         * @return 数据保护状态
         */
        public int getValue()
        {
            return value;
        }

        /**
         * 从国际化资源文件中，获取数据保护状态描述信息
         * 
         * @return 数据保护状态描述信息
         */
        @Override
        public String toString()
        {
            // toString returns the localized text for "State.WormState.<name>" straight from
            // ResourceManager, without getString's "--" fallback. Concatenating a WormState
            // therefore shows that text.
            String mapKey = "State.WormState." + name();
            return ResourceManager.getString(mapKey);
        }
    }

    /**
     * cpu温度状态.
     */
    public enum CpuTemperatureState
    {
        /**
         * 温度正常
         */
        NORMAL(0),
        /**
         * 温度偏低
         */
        LOW_SIDE(1),
        /**
         * 温度偏高
         */
        HIGH_SIDE(2),
        /**
         * 温度过低
         */
        BAD_LOWSIDE(3),
        /**
         * 温度过高
         */
        BAD_HIGHSIDE(4),
        /**
         * 未知
         */
        UNKNOW(-1);
        /**
         * 温度状态值
         */
        private int value;
        
        /**
         * 初始化构造方法
         * 
         * @param value 温度状态值
         */
        private CpuTemperatureState(int value)
        {
            this.value = value;
        }
        
        /**
         * cpu温度状态
         * 
         * @param value 温度状态值
         * @return CpuTemperatureState
         */
        public static CpuTemperatureState getTemperatureState(int value)
        {
            // Codes 0 to 4 are the temperature bands and -1 is UNKNOW.
            for (CpuTemperatureState temperatureState : CpuTemperatureState.values())
            {
                if (temperatureState.getValue() == value)
                {
                    return temperatureState;
                }
            }
            // A miss is not logged here, unlike the other lookups. For example 5 quietly returns
            // UNKNOW.
            return UNKNOW;
        }

        /**
         * 获取温度状态值
         * 
         * @return 状态
         */
        public int getValue()
        {
            return value;
        }

        /**
         * 获取描述信息
         * 
         * @return String
         */
        public String getDescription()
        {
            String mapKey = "Cluster.Cpu.Temperature.State." + name();
            // Uses its own key prefix, "Cluster.Cpu.Temperature.State.", and passes "--" as the
            // second argument to ResourceManager instead of going through getString.
            return ResourceManager.getString(mapKey, "--");
        }

    }

    /**
     * 电源温度状态.
     * 
     */
    public enum PowerTemperatureState
    {

        /**
         * 枚举ILLEGAL.
         */
        UNKNOW(-1), NORMAL(0), HIGH_TEMPERATURE(1);

        /**
         * 温度
         */
        private int value;
        
        /**
         * 初始化构造器
         * @param value 温度
         */
        private PowerTemperatureState(int value)
        {
            this.value = value;
        }
        
        /**
         * 电源温度状态状态
         * @param value state
         * @return 电源温度状态值
         */
        public static PowerTemperatureState getTemperatureState(int value)
        {
            // Code 0 is NORMAL, 1 is HIGH_TEMPERATURE and -1 is UNKNOW. A miss logs and returns
            // UNKNOW.
            for (PowerTemperatureState temperatureState : PowerTemperatureState.values())
            {
                if (temperatureState.getValue() == value)
                {
                    return temperatureState;
                }
            }
            LOGGER.warn("use ILLEGAL because can't find PowerTemperatureState which value = " + value);
            return UNKNOW;
        }

        /**
         * 获取整型值
         * 
         * @return int
         */
        public int getValue()
        {
            return value;
        }

        /**
         * 获取描述
         * 
         * @return String
         */
        public String toString()
        {
            String mapKey = "State.PowerTemperatureState." + name();
            // toString returns localized text directly from ResourceManager, with no "--"
            // fallback.
            return ResourceManager.getString(mapKey);
        }

    }

    /**
     * bool 返回状态
     */
    public enum BooleanState
    {
        /**
         * 枚举ILLEGAL.
         */
        ILLEGAL(-1), 
        /**
         * 否定
         */
        FALSE(0), 
        /**
         * 肯定
         */
        TRUE(1);
        
        /**
         * 状态
         */
        private int value;
        
        /**
         * 状态类型，用于拼接详细描述的资源键
         */
        private String booleanStateType;
        
        /**
         * 初始化构造器
         * 
         * @param value 状态
         */
        private BooleanState(int value)
        {
            this.value = value;
        }

        /**
         * 状态值转换枚举值，并记录状态类型
         * 
         * @param value 状态值
         * @param type 状态类型
         * @return BooleanState
         */
        public static BooleanState getBooleanState(int value, String type)
        {
            // Delegates to the int lookup, so an unknown code gives ILLEGAL before the type is
            // recorded.
            BooleanState state = getBooleanState(value);
            // Enum constants are single shared instances, so the type is stored on the constant
            // itself. toStateDetail on any reference to TRUE, FALSE or ILLEGAL uses the type from
            // the most recent call, whoever made it.
            state.booleanStateType = type;
            return state;
        }

        /**
         * 布尔值转换枚举值
         * 
         * @param value 布尔值
         * @return BooleanState
         */
        public static BooleanState getBooleanState(boolean value)
        {
            // The boolean overload never returns ILLEGAL and leaves booleanStateType unchanged.
            if (value)
            {
                return TRUE;
            }
            return FALSE;
        }
        
        /**
         * 状态值转换枚举值
         * 
         * @param value 状态值
         * @return BooleanState
         */
        public static BooleanState getBooleanState(int value)
        {
            // The scan stops at the first match. -1 matches ILLEGAL without a warning, 0 gives
            // FALSE, 1 gives TRUE, and 2 logs and gives ILLEGAL.
            BooleanState s = null;
            for (BooleanState bs : BooleanState.values())
            {
                if (bs.getValue() == value)
                {
                    s = bs;
                    break;
                }
            }

            if (s == null)
            {
                LOGGER.warn("use ILLEGAL because can't find BooleanState which value = " + value);
                s = ILLEGAL;
            }

            return s;
        }

        /**
         * 获取状态值
         * 
         * @return 状态值
         */
        public int getValue()
        {
            return value;
        }
        
        /**
         * 获取描述信息
         * 
         * @return 描述信息
         */
        public String toString()
        {
            String mapKey = "State.BooleanState." + name();
            // The generic key has no type segment: TRUE reads "State.BooleanState.TRUE" straight
            // from ResourceManager.
            return ResourceManager.getString(mapKey);
        }

        /**
         * 根据状态类型，获取对应的详细描述信息
         * 
         * @return 描述信息
         */
        public String toStateDetail()
        {
            // ILLEGAL always uses the generic key from toString, so no type-specific key is built
            // for it.
            if (ILLEGAL == this)
            {
                return toString();
            }
            // For a type "Enabled" and TRUE the key is "State.BooleanState.Enabled.TRUE". If no
            // type was ever set, the field is null and string concatenation puts "null" into the
            // key.
            String mapKey = "State.BooleanState." + booleanStateType + '.' + name();
            return ResourceManager.getString(mapKey);
        }
    }

    /**
     * 初始化健康状态映射表 - rss
     */
    private static void initRSSHealthStateMap()
    {
        DefaultHealthStateMapHandler handler = new DefaultHealthStateMapHandler();
        // The first RSS handler is registered under "ExpandedLun" inside Part1.
        registerRSSHealthStateHandlersPart1(handler);

        // A new handler before Part2, so Part2's codes are not added to the handler already
        // registered as "ExpandedLun".
        handler = new DefaultHealthStateMapHandler();
        registerRSSHealthStateHandlersPart2(handler);
    }
    
    private static void registerRSSHealthStateHandlersPart2(DefaultHealthStateMapHandler handler)
    {
        // HyperMirrorLun, HyperMirrorTargetLun, RemoteArray, HyperClone and HyperCloneTargetLun
        // share the same two-code pattern: 1 is normal and 2 faulted.
        handler.putHealthState("1", HealthState.NORMAL);
        handler.putHealthState("2", HealthState.FAULTED);
        State.getInstance().registerHealthStateMapHandler("HyperMirrorLun", handler);

        // 超镜像目标Lun 类型的健康状态转换器
        DefaultHealthStateMapHandler hyperMirrorTargetLunHandler = new DefaultHealthStateMapHandler();
        hyperMirrorTargetLunHandler.putHealthState("1", HealthState.NORMAL);
        hyperMirrorTargetLunHandler.putHealthState("2", HealthState.FAULTED);
        State.getInstance().registerHealthStateMapHandler("HyperMirrorTargetLun", hyperMirrorTargetLunHandler);

        // 超镜像链路类型的健康状态转换器
        DefaultHealthStateMapHandler hyperMirrorLinkHandler = new DefaultHealthStateMapHandler();
        // The mirror link is the exception: 0 is FAULTED and 1 NORMAL. Its running table follows
        // the same 0 and 1 split.
        hyperMirrorLinkHandler.putHealthState("0", HealthState.FAULTED);
        hyperMirrorLinkHandler.putHealthState("1", HealthState.NORMAL);
        State.getInstance().registerHealthStateMapHandler("HyperMirrorLink", hyperMirrorLinkHandler);

        // 超镜像对端类型的健康状态转换器
        DefaultHealthStateMapHandler remoteArrayHandler = new DefaultHealthStateMapHandler();
        remoteArrayHandler.putHealthState("1", HealthState.NORMAL);
        remoteArrayHandler.putHealthState("2", HealthState.FAULTED);
        State.getInstance().registerHealthStateMapHandler("RemoteArray", remoteArrayHandler);

        // 超镜像一致性组类型的健康状态转换器
        DefaultHealthStateMapHandler consistentGroupHandler = new DefaultHealthStateMapHandler();
        // All seven consistency group codes map to NORMAL health, including 7, which the running
        // table maps to FAULTED. A fault therefore shows only through getRunningState.
        consistentGroupHandler.putHealthState("1", HealthState.NORMAL);
        consistentGroupHandler.putHealthState("2", HealthState.NORMAL);
        consistentGroupHandler.putHealthState("3", HealthState.NORMAL);
        consistentGroupHandler.putHealthState("4", HealthState.NORMAL);
        consistentGroupHandler.putHealthState("5", HealthState.NORMAL);
        consistentGroupHandler.putHealthState("6", HealthState.NORMAL);
        consistentGroupHandler.putHealthState("7", HealthState.NORMAL);
        State.getInstance().registerHealthStateMapHandler("ConsistentGroup", consistentGroupHandler);

        // 超克隆类型的健康状态转换器
        DefaultHealthStateMapHandler hyperCloneHandler = new DefaultHealthStateMapHandler();
        hyperCloneHandler.putHealthState("1", HealthState.NORMAL);
        hyperCloneHandler.putHealthState("2", HealthState.FAULTED);
        State.getInstance().registerHealthStateMapHandler("HyperClone", hyperCloneHandler);

        // 超克隆目标Lun 类型的健康状态转换器
        DefaultHealthStateMapHandler hyperCloneTargetLunHandler = new DefaultHealthStateMapHandler();
        hyperCloneTargetLunHandler.putHealthState("1", HealthState.NORMAL);
        hyperCloneTargetLunHandler.putHealthState("2", HealthState.FAULTED);
        State.getInstance().registerHealthStateMapHandler("HyperCloneTargetLun", hyperCloneTargetLunHandler);
    }

    private static void registerRSSHealthStateHandlersPart1(DefaultHealthStateMapHandler handler)
    {
        // Each CLASS_ constant at the top of State equals a name registered in these RSS methods.
        // The calls use literal strings, so a constant and its literal have to be renamed together
        // to keep lookups matching.
        handler.putHealthState("1", HealthState.NORMAL);
        handler.putHealthState("2", HealthState.FAULTED);
        handler.putHealthState("3", HealthState.NORMAL);
        handler.putHealthState("4", HealthState.NORMAL);
        State.getInstance().registerHealthStateMapHandler("ExpandedLun", handler);

        DefaultHealthStateMapHandler snapshotHandler = new DefaultHealthStateMapHandler();
        snapshotHandler.putHealthState("1", HealthState.NORMAL);
        snapshotHandler.putHealthState("2", HealthState.FAULTED);
        State.getInstance().registerHealthStateMapHandler("Snapshot", snapshotHandler);

        DefaultHealthStateMapHandler timeSnapshotHandler = new DefaultHealthStateMapHandler();
        // TimeSnapshot: 1 and 2 are NORMAL and only 3 is FAULTED, whereas Snapshot uses 2 for
        // FAULTED.
        timeSnapshotHandler.putHealthState("1", HealthState.NORMAL);
        timeSnapshotHandler.putHealthState("2", HealthState.NORMAL);
        timeSnapshotHandler.putHealthState("3", HealthState.FAULTED);
        State.getInstance().registerHealthStateMapHandler("TimeSnapshot", timeSnapshotHandler);

        DefaultHealthStateMapHandler lunPoolHandler = new DefaultHealthStateMapHandler();
        // LunPool has only code 1. Any other pool code ends in ILLEGAL if the handler returns null
        // for it.
        lunPoolHandler.putHealthState("1", HealthState.NORMAL);
        State.getInstance().registerHealthStateMapHandler("LunPool", lunPoolHandler);

        DefaultHealthStateMapHandler hyperCopyHandler = new DefaultHealthStateMapHandler();
        // HyperCopy adds 3 as BUSY next to the usual 1 normal and 2 faulted.
        hyperCopyHandler.putHealthState("1", HealthState.NORMAL);
        hyperCopyHandler.putHealthState("2", HealthState.FAULTED);
        hyperCopyHandler.putHealthState("3", HealthState.BUSY);
        State.getInstance().registerHealthStateMapHandler("HyperCopy", hyperCopyHandler);

        DefaultHealthStateMapHandler hyperLunHandler = new DefaultHealthStateMapHandler();
        // HyperLun uses the same four-code table as ExpandedLun: 1, 3 and 4 normal, 2 faulted.
        hyperLunHandler.putHealthState("1", HealthState.NORMAL);
        hyperLunHandler.putHealthState("2", HealthState.FAULTED);
        hyperLunHandler.putHealthState("3", HealthState.NORMAL);
        hyperLunHandler.putHealthState("4", HealthState.NORMAL);
        State.getInstance().registerHealthStateMapHandler("HyperLun", hyperLunHandler);

        DefaultHealthStateMapHandler hyperMirrorHandler = new DefaultHealthStateMapHandler();
        hyperMirrorHandler.putHealthState("1", HealthState.NORMAL);
        hyperMirrorHandler.putHealthState("2", HealthState.FAULTED);
        State.getInstance().registerHealthStateMapHandler("HyperMirror", hyperMirrorHandler);
    }

    /**
     * 初始化运行状态映射表 - rss
     */
    private static void initRSSRunningStateMap()
    {
        DefaultRunningStateMapHandler handler = new DefaultRunningStateMapHandler();
        registerRSSRunningStateHandlersPart1(handler);

        // A new handler before Part2 keeps its codes out of the handler registered as
        // "ExpandedLun".
        handler = new DefaultRunningStateMapHandler();
        registerRSSRunningStateHandlersPart2(handler);
    }
    
    private static void registerRSSRunningStateHandlersPart2(DefaultRunningStateMapHandler handler)
    {
        // HyperMirrorLun running: 1 is ONLINE and 2 FAULTED. The four handlers that follow repeat
        // this pattern, except the link, which uses 0 and 1.
        handler.putRunningState("1", RunningState.ONLINE);
        handler.putRunningState("2", RunningState.FAULTED);
        State.getInstance().registerRunningStateMapHandler("HyperMirrorLun", handler);

        // 超镜像目标Lun 类型的运行状态转换器
        DefaultRunningStateMapHandler hyperMirrorTargetLunHandler = new DefaultRunningStateMapHandler();
        hyperMirrorTargetLunHandler.putRunningState("1", RunningState.ONLINE);
        hyperMirrorTargetLunHandler.putRunningState("2", RunningState.FAULTED);
        State.getInstance().registerRunningStateMapHandler("HyperMirrorTargetLun", hyperMirrorTargetLunHandler);

        // 超镜像链路类型的运行状态转换器
        DefaultRunningStateMapHandler hyperMirrorLinkHandler = new DefaultRunningStateMapHandler();
        hyperMirrorLinkHandler.putRunningState("0", RunningState.FAULTED);
        hyperMirrorLinkHandler.putRunningState("1", RunningState.ONLINE);
        State.getInstance().registerRunningStateMapHandler("HyperMirrorLink", hyperMirrorLinkHandler);

        // 超镜像对端类型的运行状态转换器
        DefaultRunningStateMapHandler remoteArrayHandler = new DefaultRunningStateMapHandler();
        remoteArrayHandler.putRunningState("1", RunningState.ONLINE);
        remoteArrayHandler.putRunningState("2", RunningState.FAULTED);
        State.getInstance().registerRunningStateMapHandler("RemoteArray", remoteArrayHandler);

        // 超镜像一致性组类型的运行状态转换器
        DefaultRunningStateMapHandler consistentGroupHandler = new DefaultRunningStateMapHandler();
        // Unlike its health table, the consistency group running table gives each code from 1 to 7
        // a distinct state, from NORMAL through SYNCHRONIZING to FAULTED.
        consistentGroupHandler.putRunningState("1", RunningState.NORMAL);
        consistentGroupHandler.putRunningState("2", RunningState.SYNCHRONIZING);
        consistentGroupHandler.putRunningState("3", RunningState.WAIT_RECOVER);
        consistentGroupHandler.putRunningState("4", RunningState.INTERRUPTED);
        consistentGroupHandler.putRunningState("5", RunningState.SPLITED);
        consistentGroupHandler.putRunningState("6", RunningState.INVALID);
        consistentGroupHandler.putRunningState("7", RunningState.FAULTED);
        State.getInstance().registerRunningStateMapHandler("ConsistentGroup", consistentGroupHandler);

        // 超克隆类型的运行状态转换器
        DefaultRunningStateMapHandler hyperCloneHandler = new DefaultRunningStateMapHandler();
        hyperCloneHandler.putRunningState("1", RunningState.ONLINE);
        hyperCloneHandler.putRunningState("2", RunningState.FAULTED);
        State.getInstance().registerRunningStateMapHandler("HyperClone", hyperCloneHandler);

        // 超克隆目标Lun 类型的运行状态转换器
        DefaultRunningStateMapHandler hyperCloneTargetLunHandler = new DefaultRunningStateMapHandler();
        hyperCloneTargetLunHandler.putRunningState("1", RunningState.ONLINE);
        hyperCloneTargetLunHandler.putRunningState("2", RunningState.FAULTED);
        State.getInstance().registerRunningStateMapHandler("HyperCloneTargetLun", hyperCloneTargetLunHandler);
    }

    private static void registerRSSRunningStateHandlersPart1(DefaultRunningStateMapHandler handler)
    {
        // rss 扩展lun类型的运行状态转换器
        handler.putRunningState("1", RunningState.ONLINE);
        // ExpandedLun and HyperLun share the codes 1 to 4: online, offline, not formatted and
        // formatting.
        handler.putRunningState("2", RunningState.OFFLINE);
        handler.putRunningState("3", RunningState.NOTFORMATTED);
        handler.putRunningState("4", RunningState.FORMATING);
        State.getInstance().registerRunningStateMapHandler("ExpandedLun", handler);

        DefaultRunningStateMapHandler snapshotHandler = new DefaultRunningStateMapHandler();
        // Snapshot: 1 is disabled, 2 active and 3 rollback. TimeSnapshot reverses the first two,
        // with 1 active and 2 and 3 disabled.
        snapshotHandler.putRunningState("1", RunningState.SNAPSHOTDISABLE);
        snapshotHandler.putRunningState("2", RunningState.SNAPSHOTACTIVE);
        snapshotHandler.putRunningState("3", RunningState.SNAPSHOTROLLBACK);
        State.getInstance().registerRunningStateMapHandler("Snapshot", snapshotHandler);

        DefaultRunningStateMapHandler timeSnapshotHandler = new DefaultRunningStateMapHandler();
        timeSnapshotHandler.putRunningState("1", RunningState.SNAPSHOTACTIVE);
        timeSnapshotHandler.putRunningState("2", RunningState.SNAPSHOTDISABLE);
        timeSnapshotHandler.putRunningState("3", RunningState.SNAPSHOTDISABLE);
        State.getInstance().registerRunningStateMapHandler("TimeSnapshot", timeSnapshotHandler);

        DefaultRunningStateMapHandler lunPoolHandler = new DefaultRunningStateMapHandler();
        // LunPool running, like its health table, knows only code 1.
        lunPoolHandler.putRunningState("1", RunningState.ONLINE);
        State.getInstance().registerRunningStateMapHandler("LunPool", lunPoolHandler);

        DefaultRunningStateMapHandler hyperCopyHandler = new DefaultRunningStateMapHandler();
        // HyperCopy running gives codes 1 to 6 the steps of a copy: not started, waiting, stopped,
        // copying, complete and paused.
        hyperCopyHandler.putRunningState("1", RunningState.UNSTART);
        hyperCopyHandler.putRunningState("2", RunningState.WARTING);

        hyperCopyHandler.putRunningState("3", RunningState.STOP);
        hyperCopyHandler.putRunningState("4", RunningState.COPYING);

        hyperCopyHandler.putRunningState("5", RunningState.COPYCOMPLETE);
        hyperCopyHandler.putRunningState("6", RunningState.PAUSE);

        State.getInstance().registerRunningStateMapHandler("HyperCopy", hyperCopyHandler);

        DefaultRunningStateMapHandler hyperLunHandler = new DefaultRunningStateMapHandler();
        hyperLunHandler.putRunningState("1", RunningState.ONLINE);
        hyperLunHandler.putRunningState("2", RunningState.OFFLINE);
        hyperLunHandler.putRunningState("3", RunningState.NOTFORMATTED);
        hyperLunHandler.putRunningState("4", RunningState.FORMATING);
        State.getInstance().registerRunningStateMapHandler("HyperLun", hyperLunHandler);

        DefaultRunningStateMapHandler hyperMirrorHandler = new DefaultRunningStateMapHandler();
        // HyperMirror running matches its health table: 1 is ONLINE and 2 FAULTED.
        hyperMirrorHandler.putRunningState("1", RunningState.ONLINE);
        hyperMirrorHandler.putRunningState("2", RunningState.FAULTED);
        State.getInstance().registerRunningStateMapHandler("HyperMirror", hyperMirrorHandler);
    }
    
    /**
     * 基本存储双活链路状态
     */
    public enum BasicTargetLinkState
    {
        /**
         * 链路断开
         */
        LINKDOWN(2),
        /**
         * 链路正常
         */
        LINKUP(1),
        /**
         * 非法状态
         */
        ILLEGAL(-1);
        
        /**
         * 序列化ID
         */
        private static final long serialVersionUID = -7048089658123457658L;
        
        /**
         * 状态
         */
        private int value;
        
        /**
         * 枚举的初始化
         * 
         * @param value 状态
         */
        private BasicTargetLinkState(int value)
        {
            // LINKDOWN is 2 and LINKUP 1 here, unlike LinkState, where 0 is down and 1 is up.
            this.value = value;
        }
        
        /**
         * 获取连接状态
         * 
         * @return int
         */
        public int getValue()
        {
            return value;
        }

        /**
         * 链路状态
         * 
         * @param value 状态
         * @return 链路状态
         */
        public static BasicTargetLinkState getLinkState(int value)
        {
            // Starts at ILLEGAL, and the loop visits every constant without stopping, so a later
            // match would override an earlier one. The codes are distinct, so at most one matches.
            BasicTargetLinkState btls = ILLEGAL;
            for (BasicTargetLinkState state : BasicTargetLinkState.values())
            {
                btls = getLinkState1(value, btls, state);
            }
            // A miss is detected by comparing the result's code with the input. 2 gives LINKDOWN
            // with no log. 7 leaves ILLEGAL, whose -1 differs from 7, so it logs. -1 returns
            // ILLEGAL with no log because its code matches.
            if (btls.getValue() != value)
            {
                LOGGER.warn("use ILLEGAL because can't find BasicTargetLinkState which value = " + value);
            }

            return btls;
        }

        /**
         * Returns this constant when its code matches, and otherwise passes the current candidate
         * on unchanged.
         */
        private static BasicTargetLinkState getLinkState1(int value, BasicTargetLinkState btls,
                BasicTargetLinkState state)
        {
            if (state.getValue() == value)
            {
                return state;
            }
            return btls;
        }

        /**
         * 获取国际化资源文件中的链接描述
         * 
         * @return String
         */
        public String getDescription()
        {
            // Shares the "State.LINKDOWN", "State.LINKUP" and "State.ILLEGAL" keys with the other
            // link enums, so the displayed text is identical even though the numeric codes differ.
            String mapKey = "State." + name();
            return getString(mapKey);
        }
    }
}
