/*
 * Builds and connects an SshConnection for one DevNode, choosing the echo judge when the creator
 * is constructed and the route when create() is called. The constructor looks up the device
 * discovery service first. If that service reports the node's device type as a configured product
 * package, the supplied judge is replaced by one built from that type's echo set. create() tries
 * the proxy path, then the multi-hop tunnel, then a direct connection. Host-key settings must be
 * set through the setters before create() or createKAdminConn(), because they are copied onto each
 * connection just before it connects.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.pubservice.PublicServiceManage;
import com.huawei.ism.tool.framework.pubservice.common.devmanage.IDeviceDiscoveryService;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.entity.DeviceType;
import com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ssh 创建Connection管理类
 */
public class SshConnectionCreator {
    private static final Logger log = LoggerFactory.getLogger(SshConnectionCreator.class);

    private DevNode devNode = null;
    private ISshJudge sshJudge = null;
    /**
     * Passed to every connect() call, and also stored on the connection that create() returns.
     */
    private boolean pwdWillExpireBreak = false;
    private boolean isDeviceMgr = true;
    /**
     * Copied onto a connection only when StringUtils.isNULLStr does not report it as a null
     * string.
     */
    private String strictHostKeyChecking;
    private String knownHostsInfo;
    /**
     * Fetched once in the constructor; when it is null, product-package matching is skipped and
     * the supplied or default judge is used.
     */
    private IDeviceDiscoveryService service;

    public SshConnectionCreator(DevNode devNode, ISshJudge sshJudge, boolean pwdWillExpireBreak, boolean isDeviceMgr) {
        this.service = PublicServiceManage.getInstance().getService(IDeviceDiscoveryService.class);
        this.devNode = devNode;
        this.pwdWillExpireBreak = pwdWillExpireBreak;
        this.isDeviceMgr = isDeviceMgr;
        // Must run after service is assigned, because setSshJudge consults it.
        setSshJudge(devNode, sshJudge);
    }

    /**
     * A matching product package takes priority over the caller's judge. A caller's judge is used
     * only when the type is null, the service is null, or the package does not match; a null judge
     * then falls back to CustomDefaultSshJudge.
     */
    private void setSshJudge(DevNode devNode, ISshJudge sshJudge) {
        DeviceType deviceType = devNode.getDeviceType();
        if (null != deviceType) {
            String type = devNode.getDeviceType().toString();
            log.info("ssh connection ! check the pkg:{} {} IDeviceDiscoveryService:", StringUtils.getCleanMessage(type),
                    service);
            if (null != service) {
                boolean isMatch = service.checkConfigProductPkg(type);
                if (isMatch) {
                    log.info("ssh connection ! check the realy pkg:{}", StringUtils.getCleanMessage(type));
                    Set<String> judge = service.loadEchos(type);
                    this.sshJudge = new ProdocutDefaultSshJudge(judge);
                    return;
                }
            }
        }
        boolean judgeNull = sshJudge == null;
        log.info("ssh connection ! sshJudge is null?:{}", judgeNull);
        this.sshJudge = sshJudge == null ? new CustomDefaultSshJudge() : sshJudge;
    }

    /**
     * Each stage returns null only when it does not apply: there is no proxy, or the forward list
     * is null or empty. Once a stage applies, its ToolException propagates instead of falling
     * through to the next stage.
     */
    public SshConnection create() throws ToolException {
        SshConnection connection = createConnectionBySocks5(devNode, pwdWillExpireBreak);
        if (connection == null) {
            connection = createConnectionByMultiRoutes(devNode, pwdWillExpireBreak);
        }
        if (connection == null) {
            connection = createSimpleSshConnection(devNode, pwdWillExpireBreak);
        }
        // Set after connect(), which already received the same values as arguments, so the
        // returned object also carries them.
        connection.setPwdWillExpireBreak(pwdWillExpireBreak);
        connection.setDeviceMgr(isDeviceMgr);
        return connection;
    }

