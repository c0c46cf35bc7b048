/*
 * Runs health-check items on a remote node over an SSH shell and turns each item's XML output into
 * a result record. The inspect method opens a shell, switches to root and to the work directory,
 * and uploads the inspection package. It then reconnects, checks the package's SHA-256 against the
 * local copy and unzips it, and runs an optional pre-inspect script. After that it runs every item
 * in a thread pool, where each task borrows a shell channel from SshManager's per-node pool and
 * returns it afterwards. A post-inspect script and resource release close the run. Public helpers
 * reuse the same su and prompt handling to read an IPMI address or to run single commands for
 * other tasks.
 */
package com.huawei.fusioncare;

import com.google.common.collect.Lists;
import com.huawei.fusioncare.sshclient.SftpUtil;
import com.huawei.fusioncare.sshclient.SshManager;
import com.huawei.fusioncare.utils.MaxThreadCountUtil;
import com.huawei.fusioncare.utils.ResultParseUtil;
import com.huawei.fusioncare.utils.SshChannelInfo;
import com.huawei.fusioncare.utils.ThreadManager;
import com.huawei.importinspectionpackage.util.SfpServiceUtil;
import com.huawei.inspect.servcie.CommonItemsMgr;
import com.huawei.inspect.servcie.InspectEngineImpl;
import com.huawei.inspect.servcie.impl.InspectEngineUtil;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.UcErrorMessageUtil;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.exception.ServiceException;
import com.huawei.tool.utils.MapUtils;
import com.huawei.tool.utils.ProperitesUtil;
import com.jcraft.jsch.ChannelShell;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

/**
 * Every member is static, so one node's run keeps its shared state in SshManager's session and
 * channel pool and in the shell map passed between steps, not in fields here.
 */
public class RemoteInspector {
    private static final Logger log = LoggerFactory.getLogger(RemoteInspector.class);

    /**
     * Outcome codes returned by processExecItemRes; exec treats any value other than
     * PARSE_ITEM_RES_OK as a reason to retry once.
     */
    private static final int PARSE_ITEM_RES_OK = 0;
    private static final int PARSE_ITEM_RES_FAIL = 1;
    private static final int PARSE_ITEM_RES_TIMEOUT = 2;

    private static final String RESULT_PARSE_FAILED = "RESULT_PARSE_FAILED"; // 结果解析失败
    private static final String SCRIPT_EXCUTE_TIMEOUT = "SCRIPT_EXCUTE_TIMEOUT"; // 脚本执行超时
    /**
     * Fallback item timeout in seconds, used when the item has no numeric timeout and the property
     * named below is absent.
     */
    private static final int ITEM_DEFAULT_EXCUTE_TIMEOUT = 300; // 300s
    private static final String ITEM_DEFAULT_EXCUTE_TIMEOUT_KEY = "DefaultItemExecTimeOutSecond";
    /**
     * Added to the item timeout to get the wait for a pooled channel; with item timeout 120 and no
     * property set, a task waits up to 120 + 600 = 720 seconds.
     */
    private static final int GET_CHANNEL_TIMEOUT_BUFFER = 600; // 等待获取channel的超时时间，在执行时间的基础上增加的
    private static final String DEFAULT_GET_CHANNEL_TIMEOUT_KEY = "DefaultGetChannelTimeOutSecond";
    /**
     * Matches dotted IPv4 text with one to three digits per group, or a full eight-group IPv6
     * address; compressed IPv6 forms with "::" do not match.
     */
    private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile(
            "(\\d{1,3}\\.){3}\\d{1,3}|([\\da-fA-F]{1,4}:){7}[\\da-fA-F]{1,4}"
    );

    /**
     * Keys of the map built by getChannelShell: the shell, its two streams, and OTHER, which holds
     * a Boolean success flag.
     */
    enum ShellExecName {
        CHANNELSHELL,
        OUTSTREAM,
        INSTREAM,
        OTHER;
    }

