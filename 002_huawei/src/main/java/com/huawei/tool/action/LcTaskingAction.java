/*
 * Serves the log-collection pages: it creates collection tasks from selected items, from selected
 * scenes or from selected services, deletes tasks that are neither running nor pending, and
 * returns paged node tables for choosing nodes. Each public entry reads its JSON from the current
 * request through CommonOp and answers by printing through HttpResponse rather than by returning a
 * value. Task creation relies on selection state kept in the database: getSelectNode and
 * getSelectItem read back nodes and items marked as selected, and the item-based flow writes the
 * request's item ids into that selection before reading it. The check helpers return true when the
 * request must stop. After the checks pass, addTask stores a PENDING task and starts a background
 * thread that runs the node selection updates.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.common.store.LcNodeTableModel;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.logcollect.LcItem;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcScene;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.entities.logcollect.LcTaskDetail;
import com.huawei.tool.service.LcItemService;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.LcRulesService;
import com.huawei.tool.service.LcSceneService;
import com.huawei.tool.service.LcTaskDetailService;
import com.huawei.tool.service.LcTaskService;
import com.huawei.tool.service.OfficeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.service.impl.LcItemServiceImpl;
import com.huawei.tool.service.impl.LcNodeServiceImpl;
import com.huawei.tool.service.impl.LcRulesErrorInfo;
import com.huawei.tool.service.impl.ProductServiceImpl;
import com.huawei.tool.utils.VerifyUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.python.google.common.collect.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Public methods are request handlers that reply by printing to the response. Private helpers
 * either return data or, as the check methods do, end the request by returning true so the caller
 * just stops.
 */
public class LcTaskingAction {
    private static final Logger LOGGER = LoggerFactory.getLogger(LcTaskingAction.class);

    /**
     * Looked up from the application context when the action is constructed. The item-based add
     * flow and the delete flow write their audit entries through it, while the scene and service
     * flows write none.
     */
    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");

    /**
     * These codes are handed to CommonOp.getFailResult, so the front end receives them as the
     * reason of a failed reply.
     */
    private static final String TASK_NAME_REPEAT = "task_name_repeat";

    private static final String HAS_RUNNING_TASK = "has_running_task";

    private static final String NO_SELECT_NODE = "no_select_node";

    private static final String NO_SELECT_ITEM = "no_select_item";

    private static final String NO_REACHABLE_NODE = "NO_REACHABLE_NODE";

    private static final String DISK_CAPACITY_EXCEED = "task_failed_as_disk_capacity_exceed";

    private static final String NAME_ILLGAL = "name_illgal";

    /**
     * A scene's node-type key with this version matches every version of that node type in
     * filteringScenarioLcNodes.
     */
    private static final String ALL_NODE_VERSION = "*";

    // action返回的消息
    private String msg;

