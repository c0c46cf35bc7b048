/*
 * Caches SSH CLI connections per device in a two-level map: connectionPools maps a device key from
 * getKey to a DevConnectionPool, which maps a route key from getConnKey to one ICliConnection. The
 * getSshConnection overloads reuse a pooled connection while it reports connected; otherwise they
 * build a new one through SshConnectionCreator and store it under the same keys. The kadmin
 * variant does the same with createKAdminConn. Release methods close and drop one pool, one
 * connection or everything, and checkDeleteConnections prunes disconnected entries and empty
 * pools.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.pubservice.entity.ItDeviceType;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.entity.DeviceType;
import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.utils.ApplicationContext;
import com.huawei.ism.tool.obase.utils.CollectionUtil;
import com.huawei.ism.util.CommonUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ssh连接管理类
 */
public final class SshConnectionManager {
    private static final Logger log = LoggerFactory.getLogger(SshConnectionManager.class);


    /**
     * 通过ssh登录时保存的用户
     */
    private static final Map<String, User> RUSER_MAP = new ConcurrentHashMap<>();

    public static Map<String, User> getRuserMap() {
        return RUSER_MAP;
    }

    public static User getDevRUser(String key) {
        return RUSER_MAP.get(key);
    }

    public static void removeDevRUser(String key) {
        RUSER_MAP.remove(key);
    }

    private static final String CONCURRENT = "concurrent";
    private static ConcurrentHashMap<String, DevConnectionPool> connectionPools
                        = new ConcurrentHashMap<String, DevConnectionPool>();

    public static ConcurrentHashMap<String, DevConnectionPool> getConnectionPools() {
        return connectionPools;
    }
    /**
     * Taken only by releaseConnection(DevNode); the other methods rely on the concurrent maps and
     * on the class monitor held by getDevConnectionPool.
     */
    private static final Object LOCK = new Object();

    private SshConnectionManager() {
    }

