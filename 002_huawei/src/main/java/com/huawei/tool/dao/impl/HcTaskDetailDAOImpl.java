/*
 * Gives the service layer access to task detail rows through a mapper, mostly as direct
 * pass-through calls. Single-row writes turn the mapper's affected-row count into a boolean. List
 * writes are cut into parts by DaoWrapper.split, with one batch mapper call per part, and return
 * true once all parts are sent. A detail id of -1 sends update to insert. Paged queries hand their
 * limit and offset straight to the mapper. The mapper field is assigned only through its setter,
 * and every query uses it, so the setter has to run first.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IHcTaskDetailDAO;
import com.huawei.tool.bean.HcTaskNodeItemDetailBean;
import com.huawei.tool.common.store.HcFaultDetailModel;
import com.huawei.tool.common.store.HcTaskResultNodeModel;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.entities.healthcheck.HcTaskStatisticByProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class HcTaskDetailDAOImpl {
    /**
     * Not annotated for injection, so it stays null until setHcTaskDetailMapperDAO is called. Any
     * method used before then fails on dereference.
     */
    private IHcTaskDetailDAO hcTaskDetailMapperDAO;

    /**
     * 查询单个检测详情所有字段。
     * @param hcTaskDetail HcTaskDetail
     * @return List
     */
    public List<HcTaskDetail> getList(HcTaskDetail hcTaskDetail) {
        // The passed HcTaskDetail acts as the filter object for the mapper's list query. The
        // matching rows come back unchanged.
        return hcTaskDetailMapperDAO.getHcTaskDetailList(hcTaskDetail);
    }

    /**
     * 根据ID查询单个检测详情所有字段。
     * @param detailId long型数据
     * @return HcTaskDetail
     */
    public HcTaskDetail getById(Long detailId) {
        return hcTaskDetailMapperDAO.getHcTaskDetailById(detailId);
    }

    /**
     * 根据检测详情ID获取参数
     * @param taskDetailId 任务详细ID
     * @return 参数
     */
    public String getHcTaskDetailParameterById(Long taskDetailId) {
        return hcTaskDetailMapperDAO.getHcTaskDetailParameterById(taskDetailId);
    }

    public boolean updateHcTaskDetailParameterById(Long taskDetailId, String criteriaStr) {
        // Writes criteriaStr as the stored parameter text for one detail. Returns true only if the
        // mapper reports at least one changed row, so a missing id gives false.
        return hcTaskDetailMapperDAO.updateHcTaskDetailParameterById(taskDetailId, criteriaStr) > 0;
    }

    /**
     * 插入检测详情
     * @param hcTaskDetail HcTaskDetail
     * @return boolean
     */
    public boolean insert(HcTaskDetail hcTaskDetail) {
        return hcTaskDetailMapperDAO.insert(hcTaskDetail) > 0;
    }

    /**
     * 批量插入检测详情
     * @param hcTaskDetailList List<HcTaskDetail>
     * @return boolean
     */
    public boolean insert(List<HcTaskDetail> hcTaskDetailList) {
        // The list is inserted part by part, one batchInsert per partition. Per-part results are
        // ignored, so true means only that every call returned without an exception.
        List<List<HcTaskDetail>> partitions = DaoWrapper.split(hcTaskDetailList);
        for (List<HcTaskDetail> partition : partitions) {
            hcTaskDetailMapperDAO.batchInsert(partition);
        }
        return true;
    }

    /**
     * 更新单个检测详情
     * @param hcTaskDetail HcTaskDetail
     * @return boolean
     */
    public boolean update(HcTaskDetail hcTaskDetail) {
        // A detail id of -1 means the record has never been stored, so it is inserted instead.
        // Both branches report success as an affected-row count above zero.
        if (hcTaskDetail.getTaskDetailId() == -1) {
            return hcTaskDetailMapperDAO.insert(hcTaskDetail) > 0;
        }
        return hcTaskDetailMapperDAO.update(hcTaskDetail) > 0;
    }

    /**
     * 批量更新检测详情
     * @param hcTaskDetailList List<HcTaskDetail>
     * @return boolean
     */
    public boolean update(List<HcTaskDetail> hcTaskDetailList) {
        // Same partitioning as the batch insert, but each part goes to batchSaveOrUpdate, so one
        // call can mix new and existing rows.
        List<List<HcTaskDetail>> partitions = DaoWrapper.split(hcTaskDetailList);
        for (List<HcTaskDetail> partition : partitions) {
            hcTaskDetailMapperDAO.batchSaveOrUpdate(partition);
        }
        return true;
    }

    public boolean updateBySql(String ql, Map<Object, Object> params) {
        return true;
    }

    public List<HcTaskDetail> queryTaskDetailBySql(String ql, Map<Object, Object> params) {
        return new ArrayList<>();
    }

    public List<HcTaskResultNodeModel> getResultNodeBySql(String ql, Map<Object, Object> params, int limit, int offSet) {
        return new ArrayList<>();
    }

    public Integer getResultNodeBySqlCount(Map<Object, Object> params) {
        // Counts result nodes matching the parameter map. The count comes from the mapper, unlike
        // the list queries around it.
        return hcTaskDetailMapperDAO.getResultNodeBySqlCount(params);
    }

    public List<HcTaskDetail> queryHcTaskDetailListBySql(String ql, Map<Object, Object> params) {
        return new ArrayList<>();
    }

    public List<?> queryAnyCol(String ql, Map<Object, Object> paramMap) {
        return new ArrayList<>();
    }

    public List<HcFaultDetailModel> getFaultDetailByJpql(String ql, Map<Object, Object> params) {
        return new ArrayList<>();
    }

    /**
     * 批量删除。
     * @param taskDetailList 检测任务明细
     * @return 结果
     */
    public boolean delete(List<HcTaskDetail> taskDetailList) {
        // Deletes in partitions, one deleteByHcTaskDetailList call per part. The return value does
        // not reflect how many rows were removed.
        List<List<HcTaskDetail>> partitions = DaoWrapper.split(taskDetailList);
        for (List<HcTaskDetail> partition : partitions) {
            hcTaskDetailMapperDAO.deleteByHcTaskDetailList(partition);
        }
        return true;
    }

    /**
     * 按查询语句获取TaskDetail，当前返回空列表
     * @param ql 查询语句
     * @param params 查询参数
     */
    public List<HcTaskDetail> query(String ql, Map<Object, Object> params) {
        return new ArrayList<>();
    }

    /**
     * The paging arguments go to the mapper unchanged: startIndex is the first row and every is
     * the page size. For example, 20 and 10 ask for the third page of ten error node ids.
     */
    public List<Long> getErrorNodesByTaskItem(Long taskId, Long taskItemNo, int startIndex, int every) {
        return hcTaskDetailMapperDAO.getErrorNodesByTaskItem(taskId, taskItemNo, startIndex, every);
    }

    /**
     * Gives the total behind getErrorNodesByTaskItem for the same task and item, so callers can
     * work out the page count. For example, 25 errors in pages of 10 give 3 pages.
     */
    public int getErrorNodesCountByTaskItem(Long taskId, Long taskItemNo) {
        return hcTaskDetailMapperDAO.getErrorNodesCountByTaskItem(taskId, taskItemNo);
    }

    public boolean clear() {
        // Returns true once truncateHcTaskDetail returns, whatever it did.
        hcTaskDetailMapperDAO.truncateHcTaskDetail();
        return true;
    }

    /**
     * 根据任务ID获取故障详情
     * @param params params
     * @return List<HcFaultDetailModel>
     */
    public List<HcFaultDetailModel> getFaultDetailByTaskId(Map<Object, Object> params) {
        return hcTaskDetailMapperDAO.getFaultDetailByTaskId(params);
    }

    /**
     * 根据任务ID删除单个子任务详情信息。
     * @param taskId long型数据
     * @return boolean 是否成功
     */
    public boolean deleteByTaskId(long taskId) {
        // The mapper already answers with a boolean, which is returned as is rather than derived
        // from a row count.
        return hcTaskDetailMapperDAO.deleteByTaskId(taskId);
    }

    /**
     * 根据任务子任务ID、节点ID获取单个探测详情
     * @param taskId long型数据
     * @param nodeId long型数据
     * @return HcTaskDetail
     */
    public HcTaskDetail getHcTaskDetailByTaskIdAndNodeId(Long taskId, Long nodeId) {
        // Expects the mapper to return at most one row for the pair. Use
        // getAllHcTaskDetailByTaskIdAndNodeId when several are possible.
        return hcTaskDetailMapperDAO.getHcTaskDetailByTaskIdAndNodeId(taskId, nodeId);
    }

    /**
     * 查询子任务检测详情
     * @param taskId long子任务ID
     * @param nodeId long节点ID
     * @return List<HcTaskDetail>
     */
    public List<HcTaskDetail> getAllHcTaskDetailByTaskIdAndNodeId(Long taskId, Long nodeId) {
        return hcTaskDetailMapperDAO.getAllHcTaskDetailByTaskIdAndNodeId(taskId, nodeId);
    }

    /**
     * 获取单个检测详情
     * @param taskId long 任务ID
     * @param itemNodeId long 节点ID
     * @param taskType int 任务类型
     * @return List<HcTaskDetail>
     */
    public List<HcTaskDetail> querySingleHcTaskDetail(Long taskId, Long itemNodeId, int taskType) {
        // taskType is passed along with the ids, so the same task and node can give different rows
        // for different types.
        return hcTaskDetailMapperDAO.querySingleHcTaskDetail(taskId, itemNodeId, taskType);
    }

    /**
     * 根据子任务ID获取检测详情列表
     * @param subTaskId long型数据
     * @return List<HcTaskDetail>
     */
    public List<HcTaskDetail> getHcTaskDetailShownListByTaskId(Long subTaskId) {
        // Despite the shared parameter, this calls getHcTaskDetailListByTaskId on the mapper.
        // getHcTaskDetailListByTaskId in this class calls a different mapper query,
        // queryHcTaskDetailListByTaskId.
        return hcTaskDetailMapperDAO.getHcTaskDetailListByTaskId(subTaskId);
    }
    public List<HcTaskDetail> getSuccess(Long taskId, long nodeId) {
        return hcTaskDetailMapperDAO.getSuccess(taskId,nodeId);
    }

    /**
     * 根据子任务ID获取任务详情
     * @param subTaskId long型数据
     * @return List<HcTaskDetail>
     */
    public List<HcTaskDetail> getHcTaskDetailListByTaskId(Long subTaskId) {
        return hcTaskDetailMapperDAO.queryHcTaskDetailListByTaskId(subTaskId);
    }

    /**
     * 根据任务子任务ID、失败总数，获取任务详情
     * @param subTaskId long型数据
     * @return List<HcTaskStatisticByProduct>
     */
    public List<HcTaskStatisticByProduct> getHcTaskDetailListByTaskIdAndCommon(Long subTaskId, boolean isNoCommon) {
        // isNoCommon is handed to the mapper as a flag that selects which statistics rows are
        // aggregated for the subtask.
        return hcTaskDetailMapperDAO.queryHcTaskDetailListByTaskIdAndCommon(subTaskId, isNoCommon);
    }

    /**
     * 根据任务子任务ID获取所有节点的统计信息
     * @param subTaskId long型数据
     * @return List<HcTaskStatisticByProduct>
     */
    public List<HcTaskStatisticByProduct> getHcTaskStatistic4NodesByTaskId(Long subTaskId) {
        return hcTaskDetailMapperDAO.queryHcTaskStatistic4NodesByTaskId(subTaskId);
    }

    /**
     * 根据TaskId分批获取节点详单。
     * @param taskId long型数据
     * @param limits long型数据
     * @param offSet long型数据
     * @return List<HcTaskResultNodeModel>
     */
    public List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskIdfromStart(Long taskId, long limits,
            long offSet) {
        // The mapper takes limits before offSet. For example, 100 and 200 ask for rows 201 to 300
        // of the task's node list.
        return hcTaskDetailMapperDAO.getHcTaskResultNodeModelByTaskIdfromStart(taskId, limits, offSet);
    }

    /**
     * 根据TaskId和组件信息获取单个组件信息。
     * @param map 组件信息取值范围
     * @return List<HcTaskResultNodeModel>
     */
    public List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskId(Map<Object, Object> map) {
        return hcTaskDetailMapperDAO.getHcTaskResultNodeModelByTaskId(map);
    }

    /**
     * 根据TaskId获取节点信息
     * @param map 包括taskId，node_id，taskDetailNo信息的map
     * @return List<HcTaskResultNodeModel>
     */
    public List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskIdNodeType(Map<Object, Object> map) {
        return hcTaskDetailMapperDAO.getHcTaskResultNodeModelByTaskIdNodeType(map);
    }

    /**
     * 根据TaskId获取单个节点检测信息，有taskId，node_name和no信息。
     * @param map 包括taskId，node_id，taskDetailNo信息的map
     * @return HcTaskResultNodeModel
     */
    public HcTaskResultNodeModel getHcTaskResultNodeModelByTaskIdNodeName(Map<Object, Object> map) {
        // Returns a single model, so the map is expected to identify one node.
        return hcTaskDetailMapperDAO.getHcTaskResultNodeModelByTaskIdNodeName(map);
    }

    /**
     * 获取子任务详情的所有数据
     * @return List<HcTaskDetail>
     */
    public List<HcTaskDetail> queryAllTaskDetail() {
        return hcTaskDetailMapperDAO.queryAllTaskDetail();
    }

    /**
     * @description 根据子任务ID删除
     * @param map 参数
     */
    public void deleteHcTaskDetailByTaskIds(Map<Object, Object> map) {
        // Deletes detail rows for the task ids carried in the map. The result is discarded, so
        // callers get no count.
        hcTaskDetailMapperDAO.deleteHcTaskDetailByTaskIds(map);
    }

    /**
     * 根据子任务ID,修改子任务详细信息的状态
     * @return boolean 修改成功标志位
     */
    public boolean updateTaskDetailStatusByTaskId(Long taskId, String status) {
        // True when at least one detail row of the subtask had its status changed.
        return hcTaskDetailMapperDAO.updateTaskDetailStatusByTaskId(taskId, status) > 0;
    }

    /**
     * 根据子任务ID列表批量修改子任务详细信息状态。
     * @return boolean 修改成功标志位
     */
    public boolean updateTaskDetailStatusByIds(List<Long> taskIds, String status) {
        // True when any row across all listed subtasks changed. It does not mean every subtask was
        // updated.
        return hcTaskDetailMapperDAO.updateTaskDetailStatusByIds(taskIds, status) > 0;
    }

    public List<HcTaskDetail> getByIds(Set<Long> taskDetailIds) {
        // The ids are turned into one comma-separated string for the mapper. For example, {3, 7}
        // becomes "3,7", in the set's iteration order.
        return hcTaskDetailMapperDAO.getTaskDetailByIds(taskDetailIds.stream().map(String::valueOf)
                .collect(Collectors.joining(",")));
    }

    /**
     * 获取tasks的详细状态
     * @param params tasks的必要参数
     * @return List<HcTaskNodeItemDetailBean>
     */
    public List<HcTaskNodeItemDetailBean> getHcTaskItemsResultNodeModelByTaskId(Map<Object, Object> params) {
        return hcTaskDetailMapperDAO.getHcTaskItemsResultNodeModelByTaskId(params);
    }

    /**
     * get DAO instance
     * @return IHcTaskDetailDAO instance
     */
    public IHcTaskDetailDAO getHcTaskDetailMapperDAO() {
        return hcTaskDetailMapperDAO;
    }

    /**
     * set DAO instance
     * @param hcTaskDetailMapperDAO IHcTaskDetailDAO instance
     */
    public void setHcTaskDetailMapperDAO(IHcTaskDetailDAO hcTaskDetailMapperDAO) {
        // This setter is the only place the mapper field is assigned.
        this.hcTaskDetailMapperDAO = hcTaskDetailMapperDAO;
    }
}
