/*
 * Implements inspection operations: creating a task from a request, paged progress and per-item
 * detail queries, and retry or skip of finished work. Creation validates the request, stores a
 * cycle task, and for an immediate run also stores an HcTask and splits it into subtasks. Retry
 * and skip mark the task in TaskStatusCache during validation, reset reports, logs and statuses,
 * then remove the mark, so a concurrent action on the same task is refused. Status updates go
 * through the container bean so @Transactional applies; the DAO fields must be injected via the
 * setters first.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.api.beans.ApiResult;
import com.huawei.api.beans.ApiResultCode;
import com.huawei.api.beans.CreateTaskResult;
import com.huawei.tool.bean.CreateTaskRequest;
import com.huawei.tool.bean.InspecitonDetailsResponse;
import com.huawei.tool.bean.InspectionProgressResponse;
import com.huawei.tool.bean.InspectionTasksActionRequest;
import com.huawei.tool.bean.NodeItemResult;
import com.huawei.tool.bean.NodeItemResultDetail;
import com.huawei.tool.bean.PagingResponse;
import com.huawei.tool.cache.TaskStatusCache;
import com.huawei.tool.common.CommonCheckItemMrg;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.dao.impl.HcInitialResultDAOImpl;
import com.huawei.tool.dao.impl.HcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.HcTaskAlarmDaoImpl;
import com.huawei.tool.dao.impl.HcTaskDAOImpl;
import com.huawei.tool.dao.impl.HcTaskDetailDAOImpl;
import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.SnapshotInfo;
import com.huawei.tool.entities.TaskScene;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcMailInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskAlarm;
import com.huawei.tool.exception.ServiceRunTimeExecption;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.HcMailService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.InspectionOperationService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.snapshot.SeleniumSnapshotUtil;
import com.huawei.tool.utils.TaskUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * inspection operation
 *
 */
public class InspectionOperationServiceImpl implements InspectionOperationService {
    private static final Logger LOGGER = LoggerFactory.getLogger(InspectionOperationServiceImpl.class);

    /**
     * 巡检详情最大分页数默认值
     */
    private static final int INSPECTION_DETAILS_MAX_PAGE_SIZE_DEFAULT = 100;

    /**
     * 巡检详情最大分页数配置key
     */
    private static final String INSPECTION_DETAILS_MAX_PAGE_SIZE_KEY = "inspectionDetailsMaxPageSize";

    /**
     * 巡检进度最大分页数默认值
     */
    private static final int INSPECTION_PROGRESS_MAX_PAGE_SIZE_DEFAULT = 1000;

    /**
     * 巡检进度最大分页数配置key
     */
    private static final String INSPECTION_PROGRESS_MAX_PAGE_SIZE_KEY = "inspectionProgressMaxPageSize";

    /**
     * producetId
     */
    private static final Long PRODUCT_ID_MANAGERONE = 6L;

    /**
     * parentId
     */
    private static final Long PARENT_ID_ZERO = 0L;

    /**
     * commonPre
     */
    private static final String COMMON_PRE = "pre";

    /**
     * commonPost
     */
    private static final String COMMON_POST = "post";

    /**
     * opt retry
     */
    private static final String OPERATION_RETRY = "retry";

    /**
     * opt skip
     */
    private static final String OPERATION_SKIP = "skip";

    /**
     * hcInitialResultDAO
     */
    private HcInitialResultDAOImpl hcInitialResultDAO;

    /**
     * hcNodeInfoDAO
     */
    private HcNodeInfoDAOImpl hcNodeInfoDAO;

    /**
     * hcTaskDetailDAO
     */
    private HcTaskDetailDAOImpl hcTaskDetailDAO;

    /**
     * hcTaskDAO
     */
    private HcTaskDAOImpl hcTaskDAO;

    /**
     * set hcInitialResultDAO
     *
     * @param hcInitialResultDAO hcInitialResultDAO
     */
    public void setHcInitialResultDAO(HcInitialResultDAOImpl hcInitialResultDAO) {
        // Setter injection. The query and action methods below use these DAO fields with no null
        // check, so the container must call all four setters before any request is served.
        this.hcInitialResultDAO = hcInitialResultDAO;
    }

    /**
     * set hcNodeInfoDAO
     *
     * @param hcNodeInfoDAO hcNodeInfoDAO
     */
    public void setHcNodeInfoDAO(HcNodeInfoDAOImpl hcNodeInfoDAO) {
        this.hcNodeInfoDAO = hcNodeInfoDAO;
    }

    /**
     * setHcTaskDetailDAO
     *
     * @param hcTaskDetailDao hcTaskDetailDao
     */
    public void setHcTaskDetailDAO(HcTaskDetailDAOImpl hcTaskDetailDao) {
        hcTaskDetailDAO = hcTaskDetailDao;
    }

    /**
     * setHcTaskDAO
     *
     * @param hcTaskDAO hcTaskDAO
     */
    public void setHcTaskDAO(HcTaskDAOImpl hcTaskDAO) {
        this.hcTaskDAO = hcTaskDAO;
    }

    /**
     * set default params
     *
     * @param request request
     */
    public void setCreateTaskDefaultValue(CreateTaskRequest request) {
        // Must run before checkTaskType and buildCycleTask, which unbox checkType and mailFlag; a
        // missing checkType becomes 1, which buildCycleTask treats as an immediate run.
        if (null == request.getCheckType()) {
            request.setCheckType(1);
        }

        if (null == request.getMailFlag()) {
            request.setMailFlag(0);
        }
    }

    @Override
    public CreateTaskResult createTask(CreateTaskRequest request) {
        LOGGER.info("createTask start...");
        CreateTaskResult response = new CreateTaskResult();
        //check whether the maximum number is exceeded
        HcTaskService hcTaskService = (HcTaskService)SpringHelper.getBean("hcTaskService");
        // The finished-task limit check runs before any request validation, so it also runs for
        // requests that are rejected later.
        hcTaskService.checkFinishedTaskCount();
        // The check writes its own result code into the response, so a rejected request is
        // returned as is and nothing has been stored yet.
        if (!createTaskParamCheck(request, response)) {
            return response;
        }
        // create cycle task
        HcCycleTask cycleTask = new HcCycleTask();
        // buildCycleTask also appends the common pre/post check nodes to the request's own node
        // list, so every later step, including addNowTask, sees those extra nodes.
        buildCycleTask(cycleTask, request);
        HcCycleTaskService hcCycleTaskService = (HcCycleTaskService)SpringHelper.getBean("hcCycleTaskService");
        // When the cycle task cannot be stored, no HcTask exists yet, so there is nothing to
        // delete before reporting an internal error.
        if (!hcCycleTaskService.addCycleTask(cycleTask)) {
            LOGGER.error("add hcTask failed, HcCycleTask:{}", cycleTask.getTaskingName());
            response.setResult(ApiResultCode.RC_INTERNAL_ERROR);
            return response;
        }
        LOGGER.info("add hcTask success, HcCycleTask: {}", cycleTask.getTaskingName());
        addTaskPostDeal(request, response, hcTaskService, cycleTask, hcCycleTaskService);
        return response;
    }

