/*
 * Handles the upload and import of an inspection package, and lists the packages already known.
 * The framework fills file, fileFileName, ascFile and restartConfirm through the setters before
 * execute runs. execute passes them to AbstractImportChannel.importInspectionPackageHCS, writes
 * the Result to the response and then records an audit entry. queryInspectionPackage writes the
 * list from the v1BaseChannel bean. If the request fails before the action runs,
 * actionErrorOccurred answers with a REQUEST_ERROR failure instead. Each handler writes the
 * response itself and returns null, so no framework result is rendered.
 */
package com.huawei.importinspectionpackage.action;

import com.huawei.importinspectionpackage.dao.entity.PackageIni;
import com.huawei.importinspectionpackage.service.AbstractImportChannel;
import com.huawei.importinspectionpackage.service.V1BaseChannelImpl;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.store.Result;
import com.huawei.tool.service.SysAuditLogService;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportInspectionPackageAction extends ActionSupport implements ValidationErrorAware
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ImportInspectionPackageAction.class);

    private static final long serialVersionUID = 1L;

    /**
     * Both services are fetched by bean name from the application context when the action is
     * created, rather than injected.
     */
    private V1BaseChannelImpl v1BaseChannel = (V1BaseChannelImpl)ContextUtils.getBean("v1BaseChannel");

    private SysAuditLogService auditLogService = (SysAuditLogService)ContextUtils.getBean("sysAuditLogService");

    private File file;

    private String fileFileName;

    private File ascFile;

    private boolean restartConfirm;
    
    @Override
    public String actionErrorOccurred(String currentResultName)
    {
        // Logs the bound upload fields, which shows which of them were never set when the request
        // was rejected.
        LOGGER.error("actionErrorOccurred in: file= " + file + " fileFileName= " + fileFileName + " ascFile= " + ascFile);
        LOGGER.error("request interceptor chain failed, errors is " + Arrays.toString(this.getActionErrors().toArray()));
        try
        {
            // A failure to write this response is only logged, and the method still returns null.
            HttpResponse.outPutPrintObjForUpload(CommonOp.getFailResult("REQUEST_ERROR"));
        }
        catch (Exception e)
        {
            LOGGER.error("ImportInspectionPackageAction:actionErrorOccurred", e);
        }
        return null;
    }
    
    
    public String execute()
        throws Exception
    {
        LOGGER.info("begin ImportInspectionPackageAction, fileName:{}.", fileFileName);
        // ascFile and restartConfirm are passed exactly as bound; if the request omits them they
        // stay null and false.
        Result result = AbstractImportChannel.importInspectionPackageHCS(fileFileName, file, true, ascFile, restartConfirm);
        LOGGER.info(LogUtil.logForging("end ImportInspectionPackageAction."));
        // The result goes to the client before the audit insert, so an audit failure cannot change
        // what the client already received.
        HttpResponse.outPutPrintObjForUpload(result);
        
        // The audit entry follows the result; an exception skips it.
        if (result.isSuccess())
        {
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success", "Import Inspection Package success.",
                "MINOR");
        }
        else
        {
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "Import Inspection Package failed.",
                "MINOR");
        }
        return null;
    }

    public String queryInspectionPackage()
    {
        LOGGER.info("begin queryInspectionPackageAction");
        List<PackageIni> packageini = v1BaseChannel.queryInspectionPackage();
        LOGGER.info(LogUtil.logForging("end queryInspectionPackageAction"));
        HttpResponse.outPutPrintObj(packageini);
        return null;
    }

    public File getFile()
    {
        return file;
    }

    public void setFile(File file)
    {
        // Expects a non-null file, because its name is read for logging before it is stored.
        LOGGER.info("upload file, file name is {}", file.getName());
        this.file = file;
    }

    public String getFileFileName()
    {
        return fileFileName;
    }

    public void setFileFileName(String fileFileName)
    {
        LOGGER.info("upload file name is：{}", fileFileName);
        this.fileFileName = fileFileName;
    }

    public File getAscFile()
    {
        return ascFile;
    }

    public void setAscFile(File ascFile)
    {
        LOGGER.info(">>>prepare to begin ImportInspectionPackageAction>>>upload ascFile is：{}", ascFile);
        this.ascFile = ascFile;
    }

    public boolean getRestartConfirm()
    {
        return restartConfirm;
    }

    /**
     * Left false when the request carries no restartConfirm value.
     */
    public void setRestartConfirm(boolean restartConfirm)
    {
        LOGGER.info("upload file, restartConfirm is {}", restartConfirm);
        this.restartConfirm = restartConfirm;
    }
}
