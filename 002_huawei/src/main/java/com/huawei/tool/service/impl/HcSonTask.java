/*
 * Runs one health-check inspection for a single node and records its progress and results in the
 * task tables. Callers fill in the node, its items and its settings through the setters. saveTask
 * then writes one PENDING task-detail row and one PENDING result per item. When the queue calls
 * deal, it picks an inspect engine for hcTaskMode, marks the task running, runs the inspection and
 * stops itself in the queue. The three check methods read the stored task details to decide
 * whether this sub task may run yet: whether another auto-accept task blocks it, whether sibling
 * sub tasks are still open, and whether the commonpre sub task finished normally.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.inspect.servcie.InspectEngineFactory;
import com.huawei.inspect.servcie.InspectEngineImpl;
import com.huawei.inspect.servcie.impl.InspectEngineUtil;
import com.huawei.inspect.servcie.impl.PreviousInspectEngineImpl;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.Task;
import com.huawei.tool.common.rest.DSWareRestUtil;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.operation.ProductOperationInter;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.impl.util.HcTaskUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * getTaskId and setState come from Task; every database lookup below uses the task id, so it must
 * be set before saveTask, deal or any check method runs.
 */
public class HcSonTask extends Task {

    private static final Logger LOGGER = LoggerFactory.getLogger(HcSonTask.class);
    /**
     * Stored as the node device type of every detail row that saveTaskDetail writes.
     */
    public static final int MANAGE = 0;
    public static final int POD_MANAGE = 1;
    private String nodeName;
    private String nodeType;
    private String ipAddress;
    private String nodeVersion;
    /**
     * This field, not hcNodeInfo's own id, is the node id written to and looked up in the
     * task-detail table.
     */
    private Long nodeId;
    private String urn;
    private String hostIp;
    /**
     * Must be non-null before deal, saveTaskDetail, getTaskDetail or checkOtherSubTaskRun, because
     * each of them dereferences it directly.
     */
    private HcNodeInfo hcNodeInfo;

    private List<HcNodeInfo> sonNodeList;

    private String parentType;

    private String vrmIp;
    private String sshUser;
    private String sshPwd;

    private String restUser;
    private String restPwd;
    private int port;
    private String tokenId;
    private String tokenIdOfDesware;
    private String hcItem;
    private String sourceItem;

    private String hcInterface;

    private Integer isVm;

    private String taskName;

    private String chVRMLicenseInfo;

    private String enVRMLicenseInfo;

    private HcItemDAOImpl hcItemDAO;

    private DSWareRestUtil dswareUtil;

    private List<HcSonTask> dswareList;


    private ProductOperationInter productOperation;

    /**
     * Mode 0, the default, sends deal down the PreviousInspectEngineImpl path. The value is also
     * stored as the detail's task type and used as a lookup key.
     */
    private int hcTaskMode = 0;

    public ProductOperationInter getProductOperation() {
        return productOperation;
    }

    private String fileName = "check_item";
    private boolean needRoot = false;
    private String rootPwd;
    /**
     * Read by saveTask, saveTaskDetail and the non-zero modes of deal, so it must be set through
     * setItems before any of them runs.
     */
    private List<HcItem> items;

    public boolean getNeedRoot() {
        return needRoot;
    }

    public void setNeedRoot(boolean needRoot) {
        this.needRoot = needRoot;
    }

    public String getRootPwd() {
        return rootPwd;
    }

    public void setRootPwd(String rootPwd) {
        this.rootPwd = rootPwd;
    }

    public int getHcTaskMode() {
        return hcTaskMode;
    }

