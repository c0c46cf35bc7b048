/*
 * Declares loaders for IaaS views. The select info, task overview, alarm, capacity and health
 * loaders each take an IaasServiceRequest and return an IaasServiceResponse typed by their own
 * model class. loadCapacityThreshold takes no request and returns a CapacityThresholdResponse.
 */
package com.huawei.tool.service;

import com.huawei.tool.bean.CapacityThresholdResponse;
import com.huawei.tool.bean.IaasServiceRequest;
import com.huawei.tool.bean.IaasServiceResponse;
import com.huawei.tool.common.store.HcIaasAlarmDataModel;
import com.huawei.tool.common.store.HcIaasCapacityDataModel;
import com.huawei.tool.common.store.HcIaasHealthDataModel;
import com.huawei.tool.common.store.HcIaasSelectModel;
import com.huawei.tool.common.store.HcIaasTaskOverviewModel;

public interface IaasService {
    public IaasServiceResponse<HcIaasSelectModel> loadIaaSSelectInfoData(IaasServiceRequest req);

    public IaasServiceResponse<HcIaasTaskOverviewModel> loadIaaSTaskOverviewData(IaasServiceRequest req);

    public IaasServiceResponse<HcIaasAlarmDataModel> loadAlarmData(IaasServiceRequest req);

    public IaasServiceResponse<HcIaasCapacityDataModel> loadCapacityData(IaasServiceRequest req);

    public IaasServiceResponse<HcIaasHealthDataModel> loadHealthData(IaasServiceRequest req);

    public CapacityThresholdResponse loadCapacityThreshold();
}
