/*
 * Runs health-check items on one node through a remote agent reached over REST, and records each
 * item's outcome as an HcInitialResult row tied to a task detail. The inspect method drives the
 * flow: it marks the detail running, optionally dispatches a pre-inspect script and polls for its
 * XML verdict, posts the inspection commands, then dispatches a post-inspect script. Every POST
 * goes through deliver, which spaces calls using a static timestamp shared by all instances. On an
 * empty reply or a busy-device code, deliver resubmits the whole sub-task and sets breakFlag so
 * the current run stops. Outcomes arrive later through getCheckRes, which parses per-item XML into
 * rows, while updateTaskProgress closes the detail once every row has a final outcome.
 */
package com.huawei.fusioncare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Maps;
import com.huawei.fusioncare.sshclient.SftpUtil;
import com.huawei.fusioncare.toolkit.RestUtil;
import com.huawei.fusioncare.utils.ResultParseUtil;
import com.huawei.importinspectionpackage.dao.PackageIniDAOImpl;
import com.huawei.inspect.servcie.CommonItemsMgr;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.UcErrorMessageUtil;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.impl.HcSonTask;
import com.huawei.tool.service.impl.HcTaskThread;
import com.huawei.tool.service.impl.InitServiceImpl;
import com.huawei.tool.service.impl.healthcheck.HcInitialResTask;
import com.huawei.tool.utils.ProperitesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class AgentRemoteInspector {
    private static final Logger LOGGER = LoggerFactory.getLogger(AgentRemoteInspector.class);

    /**
     * Reply code for an accepted or finished agent task; it is matched by string equality against
     * the resultCode field of replies.
     */
    private static final String SUCCESS_CODE = "00000000";
    /**
     * This code and the next are treated by getCheckResByCircle like a missing code: polling
     * continues instead of failing.
     */
    private static final String RUNNING_CODE = "00000005";
    private static final String AGENT_TASK_INIT_CODE = "00000015";

    /**
     * Minimum gap in milliseconds between two POSTs from deliver, measured from preDeliver.
     */
    private static final int SLEEP_TIME_PER_ITEM = 2500;
    /**
     * Time of the last POST; it is static, so the spacing applies across all instances in the JVM,
     * not per node.
     */
    private static long preDeliver = System.currentTimeMillis();
    /**
     * 从配置文件中读取的agent远程采集的轮询次数
     */


    private static final int REYTIME = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("sameAgentDeviceRetryTime", "10"));
    /**
     * Pause in milliseconds taken in dealOneResult when an item is still running or not yet
     * delivered and batch mode is off; read once at class load, default 200.
     */
    private static final long NOBATCHSLEEPTIME = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("noBatchSleepTime", "200"));
    /**
     * 结果处理对象
     */
    private static HcInitialResultService hcInitialResultService = (HcInitialResultService) ContextUtils.getBean("hcInitialResultService");

    /**
     * Used only to look up the package version added to request parameters when push-product-name
     * mode is off.
     */
    private static PackageIniDAOImpl iPackageIniDAO = ContextUtils.getBean(PackageIniDAOImpl.class);
    private static HcTaskService hcTaskService = (HcTaskService) ContextUtils.getBean("hcTaskService");
    private static HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");

    /**
     * Maps the integer judge result to the text stored in the result column; codes missing here
     * are stored as "abnormal" by updateInitialResult.
     */
    private static final Map<Integer, String> ITEM_RESULT_DESC = new HashMap<>();

    static {
        ITEM_RESULT_DESC.put(0, "normal");
        ITEM_RESULT_DESC.put(1, "abnormal");
        ITEM_RESULT_DESC.put(2, "nocheck");
        ITEM_RESULT_DESC.put(3, "involving");
        ITEM_RESULT_DESC.put(4, "optimization");
        ITEM_RESULT_DESC.put(5, "attention");
        // -1 maps to the pending status name and -2 to "running"; updateTaskProgress counts such
        // rows as neither success nor failure, so they keep the detail open.
        ITEM_RESULT_DESC.put(-1, TaskStatus.PENDING.name());
        ITEM_RESULT_DESC.put(-2, "running");
    }

    /**
     * 设置循环次数，默认36次
     */
    private int waitCount = 36;
    /**
     * 设置循环间隔，默认10s
     */
    private long waitInterval = 10000L;
    /**
     * 设置每个任务间隔
     */
    private int sleepTimePerItem = SLEEP_TIME_PER_ITEM;
    /**
     * Target node; its device id, IP, product id and login data feed every request and parsing
     * step.
     */
    private HcNodeInfo node;
    private String productName;
    /**
     * Script root of the product; the "sh" and "res" folders below it hold the scripts and the
     * message bundles.
     */
    private String basePath;
    private String shPath;
    private String resPath;
    private Long taskId;
    private List<HcItem> items;
    /**
     * Localized message bundles keyed by product name plus "en" or "zh", read when turning item
     * XML into readable details.
     */
    private Map<String, Properties> propertiesMap;
    /**
     * True when shPath holds shell scripts; only the four-argument constructor sets it, otherwise
     * it stays false and Python script names are used.
     */
    private boolean isShell;
    /**
     * Set at the start of inspect or by getCheckRes; almost every result write reads its id, so it
     * must be set before them.
     */
    private HcTaskDetail taskDetail;
    /**
     * Sub-task handed back to the executor by reTry.
     */
    private HcSonTask hcSonTask;
    /**
     * Set by reTry; once true, inspect, preInspect and inspectAgent stop without writing item
     * results.
     */
    private boolean breakFlag = false;
    private static final String DEVICE_ID_IS_NULL = "DEVICE_ID_IS_NULL";
    private static final String TASK_FORWARD_FAILED = "TASK_FORWARD_FAILED";
    private static final Locale CH_LOCAL = CommonOp.getZhLanguage();
    private static final Locale EN_LOCAL = CommonOp.getEnLanguage();
    /**
     * Mode value passed to ScriptUtil.getTaskDetail to fetch the detail row for this agent-channel
     * run.
     */
    private static final int AGENT_REMOTE_TASK_MODE = 2;
    /**
     * Overrides the poll count, poll interval and per-item sleep with configured values when
     * present; a non-numeric value throws NumberFormatException out of the constructor.
     */
    private void initParams(){
        String syncCount = PropertiesUtil.getInstance().getProperties().getProperty("AgentRemoteInspectResultSyncCount");
        if(StringUtils.isNotEmpty(syncCount)){
            waitCount = Integer.parseInt(syncCount);
        }
        String syncInterval = PropertiesUtil.getInstance().getProperties().getProperty("AgentRemoteInspectResultSyncInterval");
        if(StringUtils.isNotEmpty(syncInterval)){
            waitInterval = Long.parseLong(syncInterval);
        }
        String sleepTimePerItemStr = PropertiesUtil.getInstance().getProperties().getProperty("AgentRemoteInspectSleepTimePerItem");
        if(StringUtils.isNotEmpty(sleepTimePerItemStr)){
            sleepTimePerItem = Integer.parseInt(sleepTimePerItemStr);
        }
    }

    /**
     * Only applies configuration; node, paths and items stay null until the setters fill them.
     */
    public AgentRemoteInspector() {
        initParams();
    }

    /**
     * Resolves the product's script and resource folders and loads its bundles from the node;
     * taskId and hcSonTask stay null and isShell stays false in this form.
     */
    public AgentRemoteInspector(HcNodeInfo node, List<HcItem> items) {
        this.node = node;
        this.productName = ScriptUtil.getProduceName(node.getProductInfoId());
        this.basePath = ScriptUtil.getPath(this.productName);
        this.shPath = basePath + File.separator + "sh";
        this.resPath = basePath + File.separator + "res";
        this.propertiesMap = ProperitesUtil.getInstance(this.productName, resPath);

        this.items = items;
        initParams();
    }

    /**
     * Full form for a run: besides paths and bundles, it records the task id, detects the script
     * type in shPath and keeps the sub-task for reTry.
     */
    public AgentRemoteInspector(HcNodeInfo node, Long taskId, List<HcItem> items, HcSonTask hcSonTask) {
        this.node = node;
        this.productName = ScriptUtil.getProduceName(node.getProductInfoId());
        this.basePath = ScriptUtil.getPath(this.productName);
        this.shPath = basePath + File.separator + "sh";
        this.resPath = basePath + File.separator + "res";
        this.propertiesMap = ProperitesUtil.getInstance(this.productName, resPath);

        this.taskId = taskId;
        this.items = items;
        this.isShell = SftpUtil.checkShell(shPath);
        this.hcSonTask = hcSonTask;
        initParams();
    }

    public void inspect() {
        LOGGER.info("agent channel inspect start, nodeName:{},node ip:{}", node.getNodeName(), node.getNodeIp());
        try {
            // The detail is fetched and marked running before any early exit, so every failure
            // write below has a detail id to attach to.
            taskDetail = ScriptUtil.getTaskDetail(taskId, node.getNodeId(), AGENT_REMOTE_TASK_MODE, node.getProductInfoId());
            taskDetail.setStatus("running");
            ScriptUtil.updateTaskDetail(taskDetail);

            // Without a device id the request has no device to target, so every item is failed
            // with a localized message and no script is sent.
            if (StringUtils.isBlank(node.getDeviceId())) {
                String msg = "node deviceId is blank, agent inspect node: " + node.getNodeIp();
                LOGGER.error(msg);
                writeTaskResult(
                        UcErrorMessageUtil.getUcErrotZh(DEVICE_ID_IS_NULL),
                        UcErrorMessageUtil.getUcErrotEn(DEVICE_ID_IS_NULL),
                        msg);
                return;
            }
            boolean preInspectResult = this.preInspect();
            // breakFlag means deliver already resubmitted the sub-task; this run ends silently and
            // also skips post-inspect.
            if (this.breakFlag) {
                return;
            }
            // A failed pre-check has already written its failure; post-inspect still runs so its
            // script is dispatched.
            if (!preInspectResult) {
                this.postInspect();
                return;
            }
            // postInspect follows even when inspectAgent returned early because breakFlag was set.
            this.inspectAgent();
            this.postInspect();
            LOGGER.info("AgentRemoteInspector end");
        } catch (Exception exception) {
            LOGGER.error("AgentRemoteInspector error. taskId:{},nodeId:{}", taskId, node.getNodeId());
            LOGGER.error("exception:", exception);
            writeTaskResult(
                    UcErrorMessageUtil.getUcErrotZh(TASK_FORWARD_FAILED),
                    UcErrorMessageUtil.getUcErrotEn(TASK_FORWARD_FAILED),
                    exception.getMessage());
        }
    }

    /**
     * Posts the inspection commands. On success it stores the returned agent task id on each item
     * row and marks the rows running (-2), leaving the real outcomes to a later getCheckRes; any
     * other outcome fails every item.
     */
    private void inspectAgent() throws RestException {
        JSONObject param = buildInpsectParam();
        JSONObject inspectResultSync = null;
        String message = null;
        try {
            inspectResultSync = deliver(param, true);
            if (breakFlag) {
                return;
            }
        } catch (Exception exception) {
            message = "deliver param fail, maybe get token fail, pls check iam address, exception: \r\n";
            message += exception.getMessage();
            LOGGER.error("deliver failed when inspectAgent.");
        }

        LOGGER.info("call oc inspect on node ip:{}, the result is:{}",
                node.getNodeIp(), inspectResultSync == null ? null : inspectResultSync.toString());
        if (inspectResultSync != null && inspectResultSync.has("resultCode")
                && StringUtils.equals(SUCCESS_CODE, inspectResultSync.getString("resultCode"))) {

            // A success code without a task id gives nothing to poll, so it is handled as a
            // dispatch failure.
            String taskData = inspectResultSync.getString("data");
            if (StringUtils.isBlank(taskData)) {
                String errorMsg = String.format("Inspect Task forwarding failed, taskData is blank. "
                                + "errorCode:%s, message:%s.", inspectResultSync.getString("resultCode"),
                        inspectResultSync.getString("message"));
                LOGGER.warn("send inspect task error. param:{},host:{} ", param, node.getNodeIp());
                writeTaskResult(
                        CommonOp.getString("inspect.script.task.dispatch.fail", CH_LOCAL),
                        CommonOp.getString("inspect.script.task.dispatch.fail", EN_LOCAL),
                        errorMsg);
                return;
            }
            List<HcInitialResult> hcInitialResults = generateHcInitialResults(taskData);
            // Empty strings clear earlier content; -2 maps to "running", so updateTaskProgress
            // will not close the detail yet.
            updateInitialResult("", "", "", -2,
                    taskDetail.getTaskDetailId(), hcInitialResults);

        } else {
            if (inspectResultSync != null) {
                message = inspectResultSync.getString("message");
                message = String.format("Inspect Task forwarding failed. errorCode:%s,message:%s.",
                        inspectResultSync.getString("resultCode"), message);
            } else {
                String errorMsg = "Inspect Task forwarding failed. inspectResultSync is null.";
                // Keeps the exception text from the catch above in preference to the generic
                // null-reply message.
                if (message == null) {
                    message = errorMsg;
                }
            }
            writeTaskResult(CommonOp.getString("inspect.script.task.dispatch.fail", CH_LOCAL),
                    CommonOp.getString("inspect.script.task.dispatch.fail", EN_LOCAL),
                    message);
        }
    }

    /**
     * Loads the existing row of each item for this detail, or builds a fresh one in memory with
     * names, time, task and detail ids, then tags every row with taskData as its ops task id.
     */
    private List<HcInitialResult> generateHcInitialResults(String taskData) {
        List<HcInitialResult> hcInitialResults = new ArrayList<>();
        for (HcItem hcItem : items) {
            HcInitialResult hcInitialResult = hcInitialResultService.queryByTaskDetailIdAndItemNo(taskDetail.getTaskDetailId(), Long.parseLong(hcItem.getItemNo()));
            if (hcInitialResult == null) {
                LOGGER.error("query Initial Result is null by taskDetailId:{},ItemNo,{},check it", taskDetail.getTaskDetailId(), hcItem.getItemNo());
                hcInitialResult = new HcInitialResult();
                hcInitialResult.setItemNo(Long.parseLong(hcItem.getItemNo()));
                hcInitialResult.setItemChinese(hcItem.getItemDescriptionChinese());
                hcInitialResult.setItemEnglish(hcItem.getItemDescriptionEnglish());
                hcInitialResult.setGenrateTime(System.currentTimeMillis());
                hcInitialResult.setIsDelete(0);
                hcInitialResult.setTaskDetailId(taskDetail.getTaskDetailId());
                hcInitialResult.setTaskId(taskId);
            }
            hcInitialResult.setUpdateTime(System.currentTimeMillis());
            hcInitialResult.setOpsTaskId(taskData);
            hcInitialResults.add(hcInitialResult);
        }
        return hcInitialResults;
    }

    /**
     * Holds POSTs at least SLEEP_TIME_PER_ITEM apart, then posts param to the agent task endpoint
     * and returns the parsed reply.
     */
    private JSONObject deliver(JSONObject param, boolean isNeedBreak) {
        JSONObject inspectResultSync = null;
        // Example: a last POST 1000 ms ago gives a 1500 ms sleep; one 3000 ms ago gives none. The
        // constant is used here, not the configurable sleepTimePerItem field.
        sleep(System.currentTimeMillis() - preDeliver > SLEEP_TIME_PER_ITEM ? 0 : SLEEP_TIME_PER_ITEM - (System.currentTimeMillis() - preDeliver));

        String result = RestUtil.getInstance().ocPost("/oc/fusioncare/v1/tasks", new HashMap<>(), param.toString());

        // Set right after the call returns, so the gap counts from the end of the previous
        // request.
        preDeliver = System.currentTimeMillis();
        // An empty reply resubmits the sub-task whatever isNeedBreak says, returns null and leaves
        // breakFlag true.
        if (StringUtils.isEmpty(result)) {
            LOGGER.error("the net is not stable!");
            reTry();
            return null;
        }
        inspectResultSync = new JSONObject(result);
        // Busy-device code: with isNeedBreak the sub-task is resubmitted; in both cases the reply
        // is returned so the caller still sees the code.
        if (inspectResultSync.has("resultCode") &&
                StringUtils.equals(AgentResultCode.HASSAMETASK.getCode(), inspectResultSync.getString("resultCode"))) {
            LOGGER.info("this device has task running or inspection server is error!");
            if (isNeedBreak) {
                reTry();
            }
        }
        return inspectResultSync;
    }

    /**
     * Flags this run to stop and queues a new HcTaskThread for the same sub-task on the executor
     * InitServiceImpl gives for it, so the whole node is tried again later; it needs hcSonTask
     * from the four-argument constructor.
     */
    private void reTry() {
        breakFlag = true;
        HcTaskThread thread = new HcTaskThread();
        thread.setTask(hcSonTask);
        InitServiceImpl.getInstance().getHces(hcSonTask).submit(thread);
    }

    /**
     * 前置脚本调用方法
     */
    private boolean preInspect() {
        // The script name follows the script type detected in shPath.
        String preFile = shPath + File.separator + "preinspect_remote.sh";
        String preCmd = "preinspect_remote.sh";
        if (!isShell) {
            preFile = shPath + File.separator + "preinspect_remote.py";
            preCmd = "preinspect_remote.py";
        }
        // The pre-check runs only when the script file exists and getIgnorePreInspect returns true
        // for the node type; otherwise the run goes on as if it passed.
        if (!SftpUtil.checkFileExist(preFile) || !ScriptUtil.getIgnorePreInspect(node.getNodeTypeId())) {
            return Boolean.TRUE;
        }
        LOGGER.info("start execute preinspect script:{},host:{} ", preCmd, node.getNodeIp());
        JSONObject preCheckResultSync = null;
        try {
            // The command is sent keyed by node IP, so the same IP serves as the item id when
            // polling below.
            preCheckResultSync = deliver(buildPreCheckParam(preCmd), true);
            if (breakFlag) {
                return false;
            }
        } catch (Exception exception) {
            LOGGER.warn("deliver fail when preInspect, Exception Message:{}", exception.getMessage());
        }

        LOGGER.info("call oc preinspect result is:{}", preCheckResultSync == null ? null : preCheckResultSync.toString());

        // Success with a task id leads to polling; every other outcome, including a null reply
        // after an exception, writes a dispatch failure and returns false.
        if (preCheckResultSync != null && preCheckResultSync.has("resultCode")
                && StringUtils.equals(SUCCESS_CODE, preCheckResultSync.getString("resultCode"))) {

            String preTaskData = preCheckResultSync.getString("data");
            if (StringUtils.isBlank(preTaskData)) {
                String errorMsg = preCheckResultSync.getString("message");
                LOGGER.error("send preinspect script:{} error!,host:{} ", preCmd, node.getNodeIp());
                LOGGER.error("end execute preinspect failed. errorCode:{},message:{} ",
                        preCheckResultSync.getString("resultCode"), errorMsg);
                writeTaskResult(
                        CommonOp.getString("preinspect.script.task.dispatch.fail", CH_LOCAL),
                        CommonOp.getString("preinspect.script.task.dispatch.fail", EN_LOCAL),
                        errorMsg);
                return Boolean.FALSE;
            }
            // Blocks up to waitCount times waitInterval, 360 seconds with the defaults, before the
            // output is parsed.
            String resultStr = this.getCheckResByCircle(preTaskData, node.getNodeIp());
            return this.parsePreCheckRes(resultStr);
        } else {
            String errorMsg = String.format(Locale.ENGLISH, "execute pre-inspect failed. "
                            + "errorCode:%s,message:%s.", preCheckResultSync != null && preCheckResultSync.has("resultCode") ?
                            preCheckResultSync.getString("resultCode") : "",
                    preCheckResultSync != null && preCheckResultSync.has("message") ? preCheckResultSync.getString("message") : "");
            writeTaskResult(
                    CommonOp.getString("preinspect.script.task.dispatch.fail", CH_LOCAL),
                    CommonOp.getString("preinspect.script.task.dispatch.fail", EN_LOCAL),
                    errorMsg);
            LOGGER.info("end execute preinspect script:{},host:{} ", preCmd, node.getNodeIp());
            return Boolean.FALSE;
        }
    }

    /**
     * 后置脚本调用方法
     */
    public void postInspect() {
        // Post-inspect is dispatch only: it posts the script and logs the reply, but never polls
        // or writes item results.
        String postFile = shPath + File.separator + "postinspect_remote.sh";
        String cmd = "postinspect_remote.sh";
        if (!isShell) {
            postFile = shPath + File.separator + "postinspect_remote.py";
            cmd = "postinspect_remote.py";
        }
        if (!SftpUtil.checkFileExist(postFile)) {
            return;
        }
        LOGGER.info("start execute postinspect script:{},host:{} ", cmd, node.getNodeIp());
        JSONObject postCheckResultSync = null;
        try {
            // false keeps a busy-device reply from resubmitting; an empty reply still calls reTry
            // inside deliver.
            postCheckResultSync = deliver(buildPreCheckParam(cmd), false);
        } catch (Exception exception) {
            LOGGER.error("deliver failed when postInspect, message.", exception);
        }
        LOGGER.info("call oc post inspect result is:{}", postCheckResultSync == null ? null : postCheckResultSync.toString());
        if (postCheckResultSync != null && StringUtils.equals(SUCCESS_CODE, postCheckResultSync.getString("resultCode"))) {

            String postTaskData = postCheckResultSync.getString("data");
            if (StringUtils.isBlank(postTaskData)) {
                LOGGER.error("send execute postinspect error!script:{},host:{} ", cmd, node.getNodeIp());
                return;
            } else {
                LOGGER.info("send execute postinspect success. script:{},host:{},postTaskId:{} ", cmd, node.getNodeIp(), postTaskData);
            }
        }
        LOGGER.info("end execute postinspect script:{},host:{} ", cmd, node.getNodeIp());
    }

    /**
     * 解析以 <code>&lt;?xml</code> 开头、以<code>&lt;/device&gt;</code>结尾的 数据包
     *
     * @param output 预检查脚本执行结果
     * @return 预检查XML数据包解析验证结果
     */
    public boolean parsePreCheckRes(String output) {
        // Cuts the text from "<?xml" through "</device>" (nine characters, hence +9), dropping
        // shell output around it. Text without "</device>", such as the empty string from a
        // timed-out poll, is recorded as a parse error.
        String actualOutput = output;

        if (actualOutput.contains("</device>")) {
            actualOutput = actualOutput.substring(actualOutput.indexOf("<?xml"), actualOutput.indexOf("</device>") + 9);
            Element cmditem = ResultParseUtil.getResElement(actualOutput);

            if (cmditem == null) {
                LOGGER.warn("inspect DocumentException");
                writeTaskResult(CommonOp.getString("preinspect.script.result.parseerror", CH_LOCAL),
                        CommonOp.getString("preinspect.script.result.parseerror", EN_LOCAL),
                        actualOutput);
                return Boolean.FALSE;
            } else {
                // Only the first item element is read: judge "0" passes; any other value writes
                // the localized details from the product bundles, with commonvalue text as remark,
                // and returns false.
                Element itemE = cmditem.element("item");
                Element judge = itemE.element("judge");
                if (!"0".equals(judge.getStringValue())) {
                    LOGGER.error("preinspect  failed.");
                    Element commonvalue = itemE.element("commonvalue");
                    String origin = commonvalue.getStringValue();

                    String detailsEn = ResultParseUtil.getRes(cmditem, this.propertiesMap.get(productName + "en"));
                    String detailsZh = ResultParseUtil.getRes(cmditem, this.propertiesMap.get(productName + "zh"));

                    writeTaskResult(detailsZh, detailsEn, origin);
                    return Boolean.FALSE;
                } else {
                    return Boolean.TRUE;
                }
            }
        } else {
            LOGGER.warn("inspect time out or failed.");
            writeTaskResult(CommonOp.getString("preinspect.script.result.parseerror", CH_LOCAL),
                    CommonOp.getString("preinspect.script.result.parseerror", EN_LOCAL),
                    actualOutput);
            return Boolean.FALSE;
        }
    }

    /**
     * 预检查失败写入结果
     *
     * @param chStr 中文解析结果
     * @param enStr 英文解析结果
     * @param course 备注信息
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    protected void writeTaskResult(String chStr, String enStr, String course) {
        // Marks each existing row of this detail that belongs to the current items with result 2
        // ("nocheck") and the given texts, inserting rows when none exist, then recomputes
        // progress; errors are logged and swallowed.
        try {
            LOGGER.info("begin update Task Result");
            List<HcInitialResult> hcInitialResults = hcInitialResultService.queryByTaskDetailId(taskDetail.getTaskDetailId());
            updateInitialResult(chStr, enStr, course, 2,
                    taskDetail.getTaskDetailId(), hcInitialResults);

            updateTaskProgress(taskDetail.getTaskId(), taskDetail.getTaskDetailId());
            LOGGER.info("end update Task Result");
        } catch (Exception e) {
            LOGGER.error("update Task Result error!", e);
        }
    }

    /**
     * 刷新正在执行的巡检任务
     */
    public static void updateTaskProgress(long taskId, long taskDetailId) {
        // Recounts the rows of one detail: normal, involving and attention count as success;
        // abnormal, nocheck and optimization count as failure and make the status abnormal.
        boolean updateProgress = false;
        HcTaskDetail taskDetail = hcTaskDetailService.getById(taskDetailId);
        List<HcInitialResult> hcInitialResults = hcInitialResultService.queryResultByTaskDetailId(taskDetail.getTaskDetailId());
        int itemNum = hcInitialResults.size();
        int successNum = 0, failNum = 0;
        String taskDetailStatus = "normal";
        // Example: results normal, nocheck, running give success 1, fail 1, total 3; since 2 is
        // not 3, only the counts are saved and the detail stays open. With just normal and nocheck
        // it closes as abnormal with an end time.
        for (HcInitialResult hcInitialResult : hcInitialResults) {
            if ("normal".equals(hcInitialResult.getResult())) {
                successNum++;
            } else if ("abnormal".equals(hcInitialResult.getResult())) {
                taskDetailStatus = "abnormal";
                failNum++;
            } else if ("nocheck".equals(hcInitialResult.getResult())) {
                taskDetailStatus = "abnormal";
                failNum++;
            } else if ("involving".equals(hcInitialResult.getResult())) {
                successNum++;
            } else if ("optimization".equals(hcInitialResult.getResult())) {
                taskDetailStatus = "abnormal";
                failNum++;
            } else if ("attention".equals(hcInitialResult.getResult())) {
                successNum++;
            }
        }

        // 更新TaskDetail表中执行的各总数
        taskDetail.setCheckItemNum(String.valueOf(itemNum));
        taskDetail.setSuccessItemNum(String.valueOf(successNum));
        taskDetail.setFailItemNum(String.valueOf(failNum));
        if (successNum + failNum != itemNum) {
            hcTaskDetailService.update(taskDetail);
            LOGGER.info("hcTaskDetail updated!TaskDetailId:{},successItemNum:{},failNum:{},allNum:{}", taskDetail.getTaskDetailId(), successNum, failNum, itemNum);
        } else {
            taskDetail.setStatus(taskDetailStatus);
            taskDetail.setEndTime(System.currentTimeMillis());
            hcTaskDetailService.update(taskDetail);
            updateProgress = true;
            LOGGER.info("hcTaskDetail updated!TaskDetailId:{},successItemNum:{},failNum:{},allNum:{}", taskDetail.getTaskDetailId(), successNum, failNum, itemNum);
        }

        // 更新Task表中执行的各总数
        if (updateProgress) {
            // Task-level progress is refreshed only when this detail has just completed.
            hcTaskService.updateProgress(taskId);
        }
    }

    /**
     * 解析结果，写入数据库.
     */
    public void updateInitialResult(String chStr, String enStr, String course, int resultInt,
                                    Long taskDetailId, List<HcInitialResult> hcInitialResults) {
        // With no existing rows, one new row per current item is inserted carrying the given
        // result, text and remark.
        if (CollectionUtils.isEmpty(hcInitialResults)) {
            List<HcInitialResult> actualHcInitialResults = new ArrayList<>();
            for (HcItem item : this.items) {
                HcInitialResult result = new HcInitialResult();
                result.setItemNo(Long.parseLong(item.getItemNo()));
                result.setIntResult(resultInt);
                result.setCourse(course);
                result.setContentChineseStr(chStr);
                result.setContentEnglishStr(enStr);
                result.setResult(ITEM_RESULT_DESC.get(resultInt) == null ? "abnormal" : ITEM_RESULT_DESC.get(resultInt));
                result.setItemNo(Long.parseLong(item.getItemNo()));
                result.setItemChinese(item.getItemDescriptionChinese());
                result.setItemEnglish(item.getItemDescriptionEnglish());
                result.setGenrateTime(System.currentTimeMillis());
                result.setIsDelete(0);
                result.setTaskDetailId(taskDetailId);
                result.setTaskId(this.taskId);
                actualHcInitialResults.add(result);
            }
            hcInitialResultService.batchInsert(actualHcInitialResults);
        } else {
            // Otherwise only rows whose item number is among the current items change; rows with
            // initialId -1 are inserted, the rest updated, and rows of other items are left alone.
            List<HcInitialResult> addList = new ArrayList<>();
            List<HcInitialResult> updateList = new ArrayList<>();
            List<String> itemIds = this.items.stream().map(HcItem::getItemNo).collect(Collectors.toList());
            for (HcInitialResult hcInitialResult : hcInitialResults) {
                // Item numbers are compared as strings, so an HcItem number "007" would not match
                // a row whose number is 7.
                if (itemIds.contains(String.valueOf(hcInitialResult.getItemNo()))) {
                    hcInitialResult.setResult(ITEM_RESULT_DESC.get(resultInt) == null ?
                            "abnormal" : ITEM_RESULT_DESC.get(resultInt));
                    hcInitialResult.setTaskDetailId(taskDetailId);
                    hcInitialResult.setIntResult(resultInt);
                    hcInitialResult.setCourse(course);
                    hcInitialResult.setContentChineseStr(chStr);
                    hcInitialResult.setContentEnglishStr(enStr);
                    hcInitialResult.setUpdateTime(System.currentTimeMillis());
                    hcInitialResult.setIsDelete(0);
                    if (hcInitialResult.getInitialId() == -1) {
                        addList.add(hcInitialResult);
                    } else {
                        updateList.add(hcInitialResult);
                    }
                }
            }
            hcInitialResultService.batchInsert(addList);
            hcInitialResultService.batchUpdate(updateList);
        }
    }

    /**
     * 查询巡检结果接口
     */
    public void getCheckRes(HcInitialResTask task, String taskId, String itemids,
                            HcTaskDetail taskDetail, List<HcInitialResult> initialResult) {
        // Stored first because writeResult and the parsers read the id of taskDetail.
        this.taskDetail = taskDetail;
        // taskId and itemids go into the query string unchanged.
        String checkResultStr = RestUtil.getInstance().ocGet("/oc/fusioncare/v1/tasks" + "?task_id=" + taskId + "&item_id=" + itemids);
        LOGGER.info("opsTaskId : {} Check Result is: {}", taskId, checkResultStr);
        this.writeResult(task, checkResultStr, taskDetail, initialResult);
    }

    /**
     * 根据远程任务处理结果，填充{@link HcInitialResult}
     *
     * @param task           采集处理包
     * @param preCheckResult 请求获取的结果
     * @param taskDetail     单次初始化采集任务的任务
     * @param initialResult  初始化结果
     */
    private void writeResult(HcInitialResTask task, String preCheckResult,
                             HcTaskDetail taskDetail, List<HcInitialResult> initialResult) {
        // fastjson returns null for a null or empty reply; then nothing is written and the rows
        // keep their state.
        com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(preCheckResult);
        if (Objects.isNull(result)) {
            LOGGER.warn("get result from agent inspect fail, get token error or unreachable.");
            return;
        }

        // The check is on the raw text; a reply without the field fails every given row as a
        // timeout.
        if (!preCheckResult.contains("resultCode")) {
            String errorMsg = "get result from agent inspect fail, no response or resultCode.";
            updateInitialResult(
                    CommonOp.getString("inspect.script.timeout", CH_LOCAL),
                    CommonOp.getString("inspect.script.timeout", EN_LOCAL),
                    errorMsg, 2, taskDetail.getTaskDetailId(), initialResult);
            return;
        }

        // Rows indexed by item number; duplicate item numbers in initialResult make toMap throw
        // IllegalStateException.
        Map<Long, HcInitialResult> itemNOAndHCResult = initialResult.stream().collect(Collectors.toMap(HcInitialResult::getItemNo, hcResult -> hcResult));
        JSONArray resultList = result.getJSONArray("resultList");
        // A reply without resultList is handled as a single result.
        if (ObjectUtils.isEmpty(resultList)) {
            /*
            agent 对单设备的返回是resultCode，多设备返回是resultList，需要区分
             */
            dealOneResult(result,
                    initialResult, task, itemNOAndHCResult);
        } else {
            resultList.forEach(itemResult -> {
                dealOneResult(itemResult,
                        initialResult, task, itemNOAndHCResult);
            });
        }
    }

    private void dealOneResult(Object itemResult, List<HcInitialResult> initialResult,
                               HcInitialResTask task, Map<Long, HcInitialResult> itemNOAndHCResult) {
        // The item number is taken as the first key of the data object, so each reply element must
        // carry data keyed by its item.
        com.alibaba.fastjson.JSONObject itemJSON = com.alibaba.fastjson.JSONObject.parseObject(itemResult.toString());
        String resultCode = itemJSON.getString("resultCode");
        // batch 接口特殊处理
        String itemNo = itemJSON.getJSONObject("data").keySet().toArray(new String[]{})[0];

        AgentResultCode agentResultCode = AgentResultCode.build(resultCode);
        // Still running or not yet delivered: the row is left as is so a later query can fill it.
        if (agentResultCode == AgentResultCode.TASKRUNNING
                || agentResultCode == AgentResultCode.TASKISNOTDELIVER) {
            if (!CompatibleAdapter.isBatch()) {
                /*agent任务尚未就绪，非批量模式下稍作等待*/
                sleep(NOBATCHSLEEPTIME);
            }
            return;
        }

        // Either timeout code marks just this item "nocheck" with a timeout message.
        if (agentResultCode == AgentResultCode.TASKTIMEOUT
                || agentResultCode == AgentResultCode.TAKEXECUTIONTIMEOUT) {
            String errorMsg = String.format(Locale.ENGLISH,
                    "get result from agent inspect, result code:%s, result:%s.",
                    agentResultCode.getCode(), agentResultCode.getResult());
            updateInitialResult(
                    CommonOp.getString("inspect.script.timeout", CH_LOCAL),
                    CommonOp.getString("inspect.script.timeout", EN_LOCAL),
                    errorMsg, 2, taskDetail.getTaskDetailId(),
                    Collections.singletonList(itemNOAndHCResult.get(Long.parseLong(itemNo))));
            return;
        }
        // An unknown code is only logged; resultCodeParseResult then returns the message field,
        // which fails in parseCheckRes unless it holds device XML.
        if (Objects.isNull(agentResultCode)) {
            LOGGER.warn("itemNo:{}, resultCode:{} is not defined.", itemNo, resultCode);
        }
        String itemResults = this.resultCodeParseResult(agentResultCode, itemJSON, itemNo);
        this.parseCheckRes(itemResults, itemNOAndHCResult.get(Long.parseLong(itemNo)), resultCode);
    }

    /**
     * 根据返回信息，解析所有的检查项结果.
     *
     * @param output 字符串匹配信息
     */
    private void parseCheckRes(String output, HcInitialResult initialResult, String resultCode) {
        // A known code supplies its canonical code and a result key; the key later selects the
        // localized failure text.
        String result = "";
        AgentResultCode agentResultCode = AgentResultCode.build(resultCode);
        String actualResultCode = resultCode;
        if (agentResultCode != null) {
            actualResultCode = agentResultCode.getCode();
            result = agentResultCode.getResult();
        }
        String actualOutput = output;
        try {
            if (StringUtils.isEmpty(actualOutput)) {
                String errorMsg = String.format(Locale.ENGLISH, "inspect time out or failed! output is empty!"
                                + "taskDetailId:%s,initialResultId:%s, resultCode:%s",
                        taskDetail.getTaskDetailId(), initialResult.getInitialId(), actualResultCode);
                LOGGER.error(errorMsg);
                updateInitialResult(
                        CommonOp.getString("inspect.script.timeout", CH_LOCAL),
                        CommonOp.getString("inspect.script.timeout", EN_LOCAL),
                        errorMsg, 2,taskDetail.getTaskDetailId(), Collections.singletonList(initialResult));
                return;
            }

            // Extracts the XML envelope and rewrites "<--" to "--" before it is parsed.
            if (actualOutput.contains("</device>")) {
                actualOutput = actualOutput.substring(actualOutput.indexOf("<?xml"), actualOutput.indexOf("</device>") + 9)
                    .replaceAll("<--", "--");
            } else {
                // Output without XML is a failure, using the code's result key as message key, or
                // "agent.result.otherexcpetion" when none is known.
                if (StringUtils.isEmpty(result)) {
                    result = "agent.result.otherexcpetion";
                }
                String errorMsg = String.format(Locale.ENGLISH, "inspect failed, message is invalid, "
                                + "resultCode:%s, result:%s, message:%s.",
                        actualResultCode, result, actualOutput);
                LOGGER.error(errorMsg);
                updateInitialResult(
                        CommonOp.getString(result, CH_LOCAL),
                        CommonOp.getString(result, EN_LOCAL),
                        errorMsg, 2, taskDetail.getTaskDetailId(), Collections.singletonList(initialResult));
                return;
            }

            if (parseNormalResult(actualOutput, initialResult)) {
                return;
            }

        } catch (Exception ex) {
            // Any exception, such as a missing element or a non-numeric judge, records a parse
            // error with the output as remark.
            LOGGER.error("parseCheckRes Exception:", ex);
            updateInitialResult(
                    CommonOp.getString("inspect.script.result.parseerror", CH_LOCAL),
                    CommonOp.getString("inspect.script.result.parseerror", EN_LOCAL),
                    actualOutput, 2, taskDetail.getTaskDetailId(), Collections.singletonList(initialResult));
        }
    }

    /**
     * Stores the judge value as result code, so 0 becomes "normal", 1 "abnormal" and so on per
     * ITEM_RESULT_DESC; returns false after writing a parse error when the XML cannot be parsed.
     */
    private boolean parseNormalResult(String output, HcInitialResult initialResult) {
        Element cmdItem = ResultParseUtil.getResElement(output);
        if (cmdItem == null) {
            LOGGER.error("preinspect DocumentException");
            updateInitialResult(
                    CommonOp.getString("inspect.script.result.parseerror", CH_LOCAL),
                    CommonOp.getString("inspect.script.result.parseerror", EN_LOCAL),
                    output, 2, taskDetail.getTaskDetailId(), Collections.singletonList(initialResult));
            return false;
        }
        Element itemE = cmdItem.element("item");
        Element commonvalue = itemE.element("commonvalue");
        String origin = commonvalue.getStringValue();
        Element judge = itemE.element("judge");
        int resultInt = Integer.parseInt(judge.getStringValue());
        String itemId = cmdItem.attribute("id").getValue();
        String productNameNew = this.getProductName();
        // Common items use the bundles of the product that owns them instead of this node's
        // product.
        if (CommonItemsMgr.isCommonItem(itemId)) {
            productNameNew = CommonItemsMgr.getProductName(itemId);
        }
        String detailsEn = ResultParseUtil.getRes(cmdItem, this.propertiesMap.get(productNameNew + "en"));
        String detailsZh = ResultParseUtil.getRes(cmdItem, this.propertiesMap.get(productNameNew + "zh"));
        updateInitialResult(detailsZh, detailsEn, origin, resultInt,
                taskDetail.getTaskDetailId(), Collections.singletonList(initialResult));
        return true;
    }

    private String resultCodeParseResult(AgentResultCode agentResultCode,
                                         com.alibaba.fastjson.JSONObject itemResult, String itemNo) {
        // Only a success code leads to the item's own data being checked; other codes pass the
        // reply message on as the text to parse.
        if (agentResultCode == AgentResultCode.TASKCESSUCES) {
            return this.getOneItemResult(itemResult.getJSONObject("data").getString(itemNo));
        } else {
            return itemResult.getString("message");
        }
    }

    /**
     * 获取单个检查项的返回结果
     *
     * @param resultMessage 返回结果信息
     * @return 单个检查项的返回信息
     */
    private String getOneItemResult(String resultMessage) {
        // A blank output yields the timeout result text, which has no XML and so becomes a failure
        // in parseCheckRes.
        if (StringUtils.isBlank(resultMessage)) {
            return AgentResultCode.TASKTIMEOUT.getResult();
        }
        // Output must contain "[root", or "[" plus the login user when no root password is set, or
        // "</device>"; otherwise a fixed text replaces it.
        String endString = "[root";
        if (StringUtils.isBlank(node.getRootPwd())) {
            endString = "[" + node.getLoginUser();
        }
        String defaultEnd = "</device>";
        if (!resultMessage.contains(endString) && !resultMessage.contains(defaultEnd)) {
            LOGGER.error("task return item data is not expected,please check it：{}",
                    resultMessage);
            return "task return item data is not expected,please check it";
        }
        return resultMessage;
    }

    /**
     * 前置检查获取结果
     *
     * @param preTaskId POST请求返回的任务ID
     * @return 检测结果
     */
    public String getCheckResByCircle(String preTaskId, String itemId) {
        try {
            // Sleeps before each poll, so even an immediate result waits one full interval.
            for (int tryCount = 0; tryCount < this.waitCount; tryCount++) {
                sleep(this.waitInterval);
                String preCheckResultStr = RestUtil.getInstance().ocGet("/oc/fusioncare/v1/tasks" + "?task_id=" + preTaskId + "&item_id=" + itemId);
                LOGGER.info("get Check Result is:{}", preCheckResultStr);
                com.alibaba.fastjson.JSONObject preCheckResult;
                // An empty reply becomes an empty object, so resultCode is null and the loop keeps
                // waiting.
                if (StringUtils.isEmpty(preCheckResultStr)) {
                    preCheckResult = new com.alibaba.fastjson.JSONObject();
                } else {
                    preCheckResult = com.alibaba.fastjson.JSONObject.parseObject(preCheckResultStr);
                }

                String resultCode = null;
                String resultStr = null;
                // In batch mode only the first element of resultList is read.
                if(CompatibleAdapter.isBatch()) {
                    JSONArray object = preCheckResult.getJSONArray("resultList");
                    if( null != object){
                        resultCode = JSON.parseObject(JSON.toJSONString(object.get(0))).getString("resultCode");
                        resultStr = JSON.parseObject(JSON.toJSONString(object.get(0))).getString("data");
                    }
                }
                else{
                    resultCode = preCheckResult.getString("resultCode");
                    resultStr = preCheckResult.getString("data");
                }

                if (SUCCESS_CODE.equals(resultCode)) {
                    LOGGER.info("task is success.taskId:{},itemId:{}", preTaskId, itemId);

                    if (StringUtils.isEmpty(resultStr)) {
                        LOGGER.info("task return data is empty,please check it：{}", preCheckResultStr);
                        return "";
                    }
                    // data is a JSON object keyed by item id, which here is the node IP sent in
                    // buildPreCheckParam.
                    com.alibaba.fastjson.JSONObject taskData = JSON.parseObject(resultStr);
                    String scriptRes = taskData.getString(itemId);
                    if (StringUtils.isBlank(scriptRes)) {
                        LOGGER.info("task return item data is empty,please check it：{}", preCheckResultStr);
                        return "";
                    }
                    return this.getOneItemResult(scriptRes);
                } else if (null == resultCode || RUNNING_CODE.equals(resultCode)
                        || AGENT_TASK_INIT_CODE.equals(resultCode)) {
                    LOGGER.info("task is still running, continute wait");
                } else {
                    String message = "other exception";
                    if (StringUtils.isNotEmpty(preCheckResult.getString("message"))) {
                        message = preCheckResult.getString("message");
                    }
                    LOGGER.warn("remote task is failed ! errorCode:{},message:{} ", resultCode, message);
                    // Returned as "code,message"; it has no XML, so parsePreCheckRes records a
                    // parse error.
                    return resultCode + "," + message;
                }
            }
            // Running out of polls returns "", which parsePreCheckRes also records as a parse
            // error.
            return "";
        } catch (Exception e) {
            LOGGER.error("get preinspect script result error!", e);
            return "get preinspect script result Exception:" + e.getMessage();
        }
    }

    /**
     * Builds the pre- and post-inspect request: items is a JSON string mapping the node IP to the
     * script name, method is always "shell", and version is added only when push-product-name mode
     * is off.
     */
    private JSONObject buildPreCheckParam(String preCmd) throws RestException {
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("serviceName", productName);
        paramMap.put("deviceId", this.node.getDeviceId());
        Map<String, String> itemsMap = Maps.newHashMap();
        itemsMap.put(node.getNodeIp(), preCmd);
        paramMap.put("items", JSON.toJSONString(itemsMap));
        paramMap.put("method", "shell");

        if (!CompatibleAdapter.isPushProductNamePackage()) {
            paramMap.put("version", iPackageIniDAO.getPackageInfobyPackage(productName).getPackageVersion());
        }
        return new JSONObject(JSON.toJSONString(paramMap));
    }

    /**
     * Builds one command per item, keyed by item number, using its remote command or the default
     * script call for the detected script type.
     */
    private JSONObject buildInpsectParam() throws RestException {
        Map<String, String> paramItems = Maps.newHashMap();
        Map<String, Object> paramMap = Maps.newHashMap();
        for (HcItem hcItem : this.items) {
            String remoteCmd;
            if (StringUtils.isNotEmpty(hcItem.getRemoteCmd())) {
                // Line breaks become spaces so each command stays on one line before filtering.
                remoteCmd = hcItem.getRemoteCmd().replaceAll("\n", " ").replaceAll("\r", " ");
            } else {
                if (isShell) {
                    remoteCmd = "inspect.sh -c " + hcItem.getItemNo();
                } else {
                    remoteCmd = "inspect_remote.py " + hcItem.getItemNo();
                }
            }
            paramItems.put(hcItem.getItemNo(), ScriptUtil.filterIllegalCommand(remoteCmd));
        }

        if (isShell) {
            paramMap.put("method", "shell");
        } else {
            paramMap.put("method", "python");
        }
        paramMap.put("serviceName", productName);
        paramMap.put("deviceId", this.node.getDeviceId());
        paramMap.put("items", JSON.toJSONString(paramItems));

        if (!CompatibleAdapter.isPushProductNamePackage()) {
            paramMap.put("version", iPackageIniDAO.getPackageInfobyPackage(productName).getPackageVersion());
        }
        // Unlike buildPreCheckParam, the map is wrapped directly; items is still a JSON string.
        return new JSONObject(paramMap);
    }

    public Map<String, Properties> getPropertiesMap() {
        return propertiesMap;
    }

    public void setPropertiesMap(Map<String, Properties> propertiesMap) {
        this.propertiesMap = propertiesMap;
    }

    public HcNodeInfo getNode() {
        return node;
    }

    public void setNode(HcNodeInfo node) {
        this.node = node;
    }

    /**
     * Also read by parseNormalResult to pick bundles for items that are not common items.
     */
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getShPath() {
        return shPath;
    }

    public void setShPath(String shPath) {
        this.shPath = shPath;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public List<HcItem> getItems() {
        return items;
    }

    public void setItems(List<HcItem> items) {
        this.items = items;
    }

    /**
     * An interruption is logged and the wait simply ends early; callers carry on as if it had
     * completed.
     */
    private void sleep(long milliSeconds) {
        try {
            TimeUnit.MILLISECONDS.sleep(milliSeconds);
        } catch (InterruptedException e) {
            LOGGER.error("sleep error");
        }
    }

}
