/*
 * Serves a generated log file as a download and writes an audit entry for it. execute only records
 * the user action and a success audit entry. getInputStream asks the log service for the current
 * log name, stores it as the download name and opens the file under the item folder's result
 * directory. getDownloadFileName reads the name that getInputStream set, so it only holds the log
 * name after getInputStream has run.
 */
package com.huawei.tool.action;

import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.service.FsCreateLogService;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.service.impl.FsServiceImpl;
import com.huawei.tool.utils.VerifyUtil;
import com.opensymphony.xwork2.Action;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class FsLogFileDownloadAction implements Action {

    private static final Logger LOGGER = Logger.getLogger(FsLogFileDownloadAction.class.getName());

    /**
     * Looked up once when the action is constructed; only execute uses it.
     */
    private SysAuditLogService auditLogService =
            (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");

    /**
     * 文件名（下载）
     */
    private String fileName;

    /**
     * 文件路径（下载）
     */
    private String inputPath;

    /**
     * getFileName
     * 
     * @return 文件名称
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * setFileName
     * 
     * @param fileName 文件名称
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * getInputPath
     * 
     * @return 路径
     */
    public String getInputPath() {
        return inputPath;
    }

    /**
     * setInputPath
     * 
     * @param inputPath 路径
     */
    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    /**
     * 
     * @return 状态
     * @throws Exception 异常
     * @see com.opensymphony.xwork2.Action#execute()
     */

    @Override
    public String execute() throws Exception {
        LOGGER.info("downLogFile is executing");
        // Records user activity and writes a MINOR success audit entry. It does not read or check
        // the file, so the entry is written even if getInputStream later returns null.
        UserActionTimerTask.setUserAction();
        auditLogService.insertSysAuditLog(
                "INSERT",
                "fusioncare",
                "success",
                "Fs log download success.",
                "MINOR");
        return "success";
    }

    /**
     * @return InputStream 流
     * @throws Exception 异常
     */
    public InputStream getInputStream() throws Exception {
        // Stays null when there is no log name, the file is missing or decoding fails; callers get
        // null in those cases.
        InputStream in = null;
        try {
            FsCreateLogService fsCreateLogService = (FsCreateLogService) SpringHelper.getBean("FsCreateLogService");
            String logFileName = fsCreateLogService.getLogName();
            // An empty name returns before fileName or inputPath are changed, so they keep any
            // earlier values.
            if (VerifyUtil.isEmpty(logFileName)) {
                return in;
            }
            setFileName(logFileName);

            String userAgent = ServletActionContext.getRequest().getHeader("User-Agent");
            if (userAgent != null && userAgent.toLowerCase().indexOf("firefox") != -1) {
                // Firefox gets the decoded name re-read as ISO-8859-1 bytes; the file path below
                // is built from the original log name.
                setFileName(new String(
                        URLDecoder.decode(logFileName, "UTF-8").getBytes(),
                        "ISO-8859-1"));
            }

            // For an item folder "/opt/t" and log "a.zip", the path is "/opt/t/result/a.zip".
            String path = FsServiceImpl.getItemFolder() + "/result/" + logFileName;
            setInputPath(path);
            in = new FileInputStream(FileUtils.getFile(path));
        } catch (UnsupportedEncodingException | FileNotFoundException e) {
            // Only these two exceptions are caught, logged and turned into a null stream. Other
            // exceptions propagate from the method.
            LOGGER.error("getInputStream is exception");
        }
        return in;
    }

    /**
     * @return 文件名字
     */
    public String getDownloadFileName() {
        // Returns the same field as getFileName, which is null until getInputStream has found a
        // log name.
        return fileName;
    }
}
