package com.huawei.ism.ui.module.notification;

import java.nio.charset.StandardCharsets;

/**
 * Strings of an SMS PDU: phone numbers in swapped semi-octets and text in UCS2 hex.
 */
public final class GFString
{
    private GFString()
    {
    }

    /**
     * Swaps the digits of each pair, after padding an odd-length number with F: "8613800" becomes
     * "6831080F".
     */
    public static String interChange(String number)
    {
        String padded = number.length() % 2 == 0 ? number : number + 'F';
        StringBuilder swapped = new StringBuilder(padded.length());
        for (int i = 0; i < padded.length(); i += 2)
        {
            swapped.append(padded.charAt(i + 1)).append(padded.charAt(i));
        }
        return swapped.toString();
    }

    /**
     * @return the text in UCS2 (UTF-16 big-endian), as hex digits: "中a" becomes "4E2D0061"
     */
    public static String gb2uni(String text)
    {
        return GFCommon.bytes2hexstr(text.getBytes(StandardCharsets.UTF_16BE));
    }
}
