package com.huawei.dao;

import com.huawei.tool.entities.logcollect.LcTask;

import java.util.List;
import java.util.Map;

/**
 * 日志采集任务表DAO
 *
 */

public interface ILcTaskDAO {

    /**
     * 通过状态查询
     *
     * @param status
     * @return List<LcTask>
     */
    List<LcTask> getLcTaskListByStatus(String status);

    /**
     * 新增LCTask,返回影响的记录数量
     *
     * @param lcTask
     * @return int
     */
    Integer insert(LcTask lcTask);

    /**
     * 删除LCTask
     *
     * @param lcTask
     * @return int
     */
    Integer delete(LcTask lcTask);

    /**
     * 保存和更新LcTask
     *
     * @param lcTask
     * @return Integer
     */
    Integer saveOrUpdate(LcTask lcTask);

    /*
     * 根据任务名字查询
     */
    List<LcTask> getLcTaskListByName(String name);

    /*
     * 根据taskId查询
     */
    LcTask getLcTaskByTaskId(Long taskId);

    /**
     * 查询lcTask表startOrder最大值
     *
     * @return startOrder list
     */
    List<String> getLcMaxStartOrder();

    /**
     * 查询LcTask所有数据
     *
     * @return
     */
    List<LcTask> getLcTaskListAll();

    /**
     * 根据taskId查询LcTask
     *
     * @return
     */
    List<LcTask> getLcTaskListByTaskId(long taskId);

    /**
     * 清空表
     *
     * @return
     */
    Integer truncateLcTask();

    /**
     * query task info by UUID
     *
     * @return
     */
    List<LcTask> queryLcTaskByUUID(String uuid);

    /**
     * 查询LcTask表中最大的Id对应的记录
     *
     * @return List<LcTask>
     */
    List<LcTask> getLcTaskByTaskIdOrderById();

    /**
     * 根据STATUS状态进行进行查询获取分页返回的结果
     *
     * @return List<LcTask>
     */
    List<LcTask> selectLcTaskListByStatus(Map<Object, Object> paramMap);

}
