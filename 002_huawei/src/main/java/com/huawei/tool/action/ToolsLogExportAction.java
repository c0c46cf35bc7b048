/*
 * Gathers tool logs and remote-side logs into a timestamped zip under the classpath root and
 * serves that zip as a download stream. executeToolsLogExportOperation sets the static zip name,
 * calls exportLogInfo to copy matching files into temp_log_dir and zip them into
 * temp_tools_log_Zip_dir, then writes a JSON success flag and an audit record. getInputStream
 * later reads the same static name to open the zip, so it depends on an export having run first.
 * execute only records the download in the audit log.
 */
package com.huawei.tool.action;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.service.SysAuditLogService;
import com.opensymphony.xwork2.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 导出工具的日志
 * 
 */

public class ToolsLogExportAction implements Action {
    private static final Logger LOGGER = LoggerFactory.getLogger(ToolsLogExportAction.class);
    
    /**
     * Looked up from the application context when each action instance is created.
     */
    private SysAuditLogService auditLogService = (SysAuditLogService)ContextUtils.getBean("sysAuditLogService");
    
    /**
     * Set in getInputStream and returned by getDownloadFileName as the name the client sees.
     */
    private String fileName;
    
    private String inputPath;
    
    /**
     * Static, so it is shared by every instance: executeToolsLogExportOperation writes it, and
     * exportLogInfo and getInputStream read it. Before any export it is null.
     */
    private static String zipLogFileName;
    
    private static List<String> toExportToolsLogs = null;
    
    static {
        // Loaded once at class initialisation. It is passed to FileUtil.listFile as the set of log
        // names that may be copied.
        toExportToolsLogs = CommonUtil.parseJsonFile2Array("toExportToolsLogs.json", String.class);
        if (CollectionUtils.isEmpty(toExportToolsLogs)) {
            LOGGER.warn("toExportToolsLogs is empty.");
            // An empty list replaces a null result, so later listFile calls never receive null.
            toExportToolsLogs = new ArrayList<String>();
        }
    }
    
    /**
     * @return java.lang.String
     */
    public String getFileName() {
        return fileName;
    }
    
    /**
     * @param fileName String
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    /**
     * @return java.lang.String
     */
    public String getInputPath() {
        return inputPath;
    }
    
