/*
 * Returns fault details for one scheduled-task result. The handler checks that taskId and
 * nodeDeviceType parse as longs, defaulting nodeDeviceType to "0" when it is missing or empty, and
 * passes both to HcFaultDetailService. It writes the service's RemoteTaskResult, or an
 * RC_INVALID_PARAM result on a bad parameter, directly to the response and returns null so that
 * Struts renders no result page.
 */
package com.huawei.tool.action;

import com.huawei.api.beans.ApiResultCode;
import com.huawei.api.beans.RemoteTaskResult;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.service.HcFaultDetailService;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class HcFaultDetailAction {

    private static final Logger LOGGER = Logger.getLogger(HcFaultDetailAction.class);

    /**
     * loadHcFaultDetailData 定时任务结果页面中的结果数据详情
     * 
     * @return String
     * @throws Exception e
     */
    public String loadHcFaultDetailData() throws Exception {
        UserActionTimerTask.setUserAction();
        HttpServletRequest req = ServletActionContext.getRequest();
        // The charset must be set before any parameter is read, because it only affects parsing
        // done afterwards.
        req.setCharacterEncoding("utf-8");
        
        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
        // A missing or non-numeric taskId stops the request here with RC_INVALID_PARAM.
        if (!CommonOp.tryParseLong(req.getParameter("taskId"))) {
            LOGGER.error("parse taskId to long type error.");
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(remoteTaskResult);
            return null;
        }

        String nodeDeviceTypeStr = req.getParameter("nodeDeviceType");
        // A missing or empty parameter becomes "0", so the service is queried with nodeDeviceType
        // 0.
        if (StringUtils.isEmpty(nodeDeviceTypeStr)) {
            nodeDeviceTypeStr = "0";
        }

        if (!CommonOp.tryParseLong(nodeDeviceTypeStr)) {
            LOGGER.error("data check failed.");
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(remoteTaskResult);
            return null;
        }
        
        // Both values are parsed again only after the checks above have confirmed that they parse
        // as longs.
        Long taskId = Long.parseLong(req.getParameter("taskId"));
        Long nodeDeviceType = Long.parseLong(nodeDeviceTypeStr);
        HcFaultDetailService hcFaultDetailService =
                (HcFaultDetailService) SpringHelper.getBean("hcFaultDetailService");
        // The service's result replaces the empty RemoteTaskResult and is written unchanged to the
        // response.
        remoteTaskResult = hcFaultDetailService.loadHcFaultDetailData(taskId, nodeDeviceType);
        HttpResponse.outPutPrintObj(remoteTaskResult);
        return null;
    }
    
    
}
