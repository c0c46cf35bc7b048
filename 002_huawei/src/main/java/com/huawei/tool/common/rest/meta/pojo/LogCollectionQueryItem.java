/*
 * Groups the log collection items of one component under a JAXB root element named
 * LogCollectionQueryItem. The list is stored and returned as the same object, and it is null until
 * set.
 */
package com.huawei.tool.common.rest.meta.pojo;

import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The log collection items of one component.
 */
@XmlRootElement(name = "LogCollectionQueryItem")
public class LogCollectionQueryItem {
    private String component;

    private List<LogItem> logItems;

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public List<LogItem> getLogItems() {
        return logItems;
    }

    public void setLogItems(List<LogItem> logItems) {
        this.logItems = logItems;
    }
}
