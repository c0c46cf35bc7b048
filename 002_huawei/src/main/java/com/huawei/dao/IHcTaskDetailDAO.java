package com.huawei.dao;

import com.huawei.tool.bean.HcTaskNodeItemDetailBean;
import com.huawei.tool.common.store.HcFaultDetailModel;
import com.huawei.tool.common.store.HcTaskResultNodeModel;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.entities.healthcheck.HcTaskStatisticByProduct;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 健康检查详情表DAO
 *
 */

public interface IHcTaskDetailDAO {

    /*
     * 根据条件查询
     */
    List<HcTaskDetail> getHcTaskDetailList(HcTaskDetail hcTaskDetail);

    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    HcTaskDetail getHcTaskDetailById(@Param("id") Long id);

    /**
     * get detail table param by id
     *
     * @param id
     * @return params
     */
    String getHcTaskDetailParameterById(@Param("id") Long id);

    /**
     * update detail table param
     *
     * @param id
     * @param params
     * @return update result count
     */
    Integer updateHcTaskDetailParameterById(@Param("id") Long id, @Param("params") String params);

    /*
     * 新增
     */
    Integer insert(HcTaskDetail hcTaskDetail);

    /**
     * 批量插入任务详情
     *
     * @param hcTaskDetailList
     * @return
     */
    boolean batchInsert(List<HcTaskDetail> hcTaskDetailList);

    /*
     * 更新
     */
    Integer update(HcTaskDetail hcTaskDetail);

    /**
     * 保存和更新
     *
     * @param hcTaskDetail
     * @return
     */
    Integer saveOrUpdate(HcTaskDetail hcTaskDetail);

    /*
     * 保存和更新HcTaskDetail列表
     */
    Integer saveOrUpdateHcTaskDetailList(List<HcTaskDetail> hcTaskDetailList);

    /**
     * 包含id,type,ip删除
     *
     * @param hcTaskDetailList
     * @return
     */
    Integer deleteByHcTaskDetailList(List<HcTaskDetail> hcTaskDetailList);

    /**
     * 清空表
     *
     * @return
     */
    Integer truncateHcTaskDetail();

    /**
     * 批量保存和更新
     *
     * @param hcTaskDetailList
     * @return
     */
    Integer batchSaveOrUpdate(List<HcTaskDetail> hcTaskDetailList);

    /**
     * 根据任务ID获取检查详情错误信息
     *
     * @param paramMap
     * @return
     */
    List<HcFaultDetailModel> getFaultDetailByTaskId(Map<Object, Object> paramMap);

    /**
     * 根据任务ID删除异常详情
     *
     * @param taskId
     * @return
     */
    boolean deleteByTaskId(long taskId);

    /**
     * 根据任务ID查询检查详情表所有节点，用于查询结果统计图
     *
     * @param paramMap
     * @return
     */
    Integer getResultNodeBySqlCount(Map<Object, Object> paramMap);

    /**
     * 根据任务ID获取检查详情表失败节点统计信息
     *
     * @param taskId
     * @param itemNo
     * @return
     */
    int getErrorNodesCountByTaskItem(@Param("taskId") Long taskId, @Param("itemNo") Long itemNo);

    /**
     * 根据任务ID与检查项ID获取检查详情表失败节点Id
     *
     * @param taskId 任务ID
     * @param itemNo 检查项ID
     * @param offset 开始index
     * @param limit  查询条数
     * @return List<Long> 错误节点ID
     */
    List<Long> getErrorNodesByTaskItem(@Param("taskId") Long taskId, @Param("itemNo") Long itemNo,
            @Param("offset") int offset, @Param("limit") int limit);

    /**
     * 根据任务Id和节点Id查询对应的检查详情
     *
     * @param taskId
     * @param nodeId
     * @return
     */
    HcTaskDetail getHcTaskDetailByTaskIdAndNodeId(@Param("taskId") Long taskId, @Param("nodeId") Long nodeId);

