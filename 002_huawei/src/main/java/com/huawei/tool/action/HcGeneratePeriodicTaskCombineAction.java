/*
 * Manages summary tasks, which group periodic health-check tasks into one combined report, and
 * serves lists of summary tasks, cycle tasks and generated report zips. Each public method reads
 * the request JSON through CommonOp.getJsonFromReq, checks it, calls the combine report service
 * looked up through SpringHelper, and writes the outcome through HttpResponse; add, delete and
 * modify also write an audit entry. The selected cycle tasks are stored as one comma-joined id
 * string built by getTaskIdsStr. modifySummaryTask compares that string with the stored one to
 * decide whether today's zip in the report folder is deleted for regeneration by changeZipFileName
 * or only renamed. The only instance state is the audit service bean.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcTaskCombineInfo;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcGeneratePeriodicTaskCombineReportService;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.utils.VerifyUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HcGeneratePeriodicTaskCombineAction {
    private static final Logger LOGGER = LoggerFactory.getLogger(HcGeneratePeriodicTaskCombineAction.class);

    /**
     * Looked up once, when the action is constructed, through ContextUtils; the report and cycle
     * task services are instead looked up through SpringHelper on every call.
     */
    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");

    /**
     * Compared with the count of existing summary tasks using <=, so a new one is refused once
     * four already exist.
     */
    private static final int MAX_COMBINE_TASK_NUM = 4;
    /**
     * Compared with the selection size using <, so exactly 24 selected cycle tasks still pass and
     * 25 are refused.
     */
    private static final int MAX_COMBINE_TASK_CYCLETASK_NUM = 24;

    /**
     * The parameter check has already written the fail response and audit entry when it returns
     * false, so this method only has to stop.
     */
    public void addSummaryTask() {
        LOGGER.info("start add summary task");
        JSONObject json = CommonOp.getJsonFromReq();
        if (!addSummaryTaskParamCheck(json)) {
            return;
        }
        boolean isEmail = json.getBoolean("isEmail");
        JSONArray taskArray = json.getJSONArray("selectCycleTask");
        String summaryTaskName = json.getString("summaryName");
        String remark = json.getString("remark");
        HcGeneratePeriodicTaskCombineReportService hcGeneratePeriodicTaskCombineReportService =
                (HcGeneratePeriodicTaskCombineReportService) SpringHelper.getBean("hcGeneratePeriodicTaskCombineReportService");
        // The creation day is stored as the check detail in the same yyyy-MM-dd form that
        // changeZipFileName matches against the first segment of report file names.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        HcTaskCombineInfo hcTaskCombineInfo = new HcTaskCombineInfo();
        hcTaskCombineInfo.setTaskCombineName(summaryTaskName);
        hcTaskCombineInfo.setIsSendToMail(isEmail);
        // For a selection of [{"taskId":3},{"taskId":7}] the stored string is "3,7".
        hcTaskCombineInfo.setHavedPeriodTaskIdString(getTaskIdsStr(taskArray));
        // A new summary task starts unfinished because no combined report exists for it yet.
        hcTaskCombineInfo.setIsFinished(false);
        hcTaskCombineInfo.setCheckDetail(date);
        hcTaskCombineInfo.setRemark(remark);
        hcGeneratePeriodicTaskCombineReportService.addTaskCombineInfo(hcTaskCombineInfo);
        LOGGER.info("Add summary task successfully. summaryTaskName: {}", summaryTaskName);
        // The success response is written before the audit entry is inserted.
        HttpResponse.outPutPrintObj(CommonOp.getSucResult());
        auditLogService.insertSysAuditLog("INSERT", "fusioncare", "success", "addSummaryTask success.",
                "MINOR");
    }

    /**
     * Runs its checks in order: required keys, then name and remark characters, then the summary
     * task count, then the selection size, then name uniqueness. The first failure writes its own
     * fail code and audit entry and returns false.
     */
    private boolean addSummaryTaskParamCheck(JSONObject json) {
        if (!json.containsKey("isEmail") || !json.containsKey("selectCycleTask") || !json.containsKey("summaryName")
                || !json.containsKey("remark")) {
            LOGGER.error("Parameter invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail",
                    "addSummaryTask failed, parameter invalid.", "MINOR");
            return false;
        } else {
            JSONArray taskArray = json.getJSONArray("selectCycleTask");
            String summaryTaskName = json.getString("summaryName");
            String remark = json.getString("remark");
            if (!Pattern.compile("^([0-9a-zA-Z_\\-\u4e00-\u9fa5, ]){0,128}$")
                    .matcher(summaryTaskName.trim()).find() ||
                    !Pattern.compile("^([0-9a-zA-Z_\\-\u4e00-\u9fa5, ]){0,128}$")
                            .matcher(remark.trim()).find()) {
                LOGGER.error("Parameter invalid.");
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
                auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail",
                        "addSummaryTask failed, parameter invalid.", "MINOR");
                return false;
            }
            HcGeneratePeriodicTaskCombineReportService hcGeneratePeriodicTaskCombineReportService =
                    (HcGeneratePeriodicTaskCombineReportService) SpringHelper.getBean("hcGeneratePeriodicTaskCombineReportService");
            // The count covers every stored summary task; with four already stored, 4 <= 4 refuses
            // the request with SUMMARY_THRESHOLD_EXCEEDED.
            int havedNum = hcGeneratePeriodicTaskCombineReportService.getTaskCombineInfoListAll().size();
            if (MAX_COMBINE_TASK_NUM <= havedNum) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("SUMMARY_THRESHOLD_EXCEEDED"));
                LOGGER.error("Exceed max combine task count.");
                auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail",
                        "addSummaryTask failed, Exceed max combine task count.", "MINOR");
                return false;
            }

            if (MAX_COMBINE_TASK_CYCLETASK_NUM < taskArray.size()) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("CYCLE_THRESHOLD_EXCEEDED"));
                LOGGER.error("Exceed max cycle task in one combine task.");
                auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail",
                        "addSummaryTask failed, Exceed max cycle task in one combine task.", "MINOR");
                return false;
            }
            // An exact-name match on any existing summary task refuses the request with SAME_NAME.
            if (null != hcGeneratePeriodicTaskCombineReportService.getTaskbyName(summaryTaskName)) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("SAME_NAME"));
                LOGGER.error("Combine task name repeat.");
                auditLogService.insertSysAuditLog("INSERT", "fusioncare", "fail",
                        "addSummaryTask failed, Combine task name repeat.", "MINOR");
                return false;
            }
            return true;
        }
    }

    /**
     * Only the presence of sumtaskName is checked. The delete is done by name, and success is
     * reported and audited whatever the service did with that name.
     */
    public void deleteSummaryTask() {
        LOGGER.info("Start to delete summary task");
        JSONObject json = CommonOp.getJsonFromReq();
        if (!json.containsKey("sumtaskName")) {
            LOGGER.error("Parameter invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            auditLogService.insertSysAuditLog("DELETE", "fusioncare", "fail",
                    "deleteSummaryTask failed, parameter invalid.", "MINOR");
            return;
        }
        String summaryTaskName = json.getString("sumtaskName");
        HcGeneratePeriodicTaskCombineReportService hcGeneratePeriodicTaskCombineReportService =
                (HcGeneratePeriodicTaskCombineReportService) SpringHelper.getBean("hcGeneratePeriodicTaskCombineReportService");
        hcGeneratePeriodicTaskCombineReportService.deleteHcTaskCombineInfo(summaryTaskName);

        LOGGER.info("Delete summary task successfully  {}", summaryTaskName);
        HttpResponse.outPutPrintObj(CommonOp.getSucResult());
        auditLogService.insertSysAuditLog("DELETE", "fusioncare", "success", "deleteSummaryTask success",
                "MINOR");
    }

    /**
     * Besides the parameter check, the new name must not belong to any other summary task. The
     * selected ids then decide whether today's combined zip is deleted, so it can be regenerated,
     * or only renamed. The stored record is updated only after that.
     */
    public void modifySummaryTask() {
        LOGGER.info("Start to modify summary task");
        JSONObject json = CommonOp.getJsonFromReq();
        if (!modifySummaryTaskParamCheck(json)) {
            return;
        }

        Boolean isEmail = json.getBoolean("isEmail");
        Long combineTaskId = json.getLong("taskId");
        JSONArray taskArray = json.getJSONArray("selectCycleTask");
        String summaryTaskName = json.getString("summaryName");
        String remark = json.getString("remark");
        HcGeneratePeriodicTaskCombineReportService service = (HcGeneratePeriodicTaskCombineReportService)
                SpringHelper.getBean("hcGeneratePeriodicTaskCombineReportService");
        // A clash counts only when the name belongs to a task with a different id, so a task may
        // keep its own name. This refusal writes SAME_NAME but no audit entry.
        List<HcTaskCombineInfo> hcCombineTaskAll = service.getTaskCombineInfoListAll();
        for (int i = 0; i < hcCombineTaskAll.size(); i++) {
            if (!hcCombineTaskAll.get(i).getTaskId().equals(combineTaskId) &&
                    summaryTaskName.equals(hcCombineTaskAll.get(i).getTaskCombineName())) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("SAME_NAME"));
                return;
            }
        }
        // The new id string is split and compared with the stored one as a subset test. Old
        // "3,7,9" with new "3,7" is a subset, so there is no regeneration and at most a rename.
        // New "3,7,11" brings in 11, so the report must be rebuilt.
        String taskIds = getTaskIdsStr(taskArray);
        HcTaskCombineInfo hcTaskCombineInfo = service.queryHcTaskCombineInfoById(combineTaskId);
        String checStringPeriodTask = hcTaskCombineInfo.getHavedPeriodTaskIdString();
        String[] strhavedTaskIdArr = checStringPeriodTask.split(",");
        String[] taskIdArr = taskIds.split(",");
        if (!Arrays.asList(strhavedTaskIdArr).containsAll(Arrays.asList(taskIdArr))) {
            // Marking the task unfinished together with deleting today's zip makes the combined
            // report count as not yet produced.
            hcTaskCombineInfo.setIsFinished(false);
            changeZipFileName(hcTaskCombineInfo.getTaskCombineName(), summaryTaskName,
                    service.getReportPath() + "/combineReportFolder/", true);
        } else if (!summaryTaskName.equals(hcTaskCombineInfo.getTaskCombineName())) {
            changeZipFileName(hcTaskCombineInfo.getTaskCombineName(), summaryTaskName,
                    service.getReportPath() + "/combineReportFolder/", false);
        }
        // The fields are overwritten only after the file handling, because changeZipFileName
        // needed the stored old name to find the zip.
        hcTaskCombineInfo.setTaskCombineName(summaryTaskName);
        hcTaskCombineInfo.setIsSendToMail(isEmail);
        hcTaskCombineInfo.setHavedPeriodTaskIdString(taskIds);
        hcTaskCombineInfo.setRemark(remark);
        service.updateTaskCombine(hcTaskCombineInfo);
        LOGGER.info("Modify summary task successfully. summaryTaskName: {}", summaryTaskName);
        HttpResponse.outPutPrintObj(CommonOp.getSucResult());
        auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "success", "modifySummaryTask success.",
                "MINOR");
    }

    /**
     * Checks the same way as the add check, but also requires taskId and tests the selection size
     * before the characters. It has no task-count limit and no name check; modifySummaryTask
     * handles names by id.
     */
    private boolean modifySummaryTaskParamCheck(JSONObject json) {
        if (!json.containsKey("taskId") || !json.containsKey("isEmail") || !json.containsKey("selectCycleTask")
                || !json.containsKey("summaryName") || !json.containsKey("remark")) {
            LOGGER.error("Parameter invalid.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail",
                    "modifySummaryTask failed, parameter invalid.", "MINOR");
            return false;
        } else {
            JSONArray taskArray = json.getJSONArray("selectCycleTask");
            if (MAX_COMBINE_TASK_CYCLETASK_NUM < taskArray.size()) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("CYCLE_THRESHOLD_EXCEEDED"));
                LOGGER.error("Exceed max cycle task in one combine task.");
                auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail",
                        "modifySummaryTask failed, Exceed max cycle task in one combine task.", "MINOR");
                return false;
            }
            String summaryTaskName = json.getString("summaryName");
            String remark = json.getString("remark");
            if (!Pattern.compile("^([0-9a-zA-Z_\\-\u4e00-\u9fa5, ]){0,128}$")
                    .matcher(summaryTaskName.trim()).find() ||
                    !Pattern.compile("^([0-9a-zA-Z_\\-\u4e00-\u9fa5, ]){0,128}$")
                            .matcher(remark.trim()).find()) {
                LOGGER.error("Parameter invalid.");
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
                auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail",
                        "modifySummaryTask failed, parameter invalid.", "MINOR");
                return false;
            }
            return true;
        }
    }

    /**
     * Lists the names of .zip files directly inside the combine report folder. listFiles returns
     * null when the folder is missing or is not a directory, and then an empty array is written.
     */
    public void loadHistorySummary() {
        HcGeneratePeriodicTaskCombineReportService hcGeneratePeriodicTaskCombineReportService =
                (HcGeneratePeriodicTaskCombineReportService) SpringHelper.getBean("hcGeneratePeriodicTaskCombineReportService");
        String filePathInContainer = hcGeneratePeriodicTaskCombineReportService.getReportPath() +
                "/combineReportFolder/";
        File allFile = new File(filePathInContainer);
        File[] files = allFile.listFiles();
        JSONArray combineReportHistoryArray = new JSONArray();
        String zipName = "";
        if (null != files) {
            for (int i = 0; i < files.length; ++i) {
                zipName = files[i].getName();
                if (zipName.endsWith(".zip")) {
                    JSONObject reportHistoryJson = new JSONObject();
                    reportHistoryJson.put("historyreportName", files[i].getName());
                    combineReportHistoryArray.add(reportHistoryJson);
                }
            }
        }
        HttpResponse.outPutPrintArray(combineReportHistoryArray);
    }

    /**
     * Returns every periodic task. When sumtaskId is present, each task is also flagged by whether
     * that summary task selects it. An id that fails VerifyUtil.isId gets PARAM_INVALID and no
     * list.
     */
    public void loadCycletaskData() {
        JSONArray cycleTaskArray = getCycleTaskList();
        JSONObject json = CommonOp.getJsonFromReq();
        if (json.containsKey("sumtaskId")) {
            String taskId = json.getString("sumtaskId");
            if (!VerifyUtil.isId(taskId)) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
                return;
            }
            long taskCombineId = Long.parseLong(taskId);
            cycleTaskArray = addSelectedFlagToCycleTask(cycleTaskArray, taskCombineId);
        }
        HttpResponse.outPutPrintArray(cycleTaskArray);
    }

    /**
     * Flags the given array in place and returns that same array. An empty or null array is
     * returned as it is, without a service lookup.
     */
    private JSONArray addSelectedFlagToCycleTask(JSONArray cycleTaskArray, Long taskCombineId) {
        if (cycleTaskArray != null && cycleTaskArray.size() != 0) {
            HcGeneratePeriodicTaskCombineReportService hcGeneratePeriodicTaskCombineReportService =
                    (HcGeneratePeriodicTaskCombineReportService) SpringHelper.getBean(
                            "hcGeneratePeriodicTaskCombineReportService");
            HcTaskCombineInfo hcTaskCombineInfo = hcGeneratePeriodicTaskCombineReportService.queryHcTaskCombineInfoById(
                    taskCombineId);
            // These are the cycle task ids that the summary task currently holds. With [3,7], the
            // entry with taskId 3 gets checked true and the one with taskId 5 gets checked false.
            List<Long> selectCycleTaskIdList = hcGeneratePeriodicTaskCombineReportService.getHavedPeriodTaskIdList(
                    hcTaskCombineInfo);

            for (int i = 0; i < cycleTaskArray.size(); ++i) {
                JSONObject task = cycleTaskArray.getJSONObject(i);
                task.put("checkbox", isSelected(task.getLong("taskId"), selectCycleTaskIdList));
            }
        }
        return cycleTaskArray;

    }

    /**
     * Builds one {taskId, name} object per periodic task, with the name URL-decoded as UTF-8. A
     * null task list gives an empty array.
     */
    private JSONArray getCycleTaskList() {
        HcCycleTaskService hcCycleTaskService = (HcCycleTaskService) SpringHelper.getBean("hcCycleTaskService");
        JSONArray taskJsonArray = new JSONArray();
        List<HcCycleTask> periodTaskList = hcCycleTaskService.getAllPeriodTask();
        if (periodTaskList != null) {
            for (HcCycleTask task : periodTaskList) {
                JSONObject taskJson = new JSONObject();
                taskJson.put("taskId", task.getTaskingId());
                try {
                    String name = URLDecoder.decode(task.getTaskingName(), "UTF-8");
                    taskJson.put("name", name);
                } catch (UnsupportedEncodingException e) {
                    LOGGER.warn(e.getMessage());
                    taskJson.put("name", task.getTaskingName());
                }
                taskJsonArray.add(taskJson);
            }
        }
        return taskJsonArray;
    }

    /**
     * Wraps the result as {"checked": bool} because the page reads the checkbox state as an
     * object. List.contains compares Long values with equals, so boxed ids match by value.
     */
    private JSONObject isSelected(Long cycleTaskId, List<Long> combineTaskList) {
        JSONObject result = new JSONObject();
        result.put("checked", combineTaskList.contains(cycleTaskId));
        return result;
    }

    /**
     * Both branches write the array; an empty or null task list only adds an error log and writes
     * [].
     */
    public void loadSummaryTaskData() {
        HcGeneratePeriodicTaskCombineReportService hcGeneratePeriodicTaskCombineReportService =
                (HcGeneratePeriodicTaskCombineReportService) SpringHelper.getBean("hcGeneratePeriodicTaskCombineReportService");
        List<HcTaskCombineInfo> taskList = hcGeneratePeriodicTaskCombineReportService.getTaskCombineInfoListAll();
        JSONArray combineTaskArray = new JSONArray();
        if (taskList != null && !taskList.isEmpty()) {
            for (int i = 0; i < taskList.size(); ++i) {
                JSONObject taskJson = new JSONObject();
                taskJson.put("sumtaskId", taskList.get(i).getTaskId());
                taskJson.put("isEmail", taskList.get(i).getIsSendToMail());
                taskJson.put("sumtaskName", taskList.get(i).getTaskCombineName());
                taskJson.put("remark", taskList.get(i).getRemark());
                combineTaskArray.add(taskJson);
            }
            HttpResponse.outPutPrintArray(combineTaskArray);
        } else {
            LOGGER.error("there is no summary task");
            HttpResponse.outPutPrintArray(combineTaskArray);
        }
    }

    /**
     * Resolves download/combineReportFolder/ from the context class loader, not from the service
     * report path used elsewhere. It answers success only for an existing file that stays inside
     * that folder.
     */
    public void checkSummaryFileExist() {
        UserActionTimerTask.setUserAction();
        JSONObject json = CommonOp.getJsonFromReq();
        String summaryName = json.getString("summaryName");
        String folderPath;
        // Going through toURI().getPath() decodes escapes such as %20 in the resource URL. The
        // fallback uses the raw URL path.
        try {
            folderPath = Thread.currentThread().getContextClassLoader().getResource(
                    "download/combineReportFolder/").toURI().getPath();
        } catch (URISyntaxException e) {
            folderPath = Thread.currentThread().getContextClassLoader().getResource(
                    "download/combineReportFolder/").getPath();
        }

        File file = new File(folderPath + summaryName);
        // A name such as "../x" whose canonical path leaves the folder gets the same fail response
        // as a missing file.
        if (isInsideFolder(new File(folderPath), file) && file.exists()) {
            HttpResponse.outPutPrintObj(CommonOp.getSucResult());
        } else {
            LOGGER.error("file not exists.");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult());
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
     * separator stops folder /r/reports from accepting /r/reports2/f. If either path cannot be
     * resolved, the result is false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
        } catch (IOException e) {
            LOGGER.error("Failed to resolve file path.");
            return false;
        }
    }

    /**
     * Joins each element's taskId with commas and no trailing comma; an empty array gives "".
     */
    private String getTaskIdsStr(JSONArray taskArray) {
        StringBuilder taskIds = new StringBuilder();
        for (int i = 0; i < taskArray.size(); ++i) {
            String taskId = taskArray.getJSONObject(i).getString("taskId");
            if (i < taskArray.size() - 1) {
                taskIds.append(taskId).append(",");
            } else {
                taskIds.append(taskId);
            }
        }
        return taskIds.toString();
    }

    /**
     * Finds files in path named for today and for the old task name. In rename mode it renames the
     * first match to the new name and returns. In regenerate mode it deletes every match and keeps
     * scanning. If path is not a directory, nothing happens.
     */
    private void changeZipFileName(String oldTaskName, String newTaskName, String path, Boolean isRegenerate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(new Date());
        File directory = new File(path);
        String taskName = newTaskName;
        if (directory.isDirectory()) {
            File[] fileList = directory.listFiles();
            for (int i = 0; i < fileList.length; ++i) {
                File oldFile = fileList[i];
                if (!oldFile.exists() || oldFile.isDirectory()) {
                    LOGGER.info("{}  is not exist or is a Directory", oldFile.getName());
                } else {
                    // report file names are built as <date>_<task name>_<suffix>
                    String fileName = oldFile.getName();
                    // Only the first and last segments are removed, so underscores inside a task
                    // name survive. For D_my_task_r.zip, where D is the date, the split gives four
                    // parts, the suffix is r.zip, and the name is the text between them, my_task.
                    String[] fileNameArray = fileName.split("_");
                    // Names with fewer than three segments cannot hold date, name and suffix, so
                    // they are skipped.
                    if (fileNameArray.length >= 3) {
                        String fileSuffix = fileNameArray[fileNameArray.length - 1];
                        String fileTime = fileNameArray[0];
                        int nameBegin = fileTime.length() + 1;
                        int fileEnd = fileSuffix.length() + 1;
                        String hcTaskName = fileName.substring(nameBegin, fileName.length() - fileEnd);
                        if (fileTime.equals(time) && hcTaskName.equals(oldTaskName)) {
                            // The new name keeps the original date prefix and suffix and swaps
                            // only the task name.
                            taskName = fileTime + "_" + taskName + "_" + fileSuffix;
                            File newFile = new File(path + File.separator + taskName);
                            if (!isRegenerate) {
                                // A new name whose canonical path escapes the report folder aborts
                                // the rename without touching any file.
                                if (!isInsideFolder(directory, newFile)) {
                                    LOGGER.error("Invalid combine task name.");
                                    return;
                                }
                                // The renameTo result is only logged; either way the method
                                // returns after the first matching file.
                                if (oldFile.renameTo(newFile)) {
                                    LOGGER.info(LogUtil.logForging(oldTaskName + "  is renamed " + taskName + " suscess"));
                                } else {
                                    LOGGER.info(LogUtil.logForging(oldTaskName + "  is renamed " + taskName + " fail"));

                                }
                                return;
                            } else {
                                // The delete result is only logged, and the loop goes on, so every
                                // file matching today's date and the old name is removed.
                                boolean isDeleted = oldFile.delete();
                                LOGGER.info(LogUtil.logForging(oldTaskName + "   change period task in it, delete old combine file. "
                                        + "result is {}"), isDeleted);
                            }
                        }
                    }
                }
            }
        }
    }
}
