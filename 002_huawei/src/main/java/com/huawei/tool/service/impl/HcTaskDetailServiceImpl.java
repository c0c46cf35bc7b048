/*
 * Service layer for health-check task details: most reads and writes of per-node detail rows go
 * straight to the detail, task, processed-result and initial-result DAOs set through the setters.
 * The remaining methods build JSON payloads wrapped in RemoteTaskResult for the report views.
 * Paged queries turn a one-based page number and a page size into limit and offset entries of a
 * parameter map before calling the DAO. The pass-rate methods count items or nodes and share
 * calcPercentageFun, which writes rounded percentage strings either onto a
 * HcTaskStatisticByProduct or into a HashMap. changeHcTaskDetail validates a manual result change
 * on a finished auto-accept task, then hands it to updateResult, which rewrites the initial result
 * and the detail counters.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.api.beans.ApiResult;
import com.huawei.api.beans.ApiResultCode;
import com.huawei.api.beans.HcTaskItemDetailResponse;
import com.huawei.api.beans.RemoteTaskResult;
import com.huawei.api.beans.TaskStatusResponse;
import com.huawei.auto.accept.entity.NodeId2ProductName;
import com.huawei.inspect.servcie.CommonItemsMgr;
import com.huawei.inspect.utils.StrUtils;
import com.huawei.tool.bean.AutoAcceptResultBean;
import com.huawei.tool.bean.ChangeHcTaskDetailRequest;
import com.huawei.tool.bean.HcTaskNodeItemDetailBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.store.HcFaultDetailModel;
import com.huawei.tool.common.store.HcTaskNodeItemDetailModel;
import com.huawei.tool.common.store.HcTaskResultNodeModel;
import com.huawei.tool.dao.impl.HcInitialResultDAOImpl;
import com.huawei.tool.dao.impl.HcProcessedResultDAOImpl;
import com.huawei.tool.dao.impl.HcTaskDAOImpl;
import com.huawei.tool.dao.impl.HcTaskDetailDAOImpl;
import com.huawei.tool.dao.impl.ProductInfoDAOImpl;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcProcessedResult;
import com.huawei.tool.entities.healthcheck.HcServiceCapacityResult;
import com.huawei.tool.entities.healthcheck.HcServiceHealthResult;
import com.huawei.tool.entities.healthcheck.HcServiceStatisticsInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.entities.healthcheck.HcTaskStatisticByProduct;
import com.huawei.tool.service.HcAlarmService;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.impl.util.HcTaskUtil;
import com.huawei.tool.utils.TaskUtil;
import com.huawei.tool.utils.VerifyUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no state besides the four DAO references, and other services are fetched from the Spring
 * context inside the methods that need them. Each DAO must be set before any method that uses it
 * runs, because an unset reference fails with a NullPointerException on first use.
 */
public class HcTaskDetailServiceImpl implements HcTaskDetailService {

    private HcTaskDetailDAOImpl hcTaskDetailDAO;

    private HcTaskDAOImpl hcTaskDAO;

    private HcProcessedResultDAOImpl hcProcessedResultDAO;

    private HcInitialResultDAOImpl hcInitialResultDAO;

    private static final Logger LOGGER = LoggerFactory.getLogger(HcTaskDetailServiceImpl.class);

    public void setHcTaskDetailDAO(HcTaskDetailDAOImpl hcTaskDetailDAO) {
        this.hcTaskDetailDAO = hcTaskDetailDAO;
    }

    public void setHcTaskDAO(HcTaskDAOImpl hcTaskDAO) {
        this.hcTaskDAO = hcTaskDAO;
    }

    public void setHcProcessedResultDAO(HcProcessedResultDAOImpl hcProcessedResultDAO) {
        this.hcProcessedResultDAO = hcProcessedResultDAO;
    }

    /**
     * hcInitialResultDAO is the only DAO that also has a getter; the other three are write-only
     * from outside.
     */
    public HcInitialResultDAOImpl getHcInitialResultDAO() {
        return hcInitialResultDAO;
    }

    public void setHcInitialResultDAO(HcInitialResultDAOImpl hcInitialResultDAO) {
        this.hcInitialResultDAO = hcInitialResultDAO;
    }

    /**
     * This method and the ones down to getHcTaskDetailListByTaskId forward directly to the detail
     * DAO and return its result unchanged.
     */
    @Override
    public boolean add(HcTaskDetail hcTaskDetail) {
        return hcTaskDetailDAO.insert(hcTaskDetail);
    }

    @Override
    public boolean addList(List<HcTaskDetail> hcTaskDetailList) {
        return hcTaskDetailDAO.insert(hcTaskDetailList);
    }

    @Override
    public boolean update(HcTaskDetail hcTaskDetail) {
        return hcTaskDetailDAO.update(hcTaskDetail);
    }

    @Override
    public boolean update(List<HcTaskDetail> hcTaskDetailList) {
        return hcTaskDetailDAO.update(hcTaskDetailList);
    }

    @Override
    public boolean delete(List<HcTaskDetail> hcTaskDetailList) {
        return hcTaskDetailDAO.delete(hcTaskDetailList);
    }

    @Override
    public List<HcTaskDetail> getHcTaskDetail(HcTaskDetail hcTaskDetail) {
        return hcTaskDetailDAO.getList(hcTaskDetail);
    }

    @Override
    public HcTaskDetail getById(Long id) {
        return hcTaskDetailDAO.getById(id);
    }

    @Override
    public String getHcTaskDetailParameterById(Long detailId) {
        return hcTaskDetailDAO.getHcTaskDetailParameterById(detailId);
    }

    @Override
    public boolean updateHcTaskDetailParameterById(Long detailId, String params) {
        return hcTaskDetailDAO.updateHcTaskDetailParameterById(detailId, params);
    }

    @Override
    public List<HcTaskDetail> getHcTaskDetailListByTaskId(Long taskId) {
        return hcTaskDetailDAO.getHcTaskDetailListByTaskId(taskId);
    }

