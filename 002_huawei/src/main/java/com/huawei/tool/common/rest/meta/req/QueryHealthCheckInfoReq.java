/*
 * Carries no fields of its own; serializing it yields only what Request holds.
 */
package com.huawei.tool.common.rest.meta.req;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 查询健康检查配置项请求
 *
 */
@XmlRootElement(name = "QueryHealthCheckInfoReq")
public class QueryHealthCheckInfoReq extends Request {

    public QueryHealthCheckInfoReq() {

    }

}
