/*
 * Checks remote hosts in four ways: whether a TLS socket can connect to a port, whether an SSH
 * login works by running hostname, what a node's collection script prints, and a host-name lookup
 * run through a VRM node. Each SSH path uses a fresh Ssh2 in one call order: set address, user,
 * password and command, open a session, test isConnect, run excute, then closeSeesion in a finally
 * block. Node info requests go through getHostInfoFun. It picks the script by node type and may
 * try RemoteInspector for OM nodes before falling back to getHostInfoBySsh, whose output is split
 * on commas.
 */
package com.huawei.tool.common;

import com.huawei.fusioncare.RemoteInspector;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.exception.ServiceException;
import com.huawei.tool.service.NodeService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 主机状态通信
 * 
 */
public class HostStatus {

    private static final Logger LOGGER = LoggerFactory.getLogger(HostStatus.class.getName());

    private static final String HOSTNAME_EXEC = "hostname";

    /**
     * 
     * @param ip
     * @param port
     * @param timeout
     * @return true if a connection to IP and PORT can be established; timeouts are retried up to 3 attempts
     */
    public static boolean tcpReachable(String ip, int port, final int timeout) {
        // Counts attempts; only timeouts loop, so at most three connects are tried. Example: with
        // timeout 1000, three timeouts cost about three seconds before false is returned.
        int tryTimes = 0;
        do {
            tryTimes++;
            SSLSocketFactory sslFactory = (SSLSocketFactory) SSLSocketFactory
                    .getDefault();

            SSLSocket ch = null;
            try {
                // The socket is created unconnected so that connect can take the timeout.
                // SSLSocket.connect only opens TCP and the TLS handshake starts on first I/O, so
                // any listening port counts as reachable.
                ch = (SSLSocket) sslFactory.createSocket();
                SocketAddress socketAddress = new InetSocketAddress(ip, port);
                ch.connect(socketAddress, timeout);
                ch.close();
                return true;
            } catch (SocketException se) {
                // SocketException, which covers refused or unreachable connections, fails at once
                // without retry. SocketTimeoutException is not a subclass of it, so timeouts reach
                // the next handler.
                LOGGER.error("create tls error", se);
                return false;
            } catch (SocketTimeoutException te) {
                LOGGER.error(LogUtil.logForging(ip + " connect timed out."), te);
                // continue jumps to the while(true) test after finally has handled this attempt's
                // socket, so each retry builds a new socket.
                if (tryTimes < 3) {
                    continue;
                }
                return false;
            } catch (IOException ke) {
                LOGGER.error("create tls error", ke);
                // Other IOExceptions retry only when their message is exactly "connect timed out"
                // (case ignored) and fewer than three attempts were made.
                if ("connect timed out".equalsIgnoreCase(ke.getMessage())
                        && tryTimes < 3) {
                    continue;
                }
                return false;
            } catch (Exception e) {
                LOGGER.error("create tls error", e);
                return false;
            } finally {
                // Runs on every exit, including the return true after the explicit close and each
                // continue.
                FileUtil.closeCloseableStream(ch);
            }

        } while (true);
    }

    /**
     * 
     * @param ip
     * @param envName
     * @param nodeTypeId
     * @return whether the SSH port of the host is reachable
     */
    public static Boolean isReachable(String ip, String envName, Long nodeTypeId) {
        // The SSH port depends on environment and node type; the probe uses a fixed 1000 ms
        // connect timeout.
        int sshPort = CommonUtil.getSshPort(envName, nodeTypeId);
        return tcpReachable(ip, sshPort, 1000);
    }

    /*
     * 检测 windows 远程连接状态使用
     */
    public static Boolean isReachableForWindow(String ip) {
        // Same single probe as isReachable, but on fixed port 135 with a 1000 ms timeout.
        return tcpReachable(ip, 135, 1000);
    }

    /**
     * Judge host loginable;
     * 
     * @param ip
     * @param userName
     * @param pwd
     * @param envName
     * @param nodeTypeId
     * @return
     */
    public static String isLoginable(String ip, String userName, String pwd,
            String envName, Long nodeTypeId) throws Exception {
        return isLoginableFun(ip, userName, pwd, envName, nodeTypeId, null,
                false);
    }

    /**
     * Judge host loginable;
     * 
     * @param ip
     * @param userName
     * @param pwd
     * @param envName
     * @param nodeTypeId
     * @return
     */
    public static String isLoginableByPwd(String ip, String userName,
            String pwd, String envName, Long nodeTypeId) throws Exception {
        return isLoginableFun(ip, userName, pwd, envName, nodeTypeId, null,
                true);
    }

