/*
 * Produces the HTML task report by handing task details, node details and item results to the
 * Spring bean hcGenerateTaskReportHtmlServiceImpl. setWriterInfo must run before writeReportFile,
 * because the stored fields are passed to buildReport as they are.
 */
package com.huawei.tool.service.impl.taskreport.writer;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.entities.TaskDetailInfo;
import com.huawei.tool.entities.TaskNodeDetailInfo;
import com.huawei.tool.entities.TaskResultInfo;
import com.huawei.tool.service.impl.taskreport.HcGenerateTaskReportHtmlServiceImpl;

import java.util.List;
import java.util.Locale;

/**
 * 功能描述: Write HTML File Content
 *
 */
public class HtmlReportFileWriter implements ReportFileWriter {
    private TaskDetailInfo taskInfo;            // Task detail

    private List<TaskNodeDetailInfo> taskNodeInfo;      // Task node detail

    private List<TaskResultInfo> taskResultList;            // task result list


    public void setWriterInfo(TaskDetailInfo taskInfo, List<TaskNodeDetailInfo> taskNodeInfo,
        List<TaskResultInfo> taskResultList) {
        this.taskInfo = taskInfo;
        this.taskNodeInfo = taskNodeInfo;
        this.taskResultList = taskResultList;
    }

    @Override
    public boolean writeReportFile(Long taskId, Locale locLanguage) {
        // Looks up the bean by name on each call and casts it to the concrete service class. Its
        // buildReport result becomes this writer's return value.
        HcGenerateTaskReportHtmlServiceImpl htmlService = (HcGenerateTaskReportHtmlServiceImpl)
                SpringHelper.getBean("hcGenerateTaskReportHtmlServiceImpl");
        return htmlService.buildReport(taskId, taskInfo, taskNodeInfo, taskResultList, locLanguage);
    }
}
