/*
 * Serves a combined report file from the classpath folder download/combineReportFolder/ for
 * download. summaryName comes in through its setter, and execute only logs and records an audit
 * entry. getInputStream resolves the folder to a file system path, reduces summaryName to its last
 * path component, opens that file and stores the encoded name that getDownloadFileName returns.
 */
package com.huawei.tool.action;

import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.service.SysAuditLogService;
import com.opensymphony.xwork2.Action;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

public class SummaryFileDownloadAction implements Action {
    private static final Logger log = Logger.getLogger(SummaryFileDownloadAction.class.getName());
    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");
    private String fileName;

    private String inputPath;

    private String summaryName;

    public String getSummaryName() {
        return summaryName;
    }

    public void setSummaryName(String summaryName) {
        this.summaryName = summaryName;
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

    @Override
    public String execute() throws Exception {
        UserActionTimerTask.setUserAction();
        log.info("logFile downloaded");
        auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success", "logFile downloaded success.", "MINOR");
        return SUCCESS;
    }

    public InputStream getInputStream() throws Exception {
        // toURI().getPath() yields a decoded path ending in "/", so the file name can be appended
        // without adding a separator. If the folder is not on the classpath, getResource returns
        // null and this throws.
        String folderPath = Thread.currentThread()
                .getContextClassLoader().getResource("download/combineReportFolder/").toURI().getPath();
        // keep only the file name so the request cannot leave the report folder
        String safeName = FilenameUtils.getName(summaryName);
        // For example, summaryName "a/b/report.xlsx" reduces to "report.xlsx", and that name is
        // appended to the folder path.
        String path = folderPath + safeName;
        // Only the bare name is encoded, never the folder, so the download name shows no directory
        // part.
        setFileName(URLEncoder.encode(safeName, "UTF-8"));
        setInputPath(folderPath);
        log.info(LogUtil.logForging("download file path:" + path));
        // A name that matches no file in the folder makes FileInputStream throw
        // FileNotFoundException.
        return new FileInputStream(FileUtils.getFile(path));
    }

    public String getDownloadFileName() {
        return fileName;
    }
}