    /**
     * 巡检务结果
     *
     * @param node       待巡检的节点
     * @param items      待巡检的项
     * @param taskDetailId 任务id
     * @return 巡检结果
     */
    public static List<HcInitialResult> inspect(HcNodeInfo node, List<HcItem> items, Long taskDetailId) {
        log.info("start remote inspect 4 node:{}.", node.getNodeIp());
        // Starts from a dropped session so the first initializer opens a new shell instead of
        // reusing an old one.
        SshManager.disconnect(node); // 先断开节点
        // The first shell is used for the upload; on a connect, su or cd failure, results already
        // holds one error result per item.
        ShellExecInitializer shellExecInitializer = new ShellExecInitializer(node, items, taskDetailId).invoke();
        if (shellExecInitializer.hasError()) {
            return shellExecInitializer.getResults();
        }
        EnumMap<ShellExecName, Object> shellExecMap = shellExecInitializer.getShellExecMap();
        SfpServiceUtil.openSftpForNode(node, (OutputStream) MapUtils.get(shellExecMap, ShellExecName.OUTSTREAM),
                (InputStream) MapUtils.get(shellExecMap, ShellExecName.INSTREAM));
        // Removes earlier scripts on the node before the new package is sent; the first item
        // decides the remote location.
        SftpUtil.deleteScript(node, items.get(0), (OutputStream) MapUtils
                        .get(shellExecMap, ShellExecName.OUTSTREAM),
                (InputStream) MapUtils.get(shellExecMap, ShellExecName.INSTREAM));
        // A non-empty list here means the upload failed, but it is only returned after the upload
        // shell is released and the sftp session is closed on a second shell.
        List<HcInitialResult> results = uploadFiles4Inspect(node, items, taskDetailId);
        releaseRes(node, (OutputStream) MapUtils
                        .get(shellExecMap, ShellExecName.OUTSTREAM),
                (InputStream) MapUtils.get(shellExecMap, ShellExecName.INSTREAM),
                (ChannelShell) MapUtils.get(shellExecMap, ShellExecName.CHANNELSHELL));
        // A second, new shell (after su and cd) is used for verification, pre-inspect and the
        // final cleanup.
        shellExecInitializer = new ShellExecInitializer(node, items, taskDetailId).invoke();
        if (shellExecInitializer.hasError()) {
            return shellExecInitializer.getResults();
        }
        shellExecMap = shellExecInitializer.getShellExecMap();
        SfpServiceUtil.closeSftpForNode(node, (OutputStream) MapUtils
                        .get(shellExecMap, ShellExecName.OUTSTREAM),
                (InputStream) MapUtils.get(shellExecMap, ShellExecName.INSTREAM));
        if (CollectionUtils.isNotEmpty(results)) {
            return results;
        }
        String productName = ScriptUtil.getProduceName(node.getProductInfoId());
        String basePath = ScriptUtil.getPath(productName) + File.separator;
        // Verification fails if the local zip is missing, the remote copy is absent, or the hashes
        // differ; every item then gets the same error result.
        if (!verifyInspectionSha256(shellExecMap, basePath, node.getNodeId())) {
            return createVerifyFailedResult(items, taskDetailId);
        }
        Map<String, Properties> propertiesMap = ProperitesUtil
                .getInstance(productName, basePath + "res");
        // preInspect returns an empty list when the pre-check passes or is skipped; when it fails
        // it has already released this shell.
        results = preInspect(node, items, shellExecMap, basePath + "sh", propertiesMap, taskDetailId);
        if (CollectionUtils.isNotEmpty(results)) {
            return results;
        }
        // The choice between bash and python commands for items, pre-inspect and post-inspect
        // comes from the contents of the local sh directory.
        boolean isShell = SftpUtil.checkShell(basePath + "sh");
        log.info("start inspect 4 node({}), items size:{}.", node.getNodeIp(), items.size());

        // 计算线程池数量
        int maxThreadCount = getMaxThreadCount(node, items.size());
        List<HcInitialResult> resultBeanList = new ArrayList<>();
        // Drops all channels of the node so the worker tasks fill the pool with new ones.
        SshManager.disconnectAllChannels(node); // 在用线程池连接前断开当前节点的通道
        ThreadPoolExecutor execService = createThreadPools(maxThreadCount);

        // Futures are collected in item order, so waitResult can use the same index to find the
        // item whose task failed.
        List<Future<HcInitialResult>> futureList = items.stream()
                .map(item -> execService
                        .submit(new ExecOneItemTask(node, item, isShell, propertiesMap, maxThreadCount, taskDetailId)))
                .collect(Collectors.toList());
        waitResult(items, taskDetailId, resultBeanList, futureList);

        // Channels used by the workers are dropped; the main shell may also have closed during a
        // long run, so it is replaced if it is no longer connected.
        SshManager.disconnectAllChannels(node);
        shellExecMap = refreshShellExecMaps(node, shellExecMap);
        // Repeats su and cd on the main shell, which is required if the shell was replaced; the
        // returned error list is not used here.
        prepare4Inspect(node, items, (OutputStream) MapUtils.get(shellExecMap, ShellExecName.OUTSTREAM),
                (InputStream) MapUtils.get(shellExecMap, ShellExecName.INSTREAM),
                taskDetailId);
        log.info("node:{},postInspect...", node.getNodeIp());
        postInspect(isShell, (OutputStream) MapUtils.get(shellExecMap, ShellExecName.OUTSTREAM),
                (InputStream) MapUtils.get(shellExecMap, ShellExecName.INSTREAM), basePath + "sh");
        releaseRes(node, (OutputStream) MapUtils.get(shellExecMap, ShellExecName.OUTSTREAM),
                (InputStream) MapUtils.get(shellExecMap, ShellExecName.INSTREAM),
                (ChannelShell) MapUtils.get(shellExecMap, ShellExecName.CHANNELSHELL));
        return resultBeanList;
    }

    /**
     * With a bounded queue of 1000, ThreadPoolExecutor adds threads beyond the core size only when
     * the queue is full, so up to 1000 queued items run on at most maxThreadCount threads.
     * allowCoreThreadTimeOut lets even core threads end after 100 idle seconds.
     */
    private static ThreadPoolExecutor createThreadPools(int maxThreadCount) {
        // 控制最大线程的数量,100秒过期
        ThreadPoolExecutor execService = new ThreadPoolExecutor(maxThreadCount, 1000, 100L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(1000));
        execService.allowCoreThreadTimeOut(true);
        return execService;
    }

    /**
     * Gives every item the same localized verify-error text and persists it under the task id
     * through InspectEngineUtil.
     */
    private static List<HcInitialResult> createVerifyFailedResult(List<HcItem> items, Long taskDetailId) {
        return InspectEngineUtil.createErrorResult(items,
                CommonOp.getString("remote.inspect.node.verify.error", Locale.CHINA),
                CommonOp.getString("remote.inspect.node.verify.error", Locale.US),
                "verify inspection package failed.", taskDetailId);
    }

    /**
     * Leaves the map as it is while its shell is still connected; otherwise it drops the SSH
     * session and builds a new map, whose streams may be null if reconnecting fails, which
     * prepare4Inspect and postInspect check for.
     */
    private static EnumMap<ShellExecName, Object> refreshShellExecMaps(HcNodeInfo node,
                                                                       EnumMap<ShellExecName, Object> shellExecMap) {
        if (!((ChannelShell) shellExecMap.get(ShellExecName.CHANNELSHELL)).isConnected()) {
            SshManager.disconnectSsh(node);
            log.info("getChannelShell 4 postInspect...");
            return getChannelShell(node);
        }
        return shellExecMap;
    }

    private static boolean verifyInspectionSha256(EnumMap<ShellExecName, Object> shellExecMap, String basePath,
                                                  Long nodeId) {
        // For node id 42 the expected file is inspection_42.zip in basePath.
        File zipFile = new File(basePath, String.format(Locale.ROOT, "inspection_%s.zip", nodeId));
        if (!zipFile.exists()) {
            log.error("local inspection not exist.");
            return false;
        }
        String sha256 = SftpUtil.calcZipFileSha256(zipFile);
        log.info("local inspection file [{}] sha256 is {}.", zipFile.getName(), sha256);

        // delete inspection zip file
        FileUtil.deleted(zipFile);

        // Each remote command waits up to 60 seconds for a "#" prompt, so this step expects the
        // shell to be root already.
        List<String> endStrings = Collections.singletonList("#");
        InputStream is = (InputStream) MapUtils.get(shellExecMap, ShellExecName.INSTREAM);
        OutputStream os = (OutputStream) MapUtils.get(shellExecMap, ShellExecName.OUTSTREAM);
        if (is != null && os != null) {
            String result = SshManager.exeCmd("ls .", endStrings, 60, os, is);
            // A plain substring check on the listing, so a longer name that contains the zip name
            // also passes.
            if (!result.contains(zipFile.getName())) {
                log.error("remote not found inspection file, {}.", result);
                return false;
            }

            result = SshManager.exeCmd("chmod -R 700 .", endStrings, 60, os, is);
            log.info("chmod result : {}.", result);
            result = SshManager.exeCmd("chown -R root .", endStrings, 60, os, is);
            log.info("chown result : {}.", result);
            result = SshManager.exeCmd("sha256sum " + zipFile.getName(), endStrings, 60, os, is);
            log.info("sha256sum remote result : {}.", result);
            // sha256sum prints the hex digest followed by the file name, so a case-insensitive
            // contains is used instead of equality.
            if (!result.toLowerCase(Locale.ROOT).contains(sha256.toLowerCase(Locale.ROOT))) {
                log.error("sha 256 compare failed.");
                return false;
            }

            // Only runs after the hashes match; the remote zip is removed once its contents are
            // unpacked.
            result = SshManager.exeCmd("unzip " + zipFile.getName(), endStrings, 60, os, is);
            log.info("unzip inspection result : {}.", result);
            result = SshManager.exeCmd("rm -f " + zipFile.getName(), endStrings, 60, os, is);
            log.info("rm inspection result : {}.", result);
        } else {
            log.error("get shell stream failed, is={}, os={}.", is, os);
            return false;
        }
        return true;
    }

