/*
 * Response carrying one Node entry per node whose log collection was started.
 */
package com.huawei.tool.common.rest.meta.rsp;

import com.huawei.tool.common.rest.meta.pojo.Node;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 启动日志收集响应
 *
 */
@XmlRootElement(name = "CollectLogsRsp")
public class CollectLogsRsp extends Response {
    /**
     * 各个节点的日志收集信息
     */
    private List<Node> collectLogsInfo = new ArrayList<Node>();

    /**
     * Starts as an empty list, so it is not null unless a caller sets null.
     */
    public List<Node> getCollectLogsInfo() {
        return collectLogsInfo;
    }

    public void setCollectLogsInfo(List<Node> collectLogsInfo) {
        this.collectLogsInfo = collectLogsInfo;
    }

}