    /**
     * True only when the device's pool holds an SshConnection under this node's route key and it
     * still reports connected; unlike getSshConnection, this never creates a pool or a connection.
     */
    public static boolean hasConnection(DevNode devNode) {
        String key = getKey(devNode);
        String connKey = getConnKey(devNode);
        DevConnectionPool connectionPool = connectionPools.get(key);
        if (connectionPool != null) {
            ICliConnection connection = connectionPool.getConnection(connKey);
            if (connection instanceof SshConnection && connection.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static ICliConnection getSshConnection(DevNode devNode) throws ToolException {
        return getSshConnection(devNode, null);
    }

    public static ICliConnection getSshConnection(DevNode devNode, ISshJudge sshJudge)
        throws ToolException {
        return getSshConnection(devNode, sshJudge, false, false);
    }

    public static ICliConnection getSshConnection(DevNode devNode, ISshJudge sshJudge,
        boolean isPwdWillExpireBreak) throws ToolException {
        return getSshConnection(devNode, sshJudge, isPwdWillExpireBreak, false);
    }

    /**
     * Returns the cached connection for the node's route key while it is still connected;
     * otherwise builds a new one and puts it under that key, replacing the stale entry. The
     * boolean flags are only passed on to SshConnectionCreator.
     */
    public static ICliConnection getSshConnection(DevNode devNode, ISshJudge sshJudge, boolean isPwdWillExpireBreak,
        boolean isDeviceMgr)
        throws ToolException {
        String key = getKey(devNode);
        String connKey = getConnKey(devNode);
        DevConnectionPool connectionPool = connectionPools.get(key);
        if (connectionPool == null) {
            connectionPool = getDevConnectionPool(key);
        }
        ICliConnection connection = connectionPool.getConnection(connKey);
        SshConnection conn = connection instanceof SshConnection ? (SshConnection) connection : null;
        DevNode dn = conn == null ? null : conn.getdNode();
        log.info("get conn from pool :{}  devInfo:{}", StringUtils.getCleanMessage(connKey),
            dn == null ? "" : dn.getIp());
        // A null entry or one that no longer reports connected counts as absent; for host devices
        // specialConf4Host sets the host flag before creation.
        if (connection == null || !connection.isConnected()) {
            specialConf4Host(devNode);
            connection = getSshConnectionWithoutCache(devNode, sshJudge, isPwdWillExpireBreak, isDeviceMgr);
            connectionPool.putConnection(connKey, connection);
        }
        return connection;
    }

    /**
     * Builds a connection without touching the pools. The finally block resets the host flag
     * whether creation returns or throws, so a flag set by specialConf4Host does not carry over to
     * later connections.
     */
    public static ICliConnection getSshConnectionWithoutCache(DevNode devNode, ISshJudge sshJudge,
        boolean isPwdWillExpireBreak, boolean isDeviceMgr) throws ToolException {
        SshConnectionCreator creator = new SshConnectionCreator(devNode, sshJudge,
            isPwdWillExpireBreak, isDeviceMgr);
        try {
            return createSshConnectionImpl(devNode, creator);
        } finally {
            ApplicationContext.getInstance().setHost(false);
        }
    }
    /**
     * Same lookup and caching as getSshConnection, but a missing or disconnected entry is replaced
     * by a connection from createKAdminConn, and specialConf4Host is not called.
     */
    public static ICliConnection getCyberEngineSshConnection(DevNode devNode, ISshJudge sshJudge,
        boolean isPwdWillExpireBreak, boolean isDeviceMgr) throws ToolException {
        String key = getKey(devNode);
        String connKey = getConnKey(devNode);
        DevConnectionPool connectionPool = connectionPools.get(key);
        if (connectionPool == null) {
            connectionPool = getDevConnectionPool(key);
        }
        ICliConnection connection = connectionPool.getConnection(connKey);
        Optional.ofNullable(connection)
            .filter(SshConnection.class::isInstance)
            .map(SshConnection.class::cast)
            .map(SshConnection::getdNode)
            .map(DevNode::getIp)
            .ifPresent(ip -> {
                log.info("get conn from pool :{} devInfo:{}", StringUtils.getCleanMessage(connKey), ip);
            });
        if (connection == null || !connection.isConnected()) {
            SshConnectionCreator creator = new SshConnectionCreator(devNode, sshJudge,
                isPwdWillExpireBreak, isDeviceMgr);
            connection = createCyberEngineSshConnImpl(devNode, creator);
            // Reached only when creation returns normally; a thrown ToolException leaves the host
            // flag as it was.
            ApplicationContext.getInstance().setHost(false);
            connectionPool.putConnection(connKey, connection);
        }
        return connection;
    }

    @NotNull
    private static synchronized DevConnectionPool getDevConnectionPool(final String key) {
        DevConnectionPool connectionPool;
        connectionPool = DevConnectionPool.createInstance();
        connectionPools.remove(key);
        DevConnectionPool tempPool = connectionPools.putIfAbsent(key, connectionPool);
        if (tempPool != null) {
            log.info("Connection add first.");
        }
        return connectionPool;
    }

    private static ICliConnection createCyberEngineSshConnImpl(DevNode devNode, SshConnectionCreator creator)
        throws ToolException {
        ICliConnection connection = null;
        try {
            connection = creator.createKAdminConn();
            setDevInfo(devNode, connection);
        } catch (ToolException e) {
            handleCreateConException(devNode, e);
        }
        return connection;
    }
    /**
     * handleCreateConException always rethrows, so the initial null is returned only if
     * creator.create() itself returns null.
     */
    private static ICliConnection createSshConnectionImpl(DevNode devNode, SshConnectionCreator creator)
        throws ToolException {
        ICliConnection connection = null;
        try {
            connection = creator.create();
            setDevInfo(devNode, connection);
        } catch (ToolException e) {
            handleCreateConException(devNode, e);
        }
        return connection;
    }

    /**
     * Attaches the requesting node to an SshConnection, so later pool lookups can log the node's
     * IP; other connection types are left untouched.
     */
    private static void setDevInfo(DevNode devNode, ICliConnection connection) {
        if (devNode != null && connection instanceof SshConnection) {
            SshConnection conn = CommonUtil.convertObject(connection, SshConnection.class);
            conn.setdNode(devNode);
        }
    }

    /**
     * Always throws. A generic unknown error on a node with a SOCKS5 proxy is rethrown as
     * ssh.connect.socket5.error wrapping the original; any other error is rethrown unchanged. The
     * node must not be null, and the error id is trimmed before the comparison.
     */
    private static void handleCreateConException(DevNode devNode, ToolException e) throws ToolException {
        if (null != devNode.getSocks5Proxy() && "ssh.connect.unknow.error".equals(e.getErrorId().trim())) {
            throw new ToolException("ssh.connect.socket5.error", true, e);
        }
        throw e;
    }

    /**
     * Sets the global host flag only for host-type nodes; callers must clear it again, as
     * getSshConnectionWithoutCache does in its finally block.
     */
    private static void specialConf4Host(DevNode devNode) {
        if (ItDeviceType.Host.equals(devNode.getItDeviceType())) {
            ApplicationContext.getInstance().setHost(true);
        }
    }

    // 释放缓存中连接
    public static void releaseConnection(DevNode devNode) {
        // Closes every connection in the device's pool, then removes the key whether or not a pool
        // existed; a null node maps to the empty-string key.
        synchronized (LOCK) {
            String key = getKey(devNode);
            DevConnectionPool connectionPool = connectionPools.get(key);
            if (null != connectionPool) {
                connectionPool.closeConnections();
            }
            connectionPools.remove(key);
        }
    }

    public static void releaseAllConnection() {
        // ConcurrentHashMap allows removal during forEach, and its traversal is weakly consistent,
        // so a pool added at the same time may or may not be visited.
        connectionPools.forEach((key, pool) -> {
            log.info("release conn key={}", key);
            pool.closeConnections();
            connectionPools.remove(key);
        });
    }

    /**
     * Searches the pools for this connection; the pool that closes it is also removed if it is now
     * empty. A connection found in no pool is closed directly at the end, and so is one whose
     * search threw, since the catch only logs.
     */
    public static void releaseConnection(ICliConnection connection) {
        if (null == connection) {
            return;
        }
        try {
            Set<String> poolKeys = connectionPools.keySet();
            for (String poolKey : poolKeys) {
                DevConnectionPool devConnectionPool = connectionPools.get(poolKey);
                if (devConnectionPool != null) {
                    boolean result = devConnectionPool.closeConnection(connection);
                    if (result) {
                        if (devConnectionPool.isEmpty()) {
                            connectionPools.remove(poolKey);
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            log.error("NullPointerException but not error", e);
        }
        connection.close();
    }

    private static class DevConnectionPool {
        private ConcurrentHashMap<String, ICliConnection> connections = new ConcurrentHashMap<>();

        public static DevConnectionPool createInstance() {
            return new DevConnectionPool();
        }

        public ICliConnection getConnection(String id) {
            return connections.get(id);
        }

        public boolean isEmpty() {
            return connections.isEmpty();
        }

        public void putConnection(String id, ICliConnection connection) {
            connections.put(id, connection);
        }

        /**
         * Closes each connection but leaves the entries in the map; callers drop the whole pool
         * afterwards. A failure on one connection is logged and the rest are still closed.
         */
        public void closeConnections() {
            Collection<ICliConnection> connCollection = connections.values();
            for (ICliConnection connection : connCollection) {
                try {
                    connection.close();
                } catch (Exception e) {
                    log.error("", e);
                }
            }
        }

        /**
         * Collects the keys of null or disconnected entries first, then removes them in a second
         * pass; the dropped connections are not closed here.
         */
        public void checkInvalidConnections() {
            Set<String> connKeys = connections.keySet();
            Set<String> removeKeys = new HashSet<String>();
            for (String connKey : connKeys) {
                ICliConnection connection = connections.get(connKey);
                if (connection != null && connection.isConnected()) {
                    continue;
                }
                log.info("the connection has been disconnected!!:{}", connection);
                removeKeys.add(connKey);
            }
            for (String removeKey : removeKeys) {
                connections.remove(removeKey);
            }
        }

        /**
         * The containsValue check returns false early for a connection not in this pool; otherwise
         * the first entry equal to it is closed and removed, and true is returned. The loop
         * variable holds the route key.
         */
        public boolean closeConnection(ICliConnection connection) {
            if (!connections.containsValue(connection)) {
                return false;
            }
            for (String threadID : connections.keySet()) {
                ICliConnection current = connections.get(threadID);
                if (current.equals(connection)) {
                    connection.close();
                    connections.remove(threadID);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Prunes disconnected connections from every pool, then removes the pools that became empty,
     * collecting keys before removing them. A RuntimeException is logged without its stack trace;
     * other exceptions are logged with it.
     */
    public static void checkDeleteConnections() {
        try {
            log.info("SshConnectionManager.checkDeleteConnections");
            Set<String> poolKeys = connectionPools.keySet();
            Set<String> removeKeys = new HashSet<String>();
            for (String poolKey : poolKeys) {
                DevConnectionPool connectionPool = connectionPools.get(poolKey);
                connectionPool.checkInvalidConnections();
                if (connectionPool.isEmpty()) {
                    removeKeys.add(poolKey);
                }
            }
            for (String removeKey : removeKeys) {
                connectionPools.remove(removeKey);
            }
        } catch (RuntimeException re) {
            log.error("NullPointerException but not error");
        } catch (Exception e) {
            log.error("Exception happened in: ", e);
        }
    }

    /**
     * Device-level key: empty for a null node, the serial number alone when the device type is
     * unset, otherwise serial followed by IP, e.g. serial S1 and IP I1 give S1I1.
     */
    private static String getKey(DevNode devNode) {
        if (devNode == null) {
            return "";
        }
        DeviceType type = devNode.getDeviceType();
        if (type == null) {
            return devNode.getDeviceSerialNumber();
        }
        return devNode.getDeviceSerialNumber() + devNode.getIp();
    }

    /**
     * Route-level key, so direct, forwarded and queued sessions to one device get separate
     * entries. Example: IP I1, serial S1 and hops h1 and h2 give I1S1h1_h2, or I1S1h1_h2concurrent
     * when isSshqueue is true. Unlike getKey, a null node is not handled here.
     */
    private static String getConnKey(DevNode devNode) {
        String sshForwardKey = getSshForwardKey(devNode);
        if (devNode.isSshqueue()) {
            return devNode.getIp() + devNode.getDeviceSerialNumber() + sshForwardKey + CONCURRENT;
        } else {
            return devNode.getIp() + devNode.getDeviceSerialNumber() + sshForwardKey;
        }
    }

    @NotNull
    private static String getSshForwardKey(DevNode devNode) {
        if (CollectionUtil.isEmpty(devNode.getSshForwardList())) {
            return "";
        }
        return devNode.getSshForwardList().stream()
            .map(MultiRouteNode::getHost)
            .filter(Objects::nonNull)
            .collect(Collectors.joining("_"));
    }
}
