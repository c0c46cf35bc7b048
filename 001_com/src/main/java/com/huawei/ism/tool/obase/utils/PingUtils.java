/*
 * Checks whether a host answers ping by building a ping or ping6 command line, running it through
 * executeCmd and scanning the captured standard output line by line for reply markers. Each public
 * ping method first validates the host with isHostArgument, so only a single token of host
 * characters reaches the command line. It then picks Windows or non-Windows options from
 * ApplicationContext. checkLink and checkLine decide reachability from the output text alone; the
 * process exit code is only logged.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.util.NetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 使用ping的方式工具类
 *
 */
public final class PingUtils {

    private static final Logger log = LoggerFactory.getLogger(PingUtils.class);

    /**
     * Allows only letters, digits and the characters . _ : % -, so hostnames, IPv4, IPv6 and
     * scoped IPv6 such as fe80::1%eth0 match, while anything with spaces or shell characters
     * fails.
     */
    private static final Pattern HOST_PATTERN = Pattern.compile("[A-Za-z0-9._:%-]+");

    /**
     * 私有工具类构造方法
     */
    private PingUtils() {
    }

    /**
     * executeCmd
     * @param cmd String
     * @return String
     */
    public static String executeCmd(String cmd) {
        StreamGobbler errorGobbler = null;
        StreamGobbler outputGobbler = null;
        // 执行命令
        Process proc = null;
        try {
            proc = OSCmdUtils.createCmdProcess(cmd);
            // 取得命令结果的输出流
            InputStream ins = proc.getInputStream();
            InputStream err = proc.getErrorStream();
            // 用一个读输出流类去读
            outputGobbler = new StreamGobbler(ins);
            errorGobbler = new StreamGobbler(err);
            // Both streams are drained on their own threads, started before waitFor so a child
            // that fills a pipe buffer cannot block forever; the joins after waitFor make sure the
            // whole output is collected before result is read.
            errorGobbler.start();
            outputGobbler.start();
            int ret = proc.waitFor();
            log.info("return info: {}", ret);
            errorGobbler.join();
            outputGobbler.join();
        } catch (IOException | InterruptedException e) {
            log.error("Execute cmd error.", e);
        } catch (Exception e) {
            log.error("Execute cmd error.", e);
        } finally {
            NetUtil.destroyPro(proc);
        }
        // outputGobbler stays null when the process could not be created, which gives an empty
        // string and so a failed ping in checkLink; after a later failure, whatever output was
        // gathered is still returned.
        if (outputGobbler == null) {
            return "";
        }
        return outputGobbler.result.toString();
    }

    /**
     * ping主机并返回结果
     * @param host
     * @param params
     * @return
     */
    public static boolean pingHost(String host, String... params) {
        if (!isHostArgument(host)) {
            log.error("Invalid ping host: {}", com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(host));
            return false;
        }
        String ret = "";
        if (ApplicationContext.getInstance().isWindowsOS()) {
            // On Windows the caller's params are appended exactly as given, with no separator
            // added, so each one must carry its own leading space, e.g. " -n 2".
            StringBuilder cmd = new StringBuilder("ping ").append(host);
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    cmd.append(params[i]);
                }
            }
            ret = executeCmd(cmd.toString());
        } else {
            // Four echo requests are sent, e.g. host ::1 gives "ping6 ::1 -c 4".
            ret = executeCmd(getPingCmd(host) + host + " -c 4");
        }
        boolean result = checkLink(ret, host);
        if (!result) {
            log.error("Result of ping {} : {}", com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(host), ret);
        }
        return result;
    }

    /**
     * fastPingHost
     * @param ip String
     * @return boolean
     */
    public static boolean fastPingHost(String ip) {
        if (!isHostArgument(ip)) {
            log.error("Invalid ping host: {}", com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(ip));
            return false;
        }
        String cmd = "ping " + ip;
        final String trimString = ip + " -c 4";
        if (ApplicationContext.getInstance().isWindowsOS()) {
            // One echo request with a 2000 ms timeout keeps the Windows check short; the
            // non-Windows branch replaces the whole command and still sends four requests.
            cmd = cmd + " -n 1 -w 2000";
        } else {
            cmd = getPingCmd(ip) + trimString;
        }
        String ret = executeCmd(cmd);
        log.error("Result of ping {} : {}", ip, ret);
        return checkLink(ret, ip);
    }

    /**
     * pingHostOnePacket
     * @param ip String
     * @return boolean
     */
    public static boolean pingHostOnePacket(String ip) {
        if (!isHostArgument(ip)) {
            log.error("Invalid ping host: {}", com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(ip));
            return false;
        }
        String cmd = "ping " + ip;
        final String trimString = ip + " -c 4";
        if (ApplicationContext.getInstance().isWindowsOS()) {
            // One echo request with no timeout option, so the wait is left to ping's default.
            cmd = cmd + " -n 1";
        } else {
            cmd = getPingCmd(ip) + trimString;
        }
        String ret = executeCmd(cmd);
        log.error("Result of ping " + ip + ": " + ret);
        return checkLink(ret, ip);
    }

    /**
     * 获取ping的命令ping/ping6
     * @param ip
     * @return
     */
    public static String getPingCmd(String ip) {
        String cmd = "";
        // The trailing space lets callers append the host directly; only addresses that
        // NetUtil.isValidIPV6 accepts get ping6.
        if (NetUtil.isValidIPV6(ip)) {
            cmd = "ping6 ";
        } else {
            cmd = "ping ";
        }
        return cmd;
    }

    /**
     * 判断主机是否为主机名或IP地址形式的单个命令参数
     * @param host
     * @return
     */
    private static boolean isHostArgument(String host) {
        // null is refused before matching, and a leading hyphen is refused even though the pattern
        // itself allows hyphens.
        return host != null && !host.startsWith("-") && HOST_PATTERN.matcher(host).matches();
    }

    /**
     * 判断是否存在ttl
     * @param ret
     * @return
     */
    private static boolean checkLink(String ret, String ip) {
        if (StringUtils.isNULLStr(ret)) {
            return false;
        }
        // A single accepted line is enough, so one reply out of four requests still makes the host
        // reachable.
        String[] rets = ret.split("\n");//有多行，按行分隔匹配
        for (String current: rets) {
            if (checkLine(current, ip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * checkLine
     * @param ret String
     * @param ip String
     * @return boolean
     */
    private static boolean checkLine(String ret, String ip) {
        if (StringUtils.isNULLStr(ret)) {
            return false;
        }
        /* 含TTL标记或回复标记的行视为连通，含unreachable的行视为不通 */
        if (ret.contains("TTL=")) {
            return true;
        }
        if (ret.contains("TTL =")) {
            return true;
        }
        // A line with uppercase TTL but no TTL value, such as a TTL expired message, is not a
        // reply.
        if (ret.contains("TTL")) {
            return false;
        }
        if (ret.contains("ttl=")) {
            return true;
        }
        if (ret.toLowerCase(Locale.ENGLISH).contains("unreachable")) {
            return false;
        }
        if (ret.toLowerCase(Locale.ENGLISH).contains("reply from")) {
            return true;
        }
        // For IPv6, a "<" counts as a reply, as in a "time<1ms" field on a line that has none of
        // the markers above.
        if (StringUtils.isIpv6Address(ip) && ret.contains("<")) {
            return true;
        }
        return false;
    }
}
