package com.huawei.tool.clear.model;

/**
 * A clean-up rule read from clear_rules.xml: the service that applies it, the folder, and the ages in
 * milliseconds after which files there are removed.
 */
public class ClearRulesInfo {
    private String serviceName;

    private String path;

    private String value;

    private String diffValue;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDiffValue() {
        return diffValue;
    }

    public void setDiffValue(String diffValue) {
        this.diffValue = diffValue;
    }
}
