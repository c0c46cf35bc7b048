/*
 * Defines the fixed catalogue of API result codes, each constant pairing a numeric code with a
 * list of message texts, English first and Chinese second. ApiResult.setResult copies a constant's
 * code and list into a response, so the number and its text travel together. Constants are grouped
 * by comments into public, production and healthCheck ranges, with internal, report and node codes
 * at the end. Every numeric code shown is distinct, so a lookup by number finds at most one
 * constant.
 */
package com.huawei.api.beans;

import java.util.Arrays;
import java.util.List;

public enum ApiResultCode {
    /**
     * Zero is the only code of this value; every other constant carries a five- or six-digit code.
     */
    RC_SUCCESS(0, Arrays.asList("success", "成功")),

    /*
     * Public code
     */
    RC_INVALID_PARAM(10001, Arrays.asList("Invalid parameter", "无效的参数")),
    RC_QUERY_FAIL(10002, Arrays.asList("Fail to query node information", "无法查询节点信息")),
    RC_NODE_INFO_ERROR(10003, Arrays.asList("Invalid node information", "无效的节点信息")),
    RC_NODE_DIF_ENV(10004, Arrays.asList("Nodes dose not belong to one enviromment", "节点不属于同一个环境")),
    RC_NODE_SAMETYPE_DIF_VERSION(10005, Arrays.asList("Nodes of same type should have same version", "相同类型的节点应该具有相同的版本")),
    RC_CHECK_ITEM_ERROR(10006, Arrays.asList("Invalid healthCheck item", "无效的健康检查项")),
    RC_LOG_ITEM_ERROR(10007, Arrays.asList("Invalid logCollect item", "无效的日志收集项")),
    RC_TASK_NOT_EXIST(10008, Arrays.asList("Task with this id does not exist or not start", "这个ID的任务不存在或没有开始")),
    RC_TASK_NOT_FINISH(10009, Arrays.asList("Task is not finished", "任务没完成")),
    RC_PRODUCET_REFRESHING(10010, Arrays.asList("Product is refreshing", "产品正在刷新")),
    RC_NO_ENOUGH_SPACE(10011, Arrays.asList("No enough disk space.", "没有足够的磁盘空间")),
    RC_HAS_RUNNING_TASK(10012, Arrays.asList("Another task is running", "另一个任务正在运行")),
    RC_NODE_ADD_FAIL(10013, Arrays.asList("Failed to add node", "添加节点失败")),
    RC_FSP_PART_ADDED(10014, Arrays.asList("part of fsp added fail", "部分fsp节点添加失败")),
    RC_FS_FILE_COLLECT_ERROR(10015, Arrays.asList("Current product does not support file collection", "当前产品不支持档案收集")),
    RC_NO_LANGUAGE_INFO(10021, Arrays.asList("no language info", "没有语言信息")),

