/*
 * Declares the contract for HcTaskDetail records and the report views built from them. It covers
 * single and batch add, update and delete, lookups by id, task id and node id, queries written by
 * the caller, and per-task timing and progress figures. Projections include HcTaskResultNodeModel,
 * HcFaultDetailModel, AutoAcceptResultBean and NodeId2ProductName. The remaining calls return
 * RemoteTaskResult, TaskStatusResponse, HcTaskItemDetailResponse or ApiResult. No shared state or
 * call order is declared.
 */
package com.huawei.tool.service;

import com.huawei.api.beans.ApiResult;
import com.huawei.api.beans.HcTaskItemDetailResponse;
import com.huawei.api.beans.RemoteTaskResult;
import com.huawei.api.beans.TaskStatusResponse;
import com.huawei.auto.accept.entity.NodeId2ProductName;
import com.huawei.tool.bean.AutoAcceptResultBean;
import com.huawei.tool.bean.ChangeHcTaskDetailRequest;
import com.huawei.tool.bean.HcTaskNodeItemDetailBean;
import com.huawei.tool.common.store.HcFaultDetailModel;
import com.huawei.tool.common.store.HcTaskResultNodeModel;
import com.huawei.tool.entities.healthcheck.HcProcessedResult;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface HcTaskDetailService {
	boolean add(HcTaskDetail taskDetail);

	boolean addList(List<HcTaskDetail> taskDetails);

	boolean update(HcTaskDetail item);

	boolean update(List<HcTaskDetail> items);

	boolean updateBySql(String sql, Map<Object, Object> params);

	HcTaskDetail getById(Long id);

	/**
	 * Reads and writes the parameter text of one detail by id as a single String, so any structure
	 * inside it is the caller's to parse and rebuild.
	 */
	String getHcTaskDetailParameterById(Long id);

	boolean updateHcTaskDetailParameterById(Long id, String json);

	List<HcTaskDetail> getHcTaskDetail(HcTaskDetail conditionInfo);

	HcProcessedResult queryHcProcessedResultByTaskId(long taskId);

	/**
	 * The trailing int has no descriptive name; the three-argument overload keeps taskId and
	 * nodeId but returns one model chosen by an itemNo string.
	 */
	List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskId(Long taskId, Long nodeId, Long itemId, Long pageId, int i);

	List<AutoAcceptResultBean> queryAutoAccessReportDataByTaskId(long taskId);

	List<NodeId2ProductName> queryAutoAcceptComponentsInfoByTaskId(long taskId);

	/**
	 * The order here is taskId, itemId, nodeId, the reverse of the neighbouring overloads' nodeId
	 * then itemId. All are Long, so a swap compiles silently.
	 */
	List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskIdNodeType(Long taskId, Long itemId, Long nodeId,
			Long page, String core);

	HcTaskResultNodeModel getHcTaskResultNodeModelByTaskId(Long taskId, Long nodeId, String itemNo);

	List<HcFaultDetailModel> queryHcFaultDetailModelByTask(Long taskId, Long nodeId);

	List<HcTaskNodeItemDetailBean> queryHcTaskNodeItemDetailModelByJpql(String jpql, Map<Object, Object> params);

	List<HcTaskDetail> queryBySql(String sql, Map<Object, Object> params);

	HcTaskDetail getHcTaskDetail(Long taskId, Long nodeId);

	List<HcTaskDetail> getAllHcTaskDetail(Long taskId, Long nodeId);

	/**
	 * Shares its name with the two-argument lookup but picks a single HcTaskDetail by item id, an
	 * int and a page id.
	 */
	HcTaskDetail getHcTaskDetail(Long taskId, Long itemId, int i, Long pageId);

	/**
	 * Times come back as boxed Long and progress as Integer, so check for null before unboxing
	 * into a primitive.
	 */
	Long getTaskStartTime(Long taskId);

	Long getTaskEndTime(Long taskId);

	Integer getProgress(Long taskId);

	boolean delete(List<HcTaskDetail> items);

	List<HcTaskDetail> getHcTaskDetailListByTaskId(Long taskId);

	int getErrorNodesCountByTaskItem(Long taskId, Long environment);

	List<Long> getErrorNodesByTaskItem(Long taskId, Long nodeId, int pageid, int destNode);

	List<HcTaskDetail> getHcTaskDetailShownListByTaskId(Long taskId);

	Integer getHcTaskResultNodeModelByTaskIdCount(Long taskId, Long itemId, int pageId);

	List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskIdfromStart(Long taskId, Long nodeId, Long pageId);

	boolean deleteByTaskId(long curTask);

	void deleteHcTaskDetailByTaskIds(Map<Object, Object> params);

	RemoteTaskResult loadHcTaskNodeItemDetailData(String nodeId, String itemId);

	/**
	 * Overload keyed by a Map<String, String> instead of one node id and item id pair.
	 */
	RemoteTaskResult loadHcTaskNodeItemDetailData(Map<String, String> nodeIdList);

	RemoteTaskResult loadHcTaskPassRateOnProduct(Long taskId);

	RemoteTaskResult loadHcTaskItemPassRateOnEnv(Long taskId);

	RemoteTaskResult loadHcTaskNodePassRateOnEnv(Long taskId);

	RemoteTaskResult loadHcTaskTypeData(String env);

	TaskStatusResponse checkHcTaskStatus(Long taskId);

	/**
	 * Takes a Set, so duplicate ids are collapsed before the call reaches the implementation.
	 */
	List<HcTaskDetail> getByIds(Set<Long> unfinishedTastIds);

	boolean updateResult(HcTaskDetail hcTask, String connectionInfo, String systemInfo);

	HcTaskItemDetailResponse hcTaskNodeItemDetail(Long taskid);

	ApiResult changeHcTaskDetail(ChangeHcTaskDetailRequest request);

}
