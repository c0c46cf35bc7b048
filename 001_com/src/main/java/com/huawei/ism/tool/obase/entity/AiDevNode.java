/*
 * Extends DevNode with two child lists, A800 nodes and separately deployed OM nodes, both empty
 * until a setter replaces them.
 */
package com.huawei.ism.tool.obase.entity;

import java.util.Collections;
import java.util.List;

public class AiDevNode extends DevNode {
    /**
     * Collections.emptyList() cannot be modified, so children are supplied by passing a new list
     * to the setter, not by adding to this one.
     */
    private List<A800Node> a800Nodes = Collections.emptyList();

    /**
     * AI域下独立部署的OM，与A800/OM同级,如果为空，则OM在A800下
     */
    private List<DmeNode> omNodes = Collections.emptyList();

    public List<A800Node> getA800Nodes() {
        return a800Nodes;
    }

    public List<DmeNode> getOmNodes() {
        return omNodes;
    }

    public void setA800Nodes(List<A800Node> a800Nodes) {
        this.a800Nodes = a800Nodes;
    }

    public void setOmNodes(List<DmeNode> omNodes) {
        this.omNodes = omNodes;
    }

}