    private static int getMaxThreadCount(HcNodeInfo node, int itemSize) {
        // Nodes with type id 25 or 26 run items one at a time; all others get a pool size from
        // MaxThreadCountUtil based on the item count.
        return isCheckOnlyOneInSameTime(node) ? 1 : MaxThreadCountUtil.processMaxThreadCount(itemSize);
    }

    private static boolean isCheckOnlyOneInSameTime(HcNodeInfo node) {
        return node.getNodeTypeId() == 25L || node.getNodeTypeId() == 26L;
    }

    /**
     * Blocks on each future in item order. A future that throws never ran the task's own
     * persistence step, so a script-error result is built and saved here. Each item therefore gets
     * exactly one entry, in the same order as items.
     */
    private static void waitResult(List<HcItem> items, Long taskDetailId, List<HcInitialResult> resultBeanList,
                                   List<Future<HcInitialResult>> futureList) {
        for (int i = 0; i < futureList.size(); i++) {
            try {
                resultBeanList.add(futureList.get(i).get());
            } catch (InterruptedException | ExecutionException exception) {
                log.error("resultBeanList get taskResult error, exception:", exception);
                HcInitialResult result = InspectEngineUtil.createErrorResult4OneItem(items.get(i),
                        UcErrorMessageUtil.getUcErrotZh("INSPECT_SCRIPT_ERROR_MESSAGE"),
                        UcErrorMessageUtil.getUcErrotEn("INSPECT_SCRIPT_ERROR_MESSAGE"),
                        exception.getMessage());
                result.setTaskDetailId(taskDetailId);
                // 任务完成后将数据保存到数据库
                InspectEngineUtil.updateOneInitialResult(result);
                resultBeanList.add(result);
            }
        }
    }

    // 定义多线程类
    static class ExecOneItemTask implements Callable<HcInitialResult> {
        HcNodeInfo node;
        HcItem item;
        boolean isShell;
        Map<String, Properties> propertiesMap;
        int maxSize;
        Long taskDetailId;

        ExecOneItemTask(HcNodeInfo node, HcItem item, boolean isShell, Map<String, Properties> propertiesMap,
                        int maxSize, Long taskDetailId) {
            this.node = node;
            this.item = item;
            this.isShell = isShell;
            this.propertiesMap = propertiesMap;
            this.maxSize = maxSize;
            this.taskDetailId = taskDetailId;
        }

        @Override
        public HcInitialResult call() throws Exception {
            // The item is marked running before a channel is requested, so items still waiting for
            // a free channel also show as running.
            InspectEngineImpl.setHcInitialResultStatus(taskDetailId, item.getItemNo(), "running");
            // true allows one retry on a new shell if the first attempt fails to connect or to
            // parse.
            HcInitialResult hcInitialResult = execOneItem(this, true);
            hcInitialResult.setTaskDetailId(taskDetailId);
            // 任务完成后将数据保存到数据库
            InspectEngineUtil.updateOneInitialResult(hcInitialResult);
            return hcInitialResult;
        }
    }

    /**
     * Synchronized on the class so worker threads open shells one at a time. A failure is logged
     * and returns null, which exec turns into a connection-error result.
     */
    private static synchronized ChannelShell newOneShell(HcNodeInfo node) {
        ChannelShell channelNew = null;
        try {
            channelNew = SshManager.getLocalShell(node);
        } catch (Exception e) {
            log.error("newOneShell 4 node:{} exception:{}.", node.getNodeIp(), e);
        }
        return channelNew;
    }

    /**
     * Waits up to timeOut for a pooled channel. If none is free, or the pooled one is no longer
     * connected (it is released first), a new shell is opened and given a 32-character id made
     * from a random UUID without dashes. The channel may be null if opening the shell fails.
     */
    private static SshChannelInfo getChannelInfo4ExecItem(HcNodeInfo node, int maxSize, int timeOut) {
        SshChannelInfo channelInfo = SshManager.getChannel(node, maxSize, timeOut);
        if (channelInfo == null) {
            // 超时没取到channel，直接new，不放入集合
            channelInfo = new SshChannelInfo();
            channelInfo.setChannel(newOneShell(node));
            String strId = UUID.randomUUID().toString().replaceAll("-", "");
            channelInfo.setId(strId);
            channelInfo.setPorcess(false);
        } else {
            ChannelShell channelExec = channelInfo.getChannel();
            if (!channelExec.isConnected()) {
                log.error("channel is not connect node:{}, try connect again.", node.getNodeIp());
                // 先释放
                SshManager.releaseChannelShell(channelExec);
                // 如果通道关闭，在重新new，不放入集合
                channelInfo = new SshChannelInfo();
                channelInfo.setChannel(newOneShell(node));
                channelInfo.setPorcess(false);
                String strId = UUID.randomUUID().toString().replaceAll("-", "");
                channelInfo.setId(strId);
            }
        }
        return channelInfo;
    }

    /**
     * 巡检一项
     *
     * @param execOneItemTask 任务类
     * @param needTryAgain    出错后再执行一次
     * @return 巡检结果
     */
    private static HcInitialResult execOneItem(ExecOneItemTask execOneItemTask, boolean needTryAgain) {
        long startTime = System.currentTimeMillis();
        log.info("start execOneItem {}, get one channel for node:{}...", execOneItemTask.item.getItemNo(),
                execOneItemTask.node.getNodeIp());
        // 获取通道超时，在执行时间的基础上增加一些超时
        int getChannelTimeout = getTimeout4Item(execOneItemTask.item) + PropertiesUtil.getInstance()
                .getIntPropertyOrDefault(DEFAULT_GET_CHANNEL_TIMEOUT_KEY, GET_CHANNEL_TIMEOUT_BUFFER);
        SshChannelInfo channelInfo = getChannelInfo4ExecItem(execOneItemTask.node, execOneItemTask.maxSize,
                getChannelTimeout);
        ChannelShell channelExec = channelInfo.getChannel();
        log.info("channelInfo, id:{}.", channelInfo.getId());
        return exec(execOneItemTask, needTryAgain, startTime, channelInfo, channelExec);
    }

