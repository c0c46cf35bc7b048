package com.huawei.tool.common.rest.meta.pojo;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A health check item selected to run.
 */
@XmlRootElement(name = "ExecuteHealthCheckReqItem")
public class ExecuteHealthCheckReqItem {
}
