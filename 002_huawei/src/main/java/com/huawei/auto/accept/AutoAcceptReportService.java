/*
 * Contract for auto-acceptance reports: writing results by template name or per component and
 * product into a directory, loading a task's results, listing their product names, and parsing
 * report steps.
 */
package com.huawei.auto.accept;

import com.huawei.tool.bean.AutoAcceptProcessBean;
import com.huawei.tool.bean.AutoAcceptResultBean;

import java.util.List;
import java.util.Locale;

/**
 * 自动验收报告
 */
public interface AutoAcceptReportService {
    void writeReport(List<AutoAcceptResultBean> results, String templateName, Locale locale);

    void writeReport(String componentName, String productName,
                     List<AutoAcceptResultBean> results, String outputDir, Locale locale);

    List<AutoAcceptResultBean> getAutoAcceptReportData(long taskId);

    List<String> getProductNameList(List<AutoAcceptResultBean> results);

    List<AutoAcceptProcessBean> parseWordReportToProcessBean(String language, Locale locale);
}