    /**
     * @param inputPath String
     */
    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }
    
    /**
     * 导出虚拟化工具和远程端的日志
     * 
     * @return boolean
     */
    public boolean exportLogInfo() {
        LOGGER.info("begin export Tools log info ....");
        boolean rst = true;
        File[] fileList;
        //判断日志目录是否存在
        URL path = Thread.currentThread().getContextClassLoader().getResource("");
        // getResource("") resolves the classpath root directory. It yields null when no such
        // resource is found.
        if (path == null) {
            LOGGER.error("get URL path fail, is null.");
            return false;
        }

        // The path is URL decoded here, as in the other methods, so that all of them point to the
        // same directories.
        String basePath;
        try {
            // Decoding turns escapes into characters, e.g. ".../my%20app/classes/" becomes ".../my
            // app/classes/".
            basePath = URLDecoder.decode(path.getPath(), "UTF-8");
        } catch (Exception e) {
            LOGGER.error("decode URL path fail.");
            return false;
        }
        // The decoded path ends with "/", so plain concatenation names a subdirectory of the
        // classpath root.
        String logFilePath = basePath + "temp_log_dir";
        if (!FileUtil.mkdir(logFilePath)) {
            LOGGER.error("mkdir fail, dir:{}.", logFilePath);
            return false;
        }

        try {
            // 复制虚拟化工具日志
            String sourcePath = Paths.get(path.toURI()).getParent().getParent().getParent().getParent().toString();
            fileList = FileUtil.listFile(sourcePath, toExportToolsLogs);
            // 复制远程端日志
            Path remoteLogs = Paths.get(sourcePath, "ftpserver", "home", "FusionCare", "logs");
            File[] fileListOfRemoteLogs = FileUtil.listFile(remoteLogs.toString(), toExportToolsLogs);
            // ArrayUtils.addAll returns a copy of one array when the other is null, and null when
            // both are null, hence the null check below.
            fileList = ArrayUtils.addAll(fileList, fileListOfRemoteLogs);
            if (fileList != null && fileList.length != 0) {
                for (File fi : fileList) {
                    // Each file keeps its own name in the target directory. A remote log named
                    // like a tool log is copied second.
                    FileUtil.fileCopy(FileUtil.filterFilePath(fi), logFilePath, fi.getName());
                }
            }
        } catch (Exception e) {
            // Any failure while listing or copying ends the export before zipping and returns
            // false.
            LOGGER.info("export Tools log info fail");
            return false;
        }

        //判断压缩日志目录是否存在
        String zipLogFilePath = basePath + "temp_tools_log_Zip_dir";
        if (!FileUtil.mkdir(zipLogFilePath)) {
            LOGGER.error("mkdir fail, dir:{}.", zipLogFilePath);
            return false;
        }
        
        // The zip is named from the static field set by executeToolsLogExportOperation.
        FileUtil.zipDir(logFilePath, zipLogFilePath, zipLogFileName, "log");
        
        LOGGER.info("end Tools log info ....");
        return rst;
    }
    
    /**
     * 导出虚拟化工具和日志
     * 
     * @return String json
     */
    public String executeToolsLogExportOperation() {
        String jsonMs = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            // The yyyyMMddHHmmss pattern gives a 14-digit stamp, so names sort by time and change
            // at most once per second.
            zipLogFileName = "ToolLog" + df.format(new Date()) + ".zip";
            UserActionTimerTask.setUserAction();
            boolean rst = exportLogInfo();
            
            //判断压缩包是否存在
            String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
            path = URLDecoder.decode(path, "UTF-8");
            String zipLogPath = path + "temp_tools_log_Zip_dir";
            File file = new File(zipLogPath);
            // Success needs exportLogInfo to return true and the zip directory to exist. The check
            // looks at the directory, not at the file of this name.
            if (rst && file.exists()) {
                jsonMs = "{\"success\":true}";
                HttpResponse.outPutPrintObj(jsonMs);
                auditLogService.insertSysAuditLog("DOWNLOAD", "fusioncare", "success",
                    "executeToolsLogExportOperation success.", "MINOR");
            } else {
                jsonMs = "{\"success\":false}";
                HttpResponse.outPutPrintObj(jsonMs);
                auditLogService.insertSysAuditLog("DOWNLOAD", "fusioncare", "fail",
                    "executeToolsLogExportOperation failed, the file is not exist.", "MINOR");
            }
        } catch (Exception e) {
            LOGGER.error("capturing exceptions when exporting tool logs.", e);
            auditLogService.insertSysAuditLog("DOWNLOAD", "fusioncare", "fail",
                "capturing exceptions when exporting tool logs.", "MINOR");
        }
        
        // The JSON has already been written to the response, so null is returned instead of a
        // result name.
        return null;
    }
    
    /**
     * 日志文件下載
     * 
     * @return String
     * @throws Exception Exception
     */
    public String execute()
        throws Exception {
        UserActionTimerTask.setUserAction();
        LOGGER.info("Tools log downloaded");
        // Only the audit record is made here. The file bytes come from getInputStream.
        auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success",
            "Tools log downloaded success.", "MINOR");
        return "success";
    }
    
    /**
     * 压缩包输入流
     * 
     * @return InputStream
     * @throws Exception Exception
     */
    public InputStream getInputStream()
        throws Exception {
        String zipLogFilePathAndName = null;
        try {
            String userAgent = ServletActionContext.getRequest().getHeader("User-Agent");
            
            //针对火狐浏览器进行单独处理
            if (userAgent != null && userAgent.toLowerCase().contains("firefox")) {
                // For Firefox user agents, the name is passed through URLDecoder with ISO-8859-1
                // before use.
                setFileName(new String(URLDecoder.decode(zipLogFileName, "ISO-8859-1")));
            } else {
                setFileName(zipLogFileName);
            }
            String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
            path = URLDecoder.decode(path, "UTF-8");
            String zipLogFilePath = path + "temp_tools_log_Zip_dir";
            // Joined with "/" to the same directory that exportLogInfo zipped into.
            zipLogFilePathAndName = zipLogFilePath + "/" + zipLogFileName;
            setInputPath(zipLogFilePath);
        } catch (Exception e) {
            LOGGER.error("capturing exceptions when get inputStream.", e);
        }
        
        // If the lookup above threw, the path is still null and the File constructor throws
        // NullPointerException.
        return new FileInputStream(new File(zipLogFilePathAndName));
    }
    
    /**
     * @return String
     */
    public String getDownloadFileName() {
        // Returns the same value as getFileName, i.e. the name chosen in getInputStream.
        return fileName;
    }
}