    /**
     * Always opens a direct connection with the KAdmin user's name and password instead of the
     * node's private key. The proxy and tunnel paths are not tried.
     */
    public SshConnection createKAdminConn() throws ToolException {
        return createKAdminSshConnection(devNode, pwdWillExpireBreak);
    }

    /**
     * Taken whenever the node has a Socks5Proxy. The connection is built from the node's own IP,
     * port and key, and gets the node through setdNode before connecting.
     */
    private SshConnection createConnectionBySocks5(DevNode devNode, boolean isPwdWillExpire) throws ToolException {
        Socks5Proxy proxy = devNode.getSocks5Proxy();
        if (proxy == null) {
            return null;
        }
        String ip = devNode.getIp();
        int port = devNode.getPort();
        SshConnection connection = new SshConnection(ip, devNode.getLoginUser(), port, devNode.getPriKey(),
            sshJudge);
        connection.setdNode(devNode);

        setConnectionCheckingInfo(connection);
        connection.connect(isPwdWillExpire, isDeviceMgr);
        return connection;
    }

    private SshConnection createConnectionByMultiRoutes(DevNode node, boolean isPwdWillExpire)
        throws ToolException {
        List<MultiRouteNode> routeNodes = node.getSshForwardList();
        if (routeNodes == null || routeNodes.isEmpty()) {
            return null;
        }
        MultiRouteManager multiRouteManager = new MultiRouteManager(routeNodes);
        String ip = node.getIp();
        SshConnection connection = null;
        try {
            // setConnectionCheckingInfo is passed as a callback, so connections built by the
            // tunnel manager get the same host-key settings as direct ones.
            connection = multiRouteManager.getTunnelConnection(
                node,
                sshJudge,
                isPwdWillExpire,
                isDeviceMgr,
                this::setConnectionCheckingInfo);
            return connection;
        } catch (Exception e) {
            log.error("get tunnel connection error.", e);
            // Any failure closes the manager before the error is wrapped as
            // "build.connection.failed", with the node IP as its argument.
            multiRouteManager.close();
            throw new ToolException("build.connection.failed", new String[] {ip}, e.getMessage(), e);
        }
    }

    private SshConnection createSimpleSshConnection(DevNode dNode, boolean isPwdWillExpire)
        throws ToolException {
        SshConnection connection = new SshConnection(dNode.getIp(), dNode.getLoginUser(), dNode.getPort(),
            dNode.getPriKey(), sshJudge);
        connection.setdNode(dNode);
        setConnectionCheckingInfo(connection);
        connection.connect(isPwdWillExpire, isDeviceMgr);
        return connection;
    }

    // 使用KAdmin用户的用户名和密码登录
    private SshConnection createKAdminSshConnection(DevNode dNode, boolean isPwdWillExpire)
        throws ToolException {
        // getKAdminUser() must be non-null for this path.
        String userName = dNode.getKAdminUser().getUserName();
        String password = dNode.getKAdminUser().getPassword();
        SshConnection connection = new SshConnection(dNode.getIp(), userName, password, dNode.getPort(), sshJudge);
        connection.setdNode(dNode);
        setConnectionCheckingInfo(connection);
        connection.connect(isPwdWillExpire, isDeviceMgr);
        return connection;
    }

    private void setConnectionCheckingInfo(SshConnection connection) {
        if (!com.huawei.ism.tool.base.utils.StringUtils.isNULLStr(this.strictHostKeyChecking)) {
            connection.setStrictHostKeyChecking(this.strictHostKeyChecking);
        }
        if (!com.huawei.ism.tool.base.utils.StringUtils.isNULLStr(this.knownHostsInfo)) {
            connection.setKnownHostsInfo(this.knownHostsInfo);
        }
    }

    public void setStrictHostKeyChecking(String strictHostKeyChecking) {
        this.strictHostKeyChecking = strictHostKeyChecking;
    }

    public void setKnownHostsInfo(String knownHostsInfo) {
        this.knownHostsInfo = knownHostsInfo;
    }
}
