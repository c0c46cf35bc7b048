/*
 * Response returning threshold items of the same ThresholdItem type that
 * ConfigHealthCheckThresholdReq sends.
 */
package com.huawei.tool.common.rest.meta.rsp;

import com.huawei.tool.common.rest.meta.pojo.ThresholdItem;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 查询各健康检查项理论阈值响应
 *
 */
@XmlRootElement(name = "QueryHealthCheckThresholdRsp")
public class QueryHealthCheckThresholdRsp extends Response {

    /**
     * The root element name QueryHealthCheckThresholdRsp is also on ConfigHealthCheckThresholdRsp,
     * so the element name alone does not tell the two apart.
     */
    private List<ThresholdItem> healthCheckThresholdInfos;

    public List<ThresholdItem> getHealthCheckThresholdInfos() {
        return healthCheckThresholdInfos;
    }

    public void setHealthCheckThresholdInfos(List<ThresholdItem> healthCheckThresholdInfos) {
        this.healthCheckThresholdInfos = healthCheckThresholdInfos;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

}
