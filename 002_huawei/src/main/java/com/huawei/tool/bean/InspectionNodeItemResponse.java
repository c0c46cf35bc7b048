package com.huawei.tool.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Nodes with their check items for an inspection scene, one page of them, or all of them as JSON.
 */
public class InspectionNodeItemResponse extends PagingResponse {
    private List<NodeItem> nodes;

    private JSONObject resultData;

    public List<NodeItem> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodeItem> nodes) {
        this.nodes = nodes;
    }

    public JSONObject getResultData() {
        return resultData;
    }

    public void setResultData(JSONObject resultData) {
        this.resultData = resultData;
    }
}
