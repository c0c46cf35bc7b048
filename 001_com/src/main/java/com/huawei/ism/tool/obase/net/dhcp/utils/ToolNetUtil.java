/*
 * Converts IPv4 addresses between InetAddress, int and long forms and between dotted masks and
 * prefix lengths, and computes IPv4 and IPv6 subnet addresses. calcIpAddressSubnet lists a network
 * card's non-loopback IPv4 addresses with their masks: on Windows the mask comes from NetUtil's
 * lookup, elsewhere it is rebuilt from the prefix length. For IPv6, calcIpv6SubnetAddress works on
 * text: it expands the address to eight four-digit groups, keeps the prefix bits, zeroes the rest
 * and compresses the result again.
 */
package com.huawei.ism.tool.obase.net.dhcp.utils;

import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.utils.ApplicationContext;
import com.huawei.ism.util.NetUtil;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 与Dhcp相关的网络工具集合
 *
 */
public final class ToolNetUtil {
    /**
     * 日志输出
     */
    private static final Logger LOG = LoggerFactory.getLogger(ToolNetUtil.class);

    /**
     * Only static helpers are offered, so instances are not allowed.
     */
    private ToolNetUtil() {
    }

    /**
     * 将int类型的数值转换为InetAddress地址
     *
     * @param val InetAddress类型的int表示
     * @return InetAddress地址
     */
    public static InetAddress int2InetAddress(int val) {
        // Bytes are taken most significant first, so 0xC0A80101 becomes 192, 168, 1, 1, that is
        // 192.168.1.1.
        byte[] value = {(byte) (((val) & (0xff << 24)) >>> 24), (byte) ((val & (0xff << 16)) >>> 16),
                (byte) ((val & (0xff << 8)) >>> 8), (byte) (val & 0x00ff)};
        try {
            return InetAddress.getByAddress(value);
        } catch (UnknownHostException e) {

            // The array built above always has four bytes, a length getByAddress accepts.
            return null;
        }
    }

    /**
     * 将long类型的数值转换为InetAddress地址
     *
     * @param val InetAddress类型的long表示
     * @return InetAddress地址
     */
    public static InetAddress long2InetAddress(long val) {
        if ((val >= 0) && (val <= 0xffffffffL)) {

            return int2InetAddress((int) val);
        }

        return null;
    }

    /**
     * 将InetAddress地址转换为int的数值
     *
     * @param addr InetAddress地址
     * @return InetAddress地址的int表示
     */
    public static int inetAddress2Int(InetAddress addr) {
        // Only the first four bytes are read, so for a 16-byte address the result holds just its
        // leading bytes.
        byte[] addrBytes = addr.getAddress();
        // Masking with 0xFF stops sign extension: the byte for 192 is -64 and would otherwise fill
        // the upper bits with ones.
        int part1 = (addrBytes[0] & 0xFF) << 24;
        int part2 = (addrBytes[1] & 0xFF) << 16;
        int part3 = (addrBytes[2] & 0xFF) << 8;
        int part4 = addrBytes[3] & 0xFF;
        return part1 | part2 | part3 | part4;
    }

    /**
     * 将InetAddress地址转换为long的数值
     *
     * @param addr InetAddress地址
     * @return InetAddress地址的long表示
     */
    public static long inetAddress2Long(InetAddress addr) {

        return inetAddress2Int(addr) & 0xFFFFFFFFL;
    }

