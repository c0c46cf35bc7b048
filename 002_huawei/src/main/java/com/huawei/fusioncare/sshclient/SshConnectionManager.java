/*
 * Hands out SshConnection wrappers around remote shell channels for a node given by IP, user and
 * password. Each call either opens a dedicated shell or reuses one through SshManager's per-node
 * channel queue. The public createSshConnection builds an HcNodeInfo, asks getChannelShell for a
 * shell and wraps it. getChannelShell checks a queued shell with isChannelAvailable and replaces
 * it when that check fails. The static sshConnection field keeps the last connection built for
 * channel type -1, and setChannelReleaseStatus disconnects it and then asks SshManager to update
 * the node's queue.
 */
package com.huawei.fusioncare.sshclient;

import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSchException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SshConnectionManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SshConnectionManager.class);
    /**
     * Holds the connection from the latest createSshConnection call with channelType -1. It is
     * shared by all callers and threads; the shown code only replaces it and never sets it back to
     * null.
     */
    private static SshConnection sshConnection = null;

    /**
     * 1.获取通道shell(根据ip判断是否创建新通道或者直接使用已有通道)。
     * 2.基于shell创建SshConnection。
     * 注意:通道的创建销毁本地通道在此处进行，和SshConnection生命周期一致，非本地通道无需创建销毁。
     * 通道路由表，路由条目超时销毁。
     * @param ip
     * @param user
     * @param pwd
     * @param channelType 是否是本地通道
     * @return SshConnection
     */
    public static SshConnection createSshConnection(String ip, String user, String pwd, int channelType) {
        // Only IP, user and password are set here. SshManager derives the SSH port from the
        // environment name and node type read off this same object.
        HcNodeInfo hcNodeInfo = new HcNodeInfo();
        hcNodeInfo.setNodeIp(ip);
        hcNodeInfo.setLoginUser(user);
        hcNodeInfo.setLoginPwd(pwd);
        ChannelShell channelShell = getChannelShell(hcNodeInfo, channelType);
        LOGGER.info("createSshConnection for ip:{}.", ip);
        SshConnection sshConnectionCreate = createSshConnection(channelShell);
        // A -1 connection is remembered so that setChannelReleaseStatus can close it. For any type
        // the returned value is null when no shell could be opened or wrapped.
        if (channelType == -1) {
            sshConnection = sshConnectionCreate;
        }
        return sshConnectionCreate;
    }

    /**
     * 创建SSH连接对象。
     * 传入一个 ChannelShell 对象，将命令转发到远程计算机以进行远程执行。
     * @param channelShell
     * @return sshConnection
     */
    private static SshConnection createSshConnection(ChannelShell channelShell) {
        if (channelShell == null) {
            LOGGER.error("get ssh shell error");
            return null;
        }
        try {
            return new SshConnection(channelShell);
        } catch (IOException ioException) {
            LOGGER.error("create SshConnection error, IOException:", ioException);
        } catch (JSchException jSchException) {
            LOGGER.error("create SshConnection error, JSchException:", jSchException);
        } catch (Exception exception) {
            LOGGER.error("create SshConnection error, exception:", exception);
        }
        return null;
    }

    /**
     * 获取shell
     * @param hcNodeInfo 节点信息
     * @param channelType 通道类型
     * @return 返回shell对象
     */
    private static ChannelShell getChannelShell(HcNodeInfo hcNodeInfo, int channelType) {
        ChannelShell channelShell;

        // Type -1 opens a new session and shell on every call and never registers it in the
        // channel queue, so its lifetime follows the returned connection.
        if (channelType == -1) {
            channelShell = SshManager.getLocalShell(hcNodeInfo);
            LOGGER.info("create new channel when getChannelShell and channelType is -1.");
            return channelShell;
        }
        LOGGER.info("get channelShell 4 node:{}.", hcNodeInfo.getNodeIp());
        // Any other type asks the node's queue in SshManager for a channel, passing 2 as the queue
        // size argument.
        channelShell = SshManager.getSshChannel(hcNodeInfo, 2);
        // No queued shell was returned, so a fresh one is opened and registered. setSshChannel
        // ignores a null shell, so a failed open is returned as null without being queued.
        if (channelShell == null) {
            LOGGER.info("new channelShell.");
            channelShell = SshManager.getLocalShell(hcNodeInfo);
            LOGGER.info("setSshChannel.");
            SshManager.setSshChannel(hcNodeInfo, channelShell);
        } else {
            // 判断shell对象是否存活
            if (!isChannelAvailable(channelShell)) {
                // The wrapper is built only to call disconnect on the stale shell. If it cannot be
                // built, the shell is still removed from the queue below.
                SshConnection sshConnectionTest = createSshConnection(channelShell);
                if (sshConnectionTest != null) {
                    sshConnectionTest.disconnect();
                }
                LOGGER.info("get channelShell is disconnected, so delete it and renew.");
                // delSshChannel also releases the shell and its session before a replacement is
                // opened and queued.
                SshManager.delSshChannel(hcNodeInfo, channelShell);
                LOGGER.info("renew channelShell");
                channelShell = SshManager.getLocalShell(hcNodeInfo);
                LOGGER.info("setSshChannel.");
                SshManager.setSshChannel(hcNodeInfo, channelShell);
            }
        }
        return channelShell;
    }

    /**
     * 判断和目标机器的连接的通道是否存活
     * @param channelShell shell对象
     * @return 存活状态
     */
    private static boolean isChannelAvailable(ChannelShell channelShell) {
        // A shell counts as alive only when it is open and connected, can be wrapped, and a pwd
        // probe with 60 as its timeout argument returns non-empty output.
        if (!channelShell.isClosed() && channelShell.isConnected()) {
            SshConnection sshConnectionTest = createSshConnection(channelShell);
            if (sshConnectionTest == null) {
                return false;
            }
            String checkResult = sshConnectionTest.exePwd("pwd", "$ ,# ,~> ", 60);
            return !checkResult.isEmpty();
        }
        return false;
    }

    /**
     *  释放通道，置为空闲。
     * @param ip 目标ip
     * @param user 用户名
     * @param pwd 密码
     */
    public static void setChannelReleaseStatus(String ip, String user, String pwd) {
        // Disconnects the connection kept from the last -1 create, whichever node it was made for,
        // then updates the queue status for the node described by these credentials.
        if (sshConnection != null) {
            sshConnection.disconnect();
            LOGGER.info("disconnect local channel.");
        }
        HcNodeInfo hcNodeInfo = new HcNodeInfo();
        hcNodeInfo.setNodeIp(ip);
        hcNodeInfo.setLoginUser(user);
        hcNodeInfo.setLoginPwd(pwd);
        SshManager.modifySshChannel(hcNodeInfo);
    }
}
