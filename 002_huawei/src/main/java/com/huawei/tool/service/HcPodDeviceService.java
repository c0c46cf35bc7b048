/*
 * Declares adding HcPodDevice rows and finding them by example object, by a parameter map of
 * device ids, or by one Long id.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.healthcheck.HcPodDevice;

import java.util.List;
import java.util.Map;

public interface HcPodDeviceService {
	boolean add(HcPodDevice hcPodDevice);

	List<HcPodDevice> getHcPodDevice(HcPodDevice hcPodDevice);

	List<HcPodDevice> getPodDeviceListByDeviceIds(Map<Object, Object> params);

	HcPodDevice getById(Long id);

}
