/*
 * Serves health-check task reports of three kinds (Excel, Word and the auto-accept Word report),
 * picked by a type string compared without regard to case. A client first calls createReport to
 * start background generation, then polls queryReportProgress, and finally downloads through
 * execute and getInputStream. If the file is still missing at download time, getInputStream builds
 * it on the request thread. The static processingTask and progress fields are shared by every
 * instance and request thread and carry the task being built and the last percentage between
 * polls. LOCK_OBJ guards only the busy check and the thread start. Report names come from
 * TaskUtil.generateReportNameIndex over task name, start time and locale, plus a .zip or .docx
 * suffix, inside WEB-INF/classes/download.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.bean.HcReportInfoBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.ReportQueue;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.manager.ReportManager;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.service.HcGenerateTaskReportService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.service.impl.taskreport.HcGenerateTaskReportServiceImpl;
import com.huawei.tool.utils.TaskUtil;
import com.opensymphony.xwork2.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Struts action: its setters are where the framework binds request parameters, and its getters
 * expose the stream and download name after the action runs. Because services are looked up per
 * instance, each new action fetches them again from the Spring context.
 */
public class ExportDownloadAction implements Action {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExportDownloadAction.class);

    private static final String WORD_REPORT_TYPE = "word";

    private static final String EXCEL_REPORT_TYPE = "excel";

    private static final Integer PROGRESS_ONE_HUNDRED = 100;

    private static final String IS_CREATED = "isCreated";

    private static final String PROGRESS = "progress";

    private static final String ERROR_MSG = "errorMsg";

    private static final String TASK_ID = "taskId";

    private static final String REPORT_TYPE = "type";

    private static final String CHECKED_NAME = "checkedName";

    private static final String HUAWEI_OFFICE = "huaweiOffice";

    private static final String COMPANY_NAME = "companyName";

    private static final String GET = "GET";

    /**
     * Static monitor shared by all instances; it makes the ReportManager busy check and the start
     * of a generation thread one serialized step in each create method.
     */
    private static final Object LOCK_OBJ = new Object();

    /**
     * current task id when generate report.
     */
    private static Long processingTask = null;

    /**
     * progress bar percentage.
     */
    private static int progress = 0;

    /**
     * property to record download type.
     */
    private String type;

    /**
     * Resolved through ContextUtils when the instance is built, not injected, so the bean must
     * already exist in the context before the first request reaches this action.
     */
    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");

    /**
     * report file name.
     */
    private String fileName;

    private String inputPath;

    /**
     * task id when generate report.
     */
    private Long taskId;

    private String userAgent;

    private HcGenerateTaskReportService hcGenerateTaskReportService;

    private HcTaskService hcTaskService;

    {
        // Runs for every new action instance before any request method; the casts throw
        // ClassCastException if the named beans are not of these types.
        hcGenerateTaskReportService = (HcGenerateTaskReportServiceImpl) SpringHelper.getBean("hcGenerateTaskReportService");
        hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    /**
     * get download report name.
     */
    public String getDownloadFileName() {
        return this.fileName;
    }

    /**
     * Only logs, records the User-Agent header and writes a success audit entry; the report bytes
     * come from getInputStream, so this audit entry does not depend on whether the stream opens.
     */
    public String execute() throws Exception {
        LOGGER.info("Hc report downloaded");
        userAgent = ServletActionContext.getRequest().getHeader("User-Agent");
        auditLogService.insertSysAuditLog("DOWNLOAD", "fusioncare", "success", "downLoadExport success.", "MINOR");
        return "success";
    }

    /**
     * get file input stream.
     */
    public InputStream getInputStream() throws Exception {
        Locale locale = I18NLocales.getInstance().getCurrent();
        String language = URLEncoder.encode(locale.getLanguage(), StandardCharsets.UTF_8.toString());
        try {
            // All report files are looked up and written in this one directory on disk, resolved
            // from the servlet context on each call.
            String downloadDir = ServletActionContext.getServletContext().getRealPath("/WEB-INF/classes/download/");
            HcTask hcTask = hcTaskService.getHcTaskByTaskId(this.taskId);
            // An unknown or null type matches none of the branches and yields a null stream.
            if (StringUtils.equalsIgnoreCase(EXCEL_REPORT_TYPE, type)) {
                return getExcelReportInputStream(locale, language, downloadDir, hcTask);
            } else if (StringUtils.equalsIgnoreCase(WORD_REPORT_TYPE, type)) {
                return getWordReportInputStream(locale, language, downloadDir, hcTask);
            } else if (StringUtils.equalsIgnoreCase("autoAcceptWordReport", type)) {
                return getPostSetUpCheckInputStream(downloadDir, hcTask, locale);
            }
            return null;
        } catch (Exception e) {
            LOGGER.error("generateTaskReport failed, exception: ", e);
            return null;
        } finally {
            // Clears the shared task marker on every path, success included, so after a download
            // the progress polls no longer match this task.
            processingTask = null;
        }
    }

    /**
     * getWordReportInputStream.
     *
     * @param local       Locale
     * @param language    String
     * @param downloadDir String
     * @param hcTask      HcTask
     * @return InputStream
     * @throws Exception Exception
     */
    private InputStream getWordReportInputStream(Locale local, String language, String downloadDir, HcTask hcTask) throws Exception {
        // Unlike the Excel path, the task name is used as stored, without URL-decoding, before the
        // name is built.
        String reportName = TaskUtil.generateReportNameIndex(
                (hcTask.getTaskName()), hcTask.getStartTime(), local) + ".docx";
        File reportFile = FileUtils.getFile(downloadDir + File.separator + reportName);
        // When no prebuilt .docx exists, the report is generated here and the file handle is taken
        // from the path and name the service reports.
        if (!reportFile.exists()) {
            LOGGER.warn("Word ReportFile have not been created. Create it synchronously");
            hcGenerateTaskReportService.generateTaskWordReport(hcTask.getTaskId(), local, null);
            reportFile = FileUtils.getFile(hcGenerateTaskReportService.getReportPath()
                    + hcGenerateTaskReportService.getReportName());
        }
        // The stored name may hold URL escapes; decoding it gives the on-disk name the zip step
        // expects, e.g. a name with %20 decodes to one with a space, and URLDecoder also turns +
        // into a space. The file is renamed only when decoding changed something.
        String oldFileName = downloadDir + File.separator + reportName;
        String newFileName = URLDecoder.decode(oldFileName, StandardCharsets.UTF_8.toString());
        if (!oldFileName.equals(newFileName)) {
            FileUtil.fileReName(oldFileName, newFileName);
        }
        List<String> objZipPaths = new ArrayList<>();
        objZipPaths.add(newFileName);
        String objZipPath = null;
        try {
            // Classpath root plus download/, read as a URI path so percent escapes such as %20 in
            // the directory are decoded; the fallback below uses the raw URL path, which keeps
            // them.
            objZipPath = Objects.requireNonNull(Thread.currentThread().getContextClassLoader().getResource(
                    "")).toURI().getPath() + "download/";
        } catch (URISyntaxException e) {
            LOGGER.error("URI Syntax Exception", e);
            objZipPath = Objects.requireNonNull(Thread.currentThread().getContextClassLoader().getResource(
                    "")).getPath() + "download/";
        }
        // The zip is named after the report file with .docx swapped for file.zip, so Report.docx
        // becomes Reportfile.zip in the same directory.
        String zipPath = reportFile.getCanonicalPath().replaceAll(".docx", "file.zip");
        File zip = FileUtils.getFile(zipPath);
        // The zip is rebuilt on each download. deleteQuietly does not throw, so if deletion fails
        // the check below skips zipping and the old zip is served.
        if (zip.exists()) {
            FileUtils.deleteQuietly(zip);
        }
        if (!zip.exists()) {
            FileUtil.zip(objZipPath, URLDecoder.decode(reportName, StandardCharsets.UTF_8.toString()), objZipPath, reportFile.getName()
                    .replaceAll(".docx", "file.zip"));
        }
        // Setting the shared progress to 100 makes the next progress poll report completion and
        // release the task.
        progress = PROGRESS_ONE_HUNDRED;
        // The name later returned by getDownloadFileName is URL-encoded in UTF-8.
        fileName = URLEncoder.encode(zip.getName(), StandardCharsets.UTF_8.name());
        InputStream in = new FileInputStream(zip);
        // The report is renamed back to its encoded name only after the zip is built, so later
        // lookups by the encoded reportName find it again; the open stream is on the zip, not on
        // this file.
        if (!oldFileName.equals(newFileName)) {
            FileUtil.fileReName(newFileName, oldFileName);
        }
        return in;
    }

    /**
     * getExcelReportInputStream.
     *
     * @param local       Locale
     * @param language    String
     * @param downloadDir String
     * @param hcTask      HcTask
     * @return InputStream
     * @throws Exception Exception
     */
    private InputStream getExcelReportInputStream(Locale local, String language, String downloadDir, HcTask hcTask) throws Exception {

        // Here the task name is URL-decoded before the report name is built, so escapes in it
        // become their literal characters in the file name.
        String taskName = URLDecoder.decode(hcTask.getTaskName(), StandardCharsets.UTF_8.toString());
        String reportName = TaskUtil.generateReportNameIndex(taskName, hcTask.getStartTime(), local) + ".zip";
        File reportFile = FileUtils.getFile(downloadDir + File.separator + reportName);
        if (!reportFile.exists()) {
            LOGGER.warn("Execl ReportFile have not been created. Create it synchronously");
            // The report is built on this request's thread, so the download waits for it; the file
            // is then read from the path the service reports.
            hcGenerateTaskReportService.generateTaskReport(getTaskId(), local, null);
            reportFile = FileUtils.getFile(hcGenerateTaskReportService.getReportPath() + hcGenerateTaskReportService.getReportName());
        }
        // The Excel path has no rename or zip step: the .zip produced by generation is streamed as
        // is.
        progress = PROGRESS_ONE_HUNDRED;
        fileName = URLEncoder.encode(reportFile.getName(), StandardCharsets.UTF_8.name());
        return new FileInputStream(reportFile);
    }

    /**
     * getPostSetUpCheckInputStream
     * the method can get setup check report input stream.
     *
     * @param downloadDir String
     * @param hcTask      HcTask
     * @return InputStream
     * @throws FileNotFoundException        FileNotFoundException
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     */
    private InputStream getPostSetUpCheckInputStream(String downloadDir, HcTask hcTask, Locale locale) throws UnsupportedEncodingException, FileNotFoundException {
        // The name uses the current locale from I18NLocales, while generation below receives the
        // locale argument.
        String reportName = TaskUtil.generateReportNameIndex(
                hcTask.getTaskName(), hcTask.getStartTime(), I18NLocales.getInstance().getCurrent()) + ".zip";
        File reportFile = FileUtils.getFile(downloadDir + File.separator + reportName);
        if (!reportFile.exists()) {
            LOGGER.warn("ReportFile have not been created. Create it synchronously");
            // After generation the file handle is not refreshed; the stream is opened on the
            // decoded path instead.
            hcGenerateTaskReportService.generatePostSetUpCheckWordReport(hcTask, locale);
        }
        String oldFileName = downloadDir + File.separator + reportName;
        String newFileName = URLDecoder.decode(oldFileName, StandardCharsets.UTF_8.toString());
        // Unlike the Word path, the rename to the decoded name is kept after the download, and the
        // comparison ignores case.
        if (!StringUtils.equalsIgnoreCase(oldFileName, newFileName)) {
            FileUtil.fileReName(oldFileName, newFileName);
        }
        // The download name is taken from the encoded reportFile name, not from the decoded file
        // that is actually streamed.
        fileName = URLEncoder.encode(reportFile.getName(), StandardCharsets.UTF_8.toString());
        return new FileInputStream(FileUtils.getFile(newFileName));
    }

    /**
     * createReport.
     */
    public void createReport() throws Exception {
        // Results go straight to the response through HttpResponse; every early return leaves the
        // response body empty.
        JSONObject result = new JSONObject();
        JSONObject json = CommonOp.getJsonFromReq();
        if (!json.containsKey(TASK_ID) || !json.containsKey(REPORT_TYPE)) {
            LOGGER.error("param invalid.");
            return;
        }
        // A taskId that is not a valid long throws NumberFormatException, which leaves this method
        // since it declares Exception.
        Long reportTaskId = Long.parseLong(json.get(TASK_ID).toString());
        String reportType = json.getString(REPORT_TYPE);
        if (StringUtils.isBlank(reportType)) {
            LOGGER.error("type is blank.");
            return;
        }
        String downloadDir = ServletActionContext.getServletContext().getRealPath("/WEB-INF/classes/download/");
        HcTask hcTask = hcTaskService.getHcTaskByTaskId(reportTaskId);
        // A type matching none of the three kinds writes no response.
        if (StringUtils.equalsIgnoreCase(EXCEL_REPORT_TYPE, reportType)) {
            createExcelReport(result, downloadDir, hcTask, json.getString(CHECKED_NAME));
        } else if (StringUtils.equalsIgnoreCase(WORD_REPORT_TYPE, reportType)) {
            createWordReport(result, json, downloadDir, hcTask);
        } else if (StringUtils.equalsIgnoreCase("autoAcceptWordReport", reportType)) {
            createAutoAcceptReport(result, downloadDir, hcTask);
        }
    }

    /**
     * create execl report.
     *
     * @param result      JSONObject
     * @param downloadDir String
     * @param hcTask      HcTask
     */
    private void createExcelReport(JSONObject result, String downloadDir, HcTask hcTask, String checkedName) {
        // Deleting the old zip first matters: queryProgress4ExcelReport treats the reappearance of
        // this file as the sign that the new build has finished.
        Locale local = I18NLocales.getInstance().getCurrent();
        String reportName = TaskUtil.generateReportNameIndex(hcTask.getTaskName(), hcTask.getStartTime(), local) + ".zip";
        File reportFile = FileUtils.getFile(downloadDir + File.separator + reportName);
        if (reportFile.exists()) {
            FileUtils.deleteQuietly(reportFile);
        }
        result.put(IS_CREATED, false);
        synchronized (LOCK_OBJ) {
            // While ReportManager reports a current task, no new job starts; the reply carries
            // that current task id with isCreated false.
            if (ReportManager.getInstance().getCurrentTaskId() != null) {
                result.put(TASK_ID, ReportManager.getInstance().getCurrentTaskId());
                HttpResponse.outPutPrintObj(result);
                return;
            }
            progress = 0;
            // The thread only enqueues a PENDING request with task id, locale and checker name on
            // ReportQueue; the actual build is done by the queue's consumer.
            Thread thread = new Thread(() -> {
                try {
                    HcReportInfoBean reportInfo = new HcReportInfoBean();
                    reportInfo.setTaskId(hcTask.getTaskId());
                    reportInfo.setProgress(0);
                    reportInfo.setStatus("PENDING");
                    reportInfo.setLocLanguage(local);
                    reportInfo.setCheckByName(checkedName);
                    ReportQueue.getInstance().getReportQueue().offer(reportInfo);
                } catch (Exception e) {
                    LOGGER.error("Create Execl Report Error ...", e);
                }
            });
            thread.setName(reportName);
            thread.setUncaughtExceptionHandler((thd, throwable) ->
                    LOGGER.error("thread {} execute error.", thread.getName(), throwable)
            );
            thread.start();
            // The shared marker is set after the thread starts, so progress polls can match this
            // task.
            processingTask = hcTask.getTaskId();
        }
        result.put(TASK_ID, ReportManager.getInstance().getCurrentTaskId());
        HttpResponse.outPutPrintObj(result);
    }

    /**
     * create word report.
     *
     * @param result      JSONObject
     * @param json        JSONObject
     * @param downloadDir String
     * @param hcTask      HcTask
     */
    private void createWordReport(JSONObject result, JSONObject json, String downloadDir, HcTask hcTask) {
        Locale local = I18NLocales.getInstance().getCurrent();
        // Customer data is built and written before the lock is taken, so it is stored even when
        // the request is then rejected as busy.
        Map<String, String> customerInfo = buildCustomerInfo(json);
        String reportName = TaskUtil.generateReportNameIndex(hcTask.getTaskName(), hcTask.getStartTime(), local) + ".docx";
        File reportFile = FileUtils.getFile(downloadDir + File.separator + reportName);
        if (reportFile.exists()) {
            FileUtils.deleteQuietly(reportFile);
        }
        result.put(IS_CREATED, false);
        synchronized (LOCK_OBJ) {
            if (ReportManager.getInstance().getCurrentTaskId() != null) {
                // When busy, the reply carries this request's task id rather than the id of the
                // task that is running, unlike the Excel branch.
                result.put(TASK_ID, hcTask.getTaskId());
                HttpResponse.outPutPrintObj(result);
                return;
            }
            progress = 0;
            // The Word build runs fully inside this thread, with exceptions from the service only
            // logged.
            Thread thread = new Thread(() -> {
                try {
                    hcGenerateTaskReportService.generateTaskWordReport(hcTask.getTaskId(), local, customerInfo);
                } catch (Exception e) {
                    LOGGER.error("Create Word Report Error ...", e);
                }
            });
            thread.setName(reportName);
            thread.setUncaughtExceptionHandler((thd, throwable) ->
                    LOGGER.error("thread {} execute error.", thread.getName(), throwable)
            );
            thread.start();
            processingTask = hcTask.getTaskId();
        }
        result.put(TASK_ID, hcTask.getTaskId());
        HttpResponse.outPutPrintObj(result);
    }

    /**
     * Trims both customer fields, writes them through CommonUtil.writeWordInfoJson under
     * clientCompany and office, and returns them to the generator as customerName and office. If
     * either key is missing, getString gives null and trim throws NullPointerException.
     */
    private Map<String, String> buildCustomerInfo(JSONObject json) {
        Map<String, String> customerInfo = new HashMap<>();
        org.json.JSONObject wordJson = new org.json.JSONObject();
        wordJson.put("clientCompany", json.getString(COMPANY_NAME).trim());
        wordJson.put("office", json.getString(HUAWEI_OFFICE).trim());
        CommonUtil.writeWordInfoJson(wordJson);
        customerInfo.put("customerName", json.getString(COMPANY_NAME).trim());
        customerInfo.put("office", json.getString(HUAWEI_OFFICE).trim());
        customerInfo.put("reportDate", "2017.3.17");
        return customerInfo;
    }

    /**
     * createAutoAcceptReport
     * the method can create setup check report with check result.
     *
     * @param result      JSONObject
     * @param downloadDir String
     * @param hcTask      HcTask
     */
    private void createAutoAcceptReport(JSONObject result, String downloadDir, HcTask hcTask) {
        Locale locale = I18NLocales.getInstance().getCurrent();
        String reportName = TaskUtil.generateReportNameIndex(hcTask.getTaskName(), hcTask.getStartTime(), locale) + ".zip";
        File reportFile = FileUtils.getFile(downloadDir + File.separator + reportName);
        // Unlike the other create methods, an existing file is kept: the reply is isCreated true
        // and nothing is generated.
        if (reportFile.exists()) {
            result.put("isCreated", true);
            HttpResponse.outPutPrintObj(result);
            return;
        }
        result.put("isCreated", false);
        synchronized (LOCK_OBJ) {
            if (ReportManager.getInstance().getCurrentTaskId() != null) {
                result.put("taskId", hcTask.getTaskId());
                HttpResponse.outPutPrintObj(result);
                return;
            }
            progress = 0;
            Thread thread = new Thread(() -> {
                try {
                    hcGenerateTaskReportService.generatePostSetUpCheckWordReport(hcTask, locale);
                } catch (Exception e) {
                    LOGGER.error("Create Auto Accept Report Error ...", e);
                }
            });
            thread.setName(reportName);
            thread.start();
            thread.setUncaughtExceptionHandler((thread1, throwable) -> LOGGER
                    .error("the thread stop and occurrence error! thread name is {}, error:", thread1.getName(), throwable));
            processingTask = hcTask.getTaskId();
        }
        result.put("taskId", hcTask.getTaskId());
        HttpResponse.outPutPrintObj(result);
    }

    /**
     * when client call this action, and will read progress info from response.
     */
    public void queryReportProgress() {
        JSONObject json = CommonOp.getJsonFromReq();
        if (!json.containsKey(REPORT_TYPE)) {
            LOGGER.error("type invalid.");
            return;
        }
        try {
            // Stores the polled type in the instance field as well.
            type = json.getString(REPORT_TYPE);
            if (StringUtils.equalsIgnoreCase(EXCEL_REPORT_TYPE, type)) {
                queryProgress4ExcelReport();
                return;
            } else if (StringUtils.equalsIgnoreCase(type, WORD_REPORT_TYPE) || StringUtils.equalsIgnoreCase("autoAcceptWordReport", type)) {
                if (!json.containsKey(TASK_ID)) {
                    LOGGER.error("taskId invalid.");
                    return;
                }
                // A matching taskId returns early, and a non-matching one or an exception falls
                // through to the same progress output below; only a missing taskId leaves the
                // response empty.
                if (null != processingTask && processingTask.equals(Long.parseLong(json.get(TASK_ID).toString()))) {
                    outPutPrintObj4Progress();
                    return;
                }
            }
        } catch (Exception exception) {
            LOGGER.error("queryReportProgress exception:", exception);
        }
        outPutPrintObj4Progress();
    }

    private void queryProgress4ExcelReport() {
        // The instance taskId is overwritten with the task ReportManager is working on, which may
        // be null.
        taskId = ReportManager.getInstance().getCurrentTaskId();
        // While the queue worker is still on the task this action started, live progress is
        // reported.
        if (null != processingTask && processingTask.equals(taskId)) {
            outPutPrintObj4Progress();
            return;
        }
        Locale local = I18NLocales.getInstance().getCurrent();
        String downloadDir = ServletActionContext.getServletContext().getRealPath("/WEB-INF/classes/download/");
        // Otherwise the task from processingTask decides the answer by whether its zip file exists
        // yet.
        HcTask hcTask = hcTaskService.getHcTaskByTaskId(processingTask);
        String reportName = TaskUtil.generateReportNameIndex(hcTask.getTaskName(), hcTask.getStartTime(), local) + ".zip";
        File reportFile = FileUtils.getFile(downloadDir + File.separator + reportName);
        // Not built yet: progress 0, plus has_running_task when ReportManager is busy with a
        // different task.
        if (!reportFile.exists()) {
            JSONObject obj = new JSONObject();
            obj.put(TASK_ID, processingTask);
            obj.put(PROGRESS, 0);
            if (taskId != null) {
                obj.put("info", "has_running_task");
            }
            HttpResponse.outPutPrintObj(obj);
            return;
        }
        // Built: progress 100 and the marker is cleared. For example, processingTask 7 with no
        // current manager task and task 7's zip present gives taskId 7, progress 100, and the next
        // poll no longer tracks 7.
        JSONObject obj = new JSONObject();
        obj.put(TASK_ID, processingTask);
        obj.put(PROGRESS, PROGRESS_ONE_HUNDRED);
        processingTask = null;
        HttpResponse.outPutPrintObj(obj);
    }

    /**
     * output progress info object.
     */
    private void outPutPrintObj4Progress() {
        JSONObject obj = new JSONObject();
        obj.put(TASK_ID, processingTask);
        // The stored progress is the fallback, and the service's live value replaces it whenever
        // the service is present.
        int curProcess = progress;
        if (hcGenerateTaskReportService != null) {
            curProcess = hcGenerateTaskReportService.getProgress();
            obj.put(ERROR_MSG, StringUtils.defaultString(hcGenerateTaskReportService.getErrorMsg()));
        }
        // once the stored progress has reached 100 the report is created, so 100 is reported and the task is released.
        obj.put(PROGRESS, (progress == PROGRESS_ONE_HUNDRED ? PROGRESS_ONE_HUNDRED : curProcess));
        if (progress == PROGRESS_ONE_HUNDRED) {
            processingTask = null;
        }
        // Storing the reported value delays the release by one poll: if the stored value is 60 and
        // the service says 100, this poll answers 100 and stores it, and the next poll answers 100
        // and clears processingTask.
        progress = curProcess;
        HttpResponse.outPutPrintObj(obj);
    }
}