    private static String isLoginableFun(String ip, String userName,
            String pwd, String envName, Long nodeTypeId, Integer timeout,
            boolean sessionByPwd) throws Exception {
        // Any missing credential fails before a connection is tried, with the same code as a
        // failed login.
        if ((null == ip) || (null == userName) || (null == pwd)) {
            throw new ServiceException("HOST_LOGINFAILED");
        }

        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(ip);
        ssh2.setUser(userName);
        ssh2.setPwd(pwd);
        // null keeps Ssh2's own timeout; only the six-argument isLoginable passes one.
        if (timeout != null) {
            ssh2.setTimout(timeout);
        }
        ssh2.setExecstr(HOSTNAME_EXEC);
        // isLoginableByPwd is the only caller passing true, which chooses getSessionPwd; the other
        // overloads use getSession.
        if (sessionByPwd) {
            ssh2.getSessionPwd(envName, nodeTypeId);
        } else {
            ssh2.getSession(envName, nodeTypeId);
        }

        // On success the hostname command's output is returned; closeSeesion runs only on this
        // connected branch, even when excute throws.
        if (ssh2.isConnect()) {
            try {
                return ssh2.excute();
            } catch (Exception e) {
                LOGGER.error("create tls error", e);
                throw e;
            } finally {
                ssh2.closeSeesion();
            }
        }

        // When no session was made, Ssh2's own error code is preferred as the exception code, and
        // HOST_LOGINFAILED is the fallback.
        if (ssh2.getErrorCode() != null) {
            throw new ServiceException(ssh2.getErrorCode());
        }

        throw new ServiceException("HOST_LOGINFAILED");
    }

    public static String isLoginable(String hostIp, String hostUsername,
            String hostPassword, String envName, Long nodeTypeId, int timeOut)
            throws Exception {
        return isLoginableFun(hostIp, hostUsername, hostPassword, envName,
                nodeTypeId, timeOut, false);
    }

    public static String getHostType(NodeInfo nodeInfo) throws Exception {
        // The first comma-separated field of the node info output is the host type; a null or
        // empty array gives null.
        String[] hostTypeArray = getHostInfoFun(nodeInfo, true);
        if (hostTypeArray != null && hostTypeArray.length > 0) {
            return hostTypeArray[0];
        }
        return null;
    }

    /**
     * getHostInfo by psr or ssh
     * 
     * @param nodeInfo
     */
    public static String[] getHostInfo(NodeInfo nodeInfo) throws Exception {
        return getHostInfoFun(nodeInfo, false);
    }

    private static String[] getHostInfoFun(NodeInfo nodeInfo, boolean isNodeType)
            throws Exception {
        String ip = nodeInfo.getNodeIp();
        String userName = nodeInfo.getLoginUser();
        String pwd = nodeInfo.getLoginPwd();
        NodeService nodeService = (NodeService) SpringHelper
                .getBean("nodeService");
        // The node type, looked up by id through the Spring bean, supplies the default collection
        // script path; an unknown id logs and returns null.
        NodeType nodeType = nodeService.getNodeTypeById(nodeInfo.getNodeTypeId());
        if (nodeType == null) {
            LOGGER.error(LogUtil.logForging("nodeType is null, nodeInfo name:" + nodeInfo.getNodeName() + "nodeInfo ip:"
                    + nodeInfo.getNodeIp()));
            return null;
        }
        String shellPath = nodeType.getNodeShellPath();
        // Node type 2: when CommonOp.isExistFmConfig returns a non-empty string, the fixed csm
        // InfoCollector script replaces the configured one.
        if (2L == nodeInfo
                .getNodeTypeId().longValue()) {
            String ret = CommonOp.isExistFmConfig(nodeInfo);
            if (null != ret && ret.length() > 0) {
                shellPath = "sudo /opt/goku/services/csm/utils/InfoCollector/common/getNodeInfo.sh";
            }
        }

        // The pattern matches any '8' anywhere in the version, so "8.0", "6.8" and "18" all select
        // the OM path for node type 14.
        Pattern pattern = Pattern.compile("[8]");
        if (14L == nodeInfo
                .getNodeTypeId().longValue()
                && pattern.matcher(nodeInfo.getNodeVersion()).find()) {
            // Host-type lookup runs the csm script in one call with end marker "[root", while full
            // info uses getNodeInfo4OpStackOm's two-step try. A null from either falls through to
            // plain SSH with shellPath.
            if (isNodeType) {
                String omShellPath = "sudo /opt/goku/services/csm/utils/InfoCollector/common/getNodeInfo.sh";
                String result = getNodeInfo4OpStackOmFun(nodeInfo,
                        omShellPath, "[root");
                if (result != null) {
                    return result.split(",");
                }
            } else {
                String[] result = getNodeInfo4OpStackOm(nodeInfo);
                if (result != null) {
                    return result;
                }
            }
        }

        return getHostInfoBySsh(nodeInfo, ip, userName, pwd, shellPath);
    }

