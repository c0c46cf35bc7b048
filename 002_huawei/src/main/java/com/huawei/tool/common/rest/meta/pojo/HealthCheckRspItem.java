package com.huawei.tool.common.rest.meta.pojo;

import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Result of one health check item on a node.
 */
@XmlRootElement(name = "HealthCheckRspItem")
public class HealthCheckRspItem {
    private String checkItemId;

    /**
     * 0 normal, 1 abnormal, 2 query, -1 not got.
     */
    private String checkResult;

    private String remark;

    /**
     * Trend samples, for the items that have them.
     */
    private List<Dot> dots;

    public String getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Dot> getDots() {
        return dots;
    }

    public void setDots(List<Dot> dots) {
        this.dots = dots;
    }
}
