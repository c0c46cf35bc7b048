/*
 * Pairs the id and name of a log collection item as a JAXB root element, with plain accessors and
 * no checks. Both fields stay null until set.
 */
package com.huawei.tool.common.rest.meta.pojo;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A log collection item.
 */
@XmlRootElement(name = "LogItem")
public class LogItem {
    private String id;

    private String name;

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
}
