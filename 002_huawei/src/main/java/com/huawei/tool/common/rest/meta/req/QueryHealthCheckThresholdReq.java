package com.huawei.tool.common.rest.meta.req;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Request for the health check alarm thresholds.
 */
@XmlRootElement(name = "QueryHealthCheckThresholdReq")
public class QueryHealthCheckThresholdReq extends Request {
}
