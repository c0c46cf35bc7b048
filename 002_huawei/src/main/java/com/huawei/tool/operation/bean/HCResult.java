/*
 * Groups the check results for one node, keyed by its IP; CommonHealthCheckResult.checkResult
 * holds one of these per node.
 */
package com.huawei.tool.operation.bean;

import java.util.List;

public class HCResult {
    private String nodeIp;          // 节点IP
    private List<NodeCheckDetail> detail; // 检查详细结果列表

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public List<NodeCheckDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<NodeCheckDetail> detail) {
        this.detail = detail;
    }
}
