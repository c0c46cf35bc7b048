/*
 * Manages the health-check input parameters stored through HcItemService: it validates a submitted
 * parameter set by running a per-product Python script, saves submitted values as public ("lld")
 * or private records, and fills, merges or filters the parameter definitions kept as JSON arrays
 * in CheckParams.paramsJson. Validation fills empty password values from stored records, adds
 * access data for the environment, then calls a REST Python endpoint when a product-specific
 * script file exists, or runs checkParas.py through Jython otherwise. Saving goes to the public
 * path for ManageOne and to the private path for every other product. Definition entries are
 * matched by their "attrId" key against the paramKey of HcInputParams records.
 */
package com.huawei.auto.accept.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.auto.accept.ParamsCheckService;
import com.huawei.auto.accept.bean.CheckHcInputParamsRequest;
import com.huawei.auto.accept.common.AutoAcceptHelper;
import com.huawei.importinspectionpackage.dao.entity.CheckParams;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.inspect.utils.JythonExecuter;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.rest.PythonRestUtil;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.ProductService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParamsCheckServiceImpl implements ParamsCheckService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParamsCheckServiceImpl.class);
    /**
     * Fallback script name, looked up directly under the product's script directory.
     */
    private static final String SCRIPT_CHECK_PARAS_NAME = "checkParas.py";
    /**
     * Suffix of the product-specific check script; the full name is the lowercased product name,
     * an underscore, then this suffix.
     */
    private static final String SCRIPT_CHECK_PARAMS_NAME = "check_params.py";
    /**
     * Key of the JSON array that holds the submitted parameter entries.
     */
    private static final String DATA_INFO = "datas";
    private static final String SCRIPT_NAME_QUERY_PUBLIC_PARAMS = "queryPublicParams.py";

    /**
     * Fetched once from SpringHelper when the instance is created, as is productService below.
     */
    private HcItemService hcItemService = (HcItemService) SpringHelper.getBean("hcItemService");

    private ProductService productService = (ProductService) SpringHelper.getBean("productService");

    @Override
    public List<Object> checkHcInputParams(JSONObject input, String environmentName, String productName) {
        // The stored records are loaded before the check runs so that empty password values in the
        // input can be filled from them.
        LOGGER.info("Start to check InputParams.");

        List<HcInputParams> hcInputParamsList = getHcInputParamsList(environmentName, productName);

        try {
            return runCheckPramsScript(input, hcInputParamsList, productName, environmentName);
        } catch (Exception e) {
            LOGGER.error("unexpected Exception", e);
            // If the call throws, a PARAM_INVALID failure result is written through HttpResponse
            // and null is returned in place of a list.
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return null;
        }
    }

    @Override
    public List<Object> checkHcInputParams(CheckHcInputParamsRequest request) {
        // The request bean is turned into a JSONObject by a JSON round trip, so its field names
        // become the keys the script path reads, such as "datas".
        return checkHcInputParams(JSON.parseObject(JSON.toJSONString(request)), request.getEnvironmentName(), request.getProductName());
    }

    private List<HcInputParams> getHcInputParamsList(String environmentName, String productName) {
        // Query template: every record for this environment and component, with no sourceType
        // filter, so public and private records are both returned.
        HcInputParams query = new HcInputParams();
        query.setEnvironmentName(environmentName);
        query.setComponent(productName);
        return hcItemService.getHcInputParamsList(query);
    }

    private List<Object> runCheckPramsScript(JSONObject input, List<HcInputParams> hcInputParamsList, String productName, String environmentName) {
        try {
            // A JSON round trip into a plain Map gives the script a mutable copy; the "datas"
            // entries stay JSONArray and JSONObject, which decrytData casts them back to.
            Map<String, Object> params = JSONObject.parseObject(input.toJSONString(), Map.class);

            // Must run before the script call, because it writes values into the "datas" entries
            // of params in place.
            decrytData(params, hcInputParamsList, productName, environmentName);

            // Access values are merged last, so a key they share with the input replaces the
            // input's value.
            params.putAll(generateAccessBaseParams(productName, environmentName));

            String scriptCheckParamsPath = ScriptUtil.getPath(productName) + File.separator +
                StringUtils.toRootLowerCase(productName) + "_" + SCRIPT_CHECK_PARAMS_NAME;
            // The existence of the product-specific file picks the path: for product "ABC" the
            // file is "abc_check_params.py"; if present the whole map goes as a JSON body to the
            // REST endpoint, otherwise checkParas.py runs in Jython.
            if (new File(scriptCheckParamsPath).exists()) {
                PythonRestUtil pythonRestUtil = new PythonRestUtil();
                String body = JSONObject.toJSONString(params);
                return pythonRestUtil.execute(
                    body, "/rest/fusioncare/itemservice/params/check");
            }

            String scriptCheckParasPath = ScriptUtil.getPath(productName) + File.separator + SCRIPT_CHECK_PARAS_NAME;

            return JythonExecuter.taskInvokeFunction(new File(scriptCheckParasPath), "execute", params, productName);
        } catch (Exception e) {
            LOGGER.error("excute script occurred exception: ", e);
            // Any failure in either path yields an empty list, so callers never see the exception.
            return new ArrayList<>();
        }
    }

    private Map<String, Object> generateAccessBaseParams(String productName, String environmentName) {
        // Template for the node lookup; productInfoId is added only after the access query returns
        // one.
        HcNodeInfo hcNodeInfo = HcNodeInfo.builder()
            .isDeleted(false)
            .environmentName(environmentName)
            .build();
        Map<String, Object> accessInfo = ScriptUtil.queryAccess(hcNodeInfo, productName);
        Object serverBean = SpringHelper.getBean("hcNodeService");
        // Without a productInfoId or a usable HcNodeService bean, the access map is returned with
        // no version added.
        if (!accessInfo.containsKey("productInfoId") || !(serverBean instanceof HcNodeService)) {
            return accessInfo;
        }

        HcNodeService hcNodeService = (HcNodeService) serverBean;
        hcNodeInfo.setProductInfoId(Long.parseLong(accessInfo.get("productInfoId").toString()));
        // putIfAbsent keeps a version already supplied by the access query; otherwise the first
        // matching node's version is used, or "" when no node matches. The node query runs in
        // either case because the argument is built first.
        accessInfo.putIfAbsent("version", hcNodeService.queryHcNodeInfoByCondition(hcNodeInfo).stream()
            .map(HcNodeInfo::getNodeVersion).findFirst().orElse(""));
        return accessInfo;
    }

    @Override
    public boolean generateParams(JSONObject input, String environmentName, String productName) {
        // The product test ignores case, so "manageone" also takes the public path.
        if (StringUtils.equalsIgnoreCase("ManageOne", productName)) {
            return generatePublicParams(input, environmentName, productName);
        }

        return generatePrivateParams(input, environmentName, productName);
    }

    @Override
    public boolean generateParams(CheckHcInputParamsRequest request) {
        return generateParams(
            JSON.parseObject(JSON.toJSONString(request)), request.getEnvironmentName(),
            request.getProductName());
    }

    private boolean generatePublicParams(JSONObject input, String environmentName, String productName) {
        // AtomicReference lets the lambdas below add to the list; the reference itself never
        // changes.
        AtomicReference<List<HcInputParams>> paramsList = new AtomicReference<>(new ArrayList());
        Optional.ofNullable(input.getJSONArray(DATA_INFO)).ifPresent(data -> data.forEach(
            param -> {
                JSONObject jsonObject = JSONObject.parseObject(
                    JSON.toJSONString(param));
                HcInputParams paras = AutoAcceptHelper.transferInputParasToHcInputParams(jsonObject);
                paras.setEnvironmentName(environmentName);
                paras.setComponent(productName);
                paramsList.get().add(paras);
            }
        ));

        // Entries with an empty paramValue are skipped, so an empty submission never clears a
        // stored public value.
        Optional.ofNullable(paramsList.get()).ifPresent(params -> params.stream()
            .filter(param -> StringUtils.isNotEmpty(param.getParamValue())).forEach(param -> {
                HcInputParams hcInputParams = new HcInputParams();
                hcInputParams.setEnvironmentName(param.getEnvironmentName());
                hcInputParams.setComponent(param.getComponent());
                hcInputParams.setParamKey(param.getParamKey());
                // Looks up the existing public record for this environment, component and key; the
                // same object becomes the new record when none exists.
                hcInputParams.setSourceType("lld");
                List<HcInputParams> updateList = hcItemService.getHcInputParamsList(hcInputParams);
                // No match inserts one new record; matches are all updated with the submitted
                // value.
                if (CollectionUtils.isEmpty(updateList)) {
                    List<HcInputParams> addList = getAddHcInputParams(param, hcInputParams);
                    hcItemService.batchInsertHcInputParams(addList);
                } else {
                    batchUpdateHcInputParams(param, updateList);
                }
            }));

        // Returns true whatever the inserts and updates report.
        return true;
    }

    private List<HcInputParams> getAddHcInputParams(HcInputParams param,
                                                    HcInputParams hcInputParams) {
        // The lookup template is reused as the new record, so it already carries environment,
        // component, key and sourceType "lld".
        hcInputParams.setParamValue(param.getParamValue());
        getPublicPramsByDefine(hcInputParams);
        // The displayType checked here comes from the definition copied in by
        // getPublicPramsByDefine, so the order of these two calls matters.
        if ("password".equals(hcInputParams.getDisplayType())) {
            hcInputParams.setEncrypted("true");
        }
        List<HcInputParams> hcInputParamsList = new ArrayList<>();
        hcInputParamsList.add(hcInputParams);
        return hcInputParamsList;
    }

    /**
     * Copies definition fields onto params from each entry whose attrId equals its paramKey,
     * scanning all CheckParams of the component; when several match, the last one copied wins.
     */
    private void getPublicPramsByDefine(HcInputParams params) {
        CheckParams checkParams = new CheckParams();
        checkParams.setProductName(params.getComponent());
        List<CheckParams> checkParamsList = hcItemService.getCheckParamsList(checkParams);
        Optional.ofNullable(checkParamsList).ifPresent(data -> data.forEach(
            param -> {
                JSONArray array = JSONArray.parseArray(param.getParamsJson());
                Optional.ofNullable(array).ifPresent(components -> components.forEach(component -> {
                    JSONObject keys = (JSONObject) component;
                    // Entries lacking attrId are skipped; the comparison is case-sensitive.
                    if (keys.containsKey("attrId")
                        && keys.getString("attrId").equals(params.getParamKey())) {
                        AutoAcceptHelper.transferJsonToEntity(params, keys);
                    }
                }));
            }
        ));
    }

    private void batchUpdateHcInputParams(HcInputParams param, List<HcInputParams> updateList) {
        // Every matched record gets the same submitted value before one batch update.
        Optional.ofNullable(updateList).ifPresent(list -> list.forEach(item -> item.setParamValue(param.getParamValue())));
        hcItemService.batchUpdateHcInputParams(updateList);
    }

    private boolean generatePrivateParams(JSONObject input, String environmentName, String productName) {
        AtomicReference<List<HcInputParams>> paraList = new AtomicReference<>(new ArrayList());

        // Read before the delete below so genPassword can still find old password values after the
        // rows are gone.
        List<HcInputParams> privateParams = getHcInputParamsList(environmentName, productName);

        // Removes only non-"lld" records, so public values survive a private save.
        deleteExistParams(privateParams);

        // Builds new records from the input, skipping "lld" entries, since those are saved by the
        // public path.
        genParaList(input, environmentName, productName, paraList);

        // Empty encrypted values in the new list are taken from the records read before the
        // delete.
        genPassword(privateParams, paraList.get());

        // The result of the batch insert is the method's result.
        return hcItemService.batchInsertHcInputParams(paraList.get());
    }

    private void deleteExistParams(List<HcInputParams> privateParams) {
        // A record counts as private when its sourceType is empty or anything other than "lld",
        // compared ignoring case; each such record is deleted one call at a time.
        Optional.ofNullable(privateParams).ifPresent(data -> data.stream()
            .filter(param -> StringUtils.isEmpty(param.getSourceType()) || !StringUtils.equalsIgnoreCase("lld", param.getSourceType()))
            .forEach(hcItemService::deleteHcInputParams));
    }

    @Override
    public void deleteExistParams(String environmentName, String productName) {
        HcInputParams query = new HcInputParams();
        query.setEnvironmentName(environmentName);
        query.setComponent(productName);

        Optional.ofNullable(hcItemService.getHcInputParamsList(query)).ifPresent(data -> data.stream()
            .filter(param -> StringUtils.isEmpty(param.getSourceType()) || !StringUtils.equalsIgnoreCase("lld", param.getSourceType()))
            .forEach(hcItemService::deleteHcInputParams));
    }

    private void decrytData(Map<String, Object> paramsMap, List<HcInputParams> hcInputParamsList, String productName, String environmentName) {
        // A missing "datas" key gives an empty array, so the loop does nothing.
        JSONArray array = paramsMap.get(DATA_INFO) == null ? new JSONArray() : (JSONArray) paramsMap.get(DATA_INFO);
        Optional.ofNullable(array).ifPresent(params -> params.forEach(param -> {
            JSONObject jsonObject = (JSONObject) param;
            // Non-"lld" entries are first filled from the stored private list; every entry then
            // goes through the public fill, which acts only if paramValue is still empty.
            if (StringUtils.isEmpty(jsonObject.getString("sourceType")) || !StringUtils.equalsIgnoreCase("lld", jsonObject.getString("sourceType"))) {
                denCryForPrivateParams(hcInputParamsList, jsonObject);
            }
            denCryForPublicParams(productName, environmentName, jsonObject);
        }));
    }

    private void denCryForPublicParams(String productName, String environmentName, JSONObject jsonObject) {
        // Looks for the stored "lld" record with the entry's paramKey; no match leaves the entry
        // unchanged.
        List<HcInputParams> encryptList = getEncryptList(productName, environmentName, jsonObject);
        if (CollectionUtils.isEmpty(encryptList)) {
            return;
        }

        // Only the first matching record is used, and only when its displayType is "password",
        // ignoring case.
        Optional.ofNullable(encryptList.get(0)).ifPresent(encryItem -> {
            if (StringUtils.equalsIgnoreCase("password", encryItem.getDisplayType())) {
                try {
                    // A value the user typed is kept; the stored value, passed through
                    // AES128.dencrytorAesNew, fills only an empty one.
                    if (StringUtils.isEmpty(jsonObject.getString("paramValue"))) {
                        jsonObject.put("paramValue",
                            AES128.dencrytorAesNew(encryItem.getParamValue()));
                    }
                } catch (Exception e) {
                    // A failure is logged with environment, product and key, and the entry keeps
                    // its empty value.
                    LOGGER.error("dencryt password error :{} - {} - {} ,{}",
                        environmentName, productName, jsonObject.getString("paramKey"), e);
                }
            }
        });
    }

    private void denCryForPrivateParams(List<HcInputParams> hcInputParamsList, JSONObject jsonObject) {
        String encrypted = jsonObject.containsKey("displayType") ?
            jsonObject.getString("displayType") : "";
        // Here the match on "password" is case-sensitive, unlike the public fill.
        if ("password".equals(encrypted)) {
            String paramValue = jsonObject.containsKey("paramValue") ?
                jsonObject.getString("paramValue") : "";
            if (StringUtils.isEmpty(paramValue)) {
                // Missing keys fall back to "", and getRealValue returns null when no stored
                // record has the key.
                String password = getRealValue(hcInputParamsList,
                    jsonObject.containsKey("paramKey") ?
                        jsonObject.getString("paramKey") : "");
                jsonObject.put("paramValue", AES128.dencrytorAesNew(password));
            }
        }
    }

    /**
     * Query template for the single public record of one key in this environment and component.
     */
    private List<HcInputParams> getEncryptList(String productName, String environmentName, JSONObject value) {
        HcInputParams inputParams = new HcInputParams();
        inputParams.setEnvironmentName(environmentName);
        inputParams.setComponent(productName);
        inputParams.setParamKey(value.getString("paramKey"));
        inputParams.setSourceType("lld");

        return hcItemService.getHcInputParamsList(inputParams);
    }

    private void genParaList(JSONObject input, String environmentName, String productName,
                             AtomicReference<List<HcInputParams>> paraList) {
        Optional.ofNullable(input.getJSONArray(DATA_INFO)).ifPresent(data -> data.forEach(
            param -> {
                JSONObject jsonObject = JSONObject.parseObject(
                    JSON.toJSONString(param));
                // "lld" entries are dropped here, matching the case-insensitive test used for
                // deletion.
                if (StringUtils.equalsIgnoreCase(jsonObject.getString("sourceType"), "lld")) {
                    return;
                }
                HcInputParams paras = AutoAcceptHelper.transferInputParasToHcInputParams(jsonObject);
                paras.setEnvironmentName(environmentName);
                paras.setComponent(productName);
                paraList.get().add(paras);
            }
        ));
    }

    private void genPassword(List<HcInputParams> oldParams, List<HcInputParams> hcInputParams) {
        // Optional.of needs a non-null list; only items marked encrypted "true" and with an empty
        // value are filled, and a key absent from oldParams sets the value to null.
        Optional.of(hcInputParams).ifPresent(params -> params.stream()
            .filter(item -> "true".equals(item.getEncrypted()) && StringUtils.isEmpty(item.getParamValue()))
            .forEach(item -> item.setParamValue(getRealValue(oldParams, item.getParamKey()))));
    }

    @Override
    public void addDataToList(List<HcInputParams> parasList, String selectedComponent, String environmentName) {
        // Components already in parasList, compared ignoring case, are skipped, so each missing
        // component adds its definition entries once.
        List<String> componentList = AutoAcceptHelper.getComponentList(selectedComponent);
        Optional.ofNullable(componentList).ifPresent(components -> components.stream()
            .filter(component -> parasList.stream().noneMatch(
                paras -> StringUtils.equalsIgnoreCase(component, paras.getComponent())))
            .forEach(component -> addInputParamsToData(parasList, component, environmentName)));
    }

    private void addInputParamsToData(List<HcInputParams> parasList, String product, String environmentName) {
        // Adds one new record per entry of every paramsJson array for the product, with
        // environment and component set before the entry's fields are copied.
        List<CheckParams> checkParamsList = getCheckParamsList(product);
        Optional.ofNullable(checkParamsList).ifPresent(checkParams -> checkParams.forEach(checkParam -> {
            JSONArray array = JSONArray.parseArray(checkParam.getParamsJson());
            Optional.ofNullable(array).ifPresent(components -> components.forEach(component -> {
                JSONObject jsonObject = (JSONObject) component;
                HcInputParams params = new HcInputParams();
                params.setEnvironmentName(environmentName);
                params.setComponent(product);
                AutoAcceptHelper.transferJsonToEntity(params, jsonObject);
                parasList.add(params);
            }));
        }));
    }

    @Override
    public List<HcInputParams> deleteUnCheckedComponent(List<HcInputParams> parasList, String selectedComponent) {
        // A plain substring test on the selection string: with selectedComponent "ECS,EVS", a
        // record with component "ECS" is kept and one with "RDS" is dropped.
        return parasList.stream().filter(param -> selectedComponent.contains(param.getComponent()))
            .collect(Collectors.toList());
    }

    @Override
    public void setDynamicGetPublicParams(JSONObject jsonObject, Map<String, String> paramsMap) {
        // A null or empty map, as dynamicGetPublicParams returns on failure, leaves the entry
        // unchanged.
        if (paramsMap == null || paramsMap.isEmpty()) {
            return;
        }

        // Only an entry that already has a defaultValue key is changed, and only by a non-empty
        // value from the map.
        if (jsonObject.containsKey("attrId") && jsonObject.containsKey("defaultValue")) {
            String value = paramsMap.get(jsonObject.getString("attrId"));
            if (StringUtils.isNotEmpty(value)) {
                jsonObject.put("defaultValue", value);
            }
        }
    }

    @Override
    public List<HcInputParams> setHcInputParams(List<HcInputParams> hcInputParamsList, Map<String, String> paramsMap) {
        if (paramsMap == null || paramsMap.isEmpty()) {
            return hcInputParamsList;
        }
        // Only records with an empty value are filled; a key missing from the map gets "", so a
        // null value becomes "".
        Optional.ofNullable(hcInputParamsList).ifPresent(hcInputParams -> hcInputParams.stream()
            .filter(hcInputParam -> StringUtils.isEmpty(hcInputParam.getParamValue()))
            .forEach(hcInputParam -> hcInputParam.setParamValue(paramsMap.getOrDefault(hcInputParam.getParamKey(), ""))));

        return hcInputParamsList;
    }

    @Override
    public CheckParams transferCheckParams(List<CheckParams> params, String selectedComponent) {
        CheckParams paramsResult = new CheckParams();
        // All selected products are merged into one CheckParams named "Common" whose paramsJson
        // holds the combined entries.
        paramsResult.setProductName("Common");
        JSONArray arrayResult = new JSONArray();

        Optional.ofNullable(params).ifPresent(components -> components.forEach(
            component -> generateAllParams(arrayResult, component, selectedComponent)));
        paramsResult.setParamsJson(arrayResult.toJSONString());
        return paramsResult;
    }

    private void generateAllParams(JSONArray arrayResult, CheckParams component, String selectedComponent) {
        String product = component.getProductName();
        // A null or empty selection adds nothing, and a product not contained as a substring of
        // the selection is skipped.
        if (StringUtils.isEmpty(selectedComponent)) {
            return;
        }

        if (!selectedComponent.contains(product)) {
            return;
        }

        String paramJson = component.getParamsJson();
        if (StringUtils.isBlank(paramJson)) {
            // A blank paramsJson is treated as an empty array.
            paramJson = "[]";
        }
        JSONArray keyArray = JSONArray.parseArray(paramJson);
        Optional.ofNullable(keyArray).ifPresent(
            keys -> keys.forEach(
                keys1 -> {
                    JSONObject jsonObject = (JSONObject) keys1;
                    // Each entry is tagged with its product before merging, so an entry added
                    // unchanged keeps that tag.
                    jsonObject.put("component", product);
                }
            )
        );
        // The first product's entries go in as they are, without a duplicate check.
        if (arrayResult.size() == 0) {
            arrayResult.addAll(keyArray);
            return;
        }
        Optional.ofNullable(keyArray).ifPresent(
            keys -> keys.forEach(
                keys1 -> {
                    JSONObject keyItem = (JSONObject) keys1;
                    // Later entries are added only when no existing entry has the same attrId;
                    // otherwise the product is appended to that entry's component, so attrId
                    // "port" from products A then B ends with component "A,B".
                    if (!doseKeyExist(arrayResult, keyItem, product)) {
                        arrayResult.add(keyItem);
                    }
                }
            )
        );
    }

    private boolean doseKeyExist(JSONArray arrayResult, JSONObject keys, String product) {
        // Scans the whole array rather than stopping at the first hit, so every entry with that
        // attrId gets the product appended.
        AtomicBoolean exist = new AtomicBoolean(false);
        Optional.ofNullable(arrayResult).ifPresent(arrayResult1 -> arrayResult1.forEach(
            arrayItem -> {
                JSONObject item = (JSONObject) arrayItem;
                if (item.getString("attrId").equals(keys.getString("attrId"))) {
                    item.put("component", item.getString("component") + "," + product);
                    exist.set(true);
                }
            }));

        return exist.get();
    }

    private boolean doseKeyExist(JSONArray arrayResult, HcInputParams publicParam) {
        AtomicBoolean exist = new AtomicBoolean(false);
        Optional.ofNullable(arrayResult).ifPresent(arrayResult1 -> arrayResult1.forEach(
            arrayResult2 -> {
                JSONObject item = (JSONObject) arrayResult2;
                if (item.getString("attrId").equals(publicParam.getParamKey())) {
                    // An entry with no component gets this record's component; one that has one
                    // gets ",component" appended.
                    if (item.containsKey("component")) {
                        item.put("component", item.getString("component") +
                            "," + publicParam.getComponent());
                    } else {
                        item.put("component", publicParam.getComponent());
                    }
                    // An empty stored value clears the merged entry's defaultValue, so a shared
                    // key shows no default if any contributing record lacks a value.
                    if (StringUtils.isEmpty(publicParam.getParamValue())) {
                        item.put("defaultValue", "");
                    }
                    exist.set(true);
                }
            }));

        return exist.get();
    }

    @Override
    public void setPublicDbValue(List<CheckParams> checkParamsList, List<HcInputParams> parasListFromHcInputParam) {
        Optional.ofNullable(checkParamsList).ifPresent(checkParams -> checkParams.stream()
            .filter(checkParam -> !StringUtils.isEmpty(checkParam.getParamsJson()))
            .forEach(checkParam -> {
                JSONArray array = JSONArray.parseArray(checkParam.getParamsJson());
                Optional.ofNullable(array).ifPresent(paramItem -> paramItem.forEach(
                    item -> {
                        JSONObject importParam = (JSONObject) item;
                        // The stored value for the entry's attrId replaces defaultValue only when
                        // it is non-empty.
                        String realValue = getRealValue(parasListFromHcInputParam, importParam);
                        if (StringUtils.isNotEmpty(realValue)) {
                            importParam.put("defaultValue", realValue);
                        }
                    }
                ));
                // The array is written back as JSON because the changes above were made to the
                // parsed copy, not to paramsJson itself.
                checkParam.setParamsJson(array != null ? array.toJSONString() : null);
            }));
    }

    @Override
    public void setParaValue(List<CheckParams> checkParams, List<HcInputParams> hcInputParamsList) {
        // Duplicate keys keep the first record's value, and null values become "".
        Map<String, String> paramMap = hcInputParamsList.stream().collect(
            Collectors.toMap(HcInputParams::getParamKey, item -> Optional.ofNullable(item.getParamValue()).orElse(""), (v1, v2) -> v1));
        Optional.ofNullable(checkParams).ifPresent(checkParam -> checkParam.forEach(
            param -> setParaValue(param, paramMap)
        ));
    }

    @Override
    public void setParaValue(CheckParams checkParams, Map<String, String> paramMap) {
        Optional.ofNullable(checkParams).ifPresent(checkParam -> {
            JSONArray array = JSONArray.parseArray(checkParam.getParamsJson());
            Optional.ofNullable(array).ifPresent(paramItem -> paramItem.forEach(
                item -> {
                    JSONObject importParam = (JSONObject) item;
                    // Password entries always get an empty defaultValue, whatever the map holds
                    // for them.
                    if (StringUtils.equalsIgnoreCase("password", importParam.getString("displayType"))) {
                        importParam.put("defaultValue", "");
                        return;
                    }

                    // Every other entry is overwritten, with "" when its attrId is not in the map.
                    importParam.put("defaultValue",
                        paramMap.getOrDefault(importParam.getString("attrId"), ""));
                }
            ));
            // Writes the edited copy back; nothing changes until this line runs.
            checkParam.setParamsJson(array != null ? array.toJSONString() : null);
        });
    }

    private String getRealValue(List<HcInputParams> hcInputParamsList, JSONObject importParam) {
        // An entry without attrId is looked up under "".
        return getRealValue(hcInputParamsList,
            importParam.containsKey("attrId") ? importParam.getString("attrId") : "");
    }

    private String getRealValue(List<HcInputParams> hcInputParamsList, String importKey) {
        // Builds a key-to-value map on each call, keeping the first record for a repeated key and
        // turning null values into ""; the result is null when the key is absent.
        return hcInputParamsList.stream().collect(
            Collectors.toMap(HcInputParams::getParamKey,
                item -> Optional.ofNullable(item.getParamValue()).orElse(""), (v1, v2) -> v1)
        ).get(importKey);
    }

    @Override
    public void setPublicParamsByDefine(HcInputParams params) {
        List<CheckParams> checkParamsList = getCheckParamsList(params.getComponent());
        Optional.ofNullable(checkParamsList).ifPresent(data -> data.forEach(
            param -> {
                JSONArray array = JSONArray.parseArray(param.getParamsJson());
                Optional.ofNullable(array).ifPresent(components -> components.forEach(component -> {
                    JSONObject jsonObject = (JSONObject) component;
                    // Only definition entries that have a sourceType key and an attrId equal to
                    // the paramKey, ignoring case, are copied onto params.
                    if (jsonObject.containsKey("sourceType") &&
                        StringUtils.equalsIgnoreCase(jsonObject.getString("attrId"), params.getParamKey())) {
                        AutoAcceptHelper.transferJsonToEntitySecond(params, jsonObject);
                    }
                }));
            }
        ));
    }

    @Override
    public List<HcInputParams> setPrivateParamsValueByDefine(Map<String, String> paramMap, String productName) {
        List<CheckParams> checkParamsList = getCheckParamsList(productName);
        List<HcInputParams> resultList = new ArrayList<>();
        Optional.ofNullable(checkParamsList).ifPresent(data -> data.forEach(
            param -> {
                JSONArray array = JSONArray.parseArray(param.getParamsJson());
                Optional.ofNullable(array).ifPresent(components -> components.forEach(component -> {
                    JSONObject jsonObject = (JSONObject) component;
                    // The default is set on the parsed entry and reaches the new record through
                    // transferJsonToEntity; the CheckParams JSON itself is not rewritten.
                    jsonObject.put("defaultValue",
                        paramMap.getOrDefault(jsonObject.getString("attrId"), ""));
                    HcInputParams hcInputParams = new HcInputParams();
                    hcInputParams.setComponent(productName);
                    AutoAcceptHelper.transferJsonToEntity(hcInputParams, jsonObject);
                    // One record is produced per definition entry, so the result's order follows
                    // the CheckParams list and their arrays.
                    resultList.add(hcInputParams);
                }));
            }
        ));

        return resultList;
    }

    private List<CheckParams> getCheckParamsList(String productName) {
        CheckParams checkParams = new CheckParams();
        checkParams.setProductName(productName);
        return hcItemService.getCheckParamsList(checkParams);
    }

    @Override
    public void filterPrivateParam(List<CheckParams> checkParamsList) {
        Optional.ofNullable(checkParamsList).ifPresent(data -> data.forEach(
            param -> {
                JSONArray array = JSONArray.parseArray(param.getParamsJson());
                JSONArray arrayResult = new JSONArray();
                Optional.ofNullable(array).ifPresent(components -> components.forEach(component -> {
                    JSONObject jsonObject = (JSONObject) component;
                    // Keeps entries with no sourceType or a sourceType other than "lld", so public
                    // definitions are removed; a paramsJson that parses to null becomes an empty
                    // array.
                    if (!jsonObject.containsKey("sourceType") ||
                        !StringUtils.equalsIgnoreCase("lld", jsonObject.getString("sourceType"))) {
                        arrayResult.add(component);
                    }
                }));

                param.setParamsJson((arrayResult.toJSONString()));
            }
        ));
    }

    @Override
    public void filterNotSelectItems(List<CheckParams> checkParamsList, String checkItems) {
        if (StringUtils.isEmpty(checkItems) || CollectionUtils.isEmpty(checkParamsList)) {
            return;
        }

        // Ids are split on commas without trimming, so "101, 102" yields "101" and " 102".
        Set<String> itemIds = Arrays.stream(checkItems.split(",")).collect(Collectors.toSet());

        checkParamsList.forEach(param -> {
            JSONArray array = JSONArray.parseArray(param.getParamsJson());
            JSONArray arrayResult = new JSONArray();
            Optional.ofNullable(array).ifPresent(components -> components.forEach(component ->
                arrayResult.addAll(judgeItemsHasSelected(component, itemIds))));

            param.setParamsJson((arrayResult.toJSONString()));
        });
    }

    private JSONArray judgeItemsHasSelected(Object component, Set<String> itemIds) {
        JSONArray arrayResult = new JSONArray();
        // Array elements that are not JSON objects are dropped.
        if (!(component instanceof JSONObject)) {
            return arrayResult;
        }
        JSONObject jsonObject = (JSONObject) component;
        // A missing boundItemIds gives "", and splitting "" gives one empty string.
        Set<String> boundItemIds = Arrays.stream(jsonObject.getOrDefault("boundItemIds", "")
            .toString().split(",")).collect(Collectors.toSet());

        // Kept when unbound or when any id is shared: with itemIds {101, 102}, boundItemIds
        // "102,205" is kept, "300" is dropped and an absent field is kept.
        if (boundItemIds.contains("") || itemIds.stream().anyMatch(boundItemIds::contains)) {
            arrayResult.add(component);
        }
        return arrayResult;
    }

    @Override
    public void filterPublicParam(List<CheckParams> checkParamsList, String environmentName) {
        // Runs the ManageOne query once per call; a null result leaves every default unchanged.
        Map<String, String> paramsMap = dynamicGetPublicParams(environmentName);

        Optional.ofNullable(checkParamsList).ifPresent(data -> data.forEach(
            param -> {
                JSONArray array = JSONArray.parseArray(param.getParamsJson());
                JSONArray arrayResult = new JSONArray();
                Optional.ofNullable(array).ifPresent(components -> components.forEach(component -> {
                    JSONObject jsonObject = (JSONObject) component;
                    // Only "lld" entries are kept, matched case-sensitively here, and each gets
                    // its default from the query result.
                    if (jsonObject.containsKey("sourceType") && jsonObject.getString("sourceType").equals("lld")) {
                        setDynamicGetPublicParams(jsonObject, paramsMap);
                        arrayResult.add(component);
                    }

                    param.setParamsJson((arrayResult.toJSONString()));
                }));
            }
        ));
    }

    @Override
    public Map<String, String> dynamicGetPublicParams(String environmentName) {
        LOGGER.info("start dynamicGetPublicParams 4 {}.", environmentName);

        // The query script always comes from ManageOne's script directory, whatever the caller's
        // product.
        String scriptPath = ScriptUtil.getPath("ManageOne") + File.separator +
            SCRIPT_NAME_QUERY_PUBLIC_PARAMS;

        // Uses ManageOne's access information for the environment as the script input.
        JSONObject param = productService.getProductAccessInfo("ManageOne", environmentName);

        try {
            File file = new File(scriptPath);
            Map<String, Object> params = JSONObject.parseObject(param.toJSONString(), Map.class);

            List<Object> result = JythonExecuter.taskInvokeFunction(file, "execute", params, "ManageOne");
            // The script result must have at least four elements; element 0 is a Boolean success
            // flag and element 2 holds a JSON object string.
            if (result == null || result.size() < 4) {
                // A short result, a false flag or any exception returns null, which callers treat
                // as no values.
                return null;
            }

            boolean ret = (Boolean) result.get(0);
            if (!ret) {
                return null;
            }

            String paramsString = String.valueOf(result.get(2));
            // For example, a third element of {"region":"r1"} gives a map from "region" to "r1".
            return JSONObject.parseObject(paramsString, Map.class);
        } catch (Exception exception) {
            LOGGER.error("dynamicGetPublicParams, exception:", exception);
            return null;
        }
    }

    @Override
    public CheckParams transferPublicParams(List<HcInputParams> hcInputParamsList) {
        CheckParams checkParams = new CheckParams();
        // Public records are merged into one CheckParams named "Common", in the same way
        // transferCheckParams merges definitions.
        checkParams.setProductName("Common");
        JSONArray arrayResult = new JSONArray();

        Optional.ofNullable(hcInputParamsList).ifPresent(hcInputParams -> hcInputParams.forEach(
            hcInputParam -> generatePublicParams(arrayResult, hcInputParam)));
        checkParams.setParamsJson(arrayResult.toJSONString());
        return checkParams;
    }

    private void generatePublicParams(JSONArray arrayResult, HcInputParams hcInputParams) {
        JSONObject param = AutoAcceptHelper.generateParams(hcInputParams);
        // The first record goes in tagged with its component and without a duplicate check.
        if (arrayResult.size() == 0) {
            param.put("component", hcInputParams.getComponent());
            arrayResult.add(param);
            return;
        }

        // A later record with an attrId already present is merged into that entry instead of being
        // added.
        if (!doseKeyExist(arrayResult, hcInputParams)) {
            param.put("component", hcInputParams.getComponent());
            arrayResult.add(param);
        }
    }

    @Override
    public void setValueToCheckParams(List<CheckParams> checkParamsList,
                                      List<CheckParams> dbCheckParamsList) {
        for (CheckParams checkParams : checkParamsList) {
            // CheckParams with empty paramsJson are skipped and keep their JSON as it is.
            if (StringUtils.isNotEmpty(checkParams.getParamsJson())) {
                JSONArray array = JSONArray.parseArray(checkParams.getParamsJson());
                setCheckParamsJson(dbCheckParamsList, array);
                // The edited copy is written back, since setCheckParamsJson only changes the
                // parsed array.
                checkParams.setParamsJson(array != null ? array.toJSONString() : null);
            }
        }
    }

    private void setCheckParamsJson(List<CheckParams> dbCheckParamsList, JSONArray array) {
        Optional.ofNullable(array).ifPresent(params -> params.forEach(
            param -> {
                JSONObject importParam = (JSONObject) param;
                String dbParamValue = getDefaultValue(dbCheckParamsList, importParam);
                // A stored default replaces the entry's default only when it is non-empty.
                if (StringUtils.isNotEmpty(dbParamValue)) {
                    importParam.put("defaultValue", dbParamValue);
                }
            }
        ));
    }

    private String getDefaultValue(List<CheckParams> dbCheckParamsList, JSONObject importParam) {
        AtomicReference<String> defaultValue = new AtomicReference<>("");
        String importKeyWord = importParam.containsKey("attrId") ? importParam.getString("attrId") : "";
        // Only the first CheckParams of the stored list is consulted; an empty list or empty JSON
        // gives "".
        if (CollectionUtils.isNotEmpty(dbCheckParamsList)) {
            String paramsJson = dbCheckParamsList.get(0).getParamsJson();
            if (StringUtils.isNotEmpty(paramsJson)) {
                JSONArray paramsJsonArray = JSONArray.parseArray(paramsJson);
                getDefaultValue(defaultValue, importKeyWord, paramsJsonArray);
            }
        }
        return defaultValue.get();
    }

    private void getDefaultValue(AtomicReference<String> defaultValue, String importKeyWord,
                                 JSONArray paramsJsonArray) {
        Optional.ofNullable(paramsJsonArray).ifPresent(params -> params.forEach(
            param -> {
                JSONObject dbParam = (JSONObject) param;
                String dbKeyWord = dbParam.containsKey("attrId") ? dbParam.getString("attrId") : "";
                // Keys compare ignoring case and every match overwrites the result, so the last
                // matching entry wins, and an entry without defaultValue sets "".
                if (StringUtils.equalsIgnoreCase(importKeyWord, dbKeyWord)) {
                    String paramValue = dbParam.containsKey("defaultValue") ? dbParam.getString("defaultValue") : "";
                    defaultValue.set(paramValue);
                }
            }
        ));
    }

    @Override
    public List<HcInputParams> getHcInputParamsListBySourceType(String environmentName) {
        // Query template for every public ("lld") record of the environment, across all
        // components.
        HcInputParams paras = new HcInputParams();
        paras.setEnvironmentName(environmentName);
        paras.setSourceType("lld");

        return hcItemService.getHcInputParamsList(paras);
    }
}