    /**
     * Channels may be new or reused, so su and cd are repeated for every item. A cd or su failure
     * returns the channel to the pool with an error result. After the command, a parse failure
     * with needTryAgain set releases this shell and starts over once on a new one; otherwise the
     * running command is interrupted, the stream drained, and the channel returned to the pool.
     */
    private static HcInitialResult exec(ExecOneItemTask execOneItemTask, boolean needTryAgain, long startTime,
                                        SshChannelInfo channelInfo, ChannelShell channelExec) {
        String errorZh = CommonOp.getString("remote.inspect.node.connection.error", Locale.CHINA);
        String errorEn = CommonOp.getString("remote.inspect.node.connection.error", Locale.US);
        // A null channel means newOneShell failed; the item gets a connection-error result and
        // nothing is returned to the pool.
        if (channelExec == null) {
            log.error("getChannel is null when execOneItem.");
            return InspectEngineUtil.createErrorResult4OneItem(execOneItemTask.item, errorZh, errorEn,
                    "get channel failed when execOneItem.");
        }
        OutputStream outputStream;
        InputStream inputStream;
        try {
            outputStream = channelExec.getOutputStream();
            inputStream = channelExec.getInputStream();
        } catch (IOException e) {
            log.error("channelExec get stream Exception: {}", e.getMessage());
            return InspectEngineUtil.createErrorResult4OneItem(execOneItemTask.item, errorZh, errorEn, e.getMessage());
        }
        HcInitialResult result = changeDir4ExecOneItem(execOneItemTask.node, execOneItemTask.item, outputStream,
                inputStream);
        if (result != null) {
            SshManager.setChannel(execOneItemTask.node, channelInfo);
            return result;
        }
        log.info("start inspect item:{} , node:{} , channelID:{} , used time:{}.", execOneItemTask.item.getItemNo(),
                execOneItemTask.node.getNodeIp(), channelInfo.getId(), System.currentTimeMillis() - startTime);
        result = buildHcInitialResult(execOneItemTask.item);
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // Drops output left by an earlier item on a reused channel so the parser cannot pick up a
        // previous XML block.
        SshManager.clearStream(inputStream);
        String remoteCmd = getRemoteCmd(execOneItemTask.item, execOneItemTask.isShell);
        // Output collection stops at the closing device tag of a finished script or at the shell's
        // missing-file message; anything else runs until the item timeout.
        List<String> endStrings = Lists.newArrayList("</device>", "No such file or directory");
        int timeout = getTimeout4Item(execOneItemTask.item);

        String res = SshManager.exeCmd(remoteCmd, endStrings, timeout, outputStream, inputStream);
        stopWatch.stop();
        log.info("excute item:{}, finished, used {} ms.", execOneItemTask.item.getItemNo(), stopWatch.getTotalTimeMillis());
        int parseResult = processExecItemRes(ScriptUtil.getProduceName(execOneItemTask.node.getProductInfoId()),
                execOneItemTask.propertiesMap, result, res);
        // The retry passes false, so an item runs at most twice; the failed channel is released
        // and not put back in the pool.
        if (needTryAgain && parseResult != PARSE_ITEM_RES_OK) {
            SshManager.releaseChannelShell(channelExec);
            log.info("exeCmd fail, try again for node:{}, item:{}.", execOneItemTask.node.getNodeIp(),
                    execOneItemTask.item.getItemNo());
            return tryAgainExec(execOneItemTask, false);
        }
        // Sends Ctrl+C and waits for the prompt so a command still running from this item cannot
        // write into the next item's output on this channel.
        interrupt4OneItemChannel(execOneItemTask.node, outputStream, inputStream);
        SshManager.clearStream(inputStream);
        SshManager.setChannel(execOneItemTask.node, channelInfo);

        log.info("end remote inspect item:{}, node:{}, used time:{}.", execOneItemTask.item.getItemNo(),
                execOneItemTask.node.getNodeIp(), System.currentTimeMillis() - startTime);
        return result;
    }

    /**
     * Always opens a new shell instead of using the pool; a null shell leads exec to return a
     * connection-error result.
     */
    private static HcInitialResult tryAgainExec(ExecOneItemTask execOneItemTask, boolean needTryAgain) {
        long startTime = System.currentTimeMillis();
        // 再次尝试新建一个channel
        SshChannelInfo channelInfo = new SshChannelInfo();
        channelInfo.setChannel(newOneShell(execOneItemTask.node));
        channelInfo.setPorcess(false);
        String strId = UUID.randomUUID().toString().replaceAll("-", "");
        channelInfo.setId(strId);
        ChannelShell channelExec = channelInfo.getChannel();
        HcInitialResult result = null;
        return exec(execOneItemTask, needTryAgain, startTime, channelInfo, channelExec);
    }

    private static HcInitialResult buildHcInitialResult(HcItem item) {
        HcInitialResult result = new HcInitialResult();
        // A non-numeric item number throws here; the exception leaves call(), fails the future,
        // and waitResult records a script-error result for that item.
        result.setItemNo(Long.parseLong(item.getItemNo()));
        result.setHcItemId(item.getItemId());
        result.setItemChinese(item.getItemDescriptionChinese());
        result.setItemEnglish(item.getItemDescriptionEnglish());
        return result;
    }

    private static void interrupt4OneItemChannel(HcNodeInfo node, OutputStream outputStream, InputStream inputStream) {
        // The expected prompt is "#" when a root password was used for su or the login user is
        // root, and "$" otherwise.
        if (StringUtils.isNotBlank(node.getRootPwd()) || "root".equals(node.getLoginUser())) {
            interrupt(outputStream, inputStream, "#");
        } else {
            interrupt(outputStream, inputStream, "$");
        }
    }

    /**
     * The item's own timeout string wins; if it is null or not numeric, for example "abc", the
     * property value or 300 seconds is used.
     */
    private static int getTimeout4Item(HcItem item) {
        int itemDefaultExecTimeOut = PropertiesUtil.getInstance().getIntPropertyOrDefault(ITEM_DEFAULT_EXCUTE_TIMEOUT_KEY,
                ITEM_DEFAULT_EXCUTE_TIMEOUT);
        int timeout = itemDefaultExecTimeOut;
        try {
            timeout = Integer.parseInt(item.getTimeout());
        } catch (Exception e) {
            log.warn("get item timeout: {}, error: {}.", item.getTimeout(), e);
        }
        return timeout;
    }

