/*
 * Parses INI-style text into a flat map from key to value and answers typed lookups from that map.
 * Every constructor turns its source into one string and hands it to the String constructor, which
 * keeps the text and parses it once. After that, lookups only read the map. Sections are not
 * tracked, so a key that appears under two headers keeps the value from the later line.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * ini 文件读取器
 *
 */
public class IniReader {
    /**
     * 数据行缓存
     */
    private Map<String, String> iniCache = new HashMap<>();
    /**
     * 获取的数据的原始信息
     */
    private String iniOriginalInfo = "";

    /**
     * 构造ini文件读取器
     *
     * @param iniFile ini文件
     */
    public IniReader(File iniFile) {
        this(StreamUtils.readStringFormFile(iniFile));
    }

    /**
     * 构造ini文件读取器
     *
     * @param iniFile ini文件
     * @param charset 文件使用的编码
     */
    public IniReader(File iniFile, String charset) {
        this(StreamUtils.readStringFormFile(iniFile, charset));
    }

    /**
     * 构造ini文件读取器
     *
     * @param iniInputStream ini文件
     */
    public IniReader(InputStream iniInputStream) {
        this(StreamUtils.readStringFormInputStream(iniInputStream));
    }

    /**
     * Rejects null before parsing, so analyzeInfo can split the text without any null checks.
     */
    public IniReader(String iniInfo) {
        if (null == iniInfo) {
            throw new NullPointerException();
        }
        this.iniOriginalInfo = iniInfo;
        analyzeInfo();
    }

    private void analyzeInfo() {
        // Splitting on "\n" leaves a trailing "\r" on lines with Windows line endings; the trim
        // below removes it.
        String[] lines = iniOriginalInfo.split("\n");
        for (String line : lines) {
            line = line.trim();
            // Lines that start with ';' are comments. Lines without '=', such as "[section]"
            // headers, are skipped. The line is cut at the first '=', so "a = b=c" stores key "a"
            // with value "b=c".
            if (!line.startsWith(";") && line.contains("=")) {
                int idx = line.indexOf('=');
                iniCache.put(line.substring(0, idx).trim(), line.substring(idx + 1, line.length()).trim());
            }
        }
    }

    public String getString(String key) {
        String value = iniCache.get(key);
        // When StringUtils.isNULLStr rejects the stored value, the caller gets "" instead of that
        // value.
        if (StringUtils.isNULLStr(value)) {
            return "";
        } else {
            return value;
        }
    }

    public boolean getBoolean(String key) {
        String value = iniCache.get(key);
        // Boolean.valueOf(String) is true only for "true" in any letter case; a missing key (null)
        // or any other text gives false.
        return Boolean.valueOf(value);
    }

    public int getInt(String key) {
        String value = iniCache.get(key);
        // StringUtils.str2Int decides the result for an absent or non-numeric value.
        return StringUtils.str2Int(value);
    }
}
