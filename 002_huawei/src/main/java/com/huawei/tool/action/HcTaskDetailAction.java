/*
 * Serves the health-check task pages as servlet action handlers: each public handler reads
 * parameters from the JSON request body or the query string, validates them, looks up a service
 * bean at call time, and writes the result directly to the HTTP response through HttpResponse. The
 * node-status listing follows the longest path: parameters are checked by
 * checkParams4LoadHcTaskNodeStatusData, a page of nodes and a total count are queried, the page is
 * ordered with getComparators, and then translateList rewrites its display fields. The realtime
 * overview builds one parameter map that processTaskNumStatistic and processTaskHistoryStatistic
 * both change in turn, so their call order matters. Apart from the audit log service used by
 * changeHcTaskDetail, the only instance state is msg, which loadHcTaskProgressData overwrites on
 * each call.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONObject;
import com.huawei.api.beans.ApiResult;
import com.huawei.api.beans.ApiResultCode;
import com.huawei.api.beans.HcTaskItemDetailResponse;
import com.huawei.api.beans.RemoteTaskResult;
import com.huawei.tool.bean.CapacityThresholdResponse;
import com.huawei.tool.bean.ChangeHcTaskDetailRequest;
import com.huawei.tool.bean.IaasServiceRequest;
import com.huawei.tool.bean.IaasServiceResponse;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.ResourceBundleUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.UTCUtil;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.rest.FARestUtil;
import com.huawei.tool.common.rest.meta.pojo.QueryHealthCheckRspCheckItem;
import com.huawei.tool.common.rest.meta.pojo.QueryHealthCheckRspItem;
import com.huawei.tool.common.ssh.Ssh2Catch;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.common.store.HcIaasAlarmDataModel;
import com.huawei.tool.common.store.HcIaasCapacityDataModel;
import com.huawei.tool.common.store.HcIaasHealthDataModel;
import com.huawei.tool.common.store.HcIaasSelectModel;
import com.huawei.tool.common.store.HcIaasTaskOverviewModel;
import com.huawei.tool.common.store.HcTaskItemModel;
import com.huawei.tool.common.store.HcTaskQueryModel;
import com.huawei.tool.common.store.HcTaskResultNodeModel;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.TaskScene;
import com.huawei.tool.entities.healthcheck.HcCycleTaskView;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskHistoryStatistic;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.IaasService;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.service.impl.HcItemServiceImpl;
import com.huawei.tool.service.impl.IaasServiceImpl;
import com.huawei.tool.service.impl.NodeServiceImpl;
import com.huawei.tool.service.taskservice.IHcCycleTaskViewService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each handler resolves its services through SpringHelper or ContextUtils when it runs, so the
 * only service kept in a field is the audit log service; handlers that return a String give null
 * or an empty string because the body has already been written.
 */
public class HcTaskDetailAction{

    private static final Logger LOGGER = LoggerFactory.getLogger(HcTaskDetailAction.class);
    
    /**
     * Resolved once when the action is created; only changeHcTaskDetail uses it, to record whether
     * a task-detail change succeeded.
     */
    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");

    /**
     * Holds the JSON text that loadHcTaskProgressData builds and writes; each call overwrites it.
     */
    private String msg;

    /**
     * Callers rely on a true result here before they call Long.parseLong on the same string, so a
     * rejected id never reaches parsing.
     */
    private boolean checkTaskId(final String taskId) {
        return CommonOp.tryParseLong(taskId);
    }

