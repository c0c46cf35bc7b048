/*
 * Checks whether a host answers ping by running the system ping command through OSCmdUtils and
 * scanning its text output. Each public ping method first validates the host, then picks Windows
 * or non-Windows arguments from ApplicationContext, logs the raw output and hands it to checkLink.
 * On non-Windows systems getPingCmd chooses ping6 for IPv6 addresses.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * ping 工具包
 * 
 */
public final class PingUtils {

    // 主机名或IP地址允许的字符
    private static final Pattern HOST_PATTERN = Pattern.compile("^[A-Za-z0-9._:%]+$");
    
    /**
     * 构造方法
     */
    private PingUtils() {
        // Do Nothing
    }
    
    /**
     * 执行命令，获得执行信息
     * @param cmd 命令
     * @return 执行结果
     */
    public static String executeCmd(String cmd) {
        return OSCmdUtils.executeCmd(cmd);
    }
    
    /**
     * 关闭进程
     *
     * @param proc
     */
    private static void closeProcess(Process proc) {
        if (null != proc) {
            try {
                proc.destroy();
            } catch (Exception t) {
                ToolLoggerFactory.getLogger(PingUtils.class).error("proc destroy error", t);
            }
        }
    }

    /**
     * ping指定的IP地址
     * 
     * @param host ip
     * @return 是否ping通
     */
    public static boolean pingHost(String host) {
        // Validation runs before the host is concatenated into the command line.
        if (!isValidHost(host)) {
            return false;
        }
        String ret = "";
        if (ApplicationContext.getInstance().isWindowsOS()) {
            ret = executeCmd("ping " + host);
        } else {
            ret = executeCmd(getPingCmd(host) + host + " -c 4");
        }
        ToolLoggerFactory.getLogger(PingUtils.class).error("Result of ping " + host + ": " + ret);
        return checkLink(ret, host);
    }
    
    /**
     * ping指定的IP地址，超时时间为2000ms
     * 
     * @param host ip
     * @return 是否ping通
     */
    public static boolean fastPingHost(String host) {
        if (!isValidHost(host)) {
            return false;
        }
        String cmd = "ping " + host;
        String trimString = host + " -c 4";
        if (ApplicationContext.getInstance().isWindowsOS()) {
            // -n 1 sends one request and -w 2000 waits up to 2000 ms; the non-Windows branch
            // builds the same four-request command as pingHost, with no timeout.
            cmd = cmd + " -n 1 -w 2000";
        } else {
            cmd = getPingCmd(host) + trimString;
        }
        String ret = executeCmd(cmd);
        ToolLoggerFactory.getLogger(PingUtils.class).error("Result of ping " + host + ": " + ret);
        return checkLink(ret, host);
    }

    /**
     * ping指定的IP地址,ping 1包
     * 
     * @param host host
     * @return boolean ：true表示ping通，false表示ping不通。
     */
    public static boolean pingHostOnePacket(String host) {
        if (!isValidHost(host)) {
            return false;
        }
        String cmd = "ping " + host;
        String trimString = host + " -c 4";
        if (ApplicationContext.getInstance().isWindowsOS()) {
            // Only the Windows branch limits the count to one request; other systems still get -c
            // 4.
            cmd = cmd + " -n 1";
        } else {
            cmd = getPingCmd(host) + trimString;
        }
        String ret = executeCmd(cmd);
        ToolLoggerFactory.getLogger(PingUtils.class).error("Result of ping " + host + ": " + ret);
        return checkLink(ret, host);
    }

    /**
     * 判断主机名或IP地址格式是否合法
     * 
     * @param host 主机名或IP
     * @return 是否合法
     */
    private static boolean isValidHost(String host) {
        // The pattern admits letters, digits, '.', '_', ':' and '%', covering IPv4, IPv6 with a
        // zone suffix and host names; a leading '-' is refused so the host cannot be parsed as a
        // ping option.
        if (host == null || host.isEmpty() || host.startsWith("-") || !HOST_PATTERN.matcher(host).matches()) {
            ToolLoggerFactory.getLogger(PingUtils.class).error("Invalid host for ping.");
            return false;
        }
        return true;
    }

    /**
     * 根据ip判断命令
     * 
     * @param host ip
     * @return ping或ping6
     */
    public static String getPingCmd(String host) {
        String cmd = "";
        if (StringUtils.isValidIPV6(host)) {
            cmd = "ping6 ";
        } else {
            cmd = "ping ";
        }
        return cmd;
    }

    /**
     * 检查命令执行的返回值情况
     * 
     * @param ret 返回值
     * @param ip ip
     * @return 是否
     */
    private static boolean checkLink(String ret, String ip) {
        if (ret.contains("TTL=")) {
            return true;
        }
        if (ret.contains("TTL =")) {
            return true;
        }
        // Output with uppercase TTL but no TTL value, such as a TTL expired message, is not a
        // reply.
        if (ret.contains("TTL")) {
            return false;
        }
        if (ret.contains("ttl=")) {
            return true;
        }
        if (ret.toLowerCase(Locale.ENGLISH).contains("reply from")
                && !ret.toLowerCase(Locale.ENGLISH).contains("unreachable")) {
            return true;
        }
        // For IPv6 targets any '<' in the output, such as time<1ms, counts as a reply.
        if (StringUtils.isIpv6Address(ip) && (ret.contains("<"))) {
            return true;
        }
        return false;
    }
}
