package com.huawei.ism.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Byte array conversions of the message and file formats.
 */
public final class ByteUtil
{
    /**
     * An object type key of a JSON map: a decimal key whose value is an object.
     */
    private static final Pattern TYPE_KEY = Pattern.compile("\"(\\d+)\"\\s*:\\s*\\{");

    private ByteUtil()
    {
    }

    /**
     * @param bytes at most 8 bytes, unsigned
     * @param isHighFirst true when the first byte is the most significant (big-endian), false
     *            when it is the least significant
     * @return the value
     */
    public static long bytes2long(byte[] bytes, boolean isHighFirst)
    {
        long value = 0;
        for (int i = 0; i < bytes.length; i++)
        {
            int index = isHighFirst ? i : bytes.length - 1 - i;
            value = (value << 8) | (bytes[index] & 0xFF);
        }
        return value;
    }

    /**
     * @return the value of {@link #bytes2long(byte[], boolean)} narrowed to int
     */
    public static int bytes2int(byte[] bytes, boolean isHighFirst)
    {
        return (int) bytes2long(bytes, isHighFirst);
    }

    /**
     * @return the int with its byte order reversed, for writing little-endian through a
     *         big-endian stream
     */
    public static int reverseInt(int value)
    {
        return Integer.reverseBytes(value);
    }

    /**
     * @param json JSON text of a map whose keys are object type numbers
     * @return the object type keys, in the order they appear in the text
     */
    public static List<String> getTypeIntgers(String json)
    {
        List<String> types = new ArrayList<String>(0);
        Matcher matcher = TYPE_KEY.matcher(json);
        while (matcher.find())
        {
            types.add(matcher.group(1));
        }
        return types;
    }
}
