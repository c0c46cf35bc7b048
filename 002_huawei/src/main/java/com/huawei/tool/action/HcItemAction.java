/*
 * Serves Struts2 action calls for health-check products and their item thresholds. Each public
 * method reads the current servlet request, fetches services from SpringHelper by bean name, and
 * writes its reply straight to the response through HttpResponse.outPutPrintObj. It then returns
 * null, so the method itself produces the whole reply. Threshold loading first looks up the office
 * by officeId, then asks an FARestUtil client, ThresholdService, or a node-specific
 * ProductOperationInter for the configuration. Two loaders build their JSON replies by hand, and
 * generateContent turns a ThresholdConfig list into a single-quoted array embedded as a string.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.api.beans.ApiResultCode;
import com.huawei.tool.bean.InspetionProductResponse;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.rest.FARestUtil;
import com.huawei.tool.common.store.HcThresholdConfigModel;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.OfficeInfo;
import com.huawei.tool.entities.ThresholdConfig;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.ProductOperationFactory;
import com.huawei.tool.operation.ProductOperationInter;
import com.huawei.tool.service.InspectionProductService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.OfficeService;
import com.huawei.tool.service.ThresholdService;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.auth.AuthenticationException;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HcItemAction {
    private static final Logger LOGGER = LoggerFactory.getLogger(HcItemAction.class);

    private HcThresholdConfigModel hcThresholdConfigInfo;

    /**
     * 根据参数获取本地巡检产品
     */
    public String accessLocalProducts() {
        // This object is only used for the error replies; on success it is replaced by whatever
        // the service returns.
        InspetionProductResponse response = new InspetionProductResponse();

        HttpServletRequest request = ServletActionContext.getRequest();
        String environmentNameStr = request.getParameter("environmentName");
        String sceneStr = request.getParameter("scene");
        String pageSizeStr = request.getParameter("pageSize");
        String pageNoStr = request.getParameter("pageNo");
        // Both scene and environmentName must be present and non-empty; a missing or "" value gets
        // RC_INVALID_PARAM and no service call.
        if (StringUtils.isEmpty(sceneStr) || StringUtils.isEmpty(environmentNameStr)) {
            LOGGER.error("scene or productName or environmentName is null.");
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(response);
            return null;
        }
        // Paging parameters are optional. An absent one stays null and reaches the service as
        // null, while a present one must pass tryParseInt before Integer.valueOf runs on it below.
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
        Integer pageSize = (null == pageSizeStr) ? null : Integer.valueOf(pageSizeStr);
        Integer pageNo = (null == pageNoStr) ? null : Integer.valueOf(pageNoStr);

        InspectionProductService inspectionProductService =
                (InspectionProductService) SpringHelper.getBean("inspectionProductService");
        response = inspectionProductService.localInspectionProduction(environmentNameStr, sceneStr, pageSize, pageNo);
        HttpResponse.outPutPrintObj(response);
        return null;
    }

    /**
     * 加载产品巡检项阈值
     *
     * @throws Exception
     */
    public String loadHcThresholdConfig() throws Exception {
        UserActionTimerTask.setUserAction();
        LOGGER.info("loadHcThresholdConfig enter..");
        OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");
        // The officeId comes from the JSON request body rather than from query parameters.
        JSONObject json = CommonOp.getJsonFromReq();
        try {
            Long officeId = json.getLong("officeId");
            OfficeInfo officeInfo = officeService.queryOfficeInfoById(officeId);
            if (officeInfo != null) {
                FARestUtil faRest = new FARestUtil(officeInfo.getEnvironmentName());
                HcThresholdConfigModel model = faRest.queryHealthCheckThreshold();
                // A null model from the FA query is reported as CALL_FA_FAIL rather than as an
                // exception.
                if (model == null) {
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult("CALL_FA_FAIL"));
                } else {
                    // The officeId is stamped into the model so the serialized reply carries the
                    // office the thresholds belong to.
                    model.setOfficeId(officeId);
                    String threshHoldConfigMsg = JSONObject.toJSONString(model);
                    LOGGER.info("threshHoldConfigMsg = {}", threshHoldConfigMsg);
                    HttpResponse.outPutPrintObj(CommonOp.getSucResult(threshHoldConfigMsg));
                }
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            }
        } catch (AuthenticationException e) {
            // This clause sits ahead of the general Exception clause, which is required because it
            // is a subclass. It maps login failures to REST_ACCOUNT_ERROR without logging.
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("REST_ACCOUNT_ERROR"));
        } catch (Exception e) {
            LOGGER.error("loadHcThresholdConfig fail", e);
            // Any other failure returns the exception message itself as the fail reason.
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(e.getMessage()));
        }
        return null;
    }

    /**
     * 加载产品巡检项阈值
     *
     * @throws Exception
     */
    public String loadItemThresholdConfig() throws Exception {
        LOGGER.info("loadItemThresholdConfig start..");
        OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");
        ThresholdService thresholdService = (ThresholdService) SpringHelper.getBean("thresholdService");
        JSONObject json = CommonOp.getJsonFromReq();
        StringBuffer resultBuffer = new StringBuffer();
        // A body that yields no JSON object is answered with PARAM_ERROR before any office or
        // threshold lookup.
        if (json == null) {
            // 参数错误
            resultBuffer.append("{\"success\":\"false\",\"desc\":\"PARAM_ERROR\"}");
            HttpResponse.outPutPrintObj(resultBuffer.toString());
            return null;
        }
        // The locale is read once and decides in generateContent whether Chinese or English item
        // names and units are sent.
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        try {
            Long officeId = json.getLong("officeId");
            String productInfo = json.getString("productInfo");

            OfficeInfo officeInfo = officeService.queryOfficeInfoById(officeId);
            if (officeInfo != null) {
                List<ThresholdConfig> thresholdConfigList = thresholdService.queryConfigInfo(productInfo, officeId,
                        officeInfo.getEnvironmentName());
                // An empty or null config list and an unknown office both reply PARAM_NO_ENV, so
                // the client cannot tell these two cases apart.
                if (thresholdConfigList != null && thresholdConfigList.size() > 0) {
                    // 有可修改项
                    String content = "";
                    content = generateContent(locLanguage, thresholdConfigList, content);
                    // The array is embedded inside a double-quoted JSON string, which holds only
                    // because generateContent quotes with single quotes. The client receives it as
                    // a string value, e.g. "content":"[{'nodeType':'VM',...}]".
                    resultBuffer.append("{\"success\":\"true\",\"desc\":\"SUCCESS\",\"content\":\"" + content + "\"}");
                } else {
                    // "规格不支持"
                    resultBuffer.append("{\"success\":\"false\",\"desc\":\"PARAM_NO_ENV\"}");
                }
            } else {
                // "环境不存在"
                resultBuffer.append("{\"success\":\"false\",\"desc\":\"PARAM_NO_ENV\"}");

            }
            // The reply is printed once, after whichever branch filled the buffer.
            HttpResponse.outPutPrintObj(resultBuffer.toString());
        } catch (Exception e) {
            LOGGER.error(e.toString());
            // Any failure here becomes CHECK_ERROR, and only the exception's toString is logged.
            resultBuffer.append("{\"success\":\"false\",\"desc\":\"CHECK_ERROR\"}");
            HttpResponse.outPutPrintObj(resultBuffer.toString());
        }
        return null;
    }

    /**
     * 加载产品巡检项阈值
     *
     * @throws Exception
     */
    public String invokeItemThresholdConfig() throws Exception {
        LOGGER.info("invokeItemThresholdConfig start..");
        OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");

        JSONObject json = CommonOp.getJsonFromReq();
        StringBuilder resultBuffer = new StringBuilder();
        if (json == null) {
            // 参数错误
            resultBuffer.append("{\"success\":\"false\",\"desc\":\"PARAM_ERROR\"}");
            HttpResponse.outPutPrintObj(resultBuffer.toString());
            return null;
        }
        Locale locLanguage = I18NLocales.getInstance().getCurrent();

        try {
            Long officeId = json.getLong("officeId");

            OfficeInfo officeInfo = officeService.queryOfficeInfoById(officeId);
            if (officeInfo == null) {
                resultBuffer.append("{\"success\":\"false\",\"desc\":\"PARAM_NO_ENV\"}");
            } else {
                NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
                String nodeTypeStr = json.getString("nodeType");
                // The node query combines the office's environment name with the requested node
                // type, with "OC" rewritten by buildQueryCondition.
                NodeInfo nodeInfo = buildQueryCondition(officeInfo, nodeService, nodeTypeStr);

                List<NodeInfo> nodeInfoList = nodeService.queryNodeInfo(nodeInfo);
                if (nodeInfoList != null && !nodeInfoList.isEmpty()) {
                    // Only the first matching node is used; it decides which operation
                    // implementation the factory returns for the threshold query.
                    NodeInfo nodeInfoTmp = nodeInfoList.get(0);
                    ProductOperationInter thresholdService =
                            ProductOperationFactory.createRest(nodeInfoTmp);
                    List<ThresholdConfig> thresholdConfigList =
                            thresholdService.queryThresholdConfigItemsInfo(officeId, officeInfo.getEnvironmentName());
                    if (thresholdConfigList != null && thresholdConfigList.size() > 0) {
                        // 有可修改项
                        String content = "";
                        content = generateContent(locLanguage, thresholdConfigList, content);
                        resultBuffer
                                .append("{\"success\":\"true\",\"desc\":\"SUCCESS\",\"content\":\"" + content + "\"}");
                    } else {
                        // Unlike loadItemThresholdConfig, an empty list here is reported as
                        // CHECK_ERROR rather than PARAM_NO_ENV.
                        resultBuffer.append("{\"success\":\"false\",\"desc\":\"CHECK_ERROR\"}");
                    }
                } else {
                    // "环境不存在"
                    resultBuffer.append("{\"success\":\"false\",\"desc\":\"PARAM_NO_ENV\"}");
                }
            }
            HttpResponse.outPutPrintObj(resultBuffer.toString());
        } catch (RestException e) {
            // When a RestException reaches this point nothing has been appended yet, so the helper
            // writes the only reply.
            buildResponseByRestException(resultBuffer, e);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            resultBuffer.append("{\"success\":\"false\",\"desc\":\"CHECK_ERROR\"}");
            HttpResponse.outPutPrintObj(resultBuffer.toString());
        }
        return null;
    }

    /**
     * 保存巡检项阈值: the body is the array that ThresholdService.saveOrUpdate takes,
     * [{"officeId":..,"itemNo":..,"value":..}]; a later task judges by the values kept.
     *
     * @throws Exception
     */
    public String saveItemThresholdConfig() throws Exception {
        UserActionTimerTask.setUserAction();
        JSONArray thresholds = CommonOp.getJsonArrayFromReq();
        ThresholdService thresholdService = (ThresholdService) SpringHelper.getBean("thresholdService");
        // Short-circuiting keeps a null or empty array from reaching saveOrUpdate. Any false
        // result, including saveOrUpdate returning false, is answered with PARAM_INVALID.
        boolean saved = thresholds != null && !thresholds.isEmpty() && thresholdService.saveOrUpdate(thresholds);
        HttpResponse.outPutPrintObj(saved ? CommonOp.getSucResult() : CommonOp.getFailResult("PARAM_INVALID"));
        return null;
    }

    private NodeInfo buildQueryCondition(OfficeInfo officeInfo, NodeService nodeService, String nodeTypeStr) {
        NodeInfo nodeInfo = new NodeInfo();
        // Example: nodeType "OC" looks up the type id for "VM", while "VM" or any other value,
        // including null, is passed on unchanged.
        String nodeType = "OC".equals(nodeTypeStr) ? "VM" : nodeTypeStr;
        Long nodeTypeId = nodeService.queryNodeTypeIdByNodeType(nodeType);
        nodeInfo.setNodeTypeId(nodeTypeId);
        nodeInfo.setEnvironmentName(officeInfo.getEnvironmentName());
        return nodeInfo;
    }

    private void buildResponseByRestException(StringBuilder resultBuffer, RestException exception) {
        // Error codes map to replies as follows: REST_ACCOUNT_ERROR becomes HOST_LOGINFAILED,
        // "404" or "500" becomes NOT_SUPPORT_VERSION, and everything else becomes CHECK_ERROR. All
        // three cases are logged with the stack trace.
        if ("REST_ACCOUNT_ERROR".equals(exception.getErrorCode())) {
            LOGGER.error(exception.getMessage(), exception);
            resultBuffer.append("{\"success\":\"false\",\"desc\":\"HOST_LOGINFAILED\"}");
            HttpResponse.outPutPrintObj(resultBuffer.toString());
        } else if ("404".equals(exception.getErrorCode()) || "500".equals(exception.getErrorCode())) {
            LOGGER.error(exception.getMessage(), exception);
            resultBuffer.append("{\"success\":\"false\",\"desc\":\"NOT_SUPPORT_VERSION\"}");
            HttpResponse.outPutPrintObj(resultBuffer.toString());
        } else {
            LOGGER.error(exception.getMessage(), exception);
            resultBuffer.append("{\"success\":\"false\",\"desc\":\"CHECK_ERROR\"}");
            HttpResponse.outPutPrintObj(resultBuffer.toString());
        }
    }

    private String generateContent(Locale locLanguage, List<ThresholdConfig> thresholdConfigList, String content) {
        // The content argument is kept as a prefix ahead of the opening bracket; both callers pass
        // "".
        StringBuilder resultBuilder = new StringBuilder(content).append("[");
        for (ThresholdConfig thresholdConfig : thresholdConfigList) {
            resultBuilder.append("{'nodeType':'").append(thresholdConfig.getNodeType()).append("',")
                    .append("'itemNo':'").append(thresholdConfig.getItemNo()).append("',");
            // Only a locale whose language is "zh", such as zh_CN, picks the Chinese descriptions;
            // every other language gets the English ones.
            if (locLanguage.getLanguage().equals("zh")) {
                resultBuilder.append("'itemName':'").append(thresholdConfig.getItemDescZh()).append("',")
                        .append("'unit':'").append(thresholdConfig.getUnit().getDescZh()).append("',");
            } else {
                resultBuilder.append("'itemName':'").append(thresholdConfig.getItemDescEn()).append("',")
                        .append("'unit':'").append(thresholdConfig.getUnit().getDescEn()).append("',");
            }
            // Each entry closes with "'}," so consecutive entries are comma-separated and the last
            // one leaves a trailing comma.
            resultBuilder.append("'thresholdValue':'").append(thresholdConfig.getValue()).append("'},");
        }
        String result = resultBuilder.toString();
        // When the text ends with the canonicalized comma, one trailing character is cut. Two
        // configs give "[{...},{...}," which becomes "[{...},{...}" before the bracket is added.
        if (result.endsWith(CommonUtil.canonicalizeStrings(","))) {
            result = result.substring(0, result.length() - 1);
        }
        // An empty list would yield "[]", since "[" alone has no trailing comma to remove.
        return result + "]";
    }

    public HcThresholdConfigModel getHcThresholdConfigInfo() {
        return hcThresholdConfigInfo;
    }

    public void setHcThresholdConfigInfo(HcThresholdConfigModel hcThresholdConfigInfo) {
        this.hcThresholdConfigInfo = hcThresholdConfigInfo;
    }
}