    /**
     * Finishes creation after the cycle task is stored: links mail info, and for an immediate run
     * creates the HcTask and its subtasks. Each failure path deletes what it created so no
     * half-built task remains.
     */
    private void addTaskPostDeal(CreateTaskRequest request,
                                 CreateTaskResult response,
                                 HcTaskService hcTaskService,
                                 HcCycleTask cycleTask,
                                 HcCycleTaskService hcCycleTaskService) {
        // Reads the stored cycle task back; its taskingId is used for the mail update and is
        // copied into the new HcTask by addNowTask.
        HcCycleTask saveHcCycleTask = hcCycleTaskService.getCycleTask(cycleTask);
        // Only mailFlag 1 links mail settings; the default 0 set earlier skips this step.
        if ((null != request.getMailFlag()) && (request.getMailFlag() == 1)) {
            updateEmailInfo(saveHcCycleTask.getTaskingId());
        }
        // Scheduled types (2 to 4) stop here with success and no HcTask; only checkType 1 creates
        // a run right away. Those responses carry no taskId.
        if ((null == request.getCheckType()) || (1 != request.getCheckType())) {
            response.setResult(ApiResultCode.RC_SUCCESS);
            return;
        }
        // addNowTask returns false on any exception, which leads to deleting the cycle task in the
        // else branch below.
        if (addNowTask(saveHcCycleTask, request)) {
            LOGGER.warn("addNowTask success.");
            // The HcTask is found again by name; checkTaskName has already refused names that
            // exist as cycle tasks, so the lookup targets the task just added.
            HcTask hcTask = hcTaskDAO.getHcTaskByName(cycleTask.getTaskingName());
            if (null != hcTask) {
                try {
                    // Subtasks are split and their rows initialised first; the task update then
                    // runs on another thread, and the snapshot and taskId are set without waiting
                    // for it.
                    List<HcSonTask> hcSonTaskList = hcTaskService.getCommonTaskList(hcTask);
                    hcTaskService.initSubTaskDb(hcSonTaskList);
                    updateTaskBySonTask(hcTask, hcSonTaskList);
                    saveSnapshot(request, hcTask.getTaskId());
                    response.setTaskId(hcTask.getTaskId().toString());
                    response.setResult(ApiResultCode.RC_SUCCESS);
                } catch (Exception e) {
                    LOGGER.error("split task error", e);
                    hcTaskService.deleteTask(hcTask.getTaskId());
                    hcCycleTaskService.deleteCycleTask(saveHcCycleTask);
                    response.setResult(ApiResultCode.RC_INTERNAL_ERROR);
                }
            } else {
                LOGGER.error("get hcTask error, taskName is {}", cycleTask.getTaskingName());
                response.setResult(ApiResultCode.RC_INTERNAL_ERROR);
            }
        } else {
            LOGGER.warn("addNowTask failed, start to deleteCycleTask.");
            hcCycleTaskService.deleteCycleTask(saveHcCycleTask);
            response.setResult(ApiResultCode.RC_INTERNAL_ERROR);
        }
    }

    /**
     * Stores browser snapshot settings keyed by the task id as a string; requests without the
     * snapshot flag store nothing.
     */
    private void saveSnapshot(CreateTaskRequest request, Long taskId) {
        if (!request.isSnapshot()) {
            return;
        }
        // 保存截图信息
        SnapshotInfo snapshotInfo = new SnapshotInfo(String.valueOf(taskId),
                request.getSnapshotServerIp(),
                request.getSnapshotServerPort(),
                request.getBrowserName());
        snapshotInfo.setSnapshot(true);
        SeleniumSnapshotUtil.insertSnapshotInfo(snapshotInfo);
    }

