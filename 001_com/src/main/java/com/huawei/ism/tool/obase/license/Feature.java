/*
 * Holds one license feature entry as plain strings: name, authorization type, ESN, expiry and
 * effect times, and a resource name and value, filled by setters and read by getters with no
 * checks or parsing.
 */
package com.huawei.ism.tool.obase.license;

/**
 * License的FeatureInfo信息
 *
 */
public class Feature {
    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until its
     * setter runs; a setter given null stores null.
     */
    private String feaName = "";

    private String feaAuthType = "";

    private String feaEsn = "";

    /**
     * Expiry and effect times are kept as raw text; nothing here parses or compares them.
     */
    private String feaExpireTime = "";
    private String effectTime = "";

    private String resourceName = "";

    private String resourceValue = "";

    /**
     * 功能名
     */
    public String getName() {
        return feaName;
    }

    public void setName(String name) {
        this.feaName = name;
    }

    /**
     * 功能类型
     */
    public String getAuthType() {
        return feaAuthType;
    }

    public void setAuthType(String authType) {
        this.feaAuthType = authType;
    }

    /**
     * EsnId
     */
    public String getEsn() {
        return feaEsn;
    }

    public void setEsn(String esn) {
        this.feaEsn = esn;
    }

    /**
     * 过期时间
     */
    public String getExpireTime() {
        return feaExpireTime;
    }

    public void setExpireTime(String expireTime) {
        this.feaExpireTime = expireTime;
    }

    /**
     * 资源名
     */
    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * 资源值
     */
    public String getResourceValue() {
        return resourceValue;
    }

    public void setResourceValue(String resourceValue) {
        this.resourceValue = resourceValue;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

}
