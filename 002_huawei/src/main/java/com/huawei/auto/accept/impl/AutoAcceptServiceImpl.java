/*
 * Serves the auto-acceptance API. It looks up the components attached to a check task and reports
 * whether every component has a Word template for the current locale. It also builds the public
 * and per-product check parameter lists, and returns each product's acceptance steps with
 * screenshots embedded as base64 PNG data URIs. Most service beans are fetched from the Spring
 * context on each call; the parameter check service is resolved once per instance. Parameter
 * validation is delegated to that service, whose result list is read by position, and parameters
 * are saved only when validation passes.
 */
package com.huawei.auto.accept.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.google.common.collect.Lists;
import com.huawei.api.beans.ApiResultCode;
import com.huawei.auto.accept.AutoAcceptReportService;
import com.huawei.auto.accept.AutoAcceptService;
import com.huawei.auto.accept.ParamsCheckService;
import com.huawei.auto.accept.bean.AccessParam;
import com.huawei.auto.accept.bean.CheckHcInputParamsRequest;
import com.huawei.auto.accept.bean.CheckHcInputParamsResponse;
import com.huawei.auto.accept.bean.CheckParamsObj;
import com.huawei.auto.accept.bean.CheckParamsResponse;
import com.huawei.auto.accept.bean.ComponentProcessResponse;
import com.huawei.auto.accept.bean.ComponentsInfoResponse;
import com.huawei.auto.accept.common.AutoAcceptHelper;
import com.huawei.auto.accept.common.AutoAcceptReportHelper;
import com.huawei.auto.accept.entity.NodeId2ProductName;
import com.huawei.importinspectionpackage.dao.entity.CheckParams;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.tool.bean.AutoAcceptProcessBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.snapshot.SnapshotUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoAcceptServiceImpl implements AutoAcceptService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoAcceptServiceImpl.class);

    /**
     * Resolved when the instance is built, so the context must already hold this bean then; every
     * parameter method below relies on it.
     */
    private ParamsCheckService paramsCheckService = ContextUtils.getBean(ParamsCheckService.class);

    @Override
    public List<NodeId2ProductName> getAutoAcceptComponentsInfoByTaskId(long taskId) {
        // Looked up by bean name on each call; the returned list may be null, which the callers
        // below wrap in Optional.
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) SpringHelper.getBean("hcTaskDetailService");
        return hcTaskDetailService.queryAutoAcceptComponentsInfoByTaskId(taskId);
    }

    @Override
    public List<AutoAcceptProcessBean> getAutoAcceptProcessByProduct(String productName, Locale locale) {
        AutoAcceptReportService autoAcceptReportService =
            (AutoAcceptReportService) SpringHelper.getBean("autoAcceptReportService");
        // A null parse result becomes an empty list, so callers can iterate without a null check.
        return Optional.ofNullable(autoAcceptReportService.parseWordReportToProcessBean(productName, locale))
            .orElse(Lists.newArrayList());
    }

    @Override
    public boolean checkAutoAcceptWordTemplateExist(long taskId) {
        List<NodeId2ProductName> componentsList = Optional.ofNullable(getAutoAcceptComponentsInfoByTaskId(taskId))
            .orElse(Lists.newArrayList());
        // A task with no components counts as having no templates; without this check allMatch on
        // an empty stream would return true.
        if (componentsList.isEmpty()) {
            return false;
        }
        // Each template path is built from the product name (null becomes an empty string) and the
        // current UI locale rather than a caller-supplied one, and one missing file makes the
        // result false.
        return componentsList.parallelStream()
            .allMatch(component -> new File(
                AutoAcceptReportHelper.getTemplateFilePath(component.getProductName() == null ? "" :
                    component.getProductName(), I18NLocales.getInstance().getCurrent())).exists());
    }

    @Override
    public CheckParamsResponse getPublicParams(String environmentName, String selectedComponent) {
        CheckParamsResponse response = new CheckParamsResponse();

        HcItemService hcItemService = (HcItemService) SpringHelper.getBean("hcItemService");

        // When this is null, no public values are gathered and checkParamsList stays empty for the
        // merge below.
        List<HcInputParams> hcInputParamsList =
            paramsCheckService.getHcInputParamsListBySourceType(environmentName);

        List<CheckParams> checkParamsList = new ArrayList<>();

        Optional.ofNullable(hcInputParamsList).ifPresent(hcInputParams -> {
            // A fixed component name is always appended after a comma, and a null selection yields
            // that name alone.
            String selectedComponents = Optional.ofNullable(selectedComponent).map(
                com -> com.concat(",")
                    .concat("ManageOne")).orElse("ManageOne");
            // Order matters: unselected components are removed first, then the remaining entries
            // are extended and converted into one public CheckParams entry.
            hcInputParams = paramsCheckService.deleteUnCheckedComponent(hcInputParams, selectedComponents);
            paramsCheckService.addDataToList(hcInputParams, selectedComponents, environmentName);
            checkParamsList.add(paramsCheckService.transferPublicParams(hcInputParams));
        });

        List<CheckParams> checkParamsAllList = hcItemService.getCheckParamsList(new CheckParams());
        // With no item parameter definitions the response still reports success but carries no
        // result data.
        if (CollectionUtils.isEmpty(checkParamsAllList)) {
            LOGGER.error("Item params is empty.");
            response.setResult(ApiResultCode.RC_SUCCESS);
            return response;
        }
        // The full item list is narrowed to the environment's public parameters and then filled
        // with the values gathered above.
        paramsCheckService.filterPublicParam(checkParamsAllList, environmentName);
        paramsCheckService.setValueToCheckParams(checkParamsAllList, checkParamsList);

        // The same component string is rebuilt here, and the merge yields a single CheckParams
        // whose JSON is parsed into AccessParam objects, so this path returns exactly one result
        // entry.
        CheckParams paramsResult = paramsCheckService.transferCheckParams(checkParamsAllList,
            Optional.ofNullable(selectedComponent).map(
                com -> com.concat(",")
                    .concat("ManageOne")).orElse("ManageOne"));
        List<CheckParamsObj> resultList = new ArrayList<>();
        CheckParamsObj checkParamsObj = new CheckParamsObj();
        checkParamsObj.setProductName(paramsResult.getProductName());
        checkParamsObj.setParams(JSON.parseArray(paramsResult.getParamsJson(), AccessParam.class));
        resultList.add(checkParamsObj);

        response.setResult(ApiResultCode.RC_SUCCESS);
        response.setResultData(resultList);
        return response;
    }

    @Override
    public CheckParamsResponse getCheckParams(String environmentName, String productName, String checkItems) {
        CheckParamsResponse response = new CheckParamsResponse();
        HcItemService hcItemService = ContextUtils.getBean(HcItemService.class);

        CheckParams checkParams = new CheckParams();
        checkParams.setProductName(productName);
        List<CheckParams> params = hcItemService.getCheckParamsList(checkParams);
        // An empty item list or empty checkItems returns success without data.
        if (CollectionUtils.isEmpty(params) || StringUtils.isEmpty(checkItems)) {
            LOGGER.info("Item params is empty.{}", productName);
            response.setResult(ApiResultCode.RC_SUCCESS);
            return response;
        }

        // Only private parameters of the selected check items remain after these two filters.
        paramsCheckService.filterPrivateParam(params);
        paramsCheckService.filterNotSelectItems(params, checkItems);

        HcInputParams hcInputParams = new HcInputParams();
        hcInputParams.setComponent(productName);
        hcInputParams.setEnvironmentName(environmentName);
        // Stored values for this component and environment are applied only when any exist;
        // otherwise the item definitions are returned as they are.
        List<HcInputParams> privateParams = hcItemService.getHcInputParamsList(hcInputParams);
        if (CollectionUtils.isNotEmpty(privateParams)) {
            LOGGER.info("begin to set params value.");
            paramsCheckService.setParaValue(params, privateParams);
        }

        // Each remaining CheckParams becomes one result object with its params JSON parsed into
        // AccessParam objects.
        List<CheckParamsObj> checkParmsObjList = params.stream().map(param -> {
            CheckParamsObj checkParamsObj = new CheckParamsObj();
            checkParamsObj.setProductName(param.getProductName());
            checkParamsObj.setParams(JSON.parseArray(param.getParamsJson(), AccessParam.class));
            return checkParamsObj;
        }).collect(Collectors.toList());
        response.setResult(ApiResultCode.RC_SUCCESS);
        response.setResultData(checkParmsObjList);
        return response;
    }

    @Override
    public ComponentsInfoResponse getAutoAcceptComponents(String taskId) {
        ComponentsInfoResponse response = new ComponentsInfoResponse();
        // Unparseable ids are rejected with RC_INVALID_PARAM before any lookup.
        if (!CommonOp.tryParseLong(taskId)) {
            LOGGER.error("invalid taskId: {}", taskId);
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return response;
        }
        // A null lookup result is returned as an empty list.
        List<NodeId2ProductName> componentsList = Optional.ofNullable(
            getAutoAcceptComponentsInfoByTaskId(CommonOp.parseLong(taskId)))
            .orElse(Lists.newArrayList());
        response.setResult(ApiResultCode.RC_SUCCESS);
        response.setResultData(componentsList);
        return response;
    }

    @Override
    public ComponentProcessResponse getAutoAcceptProcess(String productName, Locale locale, String taskId,
        String taskDetailId) {
        ComponentProcessResponse response = new ComponentProcessResponse();
        // Whitespace-only names are rejected as well as null and empty ones.
        if (StringUtils.isBlank(productName)) {
            LOGGER.error("invalid productName: {}", productName);
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return response;
        }
        List<AutoAcceptProcessBean> processList = getAutoAcceptProcessByProduct(productName, locale);
        // Each process step gets the screenshots stored for this task, detail and item id; a null
        // list is returned as result data unchanged.
        Optional.ofNullable(processList).ifPresent(processBeans -> processBeans.forEach(process -> process
            .setSnapShotList(getSnapShots(taskId, taskDetailId, process.getItemId()))));

        response.setResult(ApiResultCode.RC_SUCCESS);
        response.setResultData(processList);
        return response;
    }

    /**
     * Returns null rather than an empty list when no snapshot files exist; files that fail to
     * encode are skipped, so the list can be shorter than the file array.
     */
    private List<String> getSnapShots(String taskId, String taskDetailId, Long itemId) {
        File[] snapShotFiles = SnapshotUtil.getSnapShotFiles(taskId, taskDetailId, itemId);
        if (snapShotFiles != null && snapShotFiles.length > 0) {
            List<String> snapShots = new ArrayList<>();
            for (File file : snapShotFiles) {
                String fileBase64 = convertFile2Base64(file);
                if (StringUtils.isNotEmpty(fileBase64)) {
                    // The PNG data-URI prefix lets the string be used directly as an image source.
                    snapShots.add("data:image/png;base64," + fileBase64);
                }
            }
            return snapShots;
        }
        return null;
    }

    /**
     * Reads the whole file into a buffer sized by its length and encodes it; any failure yields an
     * empty string, which getSnapShots treats as a skip.
     */
    private String convertFile2Base64(File file) {
        String imgBase64Str = "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            int offset = 0;
            int numRead;
            // read may return fewer bytes than requested, so the loop continues until the buffer
            // is full or read returns -1 at end of stream.
            while (offset < buffer.length
                && (numRead = fis.read(buffer, offset, buffer.length - offset)) >= 0) {
                offset += numRead;
            }
            // A short read is turned into an exception so the caller receives an empty string
            // instead of partial data.
            if (offset != buffer.length) {
                throw new IOException("Could not completely read file "
                    + file.getName());
            }
            imgBase64Str = Base64.getEncoder().encodeToString(buffer);
        } catch (Exception exception) {
            LOGGER.error("convertFile2Base64 Exception:{}", exception.getMessage());
            return imgBase64Str;
        } finally {
            // The stream is closed on every path, including the early return in the catch block.
            FileUtil.closeCloseableStream(fis);
        }
        return imgBase64Str;
    }

    @Override
    public CheckHcInputParamsResponse checkHcInputParams(CheckHcInputParamsRequest request, Locale locale) {
        // Null names become empty strings on the caller's own request object before it is passed
        // on.
        if (Objects.isNull(request.getEnvironmentName())) {
            request.setEnvironmentName("");
        }
        if (Objects.isNull(request.getProductName())) {
            request.setProductName("");
        }
        List<Object> results = paramsCheckService.checkHcInputParams(request);
        CheckHcInputParamsResponse response = new CheckHcInputParamsResponse();
        // The check result is positional: index 0 is the pass flag and index 2 holds the failure
        // details as JSON text, so fewer than four entries is treated as a script execution error.
        if (results == null || results.size() < 4) {
            LOGGER.error("checkParams.py excute failed, return value dose not match.");
            response.setResult(ApiResultCode.CHECK_SCRIPT_EXECUTE_ERROR);
            return response;
        }
        // On failure nothing is saved; the details are converted for the product and locale, and
        // unparseable details switch the code to CHECK_SCRIPT_UNKNOWN_ERROR.
        if (!(boolean) results.get(0)) {
            response.setResult(ApiResultCode.HC_INPUT_PARAMS_CHECK_ERROR);
            try {
                JSONArray jsonArray = JSONArray.parseArray(String.valueOf(results.get(2)));
                response.setDatas(AutoAcceptHelper.transferResult(jsonArray, request.getProductName(), locale));
            } catch (JSONException e) {
                // 结果解析异常
                LOGGER.error("check params fail : ", e);
                response.setResult(ApiResultCode.CHECK_SCRIPT_UNKNOWN_ERROR);
            }
            return response;
        }
        // Reached only when the check passed; the save outcome decides between success and save
        // error.
        boolean res = paramsCheckService.generateParams(request);
        if (res) {
            response.setResult(ApiResultCode.RC_SUCCESS);
        } else {
            response.setResult(ApiResultCode.HC_INPUT_PARAMS_SAVE_ERROR);
        }
        return response;
    }
}
