/*
 * Struts action handlers for health-check inspection tasks: creating and re-running tasks,
 * rescheduling a cycle task, deleting tasks in batches, and reading a cycle task's schedule, a
 * task's run times, snapshot settings and whether a chosen start time is far enough ahead. The
 * request handlers read their input from the current servlet request, as a bound bean or a JSON
 * body, and fetch services from the Spring context by bean name. They write their reply straight
 * to the HTTP response through HttpResponse and return null or nothing, so no view is rendered.
 * Batch deletion runs in a fixed order: parameter and running-task checks, in-memory removal,
 * database deletion, then log and snapshot cleanup, with audit entries written on the failure
 * paths and at the end. deleteHcSonTaskRecord removes the hc_task row first and only then the
 * result tables that belong to it.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.api.beans.ApiResult;
import com.huawei.api.beans.ApiResultCode;
import com.huawei.api.beans.CreateTaskResult;
import com.huawei.ism.tool.lifecycle.model.stm.StmReportMessage;
import com.huawei.ism.tool.lifecycle.util.StmReportUtil;
import com.huawei.tool.bean.CreateTaskRequest;
import com.huawei.tool.bean.InspectionTasksActionRequest;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.JSONReader;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.auditlog.AuditLogManager;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.manager.ReportManager;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.common.store.Result;
import com.huawei.tool.common.store.hcCycleTaskConfig;
import com.huawei.tool.entities.SnapshotInfo;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcMailInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcProcessedResultService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.HcTaskingService;
import com.huawei.tool.service.InspectionOperationService;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.service.impl.HcTaskServiceImpl;
import com.huawei.tool.service.impl.TaskingTimerImpl;
import com.huawei.tool.snapshot.SeleniumSnapshotUtil;
import com.huawei.tool.utils.TaskUtil;

import java.text.Normalizer;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HcTaskingAction {

    private static final Logger LOGGER = LoggerFactory.getLogger(HcTaskingAction.class);

    /**
     * Looked up once when the action is built. Only the batch-delete path uses it, to write its
     * success and failure audit entries.
     */
    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");

    // 历史结果邮件
    private HcMailInfo hcMailInfo;

    public HcMailInfo getHcMailInfo() {
        return this.hcMailInfo;
    }

    public void setHcMailInfo(HcMailInfo hcMailInfo) {
        this.hcMailInfo = hcMailInfo;
    }

    /**
     * A missing request, or one with neither nodes nor pod nodes, is answered with
     * RC_INVALID_PARAM. Otherwise the creator is taken from the session, the node count is
     * reported, the task is created through inspectionOperationService, audited, and the
     * CreateTaskResult is written. An exception is only logged, so the client then receives no
     * body.
     */
    public String createTask() {
        LOGGER.info("createTask enter...");
        try {
            // 更新用户操作时间
            UserActionTimerTask.setUserAction();
            // 从客户端获取创建巡检任务时提交的信息
            CreateTaskRequest request = CommonOp.getObjectFromReq(CreateTaskRequest.class);
            InspectionOperationService hcCycleTaskService =
                    (InspectionOperationService) SpringHelper.getBean("inspectionOperationService");
            // The request needs at least one node or pod node. A null list from the request counts
            // as empty for the node count below.
            if ((null == request) || (CollectionUtils.isEmpty(request.getNodes()) && CollectionUtils.isEmpty(request.getPodNodes()))) {
                CreateTaskResult response = new CreateTaskResult();
                response.setResult(ApiResultCode.RC_INVALID_PARAM);
                HttpResponse.outPutPrintObj(response);
                return null;
            }
            // 保存客户端登录用户名
            Object username = ServletActionContext.getRequest().getSession().getAttribute("userName");
            // If the session holds no userName, the creator stays as the client sent it.
            Optional.ofNullable(username).ifPresent(name -> request.setCreator(name.toString()));
            // 上报网管消息
            StmReportUtil.reportStmMessage(new StmReportMessage("008",
                    CollectionUtils.size(request.getNodes()) + CollectionUtils.size(request.getPodNodes())), "DCSInspection");

            // 创建巡检任务
            CreateTaskResult response = hcCycleTaskService.createTask(request);
            AuditLogManager auditLogManager = new AuditLogManager();
            auditLogManager.createTaskAuditLog(response);
            HttpResponse.outPutPrintObj(response);
        } catch (Exception exception) {
            LOGGER.error("createTask exception:", exception);
        }
        // Returning null tells Struts to skip result rendering, because the body was already
        // written directly.
        return null;
    }

    public String getSnapshotSettingInfo() {
        LOGGER.info("getSnapshotSettingInfo enter...");
        try{
            // The last snapshot settings are sent back as a template: the task id is blanked and
            // the snapshot flag forced on. On an exception, a fail result carrying the message is
            // written instead.
            SnapshotInfo snapshotInfo = SeleniumSnapshotUtil.getLastSnapshotInfo();
            snapshotInfo.setTaskId("");
            snapshotInfo.setSnapshot(true);
            HttpResponse.outPutPrintObj(snapshotInfo);
        }catch(Exception exception){
            LOGGER.error("getSnapshotSettingInfo exception:", exception);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(exception.getMessage()));
        }
        return null;
    }

    /**
     * 重新执行巡检任务
     */
    public String inspcetionTasksAction() {
        LOGGER.info("Start to execute the inspection task again.");
        UserActionTimerTask.setUserAction();
        // 重新执行某个巡检任务
        InspectionTasksActionRequest request = CommonOp.getObjectFromReq(InspectionTasksActionRequest.class);
        InspectionOperationService hcCycleTaskService =
                (InspectionOperationService) SpringHelper.getBean("inspectionOperationService");
        ApiResult response = null;
        // The same ApiResult goes to the audit log together with the request and is then written
        // out. This method has no try block, so exceptions propagate to the caller.
        response = hcCycleTaskService.inspcetionTasksAction(request);
        // 把重新执行任务返回的信息记录审计日志
        AuditLogManager auditLogManager = new AuditLogManager();
        auditLogManager.reInspectionTaskAuditLog(response, request);
        HttpResponse.outPutPrintObj(response);
        LOGGER.info("Re-executing the inspection task is complete.");
        return null;
    }

    /**
     * Reschedules one cycle task. The client must supply taskingId, time, day and both mail flags.
     * Depending on the stored tasking type, the new schedule string is built, the flags and config
     * are written, the running timer is dropped, and the update result is reported.
     */
    public void modifyTasking() {
        UserActionTimerTask.setUserAction();
        JSONObject json = CommonOp.getJsonFromReq();
        if ((json == null) || !json.containsKey("taskingId")) {
            LOGGER.error("taskingId invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }

        // CommonOp.parseLong may yield null for a value that is not numeric. That case is rejected
        // in the same check as the missing keys.
        Long taskingId = CommonOp.parseLong(json.getString("taskingId"));
        if ((taskingId == null) || !json.containsKey("time") || !json.containsKey("day") || !json.containsKey(
                "mailFlag") || !json.containsKey("mailtoHuaweiFlag")) {
            LOGGER.error("param invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }

        try {
            HcCycleTaskService hcCycleTaskService = (HcCycleTaskService) SpringHelper.getBean("hcCycleTaskService");
            HcCycleTask cycleTask = new HcCycleTask();
            cycleTask.setTaskingId(taskingId);
            cycleTask = hcCycleTaskService.getCycleTask(cycleTask);
            String taskingConfig = "";
            // Type 2 stores the raw epoch-millisecond time after validateTimestamp accepts it.
            // Every other type stores day and time joined with an underscore plus seconds, so day
            // 1 and time 16:00 become 1_16:00:00.
            if (2 == cycleTask.getTaskingType().intValue()) {
                String ret = validateTimestamp(json.getString("time"));
                if (!"success".equals(ret)) {
                    // The page receives validateTimestamp's code unchanged. For a time that is too
                    // early this is time_before_now@ followed by a suggested timestamp.
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult(ret));
                    return;
                }
                taskingConfig = json.getString("time");
            } else {
                taskingConfig = json.getString("day") + "_" + json.getString("time") + ":00";// EX:1_16:00:00
            }
            LOGGER.info(LogUtil.logForging("modifyTasking, old HcCycleTask:" + cycleTask));

            cycleTask.setEmailFlag(json.getIntValue("mailFlag"));
            cycleTask.setReportToHwtech(json.getBoolean("mailtoHuaweiFlag"));
            cycleTask.setTaskingConfig(taskingConfig);
            cycleTask.setIsLoad(0);
            LOGGER.info(LogUtil.logForging("modifyTasking, new HcCycleTask:" + cycleTask));

            // The old timer is cancelled and removed from TIMER_MAP before the database update, so
            // it stays stopped whatever updateCycleTask returns.
            Timer cycleTimer = TaskingTimerImpl.TIMER_MAP.get(taskingId);
            if (cycleTimer != null) {
                cycleTimer.cancel();
                TaskingTimerImpl.TIMER_MAP.remove(taskingId);
            }

            boolean updateRlt = hcCycleTaskService.updateCycleTask(cycleTask);
            if (updateRlt) {
                HttpResponse.outPutPrintObj(CommonOp.getSucResult());
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult());
            }


        } catch (Exception exception) {
            LOGGER.error("modifyTasking Exception:", exception);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(exception.getMessage()));
        }

    }

    /**
     * Matches on taskingId only. Any RUNNING task under a tasking listed in taskMap blocks the
     * delete, even if that task's own id was not requested.
     */
    private boolean hasRunningTask(HcTaskService hcTaskService, Map<Long, Set<Long>> taskMap) {
        return
                hcTaskService.getHcTaskListByStatus(TaskStatus.RUNNING.name())
                        .stream()
                        .map(HcTask::getTaskingId)
                        .anyMatch(taskMap::containsKey);
    }

    /**
     * Runs the deletion only when checkParams4DeleteTaskBatch has filled taskMap and no requested
     * tasking has a running task. Each refusal has already been answered with a fail result before
     * it returns.
     */
    public void deleteTaskBatch() {
        Map<Long, Set<Long>> taskMap = new HashMap<>();
        if (checkParams4DeleteTaskBatch(taskMap)) {
            return;
        }

        HcTaskService hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
        // 如果有正在执行的任务，则返回错误
        if (hasRunningTask(hcTaskService, taskMap)) {
            LOGGER.info("has running task, taskMaps:{}.", taskMap);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("has_running_task"));
            return;
        }

        LOGGER.info("start to delete task, taskMaps:{}.", taskMap);
        // 删除内存中hc_task表记录
        hcTaskService.removeTask(taskMap);
        HcTaskingService hcTaskingService = (HcTaskingService) SpringHelper.getBean("hcTaskingService");
        Result result = hcTaskingService.deleteTaskBatch(taskMap);
        // 删除巡检项日志文件
        delItemExecLogs4Tasks(taskMap);
        HttpResponse.outPutPrintObj(result);
        auditLogService.insertSysAuditLog("DELETE", "fusioncare", "success",
                "Batch delete task  success.", "MINOR");
        LOGGER.info("deleteTaskBatch end, return success");
    }

    /**
     * Returns true when an error reply has already been written and audited, so the caller must
     * stop. Returns false when taskMap is filled, keyed by taskingId, with the requested task ids
     * for each.
     */
    private boolean checkParams4DeleteTaskBatch(Map<Long, Set<Long>> taskMap) {
        try {
            // A report that is still being generated blocks every batch delete.
            if (ReportManager.getInstance().getCurrentTaskId() != null) {
                LOGGER.info("deleteTaskBatch end, return report_generating");
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("report_generating"));
                auditLogService.insertSysAuditLog("DELETE", "fusioncare", "fail",
                        "Batch delete task failed, taskId is error.", "MINOR");
                return true;
            }

            HttpServletRequest req = ServletActionContext.getRequest();
            String jsonStr = JSONReader.getJSONByRequest(req);
            JSONArray taskArray = JSONArray.parseArray(jsonStr);
            if (CollectionUtils.isEmpty(taskArray)) {
                LOGGER.error("taskArray is empty");
                HttpResponse.outPutPrintObj(CommonOp.getFailResult());
                auditLogService.insertSysAuditLog("DELETE", "fusioncare", "fail",
                        "Batch delete task failed, invalid params.", "MINOR");
                return true;
            }

            for (int i = 0; i < taskArray.size(); i++) {
                JSONObject taskObj = taskArray.getJSONObject(i);
                // param check
                Long taskingId = taskObj.getLong("taskingId");
                Long taskId = taskObj.getLong("taskId");
                if (null == taskId) {
                    // 如果没有传递taskId，则认为用户要删除所有巡检历史结果
                    taskId = 0L;
                }

                // Entries are grouped per tasking, and the TreeSet sorts and removes duplicates.
                // For example, [{taskingId:5,taskId:12},{taskingId:5},{taskingId:5,taskId:12}]
                // becomes {5:[0,12]}.
                if (taskMap.containsKey(taskingId)) {
                    taskMap.get(taskingId).add(taskId);
                } else {
                    Set<Long> taskList = new TreeSet<>();
                    taskList.add(taskId);
                    taskMap.put(taskingId, taskList);
                }
            }
            return false;
        } catch (JSONException | NumberFormatException e) {
            LOGGER.error("invalid params", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult());
            auditLogService.insertSysAuditLog("DELETE", "fusioncare", "fail",
                    "Batch delete task failed, invalid params.", "MINOR");
            return true;
        } catch (Exception e) {
            LOGGER.error("deleteTaskBatch error.", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult());
            auditLogService.insertSysAuditLog("DELETE", "fusioncare", "fail",
                    "Batch delete task failed, exception in batch delete task.", "MINOR");
            return true;
        }
    }

    /**
     * 删除巡检项执行日志文件
     *
     * @param taskMap
     */
    private void delItemExecLogs4Tasks(Map<Long, Set<Long>> taskMap) {
        // A task id of 0 stands for a tasking's whole history rather than one task, so it has no
        // per-task logs or snapshot to remove.
        for (Map.Entry<Long, Set<Long>> entry : taskMap.entrySet()) {
            Set<Long> taskIds = entry.getValue();
            for (Long taskId : taskIds) {
                if (taskId == 0L) {
                    continue;
                }
                TaskUtil.delItemExecLogs(String.valueOf(taskId), "", "");
                SeleniumSnapshotUtil.delSnapshotInfo(String.valueOf(taskId));
            }
        }
    }

    /**
     * Replies with the mail flags and the schedule split into day and time. An unparsable
     * taskingId gives PARAM_INVALID. A cycle task with a null taskingConfig gets no reply at all.
     */
    public void getCycleTaskConfig() {
        UserActionTimerTask.setUserAction();
        JSONObject json = CommonOp.getJsonFromReq();
        if ((json == null) || !CommonOp.tryParseLong(json.getString("taskingId"))) {
            LOGGER.error("taskId invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }

        Long taskingId = CommonOp.parseLong(json.getString("taskingId"));
        if (taskingId == null) {
            LOGGER.error("taskId invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }

        HcCycleTaskService hcCycleTaskService = (HcCycleTaskService) SpringHelper.getBean("hcCycleTaskService");
        HcCycleTask cycleTask = new HcCycleTask();
        cycleTask.setTaskingId(taskingId);
        cycleTask = hcCycleTaskService.getCycleTask(cycleTask);
        int emailFlag = cycleTask.getEmailFlag();
        boolean emailToHuaweiFlag = cycleTask.getReportToHwtech();
        String taskingConfig = cycleTask.getTaskingConfig();
        if (null != taskingConfig) {
            String day = "";
            String time = "";
           String tempStr = Normalizer.normalize(taskingConfig, Normalizer.Form.NFKC);
           if (tempStr.contains("_")) {
                // For 1_16:00:00 the day is 1 and the time is cut to its first five characters,
                // 16:00, because schedules are set in whole minutes.
                day = taskingConfig.split("_")[0];
                time = taskingConfig.split("_")[1].substring(0, 5);// 配置时的间隔只支持以分钟为单位即：HH:mm
           } else {
                day = "";
                // A config with no underscore, such as a type-2 timestamp, is returned whole as
                // the time with an empty day.
                time = taskingConfig;
            }

           hcCycleTaskConfig config = new hcCycleTaskConfig(emailToHuaweiFlag, emailFlag, day, time);
           HttpResponse.outPutPrintObj(config);
        }
    }

    /**
     * 删除HC一次性任务记录，包括hc_task表、初始结果、结果处理表、结果明细表
     * 
     * @param taskId
     */
    public boolean deleteHcSonTaskRecord(long taskId) {
        boolean updateResult;

        HcTaskServiceImpl hcTaskService = (HcTaskServiceImpl) SpringHelper.getBean("hcTaskService");
        LOGGER.info("deleteHcSonTaskRecord, taskId: {}", taskId);
        // 先删除hc_task表
        updateResult = hcTaskService.deleteTask(taskId);
        // If the hc_task row cannot be deleted, the method returns false and leaves the result
        // tables untouched.
        if (!updateResult) {
            LOGGER.error("delete hc_task record fail");
            return false;
        }

        // 再删除其余表
        HcInitialResultService hcInitialResultService =
                (HcInitialResultService) SpringHelper.getBean("hcInitialResultService");
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put(1, taskId);
        updateResult = hcInitialResultService.deleteByTaskId(taskId);

        HcProcessedResultService hcProcessedResultService =
                (HcProcessedResultService) SpringHelper.getBean("hcProcessedResultService");
        updateResult &= hcProcessedResultService.delete(taskId);

        HcTaskDetailService hcTaskDetailService =
                (HcTaskDetailService) SpringHelper.getBean("hcTaskDetailService");
        updateResult &= hcTaskDetailService.deleteByTaskId(taskId);
        // Failures in the remaining three deletions are only logged. Once the hc_task row is gone,
        // the method returns true.
        if (!updateResult) {
            LOGGER.error("delete record fail");
        }

        return true;
    }

    /**
     * 根据巡检taskId 从hc_task中取出巡检开始时间和结束时间，以供显示
     */
    public String queryHcTaskTime() {
        UserActionTimerTask.setUserAction();

        JSONObject json = CommonOp.getJsonFromReq();
        // taskId must be present and parse as a long; otherwise PARAM_INVALID is written.
        if ((json == null) || !json.containsKey("taskId") || !CommonOp.tryParseLong(json.getString("taskId"))) {
            LOGGER.error("taskId invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return null;

        }
        Long taskId = CommonOp.parseLong(json.getString("taskId"));

        HcTaskService hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
        HcTask hcTask = hcTaskService.getHcTaskByTaskId(taskId);
        // When no task has this id, no body is written at all.
        if (hcTask != null) {
          // A tilde is kept for any time the task does not have yet, for example the end time of
          // an unfinished task.
          String startTime = "~";
          String endTime = "~";
             try {
                if (null != hcTask.getStartTime()) {
                    startTime = String.valueOf(hcTask.getStartTime());
                }

                if (null != hcTask.getEndTime()) {
                    endTime = String.valueOf(hcTask.getEndTime());
                }
                // The JSON is assembled by string concatenation. If anything fails while building
                // it, the catch sends both fields as empty strings.
                HttpResponse.outPutPrintObj("{\"startTime\":\"" + startTime +
                        "\", \"endTime\":\"" + endTime + "\"}");
            } catch (Exception e) {
                LOGGER.error("date format error.", e);
                HttpResponse.outPutPrintObj("{\"startTime\":\"" + "" +
                        "\", \"endTime\":\"" + "" + "\"}");
            }
        }
        return null;
    }

    /**
     * Returns success, date_parse_error, or time_before_now@ followed by epoch milliseconds. At
     * 10:00:00 the cut-off is 10:01:00, so 10:00:30 is rejected and 10:05:00 is suggested, while
     * 10:02:00 passes.
     */
    private String validateTimestamp(String time) {// 如果时间早于当前时间一分钟后，返回当前时间五分钟后的时间戳告知页面
        if (!CommonOp.tryParseLong(time)) {
            return "date_parse_error";
        }
        // Long.parseLong runs only after tryParseLong has accepted the same string.
        Date date = new Date(Long.parseLong(time));
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 1);
        if (date.before(calendar.getTime())) {
            calendar.add(Calendar.MINUTE, 4);
            return "time_before_now@" + calendar.getTime().getTime();
        } else {
            return "success";
        }
    }

    /**
     * Accepts datePick only when it is at least 300 seconds after now: at 10:00:00, 10:04:00 fails
     * and 10:06:00 succeeds. This margin is wider than the one-minute limit in validateTimestamp.
     */
    public void validateSpecifiedTimeOfHcTask() {
        // A missing JSON body makes the next line throw inside the try, which the catch answers
        // with a fail result.
        JSONObject json = CommonOp.getJsonFromReq();
        try {
			String time = json.getString("datePick");
			if (!CommonOp.tryParseLong(time)) {
			    LOGGER.error("time: " + time + " is invalid.");
			    HttpResponse.outPutPrintObj(CommonOp.getFailResult());
			    return;
			}
			//指定该时间为定时巡检任务创建时间，如果该时间小于当前时间5分钟，则任务创建失败
			Date date = new Date(Long.parseLong(time));
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.SECOND, 300);
			if (date.before(calendar.getTime())) {
			    HttpResponse.outPutPrintObj(CommonOp.getFailResult());
			} else {
			    HttpResponse.outPutPrintObj(CommonOp.getSucResult());
			}
		} catch (Exception e) {
			LOGGER.error("validateSpecifiedTimeOfHcTask error.", e);
			HttpResponse.outPutPrintObj(CommonOp.getFailResult());
		}
    }

}
