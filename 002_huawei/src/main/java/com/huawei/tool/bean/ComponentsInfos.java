/*
 * Groups a list of Components entries with a list of VRM IP strings; both stay null until set.
 */
package com.huawei.tool.bean;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ComponentsInfos {
    private List<Components> components;

    private List<String> vrmip;

    public List<Components> getComponents() {
        return components;
    }

    public void setComponents(List<Components> components) {
        this.components = components;
    }

    public List<String> getVrmip() {
        return vrmip;
    }

    public void setVrmip(List<String> vrmip) {
        this.vrmip = vrmip;
    }

    @Override
    public String toString() {
        // Builds the text by reflection, so every field, including any added later, is printed in
        // the default style without changing this method.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }
}
