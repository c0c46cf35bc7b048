/*
 * Loads every log-collection task, turns each one into an LcTaskDataModel row, and writes the rows
 * to the page as a JSON array. Each row carries the task's size, decoded name, progress, status,
 * id, times and period. The environment name comes from the node named first in the task's check
 * detail. A task that throws while being converted is logged and left out, so one bad record does
 * not block the rest of the list.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONArray;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.store.LcTaskDataModel;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.LcTaskService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LcHistoryRecordAction {

    private static final Logger LOGGER = LoggerFactory.getLogger(LcHistoryRecordAction.class);

    /**
     * Holds the JSON text of the last array written by loadLcTaskResultData.
     */
    private String msg = null;

    // Get information from database and input to front end page.
    public String loadLcTaskResultData() throws Exception {
        // Update the latest user action time
        UserActionTimerTask.setUserAction();
        LcTaskService lcTaskService = (LcTaskService) SpringHelper.getBean("lcTaskService");
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        List<LcTask> lcTaskList = lcTaskService.getTaskList();
        List<LcTaskDataModel> taskDataList = new ArrayList<>();

        for (LcTask task : lcTaskList) {
            try {
                LcTaskDataModel data = new LcTaskDataModel();
                data.setFileSize(task.getFileSize());
                try{
                    // If decoding fails, the report name stays unset but the row is still added.
                    data.setReportName(URLDecoder.decode (task.getTaskName(), "UTF-8"));
                }catch (UnsupportedEncodingException e){
                    LOGGER.error("Decode failed.");
                }
                data.setProgress(task.getProgress());
                data.setStatus(task.getStatus());
                data.setTaskID(task.getTaskId());
                // Times are passed on as the string form of their value. Null stays null.
                if (task.getEndTime() == null) {
                    data.setEndTime(null);
                } else {
                    String endTime = String.valueOf(task.getEndTime());
                    data.setEndTime(endTime);
                }
                if (task.getStartTime() == null) {
                    data.setStartTime(null);
                } else {
                    String startTime = String.valueOf(task.getStartTime());
                    data.setStartTime(startTime);
                }
          
                // Every '-' becomes " ~ ", so a period "A-B" is shown as "A ~ B".
                data.setPeriod(task.getPeriod().replace("-", " ~ "));
                // The check detail is read as ';'-separated entries, and the first comma field of
                // the first entry is the node id. For example, "12,x;..." looks up node 12. An
                // empty first entry gives an empty environment name. A non-numeric id or a failed
                // lookup throws and drops the row.
                if (task.getCheckDetail().split(";")[0].length() > 0) {
                    String environmentName = lcNodeService.getLcNodeInfoById(
                            Long.parseLong(task.getCheckDetail().split(";")[0].split(",")[0])).getEnvironmentName();
                    if (environmentName != null) {
                        data.setEnvironmentName(environmentName);
                    } else {
                        data.setEnvironmentName("");
                    }
                } else {
                    data.setEnvironmentName("");
                }
                taskDataList.add(data);
            } catch (Exception e) {
                LOGGER.info("add error:", e);
            }
        }
        try {
            // Round-trips the models through JSON text so the page receives the bean properties as
            // plain JSON objects.
            JSONArray resultArray = JSONArray.parseArray(JSONArray.toJSONString(taskDataList));
            HttpResponse.outPutPrintArray(resultArray);
            msg = resultArray.toString();
        } catch (Exception e) {
            LOGGER.error("out put error, reason: " + e.getMessage());
        }
         // The response has already been written, so null is returned rather than a result name.
         return null;
    }

}
