package com.huawei.ism.tlv.docoder;

import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 通用提供对各类型数据的提取和转换
 *
 */
public final class BitUtils {

    private BitUtils() {
    }

    /**
     * 布尔类型转换。
     *
     * @param b   待转换的byte数组
     * @param off 提取数据的起始位置
     * @return 返回布尔类型数据
     */
    public static boolean getBoolean(byte[] b, int off) {
        // Any nonzero byte reads as true, not only 1.
        return b[off] != 0;
    }

    /**
     * 字符类型转换。
     *
     * @param bytes 待转换的byte数组
     * @param off   提取数据的起始位置
     * @return 返回字符'char'类型数据
     */
    public static char bytes2Char(byte[] bytes, int off) {
        return (char) (((bytes[off + 1] & 0xff) << 0) + ((bytes[off + 0] & 0xff) << 8));
    }

    /**
     * 短整型数据转换。
     *
     * @param bytes 待转换的byte数组
     * @param off   提取数据的起始位置
     * @return 返回short类型数据
     */
    public static short bytes2Short(byte[] bytes, int off) {
        // Big-endian. The cast keeps the sign, so {0xFF, 0xFE} gives -2.
        int result = ((bytes[off + 1] & 0xff) << 0) + ((bytes[off + 0] & 0xff) << 8);
        return (short) result;
    }

    /**
     * 整数型数据转换。
     *
     * @param bytes 待转换的byte数组
     * @param off   提取数据的起始位置
     * @return 返回int类型数据
     */
    public static int bytes2Int(byte[] bytes, int off) {
        // Big-endian, four bytes from off. off + 3 must be inside the array, or an
        // ArrayIndexOutOfBoundsException is thrown.
        return ((bytes[off + 3] & 0xff) << 0) + ((bytes[off + 2] & 0xff) << 8) + ((bytes[off + 1] & 0xff) << 16)
                + ((bytes[off + 0] & 0xff) << 24);
    }

    /**
     * 单精度浮点数转换。
     *
     * @param bytes 待转换的byte数组
     * @param off   提取数据的起始位置
     * @return 返回float类型数据
     */
    public static float bytes2Float(byte[] bytes, int off) {
        int i = ((bytes[off + 3] & 0xff) << 0) + ((bytes[off + 2] & 0xff) << 8) + ((bytes[off + 1] & 0xff) << 16)
                + ((bytes[off + 0] & 0xff) << 24);
        return Float.intBitsToFloat(i);
    }

    /**
     * 长整型数据转换。
     *
     * @param bytes 待转换的byte数组
     * @param off   提取数据的起始位置
     * @return 返回Long类型数据
     */
    public static long bytes2Long(byte[] bytes, int off) {
        // Big-endian over eight bytes. The 0xffL masks keep each byte unsigned before shifting
        // into the long.
        long longResult = (bytes[off + 7] & 0xffL) << 0;
        longResult += (bytes[off + 6] & 0xffL) << 8;
        longResult += (bytes[off + 5] & 0xffL) << 16;
        longResult += (bytes[off + 4] & 0xffL) << 24;
        longResult += (bytes[off + 3] & 0xffL) << 32;
        longResult += (bytes[off + 2] & 0xffL) << 40;
        longResult += (bytes[off + 1] & 0xffL) << 48;
        longResult += (bytes[off + 0] & 0xffL) << 56;
        return longResult;
    }

    /**
     * 双精度浮点数转换。
     *
     * @param bytes 待转换的byte数组
     * @param off   提取数据的起始位置
     * @return 返回double类型数据
     */
    public static double bytes2Double(byte[] bytes, int off) {
        long longResult = 0;
        longResult += (bytes[off + 7] & 0xffL) << 0;
        longResult += (bytes[off + 6] & 0xffL) << 8;
        longResult += (bytes[off + 5] & 0xffL) << 16;
        longResult += (bytes[off + 4] & 0xffL) << 24;
        longResult += (bytes[off + 3] & 0xffL) << 32;
        longResult += (bytes[off + 2] & 0xffL) << 40;
        longResult += (bytes[off + 1] & 0xffL) << 48;
        longResult += (bytes[off + 0] & 0xffL) << 56;
        return Double.longBitsToDouble(longResult);
    }

    /**
     * byte转换成无符整数。
     *
     * @param b   待转换的byte数组
     * @param off 提取数据的起始位置
     * @return 返回无符整数
     */
    public static short getUsignByte(byte[] b, int off) {
        // Masking keeps the byte unsigned: 0xFF gives 255, not -1.
        return (short) (b[off] & 0xFF);
    }