    /**
     * 计算所有ipv4地址与子网掩码列表<br>
     * key:InetAddress表示的IP地址<br>
     * value:String的子网掩码表示如255.255.255.0
     *
     * @param netCard 网卡
     * @return List<Map < String, String>> 截止到当前系统为止 所有的Ipv4地址与子网掩码信息
     */
    public static List<Map<String, String>> calcIpAddressSubnet(NetworkInterface netCard) {
        ToolLoggerFactory.getLogger(ToolNetUtil.class).info("DHCP ToolNetUtil calcIpAddressSubnet exec. ");
        List<Map<String, String>> ipList = new ArrayList<>();
        // 初始化本地IP的子网掩码
        NetUtil.initLocalIPSubMaskMap();
        // 获取网卡下所有IP
        List<InterfaceAddress> ncAddrList = netCard.getInterfaceAddresses();
        // 返回子网掩码集
        for (Iterator<InterfaceAddress> ncAddrIterator = ncAddrList.iterator(); ncAddrIterator.hasNext(); ) {
            // A new map is made for each address, so every list element holds exactly one
            // IP-to-mask entry.
            Map<String, String> map = new HashMap<>();
            InterfaceAddress networkCardAddress = ncAddrIterator.next();
            InetAddress address = networkCardAddress.getAddress();
            if (address.isLoopbackAddress()) {
                continue;
            }
            String hostAddress = address.getHostAddress();
            // An IPv4 address is recognised by having no colon in its text form, since IPv6 text
            // always has colons.
            if (-1 == hostAddress.indexOf(":")) // 是有效的Ipv4地址
            {
                // 计算子网掩码
                int maskLength = networkCardAddress.getNetworkPrefixLength();
                ToolLoggerFactory.getLogger(ToolNetUtil.class)
                        .info("DHCP ToolNetUtil InetAddress = " + address + " maskLength = " + maskLength);
                // The NetUtil lookup depends on the map set up by initLocalIPSubMaskMap above, so
                // that call must come first; on other systems the result is replaced by the mask
                // computed from the prefix length.
                String maskAddress = NetUtil.getSubNetMaskByIP(hostAddress);
                if (!ApplicationContext.getInstance().isWindowsOS()) {
                    maskAddress = calcMaskByPrefixLength(networkCardAddress.getNetworkPrefixLength());
                }
                map.put(hostAddress, maskAddress);
                ipList.add(map);
            }
        }
        return ipList;
    }

    /**
     * 根据子网掩码位数计算出子网掩码
     *
     * @param length int 子网掩码位数
     * @return String 子网掩码
     */
    public static String calcMaskByPrefixLength(int length) {
        int mask = -1 << (32 - length);
        int partsNum = 4;
        int bitsOfPart = 8;
        int[] maskParts = new int[partsNum];
        int selector = 255;

        for (int i = 0; i < maskParts.length; i++) {
            // The lowest byte is written to the last slot, so the parts read left to right from
            // the most significant byte.
            int pos = maskParts.length - 1 - i;
            maskParts[pos] = (mask >> (i * bitsOfPart)) & selector;
        }

        StringBuffer result = new StringBuffer();
        result.append(maskParts[0]);
        for (int i = 1; i < maskParts.length; i++) {
            result.append(".").append(maskParts[i]);
        }

        return result.toString();
    }

    /**
     * 根据子网掩码计算出子网掩码位数
     *
     * @param mask String 子网掩码
     * @return int 子网掩码位数
     */
    public static int transMaskToPrefixLength(String mask) {
        int len = 0;
        String[] netSub = mask.split("\\.");
        for (String netNum : netSub) {
            len += (8 - (Math.log(256 - Integer.parseInt(netNum)) / Math.log(2)));
        }
        return len;
    }

    /**
     * 计算出子网地址
     *
     * @param ip   String ip地址
     * @param mask String 子网掩码
     * @return String 子网地址
     */
    public static String calcSubnetAddress(String ip, String mask) {
        // On an unknown host the builder stays empty, so the caller gets an empty string.
        StringBuffer result = new StringBuffer();
        try {
            InetAddress ipAddress = InetAddress.getByName(ip);
            InetAddress maskAddress = InetAddress.getByName(mask);

            byte[] ipRaw = ipAddress.getAddress();
            byte[] maskRaw = maskAddress.getAddress();

            int unsignedByteFilter = 255;
            int[] resultRaw = new int[ipRaw.length];
            for (int i = 0; i < resultRaw.length; i++) {
                resultRaw[i] = (ipRaw[i] & maskRaw[i]) & unsignedByteFilter;
            }

            result.append(resultRaw[0]);
            for (int i = 1; i < resultRaw.length; i++) {
                result.append(".").append(resultRaw[i]);
            }

        } catch (UnknownHostException e) {
            ToolLoggerFactory.getLogger(ToolNetUtil.class).error("Uncorrect ip or mask.", e);

        }

        return result.toString();
    }