    /**
     * Each returned row has its status rewritten in place from the stored sub-task status to a
     * node status by HcTaskUtil. The pass-rate and existence checks below read these converted
     * values, not the raw stored ones.
     */
    @Override
    public List<HcTaskDetail> getHcTaskDetailShownListByTaskId(Long taskId) {
        List<HcTaskDetail> hcTaskDetailList = hcTaskDetailDAO.getHcTaskDetailShownListByTaskId(taskId);

        for (HcTaskDetail hcTaskDetail : hcTaskDetailList) {
            String status = hcTaskDetail.getStatus();
            hcTaskDetail.setStatus(HcTaskUtil.getNodeStatusFromSubTaskStatus(status));
        }
        return hcTaskDetailList;
    }

    /**
     * Reads from the processed-result DAO rather than the detail DAO, so it returns whatever that
     * table holds for the task.
     */
    @Override
    public HcProcessedResult queryHcProcessedResultByTaskId(long taskId) {
        return hcProcessedResultDAO.getResultByTaskId(taskId);
    }

    @Override
    public List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskId(Long taskId, Long start, Long limit,
            Long nodeDeviceType, int noCommon) {
        // A null limit or start throws a NullPointerException here when the Long is unboxed.
        long limits = limit;
        // start is a one-based page number: start 3 with limit 20 gives offSet (3 - 1) * 20 = 40,
        // skipping two pages. A start of 0 yields a negative offset.
        long offSet = (start - 1) * limits;
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskId", taskId);
        paramMap.put("nodeDeviceType", nodeDeviceType);
        paramMap.put("limits", limits);
        paramMap.put("offSet", offSet);
        // noCommon is stored as a String, and the count query below uses the same key in the same
        // form so page and total match one filter.
        paramMap.put("noCommon", String.valueOf(noCommon));
        List<HcTaskResultNodeModel> modelList = hcTaskDetailDAO.getHcTaskResultNodeModelByTaskId(paramMap);
        // A null DAO result becomes an empty list, and every model's nodeStatus is converted in
        // place by getNodeStatus before it is returned.
        return Optional.ofNullable(modelList).orElse(Lists.newArrayList()).stream()
            .map(this::getNodeStatus).collect(Collectors.toList());
    }

    @Override
    public List<AutoAcceptResultBean> queryAutoAccessReportDataByTaskId(long taskId) {
        return hcInitialResultDAO.queryAutoAccessReportDataByTaskId(taskId);
    }

    @Override
    public List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskIdNodeType(Long taskId, Long start, Long limit,
            Long nodeDeviceType, String nodeType) {
        long limits = limit;
        // Page 2 with limit 10 gives (2 - 1) * 10 = 10, which the next step lowers to 9; page 1
        // keeps offset 0.
        long offSet = (start - 1) * limits;

        // 非首页时偏移量减一
        offSet = 0 < offSet ? (offSet - 1) : offSet;

        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskId", taskId);
        paramMap.put("nodeDeviceType", nodeDeviceType);
        paramMap.put("limits", limits);
        paramMap.put("offSet", offSet);
        paramMap.put("nodeType", nodeType);

        return hcTaskDetailDAO.getHcTaskResultNodeModelByTaskIdNodeType(paramMap);
    }

    @Override
    public HcTaskResultNodeModel getHcTaskResultNodeModelByTaskId(Long taskId, Long nodeDeviceType, String nodeName) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskId", taskId);
        paramMap.put("nodeDeviceType", nodeDeviceType);
        paramMap.put("nodeName", nodeName);

