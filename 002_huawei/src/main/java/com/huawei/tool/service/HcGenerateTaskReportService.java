/*
 * Declares task report generation together with getters for the report path, name, progress and
 * error message, plus Word report variants and a lookup of node details for a task detail.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.TaskNodeDetailInfo;
import com.huawei.tool.entities.healthcheck.HcTask;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface HcGenerateTaskReportService {
    boolean generateTaskReport(long taskId, Locale currentLocale, String token) throws InterruptedException;

    String getReportPath();

    String getReportName();

    int getProgress();

    String getErrorMsg();

    public List<TaskNodeDetailInfo> queryTaskNodeDetail(Long taskDetailId);

    /**
     * The task ID is a boxed Long here but a primitive long in generateTaskReport.
     */
    boolean generateTaskWordReport(Long taskId, Locale currentLocale, Map<String, String> reportMap) throws InterruptedException;

    public boolean generatePostSetUpCheckWordReport(HcTask task, Locale currentLocale);
}
