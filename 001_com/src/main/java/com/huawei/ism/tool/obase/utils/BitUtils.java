/*
 * Packs and unpacks primitive values in little-endian order, lowest byte at index 0. Each
 * *2ByteArray writer matches a get* reader, so getInt(int2ByteArray(v), 0) returns v. The string
 * helpers pad or cut UTF-8 text to a fixed byte width and read fixed-width fields back, skipping
 * zero bytes.
 */
package com.huawei.ism.tool.obase.utils;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class BitUtils {
    private BitUtils() {

    }

    /**
     * Little-endian: 0x1234 yields {0x34, 0x12}. The cast keeps only the low 8 bits of each
     * shifted value.
     */
    public static byte[] short2ByteArray(short val) {
        byte[] b = new byte[2];
        b[0] = (byte) (val >>> 0);
        b[1] = (byte) (val >>> 8);
        return b;
    }

    public static byte[] float2ByteArray(float val) {
        byte[] b = new byte[4];
        // Writes the raw IEEE 754 bits, but floatToIntBits collapses every NaN to the canonical
        // NaN pattern.
        int i = Float.floatToIntBits(val);
        b[0] = (byte) (i >>> 0);
        b[1] = (byte) (i >>> 8);
        b[2] = (byte) (i >>> 16);
        b[3] = (byte) (i >>> 24);
        return b;
    }

    public static byte[] long2ByteArray(long val) {
        byte[] b = new byte[8];
        b[0] = (byte) (val >>> 0);
        b[1] = (byte) (val >>> 8);
        b[2] = (byte) (val >>> 16);
        b[3] = (byte) (val >>> 24);
        b[4] = (byte) (val >>> 32);
        b[5] = (byte) (val >>> 40);
        b[6] = (byte) (val >>> 48);
        b[7] = (byte) (val >>> 56);
        return b;
    }

    public static short getShort(byte[] b, int off) {
        // Masking with 0xFF stops each byte from sign-extending. The final cast turns sums above
        // 0x7FFF negative, so {0xFF, 0xFF} gives -1.
        return (short) (((b[off + 0] & 0xFF) << 0) + ((b[off + 1] & 0xFF) << 8));
    }

    public static int getShortToInt(byte[] b, int off) {
        // Reads the same bytes as getShort but skips the cast, so {0xFF, 0xFF} gives 65535.
        // Requires off + 1 to be within b.
        return ((b[off + 0] & 0xFF) << 0) + ((b[off + 1] & 0xFF) << 8);
    }

    public static int getInt(byte[] b, int off) {
        // Requires off + 3 to be within b. The top byte shifted by 24 supplies the sign, so {0, 0,
        // 0, 0x80} gives Integer.MIN_VALUE.
        return ((b[off + 0] & 0xFF) << 0) + ((b[off + 1] & 0xFF) << 8) + ((b[off + 2] & 0xFF) << 16) + ((b[off + 3] & 0xFF) << 24);
    }

    public static byte[] int2ByteArray(int val) {
        byte[] b = new byte[4];
        b[0] = (byte) (val >>> 0);
        b[1] = (byte) (val >>> 8);
        b[2] = (byte) (val >>> 16);
        b[3] = (byte) (val >>> 24);
        return b;
    }

    /**
     * 将字符串按UTF-8转换为定长byte数组，不足补0，超长截断
     * 
     * @param str 需要转换的string
     * @param maxStringLength 最大的长度
     * @return byte数组
     */
    public static byte[] stringToByteArray(String str, int maxStringLength) {
        if (str == null) {
            // A null string yields an all-zero field of the requested width.
            return new byte[maxStringLength];
        }
        // copyOf pads shorter input with zeros and cuts longer input by bytes, so a multi-byte
        // UTF-8 character can be split at the boundary.
        return Arrays.copyOf(str.getBytes(Charset.forName("UTF-8")), maxStringLength);
    }

    /**
     * 定长读取字符串
     * 
     * @param b byte数组
     * @param length 需要读出的字节串长度
     * @param offset 数组的位移
     * @return 字符串
     */
    public static String byteArrayToString(byte[] b, int length, int offset) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // A zero byte is skipped rather than ending the read, so all length bytes are
            // examined. Each nonzero byte becomes one char directly, with no charset decoding.
            if (b[offset] != 0) {
                stringBuffer.append((char) b[offset++]);
            } else {
                offset++;
            }
        }
        if (stringBuffer.length() == 0) {
            // A field with no nonzero bytes, including length 0, reads as "--" rather than an
            // empty string.
            return "--";
        }
        return stringBuffer.toString();
    }

    /**
     * 从任意位置读取定长字符串 <br/>
     *
     * 
     * @param data 需要分析的数据
     * @param off 偏移量
     * @param length 长度（为0的字节会被跳过）
     * @return String 字符串
     */
    public static String getString(byte[] data, int off, int length) {
        // Only reorders the arguments; the result is exactly that of byteArrayToString.
        return byteArrayToString(data, length, off);
    }


    /**
     * 获取UTF-8编码string <br/>
     * 
     * @param data data
     * @param off off
     * @param length length
     * @return String
     */
    public static String getUnicodeString(byte[] data, int off, int length) {
        // Unlike getString, this decodes UTF-8. trim() strips leading and trailing chars up to
        // space, which removes the zero padding written by stringToByteArray.
        return new String(data, off, length, Charset.forName("UTF-8")).trim();
    }

    public static int bytesToInt(byte bytes) {
        // Gives the byte as an unsigned value 0..255, e.g. (byte) 0xF0 gives 240.
        return bytes & 0xFF;
    }
}
