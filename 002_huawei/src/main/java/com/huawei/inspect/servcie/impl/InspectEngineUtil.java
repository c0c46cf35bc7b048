/*
 * Builds, saves and sums up the results of check items. createErrorResult makes a not-checked
 * result for each item through createErrorResult4OneItem and saves each one through
 * updateOneInitialResult. That method maps the numeric verdict to its text, then either adds a new
 * row or copies the new fields onto the row already stored for the same task detail and item
 * number. updateTaskDetail then reads every result of a task detail, counts them by result text,
 * sets the detail's counts and status, saves it and refreshes the task's progress.
 * stringTOLocalTime turns UTC time text into the JVM's default zone.
 */
package com.huawei.inspect.servcie.impl;

import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcTaskService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 巡检引擎公共方法：生成错误结果、保存单项结果、汇总任务明细
 *
 */
public class InspectEngineUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(InspectEngineUtil.class);

    /**
     * Result code and text of an item that could not be checked.
     */
    private static final int NOCHECK_INT_RESULT = 2;

    /**
     * updateTaskDetail counts this text as a failure, the same as "abnormal".
     */
    private static final String NOCHECK = "nocheck";

    /**
     * The same pattern is used to parse the UTC text and to format the local result.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The result text of each verdict the engines give as intResult (checkResult of the local engine, the judge of
     * the remote one): 0 passed, 1 failed, 2 not checked, 3 not supported, 4 warning, 5 attention, 6 suspended.
     */
    private static final Map<Integer, String> RESULT_TEXT = Map.of(0, "normal", 1, "abnormal", 2, NOCHECK,
        3, "normal", 4, "warning", 5, "abnormal", 6, TaskStatus.SUSPENDING.name());

    /**
     * Only static methods, so no instances.
     */
    private InspectEngineUtil() {
    }

    /**
     * 为每个检查项生成错误结果并保存
     *
     * @param items 检查项
     * @param contentZh 中文描述
     * @param contentEn 英文描述
     * @param origin 原始错误信息
     * @param taskDetailId 任务明细id
     * @return 错误结果
     */
    public static List<HcInitialResult> createErrorResult(List<HcItem> items, String contentZh, String contentEn,
        String origin, Long taskDetailId) {
        List<HcInitialResult> results = new ArrayList<>();
        for (HcItem item : items) {
            // The task detail id must be set before saving, because updateOneInitialResult looks
            // up the stored row by that id and the item number.
            HcInitialResult result = createErrorResult4OneItem(item, contentZh, contentEn, origin);
            result.setTaskDetailId(taskDetailId);
            // Each result is saved before it is added, so the returned list holds only results
            // that went through the save path. A failed add is only logged.
            updateOneInitialResult(result);
            results.add(result);
        }
        return results;
    }

    /**
     * 生成单个检查项的错误结果，不保存，任务明细id由调用者设置
     *
     * @param item 检查项
     * @param contentZh 中文描述
     * @param contentEn 英文描述
     * @param origin 原始错误信息
     * @return 错误结果
     */
    public static HcInitialResult createErrorResult4OneItem(HcItem item, String contentZh, String contentEn,
        String origin) {
        HcInitialResult result = new HcInitialResult();
        // The item number text must parse as a long. Otherwise NumberFormatException stops the
        // loop in createErrorResult, and items already saved stay saved.
        result.setItemNo(Long.parseLong(item.getItemNo()));
        result.setHcItemId(item.getItemId());
        result.setItemChinese(item.getItemDescriptionChinese());
        result.setItemEnglish(item.getItemDescriptionEnglish());
        result.setResult(NOCHECK);
        // Code 2 maps back to "nocheck" in RESULT_TEXT, so the text set above survives
        // updateOneInitialResult.
        result.setIntResult(NOCHECK_INT_RESULT);
        result.setContentChineseStr(contentZh);
        result.setContentEnglishStr(contentEn);
        result.setCourse(origin);
        result.setIsDelete(0);
        result.setGenrateTime(System.currentTimeMillis());
        return result;
    }

    /**
     * 保存单个检查项结果：同一任务明细下已有该检查项时更新，否则新增
     *
     * @param result 检查项结果
     */
    public static void updateOneInitialResult(HcInitialResult result) {
        // A known intResult overrides whatever result text the caller set; for example 3 gives
        // "normal" and 5 gives "abnormal". A null or unknown code keeps the caller's text.
        if (result.getIntResult() != null && RESULT_TEXT.containsKey(result.getIntResult())) {
            result.setResult(RESULT_TEXT.get(result.getIntResult()));
        }
        // The service is fetched from the application context on each call.
        HcInitialResultService service = (HcInitialResultService) ContextUtils.getBean("hcInitialResultService");
        HcInitialResult stored = service.queryByTaskDetailIdAndItemNo(result.getTaskDetailId(), result.getItemNo());
        // No row exists yet for this task detail and item number, so the result is inserted as it
        // is. A failed insert is logged, not thrown.
        if (stored == null) {
            if (!service.add(result)) {
                LOGGER.error("add initial result fail, taskDetailId:{}, itemNo:{}.", result.getTaskDetailId(),
                    result.getItemNo());
            }
            return;
        }
        // The stored row is the one updated, so its identity and the fields not copied below are
        // kept.
        List<HcInitialResult> updateList = new ArrayList<>();
        collectInitialResultForUpdate(updateList, result, stored);
        service.batchUpdate(updateList);
    }

    /**
     * 把新结果写到已保存的结果上，并加入待更新列表
     *
     * @param updateList 待更新列表
     * @param result 新结果
     * @param stored 已保存的结果
     */
    public static void collectInitialResultForUpdate(List<HcInitialResult> updateList, HcInitialResult result,
        HcInitialResult stored) {
        // Result, code, course, both contents and the description are copied even when null, so a
        // null here clears the stored value.
        stored.setResult(result.getResult());
        stored.setIntResult(result.getIntResult());
        stored.setCourse(result.getCourse());
        stored.setContentChineseStr(result.getContentChineseStr());
        stored.setContentEnglishStr(result.getContentEnglishStr());
        stored.setDescStr(result.getDescStr());
        // The item names are copied only when present, so a null name keeps the stored one.
        if (result.getItemChinese() != null) {
            stored.setItemChinese(result.getItemChinese());
        }
        if (result.getItemEnglish() != null) {
            stored.setItemEnglish(result.getItemEnglish());
        }
        stored.setUpdateTime(System.currentTimeMillis());
        // The row is only collected here; the caller's batchUpdate writes it.
        updateList.add(stored);
    }

    /**
     * 按任务明细下各检查项结果汇总数目和状态，保存后刷新任务进度
     *
     * @param hcInitialResultService 结果服务
     * @param taskDetail 任务明细
     */
    public static void updateTaskDetail(HcInitialResultService hcInitialResultService, HcTaskDetail taskDetail) {
        // Every result of the task detail, including ones saved in earlier runs.
        List<HcInitialResult> results = hcInitialResultService.queryByTaskDetailId(taskDetail.getTaskDetailId());
        long okItem = 0;
        long failItem = 0;
        long queryItem = 0;
        long warnItem = 0;
        boolean suspended = false;
        for (HcInitialResult result : results) {
            String rst = result.getResult();
            // Each result falls into at most one bucket. RESULT_TEXT never produces "query", so
            // that bucket only counts results whose text the caller set directly. A result with
            // any other text counts only in the total.
            if ("normal".equals(rst)) {
                okItem++;
            } else if ("abnormal".equals(rst) || NOCHECK.equals(rst)) {
                failItem++;
            } else if ("query".equals(rst)) {
                queryItem++;
            } else if ("warning".equals(rst)) {
                warnItem++;
            } else if (TaskStatus.SUSPENDING.name().equals(rst)) {
                // Suspended results are not counted in any bucket, so they fall into the
                // not-obtained count.
                suspended = true;
            }
        }
        taskDetail.setCheckItemNum(String.valueOf(results.size()));
        taskDetail.setSuccessItemNum(String.valueOf(okItem));
        taskDetail.setFailItemNum(String.valueOf(failItem));
        taskDetail.setQueryItemNum(String.valueOf(queryItem));
        taskDetail.setWarnItemNum(String.valueOf(warnItem));
        // For example, 10 results with 6 normal, 2 abnormal, 1 warning and 1 SUSPENDING give 10 -
        // 6 - 2 - 0 - 1 = 1 not obtained.
        taskDetail.setNogetItemNum(String.valueOf(results.size() - okItem - failItem - queryItem - warnItem));
        // A suspended result wins over failures. Warnings and queries alone still leave the status
        // "normal".
        if (suspended) {
            taskDetail.setStatus(TaskStatus.SUSPENDING.name());
        } else {
            taskDetail.setStatus(failItem > 0 ? "abnormal" : "normal");
        }
        // The end time is set on every call, including when the detail is suspended.
        taskDetail.setEndTime(System.currentTimeMillis());
        // The detail is saved before the progress of its task is refreshed.
        ScriptUtil.updateTaskDetail(taskDetail);
        HcTaskService hcTaskService = (HcTaskService) ContextUtils.getBean("hcTaskService");
        hcTaskService.updateProgress(taskDetail.getTaskId());
    }

    /**
     * 把UTC时间文本转换为本地时间文本，格式yyyy-MM-dd HH:mm:ss；无法解析时原样返回
     *
     * @param utcTime UTC时间
     * @return 本地时间
     */
    public static String stringTOLocalTime(String utcTime) {
        // The parser reads the text as UTC. The formatter below uses the JVM's default zone, so
        // 00:00:00 UTC prints as 08:00:00 in a zone eight hours ahead.
        SimpleDateFormat utcFormat = new SimpleDateFormat(TIME_FORMAT);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The input is trimmed before parsing. A null input throws NullPointerException, which
            // is not caught.
            return new SimpleDateFormat(TIME_FORMAT).format(utcFormat.parse(utcTime.trim()));
        } catch (ParseException e) {
            LOGGER.warn("time is not in format {}: {}", TIME_FORMAT, utcTime);
            // Unparsable text is returned untrimmed, just as it was passed in.
            return utcTime;
        }
    }
}
