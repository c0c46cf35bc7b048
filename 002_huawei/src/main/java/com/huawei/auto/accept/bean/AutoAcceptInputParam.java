/*
 * Holds one asset input parameter as plain strings: key, value, display and source markers, names,
 * descriptions and requiredBy, each with a getter and a setter that stores the argument unchanged,
 * with no checks or defaults.
 */
package com.huawei.auto.accept.bean;

/**
 * One input parameter of an asset, as sent to the parameter check.
 */
public class AutoAcceptInputParam {
    private String paramKey;

    /**
     * Stored exactly as given; nothing in this class encrypts or decrypts it, whatever displayType
     * holds.
     */
    private String paramValue;

    /**
     * password marks a value kept encrypted.
     */
    private String displayType;

    /**
     * lld marks a parameter shared by the environment.
     */
    private String sourceType;

    /**
     * name and nameEn, like description and descriptionEn, are separate fields; neither falls back
     * to the other when empty.
     */
    private String name;

    private String nameEn;

    private String description;

    private String descriptionEn;

    /**
     * A free string; the class does not read or check it.
     */
    private String requiredBy;

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getRequiredBy() {
        return requiredBy;
    }

    public void setRequiredBy(String requiredBy) {
        this.requiredBy = requiredBy;
    }
}
