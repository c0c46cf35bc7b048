/*
 * Holds one supported model and version together with its script name and its Chinese and English
 * descriptions.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

public class SupportVersion
{
    private String script;
    
    private String model;
    
    private String version;
    
    private String descZh;
    
    private String descEn;
    
    public String getModel()
    {
        return model;
    }
    
    public String getScript()
    {
        return script;
    }
    
    public void setScript(String script)
    {
        this.script = script;
    }
    
    public void setModel(String model)
    {
        this.model = model;
    }
    
    public String getVersion()
    {
        return version;
    }
    
    public void setVersion(String version)
    {
        this.version = version;
    }
    
    public String getDescZh()
    {
        return descZh;
    }
    
    public void setDescZh(String descZh)
    {
        this.descZh = descZh;
    }
    
    public String getDescEn()
    {
        return descEn;
    }
    
    public void setDescEn(String descEn)
    {
        this.descEn = descEn;
    }
    
    /**
     * Joins model and version with one space; for example, model "M1" and version "V2" give "M1
     * V2", and an unset field prints as null.
     */
    public String getModelVersion()
    {
        return model + " " + version;
    }
    
    /**
     * Returns the same text as getModelVersion, so anything that prints this object shows model
     * and version.
     */
    public String toString()
    {
        return model + " " + version;
    }
}
