/*
 * Runs health-check tasks end to end: it turns a stored task's check-detail JSON into sub-tasks
 * per node type, queues them, and closes the task as their detail rows finish. startTask takes the
 * next task under Constant.HC_TASK_TBL_LOCK and calls execCommonHc, which builds sub-tasks with
 * getCommonTaskList, prunes stale and finished ones, and puts the rest on the queue held by
 * InitServiceImpl. updateProgress, under the same lock, recounts details and item results and sets
 * progress. On completion it aggregates counts, starts email or report work, and trims old tasks
 * and report files. DAOs arrive through setters; other services are fetched from the Spring
 * context on each call.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.huawei.api.beans.ApiResultCode;
import com.huawei.api.beans.RemoteTaskResult;
import com.huawei.importinspectionpackage.dao.SupportsceneDAOImpl;
import com.huawei.tool.bean.CreateTaskRequest;
import com.huawei.tool.bean.HcReportInfoBean;
import com.huawei.tool.common.CommonCheckItemMrg;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ReportQueue;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.DSWareRestUtil;
import com.huawei.tool.common.rest.DSWareRestUtilProperties;
import com.huawei.tool.common.rest.VRMRestUtil;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.common.ssh.Ssh2Catch;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.common.store.HcTaskQueryModel;
import com.huawei.tool.dao.impl.HcCycleTaskDAOImpl;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.dao.impl.HcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.HcTaskDAOImpl;
import com.huawei.tool.dao.impl.HcTaskDetailDAOImpl;
import com.huawei.tool.dao.impl.HcTaskDossierDaoImpl;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.TaskNodeDetailInfo;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcPodDevice;
import com.huawei.tool.entities.healthcheck.HcProcessedResult;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.exception.InvalidNodeTypeException;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.ProductOperationFactory;
import com.huawei.tool.operation.ProductOperationInter;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcGenerateTaskReportService;
import com.huawei.tool.service.HcPodDeviceService;
import com.huawei.tool.service.HcProcessedResultService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskDossierService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.impl.taskreport.HcGenerateTaskReportServiceImpl;
import com.huawei.tool.service.impl.util.HcTaskUtil;
import com.huawei.tool.utils.TaskUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * The setter-injected DAOs are the only instance state; other collaborators (result services,
 * report service, node service, dossier service) are looked up from ContextUtils or SpringHelper
 * each time a method runs, so those beans must exist before the first call. Two kinds of locking
 * are used: updateProgress and startTask synchronize on the shared Constant.HC_TASK_TBL_LOCK
 * monitor, while getCommonTaskList and initSubTaskDb are synchronized on this instance.
 */
public class HcTaskServiceImpl implements HcTaskService {
    private static final Logger LOGGER = LoggerFactory.getLogger(HcTaskServiceImpl.class);

    /**
     * Full progress as a percentage. Both progress calculations cap at this value, an empty set of
     * sub-tasks or results counts as this value, and buildSuccessTask writes it for tasks with
     * nothing to run.
     */
    public static final int PROGRESS_FINISH = 100;

    /**
     * Main task table access; updateProgress, execCommonHc and updateTaskBySonTask all write task
     * rows through it.
     */
    private HcTaskDAOImpl hcTaskDAO;

    private HcTaskDossierDaoImpl hcTaskDossierDao;

    /**
     * Detail rows, one per stored sub-task, are read here to count finished sub-tasks and to find
     * rows that no current sub-task refers to.
     */
    private HcTaskDetailDAOImpl hcTaskDetailDAO;

    /**
     * Loads the node rows named in a task's check detail and the parents of dependent nodes, and
     * stores the urn written by getHostUrn.
     */
    private HcNodeInfoDAOImpl hcNodeInfoDAO;

    private NodeTypeDAOImpl nodeTypeDAO;

    private RestConfigDAOImpl restConfigDAO;

    /**
     * Resolves item-number strings into the items a node type and version supports; several
     * lookups return items grouped by an integer mode key such as 0, 1 or 2.
     */
    private HcItemDAOImpl hcItemDAO;

    /**
     * Cycle task rows, looked up by tasking id, supply the email and report flags read after a
     * task finishes.
     */
    private HcCycleTaskDAOImpl hcCycleTaskDAO;

    /**
     * Queried by office, environment and float ip to confirm that type-12 nodes have a matching
     * node record before their sub-tasks are built.
     */
    private NodeInfoDAOImpl nodeInfoDAO;

    /**
     * Node type id that marks pseudo-nodes for common information; getCommonTaskList turns such
     * nodes into pre or post sub-tasks instead of device checks.
     */
    private final long COMMON_NODE_TYPE_ID = 21L;

    /**
     * The setters below wire the DAOs; a method that reaches a DAO that was never set fails with a
     * NullPointerException, so the DAOs a method touches must be set before it is called.
     */
    public void setNodeInfoDAO(NodeInfoDAOImpl nodeInfoDAO) {
        this.nodeInfoDAO = nodeInfoDAO;
    }

    public void setHcTaskDossierDao(HcTaskDossierDaoImpl hcTaskDossierDao) {
        this.hcTaskDossierDao = hcTaskDossierDao;
    }

    public void setHcCycleTaskDAO(HcCycleTaskDAOImpl hcCycleTaskDAO) {
        this.hcCycleTaskDAO = hcCycleTaskDAO;
    }

    public void setHcItemDAO(HcItemDAOImpl hcItemDAO) {
        this.hcItemDAO = hcItemDAO;
    }

    public void setHcTaskDAO(HcTaskDAOImpl hcTaskDAO) {
        this.hcTaskDAO = hcTaskDAO;
    }

    public HcTaskDAOImpl getHcTaskDAO() {
        return hcTaskDAO;
    }

    public void setHcNodeInfoDAO(HcNodeInfoDAOImpl hcNodeInfoDAO) {
        this.hcNodeInfoDAO = hcNodeInfoDAO;
    }

    public void setNodeTypeDAO(NodeTypeDAOImpl nodeTypeDAO) {
        this.nodeTypeDAO = nodeTypeDAO;
    }

    public void setRestConfigDAO(RestConfigDAOImpl restConfigDAO) {
        this.restConfigDAO = restConfigDAO;
    }

    /**
     * Inserts the task, then reads it back by name so the dossier is created with the id stored in
     * the database. A failed insert returns false and writes no dossier, while a failed read-back
     * only logs inside insertHcTaskDossier and still returns true.
     */
    @Override
    public boolean addTask(HcTask hcTask) {
        // 新增一条hctask记录
        if (hcTaskDAO.insert(hcTask)) {
            insertHcTaskDossier(hcTaskDAO.getHcTaskByName(hcTask.getTaskName()));
            return true;
        }
        return false;
    }

    /**
     * 插入HC归档信息任务
     *
     * @param hcTask hcTask
     */
    private void insertHcTaskDossier(HcTask hcTask) {
        // A null row or a non-positive id skips the dossier insert and only logs an error; the
        // task row itself stays inserted.
        if (hcTask != null && hcTask.getTaskId() > 0) {
            // The dossier service is fetched by bean name on every call rather than injected like
            // the DAOs.
            HcTaskDossierService dossierService = (HcTaskDossierService) SpringHelper.getBean("hcTaskDossierService");
            HcTaskUtil.insertHcTaskDossier(dossierService, hcTask.getTaskId(), hcTask.getEnvironmentName());
        } else {
            LOGGER.error("insert hc task dossier failed, hcTask invalid.");
        }
    }

    /**
     * 删除健康检查任务task，以及该task下的检查项
     *
     * @param taskId taskId
     * @return boolean
     */
    @Override
    public boolean deleteTask(Long taskId) {
        // Wraps the id in an otherwise empty HcTask so both overloads share one delete path.
        HcTask hcTask = new HcTask();
        hcTask.setTaskId(taskId);
        return deleteTask(hcTask);
    }

    /**
     * Removes the dossier before the task row, and the result reports only the task delete. Detail
     * rows, item results, processed results and cycle tasks are not touched here, which is why
     * deleteOldestHistory deletes them in separate calls.
     */
    @Override
    public boolean deleteTask(HcTask hcTask) {
        // 删除该任务所对应的归档信息任务
        hcTaskDossierDao.deleteByTaskId(hcTask.getTaskId());

        return hcTaskDAO.delete(hcTask);
    }

    /**
     * 更新进度
     *
     * @param taskId taskId
     */
    @Override
    public void updateProgress(Long taskId) {
        // Recomputes counts and progress from stored detail rows and, once enough sub-tasks are
        // done, closes the task. Sub-task completions call this repeatedly, so every call rereads
        // the rows instead of trusting values held in memory; the report-file cleanup runs only
        // after the lock is released.
        LOGGER.info("updateProgress begin, taskId:{}", taskId);
        boolean finished = false;

        // The read-count-write runs under the monitor shared with startTask. startTask can reach
        // this method through execCommonHc while already holding that monitor, which works because
        // Java monitors are reentrant.
        synchronized (Constant.HC_TASK_TBL_LOCK) {
            // When the task row is missing, only an error is logged; finished stays false, so the
            // "not finished" log below also appears.
            HcTask hcTask = hcTaskDAO.getHcTaskById(taskId);
            if (hcTask != null) {
                List<HcTaskDetail> hcTaskDetailList =
                        hcTaskDetailDAO.getHcTaskDetailListByTaskId(taskId);

                // Every stored detail row counts toward the total, including rows whose sub-tasks
                // were already finished before a restart, which matches how execCommonHc counts
                // sub-tasks before dropping executed ones.
                int totalNum = hcTaskDetailList.size();
                int haveCheckNum = 0;
                String taskStatus = hcTask.getStatus();
                // A detail counts as checked unless its status is exactly PENDING or exactly
                // lowercase "running"; the comparison is case-sensitive. Example: five details
                // with two PENDING and one "running" give haveCheckNum 2.
                for (HcTaskDetail hcTaskDetail : hcTaskDetailList) {
                    if (!TaskStatus.PENDING.name().equals(hcTaskDetail.getStatus())
                            && !"running".equals(hcTaskDetail.getStatus())) {
                        haveCheckNum++;
                    }
                    // Any SUSPENDING detail switches the task-level status for this pass to
                    // SUSPENDING; otherwise the status already stored on the task is kept.
                    if (TaskStatus.SUSPENDING.name().equals(hcTaskDetail.getStatus())) {
                        taskStatus = hcTaskDetail.getStatus();
                    }
                }
                // Both counts are written onto the task before taskIsFinished runs, because that
                // method reads the total back from the task object.
                hcTask.setHavedCheckNum(haveCheckNum);
                hcTask.setTotalNum(totalNum);
                // Progress combines the sub-task ratio with per-item results; see
                // setProgress4HcTask for how the two are merged.
                setProgress4HcTask(hcTask, totalNum, haveCheckNum);
                LOGGER.info("progress update to :{},haveCheckSubTaskNum:{}, totalSubTaskNum:{}", hcTask.getProgress(),
                        haveCheckNum, totalNum);

                // The start time is set on the first progress update only and kept on later calls.
                if (hcTask.getStartTime() == null) {
                    hcTask.setStartTime(System.currentTimeMillis());
                }

                // The completion path runs in this order: release, aggregate results, store the
                // final status and end time, start notifications if the store succeeded, then
                // prune old finished tasks.
                if (taskIsFinished(haveCheckNum, hcTask, taskStatus)) {
                    // A suspended task that counts as finished keeps SUSPENDING as its stored
                    // status; any other status becomes FINISH.
                    if (!taskStatus.equals(TaskStatus.SUSPENDING.name())) {
                        taskStatus = TaskStatus.FINISH.name();
                    }
                    InitServiceImpl.getInstance().releaseHces(hcTask.getTaskId());
                    // Writes the summed item counts to the processed-result row before the task is
                    // marked finished, so report and email work started below can read them.
                    updateResultInner(taskId);

                    hcTask.setStatus(taskStatus);
                    hcTask.setEndTime(System.currentTimeMillis());
                    // Email and report work start only when the final row update succeeds, so a
                    // failed write does not trigger notifications for a task whose row still shows
                    // it unfinished.
                    if (hcTaskDAO.update(hcTask)) {
                        processEmailOrReportAfterTaskFinished(taskId, hcTask);
                    }

                    // Only the completion path sets this flag, and it decides whether report files
                    // are pruned after the lock is released.
                    finished = true;

                    // Runs while the lock is still held and removes at most one finished task per
                    // call when the finished count exceeds the configured limit.
                    scan();
                } else {
                    // Unfinished tasks still get their counts, progress and start time stored on
                    // every call.
                    hcTaskDAO.update(hcTask);
                }
            } else {
                LOGGER.error("get hc task fail,taskid = " + taskId);
            }
        }

        // Report pruning only touches files in the download folder, so it runs outside the lock.
        if (finished) {
            deleteOldestReport();
        } else {
            LOGGER.error("total progress not finished , taskid = " + taskId);
        }

        LOGGER.info("updateProgress end");
    }

    /**
     * Decides completion from counts. Equal checked and total counts finish any task. For an
     * auto-accept scene whose current status is SUSPENDING, exactly one unchecked sub-task is also
     * accepted: total 4 with 3 checked returns true, with 2 checked returns false. Every other
     * case returns false.
     */
    private boolean taskIsFinished(int haveCheckNum, HcTask hcTask, String curTaskStatus) {
        String scene = hcTask.getSupportSceneId();
        int sonTaskNum = hcTask.getTotalNum(); //子任务数
        // The total here is the value updateProgress just set from the detail row count.
        if (haveCheckNum == sonTaskNum) {  //巡检子任务数等于task总子任务数
            return true;
        }

        // 适老化健康巡检暂停功能，需要区分暂停状态
        if (TaskUtil.isAutoAcceptScene(scene) && TaskStatus.SUSPENDING.name().equals(curTaskStatus)) {
            // The single remaining sub-task is the suspended one, which stays unchecked by the
            // rules in updateProgress because a SUSPENDING status is neither PENDING nor running.
            return sonTaskNum - haveCheckNum == 1;
        }
        return false;
    }

    /**
     * Chooses the follow-up for a finished task from its cycle task, looked up by tasking id. If
     * either email flag is set, an EmailThread handles everything and nothing is queued here.
     * Otherwise a report is queued when the report flag is present and not "NO_REPORT_GENERATE".
     * When no cycle task exists, all three flags are off and nothing happens.
     */
    private void processEmailOrReportAfterTaskFinished(Long taskId, HcTask hcTask) {
        // Each flag helper reads the same cycle task row again, so three lookups run for one
        // decision.
        boolean sendEmail = sendOrNot(hcTask.getTaskingId());
        boolean sendHuaweiEmail = huaweiSendOrNot(hcTask.getTaskingId());
        String generateReport = generateReportOrNot(hcTask.getTaskingId());
        // Email takes priority: with either email flag on, the report queue below is skipped even
        // if a report flag is set.
        if (sendEmail || sendHuaweiEmail) {
            //开启一个线程，来发送邮件
            EmailThread emailThread = new EmailThread();
            // Both flags are passed through so the thread can decide which emails to send; it is
            // started rather than run inline, so the caller, which still holds the task lock, does
            // not wait for it.
            emailThread.setHcTask(hcTask);
            emailThread.setTaskId(taskId);
            emailThread.setSendEmail(sendEmail);
            emailThread.setSendHuaweiEmail(sendHuaweiEmail);
            emailThread.start();
        } else if (generateReport != null && !generateReport.equals("NO_REPORT_GENERATE")) {
            HcReportInfoBean reportInfo = new HcReportInfoBean();
            reportInfo.setTaskId(taskId);
            reportInfo.setProgress(0);
            reportInfo.setStatus("PENDING");
            reportInfo.setSendEmail(false);
            reportInfo.setSendHuaweiEmail(false);
            // Only "CH_REPORT_GENERATE" selects Locale.CHINA; any other accepted flag value
            // produces a report with Locale.US.
            if (generateReport.equals("CH_REPORT_GENERATE")) {
                reportInfo.setLocLanguage(Locale.CHINA);
            } else {
                reportInfo.setLocLanguage(Locale.US);
            }
            // The report request is queued as PENDING with progress 0 and both email flags off, on
            // the shared ReportQueue singleton.
            ReportQueue.getInstance().getReportQueue().offer(reportInfo);
        }
    }

    /**
     * Integer percentage of checked sub-tasks, rounded down. Example: 7 of 9 gives 700 / 9 = 77. A
     * total of zero counts as 100, and the result is capped at 100 when the checked count exceeds
     * the total.
     */
    private int calcProgress4HcTaskBySubTask(int totalNum, int haveCheckNum) {
        int progress;
        if (totalNum > 0) {
            progress = haveCheckNum * 100 / totalNum;
        } else {
            progress = PROGRESS_FINISH;
        }
        return Math.min(progress, PROGRESS_FINISH);
    }

