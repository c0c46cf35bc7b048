package com.huawei.tool.common.rest.meta.rsp;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 刷新系统中所有节点信息,添加或者删除节点响应
 *
 */
@XmlRootElement(name = "RefreshNodesRsp")
public class RefreshNodesRsp extends Response {

}
