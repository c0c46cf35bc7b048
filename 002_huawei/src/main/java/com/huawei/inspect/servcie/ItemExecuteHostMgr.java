/*
 * Keeps the hosts that run check items, read once from the configuration into a lazily created
 * singleton, and counts the tasks running on each host. selectExecuteHost picks the least busy
 * host under the task limit and counts one task for it. Each task that ends must be reported
 * through updateTask4HostInfo or updateNotWork4HostInfo, or the count for its host never drops. A
 * host reported as not working is skipped until the retry period has passed. Every method that
 * touches the host map is synchronized on the instance.
 */
package com.huawei.inspect.servcie;

import com.huawei.tool.common.PropertiesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 检查项执行主机（item-service所在主机）管理：选择空闲主机、记录任务数和不可用状态
 * 主机取自ToolConfig.properties：本机itemExecuteLocalHost，其他主机itemExecuteOtherHosts（逗号分隔）
 */
public class ItemExecuteHostMgr {
    private static final Logger LOGGER = LoggerFactory.getLogger(ItemExecuteHostMgr.class);

    private static final String LOCAL_HOST_KEY = "itemExecuteLocalHost";

    private static final String OTHER_HOSTS_KEY = "itemExecuteOtherHosts";

    private static final String MAX_TASK_KEY = "itemExecuteHostMaxTask";

    private static final String RETRY_SECONDS_KEY = "itemExecuteHostRetrySeconds";

    private static final String DEFAULT_LOCAL_HOST = "127.0.0.1";

    private static final int DEFAULT_MAX_TASK = 10;

    private static final int DEFAULT_RETRY_SECONDS = 60;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile ItemExecuteHostMgr instance;

    private final String localHost;

    /**
     * Every host, the local one first, in configuration order.
     */
    private final Map<String, HostInfo> hosts = new LinkedHashMap<>();

    /**
     * A host already running this many tasks is never selected.
     */
    private final int maxTask;

    private final long retryMillis;

    private ItemExecuteHostMgr() {
        PropertiesUtil properties = PropertiesUtil.getInstance();
        String local = properties.getProperty(LOCAL_HOST_KEY);
        localHost = StringUtils.isBlank(local) ? DEFAULT_LOCAL_HOST : local.trim();
        // The local host goes in first, so it wins ties in selectExecuteHost and heads
        // getAllExecuteHost.
        hosts.put(localHost, new HostInfo());
        String others = properties.getProperty(OTHER_HOSTS_KEY);
        if (StringUtils.isNotBlank(others)) {
            for (String host : others.split(",")) {
                if (StringUtils.isNotBlank(host)) {
                    // putIfAbsent keeps a repeated host, or the local host listed again, from
                    // getting a second entry; blank parts such as the gap in "a,,b" are skipped.
                    hosts.putIfAbsent(host.trim(), new HostInfo());
                }
            }
        }
        maxTask = properties.getIntPropertyOrDefault(MAX_TASK_KEY, DEFAULT_MAX_TASK);
        // Multiplying by 1000L does the product in long, so 60 seconds becomes 60000 ms and a
        // large value cannot overflow int.
        retryMillis = properties.getIntPropertyOrDefault(RETRY_SECONDS_KEY, DEFAULT_RETRY_SECONDS) * 1000L;
    }

    /**
     * 获取单例
     *
     * @return 主机管理对象
     */
    public static ItemExecuteHostMgr getInstance() {
        if (instance == null) {
            synchronized (ItemExecuteHostMgr.class) {
                if (instance == null) {
                    instance = new ItemExecuteHostMgr();
                }
            }
        }
        return instance;
    }

    /**
     * 选择任务最少且未满的可用主机，并为其计一个任务；没有时返回null
     * A host marked not working is tried again once the retry period has passed.
     *
     * @return 主机
     */
    public synchronized String selectExecuteHost() {
        long now = System.currentTimeMillis();
        String selected = null;
        HostInfo selectedInfo = null;
        for (Map.Entry<String, HostInfo> entry : hosts.entrySet()) {
            HostInfo info = entry.getValue();
            // A host marked at time 1000 with a 60000 ms period is skipped until 61000 and then
            // tried again.
            if (info.notWorkSince > 0 && now - info.notWorkSince < retryMillis) {
                continue;
            }
            // The strict less-than keeps the first host among equal counts, so with counts 2, 1, 1
            // the second host is chosen.
            if (info.taskCount < maxTask && (selectedInfo == null || info.taskCount < selectedInfo.taskCount)) {
                selected = entry.getKey();
                selectedInfo = info;
            }
        }
        if (selectedInfo != null) {
            selectedInfo.taskCount++;
            // Choosing a host clears its not-working mark, so a host being retried counts as
            // working until it is reported otherwise.
            selectedInfo.notWorkSince = 0;
        }
        return selected;
    }

    /**
     * 主机上的一个任务结束
     *
     * @param host 主机
     */
    public synchronized void updateTask4HostInfo(String host) {
        HostInfo info = hosts.get(host);
        // Unknown hosts and a zero count are ignored, so an extra report cannot make the count
        // negative.
        if (info != null && info.taskCount > 0) {
            info.taskCount--;
        }
    }

    /**
     * 主机上的一个任务结束，并记录主机是否不可用
     *
     * @param host 主机
     * @param notWork 是否不可用
     */
    public synchronized void updateNotWork4HostInfo(String host, boolean notWork) {
        // The inner call takes the same monitor that this thread already holds, so it does not
        // block.
        updateTask4HostInfo(host);
        HostInfo info = hosts.get(host);
        if (info != null) {
            // false clears the mark, so the host can be selected at once.
            info.notWorkSince = notWork ? System.currentTimeMillis() : 0;
            if (notWork) {
                LOGGER.warn("execute host {} does not work.", hostAnonymize(host));
            }
        }
    }

    /**
     * 获取所有执行主机，本机在前
     *
     * @return 主机列表
     */
    public synchronized List<String> getAllExecuteHost() {
        return new ArrayList<>(hosts.keySet());
    }

    /**
     * 获取本机以外的执行主机
     *
     * @return 主机列表
     */
    public synchronized List<String> getOtherAllExecuteHost() {
        List<String> others = new ArrayList<>(hosts.keySet());
        others.remove(localHost);
        return others;
    }

    /**
     * 日志中隐藏主机地址的中间部分，如192.*.*.10
     *
     * @param host 主机
     * @return 隐藏后的主机
     */
    public String hostAnonymize(String host) {
        if (host == null) {
            return null;
        }
        String[] parts = host.split("\\.");
        if (parts.length == 4) {
            return parts[0] + ".*.*." + parts[3];
        }
        return host.length() > 2 ? host.substring(0, 2) + "***" : "***";
    }

    /**
     * Running task count of one host, and since when it is marked not working (0: it works).
     */
    private static class HostInfo {
        private int taskCount;

        private long notWorkSince;
    }
}
