/*
 * Static helpers for text, numbers, network addresses, dates and tool settings, shared by the rest
 * of the program. Most methods hold no state: the only shared field that is not plain text is the
 * precompiled PASSWORD_PATTERN, and every date formatter is created fresh on each call. Many
 * helpers build on one another: isNULLStr is the common blank test, str2Int and str2Long use -1 as
 * their failure marker, and ip2long turns dotted IPv4 text into a number for the subnet, equality
 * and mask checks. A few methods read outside state: ApplicationContext gives the language and the
 * work directory, LanguageManager gives the current locale, and RegexConfigUtils gives the ReDoS
 * settings.
 */
package com.huawei.ism.tool.base.utils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.LanguageManager;
import com.huawei.ism.tool.obase.entity.IpAddress;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.LoggerFactory;

/**
 * 字符串工具类,如果存在通用的字符串比较,直接扩展该类即可,不要创建新类
 */
public final class StringUtils
{

    public static final String EMPTY = "";

    public static final String BLANK = " ";

    public static final String UNDER_LINE = "_";

    public static final String TIME_STYLE_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

    public static final String TIME_STYLE_YYYY_MM_DDHHMMSS = "yyyy-MM-dd HH:mm:ss";

    public static final String TIME_STYLE_YYYY_MM_DDHHMMSSZ = "yyyy-MM-dd HH:mm:ss z";

    public static final String TIME_STYLE_HHMMSS = "HH:mm:ss";

    /**
     * Selects the precision of millls2FormatString: SECOND stops after the seconds part, and any
     * other value also appends milliseconds.
     */
    public enum TimeAccurateLevel
    {
        SECOND, MS
    }

    /**
     * CRLF separator for output; getIndexLineString and getLastLineString split on LINE_SEP_N
     * only.
     */
    public static final String LINE_SEP = "\r\n";

    public static final String TIME_STYLE_YYYY_MM_DD = "yyyy-MM-dd";

    private static final int MAX_PORT = 65535;

    public static final String LINE_SEP_N = "\n";

    /**
     * getToolConfig cuts the work path at the last occurrence of this folder name to find the
     * directory that holds configuration/system.properties.
     */
    private static final String TOOLS_FOLDER = "tools";

    /**
     * Group 1 keeps a key that contains password, passwd, pass or pwd (any case), an optional
     * closing quote, a ':' or '=' separator and an optional opening quote. The value that follows
     * runs up to whitespace, a quote, a comma or a '}', and is the part that maskPassword
     * replaces.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile(
            "([\\w.]*(?:password|passwd|pass|pwd)[\\w.]*\"?\\s*[:=]\\s*\"?)[^\\s\",}]+", Pattern.CASE_INSENSITIVE);

    /**
     * Private so that the class is used only through its static methods.
     */
    private StringUtils()
    {
        super();
    }

    /**
     * 获取多行字符串中的某一个行
     * 
     * @param multiLine 多行字符串
     * @param index 序号从1开始
     * @return 返回指定序号的那一行 如果输入目标行号错误,或者文本参数异常,返回空字符串
     */
    public static String getIndexLineString(String multiLine, int index)
    {
        // Lines are numbered from 1, and blank text or an index below 1 yields "". Only \n
        // separates lines, so a \r from a CRLF ending stays at the end of the returned line.
        if (isNULLStr(multiLine) || index < 1)
        {
            return EMPTY;
        }
        int beginIndex = 0;
        int endIndex = 0;
        int enterNum = 0;
        while (true)
        {
            // Each \n found closes one line. enterNum counts the closed lines, and beginIndex
            // moves to the first character after that \n.
            endIndex = multiLine.indexOf(LINE_SEP_N, beginIndex);
            if (-1 == endIndex)
            {
                break;
            }
            enterNum++;
            if (enterNum == index)
            {
                return multiLine.substring(beginIndex, endIndex);
            }
            else
            {
                beginIndex = endIndex + 1;
                continue;
            }
        }
        if (-1 == endIndex && 1 == index)
        {
            return multiLine;
        }
        // The last line has no \n after it, so it is returned only when exactly index-1 lines were
        // closed. For example, "a\nb\nc" with index 3 closes two lines, and substring(4) gives
        // "c".
        if (-1 == endIndex && (enterNum == index - 1))
        {
            return multiLine.substring(beginIndex);
        }
        return StringUtils.EMPTY;
    }

    /**
     * 获取多行字符串的最后一行不为空行的字符串，即多行字符串最后以回车结尾，且多个，此时需要去除多余的回车
     * 
     * @param multiLine 多行字符串
     * @return 最后一个非空行，参数为空时返回空字符串
     */
    public static String getLastLineString(String multiLine)
    {
        if (isNULLStr(multiLine))
        {
            return StringUtils.EMPTY;
        }

        // Trailing newlines are skipped so that the last line with content is returned.
        int lastIndex = multiLine.lastIndexOf(LINE_SEP_N);
        if (-1 == lastIndex)
        {
            // 不存在行号，则原样返回
            return multiLine;
        }
        // The text does not end in \n, so whatever follows the last \n is the last line.
        if (lastIndex != multiLine.length() - 1)
        {
            // 最后的不为空行，则返回最后一行
            return multiLine.substring(lastIndex + 1);
        }
        // Walks back over a run of adjacent \n characters. For "a\nb\n\n", lastIndex moves from 4
        // to 3 and previousIndex stops at 1, so substring(2, 3) gives "b".
        int previousIndex = multiLine.lastIndexOf(LINE_SEP_N, lastIndex - 1);
        while (previousIndex != -1 && previousIndex == lastIndex - 1)
        {
            lastIndex = previousIndex;
            previousIndex = multiLine.lastIndexOf(LINE_SEP_N, lastIndex - 1);
        }
        if (previousIndex != -1)
        {
            return multiLine.substring(previousIndex + 1, lastIndex);
        }
        // No earlier \n exists, so the result keeps the first trailing newline. For example,
        // "b\n\n" gives "b\n".
        return multiLine.substring(0, lastIndex + 1);
    }

