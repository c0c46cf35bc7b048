package com.huawei.ism.ui.module.task;

import java.util.Collection;

/**
 * 批任务转换
 * 
 * <p>
 * 该类主要负责将其他形式的事件转一批转成任务类
 * <br>
 * 
 * @param <T> 任务类型
 */
public interface IBatchTaskParser<T> {

    /**
     * 用来构建任务的实体元素集合
     * @param source 来源：数据源
     * @return 实体元素集合
     */
    Collection<?> getTaskSources(T source);

}