    /**
     * 更新巡检任务主任务的进度
     * 进度为主任务下所有子任务巡检进度情况
     */
    private void setProgress4HcTask(HcTask hcTask, int totalSubTaskNum, int checkedSubTaskNum) {
        // Merges two progress measures: the share of item results that are no longer pending or
        // running, and the share of checked sub-tasks. If exactly one of them reaches 100,
        // progress is held at 99 so the task never shows 100 until both agree; otherwise the
        // larger value is used.
        int totalNum = 0;
        int checkedNum = 0;

        HcInitialResultServiceImpl hcInitialResultService =
                (HcInitialResultServiceImpl) ContextUtils.getBean("hcInitialResultService");

        // Item results are compared ignoring case, unlike the case-sensitive detail status checks
        // in updateProgress.
        List<HcInitialResult> hcInitialResultList = hcInitialResultService.queryByTaskId(hcTask.getTaskId());

        // Each result row counts toward the total, and each row whose result is neither pending
        // nor running counts as checked.
        for (HcInitialResult hcInitialResult : hcInitialResultList) {
            if (!"pending".equalsIgnoreCase(hcInitialResult.getResult())
                    && !"running".equalsIgnoreCase(hcInitialResult.getResult())
            ) {
                checkedNum++;
            }
            totalNum++;
        }

        final int progress;
        // An empty result list counts as 100, so a task with no item results yet and half its
        // sub-tasks checked shows 99 through the rule below.
        if (totalNum > 0) {
            progress = checkedNum * 100 / totalNum;
        } else {
            progress = PROGRESS_FINISH;
        }

        // Example: 40 of 80 items checked gives 50 and 3 of 4 sub-tasks gives 75; neither is 100,
        // so 75 is stored below.
        int taskProgress = calcProgress4HcTaskBySubTask(totalSubTaskNum, checkedSubTaskNum);

        // The exclusive-or is true when exactly one value equals 100. Example: all 50 items
        // checked (100) with 3 of 4 sub-tasks (75) gives 99.
        if ((progress == PROGRESS_FINISH) ^ (taskProgress == PROGRESS_FINISH)) {
            // The early return skips the max calculation below.
            int tempProgress = 99;
            LOGGER.info("task: {},  progress update to: {}, haveCheckItemNum: {}, TotalItemNum: {}", hcTask.getTaskName(),
                    tempProgress, checkedNum, totalNum);

            hcTask.setProgress(tempProgress);
            return;
        }

        // Recomputes the same sub-task percentage as taskProgress above.
        int tempProgress = calcProgress4HcTaskBySubTask(totalSubTaskNum, checkedSubTaskNum);

        // With neither value at 100, or both at 100, the larger of the two is used.
        tempProgress = Math.max(progress, tempProgress);

        LOGGER.info("task: {},  progress update to: {}, haveCheckItemNum: {}, TotalItemNum: {}", hcTask.getTaskName(),
                tempProgress, checkedNum, totalNum);

        // The final cap keeps stored progress at 100 or below.
        hcTask.setProgress(Math.min(tempProgress, PROGRESS_FINISH));
    }

    /**
     * Returns the cycle task's report flag, or null when no cycle task exists; callers pass a
     * tasking id despite the parameter name.
     */
    private String generateReportOrNot(Long taskId) {
        String generateReportFlag = null;
        HcCycleTask cycleTask = new HcCycleTask();
        cycleTask.setTaskingId(taskId);
        // The query object carries the same id that is passed separately.
        cycleTask = hcCycleTaskDAO.getById(cycleTask, taskId);
        if (cycleTask != null) {
            generateReportFlag = cycleTask.getGenerateReport();
        }
        return generateReportFlag;
    }

    /**
     * Returns the cycle task's second email flag from getReportToHwtech, or false when no cycle
     * task is found.
     */
    private boolean huaweiSendOrNot(Long taskId) {
        boolean alarmEmailFlag = false;
        HcCycleTask cycleTask = new HcCycleTask();
        cycleTask.setTaskingId(taskId);
        cycleTask = hcCycleTaskDAO.getById(cycleTask, taskId);
        if (cycleTask != null) {
            alarmEmailFlag = cycleTask.getReportToHwtech();
        }
        return alarmEmailFlag;
    }

    /**
     * Sums the per-node counts from the report service into five task-wide totals and writes them
     * to the task's processed-result row, creating the row when it does not exist. Example: two
     * nodes with 3 and 5 normal items give 8 normal items.
     */
    private void updateResultInner(Long taskId) {
        // 计算各种项数目
        HcGenerateTaskReportService hcGenerateTaskReportService =
                (HcGenerateTaskReportServiceImpl) ContextUtils.getBean("hcGenerateTaskReportService");
        // The node detail list comes from the report service bean fetched on each call.
        List<TaskNodeDetailInfo> taskNodeInfo = hcGenerateTaskReportService.queryTaskNodeDetail(taskId);
        Long normalItemNum = 0L;
        Long abnormalItemNum = 0L;
        Long noGetItemsNum = 0L;
        Long queryItemsNum = 0L;
        Long warningItemsNum = 0L;

        // A null node list leaves all five totals at zero, and they are still written.
        if (taskNodeInfo != null) {
            for (int i = 0; i < taskNodeInfo.size(); i++) {
                normalItemNum = normalItemNum + taskNodeInfo.get(i).getNodeitemsok();
                abnormalItemNum = abnormalItemNum + taskNodeInfo.get(i).getNodeitemsnok();
                noGetItemsNum = noGetItemsNum + taskNodeInfo.get(i).getNodeitemsnoget();
                queryItemsNum = queryItemsNum + taskNodeInfo.get(i).getNodeitemsquery();
                warningItemsNum = warningItemsNum + taskNodeInfo.get(i).getNodeitemswaring();
            }
        }

        HcProcessedResultService hcProcessedResultService =
                (HcProcessedResultService) ContextUtils.getBean("hcProcessedResultService");

        HcProcessedResult hcProcessedResult = hcProcessedResultService.getHcProcessResultByTaskId(taskId);
        // An existing row is updated in place; a new row only gets the task id before the totals
        // are set.
        if (hcProcessedResult == null) {
            hcProcessedResult = new HcProcessedResult();
            hcProcessedResult.setTaskID(taskId);
        }
        hcProcessedResult.setNormalItemNum(normalItemNum);
        hcProcessedResult.setAbnormalItemNum(abnormalItemNum);
        // The no-get total is clamped so a negative sum is stored as 0; the other totals are
        // stored as summed.
        hcProcessedResult.setNoGetItemsNum(noGetItemsNum < 0 ? 0 : noGetItemsNum);
        hcProcessedResult.setQueryItemsNum(queryItemsNum);
        hcProcessedResult.setWarningItemsNum(warningItemsNum);

        // The generation time is refreshed on every aggregation.
        hcProcessedResult.setGenrateTime(System.currentTimeMillis());
        // updateResult is used for both new and existing rows.
        hcProcessedResultService.updateResult(hcProcessedResult);
    }

    /**
     * Reads the "maxHcTaskCount" property and falls back to 100. A missing property makes
     * Long.parseLong throw, which is caught like any other parse failure. The same limit caps both
     * finished tasks and report files.
     */
    private long getHcTaskLimit() {
        long count = 100;
        // The property value is read fresh on each call, so edits to the loaded properties take
        // effect on the next check.
        String hcTaskCount = PropertiesUtil.getInstance().getProperties().getProperty("maxHcTaskCount");
            try {
                // Only a debug line records a parse failure, and the default of 100 is returned.
                count = Long.parseLong(hcTaskCount);
            } catch (Exception e) {
                LOGGER.debug("parselong error");
            }
        return count;
    }

