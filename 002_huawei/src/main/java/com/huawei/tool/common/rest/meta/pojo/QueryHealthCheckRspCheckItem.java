/*
 * Describes one health check item of a component by id, name and type, as a JAXB root element with
 * plain accessors. No field is checked, and each stays null until set.
 */
package com.huawei.tool.common.rest.meta.pojo;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A health check item of a component.
 */
@XmlRootElement(name = "QueryHealthCheckRspCheckItem")
public class QueryHealthCheckRspCheckItem {
    private String id;

    private String name;

    /**
     * The type is kept as text, and its values are not checked here.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