    /**
     * 将字节数组转换成带有:的mac字符串
     * 
     * @param macArray macArray
     * @return 带有:的mac字符串
     */
    public static String convertMacToString(byte[] macArray)
    {
        // Reads bytes 0 to 5 and writes six lower-case hex pairs separated by colons into 17
        // chars. For example, a first byte of 0x0A gives "0a:".
        if (null == macArray)
        {
            return null;
        }
        // 2: 每个字节的16进制表示有2个数字
        // 5: 每两个字节有一个冒号, 而总共6个字节, 因此有5个冒号
        char[] chars = new char[2 * 6 + 5];

        // The first five bytes each take three slots (two hex digits and a colon). The sixth byte
        // fills the last two slots at 15 and 16, with no colon after it.
        for (int i = 0; i < 5; i++)
        {
            chars[i * 3] = hexUpperChar(macArray[i]);
            chars[i * 3 + 1] = hexLowerChar(macArray[i]);
            chars[i * 3 + 2] = ':';
        }
        chars[2 * 6 + 5 - 2] = hexUpperChar(macArray[5]);
        chars[2 * 6 + 5 - 1] = hexLowerChar(macArray[5]);
        return new String(chars);
    }

    private static char hexUpperChar(byte byta_mac)
    {
        // Shifting right by 4 sign-extends a negative byte, and the 0x0F mask keeps only the high
        // nibble. For example, 0xBC gives 11, which prints as 'b'.
        byta_mac = (byte) ((byta_mac >> 4) & 0x0F);
        if (0 == byta_mac)
        {
            return '0';
        }
        else if (byta_mac < 10)
        {
            return (char) ('0' + byta_mac);
        }
        else
        {
            return (char) ('a' + (byta_mac - 10));
        }
    }

    private static char hexLowerChar(byte byta_mac)
    {
        // Keeps the low nibble. For example, 0xBC gives 12, which prints as 'c'.
        byta_mac &= 0x0F;
        if (0 == byta_mac)
        {
            return '0';
        }
        else if (byta_mac < 10)
        {
            return (char) ('0' + byta_mac);
        }
        else
        {
            return (char) ('a' + (byta_mac - 10));
        }
    }

    /**
     * 判断IP字符串是否为空
     * 
     * @param txtIp 字符串IP
     * @return 空返回true
     */
    public static boolean ipTxtEmpty(String txtIp)
    {
        // Only null, "" and the exact text " . . . " count as empty. A single space is not
        // trimmed, so it does not count as empty.
        if (null == txtIp || txtIp.isEmpty() || txtIp.equals(" . . . "))
        {
            return true;
        }
        return false;
    }

    /**
     * 检查是否为同一子网 IPV4
     * 
     * @param addr1 addr1
     * @param addr2 addr2
     * @return true 同一子网 false 不同子网
     */
    public static boolean isSameSubnetIpv4(IpAddress addr1, IpAddress addr2)
    {
        // ip2long returns 0 for text that is not dotted IPv4, so a malformed address or mask takes
        // part as 0.
        long addr1Long = ip2long(addr1.getIp());
        long mask1Long = ip2long(addr1.getMask());
        long addr2Long = ip2long(addr2.getIp());
        long mask2Long = ip2long(addr2.getMask());
        return (((addr1Long & mask1Long) == (addr2Long & mask2Long)));
    }

    /**
     * 判断对象是否为null或其字符串为空
     *
     * @param obj 对象
     * @return 为null或空返回true
     */
    public static boolean isNULLObjectOrNullStr(Object obj)
    {
        // The check uses the object's toString, so an object whose text is blank counts as empty.
        return null == obj || isNULLStr(obj.toString());
    }

    /**
     * 去掉日志信息中的回车换行等控制字符，防止日志注入
     *
     * @param message 日志信息
     * @return 清理后的信息
     */
    public static String getCleanMessage(String message)
    {
        if (null == message)
        {
            return EMPTY;
        }
        // \p{Cntrl} covers the ASCII control characters 0x00 to 0x1F and 0x7F. For example,
        // "a\r\nb" becomes "a__b".
        return message.replaceAll("\\p{Cntrl}", UNDER_LINE);
    }

    /**
     * 将文本中密码类字段的值替换为******，用于打印日志
     *
     * @param text 命令行或json文本
     * @return 屏蔽密码后的文本
     */
    public static String maskPassword(String text)
    {
        if (null == text)
        {
            return EMPTY;
        }
        // Keeps group 1 and replaces the value. For example, "password":"abc" becomes
        // "password":"******", and pwd=secret x becomes pwd=****** x.
        return PASSWORD_PATTERN.matcher(text).replaceAll("$1******");
    }

