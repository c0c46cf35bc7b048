package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.entity.KeyValue;
import com.huawei.ism.tool.obase.exception.PwdException;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.util.NetUtil;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.util.net.SshdSocketAddress;

public class MultiRouteManager implements Closeable {
    public static final String LOCAL_IP = "127.0.0.1";
    /**
     * Local ports taken by forwarders of all managers; close releases the ports recorded in
     * localListenPorts.
     */
    private static final Set<Integer> usingedLocalPorts = new HashSet<>();
    /**
     * One session per hop, in hop order; the last entry is the session that new forwarders are
     * opened on.
     */
    private List<ClientSession> routeTable = new ArrayList<>();
    private List<LocalPortForwarder> forwarders = new ArrayList<>();
    private List<MultiRouteNode> multiRouteNodes = new ArrayList<>();
    /**
     * Local ports of the hop-to-hop forwarders, in creation order; the newest entry is the port
     * the next hop connects through.
     */
    private List<Integer> localListenPorts = new ArrayList<>();

    /**
     * Copies the list so later changes to the caller's list do not alter the route; if building
     * fails, whatever was opened is closed before the wrapped error is thrown.
     */
    public MultiRouteManager(List<MultiRouteNode> multiRouteNodes) throws ToolException {
        this.multiRouteNodes.addAll(multiRouteNodes);
        try {
            initRoute();
        } catch (Exception e) {
            close();
            throw new ToolException("sshforward.initforward.err", e);
        }
    }

    private void initRoute() throws ToolException, IOException {
        synchronized (usingedLocalPorts) {
            MultiRouteNode preNode;
            MultiRouteNode curNode;
            SshConnection connection = null;
            String preNodeUname, preNodePwd;
            // Reset here because reConnect calls this method again after close.
            routeTable = new ArrayList<>();
            if (multiRouteNodes.isEmpty()) {
                return;
            }
            if (multiRouteNodes.size() == 1) {
                preNode = multiRouteNodes.get(0);
                String nodePwd = preNode.getPwd();
                connection = new SshConnection(preNode.getHost(), preNode.getUname(), nodePwd,
                        preNode.getPort());
                connection.initSession();
                routeTable.add(connection.getSession());
                nodePwd = null;
                return;
            }
            preNodeUname = "";
            preNodePwd = "";
            Iterator<MultiRouteNode> iters = multiRouteNodes.iterator();
            curNode = null;
            while (iters.hasNext()) {
                curNode = iters.next();
                if (routeTable.isEmpty()) {
                    String nodePwd = curNode.getPwd();
                    connection = new SshConnection(curNode.getHost(), curNode.getUname(), nodePwd,
                            curNode.getPort());
                    nodePwd = null;

                } else {
                    // Only reached from the second node onward, so the previous pass has already
                    // appended the port leading to this node.
                    int lastPort = localListenPorts.get(localListenPorts.size() - 1);
                    connection = new SshConnection(LOCAL_IP, preNodeUname,
                            preNodePwd, lastPort);
                }
                connection.initSession();
                // The last node gets no forwarder, because nothing lies beyond it in the chain.
                if (iters.hasNext()) {
                    int localAvalibalePort = getLocalAviliablePort();
                    // The next node is found from the current node's position, and its credentials
                    // are saved for the login that the next pass makes through the new forward.
                    preNode = multiRouteNodes.get(multiRouteNodes.indexOf(curNode) + 1);
                    ClientSession session = connection.getSession();

                    LocalPortForwarder fowarder =
                            setPortForwardingL(session, localAvalibalePort, preNode.getHost(),
                                    preNode.getPort());
                    preNodeUname = preNode.getUname();
                    preNodePwd = preNode.getPwd();
                    forwarders.add(fowarder);
                    localListenPorts.add(localAvalibalePort);
                    usingedLocalPorts.add(localAvalibalePort);
                }
                routeTable.add(connection.getSession());
            }
            return;
        }
    }

    private int getLocalAviliablePort() {
        return NetUtil.getValidPort(0);
    }

    /**
     * Same as the package-private overload, but with a callback that does nothing.
     */
    public SshConnection getTunnelConnection(DevNode node, ISshJudge iSshJudge,
            boolean isPwdWillExpireBreak, boolean isDeviceMgr) throws ToolException {
        return getTunnelConnection(node, iSshJudge, isPwdWillExpireBreak, isDeviceMgr, ssh -> {
        });
    }

    /**
     * Forwards a new local port through the last hop to the device and connects an SSH session to
     * it with the device's login user and private key. The callback can configure the connection
     * before connect runs. On failure only this call's forwarder is closed. PwdException is
     * rethrown unchanged and other errors are wrapped.
     */
    SshConnection getTunnelConnection(DevNode node, ISshJudge iSshJudge,
            boolean isPwdWillExpireBreak, boolean isDeviceMgr,
            Consumer<SshConnection> setConnectionCheckingInfo) throws ToolException {
        KeyValue<LocalPortForwarder, Integer> forwarder;
        try {
            forwarder = createForwarder(node.getIp(), node.getPort());
        } catch (Exception e) {
            throw new ToolException("sshforward.initforward.err", e);
        }
        ToolLoggerFactory.getLogger(getClass()).info("getTunnelConnection {}: {} local:{}:{}",
                node.getIp(), node.getPort(), LOCAL_IP, forwarder.getValue());

        SshConnection targetSshCon =
                new TunnelConnecion(node, LOCAL_IP, forwarder.getValue(), iSshJudge);
        targetSshCon.setdNode(node);
        setConnectionCheckingInfo.accept(targetSshCon);
        try {
            synchronized (usingedLocalPorts) {
                targetSshCon.connect(isPwdWillExpireBreak, isDeviceMgr);
            }
        } catch (PwdException e) {
            handleException(forwarder, e);
            throw e;
        } catch (Exception e) {
            handleException(forwarder, e);
            throw new ToolException("sshforward.connect2dev.err", e);
        }
        return targetSshCon;
    }