    RC_TASKTYPE_PARAM_ERROR(10022, Arrays.asList("Tasktype param error", "taskType参数错误")),
    RC_TASKMODE_PARAM_ERROR(10023, Arrays.asList("Taskmode param error", "taskMode参数错误")),
    RC_DATEPICK_PARAM_ERROR(10024, Arrays.asList("Datepick time error", "日期选择时间错误")),
    RC_DAY_AND_TIME_PARAM_ERROR(10025, Arrays.asList("Day or time param error", "日期或时间参数错误")),
    RC_PRODUCT_NAME_ERROR(10026, Arrays.asList("The product name is wrong", "产品名称错误")),
    RC_TASK_ALREADY_EXIST(10027, Arrays.asList("The task is already exist", "任务已经存在")),
    RC_TASK_NAME_EXIST(10028, Arrays.asList(
            "Task name already exists. The task name is the same as the name of an existing health check task or "
                    + "automated acceptance task.",
            "任务名称已经存在，任务名和现有健康巡检或者自动化验收的任务名重复")),
    RC_TASK_ADD_ERROR(10029, Arrays.asList("Fail to add task", "添加任务失败")),
    RC_TASK_DELETE_FAIL(10031, Arrays.asList("Fail to delete task", "删除任务失败")),
    RC_DEPTHTASK_NOT_REALTIME(10032, Arrays.asList("Depth Task is not real time task", "该深度巡检不是实时任务")),
    RC_FILE_ALREADY_EXIST(10033, Arrays.asList("The file is already exist", "文件已经存在")),
    RC_FILE_ALREADY_CORRUPT(10034, Arrays.asList("The file is already corrupt", "文件已损坏")),
    RC_FILE_NOT_EXIST(10035, Arrays.asList("The file is not exist", "文件不存在")),
    RC_EW_TASK_INIT_FAIL(10036, Arrays.asList("Proactive Check initialization failure", "主动预防初始化失败")),
    RC_TASK_NAME_ILLEGAL(10037, Arrays.asList(
            "The task name consists of 1 to 16 characters, which includes only digits, English letters, "
                    + "and underscores. It cannot be set to null.",
            "任务名称只能包含汉字、英文字母、数字和下划线,长度为1~16个字符且不能为null字符串")),
    RC_SNAPSHOT_BROWSER_NAME_ERROR(10040, Arrays.asList("The browser type configured for screenshots is not supported.",
            "截图配置的浏览器类型不支持")),
    RC_SNAPSHOT_SERVER_CANNOT_REACH(10041, Arrays.asList("The screenshot server cannot be connected.", "截图服务器不能连通")),
    RC_SNAPSHOT_PARAMS_URL_EMPTY(10042, Arrays.asList("The request parameter URL is empty.", "请求参数URL为空")),
    /**
     * These two snapshot constants hold only an English text, so their lists have one element and
     * reading index 1 for the Chinese text throws IndexOutOfBoundsException;
     * RC_SNAPSHOT_SUCCESSFULLY reports 10043, not the 0 of RC_SUCCESS.
     */
    RC_SNAPSHOT_SUCCESSFULLY(10043, Arrays.asList("remote snapshot successfully.")),
    RC_SNAPSHOT_FAIL(10044, Arrays.asList("remote snapshot fail.")),
    /*
     * Production code
     */
    RC_EVN_NOT_EXIST(10101, Arrays.asList("Envrioment does not exist", "环境不存在")),
    RC_PRODUCT_NOT_EXIST(10102, Arrays.asList("Product does not exist", "产品不存在")),
    RC_NODETYPE_NOT_EXIST(10103, Arrays.asList("NodeType does not exist", "节点类型不存在")),
    RC_NODE_NOT_EXIST(10104, Arrays.asList("Node does not exits", "节点不存在")),
    RC_NO_CHECK_ITEM(10105, Arrays.asList("None avaliable healthCheck item", "没有健康检查项")),
    RC_LOG_COLLECT_RULE_VIOLATE(10106, Arrays.asList("Log collect rule is not satisfied.", "不满足日志收集规则")),
    RC_OFFICE_NOT_EXIST(10107, Arrays.asList("Office does not exist", "项目不存在")),
    RC_FSP_INTERFACE_NOT_FOUND(10108,
            Arrays.asList("fsp interface not found, maybe the version of fsp is not support this function", "未发现fsp接口")),
    RC_LOG_SCENE_NOT_FOUND(10109, Arrays.asList("Log collect scene not found.", "未找到日志收集场景")),
    RC_LOG_SCENE_ONLY_SUPPORT_FSP(10110, Arrays.asList("Only openstack nodes support collecting logs by scene.",
            "只有OpenStack节点支持按场景收集日志")),
    RC_EW_ITEM_NOT_EXIST(10111, Arrays.asList("Proactive Check items not queried", "未查询到主动预防项")),
    /*
     * healthCheck
     */
    HC_INPUT_PARAMS_CHECK_ERROR(10350, Arrays.asList("Parameter verification failed.", "参数校验失败")),
    HC_INPUT_PARAMS_SAVE_ERROR(10351, Arrays.asList("Saving failed", "参数保存失败")),

    CHECK_SCRIPT_EXECUTE_ERROR(10352, Arrays.asList("Script execution exception.", "脚本执行失败")),
    CHECK_SCRIPT_UNKNOWN_ERROR(10356, Arrays.asList("Unknown script error.", "脚本未知错误")),

    /**
     * The internal and report codes run downwards from 99999, and the codes after them move to six
     * digits from 100000, so code order does not follow declaration order.
     */
    RC_INTERNAL_ERROR(99999, Arrays.asList("FusionCare internal error", "FusionCare内部错误")),
    RC_REPORT_NOT_FINISH(99998, Arrays.asList("Report not finish", "报告没有完成")),

    RC_NODE_DEL_ERROR(100000, Arrays.asList("Delete node error", "节点删除失败")),
    RC_REPORT_GENERATING(100001,
            Arrays.asList("Another report is being generated. Please try again later.", "存在正在生成的报告，请稍后再次尝试")),

    RC_CHANGERESLUT_ERROE(100002, Arrays.asList("Failed to change the result.", "更改结果失败")),

    /**
     * Declared last but numbered 10112, beside the production range; values() and ordinal() follow
     * declaration order, so anything iterating or indexing by ordinal sees it after 100002.
     */
    RC_NODE_INFO_CHECK_ERROR(10112, Arrays.asList(
            "Failed to retry because the node has been changed. Please create the task again.", "节点信息发生变化，重试失败，请重新创建任务")),
    /**
     * The lone semicolon ends the constant list so the fields and constructor can follow.
     */
    ;

    private int resultCode;
    private List<String> resultDesc;

    /**
     * Enum constructors are implicitly private; each constant keeps the list it was given, a
     * fixed-size Arrays.asList list, so add or remove on it throws UnsupportedOperationException.
     */
    ApiResultCode(int code, List<String> desc) {
        this.resultCode = code;
        this.resultDesc = desc;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Returns the constant's own list, and ApiResult.setResult stores that same reference, so a
     * set call on a response's description list changes the constant's text for every later use.
     */
    public List<String> getResultDesc() {
        return resultDesc;
    }
}