    /**
     * 根据任务Id和节点Id查询对应的检查详情
     *
     * @param taskId
     * @param nodeId
     * @return
     */
    List<HcTaskDetail> getAllHcTaskDetailByTaskIdAndNodeId(@Param("taskId") Long taskId,
            @Param("nodeId") Long nodeId);

    /**
     *
     * 根据任务Id和节点Id查询对应的检查详情
     *
     * @param taskId
     * @param nodeId
     * @return
     */
    List<HcTaskDetail> querySingleHcTaskDetail(@Param("taskId") Long taskId, @Param("nodeId") Long nodeId,
            @Param("taskType") int taskType);

    /**
     * 根据任务Id查询对应的检查详情
     *
     * @param taskId
     * @return
     */
    List<HcTaskDetail> getHcTaskDetailListByTaskId(Long taskId);

    /**
     * 根据任务Id和节点Id查询成功的检查详情
     *
     * @param taskId
     * @param nodeId
     * @return
     */
    List<HcTaskDetail> getSuccess(@Param("taskId") Long taskId, @Param("nodeId") long nodeId);

    /**
     * 根据任务Id查询对应的检查详情
     *
     * @param taskId
     * @return
     */
    List<HcTaskDetail> queryHcTaskDetailListByTaskId(Long taskId);

    /**
     * 查询某个巡检任务对应的检查详情
     *
     * @param taskId
     * @param isNoCommon
     * @return
     */
    List<HcTaskStatisticByProduct> queryHcTaskDetailListByTaskIdAndCommon(@Param("taskId") Long taskId,
            @Param("isNoCommon") boolean isNoCommon);

    /**
     * 根据任务Id查询检查详情表所有节点，用于查询结果统计图
     *
     * @param taskId 健康巡检任务ID
     * @return List<HcTaskStatisticByProduct> 检查结果
     */
    List<HcTaskStatisticByProduct> queryHcTaskStatistic4NodesByTaskId(@Param("taskId") Long taskId);

    /**
     * 根据任务ID分页获取任务节点列表
     *
     * @param taskId
     * @param limits
     * @param offSet
     * @return
     */
    List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskIdfromStart(@Param("taskId") Long taskId,
            @Param("limits") long limits, @Param("offSet") long offSet);

    /**
     * 根据任务ID，分页获取任务节点ID
     *
     * @param paramMap
     * @return
     */
    List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskId(Map<Object, Object> paramMap);

    /**
     * 根据任务ID获取巡检项相关节点及失败节点个数
     *
     * @param paramMap
     * @return
     */
    List<HcTaskNodeItemDetailBean> getHcTaskItemsResultNodeModelByTaskId(Map<Object, Object> paramMap);

    /**
     * 根据节点类型和Env查询所有节点
     *
     * @param paramMap
     * @return
     */
    List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskIdNodeType(Map<Object, Object> paramMap);

    /**
     * 根据任务ID和节点名查询所有节点
     *
     * @param paramMap
     * @return
     */
    HcTaskResultNodeModel getHcTaskResultNodeModelByTaskIdNodeName(Map<Object, Object> paramMap);

    /**
     * 查询任务详情
     *
     * @return 任务详情列表
     */
    List<HcTaskDetail> queryAllTaskDetail();

    /**
     * 根据任务ID，删除指定的节点信息，当前只删除相似节点
     *
     * @param paramMap
     */
    void deleteHcTaskDetailByTaskIds(Map<Object, Object> paramMap);

    /**
     * 根据taskId修改主任务状态
     *
     * @return 修改结果
     */
    int updateTaskDetailStatusByTaskId(@Param("taskId") Long taskId, @Param("status") String status);

    /**
     * 根据subTaskIds数组，修改 子任务状态
     *
     * @param subTaskIds
     * @param status
     * @return
     */
    int updateTaskDetailStatusByIds(@Param("subTaskIds") List<Long> subTaskIds, @Param("status") String status);

    /**
     * 根据子任务 ID，查询子任务信息
     *
     * @param subTaskIds
     * @return
     */
    List<HcTaskDetail> getTaskDetailByIds(@Param("ids") String subTaskIds);

}
