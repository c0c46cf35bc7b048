/*
 * Request body carrying a language string and the threshold items to set, marshalled under the
 * root element QueryHealthCheckThresholdReq rather than the class name.
 */
package com.huawei.tool.common.rest.meta.req;

import com.huawei.tool.common.rest.meta.pojo.ThresholdItem;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 设置健康检查阈值请求
 *
 */
@XmlRootElement(name = "QueryHealthCheckThresholdReq")
public class ConfigHealthCheckThresholdReq extends Request {

    private String language;

    private List<ThresholdItem> healthCheckThresholdInfos;

    /**
     * Overrides Request's accessors to keep language in this class's own field, so code in Request
     * that calls getLanguage gets this value by dynamic dispatch.
     */
    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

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