    /**
     * 校验IPv6地址，组播、回环和全0地址不合法
     *
     * @param ip IPv6地址
     * @return 合法返回true
     */
    public static boolean isValidIPV6(String ip)
    {
        // Text without a colon is rejected first, so getByName only ever receives a literal and
        // never a host name.
        if (isNULLStr(ip) || ip.indexOf(':') < 0)
        {
            return false;
        }
        try
        {
            // An address with a colon is parsed as a literal; no name lookup takes place.
            InetAddress address = InetAddress.getByName(ip);
            // Rejects multicast addresses, the loopback address ::1 and the all-zero address ::. A
            // literal that getByName returns as an Inet4Address also fails the instanceof test.
            return address instanceof Inet6Address && !address.isMulticastAddress()
                    && !address.isLoopbackAddress() && !address.isAnyLocalAddress();
        }
        catch (UnknownHostException e)
        {
            return false;
        }
    }

    /**
     * 判断字符串当前看来是否为空或null
     * 
     * @param src 源字符串
     * @return 如果是空或者null返回true
     */
    public static boolean isNULLStr(String src)
    {
        // Trims before comparing, so text made only of whitespace counts as empty.
        if (null == src || "".equals(src.trim()))
        {
            return true;
        }
        return false;
    }

    /**
     * 校验MAC地址
     * 
     * @param mac 12位Mac字符串 如BCA8A6987924
     * @return true合法 false非法
     */
    public static boolean isCorrectMac(String mac)
    {

        // String.matches must cover the whole string, so only exactly 12 hex digits with no
        // separators pass. For example, "BCA8A6987924" passes, while "BC:A8:A6:98:79:24" fails.
        String regex = "[A-Fa-f0-9]{12}";
        if (!mac.matches(regex))
        {
            return false;
        }

        return true;
    }

    /**
     * 获取默认字符串
     * 
     * @param src 源字符串 可以为null
     * @param defaultValue 默认字符串
     * @return 当前字符串如果不为null，则返回当前字符串，否则返回默认字符串
     */
    public static String getDefaultValueIfNull(String src, String defaultValue)
    {
        // Only null is replaced by the default; an empty or blank src is returned as it is.
        String res = defaultValue;
        if (null != src)
        {
            res = src;
        }
        return res;
    }