    private void handleException(KeyValue<LocalPortForwarder, Integer> forwarder, Exception e) {
        LocalPortForwarder fw = forwarder.getKey();
        if (null != fw) {
            try {
                fw.close();
            } catch (IOException e1) {
                ToolLoggerFactory.getLogger(getClass()).error("", e);
            }
        }
    }

    /**
     * Requires at least one session in routeTable; with an empty node list, get(-1) throws. The
     * returned pair holds the forwarder as its key and the bound local port as its value.
     */
    public KeyValue<LocalPortForwarder, Integer> createForwarder(String ip, int port)
            throws IOException {
        synchronized (usingedLocalPorts) {
            LocalPortForwarder portForwarder = null;
            int avaPort = -1;
            ClientSession session = routeTable.get(routeTable.size() - 1);
            avaPort = getLocalAviliablePort();
            portForwarder = setPortForwardingL(session, avaPort, ip, port);
            usingedLocalPorts.add(avaPort);
            forwarders.add(portForwarder);
            return new KeyValue<>(portForwarder, avaPort);
        }
    }

    /**
     * Forwards localPort on the session's client side to host:port as seen from the session's
     * remote end.
     */
    private LocalPortForwarder setPortForwardingL(ClientSession session, int localPort, String host,
            int port) throws IOException {
        try {
            SshdSocketAddress socketAddress =
                    session.startLocalPortForwarding(localPort, new SshdSocketAddress(host, port));
            return new LocalPortForwarder(session, socketAddress, host, port);
        } catch (IOException e) {
            throw new IOException("create forwarder error.", e);
        }
    }

    public int createForwarderLocalPort(String ip, int port) throws IOException {
        return createForwarder(ip, port).getValue();
    }

    /**
     * SSH connection to a device reached through this manager's tunnel; it keeps the device's real
     * address so that reConnect can forward to it again.
     */
    public class TunnelConnecion extends SshConnection {
        private String devIp;
        private int devPort;

        public TunnelConnecion(DevNode node, String sshHostname, int port) {
            super(sshHostname, node.getLoginUser(), port, node.getPriKey(), new CustomDefaultSshJudge());
            this.devIp = node.getIp();
            this.devPort = node.getPort();
        }

        TunnelConnecion(DevNode node, String sshHostname, int port, ISshJudge sshJudge) {
            super(sshHostname, node.getLoginUser(), port, node.getPriKey(), sshJudge);
            this.devIp = node.getIp();
            this.devPort = node.getPort();
        }

        private MultiRouteManager getMultiRouteManager() {
            return MultiRouteManager.this;
        }

        /**
         * Closes the whole enclosing manager as well as this session, which tears down every hop
         * and forwarder, including any used by other connections from the same manager.
         */
        @Override
        public void close() {
            ToolLoggerFactory.getLogger(getClass()).info("Enter tunnelconnection close Method.");
            super.close();
            try {
                getMultiRouteManager().close();
                ToolLoggerFactory.getLogger(getClass())
                        .info("close TunnelConnecion to the " + super.getHost());
            } catch (Exception e) {
                ToolLoggerFactory.getLogger(getClass()).error("close forwarder error.", e);
            }
        }

        @Override
        public synchronized void reConnect() throws ToolException {
            ToolLoggerFactory.getLogger(getClass())
                    .info("Enter reConnect Method: " + devIp + " " + devPort);
            close();
            try {
                MultiRouteManager.this.initRoute();
                KeyValue<LocalPortForwarder, Integer> forwarder = MultiRouteManager.this.createForwarder(devIp, devPort);
                super.rebuildConn(getHost(), forwarder.getValue());
            } catch (IOException e) {
                ToolLoggerFactory.getLogger(getClass()).error("reBuildConnect error.", e);
                close();
                throw new ToolException("reBuildConnect error.", e);
            } catch (Exception e) {
                ToolLoggerFactory.getLogger(getClass()).error("reBuildConnect error.", e);
                close();
                throw new ToolException("reBuildConnect error.", e);
            }
            try {
                connect();
                ToolLoggerFactory.getLogger(getClass()).info("MultiNode reConnect success.");
            } catch (Exception e) {
                ToolLoggerFactory.getLogger(getClass()).error("MultiNode reConnect error.", e);
                close();
                throw new ToolException("MultiNode reConnect error.", e);
            }
        }
    }

    /**
     * Closes forwarders newest first, then sessions from the last hop back to the first, because
     * each later session runs over a forward opened on an earlier one.
     */
    @Override
    public void close() {
        synchronized (usingedLocalPorts) {
            ToolLoggerFactory.getLogger(getClass()).info("close ssh route manager.");
            if (!forwarders.isEmpty()) {
                for (int index = forwarders.size() - 1; index >= 0; index--) {
                    LocalPortForwarder fw = forwarders.get(index);
                    try {
                        fw.close();
                    } catch (Exception e) {
                        ToolLoggerFactory.getLogger(getClass()).error("close ssh forward port error.", e);
                    }
                }
                forwarders = new ArrayList<>();
            }
            for (int index = routeTable.size() - 1; index >= 0; index--) {
                ClientSession session = routeTable.get(index);
                try {
                    session.close();
                } catch (IOException e) {
                    ToolLoggerFactory.getLogger(getClass()).error("MultiNode close error.", e);
                }
            }
            usingedLocalPorts.removeAll(localListenPorts);
        }
    }
}
