/*
 * Single predicate deciding whether a DevNode being added is supported.
 */
package com.huawei.ism.tool.framework.pubservice.listener;

import com.huawei.ism.tool.framework.pubservice.entity.DevNode;

/**
 * 物理节点添加时，SVP规格判断接口
 *
 */
public interface INodeSupport {
    boolean isNodeSupport(DevNode devNode);
}
