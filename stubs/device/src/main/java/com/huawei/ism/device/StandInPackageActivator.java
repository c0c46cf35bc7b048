package com.huawei.ism.device;

import com.huawei.ism.common.IPackageActivator;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.connection.ConnectionManager;
import com.huawei.ism.connection.TLVConnectionImpl;

/**
 * Device support plug-in for the TLV device stand-in, found through META-INF/services: the stand-in
 * answers as an S8000 storage device over TLV.
 */
public class StandInPackageActivator implements IPackageActivator
{
    @Override
    public String[] getSupportedDeviceTypes()
    {
        return new String[] {DeviceType.S8000.name()};
    }

    @Override
    public Launcher createLauncher(String deviceType)
    {
        return new StandInLauncher();
    }

    @Override
    public void doInitTask()
    {
        ConnectionManager.getInstance().registerConnectionClass(DeviceType.S8000.name(), TLVConnectionImpl.class);
    }

    /**
     * Every device reached through this plug-in is taken for an S8000 device.
     */
    @Override
    public boolean try2getDeviceType(DeviceContext context)
    {
        context.setDeviceType(DeviceType.S8000);
        return true;
    }
}
