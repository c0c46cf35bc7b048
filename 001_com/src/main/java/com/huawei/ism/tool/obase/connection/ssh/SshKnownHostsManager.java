package com.huawei.ism.tool.obase.connection.ssh;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Record the Ssh known hosts
 */
public class SshKnownHostsManager
{
    /** slf4j工具 */
    private static final Logger log = LoggerFactory.getLogger(SshKnownHostsManager.class);

    /** known Hosts */
    private static final Map<String, String> KNOWN_HOSTS = new ConcurrentHashMap<>();

    /**
     * Per-host flag telling whether the remote host key must be checked; hosts never cached read
     * as false.
     */
    private static final Map<String, Boolean> SSH_HOST_SHOULD_VERIFY_MAP = new ConcurrentHashMap<>();

    /** key for ssh host */
    public static final String SSH_HOST_KEY = "sshHostKey";

    /** key for whether to verify the ssh host key */
    public static final String IS_VERIFY_SSH_HOST_KEY = "isVerifySshHostKey";

    /**
     * check whether the host has been added to known hosts
     *
     * @param host host
     * @return whether the host has been added to known hosts
     */
    public static boolean isHostAdded(String host)
    {
        // A host counts as added only when cacheHostKey stored it; the stored value may be an
        // empty string.
        return KNOWN_HOSTS.containsKey(host);
    }

    /**
     * cache host key info
     *
     * @param ip ip
     * @param hostKeyInfo host key info
     */
    public static void cacheHostKey(String ip, String hostKeyInfo)
    {
        // Later calls for the same ip overwrite the earlier key info; ConcurrentHashMap rejects a
        // null ip or null key info.
        KNOWN_HOSTS.put(ip, hostKeyInfo);
    }

    /**
     * remove host from known hosts
     *
     * @param host host
     */
    public static void removeHost(String host)
    {
        // The null check matters because ConcurrentHashMap.remove throws on a null key.
        if (host != null && KNOWN_HOSTS.containsKey(host))
        {
            KNOWN_HOSTS.remove(host);
        }
    }

    /**
     * get host key info
     *
     * @param host host
     * @return host key info
     */
    public static String getHostKeyInfo(String host)
    {
        // An unknown host yields an empty string, not null, so callers cannot tell "no key" from
        // an empty cached key.
        return KNOWN_HOSTS.getOrDefault(host, "");
    }

    /**
     * 缓存是否需要检测ssh登录的远程主机密钥的标记
     *
     * @param host host info
     * @param shouldVerifyHostKeyInfo 是否需要检测remote host key的标记
     */
    public static void cacheHostKeyInfoVerifyFlag(String host, boolean shouldVerifyHostKeyInfo)
    {
        SSH_HOST_SHOULD_VERIFY_MAP.put(host, shouldVerifyHostKeyInfo);
    }

    /**
     * 获取host是否需要检测ssh登录的远程主机密钥的标记
     *
     * @param host host info
     * @return 是否需要检测remote host key的标记
     */
    public static boolean isVerifySshHostKeyInfo(String host)
    {
        // Defaults to false, so host-key checking stays off unless a flag was cached for the host.
        return SSH_HOST_SHOULD_VERIFY_MAP.getOrDefault(host, false);
    }

    private SshKnownHostsManager()
    {
    }
}
