/*
 * Converts between text and Base64 through commons-codec. encode and decode choose a charset per
 * call: UTF-8 when the platform default charset fits the two probe characters into one byte each
 * and the text holds CJK ideographs, otherwise the default charset. encodeNew and decodeNew use
 * UTF-8 whatever the platform, and decodeOfByteArray returns raw bytes. Input rejected by
 * StringUtils.isNULLStr yields an empty string or an empty array.
 */
package com.huawei.ism.tool.base.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Base64EncodeUtils {
    private static final Logger log = LoggerFactory.getLogger(Base64EncodeUtils.class);

    /**
     * Byte count expected when each of the two probe characters encodes to a single byte.
     */
    private static final int INT_2 = 2;

    private Base64EncodeUtils() {

    }

    /**
     * 对字符串进行base64编码处理
     * 
     * @param pliant pliant
     * @return String
     */
    public static String encode(String pliant) {
        if (StringUtils.isNULLStr(pliant)) {
            return "";
        }
        byte[] pliantByte = null;
        // 双字节中文环境下且包含中文时，强制按UTF-8编码，其他情况使用默认编码
        if (isSingleByteEnvironment() && isStrIncludeChinese(pliant)) {
            try {
                pliantByte = pliant.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                log.error("pliant.getBytes('UTF-8')", e);
                // UTF-8 is a charset every Java platform must support, so this fallback is not
                // expected to run.
                pliantByte = pliant.getBytes(Charset.defaultCharset());
            }
        } else {
            pliantByte = pliant.getBytes(Charset.defaultCharset());
        }
        return new String(Base64.encodeBase64(pliantByte));
    }


    /**
     * 对base64字符串进行解码处理
     * 
     * @param code code
     * @return String
     */
    public static String decode(String code) {
        if (StringUtils.isNULLStr(code)) {
            return "";
        }
        byte[] ret = null;
        try {
            // decodeBase64 skips characters outside the Base64 alphabet rather than throwing, so
            // malformed input usually yields bytes instead of reaching this catch.
            ret = Base64.decodeBase64(code);
        } catch (Exception e) {
            log.error("decode base64 error.", e);
            return "";
        }
        // 双字节中文环境下且包含中文时，强制按UTF-8解码，其他情况使用默认编码
        if (isSingleByteEnvironment()) {
            try {
                String utf8Str = new String(ret, "UTF-8");
                if (isStrIncludeChinese(utf8Str)) {
                    return utf8Str;
                }
            } catch (UnsupportedEncodingException e) {
                log.error("new String(ret, 'UTF-8')", e);
            }
        }
        return new String(ret, Charset.defaultCharset());
    }

    /**
     * 对base64字符串解码为字节数组
     *
     * @param code code
     * @return byte[]
     */
    public static byte[] decodeOfByteArray(String code) {
        if (StringUtils.isNULLStr(code)) {
            return new byte[0];
        }
        // Unlike decode, this method catches nothing.
        return Base64.decodeBase64(code);
    }

    private static boolean isSingleByteEnvironment() {
        // Two characters giving two bytes means the default charset stores each in one byte, as a
        // charset that cannot represent them does with a one-byte substitute. GBK gives 4 bytes
        // and UTF-8 gives 6.
        return "测试".getBytes(Charset.defaultCharset()).length == INT_2;
    }

    private static boolean isStrIncludeChinese(String str) {
        // Matches any char in U+4E00..U+9FA5, within the CJK Unified Ideographs block. The pattern
        // is compiled again on every call.
        return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /**
     * 对base64字符串按UTF-8解码处理
     * 
     * @param code code
     * @return String
     */
    public static String decodeNew(String code) {
        if (StringUtils.isNULLStr(code)) {
            return "";
        }
        byte[] ret = null;
        try {
            // Unlike decode, the result is UTF-8 text whatever the default charset or the content.
            return new String(Base64.decodeBase64(code), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            log.error("new String(ret, 'UTF-8')", e);
            return new String(ret, Charset.defaultCharset());
        } catch (Exception e) {
            log.error("decode base64 error.", e);
            return "";
        }
    }

    /**
     * 对字符串按UTF-8进行base64编码处理
     * 
     * @param pliant pliant
     * @return String
     */
    public static String encodeNew(String pliant) {
        if (StringUtils.isNULLStr(pliant)) {
            return "";
        }
        byte[] pliantByte = null;
        try {
            // Text encoded here decodes the same through decodeNew on any platform, since neither
            // step depends on the default charset.
            pliantByte = pliant.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            log.error("pliant.getBytes('UTF-8')", e);
            pliantByte = pliant.getBytes(Charset.defaultCharset());
        }
        return new String(Base64.encodeBase64(pliantByte));
    }
}