    /**
     * byte 数组
     *
     * @param mask String 子网掩码
     * @return byte[] 子网掩码字节数组
     */
    public static byte[] getMaskByte(String mask) {
        // If parsing fails, an empty array is returned, so callers can check for length zero.
        byte[] bs = new byte[0];
        InetAddress addr = null;
        try {
            addr = InetAddress.getByName(mask);
            bs = addr.getAddress();
        } catch (UnknownHostException e) {
            ToolLoggerFactory.getLogger(ToolNetUtil.class).error("Uncorrect  mask.", e);
        }
        return bs;
    }

    /**
     * 计算出ipv6子网地址
     *
     * @param ipv6 String ip地址
     * @return String 子网地址
     * @throws ToolException 地址格式不合法或前缀超出范围
     */
    public static String calcIpv6SubnetAddress(String ipv6)
            throws ToolException {
        // check ip legal
        if (!ipv6.contains("/")) {
            // Input must be address/prefix text; a prefix that is not a number makes parseInt
            // throw NumberFormatException, which is not caught here.
            throw new ToolException("invalid ip format", false);
        }

        // check prefix legal
        int prefix = Integer.parseInt(ipv6.split("/")[1]);
        if (prefix < 1 || prefix > 128) {
            throw new ToolException("prefix out of range", false);
        }

        // to full ipv6
        String ip = ipv6.split("/")[0];
        // The address is expanded to eight colon-separated groups of four hex digits, so each
        // group can be indexed directly.
        String fullIp = deCompressIpv6(ip);

        // group and offset
        int group = prefix / 16;
        // A prefix of 128 keeps the whole address, and the input text is returned as given,
        // without compressing it.
        if (group == 8) {
            return String.format(Locale.ENGLISH, "%s/%s", ip, prefix);
        }

        String[] ipSplit = fullIp.split(":");
        List<String> newIp = new ArrayList<>();
        // A prefix under 16 keeps only part of the first group; otherwise the groups fully covered
        // by the prefix are copied and the next group is masked with the remaining prefix % 16
        // bits.
        if (group < 1) {
            newIp.add(calculateSegment(ipSplit[0], prefix % 16));
        } else {
            // keep the segments fully covered by the prefix
            newIp.addAll(Arrays.asList(Arrays.copyOfRange(ipSplit, 0, group)));

            // calculate subnet
            newIp.add(calculateSegment(ipSplit[group], prefix % 16));
        }
        // The remaining groups are padded with zeros so the address has eight groups again before
        // compressing.
        int numberOfZero = 8 - newIp.size();
        for (int i = 0; i < numberOfZero; i++) {
            newIp.add("0000");
        }
        return String.format(Locale.ENGLISH, "%s/%s", compressIp(String.join(":", newIp)), prefix);
    }

    /**
     * 最简化ipv6
     *
     * @param ipV6 String ip地址
     * @return String 精简后的ipv6地址
     */
    private static String compressIp(String ipV6) {
        // Up to three leading zeros are removed from the first group, a run of two or more zero
        // groups collapses into ::, and then the leading zeros after each colon are removed.
        return ipV6.replaceAll("^0{1,3}", "")
                .replaceAll("((?:(?:^|:)0+\\b){2,}):?(?!\\S*\\b\\1:0+\\b)", "::")
                .replaceAll(":0{1,3}", ":");
    }

    // ip to byte and calculate the numbers in group
    private static String calculateSegment(String ipSegment, int prefixLeft) {
        // Each hex digit holds four bits. For "abcd" with 10 bits, "ab" is kept, c (1100) is kept
        // to its top two bits, which still gives c, and one zero pads the group, giving "abc0".
        int group = prefixLeft / 4;
        if (group < 1) {
            // Fewer than four bits means only the first digit is masked, and the other three
            // digits become zero.
            return calculateOneNumber(String.valueOf(ipSegment.charAt(0)), prefixLeft % 4) + "000";
        }

        // keep the hex digits fully covered by the prefix
        StringBuilder newIpSegment = new StringBuilder();
        for (int i = 0; i < group; i++) {
            newIpSegment.append(ipSegment.charAt(i));
        }

        // the offset number
        newIpSegment.append(calculateOneNumber(String.valueOf(ipSegment.charAt(group)), prefixLeft % 4));

        // set right segment to zero
        for (int i = 0; i < ipSegment.length() - group - 1; i++) {
            newIpSegment.append("0");
        }
        return newIpSegment.toString();
    }

