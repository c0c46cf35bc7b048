/*
 * Declares a loader of fault report details, selected by report ID and task type.
 */
package com.huawei.tool.service;

import com.huawei.api.beans.RemoteTaskResult;

public interface HcFaultDetailService {
    RemoteTaskResult loadHcFaultDetailData(Long faultReportId, Long taskType);

}