    /**
     * short转换成无符整数。
     *
     * @param b   待转换的byte数组
     * @param off 提取数据的起始位置
     * @return 返回无符整数
     */
    public static int getUsignShort(byte[] b, int off) {
        // Little-endian, unlike bytes2Short: {0x34, 0x12} gives 0x1234. The result is always
        // between 0 and 65535.
        return ((b[off + 0] & 0xff) << 0) + ((b[off + 1] & 0xff) << 8);
    }

    /**
     * 整型转换成无符数据。
     *
     * @param bytes 待转换的byte数组
     * @param off   提取数据的起始位置
     * @return 返回无符在整型数据
     */
    public static long getUsignInt(byte[] bytes, int off) {
        // Little-endian, unlike bytes2Int.
        long l;

        int tempK = (bytes[off + 0] & 0xff) << 0;
        int tmpJ = (bytes[off + 1] & 0xff) << 8;
        int tmpL = (bytes[off + 2] & 0xff) << 16;
        int tmpM = (bytes[off + 3] & 0xff) << 24;
        int tmpI = tempK + tmpJ + tmpL + tmpM;
        // The int sum can be negative once the top byte is 0x80 or more. Masking to a long
        // restores the unsigned value, so FF FF FF FF gives 4294967295.
        l = tmpI & 0xFFFFFFFFL;
        return l;
    }

    /**
     * boolean转换成byte类型数组。
     *
     * @param val 待转换的boolean类型参数。
     * @return 返回byte类型数组。
     */
    public static byte[] boolean2ByteArray(boolean val) {
        byte[] b = new byte[1];
        b[0] = (byte) (val ? 1 : 0);
        return b;
    }

    /**
     * char转换成byte类型数组。
     *
     * @param val 待转换的char类型参数。
     * @return 返回byte类型数组。
     */
    public static byte[] char2ByteArray(char val) {
        byte[] b = new byte[2];
        b[1] = (byte) (val >>> 0);
        // The high byte goes first, matching bytes2Char.
        b[0] = (byte) (val >>> 8);
        return b;
    }

    /**
     * short转换成byte类型数组。
     *
     * @param val 待转换的short类型参数。
     * @return 返回byte类型数组。
     */
    public static byte[] short2ByteArray(short val) {
        byte[] b = new byte[2];
        b[1] = (byte) (val >>> 0);
        b[0] = (byte) (val >>> 8);
        return b;
    }

    /**
     * int转换成byte类型数组。
     *
     * @param val 待转换的int类型参数。
     * @return 返回byte类型数组。
     */
    public static byte[] int2ByteArray(int val) {
        byte[] b = new byte[4];
        // Big-endian output, the inverse of bytes2Int: 0x01020304 gives {1, 2, 3, 4}.
        b[3] = (byte) (val >>> 0);
        b[2] = (byte) (val >>> 8);
        b[1] = (byte) (val >>> 16);
        b[0] = (byte) (val >>> 24);
        return b;
    }

    /**
     * float转换成byte类型数组。
     *
     * @param val 待转换的float类型参数。
     * @return 返回byte类型数组。
     */
    public static byte[] float2ByteArray(float val) {
        byte[] b = new byte[4];
        // Float.floatToIntBits collapses every NaN to one canonical bit pattern before the bytes
        // are written.
        int i = Float.floatToIntBits(val);
        b[3] = (byte) (i >>> 0);
        b[2] = (byte) (i >>> 8);
        b[1] = (byte) (i >>> 16);
        b[0] = (byte) (i >>> 24);
        return b;
    }

    /**
     * long转换成byte类型数组。
     *
     * @param val 待转换的long类型参数。
     * @return 返回byte类型数组。
     */
    public static byte[] long2ByteArray(long val) {
        byte[] b = new byte[8];
        // Big-endian output, the inverse of bytes2Long.
        b[7] = (byte) (val >>> 0);
        b[6] = (byte) (val >>> 8);
        b[5] = (byte) (val >>> 16);
        b[4] = (byte) (val >>> 24);
        b[3] = (byte) (val >>> 32);
        b[2] = (byte) (val >>> 40);
        b[1] = (byte) (val >>> 48);
        b[0] = (byte) (val >>> 56);
        return b;
    }

