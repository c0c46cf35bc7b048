package com.huawei.tool.common;

import com.alibaba.fastjson.JSONObject;

import java.text.Normalizer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Title: log formatting helpers
 */
public class LogUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogUtil.class);

    /**
     * Title:Format String containing escape strings
     * Description: normalizes the text and replaces tabs and line breaks with spaces
     * @param value String containing escape strings
     */
    public static String logForging(String value) {
        // Null and empty input both give an empty string, never null.
        String retunValue = "";
        if (StringUtils.isNotEmpty(value)) {
            // NFKC runs before the replacement, so characters that normalize into line breaks are
            // replaced as well.
            retunValue = Normalizer.normalize(value, Normalizer.Form.NFKC);
            // Tab, carriage return and line feed all become one space each, so a value can never
            // start a new log line.
            retunValue = retunValue.replaceAll("\t|\r|\n", " ");
        }
        return retunValue;
    }

    /**
     * Title: mask passwords in a log text
     * Description: falls back to a fully masked text if masking fails
     * @param value String
     * @return String
     */
    public static String logPwdFormat(String value) {
        String retunValue = "";
        if (StringUtils.isNotEmpty(value)) {
            try {
                retunValue = replacePwdForOM(value);
            } catch (Exception e) {
                retunValue = "********";
                LOGGER.error("Format Pwd error:", e);
            }
        }
        return retunValue;
    }

    private static String replacePwdForOM(String value) {
        StringBuilder retunValue = new StringBuilder();
        // Text is only parsed when it has both the word password and a " {" separator; anything
        // else passes through unchanged.
        if (value.contains("password") && value.contains(" {")) {
            // Splitting on " {" strips the brace, which is put back before parsing and stripped
            // again on output.
            String[] strs = value.split(" \\{");
            for (int i = 0; i < strs.length; i++) {
                if (StringUtils.isNotEmpty(strs[i]) && strs[i].contains("password")) {
                    strs[i] = "{" + strs[i];
                    // A segment that is not a complete JSON object throws here, and logPwdFormat
                    // then returns a fully masked text.
                    JSONObject object = JSONObject.parseObject(strs[i]);
                    object.put("password", "********");
                    // Every masked segment gets a " {" appended, even the last one, so the result
                    // can end with an extra separator.
                    retunValue.append(object.toJSONString().replace("{", "")).append(" {");
                } else {
                    if (i == strs.length - 1) {
                        retunValue.append(strs[i]);
                    } else {
                        retunValue.append(strs[i]).append(" {");
                    }
                }
            }
        } else {
            retunValue = new StringBuilder(value);
        }
        return retunValue.toString();
    }

    /**
     * Anonymizes a host: drops the dots, keeps the second half and appends a mask
     * @param host host
     * @return anonymized host
     */
    public static String hostAnonymize(String host) {
        if (StringUtils.isEmpty(host)) {
            return host;
        }
        String result = host;
        result = result.replace(".", "");
        int len = result.length();
        result = result.substring(len / 2);
        result += "*****";
        return result;
    }
}
