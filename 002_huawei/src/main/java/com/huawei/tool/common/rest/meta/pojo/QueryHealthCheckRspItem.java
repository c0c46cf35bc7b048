/*
 * Groups the health checks reported for one component string, the entry type inside
 * QueryHealthCheckInfoRsp, marshalled under the element name HealthCheckItem rather than the class
 * name.
 */
package com.huawei.tool.common.rest.meta.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 查询结果中单个工作项信息
 *
 */
@XmlRootElement(name = "HealthCheckItem")
public class QueryHealthCheckRspItem {

    /**
     * Plain string; nothing here ties it to ComponentEnum values.
     */
    private String component;

    private List<QueryHealthCheckRspCheckItem> healthCheckList;

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public List<QueryHealthCheckRspCheckItem> getHealthCheckList() {
        return healthCheckList;
    }

    public void setHealthCheckList(List<QueryHealthCheckRspCheckItem> healthCheckList) {
        this.healthCheckList = healthCheckList;
    }

    @Override
    public String toString() {
        // Prints both fields on one line, each check item through its own toString.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

}
