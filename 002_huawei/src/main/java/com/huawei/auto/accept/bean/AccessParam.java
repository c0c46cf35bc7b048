/*
 * Extends the access form bean with a source type and component, the per-asset fields held in
 * CheckParamsObj parameter lists.
 */
package com.huawei.auto.accept.bean;

import com.huawei.fusioncare.AccessForm;

public class AccessParam extends AccessForm {
    private String sourceType;
    private String component;

    public String getSourceType() {
        return sourceType;
    }

    public String getComponent() {
        return component;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setComponent(String component) {
        this.component = component;
    }
}
