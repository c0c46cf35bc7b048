/*
 * Handles a product refresh request and turns the service's string result into a JSON response
 * plus an audit entry. refreshProduct reads productName and environmentName from the JSON request
 * body and calls refreshProductHasConnect with the flags true and false. It hands the returned
 * string to dealResult. dealResult matches a few fixed strings first; otherwise it parses the
 * string as a JSON object whose "code" chooses the outcome. needFreshFromCmdb is a static
 * name-lookup helper that this class does not call.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONObject;
import com.huawei.importinspectionpackage.dao.entity.Product;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.SysAuditLogService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.apache.log4j.Logger;

public class ProductAction extends ActionSupport {

    private static final long serialVersionUID = 2019184840605575050L;

    private static final Logger LOGGER = Logger.getLogger(ProductAction.class.getName());

    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");

    private ProductService productService = ContextUtils.getBean(ProductService.class);

    public void refreshProduct() {
        String productName;
        String environmentName;
        JSONObject json = CommonOp.getJsonFromReq();
        // Any exception while reading the two fields, including a NullPointerException when the
        // parsed body is null, is answered with PARAM_INVALID. Missing keys are not exceptions:
        // getString returns null, and the nulls go on to the service.
        try {
            productName = json.getString("productName");
            environmentName = json.getString("environmentName");
        } catch (Exception e) {
            LOGGER.error("get parameter failed!");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "refreshProduct failed, get parameter failed.", "MINOR");
            return;
        }
        String result = productService.refreshProductHasConnect(productName, environmentName, true, false);
        dealResult(result);
    }

    private void dealResult(String result) {
        // result must not be null, since switching on a null String throws NullPointerException.
        switch (result) {
            case "PARAM_INVALID":
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
                auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "refreshProduct failed, get parameter failed.", "MINOR");
                break;
            case "has_running_task":
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("has_running_task"));
                auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "refreshProduct failed, has PendingTask", "MINOR");
                break;
            case "success":
            // An empty string is treated as success, the same as "success".
            case "":
                HttpResponse.outPutPrintObj(CommonOp.getSucResult());
                auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "success", "refreshProduct success", "MINOR");
                break;
            // Any other text must be a JSON object with a "code" key. For example,
            // {"code":"1","result":"timeout"} prints a failure with message "timeout", while
            // {"code":"0","result":{...}} prints the result value as is.
            default:
                JSONObject resultJson = JSONObject.parseObject(result);
                if (resultJson.getString("code").equals("0")) {
                    HttpResponse.outPutPrintObj(resultJson.get("result"));
                    auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "success", "refreshProduct success", "MINOR");
                } else if (resultJson.getString("code").equals("1")) {
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult(resultJson.getString("result")));
                    auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "refreshProduct RestException", "MINOR");
                } else if (resultJson.getString("code").equals("success")) {
                    HttpResponse.outPutPrintObj(CommonOp.getSucResult());
                    auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "success", "refreshProduct success", "MINOR");
                } else {
                    // An unknown code such as "2" is itself used as the failure message.
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult(resultJson.getString("code")));
                    auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "refreshProduct failed", "MINOR");
                }
                break;
        }
    }

    /**
     * Returns true if any product's name equals productName exactly, case included; an empty list
     * gives false. productName must be non-null when the list is non-empty.
     */
    public static boolean needFreshFromCmdb(List<Product> products, String productName) {
        for (Product product : products) {
            if (productName.equals(product.getProductname())) {
                return true;
            }
        }
        return false;
    }

}
