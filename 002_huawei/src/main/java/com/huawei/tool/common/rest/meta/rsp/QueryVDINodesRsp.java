package com.huawei.tool.common.rest.meta.rsp;

import com.huawei.tool.common.rest.meta.pojo.NodeIpInfo;

import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * VDI nodes of the platform: each type with the IPs in use.
 */
@XmlRootElement(name = "QueryVDINodesRsp")
public class QueryVDINodesRsp extends Response {
    private List<NodeIpInfo> nodes;

    public List<NodeIpInfo> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodeIpInfo> nodes) {
        this.nodes = nodes;
    }
}
