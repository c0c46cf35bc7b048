/*
 * Struts action whose four void handlers each read request parameters, call either the auto-accept
 * service or the logs service, and pass the returned object to HttpResponse.outPutPrintObj. Both
 * services are looked up through SpringHelper when the action instance is built. Because every
 * handler returns void, no Struts result name is produced. The first three handlers set UTF-8
 * request encoding before reading any parameter; the log loader does not.
 */
package com.huawei.tool.action;

import com.huawei.auto.accept.AutoAcceptLogsService;
import com.huawei.auto.accept.AutoAcceptService;
import com.huawei.auto.accept.bean.AutoAcceptLogsDataResponse;
import com.huawei.auto.accept.bean.ComponentProcessResponse;
import com.huawei.auto.accept.bean.ComponentsInfoResponse;
import com.huawei.auto.accept.common.AutoAcceptErrorCode;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.opensymphony.xwork2.ActionSupport;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

/**
 * 自动验收ACTION
 *
 */
public class AutoAcceptAction extends ActionSupport {
    private static final Logger LOGGER = Logger.getLogger(AutoAcceptAction.class);

    private static final String RESULT_DATA = "resultData";

    /**
     * Both service fields are resolved once per action instance, during field initialisation,
     * before any handler runs.
     */
    private AutoAcceptService autoAcceptService = SpringHelper.getBean("autoAcceptService");

    private AutoAcceptLogsService autoAcceptLogsService = SpringHelper.getBean("autoAcceptLogsService");


    /**
     * Get auto accept script  Components map.
     * @throws UnsupportedEncodingException
     */
    public void getAutoAcceptComponents() throws UnsupportedEncodingException {
        LOGGER.debug("get PostSetUpCheck Components Enter.");
        HttpServletRequest req = ServletActionContext.getRequest();
        // Encoding must be set before the first getParameter call, because the servlet container
        // decodes parameters only once; setting it afterwards has no effect.
        req.setCharacterEncoding(StandardCharsets.UTF_8.toString());
        ComponentsInfoResponse resp = this.autoAcceptService.getAutoAcceptComponents(req.getParameter("taskId"));
        HttpResponse.outPutPrintObj(resp);
    }

    /**
     * Get detail item process.
     * @throws UnsupportedEncodingException
     */
    public void getAutoAcceptProcess() throws UnsupportedEncodingException {
        LOGGER.info("get AutoAccept Process Enter.");
        HttpServletRequest req = ServletActionContext.getRequest();
        req.setCharacterEncoding(StandardCharsets.UTF_8.toString());

        String productName = req.getParameter("productName");
        Locale locale = I18NLocales.getInstance().getCurrent();
        String taskId = req.getParameter("taskId");
        // Clients must send this key spelled exactly "taskdetailId", while the log loader reads
        // "taskDetailId".
        String taskDetailId = req.getParameter("taskdetailId");
        ComponentProcessResponse resp = this.autoAcceptService.getAutoAcceptProcess(productName, locale, taskId,
            taskDetailId);
        HttpResponse.outPutPrintObj(resp);
    }

    /**
     * get the template word file is exist or not
     */
    public void checkAutoAcceptWordTemplateExist() throws UnsupportedEncodingException {
        LOGGER.debug("get PostSetUpCheck Process Enter.");
        HttpServletRequest req = ServletActionContext.getRequest();
        req.setCharacterEncoding(StandardCharsets.UTF_8.toString());

        Map<String, Object> resultDataMap = new HashMap<>();
        // A taskId that does not parse as a long is rejected here with
        // HC_INPUT_PARAMS_CHECK_ERROR. Only parseable values reach parseLong below, and the return
        // stops a second object from being written.
        if (!CommonOp.tryParseLong(req.getParameter("taskId"))) {
            LOGGER.error("data check failed.");
            resultDataMap.put("msg", "CHECK_SCRIPT_EXECUTE_ERROR");
            resultDataMap.put("retCode", AutoAcceptErrorCode.HC_INPUT_PARAMS_CHECK_ERROR);
            HttpResponse.outPutPrintObj(resultDataMap);
            return;
        }

        boolean isTemplateExist = this.autoAcceptService.checkAutoAcceptWordTemplateExist(
            CommonOp.parseLong(req.getParameter("taskId" )));
        resultDataMap.put("msg", "SUCCESS");
        // resultData carries a plain boolean; msg and retCode carry the status.
        resultDataMap.put(RESULT_DATA, isTemplateExist);
        resultDataMap.put("retCode", AutoAcceptErrorCode.SUCESS_CODE);
        HttpResponse.outPutPrintObj(resultDataMap);
    }

    /**
     * 加载自动验收日志
     */
    public void loadAutoAcceptLogsData(){
        LOGGER.info("load auto accept logs enter.");
        HttpServletRequest req = ServletActionContext.getRequest();
        // No encoding is set here, so parameters decode with the container default. The three raw
        // strings go to the service without any format check.
        AutoAcceptLogsDataResponse response = this.autoAcceptLogsService.loadAutoAcceptLogsData(
            req.getParameter("taskId"),req.getParameter("taskDetailId"),req.getParameter("itemNo"));
        HttpResponse.outPutPrintObj(response);
    }
}
