/*
 * Field-less request marshalled as DescribeAlarmSyncNoReq; all it sends comes from Request.
 */
package com.huawei.tool.common.rest.meta.req;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "DescribeAlarmSyncNoReq")
public class DescribeAlarmSyncNoReq extends Request {

    public DescribeAlarmSyncNoReq() {

    }

}
