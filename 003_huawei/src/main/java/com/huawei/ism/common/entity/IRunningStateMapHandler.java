/*
 * Contract for resolving a logical disk ID to its RunningState.
 */
package com.huawei.ism.common.entity;

import com.huawei.ism.common.bean.RunningState;

public interface IRunningStateMapHandler
{
    RunningState getRunningState(String logicalDiskID);
}
