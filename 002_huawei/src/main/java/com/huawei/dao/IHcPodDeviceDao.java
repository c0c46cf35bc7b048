package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcPodDevice;

import java.util.List;
import java.util.Map;

/**
 * The interface Hc pod device dao.
 */
public interface IHcPodDeviceDao {
    /**
     * Gets hc pod device list.
     *
     * @param hcPodDevice the hc pod device
     * @return the hc pod device list
     */
    List<HcPodDevice> getHcPodDeviceList(HcPodDevice hcPodDevice);

    /**
     * Selects devices for the id collection held in the map.
     */
    List<HcPodDevice> getHcPodDeviceListByIds(Map<Object, Object> params);

    /**
     * Insert integer.
     *
     * @param hcPodDevice the hc pod device
     * @return the integer
     */
    Integer insert(HcPodDevice hcPodDevice);

    /**
     * Gets by id.
     *
     * @param id the id
     * @return the by id
     */
    HcPodDevice getById(Long id);

    /**
     * Update hc pod device info by env.
     *
     * @param param the param
     */
    void updateHcPodDeviceInfoByEnv(Map<Object, Object> param);
}