    // mask one hex digit with the remaining prefix bits
    private static String calculateOneNumber(String hex, int prefixLet) {
        if (hex.equals("0") || prefixLet == 0) {
            return "0";
        }
        String hexToByte = getNumberByte(hex);
        // The top prefixLet bits are kept and the rest are padded with zeros: 7 is 0111, and with
        // 3 bits this gives 0110, that is 6.
        String substring = hexToByte.substring(0, prefixLet);
        StringBuilder byteNum = new StringBuilder();
        byteNum.append(substring);

        // pad to 4 bits
        for (int i = 0; i < (4 - substring.length()); i++) {
            byteNum.append("0");
        }
        return Integer.toHexString(Integer.parseInt(byteNum.toString(), 2));
    }

    // hex to binary
    private static String getNumberByte(String hex) {
        // toBinaryString drops leading zeros, so they are added back to make four bits: 3 gives
        // "11", which becomes "0011".
        String hexToByte = Integer.toBinaryString(Integer.valueOf(hex, 16));

        StringBuilder byteString = new StringBuilder();
        for (int i = 0; i < (4 - hexToByte.length()); i++) {
            byteString.append(0);
        }

        return byteString.append(hexToByte).toString();
    }

    // decompress ipv6
    private static String deCompressIpv6(String ip) {
        if (!ip.contains("::")) {
            return fullDeCompressIpv6(ip);
        }

        // split the ip by : or ::
        String[] ipSplit = ip.split("::");

        // if ip end with ::, the split array length is 1
        if (ipSplit.length < 2) {
            // An empty side still counts as one position, and a "0" fills it below: "::1" becomes
            // 0 plus six ":0" plus ":1", and "fe80::" ends in ":0", eight groups in each case.
            ipSplit = new String[]{ipSplit[0], ""};
        }

        // calculate the zx:(0) position
        int positionCount = ipSplit[0].split(":").length + ipSplit[1].split(":").length;
        int zeroPositionCount = 8 - positionCount;

        // ip format to zx:(0 for zeroPostionCount):xz
        // calculate the beginning of :: position
        StringBuilder deCompressIp = new StringBuilder(ipSplit[0]);

        // if start with ::
        if ("".equals(deCompressIp.toString())) {
            deCompressIp = new StringBuilder("0");
        }
        for (int i = 0; i < zeroPositionCount; i++) {
            deCompressIp.append(":0");
        }

        deCompressIp.append(":");
        deCompressIp.append(ipSplit[1]);

        // if end with ::
        if ("".equals(ipSplit[1])) {
            deCompressIp.append("0");
        }

        // fulfill zx with four zero to zzzz
        return fullDeCompressIpv6(deCompressIp.toString());
    }

    // fulfill zx with four zero to zzzz
    private static String fullDeCompressIpv6(String deCompressIp) {
        List<String> fullIp = new ArrayList<>();
        for (String ipSegment : deCompressIp.split(":")) {
            fullIp.add(fillWithZero(ipSegment));
        }
        // join ip
        return String.join(":", fullIp);
    }

    // wrap zx with four zero
    private static String fillWithZero(String ipSegment) {
        // A group that already has four digits is returned unchanged; shorter groups are padded
        // with zeros on the left, so "db8" becomes "0db8".
        if (ipSegment.length() >= 4) {
            return ipSegment;
        }
        StringBuilder fullSegment = new StringBuilder();
        for (int i = 0; i < (4 - ipSegment.length()); i++) {
            fullSegment.append("0");
        }
        fullSegment.append(ipSegment);
        return fullSegment.toString();
    }
}