    private static String getRemoteCmd(HcItem item, boolean isShell) {
        // Common items always use this bash form, even when the package is python-based.
        String remoteCmd = "bash inspect.sh -c " + item.getItemNo(); // 通用巡检规则
        if (CommonItemsMgr.isCommonItem(item.getItemNo())) {
            return ScriptUtil.filterIllegalCommand(remoteCmd);
        }
        // remote_cmd不为空的巡检项执行remote_cmd
        if (StringUtils.isNotEmpty(item.getRemoteCmd())) {
            log.info("execute: {}", item.getRemoteCmd());
            // A multi-line remote command becomes one line, so "cmd1\ncmd2" is sent as "cmd1
            // cmd2".
            remoteCmd = item.getRemoteCmd().replaceAll("\n", " "); // 多条命令中包含的换行替换成实际执行的空格
            remoteCmd = remoteCmd.replaceAll("\r", " ");
        } else if (!isShell) {
            remoteCmd = "python inspect_remote.py " + item.getItemNo();
        }
        return ScriptUtil.filterIllegalCommand(remoteCmd);
    }

    /**
     * Fills result in place and returns a parse code. Output without a closing device tag is a
     * failure if it shows a missing file and a timeout otherwise, both with int result 2.
     * Otherwise the XML block is parsed, the item's judge value becomes the int result,
     * commonvalue becomes the course, and localized details come from the properties for
     * productName plus "en" or "zh".
     */
    private static int processExecItemRes(String productName, Map<String, Properties> propertiesMap,
                                          HcInitialResult result, String res) {
        log.info("ItemNo:{}, the output is:{}.", result.getItemNo(), res);
        String actualRes = res;
        if (!actualRes.contains("</device>")) {
            if (actualRes.contains("No such file or directory")) {
                result.setIntResult(2);
                result.setCourse(actualRes);
                result.setContentChineseStr(UcErrorMessageUtil.getUcErrotZh(RESULT_PARSE_FAILED));
                result.setContentEnglishStr(UcErrorMessageUtil.getUcErrotEn(RESULT_PARSE_FAILED));
                log.error("No such file or directory.");
                return PARSE_ITEM_RES_FAIL;
            } else {
                result.setIntResult(2);
                result.setContentChineseStr(UcErrorMessageUtil.getUcErrotZh(SCRIPT_EXCUTE_TIMEOUT));
                result.setContentEnglishStr(UcErrorMessageUtil.getUcErrotEn(SCRIPT_EXCUTE_TIMEOUT));
                result.setCourse(actualRes);
                return PARSE_ITEM_RES_TIMEOUT;
            }
        }

        // Cuts from the XML declaration through the closing tag; 9 is the length of "</device>",
        // so the tag itself is kept.
        actualRes = actualRes.substring(actualRes.indexOf("<?xml"), actualRes.indexOf("</device>") + 9);
        // 将结果中的<--替换为--，避免被解析为xml注释
        actualRes = actualRes.replaceAll("<--", "--");

        Element cmditem = ResultParseUtil.getResElement(actualRes);
        if (cmditem == null) {
            result.setIntResult(2);
            result.setCourse(actualRes);
            result.setContentChineseStr(UcErrorMessageUtil.getUcErrotZh(RESULT_PARSE_FAILED));
            result.setContentEnglishStr(UcErrorMessageUtil.getUcErrotEn(RESULT_PARSE_FAILED));
            log.error("Result parse Error.");
            return PARSE_ITEM_RES_FAIL;
        }

        // The parsed element must contain item, item/commonvalue and item/judge, and judge must be
        // an integer; otherwise these calls throw and the task's future fails.
        Element itemE = cmditem.element("item");
        Element commonvalue = itemE.element("commonvalue");
        String origin = commonvalue.getStringValue();
        result.setCourse(origin);
        Element judge = itemE.element("judge");
        result.setIntResult(Integer.parseInt(judge.getStringValue()));

        String detailsEn = ResultParseUtil.getRes(cmditem, propertiesMap.get(productName + "en"));
        String detailsZh = ResultParseUtil.getRes(cmditem, propertiesMap.get(productName + "zh"));
        result.setContentChineseStr(detailsZh);
        result.setContentEnglishStr(detailsEn);
        return PARSE_ITEM_RES_OK;
    }

    /**
     * Returns null when both su and cd succeed and an error result for the first step that fails.
     */
    private static HcInitialResult changeDir4ExecOneItem(HcNodeInfo node, HcItem item, OutputStream outputStream,
                                                         InputStream inputStream) {
        HcInitialResult result = null;
        if (!changeUser(node, outputStream, inputStream)) {
            result = InspectEngineUtil.createErrorResult4OneItem(item,
                    CommonOp.getString("remote.inspect.node.connection.error", Locale.CHINA),
                    CommonOp.getString("remote.inspect.node.connection.error", Locale.US),
                    "change root failed.");

        } else if (!changeDir(node, outputStream, inputStream, item)) {
            result = InspectEngineUtil.createErrorResult4OneItem(item,
                    CommonOp.getString("remote.inspect.switch.directory.error", Locale.CHINA),
                    CommonOp.getString("remote.inspect.switch.directory.error", Locale.US),
                    "change dir failed.");
        }
        return result;
    }

