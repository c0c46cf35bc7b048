/*
 * Passes health-check pod device inserts and lookups straight to HcPodDeviceDaoImpl, which is
 * injected through setHcPodDeviceDao, and adds no logic of its own. getHcPodDevice forwards an
 * example object and getPodDeviceListByDeviceIds forwards a parameter map, both unchanged.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.HcPodDeviceDaoImpl;
import com.huawei.tool.entities.healthcheck.HcPodDevice;
import com.huawei.tool.service.HcPodDeviceService;

import java.util.List;
import java.util.Map;

public class HcPodDeviceServiceImpl implements HcPodDeviceService
{
    private HcPodDeviceDaoImpl hcPodDeviceDao;

    public void setHcPodDeviceDao(HcPodDeviceDaoImpl hcPodDeviceDao)
    {
        this.hcPodDeviceDao = hcPodDeviceDao;
    }

    public HcPodDeviceDaoImpl getHcPodDeviceDao()
    {
        return hcPodDeviceDao;
    }

    @Override
    public boolean add(HcPodDevice hcPodDevice)
    {
        return hcPodDeviceDao.insert(hcPodDevice);
    }

    @Override
    public List<HcPodDevice> getHcPodDevice(HcPodDevice hcPodDevice)
    {
        return hcPodDeviceDao.getList(hcPodDevice);
    }

    @Override
    public List<HcPodDevice> getPodDeviceListByDeviceIds(Map<Object,Object> deviceIds)
    {
        return hcPodDeviceDao.getPodDeviceList(deviceIds);
    }

    @Override
    public HcPodDevice getById(Long id)
    {
        return hcPodDeviceDao.getById(id);
    }
}
