package com.huawei.dao;

import com.huawei.tool.common.store.LcTaskNodeItemDetailModel;
import com.huawei.tool.entities.logcollect.LcTaskDetail;

import java.util.List;
import java.util.Map;

/**
 * DAO for rows in log collect task detail. Every Map parameter must carry the keys that its mapped
 * statement reads, such as a task id.
 */
public interface ILcTaskDetailDAO {

    /**
     * 新增
     *
     * @param lcTaskDetail
     * @return Integer
     */
    Integer insert(LcTaskDetail lcTaskDetail);

    /**
     * 根据ID进行删除
     *
     * @param lcTaskDetail
     * @return
     */
    Integer delete(LcTaskDetail lcTaskDetail);

    /**
     * 通过对象容器LC_TASK_DETAIL批量删除LC_TASK_DETAIL表信息
     *
     * @return
     */
    Integer deleteByLcTaskDetailList(List<LcTaskDetail> lcTaskDetailList);

    /**
     * 查询
     *
     * @param lcTaskDetail
     * @return List<LcTaskDetail>
     */
    List<LcTaskDetail> getLcTaskDetailList(LcTaskDetail lcTaskDetail);

    /**
     * 保存和更新
     *
     * @param lcTaskDetail
     * @return Integer
     */
    Integer saveOrUpdate(LcTaskDetail lcTaskDetail);

    /**
     * 清空表
     *
     * @return
     */
    Integer truncateLcTaskDetail();

    /**
     * 根据任务ID获取表LC_TASK_DETAIL的数据
     *
     * @return List<LcTaskDetail>
     */
    List<LcTaskDetail> selectLcTaskDetailListByTaskId(Map<Object, Object> paramMap);

    /**
     * 通过对象容器LC_TASK_DETAIL，排除ITEMID和Infor为NULL来查询其他信息
     *
     * @return List<LcTaskNodeItemDetailModel>
     */
    List<LcTaskNodeItemDetailModel> selectLcTaskNodeItemDetailModelByTaskId(Map<Object, Object> paramMap);

}