    /**
     * Runs the pre-inspect script only when it exists in the local sh directory and
     * ScriptUtil.getIgnorePreInspect allows it for the node type. It fails on missing XML, XML
     * that cannot be parsed, or a judge value other than "0". Each failure path runs post-inspect
     * and releases the shell and session before returning an error result for every item.
     */
    private static List<HcInitialResult> preInspect(HcNodeInfo node, List<HcItem> items,
                                                    EnumMap<ShellExecName, Object> shellExecMap, String shPath,
                                                    Map<String, Properties> propertiesMap, Long taskDetailId) {
        boolean isShell = SftpUtil.checkShell(shPath);
        String preFile = shPath + File.separator + "preinspect_remote.sh";
        String preCmd = "bash preinspect_remote.sh";
        if (!isShell) {
            preFile = shPath + File.separator + "preinspect_remote.py";
            preCmd = "python preinspect_remote.py";
        }
        // Output also stops at the start of the shell prompt: "[root" after su, or "[" plus the
        // login user when no root password is set, for example "[admin".
        String endString = StringUtils.isBlank(node.getRootPwd()) ? "[" + node.getLoginUser() : "[root";

        OutputStream outstream = (OutputStream) shellExecMap.get(ShellExecName.OUTSTREAM);
        ChannelShell channelExec = (ChannelShell) shellExecMap.get(ShellExecName.CHANNELSHELL);
        InputStream instream = (InputStream) shellExecMap.get(ShellExecName.INSTREAM);

        List<String> endStrings = Lists.newArrayList(endString, "</device>", "No such file or directory");
        String productName = ScriptUtil.getProduceName(node.getProductInfoId());
        if (SftpUtil.checkFileExist(preFile)
                && ScriptUtil.getIgnorePreInspect(node.getNodeTypeId())) {
            log.info("start execute preinspect script :{}.", preCmd);
            String output = SshManager.exeCmd(preCmd, endStrings, 60, outstream, instream);
            if (!output.contains("</device>")) {
                log.error("pre inspect time out or failed, msg is : {} ", output);
                postInspect(isShell, outstream, instream, shPath);
                releaseRes(node, outstream, instream, channelExec);
                return InspectEngineUtil.createErrorResult(items, "前置检查超时或失败。",
                        "Precheck timed out or failed.", output, taskDetailId);
            }
            output = output.substring(output.indexOf("<?xml"), output.indexOf("</device>") + 9);

            Element cmditem = ResultParseUtil.getResElement(output);
            if (cmditem == null) {
                log.error("pre inspect DocumentException");
                postInspect(isShell, outstream, instream, shPath);
                releaseRes(node, outstream, instream, channelExec);
                return InspectEngineUtil.createErrorResult(items, "前置检查结果解析失败。",
                        "Pre-check result parsing failed.", output, taskDetailId);
            }
            Element itemE = cmditem.element("item");
            Element judge = itemE.element("judge");
            if (!"0".equals(judge.getStringValue())) {
                log.error("preinspect  failed.");
                Element commonvalue = itemE.element("commonvalue");
                String origin = commonvalue.getStringValue();
                String detailsEn = ResultParseUtil.getRes(cmditem, propertiesMap.get(productName + "en"));
                String detailsZh = ResultParseUtil.getRes(cmditem, propertiesMap.get(productName + "zh"));
                postInspect(isShell, outstream, instream, shPath);
                releaseRes(node, outstream, instream, channelExec);
                return InspectEngineUtil.createErrorResult(items, detailsZh, detailsEn, origin, taskDetailId);
            }
        }

        return Collections.emptyList();
    }

    // 切换根用户,切换工作目录
    private static List<HcInitialResult> prepare4Inspect(HcNodeInfo node, List<HcItem> items, OutputStream outstream,
                                                         InputStream instream, Long taskDetailId) {
        // Null streams return an empty list, which callers read as success.
        if (Objects.isNull(outstream) || Objects.isNull(instream)) {
            log.error("ssh disconnect, stream is null.");
            return Collections.emptyList();
        }
        // On su or cd failure the node's session is dropped and every item gets the matching error
        // result.
        if (!changeUser(node, outstream, instream)) {
            SshManager.disconnect(node);
            return InspectEngineUtil.createErrorResult(items,
                    CommonOp.getString("remote.inspect.node.connection.error", Locale.CHINA),
                    CommonOp.getString("remote.inspect.node.connection.error", Locale.US), "change root failed.",
                    taskDetailId);
        }
        if (!changeDir(node, outstream, instream, items.get(0))) {
            SshManager.disconnect(node);
            return InspectEngineUtil.createErrorResult(items,
                    CommonOp.getString("remote.inspect.switch.directory.error", Locale.CHINA),
                    CommonOp.getString("remote.inspect.switch.directory.error", Locale.US), "change dir failed.",
                    taskDetailId);
        }
        return Collections.emptyList();
    }

    /**
     * Always returns a map with all four keys. OTHER is false and the node is disconnected when no
     * shell is returned or its streams throw; in the second case the map can hold a shell with
     * null streams.
     */
    private static EnumMap<ShellExecName, Object> getChannelShell(HcNodeInfo node) {
        EnumMap<ShellExecName, Object> result = new EnumMap<>(ShellExecName.class);
        Boolean isOK = Boolean.TRUE;
        OutputStream outstream = null;
        InputStream instream = null;
        ChannelShell channelExec = null;
        try {
            log.info("start test connect to node:{}", node.getNodeIp());
            channelExec = SshManager.getSshShell(node);
            if (channelExec == null) {
                log.error("connect to node:{} error.", node.getNodeIp());
                SshManager.disconnect(node);
                isOK = Boolean.FALSE;
            } else {
                instream = channelExec.getInputStream();
                outstream = channelExec.getOutputStream();
                log.info("test connect to node success.");
            }
        } catch (IOException e) {
            log.error("getChannelShell IOException:", e);
            SshManager.disconnect(node);
            isOK = Boolean.FALSE;
        }
        result.put(ShellExecName.OTHER, isOK);
        result.put(ShellExecName.CHANNELSHELL, channelExec);
        result.put(ShellExecName.OUTSTREAM, outstream);
        result.put(ShellExecName.INSTREAM, instream);
        return result;
    }

    private static List<HcInitialResult> uploadFiles4Inspect(HcNodeInfo node, List<HcItem> items, Long taskDetailId) {
        // An empty item list fails before the first item is read; that first item decides what is
        // transferred and where.
        if (CollectionUtils.isEmpty(items) || !SftpUtil.transFile(node, items.get(0))) {
            log.error("transFile to remote node failed, node: {}", node.getNodeIp());
            SshManager.disconnect(node);
            return InspectEngineUtil.createErrorResult(items,
                    CommonOp.getString("remote.inspect.node.connection.error", Locale.CHINA),
                    CommonOp.getString("remote.inspect.node.connection.error", Locale.US), "transFile to "
                            + "remote node failed.", taskDetailId);

        }
        log.info("transFile to remote node success, node: {}", node.getNodeIp());
        return Collections.emptyList();
    }

    /**
     * Runs the post-inspect script that matches the package type, but only if it exists locally.
     * The output is only logged, and null streams skip the step.
     */
    public static void postInspect(boolean isShell, OutputStream outstream, InputStream instream, String shPath) {
        if (Objects.isNull(outstream) || Objects.isNull(instream)) {
            log.error("ssh input or output stream is null, failed to post inspect.");
            return;
        }
        String postFile = shPath + File.separator + "postinspect_remote.sh";
        String cmd = "bash postinspect_remote.sh";
        if (!isShell) {
            postFile = shPath + File.separator + "postinspect_remote.py";
            cmd = "python postinspect_remote.py";
        }
        if (SftpUtil.checkFileExist(postFile)) {
            SshManager.clearStream(instream);
            log.error("start execute postinspect script." + "send " + cmd);
            List<String> endStrings = new ArrayList<>();
            endStrings.add("</device>");
            endStrings.add("No such file or directory");
            String output = SshManager.exeCmd(cmd, endStrings, 60, outstream, instream);
            log.info("post inspect output {}", output);
        }
    }