    /**
     * Reads taskId from the JSON body and writes a small object with the task's start time and
     * progress. An unknown task or a failed lookup is only logged, and the reply still goes out
     * with an empty start time and progress 0.
     */
    public String loadHcTaskProgressData() throws Exception {
        HcTaskService hcTaskService =(HcTaskService)SpringHelper.getBean("hcTaskService");
        JSONObject json = CommonOp.getJsonFromReq();
        String taskIdStr = json.getString("taskId");
        if (!checkTaskId(taskIdStr)) {
            LOGGER.error("taskId is not long value");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult());
            return null;
        }
        long taskId = Long.parseLong(taskIdStr);
        // A fresh SimpleDateFormat per call, because that class keeps mutable state and cannot be
        // shared across concurrent requests.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTime = "";
        Integer progress = 0;
        try {
            HcTask hcTask = hcTaskService.getHcTaskByTaskId(taskId);
            if (hcTask != null) {
                startTime = time.format(hcTask.getStartTime());
                progress = hcTask.getProgress();
            } else {
                LOGGER.error("not find task id " + taskId + "in hc_task.");
            }
        } catch (Exception e) {
            LOGGER.error("out put error: " + e.getMessage());
        }
        // When the task reports 100, the shared Ssh2Catch instance is cleared; lower progress
        // values leave it untouched.
        if (progress == 100){
            Ssh2Catch.getInstance().clear();
        }
        // Built by string concatenation rather than a JSON library; for a task that was not found
        // the text is {"startTime":"", "progress":0}.
        msg = "{\"startTime\":\"" + startTime + "\", \"progress\":" + progress + "}";
        HttpResponse.outPutPrintObj(msg);
        return null;
    }

    /**
     * Writes one page of cycle task views together with a total count and a statistics map. A
     * missing body yields an empty array, and parameter errors are answered inside
     * checkParams4GetRealtimeOverview.
     */
    public String getRealtimeOverview() throws Exception {
        UserActionTimerTask.setUserAction();
        HttpServletRequest req = ServletActionContext.getRequest();
        req.setCharacterEncoding("utf-8");
        JSONObject json = CommonOp.getJsonFromReq();
        if (json == null) {
            HttpResponse.outPutPrintArray(Collections.EMPTY_LIST);
            return null;
        }
        int pageNo = json.getIntValue("pageNo");
        int pageSize = json.getIntValue("pageSize");
        String officeName = json.getString("officeName");
        String status = json.getString("status");
        String taskName = json.getString("taskName");
        String sceneName = json.getString("scene");
        // A null result means the method stopped the request, so this handler returns without
        // writing anything further.
        sceneName = checkParams4GetRealtimeOverview(pageNo, pageSize, sceneName);
        if (sceneName == null) {
            return null;
        }
        try {
            Map<Object,Object> paramMap = new HashMap<Object, Object>();
            // Turns the 1-based page number into a row offset: pageNo 3 with pageSize 20 gives
            // offset 40 and rows 20.
            paramMap.put("offset", (pageNo - 1) * pageSize);
            paramMap.put("rows", pageSize);
            paramMap.put("officeName", officeName);
            paramMap.put("status",status);
            paramMap.put("taskName",taskName);
            paramMap.put("isHideScene", ScriptUtil.isHideScene());
            paramMap.put("scene", sceneName);
            HcCycleTaskService hcCycleTaskService =(HcCycleTaskService)SpringHelper.getBean("hcCycleTaskService");
            List<HcCycleTaskView> hcCycleTaskViewList = hcCycleTaskService.getHcCycleTaskViewList(paramMap);
            IHcCycleTaskViewService hcCycleTaskViewService =(IHcCycleTaskViewService) SpringHelper.getBean("hcCycleTaskViewService");
            List<HcTaskQueryModel> modList = hcCycleTaskViewService.getHcCycleTaskViewList(hcCycleTaskViewList);
            Map<String, Object> taskStatisticMap = new HashMap<>();
            // Must run before the history query: when a status filter was sent,
            // processTaskNumStatistic removes it from paramMap, so the history statistics are then
            // also computed without the status filter.
            long count = processTaskNumStatistic(taskStatisticMap, hcCycleTaskViewList, paramMap, hcCycleTaskService);
            processTaskHistoryStatistic(json, taskStatisticMap, paramMap, hcCycleTaskService);
            // Sends the page list, the total used for paging, and the statistics map in one
            // response.
            HttpResponse.outPutPrintWithExtra(modList, count, taskStatisticMap);
        } catch (Exception e) {
            LOGGER.error("get realtime Overview error ...",e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult());
        }
        return null;
    }
    
    /**
     * Keeps only known scenes, allows a pageSize of exactly 10, 20 or 50, and allows a pageNo from
     * 1 to 20000. On invalid input it writes the error response itself and returns null: an
     * invalid-param code for scenes, an empty array for paging.
     */
    private String checkParams4GetRealtimeOverview(int pageNo, int pageSize, String sceneName) {
        String resultSceneName = sceneName;
        if (StringUtils.isNotEmpty(resultSceneName)) {
            resultSceneName = checkScene(resultSceneName);
            // An empty result means every listed scene was unknown, which is reported as an
            // invalid parameter instead of an unfiltered query.
            if (StringUtils.isEmpty(resultSceneName)) {
                HttpResponse.outPutPrintObj(ApiResultCode.RC_INVALID_PARAM);
                return null;
            }
        }
        // The page size is checked as text against this pattern, so 20 passes while 25 or 0 fails.
        String regex = "^(10|20|50)$";
        if(!checkParamsByRegex(String.valueOf(pageSize), regex)) {
            HttpResponse.outPutPrintArray(Collections.EMPTY_LIST);
            return null;
        }
        if (0 >= pageNo || 20000 < pageNo) {
            HttpResponse.outPutPrintArray(Collections.EMPTY_LIST);
            return null;
        }
        return resultSceneName;
    }
    
    /**
     * Reads the task totals from the first element of the view list only and stores them under
     * FINISH, PENDING, RUNNING, FAIL and SUM. If a status filter is set, the list is queried again
     * without it, so the counts cover every status and not just the filtered page. An empty list
     * leaves the map empty and returns 0.
     */
    private long processTaskNumStatistic(Map<String, Object> taskStatisticMap,
        List<HcCycleTaskView> hcCycleTaskViewList, Map<Object, Object> paramMap,
        HcCycleTaskService hcCycleTaskService) {
        String status = (String) paramMap.get("status");
        List<HcCycleTaskView> actualHcCycleTaskViewList = hcCycleTaskViewList;
        if (StringUtils.isNotEmpty(status)) {
            // Removing the key changes the caller's map, and later queries that share paramMap see
            // it without the status filter.
            paramMap.remove("status");
            actualHcCycleTaskViewList = hcCycleTaskService.getHcCycleTaskViewList(paramMap);
        }
        long count = 0L;
        if (CollectionUtils.isNotEmpty(actualHcCycleTaskViewList)) {
            // The same total drives paging and the SUM entry; for example, a first row with a
            // total of 37 returns 37 and stores SUM=37.
            count = actualHcCycleTaskViewList.get(0).getTaskTotalNum();
            taskStatisticMap.put(TaskStatus.FINISH.name(), actualHcCycleTaskViewList.get(0).getTaskFinishNum());
            taskStatisticMap.put(TaskStatus.PENDING.name(), actualHcCycleTaskViewList.get(0).getTaskPendingNum());
            taskStatisticMap.put(TaskStatus.RUNNING.name(), actualHcCycleTaskViewList.get(0).getTaskRunningNum());
            taskStatisticMap.put("FAIL", actualHcCycleTaskViewList.get(0).getTaskFailNum());
            taskStatisticMap.put("SUM", count);
        }
        return count;
    }
    
    /**
     * Adds a "history" entry only when the body has history set to true. The window runs from one
     * year before now until now, and results are grouped by the "yyyy-MM" period.
     */
    private void processTaskHistoryStatistic(JSONObject json, Map<String, Object> taskStatisticMap,
        Map<Object, Object> paramMap, HcCycleTaskService hcCycleTaskService) {
        if (!json.containsKey("history")) {
            return;
        }
        boolean history = json.getBoolean("history");
        if (!history) {
            return;
        }
        // Both bounds are formatted down to milliseconds and converted back through UTCUtil, so
        // the query receives epoch milliseconds and not text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Date curDate = calendar.getTime();
        String endTime = format.format(curDate);
        // Moves the same calendar back one year after the end time has been read, so the end time
        // stays at the current moment.
        calendar.add(Calendar.YEAR, -1);
        Date lastYearDate = calendar.getTime();
        String startTime = format.format(lastYearDate);
        // Locale.ROOT keeps the offset digits in ASCII; an offset of 8 from UTCUtil produces
        // "UTC-8".
        String timeZone = String.format(Locale.ROOT, "UTC-%d",UTCUtil.getZoneOffset());
        paramMap.put("startTime", UTCUtil.getMillisecondByDateString(startTime));
        paramMap.put("endTime", UTCUtil.getMillisecondByDateString(endTime));
        paramMap.put("timeZone",timeZone);
        paramMap.put("statisticTimePeriod","yyyy-MM");
        List<HcTaskHistoryStatistic> hcTaskHistoryStatisticList = hcCycleTaskService.getHcTaskHistoryStatistic(paramMap);
        taskStatisticMap.put("history", hcTaskHistoryStatisticList);
    }
    
    /**
     * Splits on commas and keeps only the scenes TaskScene accepts, each followed by a comma. For
     * example, with A and B known and X unknown, "A,X,B" becomes "A,B,". An empty input returns an
     * empty string.
     */
    private String checkScene(String sceneName){
        String result = "";
        if (StringUtils.isNotEmpty(sceneName)) {
            String[] sceneList = sceneName.split(",");
            if (sceneList.length > 0) {
                for (String scene : sceneList){
                    if (TaskScene.isContain(scene)) {
                        result += scene;
                        result += ",";
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compiles the pattern on each call and requires the whole string to match, not just a part of
     * it.
     */
    private boolean checkParamsByRegex(String param, String regex) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(param).matches();
    }

    /**
     * Writes one page of node results for a task using query parameters. nodeDeviceType defaults
     * to "0" and must be 0 or 1, and noCommon defaults to 0. The reply holds the node list as a
     * JSON string under resultData and the unpaged total under resultDataCount.
     */
    public String loadHcTaskNodeStatusData() throws Exception {
        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
        UserActionTimerTask.setUserAction();
        HttpServletRequest req = ServletActionContext.getRequest();
        req.setCharacterEncoding("utf-8");
        // Validation writes its own invalid-param reply, so a false result only needs an early
        // return.
        if (!checkParams4LoadHcTaskNodeStatusData(remoteTaskResult, req)) {
            return null;
        }
        String nodeDeviceType = req.getParameter("nodeDeviceType");
        if (StringUtils.isEmpty(nodeDeviceType)) {
            nodeDeviceType = "0";
        }
        String taskId = req.getParameter("taskId");
        String start = req.getParameter("pageNo");
        String limitStr = req.getParameter("pageSize");

        // Already confirmed to parse as an int when present, so parseInt here cannot fail on text
        // that was checked.
        String noCommonStr = req.getParameter("noCommon");
        int noCommon = 0;
        if (StringUtils.isNotEmpty(noCommonStr)) {
            noCommon = Integer.parseInt(noCommonStr);
        }

        // Narrower than the earlier numeric check: "2" parses as a long but is rejected here with
        // an invalid-param reply.
        String regex = "^(0|1)$";
        Pattern pattern = Pattern.compile(regex);
        if (!pattern.matcher(nodeDeviceType).matches()) {
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(remoteTaskResult);
            return null;
        }
        HcTaskDetailService hcTaskDetailService =(HcTaskDetailService)SpringHelper.getBean("hcTaskDetailService");
        long limit = Long.parseLong(limitStr);
        long pageNo = Long.parseLong(start);
        List<HcTaskResultNodeModel> hcTaskResultNodeModelList = hcTaskDetailService
            .getHcTaskResultNodeModelByTaskId(Long.parseLong(taskId), pageNo, limit, Long.parseLong(nodeDeviceType),
                noCommon);
        Integer countByDb = hcTaskDetailService
            .getHcTaskResultNodeModelByTaskIdCount(Long.parseLong(taskId), Long.parseLong(nodeDeviceType), noCommon);
        int count = countByDb;
        // A null page still yields the string "[]" under resultData, the same form the other
        // branch produces, so clients always receive a string.
        if (hcTaskResultNodeModelList == null) {
            remoteTaskResult.setResultData("resultData", JSONObject.toJSON(new ArrayList<>().toString()));
        } else {
            // Sorting happens before translateList, so the order uses the stored product names and
            // node types, before they are replaced for display.
            CommonUtil.sort(hcTaskResultNodeModelList, getComparators());
            List<HcTaskResultNodeModel> hcTaskResultNodeModelListNew = translateList(hcTaskResultNodeModelList, taskId);
            remoteTaskResult.setResultData("resultData", JSONObject.toJSON(hcTaskResultNodeModelListNew).toString());
        }
        remoteTaskResult.setResultData("resultDataCount", JSONObject.toJSON(count));
        remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
        HttpResponse.outPutPrintObj(remoteTaskResult);
        return null;
    }

    /**
     * Returns a new list holding three comparators, in order: product name, node type, node name.
     * The product-name and node-name comparators call compareTo directly and need non-null values.
     */
    public static List<Comparator<HcTaskResultNodeModel>> getComparators() {
        List<Comparator<HcTaskResultNodeModel>> comparators = new ArrayList<Comparator<HcTaskResultNodeModel>>();
        // 产品名比较器
        comparators.add(new Comparator<HcTaskResultNodeModel>() {
            @Override
            public int compare(HcTaskResultNodeModel n1, HcTaskResultNodeModel n2) {
                return n1.getProductName().compareTo(n2.getProductName());
            }
        });

        // 节点类型比较器
        comparators.add(new Comparator<HcTaskResultNodeModel>() {
            @Override
            public int compare(HcTaskResultNodeModel n1, HcTaskResultNodeModel n2) {
                // A missing node type on either side compares as equal, which leaves the decision
                // to the next comparator in the list.
                if (null == n1.getNodeType() || null == n2.getNodeType()) {
                    return 0;
                }
                return n1.getNodeType().compareTo(n2.getNodeType());
            }
        });
        // 节点名比较器
        comparators.add(new Comparator<HcTaskResultNodeModel>() {
            @Override
            public int compare(HcTaskResultNodeModel n1, HcTaskResultNodeModel n2) {
                return n1.getNodename().compareTo(n2.getNodename());
            }
        });

        return comparators;
    }

    /**
     * Checks taskId, pageNo and pageSize as longs, then an optional noCommon as an int, then
     * nodeDeviceType (defaulting to "0") as a long. It stops at the first failure and logs which
     * field failed. On failure it writes one invalid-param reply before returning false.
     */
    private boolean checkParams4LoadHcTaskNodeStatusData(RemoteTaskResult remoteTaskResult, HttpServletRequest req) {
        boolean result = true;
        if (!CommonOp.tryParseLong(req.getParameter("taskId"))) {
            LOGGER.error("data check taskId failed.");
            result = false;
        } else if (!CommonOp.tryParseLong(req.getParameter("pageNo"))) {
            LOGGER.error("data check pageNo failed.");
            result = false;
        } else if (!CommonOp.tryParseLong(req.getParameter("pageSize"))) {
            LOGGER.error("data check pageSize failed.");
            result = false;
        } else {
            String noCommon = req.getParameter("noCommon");
            if (StringUtils.isNotEmpty(noCommon) && !CommonOp.tryParseInt(noCommon)) {
                LOGGER.error("data check noCommon failed.");
                result = false;
            } else {
                String nodeDeviceType = req.getParameter("nodeDeviceType");
                if (StringUtils.isEmpty(nodeDeviceType)) {
                    nodeDeviceType = "0";
                }
                if (!CommonOp.tryParseLong(nodeDeviceType)) {
                    LOGGER.error("data check nodeDeviceType failed.");
                    result = false;
                }
            }
        }
        
        if (!result) {
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(remoteTaskResult);
        }
        return result;
    }

    /**
     * Reads itemId from the JSON body and writes the item detail from the service. A missing body,
     * a missing key or a non-numeric id is only logged and returns without writing any response.
     */
    public String getHelpDocs() throws Exception {
        UserActionTimerTask.setUserAction();
        JSONObject json = CommonOp.getJsonFromReq();
        if (json == null) {
            LOGGER.error("the data of loadHcTcTaskDetailByHcItemId is empty");
            return null;
        }
        if (!json.containsKey("itemId")) {
            LOGGER.error("itemId invalid.");
            return null;
        }
        String itemId = json.getString("itemId");
        if (!CommonOp.tryParseLong(itemId)) {
            LOGGER.error("the data of loadHcTcTaskDetailByHcItemId is empty");
            return null;
        }
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService)SpringHelper.getBean("hcTaskDetailService");
        HcTaskItemDetailResponse itemDetailBean = hcTaskDetailService.hcTaskNodeItemDetail(Long.parseLong(itemId));
        LOGGER.info("itemDetailBean:{}", JSONObject.toJSONString(itemDetailBean));
        HttpResponse.outPutPrintArray(itemDetailBean);
        return null;
    }
    
    /**
     * Forwards the seven query parameters as raw strings, possibly null, to the service without
     * checking them here, then writes whatever result the service returns.
     */
    public String loadHcTaskNodeItemDetailData() throws Exception {
        UserActionTimerTask.setUserAction();
        HttpServletRequest req = ServletActionContext.getRequest();
        req.setCharacterEncoding("utf-8");
        HcTaskDetailService hcTaskDetailService =(HcTaskDetailService)SpringHelper.getBean("hcTaskDetailService");
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("taskId", req.getParameter("taskId"));
        paramMap.put("nodeId", req.getParameter("nodeId"));
        paramMap.put("pageNo", req.getParameter("pageNo"));
        paramMap.put("pageSize", req.getParameter("pageSize"));
        paramMap.put("isCommon", req.getParameter("isCommon"));
        paramMap.put("itemId", req.getParameter("itemId"));
        paramMap.put("productName", req.getParameter("productName"));
        RemoteTaskResult remoteTaskResult = hcTaskDetailService.loadHcTaskNodeItemDetailData(paramMap);
        HttpResponse.outPutPrintObj(remoteTaskResult);
        return "";
    }
    
    /**
     * Validates taskId the same way as the other pass-rate handlers, then writes the service's
     * per-environment node pass-rate result.
     */
    public String loadHcTaskNodePassRateOnEnv() throws Exception {
        UserActionTimerTask.setUserAction();
        HttpServletRequest req = ServletActionContext.getRequest();
        req.setCharacterEncoding("utf-8");
        String taskIdStr = req.getParameter("taskId");
        if (!checkTaskId(taskIdStr)) {
            LOGGER.error("taskId is not long value");
            RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(remoteTaskResult);
            return "";
        }
        HcTaskDetailService hcTaskDetailService =(HcTaskDetailService)SpringHelper.getBean("hcTaskDetailService");
        RemoteTaskResult remoteTaskResult = hcTaskDetailService.loadHcTaskNodePassRateOnEnv(Long.parseLong(taskIdStr));
        HttpResponse.outPutPrintObj(remoteTaskResult);
        return "";
    }

    /**
     * Same taskId check as above, then delegates to the item pass-rate query grouped by
     * environment.
     */
    public String loadHcTaskItemPassRateOnEnv() throws Exception {
        UserActionTimerTask.setUserAction();
        HttpServletRequest req = ServletActionContext.getRequest();
        req.setCharacterEncoding("utf-8");
        String taskIdStr = req.getParameter("taskId");
        if (!checkTaskId(taskIdStr)) {
            LOGGER.error("taskId is not long value");
            RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(remoteTaskResult);
            return "";
        }
        long taskId = Long.parseLong(taskIdStr);
        HcTaskDetailService hcTaskDetailService =(HcTaskDetailService)SpringHelper.getBean("hcTaskDetailService");
        RemoteTaskResult remoteTaskResult = hcTaskDetailService.loadHcTaskItemPassRateOnEnv(taskId);
        HttpResponse.outPutPrintObj(remoteTaskResult);
        return "";
    }

    /**
     * Same taskId check, then delegates to loadHcTaskPassRateOnProduct for the per-product
     * figures.
     */
    public String loadHcTaskItemPassRateOnProduct() throws Exception {
        UserActionTimerTask.setUserAction();
        HttpServletRequest req = ServletActionContext.getRequest();
        req.setCharacterEncoding("utf-8");

        String taskIdStr = req.getParameter("taskId");
        if (!checkTaskId(taskIdStr)) {
            LOGGER.error("taskId is not long value");
            RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(remoteTaskResult);
            return "";
        }

        long taskId = Long.parseLong(taskIdStr);
        HcTaskDetailService hcTaskDetailService =(HcTaskDetailService)SpringHelper.getBean("hcTaskDetailService");
        RemoteTaskResult remoteTaskResult = hcTaskDetailService.loadHcTaskPassRateOnProduct(taskId);
        HttpResponse.outPutPrintObj(remoteTaskResult);
        return "";
    }

    /**
     * Changes each model in place and returns the same list. Node type becomes the cloud service
     * of the node looked up by id, or the display form of the original type when that is empty. A
     * null product name becomes "", and "FusionStorage" in any case becomes "FusionStorageBlock".
     * A missing environment name is copied from the task.
     */
    public List<HcTaskResultNodeModel> translateList(List<HcTaskResultNodeModel> hcTaskResultNodeModelList,
        String taskId) {
        Iterator<HcTaskResultNodeModel> iter = hcTaskResultNodeModelList.iterator();
        HcTaskService hcTaskService =(HcTaskService)SpringHelper.getBean("hcTaskService");
        while (iter.hasNext()) {
            HcTaskResultNodeModel model = iter.next();
            // The original type and name are saved before setNodeType overwrites the field,
            // because the fallback display string below must come from the stored value.
            String nodeType = model.getNodeType();
            String productName = model.getProductName();
            HcNodeService hcNodeService =(HcNodeService)SpringHelper.getBean("hcNodeService");
            HcNodeInfo node = hcNodeService.queryHcNodeInfoByNodeId(model.getNodeId());
            model.setNodeType(null ==node ? "" :node.getCloudService());

            String nodeTypeValue = CommonUtil.getNodeTypeShowStr(nodeType);
            if (StringUtils.isEmpty(model.getNodeType())) {
                model.setNodeType(nodeTypeValue);
            }

            // Checking the model first ensures productName is non-null when equalsIgnoreCase is
            // called in the next branch.
            if (model.getProductName() == null) {
                model.setProductName("");
            } else if (productName.equalsIgnoreCase("FusionStorage")) {
                model.setProductName("FusionStorageBlock");
            }
            if (model.getEnvironmentName() == null) {
                // The task is fetched again for each model that lacks an environment name, and
                // taskId must parse as a long here.
                HcTask hcTask = hcTaskService.getHcTaskByTaskId(Long.parseLong(taskId));
                if (hcTask != null) {
                    model.setEnvironmentName(hcTask.getEnvironmentName());
                }
            }
        }

        return hcTaskResultNodeModelList;
    }

    /**
     * Each map value must be an Object array with at least three elements: index 1 is parsed as
     * the node type id and index 2 is used as text, with the item number. Entries with no matching
     * item are skipped, so the result may be shorter than the map.
     */
    private List<HcItem> queryHcItem(Map<String, Object> nodeTypeVerMap, String itemNo) {
        HcItemServiceImpl hcItemService =(HcItemServiceImpl)SpringHelper.getBean("hcItemService");
        List<HcItem> itemList = new ArrayList<>();
        Iterator<Map.Entry<String, Object>> it = nodeTypeVerMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();

            Object[] hcNodeInfo = (Object[])entry.getValue();
            HcItem hcItem = hcItemService.queryHcItemByItemNo(itemNo, Long.parseLong(hcNodeInfo[1].toString()),
                hcNodeInfo[2].toString());
            if (hcItem != null) {
                itemList.add(hcItem);
            }
        }

        return itemList;
    }

    /**
     * Asks the health-check REST endpoint of the named environment for its check items and indexes
     * them by id. Names and types are localised through the resource bundle, the component becomes
     * the node type, and every entry gets the given product name. A failed call or a null reply
     * returns an empty map.
     */
    public Map<String, HcTaskItemModel> getFaCheckItemMap(final String environmentName, String productName) {
        Map<String, HcTaskItemModel> faCheckItemMap = new HashMap<>();

        List<QueryHealthCheckRspItem> faHcItems = null;
        try {
            FARestUtil faRest = new FARestUtil(environmentName);
            faHcItems = faRest.queryHealthCheckInfo();
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            return faCheckItemMap;
        }

        if (faHcItems != null) {
            for (QueryHealthCheckRspItem hcItem : faHcItems) {
                List<QueryHealthCheckRspCheckItem> itemList = hcItem.getHealthCheckList();
                for (QueryHealthCheckRspCheckItem i : itemList) {
                    // When the same id appears under several components, the first one seen is
                    // kept and later ones are skipped.
                    if (faCheckItemMap.containsKey(i.getId())) {
                        continue;
                    }
                    HcTaskItemModel taskItem = new HcTaskItemModel();
                    taskItem.setItemID(i.getId());
                    taskItem.setItemName(ResourceBundleUtil.getFaResourceMessage(i.getName()));
                    taskItem.setItemType(ResourceBundleUtil.getFaResourceMessage(i.getType()));

                    taskItem.setNodeType(hcItem.getComponent());
                    taskItem.setProductName(productName);
                    faCheckItemMap.put(i.getId(), taskItem);
                }
            }
        }
        
        return faCheckItemMap;
    }

    /**
     * Maps each distinct node type id in the items to its type name, looking each id up only once.
     * For example, ids 5, 5 and 7 cause two lookups. Ids with no node type are left out, and a
     * null list returns null instead of an empty map.
     */
    public Map<Long,String> getNodeTypeMap(List<HcItem> hcItemInfoList){
        if (null == hcItemInfoList) {
            return null;
        }
        NodeServiceImpl nodeService =(NodeServiceImpl)SpringHelper.getBean("nodeService");
        Map<Long,String> nodeTypeMap = new HashMap<Long,String>();
        Iterator<HcItem> iter = hcItemInfoList.iterator();
        while(iter.hasNext()){
            HcItem hcItem =iter.next();
            Long nodeTypeId = hcItem.getNodeTypeId();
            if(!nodeTypeMap.containsKey(nodeTypeId)){
                NodeType nodeType = nodeService.getNodeTypeById(nodeTypeId);
                if(nodeType!=null){
                    String nodeTypeName= nodeType.getType();
                    nodeTypeMap.put(nodeTypeId, nodeTypeName);
                }
            }
        }
        return nodeTypeMap;
    }
    
    /**
     * Validates taskId as a long but passes its original string form to the service, then writes
     * the service result.
     */
    public void loadHcTaskTypeData() throws Exception {
        LOGGER.info("load hcTask type data");
        HttpServletRequest req = ServletActionContext.getRequest();
        req.setCharacterEncoding("utf-8");
        if (!CommonOp.tryParseLong(req.getParameter("taskId"))) {
            LOGGER.error("data check failed.");
            RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(remoteTaskResult);
            return;
        }       
        String taskId = req.getParameter("taskId");
        HcTaskDetailService hcTaskDetailService =(HcTaskDetailService)SpringHelper.getBean("hcTaskDetailService");
        RemoteTaskResult remoteTaskResult =hcTaskDetailService.loadHcTaskTypeData(taskId);
        HttpResponse.outPutPrintObj(remoteTaskResult);
    }
    /**
     * Deserialises the JSON body into an IaasServiceRequest and writes the service's select-option
     * reply; the IaaS handlers that follow use the same pattern with a different service method.
     */
    public void loadIaaSSelectInfoData(){
        IaasServiceRequest request = CommonOp.getObjectFromReq(IaasServiceRequest.class);
        IaasService iaasService = (IaasServiceImpl)SpringHelper.getBean("iaasService");
        IaasServiceResponse<HcIaasSelectModel> response = iaasService.loadIaaSSelectInfoData(request);
        HttpResponse.outPutPrintObj(response);
    }
    public void loadIaaSTaskOverviewData(){
        IaasServiceRequest request = CommonOp.getObjectFromReq(IaasServiceRequest.class);
        IaasService iaasService = (IaasServiceImpl)SpringHelper.getBean("iaasService");
        IaasServiceResponse<HcIaasTaskOverviewModel> response = iaasService.loadIaaSTaskOverviewData(request);
        HttpResponse.outPutPrintObj(response);
    }
    public void loadHealthData(){
        IaasServiceRequest request = CommonOp.getObjectFromReq(IaasServiceRequest.class);
        IaasService iaasService = (IaasServiceImpl)SpringHelper.getBean("iaasService");
        IaasServiceResponse<HcIaasHealthDataModel> response = iaasService.loadHealthData(request);
        HttpResponse.outPutPrintObj(response);
    }
    public void loadCapacityData(){
        IaasServiceRequest request = CommonOp.getObjectFromReq(IaasServiceRequest.class);
        IaasService iaasService = (IaasServiceImpl)SpringHelper.getBean("iaasService");
        IaasServiceResponse<HcIaasCapacityDataModel> response = iaasService.loadCapacityData(request);
        HttpResponse.outPutPrintObj(response);
    }
    public void loadAlarmData(){
        IaasServiceRequest request = CommonOp.getObjectFromReq(IaasServiceRequest.class);
        IaasService iaasService = (IaasServiceImpl)SpringHelper.getBean("iaasService");
        IaasServiceResponse<HcIaasAlarmDataModel> response = iaasService.loadAlarmData(request);
        HttpResponse.outPutPrintObj(response);        
    }
    /**
     * Unlike the other IaaS handlers, it reads no request body: the threshold query takes no
     * parameters.
     */
    public void loadCapacityThreshold(){
        IaasService iaasService = (IaasServiceImpl)SpringHelper.getBean("iaasService");
        CapacityThresholdResponse response = iaasService.loadCapacityThreshold();
        HttpResponse.outPutPrintObj(response); 
    }
    /**
     * The word info is an org.json object, not fastjson, so it is converted to a plain Map before
     * writing; a null result sends the common failure reply.
     */
    public void getwordInfo(){
        org.json.JSONObject wordJson = CommonUtil.queryWordInfoJson();
        if (wordJson==null) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult());
            return;
        }
        HttpResponse.outPutPrintObj(wordJson.toMap());
    }
    
    /**
     * taskingId is optional. When present it must contain only digits, and because the pattern
     * also matches an empty string, "" is accepted. When absent, the service is called with "".
     */
    public String getHcTaskDetailListByCycle(){
        JSONObject json = CommonOp.getJsonFromReq();
        if (null==json) {
            LOGGER.error("request parameter is null.");
            RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
            remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
            HttpResponse.outPutPrintObj(remoteTaskResult);
            return "";
        }
        String taskingId="";
        if (json.containsKey("taskingId")) {
            taskingId = json.getString("taskingId");
            if (!Pattern.matches("^[0-9]*$", taskingId)) {
                LOGGER.error("parameter error taskId : " + taskingId);
                RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
                remoteTaskResult.setResult(ApiResultCode.RC_INVALID_PARAM);
                HttpResponse.outPutPrintObj(remoteTaskResult);
                return "";
            }
        }
        HcTaskService hcTaskService =(HcTaskService)SpringHelper.getBean("hcTaskService");
        RemoteTaskResult remoteTaskResult = hcTaskService.getHcTaskDetailListByCycle(taskingId);
        HttpResponse.outPutPrintObj(remoteTaskResult);
        return "";
    }
    
    public void changeHcTaskDetail() {
        ChangeHcTaskDetailRequest request = CommonOp.getObjectFromReq(ChangeHcTaskDetailRequest.class);
        HcTaskDetailService hcTaskDetailService = ContextUtils.getBean(HcTaskDetailService.class);
        // The literal text "null" goes into the audit message when the request or its result value
        // is missing, so the message always names a result.
        String result = "null";
        if (request != null && request.getResult() != null) {
            result = request.getResult();
        }
        // The request is passed on even when deserialisation gave null; only the returned result
        // code decides which audit entry is written.
        ApiResult response = hcTaskDetailService.changeHcTaskDetail(request);
        // Invalid-param and change-result error responses are audited as failures. Every other
        // outcome is audited with the success text.
        if (response.getResultCode()==ApiResultCode.RC_INVALID_PARAM.getResultCode()){
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", 
                "fail", "update post-task error, params invalid.", "RISK");
        }
        else if (response.getResultCode()==ApiResultCode.RC_CHANGERESLUT_ERROE.getResultCode()){
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", 
                "fail", "update post-task error, change result failed. the new result is " + result, "RISK");
        }
        else{
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", 
                "success", "update post-task success. the new result is " + result, "RISK");
        }
        // The reply is written after the audit entry, so a client sees the outcome only once it
        // has been logged.
        HttpResponse.outPutPrintObj(response);
    }
}