    /**
     * 检查多个字符串中是否有空
     * 
     * @param strs 多个字符串
     * @return 有空值则返回true 否则返回false
     */
    public static boolean hasNULLStr(String... strs)
    {
        // Returns true on the first blank or null entry. With no arguments at all, the result is
        // false.
        for (String _str : strs)
        {
            if (isNULLStr(_str))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 首字母大写 防止出现空字符串
     */
    public static String upperFirst(String src)
    {
        // Blank text is returned unchanged, and so is text that contains any CJK ideograph
        // anywhere, even when its first character is Latin.
        if (isNULLStr(src) || isChinese(src))
        {
            return src;
        }
        char[] cs = src.toCharArray();
        // Upper-cases the first char; a char with no upper-case form is left as it is.
        cs[0] = Character.toUpperCase(cs[0]);
        return String.valueOf(cs);
    }

    /**
     * 判断是否包含汉字
     */
    public static boolean isChinese(String str)
    {
        // The pattern is compiled on each call. find() succeeds if any single character in U+4E00
        // to U+9FA5 appears.
        Pattern patrn = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = patrn.matcher(str);
        return m.find();
    }

    /**
     * 通用0判断
     * 
     * @param src
     * @return true:src为0; false:src为其他值
     */
    public static boolean isZero(String src)
    {
        if (isNULLStr(src))
        {
            return false;
        }
        // Compares the text exactly, with no trim or numeric parsing, so "00" and " 0" give false.
        if ("0".equals(src))
        {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为100
     * 
     * @param src 字符串
     * @return true:src为100; false:src为其他值
     */
    public static boolean isHundred(String src)
    {
        if (isNULLStr(src))
        {
            return false;
        }
        if ("100".equals(src))
        {
            return true;
        }
        return false;
    }

    /**
     * 将对象转为int
     * 
     * @param obj 源对象 字节对象，短整形对象，整型对象
     * @return
     */
    public static int object2Int(Object obj)
    {
        // Only Byte, Short and Integer are widened to int. Long, other types and null all give -1.
        if (obj instanceof Byte)
        {
            return (Byte) obj;
        }
        else if (obj instanceof Short)
        {
            return (Short) obj;
        }
        else if (obj instanceof Integer)
        {
            return (Integer) obj;
        }
        // 转换失败
        return -1;
    }

    /**
     * str2Int
     * 
     * @param src 源数据
     * @return int
     */
    public static int str2Int(String src)
    {
        if (isNULLStr(src))
        {
            return -1;
        }
        try
        {
            // Everything from the first '.' on is dropped, so "12.7" parses as 12. Overflow and
            // non-numeric text are logged and give -1, and so does the text "-1" itself.
            int indexofDot = src.indexOf(".");
            if (-1 != indexofDot)
            {
                src = src.substring(0, indexofDot);
            }
            return Integer.parseInt(src);
        }
        catch (NumberFormatException mfex)
        {
            ToolLoggerFactory.getLogger(StringUtils.class).error("", mfex);
            return -1;
        }
    }

    /**
     * 字符串转整型，转换失败返回默认值
     * 
     * @param src 源字符串
     * @return
     */
    public static int str2Int(String src, int defaultVal)
    {
        // -1 from the one-argument form is read as failure. On success the text is parsed a second
        // time to get the value.
        if (-1 == str2Int(src))
        {
            return defaultVal;
        }
        return str2Int(src);
    }

    /**
     * str2Long
     * 
     * @param src 源数据
     * @return long
     */
    public static long str2Long(String src)
    {
        if (isNULLStr(src))
        {
            return -1;
        }
        try
        {
            // Same rules as str2Int but with the long range. For example, "3000000000.5" gives
            // 3000000000.
            int indexofDot = src.indexOf(".");
            if (-1 != indexofDot)
            {
                src = src.substring(0, indexofDot);
            }
            return Long.parseLong(src);
        }
        catch (NumberFormatException mfex)
        {
            ToolLoggerFactory.getLogger(StringUtils.class).error("", mfex);
            return -1L;
        }
    }

    /**
     * 字符串转长整型，转换失败用默认值
     * 
     * @param src 源字符串
     * @param defaultVal 默认值
     * @return
     */
    public static long str2Long(String src, long defaultVal)
    {
        // -1L is read as failure. On success the text is parsed a second time to get the value.
        if (-1L == str2Long(src))
        {
            return defaultVal;
        }
        return str2Long(src);
    }

    /**
     * 返回第一个括号的字符串，如果没找到返回空字符串 此方法在matcher匹配超时时由于path特殊字符可能会出现 导致内存爆掉
     * 
     * @param source 源字符串
     * @param regex 正则表达式
     * @return
     */
    public static String findMatchStr(String source, String regex)
    {
        // Returns capture group 1 of the first match.
        return findMatchStr(source, regex, 1);
    }

    /**
     * 判断源字符串中是否存在匹配
     * 
     * @param source
     * @param regex
     * @return
     */
    public static boolean hasMatchStr(String source, String regex)
    {
        // Group 0 is the whole match, so a pattern that matches only empty text counts as no
        // match.
        String result = findMatchStr(source, regex, 0);
        if (null == result || result.isEmpty())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * 返回第group个括号的字符串，没找到返回空字符串 此方法在matcher匹配超时时由于path特殊字符可能会出现 导致内存爆掉
     * 
     * @param source 源字符串
     * @param regex 正则表达式
     * @return
     */
    public static String findMatchStr(String source, String regex, int group)
    {
        // NFKC folds compatibility characters, such as full-width brackets, into their standard
        // forms before the regex is compiled. Asking for a group beyond the pattern's count throws
        // from Matcher.group, and a group that did not take part in the match yields null.
        regex = Normalizer.normalize(regex, Normalizer.Form.NFKC);
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(source);
        if (m.find())
        {
            return m.group(group);
        }
        return StringUtils.EMPTY;
    }

    /**
     * 由外部传入正则和数据，用于规避reDos攻击
     * 
     * @param source 源字符串
     * @param regex 正则表达式
     * @return true -表示通过校验
     */
    public static boolean checkRegexReDos(String source, String regex)
    {
        // With no configuration available, every input passes.
        JSONObject json = RegexConfigUtils.queryJsonObject();
        if (json == null)
        {
            return true;
        }
        // Passes when the check flag is false, or when the source is shorter than max_length and
        // the caller's regex finds nothing in the configured check_regex sample.
        return !json.getBoolean("need_check_redos") || (json.getIntValue("max_length") > source.length()
                && !Pattern.compile(regex).matcher(json.getString("check_regex")).find());
    }

    /**
     * 判断ipv4的地址是否合法
     */
    public static boolean isFullIpAddress(String ipAddress)
    {
        return isValidIPV4(ipAddress);
    }

    /**
     * IPv4地址为四段十进制数，首段1到223且不为127，其余段0到255
     */
    private static boolean isValidIPV4(String ip)
    {
        // Four groups of one to three digits are required before any number is parsed, so parseInt
        // cannot fail here. Leading zeros are accepted, so "010" counts as 10.
        if (null == ip || !ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"))
        {
            return false;
        }
        String[] parts = ip.split("\\.");
        int first = Integer.parseInt(parts[0]);
        // The first group must be 1 to 223 and not 127, which rules out 0.x.x.x, the loopback
        // range and every address from 224 up.
        if (first < 1 || first > 223 || first == 127)
        {
            return false;
        }
        for (int i = 1; i < parts.length; i++)
        {
            if (Integer.parseInt(parts[i]) > 255)
            {
                return false;
            }
        }
        return true;
    }

    private static BigInteger ipv6Str2Int(String ip)
    {
        try
        {
            // BigInteger reads the 16 address bytes as a signed two's-complement value; the value
            // is used only to test equality. Callers pass text that has already passed
            // isValidIPV6, so no name lookup occurs.
            return new BigInteger(InetAddress.getByName(ip).getAddress());
        }
        catch (UnknownHostException e)
        {
            return null;
        }
    }

    /**
     * 判断多个IpV4是否合法
     * 
     * @param ips IP地址
     * @return
     */
    public static boolean allIsVaildIpv4(String... ips)
    {
        // Stops at the first invalid entry. With no arguments at all, the result is true.
        for (String vip : ips)
        {
            if (!isFullIpAddress(vip))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断两个IP是否相同（支持非全写地址比较）
     * 
     * @param publicIp IP字符串
     * @param privateIp IP字符串
     * @return
     */
    public static boolean ipEqualsByBit(String publicIp, String privateIp)
    {
        // Both values must be valid IPv6 before they are compared as numbers, so "fe80::1" equals
        // "fe80:0:0:0:0:0:0:1".
        if (allIsVaildIpv6(publicIp, privateIp))
        {
            BigInteger publicBi = ipv6Str2Int(publicIp);
            BigInteger privateBi = ipv6Str2Int(privateIp);
            if (null == publicBi)
            {
                return false;
            }
            return publicBi.equals(privateBi);
        }
        if (allIsVaildIpv4(publicIp, privateIp))
        {
            return ip2long(publicIp) == ip2long(privateIp);
        }
        return false;
    }

    /**
     * 判断多个IPv6是否合法
     * 
     * @param ips IP地址
     * @return
     */
    public static boolean allIsVaildIpv6(String... ips)
    {
        for (String vip : ips)
        {
            if (!isIpv6Address(vip))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否为数字（在str2Int已经确保了格式不是NumberFormatException）
     * 
     * @param src
     * @return
     */
    public static boolean isDigit(String src)
    {
        // Relies on str2Int's -1 marker. "12.7" counts as a number because the decimal part is
        // dropped, while "-1" does not.
        if (str2Int(src) == -1)
        {
            return false;
        }
        return true;
    }

    /**
     * 查看IPv6地址是否合法
     * 
     * @param address IPv6地址
     * @return
     */
    public static boolean isIpv6Address(String address)
    {
        if (isNULLStr(address))
        {
            return false;
        }
        return isValidIPV6(address);
    }

    /**
     * 填充字符串中的{0}位置
     * 
     * @param src 源字符串
     * @param values 可变参数
     * @return 填充后的源字符串
     * @see MessageFormat 该方法适合用于用于大段文本的格式化 适用于复杂格式的替换场景 比如替换{0},{1}
     */
    public static String fillValues(final String src, Object... values)
    {
        // Fills {0}, {1} and so on following MessageFormat rules, where a single quote starts
        // quoted text, so a literal quote must be written as ''.
        return MessageFormat.format(src, values);
    }

    /**
     * ct专用，为了生成新IP地址，只在最后一段加一
     * 
     * @param startIp IP字符串
     * @return
     */
    public static String genNextIpAddr(String startIp)
    {
        // An address that fails isValidIPV4 gives "".
        if (!isFullIpAddress(startIp))
        {
            return StringUtils.EMPTY;
        }

        String[] ipSplitArr = startIp.split("\\.");
        Integer newIndex = str2Int(ipSplitArr[3]);

        String bakedIp = startIp.substring(0, startIp.lastIndexOf('.') + 1);
        newIndex++;

        // 不大于254
        return bakedIp + ((newIndex > 254) ? 254 : newIndex);
    }

    /**
     * 为了生成新IP地址，只在最后一段加一
     * 
     * @param startIp IP字符串
     * @return
     */
    public static String genNextIpv6Addr(String startIp)
    {
        // fe80::7a98:c654:4965:d877
        String[] ipSplitArr = startIp.split(":");

        // The last colon-separated group is read as hex and incremented, with a cap of 65535. The
        // result is written in lower case without zero padding. For example, "…:d877" gives
        // "…:d878", "…:0009" gives "…:a", and "…:ffff" stays "…:ffff".
        Integer currentNewIndex =
                Integer.valueOf(ipSplitArr[ipSplitArr.length - 1], 16);
        Integer newIndex = currentNewIndex + 1;

        String bakedIp = startIp.substring(0, startIp.lastIndexOf(':') + 1);

        // 不大于 ffff
        return bakedIp
                + (Integer.toHexString((newIndex > 65534) ? 65535 : newIndex));
    }

    /**
     * 生成数字字符串，如果前方为空，则补0
     * 
     * @param number 期望生成的数值
     * @param charNumber 期望的字符串的长度
     * @param fillStart 是否从起始位置填充
     * @return
     */
    public static String genDigitString(int number, int charNumber,
            boolean fillStart)
    {
        // Pads with '0' at the front or at the back until the text reaches charNumber. For
        // example, (7, 3, true) gives "007" and (7, 3, false) gives "700". Text that is already
        // long enough is returned unchanged.
        StringBuilder newIpValue = new StringBuilder(String.valueOf(number));
        while (newIpValue.length() < charNumber)
        {
            int insertPoint = fillStart ? 0 : newIpValue.length();
            newIpValue.insert(insertPoint, "0");
        }
        return newIpValue.toString();
    }

    /**
     * 检查IP是否属于子网内（CT用，包含确认IPV4，true表示有效 false表示无效，不需要填写 String表示有效且有数值，可用来填写）
     * 公式： 1.子网号里面位数全是0（返回false） 2.广播地址里面位数全是1（返回false）
     * 3.子网内地址里面全是0（值根据lazy决定，此处随意取了）、全是1（值根据lazy决定，此处随意取了）、有0有1（返回true）
     * 
     * @param ip
     * @param mask
     */
    public static KeyValue<Boolean, String> checkIpMaskUnite(String ip,
            String mask)
    {
        String strMask = Long.toBinaryString(ip2long(mask));
        String strIp = Long.toBinaryString(ip2long(ip));

        int hostLength = 32 - strMask.indexOf("0");
        int ipLength = strIp.length();
        // Long.toBinaryString drops leading zeros, so the host bits are taken from the right end
        // of the IP's binary string.
        String hostStr = strIp.substring(ipLength - hostLength, ipLength);
        char[] strArray = hostStr.toCharArray();
        int len = strArray.length;
        // A one-bit host part gives false together with that bit.
        if (1 == len)
        {
            return new KeyValue<>(false, String.valueOf(strArray[0]));
        }
        char firstChar = strArray[0];
        for (int index = 1; index < len; index++)
        {
            if (firstChar != strArray[index])
            {
                return new KeyValue<>(true, null);
            }
        }
        return new KeyValue<>(false, String.valueOf(firstChar));
    }

    /**
     * 检查MASK（二进制比特位）
     * 
     * @param mask
     */
    public static boolean ipMaskBinaryCheck(String mask)
    {
        // The text must be four dotted groups of one to three digits. Any group above 255 is
        // rejected.
        String regex = "[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}";
        if (!mask.matches(regex))
        {
            return false;
        }
        StringBuilder binMask = new StringBuilder();
        String[] arr = mask.split("\\.");
        for (String str : arr)
        {
            if (str2Int(str) > 255)
            {
                return false;
            }
        }
        if (255 == str2Int(arr[3]))
        {
            return false;
        }
        for (String str : arr)
        {
            // Each group is padded to 8 bits, giving a 32-bit string.
            binMask.append(fillMask(Integer.toBinaryString(str2Int(str)).toCharArray()));
        }
        return -1 == binMask.indexOf("01");
    }

    public static char[] fillMask(char[] charr)
    {
        // Right-aligns the given bits in 8 characters and pads with '0' on the left. For example,
        // "101" gives "00000101". The input must be no longer than 8 characters.
        int len = charr.length;
        char[] eightBit = new char[] { '0', '0', '0', '0', '0', '0', '0',
                '0' };
        int startIndex = 8 - len;
        for (int index = 0; index < len; index++)
        {
            eightBit[startIndex + index] = charr[index];
        }
        return eightBit;
    }

    /**
     * 将int的值转成16进制字符串
     * 
     * @param dec 需要转换的十进制数
     * @return 16进制
     */
    public static String toUpperHexString(int dec)
    {
        // A negative value gives the 8-digit two's-complement form. For example, -1 gives
        // "FFFFFFFF".
        String hex = Integer.toHexString(dec);
        return hex.toUpperCase(Locale.ENGLISH);
    }

    /**
     * 判断以什么开头，且不区分大小写
     * 
     * @param sourceStr
     * @param headerStr
     * @return
     */
    public static boolean startIgnoreCase(String sourceStr, String headerStr)
    {
        if (isNULLStr(sourceStr) || isNULLStr(headerStr))
        {
            return false;
        }
        // Only sourceStr is lower-cased, so headerStr must already be in lower case to match. For
        // example, "Password:" starts with "pass" but not with "Pass".
        String napStr = sourceStr.toLowerCase(Locale.ENGLISH);
        return napStr.startsWith(headerStr);
    }

    /**
     * 邮箱地址校验
     * 
     * @param emailAddr
     * @return
     */
    public static boolean isEmailAddress(String emailAddr)
    {
        if (isNULLStr(emailAddr))
        {
            return false;
        }
        // 判断连续的'.'
        if (emailAddr.contains(".."))
        {
            return false;
        }
        // Requires a local part, an '@', at least one domain label followed by a '.', and a final
        // label. Consecutive dots have already been rejected above.
        String emailRegex = "^[\\w-_\\/]+[\\w-_\\/.]*+@([\\w-_\\/]+[.])+[-_\\/\\w]+$";
        return emailAddr.matches(emailRegex);
    }

    /**
     * 拆分字符串,英文放在后面
     * 
     * @param src
     * @return
     */
    public static String getSplitLocaleStr(String src)
    {
        // Text without "##" is returned as it is.
        if (src.indexOf("##") == -1)
        {
            return src;
        }
        // The part before "##" is the non-English text and the part after it is the English text.
        // For example, "X##Y" gives "Y" in an English environment.
        String[] sp = src.split("##");
        if (ApplicationContext.getInstance().isEnglishEnv())
        {
            return sp[1];
        }
        return sp[0];
    }

    /**
     * 日期格式化字符串
     */
    public static String getDateFormat(String formatString)
    {
        String format = "";
        try
        {
            // Formats the current time in the default time zone. An invalid pattern is logged and
            // gives "".
            SimpleDateFormat sdFormat = new SimpleDateFormat(formatString);
            format = sdFormat.format(new Date());
        }
        catch (Exception e)
        {
            ToolLoggerFactory.getLogger(StringUtils.class)
                    .error("format date error.", e);
        }

        return format;
    }

    /**
     * 安全取数据
     * 
     * @param parts 集合
     * @param index 寻找的下标
     * @return
     */
    public static String safetyGetStr(String[] parts, int index)
    {
        // Index -1, or an index at or past the end, gives "". Found elements are trimmed.
        if (parts.length <= index || index == -1)
        {
            return StringUtils.EMPTY;
        }
        return parts[index].trim();
    }

    /**
     * 补全字符到指定长度
     * 
     * @param src 源字符串
     * @param maxLength 最大长度
     * @param fillChar 填充字符
     * @return
     */
    public static String fillStr(String src, int maxLength, String fillChar)
    {
        // fillChar is appended whole, so a fill longer than one character can overshoot. For
        // example, ("ab", 5, "xy") gives "abxyxy".
        StringBuffer strBuffer = new StringBuffer(src);
        while (strBuffer.length() < maxLength)
        {
            strBuffer.append(fillChar);
        }
        return strBuffer.toString();
    }

    /**
     * 格式化日期对象 Calendar或Date类型
     * 
     * @param object 日期对象
     * @param formatString
     * @return
     */
    public static String formatDate(Object object, String formatString)
    {
        String format = "";
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(formatString);
            // A Calendar is converted to a Date first. Any other object goes straight to
            // SimpleDateFormat, which accepts a Date or a Number of milliseconds; any other type
            // is logged and gives "".
            if (object instanceof Calendar)
            {
                return sdf.format(((Calendar) object).getTime());
            }
            else
            {
                format = sdf.format(object);
            }
        }
        catch (Exception e)
        {
            ToolLoggerFactory.getLogger(StringUtils.class)
                    .error("format date error.", e);
        }
        return format;
    }

    /**
     * 按指定格式把时间字符串转换成长整型，解析失败返回0
     * 
     * @param time 时间字符串
     * @param formatString 时间格式
     * @return
     */
    public static long parseDate2Long(String time, String formatString)
    {
        SimpleDateFormat sdFormat = new SimpleDateFormat(formatString);
        Date date;
        try
        {
            // Strict parsing rejects field values out of range, such as day 30 in February, and
            // returns 0. The result is milliseconds since the epoch in the default time zone.
            sdFormat.setLenient(false);
            date = sdFormat.parse(time);
            return date.getTime();
        }
        catch (ParseException e)
        {
            ToolLoggerFactory.getLogger(StringUtils.class)
                    .error("parseDate2Long error.", e);
        }

        return 0;
    }

    /**
     * 将毫秒转换成 格式化字符串
     * 
     * @param duringTimingMills 毫秒
     * @return
     */
    public static String millls2FormatString(long duringTimingMills)
    {
        // Defaults to SECOND precision, so milliseconds are left out.
        return millls2FormatString(duringTimingMills, TimeAccurateLevel.SECOND);
    }

    /**
     * 将毫秒转换成 格式化字符串
     * 
     * @param duringTimingMills 毫秒
     * @return
     */
    public static String millls2FormatString(long duringTimingMills,
            Enum accurateLevel)
    {
        // Splits the duration into days, hours, minutes, seconds and milliseconds with remainders.
        // For example, 90061001 ms gives 1 of each. Units that are zero are omitted, and each
        // unit's text comes from the resource key "day", "hour", "min", "second" or "ms".
        long second = 1000;
        long minutes = second * 60;
        long hour = minutes * 60;
        long day = hour * 24;
        StringBuilder buffer = new StringBuilder();

        // 天数
        int dayCount = (int) (duringTimingMills / day);
        if (dayCount > 0)
        {
            buffer.append(
                    ResourceUtil.getStringWithParams("day", dayCount));
        }

        // 小时
        int hourCount = (int) ((duringTimingMills % day) / hour);
        if (hourCount > 0)
        {
            buffer.append(
                    ResourceUtil.getStringWithParams("hour", hourCount));
        }

        // 分钟
        int minuteNum = (int) (duringTimingMills % day % hour / minutes);
        if (minuteNum > 0)
        {
            buffer.append(
                    ResourceUtil.getStringWithParams("min", minuteNum));
        }

        // 秒
        int s = (int) (duringTimingMills % day % hour % minutes / second);
        if (s > 0)
        {
            buffer.append(
                    ResourceUtil.getStringWithParams("second", s));
        }
        // Compared by identity with SECOND; any other enum value goes on to the milliseconds part.
        // At SECOND precision, a duration below one second gives "".
        if (TimeAccurateLevel.SECOND == accurateLevel)
        {
            return buffer.toString();
        }

        // 毫秒
        int ms = (int) (duringTimingMills % day % hour % minutes % second);

        // At millisecond precision the milliseconds part is appended even when it is 0.
        if (ms >= 0)
        {
            buffer.append(ResourceUtil.getStringWithParams("ms", ms));
        }
        return buffer.toString();
    }

    /**
     * 删除第一个和最后一个字符
     * 
     * @param str
     * @return
     */
    public static String deleteFirstLast(final String str)
    {
        if (isNULLStr(str))
        {
            return StringUtils.EMPTY;
        }
        // Removes exactly one character from each end. For example, "[abc]" gives "abc", and blank
        // text gives "".
        StringBuilder sbr = new StringBuilder(str);
        sbr.deleteCharAt(0);
        sbr.deleteCharAt(sbr.length() - 1);

        return sbr.toString();
    }

    /**
     * ip地址转成长整形数字
     *
     * @param ipAddress ip地址 如0.0.0.0-255.255.255.255
     * @return
     */
    public static long ip2long(String ipAddress)
    {
        // Text that is not four dotted groups of one to three digits gives 0.
        String regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
        if (!ipAddress.matches(regex))
        {
            return 0;
        }
        String[] strVals = ipAddress.split("\\.");
        int sectLength = strVals.length;
        long ipTotalVal = 0;
        for (String str : strVals)
        {
            long sect = str2Long(str);
            int bit = 8 * (sectLength - 1);
            sect = sect << bit;
            ipTotalVal += sect;
            sectLength--;
        }
        return ipTotalVal;
    }

    /**
     * 把整型转换成十进制格式的IP
     * 
     * @param ipVal val
     * @return
     */
    public static String long2ip(long ipVal)
    {
        long s1 = ipVal >> 24;
        long s2 = (ipVal >> 16) & 0xFF;
        long s3 = (ipVal >> 8) & 0xFF;
        long s4 = ipVal & 0xFF;
        return s1 + "." + s2 + "." + s3 + "." + s4;
    }

    /**
     * dpi返回命令经常会有一些奇怪字符，去掉那些字符
     * 
     * @param source
     * @return
     */
    public static String trimXml(String source)
    {
        // The XML declaration is found without regard to case, while "</root>" must match exactly.
        // The result runs from the declaration through the first "</root>", and if either is
        // missing the result is "".
        int xmlBeginIndex = source.toLowerCase(Locale.ENGLISH)
                .indexOf("<?xml version=\"1.0\" encoding=\"UTF-8\"?>".toLowerCase(Locale.ENGLISH));
        String tail = "</root>";
        int xmlEndIndex = source.indexOf(tail);

        if (xmlBeginIndex < 0 || xmlEndIndex < 0)
        {
            return EMPTY;
        }
        return source.substring(xmlBeginIndex, xmlEndIndex + tail.length());
    }

    /**
     * 获取一串去除横线的UUID
     * 
     * @return
     */
    public static String getNoStripUUID()
    {
        // Gives 32 hex characters from a random UUID, with its four hyphens removed.
        UUID uuid = UUID.randomUUID();
        String s = uuid.toString();
        return s.replaceAll("-", "");
    }

    /**
     * toString
     * 
     * @param obj
     * @return
     */
    public static String toString(final Object obj)
    {
        if (null == obj)
        {
            return StringUtils.EMPTY;
        }
        return obj.toString();
    }

    /**
     * 判断端口是否合法
     * 
     * @param port 端口
     * @return 是否合法
     */
    public static boolean isPort(int port)
    {
        // Only the upper limit is checked: 65535 passes and 65536 fails.
        if (port > MAX_PORT)
        {
            return false;
        }
        return true;
    }

    /**
     * 获取对应的属性值
     *
     * @param key key
     * @return
     */
    public static String getToolConfig(String key)
    {
        // The path is cut just before the last "tools" in it. For example, "/opt/app/tools/bin"
        // becomes "/opt/app/", and configuration/system.properties is read from there.
        String workPath = ApplicationContext.getInstance().getWorkPath();
        int index = workPath.lastIndexOf(TOOLS_FOLDER);
        if (index != -1)
        {
            workPath = workPath.substring(0, index);
        }
        File file = new File(workPath + File.separator
                + "configuration/system.properties");
        // The file is read again on each call, and try-with-resources closes the stream.
        try (InputStream is = new BufferedInputStream(new FileInputStream(file));)
        {
            Properties properties = new Properties();
            properties.load(is);
            // A key that is absent gives null, while a missing or unreadable file gives "".
            return properties.getProperty(key);
        }
        catch (FileNotFoundException e)
        {
            LoggerFactory.getLogger(StringUtils.class)
                    .error("system property file {} not found.", file.getName());
        }
        catch (IOException e)
        {
            LoggerFactory.getLogger(StringUtils.class)
                    .error("load system property file error", e);
        }
        return StringUtils.EMPTY;
    }

    /**
     * 读取工具箱configuration/system.properties中的开关项
     *
     * @param key 开关项的键
     * @return 值为true时返回true
     */
    public static boolean getCheckItemValue(String key)
    {
        // Only "true" in any letter case gives true; null, "" and any other text give false.
        return Boolean.parseBoolean(getToolConfig(key));
    }

    /**
     * 用完后清除密码。Java字符串不可修改，无法就地擦除，调用方丢弃引用即可，这里不做任何事
     *
     * @param pwd 密码
     */
    public static void cleanPwd(String pwd)
    {
        // A String cannot be overwritten in place; nothing is changed here.
    }

    /**
     * 长文本按行打印
     *
     * @param paragraph 长文本
     * @param wrapCode 换行符
     * @param maxLength 最大长度
     * @return String
     */
    public static String wrapParagraph(String paragraph, String wrapCode,
            int maxLength)
    {
        // The result is built without a trailing wrap, and in the word branch each word is
        // followed by a space.
        StringBuilder sb = new StringBuilder();

        // 英文,按照空格区分
        if (Locale.ENGLISH
                .equals(LanguageManager.getInstance().getCurrentLanguage()))
        {
            StringTokenizer st = new StringTokenizer(paragraph);
            int wordCount = 0;
            while (st.hasMoreTokens())
            {
                sb.append(st.nextToken());
                sb.append(" ");
                wordCount++;

                // Words are split on whitespace, and wrapCode follows every maxLength-th word.
                if (wordCount != 0 && wordCount % maxLength == 0)
                {
                    sb.append(wrapCode);
                }
            }
        }
        else
        {
            // 有些字在不同的系统显示宽度不相同,预留空间
            for (int wordCount = 0; wordCount < paragraph.length(); wordCount++)
            {
                sb.append(paragraph.charAt(wordCount));

                // Index 0 is excluded, so the first line gets maxLength+1 characters and later
                // lines get maxLength. For example, "abcdefgh" with maxLength 3 gives "abcd",
                // "efg" and "h".
                if (wordCount != 0 && wordCount % maxLength == 0)
                {
                    sb.append(wrapCode);
                }
            }
        }

        return sb.toString();
    }

}
