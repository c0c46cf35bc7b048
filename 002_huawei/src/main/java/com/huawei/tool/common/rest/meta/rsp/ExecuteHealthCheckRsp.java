/*
 * Response wrapping one HealthCheckResult per checked node, each carrying its node and item
 * results.
 */
package com.huawei.tool.common.rest.meta.rsp;

import com.huawei.tool.common.rest.meta.pojo.HealthCheckResult;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 执行健康检查响应
 *
 */
@XmlRootElement(name = "ExecuteHealthCheckRsp")
public class ExecuteHealthCheckRsp extends Response {

    /**
     * Null until set, unlike CollectLogsRsp, so a response built without the setter returns null
     * here.
     */
    private List<HealthCheckResult> checkResult;

    public List<HealthCheckResult> getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(List<HealthCheckResult> checkResult) {
        this.checkResult = checkResult;
    }

    @Override
    public String toString() {
        // Default style prints the list through each HealthCheckResult's own multi-line toString.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

}