    /**
     * getHostInfoBySsh
     * 
     * @param nodeInfo
     * @param ip
     * @param userName
     * @param pwd
     * @param shellPath
     * @return String[]
     * @see
     */
    private static String[] getHostInfoBySsh(NodeInfo nodeInfo, String ip,
            String userName, String pwd, String shellPath)
            throws ServiceException {
        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(ip);
        ssh2.setUser(userName);
        ssh2.setPwd(pwd);
        ssh2.setExecstr(shellPath);
        ssh2.getSession(nodeInfo.getEnvironmentName(),
                nodeInfo.getNodeTypeId());
        if (ssh2.isConnect()) {
            try {
                String resultStr = null;
                // 先执行节点类型配置的采集脚本，如果获取不到节点信息，
                // 再改为执行/opt/galax/root/Tools/hcagent/common/下的采集脚本
                if (4L == nodeInfo
                        .getNodeTypeId().longValue()) {
                    // Node type 4 runs the configured script first and uses the hcagent script
                    // only when that output is null or empty; a non-empty first result is kept.
                    String oldResult = ssh2.excute();
                    // 获取结果字符串为空时,尝试hcagent路径下的采集脚本
                    if (null == oldResult || oldResult.equals("")) {
                        String newExecstr = "sudo /opt/galax/root/Tools/hcagent/common/getNodeInfo.sh";
                        ssh2.setExecstr(newExecstr);
                        resultStr = ssh2.excute();
                    } else {
                        resultStr = oldResult;
                    }
                } else {
                    resultStr = ssh2.excute();
                }

                // A null result returns null rather than throwing, so callers get null both here
                // and on an exception from excute.
                if (null == resultStr) {
                    LOGGER.error("get excute resultStr fail!");
                    return null;
                }
                // Example: output "a,b,c" becomes three fields; String.split drops trailing empty
                // fields, so "a,b," gives two.
                return resultStr.split(",");
            } catch (Exception e) {
                LOGGER.error("get host info error", e);
                return null;
            } finally {
                ssh2.closeSeesion();
            }
        }
        // Reached only when no session was opened; no closeSeesion is called on this path.
        throw new ServiceException("HOST_LOGINFAILED");
    }

    /**
     * Support for OpenStack OM node type: the prompt starts with
     * "[root", so the output ends at "\r\n[root"
     * 
     * @param nodeInfo
     * @return
     */
    private static String[] getNodeInfo4OpStackOm(NodeInfo nodeInfo) {
        // A bare getNodeInfo command is tried first; any non-empty output is accepted and split,
        // even without a comma.
        String OMShellPath = "getNodeInfo";
        String result = getNodeInfo4OpStackOmFun(nodeInfo, OMShellPath,
                "\r\n[root");
        if (StringUtils.isEmpty(result)) {
            OMShellPath = "sudo /opt/goku/services/csm/utils/InfoCollector/common/getNodeInfo.sh";
            result = getNodeInfo4OpStackOmFun(nodeInfo, OMShellPath,
                    "\r\n[root");
            // The fallback is stricter because its output must contain a comma, so a result of "x"
            // yields null.
            if (StringUtils.isNotEmpty(result) && result.contains(",")) {
                return result.split(",");
            } else {
                return null;
            }
        } else {
            return result.split(",");
        }

    }

    private static String getNodeInfo4OpStackOmFun(NodeInfo nodeInfo,
            String shell, String endString) {
        // Only the login password, root password, IP and login user are copied into a new
        // HcNodeInfo, which is all RemoteInspector receives about the node.
        HcNodeInfo om = new HcNodeInfo();
        om.setLoginPwd(nodeInfo.getLoginPwd());
        om.setRootPwd(nodeInfo.getLoginRootPwd());
        om.setNodeIp(nodeInfo.getNodeIp());
        om.setLoginUser(nodeInfo.getLoginUser());

        return RemoteInspector.omTaskInspect(om, shell, "OM",
                endString, false);
    }

    /**
     * getHostName from Vrm
     * 
     * @return
     */
    public static String getHostName(String hostIp, String hostId,
            String hcInterface, LcNodeInfo vrmLcNodeInfo) throws Exception {
        // Any null argument returns null without connecting, unlike the login checks, which throw.
        if ((null == hostIp) || (null == hostId) || (null == hcInterface)
                || (null == vrmLcNodeInfo)) {
            return null;
        }

        Ssh2 ssh2 = new Ssh2();
        try {
            // hcInterface is joined to hostId with no separator, so it must end with its own
            // space; for example "cmd " + "h1" gives "cmd h1 <hostIp> 100".
            String excuteStr = hcInterface + hostId + " "
                    + hostIp + " " + "100";
            // The command runs on the VRM node's float IP, not on hostIp; the stored login
            // password is decrypted with AES128 first.
            ssh2.setIpAddress(vrmLcNodeInfo.getFloatIp());
            ssh2.setUser(vrmLcNodeInfo.getLoginUser());
            ssh2.setPwd(AES128.dencrytorAesNew(vrmLcNodeInfo.getLoginPwd()));
            ssh2.setExecstr(excuteStr);
            ssh2.getSession(vrmLcNodeInfo.getEnvironmentName(),
                    vrmLcNodeInfo.getNodeTypeId());
            // Throwing here still passes through the catch, which logs and rethrows, and through
            // the finally, which closes the session.
            if (!ssh2.isConnect()) {
                throw new ServiceException("HOST_LOGINFAILED");
            }

            String resultStr = ssh2.excute();
            return CommonOp.getHostNameFromResult(resultStr);
        } catch (Exception e) {
            LOGGER.info("getHostName error:", e);
            throw e;
        } finally {
            ssh2.closeSeesion();
        }
    }

}
