package com.huawei.tool.bean;

import java.util.List;

/**
 * Health check result of one node: its status and the result of each item.
 */
public class HcResult {
    private Long nodeId;

    private String status;

    private List<ResultBean> resultBeanList;

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ResultBean> getResultBeanList() {
        return resultBeanList;
    }

    public void setResultBeanList(List<ResultBean> resultBeanList) {
        this.resultBeanList = resultBeanList;
    }
}
