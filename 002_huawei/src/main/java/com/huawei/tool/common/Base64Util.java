package com.huawei.tool.common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Converts between Java strings and Base64 text, always through UTF-8 bytes, so encode and decode
 * round-trip any string.
 */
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

            // Every call builds a new encoder, so no encoder state is shared between threads.
            BASE64Encoder base = new BASE64Encoder();

            // Null input yields null, not an empty string, and a charset failure also yields null.
            return base.encode(data.getBytes(CHARSET_SET));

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

            BASE64Decoder dec = new BASE64Decoder();
            // Decoded bytes are read as UTF-8; bytes that are not valid UTF-8 become replacement
            // characters, not an exception.
            return new String(dec.decodeBuffer(str), CHARSET_SET);

        }
        catch (IOException e) {
            LOGGER.error("decode is Exception", e);
            return null;
        }
    }
}
