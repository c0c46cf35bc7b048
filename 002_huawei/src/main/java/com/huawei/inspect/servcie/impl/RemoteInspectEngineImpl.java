/*
 * Runs health-check items on a node over a remote connection and then cleans up after the run.
 * inspect saves a running task detail and hands the node and items to RemoteInspector. If that
 * call throws, it writes error results instead. In both cases it then writes the initial result,
 * removes the uploaded inspector script and drops all SSH channels of the node. Script removal
 * resolves the remote path, gets a shell channel with retries, switches user, runs rm and
 * disconnects the node.
 */
package com.huawei.inspect.servcie.impl;

import com.huawei.fusioncare.RemoteInspector;
import com.huawei.fusioncare.sshclient.SftpUtil;
import com.huawei.fusioncare.sshclient.SshManager;
import com.huawei.inspect.servcie.InspectEngineImpl;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.service.HcTaskDetailService;
import com.jcraft.jsch.ChannelShell;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 远程方式管控节点的巡检功能
 */
public class RemoteInspectEngineImpl extends InspectEngineImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(RemoteInspectEngineImpl.class);

    /**
     * Mode value passed to ScriptUtil.getTaskDetail for the detail record of each node this engine
     * inspects.
     */
    private static final int TASK_MODE = 2;

    @Override
    public void inspect(HcNodeInfo hcNodeInfo, List<HcItem> hcItems, Long taskId) {
        HcTaskDetail taskDetail = ScriptUtil.getTaskDetail(taskId, hcNodeInfo.getNodeId(),
            TASK_MODE, hcNodeInfo.getProductInfoId());
        // The detail is marked running and saved before the remote call, so the status is visible
        // while the inspection is in progress.
        taskDetail.setStatus("running");
        ScriptUtil.updateTaskDetail(taskDetail);

        // Stays empty if RemoteInspector throws, so the log below then reports size 0.
        List<HcInitialResult> hcInitialResults = Collections.emptyList();
        try {
            hcInitialResults = RemoteInspector.inspect(hcNodeInfo, hcItems, taskDetail.getTaskDetailId());
        } catch (Exception e) {
            LOGGER.error("excute check failed", e);
            // On any failure, every item gets an error result with the connection-error text in
            // Chinese and English plus the exception message, tied to this task detail.
            InspectEngineUtil.createErrorResult(hcItems, CommonOp.getString(
                "remote.inspect.node.connection.error", Locale.CHINA), CommonOp.getString(
                "remote.inspect.node.connection.error", Locale.US), e.getMessage(), taskDetail.getTaskDetailId());
        }
        LOGGER.info("RemoteInspector finished, hcInitialResults size:{}", hcInitialResults.size());
        // These cleanup steps run after both success and failure. hcItems must hold at least one
        // item, because the first one is used to resolve the script path.
        writeInitialResult(taskDetail);
        deleteScript(hcItems.get(0), hcNodeInfo);
        SshManager.disconnectAllChannels(hcNodeInfo);
    }

    private void deleteScript(HcItem hcItem, HcNodeInfo node) {
        LOGGER.info("start remove inspector script 4 node:{}.", node.getNodeIp());
        // The path depends on the node and the item. An empty path skips the rm command, and any
        // failure is only logged, so inspection results are not affected.
        String dst = SftpUtil.getDstPath4RemoteInspect(node, hcItem);

        try {
            if (StringUtils.isNotEmpty(dst)) {
                excuteCmd(node, "rm -rf " + dst);
            }
        } catch (Exception e) {
            LOGGER.error("failed to remove inspector script.", e);
        }

        LOGGER.info("end to remove inspector script, path:{}.", dst);
    }

    private void excuteCmd(HcNodeInfo node, String cmd) {
        ChannelShell localShell = null;
        String result = "";
        try {
            // Up to three attempts in total: one here and two retries below. If all of them return
            // null, the command is not run and the result stays empty.
            localShell = SshManager.getLocalShell(node);
            if (null == localShell) {
                LOGGER.info("get localShell failed,retry.");
                for (int i = 0; i < 2; i++) {
                    localShell = SshManager.getLocalShell(node);
                    if (null != localShell) {
                        break;
                    }
                }
            }
            if (null != localShell) {
                result = excuteDeleteCmd(node, cmd, localShell);
            }

            LOGGER.info("remove inspector script result: {}", result);
        } catch (Exception e) {
            LOGGER.error("failed to remove inspector script :", e);
        } finally {
            // Runs in finally so the channel is released even when the command throws.
            SshManager.releaseChannelShell(localShell);
        }
    }

    private String excuteDeleteCmd(HcNodeInfo node, String cmd, ChannelShell localShell) {
        InputStream instream = null;
        OutputStream outstream = null;
        String result;
        try {
            instream = localShell.getInputStream();
            outstream = localShell.getOutputStream();
            // A failed user switch is only logged; the delete command is still sent.
            if (!RemoteInspector.changeUser(node, outstream, instream)) {
                LOGGER.error("change root failed");
            }

            List<String> endStrings = new ArrayList<>();
            // exeCmd reads output until one of these prompt markers appears, such as "[admin@" for
            // login user admin or a root "#" prompt, with 60 passed as its time limit.
            endStrings.add("[" + node.getLoginUser() + "@");
            endStrings.add("#");
            result = SshManager.exeCmd(cmd, endStrings, 60, outstream, instream);
            return result;
        } catch (Exception e) {
            LOGGER.error("delete script exception.", e);
            // Exceptions give an empty result instead of reaching excuteCmd.
            return "";
        } finally {
            com.huawei.tool.common.SftpUtil.closeStream(instream, outstream);
            // Streams are closed and the node's SSH connection is dropped whether or not the
            // command succeeded.
            SshManager.disconnect(node);
        }
    }

    /**
     * Queries task details with a probe holding status PENDING and this node id. Returns true when
     * the service returns at least one match and false on an empty list.
     */
    private boolean nodeIsPending(long nodeId) {
        HcTaskDetail hcTaskDetail = new HcTaskDetail();
        hcTaskDetail.setStatus(TaskStatus.PENDING.name());
        hcTaskDetail.setNodeId(nodeId);
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) SpringHelper.getBean("hcTaskDetailService");
        List<HcTaskDetail> list = hcTaskDetailService.getHcTaskDetail(hcTaskDetail);
        List<Long> nodeIds = list.stream().map(HcTaskDetail::getNodeId).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(nodeIds)) {
            return false;
        }
        if (nodeIds.size() > 0) {
            return true;
        }
        return false;
    }
}
