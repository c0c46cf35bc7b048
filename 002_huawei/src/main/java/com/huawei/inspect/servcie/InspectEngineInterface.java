package com.huawei.inspect.servcie;

import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;

import java.util.List;

/**
 * InspectEngineInterface 继承接口，不同的任务不同的继承子类，各自实现不同的初始化
 *
 */
public interface InspectEngineInterface {
    /**
     * 检查处理方法
     *
     * @param taskDetailId id
     * @param nodeInfo node
     * @param items item
     */
    void inspect(HcNodeInfo nodeInfo, List<HcItem> items, Long taskDetailId);
}
