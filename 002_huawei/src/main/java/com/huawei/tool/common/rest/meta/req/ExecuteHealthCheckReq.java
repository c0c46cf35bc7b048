/*
 * Request listing the health-check items to run plus a language string; a handler reads the items
 * through getHealthCheckInfos, and the whole object prints on one line by reflection.
 */
package com.huawei.tool.common.rest.meta.req;

import com.huawei.tool.common.rest.meta.pojo.ExecuteHealthCheckReqItem;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 执行选中健康检查项请求
 *
 */
@XmlRootElement(name = "ExecuteHealthCheckReq")
public class ExecuteHealthCheckReq extends Request {

    private String language;

    private List<ExecuteHealthCheckReqItem> healthCheckInfos;

    /**
     * Language lives in this class's own field; callers holding the Request type still reach it
     * because both accessors are overridden.
     */
    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    public List<ExecuteHealthCheckReqItem> getHealthCheckInfos() {
        return healthCheckInfos;
    }

    public void setHealthCheckInfos(List<ExecuteHealthCheckReqItem> healthCheckInfos) {
        this.healthCheckInfos = healthCheckInfos;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

}
