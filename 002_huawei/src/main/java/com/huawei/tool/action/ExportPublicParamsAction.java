/*
 * Handles two requests for public-parameter spreadsheets: uploading one into ParamsService and
 * downloading one that ParamsService generates. On upload, execute streams the uploaded file to
 * importExcel, writes an audit entry chosen by the returned retCode, deletes the temporary file
 * and writes the result map back to the client. On download, downloadPublicParams asks
 * generateExcel for a report name and answers error sentinels with an ApiResult. Otherwise it
 * stores the report name and User-Agent on the instance and returns "success". getInputStream and
 * getDownloadFileName read that stored state, so they must run after downloadPublicParams on the
 * same action instance.
 */
package com.huawei.tool.action;

import com.huawei.api.beans.ApiResult;
import com.huawei.api.beans.ApiResultCode;
import com.huawei.auto.accept.ParamsService;
import com.huawei.auto.accept.common.AutoAcceptErrorCode;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.service.SysAuditLogService;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportPublicParamsAction extends ActionSupport implements ValidationErrorAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExportPublicParamsAction.class);

    private static final long serialVersionUID = 1L;

    /**
     * Looked up from the application context each time an action instance is created.
     */
    private SysAuditLogService auditLogService =
            (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");

    /**
     * Set by downloadPublicParams from generateExcel's result, then resolved inside the download
     * folder by getInputStream.
     */
    private String reportName;

    /**
     * Assigned only in getInputStream, so getDownloadFileName returns null until the stream has
     * been opened.
     */
    private String fileName;

    private String inputPath;

    /**
     * Captured in downloadPublicParams and read in getInputStream; stays null when the request has
     * no User-Agent header.
     */
    private String userAgent;

    /**
     * upload file
     */
    private File file;

    /**
     * upload fileFileName
     */
    private String fileFileName;

    /**
     * file getter
     *
     * @return file
     */
    public File getFile() {
        return file;
    }

    /**
     * file setter
     *
     * @param file file
     */
    public void setFile(File file) {
        LOGGER.info("upload file is：{}", file);
        this.file = file;
    }

    /**
     * fileFileName getter
     *
     * @return fileFileName
     */
    public String getFileFileName() {
        return fileFileName;
    }

    /**
     * fileFileName setter
     *
     * @param fileFileName fileFileName
     */
    public void setFileFileName(String fileFileName) {
        LOGGER.info("upload file name is：{}", fileFileName);
        this.fileFileName = fileFileName;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    /**
     * getDownloadFileName
     *
     * @return fileName
     */
    public String getDownloadFileName() {
        return fileName;
    }

    @Override
    public String actionErrorOccurred(String currentResultName) {
        // Called through ValidationErrorAware when interceptors have recorded action errors; the
        // response is written directly, and returning null tells Struts to render no result.
        LOGGER.warn("actionErrorOccurred in: file= " + file + "\n" + "fileFileName= " + fileFileName);
        LOGGER.warn("request interceptor chain failed, errors is " + Arrays.toString(this.getActionErrors().toArray()));
        try {
            // A failure to write the REQUEST_ERROR response is only logged, so the method still
            // returns null.
            HttpResponse.outPutPrintObjForUpload(CommonOp.getFailResult("REQUEST_ERROR"));
        } catch (Exception ex) {
            LOGGER.error("Action error occurred exception ", ex);
        }
        return null;
    }

    /**
     * execute
     *
     * @return String
     * @throws Exception e
     */
    @Override
    public String execute() throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        // A missing parameter yields null, which is passed unchanged to importExcel.
        String environmentName = request.getParameter("environmentName");
        ParamsService paramsService = ContextUtils.getBean(ParamsService.class);
        // Try-with-resources closes the buffered and file streams even when importExcel or
        // auditing throws.
        try (
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);) {
            Map<String, Object> resultDataMap = paramsService.importExcel(
                    environmentName,
                    fileFileName,
                    bufferedInputStream,
                    I18NLocales.getInstance().getCurrent());
            // Unboxing requires the map to hold an Integer under "retCode"; a missing key throws
            // NullPointerException out of execute.
            int retCode = (Integer) resultDataMap.get("retCode");
            // Only these two error codes are audited as "fail"; every other retCode, including any
            // other error, is audited as "success".
            if (AutoAcceptErrorCode.HC_INPUT_PARAMS_INVALID_FILENAME == retCode) {
                auditLogService.insertSysAuditLog(
                        "UPLOAD",
                        "fusioncare",
                        "fail",
                        "uploadPublicParams failed, the param is error.",
                        "MINOR");
            } else if (AutoAcceptErrorCode.FUSIONCARE_SYSCONFIG_PARAMREEOR == retCode) {
                auditLogService.insertSysAuditLog(
                        "UPLOAD",
                        "fusioncare",
                        "fail",
                        "uploadPublicParams failed, exception in uploadPublicParams.",
                        "MINOR");
            } else {
                auditLogService.insertSysAuditLog(
                        "UPLOAD",
                        "fusioncare",
                        "success",
                        "uploadPublicParams success.",
                        "MINOR");
            }
            LOGGER.info("end importParams.");
            LOGGER.info("delete temp file!");
            // delete temp file
            FileUtil.delete(file.getCanonicalPath());
            // Written after the file is deleted; the null return means Struts renders no result
            // page.
            HttpResponse.outPutPrintObjForUpload(resultDataMap);
        }
        return null;
    }

    /**
     * getInputStream
     *
     * @return InputStream
     * @throws Exception e
     */
    public InputStream getInputStream() throws Exception {
        try {
            // The classpath root is converted through a URI so that percent-escapes are decoded
            // before "download" is appended; a URISyntaxException is caught below and yields null.
            String templateFilePath =
                    Thread.currentThread().getContextClassLoader().getResource("").toURI().getPath() + "download";
            File reportFile = FileUtils.getFile(templateFilePath + File.separator + reportName);
            String baseDirPath = FileUtils.getFile(templateFilePath).getCanonicalPath() + File.separator;
            // Canonical paths resolve ".." and symlinks, so a reportName of "../x.xlsx" falls
            // outside the base and yields null. The trailing separator on the base stops a sibling
            // such as ".../download2/x" from matching ".../download/".
            if (!reportFile.getCanonicalPath().startsWith(baseDirPath)) {
                LOGGER.warn("File is outside the download folder : {}", reportName);
                return null;
            }
            if (!reportFile.exists()) {
                LOGGER.info("File have not been created : {}", reportName);
                return null;
            }
            // URL-encodes the name as UTF-8 for the download header; for example, a space becomes
            // "+".
            fileName = URLEncoder.encode(reportFile.getName(), "UTF-8");
            // Lower-casing with Locale.US keeps the match independent of the server locale. For
            // Firefox, the encoded name is replaced by the URL-decoded name's default-charset
            // bytes, reread as ISO-8859-1.
            if (userAgent != null && userAgent.toLowerCase(Locale.US).contains("firefox")) {
                fileName = new String(
                        URLDecoder.decode(reportFile.getName(), "UTF-8").getBytes(),
                        StandardCharsets.ISO_8859_1);
            }
            // The caller receives an open stream and is responsible for closing it.
            return new FileInputStream(reportFile);
        } catch (URISyntaxException e) {
            LOGGER.error("Download file failed.", e);
            return null;
        }
    }

    /**
     * downloadPublicParams
     *
     * @return String
     */
    public String downloadPublicParams() {
        LOGGER.info("Start to create Public Params file .");
        HttpServletRequest request = ServletActionContext.getRequest();
        String environmentName = request.getParameter("environmentName");
        String selectedComponent = request.getParameter("selectedComponent");
        ParamsService paramsService = ContextUtils.getBean(ParamsService.class);
        // The result is either one of the sentinel strings checked below or the name of the
        // generated report file.
        String result = paramsService.generateExcel(environmentName, selectedComponent,
                I18NLocales.getInstance().getCurrent());
        // Both error branches write an ApiResult directly and return null, so no download result
        // is rendered.
        if ("PARAM_INVALID".equals(result)) {
            ApiResult apiResult = new ApiResult();
            apiResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(apiResult);
            auditLogService.insertSysAuditLog(
                    "DOWNLOAD",
                    "fusioncare",
                    "fail",
                    "downloadPublicParams failed, environmentName or selectedComponent is empty.",
                    "MINOR");
            return null;
        }
        if ("INNER_ERROR".equals(result)) {
            ApiResult apiResult = new ApiResult();
            apiResult.setResult(ApiResultCode.RC_INTERNAL_ERROR);
            HttpResponse.outPutPrintObj(apiResult);
            auditLogService.insertSysAuditLog(
                    "DOWNLOAD",
                    "fusioncare",
                    "fail",
                    "downloadPublicParams failed, exception in generateExcel.",
                    "MINOR");
            return null;
        }
        // These fields carry the download target to getInputStream, which reads them later in the
        // same request.
        reportName = result;
        userAgent = ServletActionContext.getRequest().getHeader("User-Agent");
        return "success";
    }
}
