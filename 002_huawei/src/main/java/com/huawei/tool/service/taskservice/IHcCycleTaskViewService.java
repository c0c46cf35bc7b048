package com.huawei.tool.service.taskservice;

import com.huawei.tool.common.store.HcTaskQueryModel;
import com.huawei.tool.entities.healthcheck.HcCycleTaskView;

import java.util.List;

/**
 * 周期任务展示的接口
 *
 */
public interface IHcCycleTaskViewService {
    /**
     * 获取需要展示周期任务的列表
     *
     * @param hcCycleTaskViewList 需要展示的原生周期任务列表
     * @return 需展示的周期任务列表
     */
    List<HcTaskQueryModel> getHcCycleTaskViewList(List<HcCycleTaskView> hcCycleTaskViewList) throws Exception;
}
