/*
 * Converts device attribute values between three forms: the raw value from the device, the MO
 * value kept in the model, and the text shown in the UI. DefaultValueConvert passes values through
 * unchanged, and each nested converter extends it and overrides the raw-to-MO and MO-to-UI steps.
 * Most raw-to-MO steps parse the input as an int, log and fall back to a default on failure. Most
 * MO-to-UI steps resolve that int through State, Type or ResourceManager lookups to a description.
 * The converters hold no state apart from the shared logger, and moValue2UIValue expects the exact
 * form that the same class's original2MOValue produced.
 */
package com.huawei.ism.model;

import com.huawei.ism.common.bean.HealthState;
import com.huawei.ism.common.bean.RunningState;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.common.entity.State;
import com.huawei.ism.common.entity.Type;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tlv.lang.IsmUnsignedInteger;
import com.huawei.ism.tlv.lang.UnsignedInt32;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueConverts
{
    /**
     * Shared by every nested converter. Parse failures are logged at error level and swallowed, so
     * a caller never sees the exception and gets the fallback value instead.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ValueConverts.class);

    /**
     * 默认的转换类，原始值、MO值与UI显示值相同
     * 
     */
    public static class DefaultValueConvert implements IValueConvert
    {

        /**
         * Identity in all three directions. Every subclass except OSTypeConvert keeps this
         * moValue2Original, so for those classes the MO value (an Integer or enum) is handed back
         * unchanged as the "original".
         */
        @Override
        public Object original2MOValue(Object srcValue)
        {
            return srcValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            return srcValue;
        }

        @Override
        public Object moValue2Original(Object srcValue)
        {
            return srcValue;
        }

    }

    /**
     * 用户级别
     * 
     */
    public static class UserLevelConvert extends DefaultValueConvert
    {
        public Object original2MOValue(Object srcValue)
        {
            // Throws ClassCastException unless the raw value is an IsmUnsignedInteger; no fallback
            // is applied here.
            int iLevel = ((IsmUnsignedInteger) srcValue).intValue();

            return User.Level.valueOf(iLevel);
        }

        public Object moValue2UIValue(Object srcValue)
        {
            // Only accepts the User.Level built by original2MOValue above.
            return ((User.Level) srcValue).getDescription();
        }

    }

    public static class UserStatusConvert extends DefaultValueConvert
    {
        public Object original2MOValue(Object srcValue)
        {
            // user status 0: online; any other value: offline
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("value convert error:" + srcValue);
            }

            if (iValue == 0)
            {
                return User.Status.Online;
            }
            return User.Status.Offline;
        }

        public Object moValue2UIValue(Object srcValue)
        {
            // A missing status shows the "--" placeholder; any non-null value must already be a
            // User.Status.
            if (null == srcValue)
            {
                return "--";
            }
            return ((User.Status) srcValue).getDescription();
        }
    }

    /**
     * 磁盘物理类型
     * 
     */
    public static class DiskPhysicalTypeConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            // Parse-with-fallback pattern repeated by the numeric converters below:
            // srcValue.toString() is parsed, and a null input throws inside the try, so it is
            // caught like bad text. Example: "5" gives 5, while "x" is logged and leaves the
            // default 0.
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("value convert error:" + srcValue);
            }

            // The fallback 0 is looked up like any real code, so a bad input still yields whatever
            // physical type code 0 resolves to.
            return Type.DiskPhysicalType.getPhysicalType(iValue);
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // The cast requires the Type.DiskPhysicalType returned by original2MOValue.
            return ((Type.DiskPhysicalType) srcValue).getDescription();
        }

    }

    /**
     * 磁盘逻辑类型
     * 
     */
    public static class DiskLogicalTypeConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("value convert error:" + srcValue);
            }
            // As with the physical type, the MO value is the resolved enum, not the int.
            return Type.DiskLogicalType.getDiskLogicalType(iValue);
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            return ((Type.DiskLogicalType) srcValue).getDescription();
        }

    }

    /**
     * 磁盘所属磁盘组
     * 
     */
    public static class DiskOwonedGroupConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            // Integer.MAX_VALUE, not 0, is the fallback here because 0 can be a real group number;
            // moValue2UIValue treats this value as "no group".
            int iValue = Integer.MAX_VALUE;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("value convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            Integer intValue = (Integer) srcValue;
            // Unboxing makes this a numeric comparison; a null MO value throws
            // NullPointerException. Example: "3" stores 3 and shows "3", while "abc" stores
            // MAX_VALUE and shows "--". A genuine input of 2147483647 is also shown as "--".
            if (intValue == Integer.MAX_VALUE)
            {
                return "--";
            }
            else
            {
                return srcValue.toString();
            }
        }

    }

    /**
     * 磁盘状态
     * 
     */
    public static class DiskStatusConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("value convert error:" + srcValue);
            }
            // Unlike the disk type converters, the MO value stays a plain Integer and the state
            // lookup is deferred to moValue2UIValue.
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // parseInt runs outside any try, so a non-numeric MO value throws
            // NumberFormatException here. This uses the int overload of getRunningState under the
            // "Drive" category.
            RunningState runningState = State.getInstance().getRunningState("Drive",
                    Integer.parseInt(srcValue.toString()));
            return runningState.getDescription();
        }

    }

    /**
     * 主机箱运行状态
     * 
     */
    public static class ChassisStatusConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("ChassisStatusConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // Uses the String overload under "ControllerChassis". String.valueOf turns a null MO
            // value into the text "null" instead of throwing.
            return State.getInstance().getRunningState("ControllerChassis", String.valueOf(srcValue)).getDescription();
        }
    }

    /**
     * 主机箱/扩展柜物理类型
     * 
     */
    public static class ChassisPhysicalTypeConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("ChassisPhysicalTypeConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // The MO Integer is converted to text and back to int before the chassis type lookup.
            return Type.PhysicalChassisType.getPhysicalChassisType(Integer.parseInt((String.valueOf(srcValue))))
                    .getDescription();
        }
    }

    /**
     * 主机箱/扩展柜逻辑类型
     * 
     */
    public static class ChassisLogicTypeConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("ChassisLogicTypeConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // Here the Type helper takes the int code directly and returns the description itself,
            // with no intermediate enum.
            return Type.LogicalChassisType.getDescription(Integer.parseInt(String.valueOf(srcValue)));
        }
    }

    /**
     * 电源运行状态
     * 
     */
    public static class PowerStatusConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("PowerStatusConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // The same running-state table used for drives and chassis, keyed by "PowerSupply".
            RunningState runningState = State.getInstance().getRunningState("PowerSupply", String.valueOf(srcValue));
            return runningState.getDescription();
        }
    }

    /**
     * 电源温度状态
     * 
     */
    public static class PowerTemperatureStatusConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("PowerTemperatureStatusConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // Shows the toString() of the temperature state rather than a getDescription() text as
            // the other converters do.
            return State.PowerTemperatureState.getTemperatureState(Integer.parseInt(srcValue.toString())).toString();
        }
    }

    /**
     * 风扇当前健康状态
     * 
     */
    public static class FanStatusConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("FanStatusConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // Fans are resolved through the health-state table, not the running-state table used
            // by the status converters above.
            HealthState healthState = State.getInstance().getHealthState("Fan", String.valueOf(srcValue));
            return healthState.getDescription();
        }
    }

    /**
     * 风扇转速
     * 
     */
    public static class FanRunningLevelConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("FanRunningLevelConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // The MO Integer is mapped to a Type.FanRunLevel, whose description is shown.
            return Type.FanRunLevel.getFanRunLevel(Integer.parseInt(srcValue.toString())).getDescription();
        }
    }

    /**
     * BBU当前健康状态
     * 
     */
    public static class BBUHealthStatusConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("BBUHealthStatusConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // Health lookup under "BBU"; BBURunningStatusConvert uses the same key against the
            // running-state table, so the same number can give different texts.
            return State.getInstance().getHealthState("BBU", String.valueOf(srcValue)).getDescription();
        }
    }

    /**
     * BBU当前运行状态
     * 
     */
    public static class BBURunningStatusConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("BBURunningStatusConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // Running-state lookup under the same "BBU" key used for health above.
            RunningState runningState = State.getInstance().getRunningState("BBU", String.valueOf(srcValue));
            return runningState.getDescription();
        }
    }

    /**
     * BBU的充电状态
     * 
     */
    public static class BBUChargeStatusConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("BBUChargeStatusConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // Charge state comes from the State.BBUChargeState lookup, not from the State instance
            // tables.
            return State.BBUChargeState.getChargeState(Integer.parseInt(srcValue.toString())).getDescription();
        }
    }

    /**
     * 控制器的当前健康状态
     * 
     */
    public static class ControllerStatusConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("ControllerStatusConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // Health lookup under "Controller", with the MO Integer passed as text.
            HealthState healthState = State.getInstance().getHealthState("Controller", String.valueOf(srcValue));
            return healthState.getDescription();
        }
    }

    /**
     * 端口的当前运行状态
     * 
     */
    public static class PortStatusConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("PortStatusConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // Running-state lookup under "Port".
            RunningState runningState = State.getInstance().getRunningState("Port", String.valueOf(srcValue));
            return runningState.getDescription();
        }
    }

    /**
     * FC端口的速率
     * 
     */
    public static class FCPortSpeedConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("FCPortSpeedConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // "--" stays the result for negative speeds. Example: 0 shows the FC_PORT_SPEED_ZERO
            // resource text, 8 shows "8", -1 shows "--".
            String csStr = "--";
            if (0 == Integer.parseInt(srcValue.toString()))
            {
                // Text comes from the ResourceManager entry for this key rather than from a
                // number.
                csStr = ResourceManager.getString("FC_PORT_SPEED_ZERO");
            }
            else if (Integer.parseInt(srcValue.toString()) > 0)
            {
                csStr = srcValue.toString();
            }
            return csStr;
        }
    }

    /**
     * LUN读策略
     * 
     */
    public static class LunReadPolicyConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("LunReadPolicyConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            // A non-numeric MO value throws NumberFormatException here, since the int was stored
            // by original2MOValue without range checks.
            int nType = Integer.parseInt(srcValue.toString());
            Type.PrefetchPolicyType type = Type.PrefetchPolicyType.getPrefetchType(nType);
            // The description comes from a static helper taking the enum, not from a method on the
            // enum.
            return Type.PrefetchPolicyType.getDescription(type);
        }
    }

    /**
     * LUN写策略
     * 
     */
    public static class LunWritePolicyConvert extends DefaultValueConvert
    {
        @Override
        public Object original2MOValue(Object srcValue)
        {
            int iValue = 0;
            try
            {
                iValue = Integer.valueOf(srcValue.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("LunWritePolicyConvert convert error:" + srcValue);
            }
            return iValue;
        }

        @Override
        public Object moValue2UIValue(Object srcValue)
        {
            int nType = Integer.parseInt(srcValue.toString());
            // Same two-step lookup as the read policy: int to enum, then a static description
            // helper.
            Type.WritePolicyType type = Type.WritePolicyType.getWritePolicy(nType);
            return Type.WritePolicyType.getDiscription(type);
        }
    }

    /**
     * 阵列设备健康状态
     * 
     */
    public static class DeviceStateConvert extends DefaultValueConvert
    {
        public Object original2MOValue(Object srcValue)
        {
            // Throws ClassCastException unless the raw value is an UnsignedInt32. The MO value is
            // the HealthState object itself, which moValue2UIValue casts back.
            int iLevel = ((UnsignedInt32) srcValue).intValue();
            return State.getInstance().getHealthState("Array", iLevel);
        }

        public Object moValue2UIValue(Object srcValue)
        {
            return ((HealthState) srcValue).getDescription();
        }

    }

    /**
     * Operating system type converted in all three directions, so a raw code survives a round trip
     * through the model: raw int to OperationSystemType and back to its value.
     */
    public static class OSTypeConvert extends DefaultValueConvert
    {
        public Object original2MOValue(Object srcValue)
        {
            // Throws ClassCastException unless the raw value is an UnsignedInt32; the int is
            // resolved straight to the enum.
            int os = ((UnsignedInt32) srcValue).intValue();
            return Type.OperationSystemType.getOperationSystem(os);
        }

        public Object moValue2UIValue(Object srcValue)
        {
            return Type.OperationSystemType.getDescription((Type.OperationSystemType) srcValue);
        }

        /**
         * Overrides the inherited identity so the value written back is the code from
         * OperationSystemType.getValue rather than the enum object.
         */
        public Object moValue2Original(Object srcValue)
        {
            return Type.OperationSystemType.getValue((Type.OperationSystemType) srcValue);
        }
    }
}
