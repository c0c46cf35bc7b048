package com.huawei.ism.tool.framework.pubservice.listener;

import com.huawei.ism.tool.framework.pubservice.entity.DevNode;

/**
 * 
 * <节点变更监听接口>
 */
public interface INodeObserver
{
    /**
     * <新增节点变更>
     * 
     * @param node node
     */
    void fireNodeAdd(DevNode node);

    /**
     * <删除节点变更>
     * 
     * @param node node
     */
    void fireNodeDelete(DevNode node);

    /**
     * <修改节点变更>
     * 
     * @param node node
     */
    void fireNodeModify(DevNode node);
}
