/*
 * Adds no fields to Request; only its root element name QueryVDINodesReq sets it apart.
 */
package com.huawei.tool.common.rest.meta.req;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 查询VDI节点请求
 *
 */
@XmlRootElement(name = "QueryVDINodesReq")
public class QueryVDINodesReq extends Request {

    public QueryVDINodesReq() {

    }

}
