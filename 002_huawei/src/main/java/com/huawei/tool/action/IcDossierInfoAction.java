/*
 * Serves web requests for dossier records. It lists them as JSON, queues re-collection of one
 * record on a thread pool, builds a JSON or XML report from chosen records, reports build progress
 * and hands out the finished report as a stream. Handlers read their parameters with
 * CommonOp.getJsonFromReq and write replies through HttpResponse.outPutPrintObj instead of
 * returning a result name. Most outcomes are also written to the audit log. For the download,
 * execute only logs and returns "success". The stream comes from getInputStream, which also sets
 * fileName, so getDownloadFileName returns null until getInputStream has run.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.entities.dossiercollect.DossierInfo;
import com.huawei.tool.service.DossierService;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.service.impl.IcGenerateDossierReportServiceImpl;
import com.opensymphony.xwork2.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.log4j.Logger;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class IcDossierInfoAction implements Action {
    private static final Logger LOGGER = Logger.getLogger(IcDossierInfoAction.class);

    /**
     * Looked up from the context when the action is instantiated, and shared by every handler here
     * to write audit rows.
     */
    private SysAuditLogService auditLogService = (SysAuditLogService)ContextUtils.getBean("sysAuditLogService");

    /**
     * Runs re-collection off the request thread, so dossierInfoReCollect can answer before
     * collection ends.
     */
    private ThreadPoolTaskExecutor poolTaskExecutor = (ThreadPoolTaskExecutor)SpringHelper
        .getBean("poolTaskExecutor");

    /**
     * TYPE_JSON and TYPE_XML are the only report types createDossierReport accepts, compared
     * case-sensitively, so "JSON" is rejected.
     */
    private static final String TYPE_JSON = "json";

    private static final String TYPE_XML = "xml";

    private String inputPath;

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    /**
     * 下载文件名称
     */
    private String fileName;

    /**
     * 获取下载文件名称.
     *
     * @return 文件名称
     */
    public String getDownloadFileName() {
        // Null until getInputStream has derived it from the report file name.
        return fileName;
    }

    /**
     * 加载所有档案信息
     */
    public String loadDossierInfos() {
        // Always returns null, so every reply goes through HttpResponse; a null or empty list gets
        // a fail result instead of an empty array.
        LOGGER.info("start to loadDossierInfos");
        try {
            DossierService dossierService = (DossierService) SpringHelper.getBean("dossierService");
            List<DossierInfo> dossierInfos = dossierService.getAllDossierInfo4UI();
            if (CollectionUtils.isEmpty(dossierInfos)) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("dossierInfos is null."));
                return null;
            }
            // parseDossierInfo returns JSON text, which is parsed back into an array here; a parse
            // failure is caught below as JSONException and answered with a generic fail result.
            JSONArray result = JSON.parseArray(parseDossierInfo(dossierInfos));
            LOGGER.info("End to loadDossierInfos.");
            HttpResponse.outPutPrintObj(result);
        } catch (JSONException e) {
            LOGGER.error(e.getMessage());
            HttpResponse.outPutPrintObj(CommonOp.getFailResult());
        }
        return null;
    }

    /**
     * Copies the displayed fields of each record into a JSONObject; a null start or end time is
     * written as an empty string rather than null.
     */
    private String parseDossierInfo(List<DossierInfo> dossierInfoList) {
        List<JSONObject> mapList = new ArrayList<>();
        for (DossierInfo dossierInfo : dossierInfoList) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dossierInfoId", dossierInfo.getDossierInfoId());
            jsonObject.put("regionName", dossierInfo.getRegionName());
            jsonObject.put("serviceName", dossierInfo.getServiceName());
            jsonObject.put("status", dossierInfo.getStatus());
            Long startTime = dossierInfo.getStartTime();
            if (startTime != null) {
                jsonObject.put("startTime", startTime);
            } else {
                jsonObject.put("startTime", "");
            }
            Long endTime = dossierInfo.getEndTime();
            if (endTime != null) {
                jsonObject.put("endTime", endTime);
            } else {
                jsonObject.put("endTime", "");
            }
            jsonObject.put("result", dossierInfo.getResult());
            jsonObject.put("detail", dossierInfo.getDetail());
            mapList.add(jsonObject);
        }
        // List.toString joins the objects' JSON text, so two records give "[{...}, {...}]", which
        // the caller parses as a JSON array.
        return mapList.toString();
    }

    public String dossierInfoReCollect() {
        LOGGER.error("start to dossierInfoReCollect");
        JSONObject paramJson = CommonOp.getJsonFromReq();
        // A missing id is rejected and audited as a failure before any service is touched.
        if (!paramJson.containsKey("dossierInfoId")) {
            LOGGER.error("Parameter invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "dossierInfoReCollect parameter invalid.", "MINOR");
            return null;
        }

        DossierService dossierService = (DossierService) SpringHelper.getBean("dossierService");
        Long dossierInfoId = paramJson.getLong("dossierInfoId");
        // Only positive ids are queued; 0 or a negative id takes the PARAM_INVALID branch.
        if (dossierInfoId > 0L) {
            // The task is only queued, so the success reply and success audit below mean accepted,
            // not collected; a false result from collectDossierInfoById is only logged.
            poolTaskExecutor.submit(() -> {
                boolean result = dossierService.collectDossierInfoById(dossierInfoId);
                if (!result) {
                    LOGGER.error("dossierInfoReCollect error. dossierInfoId: " + dossierInfoId);
                }
            });
            HttpResponse.outPutPrintObj(CommonOp.getSucResult());
        } else {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "dossierInfoReCollect parameter invalid.", "MINOR");
            return null;
        }
        LOGGER.error("End to dossierInfoReCollect");
        auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success", "dossierInfoReCollect success", "MINOR");
        return null;
    }

    /**
     * 查询档案的制作进度以及档案包的名字
     */
    public void queryDossierProgress() {
        // Reads the report service's current progress and report name and returns both in one
        // object; nothing is changed.
        IcGenerateDossierReportServiceImpl generateDossierReportService = (IcGenerateDossierReportServiceImpl)SpringHelper
                .getBean("icGenerateDossierReportServiceImpl");
        JSONObject obj = new JSONObject();
        obj.put("progress", generateDossierReportService.getProgress());
        obj.put("reportName", generateDossierReportService.getReportName());
        HttpResponse.outPutPrintObj(obj);
    }

    /**
     * 创建档案
     *
     */
    public void createDossierReport() {
        LOGGER.error("start to createDossierReport");
        JSONObject paramJson = CommonOp.getJsonFromReq();
        // Both dossierInfoIds and type must be present, otherwise the request fails and is
        // audited.
        if (!paramJson.containsKey("dossierInfoIds") || !paramJson.containsKey("type")) {
            LOGGER.error("Parameter invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "createDossierReport parameter invalid.", "MINOR");
            return;
        }
        JSONArray param = paramJson.getJSONArray("dossierInfoIds");
        String type = paramJson.getString("type");
        // An empty id array is rejected the same way as a missing one.
        if (param == null || param.size() <= 0) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "createDossierReport parameter invalid.", "MINOR");
            return;
        }
        if (!TYPE_JSON.equals(type) && !TYPE_XML.equals(type)){
			 HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
			auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "createDossierReport parameter invalid.", "MINOR");
			return;
        }

        DossierService dossierService = (DossierService) SpringHelper.getBean("dossierService");
        IcGenerateDossierReportServiceImpl generateDossierReportService = (IcGenerateDossierReportServiceImpl)SpringHelper
                .getBean("icGenerateDossierReportServiceImpl");
        // Non-positive ids are caught here and not by the empty-array check above.
        List<Long> dossierInfoIds = parseDossierInfoIds(param);
        // A null list means some id was not positive; the request is then rejected as invalid.
        if (null != dossierInfoIds && dossierInfoIds.size() > 0) {
            List<DossierInfo> dossierInfos = dossierService.getDossierInfoByIds(dossierInfoIds);
            // The report is built synchronously with the records found for the ids; a false return
            // becomes a fail reply and a failure audit.
            boolean creatResult = generateDossierReportService.createDossierReport(dossierInfos, type);
            if(creatResult){
                HttpResponse.outPutPrintObj(CommonOp.getSucResult());
            }else{
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("createDossierReport fail"));
                auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "createDossierReport fail", "MINOR");
                return;
            }
        } else {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "createDossierReport parameter invalid.", "MINOR");
            return;
        }
        LOGGER.error("End to createDossierReport");
        auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success", "createDossierReport success", "MINOR");
    }

    private List<Long> parseDossierInfoIds(JSONArray dossierInfoIds) {
        List<Long> dossierInfoIdList = new ArrayList<>();
        // Stops at the first non-positive id, so [3, 5] gives [3, 5], while [3, 0, 5] gives null
        // and the whole request is rejected.
        for (int i = 0; i < dossierInfoIds.size(); i++) {
            Long id = dossierInfoIds.getLong(i);
            if (id <= 0) {
                return null;
            } else {
                dossierInfoIdList.add(id);
            }
        }
        return dossierInfoIdList;
    }

    /**
     * 下载已完成的文件
     */
    public String execute() throws Exception {
        // Records user activity before the download is logged and audited as successful.
        UserActionTimerTask.setUserAction();

        LOGGER.info("Dossier report downloaded");
        auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success", "Dossier report downloaded success.", "MINOR");

        return "success";
    }

    public InputStream getInputStream() {
        LOGGER.error("start to dossierInfoDownload");
        IcGenerateDossierReportServiceImpl generateDossierReportService = (IcGenerateDossierReportServiceImpl)SpringHelper
                .getBean("icGenerateDossierReportServiceImpl");
        // The file to send is resolved from the report name the service currently holds, the same
        // name queryDossierProgress returns.
        String reportZipName = generateDossierReportService.getReportName();
        File reportFile = generateDossierReportService.getReportFile(reportZipName);
        // A missing file only writes a fail reply; the method continues, and the FileInputStream
        // below then throws and is handled in the catch.
        if (!reportFile.exists()) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("ReportFile have not been exists."));
            LOGGER.warn("ReportFile have not been created. Create it synchronously");
        }
        InputStream stream;
        try {
            // The name is URL-decoded as UTF-8, so "a%20b.zip" becomes "a b.zip". Its bytes in the
            // platform charset are then reread as ISO-8859-1 for getDownloadFileName.
            this.fileName = new String(URLDecoder.decode(reportFile.getName(), "UTF-8").getBytes(), "ISO-8859-1");
            stream = new FileInputStream(reportFile);
        } catch (Exception e) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(e.getMessage()));
            LOGGER.error("dossierInfoDownload failed, exception: ", e);
            LOGGER.error("End to dossierInfoDownload");
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success", "dossierInfoDownload success", "MINOR");
            return null;
        }
        // The open stream is handed to the caller, which must read and close it.
        return stream;
    }
}
