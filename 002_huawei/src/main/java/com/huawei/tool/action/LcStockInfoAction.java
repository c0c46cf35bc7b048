/*
 * Exports inventory information for the managed environment as a report file, then serves that
 * file for download. startCollectStockInfo looks up node lists, checks that the nodes' version
 * fits, passes the request's credentials to the stock service and builds the report. It answers
 * through HttpResponse with a success or failure code and writes an audit entry. reportName is the
 * state the export and the download share: it is set by the export or by its setter, and
 * getInputStream resolves it under the download folder. userAgent is only set in execute, so
 * getInputStream reads it as null unless execute ran first on the same instance.
 */
package com.huawei.tool.action;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.rest.Hcs631RestUtil;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.StockInfoService;
import com.huawei.tool.service.SysAuditLogService;
import com.opensymphony.xwork2.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class LcStockInfoAction implements Action {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(LcStockInfoAction.class);

    /**
     * Resolved once per instance when the action is built, unlike the services in
     * startCollectStockInfo, which are looked up on each call.
     */
    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils
            .getBean("sysAuditLogService");

    /**
     * Set from the request or overwritten by createStockReport; getInputStream treats it as a file
     * name relative to the download folder.
     */
    private String reportName;

    private String fileName;

    private String inputPath;

    /**
     * Filled only by execute and used by getInputStream to choose how the download name is
     * encoded.
     */
    private String userAgent;

    private String user;

    private String pwd;

    private String environmentName;

    private String verifycode;

    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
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

    public String getDownloadFileName() {
        return fileName;
    }

    /**
     * 盘点信息采集导出
     */
    public void startCollectStockInfo() {
        // Both services are fetched from the container on every export call, so no state from
        // earlier calls is kept on this action.
        StockInfoService stockInfoService = (StockInfoService) SpringHelper
                .getBean("stockInfoService");
        NodeService nodeService = (NodeService) SpringHelper
                .getBean("nodeService");
        //查询MO节点、VM节点信息、FSP节点信息
        List<NodeInfo> moNodeInfos = nodeService
                .queryNodeInfoByNodeTypeId(19L);
        List<NodeInfo> vmNodeInfos = nodeService
                .queryNodeInfoByNodeTypeId(20L);
        List<NodeInfo> fspNodeInfos = nodeService
                .queryNodeInfoByNodeTypeId(12L);
        // At least one of the first two node lists must be non-empty, and the third list must be
        // non-empty, before any version check runs. Otherwise ENVIRONMENT_NOTCOMPLETED is
        // returned.
        if ((CollectionUtils.isEmpty(moNodeInfos) && CollectionUtils
                .isEmpty(vmNodeInfos)) || CollectionUtils.isEmpty(fspNodeInfos)) {
            printFailCodeAndInsertAuditLog("ENVIRONMENT_NOTCOMPLETED");
            return;
        }

        // find() looks for a digit run in 6-9, a dot, more digits and an optional dot and suffix.
        // For example, "6.3.1" matches, while "5.1" has no 6-9 digit before a dot and is rejected.
        Pattern numberVersionPattern = Pattern
                .compile("([6-9]+)\\.([0-9]+)[.]{0,1}([A-Z]*\\d*)");
        // 获取版本号 xx.xx.xx(T200)字符串中含xx.xx的字符串
        Matcher inMatcher = null;
        // The version comes from the first node of the first list when that list has entries. The
        // guard above ensures the second list is non-empty whenever this else branch runs.
        if (!CollectionUtils.isEmpty(moNodeInfos)) {
        	inMatcher = numberVersionPattern.matcher(moNodeInfos.get(0).getNodeVersion());
        } 
        else {
        	inMatcher = numberVersionPattern.matcher(vmNodeInfos.get(0).getNodeVersion());
		}     
        // 判断版本号
        if (inMatcher.find()) {
            // The REST helper is set on the shared service before setUserInfo and
            // createStockReport, which rely on it.
            stockInfoService.setStockRestInterface(new Hcs631RestUtil());
            Locale locale = I18NLocales.getInstance().getCurrent();
            try {
                // A null or empty password is passed on unchanged. Otherwise it is URL-encoded, so
                // "a b&c" becomes "a+b%26c".
                if(!StringUtils.isEmpty(pwd)){
                    pwd = URLEncoder.encode(pwd, "UTF-8");
                }
                stockInfoService.setUserInfo(user, pwd, verifycode, cookie);
                // The returned name replaces reportName, so a later getInputStream on this
                // instance serves the report just created.
                reportName = stockInfoService.createStockReport(locale, environmentName);
                HttpResponse.outPutPrintObj(CommonOp.getSucResult(reportName));
                insertSysAuditLog("success", "Exporting Inventory Information success.");
                return;
            } catch (RestException e) {
                LOGGER.error("Rest request failed.", e);
                // After this audit entry, control falls through to INNER_ERROR, which writes the
                // failure result and a second audit entry.
                insertSysAuditLog("fail",
                        "Exporting Inventory Information failed, get a RestException.");
            } catch (IOException e) {
                LOGGER.error("Generate report io failed.");
                insertSysAuditLog("fail",
                        "Exporting Inventory Information failed, get a IOException.");
            } catch (Exception e){
                // Only a message of exactly "406", or one starting with "411", gets a specific
                // failure code. A null message or any other message ends in INNER_ERROR.
                if ("406".equals(e.getMessage())
                        || (e.getMessage() != null && e.getMessage().startsWith("411"))) {
                    printExceptionCodeAndInsertAuditLog(e);
                    return;
                }
                LOGGER.error("Generate report failed.", e);
            }
            // The generic Exception branch returns early when it has written a specific failure
            // code, so only one failure result is written to the response.
            printFailCodeAndInsertAuditLog("INNER_ERROR");
        } else {
            printFailCodeAndInsertAuditLog("VERSION_NOT_MATCH");
        }
    }

    /**
     * Maps the exception message to a failure code. If the message starts with none of these,
     * nothing is written to the response, but the log and audit entries are still made.
     */
    private void printExceptionCodeAndInsertAuditLog(Exception e) {
        if("406".equals(e.getMessage())){
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("USER_IS_INVALID"));
        }else if("411".equals(e.getMessage())){
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("VERRIFY_CODER_IS_INVALID"));
        }else if(e.getMessage() != null && e.getMessage().startsWith("411")){
            // The text after "411" is appended to the code, so a message of "411:3" gives
            // "VERRIFY_CODER_IS_INVALID:3".
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("VERRIFY_CODER_IS_INVALID"+e.getMessage().substring(3)));
        }
        LOGGER.error("Generate report failed.", e);
        insertSysAuditLog("fail",
                "Exporting Inventory Information failed, get a Exception, param is error.");
    }

    /**
     * Every entry from the export path uses the same operation type, module and level; only the
     * result and details vary.
     */
    private void insertSysAuditLog(String operationResult, String details) {
        auditLogService.insertSysAuditLog("DOWNLOAD", "fusioncare",
                operationResult, details, "MINOR");
    }

    /**
     * Writes the failure JSON first, then the audit entry with a fixed detail text, whatever the
     * error code is.
     */
    private void printFailCodeAndInsertAuditLog(String errorCode) {
        HttpResponse
                .outPutPrintObj(CommonOp.getFailResult(errorCode));
        insertSysAuditLog("fail",
                "Exporting Inventory Information failed, get a Exception, param is error.");
    }

    /**
     * 文件下载流
     *
     * @return 返回文件输入流
     * @throws Exception the throw of read failed
     */
    public InputStream getInputStream() throws Exception {
        try {
            // The download folder is the "download" directory under the classpath root, found
            // through the context class loader.
            String reportFilePath = Thread.currentThread()
                    .getContextClassLoader().getResource("").toURI().getPath()
                    + "/download/";
            File reportDir = FileUtils.getFile(reportFilePath);
            File reportFile = FileUtils.getFile(reportFilePath+reportName);
            // A reportName such as "../x" resolves outside the folder and gets null instead of a
            // stream.
            if (!isInsideDirectory(reportDir, reportFile)) {
                LOGGER.warn("Report name does not point into the download folder.");
                return null;
            }
            if (!reportFile.exists()) {
                LOGGER.warn(
                        "ReportFile have not been created. Create it synchronously");
                return null;
            }
            // By default the name is URL-encoded. For Firefox agents it is URL-decoded, taken as
            // bytes in the platform charset and re-read as ISO-8859-1 instead.
            fileName = URLEncoder.encode(reportFile.getName(), "UTF-8");
            if (userAgent != null && userAgent.toLowerCase(Locale.US).indexOf("firefox") != -1) {
                fileName = new String(URLDecoder.decode(reportFile.getName(),
                        "UTF-8").getBytes(), "ISO-8859-1");
            }
            LOGGER.info("download file path: {}", reportFile.getCanonicalPath());
            return new FileInputStream(reportFile);
        } catch (Exception e1) {
            LOGGER.error("Get stream failed.", e1);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("INNER_ERROR"));
            return null;
        }
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Both paths are canonical, so ".." and links are resolved first. The added separator
        // rejects the folder itself and siblings that share its prefix, such as "download2/x".
        return filePath.startsWith(dirPath + File.separator);
    }

    /**
     * 点击下载链接模拟下载过程代码
     *
     * @return result
     */
    public String execute() {
        LOGGER.info("Hc report downloaded");
        // Stores the header for the later getInputStream call. This is the only place userAgent is
        // set.
        userAgent = ServletActionContext.getRequest().getHeader("User-Agent");
        auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success",
                "Hc report downloaded success.", "MINOR");
        // Always returns SUCCESS and logs a success audit entry, even if the report file does not
        // exist.
        return Action.SUCCESS;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }
}