    /**
     * double转换成byte类型数组。
     *
     * @param val 待转换的double类型参数。
     * @return 返回byte类型数组。
     */
    public static byte[] double2ByteArray(double val) {
        byte[] bytes = new byte[8];
        long tmpJ = Double.doubleToLongBits(val);
        bytes[7] = (byte) (tmpJ >>> 0);
        bytes[6] = (byte) (tmpJ >>> 8);
        bytes[5] = (byte) (tmpJ >>> 16);
        bytes[4] = (byte) (tmpJ >>> 24);
        bytes[3] = (byte) (tmpJ >>> 32);
        bytes[2] = (byte) (tmpJ >>> 40);
        bytes[1] = (byte) (tmpJ >>> 48);
        bytes[0] = (byte) (tmpJ >>> 56);
        return bytes;
    }

    /**
     * 反转int型数据的字节顺序。
     *
     * @param input 待转换的整型数据。
     * @return 返回字节顺序反转后的整型数据。
     */
    public static int orderInt(int input) {
        // This swaps byte order both ways, converting between little-endian and big-endian:
        // 0x01020304 becomes 0x04030201.
        return Integer.reverseBytes(input);
    }

    /**
     * 反转short型数据的字节顺序。
     *
     * @param input 待转换的短整型数据。
     * @return 返回字节顺序反转后的短整型数据。
     */
    public static short orderShort(short input) {
        return Short.reverseBytes(input);
    }

    /**
     * 反转long型数据的字节顺序。
     *
     * @param input 待转换的长整型数据。
     * @return 返回字节顺序反转后的长整型数据。
     */
    public static long orderLong(long input) {
        return Long.reverseBytes(input);
    }

    /**
     * 将一个字符串转换为固定长度的二进制数据。
     *
     * @param str    要转换的字符串对象。
     * @param length 转换后数据的长度。
     * @return 返回转换后的二进制数据，字符串长度小于指定长度时以0填充。
     */
    public static byte[] stringToByteArray(String str, int length) {
        // The result is always exactly length bytes. A null string gives all zeros, and longer
        // strings are cut off at length.
        byte[] bytes;
        if (str == null) {
            return new byte[length];
        } else {
            bytes = new byte[length];
        }
        for (int i = 0; i < length; i++) {
            if (i < str.length()) {
                // Each char keeps only its low 8 bits, so characters above 0xFF do not round-trip.
                // A string of length or more characters leaves no terminating zero.
                bytes[i] = (byte) str.charAt(i);
            } else {
                bytes[i] = '\0';
            }
        }
        return bytes;
    }

    /**
     * 将一个字符串转换为以0结尾的UTF-8二进制数据。
     *
     * @param str 要转换的字符串对象。
     * @return 返回转换后的二进制数据，字符串为null时返回空数组。
     */
    public static byte[] stringToUtf8ByteArray(String str) {
        if (str == null) {
            return new byte[0];
        } else {
            try {
                byte[] originalArray = str.getBytes("utf-8");
                // Arrays.copyOf adds one zero byte as the terminator. For example, "ab" gives 3
                // bytes.
                byte[] newArray = Arrays.copyOf(originalArray, originalArray.length + 1);
                newArray[originalArray.length] = 0;
                return newArray;
            } catch (UnsupportedEncodingException e) {
                throw new IsmException(-1L, e);
            }
        }
    }

    /**
     * @param b      要转换的字节数组对象。
     * @param length 最多转换的字节数，遇到0字节时提前结束。
     * @param offset offset of array
     * @return 返回转换后的字符串对象。
     */
    public static String byteArrayToString(byte[] b, int length, int offset) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        // Reading stops at the first zero byte or after length bytes, whichever comes first.
        for (int iterOffset = offset; i < length; i++, iterOffset++) {
            if (b[iterOffset] == 0) {
                break;
            }
            sb.append((char) (b[iterOffset] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 将以0结尾的UTF-8二进制数据转换成字符串。
     *
     * @param b      要转换的字节数组对象。
     * @param length 数据长度，包含结尾的0字节。
     * @param offset offset
     * @return 返回转换后的字符串对象。
     */
    public static String utf8ByteArrayToString(byte[] b, int length, int offset) {
        try {
            // length counts the trailing zero byte, so only length - 1 bytes are decoded. A length
            // of 0 gives a negative count, and the String constructor throws.
            return new String(b, offset, length - 1, "utf-8");
        } catch (UnsupportedEncodingException e) {
            ToolLoggerFactory.getLogger(BitUtils.class).error("UnsupportedEncodingException", e);
            throw new IsmException(-1L, e);
        }
    }
}
