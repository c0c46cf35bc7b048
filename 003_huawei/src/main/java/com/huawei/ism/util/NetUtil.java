/*
 * Provides static helpers for IPv4 and IPv6 addresses, for finding local addresses and masks, for
 * choosing ports and for checking socket connections, and keeps shared static state. To find the
 * local address that reaches a peer, getLocalIP first checks the LOCALIPMAP cache. On a miss,
 * queryLocalIP runs a socket probe on the thread pool, meanwhile works out a prefix-match fallback
 * from the interface list, and caches any usable probe result. initLocalIPSubMaskMap must run
 * before getSubNetMaskByIP returns anything; it parses the output of the platform's interface
 * command into ipSubMaskMap. The address checks build on checkIPV4 and ipv4Str2Int, and the
 * reachability checks open a plain socket with a timeout and close it in every case.
 */
package com.huawei.ism.util;

import com.huawei.ism.common.resourcemanager.CustomResourceManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.thread.ThreadPoolManager;
import com.huawei.ism.tool.base.utils.OSCmdUtils;
import com.huawei.ism.tool.base.utils.PingUtils;
import com.huawei.ism.tool.base.utils.ResourceUtil;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.ui.swing.text.TextComponentsConstants;

import java.awt.Desktop;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NetUtil {

    private static final Logger log = LoggerFactory.getLogger(NetUtil.class);

    /**
     * Value of connType in connect for a plain TCP socket, which may go through the given Proxy.
     */
    public static final int CONN_SOCKECT = 0;

    /**
     * Value of connType in connect for a socket from the default SSL socket factory; connect does
     * not use the proxy argument for this type.
     */
    public static final int CONN_SSL_SOCKECT = 1;

    /**
     * Default masks of the classful A, B and C networks, in dotted form.
     */
    public static final String MASK_A = "255.0.0.0";

    public static final String MASK_B = "255.255.0.0";

    public static final String MASK_C = "255.255.255.0";

    public static final String CONST_IP = "IP";

    public static final String CONST_MASK = "MASK";

    /**
     * Caches the local address last found to reach each target address. IPv6 targets reached
     * through getLocalIP are keyed without brackets. In this class only queryLocalIP writes
     * entries, and getLocalIP reuses an entry only while that address is still on a local
     * interface.
     */
    public static final Map<String, String> LOCALIPMAP = new HashMap<String, String>();

    public static final String LOOPBACK_ADDRESS = "127.0.0.1";

    /**
     * Maps each local address to its dotted mask. initLocalIPSubMaskMap clears and refills it, and
     * it stays empty until that runs, so getSubNetMaskByIP returns null before then.
     */
    private static Map<String, String> ipSubMaskMap = new HashMap<String, String>();

    private NetUtil() {

    }

    /**
     * handleLocalIpv6 and getIPv6Address use this value both as their default result and as the
     * marker for "no match yet". It is read from the resource bundle on each call.
     */
    private static String getLoopbackAddress() {

        return ResourceUtil.getString("LOOPBACK.ipV6.DEFAULT.ADDRESS");

    }

    /**
     * @param IP
     * @throws IllegalArgumentException
     */
    public static void checkIPV4(String IP) {
        // Only a name that cannot be resolved fails here, as an IllegalArgumentException wrapping
        // the UnknownHostException; the resolved address itself is not examined.
        try {
            InetAddress val = InetAddress.getByName(IP);
            if (null != val) {

            }
        }
        catch (UnknownHostException e) {
            throw new IllegalArgumentException("wrong IP scope:" + IP, e);
        }
    }

    public static long ipv4Str2Long(String ip) {
        checkIPV4(ip);

        String[] str = ip.split("\\.");
        long ipValue = 0;

        for (int i = str.length - 1; i >= 0; i--) {
            int tmp = Integer.valueOf(str[i]);
            long longNumber = 0;
            longNumber = (longNumber | tmp) << 8 * (str.length - i - 1);
            ipValue |= longNumber;
        }
        return ipValue;
    }

    /**
     * Check if the subnet mask legal. (judge by value,not by string, e.g. 255.255.255.192 is legal.)
     * 
     * @param mask
     * @return true if mask is subnet mask , false if not.
     */
    public static boolean isSubnetMaskV4(String mask) {
        if (mask == null) {
            throw new NullPointerException();
        }
        // Reject masks containing spaces or empty fields.
        if (mask.indexOf(" ") > -1 || mask.indexOf("..") > -1) {
            return false;
        }
        int ipVal = 0;
        try {
            ipVal = ipv4Str2Int(mask);
        }
        catch (Exception e) {
            log.error("", e);
            return false;
        }

        // A valid mask is a run of 1 bits followed only by 0 bits,
        // i.e. 255.255.255.128: 11111111.11111111.11111111.10000000 is 25 ones followed by 7 zeros.
        // So the count of 1 bits plus the count of trailing 0 bits must be 32.
        if (Integer.bitCount(ipVal) + Integer.numberOfTrailingZeros(ipVal) < 32) {
            return false;
        }

        return true;
    }

    public static boolean isSameSubnet(String subnetIP, String maskStr, String testIP) {

        // A null subnet or mask throws. A null or unresolvable test address only means "not in the
        // subnet" and returns false.
        if (subnetIP == null || maskStr == null) {
            throw new NullPointerException();
        }
        if (null == testIP) {
            return false;
        }
        try {
            checkIPV4(subnetIP);
            checkIPV4(testIP);
        }
        catch (RuntimeException e) {
            return false;
        }

        // The mask is checked after the addresses, and a bad mask throws IllegalArgumentException
        // instead of returning false, so callers must handle that exception.
        checkIPV4(maskStr);
        if (!isSubnetMaskV4(maskStr)) {
            throw new IllegalArgumentException(maskStr + " is not a subnet mask");
        }

        int subnetIPValue = NetUtil.ipv4Str2Int(subnetIP);
        int maskValue = NetUtil.ipv4Str2Int(maskStr);
        int testIPValue = NetUtil.ipv4Str2Int(testIP);

        if ((maskValue & subnetIPValue) == (maskValue & testIPValue)) {
            return true;
        }
        return false;
    }

    public static int ipv4Str2Int(String ip) {
        checkIPV4(ip);

        String[] str = ip.split("\\.");
        int ipVal = 0;

        for (int i = 0; i < 4; i++) {
            int tmp = Integer.valueOf(str[i]);
            ipVal |= tmp;
            if (i != 3) {
                ipVal <<= 8;
            }
        }
        return ipVal;
    }

    public static BigInteger ipv6Str2Int(String ip) {

        try {
            InetAddress addr = InetAddress.getByName(ip);
            // The address bytes (16 for IPv6, 4 for IPv4) are read as a signed two's-complement
            // number, so a first byte of 0x80 or more gives a negative value. Unresolvable input
            // gives null.
            return new BigInteger(addr.getAddress());
        }
        catch (UnknownHostException e) {
            return null;
        }
    }

    public static NetworkInterface[] availableInterface() {
        Enumeration<NetworkInterface> networkInterfaces = null;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        }
        catch (SocketException e) {
            log.warn("get local info error.", e);
            // An error while listing interfaces yields an empty array instead of an exception.
            return new NetworkInterface[0];
        }

        List<NetworkInterface> netWorkInterfaces = new ArrayList<NetworkInterface>();

        if (null == networkInterfaces) {
            log.warn("networkInterfaces is null");
            throw new NullPointerException("networkInterfaces is null");
        }

        // An interface is kept when at least one of its addresses is not loopback. An interface
        // with only loopback addresses, or with none, is dropped.
        while (networkInterfaces.hasMoreElements()) {

            NetworkInterface networkInfterface = networkInterfaces.nextElement();
            boolean available = false;
            Enumeration<InetAddress> iNetAddr = networkInfterface.getInetAddresses();
            while (iNetAddr.hasMoreElements()) {
                InetAddress element = iNetAddr.nextElement();
                if (!element.isLoopbackAddress()) {
                    available = true;
                    break;
                }
            }

            if (available) {
                netWorkInterfaces.add(networkInfterface);
            }
        }

        return netWorkInterfaces.toArray(new NetworkInterface[netWorkInterfaces.size()]);
    }

    public static String getLocalIP(String ip, int port) {
        // The current interface addresses are listed first so that a cached answer can be checked
        // against them.
        List<String> ips = queryAllLocalIP();

        // Brackets are stripped from a form like "[fe80::1]" so the lookup uses the same key that
        // queryLocalIP stores when it is called from here.
        ip = NetUtil.isCommandIPV6Addr(ip) ? NetUtil.getNormalIPV6Addr(ip) : ip;
        String localIp = LOCALIPMAP.get(ip);

        // A cached address is reused only while it is still among the current interface addresses;
        // otherwise a new probe runs and replaces the cache entry.
        if (null != localIp) {
            boolean bool = ips.contains(localIp);
            if (bool) {
                return localIp;
            }
        }

        return queryLocalIP(ip, port);
    }

    private static List<String> queryAllLocalIP() {

        // Collects every address of the interfaces that availableInterface keeps, including any
        // loopback address such an interface also carries, as getHostAddress strings.
        List<String> ips = new ArrayList<String>();

        NetworkInterface[] networkInterfaces = NetUtil.availableInterface();
        for (NetworkInterface networkInterface : networkInterfaces) {

            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                ips.add(address.getHostAddress());
            }
        }
        return ips;
    }

    private static String getLocakIPv4Address(String ip, int port) {
        Socket sock = null;
        try {
            // Connecting to the peer lets the operating system pick the route and source address,
            // and the socket's local address is that source. Any failure is logged and returns the
            // empty string, which queryLocalIP treats as no result. The finally block closes the
            // socket even after a successful return.
            sock = SocketFactory.getDefault().createSocket(ip, port);
            String localIp = sock.getLocalAddress().getHostAddress();
            if (log.isInfoEnabled()) {
                log.info("get local ip by socket:" + localIp);
            }
            return localIp;
        }
        catch (RuntimeException e) {
            log.error("Getting local ip by socket error.", e);
        }
        catch (FileNotFoundException e) {
            log.error("Getting local ip by socket error.");
        }
        catch (IOException e) {
            log.error("Getting local ip by socket error.", e);
        }
        catch (Exception e1) {
            log.error("Getting local ip by socket error.", e1);
        }
        finally {
            closeSocket(sock);
        }
        return "";
    }

    private static String getLocalIPv6Address(String ip, int port) {
        Socket sock = null;
        String localIp = "0.0.0.0";

        List<String> ips = queryAllLocalIP();
        for (String local : ips) {
            if (NetUtil.isValidIPV6(local)) {
                try {
                    int localPort = NetUtil.getFreeLocalPort();
                    sock = SocketFactory.getDefault().createSocket(ip, port,
                            InetAddress.getByName(local), localPort);
                    localIp = local;

                    if (log.isInfoEnabled()) {
                        log.info("Local ipv6 address:" + localIp + ",LocalPort:" + localPort);
                    }
                    break;
                }
                catch (RuntimeException e) {
                    throw e;
                }
                catch (Exception e1) {
                    log.error("get local ipv6 by socket error:" + local);
                }
                finally {
                    closeSocket(sock);
                }
            }
        }

        return localIp;
    }

    private static void closeSocket(Socket sock) {
        try {
            if (null != sock) {
                sock.close();
            }
        }
        catch (Exception eee) {
            log.error("Close stream error.", eee);
        }
    }

    /**
     * Synchronized on the class, so concurrent callers probe one at a time and this method's
     * LOCALIPMAP writes never overlap.
     */
    public static synchronized String queryLocalIP(final String ip, final int port) {

        Callable<String> task = new Callable<String>() {

            @Override
            public String call() {

                // For input that is neither a valid IPv4 nor a valid IPv6 address, the task
                // returns null, so only the fallback is used.
                if (NetUtil.isValidIPV4(ip)) {
                    return getLocakIPv4Address(ip, port);
                }
                else if (NetUtil.isValidIPV6(ip)) {
                    return getLocalIPv6Address(ip, port);
                }

                return null;
            }

        };

        Future<String> futuer = ThreadPoolManager.getInstance().submit(task);
        String localIp = "127.0.0.1";
        localIp = handleLocalIp(ip, localIp);
        try {
            // Waits at most 10 seconds. A timeout, interruption or probe exception is logged, and
            // the fallback is returned.
            String tmp = futuer.get(10, TimeUnit.SECONDS);

            if (null != tmp && !"".equalsIgnoreCase(tmp) && !"0.0.0.0".equals(tmp)) {
                LOCALIPMAP.put(ip, tmp);
                localIp = tmp;
            }
        }
        catch (InterruptedException e1) {
            log.warn("Getting local ip by socket error.");
        }
        catch (ExecutionException e1) {
            log.warn("Getting local ip by socket error.");
        }
        catch (TimeoutException e1) {
            log.warn("Getting local ip by socket error.");
        }
        catch (Exception e1) {
            log.warn("Getting local ip by socket error.");
        }
        return localIp;
    }

    private static String handleLocalIp(String ip, String localIp) {
        try {
            List<String> ips = queryAllLocalIP();
            // Sorting makes the prefix match repeatable: when several local addresses contain the
            // same prefix, the lexicographically first one wins.
            Collections.sort(ips);
            if (log.isInfoEnabled()) {
                log.info("local ips:" + ips);
            }
            String tmpIp = ip;
            if (isValidIPV4(ip)) {
                localIp = handleLocalIpv4(ips, tmpIp);
            }
            else if (isValidIPV6(ip)) {
                localIp = handleLocalIpv6(ips, tmpIp);
            }
        }
        catch (Exception e) {
            log.error("Get local IPAddress error", e);
        }

        return localIp;
    }

    private static String handleLocalIpv6(List<String> ips, String tmpIp) {
        String loopBackV6Default = getLoopbackAddress();
        String localIp = loopBackV6Default;
        // On each pass the target is cut at its last colon, and the first local address containing
        // the shorter text is taken. The loop stops on a match or when no colon remains.
        while (localIp.equals(loopBackV6Default) && null != tmpIp) {
            int ind = tmpIp.lastIndexOf(':');
            if (-1 == ind) {
                break;
            }
            tmpIp = tmpIp.substring(0, ind);
            for (String string : ips) {
                if (string.contains(tmpIp)) {
                    localIp = string;
                    break;
                }
            }

        }

        // Without any prefix match, the first address that passes isValidIPV6 is used, or the
        // loopback fallback if no address passes.
        if (loopBackV6Default.equals(localIp)) {
            if (!ips.isEmpty()) {
                localIp = getIPv6Address(ips);
            }
        }

        return localIp;
    }

    private static String handleLocalIpv4(List<String> ips, String tmpIp) {
        String localIp = "127.0.0.1";
        while ("127.0.0.1".equals(localIp) && null != tmpIp) {
            int ind = tmpIp.lastIndexOf('.');
            if (-1 == ind) {
                break;
            }
            tmpIp = tmpIp.substring(0, ind);
            for (String string : ips) {
                if (string.contains(tmpIp)) {
                    localIp = string;
                    break;
                }
            }

        }

        // With no match, the first address passing isValidIPV4 is taken, which skips 127.x, 0.x
        // and first octets of 224 and above.
        if ("127.0.0.1".equals(localIp)) {

            if (!ips.isEmpty()) {
                localIp = getIPv4Address(ips);
            }
        }

        return localIp;
    }

    private static String getIPv4Address(List<String> ips) {
        for (String ip : ips) {
            if (isValidIPV4(ip)) {
                return ip;
            }
        }
        return "127.0.0.1";
    }

    private static String getIPv6Address(List<String> ips) {
        for (String ip : ips) {
            if (isValidIPV6(ip)) {
                return ip;
            }
        }
        return getLoopbackAddress();
    }

    private static int getFreeLocalPort() {

        // Draws ports 0 to 4999 until one can be bound, closes the test socket in finally, and
        // returns that number. The loop has no bound, so it returns only once some port binds.
        SecureRandom random = new SecureRandom();
        while (true) {
            int testPort = random.nextInt(5000);
            ServerSocket serverSocket = null;
            try {
                serverSocket = new ServerSocket(testPort);
                return testPort;
            }
            catch (IOException e) {
                log.error("Local port is in use:" + testPort);
            }
            finally {
                try {
                    if (null != serverSocket) {
                        serverSocket.close();
                    }
                }
                catch (IOException e) {
                    log.error("Close socket error.");
                }

            }
        }
    }

    public static boolean isValidSubNetMask(String ipAddress, String subNetMask) {

        // hostBits holds the host bits of the mask, and hostPart holds the host part of the address.
        int hostBits = ~ipv4Str2Int(subNetMask);
        int hostPart = hostBits & ipv4Str2Int(ipAddress);
        if (0 == hostPart) {
            return false;
        }
        else {
            int unsetHostBits = hostBits ^ hostPart;
            if (0 == unsetHostBits) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidIP(String ip) {
        return NetUtil.isValidIPV4(ip) || NetUtil.isValidIPV6(ip);
    }

    public static boolean isValidIPV4(String ip) {
        try {
            checkIpFormat(ip);
            // After the format check, the four fields are range-tested. The first must be 1 to 223
            // and not 127, which excludes 0.x, loopback and first octets of 224 and above; the
            // others must be 0 to 255.
            String[] str = ip.split("\\.");
            int ipField1 = Integer.parseInt(str[0]);
            int ipField2 = Integer.parseInt(str[1]);
            int ipField3 = Integer.parseInt(str[2]);
            int ipField4 = Integer.parseInt(str[3]);

            boolean part1 = (1 <= ipField1 && 223 >= ipField1) && (127 != ipField1);
            boolean part2 = 0 <= ipField2 && 255 >= ipField2;
            boolean part3 = 0 <= ipField3 && 255 >= ipField3;
            boolean part4 = 0 <= ipField4 && 255 >= ipField4;

            if (part1 && part2 && part3 && part4) {

                // checkIPV4 throws here only if resolution fails. Any exception, including the
                // NullPointerException that null input raises in the format check, makes the
                // result false.
                checkIPV4(ip);

                return true;
            }

            return false;

        }
        catch (RuntimeException t) {
            return false;
        }
        catch (Exception t) {
            return false;
        }
    }

    private static void checkIpFormat(String ip) {
        // Allows one to three digits per field and exactly four fields. A value like 999 passes
        // this step and is rejected by the range checks.
        Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
        Matcher mat = pattern.matcher(ip);
        if (!mat.matches()) {
            throw new IllegalArgumentException("wrong IP format: " + ip);
        }
    }

    public static void initLocalIPSubMaskMap() {
        ipSubMaskMap.clear();
        // An OS name containing none of Windows, Linux or SunOS leaves the map empty after the
        // clear.
        String osSystem = System.getProperty("os.name");
        if (null == osSystem) {
            throw new EncapsulatedRuntimeException("cannot get the System Property of [os.name].");
        }

        if (osSystem.indexOf("Windows") >= 0) {
            initIPSubMaskMapForWindows();
        }
        else if (osSystem.indexOf("Linux") >= 0) {
            initIPSubMaskMapForLinux();
        }
        else if (osSystem.indexOf("SunOS") >= 0) {
            initIPSubMaskMapForSolaris();
        }
        log.info(ipSubMaskMap.toString());
    }

    private static void initIPSubMaskMapForWindows() {
        Process process = null;
        try {
            process = OSCmdUtils.createCmdProcess("ipconfig");
        }
        catch (IOException e) {
            log.error("initIPSubMaskMapForWindows error", e);
        }
        if (null == process) {
            return;
        }

        InputStream in = process.getInputStream();
        InputStreamReader inReader = new InputStreamReader(in, Charset.defaultCharset());
        LineNumberReader lineReader = new LineNumberReader(inReader);
        try {
            List<String> vec = new ArrayList<String>();
            // readProcessInfo keeps, in output order, only the values after a colon that look like
            // dotted quads.
            readProcessInfo(lineReader, vec);
            String ip = null;
            String mask = null;

            for (int index = 0; index + 1 < vec.size();) {
                ip = vec.get(index);
                mask = vec.get(index + 1);
                if (isSubnetMaskV4(mask)) {
                    ipSubMaskMap.put(ip, mask);
                    index += 2;
                }
                else {
                    index++;
                }
            }
        }
        catch (IOException e) {
            log.error("initIPSubMaskMapForWindows error", e);
        }
        finally {
            // The readers, the stream and the process are released whether or not parsing
            // succeeded.
            StreamUtils.closeResource(null, lineReader);
            StreamUtils.closeResource(null, inReader);
            StreamUtils.closeStream(null, in);
            destroyPro(process);
        }
    }

    private static void readProcessInfo(LineNumberReader lineReader, List<String> vec) throws IOException {
        String line;
        while (null != (line = lineReader.readLine())) {
            if (0 >= line.trim().length()) {
                continue;
            }
            try {
                // Only the text between the first and second colon is examined.
                String[] result = line.split(":");

                if ((1 < result.length) && (0 != result[1].trim().length())) {
                    if (result[1].trim().matches("([0-9]*).([0-9]*).([0-9]*).([0-9]*)")) {
                        vec.add(result[1].trim());
                    }
                }
            }
            catch (Exception t) {
                log.error("Read process output error.", t);
            }
        }
    }

    private static void initIPSubMaskMapForLinux() {
        Process process = null;
        try {
            process = OSCmdUtils.createCmdProcess("ifconfig | grep \"inet addr\"");
        }
        catch (IOException e) {
            log.error("initIPSubMaskMapForLinux error", e);
        }
        if (null == process) {
            return;
        }
        InputStream in = process.getInputStream();
        InputStreamReader inReader = new InputStreamReader(in, Charset.defaultCharset());
        LineNumberReader lineReader = new LineNumberReader(inReader);
        try {
            parseCmdOutput(lineReader);
        }
        catch (IOException e) {
            log.error("initIPSubMaskMapForLinux error", e);
        }
        finally {
            StreamUtils.closeResource(null, lineReader);
            StreamUtils.closeResource(null, inReader);
            StreamUtils.closeStream(null, in);
            destroyPro(process);
        }
    }

    private static void parseCmdOutput(LineNumberReader lineReader) throws IOException {
        String line = null;
        while (null != (line = lineReader.readLine())) {
            // eth0 Link encap:Ethernet HWaddr 00:0C:29:11:F9:1C
            // inet addr:10.43.212.65 Bcast:10.43.212.255
            // Mask:255.255.255.0
            if (0 >= line.trim().length()) {
                continue;
            }
            // Tokens are split on single spaces, so the "addr:" and "Mask:" tokens are found
            // wherever they sit on the line. A line yields an entry only when both appear on it.
            String result[] = line.split(" ");
            if (1 >= result.length) {
                continue;
            }
            String ip = null;
            String mask = null;
            for (String str : result) {
                String tmp[] = str.split(":");
                if (str.startsWith("addr:")) {
                    ip = tmp[1];
                }
                else if (str.startsWith("Mask:")) {
                    mask = tmp[1];
                }
            }
            if ((null != ip) && (null != mask)) {
                ipSubMaskMap.put(ip, mask);
            }
        }
    }

    private static void initIPSubMaskMapForSolaris() {
        List<String> retRes = executeNativeNetCmd("ifconfig -a");

        for (String newLine : retRes) {
            // Lines are lower-cased with the application locale before the "inet" test, so lines
            // containing "inet6" also pass it.
            if (!newLine.toLowerCase(ResourceManager.getLocale()).contains("inet")) {
                continue;
            }

            try {
                // inet 127.0.0.1 netmask ff000000
                // inet 0.0.0.0 netmask 0
                String[] result = newLine.split("( )+");
                // Only lines with at least five tokens are used. The address is token 1 and the
                // mask is token 3, and any error on a single line is ignored.
                if (4 >= result.length) {
                    continue;
                }
                String ip = result[1].trim();
                String mask = result[3].trim();
                // A mask not already in dotted form is treated as 8 hex digits; for example,
                // ffffff00 becomes 255.255.255.0. If that conversion returns null, null is stored
                // as the mask.
                if (!mask.matches("([0-9]{1,3}).([0-9]{1,3}).([0-9]{1,3}).([0-9]{1,3})")) {
                    mask = parseHexMaskToOctMask(mask);
                }
                ipSubMaskMap.put(ip, mask);
            }
            catch (RuntimeException t) {
                // Do nothing
            }
            catch (Exception t) {
                // Do nothing
            }
        }
    }

    /**
     * execute the command to get the local ip and subNetMask.
     * 
     * @param cmd
     * @return
     */
    private static List<String> executeNativeNetCmd(String cmd) {
        List<String> result = new ArrayList<String>();

        Process process = null;
        LineNumberReader lineReader = null;
        try {
            process = OSCmdUtils.createCmdProcess(cmd);
            // Collects trimmed, non-empty lines. On any failure the error is logged and the lines
            // read so far are returned.
            lineReader = new LineNumberReader(new InputStreamReader(process.getInputStream(),
                    Charset.defaultCharset()));
            String line = null;
            while (null != (line = lineReader.readLine())) {
                if (0 >= line.trim().length()) {
                    continue;
                }

                result.add(line.trim());
            }
        }
        catch (Exception t) {
            log.error("Execute native command error", t);
        }
        finally {
            StreamUtils.closeResource(null, lineReader);
            destroyPro(process);
        }

        return result;
    }

    private static String parseHexMaskToOctMask(String mask) {
        // Expects exactly 8 hex digits, two per octet, and other lengths give null. Non-hex
        // characters throw NumberFormatException to the caller. Example: ff000000 becomes
        // 255.0.0.0.
        if (mask.length() != 8) {
            return null;
        }
        String hexOctet1 = mask.substring(0, 2);
        String hexOctet2 = mask.substring(2, 4);
        String hexOctet3 = mask.substring(4, 6);
        String hexOctet4 = mask.substring(6, 8);

        String strMask = Integer.parseInt(hexOctet1, 16) + "." + Integer.parseInt(hexOctet2, 16)
                + "." + Integer.parseInt(hexOctet3, 16) + "." + Integer.parseInt(hexOctet4, 16);

        if (!strMask.matches("([0-9]{1,3}).([0-9]{1,3}).([0-9]{1,3}).([0-9]{1,3})")) {
            return null;
        }

        return strMask;
    }

    public static String getSubNetMaskByIP(String ipAddr) {
        return ipSubMaskMap.get(ipAddr);
    }

    public static int getLocalPort() {
        int port = 0;
        // The configured ports come from a HashSet, so they are tried in no fixed order, and the
        // first one that binds is returned.
        Set<Integer> ports = readPortCfgFile();

        for (Integer tmp : ports) {
            try {
                port = getValidPort(tmp);
            }
            catch (Exception t) {
                port = 0;
            }
            if (0 != port) {
                break;
            }
        }

        // When no configured port is free, 0 asks the system for an ephemeral port. The result is
        // 0 only if that also fails.
        if (0 == port) {
            try {
                port = getValidPort(0);
            }
            catch (Exception e) {
                log.error("can not find available free port" + e);
            }
        }

        return port;
    }

    public static int getValidPort(int portParam) {
        int port = 0;
        ServerSocket socket = null;
        try {
            // Binding port 0 makes getLocalPort report the system-assigned port. The socket is
            // closed before returning, so the port was only seen to be free at that moment. Any
            // failure gives 0.
            socket = new ServerSocket(portParam);
            port = socket.getLocalPort();
        }
        catch (Exception e) {
            log.error("", e);
        }
        finally {
            if (null != socket) {
                try {
                    socket.close();
                }
                catch (IOException e) {
                    log.error("", e);
                }
            }
        }

        return port;
    }

    private static Set<Integer> readPortCfgFile() {
        Set<Integer> ports = new HashSet<Integer>();

        String portRangeStr = CustomResourceManager.getInstance().getString("custom.portrange");

        // The "custom.portrange" value is a ";"-separated list whose entries are either a range
        // "a-b" or a comma list. For example, "8080;9000-9002;7000,7001" gives {8080, 9000, 9001,
        // 9002, 7000, 7001}. A non-numeric list entry throws NumberFormatException out through
        // getLocalPort.
        String[] tmpStr = portRangeStr.split(";");
        for (String str : tmpStr) {
            if (str.matches("([0-9]+-[0-9]+)")) {
                Set<Integer> resultInt = parsePortCfg(str);
                ports.addAll(resultInt);
            }
            else {
                parsePortCfg(str, ports);
            }
        }

        return ports;
    }

    private static Set<Integer> parsePortCfg(String strPorts) {

        String arr[] = strPorts.split("-");
        int startValue = -1;
        int endValue = -1;
        startValue = StringUtils.str2Int(arr[0]);

        endValue = StringUtils.str2Int(arr[1]);

        Set<Integer> pPorts = new HashSet<Integer>();
        // Both ends are added first, then the values strictly between them; 9000-9002 adds 9000,
        // 9002 and then 9001. If the start exceeds the end, only the two ends are added.
        pPorts.add(startValue);
        pPorts.add(endValue);

        while (++startValue < endValue) {
            pPorts.add(startValue);
        }

        return pPorts;
    }

    private static void parsePortCfg(String strPorts, Set<Integer> portList) {
        String[] strArray = strPorts.split(",");

        for (String strArr : strArray) {
            Integer tmp = Integer.valueOf(strArr);
            if (null != tmp) {
                // Zero entries are dropped, since getValidPort treats 0 as "any free port".
                if (0 != tmp.intValue()) {
                    portList.add(tmp);
                }

            }
        }
    }

    public static boolean isValidIPV6(String ipv6) {
        if (null == ipv6) {
            return false;
        }

        // The text must first match the shared IPv6 pattern, then it is resolved. Multicast,
        // loopback (::1) and unspecified (::) addresses are rejected.
        Pattern pattern = Pattern.compile(TextComponentsConstants.getIPV6AddressRegrex());
        Matcher mat = pattern.matcher(ipv6);
        if (mat.matches()) {
            try {
                Inet6Address address = (Inet6Address) InetAddress.getByName(ipv6);
                if (null == address) {
                    return false;
                }
                return !address.isMulticastAddress() && !address.isLoopbackAddress()
                        && !address.isAnyLocalAddress();
            }
            catch (UnknownHostException e) {
                return false;
            }
            catch (Exception e) {
                // for IPV4
                String ipTmp = "";
                // The cast above fails when the text resolves to an IPv4 address, which Java does
                // for IPv4-mapped forms such as ::ffff:10.1.1.1. Such input counts as valid only
                // if it is not itself a valid IPv4 string and its resolved form is.
                try {
                    InetAddress ipv6address = InetAddress.getByName(ipv6);
                    ipTmp = ipv6address.getHostAddress();
                }
                catch (UnknownHostException e1) {
                    return false;
                }

                return NetUtil.isValidIPV4(ipv6) ? false : NetUtil.isValidIPV4(ipTmp);
            }
        }
        return false;
    }

    /**
     * Checks whether the address is an IPv6 address in bracketed command form.
     * 
     * @param ip
     * @return
     */
    public static boolean isCommandIPV6Addr(String ip) {

        return ip.contains(":") && ip.contains("[") && (!ip.contains("https://"));
    }

    /**
     * Inverse of getNormalIPV6Addr: it adds the brackets that isCommandIPV6Addr looks for.
     */
    public static String getIPV6AddrForCmd(String ipv6Addr) {
        return "[" + ipv6Addr + "]";
    }

    public static String getNormalIPV6Addr(String ipv6Addr) {
        return ipv6Addr.replace("[", "").replace("]", "");
    }

    public static boolean isCommonAddress(String ip) {
        try {
            // Unlike isValidIPV6, this accepts any resolvable address, IPv4 or IPv6, including the
            // unspecified one, and rejects only multicast and loopback. Any failure gives false.
            InetAddress address = InetAddress.getByName(ip);
            if (null == address) {
                return false;
            }
            return !address.isMulticastAddress() && !address.isLoopbackAddress();
        }
        catch (RuntimeException runException) {
            return false;
        }
        catch (IOException iOException) {
            return false;
        }
        catch (Exception exception) {
            return false;
        }
    }

    public static Socket connect(final String ip, final int port, final int connType, Proxy proxy)
            throws IOException {
        return connect(ip, port, connType, proxy, 0);
    }

    /**
     * Connects within the timeout, in milliseconds; 0 waits without limit.
     */
    public static Socket connect(final String ip, final int port, final int connType, Proxy proxy, int timeout)
            throws IOException {
        Socket socket = null;
        // SSL sockets come from the default factory and ignore the proxy. Plain sockets use the
        // proxy when one is given. Any other type throws IllegalArgumentException before a socket
        // is created.
        if (connType == NetUtil.CONN_SSL_SOCKECT) {
            SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            socket = factory.createSocket();
        }
        else if (connType == NetUtil.CONN_SOCKECT) {
            if (proxy == null) {
                socket = new Socket();
            }
            else {
                socket = new Socket(proxy);
            }
        }
        else {
            throw new IllegalArgumentException();
        }

        SocketAddress address = new InetSocketAddress(ip, port);
        // The returned socket is already connected, and closing it is up to the caller.
        socket.connect(address, timeout);
        socket.setReuseAddress(true);

        return socket;
    }

    /**
     * Tries to connect up to retryTimes times (at least once) and throws the last failure.
     */
    public static Socket connect(final String ip, final int port, final int connType, int retryTimes, Proxy proxy)
            throws IOException {
        IOException failure = null;
        // Example: retryTimes 3 gives three back-to-back attempts with no pause and no connect
        // timeout. Zero or a negative value still gives one attempt, so failure is set whenever it
        // is thrown.
        for (int i = 0; i < Math.max(retryTimes, 1); i++) {
            try {
                return connect(ip, port, connType, proxy);
            }
            catch (IOException e) {
                log.warn("connect to " + ip + ':' + port + " failed, attempt " + (i + 1));
                failure = e;
            }
        }
        throw failure;
    }

    /**
     * Opens the URL in the desktop's browser; a failure is logged.
     */
    public static void browseURL(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        }
        catch (IOException | URISyntaxException | RuntimeException e) {
            log.error("cannot open url " + url, e);
        }
    }

    public static boolean isIPv6Prefix(String prefix) {
        if (null == prefix) {
            return false;
        }
        // Only digits are allowed, and the empty string and a leading zero are rejected, so the
        // accepted range is 1 to 128. For example, "64" gives true, while "0" and "129" give
        // false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher mat = pattern.matcher(prefix);
        if (mat.matches()) {
            if (!"".equals(prefix) && !prefix.startsWith("0") && Integer.parseInt(prefix) <= 128) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPortCannotReach(String host, int port) {
        return isPortCannotReach(host, port, 5000);
    }

    public static boolean isPortCannotReach(String host, int port, int timeout) {

        // The flag named reachable ends true when the connect fails. So the method returns true
        // for a port it cannot reach and false for one it can. The two-argument overload uses a
        // 5000 ms timeout.
        boolean reachable = false;

        // Create a socket
        Socket socket = new Socket();
        try {

            // Connect
            socket.connect(new InetSocketAddress(host, port), timeout);
            reachable = false;
        }
        catch (IOException e) {
            reachable = true;
            log.error("host not available: {} {} ", host, port);
        }
        finally {
            closeCocket(host, port, socket);
        }
        return reachable;

    }

    public static boolean isPortCanReach(String host, int port, int timeout) {
        // Negates isPortCannotReach, so true means the connect succeeded within the timeout.
        return !isPortCannotReach(host, port, timeout);
    }

    private static void closeCocket(String host, int port, Socket socket) {
        try {
            socket.close();
        }
        catch (IOException e) {
            log.warn("close socket error:" + host + " " + port);
        }
    }

    /**
     * if ip or port is not available, return false else return true
     * 
     * @param host
     * @param port
     * @param checkTime the connect timeout in milliseconds
     * @return
     */
    public static boolean isHostConnectable(String host, int port, int checkTime) {
        Socket socket = new Socket();
        boolean result = false;
        try {
            socket.connect(new InetSocketAddress(host, port), checkTime);
            result = true;
        }
        catch (IOException e) {

            // When the port cannot be connected, a single answered ping still counts as
            // connectable. The return here still runs the finally block, which closes the socket.
            if (PingUtils.pingHostOnePacket(host)) {
                return true;
            }

            log.error(
                    "host not avalable:{} {}", new Object[] {com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(host), com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(String.valueOf(port)), e});

            result = false;
        }
        catch (Exception e) {

            // Other failures, such as a port outside 0 to 65535 rejected by InetSocketAddress,
            // take the same ping fallback.
            if (PingUtils.pingHostOnePacket(host)) {
                return true;
            }

            result = false;
            log.error("host not avalable:", e);
        }
        finally {
            try {
                socket.close();
            }
            catch (IOException e) {
                log.error("Close socket error..");
            }

        }

        return result;
    }

    /**
     * if ip or port is not available, return false else return true
     * 
     * @param host (ip)
     * @param port (socket port)
     * @return
     */
    public static boolean isHostConnectable(String host, int port) {

        // 4 is passed as the connect timeout in seconds, converted to milliseconds by the overload.
        return isHostCanConnect(host, port, 4);
    }

    /**
     * Check is host can connect.
     * 
     * @param host
     * @param port (socket port)
     * @param seconds
     * @return
     */
    public static boolean isHostCanConnect(String host, int port, int seconds) {

        // Seconds are converted to milliseconds; for example, 4 becomes a 4000 ms connect timeout.
        return isHostConnectable(host, port, seconds * 1000);
    }

    /**
     * destroy the process
     * 
     * @param process
     */
    public static void destroyPro(Process process) {
        try {
            if (null != process) {
                // A null process is ignored, and any exception from destroy is logged instead of
                // thrown, so this can be called from finally blocks.
                process.destroy();
            }
        }
        catch (Exception t) {
            log.error("", t);
        }
    }
}
