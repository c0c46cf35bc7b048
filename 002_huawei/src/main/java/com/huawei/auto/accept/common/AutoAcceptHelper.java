/*
 * Converts health-check input parameters between JSON objects and HcInputParams entities in both
 * directions, splits comma-separated component strings, and translates result values through
 * per-product language property files. The two transferJsonToEntity methods fill an entity from a
 * definition JSON and keep a param value that is already set. generateParams builds the reverse
 * JSON with fixed required and display-index fields. transferInputParasToHcInputParams reads a
 * submitted parameter and encrypts password-type values. All methods are static and keep no state.
 */
package com.huawei.auto.accept.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.utils.ProperitesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * 自动验收 辅助类
 *
 */
public class AutoAcceptHelper {
    /**
     * transferJsonToEntity
     */
    public static void transferJsonToEntity(HcInputParams input, JSONObject obj) {
        // attrId becomes paramKey; an absent key maps to an empty string rather than null, as in
        // every field copy here.
        input.setParamKey(obj.containsKey("attrId") ? obj.getString("attrId") : "");
        // A value already on the entity wins, and defaultValue fills it only when it is empty or
        // null: an existing "8080" stays, while an empty value takes the default.
        if (StringUtils.isEmpty(input.getParamValue())) {
            input.setParamValue(obj.containsKey("defaultValue") ? obj.getString("defaultValue") : "");
        }
        transferJsonToEntitySecond(input, obj);
    }

    /**
     * transferJsonToEntitySecond
     */
    public static void transferJsonToEntitySecond(HcInputParams input, JSONObject obj) {
        input.setSourceType(obj.containsKey("sourceType") ? obj.getString("sourceType") : "");
        // requiredBy is copied from the entity's own component, not from the JSON, so the
        // component must be set before this call.
        input.setRequiredBy(input.getComponent());
        input.setDescriptionEn(obj.containsKey("tagEn") ? obj.getString("tagEn") : "");
        input.setDescription(obj.containsKey("tagZh") ? obj.getString("tagZh") : "");
        input.setNameEn(obj.containsKey("nameEn") ? obj.getString("nameEn") : "");
        input.setName(obj.containsKey("nameZh") ? obj.getString("nameZh") : "");
        input.setDisplayType(obj.containsKey("displayType") ? obj.getString("displayType") : "");
        input.setExample(obj.containsKey("exampleValue") ? obj.getString("exampleValue") : "");
    }

    /**
     * getComponentList
     */
    public static List<String> getComponentList(String component) {
        List<String> list = new ArrayList<>();
        // The string is split only when a comma appears after position 0: "a,b" gives [a, b],
        // while "a" or ",a" gives one element holding the whole string. A null component throws
        // NullPointerException.
        if (component.indexOf(",") > 0) {
            list.addAll(Arrays.asList(component.split(",")));
        } else {
            list.add(component);
        }
        return list;
    }

    /**
     * generateParams
     */
    public static JSONObject generateParams(HcInputParams publicParam) {
        JSONObject param = new JSONObject();
        param.put("attrId", publicParam.getParamKey());
        param.put("displayType", publicParam.getDisplayType());
        // Every generated parameter is marked required with display index 1, whatever the entity
        // holds.
        param.put("required", "true");
        param.put("displayIndex", 1);
        param.put("defaultValue", publicParam.getParamValue());
        param.put("exampleValue", publicParam.getExample());
        param.put("validateRegex", publicParam.getExample());
        param.put("nameZh", publicParam.getName());
        param.put("nameEn", publicParam.getNameEn());
        param.put("tagZh", publicParam.getDescription());
        param.put("tagEn", publicParam.getDescriptionEn());
        param.put("sourceType", publicParam.getSourceType());
        param.put("encrypted", publicParam.getEncrypted());
        return param;
    }

    /**
     * transferInputParasToHcInputParams
     */
    public static HcInputParams transferInputParasToHcInputParams(JSONObject jsonObject) {
        HcInputParams hcInputParams = new HcInputParams();
        String paramValue = jsonObject.containsKey("paramValue") ? jsonObject.getString("paramValue") : "";
        String displayType = jsonObject.containsKey("displayType") ? jsonObject.getString("displayType") : "";

        // A displayType of "password", matched case-insensitively, stores the value encrypted with
        // AES128.encrytorAesNew and flags it encrypted "true". Other values stay plain and leave
        // encrypted unset.
        if (StringUtils.equalsIgnoreCase("password", displayType)) {
            hcInputParams.setParamValue(AES128.encrytorAesNew(paramValue));
            hcInputParams.setEncrypted("true");
        } else {
            hcInputParams.setParamValue(paramValue);
        }

        hcInputParams.setParamKey(jsonObject.containsKey("paramKey") ? jsonObject.getString("paramKey") : "");
        // displayType is read again from the JSON, giving the same value that was checked above.
        hcInputParams.setDisplayType(jsonObject.containsKey("displayType") ? jsonObject.getString("displayType") : "");
        hcInputParams.setName(jsonObject.containsKey("name") ? jsonObject.getString("name") : "");
        hcInputParams.setNameEn(jsonObject.containsKey("nameEn") ? jsonObject.getString("nameEn") : "");
        hcInputParams.setDescription(jsonObject.containsKey("description") ? jsonObject.getString("description") : "");
        hcInputParams.setDescriptionEn(jsonObject.containsKey("descriptionEn") ? jsonObject.getString("descriptionEn")
              : "");
        hcInputParams.setRequiredBy(jsonObject.containsKey("requiredBy") ? jsonObject.getString("requiredBy") : "");
        return hcInputParams;
    }

    /**
     * transferResult
     *
     * @param jsonArray jsonArray
     * @param productName productName
     * @param locale locale
     * @return JSONArray
     */
    public static JSONArray transferResult(JSONArray jsonArray, String productName, Locale locale) {
        // Properties are loaded from the product's script path under a res directory, and the
        // returned map is keyed by product name plus "zh" or "en".
        Map<String, Properties> properites = ProperitesUtil.getInstance(productName,
              ScriptUtil.getPath(productName) + File.separator + "res");
        Properties zh = properites.get(productName + "zh");
        Properties en = properites.get(productName + "en");
        // A null array is skipped and returned as null, although the properties have already been
        // loaded.
        Optional.ofNullable(jsonArray).ifPresent(json -> json.forEach(params -> {
            JSONObject inner = (JSONObject) params;
            // Each value in each object is used as a property key and replaced by its translated
            // text, or by an empty string when no translation exists. Keys stay the same, so with
            // zh holding k1=Name, {"title":"k1"} becomes {"title":"Name"}.
            inner.forEach((key, value) -> {
                // Only the language "zh" selects Chinese; every other locale uses English.
                if (locale.getLanguage().equals("zh")) {
                    inner.put(key, String.valueOf(zh.get(value) != null ? zh.get(value) : ""));
                } else {
                    inner.put(key, String.valueOf(en.get(value) != null ? en.get(value) : ""));
                }
            });
        }));
        return jsonArray;
    }

}
