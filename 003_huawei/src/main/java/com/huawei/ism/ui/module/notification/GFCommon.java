/*
 * Static helpers that convert between hex text, bit strings, byte arrays and int or long values,
 * and check a string's character class, pad or insert text, strip spaces and report JVM
 * properties. The conversions chain together: hexstr2int validates its text, hexstr2bytes splits
 * it into pairs for hex2byte, and bytes2int narrows the result of bytes2long. In the other
 * direction, bytes2hexstr builds its text from byte2hex. Case folding goes through the locale from
 * ResourceManager.getLocale(). No mutable state is shared; the only field is a logger.
 */
package com.huawei.ism.ui.module.notification;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GFCommon
{
    /**
     * Used by clong; hex2byte logs through ToolLoggerFactory instead.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(GFCommon.class);
    
    /**
     * hex2bin:将十六进制转为二进制字符串
     * @return 成功，返回二进制字符，失败，返回null
     */
    public static String hex2bin(String hex)
    {
        if (hex != null)
        {
            // A new table is built on each call and looked up by the whole upper-cased input, so
            // only a single hex digit matches. For example, "a" becomes "A" and gives "1010";
            // "1F", "" or "G" miss the table and give null.
            HashMap<String, String> map = new HashMap<String, String>(16);
            map.put(Integer.toString(0), "0000");
            map.put(Integer.toString(1), "0001");
            map.put(Integer.toString(2), "0010");
            map.put(Integer.toString(3), "0011");
            map.put(Integer.toString(4), "0100");
            map.put(Integer.toString(5), "0101");
            map.put(Integer.toString(6), "0110");
            map.put(Integer.toString(7), "0111");
            map.put(Integer.toString(8), "1000");
            map.put(Integer.toString(9), "1001");
            map.put("F", "1111");
            map.put("E", "1110");
            map.put("D", "1101");
            map.put("C", "1100");
            map.put("B", "1011");
            map.put("A", "1010");
            return map.get(hex.toUpperCase(ResourceManager.getLocale()));
        }
        return null;
    }
    
    /**
     * isHex:判断是否十六进制
     */
    public static boolean isHex(String hex)
    {
        if (hex != null)
        {
            String uppercaseHex = hex.toUpperCase(ResourceManager.getLocale());
            int value = 0;
            // An empty string never enters the loop and so counts as hex; only null returns false.
            for (int i = 0; i < uppercaseHex.length(); i++)
            {
                value = uppercaseHex.charAt(i);
                // Accepts only '0'-'9' (0x30-0x39) and 'A'-'F' (0x41-0x46); lower-case digits were
                // already folded by the upper-casing above.
                if ((value < 0x30)
                        || ((value > 0x39) && (value < 0x41))
                        || (value > 0x46))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    public static boolean isBinstr(String bin)
    {
        boolean result = false;
        if (bin != null)
        {
            // Checks the bytes of the default charset, so any non-ASCII character yields bytes
            // other than '0' or '1' and fails; an empty string returns true.
            byte[] b = bin.getBytes(Charset.defaultCharset());
            for (int i = 0; i < b.length; i++)
            {
                if ((b[i] != 0x30) && (b[i] != 0x31))
                {
                    return false;
                }
            }
            return true;
        }
        return result;
    }
    
    /**
     * isLetter:判断是否字符
     */
    public static boolean isLetter(String str)
    {
        if (str != null)
        {
            // Surrounding whitespace is trimmed first, so "  ab " passes and an all-blank string
            // returns true. Non-ASCII characters encode to bytes outside 'A'-'Z' and fail.
            byte[] b = str.trim()
                    .toUpperCase(ResourceManager.getLocale())
                    .getBytes(Charset.defaultCharset());
            for (int i = 0; i < b.length; i++)
            {
                if ((b[i] < 0x41) | (b[i] > 0x5A))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * clong:转成长整型
     * @return 如果成功，返回对应的长整型；如果异常，表示不合法的数字串，返回-1
     */
    public static long clong(String str)
    {
        if (str != null)
        {
            try
            {
                // Parses decimal text only, so "1F" or " 12" throws and maps to -1. A genuine "-1"
                // also returns -1, so the two outcomes look the same to callers.
                return new Long(str).longValue();
            }
            catch (NumberFormatException e)
            {
                LOGGER.error("", e);
                return -1;
            }
        }
        return -1;
    }
    
    /**
     * fill:对字符串进行补齐
     */
    public static String fill(String src, int len)
    {
        String result = src;
        StringBuilder builder = new StringBuilder();
        // Left-pads with '0' up to len. For example, fill("7A", 4) gives "007A". A src longer than
        // len comes back unchanged, and null stays null.
        if (src != null && src.length() <= len)
        {
            result = src;
            int zeroNums = len - src.length();
            for (int i = 0; i < zeroNums; i++)
            {
                builder.append("0");
            }
        }
        builder.append(result);
        return (result == null) ? null : builder.toString();
    }
    
    public static String insert(String src, String insertStr, int index)
    {
        StringBuffer result = new StringBuffer();
        // What counts as an empty value here is decided by StringUtils.isNULLStr; when either side
        // is empty, the other is returned alone.
        if (StringUtils.isNULLStr(src))
        {
            return result.append(insertStr).toString();
        }
        else if (StringUtils.isNULLStr(insertStr))
        {
            return result.append(src).toString();
        }
        result.append(src);
        if (index < 0)
        {
            // A negative index counts from the end, and an index whose size exceeds the length
            // falls back to the front.
            if ((index * -1) > src.length())
            {
                result.insert(0, insertStr);
            }
            else
            {
                // For src "ABCD": index -1 gives position 4, so the text is appended; index -2
                // gives position 3, so "ABC" + insertStr + "D".
                result.insert(src.length() + index + 1, insertStr);
            }
        }
        else if (index >= src.length())
        {
            result.append(insertStr);
        }
        else
        {
            result.insert(index, insertStr);
        }
        return result.toString();
    }
    
    /**
     * bytes2hexstr:按数组顺序转为十六进制字符串
     */
    public static String bytes2hexstr(byte[] b)
    {
        return bytes2hexstr(b, false);
    }
    
    /**
     * bytes2hexstr:将转为十六进制字符串
     */
    public static String bytes2hexstr(byte[] b, boolean highBitFirst)
    {
        String result = null;
        if ((b != null) && (b.length > 0))
        {
            // With highBitFirst the array is read from its last element to its first. For example,
            // {0x12, 0x34} gives "3412" with true and "1234" with false. A null or empty array
            // gives null.
            if (highBitFirst)
            {
                String hex = null;
                for (int i = b.length - 1; i >= 0; i--)
                {
                    hex = byte2hex(b[i]);
                    if (result == null)
                    {
                        result = hex;
                    }
                    else
                    {
                        result = result + hex;
                    }
                }
            }
            else
            {
                String hex = null;
                for (int i = 0; i < b.length; i++)
                {
                    hex = byte2hex(b[i]);
                    if (result == null)
                    {
                        result = hex;
                    }
                    else
                    {
                        result = result + hex;
                    }
                }
            }
            if (null != result)
            {
                result = result.toUpperCase(ResourceManager.getLocale());
            }
        }
        return result;
    }
    
    /**
     * bytes2hexstr:将转为十六进制字符串
     */
    public static String bytes2hexstr(byte[] b, int len)
    {
        String result = null;
        // Converts only the first len bytes; a len larger than the array gives null.
        if ((b != null) && (b.length > 0) && (len <= b.length))
        {
            String hex = null;
            for (int i = 0; i < len; i++)
            {
                hex = byte2hex(b[i]);
                if (result == null)
                {
                    result = hex;
                }
                else
                {
                    result = result + hex;
                }
            }
            // A len of zero or less never runs the loop, so null is returned.
            if (null == result)
            {
                return null;
            }
            else
            {
                result = result.toUpperCase(ResourceManager.getLocale());
            }
        }
        return result;
    }
    
    /**
     * hexstr2bytes:十六进制转byte数组
     */
    public static byte[] hexstr2bytes(String hexstr)
    {
        byte[] b = null;
        int len = 0;
        if (hexstr != null)
        {
            String hex = hexstr;
            // Odd-length text gets a leading '0' so it splits into whole pairs; "ABC" becomes
            // "0ABC".
            if (hex.length() % 2 != 0)
            {
                hex = "0" + hex;
            }
            len = hex.length() / 2;
            b = new byte[len];
            // With the extra '0', the bound temp.length() - 2 stops i at the last full pair.
            // Tracing "0ABC": temp is "0ABC0", so the pairs are "0A" and "BC", giving {0x0A,
            // (byte) 0xBC}. Empty text yields an empty array, and invalid pairs become 0 through
            // hex2byte.
            String temp = hex + "0";
            for (int i = 0, j = 0; i < temp.length() - 2; j++)
            {
                b[j] = hex2byte(temp.substring(i, i += 2));
            }
        }
        return b;
    }
    
    /**
     * hexstr2int:十六进制转int,最大的十六进制为FFFFFFFF
     */
    public static int hexstr2int(String hex)
    {
        // Text longer than eight digits, or containing any non-hex character, returns 0, and so
        // does empty text.
        if (hex != null && hex.length() <= 8)
        {
            int value = 0;
            String hexUpperCase = hex.toUpperCase(ResourceManager.getLocale());
            for (int i = 0; i < hexUpperCase.length(); i++)
            {
                value = hexUpperCase.charAt(i);
                if ((value < 0x30)
                        || (value > 0x39 && value < 0x41)
                        || (value > 0x46))
                {
                    return 0;
                }
            }
            // The bytes are read high byte first and narrowed to int. So "FF" gives 255, while
            // "FFFFFFFF" gives 0xFFFFFFFF, which becomes -1 once narrowed.
            byte[] b = hexstr2bytes(hexUpperCase);
            return bytes2int(b);
        }
        return 0;
    }
    
    /**
     * hex2byte:两位十六进制转byte
     */
    public static byte hex2byte(String hex)
    {
        byte b = 0;
        int value = 0, hexLen = 0;
        
        // Text longer than two characters skips parsing and returns 0.
        if (hex != null && hex.length() <= 2)
        {
            String upperHex = hex.toUpperCase(ResourceManager.getLocale());
            hexLen = upperHex.length();
            if (0 == hexLen)
            {
                return 0;
            }
            if (hexLen >= 1)
            {
                value = upperHex.charAt(0);
                // degradeForHex2Byte returns 0 for an invalid digit and -1 for valid text, so only
                // valid text reaches parseInt.
                if (0 == degradeForHex2Byte(upperHex, value))
                {
                    return 0;
                }
            }
            try
            {
                // The parsed value, 0-255, is narrowed to a byte. So "F" gives 15 and "FF" gives
                // (byte) -1.
                b = (byte) Integer.parseInt(upperHex, 16);
            }
            catch (NumberFormatException e)
            {
                ToolLoggerFactory.getLogger(GFCommon.class).error("NumberFormatException", e);
            }
        }
        return b;
    }
    
    /**
     * Checks that the first character is a hex digit and, for two-character text, the second as
     * well. It returns -1 when both pass and 0 otherwise.
     */
    private static int degradeForHex2Byte(String hex, int value)
    {
        if ((value >= 0x30) && ((value <= 0x39) || (value >= 0x41))
                && (value <= 0x46))
        {
            if (hex.length() == 2)
            {
                int hexValue = hex.charAt(1);
                if ((hexValue < 0x30)
                        || ((hexValue > 0x39) && (hexValue < 0x41))
                        || (hexValue > 0x46))
                {
                    return 0;
                }
            }
            return -1;
        }
        return 0;
    }
    
    /**
     * byte2hex:byte转两位十六进制,低位不足要补0
     */
    public static String byte2hex(byte b)
    {
        String result = null;
        // The arithmetic shift copies the sign bit, and the 0x0F mask drops it again. For b = -1
        // (0xFF), (b >> 4) & 0x0F is 15, so the result is "FF". Each nibble yields one digit, so 5
        // gives "05".
        result = Integer.toHexString((b >> 4) & 0x0F);
        result += Integer.toHexString(b & 0x0F);
        return result.toUpperCase(ResourceManager.getLocale());
    }
    
    /**
     * removeSpace:去掉字符串中的空格
     */
    public static String removeSpace(String s)
    {
        String rs = null;
        String character = null;
        
        if (s != null)
        {
            // A trailing space is appended before the scan and then dropped with the other spaces.
            // Only U+0020 is removed; tabs and other whitespace stay.
            String str = s + " ";
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < str.length(); i++)
            {
                character = str.substring(i, i + 1);
                if (!character.equals(" "))
                {
                    sb.append(character);
                }
            }
            rs = sb.toString();
        }
        return rs;
    }
    
    public static boolean isAlphanumeric(String str)
    {
        if (str != null)
        {
            byte[] bs = str.getBytes(Charset.defaultCharset());
            for (byte b : bs)
            {
                // A byte passes if it is '0'-'9', 'A'-'Z' or 'a'-'z'. The bytes 0x5B-0x60 fail the
                // first test, and anything above 'z' fails the second. Non-ASCII text encodes to
                // negative bytes and fails; an empty string returns true.
                boolean notDigitOrUpper = (b < 0x30) || ((b > 0x39) && (b < 0x41))
                        || (b > 0x5A);
                if ((notDigitOrUpper && (b < 0x61)) || (b > 0x7A))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * int2bytes:int转字节数据
     * @param isHighFirst true为高字节在前，低字节在后，false反之
     */
    public static byte[] int2bytes(int value, boolean isHighFirst)
    {
        byte[] result = new byte[4];
        // For 0x01020304, high-first gives {1, 2, 3, 4} and the other order gives {4, 3, 2, 1}.
        if (isHighFirst)
        {
            result[0] = (byte) ((value >> 24) & 0xFF);
            result[1] = (byte) ((value >> 16) & 0xFF);
            result[2] = (byte) ((value >> 8) & 0xFF);
            result[3] = (byte) (value & 0xFF);
        }
        else
        {
            result[3] = (byte) ((value >> 24) & 0xFF);
            result[2] = (byte) ((value >> 16) & 0xFF);
            result[1] = (byte) ((value >> 8) & 0xFF);
            result[0] = (byte) (value & 0xFF);
        }
        return result;
    }
    
    /**
     * int2bytes:int转字节数据,默认高字节在前
     */
    public static byte[] int2bytes(int value)
    {
        return int2bytes(value, true);
    }
    
    public static int bytes2int(byte[] b)
    {
        // Keeps the low 32 bits of bytes2long read high byte first, so a five-byte array loses its
        // top byte.
        return (int) bytes2long(b);
    }
    
    /**
     * bytes2int:字节转int
     * @return int
     */
    public static int bytes2int(byte[] b, boolean isHighFirst)
    {
        return (int) bytes2long(b, isHighFirst);
    }
    
    public static long bytes2long(byte[] b)
    {
        return bytes2long(b, true);
    }
    
    /**
     * bytes2long:字节转long
     * @param isHighFirst true为高字节在前，低字节在后，false反之
     * @return long
     */
    public static long bytes2long(byte[] b, boolean isHighFirst)
    {
        long result = 0;
        // A null array or one longer than eight bytes gives 0.
        if ((b != null) && (b.length <= 8))
        {
            if (isHighFirst)
            {
                // High-first reads from the last byte backward, giving it weight 2^0. So {0x01,
                // 0x02} gives 0x0102 = 258, while the low-first loop gives 0x0201 = 513. The 0xFF
                // mask keeps each byte unsigned, and since the shifts never overlap, += acts as
                // bitwise OR.
                for (int i = b.length - 1, j = 0; i >= 0; i--, j += 1)
                {
                    long value = b[i] & 0xFF;
                    result += value << (j << 3);
                }
            }
            else
            {
                for (int i = 0, j = 0; i < b.length; i++, j += 1)
                {
                    long value = b[i] & 0xFF;
                    result += value << (j << 3);
                }
            }
        }
        return result;
    }
    
    /**
     * long2bytes:long转字节数据,默认高字节在前
     */
    public static byte[] long2bytes(long value)
    {
        return long2bytes(value, true);
    }
    
    /**
     * long2bytes:long转字节数据
     * @param isHighFirst true高位字节在前，低位字节在后
     * @return byte[]
     */
    public static byte[] long2bytes(long value, boolean isHighFirst)
    {
        byte[] b = new byte[8];
        
        if (isHighFirst)
        {
            // Element i takes the byte at shift 8 * (7 - i), so b[0] holds the top byte.
            for (int i = 0; i < 8; i++)
            {
                b[i] = (byte) ((value >> (8 * (7 - i))) & 0xFF);
            }
        }
        else
        {
            for (int i = 0, j = 7; i < 8; i++, j--)
            {
                // The same bytes are stored mirrored through j, so b[0] receives the lowest byte.
                b[j] = (byte) ((value >> (8 * (7 - i))) & 0xFF);
            }
        }
        
        return b;
    }
    
    /**
     * 获得系统信息
     */
    public static String getSystemInfo()
    {
        // Groups OS, Java and user properties with blank lines between the groups; an unset
        // property is concatenated as "null".
        String result = "os.name:" + System.getProperty("os.name") + "\n"
                + "os.arch:" + System.getProperty("os.arch") + "\n\n"
                + "java.vendor:" + System.getProperty("java.vendor") + "\n"
                + "java.home:" + System.getProperty("java.home") + "\n"
                + "java.version:" + System.getProperty("java.version") + "\n"
                + "java.vm.version:" + System.getProperty("java.vm.version")
                + "\n\n" + "user.name:" + System.getProperty("user.name")
                + "\n" + "user.dir:" + System.getProperty("user.dir");
        return result;
    }
    
    public static int getUnsigned(byte b)
    {
        // Values of zero or less are masked to their unsigned form, so -1 gives 255 and -128 gives
        // 128; positive values come back unchanged.
        return b > 0 ? b : (0xFF & b);
    }
    
}