    // 发送ctrl+c中断当前命令
    private static void interrupt(OutputStream outstream, InputStream instream, String endString) {
        try {
            SshManager.clearStream(instream);
            // Byte 3 is the terminal interrupt character; the empty command then waits up to 60
            // seconds for endString so the next command starts at a prompt.
            outstream.write(3);
            outstream.flush();
            SshManager.exeCmd("", endString, 60, outstream, instream, null);
        } catch (IOException e) {
            log.error("execute crtl c IOException", e);
        }
    }

    /**
     * Closes the streams, releases the shell, then drops the SSH session and the node connection;
     * any exception is logged, so callers continue with their result.
     */
    private static void releaseRes(HcNodeInfo node, OutputStream outstream, InputStream instream, ChannelShell shell) {
        try {
            releaseShellExec(outstream, instream, shell);
            SshManager.disconnectSsh(node);
            SshManager.disconnect(node);
        } catch (Exception e) {
            log.error("releaseRes Exception", e);
        }
    }

    private static void releaseShellExec(OutputStream outstream, InputStream instream, ChannelShell shell) {
        com.huawei.tool.common.SftpUtil.closeStream(instream, outstream);
        SshManager.releaseChannelShell(shell);
    }

    // 等待并清空流，若等待超过十五秒直接退出
    public static void waitAndClearStream(InputStream instream) {
        try {
            int notRet = 1; // 1没获取到数据
            for (int tryCount = 0; tryCount < 30; tryCount++) {
                if (notRet != 1) {
                    return;
                }
                while (instream.available() > 0) {
                    byte[] data = new byte[instream.available()];
                    int nLen = instream.read(data);
                    if (nLen > 0) {
                        // 有数据读取，跳出循环继续读
                        log.debug("pre check has old data : {}", new String(data, 0, nLen, StandardCharsets.UTF_8));
                        notRet = 0;
                        break;
                    }
                }
                // 休眠500毫秒
                if (notRet > 0) {
                    ThreadManager.waitNMillSecond(500L);
                }
            }
        } catch (UnsupportedEncodingException e) {
            log.error("waitAndClearStream UnsupportedEncodingException:", e);
        } catch (IOException e) {
            log.error("waitAndClearStream IOException:", e);
        }
    }

    /**
     * get the ip of ibmc card.
     *
     * @param node      node
     * @param outstream out stream
     * @param instream  instream
     * @return ibmc ip
     */
    public static Optional<String> tryToParseIbmcIP(HcNodeInfo node, OutputStream outstream, InputStream instream) {
        log.info("node name is {}.", node.getNodeName());
        if (!node.isNeedIbmc() || StringUtils.isNotEmpty(node.getIbmcIp())) {
            log.info("node is not need to ibmc or has ibmc ip: {}.", node.getIbmcIp());
            return Optional.empty();
        }
        String output = SshManager.exeCmd("ipmitool lan print",
                new ArrayList<>(Arrays.asList("No such file or directory", "#")), 60,
                outstream, instream);
        output = StringUtils.trim(output);
        log.info("ipmitool lan print-output:{}.", output);
        if (!output.contains("IP Address")) {
            return Optional.empty();
        }

        return parseIpAddress(output);
    }

    /**
     * Skips the "IP Address Source" line and returns the first address the pattern finds on the
     * remaining "IP Address" lines.
     */
    private static Optional<String> parseIpAddress(String text) {
        try (BufferedReader bufferedReader = new BufferedReader(new StringReader(text))) {
            return bufferedReader.lines()
                    .filter(line -> line.contains("IP Address"))
                    .filter(line -> !line.contains("Source"))
                    .map(IP_ADDRESS_PATTERN::matcher)
                    .filter(Matcher::find)
                    .map(Matcher::group)
                    .findFirst();
        } catch (IOException e) {
            log.error("parse ip failed.", e);
            return Optional.empty();
        }
    }

    /**
     * change root
     *
     * @param node      node info
     * @param outstream out stream
     * @param instream  instream
     * @return change success or failed
     */
    public static boolean changeUser(HcNodeInfo node, OutputStream outstream, InputStream instream) {
        log.info("node name is {}.", node.getNodeName());
        if (StringUtils.isNotBlank(node.getRootPwd())) {
            if (StringUtils.isEmpty(node.getRootCMD())) {
                log.info("need change root use default cmd.");
                return changeRoot(outstream, instream, "su", node.getRootPwd());
            } else {
                log.info("node:{},use root cmd:{}.", node.getNodeIp(), node.getRootCMD());
                if (ScriptUtil.getWhiteListCMD(node.getRootCMD())) {
                    log.info("need change root use root cmd : {}.", node.getRootCMD());
                    return changeRoot(outstream, instream, node.getRootCMD(), node.getRootPwd());
                } else {
                    log.error("su root script must be whitelisted.");
                    return false;
                }
            }
        } else {
            log.error("root pwd is empty.");
            return true;
        }
    }

    /**
     * Sends the switch command and waits for a password prompt or "#". A "#" already present
     * counts as root. Otherwise it sends the password, then runs whoami, and succeeds if the reply
     * ends in "#" or any whoami line equals root. The password is masked before any output is
     * logged.
     */
    private static boolean changeRoot(OutputStream outstream, InputStream instream, String rootCmd, String rootPwd) {
        String output = SshManager.exeCmd(rootCmd,
                new ArrayList<>(Arrays.asList("Pass", "pass", "#")), 60, outstream, instream);
        output = StringUtils.trim(output);
        log.info("su-output:{}.", output);
        if (output.endsWith("#") || output.contains("#")) {
            if (output.contains(rootPwd)) {
                output = output.replace(rootPwd, "******");
            }
            log.info("the user is root already.{}.", output);
            return true;
        }

        output = SshManager.exeCmd(rootPwd, new ArrayList<>(Arrays.asList("#", "$", "Permission denied")),
                60, outstream, instream);
        output = StringUtils.trim(output);

        String userNameResponse = SshManager.exeCmd("whoami", new ArrayList<>(Arrays.asList("#", "$")),
                60, outstream, instream);
        if (output.endsWith("#") || Arrays.stream(userNameResponse.split("[\\r\\n]"))
                .anyMatch(userName -> "root".equalsIgnoreCase(userName.trim()))) {
            log.info("change root success.");
            return true;
        }
        if(output.contains(rootPwd)) {
            output = output.replace(rootPwd, "******");
        }
        log.error("change root fail, output:{}.", output);
        return false;
    }

