/*
 * Contract for resolving a logical disk ID to its HealthState.
 */
package com.huawei.ism.common.entity;

import com.huawei.ism.common.bean.HealthState;

public interface IHealthStateMapHandler
{
    HealthState getHealthState(String logicalDiskID);
}
