/*
 * Masks sensitive data. filter replaces a whole string with ****** when its lowercase form
 * contains any listed word. filterMap builds a new map whose values are masked when their key
 * contains such a word.
 */
package com.huawei.ism.tool.safe;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 功能描述
 * 敏感信息过滤：配置字段内容转换为******
 */
public class SensitiveInfoFilter {
    /**
     * Entries are matched as plain substrings, so short ones hit many words: a value such as disk
     * contains sk and is masked.
     */
    private static final List<String> SENSITIVE_WORDS = Arrays.asList("55847747659", "password", "pwd", "token", "session",
            "59594908477", "59594908474", "sk", "cookie","cmo_sms_service_centre","accessSession");
    private static final String DESENSITIZATION_INFO = "******";

    /**
     * 敏感字符过滤
     * 对于敏感字符信息，直接进行转换
     *
     * @param info 待过滤的输入
     * @return 过滤后的内容
     */
    public static String filter(String info) {
        // Blank input, including null, is returned unchanged.
        if (StringUtils.isBlank(info)) {
            return info;
        }
        return SENSITIVE_WORDS.stream().anyMatch(word -> info.toLowerCase(Locale.ROOT).contains(word)) ? DESENSITIZATION_INFO : info;
    }

    /**
     * Map中的敏感信息过滤
     * 键中包含敏感字段的，值转换为******
     *
     * @param map 待过滤的Map
     * @return 过滤后的Map
     */
    public static Map<String, String> filterMap(Map<String, String> map) {
        if (MapUtils.isEmpty(map)) {
            return Collections.emptyMap();
        }
        // Collectors.toMap throws NullPointerException on a null value, which can happen only for
        // an entry whose key is not sensitive.
        return map.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, SensitiveInfoFilter::filterEntryValue));
    }

    private static String filterEntryValue(Map.Entry<String, String> entry) {
        if (StringUtils.isNotEmpty(entry.getKey()) &&
                SENSITIVE_WORDS.stream().anyMatch(word -> entry.getKey().toLowerCase(Locale.ROOT).contains(word))) {
            return DESENSITIZATION_INFO;
        }
        return entry.getValue();
    }
}