    // 检查任务总数是否超过设置的任务数限制
    public boolean scan() {
        // Returns false when there are no finished tasks or the deletion fails, and true when the
        // count is within the limit or one task was deleted. Only one task is removed per call:
        // with a limit of 100 and 103 finished tasks, one deletion leaves 102, and later
        // completions remove one more each.
        List<HcTask> taskList = getHcTaskListByStatus(TaskStatus.FINISH.name());
        if (CollectionUtils.isEmpty(taskList)) {
            LOGGER.warn("finished task list is empty.");
            return false;
        }
        // The limit is read from properties on every scan.
        long taskLimit = getHcTaskLimit();
        // Strictly greater: exactly as many finished tasks as the limit keeps all of them.
        if (taskList.size() > taskLimit) {
            LOGGER.warn("Task size exceeds limit, size=" + taskList.size() + ", delete oldest record.");
            try {
                // Exceptions from any of the deletion steps are logged and turned into false
                // instead of propagating into updateProgress.
                return deleteOldestHistory(taskList);
            } catch (Exception exception) {
                LOGGER.warn("deleteOldestHistory Exception:", exception);
                return false;
            }
        }
        // Reached when the finished count does not exceed the limit.
        return true;
    }
    /**
     * Deletes everything stored for the first task in the list, which is treated as the oldest.
     * The steps run in this order and stop at the first that returns false: task and dossier,
     * detail rows, initial results, processed result, then the cycle task. Steps already done stay
     * deleted, since no transaction wraps this method.
     */
    private boolean deleteOldestHistory(List<HcTask> taskList) {
        HcInitialResultServiceImpl hcInitialResultService =
            (HcInitialResultServiceImpl) ContextUtils.getBean("hcInitialResultService");
        HcProcessedResultServiceImpl hcProcessedResultService = (HcProcessedResultServiceImpl) ContextUtils.getBean("hcProcessedResultService");
        HcCycleTaskService hcCycleservice = (HcCycleTaskService) ContextUtils.getBean("hcCycleTaskService");
        // Relies on the DAO's ordering of the finished list; element 0 is the one removed.
        Long taskId = taskList.get(0).getTaskId();
        Long taskingId = taskList.get(0).getTaskingId();
        LOGGER.warn("deleteOldestHistory, TaskId:{}, taskingId:{}.", taskId, taskingId);
        // This service is looked up by type while the others are looked up by bean name.
        HcTaskDetailService hcTaskDetailService = ContextUtils.getBean(HcTaskDetailService.class);

        // The && chain short-circuits, so a false from one step skips every later step.
        if ((deleteTask(taskId)) && (hcTaskDetailService.deleteByTaskId(taskId)) && (hcInitialResultService.deleteByTaskId(taskId))
            && (hcProcessedResultService.delete(taskId)) && deleteCycleTask(taskingId, hcCycleservice)) {
            LOGGER.error("delete history success taskid = " + taskId);
    		return true;
    	}
        LOGGER.error("delete history failure taskid = " + taskId);
		return false;
    }
    /**
     * 积累任务超出maxHcTaskCount数值后，将最旧生成的修改时间最远的前1:2文件删除
     */
    private void deleteOldestReport() {
        // Deletes the oldest half of the report files once the download folder holds more entries
        // than the task limit. Example: 150 entries with a limit of 100 deletes 75 files, oldest
        // modification time first.
        ClassLoader cl = getClass().getClassLoader();
        String reportPath = "";
        // Without a class loader the path stays empty and the method works on an empty-path File.
        if (cl != null) {
            reportPath = cl.getResource("").getPath() + File.separator +
                    "download" + File.separator;
        }
        try {
            // The resource path is URL-encoded, for example spaces appear as %20, so it is decoded
            // before it is used as a file path.
            reportPath = URLDecoder.decode(reportPath, "UTF-8");
        } catch (UnsupportedEncodingException e2) {
            LOGGER.error("Decode failed.");
        }
        File reportPathFile = new File(reportPath);

        // A missing download folder means nothing to prune.
        if (reportPathFile.exists()) {
            long reportlimit = getHcTaskLimit();
            // The listing includes subdirectories; they count toward the limit and the delete
            // count but are never put in the map or deleted.
            File[] files = reportPathFile.listFiles();
            // Strictly greater: a folder holding exactly the limit is left alone.
            if (files.length > reportlimit) {
                // TreeMap orders entries by modification time ascending, so iterating it visits
                // the oldest files first.
                Map<Long, File> fileMap = new TreeMap<>();
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // Only plain files are candidates for deletion.
                    if (file.isFile()) {
                        Long tempLong = new Long(file.lastModified());
                        fileMap.put(tempLong, file);
                    }
                }
                // Half of all entries, rounded down, for example 101 entries gives 50.
                int deleteCount = files.length / 2;

                Set<Map.Entry<Long, File>> fileSet = fileMap.entrySet();
                Iterator<Map.Entry<Long, File>> it = fileSet.iterator();
                // The loop also ends when the map runs out, so fewer deletions than deleteCount
                // can happen.
                for (int i = 0; i < deleteCount && it.hasNext(); i++) {
                    Map.Entry<Long, File> entry = it.next();
                    LOGGER.info("delete old report file{} ", entry.getValue().getName());
                    entry.getValue().delete();
                }
            }
        }
    }
    /**
     * Deletes the cycle task only when its tasking type is 1 or 2; for any other type the cycle
     * task is kept and true is returned so deleteOldestHistory still reports success.
     */
    private boolean deleteCycleTask(Long taskingId, HcCycleTaskService hcCycleservice) {
        HcCycleTask cycleTask = new HcCycleTask();
        cycleTask.setTaskingId(taskingId);
        cycleTask = hcCycleservice.getCycleTask(cycleTask);
        // The service returns a row for the tasking id here; the type is read from it directly.
        if (cycleTask.getTaskingType() ==1 || cycleTask.getTaskingType() ==2) {
            return hcCycleservice.deleteCycleTask(cycleTask);
        }
        // Other tasking types keep their cycle task.
        return true;
    }
    /**
     * DB查询是否需要邮件
     *
     * @param taskId
     * @return
     */
    public boolean sendOrNot(Long taskId) {
        // Sends email only when the cycle task's email flag is exactly 1; any other value, or a
        // missing cycle task, returns false.
        boolean flag = false;
        int emailFlag = 0;
        HcCycleTask cycleTask = new HcCycleTask();
        cycleTask.setTaskingId(taskId);
        cycleTask = hcCycleTaskDAO.getById(cycleTask, taskId);
        if (cycleTask != null) {
            emailFlag = cycleTask.getEmailFlag();
        }
        // The flag defaults to 0 when no cycle task is found, which means no email.
        if (emailFlag == 1) {
            flag = true;
        }
        return flag;
    }

    /**
     * 获得子任务的个数
     * 如果子任务有跑多台设备的HC，则子任务个数为多台设备个数之和
     *
     * @param hcSonTaskList
     * @return
     */
    private int getSonTaskCount(List<HcSonTask> hcSonTaskList) {
        // Counts sub-tasks the way progress expects: a batch sub-task counts each node in its node
        // list, others count once. Example: one batch with 3 nodes plus 2 single sub-tasks gives
        // 5. An empty but non-null node list counts 0.
        int count = 0;
        for (HcSonTask task : hcSonTaskList) {
            // Only batch CNA sub-tasks built by getCnaHcParallelTask set a node list in this
            // service.
            if (task.getSonNodeList() != null) {
                count += task.getSonNodeList().size(); //多台
            } else {
                count += 1; //单台
            }
        }
        return count;
    }

    /**
     * 执行通用健康检查
     *
     * @param task task
     */
    private void execCommonHc(HcTask task) {
        // Builds the sub-tasks for a task, removes detail rows no sub-task refers to, counts them,
        // drops those already executed, then stores the total and QUEUING status and enqueues the
        // rest. If none remain, updateProgress is called at once so the task can finish without
        // queue work.
        try {
            List<HcSonTask> hcSonTaskList = getCommonTaskList(task);
            // Runs before executed sub-tasks are dropped, so the detail rows of finished sub-tasks
            // are kept and still counted by updateProgress.
            clearUnrelatedTaskDetail(hcSonTaskList, task);
            // 获取子任务的个数，生成子任务需要结合需要巡检的设备数，若某一设备有多台，子任务要相应的也增加
            int sonTaskCount = getSonTaskCount(hcSonTaskList);  // 这里叠加了子任务下钻的台数

            // Mutates the list in place; finished sub-tasks leave it, and unfinished ones lose the
            // items already checked.
            deleteExecutedSonTask(hcSonTaskList);
            // sonTaskCount was taken before the removal, so the stored total includes sub-tasks
            // that finished in an earlier run.
            if (CollectionUtils.isNotEmpty(hcSonTaskList)) {
                LOGGER.info("son hctask num: {}", hcSonTaskList.size());

                task.setTotalNum(sonTaskCount);
                // The task moves to QUEUING before the sub-tasks are enqueued.
                task.setStatus(TaskStatus.QUEUING.name());
                hcTaskDAO.update(task);

                // Sub-tasks are enqueued in list order, so the common pre sub-task placed at index
                // 0 is offered first.
                for (int i = 0; i < hcSonTaskList.size(); i++) {
                    InitServiceImpl.getInstance().getHcTaskQueue().addTask(hcSonTaskList.get(i));
                    LOGGER.info("add sonTask 2 queue, task id:{}, task name:{}, node name:{}.",
                            hcSonTaskList.get(i).getTaskId(), task.getTaskName(),
                            hcSonTaskList.get(i).getNodeName());
                }
            } else {
                LOGGER.error("execCommonHc getCommonTaskList return null.");
                // Called while startTask already holds the task lock; the reentrant monitor lets
                // this nested call proceed.
                updateProgress(task.getTaskId()); //子任务为0时，进度条更新
            }

        } catch (Exception e) {
            // Any failure while building or queuing only logs; the task row keeps whatever was
            // stored before the exception.
            LOGGER.error("execCommonHc error", e);
            return;
        } finally {
            // The finally block starts a TaskAlarmThread for every call, including after an
            // exception or when nothing was queued.
            TaskAlarmThread taskAlarmThread = new TaskAlarmThread();
            taskAlarmThread.setTask(task);
            taskAlarmThread.start();
            LOGGER.info("start taskAlarmThread success");
        }
    }

    /**
     * modify hc task according to sub tasks
     *
     * @param task void
     */
    @Override
    public void updateTaskBySonTask(HcTask task, List<HcSonTask> hcSonTaskList) {
        // Stores the sub-task total and PENDING status for a task. An empty list, or any exception
        // while counting, instead marks the task finished with zero counts through
        // buildSuccessTask. The row is written in every path.
        try {
            if (CollectionUtils.isNotEmpty(hcSonTaskList)) {
                LOGGER.info("son hctask num: {}", hcSonTaskList.size());

                // Uses the node-weighted count, so batch sub-tasks add one per node.
                task.setTotalNum(getSonTaskCount(hcSonTaskList));
                // Sets PENDING here, while execCommonHc sets QUEUING.
                task.setStatus(TaskStatus.PENDING.name());
            } else {
                LOGGER.error("hcSonTaskList is empty.");
                // With nothing to run, the task is completed at once instead of waiting for
                // progress updates.
                buildSuccessTask(task);
            }
            hcTaskDAO.update(task);
        } catch (Exception e) {
            LOGGER.error("addSubTask error", e);
            // The catch writes the finished state, so an error also closes the task rather than
            // leaving it pending.
            buildSuccessTask(task);
            hcTaskDAO.update(task);
        }
    }

    /**
     * Marks a task finished with zero counts, full progress and the current end time; the start
     * time is left as it was.
     */
    private void buildSuccessTask(HcTask task) {
        task.setTotalNum(0);
        task.setHavedCheckNum(0);
        task.setStatus(TaskStatus.FINISH.name());
        task.setProgress(PROGRESS_FINISH);
        task.setEndTime(System.currentTimeMillis());
    }

    /**
     * delete the executed sonTask
     * @param hcSonTaskList
     */
    private void deleteExecutedSonTask(List<HcSonTask> hcSonTaskList) {
        // Removes sub-tasks whose stored detail shows them done and trims the items already
        // checked from the others. A sub-task without a detail row is kept unchanged, because
        // nothing about it was stored yet.
        Iterator<HcSonTask> iterator = hcSonTaskList.iterator();

        while (iterator.hasNext()) {
            HcSonTask sonTask = iterator.next();
            HcTaskDetail taskDetail = sonTask.getTaskDetail();
            // A missing detail only logs a warning, and the sub-task stays in the list to run in
            // full.
            if (taskDetail == null) {
                LOGGER.warn("getTaskDetail is null, task id is:{}, task name:{}", sonTask.getTaskId(), sonTask.getTaskName());
                continue;
            }
            Long taskDetailId = taskDetail.getTaskDetailId();
            boolean isSubTaskFinsh = false;
            // Blank counts are treated as 0; a non-numeric count makes Integer.parseInt throw, and
            // the exception propagates to the caller.
            int successNum = StringUtils.isBlank(taskDetail.getSuccessItemNum()) ? NumberUtils.INTEGER_ZERO : Integer.parseInt(taskDetail.getSuccessItemNum());
            int failNum = StringUtils.isBlank(taskDetail.getFailItemNum()) ? NumberUtils.INTEGER_ZERO : Integer.parseInt(taskDetail.getFailItemNum());
            int allNum = StringUtils.isBlank(taskDetail.getCheckItemNum()) ? NumberUtils.INTEGER_ZERO : Integer.parseInt(taskDetail.getCheckItemNum());
            // Done when success plus fail equals the item count, for example 4 + 1 = 5. Blank
            // counts give 0 + 0 = 0, which also counts as done unless the status check below
            // overrides it.
            if ((successNum + failNum) == allNum) {
                isSubTaskFinsh = true;
            } else if (StringUtils.isNotBlank(taskDetail.getStatus())
                    && !TaskStatus.PENDING.name().equals(taskDetail.getStatus())
                    && !"running".equals(taskDetail.getStatus())) {
                // A non-blank status other than PENDING and lowercase "running" also marks the
                // sub-task done even when the counts disagree.
                isSubTaskFinsh = true;
            }
            // PENDING或running状态的子任务始终需要重新执行
            if (TaskStatus.PENDING.toString().equals(taskDetail.getStatus())
                    || "running".equals(taskDetail.getStatus())) {
                // This override runs last, so a PENDING or running sub-task is re-run even if its
                // counts add up.
                isSubTaskFinsh = false;
            }
            // A done sub-task is removed here, which is why sonTaskCount in execCommonHc has to be
            // taken before this call.
            if (isSubTaskFinsh) {
                LOGGER.info("TaskDetail has executed,need't execute again!TaskId:{},taskDetailId:{},nodeId:{}",
                        sonTask.getTaskId(), taskDetailId, sonTask.getNodeId());
                // Iterator.remove avoids a ConcurrentModificationException while looping over the
                // list.
                iterator.remove();
            } else {
                LOGGER.info("TaskDetail has not execute success,execute it."
                        + "TaskId:{},taskDetailId:{},nodeId:{}",
                        sonTask.getTaskId(), taskDetailId, sonTask.getNodeId());
                // Only sub-tasks that will re-run have their already finished items stripped.
                deleteFinishedItems4SonTask(sonTask, taskDetail);
            }
        }

    }

    /**
     * delete finished items for unfinished sonTask, in order to avoid execute items repeatedly
     * @param hcSonTask hcSonTask
     */
    private void deleteFinishedItems4SonTask(HcSonTask hcSonTask, HcTaskDetail taskDetail) {
        // Removes from a re-run sub-task the items whose stored result shows them done, then
        // rewrites the sub-task's item strings from what is left. Example: items 101, 102 and 103
        // with 102 stored as normal leave "101,103" as both sourceItem and hcItem.
        HcInitialResultServiceImpl hcInitialResultService = (HcInitialResultServiceImpl) ContextUtils.getBean("hcInitialResultService");
        Long taskDetailId = taskDetail.getTaskDetailId();

        // 根据子任务detailId获取已经巡检的结果
        List<HcInitialResult> hcInitialResults = hcInitialResultService.queryResultByTaskDetailId(taskDetailId);
        // The item list is modified in place, so the sub-task's own list loses the finished items.
        List<HcItem> hcItems = hcSonTask.getItems();
        // Results are matched to items by item number; result rows for items not in the list
        // change nothing.
        for (HcInitialResult hcInitialResult : hcInitialResults) {
            String itemResult = hcInitialResult.getResult();
            // 从巡检任务源文件中剔出已经检过的和被跳过检查的巡检项
            if (("abnormal".equals(itemResult) && !taskDetail.isSupportInterrupt())
                    || "normal".equals(itemResult)
                    || TaskStatus.SKIPPED.name().equals(itemResult)) {
                // Normal and SKIPPED results always count as done; abnormal counts as done only
                // when the detail does not support interruption, so abnormal items of
                // interruptible details are checked again.
                long itemNoFromInitialResult = hcInitialResult.getItemNo();
                // The stored item number is a long and the item's number is a string, so the long
                // is converted and compared as text.
                hcItems.removeIf(
                        hcItem -> StringUtils.compare(hcItem.getItemNo(),
                                String.valueOf(itemNoFromInitialResult)) == 0);
            }
        }
        // 若有被删除的巡检项目，则重新获取巡检项目编号来组装新的sourceItem和hcItem字段
        AtomicReference<String> hcItemStr = new AtomicReference<>("");
        // A null item list leaves both strings as the initial empty value.
        Optional.ofNullable(hcItems).ifPresent(hcItemList -> hcItemStr.set(
                hcItemList.stream().map(HcItem::getItemNo).collect(Collectors.joining(","))));
        // sourceItem and hcItem both get the same remaining item numbers.
        hcSonTask.setSourceItem(hcItemStr.get());
        hcSonTask.setHcItem(hcItemStr.get());
    }

    /**
     * Persists a batch of sub-tasks through their own saveTask. The method is synchronized, and
     * with rollbackFor set to Exception any checked or unchecked exception rolls back every insert
     * of the batch, provided the call goes through the Spring transactional proxy rather than from
     * inside this class.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public synchronized void initSubTaskDb(List<HcSonTask> hcSonTaskList) {
        // The list must be non-null; its size is read before the loop.
        LOGGER.info("start to initSubTaskDb, hcSonTaskList size: {}.", hcSonTaskList.size());

        // Sub-tasks are saved in list order.
        for (HcSonTask hcSonTask : hcSonTaskList) {
            hcSonTask.saveTask();
        }

        LOGGER.warn("end to initSubTaskDb");
    }

    /**
     * Clear tasks in the DB that are not associated with subtasks
     *
     * @param hcSonTaskList hcSonTaskList
     * @param hcTask    hcTask
     */
    @Override
    public void clearUnrelatedTaskDetail(List<HcSonTask> hcSonTaskList, HcTask hcTask) {
        // Deletes the task's detail rows that no sub-task in the list refers to. Example: rows 11,
        // 12 and 13 with sub-tasks pointing at 11 and 13 leave row 12 to be deleted. Sub-tasks
        // without a detail row protect nothing.
        List<HcTaskDetail> hcTaskDetailList =
                hcTaskDetailDAO.getHcTaskDetailListByTaskId(hcTask.getTaskId());

        // Detail ids are string keys, so a null id maps to the key "null".
        Map<String, HcTaskDetail> hcTaskDetailMap = new HashMap<>();

        for (HcTaskDetail hcTaskDetail : hcTaskDetailList) {
            // Duplicate ids collapse to one entry, keeping the last row read.
            hcTaskDetailMap.put(String.valueOf(hcTaskDetail.getTaskDetailId()), hcTaskDetail);
        }

        // Each sub-task that holds a detail row removes that row's id from the deletion
        // candidates.
        for (HcSonTask hcSonTask : hcSonTaskList) {
            HcTaskDetail hcTaskDetailInDb = hcSonTask.getTaskDetail();
            if (hcTaskDetailInDb != null) {
                String taskDetailId = String.valueOf(hcTaskDetailInDb.getTaskDetailId());
                // The containsKey check only guards the remove; removing a missing key would
                // change nothing.
                if (hcTaskDetailMap.containsKey(taskDetailId)) {
                    hcTaskDetailMap.remove(taskDetailId);
                }
            }
        }

        // What is left in the map after the loop is deleted.
        List<HcTaskDetail> toDeleteDetailList = new ArrayList<>();
        for (HcTaskDetail hcTaskDetail : hcTaskDetailMap.values()) {
            LOGGER.warn("can't find task detail's subtask, delete it:{},nodeId:{}",
                    hcTaskDetail.getTaskDetailId(), hcTaskDetail.getNodeId());
            toDeleteDetailList.add(hcTaskDetail);
        }

        // A single DAO call deletes all leftover rows, and it is skipped when nothing is left.
        if (CollectionUtils.isNotEmpty(toDeleteDetailList)) {
            hcTaskDetailDAO.delete(toDeleteDetailList);
        }
    }

    /**
     * Starts at most one task per call: it returns immediately while products are refreshing,
     * otherwise it takes the next executable task under the task lock and builds and queues its
     * sub-tasks.
     */
    @Override
    public void startTask() {
        ProductService productService = (ProductService) ContextUtils.getBean("productService");
        // While the product service reports a refresh, no task is started; a later call retries.
        if (productService.isRefreshing()) {
            return;
        }

        // The same monitor as updateProgress, so a task cannot be picked while another task's
        // progress is being written.
        synchronized (Constant.HC_TASK_TBL_LOCK) {
            // The DAO decides which task is next; null means nothing to run.
            HcTask task = hcTaskDAO.getToExecTask();
            if (task != null) {
                try {
                    // The name is URL-decoded as UTF-8 for the log line only, and
                    // LogUtil.logForging processes the text before it is logged.
                    LOGGER.info(LogUtil.logForging("hcTask name=" + URLDecoder.decode(task.getTaskName(), "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    // If decoding fails, the raw stored name is logged instead.
                    LOGGER.info(LogUtil.logForging("hcTask name=" + task.getTaskName()));
                }

                // Runs inside the lock, including sub-task building and any immediate progress
                // update for an empty task.
                execCommonHc(task); // 获取子任务
            }
        }
    }

    @Override
    public Integer getMaxOrder() {
        return hcTaskDAO.getMaxStartOrder();
    }

    @Override
    public void stopTask() {
        // Delegates to the shared queue's stopTasks; task rows are not changed here.
        InitServiceImpl.getInstance().getHcTaskQueue().stopTasks();
    }

    /**
     * to build old check detail structure
     * @param task
     * @return
     */
    private String buildOldCheckDetail(HcTask task) {
        // Converts the JSON check detail's "nodes" array into the older "nodeIds;itemIds" string
        // that getCommonTaskList and checkTaskNodeInfoListExist parse. Example: nodes 7 with items
        // 1,2 and 8 with items 2,3 give "7,8;1,2,3", with the order inside each part set by
        // HashSet iteration. Returns null when the array is missing or empty.
        String checkDetail = task.getCheckDetail();
        // The same checkDetail text is parsed again by filterItemsOfNode and getPodManageSubTask;
        // each parse is independent.
        JSONObject checkDetailObj = JSON.parseObject(checkDetail);
        List<CreateTaskRequest.Node> nodes = JSON.parseArray(checkDetailObj.getString("nodes"),
                CreateTaskRequest.Node.class);

        // A task with only pod devices has no "nodes" array and gets null here.
        if (CollectionUtils.isEmpty(nodes)) {
            LOGGER.error("nodes is empty");
            return null;
        }

        //筛选不重复的节点编号和巡检项编号
        Set<String> nodeIds = new HashSet<>();
        Set<String> itemIds = new HashSet<>();
        // Sets remove duplicates, so a node or item listed twice appears once.
        for (CreateTaskRequest.Node node : nodes) {
            Long nodeId = node.getNodeId();
            // A node without an id adds no id, but its item ids are still collected.
            if(nodeId!=null) {
                nodeIds.add(nodeId.toString());
            }
            // Item ids from every node are merged, so the string does not record which node asked
            // for which item; filterItemsOfNode restores that pairing later.
            itemIds.addAll(node.getItemIds());
        }
        //拼接成字符串 使得后续解析逻辑保持原来实现
        String nodeIdsStr = String.join(",",nodeIds);
        // An empty set joins to an empty string.
        String itemIdsStr = String.join(",",itemIds);
        // Joining two parts always yields exactly one ";", for example "7,8;" when no item ids
        // exist.
        return String.join(";",nodeIdsStr,itemIdsStr);
    }

    /**
     * check if pod manage device exist
     *
     * @param task
     * @return
     */
    private boolean checkTaskPodNodeInfoListExist(HcTask task) {
        // Returns true when at least one device listed under "podNodes" in the check detail is
        // stored as a pod device. Device ids are gathered from each podNodes entry's nodes, with
        // null ids skipped and duplicates merged.
        String checkDetail = task.getCheckDetail();
        JSONObject checkDetailObj = JSON.parseObject(checkDetail);
        List<CreateTaskRequest.PodNode> podNodes = JSON.parseArray(checkDetailObj.getString("podNodes"),
                CreateTaskRequest.PodNode.class);
        // A missing or empty podNodes array returns false so the caller falls back to the older
        // node structure.
        if (CollectionUtils.isEmpty(podNodes)) {
            LOGGER.error("podNodes is empty");
            return false;
        }
        //筛选出巡检任务资源池下不重复的设备
        Set<String> deviceIds = new HashSet<>();
        // The devices are gathered from all pod nodes before one service query runs.
        for (CreateTaskRequest.PodNode podnode : podNodes) {
            for (CreateTaskRequest.Device device : podnode.getNodes()) {
                String deviceId = device.getDeviceId();
                if (deviceId != null) {
                    deviceIds.add(deviceId);
                }
            }
        }
        // The service query takes a parameter map with the id set under the "ids" key.
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("ids", deviceIds);
        HcPodDeviceService hcPodDeviceService = (HcPodDeviceService) ContextUtils.getBean("hcPodDeviceService");
        List<HcPodDevice> hcPodDeviceList = hcPodDeviceService.getPodDeviceListByDeviceIds(paramMap);
        // Any matching stored device is enough for true.
        return CollectionUtils.isNotEmpty(hcPodDeviceList);
    }


    /**
     * Reports whether the task names at least one existing node or pod device. Pod devices are
     * checked first; otherwise the older "nodeIds;itemIds" string must have exactly two parts with
     * a non-empty node part, and at least one of those ids must exist among stored nodes.
     */
    @Override
    public boolean checkTaskNodeInfoListExist(HcTask task) {
        //判断新结构中是否有设备
        if (checkTaskPodNodeInfoListExist(task)){
            // A matching pod device alone is enough; the node list is not checked then.
            return true;
        }
        // Null here means the task lists no nodes, which gives false.
        String checkDetail = buildOldCheckDetail(task);
        if (StringUtils.isEmpty(checkDetail)) {
            return false;
        }
        // String.split drops trailing empty parts, so "7,8;" becomes one element and the next
        // check returns false for a task that has nodes but no item ids.
        String[] tmp = checkDetail.split(";");
        if (tmp.length != 2) {
            return false;
        }

        // A node part that is empty, for example ";1,2", means no node ids.
        if (StringUtils.isEmpty(tmp[0])) {
            return false;
        }
        List<String> nodeIds = Arrays.asList(tmp[0].split(","));
        // The DAO result size decides; ids that no longer exist are ignored.
        return hcNodeInfoDAO.getNodeByIds(nodeIds).size() > 0;
    }

    /**
     * get task taskNodeIt
     *
     * @param task string
     * @return list
     */
    @Override
    public synchronized List<HcSonTask> getCommonTaskList(HcTask task) throws JSONException {
        // Builds every sub-task for a task. It parses the older node/item string, loads the nodes,
        // lets createSubTask4CnaAndDefault take out batch-capable type-5 nodes, then builds
        // sub-tasks per node type. Afterwards it filters items per node, sets the scene, adds pod
        // sub-tasks, splits common sub-tasks and places the pre and post sub-tasks. It returns
        // null when a type-12 node has no matching node record.
        List<HcSonTask> hcSonTaskList = new ArrayList<>();
        // A null string, meaning no "nodes" array, skips node handling, but pod sub-tasks are
        // still added further down.
        String checkDetail = buildOldCheckDetail(task);
        HcSonTask hcSonTaskCommonPre = null;
        HcSonTask hcSonTaskCommonPost = null;
        // The ";" check keeps split from being applied to a malformed string.
        if (checkDetail != null && checkDetail.indexOf(";") != -1) {
            String[] tmp = checkDetail.split(";");
            List<HcNodeInfo> nodeList = null;
            // Two parts means both node ids and item ids were present, for example "7;1,2".
            if (tmp.length == 2) {
                String nodesStr = tmp[0];
                // An empty node part leaves nodeList null.
                if (!nodesStr.isEmpty()) {
                    List<String> nodeIds = Arrays.asList(nodesStr.split(","));
                    nodeList = hcNodeInfoDAO.getNodeByIds(nodeIds);
                }
            }

            // Returns the empty list directly, which also skips pod sub-tasks and common pre/post
            // handling.
            if (nodeList == null) {
                return hcSonTaskList;
            }

            // The comma-joined item ids requested for the whole task, passed to every item lookup
            // below.
            String itemsStr = tmp[1];

            //先创建cna的子任务
            createSubTask4CnaAndDefault(task, hcSonTaskList, itemsStr, nodeList);

            // 巡检前先登录Dsware获取token，同一Dsware下的子任务复用该token
            DSWareRestUtil dswareUtil = null;
            // One token serves consecutive DSWARE nodes behind the same IP; it is reset to null
            // when the IP changes.
            String tokenIdOfDesware = null;
            // Once a token request fails, this stays false for the rest of the loop, so no later
            // DSWARE node, even behind a different IP, requests a token again.
            boolean isDswareConnect = true; //是否连接desware成功，缺省为true
            // 本次任务下有没有公共信息的巡检项
            for (int i = 0; i < nodeList.size(); i++) {
                // Only batch type-5 nodes were removed from nodeList above; nodes that
                // createSubTask4CnaAndDefault handled through distinguishDefault are still in the
                // list and reach this loop too.
                HcNodeInfo hcNodeInfo = nodeList.get(i);
                // 依次处理巡检的公共信息
                if (COMMON_NODE_TYPE_ID == hcNodeInfo.getNodeTypeId()) {
                    // Common pseudo-nodes never become device sub-tasks; the continue below skips
                    // every other branch.
                    String nodeName = hcNodeInfo.getNodeName();
                    // Only the exact name "commonpre" builds the pre sub-task; any other common
                    // node name builds the post sub-task, and a second node of the same kind
                    // replaces the first.
                    if (nodeName.equals("commonpre")) {
                        hcSonTaskCommonPre = buildCommonTaskList(task, hcNodeInfo, "pre");
                    } else {
                        hcSonTaskCommonPost = buildCommonTaskList(task, hcNodeInfo, "post");
                    }
                    continue;
                }
                // Type-12 nodes need a matching node record; items come grouped by mode and are
                // handed to distinguishOpenStackTask.
                if (12 == hcNodeInfo.getNodeTypeId()) {
                    // The lookup uses office name, environment name and float ip as its keys.
                    Map<Object, Object> paramMap = new HashMap<>();
                    paramMap.put("officeName",nodeList.get(i).getOfficeName());
                    paramMap.put("environmentName",nodeList.get(i).getEnvironmentName());
                    paramMap.put("nodeIp",nodeList.get(i).getFloatIp());
                    // An empty result ends the whole method with null, discarding the sub-tasks
                    // built so far.
                    List<NodeInfo> nodeInfoList = nodeInfoDAO.selectNodeInfoList(paramMap);
                    if (CollectionUtils.isEmpty(nodeInfoList)){
                        LOGGER.error("get identityUrlList is null or empty");
                        return null;
                    }
                    // Items are fetched with the fixed type id 12 instead of the node's own type
                    // id.
                    Map<Integer, List<HcItem>> chItems = hcItemDAO.getCheckItemsByIpAndType(nodeList.get(i), 12L, itemsStr);
                    for (Iterator<Map.Entry<Integer, List<HcItem>>> iterator =
                        chItems.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<Integer, List<HcItem>> next = iterator.next();
                        LOGGER.info("node ip : {}, item size : {}", nodeList.get(i).getNodeIp(), next.getValue().size());
                    }
                    // Creates one sub-task per mode group for this node.
                    distinguishOpenStackTask(task, hcSonTaskList, itemsStr, nodeList.get(i), chItems);
                } else {
                // Nodes with product info id 3 whose version supports the "DswareRest" function
                // use the REST path below; all others use the per-type branches.
                Long nodeProductInfoId = hcNodeInfo.getProductInfoId();
                // A null product id goes straight to the per-type branches.
                if (nodeProductInfoId != null && 3L == nodeProductInfoId
                        && CommonUtil.isFunctionSupported(
                        "DswareRest", hcNodeInfo.getNodeVersion())) {
                    // A fresh sub-task per node; it is only added when items are found.
                    HcSonTask hcSonTask = new HcSonTask();
                    // A node whose type is not stored is skipped with an error log.
                    NodeType nodeType = nodeTypeDAO.getNodeTypeById(hcNodeInfo.getNodeTypeId());
                    if (nodeType == null) {
                        LOGGER.error("get node type fail.");
                        continue;
                    }
                    HcNodeInfo parentNode = null;

                    // Type-3 nodes log in over SSH with their own credentials.
                    if (3L == hcNodeInfo.getNodeTypeId()) {
                        //set ssh user and password of DSWARE node
                        hcSonTask.setSshUser(hcNodeInfo.getLoginUser());
                        hcSonTask.setSshPwd(hcNodeInfo.getLoginPwd());
                    }
                    // Types 10 and 13 borrow the SSH credentials, and further down the float IP,
                    // of their parent node.
                    if (10L == hcNodeInfo.getNodeTypeId()
                            || 13L == hcNodeInfo.getNodeTypeId()) {
                        hcSonTask.setNodeType("DSWARE");

                        // The parent is looked up by the node's parent id; a missing parent skips
                        // the node.
                        parentNode = hcNodeInfoDAO.getNodeById(hcNodeInfo.getParentId());
                        if (parentNode == null) {
                            LOGGER.error("fsa get parent node info fail.");
                            continue;
                        }
                        hcSonTask.setParentType("DSWARE");
                        hcSonTask.setSshUser(parentNode.getLoginUser());
                        hcSonTask.setSshPwd(parentNode.getLoginPwd());
                    }
                    String ip = null;

                    // The REST target IP comes from the parent for types 10 and 13, and from the
                    // node's own float IP otherwise.
                    if (10L == hcNodeInfo.getNodeTypeId()
                            || 13L == hcNodeInfo.getNodeTypeId()) {
                        // An empty parent float IP also skips the node.
                        if (parentNode == null || parentNode.getFloatIp().isEmpty()) {
                            LOGGER.error("fsa get parent node info fail.");
                            continue;
                        }
                        ip = parentNode.getFloatIp();
                    } else {
                        ip = hcNodeInfo.getFloatIp();
                    }

                    // A new REST helper is only created when the target IP differs from the
                    // previous one, so consecutive nodes behind the same IP share the helper and
                    // its token.
                    if (dswareUtil == null || !ip.equals(dswareUtil.getIp())) {
                        // The DSWARE REST config is read per environment; without one the node is
                        // skipped.
                        RestConfig restConfig = restConfigDAO.getRestConfigByType("DSWARE", hcNodeInfo.getEnvironmentName());
                        if (restConfig == null) {
                            LOGGER.error("get dsware rest config result from db  is null");
                            continue;
                        }

                        String httpsPort = restConfig.getPort();
                        String userName = restConfig.getUser();
                        String pwd = restConfig.getPwd();
                        String language = restConfig.getLanguage();
                        String environmentName = hcNodeInfo.getEnvironmentName();

                        // Port, user, password and language come from the REST config, and the
                        // environment from the node.
                        dswareUtil = new DSWareRestUtil();
                        DSWareRestUtilProperties dswareRestUtilProperties =
                                new DSWareRestUtilProperties(ip, httpsPort, userName, pwd,
                                        language, environmentName);

                        dswareUtil.setDswareRestUtilProperties(dswareRestUtilProperties);

                        // 切换到另一个DSWARE时需要重新获取token
                        tokenIdOfDesware = null; // 局部变量对所有的子任务有用
                    }

                    // Every sub-task of this IP shares the same helper instance.
                    hcSonTask.setDswareUtil(dswareUtil);
                    // A token is requested at most once per IP, and only while no earlier request
                    // failed. On a RestException, code "401" stores an empty token and every other
                    // code stores null; in every case later requests stop because isDswareConnect
                    // becomes false.
                    if (tokenIdOfDesware == null && isDswareConnect) {
                        LOGGER.info("--------execute hc before, begin get token ");
                        // 一次健康巡检任务里面所有的dsware节点认证均一样，不必循环认证
                        try {
                            tokenIdOfDesware =
                                    dswareUtil.getAuthenToken(
                                            dswareUtil.getDswareRestUtilProperties().getEnvironmentName(), 200);
                        } catch (RestException e) {
                            isDswareConnect = false;
                            if ("400".equals(e.getErrorCode())) {
                                tokenIdOfDesware = null;
                                LOGGER.error("Identity node unreachable.");
                            } else if ("401".equals(e.getErrorCode())) {
                                tokenIdOfDesware = "";
                                LOGGER.error("Rest account error.");
                            } else {
                                tokenIdOfDesware = null;
                                LOGGER.error("Other error reason, code: " + e.getErrorDesc());
                            }
                        }
                    }
                    // Sub-tasks receive whatever token state exists: a value, null, or the empty
                    // token after a "401".
                    hcSonTask.setTokenIdOfDesware(tokenIdOfDesware);

                    hcSonTask.setTaskId(task.getTaskId());
                    hcSonTask.setIsVm(hcNodeInfo.getIsVm());
                    hcSonTask.setTaskName(task.getTaskName());
                    hcSonTask.setIpAddress(hcNodeInfo.getNodeIp());
                    hcSonTask.setNodeId(hcNodeInfo.getNodeId());
                    // Items are filtered by node type and version; a node with no matching items
                    // gets no sub-task.
                    String chItems = hcItemDAO.getCheckItemsByTypeAndVersion(nodeType.getNodeTypeId(), itemsStr, hcNodeInfo.getNodeVersion());
                    if (!chItems.isEmpty()) {
                        hcSonTask.setSourceItem(itemsStr);
                        hcSonTask.setHcNodeInfo(hcNodeInfo);
                        hcSonTask.setNodeType("DSWARE");
                        // Type-3 sub-tasks address the float IP instead of the node IP set above.
                        if (3L == hcNodeInfo.getNodeTypeId()) {
                            hcSonTask.setIpAddress(hcNodeInfo.getFloatIp());
                        }
                        hcSonTask.setNodeName(hcNodeInfo.getNodeName());
                        hcSonTask.setNodeVersion(hcNodeInfo.getNodeVersion());
                        hcSonTask.setHcItem(chItems);
                        // The DAO is handed to the sub-task for its own item lookups.
                        hcSonTask.setHcItemDAO(hcItemDAO);
                        hcSonTaskList.add(hcSonTask);
                    }
                } else {
                    // Per-type branch: items are first filtered by node type, then trimmed for
                    // physical nodes by getCheckItemByNodetype.
                    NodeType nodeType = nodeTypeDAO.getNodeTypeById(nodeList.get(i).getNodeTypeId());
                    if (nodeType == null) {
                        LOGGER.error("get node type fail.");
                        continue;
                    }

                    HcSonTask hcSonTask = new HcSonTask();
                    hcSonTask.setTaskId(task.getTaskId());
                    hcSonTask.setIsVm(nodeList.get(i).getIsVm());
                    hcSonTask.setTaskName(task.getTaskName());
                    hcSonTask.setNodeVersion(nodeList.get(i).getNodeVersion());
                    // The type-filtered item string for this node is used by most of the branches
                    // below.
                    String chItems = hcItemDAO.getCheckItemsByType(nodeType.getNodeTypeId(), itemsStr);
                    //根据节点类型和IsVm进行删减巡检项
                    chItems = getCheckItemByNodetype(nodeList.get(i).getIsVm(), nodeType.getType().toUpperCase(), chItems);
                    // Nodes left without any item are skipped entirely.
                    if (chItems == null || chItems.isEmpty()) {
                        continue;
                    }
                    // sourceItem starts as the full requested item list; filterItemsOfNode narrows
                    // it later.
                    hcSonTask.setSourceItem(itemsStr);

                    // VRM nodes produce one sub-task per mode group returned by the DAO rather
                    // than the single hcSonTask built above, which is then discarded.
                    if ("VRM".equalsIgnoreCase(nodeType.getType())) {
                        //如果是VRM节点，则按巡检模式拆分成多个子任务
                        Map<Integer, List<HcItem>> chItem = hcItemDAO.getCheckItemsByIpAndTypeAndVersion(nodeList.get(i), nodeList.get(i).getNodeTypeId(), chItems);
                        // Keys 0, 1 and 2 each configure the sub-task differently; any other key
                        // gets only the shared fields and is still added.
                        for (Iterator<Map.Entry<Integer, List<HcItem>>> iterator =
                                chItem.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry<Integer, List<HcItem>> next = iterator.next();

                            //VRM 的 ONE_TO_MORE模式、MORE_TO_ONE模式都要用到的字段
                            HcSonTask hcVRMSonTask = new HcSonTask();
                            hcVRMSonTask.setTaskId(task.getTaskId());
                            hcVRMSonTask.setIsVm(nodeList.get(i).getIsVm());
                            hcVRMSonTask.setTaskName(task.getTaskName());
                            hcVRMSonTask.setNodeVersion(nodeList.get(i).getNodeVersion());
                            hcVRMSonTask.setHcNodeInfo(nodeList.get(i));
                            hcVRMSonTask.setSshUser(nodeList.get(i).getLoginUser());
                            hcVRMSonTask.setSshPwd(nodeList.get(i).getLoginPwd());
                            hcVRMSonTask.setHcInterface(nodeType.getInterfaces());
                            hcVRMSonTask.setNodeName(nodeList.get(i).getNodeName());
                            hcVRMSonTask.setHcItem(chItems);
                            hcVRMSonTask.setNodeId(nodeList.get(i).getNodeId());

                            // Mode 0 uses REST access: the VRM REST config for the node's
                            // environment supplies the user, the decrypted password and the port.
                            if (0 == next.getKey()) {
                                hcVRMSonTask.setSourceItem(itemsStr);
                                hcVRMSonTask.setUrn(getHostUrn(nodeList.get(i)));
                                hcVRMSonTask.setNodeType(nodeType.getType().toUpperCase());
                                hcVRMSonTask.setVrmIp(nodeList.get(i).getFloatIp());

                                RestConfig restConfig = restConfigDAO.getRestConfigByType("VRM", nodeList.get(i).getEnvironmentName());
                                hcVRMSonTask.setRestUser(restConfig.getUser());
                                hcVRMSonTask.setRestPwd(AES128.dencrytorAesNew(restConfig.getPwd()));
                                hcVRMSonTask.setPort(getPort(restConfig.getPort()));
                                hcVRMSonTask.setIpAddress(nodeList.get(i).getNodeIp());
                            } else if (1 == next.getKey()) {
                                // Modes 1 and 2 set the same fields apart from the mode number:
                                // the items of that group, root use and the node IP as the VRM IP.
                                hcVRMSonTask.setHcTaskMode(1);
                                hcVRMSonTask.setVrmIp(nodeList.get(i).getNodeIp());
                                hcVRMSonTask.setItems(next.getValue());
                                hcVRMSonTask.setNodeName(nodeList.get(i).getNodeName());
                                hcVRMSonTask.setNeedRoot(nodeList.get(i).isUseRoot());
                                hcVRMSonTask.setNodeType("VRM");
                                hcVRMSonTask.setRootPwd(nodeList.get(i).getRootPwd());
                            } else if (2 == next.getKey()) {
                                hcVRMSonTask.setHcTaskMode(2);
                                hcVRMSonTask.setVrmIp(nodeList.get(i).getNodeIp());
                                hcVRMSonTask.setItems(next.getValue());
                                hcVRMSonTask.setNodeName(nodeList.get(i).getNodeName());
                                hcVRMSonTask.setNeedRoot(nodeList.get(i).isUseRoot());
                                hcVRMSonTask.setNodeType("VRM");
                                hcVRMSonTask.setRootPwd(nodeList.get(i).getRootPwd());
                            }
                            hcSonTaskList.add(hcVRMSonTask);
                        }

                    } else if ("OM".equals(nodeType.getType().toUpperCase())) {
                        // OM与虚机关联属性无关，巡检OM节点下的所有巡检项
                        hcSonTask.setVrmIp(nodeList.get(i).getFloatIp());
                        // OM nodes are checked with every OM item regardless of physical or
                        // virtual placement, using the VRM REST config of the node's environment.
                        hcSonTask.setUrn(getHostUrn(nodeList.get(i)));
                        hcSonTask.setNodeType(nodeType.getType().toUpperCase());

                        hcSonTask.setHcNodeInfo(nodeList.get(i));
                        hcSonTask.setSshUser(nodeList.get(i).getLoginUser());
                        hcSonTask.setSshPwd(nodeList.get(i).getLoginPwd());
                        hcSonTask.setHcInterface(nodeType.getInterfaces());

                        hcSonTask.setNodeName(nodeList.get(i).getNodeName());

                        hcSonTask.setNodeId(nodeList.get(i).getNodeId());
                        RestConfig restConfig = restConfigDAO.getRestConfigByType("VRM", nodeList.get(i).getEnvironmentName());
                        hcSonTask.setRestUser(restConfig.getUser());
                        hcSonTask.setRestPwd(AES128.dencrytorAesNew(restConfig.getPwd()));
                        hcSonTask.setPort(getPort(restConfig.getPort()));
                        hcSonTask.setIpAddress(nodeList.get(i).getNodeIp());

                        final int OM_ONE_TO_MORE = 0;
                        // Items are grouped by mode using the fixed type id 14 and the full
                        // requested item list, not the filtered chItems.
                        Map<Integer, List<HcItem>> omChItems = hcItemDAO.getCheckItemsByIpAndTypeAndVersion(nodeList.get(i), 14L, itemsStr);
                        for (Iterator<Map.Entry<Integer, List<HcItem>>> iterator =
                                omChItems.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry<Integer, List<HcItem>> next = iterator.next();
                            hcSonTask.setHcTaskMode(next.getKey());
                            // Mode 0 keeps the group's items and also builds hcItem as their
                            // comma-joined numbers, for example items 11 and 12 give "11,12".
                            if (OM_ONE_TO_MORE == next.getKey()) {
                                hcSonTask.setItems(next.getValue());
                                StringBuffer sb = new StringBuffer();
                                next.getValue().stream().forEach(item -> {
                                    sb.append(item.getItemNo() + ",");
                                });
                                // The last character is the trailing comma added by the loop and
                                // is cut off here.
                                hcSonTask.setHcItem(sb.toString().substring(0, sb.length() - 1));
                                hcSonTask.setNodeType("OM");
                                hcSonTaskList.add(hcSonTask);
                            } else {
                                // Other modes carry the item list plus root settings.
                                hcSonTask.setItems(next.getValue());
                                hcSonTask.setNodeName(nodeList.get(i).getNodeName());
                                hcSonTask.setNeedRoot(nodeList.get(i).isUseRoot());
                                hcSonTask.setNodeType("OM");
                                hcSonTask.setRootPwd(nodeList.get(i).getRootPwd());
                                hcSonTaskList.add(hcSonTask);
                            }
                        }
                    } else if ("GM/UHM".equals(nodeType.getType().toUpperCase())
                            || "ESC".equals(nodeType.getType().toUpperCase())
                            || "CNA".equals(nodeType.getType().toUpperCase())
                            || "VSAM".equals(nodeType.getType().toUpperCase())
                            || "VSA".equals(nodeType.getType().toUpperCase())) {
                        // These node types share one shape: REST credentials plus SSH credentials,
                        // with an IP that depends on the type.
                        hcSonTask.setVrmIp(nodeList.get(i).getFloatIp());
                        hcSonTask.setUrn(getHostUrn(nodeList.get(i)));
                        hcSonTask.setNodeType(nodeType.getType().toUpperCase());

                        hcSonTask.setHcNodeInfo(nodeList.get(i));
                        hcSonTask.setSshUser(nodeList.get(i).getLoginUser());
                        hcSonTask.setSshPwd(nodeList.get(i).getLoginPwd());
                        hcSonTask.setHcInterface(nodeType.getInterfaces());

                        hcSonTask.setNodeName(nodeList.get(i).getNodeName());
                        hcSonTask.setHcItem(chItems);
                        hcSonTask.setNodeId(nodeList.get(i).getNodeId());
                        // VSAM and VSA read the "VSAM" REST config; the other types read the "VRM"
                        // REST config.
                        if (!"VSAM".equals(nodeType.getType().toUpperCase())
                                && !"VSA".equals(nodeType.getType().toUpperCase())) {  //VSAM产品不用去查VRM
                            RestConfig restConfig = restConfigDAO.getRestConfigByType("VRM", nodeList.get(i).getEnvironmentName());
                            hcSonTask.setRestUser(restConfig.getUser());
                            hcSonTask.setRestPwd(AES128.dencrytorAesNew(restConfig.getPwd()));
                            hcSonTask.setPort(getPort(restConfig.getPort()));
                        } else {
                            RestConfig restConfigVSAM = restConfigDAO.getRestConfigByType("VSAM", nodeList.get(i).getEnvironmentName());
                            hcSonTask.setRestUser(restConfigVSAM.getUser());
                            hcSonTask.setRestPwd(AES128.dencrytorAesNew(restConfigVSAM.getPwd()));
                            hcSonTask.setPort(getPort(restConfigVSAM.getPort()));
                        }
                        if ("CNA".equals(nodeType.getType().toUpperCase())) {
                            //使用虚机的密码
                            HcNodeInfo parentNode = hcNodeInfoDAO.getNodeById(nodeList.get(i).getParentId());
                            // CNA sub-tasks log in through the parent node, whose float IP becomes
                            // the sub-task address and whose login user is used; without a parent
                            // the node is skipped.
                            if (parentNode == null) {
                                LOGGER.error("get parentNode fail.");
                                continue;
                            }
                            String loginPwd = "";
                            // Collects the distinct decrypted passwords of nodes that share the
                            // parent's float IP, or null when the query fails.
                            List<String> loginPwds = getLoginPwds(parentNode.getFloatIp());
                            Ssh2 cnaSsh;
                            // With two or more candidates, the working password is found by
                            // opening a session that tries them, and the result is cached per
                            // float IP in Ssh2Catch; with fewer, the parent's stored password is
                            // decrypted and used.
                            if (loginPwds != null && loginPwds.size() >= 2) {  //HostOS共享，可以使用登录CNA节点成功的密码
                                cnaSsh = Ssh2Catch.getInstance().getSsh(parentNode.getFloatIp());
                                if (cnaSsh == null) {
                                    Ssh2 ssh2 = new Ssh2();

                                    ssh2.setIpAddress(parentNode.getFloatIp());
                                    ssh2.setUser(parentNode.getLoginUser());
                                    ssh2.setPwd(AES128.dencrytorAesNew(parentNode.getLoginPwd()));
                                    ssh2.setTimout(30000);
                                    // The session call receives all candidate passwords together
                                    // with the parent's environment and node type.
                                    ssh2.getSession(loginPwds, parentNode.getEnvironmentName(), parentNode.getNodeTypeId());
                                    if (ssh2.isConnect()) {
                                        Ssh2Catch.getInstance().putSsh(parentNode.getFloatIp(), ssh2);

                                        // The session is closed right after caching; the cached
                                        // Ssh2 object keeps the password that worked, and later
                                        // CNA nodes under the same parent read it through
                                        // cnaSsh.getPwd() without opening a new connection.
                                        ssh2.closeSeesion();
                                        loginPwd = ssh2.getPwd();
                                    }
                                } else {
                                    loginPwd = cnaSsh.getPwd();
                                }
                            } else {
                                loginPwd = AES128.dencrytorAesNew(parentNode.getLoginPwd());
                            }

                            hcSonTask.setParentType("VRM");
                            hcSonTask.setSshUser(parentNode.getLoginUser());
                            // The chosen password is re-encrypted, because the other branches set
                            // sshPwd to the stored encrypted value.
                            hcSonTask.setSshPwd(AES128.encrytorAesNew(loginPwd));
                            hcSonTask.setIpAddress(parentNode.getFloatIp());
                            // hostIp records the CNA node's own IP while ipAddress holds the
                            // parent's float IP.
                            hcSonTask.setHostIp(nodeList.get(i).getNodeIp());
                        } else if ("VSA".equals(nodeType.getType().toUpperCase())) {
                            //使用虚机的密码
                            HcNodeInfo parentNode = hcNodeInfoDAO.getNodeById(nodeList.get(i).getParentId());
                            // VSA sub-tasks use the parent's node IP and stored credentials;
                            // without a parent the node is skipped.
                            if (parentNode == null) {
                                LOGGER.error("get parentNode fail.");
                                continue;
                            }
                            hcSonTask.setParentType("VSAM");
                            hcSonTask.setSshUser(parentNode.getLoginUser());
                            hcSonTask.setSshPwd(parentNode.getLoginPwd());
                            hcSonTask.setIpAddress(parentNode.getNodeIp());
                            hcSonTask.setHostIp(nodeList.get(i).getNodeIp());
                        } else {
                            hcSonTask.setIpAddress(nodeList.get(i).getNodeIp());
                        }
                        hcSonTaskList.add(hcSonTask);
                    } else if ("DSWARE".equalsIgnoreCase(nodeType.getType()) || isDswareAgentNode(nodeType.getType())) {
                        // 已经处理过DSWARE的分科技就不用在处理了
                        if (!"DSWARE".equalsIgnoreCase(nodeType.getType())) {
                            // Agent nodes (DSA, DSA/DB, DSA/ST) never get a sub-task of their own.
                            // The first agent seen for a parent DSWARE host creates one sub-task
                            // for that host, unless a sub-task with the parent's IP as hostIp
                            // already exists.
                            HcNodeInfo parentNode =
                                    hcNodeInfoDAO.getNodeById(nodeList.get(i).getParentId());
                            // A missing parent, or a parent already covered by a sub-task, adds
                            // nothing for this agent.
                            if (null != parentNode && null == isAddDswareAgent(hcSonTaskList, parentNode.getNodeIp())) {
                                hcSonTask.setSshUser(parentNode.getLoginUser());
                                hcSonTask.setSshPwd(parentNode.getLoginPwd());
                                hcSonTask.setIpAddress(parentNode.getNodeIp());
                                hcSonTask.setHostIp(parentNode.getNodeIp());
                                hcSonTask.setNodeId(parentNode.getNodeId());
                                hcSonTask.setNodeName(parentNode.getNodeName());
                                hcSonTask.setNodeType("DSWARE");
                                hcSonTask.setHcNodeInfo(parentNode);
                                NodeType parentNodeType = nodeTypeDAO.getNodeTypeById(parentNode.getNodeTypeId());
                                if (parentNodeType != null) {
                                    hcSonTask.setHcInterface(parentNodeType.getInterfaces());
                                } else {
                                    LOGGER.error("get node type fail!");
                                }
                                // The parent's own items are attached only when the parent node
                                // itself is in the task's node list; otherwise hcItem stays unset.
                                for (HcNodeInfo node : nodeList) {
                                    if (node.getNodeId().equals(parentNode.getNodeId())) {
                                        String checkItem = hcItemDAO.
                                            getCheckItemsByType(parentNode.getNodeTypeId(), itemsStr);
                                        hcSonTask.setHcItem(checkItem);
                                        break;
                                    }
                                }
                                // Every agent of this parent in the node list rides along as a
                                // child sub-task.
                                List<HcSonTask> dswareAgentNode = addDswareAgentList(nodeList, tmp,
                                        parentNode.getNodeId());
                                hcSonTask.setDswareList(dswareAgentNode);
                                hcSonTaskList.add(hcSonTask);
                            }
                            // Agents always stop here so the add below is never reached for them.
                            continue;
                        }

                        // DSWARE nodes look up their stored node record by IP and take the first
                        // match.
                        NodeServiceImpl nodeService = (NodeServiceImpl) ContextUtils.getBean("nodeService");
                        // 选择一个节点来远程登录dsware的admin的
                        NodeInfo dswareNode = new NodeInfo();

                        dswareNode.setNodeIp(nodeList.get(i).getNodeIp());
                        dswareNode = nodeService.queryNodeInfo(dswareNode).get(0);
                        // A node with primary status 1 gets a full sub-task with no agent list and
                        // without checking for an existing sub-task on the same host.
                        if (dswareNode.getPrimaryStatus() == 1) {
                            hcSonTask.setNodeType(nodeType.getType());
                            hcSonTask.setIpAddress(nodeList.get(i).getNodeIp());
                            hcSonTask.setNodeName(nodeList.get(i).getNodeName());
                            hcSonTask.setNodeId(nodeList.get(i).getNodeId());
                            hcSonTask.setSshUser(nodeList.get(i).getLoginUser());
                            hcSonTask.setSshPwd(nodeList.get(i).getLoginPwd());
                            hcSonTask.setHcInterface(nodeType.getInterfaces());
                            String checkItem = hcItemDAO.getCheckItemsByType(nodeType.getNodeTypeId(), itemsStr);
                            hcSonTask.setHcItem(checkItem);
                            hcSonTask.setHostIp(nodeList.get(i).getNodeIp());
                            hcSonTask.setHcNodeInfo(nodeList.get(i));
                        } else {
                            // For other DSWARE nodes, an existing sub-task with the same host IP,
                            // for example one created earlier for an agent, is reused: its empty
                            // item string is filled in and no second sub-task is added.
                            HcSonTask dswareTask = isAddDswareAgent(hcSonTaskList, nodeList.get(i).getNodeIp());
                            if (null != dswareTask) {
                                // Only an empty or null item string is replaced; an existing value
                                // is kept.
                                if (null == dswareTask.getHcItem() || dswareTask.getHcItem().isEmpty()) {
                                    String checkItem = hcItemDAO.getCheckItemsByType(nodeType.getNodeTypeId(), itemsStr);
                                    dswareTask.setHcItem(checkItem);
                                }
                                continue;
                            }

                            hcSonTask.setNodeType(nodeType.getType());
                            hcSonTask.setIpAddress(nodeList.get(i).getNodeIp());
                            hcSonTask.setNodeName(nodeList.get(i).getNodeName());
                            hcSonTask.setNodeId(nodeList.get(i).getNodeId());
                            hcSonTask.setSshUser(nodeList.get(i).getLoginUser());
                            hcSonTask.setSshPwd(nodeList.get(i).getLoginPwd());
                            hcSonTask.setHcInterface(nodeType.getInterfaces());
                            String checkItem = hcItemDAO.getCheckItemsByType(nodeType.getNodeTypeId(), itemsStr);
                            hcSonTask.setHcItem(checkItem);
                            hcSonTask.setHostIp(nodeList.get(i).getNodeIp());
                            hcSonTask.setHcNodeInfo(nodeList.get(i));
                            // 关联同一DSWARE下的代理节点一起巡检
                            List<HcSonTask> dswareAgentNode =
                                    addDswareAgentList(nodeList, tmp, nodeList.get(i).getNodeId());
                            // A new DSWARE sub-task collects the agents whose parent is this node.
                            hcSonTask.setDswareList(dswareAgentNode);
                        }
                        hcSonTaskList.add(hcSonTask);
                    } else if ("IaaSService".equalsIgnoreCase(nodeType.getType())) {
                        // Service-level nodes get one sub-task whose items come from
                        // getCheckItemsByIpAndTypeNotBelong with the filtered item string.
                        hcSonTask.setNodeType(nodeType.getType());
                        hcSonTask.setHcNodeInfo(nodeList.get(i));
                        hcSonTask.setNodeName(nodeList.get(i).getNodeName());
                        hcSonTask.setHcItem(chItems);
                        hcSonTask.setNodeId(nodeList.get(i).getNodeId());
                        // Each group's list is assigned in turn to the same sub-task's items.
                        Map<Integer, List<HcItem>> chIAASItems = hcItemDAO.getCheckItemsByIpAndTypeNotBelong(nodeList.get(i), chItems);
                        for (Iterator<Map.Entry<Integer, List<HcItem>>> iterator =
                                chIAASItems.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry<Integer, List<HcItem>> next = iterator.next();
                            hcSonTask.setItems(next.getValue());
                        }
                        hcSonTaskList.add(hcSonTask);
                    } else {
                        // Any other type is reached through a product operation object built from
                        // a NodeInfo that uses the float IP as its node IP.
                        NodeInfo nodeInfo = new NodeInfo();
                        // 如果是云下节点，则直接用这个参数。
                        nodeInfo.setNodeIp(nodeList.get(i).getFloatIp());
                        nodeInfo.setProductInfoId(nodeList.get(i).getProductInfoId());
                        nodeInfo.setNodeTypeId(nodeList.get(i).getNodeTypeId());
                        nodeInfo.setEnvironmentName(nodeList.get(i).getEnvironmentName());
                        nodeInfo.setNodeVersion(nodeList.get(i).getNodeVersion());
                        ProductOperationInter productOperation;
                        try {
                            // The factory rejects unsupported types with InvalidNodeTypeException,
                            // and the node is then skipped.
                            productOperation = ProductOperationFactory.createRest(nodeInfo);
                        } catch (InvalidNodeTypeException e) {
                            LOGGER.error("create hcSonTask failed, reason: invalid node type.");
                            continue;
                        }
                        // Sub-tasks are split by management mode in distinguishManageOne.
                        distinguishManageOne(task, hcSonTaskList, nodeList.get(i), nodeType, chItems, productOperation);
                    }
                }
                }
            }
        }

        // 根据巡检任务设置的节点与对应巡检项重新设置SourceItem
        filterItemsOfNode(hcSonTaskList, task);

        // 巡检子任务新增场景ID
        setSubTaskScene(hcSonTaskList, task);

        // 增加巡检POD设备的子任务
        hcSonTaskList.addAll(getPodManageSubTask(task));

        // 拆分公共信息巡检任务
        hcSonTaskList = HcTaskUtil.splitSubTask4Common(hcSonTaskList);

        // The pre sub-task goes first and the post sub-task goes last. Each is added only when
        // its common node was listed.
        if (hcSonTaskCommonPre != null) {
            // Inserting at index 0 shifts every other sub-task back by one; the post sub-task is
            // appended after the pod and split sub-tasks, so it ends up last.
            hcSonTaskList.add(0, hcSonTaskCommonPre);
        }
        if (hcSonTaskCommonPost != null) {
            hcSonTaskList.add(hcSonTaskList.size(), hcSonTaskCommonPost);
        }

        return hcSonTaskList;
    }

    // 把CNA的巡检和非CNA巡检分开
    private void createSubTask4CnaAndDefault(HcTask task, List<HcSonTask> hcSonTaskList, String chItems, List<HcNodeInfo> nodeList) {
        // Handles two groups of nodes before the main loop. Nodes whose product id is not among
        // Constant.PRODUCT_NAME_ID's values get sub-tasks through distinguishDefault but stay in
        // nodeList. Type-5 nodes whose version supports "CnaBatchProcess" are grouped by parent id
        // and removed from nodeList so the main loop does not build sub-tasks for them again.
        Map<Long, List<HcNodeInfo>> cnaListMap = new HashMap<>();

        for (Iterator<HcNodeInfo> it = nodeList.iterator(); it.hasNext(); ) {
            HcNodeInfo node = it.next();
            //原生产品，直接按之前的逻辑巡检
            Long nodeProductInfoId = node.getProductInfoId();
            // A null product id skips this branch and goes on to the type-5 check.
            if (nodeProductInfoId != null && !Constant.PRODUCT_NAME_ID.containsValue(nodeProductInfoId)) {
                // When the type id is not found, the type is looked up again by the node's cloud
                // service name.
                NodeType nodeType = nodeTypeDAO.getNodeTypeById(node.getNodeTypeId());
                if (nodeType == null) {
                    LOGGER.warn("getNodeTypeById fail, NodeTypeId:{}.", node.getNodeTypeId());
                    String cloudService = node.getCloudService();
                    nodeType = nodeTypeDAO.getNodeTypeByType(cloudService);
                }
                // The node is handled here, yet the continue leaves it in nodeList.
                distinguishDefault(task, hcSonTaskList, node, nodeType, chItems);
                continue;
            }

            // 支持批量处理的CNA节点按父节点分组
            Long nodeTypeId = node.getNodeTypeId();
            // The Long type id is unboxed for the comparison with 5, and the null check avoids a
            // NullPointerException.
            if (nodeTypeId != null
                    && nodeTypeId == 5L
                    && CommonUtil.isFunctionSupported("CnaBatchProcess", node.getNodeVersion())) {
                if (cnaListMap.containsKey(node.getParentId())) {
                    cnaListMap.get(node.getParentId()).add(node);
                } else {
                    List<HcNodeInfo> cnaNodeList = new ArrayList<>();
                    cnaNodeList.add(node);
                    cnaListMap.put(node.getParentId(), cnaNodeList);
                }
                // Iterator.remove mutates the caller's node list while it is being iterated.
                it.remove();
            }
        }

        // Without batch-capable nodes, no CNA batch sub-tasks are built.
        if (cnaListMap.size() > 0) {
            //首先获取可能影响cna的巡检项 如：虚机配置等巡检项
            String hcItems = hcItemDAO.getCheckItemsByType(5L, chItems);
            // If none of the requested items belong to type 5, the removed nodes get no sub-tasks
            // at all.
            if (hcItems == null || hcItems.isEmpty()) {
                return;
            }

            // Batch CNA sub-tasks are added before any sub-task from the main loop.
            hcSonTaskList.addAll(getCnaHcParallelTask(task, hcItems, cnaListMap));
        }
        return;
    }

    /**
     * 生成巡检子任务， 不管巡检项是否为空
     * @param task
     * @param hcNodeInfo
     * @param executeType
     * @return
     */

    private HcSonTask buildCommonTaskList(HcTask task, HcNodeInfo hcNodeInfo, String executeType) {
        // Builds a common-information sub-task for mode 1. Its item numbers come from
        // CommonCheckItemMrg by scene and by the node name without "common", so "commonpre" looks
        // up "pre". Each item found is tagged with the execute type; the sub-task is returned even
        // when no item is found.
        String nodeName = hcNodeInfo.getNodeName();
        // replaceAll removes every occurrence of "common" in the name, not only a leading one.
        String commonType = nodeName.replaceAll("common","");
        CommonCheckItemMrg commonCheckItemMrg = CommonCheckItemMrg.getInstance();
        List<String> itemsNo = commonCheckItemMrg.getCheckItems(task.getSupportSceneId(), commonType);
        HcSonTask hcSubTask = new HcSonTask();
        hcSubTask.setTaskId(task.getTaskId());
        hcSubTask.setTaskName(task.getTaskName());
        hcSubTask.setNodeName(hcNodeInfo.getNodeName());
        hcSubTask.setNodeId(hcNodeInfo.getNodeId());
        // The task's environment name is written onto the passed node object, which the sub-task
        // then holds.
        hcNodeInfo.setEnvironmentName(task.getEnvironmentName());
        hcSubTask.setHcNodeInfo(hcNodeInfo);
        hcSubTask.setSceneId(task.getSupportSceneId());
        hcSubTask.setHcTaskMode(1);
        List<HcItem> hcItemList = new ArrayList<>();
        for (String itemNo : itemsNo) {
            HcItem hcItem = hcItemDAO.getItembyItemNo(itemNo);
            // Unknown item numbers are logged and skipped, so the sub-task can end up with fewer
            // items than configured.
            if (hcItem == null) {
                LOGGER.error("get Item by ItemNo fail, hcItem is null when buildCommonTaskList, itemNo:{}.", itemNo);
                continue;
            }
            // The execute type is set on the item object returned by the DAO.
            hcItem.setExecuteType(executeType);
            hcItemList.add(hcItem);
        }
        hcSubTask.setItems(hcItemList);
        return hcSubTask;
    }
    /**
     * 获取巡检Pod设备的子任务
     *
     * @param task
     * @return
     */
    @Override
    public List<HcPodSubTask> getPodManageSubTask(HcTask task) {
        // Creates one pod sub-task for each configured device id that matches a device reported
        // for the same product. The "podNodes" entries supply product ids, and their "nodes"
        // supply device ids with the requested item ids. Returns an empty list when podNodes is
        // missing or empty.
        LOGGER.warn("get pod manage sub task start, taskId:{},checkDetail:{}.", task.getTaskId(), task.getCheckDetail());
        List<HcPodSubTask> podManageSubTaskList = new ArrayList<>();
        // 解析新的数据结构
        JSONObject checkDetail = JSON.parseObject(task.getCheckDetail());
        // getJSONArray returns null for a missing key, which CollectionUtils.isEmpty treats as
        // empty.
        JSONArray podNodes = checkDetail.getJSONArray("podNodes");
        if (CollectionUtils.isEmpty(podNodes)) {
            LOGGER.info("no pod manage task is configured.");
            return podManageSubTaskList;
        }
        // The item DAO is fetched from the context here instead of using the injected field.
        HcItemDAOImpl hcItemDao = (HcItemDAOImpl) ContextUtils.getBean("hcItemDAO");
        for (int i = 0; i < podNodes.size(); ++i) {
            JSONObject cloudServiceNode = podNodes.getJSONObject(i);
            // The product id read here is passed on to every sub-task built for this entry.
            Long productInfoId = cloudServiceNode.getLong("productId");
                    // The device list comes from PodManageDeviceTool for the product; an empty
                    // Optional yields no sub-tasks for that product.
                    Optional<JSONArray> devices = PodManageDeviceTool.getDeviceByAccess(productInfoId);
                    JSONArray nodes = cloudServiceNode.getJSONArray("nodes");
                    for (int nodeIndex = 0; nodeIndex < nodes.size(); ++nodeIndex) {
                        JSONObject node = nodes.getJSONObject(nodeIndex);
                        String deviceId = node.getString("deviceId");
                        JSONArray checkItemIds = node.getJSONArray("itemIds");
                        // Every device, not just the first, whose deviceId equals the configured
                        // one produces a sub-task.
                        devices.ifPresent(s -> {
                            for (int j = 0; j < s.size(); ++j) {
                                JSONObject device = s.getJSONObject(j);
                                // String.equals on the device's id throws if a device has no
                                // "deviceId".
                                if (device.getString("deviceId").equals(deviceId)) {
                                    HcPodSubTask hcPodSubTask = getHcPodSubTask(productInfoId, device, hcItemDao, task, checkItemIds);
                                    podManageSubTaskList.add(hcPodSubTask);
                                }
                            }
                        });
                    }
        }
        return podManageSubTaskList;
    }

    // 组装HcPodSubTask的方法
    private HcPodSubTask getHcPodSubTask(Long productInfoId, JSONObject device, HcItemDAOImpl hcItemDao, HcTask task, JSONArray checkItemIds) {
        // Builds one pod sub-task from a device object. Its items are the device's item ids that
        // also appear among the requested ids, compared as strings. Example: device items 1, 2, 3
        // with requested "2", "3", "4" give hcItem "2,3," with the trailing comma kept, and only
        // items 2 and 3 are loaded.
        HcPodSubTask hcPodSubTask = new HcPodSubTask();
        hcPodSubTask.setDeviceInfo(device);
        hcPodSubTask.setDeviceId(device.getString("deviceId"));
        hcPodSubTask.setNodeName(device.getString("deviceName"));
        hcPodSubTask.setTaskId(task.getTaskId());
        hcPodSubTask.setTaskName(task.getTaskName());
        String deviceType = device.getString("deviceType");
        // Falls back to "POD" when the device has no type.
        hcPodSubTask.setNodeType(deviceType != null ? deviceType : "POD");
        hcPodSubTask.setEnvironmentName(task.getEnvironmentName());
        JSONArray itemIds = device.getJSONArray("itemIds");
        StringBuffer items = new StringBuffer();
        List<Long> itemIdsParam = new ArrayList<>();
        // Iterates the device's own item list, so the device's item order decides the order of
        // hcItem.
        for (int k = 0; k < itemIds.size(); ++k) {
            Long itemId = itemIds.getLong(k);
            // The match uses toString on both sides, so numeric and string ids compare equal.
            if(checkItemIds.stream().filter(item -> item.toString().equals(itemId.toString()))
                    .findFirst().isPresent()) {
                itemIdsParam.add(itemId);
                items.append(itemId).append(",");
            }
        }
        // Unlike other builders in this class, the trailing comma is not removed here.
        hcPodSubTask.setHcItem(items.toString());
        // Items are loaded by number within the task's environment.
        hcPodSubTask.setItems(hcItemDao.getItemsbyItemNos(itemIdsParam, task.getEnvironmentName()));
        HcNodeInfo hcNodeInfo = new HcNodeInfo();
        hcNodeInfo.setProductInfoId(productInfoId);
        // A minimal node with the product id and the fixed type id 101 is attached as the node
        // info.
        hcNodeInfo.setNodeTypeId(101L);
        hcPodSubTask.setHcNodeInfo(hcNodeInfo);
        return hcPodSubTask;
    }


    /**
     * Narrows each sub-task to the items its own node asked for: sourceItem becomes that node's
     * item ids, and items not in that list are dropped. It runs before pod and common pre/post
     * sub-tasks are added, so those are not filtered here.
     */
    private void filterItemsOfNode(List<HcSonTask> hcSonTaskList, HcTask task) {
        String checkDetail = task.getCheckDetail();
        JSONObject checkDetailObj = JSON.parseObject(checkDetail);
        List<CreateTaskRequest.Node> nodes = JSON.parseArray(checkDetailObj.getString("nodes"),
                CreateTaskRequest.Node.class);

        // Returns early when the task has no "nodes" array or no sub-tasks; nothing is changed
        // then.
        if (CollectionUtils.isEmpty(nodes) || CollectionUtils.isEmpty(hcSonTaskList)) {
            LOGGER.warn("nodes is empty or hcSonTaskList is empty.");
            return;
        }

        //按节点编号整理巡检项编号
        Map<Long, List<String>> nodeId2ItemIds = nodes.stream().collect(Collectors.toMap(
            CreateTaskRequest.Node::getNodeId, CreateTaskRequest.Node::getItemIds, (v1, v2) -> v1));

        // Looks up the requested items by the sub-task's node id; batch CNA sub-tasks never have a
        // node id set in this class.
        for (HcSonTask hcSonTask : hcSonTaskList) {
            // When a node id appears twice in the request, the merge function keeps the first
            // node's item list.
            List<String> itemIds = nodeId2ItemIds.get(hcSonTask.getNodeId());
            String sourceItem = String.join(",", itemIds);
            hcSonTask.setSourceItem(sourceItem);

            List<HcItem> items = hcSonTask.getItems();
            // Both sides are item-number strings, so the comparison is exact text equality.
            items.removeIf(hcItem -> !itemIds.contains(hcItem.getItemNo()));

            hcSonTask.setItems(items);
        }
    }

    /**
     * Copies the task's scene id onto every sub-task built from nodes; pod sub-tasks are added
     * after this runs, and the pre and post sub-tasks set their own scene.
     */
    private void setSubTaskScene(List<HcSonTask> hcSonTaskList, HcTask task) {
        for (HcSonTask hcSonTask : hcSonTaskList) {
            hcSonTask.setSceneId(task.getSupportSceneId());
        }
    }

    /**
     * Only for auto-accept scenes, sets the node's interrupt support from the support-scene table,
     * looked up by node name and scene; for other scenes the flag keeps its loaded value.
     */
    private void setInterrupt4NodeInfo(HcNodeInfo hcNodeInfo, HcTask task) {
        if (!TaskUtil.isAutoAcceptScene(task.getSupportSceneId())) {
            return;
        }

        SupportsceneDAOImpl supportSceneDAO = (SupportsceneDAOImpl) SpringHelper.getBean("supportsceneDAO");
        // The flag is written on the node object, which the sub-tasks built next in
        // distinguishDefault share.
        boolean isSupportInterrupt = supportSceneDAO.getIsSupportInterruptByProductNameAndScene(hcNodeInfo.getNodeName(), task.getSupportSceneId());
        hcNodeInfo.setSupportInterrupt(isSupportInterrupt);
    }

    /**
     * 分手动或全自动管理
     *
     * @param task
     * @param hcSonTaskList
     * @param hcNodeInfo
     * @param nodeType
     * @param chItems
     */
    private void distinguishManageOne(HcTask task, List<HcSonTask> hcSonTaskList, HcNodeInfo hcNodeInfo,
            NodeType nodeType, String chItems, ProductOperationInter productOperation) {

        // Creates one sub-task per management-mode group returned by getCheckNewItems, all using
        // the product operation built for the node. Mode 0 carries only a comma-joined hcItem
        // string; every other mode carries the item list plus root settings.
        Map<Integer, List<HcItem>> checkNewItems = hcItemDAO.getCheckNewItems(hcNodeInfo, chItems);
        for (Iterator<Map.Entry<Integer, List<HcItem>>> iterator =
                checkNewItems.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, List<HcItem>> next = iterator.next();
            HcSonTask hcSonTask = new HcSonTask();
            hcSonTask.setTaskId(task.getTaskId());
            hcSonTask.setIsVm(hcNodeInfo.getIsVm());
            hcSonTask.setTaskName(task.getTaskName());
            hcSonTask.setNodeVersion(hcNodeInfo.getNodeVersion());
            // sourceItem is the type-filtered item string for the node, not the task-wide list.
            hcSonTask.setSourceItem(chItems);
            hcSonTask.setProductOperation(productOperation);
            hcSonTask.setHcNodeInfo(hcNodeInfo);
            hcSonTask.setNodeType(nodeType.getType());
            hcSonTask.setNodeName(hcNodeInfo.getNodeName());
            hcSonTask.setNodeId(hcNodeInfo.getNodeId());
            hcSonTask.setNodeVersion(hcNodeInfo.getNodeVersion());

            // The group key is stored as the sub-task's mode.
            hcSonTask.setHcTaskMode(next.getKey());
            if (0 == next.getKey()) {
                StringBuffer sb = new StringBuffer();
                next.getValue().stream().forEach(hcItem -> {
                    sb.append(hcItem.getItemNo() + ",");
                });
                // Cuts the trailing comma, for example items 5 and 6 give "5,6".
                hcSonTask.setHcItem(sb.toString().substring(0, sb.length() - 1));
            } else {
                // Non-zero modes keep the item objects and root use and password from the node.
                hcSonTask.setItems(next.getValue());
                hcSonTask.setNeedRoot(hcNodeInfo.isUseRoot());
                hcSonTask.setRootPwd(hcNodeInfo.getRootPwd());
            }
            hcSonTaskList.add(hcSonTask);
        }
    }

    /**
     * 按照原生产品逻辑巡检
     *
     * @param task
     * @param hcSonTaskList
     * @param hcNodeInfo
     * @param nodeType
     * @param chItems
     */
    private void distinguishDefault(HcTask task, List<HcSonTask> hcSonTaskList, HcNodeInfo hcNodeInfo,
            NodeType nodeType, String chItems) {
        // Like distinguishManageOne without a product operation: every mode group, including mode
        // 0, gets the item list and root settings.
        setInterrupt4NodeInfo(hcNodeInfo, task);

        // The interrupt flag is set first, so all sub-tasks below share a node object that already
        // carries it.
        Map<Integer, List<HcItem>> checkNewItems = hcItemDAO.getCheckNewItems(hcNodeInfo, chItems);
        for (Iterator<Map.Entry<Integer, List<HcItem>>> iterator =
                checkNewItems.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, List<HcItem>> next = iterator.next();
            HcSonTask hcSonTask = new HcSonTask();
            hcSonTask.setTaskId(task.getTaskId());
            hcSonTask.setIsVm(hcNodeInfo.getIsVm());
            hcSonTask.setTaskName(task.getTaskName());
            hcSonTask.setNodeVersion(hcNodeInfo.getNodeVersion());
            hcSonTask.setSourceItem(chItems);
            hcSonTask.setHcNodeInfo(hcNodeInfo);
            hcSonTask.setNodeType(nodeType.getType());
            hcSonTask.setNodeName(hcNodeInfo.getNodeName());
            hcSonTask.setNodeId(hcNodeInfo.getNodeId());
            hcSonTask.setNodeVersion(hcNodeInfo.getNodeVersion());

            hcSonTask.setHcTaskMode(next.getKey());

            // Mode 0 is not given an hcItem string here, unlike in distinguishManageOne.
            hcSonTask.setItems(next.getValue());
            hcSonTask.setNeedRoot(hcNodeInfo.isUseRoot());
            hcSonTask.setRootPwd(hcNodeInfo.getRootPwd());

            hcSonTaskList.add(hcSonTask);
        }
    }

    /**
     * OpenStack
     *
     * @param task
     * @param hcSonTaskList
     * @param sourceItem
     * @param hcNodeInfo
     * @param checkNewItems
     */
    private void distinguishOpenStackTask(HcTask task, List<HcSonTask> hcSonTaskList, String sourceItem, HcNodeInfo hcNodeInfo,
            Map<Integer, List<HcItem>> checkNewItems) {
        // Creates one sub-task per mode group for a type-12 node, addressed by its float IP. Mode
        // 0 gets the items, a comma-joined hcItem string and the instance id as name when present;
        // other modes get the items, the node name and root settings. Every sub-task carries the
        // same fixed node type label.
        for (Iterator<Map.Entry<Integer, List<HcItem>>> iterator =
                checkNewItems.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, List<HcItem>> next = iterator.next();
            HcSonTask hcSonTask = new HcSonTask();
            hcSonTask.setTaskId(task.getTaskId());
            hcSonTask.setTaskName(task.getTaskName());
            hcSonTask.setIsVm(hcNodeInfo.getIsVm());
            hcSonTask.setSourceItem(sourceItem);
            hcSonTask.setHcNodeInfo(hcNodeInfo);
            hcSonTask.setNodeVersion(hcNodeInfo.getNodeVersion());
            hcSonTask.setNodeId(hcNodeInfo.getNodeId());
            // The float IP is used as the address for every mode.
            hcSonTask.setIpAddress(hcNodeInfo.getFloatIp());
            hcSonTask.setHcTaskMode(next.getKey());
            // Mode 0 carries both the item objects and their joined numbers.
            if (0 == next.getKey()) {
                hcSonTask.setItems(next.getValue());
                StringBuffer sb = new StringBuffer();
                next.getValue().stream().forEach(item -> {
                    sb.append(item.getItemNo() + ",");
                });
                hcSonTask.setHcItem(sb.toString().substring(0, sb.length() - 1));
                hcSonTask.setNodeType("FusionSphereOpenStack");
                // An empty or null instance id falls back to the node name.
                if ((hcNodeInfo.getInstanceId() != null) && !hcNodeInfo.getInstanceId().equals("")) {
                    hcSonTask.setNodeName(hcNodeInfo.getInstanceId());
                } else {
                    hcSonTask.setNodeName(hcNodeInfo.getNodeName());
                }
            } else {
                // Non-zero modes need root use and the root password from the node.
                hcSonTask.setItems(next.getValue());
                hcSonTask.setNodeName(hcNodeInfo.getNodeName());
                hcSonTask.setNeedRoot(hcNodeInfo.isUseRoot());
                hcSonTask.setNodeType("FusionSphereOpenStack");
                hcSonTask.setRootPwd(hcNodeInfo.getRootPwd());
            }
            hcSonTaskList.add(hcSonTask);
        }
    }

    /**
     * Returns the distinct decrypted passwords of every stored node with the given float IP, in
     * query order, or null when the query itself returns null. Duplicates are dropped so the
     * session attempts in getCommonTaskList try each password once.
     */
    private List<String> getLoginPwds(String floatIp) {
        NodeService nodeService = (NodeService) ContextUtils.getBean("nodeService");
        List<NodeInfo> nodeList = nodeService.queryNodeInfoByFloatip(floatIp);
        // The float IP passes through LogUtil.logForging before it appears in the log.
        if (null == nodeList) {
            LOGGER.error(
                    LogUtil.logForging("database query exception: table acc_node_info, floatip is " + floatIp));
            return null;
        }
        List<String> pwdList = new ArrayList<>();
        // Comparison happens after decryption, so two different stored values that decrypt to the
        // same password count once.
        for (NodeInfo nodeInfo : nodeList) {
            String pwd = AES128.dencrytorAesNew(nodeInfo.getLoginPwd());
            if (!pwdList.contains(pwd)) {
                pwdList.add(pwd);
            }
        }
        return pwdList;
    }

    /**
     * Number of parallel CNA batch sub-tasks per parent, from the "cnaHcThread" property. A
     * missing or non-numeric value makes Integer.parseInt throw NumberFormatException and leaves
     * 1; values below 1 are raised to 1.
     */
    private int getCnaHcThread() {
        String cnaHcParallel = PropertiesUtil.getInstance().getProperties().getProperty("cnaHcThread");
        int parallel = 1;
        try {
            parallel = Integer.parseInt(cnaHcParallel);
        } catch (NumberFormatException e) {
            LOGGER.warn("cnaHcParallel parse error, use default value 1.");
        }
        // Zero or negative settings still yield one batch sub-task per parent.
        if (parallel < 1) {
            parallel = 1;
            LOGGER.warn("cnaHcParallel < 1, use default value 1.");
        }
        return parallel;
    }

    /**
     * Nodes per call for CNA batches, from the "cnaHcPerCall" property, with the same defaulting
     * rules as getCnaHcThread: unparsable gives 1 and values below 1 become 1.
     */
    public int getCnaHcPerCall() {
        String cnaHcPerCall = PropertiesUtil.getInstance().getProperties().getProperty("cnaHcPerCall");
        int count = 1;
        try {
            count = Integer.parseInt(cnaHcPerCall);
        } catch (NumberFormatException e) {
            LOGGER.warn("getCnaHcPerCall parse error, use default value 1.");
        }
        if (count < 1) {
            count = 1;
            LOGGER.warn("getCnaHcPerCall < 1, use default value 1.");
        }
        return count;
    }

    //在靠近平均分配的cna数量的时候，使用最大数量调用
    private int getCnaCountOfThisTask(int cnaCount, int threadCount, int cnaPerCall) {
        //如果是单线程，则全部一次调用完成
        if (threadCount == 1) {
            // Returns how many CNA nodes the next batch sub-task takes. With one thread left it
            // takes every remaining node, so the caller's last iteration always empties the list.
            return cnaCount;
        }

        //如果小于最大调用数，也一次性调用
        if (cnaCount <= cnaPerCall) {
            // Small groups that fit in one call are not split.
            return cnaCount;
        }

        // Example: 10 nodes, 3 threads and 2 per call give 6 per round and ceil(10 / 6) = 2 calls,
        // so 4 nodes; the remaining 6 nodes with 2 threads give ceil(6 / 4) = 2, so 4 more; the
        // last thread takes the final 2.
        int cnaPerCallOneTurn = threadCount * cnaPerCall; //一次巡检最多的数量
        //向上取整
        int callTimesOfThisTask = (cnaCount + cnaPerCallOneTurn - 1) / cnaPerCallOneTurn;
        // The result is a multiple of the per-call size except when the earlier returns apply.
        return callTimesOfThisTask * cnaPerCall;
    }

    /**
     * @param task
     * @param hcItems         只要是涉及到cna的巡检项
     * @param cnaListMap
     * @return
     */
    private List<HcSonTask> getCnaHcParallelTask(HcTask task, String hcItems, Map<Long, List<HcNodeInfo>> cnaListMap) {
        // Builds CNA sub-tasks in two phases. First, nodes of the first entry the map's iterator
        // returns get a sub-task for each mode 1 or 2 group, and mode-0 item numbers are
        // collected. Then, if any mode-0 items match the requested ones, each parent gets up to
        // the configured number of batch sub-tasks, each taking a share of its CNA nodes from the
        // VRM side.
        List<HcSonTask> cnaTaskList = new ArrayList<>();
        // The type-5 row supplies the interfaces for every sub-task built here.
        NodeType nodeType = nodeTypeDAO.getNodeTypeById(5L);
        HcSonTask hcSonTask;

        Long parentId;
        List<HcNodeInfo> cnaNodeList;
        HcNodeInfo parentNode;

        // siteIt.next() below assumes the map is non-empty, which the caller guarantees by
        // checking its size.
        Iterator<Map.Entry<Long, List<HcNodeInfo>>> siteIt = cnaListMap.entrySet().iterator();
        Iterator<Map.Entry<Integer, List<HcItem>>> iterator;
        Map.Entry<Long, List<HcNodeInfo>> entry;
        //真正要巡检的巡检项，不包括在虚机巡检里面一起巡检的
        Set<String> itemSet = new HashSet<>();
        //addsonTask for vmItems
        entry = siteIt.next();
        // The parent id read here is overwritten in the second phase before it is used.
        parentId = entry.getKey();
        cnaNodeList = entry.getValue();
        // The "renewal_check" scene uses a dedicated item query; every other scene uses the
        // general one.
        for (HcNodeInfo cnaNodeInfo : cnaNodeList) {
            if(!task.getSupportSceneId().equals("renewal_check")){
                Map<Integer, List<HcItem>> checkNewItems = hcItemDAO.getCheckItemsByIpAndTypeAndVersion(cnaNodeInfo, cnaNodeInfo.getNodeTypeId(), hcItems);
                iterator = checkNewItems.entrySet().iterator();
            }else{
                // renewal_check场景使用CNA专用的巡检项查询
                Map<Integer, List<HcItem>> checkNewItems = hcItemDAO.getCNACheckItemsByIpAndTypeAndVersion(cnaNodeInfo, cnaNodeInfo.getNodeTypeId(), hcItems);
                iterator = checkNewItems.entrySet().iterator();
            }

            while (iterator.hasNext()) {
                Map.Entry<Integer, List<HcItem>> next = iterator.next();
                //CNA 的 ONE_TO_MORE模式、MORE_TO_ONE模式都要用到的字段
                HcSonTask hcCNDSonTask = new HcSonTask();
                hcCNDSonTask.setTaskId(task.getTaskId());
                hcCNDSonTask.setIsVm(cnaNodeInfo.getIsVm());
                hcCNDSonTask.setTaskName(task.getTaskName());
                hcCNDSonTask.setNodeVersion(cnaNodeInfo.getNodeVersion());
                hcCNDSonTask.setHcNodeInfo(cnaNodeInfo);
                hcCNDSonTask.setSshUser(cnaNodeInfo.getLoginUser());
                hcCNDSonTask.setSshPwd(cnaNodeInfo.getLoginPwd());
                hcCNDSonTask.setHcInterface(nodeType.getInterfaces());
                hcCNDSonTask.setNodeName(cnaNodeInfo.getNodeName());
                hcCNDSonTask.setHcItem(hcItems);
                hcCNDSonTask.setNodeId(cnaNodeInfo.getNodeId());
                // Modes 1 and 2 yield per-node sub-tasks that differ only in their mode number.
                if (1 == next.getKey()) {
                    hcCNDSonTask.setHcTaskMode(1);
                    hcCNDSonTask.setVrmIp(cnaNodeInfo.getNodeIp());
                    hcCNDSonTask.setItems(next.getValue());
                    hcCNDSonTask.setNodeName(cnaNodeInfo.getNodeName());
                    hcCNDSonTask.setNeedRoot(cnaNodeInfo.isUseRoot());
                    hcCNDSonTask.setNodeType("CNA");
                    hcCNDSonTask.setRootPwd(cnaNodeInfo.getRootPwd());
                    cnaTaskList.add(hcCNDSonTask);
                } else if (2 == next.getKey()) {
                    hcCNDSonTask.setHcTaskMode(2);
                    hcCNDSonTask.setVrmIp(cnaNodeInfo.getNodeIp());
                    hcCNDSonTask.setItems(next.getValue());
                    hcCNDSonTask.setNodeName(cnaNodeInfo.getNodeName());
                    hcCNDSonTask.setNeedRoot(cnaNodeInfo.isUseRoot());
                    hcCNDSonTask.setNodeType("CNA");
                    hcCNDSonTask.setRootPwd(cnaNodeInfo.getRootPwd());
                    cnaTaskList.add(hcCNDSonTask);
                } else if (0 == next.getKey()) {
                    // Mode-0 items are only collected; they are checked later by the batch
                    // sub-tasks that work from the parent.
                    next.getValue().forEach(item -> {
                        itemSet.add(item.getItemNo()); //如果是上面的盒子巡检，下面cna不会再次巡检
                    });
                }
            }
        }

        // Keeps the requested items that appeared in a mode-0 group, in the order of the requested
        // list. Example: requested "1,2,3,4" with collected {2, 4, 9} gives "2,4".
        StringBuilder hcitem = new StringBuilder();
        String[] items = hcItems.split(",");
        for (String item : items) {
            if (itemSet.contains(item)) {
                hcitem.append(item).append(",");
            }
        }
        // Without any mode-0 item, only the per-node sub-tasks are returned.
        if (StringUtils.isBlank(hcitem.toString())) {
            return cnaTaskList;
        }
        // Cuts the trailing comma from the built string.
        String handledHcItems = hcitem.substring(0, hcitem.length() - 1);

        //获取配置文件cna的并行数
        int parallel = getCnaHcThread();
        // Both settings are read once and shared by every parent below.
        int cnaHcPerCall = getCnaHcPerCall();
        // A missing type-5 row skips batch sub-tasks entirely.
        if (nodeType != null) {
            // A fresh iterator revisits every parent, including the one used in the first phase.
            siteIt = cnaListMap.entrySet().iterator();
            while (siteIt.hasNext()) {
                entry = siteIt.next();

                parentId = entry.getKey();
                cnaNodeList = entry.getValue();

                // Parents that no longer exist, or whose environment has no VRM REST config, get
                // no batch sub-task.
                parentNode = hcNodeInfoDAO.getNodeById(parentId);
                if (parentNode != null) {
                    RestConfig restConfig =
                            restConfigDAO.getRestConfigByType("VRM", parentNode.getEnvironmentName());
                    if (restConfig != null) {
                        // Stops at the configured thread count or when the parent's node list is
                        // empty. Example: 10 nodes, 3 threads and 2 per call give batches of 4, 4
                        // and 2.
                        for (int i = 0; i < parallel && cnaNodeList.size() > 0; i++) {
                            hcSonTask = new HcSonTask();
                            hcSonTask.setTaskId(task.getTaskId());
                            hcSonTask.setTaskName(task.getTaskName());
                            hcSonTask.setNodeType("CNA");
                            hcSonTask.setParentType("VRM");
                            hcSonTask.setIsVm(0);
                            hcSonTask.setHcInterface(nodeType.getInterfaces());
                            hcSonTask.setHcItem(handledHcItems);
                            hcSonTask.setRestUser(restConfig.getUser());
                            hcSonTask.setRestPwd(AES128.dencrytorAesNew(restConfig.getPwd()));
                            // The port is parsed directly here, so a non-numeric port throws
                            // NumberFormatException instead of defaulting to 0 as getPort does.
                            hcSonTask.setPort(Integer.parseInt(restConfig.getPort()));
                            hcSonTask.setHcNodeInfo(parentNode);
                            hcSonTask.setNodeVersion(parentNode.getNodeVersion());

                            hcSonTask.setVrmIp(parentNode.getFloatIp());
                            hcSonTask.setIpAddress(parentNode.getFloatIp());
                            hcSonTask.setSshUser(parentNode.getLoginUser());
                            hcSonTask.setSshPwd(parentNode.getLoginPwd());
                            List<HcNodeInfo> cnaListPart = new ArrayList<>();
                            StringBuilder sb = new StringBuilder();
                            // Passing parallel - i gives the number of threads still available for
                            // this parent.
                            int count = this.getCnaCountOfThisTask(cnaNodeList.size(), parallel - i, cnaHcPerCall);
                            Iterator<HcNodeInfo> it = cnaNodeList.iterator();
                            // Nodes are taken from the front of the list and removed, which also
                            // empties the lists stored in cnaListMap.
                            for (int j = 0; j < count; ++j) {
                                HcNodeInfo node = it.next();
                                cnaListPart.add(node);
                                sb.append(node.getNodeName()).append(",");
                                it.remove();
                            }

                            // The node list makes getSonTaskCount count each node of the batch
                            // separately.
                            hcSonTask.setSonNodeList(cnaListPart);
                            // The name is the comma-joined node names of the batch, for example
                            // "a,b,c".
                            hcSonTask.setNodeName(sb.substring(0, sb.length() - 1));
                            cnaTaskList.add(hcSonTask);
                        }
                    }
                }
            }
        }
        return cnaTaskList;
    }

    /**
     * 同台物理机下的DSAgent和DSA/ST的节点信息，目前适配用
     *
     * @param nodeList
     * @param tmp
     * @param parentId
     */
    private List<HcSonTask> addDswareAgentList(List<HcNodeInfo> nodeList, String[] tmp, long parentId) {
        // Returns a child sub-task for every agent node in the list whose parent id equals the
        // given id. Children use the parent's IP and SSH credentials and the DSWARE type's
        // interfaces, while hostIp keeps the agent's own IP. Without a DSWARE type row, the result
        // is empty.
        List<HcSonTask> ipList = new ArrayList<>();
        // The DSWARE type row is looked up once, for its interfaces.
        NodeType parentNodeType = nodeTypeDAO.getNodeTypeByType("DSWARE");
        if (parentNodeType == null) {
            LOGGER.error("get NODE_TYPE_DSWARE failed from db.");
            return ipList;
        }

        HcNodeInfo parentNode;
        HcSonTask childSonTask;
        // The node type is looked up for every node in the list, not only for agents.
        for (int k = 0; k < nodeList.size(); k++) {
            NodeType dswareNodeType = nodeTypeDAO.getNodeTypeById(nodeList.get(k).getNodeTypeId());
            // The Long parent id is unboxed and compared with the primitive id.
            if (dswareNodeType != null && isDswareAgentNode(dswareNodeType.getType())
                    && nodeList.get(k).getParentId() == parentId) { // 属于同一台DSWARE
                childSonTask = new HcSonTask();
                parentNode = hcNodeInfoDAO.getNodeById(nodeList.get(k).getParentId());
                if (parentNode == null) {
                    continue;
                }
                childSonTask.setParentType("DSWARE"); // 父节点认证，格式兼容
                childSonTask.setNodeType(dswareNodeType.getType());
                // Agents are reached through the parent's IP, so ipAddress and the credentials
                // come from the parent.
                childSonTask.setIpAddress(parentNode.getNodeIp()); // DSAgent的登录模式跟父节点一样
                childSonTask.setNodeName(nodeList.get(k).getNodeName());
                childSonTask.setNodeId(nodeList.get(k).getNodeId());
                childSonTask.setSshUser(parentNode.getLoginUser());
                childSonTask.setSshPwd(parentNode.getLoginPwd());
                childSonTask.setHcInterface(parentNodeType.getInterfaces());
                childSonTask.setHostIp(nodeList.get(k).getNodeIp());
                // Items are filtered from the task's requested item string in tmp[1] by the
                // agent's own type.
                String childcheckItem = hcItemDAO.getCheckItemsByType(dswareNodeType.getNodeTypeId(), tmp[1]);
                childSonTask.setHcItem(childcheckItem);
                ipList.add(childSonTask);
            }
        }
        LOGGER.debug("dsware agent node ip list is: {}", ipList.size());
        return ipList;
    }

    /**
     * Matches the three agent type labels ignoring case; every other label, including null,
     * returns false.
     */
    private boolean isDswareAgentNode(String nodeType) {
        if ("DSA".equalsIgnoreCase(nodeType)
                || "DSA/DB".equalsIgnoreCase(nodeType)
                || "DSA/ST".equalsIgnoreCase(nodeType)) {
            return true;
        }
        return false;
    }

    /**
     * Removes fixed item numbers from the item string for physical nodes, meaning isVm equal to 0.
     * Virtual nodes and unlisted types keep the string unchanged, and a null or empty string
     * returns null. Example: "3025,3026,3514" for a physical ESC node gives "3025,3514".
     */
    private String getCheckItemByNodetype(int isVm, String type, String sourceItem) {
        String result = sourceItem;
        if (result == null || result.isEmpty()) {
            return null;
        }
        // The type arrives already upper-cased from the caller, so the comparisons are exact.
        if (isVm == 0) {
            if ("ESC".equals(type)) {
                result = reduceItem(result, "3026");
                result = reduceItem(result, "3027");
                result = reduceItem(result, "3515");
            } else if ("VRM".equals(type)) {
                result = reduceItem(result, "3022");
                result = reduceItem(result, "3023");
                result = reduceItem(result, "3514");
            } else if ("GM/UHM".equals(type)) {
                result = reduceItem(result, "1015");
                result = reduceItem(result, "1016");
                result = reduceItem(result, "1502");
            } else if ("OM".equals(type)) {
                result = reduceItem(result, "7502");
            }else if ("DSWARE".equals(type)) {
                result = reduceItem(result, "4508");
                result = reduceItem(result, "4509");
                result = reduceItem(result, "4506");
            } else if ("VSAM".equals(type)) {
                result = reduceItem(result, "3312");
                result = reduceItem(result, "3313");
                result = reduceItem(result, "3311");
            }
        }
        return result;
    }

    /**
     * Splits on commas, drops every part equal to the given number and rejoins the rest. Example:
     * ("1,2,1", "1") gives "2"; removing the only item gives an empty string, which the caller
     * treats as no items.
     */
    private String reduceItem(String sourceItem, String divideItem) {
        String[] sItem = sourceItem.split(",");
        String result = "";
        for (int i = 0; i < sItem.length; i++) {
            // Exact text match, so "3026" does not remove "30260".
            if (divideItem.equals(sItem[i])) {
                continue;
            }
            result = result + sItem[i] + ",";
        }
        // Removes the trailing comma left by the loop.
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        LOGGER.debug(LogUtil.logForging("reduceItem result item length: " + result.length()));

        return result;
    }

    /**
     * 判断是否有相同ip的dsware任务
     *
     * @param list
     * @param hostIp
     * @return
     */
    private HcSonTask isAddDswareAgent(List<HcSonTask> list, String hostIp) {
        // Returns the first sub-task whose hostIp equals the given IP ignoring case, or null when
        // the IP is null or empty or no sub-task matches.
        if (null == hostIp || hostIp.equals("")) {
            return null;
        }
        // A linear scan over every sub-task built so far.
        for (int i = 0; i < list.size(); i++) {
            if (null != list.get(i).getHostIp() && list.get(i).getHostIp().equalsIgnoreCase(hostIp)) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Parses a port string and returns 0 for null or non-numeric input, logging only at debug
     * level.
     */
    private int getPort(String port) {
        int ireturn = 0;
        try {
            ireturn = Integer.parseInt(port);
        } catch (Exception e) {
            LOGGER.debug("port is not an integer string");
        }
        return ireturn;
    }

    /**
     * get running task amount
     *
     * @return int
     */
    @Override
    public int getRunningTaskCount() {
        // Counts task rows whose status is RUNNING; the queue's own count is available separately
        // through getTaskCount.
        return hcTaskDAO.getHcTaskCountByStatus(TaskStatus.RUNNING.name());
    }

    /**
     * get pending task amount
     *
     * @return int
     */
    @Override
    public int getPendingTaskCount() {
        return hcTaskDAO.getHcTaskCountByStatus(TaskStatus.PENDING.name());
    }

    /**
     * get running task amount
     *
     * @param environmentName environmentName
     * @param productName     productName
     * @return int
     */
    @Override
    public int getRunningTaskCount(String environmentName, String productName) {
        // The same counts narrowed to one environment and product.
        return hcTaskDAO.getHcTaskSize(environmentName, productName, TaskStatus.RUNNING.name());
    }

    /**
     * get pending task amount
     *
     * @return int
     */
    @Override
    public int getPendingTaskCount(String environmentName, String productName) {
        return hcTaskDAO.getHcTaskSize(environmentName, productName, TaskStatus.PENDING.name());
    }

    /**
     * get task list by status
     *
     * @return list
     */
    @Override
    public List<HcTask> getHcTaskListByStatus(String status) {
        // Returns the DAO's list unchanged; scan relies on the order in which it lists finished
        // tasks.
        return hcTaskDAO.getHcTaskListByStatus(status);
    }

    /**
     * 获取urn
     * 未获取到urn时将其置为空并更新节点信息
     *
     * @param hcNodeInfo hcNodeInfo
     * @return urn or ""
     */
    public String getHostUrn(HcNodeInfo hcNodeInfo) {
        // Returns the urn used for REST checks. CNA nodes return their stored urn as is, physical
        // nodes and nodes with an unknown type return an empty string, and a non-empty stored urn
        // is reused. On the remaining path the node's urn is stored as an empty string and an
        // empty string is returned.
        NodeType nodeType = nodeTypeDAO.getNodeTypeById(hcNodeInfo.getNodeTypeId());
        if (nodeType == null) {
            return "";
        }

        String nodeTypeStr = nodeType.getType();
        // CNA直接返回节点的urn
        if ("CNA".equals(nodeTypeStr)) {
            // CNA nodes skip the physical and empty-urn checks, so a null stored urn is returned
            // as null.
            return hcNodeInfo.getUrn();
        }

        // 物理机处理(包括bms)
        if (0 == hcNodeInfo.getIsVm()) {
            // Physical nodes, including bare-metal, never get a urn and are not written back.
            return "";
        }

        // 已获取urn则直接返回
        if ((null != hcNodeInfo.getUrn()) && !"".equals(hcNodeInfo.getUrn())) {
            // An urn that was already resolved is returned without touching the database.
            return hcNodeInfo.getUrn();
        }

        // The VRM REST config is read per environment.
        RestConfig vrmRestConfig = restConfigDAO.getRestConfigByType("VRM", hcNodeInfo.getEnvironmentName());
        if (vrmRestConfig != null) {
            VRMRestUtil vrmRest = new VRMRestUtil(hcNodeInfo.getFloatIp(), vrmRestConfig.getLanguage(), vrmRestConfig.getPort());
            vrmRest.setUsername(vrmRestConfig.getUser());
            vrmRest.setPassword(AES128.dencrytorAesNew(vrmRestConfig.getPwd()));
        }

        // The empty value is stored on the node and in its row before returning.
        String urn = "";
        hcNodeInfo.setUrn(urn);
        hcNodeInfoDAO.update(hcNodeInfo);
        return urn;
    }

    @Override
    public boolean isHcTaskExist(String taskName) {
        // Returns the DAO's answer for the given task name directly.
        return hcTaskDAO.isHcTaskExist(taskName);
    }

    @Override
    public HcTask getHcTaskByTaskId(long taskId) {
        return hcTaskDAO.getHcTaskById(taskId);
    }

    @Override
    public List<HcTask> getHcTaskListByTaskingId(long taskingId) {
        return hcTaskDAO.getHcTaskListByTaskingId(taskingId);
    }

    @Override
    public boolean updateTask(HcTask hcTask) {
        return hcTaskDAO.update(hcTask);
    }

    @Override
    public List<HcTask> getHcTaskListByTaskTypeAndStatus(Map<Object, Object> paramMap) {
        return hcTaskDAO.getHcTaskListByTaskTypeAndStatus(paramMap);
    }

    @Override
    public List<HcTask> getPendingList() {
        return hcTaskDAO.getPendingList();
    }

    @Override
    public List<Long> selectHcTaskForIdByTaskingId(Map<Object, Object> paramMap) {
        return hcTaskDAO.selectHcTaskForIdByTaskingId(paramMap);
    }

    @Override
    public List<Long> selectHcTaskingIdById(Map<Object, Object> paramMap) {
        return hcTaskDAO.selectHcTaskingIdById(paramMap);
    }

    @Override
    public void deleteHcTaskByTaskingId(Map<Object, Object> paramMap) {
        hcTaskDAO.deleteHcTaskByTaskingId(paramMap);
    }

    @Override
    public void deleteHcTaskByTaskIds(Map<Object, Object> paramMap) {
        hcTaskDAO.deleteHcTaskByTaskIds(paramMap);
    }

    /**
     * The id list is wrapped under the "taskIdList" key that the DAO query reads.
     */
    @Override
    public List<HcTask> getHcTaskListByRemoteTaskIdList(List<Long> taskIdList) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskIdList", taskIdList);
        return hcTaskDAO.getHcTaskListByRemoteTaskIdList(paramMap);
    }

    @Override
    public List<HcTask> getHcTaskListBySupportSenceId(long taskType, String supportScene) {
        return hcTaskDAO.getHcTaskListBySupportSenceId(taskType, supportScene);
    }


    /**
     * 查询正在执行且任务类型为自动受理类的未完成任务
     *
     * @return List<HcTask>
     */
    @Override
    public List<HcTask> getExecutingUnfinishedAtuoAcceptTaskList() {
        // Returns the DAO's list of executing, unfinished auto-accept tasks without filtering.
        return hcTaskDAO.getExecutingUnfinishedAtuoAcceptTaskList();
    }

    /**
     * @param taskingId 任务id
     * @return item execution detail result returned
     */
    @Override
    public RemoteTaskResult getHcTaskDetailListByCycle(String taskingId) {
        // Lists the tasks of one tasking id as JSON rows for the remote API. A non-numeric id
        // makes Long.parseLong throw NumberFormatException to the caller; no tasks give
        // RC_TASK_NOT_EXIST.
        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();

        List<HcTask> hcTaskList = hcTaskDAO.getHcTaskListByTaskingId(Long.parseLong(taskingId));
        if (CollectionUtils.isEmpty(hcTaskList)) {
            remoteTaskResult.setResult(ApiResultCode.RC_TASK_NOT_EXIST);
            return remoteTaskResult;
        }

        List<HcTaskQueryModel> hcTaskQueryModelList = new ArrayList<>();
        // A new formatter per call, so the non-thread-safe SimpleDateFormat is not shared between
        // callers.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ResourceBundle bundle = CommonOp.getResourceBundle("message");
        // parse every hc task
        for (HcTask hcTask : hcTaskList) {
            // The period reads "start ~ end" formatted as yyyy-MM-dd HH:mm, "start ~ " while no
            // end time is stored, and a lone "~" when the task never started.
            String end = "";
            String time = "~";
            if (hcTask.getEndTime() != null) {
                end = sf.format(hcTask.getEndTime());
            }
            if (hcTask.getStartTime() != null) {
                time = sf.format(hcTask.getStartTime()) + " ~ " + end;
            }

            HcTaskQueryModel hcTaskQueryModel = new HcTaskQueryModel();
            hcTaskQueryModel.setRowid(hcTask.getTaskId().toString());
            hcTaskQueryModel.setTaskId(hcTask.getTaskId().toString());
            hcTaskQueryModel.setTaskingId(hcTask.getTaskingId().toString());
            hcTaskQueryModel.setCreator(hcTask.getCreator());
            hcTaskQueryModel.setTaskName(hcTask.getTaskName());
            hcTaskQueryModel.setTaskperiod(time);
            hcTaskQueryModel.setTaskStatusFlag(hcTask.getStatus());
            hcTaskQueryModel.setSupportSceneId(hcTask.getSupportSceneId());
            // The numeric task type is mapped to a message key through Constant.TASK_TYPE_MAP and
            // then to text from the "message" bundle; the raw type is kept separately as the flag.
            hcTaskQueryModel.setTaskType(CommonOp.getString(bundle, Constant.TASK_TYPE_MAP.get(String.valueOf(hcTask.getHcType()))));
            hcTaskQueryModel.setTaskTypeFlag(String.valueOf(hcTask.getHcType()));
            hcTaskQueryModelList.add(hcTaskQueryModel);
        }

        // The rows are serialized to one JSON string stored under "resultData".
        remoteTaskResult.setResultData("resultData", JSON.toJSON(hcTaskQueryModelList).toString());
        remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
        return remoteTaskResult;
    }

    /**
     * 获取正常率 返回值是0-100，结果类似为47.69，为百分制
     *
     * @param taskId
     * @return
     */
    @Override
    public String getNodeOk(Long taskId) {
        // Percentage of shown detail rows whose status is "normal" ignoring case, formatted with
        // at most two decimals; null when the task has no shown details. Example: 13 details with
        // 2 not normal give 11 / 13 * 100 = 84.615..., printed as "84.62".
        List<HcTaskDetail> hcTaskDetailList = getHcTaskDetails(taskId);
        if (CollectionUtils.isEmpty(hcTaskDetailList)) {
            return null;
        }

        int nokCount = 0;
        for (int i = 0; i < hcTaskDetailList.size(); i++) {
            HcTaskDetail taskDetail = hcTaskDetailList.get(i);

            // Any status other than "normal", including "warning" or "abnormal", counts against
            // the rate.
            if (taskDetail.getStatus().compareToIgnoreCase("normal") != 0) {
                nokCount += 1;
            }
        }

        // The float cast avoids integer division, which would round every partial rate down to 0.
        float okRate = (((float) hcTaskDetailList.size() - nokCount) / hcTaskDetailList.size()) * 100;

        // "0.##" drops trailing zeros, so a full rate prints as "100".
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        return decimalFormat.format(okRate);
    }

    @Override
    public String getItemOk(Long taskId) {
        // Percentage of checked items that succeeded or are query items, summed over all shown
        // details. Example: item counts 10 and 10 with successes 7 and 8 and query items 1 and 0
        // give 16 / 20 = "80". Null when no details exist.
        List<HcTaskDetail> hcTaskDetailList = getHcTaskDetails(taskId);
        if (CollectionUtils.isEmpty(hcTaskDetailList)) {
            return null;
        }

        int itemTotal = 0;
        int itemOk = 0;

        for (int i = 0; i < hcTaskDetailList.size(); i++) {
            HcTaskDetail taskDetail = hcTaskDetailList.get(i);
            // Each count is parsed with Integer.parseInt, so a blank or non-numeric count throws
            // instead of counting as 0.
            int checkItemNum = Integer.parseInt(taskDetail.getCheckItemNum());
            int queryItemNum = Integer.parseInt(taskDetail.getQueryItemNum());
            int successItemNum = Integer.parseInt(taskDetail.getSuccessItemNum());

            itemTotal += checkItemNum;
            // Query items count as OK together with successful ones.
            itemOk = itemOk + queryItemNum + successItemNum;
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        // A zero item total returns "0" rather than dividing by zero.
        if (itemTotal == 0) {
            return decimalFormat.format((double) 0);
        }

        float okRate = ((float) itemOk / itemTotal) * 100;
        return decimalFormat.format(okRate);
    }

    private List<HcTaskDetail> getHcTaskDetails(Long taskId) {
        // Returns the shown detail rows of a task, or null instead of an empty list when there are
        // none, so every caller checks for null.
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");

        // Uses the service's "shown" list, which may differ from the full detail list
        // updateProgress reads through the DAO.
        List<HcTaskDetail> hcTaskDetailList = hcTaskDetailService.getHcTaskDetailShownListByTaskId(taskId);
        if (CollectionUtils.isEmpty(hcTaskDetailList)) {
            LOGGER.error("getHcTaskDetailListByTaskId return empty, taskId=" + taskId);
            return null;
        }

        return hcTaskDetailList;
    }

    public HcTaskDetailDAOImpl getHcTaskDetailDAO() {
        return hcTaskDetailDAO;
    }

    public void setHcTaskDetailDAO(HcTaskDetailDAOImpl hcTaskDetailDAO) {
        this.hcTaskDetailDAO = hcTaskDetailDAO;
    }

    @Override
    public void removeTask(Map<Long, Set<Long>> taskMap) {
        // Both removeTask overloads only change the shared in-memory queue; no database rows are
        // touched here.
        InitServiceImpl.getInstance().getHcTaskQueue().removeTask(taskMap);
    }

    @Override
    public void removeTask(List<Long> taskIdList) {
        InitServiceImpl.getInstance().getHcTaskQueue().removeTask(taskIdList);
    }

    @Override
    public int getTaskCount() {
        // Counts what is currently held in the shared queue, not task rows.
        return InitServiceImpl.getInstance().getHcTaskQueue().getTaskCount();
    }

    @Override
    public Integer getItemTotalCount(long taskId) {
        // A task without shown details yields 0 because the null list is replaced by an empty one.
        List<HcTaskDetail> hcTaskDetailList = Optional.ofNullable(getHcTaskDetails(taskId)).orElse(Lists.newArrayList());
        // Sums each detail's item count; a non-numeric count makes Integer.parseInt throw from
        // inside the parallel stream.
        return hcTaskDetailList.parallelStream().mapToInt(hcTaskDetail -> Integer.parseInt(hcTaskDetail.getCheckItemNum())).sum();
    }

    /**
     * @description: 任务总数超过设置值时删除最旧的已完成任务
     * @param: []
     * @return: boolean
     */
    @Override
    public boolean checkFinishedTaskCount() {
        // Same as scan: at most one oldest finished task is deleted per call when the limit is
        // exceeded.
        return scan();
    }

    /**
     * 判断任务是否属于适老化任务总称
     *
     * @return boolean
     */
    @Override
    public boolean checkTaskIsAutoAcceptScenes(long taskId) {
        // False for a missing task; otherwise true when the task's scene id is in
        // Constant.AUTOACCEPT_SCENES, which is a separate check from TaskUtil.isAutoAcceptScene
        // used elsewhere in this class.
        HcTask task = hcTaskDAO.getHcTaskById(taskId);
        return task != null && Constant.AUTOACCEPT_SCENES.contains(task.getSupportSceneId());
    }
}
