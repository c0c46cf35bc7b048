/*
 * Holds one alarm threshold as an id and a list of text values, wrapped as a JAXB root element.
 * The list is stored and returned as the same object.
 */
package com.huawei.tool.common.rest.meta.pojo;

import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A health check alarm threshold and its values.
 */
@XmlRootElement(name = "ThresholdItem")
public class ThresholdItem {
    private String id;

    private List<String> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