    /**
     * Writes the cd line straight to the stream and drains the reply without checking it. The
     * result is true whenever the write succeeds, even if the directory does not exist.
     */
    private static boolean changeDir(HcNodeInfo node, OutputStream outstream, InputStream instream, HcItem item) {
        try {
            String dst = SftpUtil.getDstPath4RemoteInspect(node, item);
            log.info("start change dir of {}", node.getNodeIp());
            outstream.write(("cd " + dst + "\r").getBytes("UTF-8"));
            outstream.flush();
            waitAndClearStream(instream);
            log.info("change dir of {} success", node.getNodeIp());
            return true;
        } catch (UnsupportedEncodingException e) {
            log.error("UnsupportedEncodingException ", e);
        } catch (IOException e) {
            log.error("IOException ", e);
        }
        return false;
    }

    /**
     * Opens a new session for one command and waits for the end marker, for up to 30 seconds or
     * 600 for infoCollector.sh. It returns the text from the first start marker up to the end
     * marker, which is appended when add is set, or null on a connection error or exception. The
     * finally block always closes the streams and disconnects.
     */
    public static String omTaskInspect(HcNodeInfo node, String remoteCmd, String start, String end, boolean add) {
        SshManager.disconnect(node);
        ChannelShell channelExec = SshManager.getSshShell(node);
        OutputStream outstream = null;
        InputStream instream = null;
        try {
            if (channelExec == null) {
                log.error("connect to node error : {} ", node.getNodeIp());
                SshManager.disconnect(node);
                return null;
            }
            instream = channelExec.getInputStream();
            outstream = channelExec.getOutputStream();
            log.error("connect Node success : {} ", node.getNodeIp());

            final boolean changeSuccess = changeUser(node, outstream, instream);
            if (!changeSuccess) {
                SshManager.disconnect(node);
            }
            int timeout = 30;
            if (remoteCmd.contains("infoCollector.sh")) {
                timeout = 600;
            }
            String res = SshManager.exeCmd(remoteCmd, end, timeout, outstream, instream, end);
            if (StringUtils.isNotEmpty(res)) {
                log.info("the res is : {} ", res);

            }
            if (!res.contains(end)) {
                return "erroe";
            }
            if (add) {
                res = res.substring(res.indexOf(start), res.indexOf(end)) + end;
            } else {
                res = res.substring(res.indexOf(start), res.indexOf(end));
            }
            return res;
        } catch (Exception e) {
            log.error("exception:", e);
            return null;
        } finally {
            com.huawei.tool.common.SftpUtil.closeStream(instream, outstream);
            SshManager.disconnect(node);
        }
    }

    /**
     * Same flow as the single-marker variant, but connect and su failures throw ServiceException
     * codes, and other exceptions are rethrown after logging. The end marker is the first entry of
     * endStrings found after position zero in the output.
     */
    public static String omTaskInspect(HcNodeInfo node, String remoteCmd, String start, List<String> endStrings,
                                       boolean add) throws Exception {
        SshManager.disconnect(node);
        ChannelShell channelExec = SshManager.getSshShell(node);
        OutputStream outstream = null;
        InputStream instream = null;
        try {
            if (channelExec == null) {
                log.error("connect to node error: {} ", node.getNodeIp());
                SshManager.disconnect(node);
                throw new ServiceException("HOST_LOGINFAILED");
            }
            instream = channelExec.getInputStream();
            outstream = channelExec.getOutputStream();
            log.error("connect Node success: {}", node.getNodeIp());
            if (!changeUser(node, outstream, instream)) {
                SshManager.disconnect(node);
                throw new ServiceException("SSH_PERMISSION_DENIED");
            }

            int timeout = 30;
            if (remoteCmd.contains("infoCollector.sh")) {
                timeout = 600;
            }
            String res = SshManager.exeCmd(remoteCmd, endStrings, timeout, outstream, instream);
            String endString = "";
            for (String end : endStrings) {
                if (res.indexOf(end) > 0) {
                    endString = end;
                    break;
                }
            }
            if (res.contains(endString)) {
                if (add) {
                    res = res.substring(res.indexOf(start), res.indexOf(endString)) + endString;
                } else {
                    res = res.substring(res.indexOf(start), res.indexOf(endString));
                }
                return res;
            } else {
                return "error";
            }
        } catch (Exception e) {
            log.error("exception: ", e);
            throw e;
        } finally {
            com.huawei.tool.common.SftpUtil.closeStream(instream, outstream);
            SshManager.disconnect(node);
        }
    }

    /**
     * Opens a shell through getChannelShell and prepares it with su and cd; inspect calls invoke
     * twice, once per shell it needs.
     */
    private static class ShellExecInitializer {
        private boolean hasError;
        private HcNodeInfo node;
        private List<HcItem> items;
        private Long taskDetailId;
        private List<HcInitialResult> results;
        private OutputStream outstream;
        private ChannelShell channelExec;
        private InputStream instream;
        private EnumMap<ShellExecName, Object> shellExecMap;

        public ShellExecInitializer(HcNodeInfo node, List<HcItem> items, Long taskDetailId) {
            this.node = node;
            this.items = items;
            this.taskDetailId = taskDetailId;
        }

        boolean hasError() {
            return hasError;
        }

        public List<HcInitialResult> getResults() {
            return results;
        }

        public EnumMap<ShellExecName, Object> getShellExecMap() {
            return shellExecMap;
        }

        public OutputStream getOutstream() {
            return outstream;
        }

        public ChannelShell getChannelExec() {
            return channelExec;
        }

        public InputStream getInstream() {
            return instream;
        }

        /**
         * After invoke, results is never null: it holds error results when hasError is true and an
         * empty list otherwise. It returns this so the constructor call can be chained.
         */
        public ShellExecInitializer invoke() {
            shellExecMap = getChannelShell(node);
            Boolean isOK;
            isOK = (Boolean) MapUtils.get(shellExecMap, ShellExecName.OTHER);
            // A missing flag is treated like false, so every item gets an SSH connection-error
            // result.
            if (isOK == null || !isOK) {
                results = InspectEngineUtil.createErrorResult(items,
                                CommonOp.getString("remote.inspect.node.connection.error", Locale.CHINA),
                                CommonOp.getString("remote.inspect.node.connection.error", Locale.US),
                                "ssh to node failed:" + node.getNodeIp(), taskDetailId);
                hasError = true;
                return this;
            }
            outstream = (OutputStream) MapUtils.get(shellExecMap, ShellExecName.OUTSTREAM);
            channelExec = (ChannelShell) MapUtils.get(shellExecMap, ShellExecName.CHANNELSHELL);
            instream = (InputStream) MapUtils.get(shellExecMap, ShellExecName.INSTREAM);
            // A non-empty list means su or cd failed; prepare4Inspect has already disconnected the
            // node in that case.
            results = prepare4Inspect(node, items, outstream, instream, taskDetailId);
            if (CollectionUtils.isNotEmpty(results)) {
                hasError = true;
                return this;
            }
            hasError = false;
            return this;
        }
    }
}
