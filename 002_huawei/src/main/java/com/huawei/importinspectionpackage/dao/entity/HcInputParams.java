package com.huawei.importinspectionpackage.dao.entity;

import com.huawei.tool.common.encrypt.AES128;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

/**
 * Input parameter of a product in an environment, as stored for the checks; password values are kept encrypted.
 */
@Data
public class HcInputParams {
    private String environmentName;

    /**
     * Product the parameter belongs to.
     */
    private String component;

    private String paramKey;

    private String paramValue;

    private String displayType;

    /**
     * "true" when paramValue is encrypted.
     */
    private String encrypted;

    private String sourceType;

    private String name;

    private String nameEn;

    private String description;

    private String descriptionEn;

    private String example;

    private String requiredBy;

    /**
     * The value in plain text: decrypted when encrypted is "true". Left out of JSON output.
     */
    @JSONField(serialize = false)
    public String getDecryptParamValue() {
        return "true".equals(encrypted) ? AES128.dencrytorAesNew(paramValue) : paramValue;
    }
}
