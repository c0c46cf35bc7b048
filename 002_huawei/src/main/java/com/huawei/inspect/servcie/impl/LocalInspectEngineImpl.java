/*
 * Runs the health-check items of one node on the local machine and records a result for each item.
 * inspect marks the task detail running and calls localInspect. localInspect builds a params map
 * of credentials, environment and saved values, and may run preinspect.py first; a "false" status
 * from that script fails every item. It then hands off to localInspectExecute, which splits items
 * into pre, normal and post groups: pre runs in order, normal runs in a thread pool, and post runs
 * in order unless the node is interrupted. Each item runs either as a Jython script (setup,
 * execute, teardown) or through a REST call to a selected execute host. The returned list holds
 * status, course, message key, message data and optional params; writeInitialLocalResult turns it
 * into an HcInitialResult, appends it to a shared list and persists it. Pool threads share the
 * params map, which is guarded by its own monitor, while result writes lock the class.
 */
package com.huawei.inspect.servcie.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fusioncare.sshclient.SshManager;
import com.huawei.fusioncare.utils.ThreadManager;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.inspect.entity.ItemTaskInfo;
import com.huawei.inspect.entity.NodeExecInfo;
import com.huawei.inspect.servcie.InspectEngineImpl;
import com.huawei.inspect.servcie.ItemExecuteHostMgr;
import com.huawei.inspect.servcie.impl.previousinspect.InspectorUtil;
import com.huawei.inspect.utils.JythonExecuter;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FaResultConvertUtil;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.UcErrorMessageUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.ftp.FtpsServer;
import com.huawei.tool.common.rest.PythonRestUtil;
import com.huawei.tool.common.rest.meta.pojo.Dot;
import com.huawei.tool.common.rest.meta.pojo.TendencyInfo;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.SnapshotInfo;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.SnapshotInfoService;
import com.huawei.tool.utils.ProperitesUtil;
import com.huawei.tool.utils.TaskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.python.core.PyDictionary;
import org.python.core.PyList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//本机检查
public class LocalInspectEngineImpl extends InspectEngineImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalInspectEngineImpl.class);

    /**
     * Compared case-insensitively with an item's script type in localInspectFun4Item; an empty
     * script type also takes the Jython path, and any other non-empty type goes to the REST path.
     */
    private static final String SCRIPT_TYPE_JYTHON = "jython";
    private static final String SCRIPT_TYPE_PYTHON = "python";

    private static final String SCRIPT_TYPE_FASTUNIT = "fastunit";

    /**
     * A node with this CI type counts as commissioning, so credential lookup and preinspect.py are
     * skipped for it.
     */
    private static final String CI_TYPE_CLOUD_SERVICE = "CloudService";
    /**
     * Error-message key resolved in Chinese and English whenever the whole node's inspection or
     * preinspect.py throws, or the preinspect result cannot be turned into text.
     */
    private static final String PRECHECK_TIMED_OUT = "PRECHECK_TIMED_OUT";
    /**
     * Property keys for the pool's core size (default 2) and for its maximum size, which is also
     * the queue capacity (default DEFAULT_LOCAL_INSPECT_THREAD_POOL_MAX_COUNT).
     */
    private static final String DEFAULT_LOCAL_INSPECT_THREAD_MAX_COUNT_KEY = "DefaultLocalInspectThreadCountMax";
    private static final String DEFAULT_LOCAL_INSPECT_THREAD_POOL_MAX_COUNT_KEY = "DefaultLocalInspectThreadPoolCountMax";
    private static final int DEFAULT_LOCAL_INSPECT_THREAD_POOL_MAX_COUNT = 1000;
    /**
     * Mode value passed to ScriptUtil.getTaskDetail when inspect looks up the task detail.
     */
    private static final int TASK_MODE = 1;

    /**
     * Text that getSingleCheckRet4Error places in all three message slots of a NOCHECK result,
     * used when a node does not support interrupt.
     */
    private static final String ERROR_DESC_NO_CHECK = "pre-processing is failed, it not need to check.";

    /**
     * Text placed in the message slots of a SUSPENDING result, used when a node supports
     * interrupt.
     */
    private static final String ERROR_DESC_SUSPENDING = "some processing is failed, others are suspended.";

    private static final String GET_EXECUTE_HOST_TIMEOUT_SECONDS_KEY = "getExecuteHostTimeoutSeconds";

    /**
     * Used by getExecuteHost after multiplying by 1000, so the default 900 becomes a 900000 ms
     * wait budget.
     */
    private static final int DEFAULT_GET_EXECUTE_HOST_TIMEOUT_SECONDS = 900; // seconds

    /**
     * Marker message key. writeInitialLocalResult uses it when a result list is null or too short,
     * and setHcInitialResultByLang then resolves it through CommonOp instead of the product
     * resource files.
     */
    private static final String COMMON_ERROR_MSG = "false.errMsg";

    /**
     * Per-node entry point. It persists the "running" status before any item runs, so the status
     * can be seen while the work is in progress.
     */
    @Override
    public void inspect(HcNodeInfo hcNodeInfo, List<HcItem> hcItems, Long taskId) {
        HcTaskDetail taskDetail = ScriptUtil.getTaskDetail(taskId, hcNodeInfo.getNodeId(), TASK_MODE,
            hcNodeInfo.getProductInfoId());
        taskDetail.setStatus("running");
        ScriptUtil.updateTaskDetail(taskDetail);
        List<HcInitialResult> hcInitialResults;
        // Any exception from localInspect turns every item into an error result carrying the
        // PRECHECK_TIMED_OUT text and the exception message.
        try {
            hcInitialResults = localInspect(hcNodeInfo, null, hcItems, taskId, taskDetail.getTaskDetailId());
        } catch (Exception e) {
            LOGGER.error("excute check failed", e);
            hcInitialResults = InspectEngineUtil.createErrorResult(hcItems,
                UcErrorMessageUtil.getUcErrotZh(PRECHECK_TIMED_OUT), UcErrorMessageUtil.getUcErrotEn(PRECHECK_TIMED_OUT),
                e.getMessage(), taskDetail.getTaskDetailId());
        }
        // Past this point the list only feeds the log line; the inherited writeInitialResult
        // receives the task detail instead.
        LOGGER.info("localInspect finished, hcInitialResults size:{}", hcInitialResults.size());
        writeInitialResult(taskDetail);
    }

    /**
     * 本地执行巡检结果
     *
     * @param hcNodeInfo 所属主机信息
     * @param devInfo 所属机架设备信息
     * @param hcItems 子任务
     * @param taskId 父任务Id
     * @param taskDetailId 任务明细Id
     * @return 巡检结果
     */
    public List<HcInitialResult> localInspect(HcNodeInfo hcNodeInfo, String devInfo, List<HcItem> hcItems, Long taskId,
        Long taskDetailId) {
        LOGGER.info("start local inspect : {}", hcNodeInfo.getNodeIp());
        long startNodeTime = System.currentTimeMillis();
        List<HcInitialResult> hcInitialResults = new ArrayList<>();
        // A null or empty item list returns an empty list and leaves the task's parameters and
        // results untouched.
        if (hcItems == null || hcItems.isEmpty()) {
            LOGGER.error("the local hcInitialResult is empty"); // no subtask to inspect
            return hcInitialResults;
        }
        // The product name is looked up from the product info id, and its directory is the base
        // under which later code resolves sh/ for scripts and res/ for message resources.
        String produceName = ScriptUtil.getProduceName(hcNodeInfo.getProductInfoId());
        String producePath = ScriptUtil.getPath(produceName);
        // 2.1构造当前节点的序列，将此节点作为后续值传递的中转变量
        NodeExecInfo nodeExecInfo = new NodeExecInfo();
        // This NodeExecInfo is shared by every item of the node, including pool threads;
        // localInspectExecute overwrites its executeType for each group, and localInspectFun4Item
        // overwrites its scriptType for each item.
        nodeExecInfo.setProduceName(produceName);
        nodeExecInfo.setProducePath(producePath);
        nodeExecInfo.setTaskId(taskId);
        nodeExecInfo.setTaskDetailId(taskDetailId);
        nodeExecInfo.setSupportInterrupt(hcNodeInfo.isSupportInterrupt());
        nodeExecInfo.setNodeName(hcNodeInfo.getNodeName());
        // 3 获取巡检脚本需要的参数信息
        Map<String, Object> params;
        // 3.1 本机巡检先进性预处理,如果预处理失败,本机巡检全部失败
        if (!isCommissioning(hcNodeInfo)) {
            // A non-commissioning node gets its access credentials and any auto-accept parameters
            // before preinspect.py runs, so the script sees both.
            params = buildParams4Node(hcNodeInfo, devInfo, produceName);
            addAutoAcceptParams(taskId, hcNodeInfo.getProductInfoId(), params);
            // A non-null return means preinspect.py reported false or threw, and no item is
            // executed. A missing preinspect.py yields null, so inspection continues.
            List<HcInitialResult> preInspectResult = preInspect4SubTask(hcItems, nodeExecInfo, producePath, params);
            if (preInspectResult != null) {
                LOGGER.warn("preInspect4SubTask fail...");
                return preInspectResult;
            }
            LOGGER.info("preInspect4SubTask finished...");
            // buildNodeInfor returns null when the address, user or password is absent, and the
            // value is passed on to SshManager as it is.
            HcNodeInfo hcNodeInfo4Channel = buildNodeInfor(params);
            SshManager.modifySshChannel(hcNodeInfo4Channel);
            // regionId and environmentName are added only after preinspect.py has run, so that
            // script does not see them.
            params.put("regionId", CommonUtil.getRegion());
            params.put("environmentName", hcNodeInfo.getEnvironmentName());
        } else {
            // A commissioning node (CloudService CI type, or a node named commonpre or commonpost)
            // gets only the environment name and the UI language code.
            String environmentName = hcNodeInfo.getEnvironmentName();
            params = new HashMap<>();
            params.put("environmentName", environmentName);
            Locale locale = I18NLocales.getInstance().getCurrent();
            params.put("language", locale.getLanguage());
            LOGGER.info("environmentName:{}, language:{}.", environmentName, locale.getLanguage());
        }
        // Values restored by getParamsFromTaskDetail are merged after filtering, so they overwrite
        // keys of the same name and do not pass through filterIllegalParams.
        ScriptUtil.filterIllegalParams(params);
        // Restores any params that saveParams2TaskDetail stored earlier for this task detail.
        getParamsFromTaskDetail(taskDetailId, params);
        // Fills hcInitialResults in place; the list is returned to the caller only after all three
        // item groups have finished.
        localInspectExecute(hcItems, hcInitialResults, params, nodeExecInfo);
        LOGGER.info("end local inspect on node: {} ,used time: {}", hcNodeInfo.getNodeIp(),
            System.currentTimeMillis() - startNodeTime);
        return hcInitialResults;
    }

    /**
     * Adds stored input parameters only when the task's scene id is in Constant.AUTOACCEPT_SCENES;
     * if a bean is missing or has an unexpected type, it returns without a change.
     */
    private void addAutoAcceptParams(Long taskId, Long productInfoId, Map<String, Object> params) {
        Object hcTaskService = ContextUtils.getBean("hcTaskService");
        Object hcItemDao = ContextUtils.getBean("hcItemDAO");
        if (!(hcTaskService instanceof HcTaskService) || !(hcItemDao instanceof HcItemDAOImpl)) {
            return;
        }
        HcTask hcTask = ((HcTaskService) hcTaskService).getHcTaskByTaskId(taskId);
        if (hcTask != null && Constant.AUTOACCEPT_SCENES.contains(hcTask.getSupportSceneId())) {
            HcInputParams hcInputParams = new HcInputParams();
            hcInputParams.setComponent(ScriptUtil.getProduceName(productInfoId));
            hcInputParams.setEnvironmentName(hcTask.getEnvironmentName());
            // The records are keyed by component (the product name) and environment.
            // Collectors.toMap throws on a duplicate param key or a null decrypted value, and that
            // exception reaches inspect's catch.
            params.putAll(((HcItemDAOImpl) hcItemDao).getHcInputParamsList(hcInputParams).stream().collect(
                Collectors.toMap(HcInputParams::getParamKey, HcInputParams::getDecryptParamValue)));
        }
    }

    /**
     * Reverses saveParams2TaskDetail: the stored text is AES-decrypted, parsed as JSON and, only
     * if it is a JSON object, merged into params, overwriting existing keys. An empty stored value
     * or an empty decryption leaves params unchanged.
     */
    private void getParamsFromTaskDetail(Long taskDetailId, Map<String, Object> params) {
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");
        String paramsSaved = hcTaskDetailService.getHcTaskDetailParameterById(taskDetailId);
        if (StringUtils.isEmpty(paramsSaved)) {
            return;
        }
        paramsSaved = AES128.dencrytorAesNew(paramsSaved);
        if (StringUtils.isEmpty(paramsSaved)) {
            return;
        }
        Object parseObject = JSONObject.parse(paramsSaved);
        if (parseObject instanceof Map) {
            params.putAll((Map<String, Object>) parseObject);
        }
    }

    /**
     * Serialises the whole params map to JSON, encrypts it and stores it on the task detail. A
     * null or empty map, or empty ciphertext, skips the write, and a failed update is only logged.
     * The only caller holds the params monitor.
     */
    private static void saveParams2TaskDetail(Long taskDetailId, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        String paramsNeedSave = AES128.encrytorAesNew(JSONObject.toJSONString(params));
        if (StringUtils.isEmpty(paramsNeedSave)) {
            return;
        }
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");
        boolean result = hcTaskDetailService.updateHcTaskDetailParameterById(taskDetailId, paramsNeedSave);
        if (!result) {
            LOGGER.warn("saveParams2TaskDetail failed.");
        }
    }

    /**
     * Callable that runs one item on the pool. Every instance shares the same result list,
     * NodeExecInfo and params map, so the code it calls locks the class to write results and locks
     * the params map to touch params.
     */
    @SuppressWarnings("checkstyle:HideUtilityClassConstructor")
    static class ItemExecThread implements Callable<Boolean> {
        HcItem hcItem;
        List<HcInitialResult> hcInitialResults;
        NodeExecInfo nodeExecInfo;
        Map<String, Object> params;

        ItemExecThread(HcItem hcItem, List<HcInitialResult> hcInitialResults, NodeExecInfo nodeExecInfo,
            Map<String, Object> params) {
            this.hcItem = hcItem;
            this.hcInitialResults = hcInitialResults;
            this.nodeExecInfo = nodeExecInfo;
            this.params = params;
        }

        /**
         * The returned Boolean is ANDed into the normal group's result, and any thrown exception
         * reaches localInspectExecItems4Thread as an ExecutionException.
         */
        @Override
        public Boolean call() throws Exception {
            return localInspectExecItem(hcItem, hcInitialResults, nodeExecInfo, params);
        }
    }

    /**
     * For example, a node named commonpre is commissioning whatever its CI type, and a
     * CloudService node is commissioning whatever its name.
     */
    private boolean isCommissioning(HcNodeInfo hcNodeInfo) {
        String ciType = hcNodeInfo.getCiType();
        if (CI_TYPE_CLOUD_SERVICE.equals(ciType)) {
            return true;
        }
        String nodeName = hcNodeInfo.getNodeName();
        if ("commonpost".equals(nodeName) || "commonpre".equals(nodeName)) {
            return true;
        }
        return false;
    }

    /**
     * Runs the normal group. If the pre group failed, no normal item runs: each gets a synthetic
     * SUSPENDING or NOCHECK result from getSingleCheckRet4Error, and false is returned.
     */
    private boolean localInspectExecItems4Thread(List<HcItem> hcItems, List<HcInitialResult> hcInitialResults,
        NodeExecInfo nodeExecInfo, Map<String, Object> params, boolean result) {
        boolean finalResult = result;
        if (!finalResult) {
            LOGGER.info("hcItemPreList exec result:false.");
            List<Object> singleCheckRet = getSingleCheckRet4Error(nodeExecInfo);
            processErrorResult4Items(hcItems, hcInitialResults, nodeExecInfo, singleCheckRet);
            return false;
        }
        long startTime = System.currentTimeMillis();
        int getDefaultMaxCount = PropertiesUtil.getInstance().getIntPropertyOrDefault(
            DEFAULT_LOCAL_INSPECT_THREAD_MAX_COUNT_KEY, 2);
        int getDefaultPoolMaxCount = PropertiesUtil.getInstance().getIntPropertyOrDefault(
            DEFAULT_LOCAL_INSPECT_THREAD_POOL_MAX_COUNT_KEY, DEFAULT_LOCAL_INSPECT_THREAD_POOL_MAX_COUNT);
        // ThreadPoolExecutor creates threads beyond the core size only when the queue is full.
        // With the defaults, at most 2 items run at once until more than 1000 are waiting. submit
        // throws RejectedExecutionException once all maximum threads are busy and the queue is
        // full, which is more than 2000 pending items with the defaults.
        ThreadPoolExecutor execService = new ThreadPoolExecutor(getDefaultMaxCount, getDefaultPoolMaxCount, 100,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(getDefaultPoolMaxCount));
        // Lets even core threads end after 100 idle seconds, so the pool's threads finish once
        // every item is done.
        execService.allowCoreThreadTimeOut(true);
        List<Future<Boolean>> futureList = new ArrayList<>();
        for (HcItem hcItem : hcItems) {
            ItemExecThread task = new ItemExecThread(hcItem, hcInitialResults, nodeExecInfo, params);
            Future<Boolean> taskResult = execService.submit(task);
            futureList.add(taskResult);
        }
        // Waits on the futures in submission order. The non-short-circuit & calls get() on every
        // future even after a failure, so all items finish before the method returns. A failing,
        // throwing or interrupted item makes the whole group false.
        for (Future<Boolean> taskResult : futureList) {
            try {
                finalResult = finalResult & taskResult.get();
            } catch (InterruptedException | ExecutionException exception) {
                LOGGER.error("localInspectExecItems4Thread get taskResult error, exception:", exception);
                finalResult = false;
            }
        }
        LOGGER.info("localInspectExecItems4Thread end, used time:{}, result:{}.",
            System.currentTimeMillis() - startTime, finalResult);

        return finalResult;
    }

    /**
     * Picks SUSPENDING only when the node supports interrupt and is not commonpre or commonpost,
     * and NOCHECK otherwise. checkResult maps these to intResult 6 and 2, and both count as
     * failures.
     */
    private List<Object> getSingleCheckRet4Error(NodeExecInfo nodeExecInfo) {
        List<Object> singleCheckRet;
        if (nodeExecInfo.isSupportInterrupt() && !"commonpre".equals(nodeExecInfo.getNodeName())
            && !"commonpost".equals(nodeExecInfo.getNodeName())) {
            singleCheckRet = buildSingleCheckRet(TaskStatus.SUSPENDING.name(), ERROR_DESC_SUSPENDING);
        } else {
            singleCheckRet = buildSingleCheckRet("NOCHECK", ERROR_DESC_NO_CHECK);
        }
        return singleCheckRet;
    }

    /**
     * Four-element list in the layout writeInitialLocalResult expects: status, course, message
     * key, message data. The description has no ';' and no {1} placeholder, so it appears
     * literally unless a resource entry matches it.
     */
    private List<Object> buildSingleCheckRet(String status, String desc) {
        List<Object> singleCheckRet = new ArrayList<>();
        singleCheckRet.add(0, status);
        singleCheckRet.add(1, desc);
        singleCheckRet.add(2, desc);
        singleCheckRet.add(3, desc);
        return singleCheckRet;
    }

    /**
     * Runs the pre and post groups one item at a time. In the pre group, the first failed item
     * sets finalResult to false, and each later item gets a synthetic error result instead of
     * running. For example, with pre items A, B and C, if B fails then C is not run and false is
     * returned.
     */
    private boolean localInspectExecItems(List<HcItem> hcItems, List<HcInitialResult> hcInitialResults,
        NodeExecInfo nodeExecInfo, Map<String, Object> params, boolean result) {
        String execType = nodeExecInfo.getExecuteType();
        boolean finalResult = result;
        for (HcItem hcItem : hcItems) {
            // 当前itemNo中没有用户所选举的巡检项，跳过
            if (hcItem == null) {
                LOGGER.warn("excute item is null.");
                continue;
            }
            long startTime = System.currentTimeMillis();
            LOGGER.info("start to excute item: {}", hcItem.getItemNo());
            // This branch is reached only after an earlier pre failure, because the post group
            // always starts with true.
            if (!finalResult) {
                LOGGER.info("pre-porcessing failed.");
                List<Object> singleCheckRet = getSingleCheckRet4Error(nodeExecInfo);
                processErrorResult(hcInitialResults, nodeExecInfo, hcItem, singleCheckRet);
                LOGGER.info("failed end local inspect item:{}, used time:{}.", hcItem.getItemNo(),
                    System.currentTimeMillis() - startTime);
                continue;
            }
            boolean oneResult = localInspectFun4Item(hcItem, hcInitialResults, nodeExecInfo, params);
            // executeType is read once at entry from the shared NodeExecInfo. Failures in the post
            // group therefore never stop the later post items.
            if ("pre".equals(execType) && !oneResult) {
                finalResult = false;
            }
            LOGGER.info("end local inspect item:{}, used time:{}.", hcItem.getItemNo(),
                System.currentTimeMillis() - startTime);
        }
        return finalResult;
    }

    /**
     * A synthetic result goes through the same writer as a real one, so it is appended, persisted
     * and scored by checkResult in the same way.
     */
    private void processErrorResult(List<HcInitialResult> hcInitialResults, NodeExecInfo nodeExecInfo, HcItem hcItem,
        List<Object> singleCheckRet) {
        writeInitialLocalResult(nodeExecInfo, hcInitialResults, hcItem, singleCheckRet);
        LOGGER.info("porcess no check finished, item id:{}.", hcItem.getItemNo());
    }

    /**
     * The executeType on NodeExecInfo must be set before each group runs, because
     * localInspectExecItems reads it to decide whether a failure stops the group. The pre result
     * feeds the normal group, and the normal result decides how the post group is handled.
     */
    private void localInspectExecute(List<HcItem> hcItems, List<HcInitialResult> hcInitialResults,
        Map<String, Object> params, NodeExecInfo nodeExecInfo) {
        // 分类前置后置处理与普通操作.
        List<HcItem> hcItemPreList = new ArrayList<HcItem>();
        List<HcItem> hcItemPostList = new ArrayList<HcItem>();
        List<HcItem> hcItemNormalList = new ArrayList<HcItem>();
        processHcItemB4Execute(hcItems, hcItemPreList, hcItemPostList, hcItemNormalList);
        nodeExecInfo.setExecuteType("pre");
        LOGGER.info("hcItemPreList size:{}.", hcItemPreList.size());
        // The pre group starts from true and its result gates the normal group.
        boolean result = localInspectExecItems(hcItemPreList, hcInitialResults, nodeExecInfo, params, true);
        nodeExecInfo.setExecuteType("normal");
        LOGGER.info("hcItemNormalList size:{}.", hcItemNormalList.size());
        result = localInspectExecItems4Thread(hcItemNormalList, hcInitialResults, nodeExecInfo, params, result);
        LOGGER.info("hcItemNormalList exec result:{}", result);
        nodeExecInfo.setExecuteType("post");
        LOGGER.info("hcItemPostList size:{}.", hcItemPostList.size());
        // The post items are suspended without running only when the node supports interrupt, the
        // pre or normal group failed, and the node is not commonpre or commonpost. Otherwise the
        // post items run even after earlier failures, starting from true.
        if (nodeExecInfo.isSupportInterrupt() && !result && !"commonpre".equals(nodeExecInfo.getNodeName())
            && !"commonpost".equals(nodeExecInfo.getNodeName())) {
            List<Object> singleCheckRet = buildSingleCheckRet(TaskStatus.SUSPENDING.name(), ERROR_DESC_SUSPENDING);
            processErrorResult4Items(hcItemPostList, hcInitialResults, nodeExecInfo, singleCheckRet);
        } else {
            // The post group's result is only logged; nothing after it reads the value.
            result = localInspectExecItems(hcItemPostList, hcInitialResults, nodeExecInfo, params, true);
            LOGGER.info("hcItemPostList exec result:{}", result);
        }
    }

    /**
     * Sorts items by case-sensitive prefix: "pre" or "precheck" goes to pre, "postclean" goes to
     * post, and an empty or other value (including "Pre") goes to normal. Null items are dropped,
     * and the original order within each group is kept.
     */
    private void processHcItemB4Execute(List<HcItem> hcItems, List<HcItem> hcItemPreList, List<HcItem> hcItemPostList,
        List<HcItem> hcItemNormalList) {
        for (HcItem hcItem : hcItems) {
            if (hcItem == null) {
                LOGGER.warn("excute item is null.");
                continue;
            }
            String executeType = hcItem.getExecuteType();
            if (StringUtils.isEmpty(executeType)) {
                hcItemNormalList.add(hcItem);
                continue;
            }
            if (executeType.startsWith("pre")) {
                hcItemPreList.add(hcItem);
                continue;
            }
            if (executeType.startsWith("post")) {
                hcItemPostList.add(hcItem);
                continue;
            }
            hcItemNormalList.add(hcItem);
        }
    }

    /**
     * The same synthetic list object is reused for every item in the group.
     */
    private void processErrorResult4Items(List<HcItem> hcItems, List<HcInitialResult> hcInitialResults,
        NodeExecInfo nodeExecInfo, List<Object> singleCheckRet) {
        for (HcItem hcItem : hcItems) {
            if (hcItem == null) {
                LOGGER.warn("excute item is null.");
                continue;
            }
            processErrorResult(hcInitialResults, nodeExecInfo, hcItem, singleCheckRet);
        }
    }

    /**
     * REST path for one item. It bundles the item, task, product, params, script type, FTP server
     * address, decrypted FTP password and snapshot flag into ItemTaskInfo, waits for an execute
     * host, posts the JSON, then records the result and merges the returned params into the shared
     * map.
     */
    private static boolean taskExecute4Python(NodeExecInfo nodeExecInfo, HcItem hcItem,
        List<HcInitialResult> hcInitialResults, Map<String, Object> params) {
        ItemTaskInfo taskInfo = new ItemTaskInfo();
        taskInfo.setItemId(hcItem.getItemNo());
        taskInfo.setTaskId(String.valueOf(nodeExecInfo.getTaskId()));
        taskInfo.setProductName(nodeExecInfo.getProduceName());
        taskInfo.setParams(params);
        taskInfo.setScriptType(nodeExecInfo.getScriptType());
        taskInfo.setTaskDetailId(nodeExecInfo.getTaskDetailId());
        taskInfo.setFtpIp(FtpsServer.getInstance().getServerIp());
        taskInfo.setFtpPort(FtpsServer.getInstance().getServerPort());
        String fusionCareFtpPwd = FtpsServer.getInstance().getFusionCarePwd();
        taskInfo.setFtpPwd(AES128.dencrytorAesNew(fusionCareFtpPwd));
        setIsSnapshot4TaskInfo(taskInfo);
        // Runs under the params lock because setOcAccessInfo2Params writes into the map obtained
        // from taskInfo.getParams, while other pool threads may read or merge the same params.
        synchronized (params) {
            setOcAccessInfo2Params(taskInfo);
        }
        // Created on first use and stored on NodeExecInfo, so later items of the node reuse the
        // same PythonRestUtil.
        PythonRestUtil pythonRestUtil = nodeExecInfo.getPythonRestUtil();
        if (pythonRestUtil == null) {
            pythonRestUtil = new PythonRestUtil();
            nodeExecInfo.setPythonRestUtil(pythonRestUtil);
        }
        // Can block for up to the configured host timeout while polling once per second.
        String host = getExecuteHost();
        LOGGER.info("item:{}, getExecuteHost:{}", hcItem.getItemNo(),
            ItemExecuteHostMgr.getInstance().hostAnonymize(host));
        List<Object> singleCheckRet = null;
        // When no host was found, a four-element "False" result with the same message in slots 1
        // to 3 is written, and the item counts as failed.
        if (host == null) {
            singleCheckRet = new ArrayList<>();
            String errMsg = "selectExecuteHost is null, no useful execute host.";
            LOGGER.error(errMsg);
            singleCheckRet.add(0, "False");
            singleCheckRet.add(1, errMsg);
            singleCheckRet.add(2, errMsg);
            singleCheckRet.add(3, errMsg);
        } else {
            String body;
            // Serialised under the params lock, since taskInfo holds the shared map and a
            // concurrent merge from another thread during toJSONString could fail or produce a
            // mixed snapshot.
            synchronized (params) {
                body = JSONObject.toJSONString(taskInfo);
            }
            LOGGER.info("start execute item:{}.", hcItem.getItemNo());
            singleCheckRet = pythonRestUtil.execOneItem(body, host, hcItem.getTimeout());
            // A response of six or more elements calls updateNotWork4HostInfo for the host; a
            // shorter response calls updateTask4HostInfo.
            if (singleCheckRet.size() >= 6) {
                ItemExecuteHostMgr.getInstance().updateNotWork4HostInfo(host, true);
            } else {
                ItemExecuteHostMgr.getInstance().updateTask4HostInfo(host);
            }
        }
        boolean result = writeInitialLocalResult(nodeExecInfo, hcInitialResults, hcItem, singleCheckRet);
        // Merging and saving under one lock means the persisted params include this item's
        // returned values and never another thread's half-applied merge.
        synchronized (params) {
            getParamsFromItemResult(params, singleCheckRet);
            saveParams2TaskDetail(nodeExecInfo.getTaskDetailId(), params);
        }
        return result;
    }

    /**
     * Reads the access record for product info id 6 in the task's environment and copies its JSON
     * fields address, userName and password into params as ocAddress, ocUserName and ocPassword.
     * Any exception, such as a missing environmentName or unparsable info, is only logged and
     * leaves those keys unset.
     */
    private static void setOcAccessInfo2Params(ItemTaskInfo taskInfo) {
        try {
            Map<String, Object> params = taskInfo.getParams();
            ProductAccessInfo productAccessInfo = getProductAccessInfo(6L,
                params.get("environmentName").toString());

            if (productAccessInfo == null) {
                // 如果产品的AccessInfo为空，则直接退出
                LOGGER.warn("getProductAccessInfo fail, productAccessInfo is null.");
                return;
            }
            String info = productAccessInfo.getInfo();
            JSONObject accessInfo = JSONObject.parseObject(info);
            params.put("ocAddress", accessInfo.getString("address"));
            params.put("ocUserName", accessInfo.getString("userName"));
            params.put("ocPassword", accessInfo.getString("password"));
            taskInfo.setParams(params);
        } catch (Exception exception) {
            LOGGER.warn("setOcAccessInfo2Params exception:", exception);
        }
    }

    /**
     * The snapshot flag is set only when a snapshot record exists for the task id; otherwise
     * ItemTaskInfo keeps its own default.
     */
    private static void setIsSnapshot4TaskInfo(ItemTaskInfo taskInfo) {
        SnapshotInfoService snapshotInfoService = (SnapshotInfoService) ContextUtils.getBean("snapshotInfoService");
        SnapshotInfo snapshotInfo = snapshotInfoService.getSnapshotInfoByTaskId(taskInfo.getTaskId());
        if (snapshotInfo != null) {
            taskInfo.setSnapshot(snapshotInfo.isSnapshot());
        }
    }

    /**
     * Polls ItemExecuteHostMgr once per second until it returns a host. The elapsed time is
     * checked after each wait, so null is returned only after at least one second and once the
     * budget is spent; with the default, that is roughly 900 polls.
     */
    private static String getExecuteHost() {
        int getExecuteHostTimeout = PropertiesUtil.getInstance().getIntPropertyOrDefault(
            GET_EXECUTE_HOST_TIMEOUT_SECONDS_KEY, DEFAULT_GET_EXECUTE_HOST_TIMEOUT_SECONDS) * 1000; // ms
        long startTime = System.currentTimeMillis();
        while (true) {
            String host = ItemExecuteHostMgr.getInstance().selectExecuteHost();
            if (host != null) {
                LOGGER.info("selectExecuteHost OK, host:{}.",
                    ItemExecuteHostMgr.getInstance().hostAnonymize(host));
                return host;
            }
            // 等1秒
            ThreadManager.waitNMillSecond(1 * 1000); // 1second
            if ((System.currentTimeMillis() - startTime) >= getExecuteHostTimeout) {
                LOGGER.warn("getExecuteHost Timeout, ExecuteHostTimeout:{}.", getExecuteHostTimeout);
                return null;
            }
            LOGGER.info("getExecuteHost: selecting....");
        }
    }

    /**
     * Index 4 of a result list, when it is a Map, is merged into the shared params and overwrites
     * same-named keys, so values returned by one item become input for the items that run after
     * it. Callers hold the params lock.
     */
    private static void getParamsFromItemResult(Map<String, Object> params, List<Object> singleCheckRet) {
        try {
            if (singleCheckRet != null && singleCheckRet.size() > 4) {
                Object paramsRe = singleCheckRet.get(4);
                if (paramsRe instanceof Map) {
                    params.putAll((Map<String, Object>) paramsRe);
                }
            }
        } catch (Exception exception) {
            LOGGER.warn("get param exception:", exception);
        }
    }

    /**
     * Jython path. It looks for producePath/sh/check_item_<itemNo>.py (for example
     * check_item_101.py for item 101), and a missing file gives a written "False" result.
     */
    private static boolean taskExecut4Jython(HcItem hcItem, Map<String, Object> params,
        List<HcInitialResult> hcInitialResults, NodeExecInfo nodeExecInfo) {
        // 执行调用的那个脚本文件
        String producePath = nodeExecInfo.getProducePath();
        String produceName = nodeExecInfo.getProduceName();
        List<Object> singleCheckRet = new ArrayList<>();
        File excuteScriptFile = new File(producePath + File.separator + "sh" + File.separator + "check_item_"
            + hcItem.getItemNo() + ".py");
        if (!excuteScriptFile.exists()) {
            singleCheckRet.add(0, "False");
            singleCheckRet.add(1, "check_item_" + hcItem.getItemNo() + ".py Script not exist");
            singleCheckRet.add(2, "check_item_" + hcItem.getItemNo() + ".py Script not exist");
            singleCheckRet.add(3, "check_item_" + hcItem.getItemNo() + ".py Script not exist");
            LOGGER.warn("excuteScriptFile is not exist.");
            return writeInitialLocalResult(nodeExecInfo, hcInitialResults, hcItem, singleCheckRet);
        }
        // A non-null setup result is written before its status is checked, so one item can add
        // separate setup, execute and teardown entries. Only status "0" or "True" lets execute
        // run; any other status runs teardown and returns the pass flag of the setup entry.
        singleCheckRet = taskExecutProcess("setup", excuteScriptFile, hcItem, params, produceName);
        if (singleCheckRet != null) {
            String status = String.valueOf(singleCheckRet.get(0));
            boolean result = writeInitialLocalResult(nodeExecInfo, hcInitialResults, hcItem, singleCheckRet);
            if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("True")) {
                singleCheckRet.clear();
            } else {
                // 执行teardown
                taskExecutProcess("teardown", excuteScriptFile, hcItem, params, produceName);
                LOGGER.error("excute setup of check_item_" + hcItem.getItemNo() + " script failed.");
                return result;
            }
        }
        // The method's return value is the pass flag of the execute phase; a null execute result
        // is written by the fallback as "False".
        singleCheckRet = taskExecutProcess("execute", excuteScriptFile, hcItem, params, produceName);
        boolean result = writeInitialLocalResult(nodeExecInfo, hcInitialResults, hcItem, singleCheckRet);
        // Params returned by execute are merged before teardown runs, so teardown sees them. On
        // this path they are not saved to the task detail.
        synchronized (params) {
            getParamsFromItemResult(params, singleCheckRet);
        }
        // A null teardown result writes nothing, while a non-null one adds its own entry without
        // affecting the return value.
        singleCheckRet = taskExecutProcess("teardown", excuteScriptFile, hcItem, params, produceName);
        if (singleCheckRet != null) {
            writeInitialLocalResult(nodeExecInfo, hcInitialResults, hcItem, singleCheckRet);
        }
        return result;
    }

    /**
     * hcInterface is the product directory. Null means continue: either preinspect.py is absent or
     * its status is anything other than case-insensitive "false", including null, "True" or "0". A
     * non-null result gives an error entry for every item.
     */
    private List<HcInitialResult> preInspect4SubTask(List<HcItem> hcItems, NodeExecInfo nodeExecInfo,
        String hcInterface, Map<String, Object> params) {
        File preScriptFile = new File(
            hcInterface + File.separator + "sh" + File.separator + "preinspect.py");
        if (!preScriptFile.exists()) {
            return null;
        }
        String produceName = nodeExecInfo.getProduceName();
        String preStatus = null;
        List<Object> preCheckResult;
        // An empty result list makes get(0) throw, and the exception is caught here, which
        // produces the generic error results.
        try {
            LOGGER.info("start to excute preinspect.py:");
            preCheckResult = JythonExecuter.taskInvokeFunction(preScriptFile, "execute", params, produceName);
            if (preCheckResult != null) {
                preStatus = String.valueOf(preCheckResult.get(0));
            }
            LOGGER.info("end to excute preinspect.py,preStatus: {}", preStatus);
        } catch (Exception e) {
            LOGGER.error("excute preCheck script failed", e);
            return InspectEngineUtil.createErrorResult(hcItems, UcErrorMessageUtil.getUcErrotZh(PRECHECK_TIMED_OUT),
                UcErrorMessageUtil.getUcErrotEn(PRECHECK_TIMED_OUT),
                "preinspect.py:" + e.getMessage(), nodeExecInfo.getTaskDetailId());
        }
        if (preStatus != null && preStatus.equalsIgnoreCase("false")) {
            return processResults4PreInspect(hcItems, nodeExecInfo, hcInterface, preCheckResult);
        }
        // 预处理未返回false，继续巡检
        return null;
    }

    /**
     * Uses index 1 as the course, index 2 as the resource key and index 3 as the text for {0}. For
     * example, if a key maps to "disk {0} full" and index 3 is "sda", the message becomes "disk
     * sda full"; a missing key gives an empty message.
     */
    private List<HcInitialResult> processResults4PreInspect(List<HcItem> hcItems, NodeExecInfo nodeExecInfo,
        String hcInterface, List<Object> preCheckResult) {
        try {
            String preResult = String.valueOf(preCheckResult.get(1));
            String preErrMsg = String.valueOf(preCheckResult.get(2));
            String useMsg = String.valueOf(preCheckResult.get(3));
            String resPath = hcInterface + File.separator + "res";
            String produceName = nodeExecInfo.getProduceName();
            Map<String, Properties> propertiesMap = ProperitesUtil.getInstance(produceName, resPath);
            Properties propertiesZh = propertiesMap.get(produceName + "zh");
            Properties propertiesEn = propertiesMap.get(produceName + "en");
            String contentChineseStr = String.valueOf(
                propertiesZh.get(preErrMsg) != null ? propertiesZh.get(preErrMsg) : "").replace("{0}", useMsg);
            String contentEnglishStr = String.valueOf(
                propertiesEn.get(preErrMsg) != null ? propertiesEn.get(preErrMsg) : "").replace("{0}", useMsg);
            return InspectEngineUtil.createErrorResult(hcItems, contentChineseStr, contentEnglishStr, preResult,
                nodeExecInfo.getTaskDetailId());
        } catch (Exception e) {
            LOGGER.error("set content of local inspect is failed", e);
            return InspectEngineUtil.createErrorResult(hcItems, UcErrorMessageUtil.getUcErrotZh(PRECHECK_TIMED_OUT),
                UcErrorMessageUtil.getUcErrotEn(PRECHECK_TIMED_OUT),
                "preinspect.py:" + e.getMessage(), nodeExecInfo.getTaskDetailId());
        }
    }

    /**
     * Starts from the ScriptUtil.queryAccess map. Product info id 1 stores its float IP under
     * nodeIp with the gandalf* credential keys, while other products use ip, loginUser and the
     * related keys; buildNodeInfor reads both key sets back with a fallback.
     */
    private Map<String, Object> buildParams4Node(HcNodeInfo hcNodeInfo, String devInfo, String produceName) {
        Map<String, Object> params = ScriptUtil.queryAccess(hcNodeInfo, produceName);
        if (hcNodeInfo.getProductInfoId().longValue() == 1L) {
            params.put("nodeIp", hcNodeInfo.getFloatIp());
            params.put("gandalfUser", hcNodeInfo.getLoginUser());
            params.put("gandalfPwd", hcNodeInfo.getLoginPwd());
            params.put("gandalfRootPwd", hcNodeInfo.getRootPwd());
        } else {
            params.put("ip", hcNodeInfo.getNodeIp());
            params.put("loginUser", hcNodeInfo.getLoginUser());
            params.put("loginPwd", hcNodeInfo.getLoginPwd());
            params.put("rootPwd", hcNodeInfo.getRootPwd());
            params.put("ibmcIp", hcNodeInfo.getIbmcIp());
            params.put("ibmcUser", hcNodeInfo.getIbmcUser());
            params.put("ibmcPwd", hcNodeInfo.getIbmcPwd());
            params.put("version", hcNodeInfo.getNodeVersion());
            params.put("devInfo", devInfo);
            Locale locale = I18NLocales.getInstance().getCurrent();
            // The current locale maps to "zh_CN" when its language is exactly "zh", and to "en_US"
            // otherwise.
            params.put("lang", locale.getLanguage().equals("zh") ? "zh_CN" : "en_US");
        }
        return params;
    }

    /**
     * 根据原产品在ACCESS表中对应的productInfoId,获取产品的账户信息
     *
     * @param productInfoId 产品ID
     * @param environmentName 环境名称
     * @return 产品巡检的访问信息
     */
    public static ProductAccessInfo getProductAccessInfo(Long productInfoId, String environmentName) {
        // Beans come from SpringHelper here, whereas the rest of the class uses ContextUtils.
        ProductAccessInfoDAOImpl productAccessInfoDAO = (ProductAccessInfoDAOImpl)SpringHelper.getBean(
            "productAccessInfoDAO");
        ProductService productService = (ProductService)SpringHelper.getBean("productService");
        ProductInfo productInfo = productService.queryProductInfoById(productInfoId);
        // A null ProductInfo makes getProductName throw; the only caller, setOcAccessInfo2Params,
        // catches that.
        ProductAccessInfo productAccessInfo = productAccessInfoDAO.queryByProductNameAndEnvName(
            productInfo.getProductName(), environmentName);
        // A null access record is logged and returned as null; otherwise it goes through
        // TaskUtil.decryptInfo before setOcAccessInfo2Params reads its info as JSON.
        if (null == productAccessInfo) {
            LOGGER.error("productAccessInfo is null");
        } else {
            TaskUtil.decryptInfo(productAccessInfo);
        }
        return productAccessInfo;
    }

    /**
     * Calls one named function of a script. An exception becomes a four-element "False" result
     * that names the script, whereas a null from JythonExecuter is passed through, which callers
     * treat as "no result" for setup and teardown.
     */
    private static List<Object> taskExecutProcess(String funName, File scriptFile, HcItem hcItem,
        Map<String, Object> args, String produceName) {
        List<Object> singleCheckRet = null;
        try {
            singleCheckRet = JythonExecuter.taskInvokeFunction(scriptFile, funName, args, produceName);
        } catch (Exception e) {
            LOGGER.error(funName + " failed when inspect at local, item_id:" + hcItem.getItemNo(), e);
            singleCheckRet = new ArrayList<>();
            singleCheckRet.add(0, "False");
            singleCheckRet.add(1, "check_item_" + hcItem.getItemNo() + ".py Script execution failed");
            singleCheckRet.add(2, "check_item_" + hcItem.getItemNo() + ".py Script execution failed");
            singleCheckRet.add(3, "check_item_" + hcItem.getItemNo() + ".py Script execution failed");
        }
        return singleCheckRet;
    }

    /**
     * 转换返回结果，并写入数据库
     *
     * @param nodeExecInfo
     * @param hcInitialResults
     * @param hcItem
     * @param singleCheckRet
     * @return 巡检项是否通过
     */
    private static boolean writeInitialLocalResult(NodeExecInfo nodeExecInfo, List<HcInitialResult> hcInitialResults,
        HcItem hcItem, List<Object> singleCheckRet) {
        // The class lock serialises all result writes from the pool threads, covering both the
        // append to the shared ArrayList and the database update.
        synchronized (LocalInspectEngineImpl.class) {
            String status = "";
            String result = "";
            String errMsg = "";
            String errMsgDate = "";
            String taskInitalDetailStatus = "normal";
            String itemNo = hcItem.getItemNo();
            // A null list or one with fewer than four elements becomes status "False", with the
            // English false.result text as the course and COMMON_ERROR_MSG as the message key.
            if (singleCheckRet != null && singleCheckRet.size() > 3) {
                status = String.valueOf(singleCheckRet.get(0));
                result = String.valueOf(singleCheckRet.get(1));
                errMsg = String.valueOf(singleCheckRet.get(2));
                errMsgDate = String.valueOf(singleCheckRet.get(3));
            } else {
                status = "False";
                Locale locale = CommonOp.getEnLanguage();
                result = CommonOp.getString("false.result", locale);
                errMsg = COMMON_ERROR_MSG;
            }
            HcInitialResult hcInitialResult = new HcInitialResult();
            // An item number that is not numeric throws NumberFormatException here; nothing is
            // appended and the lock is released.
            hcInitialResult.setItemNo(Long.parseLong(itemNo));
            hcInitialResult.setHcItemId(hcItem.getItemId());
            hcInitialResult.setItemChinese(hcItem.getItemDescriptionChinese());
            hcInitialResult.setItemEnglish(hcItem.getItemDescriptionEnglish());
            hcInitialResult.setResult(taskInitalDetailStatus);
            hcInitialResult.setCourse(result);
            setHcInitialResultByLang(singleCheckRet, status, errMsg, errMsgDate, hcInitialResult, nodeExecInfo);
            // checkResult both sets intResult and produces the pass flag that this method returns.
            boolean itemsResult = checkResult(status, hcInitialResult);
            processFaPointItems(singleCheckRet, taskInitalDetailStatus, itemNo, hcInitialResult);
            hcInitialResults.add(hcInitialResult);
            // The entry was already added to the list, and it is the same object, so the list also
            // sees the task detail id that is set before persisting.
            hcInitialResult.setTaskDetailId(nodeExecInfo.getTaskDetailId());
            InspectEngineUtil.updateOneInitialResult(hcInitialResult);
            return itemsResult;
        }
    }

    /**
     * Status "-1" sets intResult 1 and takes the Chinese and English text directly from indexes 2
     * and 3, bypassing the resource files. Any other status goes to the resource lookup, and
     * exceptions there are only logged, which leaves the content unset.
     */
    private static void setHcInitialResultByLang(List<Object> singleCheckRet, String status, String errMsg,
        String errMsgDate, HcInitialResult hcInitialResult, NodeExecInfo nodeExecInfo) {
        try {
            if (status.equals(String.valueOf(-1))) {
                hcInitialResult.setIntResult(1);
                if (null != singleCheckRet && singleCheckRet.size() > 3) {
                    hcInitialResult.setContentChineseStr(String.valueOf(singleCheckRet.get(2)));
                    hcInitialResult.setContentEnglishStr(String.valueOf(singleCheckRet.get(3)));
                } else {
                    LOGGER.error("singleCheckRet is error");
                }
            } else {
                setHcInitialResultByLang(errMsg, errMsgDate, hcInitialResult, nodeExecInfo);
            }
        } catch (Exception e) {
            LOGGER.error("set content of local inspect is failed", e);
        }
    }

    /**
     * Resolves errMsg through res/<produceName>zh and en, and falls back to the raw errMsg when
     * the entry is missing or empty. Each ';'-separated piece of errMsgDate replaces {i+1}: for
     * example, the entry "{1} of {2} failed" with data "3;10" becomes "3 of 10 failed". Empty data
     * splits to one empty piece, so {1} is cleared.
     */
    private static void setHcInitialResultByLang(String errMsg, String errMsgDate, HcInitialResult hcInitialResult,
        NodeExecInfo nodeExecInfo) {
        if (COMMON_ERROR_MSG.equals(errMsg)) {
            hcInitialResult.setContentChineseStr(CommonOp.getString(COMMON_ERROR_MSG, CommonOp.getZhLanguage()));
            hcInitialResult.setContentEnglishStr(CommonOp.getString(COMMON_ERROR_MSG, CommonOp.getEnLanguage()));
            return;
        }
        String produceName = nodeExecInfo.getProduceName();
        String productPath = nodeExecInfo.getProducePath();
        String resPath = productPath + File.separator + "res";
        Map<String, Properties> propertiesMap = ProperitesUtil.getInstance(produceName, resPath);
        Properties propertiesZh = propertiesMap.get(produceName + "zh");
        Properties propertiesEn = propertiesMap.get(produceName + "en");

        String[] data = errMsgDate.split(";");
        // 资源文件中没有对应词条时直接使用原始消息
        String contentZH = String.valueOf(propertiesZh.get(errMsg) == null
            || StringUtils.isEmpty(String.valueOf(propertiesZh.get(errMsg))) ? errMsg : propertiesZh.get(errMsg));
        String contentEN = String.valueOf(propertiesEn.get(errMsg) == null
            || StringUtils.isEmpty(String.valueOf(propertiesEn.get(errMsg))) ? errMsg : propertiesEn.get(errMsg));
        for (int i = 0; i < data.length; i++) {
            contentZH = contentZH.replace("{" + (i + 1) + "}", data[i]);
            contentEN = contentEN.replace("{" + (i + 1) + "}", data[i]);
        }
        hcInitialResult.setContentChineseStr(contentZH);
        hcInitialResult.setContentEnglishStr(contentEN);
    }

    /**
     * Applies only to items listed in Constant.FA_POINT_ITEM whose result has at least two
     * elements and a PyDictionary at index 1. It reads the "dots" list, keeps entries that have
     * both date and value, and sorts them by date as strings, so the order is lexicographic.
     */
    private static void processFaPointItems(List<Object> singleCheckRet, String taskInitialDetailStatus, String itemNo,
        HcInitialResult hcInitialResult) {
        if (!Constant.FA_POINT_ITEM.contains(itemNo) || !CollectionUtils.isNotEmpty(singleCheckRet)
            || singleCheckRet.size() < 2) {
            return;
        }
        List<Dot> dots = new ArrayList<>();
        if (!(singleCheckRet.get(1) instanceof PyDictionary)) {
            LOGGER.error("FusionAccess item {} result Error , Type must match PyDictionary.", itemNo);
            return;
        }
        PyDictionary itapyResult = (PyDictionary)singleCheckRet.get(1);
        try {
            PyList itadots = (PyList)itapyResult.get("dots");
            for (Object itadot : itadots) {
                Dot dot = new Dot();
                PyDictionary itadata = (PyDictionary)itadot;
                if (itadata.get("date") != null && itadata.get("value") != null) {
                    String date = itadata.get("date").toString();
                    String value = itadata.get("value").toString();
                    dot.setDate(date);
                    dot.setValue(value);
                    dots.add(dot);
                }
            }
        } catch (Exception exception) {
            Object obj = itapyResult.get("dots");
            if (null != obj) {
                LOGGER.warn("parse dots execption, dots:{}", obj);
            }
            LOGGER.error("parse dots execption:", exception);
        }
        TendencyInfo info = new TendencyInfo();
        info.setItemId(itemNo);
        dots.sort(Comparator.comparing(Dot::getDate));
        FaResultConvertUtil.createTimeData(dots, info);
        // The trend data is stored as JSON in descStr and then passed to
        // InspectorUtil.parseFAData.
        hcInitialResult.setDescStr(JSONObject.toJSONString(info));
        hcInitialResult.setResult(taskInitialDetailStatus);
        InspectorUtil.parseFAData(hcInitialResult, null);
    }

    /**
     * Accepts a digit or a name (names are case-insensitive, while SUSPENDING must match exactly).
     * 1/False, 2/NOCHECK, 5/ATTENTION and SUSPENDING return false; 0/True, 3/NOSUPPORT and
     * 4/WARNING return true. Any other status leaves intResult as it is and returns true.
     */
    private static boolean checkResult(String status, HcInitialResult hcInitialResult) {
        boolean result = true;
        if ("1".equals(status) || "False".equalsIgnoreCase(status)) {
            hcInitialResult.setIntResult(1);
            result = false;
        } else if ("0".equals(status) || "True".equalsIgnoreCase(status)) {
            hcInitialResult.setIntResult(0);
        } else if ("2".equals(status) || "NOCHECK".equalsIgnoreCase(status)) {
            hcInitialResult.setIntResult(2);
            result = false;
        } else if ("3".equals(status) || "NOSUPPORT".equalsIgnoreCase(status)) {
            hcInitialResult.setIntResult(3);
        } else if ("4".equals(status) || "WARNING".equalsIgnoreCase(status)) {
            hcInitialResult.setIntResult(4);
        } else if ("5".equals(status) || "ATTENTION".equalsIgnoreCase(status)) {
            hcInitialResult.setIntResult(5);
            result = false;
        } else if (TaskStatus.SUSPENDING.name().equals(status)) {
            hcInitialResult.setIntResult(6);
            result = false;
        }
        return result;
    }

    /**
     * Pool-thread entry for one item. A null item yields false without writing a result.
     */
    private static boolean localInspectExecItem(HcItem hcItem, List<HcInitialResult> hcInitialResults,
        NodeExecInfo nodeExecInfo, Map<String, Object> params) {
        if (hcItem == null) {
            LOGGER.warn("excute item is null.");
            return false;
        }
        long startTime = System.currentTimeMillis();
        boolean oneResult = localInspectFun4Item(hcItem, hcInitialResults, nodeExecInfo, params);
        LOGGER.info("end local inspect item:{}, used time:{}.", hcItem.getItemNo(),
            System.currentTimeMillis() - startTime);
        return oneResult;
    }

    /**
     * Marks the item "running" in the database before it executes.
     */
    private static boolean localInspectFun4Item(HcItem hcItem, List<HcInitialResult> hcInitialResults,
        NodeExecInfo nodeExecInfo, Map<String, Object> params) {
        String itemNo = hcItem.getItemNo();
        setHcInitialResultStatus(nodeExecInfo.getTaskDetailId(), itemNo, "running");
        boolean oneResult;
        String scriptType = hcItem.getScriptType();
        LOGGER.info("start to excute item: {}, scriptType:{}.", itemNo, scriptType);
        // The script type is written to the shared NodeExecInfo, where taskExecute4Python reads it
        // back into ItemTaskInfo.
        nodeExecInfo.setScriptType(scriptType);
        if (StringUtils.isEmpty(scriptType) || SCRIPT_TYPE_JYTHON.equalsIgnoreCase(scriptType)) {
            oneResult = taskExecut4Jython(hcItem, params, hcInitialResults, nodeExecInfo);
            // After a Jython item, the SSH channel info is rebuilt from params, which the item's
            // returned values may have changed.
            HcNodeInfo hcNodeInfo = buildNodeInfor(params);
            SshManager.modifySshChannel(hcNodeInfo);
        } else {
            oneResult = taskExecute4Python(nodeExecInfo, hcItem, hcInitialResults, params);
        }
        return oneResult;
    }

    /**
     * Prefers nodeIp over ip, loginUser over gandalfUser, and loginPwd over gandalfPwd, and
     * returns null when any of the three is missing. For example, a map with only nodeIp,
     * gandalfUser and gandalfPwd yields a node built from those three values.
     */
    private static HcNodeInfo buildNodeInfor(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        Object ipGet = params.get("nodeIp") != null ? params.get("nodeIp") : params.get("ip");
        if (ipGet == null) {
            return null;
        }
        String ip = ipGet.toString();
        Object loginUser = params.get("loginUser") != null ? params.get("loginUser") : params.get("gandalfUser");
        if (loginUser == null) {
            return null;
        }
        String user = loginUser.toString();
        Object loginPwd = params.get("loginPwd") != null ? params.get("loginPwd") : params.get("gandalfPwd");
        if (loginPwd == null) {
            return null;
        }
        String pwd = loginPwd.toString();
        HcNodeInfo hcNodeInfo = new HcNodeInfo();
        hcNodeInfo.setNodeIp(ip);
        hcNodeInfo.setLoginUser(user);
        hcNodeInfo.setLoginPwd(pwd);
        return hcNodeInfo;
    }
}
