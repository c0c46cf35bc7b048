/*
 * Pairs a node type string with a flat list of IP strings, marshalled under the root element
 * NodeIpInfo.
 */
package com.huawei.tool.common.rest.meta.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 简化嵌套结构
 *
 */
@XmlRootElement(name = "NodeIpInfo")
public class NodeIpInfo {

    private String nodeType;

    /**
     * Null until set; the setter stores the caller's list itself, so later changes to that list
     * show through here.
     */
    private List<String> eachNodeIpList;

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public List<String> getEachNodeIpList() {
        return eachNodeIpList;
    }

    public void setEachNodeIpList(List<String> eachNodeIpList) {
        this.eachNodeIpList = eachNodeIpList;
    }

    @Override
    public String toString() {
        // Single-line reflection output of both fields.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

}
