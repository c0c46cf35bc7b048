/*
 * Reads, inserts and updates pod device records by passing each call to the IHcPodDeviceDao
 * mapper.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IHcPodDeviceDao;
import com.huawei.tool.entities.healthcheck.HcPodDevice;

import java.util.List;
import java.util.Map;

/**
 * 环境信息处理
 *
 */
public class HcPodDeviceDaoImpl {
    private IHcPodDeviceDao hcPodDeviceMapperDao;

    public IHcPodDeviceDao getHcPodDeviceMapperDao() {
        return hcPodDeviceMapperDao;
    }

    public void setHcPodDeviceMapperDao(IHcPodDeviceDao hcPodDeviceMapperDao) {
        this.hcPodDeviceMapperDao = hcPodDeviceMapperDao;
    }

    public List<HcPodDevice> getList(HcPodDevice hcPodDevice) {
        return hcPodDeviceMapperDao.getHcPodDeviceList(hcPodDevice);
    }

    public List<HcPodDevice> getPodDeviceList(Map<Object, Object> deviceIds) {
        return hcPodDeviceMapperDao.getHcPodDeviceListByIds(deviceIds);
    }

    /**
     * True only when the mapper reports at least one inserted row.
     */
    public boolean insert(HcPodDevice hcPodDevice) {
        return hcPodDeviceMapperDao.insert(hcPodDevice) > 0;
    }


    public HcPodDevice getById(Long id) {
        return hcPodDeviceMapperDao.getById(id);
    }

    /**
     * 根据environmentId 更新 hc_pod_device的信息
     *
     * @param paramMap
     */
    public void updateHcPodDeviceInfoByEnv(Map<Object, Object> paramMap) {
        hcPodDeviceMapperDao.updateHcPodDeviceInfoByEnv(paramMap);
    }

}
