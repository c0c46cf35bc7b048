/*
 * Contract for reading a device's hardware tree: enclosures, modules of a given type, submodules
 * under a parent, and detail records. Items are addressed either by an IHardwareInfo or by parent
 * and hardware id strings, optionally with a ViewType. Most lookups declare DeviceException, while
 * the bay id, peer port, support checks and getInfoIfSupported declare none. Support checks take a
 * List of config strings.
 */
package com.huawei.ism.tool.framework.pubservice.common.devmanage;

import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;
import com.huawei.ism.tool.framework.pubservice.entity.ViewType;
import com.huawei.ism.tool.framework.pubservice.exception.DeviceException;
import com.huawei.ism.tool.framework.pubservice.hardware.HardwareDetail;
import com.huawei.ism.tool.framework.pubservice.hardware.IEnclosureInfo;
import com.huawei.ism.tool.framework.pubservice.hardware.IHardwareInfo;
import com.huawei.ism.tool.framework.pubservice.hardware.IPortInfo;

import java.util.List;

public interface IDeviceRetriever
{
    public IEnclosureInfo retrieveLocatedEnclosure(IHardwareInfo hardwareInfo) throws DeviceException;

    public String getLocatedEnclosureId(IHardwareInfo hardwareInfo) throws DeviceException;

    public String getLocatedBayId(IHardwareInfo hardwareInfo);

    public List<IEnclosureInfo> retrieveAllEnclosures() throws DeviceException;

    /**
     * Four retrieveDetail overloads follow: an object or an id pair, each with or without a
     * ViewType.
     */
    public HardwareDetail retrieveDetail(IHardwareInfo hardwareInfo) throws DeviceException;

    public HardwareDetail retrieveDetail(String parentId, String hardwareId) throws DeviceException;

    public HardwareDetail retrieveDetail(IHardwareInfo hardwareInfo, ViewType viewType)
        throws DeviceException;

    public HardwareDetail retrieveDetail(String parentId, String hardwareId, ViewType viewType)
        throws DeviceException;

    /**
     * Two overloads: a parent object, or explicit device and parent ids, each with a moduleType
     * string.
     */
    public List<IHardwareInfo> retrieveSubModules(IHardwareInfo parent, String moduleType)
        throws DeviceException;

    public List<IHardwareInfo> retrieveSubModules(String deviceId, String parentId,
        String moduleType) throws DeviceException;

    public List<IHardwareInfo> retrieveModules(String moduleType) throws DeviceException;

    public IHardwareInfo retrieveModule(String hardwareId, String moduleType)
        throws DeviceException;

    public String getPeerManagePort(IPortInfo portInfo);

    boolean isSupportDevice(List<String> config);

    /**
     * Overload of the same config check that adds a String array of keys.
     */
    boolean isSupportDevice(List<String> config, String[] key);
    
    TaskResult getInfoIfSupported(List<String> config);
}