        return hcTaskDetailDAO.getHcTaskResultNodeModelByTaskIdNodeName(paramMap);
    }

    @Override
    public List<HcTaskResultNodeModel> getHcTaskResultNodeModelByTaskIdfromStart(Long taskId, Long start, Long limit) {
        // Unlike the other paging methods, start here is already a row offset and is passed to the
        // DAO unchanged.
        long limits = limit;
        long offSet = start;

        return hcTaskDetailDAO.getHcTaskResultNodeModelByTaskIdfromStart(taskId, limits, offSet);
    }

    @Override
    public boolean deleteByTaskId(long taskId) {
        return hcTaskDetailDAO.deleteByTaskId(taskId);
    }

    @Override
    public void deleteHcTaskDetailByTaskIds(Map<Object, Object> paramMap) {
        hcTaskDetailDAO.deleteHcTaskDetailByTaskIds(paramMap);
    }

    /**
     * Uses the same taskId, nodeDeviceType and noCommon keys as the paged
     * getHcTaskResultNodeModelByTaskId, without limit or offset, so callers can derive a page
     * count from it.
     */
    @Override
    public Integer getHcTaskResultNodeModelByTaskIdCount(Long taskId, Long nodeDeviceType, int noCommon) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskId", taskId);
        paramMap.put("nodeDeviceType", nodeDeviceType);
        paramMap.put("noCommon", String.valueOf(noCommon));
        return hcTaskDetailDAO.getResultNodeBySqlCount(paramMap);
    }

    @Override
    public List<HcTaskNodeItemDetailBean> queryHcTaskNodeItemDetailModelByJpql(String jpql,
            Map<Object, Object> paramMap) {
        // The query text and parameters come from the caller and go to the initial-result DAO as
        // they are.
        return hcInitialResultDAO.queryByJpql(jpql, paramMap);
    }

    @Override
    public List<HcFaultDetailModel> queryHcFaultDetailModelByTask(Long taskId, Long nodeDeviceType) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskId", taskId);
        paramMap.put("nodeDeviceType", nodeDeviceType);
        return hcTaskDetailDAO.getFaultDetailByTaskId(paramMap);
    }

    @Override
    public Long getTaskStartTime(Long taskId) {
        // A task id with no matching task yields 0 instead of null; the end-time and progress
        // getters below follow the same rule.
        HcTask hcTask = hcTaskDAO.getHcTaskById(taskId);
        if (hcTask != null) {
            return hcTask.getStartTime();
        }
        return 0L;
    }

    @Override
    public Long getTaskEndTime(Long taskId) {
        HcTask hcTask = hcTaskDAO.getHcTaskById(taskId);
        if (hcTask != null) {
            return hcTask.getEndTime();
        }
        return 0L;
    }

    @Override
    public Integer getProgress(Long taskId) {
        HcTask hcTask = hcTaskDAO.getHcTaskById(taskId);
        if (hcTask != null) {
            return hcTask.getProgress();
        }
        return 0;
    }

    @Override
    public List<HcTaskDetail> queryBySql(String sql, Map<Object, Object> paramMap) {
        return hcTaskDetailDAO.query(sql, paramMap);
    }

    @Override
    public HcTaskDetail getHcTaskDetail(Long taskId, Long nodeId) {
        return hcTaskDetailDAO.getHcTaskDetailByTaskIdAndNodeId(taskId, nodeId);
    }

    @Override
    public List<HcTaskDetail> getAllHcTaskDetail(Long taskId, Long nodeId) {
        return hcTaskDetailDAO.getAllHcTaskDetailByTaskIdAndNodeId(taskId, nodeId);
    }

    /**
     * Resolves one detail row when a node has several rows for the same task and task type, for
     * example one per product component.
     */
    @Override
    public HcTaskDetail getHcTaskDetail(Long taskId, Long nodeId, int taskType, Long productId) {
        List<HcTaskDetail> hcTaskDetailList = hcTaskDetailDAO.querySingleHcTaskDetail(taskId, nodeId, taskType);

        LOGGER.info("getHcTaskDetail by taskId, nodeId, taskType, size:{}.", hcTaskDetailList.size());

        if (CollectionUtils.isEmpty(hcTaskDetailList)) {
            return null;
        }

        // A single row is returned without comparing its productId.
        if (hcTaskDetailList.size() == 1) {
            return hcTaskDetailList.get(0);
        }

        // when component number more than 1, and find by productId.
        HcTaskDetail hcTaskDetailReturn = null;
        // Example: rows with productIds 5, null and 7. Asking for 7 returns the third row; asking
        // for 9 returns the null-product row after logging an error. With no null-product row the
        // result is null, and with several of them the last one seen wins.
        for (HcTaskDetail hcTaskDetail : hcTaskDetailList) {
            if (hcTaskDetail.getProductId() != null && hcTaskDetail.getProductId().equals(productId)) {
                return hcTaskDetail;
            }

            // product id is null, keep as fallback
            if (hcTaskDetail.getProductId() == null) {
                hcTaskDetailReturn = hcTaskDetail;
            }
        }

        LOGGER.error("getHcTaskDetail failed, not find the productId item.");
        return hcTaskDetailReturn;
    }

    @Override
    public int getErrorNodesCountByTaskItem(Long taskId, Long itemNo) {
        return hcTaskDetailDAO.getErrorNodesCountByTaskItem(taskId, itemNo);
    }

    @Override
    public List<Long> getErrorNodesByTaskItem(Long taskId, Long itemNo, int offset, int limit) {
        return hcTaskDetailDAO.getErrorNodesByTaskItem(taskId, itemNo, offset, limit);
    }

    /**
     * Update text and parameters go to the detail DAO unchanged; the boolean is the DAO's result.
     */
    @Override
    public boolean updateBySql(String sql, Map<Object, Object> paramMap) {
        return hcTaskDetailDAO.updateBySql(sql, paramMap);
    }

    /**
     * Load hc task node items data
     *
     * @param taskId
     * @param nodeId
     * @return RemoteTaskResult
     */
    @Override
    public RemoteTaskResult loadHcTaskNodeItemDetailData(String taskId, String nodeId) {
        // Both ids must parse as long. Otherwise only RC_INVALID_PARAM is set and no result data
        // is added.
        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();

        if (CommonOp.tryParseLong(taskId) && CommonOp.tryParseLong(nodeId)) {
            // Get node version
            HcNodeServiceImpl hcNodeInfoService = (HcNodeServiceImpl) SpringHelper.getBean("hcNodeService");
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("nodeId", nodeId);
            String nodeVersion = hcNodeInfoService.selectHcNodeVersionByNodeId(paramMap);

            List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailBeanList = CommonOp
                .getAllHcTaskNodeItemDetail(Long.valueOf(taskId), Long.valueOf(nodeId));
            List<HcTaskNodeItemDetailModel> hcTransferNodeItemDetailList = new ArrayList<>();

            // The conversion fills the list passed in, and that list serialised as a JSON string
            // becomes resultData.
            transfer2HcTaskNodeItemDetailModel(nodeVersion, hcTaskNodeItemDetailBeanList, hcTransferNodeItemDetailList);

            remoteTaskResult.setResultData("resultData",
                JSONObject.toJSON(hcTransferNodeItemDetailList).toString());
            remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
            return remoteTaskResult;
        }

        remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
        return remoteTaskResult;
    }

    /**
     * Converts each bean into a display model and appends it to the caller's list, then sorts that
     * whole list by itemId. The shown name and remark are Chinese when the current locale language
     * is zh and English otherwise, and both language variants are still copied into the model.
     */
    private void transfer2HcTaskNodeItemDetailModel(String nodeVersion,
            List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailBeanList,
            List<HcTaskNodeItemDetailModel> hcTransferNodeItemDetailList) {
        Locale locale = I18NLocales.getInstance().getCurrent();
        ResourceBundle bundleGetName = CommonOp.getResourceBundle("message");
        for (int i = 0; i < hcTaskNodeItemDetailBeanList.size(); i++) {
            HcTaskNodeItemDetailBean hcTaskNodeItemDetailBean = hcTaskNodeItemDetailBeanList.get(i);
            // A bean with a null itemId throws a NullPointerException here.
            String strItemID = hcTaskNodeItemDetailBean.getItemId().toString();
            // Format node version for display
            String versionToFront = CommonUtil.versionProcess(hcTaskNodeItemDetailBean.getNodeVersion(),
                hcTaskNodeItemDetailBean.getNodeType());
            HcTaskNodeItemDetailModel itemDetailTmp = null;
            String itemName = hcTaskNodeItemDetailBean.getItemNameEn();
            String itemRemark = hcTaskNodeItemDetailBean.getItemRemarkEn();
            // Only the language code is compared, so any locale whose language is zh selects the
            // Chinese texts whatever its country.
            if ("zh".equals(locale.getLanguage())) {
                itemName = hcTaskNodeItemDetailBean.getItemNameCh();
                itemRemark = hcTaskNodeItemDetailBean.getItemRemarkCh();
            }
            itemDetailTmp = new HcTaskNodeItemDetailModel(hcTaskNodeItemDetailBean.getItemId(), itemName,
                hcTaskNodeItemDetailBean.getItemResult(), itemRemark, hcTaskNodeItemDetailBean.getItemNameEn(),
                hcTaskNodeItemDetailBean.getItemNameCh(), hcTaskNodeItemDetailBean.getItemRemarkEn(),
                hcTaskNodeItemDetailBean.getItemRemarkCh(),hcTaskNodeItemDetailBean.getItemCourse(), versionToFront,hcTaskNodeItemDetailBean.getScriptType());

            // Set task detail id
            itemDetailTmp.setTaskDetailId(hcTaskNodeItemDetailBean.getTaskDetailId());

            // Get item name
            if (itemDetailTmp.getItemName() == null || itemDetailTmp.getItemName().trim().equals("")) {
                // Runs only when the chosen-language name is null or blank after trimming, so a
                // stored name always wins over the message bundle.
                LOGGER.warn("ItemName is null or blank, use bundleGetName.");
                // When the node version supports AllR003C10, the key is the bare item id, such as
                // 1001; otherwise the node version string is appended to it.
                // loadHcTaskNodeItemDetailDataByMap passes an empty version, so there the key
                // depends on how isFunctionSupported treats an empty string.
                if (CommonUtil.isFunctionSupported("AllR003C10", nodeVersion)) {
                    itemDetailTmp.setItemName(CommonOp.getString(bundleGetName, strItemID));
                } else {
                    // 按版本查找名称
                    itemDetailTmp.setItemName(CommonOp.getString(bundleGetName, strItemID + nodeVersion));
                }
            }

            itemDetailTmp.setProductName(hcTaskNodeItemDetailBean.getProductName());
            itemDetailTmp.setNodeId(hcTaskNodeItemDetailBean.getNodeId());
            itemDetailTmp.setSupportInterrupt(hcTaskNodeItemDetailBean.isSupportInterrupt());
            hcTransferNodeItemDetailList.add(itemDetailTmp);
        }
        // 按itemId排序
        hcTransferNodeItemDetailList.sort(Comparator.comparing(HcTaskNodeItemDetailModel::getItemId));
    }

    /**
     * Paged form used when no nodeId is given. Each bean the DAO returns carries the total row
     * count, so the total is read from the first bean and stays 0 when the page is empty.
     */
    private RemoteTaskResult loadHcTaskNodeItemDetailDataByMap(Map<Object, Object> paramMap) {
        List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailBeanList = hcTaskDetailDAO
            .getHcTaskItemsResultNodeModelByTaskId(paramMap);
        Long totalNum = 0L;
        if (CollectionUtils.isNotEmpty(hcTaskNodeItemDetailBeanList)) {
            totalNum = hcTaskNodeItemDetailBeanList.get(0).getTotal();
        }
        List<HcTaskNodeItemDetailModel> hcTransferNodeItemDetailList = new ArrayList<>();
        // An empty node version is passed because these rows can span several nodes.
        transfer2HcTaskNodeItemDetailModel("", hcTaskNodeItemDetailBeanList, hcTransferNodeItemDetailList);

        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
        remoteTaskResult.setResultData("resultData",
            JSONObject.toJSON(hcTransferNodeItemDetailList).toString());
        // The count goes into the result as a JSON value rather than as a string, unlike
        // resultData.
        remoteTaskResult.setResultData("resultDataCount", JSONObject.toJSON(totalNum));
        remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
        return remoteTaskResult;
    }

    @Override
    public RemoteTaskResult loadHcTaskNodeItemDetailData(Map<String, String> paramMap) {
        String taskId = paramMap.get("taskId");
        String nodeId = paramMap.get("nodeId");
        // A missing or empty nodeId selects the paged, filterable query; otherwise the call goes
        // to the node-specific overload and any paging keys are ignored.
        if (StringUtils.isEmpty(nodeId)) {
            String pageNo = paramMap.get("pageNo");
            String pageSize = paramMap.get("pageSize");

            // taskId, pageNo and pageSize must all parse as long. If any one fails, only
            // RC_INVALID_PARAM is returned.
            if (CommonOp.tryParseLong(taskId) && CommonOp.tryParseLong(pageNo) && CommonOp.tryParseLong(pageSize)) {
                Map<Object, Object> ojbectParmMap = new HashMap<>();
                long limits = Long.parseLong(pageSize);
                // pageNo 2 with pageSize 50 gives offSet 50. taskId stays a string in the map, and
                // isCommon, itemId and productName pass through unchecked and may be null.
                long offSet = (Long.parseLong(pageNo) - 1) * limits;
                ojbectParmMap.put("limits", limits);
                ojbectParmMap.put("offSet", offSet);
                ojbectParmMap.put("taskId", taskId);
                ojbectParmMap.put("isCommon", paramMap.get("isCommon"));
                ojbectParmMap.put("itemId", paramMap.get("itemId"));
                ojbectParmMap.put("productName", paramMap.get("productName"));
                return loadHcTaskNodeItemDetailDataByMap(ojbectParmMap);
            }
            RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            return remoteTaskResult;
        }
        return loadHcTaskNodeItemDetailData(taskId, nodeId);
    }

    @Override
    public RemoteTaskResult loadHcTaskPassRateOnProduct(Long taskId) {
        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();

        HcTask hcTask = hcTaskDAO.getHcTaskById(taskId);
        if (hcTask == null) {
            LOGGER.error("getHcTaskById return is null, taskId={}", taskId);
            remoteTaskResult.setResult(ApiResultCode.RC_TASK_NOT_EXIST);
            return remoteTaskResult;
        }

        String scene = hcTask.getSupportSceneId();
        List<HcTaskStatisticByProduct> hcTaskStatisticByProductList = null;
        // auto accept task
        if (TaskUtil.isAutoAcceptScene(scene)) {
            hcTaskStatisticByProductList = hcTaskDetailDAO.getHcTaskDetailListByTaskIdAndCommon(taskId, true);
        } else {
            // the task is healthcheck, count by node
            hcTaskStatisticByProductList = hcTaskDetailDAO.getHcTaskStatistic4NodesByTaskId(taskId);
        }

        // An empty statistics list gets the same RC_TASK_NOT_EXIST code as a missing task.
        if (CollectionUtils.isEmpty(hcTaskStatisticByProductList)) {
            LOGGER.error("getHcTaskDetailListByTaskIdAndCommon return is null or empty, taskId={}", taskId);
            remoteTaskResult.setResult(ApiResultCode.RC_TASK_NOT_EXIST);
            return remoteTaskResult;
        }

        for (HcTaskStatisticByProduct hcTaskStatisticByProduct : hcTaskStatisticByProductList) {
            // The order matters. The node success count must be filled in before the node
            // percentages are calculated, because calcPercentByProduct with false reads
            // getSuccessNodeNum.
            getHcTaskStatistic4NoAutoAccept(hcTaskStatisticByProduct, scene);
            calcPercentByProduct(hcTaskStatisticByProduct, true);
            calcPercentByProduct(hcTaskStatisticByProduct, false);
        }

        remoteTaskResult.setResultData("resultData",
            JSONObject.toJSON(hcTaskStatisticByProductList).toString());
        remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
        return remoteTaskResult;
    }

    /**
     * Auto-accept statistics are returned untouched. For other scenes the success node count is
     * derived and the product name is set from the comma-separated productIds.
     */
    private void getHcTaskStatistic4NoAutoAccept(HcTaskStatisticByProduct hcTaskStatisticByProduct, String scene) {
        if (TaskUtil.isAutoAcceptScene(scene)) {
            return;
        }

        // count the node success number, if healthcheck
        hcTaskStatisticByProduct.setSuccessNodeNum(hcTaskStatisticByProduct.getTotalNodeNum()
            - hcTaskStatisticByProduct.getFailNodeNum());

        String productIds = hcTaskStatisticByProduct.getProductIds();
        // Here is just display one product-type data.
        for (String productId : productIds.split(",")) {
            // Common product ids are skipped. If every id is common, the product name is never
            // set, and a non-numeric id throws NumberFormatException.
            if (CommonItemsMgr.isCommonItemByProductId(Long.valueOf(productId))) {
                continue;
            }

            // use the name of the first non-common product
            ProductInfoDAOImpl productInfoDAO = (ProductInfoDAOImpl) SpringHelper.getBean("productInfoDAO");
            ProductInfo productInfo = productInfoDAO.getProductInfoById(Long.valueOf(productId));
            hcTaskStatisticByProduct.setProductName(productInfo.getProductName());
            break;
        }
    }

    /**
     * Picks the item sums when isItem is true and the node counts when it is false, so one
     * statistics object gets both item and node percentages.
     */
    private void calcPercentByProduct(HcTaskStatisticByProduct hcTaskStatisticByProduct, boolean isItem) {
        int failSum = hcTaskStatisticByProduct.getFailItemSum();
        int successSum = hcTaskStatisticByProduct.getSuccessItemSum();
        int totalSum = hcTaskStatisticByProduct.getTotalItemSum();

        if (!isItem) {
            failSum = hcTaskStatisticByProduct.getFailNodeNum();
            successSum = hcTaskStatisticByProduct.getSuccessNodeNum();
            totalSum = hcTaskStatisticByProduct.getTotalNodeNum();
        }

        calcPercentageFun(hcTaskStatisticByProduct, isItem, failSum, successSum, totalSum);
    }

    /**
     * calc success and fail percent.
     *
     * @param object,        Object
     * @param isItem,        boolean
     * @param failSum,       int
     * @param successSum,    int
     * @param totalSum,      int
     */
    private void calcPercentageFun(Object object, boolean isItem, int failSum, int successSum, int totalSum) {
        String failRate;
        String successRate;
        DecimalFormat decimalFormat = new DecimalFormat("0");

        // A total of zero or less reports 0 percent failure and 100 percent success without
        // dividing.
        if (totalSum <= 0) {
            failRate = decimalFormat.format(0.0);
            successRate = decimalFormat.format(100.0);
        } else {
            float okRate = 0.0f;
            float nokRate = 0.0f;

            // Only success and failure form the denominator, so entries counted in the total but
            // in neither group are left out. If the total is positive and both counts are 0, both
            // rates stay 0 and format as "0".
            int denominator = successSum + failSum;
            if (denominator > 0) {
                okRate = calcPercentage(successSum, denominator);
                nokRate = 100 - okRate;
            }
            // The two rounding modes keep the two strings summing to 100 at exact halves. With 5
            // successes and 3 failures, 62.5 rounds up to "63" and 37.5 rounds down to "37"; with
            // 2 and 1, 66.67 gives "67" and 33.33 gives "33".
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            successRate = decimalFormat.format(okRate);

            decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);
            failRate = decimalFormat.format(nokRate);
        }

        // The target decides where the strings go: item or node fields of a statistics object,
        // chosen by isItem.
        if (object instanceof HcTaskStatisticByProduct) {
            HcTaskStatisticByProduct hcTaskStatisticByProduct = (HcTaskStatisticByProduct) object;
            if (isItem) {
                hcTaskStatisticByProduct.setItemFailPercent(failRate);
                hcTaskStatisticByProduct.setItemSuccessPercent(successRate);
            } else {
                hcTaskStatisticByProduct.setNodeFailPercent(failRate);
                hcTaskStatisticByProduct.setNodeSuccessPercent(successRate);
            }
        } else if (object instanceof HashMap) {
            Map<String, Object> resultMap = (Map<String, Object>) object;
            resultMap.put("ok", successRate);
            resultMap.put("nok", failRate);
        } else {
            LOGGER.warn("illegal object.");
        }
    }

    /**
     * Load task item pass rate data.
     *
     * @param taskId
     * @return RemoteTaskResult
     */
    @Override
    public RemoteTaskResult loadHcTaskItemPassRateOnEnv(Long taskId) {
        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
        // Rows come back with converted statuses, but only the item counters are read here; an
        // empty list returns RC_TASK_NOT_EXIST.
        List<HcTaskDetail> hcTaskDetailList = this.getHcTaskDetailShownListByTaskId(taskId);
        if (CollectionUtils.isEmpty(hcTaskDetailList)) {
            remoteTaskResult.setResult(ApiResultCode.RC_TASK_NOT_EXIST);
            return remoteTaskResult;
        }

        int itemTotal = 0;
        int itemOk = 0;
        int itemFail = 0;
        for (int i = 0; i < hcTaskDetailList.size(); i++) {
            HcTaskDetail taskDetail = hcTaskDetailList.get(i);
            // The counters are stored as strings and parsed for each row. A null or non-numeric
            // value throws NumberFormatException out of this method.
            int checkItemNum = Integer.parseInt(taskDetail.getCheckItemNum());
            int queryItemNum = Integer.parseInt(taskDetail.getQueryItemNum());
            int successItemNum = Integer.parseInt(taskDetail.getSuccessItemNum());
            itemTotal += checkItemNum;

            // Query items count as passed together with successful items, so ok is their sum.
            itemOk += queryItemNum + successItemNum;
            itemFail += Integer.parseInt(taskDetail.getFailItemNum());
        }

        Map<String, Object> resultMap = new HashMap<>();
        // Example: 10 checked items with 6 ok and 2 failed gives "75" and "25", while sumNum still
        // reports 10.
        calcPercentageFun(resultMap, false, itemFail, itemOk, itemTotal);
        resultMap.put("successNum", itemOk);
        resultMap.put("sumNum", itemTotal);
        resultMap.put("errorNum", itemFail);

        remoteTaskResult.setResultData("resultData", JSONObject.toJSON(resultMap).toString());
        remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
        return remoteTaskResult;
    }

    // clamps values just inside the bounds to 1 or 99
    private float calcPercentage(int numerator, int denominator) {
        // Callers only call this with a positive denominator. Example: 199 of 200 is 99.5, shown
        // as 99; 1 of 200 is 0.5, shown as 1; exactly 0 and 100 stay as they are, so 100 or 0
        // appear only when no entry is in the other group.
        float percentage = ((float) numerator / denominator) * 100;

        if (percentage > 99 && percentage < 100) {
            percentage = 99;
        } else if (percentage > 0 && percentage < 1) {
            percentage = 1;
        }

        return percentage;
    }

    @Override
    public RemoteTaskResult loadHcTaskNodePassRateOnEnv(Long taskId) {
        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
        List<HcTaskDetail> hcTaskDetailList = this.getHcTaskDetailShownListByTaskId(taskId);
        if (CollectionUtils.isEmpty(hcTaskDetailList)) {
            LOGGER.error("getHcTaskDetailListByTaskId return empty, taskId=" + taskId);
            remoteTaskResult.setResult(ApiResultCode.RC_TASK_NOT_EXIST);
            return remoteTaskResult;
        }

        int failCount = 0;
        int pendingCount = 0;
        int runningCount = 0;
        int successCount = 0;
        for (int i = 0; i < hcTaskDetailList.size(); i++) {
            HcTaskDetail taskDetail = hcTaskDetailList.get(i);
            // Statuses here are the converted node statuses. normal and running must match
            // exactly, pending matches in any case, and every other value, including null, counts
            // as a failure.
            if ("normal".equals(taskDetail.getStatus())) {
                ++successCount;
            } else if ("running".equals(taskDetail.getStatus())) {
                ++runningCount;
            } else if ("pending".equalsIgnoreCase(taskDetail.getStatus())) {
                ++pendingCount;
            } else {
                ++failCount;
            }
        }

        // sumNum equals the number of rows, because each row lands in exactly one of the four
        // counters.
        int sumNum = successCount + failCount + pendingCount + runningCount;

        Map<String, Object> resultMap = new HashMap<>();
        // Running and pending nodes stay out of the percentage denominator: 4 normal, 1 failed and
        // 5 running nodes give "80" and "20" with sumNum 10.
        calcPercentageFun(resultMap, false, failCount, successCount, sumNum);
        resultMap.put("successNum", successCount);
        resultMap.put("errorNum", failCount);
        resultMap.put("sumNum", sumNum);
        resultMap.put("pendingNum", pendingCount);
        resultMap.put("runningNum", runningCount);
        remoteTaskResult.setResultData("resultData", JSONObject.toJSON(resultMap).toString());
        remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
        return remoteTaskResult;
    }

    /**
     * Get task node type, such as AllType, Service, Component, NoInfo.
     * @param taskId:task id.
     * @return the node type: AllType, Service, Component, NoInfo.
     */
    @Override
    public RemoteTaskResult loadHcTaskTypeData(String taskId) {
        //1. 获取当前报告关联的component任务集
        List<HcTaskDetail> taskComponentList = this.getHcTaskDetailListByTaskId(Long.parseLong(taskId));

        // taskId must parse as long before this point; a non-numeric value throws
        // NumberFormatException from the first lookup.
        boolean hasComponent = false;
        // component data
        if (taskComponentList != null && !taskComponentList.isEmpty()) {
            hasComponent = true;
        }
        //2. 获取当前报告关联的service任务集
        boolean hasIaaSService = false;
        // Service data counts as present when any one of the statistics, capacity or health lists
        // for the task is non-empty.
        HcAlarmService hcAlarmService = (HcAlarmService)SpringHelper.getBean("hcAlarmService");
        List<HcServiceStatisticsInfo> infoList = hcAlarmService.getStatisticsInfoList(Long.parseLong(taskId));
        List<HcServiceCapacityResult> capacityList = hcAlarmService.getCapacityResultList(Long.parseLong(taskId));
        List<HcServiceHealthResult> healthList = hcAlarmService.getHealthResultList(Long.parseLong(taskId));
        // service data
        if (CollectionUtils.isNotEmpty(infoList) || CollectionUtils.isNotEmpty(capacityList)
            || CollectionUtils.isNotEmpty(healthList)) {
            hasIaaSService = true;
        }

        String result;
        // The four combinations of component and service presence map to AllType, Component,
        // Service and NoInfo, and each one returns RC_SUCCESS.
        if (hasComponent && hasIaaSService) {
            result = "AllType";
        } else if (hasComponent && !hasIaaSService) {
            LOGGER.info("component healthcheck");
            result = "Component";
        } else if (!hasComponent && hasIaaSService) {
            LOGGER.info("service healthcheck");
            result = "Service";
        } else {
            LOGGER.info("no component and service healthcheck");
            result = "NoInfo";
        }

        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
        remoteTaskResult.setResultData("resultData", result);
        remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
        return remoteTaskResult;
    }

    @Override
    public TaskStatusResponse checkHcTaskStatus(Long remoteTaskId) {
        LOGGER.info("start check the task whether exist.");
        TaskStatusResponse response = new TaskStatusResponse();
        try {
            // A null id becomes the text null, which fails parsing and yields InvalidParameter
            // instead of an exception.
            String taskIdStr = String.valueOf(remoteTaskId);
            if (!CommonOp.tryParseLong(taskIdStr)) {
                LOGGER.error("taskId is not long value.");
                response.setStatus("InvalidParameter");
                response.setResult(ApiResultCode.RC_INVALID_PARAM);
                return response;
            }

            List<HcTaskDetail> hcTaskDetailList = this.getHcTaskDetailShownListByTaskId(remoteTaskId);
            // Existence is judged by the task having shown detail rows, not by the task row. A
            // missing task still returns RC_SUCCESS, with the status NotExist.
            if (CollectionUtils.isEmpty(hcTaskDetailList)) {
                LOGGER.error("the hcTask is not exist, the taskId is" + remoteTaskId);

                response.setStatus("NotExist");
                response.setResult(ApiResultCode.RC_SUCCESS);
                return response;
            }
            LOGGER.info("end check the task whether exist.");
            response.setStatus("Exist");
            response.setResult(ApiResultCode.RC_SUCCESS);
            return response;
        } catch (Exception e) {
            LOGGER.error("check the task whether exist is error.", e);
            response.setStatus("InternalError");
            response.setResult(ApiResultCode.RC_INTERNAL_ERROR);
            return response;
        }
    }

    @Override
    public List<HcTaskDetail> getByIds(Set<Long> collect) {
        return hcTaskDetailDAO.getByIds(collect);
    }

    /**
     * Changes the model in place and returns the same instance, so it can serve as a stream map
     * step.
     */
    private HcTaskResultNodeModel getNodeStatus(HcTaskResultNodeModel model) {
        String nodeStatus = HcTaskUtil.getNodeStatusFromSubTaskStatus(model.getNodeStatus());
        model.setNodeStatus(nodeStatus);
        return model;
    }

    /**
     * 更新自动接受详情
     *
     * @param hcTaskDetail hc任务详情
     * @param itemNo itemNo，可能为null，为null则修改全部item
     * @param result 结果
     * @return boolean 结果
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED,
        isolation = Isolation.SERIALIZABLE)
    @Override
    public boolean updateResult(HcTaskDetail hcTaskDetail, String itemNo, String result) {
        HcInitialResultService hcInitialResultService = ContextUtils.getBean(HcInitialResultService.class);
        // Only the id of the argument is used; the row is read again from storage, so its stored
        // counters are the ones adjusted.
        HcTaskDetail finalHcTaskDetail = getById(hcTaskDetail.getTaskDetailId());
        //detailId，做两件事情1改itemNo对应的结果，2改detail表
        //如果没有itemNo,则直接改detail
        if (StringUtils.isEmpty(itemNo)) {
            // The change is counted over every checked item of the detail: moving from a failing
            // status to a passing result with checkItemNum 10 gives 10, the reverse gives -10, and
            // staying in the same class gives 0.
            int changesize = getChangeNum(finalHcTaskDetail.getStatus(), result,
                Integer.parseInt(finalHcTaskDetail.getCheckItemNum()));
            //有改变时才更新结果
            if (changesize != 0) {
                finalHcTaskDetail.setStatus(result);
                // Example: success 4 and a change of 10 gives success 10 and fail 0. A change of
                // -10 is below any non-negative success count, so success becomes 0 and fail
                // becomes 10.
                finalHcTaskDetail.setSuccessItemNum(
                    String.valueOf(
                        (changesize >= Long.parseLong(finalHcTaskDetail.getSuccessItemNum())) ? changesize : 0));
                finalHcTaskDetail.setFailItemNum(
                    String.valueOf(
                        (changesize >= Long.parseLong(finalHcTaskDetail.getSuccessItemNum())) ? 0 : -1 * changesize));
                // The new result is written through an HcInitialResult that carries only the
                // detail id and the result, with no item number.
                HcInitialResult hcInitialResult = new HcInitialResult();
                hcInitialResult.setTaskDetailId(finalHcTaskDetail.getTaskDetailId());
                hcInitialResult.setResult(result);
                hcInitialResultService.updateHcInitalResult(hcInitialResult);
            }
        } else {
            // An item number that does not parse throws NumberFormatException. An item with no
            // stored result returns false before anything is written.
            HcInitialResult hcInitialResult = hcInitialResultService.queryByTaskDetailIdAndItemNo(
                finalHcTaskDetail.getTaskDetailId(), Long.parseLong(itemNo));
            if (ObjectUtils.isEmpty(hcInitialResult)) {
                return false;
            }
            // A single item moves the counters by 1, -1 or 0.
            int changesize = getChangeNum(hcInitialResult.getResult(), result, 1);
            hcInitialResult.setResult(result);
            hcInitialResult.setTaskDetailId(finalHcTaskDetail.getTaskDetailId());
            hcInitialResult.setItemNo(Long.parseLong(itemNo));
            hcInitialResultService.updateHcInitalResult(hcInitialResult);

            // Example: success 4 and fail 6, with one item going from failing to normal, gives
            // success 5 and fail 5.
            finalHcTaskDetail.setSuccessItemNum(
                String.valueOf(Long.parseLong(finalHcTaskDetail.getSuccessItemNum()) + changesize));
            finalHcTaskDetail.setFailItemNum(
                String.valueOf(Integer.parseInt(finalHcTaskDetail.getFailItemNum()) - changesize));

        }
        // The two counters are compared as strings. When success equals the checked count, the
        // status becomes normal in either branch; in the item branch that is the only way the
        // status changes.
        if (finalHcTaskDetail.getSuccessItemNum().equals(finalHcTaskDetail.getCheckItemNum())) {
            finalHcTaskDetail.setStatus("normal");
        }
        // The detail row is saved even when nothing changed, and the method then reports success.
        update(finalHcTaskDetail);
        return true;

    }

    /**
     * get item detail from hcItem
     *
     * @param itemId itemId 根据id获取详情
     * @return HcTaskItemDetailResponse 响应
     */
    @Override
    public HcTaskItemDetailResponse hcTaskNodeItemDetail(Long itemId) {
        // Looks up the item definition by its number and copies its texts from the first match
        // only. With no match, the response comes back empty, without even the itemId.
        LOGGER.info("start query the task node item detail, itemId is:{}.", itemId);
        HcTaskItemDetailResponse itemDetailBean = new HcTaskItemDetailResponse();
        HcItemService hcItemService = (HcItemService) SpringHelper.getBean("hcItemService");
        Map<Object, Object> paramMap = new HashMap<>();
        List<String> items = new ArrayList<>(1);
        items.add(String.valueOf(itemId));
        paramMap.put("items", items);
        List<HcItem> hcItems = hcItemService.queryByItemNo(paramMap);
        if (hcItems != null && !hcItems.isEmpty()) {
            itemDetailBean.setItemNotRecttifyCh(hcItems.get(0).getNotRectifyInfluencesZh());
            itemDetailBean.setItemNotRecttifyEn(hcItems.get(0).getNotRectifyInfluencesEn());
            itemDetailBean.setItemRectificationCh(hcItems.get(0).getRectifyInfluencesZh());
            itemDetailBean.setItemRectificationEn(hcItems.get(0).getRectifyInfluencesEn());
            itemDetailBean.setItemStandard(hcItems.get(0).getItemStandar());
            itemDetailBean.setItemSuggestCh(hcItems.get(0).getSuggestionZh());
            itemDetailBean.setItemSuggestEn(hcItems.get(0).getSuggestionEn());
            itemDetailBean.setItemCriterionCh(hcItems.get(0).getCriterionZh());
            itemDetailBean.setItemCriterionEn(hcItems.get(0).getCriterionEn());
            itemDetailBean.setItemNameCh(hcItems.get(0).getNameZh());
            itemDetailBean.setItemNameEn(hcItems.get(0).getNameEn());
            itemDetailBean.setItemId(itemId);
            String itemLever = hcItems.get(0).getItemLever();
            // The stored level is turned into its label for each language through
            // getItemLeverByLang.
            itemDetailBean.setItemLeverZh(getItemLeverByLang(itemLever, CommonOp.getZhLanguage()));
            itemDetailBean.setItemLeverEn(getItemLeverByLang(itemLever, CommonOp.getEnLanguage()));
        } else {
            LOGGER.error("the hcItems of getHelp is null");
        }
        return itemDetailBean;
    }

    /**
     * 修改任务详情的检查结果
     *
     * @param request 请求参数HTTP
     * @return ApiResult 修改HC的结果
     */
    @Override
    public ApiResult changeHcTaskDetail(ChangeHcTaskDetailRequest request) {
        ApiResult response = new ApiResult();
        if (null == request) {
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return response;
        }
        String taskDetailId = request.getTaskDetailId();
        String itemNo = request.getItemNo();
        String result = request.getResult();
        String scene = request.getScene();
        // The id is parsed before validation, so a null or non-numeric taskDetailId throws
        // NumberFormatException instead of returning RC_INVALID_PARAM.
        HcTaskDetail hcTaskDetail = getById(Long.parseLong(taskDetailId));
        // 判断id是不是存在
        HcTaskService hcTaskService = ContextUtils.getBean(HcTaskService.class);
        // The owning task is looked up only when the detail row exists, so an unknown detail
        // leaves hcTask null and fails validation.
        HcTask hcTask = ObjectUtils.isEmpty(hcTaskDetail) ? null
            : hcTaskService.getHcTaskByTaskId(hcTaskDetail.getTaskId());
        // Because && binds tighter than ||, itemNo is checked only when it is present. The result
        // must be legal, the scene must be an auto-accept scene, and the task must exist with
        // status finish in any case.
        boolean isInvalid = !VerifyUtil.isId(taskDetailId)
            || !StringUtils.isEmpty(itemNo) && !VerifyUtil.isId(itemNo)
            || !VerifyUtil.isLegalTaskDetailResult(result)
            || StringUtils.isEmpty(scene) || !TaskUtil.isAutoAcceptScene(scene)
            || ObjectUtils.isEmpty(hcTask) || !"finish".equalsIgnoreCase(hcTask.getStatus());
        if (isInvalid) {
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return response;
        }
        // 判断数据是否存在
        if (ObjectUtils.isEmpty(hcTaskDetail)) {
            // 参数错误
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return response;
        }
        // An empty itemNo changes the whole detail; otherwise only that item and the detail
        // counters are changed.
        boolean updateFlag = updateResult(hcTaskDetail, itemNo, result);
        if (updateFlag) {
            response.setResult(ApiResultCode.RC_SUCCESS);
            // After a successful change, the report stored for this task name and start time is
            // deleted so that it is no longer shown with the old counts.
            TaskUtil.deleteOldReport(hcTask.getTaskName(), hcTask.getStartTime());
        } else {
            response.setResult(ApiResultCode.RC_CHANGERESLUT_ERROE);
        }
        return response;
    }

    /**
     * The message key itemLever holds comma-separated level labels for the locale, and the stored
     * level is one-based: "2" picks the second label. A blank level is returned as it is, while a
     * non-numeric or out-of-range level throws.
     */
    private static String getItemLeverByLang(String itemLever, Locale locale) {
        ResourceBundle bundleGetName = CommonOp.getResourceBundle("message", locale);
        if (!StrUtils.isBlank(itemLever)) {
            String[] itemlevers = CommonOp.getString(bundleGetName, "itemLever").split(",");
            return itemlevers[Integer.parseInt(itemLever) - 1];
        }
        return itemLever;
    }

    /**
     * normal, involving and attention, in any case, count as passing and give +size; any other
     * result gives -size. A null old result throws a NullPointerException.
     */
    private int getChangeNum(String oldResult, String result, int size) {
        int oldCode;
        if (oldResult.equalsIgnoreCase("normal") || oldResult.equalsIgnoreCase("involving")
            || oldResult.equalsIgnoreCase("attention")) {
            oldCode = size;
        } else {
            oldCode = -1 * size;
        }
        int newCode;
        if (result.equalsIgnoreCase("normal") || result.equalsIgnoreCase("involving")
            || result.equalsIgnoreCase("attention")) {
            newCode = size;
        } else {
            newCode = -1 * size;
        }
        // Halving the difference gives the signed number of items that moved: passing to failing
        // with size 1 gives (-1 - 1) / 2 = -1, failing to passing gives +1, and no class change
        // gives 0.
        return (newCode - oldCode) / 2;
    }

    @Override
    public List<NodeId2ProductName> queryAutoAcceptComponentsInfoByTaskId(long taskId) {
        return hcInitialResultDAO.queryAutoAcceptComponentsInfoByTaskId(taskId);
    }
}
