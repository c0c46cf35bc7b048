/*
 * Creates the hardware wrapper object that matches a type name, so callers can turn a raw MO into
 * the right typed view without naming the class. The static table is filled once when the class
 * loads and is only read afterwards. build looks the name up there and reflectively calls the
 * class's public constructor that takes a single MO. Every class put in the table needs such a
 * constructor, because a missing one is only logged and yields null.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HardwareBuilder {
    private static final Logger LOGGER = LoggerFactory.getLogger(HardwareBuilder.class);
    /**
     * Keys are MOType constant names, as the build javadoc describes; each value is the wrapper
     * class built for that name.
     */
    private static final Map<String, Class<? extends IHardwareInfo>> TYPE_CLASS_MAP = 
            new HashMap<String, Class<? extends IHardwareInfo>>();
    static {
        TYPE_CLASS_MAP.put("BAY", BayMO.class);
        TYPE_CLASS_MAP.put("ENCLOSURE", EnclosureMO.class);
        TYPE_CLASS_MAP.put("CONTROLLER", ControllerMO.class);
        TYPE_CLASS_MAP.put("INTF_MODULE", IntfModuleMO.class);
        TYPE_CLASS_MAP.put("FC_PORT", FcPortMO.class);
        TYPE_CLASS_MAP.put("SAS_PORT", SasPortMO.class);
        TYPE_CLASS_MAP.put("PCIE_PORT", PCIePortMO.class);
        TYPE_CLASS_MAP.put("ETH_PORT", EthPortMO.class);
        TYPE_CLASS_MAP.put("POWER", PowerMO.class);
        TYPE_CLASS_MAP.put("BACKUP_POWER", BackupPowerMO.class);
        TYPE_CLASS_MAP.put("FAN", FanMO.class);
        TYPE_CLASS_MAP.put("EXPBOARD", ExpBoardMO.class);
        TYPE_CLASS_MAP.put("DISK", DiskMO.class);
        TYPE_CLASS_MAP.put("FCOE_PORT", FCoEPortMO.class);
        TYPE_CLASS_MAP.put("SFP_OPTICAL_TRANSCEIVER", SftOpticalMO.class);
        TYPE_CLASS_MAP.put("ISCSI_INITIATOR", IscsiInitiatorMO.class);
        TYPE_CLASS_MAP.put("FC_INITIATOR", FCInitiatorMO.class);
    }

    private HardwareBuilder() {
        
    }

    /**
     *<ul>
     *<li>@Description:根据类型名称构建硬件节点对象</li>
     *<li>@param typeName 类型名称{@linkplain MOType#name()}</li>
     *<li>@param mo 数据mo对象</li>
     *<li>@return 硬件节点如果构建成功则返回构造的实例，否则返回null</li>
     *</ul>
     */
    public static IHardwareInfo build(String typeName, MO mo) {
        Class<? extends IHardwareInfo> cls = TYPE_CLASS_MAP.get(typeName);
        // An unregistered or null type name returns null before any reflection runs; HashMap.get
        // accepts a null key.
        if (null == cls) {
            return null;
        }
        try {
            // getConstructor finds only public constructors, so a non-public MO constructor ends
            // in NoSuchMethodException.
            Constructor<? extends IHardwareInfo> constructor = cls.getConstructor(MO.class);
            return constructor.newInstance(mo);
        } catch (IllegalAccessException exception) {
            LOGGER.error(cls + " is private, please change into public!", exception);
        } catch (InstantiationException exception) {
            LOGGER.error("Instantiate class error: " + cls, exception);
        } catch (SecurityException exception) {
            LOGGER.error("SecurityException: " + cls, exception);
        } catch (NoSuchMethodException exception) {
            LOGGER.error("NoSuchMethodException: " + cls, exception);
        } catch (IllegalArgumentException exception) {
            LOGGER.error("IllegalArgumentException: " + cls, exception);
        } catch (InvocationTargetException exception) {
            // Wraps any exception thrown inside the target class's own constructor.
            LOGGER.error("InvocationTargetException: " + cls, exception);
        }
        // Reached only after one of the logged reflection failures.
        return null;
    }
}
