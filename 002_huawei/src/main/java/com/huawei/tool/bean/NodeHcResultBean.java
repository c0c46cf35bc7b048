/*
 * Pairs a node's health-check info with the HcResult being built for it. The public constructor
 * seeds that result with the node's id and the status "normal". The status and result-list
 * accessors read and write straight through to that HcResult.
 */
package com.huawei.tool.bean;

import com.huawei.tool.entities.healthcheck.HcNodeInfo;

import java.util.List;

/**
 * 节点结果Bean
 */
public class NodeHcResultBean {

    /**
     * 节点项目映射实体
     */
    HcNodeInfo hcNodeInfo;
    /**
     * 结果实体
     */
    HcResult hcResult;

    /**
     * Leaves both fields null. Because it is private, outside code must use the node-info
     * constructor.
     */
    @SuppressWarnings("unused")
    private NodeHcResultBean() {
    }

    public NodeHcResultBean(HcNodeInfo hcNodeInfo) {
        this.hcNodeInfo = hcNodeInfo;
        this.hcResult = new HcResult();
        this.hcResult.setNodeId(hcNodeInfo.getNodeId());
        // A new result reports "normal" until setNodeStatus replaces it.
        this.hcResult.setStatus("normal");
    }

    public HcNodeInfo getHcNodeInfo() {
        return hcNodeInfo;
    }

    public HcResult getHcResult() {
        return hcResult;
    }

    public String getStatus() {
        return hcResult.getStatus();
    }

    public void setNodeStatus(String nodeStatus) {
        this.hcResult.setStatus(nodeStatus);
    }

    public List<ResultBean> getResultBeanList() {
        return hcResult.getResultBeanList();
    }

    public void setResultBeanList(List<ResultBean> resultBeanList) {
        this.hcResult.setResultBeanList(resultBeanList);
    }

}
