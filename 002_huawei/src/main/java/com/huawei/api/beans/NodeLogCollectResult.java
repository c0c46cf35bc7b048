/*
 * Reports log collection for one node: its name and type, the items collected successfully, the
 * items that failed, and a free-text detail. Every field is null until set, so readers of the two
 * item lists must allow for null as well as an empty list.
 */
package com.huawei.api.beans;

import java.util.List;

public class NodeLogCollectResult {
    private String nodeName;
    private String nodeType;
    private List<LcItem> successItems;
    private List<LcItem> failItems;
    private String resultDetail;

    public String getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public List<LcItem> getSuccessItems() {
        return successItems;
    }

    public void setSuccessItems(List<LcItem> successItems) {
        this.successItems = successItems;
    }

    public List<LcItem> getFailItems() {
        return failItems;
    }

    public void setFailItems(List<LcItem> failItems) {
        this.failItems = failItems;
    }
}
