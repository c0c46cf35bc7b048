/*
 * Opens and caches JSch SSH sessions, shell channels and SFTP channels per node. It also runs
 * commands on a shell by writing them and polling the output until an end marker appears. Five
 * Guava caches keyed by HcNodeInfo hold SSH sessions, single shell channels, SFTP sessions and two
 * separate sets of per-node channel queues. Each cache expires entries after their last access,
 * and its removal listener closes or clears what it held. getSftpSession can put one Session into
 * both session caches, so their listeners disconnect a session only once neither cache holds it.
 */
package com.huawei.fusioncare.sshclient;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.huawei.fusioncare.utils.AccessUtil;
import com.huawei.fusioncare.utils.SshChannelInfo;
import com.huawei.fusioncare.utils.SshChannelQueue;
import com.huawei.fusioncare.utils.ThreadManager;
import com.huawei.sftppush.model.SshConnectInfo;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ssh连接类
 *
 */
public class SshManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SshManager.class);
    /**
     * exeCmd sleeps this long before each read pass and again after a pass that found no end
     * marker. A round is therefore about 500 ms, and timeout * 2 rounds come to roughly timeout
     * seconds.
     */
    private static final long EXEC_CMD_READ_RES_WAIT_TIME_MILL_SECOND = 250L;

    /**
     * SSH sessions per node, created through getSshSession and expiring 30 minutes after last
     * access. On removal the session is disconnected unless sftpSessionCache still maps some node
     * to that same Session object.
     */
    private static LoadingCache<HcNodeInfo, Session> sshSessionCache = CacheBuilder.newBuilder()
        .removalListener(removalNotification -> {
            // A session the SFTP cache still holds (see getSftpSession) stays connected for it.
            if (!SshManager.sftpSessionCache.asMap().containsValue(removalNotification.getValue())) {
                ((Session) removalNotification.getValue()).disconnect();
            }
            LOGGER.error("{} remove from cache, disconnect.", ((HcNodeInfo) removalNotification.getKey()).getNodeIp());
        })
        .expireAfterAccess(30, TimeUnit.MINUTES)
        .build(new CacheLoader<HcNodeInfo, Session>() {
            @Override
            public Session load(HcNodeInfo node) throws Exception {
                LOGGER.error("{} from cache, create.", node.getNodeIp());
                return getSshSession(node);
            }
        });

    /**
     * A single shell per node with a short 3 minute idle expiry; removal releases both the shell
     * and its session. The loader can return null when getLocalShell fails, which Guava reports as
     * InvalidCacheLoadException, caught in getLocalSshShell.
     */
    private static LoadingCache<HcNodeInfo, ChannelShell> sshChannelCache = CacheBuilder.newBuilder()
            .removalListener(removalNotification -> {
                LOGGER.error(
                    ((HcNodeInfo) removalNotification.getKey()).getNodeIp() + " remove from cache, disconnect.");
                releaseChannelShell((ChannelShell) removalNotification.getValue());
            })
            .expireAfterAccess(3, TimeUnit.MINUTES)
            .build(new CacheLoader<HcNodeInfo, ChannelShell>() {
                @Override
                public ChannelShell load(HcNodeInfo node) {
                    LOGGER.error("{} from cache, create.", node.getNodeIp());
                    return getLocalShell(node);
                }
            });
    /**
     * SFTP sessions per node, mirroring sshSessionCache. A session is disconnected on removal only
     * if the SSH session cache does not also hold it.
     */
    private static LoadingCache<HcNodeInfo, Session>  sftpSessionCache = CacheBuilder.newBuilder()
            .removalListener(removalNotification -> {
                LOGGER.error(
                        ((HcNodeInfo) removalNotification.getKey()).getNodeIp() + " remove from cache, disconnect.");
                if (!sshSessionCache.asMap().containsValue(removalNotification.getValue())) {
                    ((Session) removalNotification.getValue()).disconnect();
                }
            })
            .expireAfterAccess(30, TimeUnit.MINUTES)
            .build(new CacheLoader<HcNodeInfo, Session>() {
                @Override
                public Session load(HcNodeInfo node) throws Exception {
                    LOGGER.error("{} from cache, create.", node.getNodeIp());
                    return getSftpSession(node);
                }
            });

    /**
     * Connects with the node's login user and password on the port CommonUtil derives from the
     * node's environment name and node type. The session is not cached here; the cache loader
     * caches it.
     */
    public static Session getSshSession(HcNodeInfo node) throws JSchException {
        int sshPort = CommonUtil.getSshPort(node.getEnvironmentName(), node.getNodeTypeId());
        return createSshSessionFun(node.getLoginUser(), node.getNodeIp(), sshPort, node.getLoginPwd());
    }

    /**
     * Returns null for null input; otherwise a connected session that the caller owns, since it is
     * put in no cache.
     */
    public static Session createSshSession(SshConnectInfo sshConnectInfo) throws JSchException {
        if (sshConnectInfo == null) {
            LOGGER.error("sshConnectInfo is null.");
            return null;
        }
        return createSshSessionFun(sshConnectInfo.getConnectUser(), sshConnectInfo.getHostIp(),
                sshConnectInfo.getConnectPort(), sshConnectInfo.getConnectPassword());
    }

    /**
     * A new JSch instance is made per session. The socket timeout is 600000 ms (10 minutes), and
     * connect() blocks until connected, throwing JSchException on failure.
     */
    private static Session createSshSessionFun(String userName, String host, int port, String pwd) throws JSchException {
        JSch jsch = new JSch();
        Session session = jsch.getSession(userName, host, port);
        session.setPassword(pwd);
        session.setTimeout(600000);
        Properties config = new Properties();
        config.put("StrictHostKeyChecking", "no");
        config.put("userauth.gssapi-with-mic", "no");
        // MAC algorithms are overridden in both directions only when the property is set;
        // otherwise JSch keeps its defaults.
        getSSHMacAlgorithms().ifPresent(algorithms -> {
            config.put("mac.s2c", algorithms);
            config.put("mac.c2s", algorithms);
        });
        session.setConfig(config);
        session.connect();
        return session;
    }

    /**
     * Returns empty for a missing or empty property, so callers skip the MAC override.
     */
    private static Optional<String> getSSHMacAlgorithms() {
        String sshConnectMACAlgorithms = PropertiesUtil.getInstance().getProperty("SSHConnectMACAlgorithms");
        if (StringUtils.isEmpty(sshConnectMACAlgorithms)) {
            LOGGER.warn("get ssh Algorithms error");
            return Optional.empty();
        }
        return Optional.of(sshConnectMACAlgorithms);
    }

    /**
     * Picks credentials in order: the separate SFTP node looked up by IP, then the node's own SFTP
     * user, then its login user. In every case the port comes from the original node's environment
     * name and type.
     */
    private static Session getSftpSession(HcNodeInfo node) throws JSchException {

        JSch jsch = new JSch();
        int sshPort = CommonUtil.getSshPort(node.getEnvironmentName(), node.getNodeTypeId());
        Session session = null;
        if (StringUtils.isNotBlank(node.getSftpNode())) {
            HcNodeInfo sftpNode = ScriptUtil.getHcNodeInfoByIp(node.getSftpNode());

            AccessUtil.sanitizeHcNodeInfo(sftpNode);

            session = jsch.getSession(sftpNode.getSftpUser(), sftpNode.getNodeIp(), sshPort);
            session.setPassword(sftpNode.getSftpPwd());
        } else {
            if (StringUtils.isNotBlank(node.getSftpUser())) {
                session = jsch.getSession(node.getSftpUser(), node.getNodeIp(), sshPort);
                session.setPassword(node.getSftpPwd());
            } else {
                session = jsch.getSession(node.getLoginUser(), node.getNodeIp(), sshPort);
                session.setPassword(node.getLoginPwd());
            }
        }
        session.setTimeout(600000);
        Properties config = new Properties();
        config.put("StrictHostKeyChecking", "no");
        getSSHMacAlgorithms().ifPresent(algorithms -> {
            config.put("mac.s2c", algorithms);
            config.put("mac.c2s", algorithms);
        });
        session.setConfig(config);
        session.connect();
        // When the login credentials were used, the session equals an ordinary SSH session, so it
        // is offered to sshSessionCache too. putIfAbsent keeps an existing entry. This shared
        // placement is why both removal listeners check the other cache before disconnecting.
        if (StringUtils.isBlank(node.getSftpUser()) && StringUtils.isBlank(node.getSftpNode())) {
            sshSessionCache.asMap().putIfAbsent(node, session);
        }
        return session;
    }

    /**
     * Returns the node's cached shell, loading it on first use, or null when loading failed.
     */
    public static ChannelShell getLocalSshShell(HcNodeInfo node) {
        ChannelShell channelShell;
        try {
            channelShell = sshChannelCache.get(node);
            return channelShell;
        } catch (ExecutionException | CacheLoader.InvalidCacheLoadException exception) {
            LOGGER.error("get ssh shell connect error {}", node.getNodeIp(), exception);
            return null;
        }
    }

    /**
     * Opens a new session and shell on every call, outside any cache. The caller owns both, and
     * releaseChannelShell closes both. Returns null when JSch fails.
     */
    public static ChannelShell getLocalShell(HcNodeInfo node) {
        try {
            int sshPort = CommonUtil.getSshPort(node.getEnvironmentName(), node.getNodeTypeId());
            Session session = createSshSessionFun(node.getLoginUser(), node.getNodeIp(), sshPort, node.getLoginPwd());
            return getChannelShell(session);
        } catch (JSchException jSchException) {
            LOGGER.error("JSchException:", jSchException);
            return null;
        }
    }

    /**
     * get channel shell
     * @param session session
     * @return shell channel
     * @throws JSchException exception
     */
    public static ChannelShell getChannelShell(Session session) throws JSchException {
        ChannelShell channelShell = (ChannelShell) session.openChannel("shell");
        channelShell.setPtyType("bash");
        channelShell.setPtySize(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        // The connect timeout comes from SSHConnectTimeout, defaulting to 3000 ms.
        channelShell
                .connect(PropertiesUtil.getInstance().getIntPropertyOrDefault("SSHConnectTimeout", 3000));
        return channelShell;
    }

    /**
     * Opens a new shell channel per call on the node's shared cached session. On failure the
     * session is invalidated so that the next call reconnects, and the removal listener
     * disconnects it unless the SFTP cache still holds it.
     */
    public static ChannelShell getSshShell(HcNodeInfo node) {
        ChannelShell channelShell;
        try {
            Session session = sshSessionCache.get(node);
            channelShell = getChannelShell(session);
            return channelShell;
        } catch (JSchException | ExecutionException exception) {
            LOGGER.error("get ssh shell connect error {}", node.getNodeIp(), exception);
            sshSessionCache.invalidate(node);
            return null;
        }
    }

    

    public static void disconnectSftp(HcNodeInfo nodeInfo) {
        sftpSessionCache.invalidate(nodeInfo);
    }

    public static void disconnectSsh(HcNodeInfo nodeInfo) {
        sshSessionCache.invalidate(nodeInfo);
    }

    /**
     * Order matters when one session is shared. Invalidating the SFTP entry first finds it still
     * in sshSessionCache and keeps it connected; invalidating the SSH entry then finds it absent
     * from sftpSessionCache and disconnects it.
     */
    public static void disconnect(HcNodeInfo nodeInfo) {
        sftpSessionCache.invalidate(nodeInfo);
        sshSessionCache.invalidate(nodeInfo);
    }

    

    /**
     * Opens a new SFTP channel on the cached SFTP session with a fixed 3000 ms connect timeout. On
     * failure the session is invalidated and null is returned.
     */
    public static ChannelSftp getSshSftp(HcNodeInfo node) {
        ChannelSftp channelSftp;

        try {
            Session session = sftpSessionCache.get(node);
            channelSftp = (ChannelSftp) session.openChannel("sftp");
            channelSftp.connect(3000);
            return channelSftp;
        } catch (JSchException | ExecutionException exception) {
            LOGGER.error("get ssh sftp JSchException error {}", node.getNodeIp(), exception);
            sftpSessionCache.invalidate(node);
            return null;
        }
    }

    /**
     * Per-node SshChannelQueue instances used by getChannel, setChannel and disconnectAllChannels.
     * Removal calls clear() and only logs its exceptions, so eviction never fails.
     */
    private static LoadingCache<HcNodeInfo, SshChannelQueue> sshSessionsCache = CacheBuilder.newBuilder()
            .removalListener(removalNotification -> {
                SshChannelQueue channelQueue = (SshChannelQueue) removalNotification.getValue();
                try {
                    channelQueue.clear();
                } catch (Exception exception) {
                    LOGGER.error("onRemoval error:", exception);
                }
                LOGGER.error("{} remove from sshSessionsCache, disconnect.", ((HcNodeInfo) removalNotification
                    .getKey()).getNodeIp());
            })
            .expireAfterAccess(30, TimeUnit.MINUTES)
            .build(new CacheLoader<HcNodeInfo, SshChannelQueue>() {
                @Override
                public SshChannelQueue load(HcNodeInfo node) {
                    LOGGER.error("{} from cache, create.", node.getNodeIp());
                    return new SshChannelQueue(node);
                }
            });

    /**
     * get ssh channel
     * @param node node
     * @return invoke return
     */
    public static SshChannelInfo getChannel(HcNodeInfo node, int maxSize, int timeOut) {
        SshChannelQueue sshChannelQueue;
        try {
            sshChannelQueue = sshSessionsCache.get(node);
            return sshChannelQueue.getQueue(maxSize, timeOut);

        } catch (ExecutionException | InterruptedException exception) {
            LOGGER.error("getChannel fail, Exception:", exception);
            return null;
        }
    }

    public static void setChannel(HcNodeInfo node, SshChannelInfo channelInfo) {
        try {
            SshChannelQueue sshChannelQueue = sshSessionsCache.get(node);
            sshChannelQueue.addQueue(channelInfo);
        } catch (ExecutionException exception) {
            LOGGER.error("setChannel fail, ExecutionException:", exception);
        }
    }

    /**
     * disconnect all channels
     * @param nodeInfo node info
     */
    public static void disconnectAllChannels(HcNodeInfo nodeInfo) {
        sshSessionsCache.invalidate(nodeInfo);
    }

    /**
     * A second, independent set of per-node queues used only by getSshChannel, setSshChannel,
     * modifySshChannel and delSshChannel. Entries here are never seen through sshSessionsCache and
     * vice versa.
     */
    private static LoadingCache<HcNodeInfo, SshChannelQueue> sshChannelsCache = CacheBuilder.newBuilder()
            .removalListener(removalNotification -> {
                SshChannelQueue channelQueue = (SshChannelQueue) removalNotification.getValue();
                try {
                    LOGGER.info("start sshChannelsCache remove...");
                    channelQueue.clear();
                } catch (Exception exception) {
                    LOGGER.error("onRemoval error:", exception);
                }
                LOGGER.info("{} remove from sshChannelsCache, disconnect.",
                        ((HcNodeInfo) removalNotification.getKey()).getNodeIp());
            })
            .expireAfterAccess(30, TimeUnit.MINUTES)
            .build(new CacheLoader<HcNodeInfo, SshChannelQueue>() {
                @Override
                public SshChannelQueue load(HcNodeInfo node) {
                    LOGGER.info("{} from sshChannelsCache, create.", node.getNodeIp());
                    return new SshChannelQueue(node);
                }
            });

    /**
     * getSshChannel 
     * @param node ip node
     * @param maxSize max size
     * @return channel shell
     */
    public static ChannelShell getSshChannel(HcNodeInfo node, int maxSize) {
        SshChannelQueue sshChannelQueue;
        SshChannelInfo sshChannelInfo;
        try {
            sshChannelQueue = sshChannelsCache.get(node);
            sshChannelInfo = sshChannelQueue.getQueueByStatus(maxSize);
            if (sshChannelInfo == null) {
                return null;
            }
            return sshChannelInfo.getChannel();

        } catch (ExecutionException | InterruptedException exception) {
            LOGGER.error("getChannel fail, Exception:", exception);
            return null;
        }
    }

    /**
     * setSshChannel
     * @param node node
     * @param channel channel
     */
    public static void setSshChannel(HcNodeInfo node, ChannelShell channel) {
        if ((channel == null) || (node == null)) {
            LOGGER.warn("channel or node is null.");
            return;
        }
        SshChannelQueue sshChannelQueue;
        try {
            sshChannelQueue = sshChannelsCache.get(node);
            SshChannelInfo channelInfo = new SshChannelInfo();
            long threadId = Thread.currentThread().getId();
            LOGGER.info("setSshChannel threadId:{}", threadId);
            channelInfo.setId(String.valueOf(threadId));
            channelInfo.setPorcess(true);
            channelInfo.setChannel(channel);
            sshChannelQueue.addQueueOnly(channelInfo);
        } catch (ExecutionException exception) {
            LOGGER.error("setChannel fail, ExecutionException:", exception);
        }
    }

    /**
     * modifySshChannel
     * @param node node
     */
    public static void modifySshChannel(HcNodeInfo node) {
        SshChannelQueue sshChannelQueue;
        try {
            sshChannelQueue = sshChannelsCache.get(node);
            sshChannelQueue.modifyQueueStatus();
            LOGGER.info("modifySshChannel finished, node:{}", node.getNodeIp());
        } catch (ExecutionException exception) {
            LOGGER.error("setChannel fail, ExecutionException:", exception);
        } catch (Exception exception) {
            LOGGER.error("setChannel fail, Exception:", exception);
        }
    }

    /**
     * delete ssh channel
     * @param node node
     * @param channel channel
     */
    public static void delSshChannel(HcNodeInfo node, ChannelShell channel) {
        if ((channel == null) || (node == null)) {
            return;
        }
        SshChannelQueue sshChannelQueue;
        try {
            sshChannelQueue = sshChannelsCache.get(node);
            SshChannelInfo channelInfo = new SshChannelInfo();
            long threadId = Thread.currentThread().getId();
            LOGGER.info("delSshChannel threadId:{}", threadId);
            channelInfo.setId(String.valueOf(threadId));
            channelInfo.setPorcess(true);
            channelInfo.setChannel(channel);
            sshChannelQueue.deleteQueueOnly(channelInfo);
            releaseChannelShell(channel);
        } catch (ExecutionException exception) {
            LOGGER.error("delSshChannel fail, ExecutionException:", exception);
        }
    }

    /**
     * 同步接口, 输出流中包含预期的字符串就返回
     *
     * @param channelShell 通道
     * @param cmd     执行命令
     * @param endString 结束指示
     * @param timeout 超時時間，单位秒
     * @return 返回执行命令
     */
    public static String executeCmd(ChannelShell channelShell, String cmd, String endString, int timeout) {
        List<String> endStrings = new ArrayList<>();
        endStrings.add(endString);
        return executeCmd(channelShell, cmd, endStrings, timeout);
    }
    
    /**
     * 同步接口, 输出流中包含预期的字符串就返回
     *
     * @param channelShell 通道
     * @param cmd     执行命令
     * @param endStrings 结束指示符
     * @param timeout 超時時間，单位秒
     * @return 返回执行命令
     */
    public static String executeCmd(ChannelShell channelShell, String cmd, List<String> endStrings, int timeout) {
        if (channelShell == null) {
            LOGGER.error("channelShell is null");
            return null;
        }
        InputStream inputStream;
        OutputStream outputStream;
        try {
            outputStream = channelShell.getOutputStream();
            inputStream = channelShell.getInputStream();
            return exeCmd(cmd, endStrings, timeout, outputStream, inputStream);
        } catch (IOException exception) {
            LOGGER.error("channelShell get stream Exception:", exception);
            return null;
        }
    }

    /**
     * 释放通道
     * @param channelShell channelShell
     */
    public static void releaseChannelShell(ChannelShell channelShell) {
        if (channelShell != null) {
            try {
                Session session = channelShell.getSession();
                channelShell.disconnect();
                session.disconnect();
                LOGGER.info("release Channel Shell finished,id:{}", channelShell.getId());
            } catch (JSchException jSchException) {
                LOGGER.error("JSchException error.");
            }
        }
    }

    /**
     * 清除输入流中的内容
     * @param instream instream
     */
    public static void clearStream(InputStream instream) {
        try {
            while (true) {
                if (instream.available() <= 0) {
                    break;
                }
                byte[] data = new byte[instream.available()];
                int nLen = instream.read(data);
                if (nLen <= 0) {
                    continue;
                }
                String str = new String(data, 0, nLen, StandardCharsets.UTF_8);
                LOGGER.info("clearStream:{}.", str);
                break;
            }
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            LOGGER.error("clearStream UnsupportedEncodingException:", unsupportedEncodingException);
        } catch (IOException ioException) {
            LOGGER.error("clearStream IOException:", ioException);
        }
    }

    /**
     * 功能描述
     *
     * @param cmd        执行命令
     * @param endStrings 结束指示符
     * @param timeout    超時時間，单位秒
     * @param outstream  输出流
     * @param instream   输入流
     * @return 返回执行命令
     */
    public static String exeCmd(String cmd, List<String> endStrings, int timeout, OutputStream outstream,
                                InputStream instream) {
        StringBuilder res = new StringBuilder();
        try {
            // 清除通道内容
            clearStream(instream);
            // 执行命令
            outstream.write((cmd + "\r").getBytes(StandardCharsets.UTF_8));
            outstream.flush();
            int notRet = 1;
            // 同步接口，最长timeout秒
            int tryCount = 0;
            while (tryCount < timeout * 2 && (notRet == 1)) {
                ThreadManager.waitNMillSecond(EXEC_CMD_READ_RES_WAIT_TIME_MILL_SECOND);
                // Drains everything currently available before the next wait. The match is checked
                // against the whole buffer, so a marker split across two reads is still found.
                while (instream.available() > 0) {
                    byte[] data = new byte[instream.available()];
                    int nLen = instream.read(data);
                    if (nLen <= 0) {
                        continue;
                    }
                    String output = new String(data, 0, nLen, StandardCharsets.UTF_8);
                    res.append(output);
                    for (String endString : endStrings) {
                        if (res.toString().contains(endString)) {
                            notRet = 0;
                            // This break only leaves the marker loop; the enclosing read loop
                            // keeps draining available data before the round ends.
                            break;
                        }
                    }
                }
                if (notRet > 0) {
                    ThreadManager.waitNMillSecond(EXEC_CMD_READ_RES_WAIT_TIME_MILL_SECOND);
                }
                tryCount += 1;
            }
            if (notRet > 0) {
                LOGGER.error("timeout execute error!output is {}", res);
            }
            return res.toString();
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            LOGGER.error("exeCmd UnsupportedEncodingException: ", unsupportedEncodingException);
        } catch (IOException ioException) {
            LOGGER.error("exeCmd IOException: ", ioException);
        }
        LOGGER.info("execute finished. ");
        return res.toString();
    }

    /**
     * 功能描述
     *
     * @param cmd        执行命令
     * @param endString  结束指示符
     * @param timeout    超時時間，单位秒
     * @param outstream  输出流
     * @param instream   输入流
     * @param defaultEnd 结束指示符
     * @return 返回执行命令
     */
    public static String exeCmd(String cmd, String endString, int timeout, OutputStream outstream,
                                InputStream instream, String defaultEnd) {
        StringBuilder res = new StringBuilder();
        try {
            // 清除通道内容
            clearStream(instream);
            // 执行命令
            outstream.write((cmd + "\r").getBytes(StandardCharsets.UTF_8));
            outstream.flush();
            int notRet = 1;
            // 同步接口，最长timeout秒
            int tryCount = 0;
            while (tryCount < timeout * 2 && (notRet == 1)) {
                ThreadManager.waitNMillSecond(EXEC_CMD_READ_RES_WAIT_TIME_MILL_SECOND);
                while (instream.available() > 0) {
                    byte[] data = new byte[instream.available()];
                    int nLen = instream.read(data);
                    if (nLen <= 0) {
                        continue;
                    }
                    String output = new String(data, 0, nLen, StandardCharsets.UTF_8);
                    res.append(output);
                    if (res.toString().contains(endString)) {
                        notRet = 0;
                    } else if (StringUtils.isNotBlank(defaultEnd) && res.toString().contains(defaultEnd)) {
                        notRet = 0;
                    }
                }
                if (notRet > 0) {
                    ThreadManager.waitNMillSecond(EXEC_CMD_READ_RES_WAIT_TIME_MILL_SECOND);
                }
                tryCount += 1;
            }
            if (notRet > 0) {
                LOGGER.error("timeout execute error!,output is {}", res);
            }
            return res.toString();
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            LOGGER.error("exeCmd UnsupportedEncodingException:", unsupportedEncodingException);
        } catch (IOException ioException) {
            LOGGER.error("exeCmd IOException:", ioException);
        }
        LOGGER.info("execute finished.");
        return res.toString();
    }

    /**
     * 清理缓存
     */
    public static void cleanUpAllCaches() {
        // Runs pending maintenance so that expired entries are evicted and their removal listeners
        // fire now rather than on the next access. sshSessionsCache is not in this list.
        Stream.of(sshSessionCache, sshChannelCache, sshChannelsCache, sftpSessionCache).forEach(Cache::cleanUp);
    }

    /**
     * Removes every entry and fires the listeners. A session shared by both session caches
     * survives the sshSessionCache pass, then is disconnected in the sftpSessionCache pass because
     * the SSH cache is already empty. sshSessionsCache is not included.
     */
    public static void invalidateAllCaches() {
        Stream.of(sshSessionCache, sshChannelCache, sshChannelsCache, sftpSessionCache)
                .forEach(Cache::invalidateAll);
    }

}
