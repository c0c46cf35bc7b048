/*
 * Struts actions for inspection items and scenes that read request parameters or a body, call a
 * service or DAO taken from the Spring context, and write the result directly to the HTTP response
 * with HttpResponse.outPutPrintObj. Item listing validates scene, environment and optional paging
 * before it calls InspectionItemService. Scene listing loads scenes from hcItemDAO and narrows
 * them by task type and by the scenes SystemEnvUtil reports as supported. The parameter endpoints
 * pass their inputs on to AutoAcceptService unchanged and print whatever it returns.
 */
package com.huawei.tool.action;

import com.huawei.api.beans.ApiResultCode;
import com.huawei.auto.accept.AutoAcceptService;
import com.huawei.auto.accept.bean.CheckHcInputParamsRequest;
import com.huawei.importinspectionpackage.dao.entity.ItemScenes;
import com.huawei.tool.bean.InspectionNodeItemResponse;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.service.InspectionItemService;
import com.huawei.tool.utils.SystemEnvUtil;
import com.huawei.tool.utils.TaskUtil;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HcNodeAction {
    private static final Logger LOGGER = LoggerFactory.getLogger(HcNodeAction.class);

    /**
     * 根据巡检场景 scene 和环境名称 environmentName 获取巡检项数据
     */
    public String getNodeItems() {
        // Each validation failure sets only a result code on this empty response; on success the
        // service response replaces it.
        InspectionNodeItemResponse response = new InspectionNodeItemResponse();

        HttpServletRequest request = ServletActionContext.getRequest();
        String environmentName = request.getParameter("environmentName");
        String scene = request.getParameter("scene");
        String pageSizeStr = request.getParameter("pageSize");
        String pageNoStr = request.getParameter("pageNo");
        // scene and environmentName are required and must be non-empty; paging values are optional
        // but must pass CommonOp.tryParseInt whenever they are present.
        if (StringUtils.isEmpty(scene) || StringUtils.isEmpty(environmentName)) {
            LOGGER.error("scene or productName or environmentName is null.");
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(response);
            return null;
        }
        if (null != pageSizeStr && !CommonOp.tryParseInt(pageSizeStr)) {
            LOGGER.error("pageSizeStr is " + pageSizeStr);
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(response);
            return null;
        }
        if (null != pageNoStr && !CommonOp.tryParseInt(pageNoStr)) {
            LOGGER.error("pageNoStr is " + pageNoStr);
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(response);
            return null;
        }
        // Absent page values reach getNodeItemsNew as null, so that method decides how to page.
        Integer pageSize = (null == pageSizeStr) ? null : Integer.valueOf(pageSizeStr);
        Integer pageNo = (null == pageNoStr) ? null : Integer.valueOf(pageNoStr);

        InspectionItemService inspectionItemService =
                (InspectionItemService) SpringHelper.getBean("inspectionItemService");
        response = inspectionItemService.getNodeItemsNew(environmentName, scene, pageSize, pageNo);
        HttpResponse.outPutPrintObj(response);
        return null;
    }

    public void getItemScenes() {
        HcItemDAOImpl hcItemDao = (HcItemDAOImpl) ContextUtils.getBean("hcItemDAO");
        // ScriptUtil.isHideScene() is passed as the DAO's selection switch; an empty or null list
        // is answered with ITEM_SCENES_EMPTY before the request is read at all.
        List<ItemScenes> typeList = hcItemDao.getItemScenesListByconfig(ScriptUtil.isHideScene());
        if (CollectionUtils.isEmpty(typeList)) {
            LOGGER.error("Item scenes is empty.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("ITEM_SCENES_EMPTY"));
            return;
        }

        HttpServletRequest request = ServletActionContext.getRequest();
        // Without a request context taskType stays null, which skips both filters.
        String taskType = request == null ? null : request.getParameter("taskType");
        // healthCheck keeps the scenes TaskUtil does not treat as auto-accept and acceptance keeps
        // only those; both then drop scenes outside the supported list, and any other taskType
        // returns the full list.
        if ("healthCheck".equals(taskType)) {
            typeList = typeList.stream()
                    .filter(itemScenes -> !TaskUtil.isAutoAcceptScene(itemScenes.getItemScene()))
                    .filter(itemScenes -> isAllowInspectScene(itemScenes.getItemScene()))
                    .collect(Collectors.toList());
        } else if ("acceptance".equals(taskType)) {
            typeList = typeList.stream()
                    .filter(itemScenes -> TaskUtil.isAutoAcceptScene(itemScenes.getItemScene()))
                    .filter(itemScenes -> isAllowInspectScene(itemScenes.getItemScene()))
                    .collect(Collectors.toList());
        }
        HttpResponse.outPutPrintObj(typeList);
    }

    /**
     * 判断巡检工具支持的巡检场景
     */
    private boolean isAllowInspectScene(String inspectScene) {
        // A null or empty support list means no restriction, so every scene passes; otherwise the
        // check is an exact string match, e.g. a list holding A and B admits A but rejects C.
        List<String> supportInspectionScene = SystemEnvUtil.getSupportInspectionScene();
        if (CollectionUtils.isNotEmpty(supportInspectionScene)) {
            LOGGER.info("Solution deploy, only support {}, current is {}.", supportInspectionScene, inspectScene);
            return supportInspectionScene.contains(inspectScene);
        }
        return true;
    }

    /**
     * 检查自动验收&健康巡检入参
     */
    public void checkHcInputParams() {
        LOGGER.info("Start to check InputParams.");
        // The body is bound to CheckHcInputParamsRequest and passed to the service together with
        // the current UI locale; the service's result is printed unchanged.
        CheckHcInputParamsRequest request = CommonOp.getObjectFromReq(CheckHcInputParamsRequest.class);
        AutoAcceptService autoAcceptService = ContextUtils.getBean(AutoAcceptService.class);
        HttpResponse.outPutPrintObj(autoAcceptService.checkHcInputParams(request,
            I18NLocales.getInstance().getCurrent()));
        LOGGER.info("End to check InputParams.");
    }

    /**
     * 获取公共部分巡检参数
     */
    public void getPublicParams() {
        // No parameter is validated here, so a missing environmentName or selectedComponent
        // reaches AutoAcceptService as null.
        HttpServletRequest request = ServletActionContext.getRequest();
        String environmentName = request.getParameter("environmentName");
        String selectedComponent = request.getParameter("selectedComponent");
        AutoAcceptService autoAcceptService = ContextUtils.getBean(AutoAcceptService.class);
        HttpResponse.outPutPrintObj(autoAcceptService.getPublicParams(environmentName, selectedComponent));
    }

    /**
     * 获取巡检参数
     */
    public void getCheckParams() {
        // checkItems is passed on as the raw parameter string, and like the other two parameters
        // it is not checked before the service call.
        HttpServletRequest request = ServletActionContext.getRequest();
        String productName = request.getParameter("productName");
        String environmentName = request.getParameter("environmentName");
        String checkItems = request.getParameter("checkItems");
        AutoAcceptService autoAcceptService = ContextUtils.getBean(AutoAcceptService.class);
        HttpResponse.outPutPrintObj(autoAcceptService.getCheckParams(environmentName, productName, checkItems));
    }
}
