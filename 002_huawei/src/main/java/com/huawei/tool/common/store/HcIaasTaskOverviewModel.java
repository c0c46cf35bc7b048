/*
 * Groups a service name with three status strings, for alarms, capacity and health, as one
 * overview row. It only stores and returns values.
 */
package com.huawei.tool.common.store;

public class HcIaasTaskOverviewModel {
    /**
     * The field starts with a capital letter, but the accessors still expose it as the property
     * serviceName.
     */
    private String ServiceName;
    private String alarmStatus;
    private String capacityStatus;
    private String healthStatus;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public String getCapacityStatus() {
        return capacityStatus;
    }

    public void setCapacityStatus(String capacityStatus) {
        this.capacityStatus = capacityStatus;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }

}
