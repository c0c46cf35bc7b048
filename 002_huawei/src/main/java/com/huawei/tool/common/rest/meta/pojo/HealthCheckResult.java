/*
 * Holds one node's health-check outcome, the node plus its list of response items, as a JAXB root
 * element with multi-line reflective printing.
 */
package com.huawei.tool.common.rest.meta.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 每个节点健康检查结果
 *
 */
@XmlRootElement(name = "HealthCheckResult")
public class HealthCheckResult {

    private Node node;

    private List<HealthCheckRspItem> hcRspList;

    @Override
    public String toString() {
        // Reflection prints every field on its own line, calling toString on the node and on each
        // list item.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public List<HealthCheckRspItem> getHcRspList() {
        return hcRspList;
    }

    public void setHcRspList(List<HealthCheckRspItem> hcRspList) {
        this.hcRspList = hcRspList;
    }

}
