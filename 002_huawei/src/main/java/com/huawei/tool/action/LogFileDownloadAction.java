/*
 * Serves a log collection task's zip archive for download. checkLogFileExist reads a taskId from
 * the request JSON, looks up the task and writes {"success":true} to the response only when the
 * archive exists and its recorded size is not "0.0B". execute only writes an audit entry and
 * returns SUCCESS. getInputStream looks up the task by the taskId set through setTaskId, opens the
 * same archive and fills fileName and inputPath. As a result, getDownloadFileName returns a value
 * only after getInputStream has run.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.service.impl.LcTaskServiceImpl;
import com.opensymphony.xwork2.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class LogFileDownloadAction implements Action {
    private static final Logger log = Logger.getLogger(LogFileDownloadAction.class.getName());
    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");
    private String fileName;

    private String inputPath;

    private Long taskId;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    /**
     * Returns null because the answer is printed straight into the response. A taskId that is not
     * a long logs an error and prints nothing at all.
     */
    public String checkLogFileExist() throws Exception{
        UserActionTimerTask.setUserAction();
        JSONObject json = CommonOp.getJsonFromReq();
        String taskIdStr = json.getString("taskId");
        if(!CommonOp.tryParseLong(taskIdStr))
        {
            log.error("taskId is not long value");
            return null;
        }
        long selfTaskId = Long.parseLong(taskIdStr);
        LcTaskServiceImpl lcTaskService = (LcTaskServiceImpl) SpringHelper.getBean("lcTaskService");
        List<LcTask> lcTask = lcTaskService.getTaskByTaskID(selfTaskId);
        // Only the first task in the list is used, and an empty list throws here. For example,
        // path "/data/lc/" and task name "t1" give "/data/lc/t1.zip", so the stored path must end
        // with a separator.
        String path = lcTask.get(0).getPath() + lcTask.get(0).getTaskName() + ".zip";
        String size=lcTask.get(0).getFileSize();
        File file = new File(FileUtil.normalizePath(path));
        String jsonMs=null;
        // The size is compared as the formatted string, so an archive that exists but is recorded
        // as "0.0B" is still reported as unavailable.
        if(file.exists() && !(size.equals("0.0B"))){
            jsonMs="{\"success\":true}";
            HttpResponse.outPutPrintObj(jsonMs);
        }else {
            jsonMs="{\"success\":false}";
            HttpResponse.outPutPrintObj(jsonMs);
        }
        return null;
    }
    @Override
    public String execute() throws Exception {
        UserActionTimerTask.setUserAction();
        log.info("logFile downloaded");
        auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success", "logFile downloaded success.", "MINOR");
        return SUCCESS;
    }

    public InputStream getInputStream() throws Exception {
        LcTaskServiceImpl lcTaskService = (LcTaskServiceImpl) SpringHelper.getBean("lcTaskService");
        List<LcTask> lcTask = lcTaskService.getTaskByTaskID(getTaskId());
        String path = lcTask.get(0).getPath() + lcTask.get(0).getTaskName() + ".zip";

        String header = ServletActionContext.getRequest().getHeader("User-Agent");
        // The name is URL-encoded as UTF-8, so the task name "my task" becomes "my+task.zip".
        setFileName(URLEncoder.encode(lcTask.get(0).getTaskName() + ".zip", StandardCharsets.UTF_8.name()));
        setInputPath(lcTask.get(0).getPath());
        log.info(LogUtil.logForging("download file path:" + path));
        // The stream is returned open, and the code that reads it is responsible for closing it.
        return new FileInputStream(FileUtils.getFile(path));
    }

    public String getDownloadFileName() {
        return fileName;
    }
}
