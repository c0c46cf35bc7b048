package com.huawei.tool.common.rest.meta.rsp;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 设置健康检查阈值响应
 *
 */
@XmlRootElement(name = "QueryHealthCheckThresholdRsp")
public class ConfigHealthCheckThresholdRsp extends Response {

    // 无返回参数

}
