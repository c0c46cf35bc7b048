/*
 * Response listing, per component, the configurable health-check items as QueryHealthCheckRspItem
 * entries.
 */
package com.huawei.tool.common.rest.meta.rsp;

import com.huawei.tool.common.rest.meta.pojo.QueryHealthCheckRspItem;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 查询健康检查配置项响应
 *
 */
@XmlRootElement(name = "QueryHealthCheckInfoRsp")
public class QueryHealthCheckInfoRsp extends Response {

    /**
     * Null until the setter runs; the setter keeps the caller's list object, not a copy.
     */
    private List<QueryHealthCheckRspItem> healthCheckInfos;

    public List<QueryHealthCheckRspItem> getHealthCheckInfos() {
        return healthCheckInfos;
    }

    public void setHealthCheckInfos(List<QueryHealthCheckRspItem> healthCheckInfos) {
        this.healthCheckInfos = healthCheckInfos;
    }

    @Override
    public String toString() {
        // Each item prints via its own reflection toString.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

}
