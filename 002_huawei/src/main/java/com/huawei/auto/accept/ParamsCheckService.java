/*
 * Contract for building and validating auto-acceptance input parameters. generateParams and
 * checkHcInputParams each accept either a request bean or a raw JSON object with a language and
 * product name. The other methods expose individual steps: merging public and private values into
 * HcInputParams and CheckParams lists, filtering items by source type, dropping unchecked
 * components, and clearing stored parameters for a component.
 */
package com.huawei.auto.accept;

import com.alibaba.fastjson.JSONObject;
import com.huawei.auto.accept.bean.CheckHcInputParamsRequest;
import com.huawei.importinspectionpackage.dao.entity.CheckParams;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;

import java.util.List;
import java.util.Map;

public interface ParamsCheckService {
    boolean generateParams(CheckHcInputParamsRequest params);

    boolean generateParams(JSONObject params, String language, String productName);

    List<Object> checkHcInputParams(CheckHcInputParamsRequest params);

    List<Object> checkHcInputParams(JSONObject params, String language, String productName);

    /**
     * Takes the task id as a String, while the other services in this package take task ids as
     * long.
     */
    void deleteExistParams(String componentName, String taskId);

    void addDataToList(List<HcInputParams> dataList, String key, String value);

    List<HcInputParams> deleteUnCheckedComponent(List<HcInputParams> datas, String checkedComponent);

    void setDynamicGetPublicParams(JSONObject inputParams, Map<String, String> values);

    CheckParams transferCheckParams(List<CheckParams> checkParams, String sourceType);

    void setPublicDbValue(List<CheckParams> publicParams, List<HcInputParams> hcInputParamsList);

    void setParaValue(List<CheckParams> checkParams, List<HcInputParams> hcInputParamsList);

    void setParaValue(CheckParams checkParam, Map<String, String> values);

    List<HcInputParams> setHcInputParams(List<HcInputParams> privateInputParams, Map<String, String> privateValue);

    void setPublicParamsByDefine(HcInputParams param);

    List<HcInputParams> setPrivateParamsValueByDefine(Map<String, String> privateValue, String sourceType);

    void filterPrivateParam(List<CheckParams> checkParams);

    void filterNotSelectItems(List<CheckParams> checkParams, String sourceType);

    void filterPublicParam(List<CheckParams> publicParams, String sourceType);

    Map<String, String> dynamicGetPublicParams(String sourceType);

    CheckParams transferPublicParams(List<HcInputParams> value);

    void setValueToCheckParams(List<CheckParams> checkedParams, List<CheckParams> value);

    List<HcInputParams> getHcInputParamsListBySourceType(String sourceType);
}