    /**
     * Returns true only when the request passes every check, in this order. The helpers
     * checkTaskType, checkTaskTimes and checkTaskName use the opposite convention: true means
     * rejected. Each failure sets a result code on the response.
     */
    private boolean createTaskParamCheck(CreateTaskRequest request, CreateTaskResult response) {
        //if product refreshing, unable to create inspection task
        ProductService productService = (ProductService)SpringHelper.getBean("productService");
        // A product refresh blocks creation before the request is even inspected, so a null
        // request during a refresh gets the refreshing code rather than invalid param.
        if (productService.isRefreshing()) {
            response.setResult(ApiResultCode.RC_PRODUCET_REFRESHING);
            return false;
        }
        if (null == request) {
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        //检测截图开启选项未为false时，检测参数是否正确
        if (!checkSnapshotInfo(request, response)) {
            return false;
        }
        setCreateTaskDefaultValue(request);
        // Scene must be one TaskScene accepts; the same scene string later selects the common
        // check items in processCommonCheckItems.
        if (!TaskScene.isContain(request.getScene())) {
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        // Safe to unbox checkType here because setCreateTaskDefaultValue has replaced a null with
        // 1.
        if (checkTaskType(request, response)) {
            return false;
        }
        // Parsing inside these checks can throw. For example, day "1,,3" splits into "1", "" and
        // "3"; the empty token matches the digits regex, Integer.parseInt("") throws, and the
        // catch turns it into invalid param. An over-long name encoding error ends the same way.
        try {
            if (checkTaskTimes(request, response)) {
                return false;
            }
            if (checkTaskName(request, response)) {
                return false;
            }
        } catch (Exception e) {
            LOGGER.error("time or hcreportName check error", e);
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        // At least one of the two node lists must hold entries. The two checks below each accept a
        // null list, because a request may carry only one kind.
        if (CollectionUtils.isEmpty(request.getNodes()) && CollectionUtils.isEmpty(request.getPodNodes())) {
            LOGGER.error("nodes and podNodes is empty");
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        if (!checkNodes(request)) {
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        if (!checkPodNodes(request)) {
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        return true;
    }

    /**
     * Skipped entirely when snapshot is off. When it is on, a true result from the browser name
     * check means the name was rejected, and the server reachability probe runs during task
     * creation.
     */
    private boolean checkSnapshotInfo(CreateTaskRequest request, CreateTaskResult response) {
        if (!request.isSnapshot()) {
            return true;
        }
        //检测浏览器是否符合要求
        if (SeleniumSnapshotUtil.snapshotBrowseNameCheck(request.getBrowserName())) {
            response.setResult(ApiResultCode.RC_SNAPSHOT_BROWSER_NAME_ERROR);
            return false;
        }
        // 检测截图服务器的连通性
        String serverIp = request.getSnapshotServerIp();
        String serverPort = request.getSnapshotServerPort();
        if (!SeleniumSnapshotUtil.snapshotServerConnectCheck(serverIp, serverPort)) {
            response.setResult(ApiResultCode.RC_SNAPSHOT_SERVER_CANNOT_REACH);
            return false;
        }
        return true;
    }

    /**
     * Both checkType and the optional centerTaskType must lie in 1..4, the cases buildCycleTask
     * handles; a null centerTaskType is allowed.
     */
    private boolean checkTaskType(CreateTaskRequest request, CreateTaskResult response) {
        if ((request.getCheckType() < 1) || (request.getCheckType() > 4)) {
            LOGGER.error("task type param is error");
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return true;
        }
        if ((null != request.getCenterTaskType())
                && ((request.getCenterTaskType() < 1) || (request.getCenterTaskType() > 4))) {
            LOGGER.error("center task type param is error");
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return true;
        }
        return false;
    }

    /**
     * Every pod node needs a productId and a non-empty device list, and every device needs a
     * non-blank deviceId and integer item ids. Unlike checkNodes, an empty item list for a device
     * is not rejected.
     */
    private boolean checkPodNodes(CreateTaskRequest request) {
        if (null == request.getPodNodes()) {
            LOGGER.warn("podnodes is null");
            return true;
        }
        for (CreateTaskRequest.PodNode podNode : request.getPodNodes()) {
            if (null == podNode.getProductId()) {
                LOGGER.error("productId is null");
                return false;
            }
            List<CreateTaskRequest.Device> nodes = podNode.getNodes();
            if (CollectionUtils.isEmpty(nodes)) {
                LOGGER.error("nodes is empty, productId is {}", podNode.getProductId());
                return false;
            }
            for (CreateTaskRequest.Device device : nodes) {
                String deviceId = device.getDeviceId();
                if (StringUtils.isBlank(deviceId)) {
                    LOGGER.error("nodes is blank, deviceId is {}", deviceId);
                    return false;
                }
                List<String> itemIds = device.getItemIds();
                for (String itemId : itemIds) {
                    if (!CommonOp.tryParseInt(itemId)) {
                        LOGGER.error("itemId is invalid, itemIs is {}", itemId);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean checkNodes(CreateTaskRequest request) {
        if (null == request.getNodes()) {
            LOGGER.warn("nodes is null");
            return true;
        }
        for (CreateTaskRequest.Node node : request.getNodes()) {
            if (null == node.getNodeId()) {
                LOGGER.error("nodeId is null");
                return false;
            }
            //判断itemIds是否为数字
            List<String> itemIds = node.getItemIds();
            // A node with no items is rejected; each item id must parse as an int, e.g. "12"
            // passes and "12a" fails.
            if (CollectionUtils.isEmpty(itemIds)) {
                LOGGER.error("itemIds is empty");
                return false;
            }
            for (String itemId : itemIds) {
                if (!CommonOp.tryParseInt(itemId)) {
                    LOGGER.error("itemId is invalid");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each time field is checked only when present, whatever checkType is; returns true on the
     * first rejection with the result code already set.
     */
    private boolean checkTaskTimes(CreateTaskRequest request, CreateTaskResult response) {
        if (checkTaskTime(request, response)) {
            return true;
        }
        // datePick is a string of epoch milliseconds, which buildCycleTask stores as the config
        // for checkType 2.
        if (request.getDatePick() != null) {
            String time = request.getDatePick();
            if (!CommonOp.tryParseLong(time)) {
                LOGGER.error("time is invalid.");
                response.setResult(ApiResultCode.RC_INVALID_PARAM);
                return true;
            }
            Date dStart = new Date(Long.parseLong(time));
            Date dNow = new Date();
            // The time must be strictly in the future: a value equal to the current millisecond
            // gives compareTo 0 and is rejected with the datePick error code.
            if (dStart.compareTo(dNow) <= 0) {
                LOGGER.error("endTime  should not be later than current time");
                response.setResult(ApiResultCode.RC_DATEPICK_PARAM_ERROR);
                return true;
            }
        }
        // The format rule for time lives in CommonUtil.checkTimeParam; buildCycleTask appends
        // ":00" to it for weekly and monthly tasks.
        if (request.getTime() != null) {
            String tmpTime = request.getTime();
            if (!CommonUtil.checkTimeParam(tmpTime)) {
                response.setResult(ApiResultCode.RC_INVALID_PARAM);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks a comma-separated day list. For checkType 3 (weekly) each day must be 1..7, otherwise
     * 1..31: "1,15,31" passes for monthly, while "8" for weekly gets the day-and-time error code.
     */
    private boolean checkTaskTime(CreateTaskRequest request, CreateTaskResult response) {
        if (request.getDay() != null) {
            String[] tmpDay = request.getDay().split(",");
            for (String tmp : tmpDay) {
                if (!Pattern.matches("^[0-9]*$", tmp)) {
                    LOGGER.error("error day num");
                    response.setResult(ApiResultCode.RC_INVALID_PARAM);
                    return true;
                }
                int num;
                // A digit string too long for int, such as "99999999999", passes the regex but
                // makes parseInt throw; the caller's catch maps that to invalid param.
                if(request.getCheckType() == 3) {
                    num= Integer.parseInt(tmp);
                    if (num < 1 || num > 7){
                        response.setResult(ApiResultCode.RC_DAY_AND_TIME_PARAM_ERROR);
                        return true;
                    }
                }else{
                    num= Integer.parseInt(tmp);
                    if (num < 1 || num > 31){
                        response.setResult(ApiResultCode.RC_DAY_AND_TIME_PARAM_ERROR);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Rejects null, the literal "null" in any case, names over 16 characters, and names outside
     * the allowed characters, then refuses a name already used by a cycle task. Returns true when
     * rejected.
     */
    private boolean checkTaskName(CreateTaskRequest request, CreateTaskResult response)
        throws UnsupportedEncodingException {
        String strRegex = "^([0-9a-zA-Z_\u4e00-\u9fa5]){1,16}$";
        String taskName = request.getTaskName();
        if ((taskName == null) || ("null".equalsIgnoreCase(taskName))) {
            response.setResult(ApiResultCode.RC_TASK_NAME_ILLEGAL);
            return true;
        }
        Pattern pat = Pattern.compile(strRegex);
        Matcher mat = pat.matcher(taskName);
        boolean rs = mat.find();
        if (taskName.length() > 16) {
            response.setResult(ApiResultCode.RC_TASK_NAME_ILLEGAL);
            return true;
        }
        if (!rs) {
            response.setResult(ApiResultCode.RC_TASK_NAME_ILLEGAL);
            return true;
        }
        // With a remote tool id, "_" plus a 14-digit timestamp is appended after validation, so a
        // 5-character name becomes 20 characters and the stored name may exceed the 16-character
        // limit.
        if (null != request.getRemoteFusionToolId()) {
            DateTimeFormatter ftf = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
            request.setTaskName(taskName + "_" + ftf.format(LocalDateTime.now()));
        }
        // The name is URL-encoded here and decoded again in isRepeat, so the duplicate query uses
        // the same text as the stored name, suffix included.
        String hcreportName = URLEncoder.encode(request.getTaskName(), "UTF-8");
        if (isRepeat(hcreportName)) {
            response.setResult(ApiResultCode.RC_TASK_NAME_EXIST);
            return true;
        }
        return false;
    }

    /**
     * Duplicate name check
     *
     * @param taskName task name
     * @return if duplicate name return true else false
     */
    public boolean isRepeat(String taskName) {
        // Returns true only when the cycle task query returns at least one match for the decoded
        // name; a decode or query exception is logged and the method then returns false.
        HcCycleTaskService hcCycleTaskService = (HcCycleTaskService)SpringHelper.getBean("hcCycleTaskService");
        HcCycleTask cycleTask = new HcCycleTask();
        List<HcCycleTask> list = null;
        try {
            cycleTask.setTaskingName(URLDecoder.decode(taskName, "UTF-8"));
            list = hcCycleTaskService.getCycleTaskList(cycleTask);
        } catch (Exception e) {
            LOGGER.error("query ewTaskDetail fail", e);
        }
        if (list != null && !list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Creates the HcTask for an immediate run from the stored cycle task. totalNum counts only
     * request nodes, which by now include any common pre/post nodes, and ignores podNodes; it is 0
     * when nodes is null.
     */
    private boolean addNowTask(HcCycleTask cycleTask, CreateTaskRequest request) {
        try {
            int totalNum = (null == request.getNodes()) ? 0 : request.getNodes().size();
            // Reading the max start order and inserting the task happen under one lock, so two
            // creations that both take this lock cannot get the same startOrder.
            synchronized (Constant.HC_TASK_TBL_LOCK) {
                HcTaskService service = (HcTaskService)SpringHelper.getBean("hcTaskService");
                Integer maxOrder = service.getMaxOrder();
                HcTask hcTask = new HcTask();
                hcTask.setTaskName(cycleTask.getTaskingName());
                hcTask.setTaskingId(cycleTask.getTaskingId());
                hcTask.setCheckDetail(cycleTask.getTaskingDetail());
                hcTask.setStatus(TaskStatus.INITIAL.name());
                hcTask.setProgress(0);
                // The new task queues after every existing one, e.g. a current max of 4 gives
                // startOrder 5.
                hcTask.setStartOrder(maxOrder + 1);
                hcTask.setHcType(cycleTask.getTaskingType());
                hcTask.setAddTime(System.currentTimeMillis());
                hcTask.setTotalNum(totalNum);
                hcTask.setHavedCheckNum(0);
                hcTask.setSupportSceneId(cycleTask.getSupportSceneId());
                hcTask.setCreator(cycleTask.getCreator());
                hcTask.setEnvironmentName(cycleTask.getEnvironmentName());
                hcTask.setCenterTaskType(request.getCenterTaskType());
                return service.addTask(hcTask);
            }
        } catch (Exception e) {
            // Any failure, including in the order lookup, becomes false so the caller deletes the
            // cycle task.
            LOGGER.error("addNowTask error, reason is ", e);
            return false;
        }
    }

    /**
     * The subtask update runs on a new thread, so createTask returns before it ends and a failure
     * there does not undo the task.
     */
    private void updateTaskBySonTask(HcTask hcTask, List<HcSonTask> hcSonTaskList) {
        new Thread(() -> {
            HcTaskService service = (HcTaskService)SpringHelper.getBean("hcTaskService");
            service.updateTaskBySonTask(hcTask, hcSonTaskList);
        }).start();
    }

    /**
     * Assigns every stored mail info record to the given taskingId, not only records tied to this
     * request; an empty list just logs.
     */
    private void updateEmailInfo(Long taskingId) {
        LOGGER.info("start to updateEmailInfo.");
        HcMailService hcMailService = (HcMailService)SpringHelper.getBean("hcMailService");
        List<HcMailInfo> emailInfoList = hcMailService.queryAllMailInfo();
        if (CollectionUtils.isNotEmpty(emailInfoList)) {
            Iterator<HcMailInfo> iterator = emailInfoList.iterator();
            while (iterator.hasNext()) {
                HcMailInfo emailInfo = iterator.next();
                emailInfo.setTaskingId(taskingId);
                hcMailService.updateMailInfo(emailInfo);
            }
        } else {
            LOGGER.info("emailInfoList is empty.");
        }
        LOGGER.info("end to updateEmailInfo.");
    }

    /**
     * 通过HTTP请求传过来的数据转换成HcCycleTask对象
     */
    private void buildCycleTask(HcCycleTask cycleTask, CreateTaskRequest request) {
        // Turns the request into cycle task fields. The task detail is JSON with "nodes" and
        // "podNodes"; the config string depends on checkType.
        String taskName = request.getTaskName();
        List<CreateTaskRequest.Node> nodes = request.getNodes();
        String scene = request.getScene();
        // 处理通用检查项
        processCommonCheckItems(scene, nodes);
        JSONObject taskingDetailObj = new JSONObject();
        taskingDetailObj.put("nodes", nodes);
        taskingDetailObj.put("podNodes", request.getPodNodes());
        String taskingDetail = taskingDetailObj.toString();
        // isLoad is 1 only for an immediate run; other types leave it 0.
        int isLoad = 0;
        int checkType = request.getCheckType();
        String checkConfig = "";
        // Config per type: 1 leaves it empty, 2 stores the datePick millis, 3 and 4 store day +
        // "_" + time + ":00". For example day "1,3" with time "08:30" gives "1,3_08:30:00".
        switch (checkType) {
            case 1://now
                isLoad = 1;
                break;
            case 2://datePick
                checkConfig = request.getDatePick();
                break;
            case 3://weekly
            case 4://monthly
                checkConfig = request.getDay() + "_" + request.getTime() + ":00";
                break;
            default:
                break;
        }
        // Unboxing is safe because the defaults step has already replaced a null mailFlag with 0.
        int mailFlag = request.getMailFlag();
        boolean mailtoHuaweiFlag = request.isMailtoHuaweiFlag();
        // A new random UUID is created for every cycle task, so two tasks never share one through
        // this path.
        String uuid = UUID.randomUUID().toString();
        //由http请求赋值
        cycleTask.setTaskingName(taskName);
        cycleTask.setTaskingType(checkType);
        cycleTask.setIsLoad(isLoad);
        cycleTask.setTaskingDetail(taskingDetail);
        cycleTask.setTaskingConfig(checkConfig);
        cycleTask.setEmailFlag(mailFlag);
        // Fixed defaults not taken from the request: displayFlag 1 and the current time as start
        // time; the report marker set below is likewise fixed.
        cycleTask.setDisplayFlag(1);
        cycleTask.setStartTime(System.currentTimeMillis());
        cycleTask.setReportToHwtech(mailtoHuaweiFlag);

        //默认字段
        cycleTask.setGenerateReport("NO_REPORT_GENERATE");
        cycleTask.setUuid(uuid);
        cycleTask.setSupportSceneId(scene);
        cycleTask.setCreator(request.getCreator());
        cycleTask.setEnvironmentName(request.getEnvironmentName());
        cycleTask.setCenterTaskType(request.getCenterTaskType());
    }

    /**
     * 在这个函数中，根据场景，获取所有场景的预置检查，并且生成一个节点，这个节点下面的所有预置检查都在一个节点组内。
     * preCheck 和 postCheck各生成一个节点。
     * 然后把这2个节点加到前端选中的节点中去。与其它常规检查一起组成要检查的检查项数据。
     *
     * @param scene 场景
     * @param nodes 被检查的节点
     */
    private void processCommonCheckItems(String scene, List<CreateTaskRequest.Node> nodes) {
        // Without a manager instance nothing is added. Post items are looked up only when pre
        // items exist; an empty pre list returns before post items are read.
        CommonCheckItemMrg commonCheckItemMrg = CommonCheckItemMrg.getInstance();
        if(commonCheckItemMrg == null){
            return;
        }

        List<String> preItems = commonCheckItemMrg.getCheckItems(scene, COMMON_PRE);
        if (preItems == null || preItems.isEmpty()) {
            return;
        }
        generateCommonNodes(nodes, preItems, "commonpre");

        List<String> postItems = commonCheckItemMrg.getCheckItems(scene, COMMON_POST);
        if (postItems == null || postItems.isEmpty()) {
            return;
        }
        generateCommonNodes(nodes, postItems, "commonpost");
    }

    /**
     * Finds the node by name, creating it when missing, and appends a request node carrying the
     * given item ids to the list passed in.
     */
    private void generateCommonNodes(List<CreateTaskRequest.Node> nodes, List<String> items, String nodeName) {
        HcNodeService hcNodeService = (HcNodeService)SpringHelper.getBean("hcNodeService");
        // An empty second argument is passed to the lookup both here and in the re-read after
        // creation.
        HcNodeInfo hcNodeInfo = hcNodeService.getHcNodeInfoByNodeName(nodeName,"");
        // A missing node is created with the COMMON node type, a fixed product info id and parent
        // 0, then read again because the node id is only known after insertion.
        if(hcNodeInfo == null){
            HcNodeInfo hcNodeInfoNew = new HcNodeInfo();
            hcNodeInfoNew.setNodeName(nodeName);
            NodeTypeDAOImpl nodeTypeDAO = (NodeTypeDAOImpl)SpringHelper.getBean("nodeTypeDAO");
            NodeType nodeType = nodeTypeDAO.getNodeTypeByType("COMMON");
            hcNodeInfoNew.setNodeTypeId(nodeType.getNodeTypeId());
            hcNodeInfoNew.setProductInfoId(PRODUCT_ID_MANAGERONE);
            hcNodeInfoNew.setParentId(PARENT_ID_ZERO);
            List<HcNodeInfo> hcNodeInfoList = new ArrayList<>();
            hcNodeInfoList.add(hcNodeInfoNew);
            hcNodeService.addNode(hcNodeInfoList);
            hcNodeInfo = hcNodeService.getHcNodeInfoByNodeName(nodeName,"");
        }

        // The appended node is built like a user-selected node, so the common items are checked
        // together with the regular ones.
        CreateTaskRequest.Node node = new CreateTaskRequest.Node();
        node.setNodeId(hcNodeInfo.getNodeId());
        node.setItemIds(items);
        nodes.add(node);
    }

    /**
     * Returns one page of item results for a task plus the task's progress. Each result is
     * enriched with node id, IP and name looked up by its subtask id.
     */
    @Override
    public InspectionProgressResponse inspectionProgress(Long taskId, Integer pageSize, Integer pageNo) {
        InspectionProgressResponse response = new InspectionProgressResponse();
        // Null paging values fall back to the "defaultPageSize" property (20 if unset) and page 1;
        // the fallbacks are validated like caller values.
        int validPageSize = (null == pageSize) ? PropertiesUtil.getInstance()
                .getIntPropertyOrDefault("defaultPageSize", 20) : pageSize;
        int validPageNo = (null == pageNo) ? 1 : pageNo;
        // Validation runs before clamping, so zero or negative sizes are rejected instead of
        // clamped.
        if (!inspectionProgressParamCheck(taskId, validPageSize, validPageNo, response)) {
            return response;
        }
        int configMaxPageSize = PropertiesUtil.getInstance().
                getIntPropertyOrDefault(INSPECTION_PROGRESS_MAX_PAGE_SIZE_KEY, INSPECTION_PROGRESS_MAX_PAGE_SIZE_DEFAULT);
        // Oversized pages are reduced to the configured maximum, default 1000: a pageSize of 5000
        // becomes 1000, and the page info reports 1000.
        validPageSize = (validPageSize > configMaxPageSize) ? configMaxPageSize : validPageSize;
        // Null subtask and item filters count every result of the task.
        int totalNum = hcInitialResultDAO.getNodeItemResultTotalNum(taskId, null, null);
        initPageInfo(response, totalNum, validPageSize, validPageNo);
        // An empty task still returns success with paging info, but without results or progress.
        if (totalNum == 0) {
            LOGGER.warn("totalNum is 0, taskId is {}", taskId);
            response.setResult(ApiResultCode.RC_SUCCESS);
            return response;
        }
        // Offset is (pageNo - 1) * pageSize, e.g. page 3 at size 20 starts at row 40; a page past
        // the end simply returns fewer or no rows.
        List<NodeItemResult> results = hcInitialResultDAO.getNodeItemResult(taskId, validPageSize,
                (validPageNo - 1) * validPageSize);
        LOGGER.info("results size is {}", results.size());
        // The node map is loaded once per call and keyed by subtask id, so one query serves every
        // row on the page.
        Map<Long, NodeItemResult> nodeBaseInfoMap = hcNodeInfoDAO.getNodeBaseInfoMap(taskId, null);
        for (NodeItemResult result : results) {
            setBaseNodeInfo2Result(nodeBaseInfoMap, result);
        }
        response.setResults(results);
        // Progress is read after the page, so it can be newer than the rows just returned.
        HcTask task = hcTaskDAO.getHcTaskById(taskId);
        int progress = task.getProgress();
        response.setResult(ApiResultCode.RC_SUCCESS);
        response.setProgress(progress);
        return response;
    }

    /**
     * The Integer arguments are never null here because the caller substitutes defaults before
     * calling.
     */
    private boolean inspectionProgressParamCheck(Long taskId, Integer pageSize, Integer pageNo,
        InspectionProgressResponse response) {
        if (null == taskId) {
            LOGGER.error("taskId is null");
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        if (pageSize.intValue() <= 0 || pageNo.intValue() <= 0) {
            LOGGER.error("pageSize is {}, pageNo is {}.", pageSize, pageNo);
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        return true;
    }

    /**
     * Returns one page of item results filtered by task, subtask and optional item id, each with
     * node info and the item's suggestion texts. Task progress and times are added only when
     * taskId is given.
     */
    @Override
    public InspecitonDetailsResponse inspectionDetails(Long taskId, Long subTaskId, String itemId, Integer pageSize,
                                                       Integer pageNo) {
        InspecitonDetailsResponse response = new InspecitonDetailsResponse();
        // Same paging defaults as inspectionProgress, but the maximum page size has its own key
        // with default 100.
        int validPageSize = (null == pageSize) ? PropertiesUtil.getInstance()
            .getIntPropertyOrDefault("defaultPageSize", 20) : pageSize;
        int validPageNo = (null == pageNo) ? 1 : pageNo;
        // Either taskId or subTaskId is enough; both may be given to narrow the query.
        if (!inspectionDetailsParamCheck(taskId, subTaskId, validPageSize, validPageNo, response)) {
            return response;
        }
        // The total is counted before the page size is clamped; the count does not depend on page
        // size, so the order has no effect.
        int totalNum = hcInitialResultDAO.getNodeItemResultTotalNum(taskId, subTaskId, itemId);
        int configMaxPageSize = PropertiesUtil.getInstance().
                getIntPropertyOrDefault(INSPECTION_DETAILS_MAX_PAGE_SIZE_KEY, INSPECTION_DETAILS_MAX_PAGE_SIZE_DEFAULT);
        validPageSize = (validPageSize > configMaxPageSize) ? configMaxPageSize : validPageSize;
        initPageInfo(response, totalNum, validPageSize, validPageNo);
        if (totalNum == 0) {
            LOGGER.warn("totalNum is 0, taskId is {}", taskId);
            response.setResult(ApiResultCode.RC_SUCCESS);
            return response;
        }
        // Rows come back as HcInitialResult and are converted to NodeItemResultDetail before
        // enrichment.
        List<HcInitialResult> hcInitialResultList = hcInitialResultDAO.getNodeItemResultDetails(taskId, subTaskId,
                itemId, validPageSize, (validPageNo - 1) * validPageSize);
        //initialResultList find item detail
        List<NodeItemResultDetail> resultDetails = hcInitialResultList2NodeItemResult(hcInitialResultList);
        LOGGER.info("resultDetails size is {}", resultDetails.size());
        Map<Long, NodeItemResult> nodeBaseInfoMap = hcNodeInfoDAO.getNodeBaseInfoMap(taskId, subTaskId);
        // Each row costs one item query for its suggestions plus a map lookup for node info.
        for (NodeItemResultDetail resultDetail :resultDetails) {
            getItemDetail4ResultDetail(resultDetail);
            setBaseNodeInfo2Result(nodeBaseInfoMap, resultDetail);
        }
        response.setResultDetails(resultDetails);
        // These are cleared first so a request with only subTaskId, or an unknown taskId, returns
        // null progress and times.
        response.setProgress(null);
        response.setStartTime(null);
        response.setEndTime(null);
        if (null != taskId) {
            HcTask task = hcTaskDAO.getHcTaskById(taskId);
            if (ObjectUtils.isNotEmpty(task)) {
                response.setProgress(task.getProgress());
                response.setStartTime(task.getStartTime());
                response.setEndTime(task.getEndTime());
            }
        }
        response.setResult(ApiResultCode.RC_SUCCESS);
        return response;
    }

    /**
     * Looks up the item by its number and copies the first match's Chinese and English
     * suggestions; no match leaves both unset.
     */
    private void getItemDetail4ResultDetail(NodeItemResultDetail resultDetail) {
        HcItemService hcItemService = (HcItemService)SpringHelper.getBean("hcItemService");
        Map<Object, Object> paramMap = new HashMap<>();
        List<String> items = new ArrayList<>(1);
        items.add(resultDetail.getItemId());
        paramMap.put("items", items);
        List<HcItem> hcItems = hcItemService.queryByItemNo(paramMap);
        if (CollectionUtils.isEmpty(hcItems)) {
            LOGGER.warn("after queryByItemNo, hcItems is empty.");
            return;
        }
        resultDetail.setItemSuggestCh(hcItems.get(0).getSuggestionZh());
        resultDetail.setItemSuggestEn(hcItems.get(0).getSuggestionEn());
    }

    /**
     * Maps each row through the NodeItemResultDetail constructor, keeping the order; an empty list
     * gives an empty list.
     */
    private List<NodeItemResultDetail> hcInitialResultList2NodeItemResult(List<HcInitialResult> hcInitialResultList) {
        List<NodeItemResultDetail> resultDetailList = hcInitialResultList.stream()
                .map(p -> new NodeItemResultDetail(p)).collect(Collectors.toList());
        return resultDetailList;
    }

    /**
     * Unlike the progress check, taskId may be null as long as subTaskId is given.
     */
    private boolean inspectionDetailsParamCheck(Long taskId, Long subTaskId, Integer pageSize, Integer pageNo,
        InspecitonDetailsResponse response) {
        if (null == taskId && null == subTaskId) {
            LOGGER.error("taskId is null, subTaskId is null");
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        if (pageSize.intValue() <= 0 || pageNo.intValue() <= 0) {
            LOGGER.error("pageSize is {}, pageNo is {}.", pageSize, pageNo);
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        return true;
    }

    /**
     * Also used for NodeItemResultDetail rows. A subtask missing from the map leaves the node
     * fields unset and only logs an error.
     */
    private void setBaseNodeInfo2Result(Map<Long, NodeItemResult> nodeBaseInfoMap, NodeItemResult resultDetail) {
        Long subTaskIdTmp = resultDetail.getSubTaskId();
        NodeItemResult nodeBaseInfo = nodeBaseInfoMap.get(subTaskIdTmp);
        if (null == nodeBaseInfo) {
            LOGGER.error("nodeBaseInfo is null");
        } else {
            resultDetail.setNodeId(nodeBaseInfo.getNodeId());
            resultDetail.setNodeIp(nodeBaseInfo.getNodeIp());
            resultDetail.setNodeName(nodeBaseInfo.getNodeName());
        }
    }

    /**
     * Runs a retry or skip either for a whole task (taskId) or for chosen subtask items.
     * Whole-task requests reset everything to PENDING; item requests mark the items PENDING for
     * retry or SKIPPED for skip.
     */
    @Override
    public ApiResult inspcetionTasksAction(InspectionTasksActionRequest request) {
        ApiResult response = new ApiResult();
        // Captured before validation because validation itself puts the task id in the cache; the
        // finally block uses this to remove only an entry this call added.
        boolean taskBusy = null != request && null != request.getTaskId() && containsKey(request.getTaskId());
        try {
            // A whole-task request has its subtask item list cleared during this check, so it
            // cannot also reach the item branch below.
            if (!inspcetionTasksActionParamCheck(request, response)) {
                return response;
            }
            // Old report files and execution logs are deleted before the status reset;
            // paramsCheckWhenTaskIdNotNull has already confirmed that the task exists.
            if (null != request.getTaskId()) {
                deleteTaskReportLocal(request.getTaskId());
                TaskUtil.delItemExecLogs(String.valueOf(request.getTaskId()), "", "");
                // Called through the container bean rather than on this, so the method's
                // @Transactional settings can apply through the Spring proxy.
                if (((InspectionOperationServiceImpl)SpringHelper.getBean("inspectionOperationService"))
                        .updateTaskStatus(request.getTaskId())) {
                    LOGGER.info("start retry, Task:{}", request.getTaskId());
                    clearTaskAlarm(request.getTaskId());
                    response.setResult(ApiResultCode.RC_SUCCESS);
                    return response;
                }
            }
            // For a whole-task request whose reset returned false, this list was set to null
            // during validation, so the flow falls through to the internal error below.
            List<InspectionTasksActionRequest.SubTaskIdItem> subTaskIdItemList = request.getSubTaskIdItems();
            if (CollectionUtils.isNotEmpty(subTaskIdItemList)) {
                // Reports are removed and empty item ids expanded before the update, so the update
                // and log cleanup work on concrete item ids.
                deleteTaskReportLocalWithTaskDetail(subTaskIdItemList);
                fillWithItemId(subTaskIdItemList);
                String operation = request.getOperation();
                LOGGER.info("start {}, subTask:{}", operation, subTaskIdItemList);
                retryOrSkip(subTaskIdItemList, operation);
                // Runs after the status change; skip requests keep their logs.
                delItemsExecLogs4ItemList(subTaskIdItemList, operation);
                response.setResult(ApiResultCode.RC_SUCCESS);
                return response;
            }
        } catch (Exception e) {
            // Any failure in the steps above is logged and ends in the internal error response.
            LOGGER.error("updateTaskStatus error.", e);
        } finally {
            // Runs on every path, including rejected params, so the cache entry set during the
            // checks is released. An entry that another request already held is left in place.
            if (!taskBusy && null != request.getTaskId() && containsKey(request.getTaskId())) {
                removeKey(request.getTaskId());
                LOGGER.info("remove {} from taskStatusCache", request.getTaskId());
            }
        }
        // Reached after an exception or a failed whole-task reset.
        response.setResult(ApiResultCode.RC_INTERNAL_ERROR);
        return response;
    }

    /**
     * Deletes execution logs for each retried item, looking up the owning task per item with one
     * query each; null subtask ids or subtasks with no task are skipped.
     */
    private void delItemsExecLogs4ItemList(List<InspectionTasksActionRequest.SubTaskIdItem> subTaskIdItemList,
        String operation) {
        if (OPERATION_SKIP.equalsIgnoreCase(operation)) {
            return;
        }
        if (CollectionUtils.isEmpty(subTaskIdItemList)) {
            return;
        }
        for (InspectionTasksActionRequest.SubTaskIdItem subTaskIdItem : subTaskIdItemList) {
            Long subTaskId = subTaskIdItem.getSubTaskId();
            if (null == subTaskId) {
                continue;
            }
            List<HcTask> tasks = hcTaskDAO.getHcTaskBySubTaskIds(new ArrayList<>(Collections.singleton(subTaskId)));
            if (CollectionUtils.isEmpty(tasks)) {
                continue;
            }
            Long taskId = tasks.get(0).getTaskId();
            String itemId = subTaskIdItem.getItemId();
            TaskUtil.delItemExecLogs(String.valueOf(taskId), String.valueOf(subTaskId), itemId);
        }
    }

    /**
     * Deletes alarm rows matching a probe that has only taskId set.
     */
    private void clearTaskAlarm(Long taskId) {
        HcTaskAlarmDaoImpl hcTaskAlarmDao = (HcTaskAlarmDaoImpl)SpringHelper.getBean("hcTaskAlarmDao");
        HcTaskAlarm alarm = new HcTaskAlarm();
        alarm.setTaskId(taskId);
        hcTaskAlarmDao.delete(alarm);
    }

    /**
     * Collects distinct non-null subtask ids, finds their owning tasks and removes each task's
     * report files.
     */
    private void deleteTaskReportLocalWithTaskDetail(List<InspectionTasksActionRequest.SubTaskIdItem> subTaskIdItems) {
        if (CollectionUtils.isNotEmpty(subTaskIdItems)) {
            Set<Long> subTaskIdSet = new HashSet<>();
            for (InspectionTasksActionRequest.SubTaskIdItem subTaskIdItem : subTaskIdItems) {
                Long subTaskId = subTaskIdItem.getSubTaskId();
                if (null == subTaskId) {
                    continue;
                }
                subTaskIdSet.add(subTaskId);
            }
            List<HcTask> tasks = hcTaskDAO.getHcTaskBySubTaskIds(new ArrayList<>(subTaskIdSet));
            for (HcTask task :tasks) {
                deleteReportByTaskName(task.getTaskName());
            }
        }
    }

    /**
     * The task is read again only for its name.
     */
    private void deleteTaskReportLocal(Long taskId) {
        HcTask task = hcTaskDAO.getHcTaskById(taskId);
        deleteReportByTaskName(task.getTaskName());
    }

    /**
     * Finds the download folder as a sibling of the directory holding zh_ch.cfg on the context
     * class path and deletes files whose names contain the task name, matched by substring rather
     * than exact name.
     */
    private void deleteReportByTaskName(String taskName) {
        if (StringUtils.isEmpty(taskName)) {
            return;
        }
        String filePath = Thread.currentThread().getContextClassLoader().getResource("zh_ch.cfg").getPath();
        File file = new File(filePath);
        if (file.exists()) {
            filePath = file.getParent() + "/download/";
            file = new File(filePath);
            if (!file.isDirectory()) {
                return;
            }
            File[] files = file.listFiles();
            if (null == files) {
                return;
            }
            for (File fileTmp : files) {
                // Files already gone are skipped; the exists check comes before deletion.
                if ((null != fileTmp) && fileTmp.exists() && fileTmp.getName().contains(taskName)) {
                    FileUtil.deleted(fileTmp);
                }
            }
        }
    }

    /**
     * Expands every item with an empty item id into one item per initial result of its subtask,
     * then replaces the caller's list in place so later steps see the expanded list.
     */
    private void fillWithItemId(List<InspectionTasksActionRequest.SubTaskIdItem> subTaskIdItems) {
        List<InspectionTasksActionRequest.SubTaskIdItem> subTaskIdList = new ArrayList<>();
        HcInitialResultService hcInitialResultService = (HcInitialResultService)ContextUtils
                .getBean("hcInitialResultService");
        for (InspectionTasksActionRequest.SubTaskIdItem subTaskIdItem : subTaskIdItems) {
            if (StringUtils.isEmpty(subTaskIdItem.getItemId())) {
                // An entry with no item id and a null or -1 subtask id is dropped from the list.
                if (null == subTaskIdItem.getSubTaskId() || subTaskIdItem.getSubTaskId() == -1) {
                    continue;
                }
                // For example subtask 7 with three stored results becomes three entries for
                // subtask 7, each carrying one result's item number as a string.
                List<HcInitialResult> hcInitialResultList =
                        hcInitialResultService.getHcInitialResultListByDetailId(subTaskIdItem.getSubTaskId());
                for (HcInitialResult result : hcInitialResultList) {
                    InspectionTasksActionRequest.SubTaskIdItem item = new InspectionTasksActionRequest.SubTaskIdItem();
                    item.setSubTaskId(subTaskIdItem.getSubTaskId());
                    item.setItemId(result.getItemNo() + "");
                    subTaskIdList.add(item);
                }
            } else {
                subTaskIdList.add(subTaskIdItem);
            }
        }
        // The same list object is refilled, which is how the expansion reaches
        // inspcetionTasksAction's local variable.
        subTaskIdItems.clear();
        subTaskIdItems.addAll(subTaskIdList);
    }

    /**
     * 设置默认值
     * default value set
     *
     * @param request request
     */
    public void setTasksActionDefaultValue(InspectionTasksActionRequest request) {
        // Nulling the items makes a whole-task action ignore any subtask items sent with it.
        request.setSubTaskIdItems(null);
    }

    /**
     * containsKey
     *
     * @param taskId taskId
     * @return return
     */
    private boolean containsKey(Long taskId) {
        // An entry means a retry or skip on that task is in progress; both validation paths refuse
        // a task already present.
        return TaskStatusCache.getInstance().containsKey(taskId);
    }

    /**
     * removeKey
     *
     * @param taskId taskId
     */
    private synchronized void removeKey(Long taskId) {
        // Synchronized on this service instance, as is the put below.
        TaskStatusCache.getInstance().removeKey(taskId);
    }

    /**
     * setTaskId2Cache
     *
     * @param taskId taskId
     */
    private synchronized void setTaskId2Cache(Long taskId) {
        // The stored value is always the retry marker, even for skip; only the key's presence is
        // tested in this class.
        TaskStatusCache.getInstance().put(taskId, OPERATION_RETRY);
    }

    /**
     * Returns true only for a valid request, leaving a TaskStatusCache entry for the task being
     * acted on; failures set the result code.
     */
    private boolean inspcetionTasksActionParamCheck(InspectionTasksActionRequest request, ApiResult response) {
        if (null == request) {
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        // Operation must be "retry" or "skip", case-insensitive; a null operation fails both
        // tests.
        if (!OPERATION_RETRY.equalsIgnoreCase(request.getOperation())
                && !OPERATION_SKIP.equalsIgnoreCase(request.getOperation())) {
            LOGGER.error("operation is {}", request.getOperation());
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        Long taskId = request.getTaskId();
        List<InspectionTasksActionRequest.SubTaskIdItem> subTaskIdItems = request.getSubTaskIdItems();
        // subTaskIdItems was read before any clearing, so items sent together with a taskId are
        // still checked by paramsCheck4SubTaskItems below.
        if (null == taskId && CollectionUtils.isEmpty(subTaskIdItems)) {
            LOGGER.error("taskId is null or subTaskIds is empty.");
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        } else if (null != taskId) {
            //if the task is not finished. When you want to retry, the system does not respond.
            if (containsKey(taskId)) {
                // A task already in the cache gets the not-finished code, so two whole-task
                // actions on one task cannot overlap.
                LOGGER.warn("task is not finish.");
                response.setResult(ApiResultCode.RC_TASK_NOT_FINISH);
                return false;
            }
            // The entry is added before the remaining checks, so it also exists when they fail;
            // the caller's finally removes it.
            setTaskId2Cache(taskId);
            if (!paramsCheckWhenTaskIdNotNull(request, response, taskId)) {
                return false;
            }
            // Runs only after the whole-task checks pass.
            setTasksActionDefaultValue(request);
        }
        if (!paramsCheck4SubTaskItems(response, subTaskIdItems)) {
            return false;
        }
        return true;
    }

    /**
     * Every item needs a subtask id and an item id, where an empty item id passes and is expanded
     * later. All subtasks must belong to exactly one task that is FINISH or SUSPENDING and not in
     * the cache; that task is then cached.
     */
    private boolean paramsCheck4SubTaskItems(ApiResult response, List<InspectionTasksActionRequest.SubTaskIdItem> subTaskIdItems) {
        if (CollectionUtils.isNotEmpty(subTaskIdItems)) {
            Set<Long> subTaskIdSet = new HashSet<>();
            for (InspectionTasksActionRequest.SubTaskIdItem subTaskIdItem : subTaskIdItems) {
                Long subTaskId = subTaskIdItem.getSubTaskId();
                String itemId = subTaskIdItem.getItemId();
                // Only null is refused; an empty item id means every item of the subtask and is
                // expanded by fillWithItemId.
                if (null == subTaskId || null == itemId) {
                    LOGGER.error("subTaskId or itemId is null");
                    response.setResult(ApiResultCode.RC_INVALID_PARAM);
                    return false;
                }
                subTaskIdSet.add(subTaskId);
            }
            // Duplicates are removed first, so repeated ids for one subtask cost nothing extra.
            List<HcTask> tasks = hcTaskDAO.getHcTaskBySubTaskIds(new ArrayList<>(subTaskIdSet));
            if (CollectionUtils.isEmpty(tasks)) {
                response.setResult(ApiResultCode.RC_TASK_NOT_EXIST);
                return false;
            }
            // Items from two different tasks in one request are refused with invalid param.
            if (tasks.size() != 1) {
                LOGGER.error("task is more than one.");
                response.setResult(ApiResultCode.RC_INVALID_PARAM);
                return false;
            }
            HcTask task = tasks.get(0);
            if (containsKey(task.getTaskId())
                    || (!TaskStatus.FINISH.toString().equals(task.getStatus())
                    && !TaskStatus.SUSPENDING.toString().equals(task.getStatus()))) {
                LOGGER.warn("task is not finish.");
                response.setResult(ApiResultCode.RC_TASK_NOT_FINISH);
                return false;
            }
            // retryOrSkip removes this entry in its finally block.
            setTaskId2Cache(task.getTaskId());
        }
        return true;
    }

    /**
     * A whole-task action needs an existing task whose status is exactly FINISH, which is stricter
     * than the item path that also accepts SUSPENDING, and whose nodes still exist.
     */
    private boolean paramsCheckWhenTaskIdNotNull(InspectionTasksActionRequest request, ApiResult response,
                                                 Long taskId) {
        HcTask task = hcTaskDAO.getHcTaskById(taskId);
        if (null == task) {
            LOGGER.error("task not exist, taskId is {}", request.getTaskId());
            response.setResult(ApiResultCode.RC_TASK_NOT_EXIST);
            return false;
        }
        if (!TaskStatus.FINISH.toString().equals(task.getStatus())) {
            LOGGER.warn("task is not finish.");
            response.setResult(ApiResultCode.RC_TASK_NOT_FINISH);
            return false;
        }
        HcTaskService hcTaskService = (HcTaskService)SpringHelper.getBean("hcTaskService");
        if (!hcTaskService.checkTaskNodeInfoListExist(task)) {
            LOGGER.warn("node has changed or deleted.");
            response.setResult(ApiResultCode.RC_NODE_INFO_CHECK_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Applies the item status change in a transaction and always clears the owning task's cache
     * entry afterwards; failures are rethrown so the caller answers with an internal error.
     */
    private void retryOrSkip(List<InspectionTasksActionRequest.SubTaskIdItem> subTaskIdItems, String operation) {
        // The task id is set before the update so the finally block can clear the cache even when
        // the update throws; updateTaskStatus sets it as well.
        HcTask task = new HcTask();
        try {
            List<HcTask> ownerTasks = hcTaskDAO.getHcTaskBySubTaskIds(subTaskIdItems.stream()
                    .map(InspectionTasksActionRequest.SubTaskIdItem::getSubTaskId).distinct().collect(Collectors.toList()));
            if (CollectionUtils.isNotEmpty(ownerTasks)) {
                task.setTaskId(ownerTasks.get(0).getTaskId());
            }
            // Called through the container bean so the @Transactional settings can take effect; a
            // false result is turned into an exception.
            boolean retryResult = ((InspectionOperationServiceImpl)SpringHelper.getBean("inspectionOperationService"))
                    .updateTaskStatus(subTaskIdItems, task, operation);
            LOGGER.info("retryOrSkip result is {}", retryResult);
            if (!retryResult) {
                throw new ServiceRunTimeExecption();
            }
        } catch (Exception e) {
            LOGGER.error("retryOrSkip error, Exception:", e);
            throw e;
        } finally {
            if (null != task.getTaskId() && containsKey(task.getTaskId())) {
                removeKey(task.getTaskId());
                LOGGER.info("remove {} from taskStatusCache", task.getTaskId());
            }
        }
    }

    /**
     * Groups item ids by subtask, e.g. (7,"101"), (7,"102"), (9,"101") becomes {7:["101","102"],
     * 9:["101"]}. Items are set to PENDING or SKIPPED, then the subtasks and the owning task go to
     * PENDING and the task's alarms are cleared.
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean updateTaskStatus(List<InspectionTasksActionRequest.SubTaskIdItem> subTaskIdItems, HcTask task, String operation) {
        // groupingBy throws on a null key; paramsCheck4SubTaskItems has already refused items with
        // a null subtask id.
        Map<Long, List<String>> subTaskId2ItemIdsMap = subTaskIdItems.stream()
                .collect(Collectors.groupingBy(InspectionTasksActionRequest.SubTaskIdItem::getSubTaskId,
                        Collectors.mapping(InspectionTasksActionRequest.SubTaskIdItem::getItemId, Collectors.toList())));
        List<Long> subTaskIds = new ArrayList<>();
        Set<Map.Entry<Long, List<String>>> entrySet = subTaskId2ItemIdsMap.entrySet();
        // 将子任务detail中的对应的item的状态改为PENDING
        for (Map.Entry<Long, List<String>> subTaskId2ItemIds : entrySet) {
            Long subTaskId = subTaskId2ItemIds.getKey();
            List<String> itemIds = subTaskId2ItemIds.getValue();
            subTaskIds.add(subTaskId);
            // Retry uses PENDING and skip uses SKIPPED for items; subtask details and the task
            // become PENDING in both cases.
            String itemStatus = TaskStatus.PENDING.toString();
            if (OPERATION_SKIP.equalsIgnoreCase(operation)) {
                itemStatus = TaskStatus.SKIPPED.name();
            }
            // A failed item update throws, and the rollbackFor setting on this method covers that
            // exception.
            boolean initialResultUpdateFlag = hcInitialResultDAO.updateInitialResultBySubTaskIdAndItemIds(subTaskId, itemIds, itemStatus);
            if (!initialResultUpdateFlag) {
                LOGGER.error("updateInitialResultByTaskId failed. subTaskId is {}", subTaskId);
                throw new ServiceRunTimeExecption();
            }
        }
        // 将所有子任务detail中对应的item都检测完毕，将子任务的状态改为PENDING
        LOGGER.info("subTaskIds is {}", subTaskIds);
        // Every touched subtask goes back to PENDING, including ones whose items were all skipped.
        boolean taskDetailUpdateflag = hcTaskDetailDAO.updateTaskDetailStatusByIds(subTaskIds,  TaskStatus.PENDING.toString());
        if (!taskDetailUpdateflag) {
            LOGGER.error("updateTaskDetailStatusByTaskId failed.");
            return false;
        }
        // 将子任务全部检测完毕，将任务的状态改为PENDING
        List<HcTask> tasks = hcTaskDAO.getHcTaskBySubTaskIds(subTaskIds);
        // The subtasks must resolve to exactly one task; none or more than one throws.
        if (CollectionUtils.isEmpty(tasks)) {
            LOGGER.error("tasks is empty");
            throw new ServiceRunTimeExecption();
        }
        if (tasks.size() != 1) {
            LOGGER.error("tasks is redundance, tasks size is {}",tasks.size());
            throw new ServiceRunTimeExecption();
        }
        // The task id is written into the caller's object so retryOrSkip can clear the cache entry
        // for it.
        HcTask hcTask = hcTaskDAO.getHcTaskById(tasks.get(0).getTaskId());
        task.setTaskId(hcTask.getTaskId());
        // The third argument is false here, while the whole-task reset passes true.
        boolean taskUpdateflag = hcTaskDAO.updateTaskStatus(hcTask.getTaskId(), TaskStatus.PENDING.toString(), false);
        if (!taskUpdateflag) {
            LOGGER.error("updateTaskStatus failed.");
            throw new ServiceRunTimeExecption();
        }
        clearTaskAlarm(hcTask.getTaskId());
        return true;
    }

    /**
     * Resets a whole task in three steps, item results, then subtask details, then the task, all
     * to PENDING, returning false at the first step that fails.
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean updateTaskStatus(Long taskId) {
        // 将子任务detail中的对应的item的状态改为PENDING
        boolean initialResultUpdateflag = hcInitialResultDAO.updateInitialResultByTaskId(taskId, TaskStatus.PENDING.toString());
        // Every item result of the task returns to PENDING, whatever state it had, skipped items
        // included.
        if (!initialResultUpdateflag) {
            LOGGER.error("updateInitialResultByTaskId failed.");
            return false;
        }
        // 将所有子任务detail中对应的item都检测完毕，将子任务的状态改为PENDING
        boolean taskDetailUpdateflag = hcTaskDetailDAO.updateTaskDetailStatusByTaskId(taskId, TaskStatus.PENDING.toString());
        // Subtask details are reset only after the item results were updated.
        if (!taskDetailUpdateflag) {
            LOGGER.error("updateTaskDetailStatusByTaskId failed.");
            return false;
        }
        // 将子任务全部检测完毕，将任务的状态改为PENDING
        boolean taskUpdateflag = hcTaskDAO.updateTaskStatus(taskId, TaskStatus.PENDING.toString(), true);
        // A false result here makes inspcetionTasksAction reply with an internal error.
        if (!taskUpdateflag) {
            LOGGER.error("updateTaskStatus failed.");
            return false;
        }
        return true;
    }

    /**
     * 初始化分页信息
     *
     * @param response response 返回对象
     * @param totalNum totalNum
     * @param pageSize pageSize
     * @param pageNo   pageNo
     */
    private void initPageInfo(PagingResponse response, int totalNum, int pageSize, int pageNo) {
        // The page size passed in is the clamped value, so the response reports the size actually
        // used.
        response.setTotalNum(totalNum);
        response.setPageSize(pageSize);
        response.setCurrentPage(pageNo);
        // Ceiling division: 45 rows at size 20 give (45 + 19) / 20 = 3 pages, and 0 rows give 0.
        // pageSize is always positive here because both callers reject sizes of zero or less.
        int totalPageNo = (totalNum + pageSize - 1) / pageSize;
        response.setTotalPageNo(totalPageNo);
    }
}