    public void setHcTaskMode(int hcTaskMode) {
        this.hcTaskMode = hcTaskMode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<HcItem> getItems() {
        return items;
    }

    /**
     * The list passed in is stripped in place and then stored. A null list throws
     * NullPointerException in the loop.
     */
    public void setItems(List<HcItem> items) {
        this.items = resetItemData(items);
    }

    /**
     * Clears the localized texts of the items, which the inspection does not need.
     */
    private List<HcItem> resetItemData(List<HcItem> items) {
        // The items are changed in place and the same list is returned, so the caller's objects
        // also lose these texts.
        for (HcItem item : items) {
            item.setCriterionZh(null);
            item.setCriterionEn(null);
            item.setDetailsZh(null);
            item.setDetailsEn(null);
            item.setErrorInfos(null);
            item.setItemNotRectification(null);
            item.setRectifyInfluencesZh(null);
            item.setRectifyInfluencesEn(null);
            item.setNotRectifyInfluencesZh(null);
            item.setNotRectifyInfluencesEn(null);
            item.setSuggestionZh(null);
            item.setSuggestionEn(null);
            item.setNameZh(null);
            item.setNameEn(null);
        }
        return items;
    }

    public void setProductOperation(ProductOperationInter productOperation) {
        this.productOperation = productOperation;
    }

    public String getChVRMLicenseInfo() {
        return chVRMLicenseInfo;
    }

    public String getNodeVersion() {
        return nodeVersion;
    }

    public void setNodeVersion(String nodeVersion) {
        this.nodeVersion = nodeVersion;
    }

    public void setChVRMLicenseInfo(String chVRMLicenseInfo) {
        this.chVRMLicenseInfo = chVRMLicenseInfo;
    }

    public String getEnVRMLicenseInfo() {
        return enVRMLicenseInfo;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return this.tokenId;
    }

    public String getTokenIdOfDesware() {
        return tokenIdOfDesware;
    }

    public void setTokenIdOfDesware(String tokenIdOfDesware) {
        this.tokenIdOfDesware = tokenIdOfDesware;
    }

    public void setEnVRMLicenseInfo(String enVRMLicenseInfo) {
        this.enVRMLicenseInfo = enVRMLicenseInfo;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getSourceItem() {
        return sourceItem;
    }

    public void setSourceItem(String sourceItem) {
        this.sourceItem = sourceItem;
    }

    public String getVrmIp() {
        return vrmIp;
    }

    public void setVrmIp(String vrmIp) {
        this.vrmIp = vrmIp;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public String getUrn() {
        return urn;
    }

    public void setUrn(String urn) {
        this.urn = urn;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getHcInterface() {
        return hcInterface;
    }

    public void setHcInterface(String hcInterface) {
        this.hcInterface = hcInterface;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSshUser() {
        return sshUser;
    }

    public void setSshUser(String sshUser) {
        this.sshUser = sshUser;
    }

    public String getSshPwd() {
        return sshPwd;
    }

    public void setSshPwd(String sshPwd) {
        this.sshPwd = sshPwd;
    }

    public String getRestUser() {
        return restUser;
    }

    public void setRestUser(String restUser) {
        this.restUser = restUser;
    }

    public String getRestPwd() {
        return restPwd;
    }

    public void setRestPwd(String restPwd) {
        this.restPwd = restPwd;
    }

    public String getHcItem() {
        return hcItem;
    }

    public void setHcItem(String hcItem) {
        this.hcItem = hcItem;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public List<HcSonTask> getDSwareList() {
        return dswareList;
    }

    public void setDswareList(List<HcSonTask> dswareList) {
        this.dswareList = dswareList;
    }

    public Integer getIsVm() {
        return isVm;
    }

    public void setIsVm(Integer isVm) {
        this.isVm = isVm;
    }

    public DSWareRestUtil getDswareUtil() {
        return dswareUtil;
    }

    public void setDswareUtil(DSWareRestUtil dswareUtil) {
        this.dswareUtil = dswareUtil;
    }

    public HcItemDAOImpl getHcItemDAO() {
        return hcItemDAO;
    }

    public void setHcItemDAO(HcItemDAOImpl hcItemDAO) {
        this.hcItemDAO = hcItemDAO;
    }

    public HcNodeInfo getHcNodeInfo() {
        return this.hcNodeInfo;
    }

    public void setHcNodeInfo(HcNodeInfo hcNodeInfo) {
        this.hcNodeInfo = hcNodeInfo;
    }

    public List<HcNodeInfo> getSonNodeList() {
        return sonNodeList;
    }

    public void setSonNodeList(List<HcNodeInfo> sonNodeList) {
        this.sonNodeList = sonNodeList;
    }

    /**
     * Collects the node ids of the son nodes.
     */
    public List<Long> getNodeIds() {
        // Returns an empty list when sonNodeList is null. Ids keep the list order, and a null id
        // from a node is added as it is.
        List<Long> nodeIdList = new ArrayList<>();
        if (null != sonNodeList) {
            for (int i = 0; i < sonNodeList.size(); i++) {
                nodeIdList.add(sonNodeList.get(i).getNodeId());
            }
        }
        return nodeIdList;
    }

    @Override
    public void deal() {
        // hcNodeInfo is dereferenced here before any check, so a task without node info fails at
        // this line.
        LOGGER.info("start to inspect node : {}", hcNodeInfo.getNodeIp());
        InspectEngineImpl inspectEngine = InspectEngineFactory.getInspectEngine(hcTaskMode, hcNodeInfo, this);
        if (inspectEngine == null) {
            LOGGER.error("getInspectEngine is null.");
            // Without an engine the task is taken out of the queue without ever being marked
            // running.
            InitServiceImpl.getInstance().getHcTaskQueue().stopTask(this);
            return;
        }
        // The status is set to running before the inspection starts, so it reflects the work while
        // the engine runs.
        HcTaskUtil.updateTaskStatusToRunning(this.getTaskId());
        // mode 0 hands the whole task to the previous engine, other modes inspect the decrypted node with the items
        if (hcTaskMode == 0) {
            ((PreviousInspectEngineImpl) inspectEngine).inspect(this);
        } else {
            // Only the non-zero modes read items, and items.size() here needs the list to be
            // non-null.
            LOGGER.info("start inspect hcTaskMode:{}, node: {}, itemsSize:{}, taskName:{}, environmentName:{}.",
                    hcTaskMode, hcNodeInfo.getNodeIp(), items.size(), taskName, hcNodeInfo.getEnvironmentName());
            long startTime = System.currentTimeMillis();
            // The engine receives the node info returned by taskNodedencrytor, while the logs
            // before and after keep reading this.hcNodeInfo.
            HcNodeInfo taskNodeInfo = ScriptUtil.taskNodedencrytor(this.hcNodeInfo);
            // The engine gets the item list and the task id and handles the results itself; deal
            // only measures the time it takes.
            inspectEngine.inspect(taskNodeInfo, this.items, this.getTaskId());
            LOGGER.info("start inspect node:{} inspect used time:{}.", taskNodeInfo.getNodeIp(),
                    System.currentTimeMillis() - startTime);
        }
        // Reached after both branches once inspect returns. An exception thrown from inspect skips
        // both this call and the end log.
        InitServiceImpl.getInstance().getHcTaskQueue().stopTask(this);
        LOGGER.info("end to inspect node: {}", hcNodeInfo.getNodeIp());
    }

    public void saveTask() {
        // The detail row is written first so that its database id can be attached to each result
        // row below.
        HcTaskDetail hcTaskDetailInDb = saveTaskDetail();
        List<HcInitialResult> hcInitialResultList = new ArrayList<>();
        // Each item produces one PENDING result. Three items, for example, give three rows, all
        // with the same task id and detail id.
        for (HcItem item : this.getItems()) {
            HcInitialResult hcInitialResult = new HcInitialResult();
            hcInitialResult.setResult(TaskStatus.PENDING.toString());
            hcInitialResult.setHcItemId(item.getItemId());
            hcInitialResult.setTaskId(getTaskId());

            // If the detail could not be read back, the results are still built and inserted, just
            // without a task detail id.
            if (hcTaskDetailInDb == null) {
                LOGGER.error("hcTaskDetailInDb is null");
            } else {
                hcInitialResult.setTaskDetailId(hcTaskDetailInDb.getTaskDetailId());
            }
            hcInitialResult.setItemNo(Long.valueOf(item.getItemNo()));
            hcInitialResult.setItemChinese(item.getItemDescriptionChinese());
            hcInitialResult.setItemEnglish(item.getItemDescriptionEnglish());
            hcInitialResult.setIsDelete(0);
            hcInitialResult.setGenrateTime(System.currentTimeMillis());
            hcInitialResultList.add(hcInitialResult);
        }

        // The bean is looked up by name and cast to the implementation class. A failed batch
        // insert is only logged and does not stop the task.
        HcInitialResultServiceImpl hcInitialResultService =
            (HcInitialResultServiceImpl) ContextUtils.getBean("hcInitialResultService");
        if (!hcInitialResultService.batchInsert(hcInitialResultList)) {
            LOGGER.error("init hcInitialResultList error, hcInitialResultList is {}.",
                JSON.toJSONString(hcInitialResultList));
        }
    }

    /**
     * Inserts a PENDING detail for this node and reads it back to obtain its generated id. The
     * insert result only controls logging.
     */
    protected HcTaskDetail saveTaskDetail() {
        HcTaskDetailService hcTaskDetailService = ContextUtils.getBean(HcTaskDetailService.class);
        HcTaskDetail hcTaskDetail = new HcTaskDetail();
        hcTaskDetail.setProductId(hcNodeInfo.getProductInfoId());
        hcTaskDetail.setTaskId(this.getTaskId());
        hcTaskDetail.setNodeId(this.getNodeId());
        // The count is stored as text. With five items, for example, it becomes "5".
        hcTaskDetail.setCheckItemNum(String.valueOf(this.getItems().size()));
        hcTaskDetail.setStatus(TaskStatus.PENDING.toString());
        hcTaskDetail.setTaskType(this.getHcTaskMode());
        hcTaskDetail.setStartTime(System.currentTimeMillis());
        hcTaskDetail.setSupportInterrupt(hcNodeInfo.isSupportInterrupt());
        LOGGER.info("hcTaskDetail start time is {}.", hcTaskDetail.getStartTime());
        hcTaskDetail.setNodeDeviceType(MANAGE);
        if (!hcTaskDetailService.add(hcTaskDetail)) {
            LOGGER.error("initSubTaskDb writeTaskDetail error,hcTaskDetail is {}", JSON.toJSONString(hcTaskDetail));
        }
        // The read-back runs even after a failed insert, so the return value is whatever the
        // lookup finds for these four keys, possibly null.
        HcTaskDetail hcTaskDetailInDb = hcTaskDetailService.getHcTaskDetail(this.getTaskId(), this.getNodeId(),
            this.getHcTaskMode(), hcNodeInfo.getProductInfoId());
        return hcTaskDetailInDb;
    }

    /**
     * Uses the same four keys as saveTaskDetail but does not insert anything first.
     */
    public HcTaskDetail getTaskDetail() {
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");
        return hcTaskDetailService.getHcTaskDetail(this.getTaskId(), this.getNodeId(), this.getHcTaskMode(),
            hcNodeInfo.getProductInfoId());
    }

    @Override
    public String toString() {
        // Only the name, address, node id and task id appear in this string.
        return "HcSonTask{" + "nodeName='" + getNodeName() + '\'' + ", ipAddress='" + getIpAddress() + '\''
            + ", nodeId=" + getNodeId() + ", taskId='" + getTaskId() + '\'' + '}';
    }

    /**
     * Returns true when another executing, unfinished auto-accept task is RUNNING or SUSPENDING.
     * It also returns true when such a task has a commonpre detail whose status is "normal".
     * Otherwise it returns false, including when the list is empty.
     */
    public boolean checkOtherTaskRun() {
        HcTaskService hcTaskService = (HcTaskService) ContextUtils.getBean("hcTaskService");
        List<HcTask> hcTaskList = hcTaskService.getExecutingUnfinishedAtuoAcceptTaskList();
        for (HcTask hcTask : hcTaskList) {
            // Skips this task's own record, so its own status never blocks it.
            if (hcTask.getTaskId().equals(this.getTaskId())) {
                continue;
            }
            // Task statuses are compared case-insensitively, unlike the detail statuses below.
            if (!(TaskStatus.RUNNING.name().equalsIgnoreCase(hcTask.getStatus()))
                && !(TaskStatus.SUSPENDING.name().equalsIgnoreCase(hcTask.getStatus()))) {
                // a task whose commonpre sub task already finished normally counts as running
                HcTaskDetailService hcTaskDetailService =
                    (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");
                HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
                List<HcTaskDetail> hcTaskDetailList =
                    hcTaskDetailService.getHcTaskDetailListByTaskId(hcTask.getTaskId());
                for (HcTaskDetail hcTaskDetail : hcTaskDetailList) {
                    Long hcTaskDetailNodeId = hcTaskDetail.getNodeId();
                    HcNodeInfo hcNode = hcNodeService.queryHcNodeInfoByNodeId(hcTaskDetailNodeId);
                    // The detail status must be exactly "normal". For example, another PENDING
                    // task whose commonpre detail is "normal" returns true.
                    if (hcNode.getNodeName().equals("commonpre") && hcTaskDetail.getStatus().equals("normal")) {
                        LOGGER.info("Pre-check items are partially executed, task id:{}, task name:{}.",
                            hcTask.getTaskId(), hcTask.getTaskName());
                        return true;
                    }
                }
                // A task in any other state without a finished commonpre detail does not block
                // this one.
                continue;
            }
            LOGGER.info("There are {} auto accept tasks. task id:{}, task name:{}.", hcTask.getStatus(),
                hcTask.getTaskId(), hcTask.getTaskName());
            LOGGER.info("The task which need to execute info -- task id:{}, task name:{}.", getTaskId(), getTaskName());
            return true;
        }
        return false;
    }

    /**
     * Checks whether another sub task of this task is suspended or not finished yet.
     *
     * @return true if another sub task is still pending, running or suspended
     */
    public boolean checkOtherSubTaskRun() {
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");

        // Siblings are matched by node name, so every detail whose node has this node's name is
        // skipped, not just this detail.
        String nodeNameString = hcNodeInfo.getNodeName();
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        List<HcTaskDetail> hcTaskDetailList = hcTaskDetailService.getHcTaskDetailListByTaskId(this.getTaskId());
        for (HcTaskDetail hcTaskDetail : hcTaskDetailList) {
            Long hcTaskDetailNodeId = hcTaskDetail.getNodeId();
            HcNodeInfo hcNode = hcNodeService.queryHcNodeInfoByNodeId(hcTaskDetailNodeId);
            if (hcNode.getNodeName().equals(nodeNameString)) {
                continue;
            }
            // A suspended sibling also takes this task out of the queue before it returns true, so
            // the caller does not need to remove it.
            if (TaskStatus.SUSPENDING.name().equals(hcTaskDetail.getStatus())) {
                InitServiceImpl.getInstance().getHcTaskQueue().removeTask(this);
                return true;
            }
            // Only the exact lowercase statuses "abnormal" and "normal" count as finished. Any
            // other status, such as PENDING or running, returns true at once.
            if (hcTaskDetail.getStatus().equals("abnormal") || hcTaskDetail.getStatus().equals("normal")) {
                continue;
            }
            return true;
        }
        // Also returned when the task has no details or only this node's details.
        return false;
    }

    /**
     * Checks whether the commonpre sub task has finished normally. If it ended otherwise, the items of this
     * sub task are marked as nocheck and the sub task is stopped.
     *
     * @return true if this sub task may run
     */
    public boolean checkPreSubTaskOK() {
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        List<HcTaskDetail> hcTaskDetailList = hcTaskDetailService.getHcTaskDetailListByTaskId(this.getTaskId());
        for (HcTaskDetail hcTaskDetail : hcTaskDetailList) {
            Long hcTaskDetailNodeId = hcTaskDetail.getNodeId();
            HcNodeInfo hcNode = hcNodeService.queryHcNodeInfoByNodeId(hcTaskDetailNodeId);
            // Only details whose node is named commonpre affect the result. If none exists, the
            // method returns true.
            if (hcNode.getNodeName().equals("commonpre")) {
                // While commonpre is still "PENDING" or "running", the method returns false with
                // no side effects, so the check can be repeated later.
                if (hcTaskDetail.getStatus().equals("PENDING") || "running"
                    .equals(hcTaskDetail.getStatus())) {
                    return false;
                }
                // Any other non-"normal" status, for example "abnormal", ends this sub task: its
                // results become nocheck, its detail is updated and it is stopped.
                if (!hcTaskDetail.getStatus().equals("normal")) {
                    // The state is set to FINISHED before the results and the queue are touched.
                    this.setState(State.FINISHED);
                    HcInitialResultService hcInitialResultService =
                        (HcInitialResultService) ContextUtils.getBean("hcInitialResultService");
                    // This two-key lookup finds this sub task's own detail, whose id selects the
                    // results to mark.
                    HcTaskDetail hcTaskDetailThis = hcTaskDetailService.getHcTaskDetail(this.getTaskId(), this.getNodeId());
                    List<HcInitialResult> resultList =
                        hcInitialResultService.getHcInitialResultListByDetailId(hcTaskDetailThis.getTaskDetailId());
                    // Optional only guards the forEach against a null list; batchUpdate below
                    // still receives the same list.
                    Optional.ofNullable(resultList).ifPresent(r -> r.forEach(result -> {
                        result.setResult("nocheck");
                    }));
                    hcInitialResultService.batchUpdate(resultList);
                    InspectEngineUtil.updateTaskDetail(hcInitialResultService, hcTaskDetailThis);
                    // Stopped only after the results and the detail have been written.
                    InitServiceImpl.getInstance().getHcTaskQueue().stopTask(this);
                    return false;
                }
            }
        }
        // Reached when commonpre is "normal", or when the task has no commonpre detail or no
        // details at all.
        return true;
    }
}
