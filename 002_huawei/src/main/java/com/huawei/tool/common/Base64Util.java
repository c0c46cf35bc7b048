/*
 * Converts text to and from Base64 using UTF-8 bytes and the MIME variants of the JDK codec. Null
 * input returns null, and an encoding or decoding failure is logged and also returns null.
 */
package com.huawei.tool.common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.apache.log4j.Logger;

public class Base64Util {
    private static final Logger LOGGER = Logger.getLogger(Base64Util.class);

    private static final String CHARSET_SET = "UTF-8";

    /**
     * BASE64字符串编码
     */
    public static String encode(String data) {
        try {
            if (data == null) {
                return null;
            }

            // The MIME encoder breaks output into lines of at most 76 characters separated by
            // CRLF, so long results contain line breaks.
            Base64.Encoder base = Base64.getMimeEncoder();

            return base.encodeToString(data.getBytes(CHARSET_SET));

        }
        catch (UnsupportedEncodingException e) {
            LOGGER.error("encode is Exception", e);
            return null;
        }
    }

    /**
     * BASE64字符串解码
     */
    public static String decode(String str) {
        try {
            if (str == null) {
                return null;
            }

            // The MIME decoder skips characters outside the Base64 alphabet, such as those line
            // breaks.
            Base64.Decoder dec = Base64.getMimeDecoder();
            return new String(dec.decode(str), CHARSET_SET);

        }
        catch (IOException | IllegalArgumentException e) {
            LOGGER.error("decode is Exception", e);
            return null;
        }
    }
}
