/*
 * Validates and stores one product's private parameters as a Callable, returning a map with
 * retCode, msg and checkPassed, plus datas or errorMessage when the check fails. Stored values for
 * the product are used when any exist; otherwise the task's own list is turned into a key map and
 * passed to the service to build the parameters. The result is sent to the check script and then
 * saved, and the save runs even when the check failed. Any exception yields an empty map instead
 * of propagating.
 */
package com.huawei.auto.accept.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.auto.accept.ParamsCheckService;
import com.huawei.auto.accept.common.AutoAcceptErrorCode;
import com.huawei.auto.accept.common.AutoAcceptHelper;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.service.HcItemService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 执行私有化参数校验任务
 **/
public class ExecPrivateParamsTask implements Callable<Map<String, Object>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExecPrivateParamsTask.class);
    private static final String CHECK_PASSED = "checkPassed";
    private static final String DATAS = "datas";
    /**
     * Minimum size the check result must have before its positional fields are read.
     */
    private static final Integer RESULT_SIZE = Integer.valueOf(4);
    private String environmentName;
    private String productName;
    private Locale locale;
    private List<HcInputParams> hcInputParamsList;

    /**
     * Both services are looked up by bean name per instance, so tasks must be created after the
     * context holds them.
     */
    private ParamsCheckService paramsCheckService =
        (ParamsCheckService) SpringHelper.getBean("paramsCheckService");

    private HcItemService hcItemService = (HcItemService) SpringHelper.getBean("hcItemService");

    public ExecPrivateParamsTask(String environmentName, String productName,
        List<HcInputParams> hcInputParamsList, Locale locale) {
        this.environmentName = environmentName;
        this.productName = productName;
        this.hcInputParamsList = hcInputParamsList;
        this.locale = locale;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public List<HcInputParams> getHcInputParamsList() {
        return hcInputParamsList;
    }

    public void setHcInputParamsList(List<HcInputParams> hcInputParamsList) {
        this.hcInputParamsList = hcInputParamsList;
    }

    @Override
    public Map<String, Object> call() {
        // The empty map returned on error has no retCode or checkPassed key, so callers cannot
        // read a status from it.
        try {
            return dealPrivateParams();
        } catch (Exception e) {
            LOGGER.error("exec private params check task error ...", e);
            return new HashMap<>();
        }
    }

    // 校验并保存私有化设备参数
    private Map<String, Object> dealPrivateParams() {
        // 先从数据库获取私有化参数，没有则设为默认建议值；
        HcInputParams hcInputParams = new HcInputParams();
        hcInputParams.setComponent(productName);
        List<HcInputParams> privateParamsList = hcItemService.getHcInputParamsList(hcInputParams);
        // The AtomicReference lets the lambda below replace the list.
        AtomicReference<List<HcInputParams>> resultInputParams = new AtomicReference<>(new ArrayList<>());
        Optional.ofNullable(privateParamsList).ifPresent(paramsList -> {
            // Duplicate keys keep the first value and null values become empty strings, since
            // toMap rejects both; e.g. two rows with key k and values "1" then "2" give k=1.
            Map<String, String> paramMap = paramsList.stream().collect(
                Collectors.toMap(HcInputParams::getParamKey,
                    item -> Optional.ofNullable(item.getParamValue()).orElse(""),
                    (v1, v2) -> v1));
            resultInputParams.set(paramsCheckService.setHcInputParams(hcInputParamsList, paramMap));
        });
        // 在数据库获取不到值，替换默认建议值
        if (CollectionUtils.isEmpty(privateParamsList)) {
            // hcInputParamsList must be non-null here, or stream() throws and call() returns an
            // empty map.
            Map<String, String> paramMap = hcInputParamsList.stream().collect(
                Collectors.toMap(HcInputParams::getParamKey,
                    item -> Optional.ofNullable(item.getParamValue()).orElse(""),
                    (v1, v2) -> v1));
            resultInputParams.set(paramsCheckService.setPrivateParamsValueByDefine(paramMap, productName));
        }

        // This JSON carries the resolved values, product and environment to both the check and the
        // save.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(DATAS, resultInputParams);
        jsonObject.put("productName", productName);
        jsonObject.put("environmentName", environmentName);

        List<Object> results = paramsCheckService.checkHcInputParams(jsonObject, environmentName, productName);

        Map<String, Object> resultItemMap = new HashMap<>();
        // dealResultsList sets checkPassed to false on any failure and leaves the map untouched
        // when the check passed.
        dealResultsList(resultItemMap, results);

        // 保存到数据库表中
        boolean res = paramsCheckService.generateParams(jsonObject, environmentName, productName);
        // A failed save overwrites any check error code and message with the save error.
        if (!res) {
            resultItemMap.put("retCode", AutoAcceptErrorCode.HC_INPUT_PARAMS_SAVE_ERROR);
            resultItemMap.put("msg", "HC_INPUT_PARAMS_SAVE_ERROR");
            resultItemMap.put(CHECK_PASSED, false);
        }
        // The default true means an untouched map, where the check passed and the save succeeded,
        // becomes a success.
        if ((Boolean) resultItemMap.getOrDefault(CHECK_PASSED, true)) {
            resultItemMap.put("retCode", AutoAcceptErrorCode.SUCESS_CODE);
            resultItemMap.put("msg", "HC_INPUT_PARAMS_SAVE_SUCCESS");
            resultItemMap.put(CHECK_PASSED, true);
        }
        return resultItemMap;
    }

    private void dealResultsList(Map<String, Object> resultItemMap, List<Object> results) {
        // Fewer than four entries means the script output cannot be read by position.
        if (results == null || results.size() < RESULT_SIZE) {
            resultItemMap.put("retCode", AutoAcceptErrorCode.CHECK_SCRIPT_EXECUTE_ERROR);
            resultItemMap.put("msg", "CHECK_SCRIPT_EXECUTE_ERROR");
            resultItemMap.put(CHECK_PASSED, false);
            return;
        }
        // Index 0 is the pass flag and index 2 holds the JSON failure details; if they cannot be
        // parsed, the error text at index 3 is returned instead while retCode stays the check
        // error.
        if (!(boolean) results.get(0)) {
            resultItemMap.put("retCode", AutoAcceptErrorCode.HC_INPUT_PARAMS_CHECK_ERROR);
            resultItemMap.put("msg", "HC_INPUT_PARAMS_CHECK_ERROR");
            try {
                JSONArray jsonArray = JSONArray.parseArray(String.valueOf(results.get(2)));
                LOGGER.info("check params by checkParams.py failed");
                resultItemMap.put(DATAS, AutoAcceptHelper.transferResult(jsonArray, productName, locale));
            } catch (JSONException e) {
                // 结果解析异常
                LOGGER.error("check params fail : ", e);
                resultItemMap.put("msg", "CHECK_SCRIPT_UNKNOWN_ERROR");
                // checkParams.py执行异常的错误信息
                resultItemMap.put("errorMessage", results.get(3));
            }
            resultItemMap.put(CHECK_PASSED, false);
        }
    }
}