    /**
     * Writes the request's item choice into the database so that getSelectItem can read it back
     * later in lcAddTasking. It first runs the bulk updateLcItemForSetIsSelect call, then passes
     * the comma-split ids as a list under the key selectLcItems to updateLcItemForIsSelectByIds; a
     * failure of either call returns false. A null or empty id string runs only the first call and
     * returns true. Example: "3,5" becomes the list [3, 5].
     */
    private boolean updateLcItem(String selectLcItems) {
        LcItemService lcItemService = (LcItemService) SpringHelper.getBean("lcItemService");
        if (!lcItemService.updateLcItemForSetIsSelect()) {
            LOGGER.error("updateLcItemBySql failed!");
            return false;
        }
        if (null != selectLcItems && !selectLcItems.isEmpty()) {
            Map<Object, Object> upMap = new HashMap<>();
            upMap.put("selectLcItems", Arrays.asList(selectLcItems.split(",")));
            if (!lcItemService.updateLcItemForIsSelectByIds(upMap)) {
                LOGGER.error("updateLcItemBySql failed!");
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Handles an item-based collection request. The checks run in a fixed order, and each failure
     * replies and returns: selected nodes, request fields and item ids, free disk space, then
     * report name, duplicate name, unfinished tasks and the stored item selection. The request's
     * item ids are written to the database inside checkLcAddTaskRequest, so the later
     * getSelectItem call sees them; if those two steps were swapped, it would read the previous
     * selection.
     */
    public void lcAddTasking() {
        UserActionTimerTask.setUserAction();
        JSONObject json = CommonOp.getJsonFromReq();
        if (null == json) {
            LOGGER.error("json is null");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }
        // Held in an AtomicReference so that checkLcAddTaskRequest can hand the URL-encoded report
        // name back to this method; it stays empty if that check stops the request.
        AtomicReference<String> lcreportName = new AtomicReference<String>("");

        String lcstartTime = json.getString("startTime");
        String lcendTime = json.getString("endTime");
        // Both times are joined with a dash: startTime 100 and endTime 200 give the period
        // "100-200". They are only checked to be digit strings later, in checkLcAddTaskRequest.
        String period = lcstartTime + "-" + lcendTime;
        // Wrapped as well, so that itemCheck can replace it with the cleaned id list.
        AtomicReference<String> selectItems = new AtomicReference<String>(json.getString("selectItems"));
        String selectNode = getSelectNode();
        // Rejects the request when no collection node is selected.
        if (StringUtils.isEmpty(selectNode)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(NO_SELECT_NODE));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail",
                "lcAddTasking failed,selectNode.", "MINOR");
            return;
        }
        // A true result ends the request here, and the check method prints any reply itself.
        if (checkLcAddTaskRequest(json, lcreportName, lcstartTime, lcendTime, selectItems)) {
            return;
        }
        // This disk check comes after the previous step has already written the item ids to the
        // database, so a rejection here leaves that selection updated.
        if (!hasEnoughFreeSpace()) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(DISK_CAPACITY_EXCEED));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail",
                "lcAddTasking failed, diskCapacityExceed", "MINOR");
            return;
        }
        // Returns the item numbers stored as selected, or null once a failure reply has been
        // printed. The name checked for duplicates there is the encoded name set by
        // checkLcAddTaskRequest.
        String selectItem = checkLcTaskReportFileNameAndItem(json, lcreportName);
        if (selectItem == null) {
            return;
        }
        // The node count comes from the comma list ("3,8,11" gives 3) and is stored as the task
        // total.
        Integer selectNodeNum = selectNode.split(",").length;
        // checkDetail carries the nodes and the items separated by a semicolon, for example
        // "3,8;1,2,7".
        String checkDetail = selectNode + ";" + selectItem;
        // An empty scene text is passed, so addTask leaves the task's scene unset.
        addTask(lcreportName, period, selectNodeNum, checkDetail, "");
        LOGGER.info(LogUtil.logForging("end to add lcTask, task name: " + lcreportName.get()));
        HttpResponse.outPutPrintObj(CommonOp.getSucResult());
        auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success", "lcAddTasking success", "MINOR");
    }

    /**
     * Any stored task with this name, as returned by getLcTaskListByName, makes the name a repeat;
     * null and an empty list both mean the name is free. Callers pass the URL-encoded form, which
     * is also the form that addTask stores.
     */
    private boolean isRepeat(String reportName) {
        LcTaskService service = (LcTaskService) SpringHelper.getBean("lcTaskService");
        List<LcTask> list = service.getLcTaskListByName(reportName);
        if (null == list || list.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * True while at least one task is running or pending, for example 0 running and 1 pending. The
     * add flows refuse new tasks in that case, so a task is only added when none is waiting or
     * running.
     */
    private boolean hasNotFinishTask() {
        LcTaskService service = (LcTaskService) SpringHelper.getBean("lcTaskService");
        int runningTask = service.getRunningTaskCount();
        int pendingTask = service.getPendingTaskCount();
        if (runningTask + pendingTask > 0) {
            return true;
        }
        return false;
    }

    /**
     * Measures the partition that holds the path from the ftpHomeDirectory property. Space counts
     * as short only when both limits are crossed: under 5 GiB usable and over 80% used. Example: 4
     * GiB free of 100 GiB is 96% used, so false; 4 GiB free of 10 GiB is 60% used, so true; 50 GiB
     * free passes at any usage. Any exception is logged and yields false, which callers report as
     * exceeded disk capacity.
     */
    private boolean hasEnoughFreeSpace() {
        try {
            String ftpDirectory = PropertiesUtil.getInstance().getProperties().getProperty("ftpHomeDirectory");
            File file = new File(FileUtil.normalizePath(ftpDirectory));
            // 小于5G,并且使用率大于0.8
            if (file.getUsableSpace() / (1024f * 1024f * 1024f) < 5
                && 1 - (double) file.getUsableSpace() / (double) file.getTotalSpace() > 0.8) {
                LOGGER.warn("UsableSpace less than 5G and usage > 0.8");
                return false;
            }
            return true;
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }
        return false;
    }

    /**
     * addTask places the new task one after the highest start order returned here.
     */
    private int getLcMaxOrder() {
        LcTaskService service = (LcTaskService) SpringHelper.getBean("lcTaskService");
        return service.getMaxOrder();
    }

    /**
     * Builds the comma-separated id list of the nodes returned by getSelectNodeList, leaving out
     * nodes with node status 1. Example: selected ids 4 and 9, both with another status, give
     * "4,9". A null or empty list gives "", which the add handlers treat as no node selected.
     */
    private String getSelectNode() {
        // 查询已选中的采集节点
        LcNodeServiceImpl lcNodeService = (LcNodeServiceImpl) SpringHelper.getBean("lcNodeService");
        List<LcNodeInfo> lcNodeInfoList = lcNodeService.getSelectNodeList();
        StringBuffer sNodes = new StringBuffer();
        if (lcNodeInfoList != null && lcNodeInfoList.size() > 0) {
            for (int i = 0; i < lcNodeInfoList.size(); i++) {
                LcNodeInfo node = lcNodeInfoList.get(i);
                // 跳过状态为1的节点
                if (node.getNodeStatus() != 1) {
                    if (i < lcNodeInfoList.size() - 1) {
                        // 前n-1项加逗号
                        sNodes.append(lcNodeInfoList.get(i).getNodeId() + ",");
                    } else {
                        // 最后一项不加逗号
                        sNodes.append(lcNodeInfoList.get(i).getNodeId());
                    }
                }
            }
        }
        return sNodes.toString();
    }

    /**
     * Reads the items stored with isSelect 1 and joins their item numbers, so items 1, 2 and 7
     * give "1,2,7"; the final substring drops the trailing comma. When nothing matches, the result
     * is "", which checkLcTaskReportFileNameAndItem rejects as no item selected.
     */
    private String getSelectItem() {
        // 查询已选中的采集子项
        LcItemService service = (LcItemService) SpringHelper.getBean("lcItemService");
        LcItem lcItem = new LcItem();
        lcItem.setIsSelect(1);
        List<LcItem> lcItemList = service.query(lcItem);
        if (lcItemList != null && lcItemList.size() > 0) {
            StringBuffer sItems = new StringBuffer();
            for (int i = 0; i < lcItemList.size(); i++) {
                sItems.append(lcItemList.get(i).getItemNo()).append(",");
            }
            return sItems.substring(0, sItems.length() - 1);
        }
        return "";
    }

    /**
     * Deletes the tasks whose ids arrive as a JSON array in the request body. A task that is still
     * RUNNING or PENDING is kept. For any other task, its record, its detail rows and its zip
     * archive are removed in that order; the && chain stops at the first failure, so a failed
     * record delete leaves the details and the file untouched. msg is reassigned for every id, so
     * the printed reply reflects the last id handled, or the non-numeric id that ended the loop.
     */
    public String deleteTask() throws Exception {
        LOGGER.info("Start deleteTask Action.");
        UserActionTimerTask.setUserAction();
        LcTaskService service = (LcTaskService) SpringHelper.getBean("lcTaskService");
        // 从请求中获取包含多个任务ID的JSON数组
        JSONArray jsonArrayObj = new JSONArray(CommonOp.getJsonArrayFromReq());
        // Starts as a failure, so an empty id array still gets a reply of success false.
        msg = "{\"success\":false}";
        // 有可能存在多个对象，逐个遍历进行删除操作
        for (int i = 0; i < jsonArrayObj.length(); i++) {
            // 新建临时对象，用于删除操作
            LcTask lcTask = new LcTask();

            // 处理入参taskId
            if (!StringUtils.isNumeric(jsonArrayObj.getString(i))) {
                LOGGER.error("taskId error.");
                msg = "{\"success\":false}";
                break;
            }
            Long taskId = Long.parseLong(jsonArrayObj.getString(i));
            // 要删除的任务，其ID赋值给新建的临时对象
            lcTask.setTaskId(taskId);
            // The stored task is loaded to check its status and to build the archive path; lcTask
            // only carries the id for the delete call.
            LcTask delTask = service.getLcTaskByTaskId(taskId);
            if (delTask != null) {
                LOGGER.info(LogUtil.logForging("deleteTask, task id: " + taskId));
                if (delTask.getStatus().equalsIgnoreCase(TaskStatus.RUNNING.name())
                    || delTask.getStatus().equalsIgnoreCase(TaskStatus.PENDING.name())) {
                    LOGGER.error("deleteTask failed, task is running.");
                    msg = "{\"success\":false}";
                    auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail",
                        "deleteTask failed,task is running.", "MINOR");
                } else {
                    // The archive sits at the task's stored path plus its name: path "dir/" and
                    // name "abc" give "dir/abc.zip". The path is used as stored, with no separator
                    // added.
                    String deletePath = delTask.getPath() + delTask.getTaskName() + ".zip";
                    LOGGER.info(LogUtil.logForging("delete file:" + deletePath));
                    if (service.deleteTask(lcTask) && deleteTaskDetails(taskId) && deleteFile(deletePath)) {
                        LOGGER.info("deleteTask success.");
                        msg = "{\"success\":true}";
                        auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success", "deleteTask success",
                            "MINOR");
                    } else {
                        LOGGER.error("deleteTask failed.");
                        msg = "{\"success\":false}";
                        auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "deleteTask failed",
                            "MINOR");
                    }
                }
            } else {
                LOGGER.error("deleteTask failed, taskId:" + taskId + " not exist.");
                msg = "{\"success\":true}";
                auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "deleteTask failed, taskId not exist.",
                    "MINOR");
            }
        }
        // 向前台提交该字符串表示是否删除成功
        HttpResponse.outPutPrintObj(msg);
        LOGGER.info("End deleteNode Action.");
        return null;
    }

    /**
     * Removes all detail rows of the task in one call. A task with no detail rows counts as
     * success, so deleteTask can go on to the archive.
     */
    private boolean deleteTaskDetails(Long tastId) {
        LcTaskDetailService lcTaskDetailService = (LcTaskDetailService) SpringHelper.getBean("lcTaskDetailService");
        List<LcTaskDetail> lcTaskDetailList = lcTaskDetailService.getLcTaskDetailListByTaskId(tastId);
        if (CollectionUtils.isNotEmpty(lcTaskDetailList)) {
            if (!lcTaskDetailService.deleteTaskDetail(lcTaskDetailList)) {
                LOGGER.error("delete hc_task_detail record fail");
                return false;
            }
        }
        return true;
    }

    /**
     * A missing file counts as deleted, so a task that never produced an archive can still be
     * removed; otherwise the result of File.delete is returned.
     */
    private boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 加载日志采集时选择节点的表格数据
     * 
     * @return String
     */
    public String loadLCChooseNodeTableData() throws Exception {
        LOGGER.info("enter loadLCChooseNodeTableData");
        JSONObject json = CommonOp.getJsonFromReq();
        if (json == null) {
            HttpResponse.outPutPrintObj("{\"flag\":\"false\",\"reason\":\"PARAM_ERROR\"}");
            return null;
        }
        // getIntValue gives 0 for a missing field, which fails the page check below and produces
        // PARAM_ERROR.
        int pageNo = json.getIntValue("pageNo");
        int pageSize = json.getIntValue("pageSize");
        String nodeName = json.getString("nodeName");
        String nodeIp = json.getString("nodeIp");
        String envName = json.getString("envName");
        String prodId = json.getString("prodId");
        String nodeType = json.getString("nodeType");
        String loadType = json.getString("loadType");
        try {
            // An init load waits half a second before querying.
            if ("init".equals(loadType)) {
                Thread.sleep(500);
            }
            // Page number and page size must both lie between 1 and 19999; the slicing itself is
            // left to getNodeInfoListForPaging.
            if (!(pageNo > 0 && pageNo < 20000 && pageSize > 0 && pageSize < 20000)) {
                LOGGER.error("pageNo=" + pageNo + ";pageSize=" + pageSize);
                HttpResponse.outPutPrintObj("{\"flag\":\"false\",\"reason\":\"PARAM_ERROR\"}");
                return null;
            }
            LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
            List<LcNodeInfo> lcNodeList =
                lcNodeService.getNodeInfoListForPaging(pageNo, pageSize, nodeName, nodeIp, envName, prodId, nodeType);
            // 存储产品的id和name
            Map<Long, String> productInfoMap = new HashMap<>();
            List<LcNodeTableModel> lcNodeTableModelList = new ArrayList<>();
            // 查询当前条件下的节点总数
            long lcCount = lcNodeService.getlcNodeInfoCount(nodeName, nodeIp, envName, prodId, nodeType);
            // Passing true makes every row carry the environment name list.
            getLcNodeTableModelInfo(lcNodeList, productInfoMap, lcNodeTableModelList, true);
            HttpResponse.outPutPrintWithTotalCount(lcNodeTableModelList, lcCount);

        } catch (Exception e) {
            LOGGER.error("query node table error", e);
            HttpResponse.outPutPrintObj("{\"flag\":\"false\",\"reason\":\"QUERY_ERROR\"}");
        }
        return null;
    }

    // 场景采集选择节点信息表
    public String loadLcSceneNodeTable() throws Exception {
        LOGGER.info("enter loadLcSceneNodeTable");
        JSONObject json = CommonOp.getJsonFromReq();
        if (json == null) {
            HttpResponse.outPutPrintObj("{\"flag\":\"false\",\"reason\":\"PARAM_ERROR\"}");
            return null;
        }
        int pageNo = json.getIntValue("pageNo");
        int pageSize = json.getIntValue("pageSize");
        String nodeName = json.getString("nodeName");
        String nodeIp = json.getString("nodeIp");
        String envName = json.getString("envName");
        String prodId = json.getString("prodId");
        String nodeType = json.getString("nodeType");
        String loadType = json.getString("loadType");
        try {
            // Only nodes whose type and version fit a selected scene are shown. The scenes are
            // turned into "typeId:version" keys: type 5 with version V1 gives "5:V1", and a scene
            // for all versions gives "5:*". Duplicate keys collapse in the set.
            LcSceneService lcSceneService = (LcSceneService) SpringHelper.getBean("lcSceneService");
            // 从选中的日志场景模板里获取所有NodetypeandVersion
            List<LcScene> lcSceneInfos = Optional.ofNullable(lcSceneService.getSceneInfoBySelectinfo(true))
                .orElse(Lists.newArrayList());
            // 判空 若有数据为空则告知前台
            if (lcSceneInfos.stream()
                .anyMatch(lcScene -> StringUtils.isEmpty(String.valueOf(lcScene.getNodeTypeId()))
                    || StringUtils.isEmpty(lcScene.getVersion()))) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("nodetypeAndVersionIsNull"));
                return null;
            }
            Set<String> nodeTypeandVersionSet =
                lcSceneInfos.stream().map(lcScene -> String.join(":", String.valueOf(lcScene.getNodeTypeId()),
                    lcScene.getVersion())).collect(Collectors.toSet());
            if ("init".equals(loadType)) {
                Thread.sleep(500);
            }
            // Same page range as loadLCChooseNodeTableData.
            if (!(pageNo > 0 && pageNo < 20000 && pageSize > 0 && pageSize < 20000)) {
                HttpResponse.outPutPrintObj("{\"flag\":\"false\",\"reason\":\"PARAM_ERROR\"}");
                return null;
            }
            LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
            ProductService productService = (ProductService) SpringHelper.getBean("productService");
            OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");
            // All the lcnodeInfo of these conditions: the scene filter below is not in the query, so
            // the page is cut after it.
            List<LcNodeInfo> lcNodeList = Optional
                .ofNullable(lcNodeService.getNodeInfoListForPaging(1, Integer.MAX_VALUE, nodeName, nodeIp, envName,
                    prodId, nodeType))
                .orElse(Lists.newArrayList());
            // 获取全部产品信息
            List<ProductInfo> allProdList = productService.queryAllProductInfo();
            List<LcNodeTableModel> lcNodeTableModelList = new ArrayList<>();
            // Fetched here because this method calls splitceLcNodeTableModelInfo directly rather
            // than going through getLcNodeTableModelInfo.
            List<String> envList = officeService.getEnvironmentNames();
            // 把全部的产品id和产品名放进map
            Map<Long, String> productInfoMap = Optional.ofNullable(allProdList).orElse(Lists.newArrayList()).stream()
                .collect(Collectors.toMap(ProductInfo::getProductId, ProductInfo::getProductName, (p1, p2) -> p2));
            // 切割出只在这场景里显示的nodetyid和version的节点
            filteringScenarioLcNodes(nodeTypeandVersionSet, lcNodeList);
            // Counted after filtering, so both the total and the page refer only to the scene's
            // nodes.
            int lcCount = lcNodeList.size();
            // 加载lcNodeTableModel处理类
            splitceLcNodeTableModelInfo(lcNodeList.subList(Math.min((pageNo - 1) * pageSize, lcCount),
                Math.min(pageNo * pageSize, lcCount)), productInfoMap, lcNodeTableModelList, envList, true);
            // The reported total is the count of the scene's nodes across all pages.
            HttpResponse.outPutPrintWithTotalCount(lcNodeTableModelList, lcCount);
        } catch (Exception e) {
            LOGGER.error("query node table error", e);
            HttpResponse.outPutPrintObj("{\"flag\":\"false\",\"reason\":\"QUERY_ERROR\"}");
        }
        return null;
    }

    /**
     * Paged node search driven by filter fields. Unlike loadLCChooseNodeTableData, the page values
     * arrive as strings that must parse as integers and have only a lower bound of 1. The filters
     * are checked by verityParams first, and the rows are built without the environment list.
     */
    public String queryLCNodeInfoByParam() throws Exception {
        LOGGER.info("enter queryLCNodeInfoByParam");
        JSONObject json = CommonOp.getJsonFromReq();
        if (json == null) {
            HttpResponse.outPutPrintObj("{\"flag\":\"false\",\"reason\":\"QUERY_ERROR\"}");
            return null;
        }
        String nodeName = json.getString("nodeName");
        String nodeIp = json.getString("nodeIp");
        String envName = json.getString("envName");
        String prodId = json.getString("prodId");
        String nodeType = json.getString("nodeType");
        String pageNoStr = json.getString("pageNo");
        String pageSizeStr = json.getString("pageSize");
        try {
            // tryParseInt guards the Integer.parseInt calls below.
            if (!CommonOp.tryParseInt(pageNoStr) || !CommonOp.tryParseInt(pageSizeStr)) {
                LOGGER.error("pageNoStr or pageSizeStr error");
                HttpResponse.outPutPrintObj("{\"flag\":\"false\",\"reason\":\"PARAM_ERROR\"}");
                return null;
            }
            int pageNo = Integer.parseInt(pageNoStr);
            int pageSize = Integer.parseInt(pageSizeStr);
            if (!(pageNo > 0 && pageSize > 0)) {
                LOGGER.error("pageNo or pageSize <= 0>");
                HttpResponse.outPutPrintObj("{\"flag\":\"false\",\"reason\":\"PARAM_ERROR\"}");
                return null;
            }
            // verityParams returns true when a filter is invalid.
            if (verityParams(nodeName, nodeIp, envName, nodeType, prodId)) {
                HttpResponse.outPutPrintObj("{\"flag\":\"false\",\"reason\":\"PARAM_ERROR\"}");
                return null;
            }
            LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
            List<LcNodeInfo> lcNodeList =
                lcNodeService.getNodeInfoListForPaging(pageNo, pageSize, nodeName, nodeIp, envName, prodId, nodeType);
            // 存储产品的id和name
            Map<Long, String> productInfoMap = new HashMap<>();
            List<LcNodeTableModel> lcNodeTableModelList = new ArrayList<>();
            // 查询当前条件下的节点总数
            long lcCount = lcNodeService.getlcNodeInfoCount(nodeName, nodeIp, envName, prodId, nodeType);
            getLcNodeTableModelInfo(lcNodeList, productInfoMap, lcNodeTableModelList, false);
            HttpResponse.outPutPrintWithTotalCount(lcNodeTableModelList, lcCount);
        } catch (Exception e) {
            LOGGER.error("query node info by param error", e);
            HttpResponse.outPutPrintObj("{\"flag\":\"false\",\"reason\":\"QUERY_ERROR\"}");
        }
        return null;
    }

    /**
     * Returns true when any filter that is present fails its VerifyUtil check. Empty or null
     * filters are skipped, so a request with no filters passes.
     */
    private boolean verityParams(String nodeName, String nodeIp, String envName, String nodeType, String prodId) {
        return (!StringUtils.isEmpty(envName) && !VerifyUtil.isLegalEnvironment(envName))
            || (!StringUtils.isEmpty(nodeIp) && !VerifyUtil.isIPLegal(nodeIp))
            || (!StringUtils.isEmpty(prodId) && !VerifyUtil.isLegalProductId(prodId))
            || (!StringUtils.isEmpty(nodeType) && !VerifyUtil.isLegalNodeType(nodeType));
    }

    // 场景采集
    public void lcAddTaskingByScene() {
        // Creates a task from the selected scenes. The items are not taken from the request;
        // queryLcItemBynodeId derives them from the selected nodes' types and versions. Its
        // "logfail" result is rejected here, and an empty result is rejected inside the check
        // method as no item selected.
        JSONObject json = CommonOp.getJsonFromReq();
        AtomicReference<String> lcreportName = new AtomicReference<String>("");
        String lcstartTime = json.getString("startTime");
        String lcendTime = json.getString("endTime");
        String period = lcstartTime + "-" + lcendTime;
        String selectNode = getSelectNode();
        if (StringUtils.isEmpty(selectNode)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(NO_REACHABLE_NODE));
            return;
        }
        String selectItems = queryLcItemBynodeId(selectNode);
        if (selectItems.equals("logfail")) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("NO_VALIDITY_LOG_ITEM"));
            return;
        }
        if (checkLcAddTaskingByServiceOrSceneRequest(json, lcreportName, lcstartTime, lcendTime, selectItems)) {
            return;
        }

        // checkDetail has the same "nodes;items" shape as in the item-based flow.
        Integer selectNodeNum = selectNode.split(",").length;
        String checkDetail = selectNode + ";" + selectItems;
        LcSceneService lcSceneService = (LcSceneService) SpringHelper.getBean("lcSceneService");
        List<LcScene> lcSceneLst = lcSceneService.getSceneInfoBySelectinfo(true);
        // Each selected scene adds "product|level|name,", with emergency levels 0 to 3 mapped to
        // Urgent, General, Extend and Typical; any other level adds nothing. Example: product P,
        // level 1 and name N give "P|General|N,". The trailing comma is kept in the stored scene
        // text.
        StringBuffer sb = new StringBuffer();
        for (LcScene lcScene : lcSceneLst) {
            if (lcScene.getEmergencyLevel() == 0) {
                sb.append(lcScene.getProductName() + "|Urgent|" + lcScene.getNameEN() + ",");
            } else if (lcScene.getEmergencyLevel() == 1) {
                sb.append(lcScene.getProductName() + "|General|" + lcScene.getNameEN() + ",");
            } else if (lcScene.getEmergencyLevel() == 2) {
                sb.append(lcScene.getProductName() + "|Extend|" + lcScene.getNameEN() + ",");
            } else if (lcScene.getEmergencyLevel() == 3) {
                sb.append(lcScene.getProductName() + "|Typical|" + lcScene.getNameEN() + ",");
            }
        }
        addTask(lcreportName, period, selectNodeNum, checkDetail, sb.toString());
        LOGGER.info(LogUtil.logForging("add lcTask, LcTask Name: " + lcreportName.get()));
        HttpResponse.outPutPrintObj(CommonOp.getSucResult());
    }

    // 服务日志采集
    public void lcAddServiceTasking() {
        // Creates a task for the services named in selectServices at the given level. The check
        // method treats the service list as the required selection, and the item part of
        // checkDetail stays empty.
        JSONObject json = CommonOp.getJsonFromReq();
        AtomicReference<String> lcreportName = new AtomicReference<String>("");
        String lcstartTime = json.getString("startTime");
        String lcendTime = json.getString("endTime");
        String period = lcstartTime + "-" + lcendTime;
        String selectNode = getSelectNode();
        if (StringUtils.isEmpty(selectNode)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(NO_REACHABLE_NODE));
            return;
        }
        // 服务日志采集参数
        String lcService = json.getString("selectServices");
        String lcLevel = json.getString("level");
        String selectItems = "";
        // 参数检查
        if (checkLcAddTaskingByServiceOrSceneRequest(json, lcreportName, lcstartTime, lcendTime, lcService)) {
            return;
        }
        Integer selectNodeNum = selectNode.split(",").length;
        // Four semicolon-separated parts: nodes, an empty item part, services and level. Example:
        // nodes "4,9", services "a,b" and level "L" give "4,9;;a,b;L".
        String checkDetail = selectNode + ";" + selectItems + ";" + lcService + ";" + lcLevel;
        addTask(lcreportName, period, selectNodeNum, checkDetail, "");
        LOGGER.info(LogUtil.logForging("add lcTask, LcTask Name: " + lcreportName.get()));
        HttpResponse.outPutPrintObj(CommonOp.getSucResult());
    }

    /**
     * Returns the comma list of item numbers that the selected scenes ask for and that are also
     * valid for at least one selected node's type and version. Each node contributes its valid
     * items and the selected scenes of its node type, and the two sets are then intersected.
     * Example: scene items {1,2,3} and valid items {2,3,4} give "2,3", in HashSet order. An empty
     * intersection gives "". A node of type 12 with no result from
     * queryFilterNewLcItemVersionAndNodeName ends the method at once with "logfail".
     */
    public String queryLcItemBynodeId(String selectNode) {
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        LcSceneService lcSceneService = (LcSceneService) SpringHelper.getBean("lcSceneService");
        LcItemServiceImpl lcItemService = (LcItemServiceImpl) SpringHelper.getBean("lcItemService");
        // 场景里的所有选中的子项
        Set<String> selectItemSet = new HashSet<>();
        // 查到的有校验值的子项
        Set<String> logItemSet = new HashSet<>();
        Set<String> result = new HashSet<>();
        List<LcScene> lcSceneInfo = new ArrayList<>();
        String[] selectNodes = selectNode.split(",");
        // 查到所有的选中的节点信息
        for (int i = 0; i < selectNodes.length; i++) {
            Long nodeId = Long.parseLong(selectNodes[i]);
            LcNodeInfo lcNodeInfo = lcNodeService.getLcNodeInfoById(nodeId);
            // 得到nodeId的版本号以及类型
            Long nodeTypeId = lcNodeInfo.getNodeTypeId();
            String nodeVersion = lcNodeInfo.getNodeVersion();
            if (nodeTypeId == 12) {
                // For type 12 the lookup key is the instance id when one is present, otherwise the
                // node name.
                String openstackNodeId = "";
                if (lcNodeInfo.getInstanceId() != null && !lcNodeInfo.getInstanceId().equals("")) {
                    openstackNodeId = lcNodeInfo.getInstanceId();
                } else {
                    openstackNodeId = lcNodeInfo.getNodeName();
                }
                Map<Long, LcItem> fspTemp = lcItemService.queryFilterNewLcItemVersionAndNodeName(nodeTypeId,
                    nodeVersion, openstackNodeId);
                if (fspTemp == null || fspTemp.isEmpty()) {
                    return "logfail";
                }
            }
            // 根据类型和版本号查询备选子项
            List<LcItem> temp = lcItemService.queryFilterLcItemVersion(nodeTypeId, nodeVersion);
            for (LcItem item : temp) {
                logItemSet.add(item.getItemNo());
            }
            // 根据类型号查寻该类型下所有版本号的场景
            lcSceneInfo.addAll(lcSceneService.getSelectedSceneInfoByNodeTypeId(nodeTypeId));
        }
        // 提取场景的选中子项
        for (LcScene lcScene : lcSceneInfo) {
            String selectItemTemp = lcScene.getLogItemIds();
            // logItemIds is split on commas; repeats across scenes, or across nodes of the same
            // type, collapse in the set.
            String[] selectItems = selectItemTemp.split(",");
            for (int i = 0; i < selectItems.length; i++) {
                selectItemSet.add(selectItems[i]);
            }
        }
        // 场景里选中的子项和子项校验有值的子项取交集
        result.addAll(selectItemSet);
        result.retainAll(logItemSet);
        if (result.isEmpty()) {
            LOGGER.error("there is no items for this Scene");
        }
        StringBuffer sb = new StringBuffer();
        for (String item : result) {
            sb.append(item + ",");
        }
        // Drops the trailing comma; an empty set gives "".
        return StringUtils.isEmpty(sb.toString()) ? "" : sb.substring(0, sb.length() - 1);
    }

    /**
     * Tells the front end whether a task name is taken. The name is URL-encoded first, matching
     * the form in which the add flows store task names, so "a b" is looked up as "a+b". Any
     * exception, such as a missing taskName, produces a NAME_ILLGAL reply.
     */
    public void checkLcTaskExist() {
        JSONObject json = CommonOp.getJsonFromReq();
        try {
            String taskName = URLEncoder.encode(json.getString("taskName"), "UTF-8");
            if (isRepeat(taskName)) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("task_name_repeat"));
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getSucResult());
            }
        } catch (Exception e) {
            LOGGER.error("check lc task error!", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(NAME_ILLGAL));
        }
    }

    /**
     * Returns true when the request must stop. Once every check passes, it leaves the URL-encoded
     * reportName in lcreportName, which the later duplicate check and addTask use. itemCheck runs
     * before the rules check and the refresh check, and it already writes the item selection to
     * the database.
     */
    private boolean checkLcAddTaskRequest(JSONObject json, AtomicReference<String> lcreportName, String lcstartTime,
        String lcendTime, AtomicReference<String> selectItems) {
        LcRulesErrorInfo lcRulesErrorInfo;
        boolean flag;
        try {
            if (selectItems.get() == null || selectItems.get().trim().isEmpty()) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult(NO_SELECT_ITEM));
                auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail",
                    "lcAddTasking failed, selectItems error", "MINOR");
                return true;
            }
            // Both times must be strings of digits before lcRulesCheck sees them.
            if (!Pattern.matches("^[0-9]*$", lcstartTime) || !Pattern.matches("^[0-9]*$", lcendTime)) {
                LOGGER.error("error lc start time and lc end time");
                return true;
            }
            if (itemCheck(selectItems)) {
                return true;
            }
            // 参数规范性检查
            LcRulesService lcRulesService = (LcRulesService) SpringHelper.getBean("lcRulesService");
            lcRulesErrorInfo = lcRulesService.lcRulesCheck(lcstartTime, lcendTime);
            // Any error code above zero rejects the request, using the rule's description as the
            // reason.
            if (lcRulesErrorInfo.getErrorCode() > 0) {
                LOGGER.error("lcRulesCheck ErrorDesc:" + lcRulesErrorInfo.getErrorDesc());
                HttpResponse.outPutPrintObj(CommonOp.getFailResult(lcRulesErrorInfo.getErrorDesc()));
                auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "lcAddTasking failed", "MINOR");
                return true;
            }
            // 判断当前是否有正在刷新的产品
            ProductService productService = (ProductService) SpringHelper.getBean("productService");
            if (productService.isRefreshing()) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("PRODUCT_REFRESHING"));
                auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "lcAddTasking failed", "MINOR");
                return true;
            }
            // Set only after every check has passed, so on rejection the caller's reference stays
            // empty.
            lcreportName.set(URLEncoder.encode(json.getString("reportName"), "UTF-8"));
            flag = false;
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("add lc task error", e);
            return false;
        }
        return flag;
    }

    /**
     * Validates and normalises the comma list of item ids, then stores it as the selection. Each
     * non-empty piece must be all digits; empty pieces from doubled commas are allowed. Doubled
     * commas are then collapsed, and everything before the first digit is cut off. Example:
     * ",,3,5" becomes ",3,5" and then "3,5". Returns true when the request was rejected, including
     * when the database update fails.
     */
    private boolean itemCheck(AtomicReference<String> selectItems) {
        // selectItem预处理
        String[] items = selectItems.get().split(",");
        for (String item : items) {
            if (null != item && item.length() > 0) {
                if (!Pattern.matches("^[0-9]*$", item)) {
                    LOGGER.error("error item num : " + item);
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
                    auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail",
                        "lcAddTasking failed, error item num.", "MINOR");
                    return true;
                }
            }
        }
        selectItems.set(selectItems.get().replace(",,", ","));
        // 严格过滤以数字开头的String，防止注入。
        Pattern pattern = Pattern.compile("[0-9]");
        Matcher matcher = pattern.matcher(selectItems.get());
        int index = 0;
        if (matcher.find()) {
            // indexOf of the matched digit finds that same position, because no earlier character
            // is a digit.
            index = selectItems.get().indexOf(matcher.group());
        }
        selectItems.set(selectItems.get().substring(index));
        boolean flag = updateLcItem(selectItems.get());
        if (!flag) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("UPDATE_DATABASE_FALSE"));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "lcAddTasking failed", "MINOR");
            return true;
        }
        return false;
    }

    /**
     * Checks the report name and the task state, then returns the stored item selection; null
     * means a failure reply and an audit entry have already been written. The name is
     * NFKC-normalised before the checks, so full-width letters count as their ASCII forms. It must
     * then be 1 to 16 letters, digits, underscores or CJK ideographs in the pattern's range.
     */
    private String checkLcTaskReportFileNameAndItem(JSONObject json, AtomicReference<String> lcreportName) {
        // 判断lcreportName是否与数据库中日志报表名称重复
        String strFileName = json.getString("reportName");
        strFileName = Normalizer.normalize(strFileName, Normalizer.Form.NFKC);
        // Checked on the normalised text, so a name that normalisation lengthens, such as one
        // holding a ligature that expands to two letters, can fail here.
        if (strFileName.length() > 16) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(NAME_ILLGAL));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "lcAddTasking failed", "MINOR");
            return null;
        }
        String strRegex = "^[a-zA-Z0-9_\u4e00-\u9fa5]{1,16}$";
        Pattern pat = Pattern.compile(strRegex);
        Matcher mat = pat.matcher(strFileName);
        boolean rs = mat.find();
        if (!rs) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(NAME_ILLGAL));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "lcAddTasking failed", "MINOR");
            return null;
        }
        // Compares the URL-encoded name set by checkLcAddTaskRequest, not the normalised text
        // checked above.
        if (isRepeat(lcreportName.get())) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(TASK_NAME_REPEAT));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "lcAddTasking failed", "MINOR");
            return null;
        }
        // 判断是否有未完成的日志采集项目
        if (hasNotFinishTask()) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(HAS_RUNNING_TASK));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "lcAddTasking failed", "MINOR");
            return null;
        }
        // 查询已选中的采集子项
        String selectItem = getSelectItem();
        if (selectItem == null || selectItem.length() == 0) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(NO_SELECT_ITEM));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail", "lcAddTasking failed", "MINOR");
            return null;
        }
        return selectItem;
    }

    /**
     * Stores a new PENDING task and then starts the node update thread. The add time and the start
     * time are both the current time. The start order is one past the current maximum, so it is 8
     * when the highest stored order is 7. The total is the node count, and the checked count
     * starts at 0. A random UUID is attached, and the scene text is set only when it is non-empty.
     */
    private void addTask(AtomicReference<String> lcreportName, String period, Integer selectNodeNum,
        String checkDetail, String scene) {
        LcTaskService lcTaskService = (LcTaskService) SpringHelper.getBean("lcTaskService");
        LcTask lcTask = new LcTask();
        Integer havedCheckNum = 0;
        lcTask.setTaskName(lcreportName.get());
        lcTask.setPeriod(period);
        lcTask.setCheckDetail(checkDetail);
        lcTask.setAddTime(System.currentTimeMillis());
        lcTask.setStartTime(System.currentTimeMillis());
        // 新任务一律设置为PENDING
        lcTask.setStatus(TaskStatus.PENDING.name());
        // 设置顺序
        int order = getLcMaxOrder() + 1;
        lcTask.setStartOrder(order);
        lcTask.setTotalNum(selectNodeNum);
        lcTask.setHavedCheckNum(havedCheckNum);
        if (StringUtils.isNotEmpty(scene)) {
            lcTask.setScene(scene);
        }
        lcTask.setUuid(UUID.randomUUID().toString());
        lcTaskService.addTask(lcTask);
        // 更新节点信息
        asynchronousUpdateLcNode(lcreportName);
    }

    /**
     * Runs the node selection updates on a new thread, so the handler's success reply does not
     * wait for them. The thread calls updateLcNodeInfoForIsSelect, reads getSelectNodeList, and
     * passes the node ids in batches under the key ids to updateLcNodeInfoForIsSelectByIds; the
     * first failing call logs and ends the thread. Failures never reach the client, and uncaught
     * exceptions are only logged by the handler set below.
     */
    private void asynchronousUpdateLcNode(AtomicReference<String> lcreportName) {
        Thread thread = new Thread(() -> {
            LcNodeServiceImpl lcNodeService = (LcNodeServiceImpl) SpringHelper.getBean("lcNodeService");
            if (!lcNodeService.updateLcNodeInfoForIsSelect()) {
                LOGGER.error("updateLcNodeInfoBySql to 0 failed");
                return;
            }
            List<LcNodeInfo> selectNodeList =
                Optional.ofNullable(lcNodeService.getSelectNodeList()).orElse(Lists.newArrayList());
            // 每批最多999个节点ID
            List<List<Long>> nodeIdList = Stream.iterate(0, n -> n + 1).limit(selectNodeList.size() / 999 + 1)
                .map(n -> selectNodeList
                    .subList(n * 999, Math.min(selectNodeList.size(), (n + 1) * 999))
                    .stream()
                    .map(LcNodeInfo::getNodeId)
                    .collect(Collectors.toList()))
                .collect(Collectors.toList());
            for (List<Long> nodeIds : nodeIdList) {
                Map<Object, Object> paramMap = new HashMap<>();
                paramMap.put("ids", nodeIds);
                if (!lcNodeService.updateLcNodeInfoForIsSelectByIds(paramMap)) {
                    LOGGER.error("updateLcNodeInfoBySql to 1 failed");
                    return;
                }
            }
            selectNodeList.clear();
        });
        thread.setUncaughtExceptionHandler(
            (t, e) -> LOGGER.error(t.getName() + " : " + e.getMessage()));
        thread.start();
        thread.setName(lcreportName.get() + "Thread");
    }

    /**
     * Fills productInfoMap from all products and then builds the rows through
     * splitceLcNodeTableModelInfo. Product id 3 is mapped to a fixed display name instead of its
     * stored name; the second pass skips id 3, so that name is not overwritten. Environment names
     * are fetched only when isNeedsetEnv is true; otherwise an empty list is passed on and not
     * used.
     */
    private void getLcNodeTableModelInfo(List<LcNodeInfo> lcNodeList, Map<Long, String> productInfoMap,
        List<LcNodeTableModel> lcNodeTableModelList, boolean isNeedsetEnv) {
        OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");
        ProductService productService = (ProductServiceImpl) SpringHelper.getBean("productService");

        // 查询所有的产品信息
        List<ProductInfo> allProdList = productService.queryAllProductInfo();
        List<String> envList = Lists.newArrayList();
        if (isNeedsetEnv) {
            envList.addAll(officeService.getEnvironmentNames());
        }
        Optional.ofNullable(allProdList)
            .orElse(Lists.newArrayList())
            .stream()
            .filter(productInfo -> productInfo.getProductId() == 3)
            .forEach(productInfo -> productInfoMap.put(productInfo.getProductId(), "FusionStorageBlock"));

        Optional.ofNullable(allProdList)
            .orElse(Lists.newArrayList())
            .stream()
            .filter(productInfo -> productInfo.getProductId() != 3)
            .forEach(productInfo -> productInfoMap.put(productInfo.getProductId(), productInfo.getProductName()));
        // 加载lcNodeTableModel处理类
        splitceLcNodeTableModelInfo(lcNodeList, productInfoMap, lcNodeTableModelList, envList, isNeedsetEnv);
    }

    // 展开表格处理的代码分割
    private void splitceLcNodeTableModelInfo(List<LcNodeInfo> lcNodeList, Map<Long, String> productInfoMap,
        List<LcNodeTableModel> lcNodeTableModelList, List<String> envList, boolean isNeedsetEnv) {
        // Adds one row per node to the caller's list; a null node list adds nothing. Each row gets
        // the product name looked up by the node's product id, or null when the id is unknown. A
        // row is checked only when isSelect is exactly 1, so null or any other value leaves it
        // unchecked.
        Optional.ofNullable(lcNodeList).orElse(Lists.newArrayList()).forEach(lcNodeInfo -> {
            LcNodeTableModel tableMod =
                new LcNodeTableModel(lcNodeInfo.getNodeId(), lcNodeInfo.getEnvironmentName(),
                    productInfoMap.get(lcNodeInfo.getProductInfoId()), lcNodeInfo.getNodeName(), lcNodeInfo.getNodeIp());

            if (null != lcNodeInfo.getIsSelect() && 1 == lcNodeInfo.getIsSelect()) {
                tableMod.setChecked(true);
            } else {
                tableMod.setChecked(false);
            }
            if (isNeedsetEnv) {
                tableMod.setEnvironmentNameList(envList);
            }
            lcNodeTableModelList.add(tableMod);

        });
    }

    /**
     * Removes in place, through the iterator, each node that matches none of the "typeId:version"
     * keys. A key with version "*" matches any node of that type; other keys need both the type
     * and the exact version. countNum counts the keys that failed before a match breaks the loop,
     * so a node is removed only when that count equals the set size. Example: keys {"5:*", "7:V2"}
     * keep a type 5 node of any version and drop a type 7 node with V1. With an empty set, every
     * node is removed.
     */
    private void filteringScenarioLcNodes(Set<String> nodeTypeandVersionSet, List<LcNodeInfo> lcNodeList) {
        Iterator<LcNodeInfo> iter = lcNodeList.iterator();
        while (iter.hasNext()) {
            LcNodeInfo lcNodeInfo = iter.next();
            int countNum = 0;
            for (String nodeTypeIdAndVersion : nodeTypeandVersionSet) {
                Long nodeTypeId = Long.parseLong(nodeTypeIdAndVersion.split(":")[0]);
                String version = nodeTypeIdAndVersion.split(":")[1];
                if (version.equals(ALL_NODE_VERSION)) {
                    if (!lcNodeInfo.getNodeTypeId().equals(nodeTypeId)) {
                        countNum++;
                        continue;
                    }
                } else if (!lcNodeInfo.getNodeTypeId().equals(nodeTypeId)
                    || !lcNodeInfo.getNodeVersion().equals(version)) {
                    countNum++;
                    continue;
                }
                // 找到匹配的场景，保留该节点
                break;
            }
            if (countNum == nodeTypeandVersionSet.size()) {
                iter.remove();
            }
        }
    }

    /**
     * Single check for the scene and service flows, returning true when the request must stop. In
     * that order, it covers a non-empty selection, digit-only times, lcRulesCheck, product
     * refresh, free disk space, the report name rules, duplicate names and unfinished tasks. It
     * writes no audit entries and does not touch the item selection in the database. lcreportName
     * receives the URL-encoded name before the duplicate check, which compares that encoded form.
     */
    private boolean checkLcAddTaskingByServiceOrSceneRequest(JSONObject json, AtomicReference<String> lcreportName,
        String lcstartTime, String lcendTime, String lcService) {
        LcRulesErrorInfo lcRulesErrorInfo;
        try {
            // In the scene flow this is the derived item list, so an empty intersection from
            // queryLcItemBynodeId is rejected here as no item selected; in the service flow it is
            // the service list.
            if (lcService.trim().isEmpty()) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult(NO_SELECT_ITEM));
                return true;
            }
            if (!Pattern.matches("^[0-9]*$", lcstartTime) || !Pattern.matches("^[0-9]*$", lcendTime)) {
                LOGGER.error("error lc start time and lc end time");
                return true;
            }
            // 参数规范性检查
            LcRulesService lcRulesService = (LcRulesService) SpringHelper.getBean("lcRulesService");
            lcRulesErrorInfo = lcRulesService.lcRulesCheck(lcstartTime, lcendTime);
            if (lcRulesErrorInfo.getErrorCode() > 0) {
                LOGGER.error("lcRulesCheck result:" + lcRulesErrorInfo.toString());
                HttpResponse.outPutPrintObj(CommonOp.getFailResult(lcRulesErrorInfo.getErrorDesc()));
                return true;
            }
            // 判断当前是否有正在刷新的产品
            ProductService productService = (ProductService) SpringHelper.getBean("productService");
            if (productService.isRefreshing()) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("PRODUCT_REFRESHING"));
                return true;
            }
            lcreportName.set(URLEncoder.encode(json.getString("reportName"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LOGGER.error(e.getMessage());
        }
        if (!hasEnoughFreeSpace()) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(DISK_CAPACITY_EXCEED));
            return true;
        }
        String strFileName = json.getString("reportName");
        strFileName = Normalizer.normalize(strFileName, Normalizer.Form.NFKC);
        String strRegex = "^[a-zA-Z0-9_\u4e00-\u9fa5]{1,16}$";
        Pattern pat = Pattern.compile(strRegex);
        Matcher mat = pat.matcher(strFileName);
        // Same name rules as checkLcTaskReportFileNameAndItem, with the length check applied to
        // the NFKC-normalised text.
        if (strFileName.length() > 16 || !mat.find()) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(NAME_ILLGAL));
            return true;
        }
        if (isRepeat(lcreportName.get())) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(TASK_NAME_REPEAT));
            return true;
        }
        // 判断是否有未完成的日志采集项目
        if (hasNotFinishTask()) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(HAS_RUNNING_TASK));
            return true;
        }
        return false;
    }

}
