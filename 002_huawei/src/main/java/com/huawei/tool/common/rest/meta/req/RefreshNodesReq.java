/*
 * Carries the list of nodes to refresh, on top of the operator and language from Request, as a
 * JAXB root element. The list is stored and returned as given.
 */
package com.huawei.tool.common.rest.meta.req;

import com.huawei.tool.common.rest.meta.pojo.Node;

import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Request to refresh the nodes the platform checks.
 */
@XmlRootElement(name = "RefreshNodesReq")
public class RefreshNodesReq extends Request {
    private List<Node> nodes;

    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }
}
