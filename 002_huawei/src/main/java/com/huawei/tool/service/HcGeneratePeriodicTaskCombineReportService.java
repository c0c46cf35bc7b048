/*
 * Declares management of combined reports over periodic health-check tasks: combine records are
 * added, updated singly or in bulk, looked up by ID or name, deleted by name, and started with a
 * task list.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskCombineInfo;

import java.util.List;

public interface HcGeneratePeriodicTaskCombineReportService {
    String getReportPath();

    boolean addTaskCombineInfo(HcTaskCombineInfo taskCombineInfo);

    boolean deleteHcTaskCombineInfo(String combineName);

    boolean updateTaskCombine(HcTaskCombineInfo taskCombineInfo);

    boolean updateTaskCombine(List<HcTaskCombineInfo> taskCombineInfo);

    boolean isCombineTaskExist(String taskName);

    boolean startTask(List<HcTask> taskList, HcTaskCombineInfo taskCombineInfo);

    List<HcTaskCombineInfo> getTaskCombineInfoListAll();

    HcTaskCombineInfo queryHcTaskCombineInfoById(Long id);

    HcTaskCombineInfo getTaskbyName(String taskName);

    /**
     * Sits beside addTaskCombineInfo with the same argument and result types.
     */
    boolean insert(HcTaskCombineInfo taskCombineInfo);

    List<Long> getHavedPeriodTaskIdList(HcTaskCombineInfo taskCombineInfo);

}
