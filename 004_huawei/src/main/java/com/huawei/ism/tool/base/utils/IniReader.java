package com.huawei.ism.tool.base.utils;

import java.io.File;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

/**
 * the class Ini File Reader util,which will analyze the Ini String Information and provider the simple
 *  interface to get the value of the key.
 *
 */
public class IniReader {
    // Ini 的原始信息
    private String iniOriginalInfo;

    // Ini 的缓存信息
    private Map<String, String> iniCache;

    // 构造函数
    public IniReader(File filePath) {
        this(StreamUtils.readStringFormFile(filePath));
    }

    // 构造函数
    public IniReader(File filePath, String charset) {
        this(StreamUtils.readStringFormFile(filePath, charset));
    }

    // 构造函数
    public IniReader(InputStream is) {
        this(StreamUtils.readStringFormInputStream(is));
    }

    // 构造函数
    public IniReader(String iniInfo) {
        // This overwrites the "" set just above; a null iniInfo makes analyzeInfo throw.
        this.iniOriginalInfo = "";
        this.iniCache = new HashMap<>();
        iniOriginalInfo = iniInfo;
        analyzeInfo();
    }

    // 分析信息
    private void analyzeInfo() {
        // TODO 目前不支持 [key]\nvalue 的方式
        String[] lines = iniOriginalInfo.split("\n");
        for (String line : lines) {
            line = line.trim();
            if (line.startsWith(";")) {
                continue;
            }

            // 解决带有声调和重音数学文字与符号的问题
            line = Normalizer.normalize(line, Normalizer.Form.NFKC);
            if (line.contains("=")) {
                // The split is at the first '=', so "a=b=c" gives key "a" and value "b=c"; a
                // duplicate key keeps its last value.
                int idx = line.indexOf('=');
                iniCache.put(line.substring(0, idx).trim(), line.substring(idx + 1, line.length()).trim());
            }
        }
    }

    /**
     * get String value of key.
     * 
     * @param key - key word
     * @return value
     */
    public String getString(String key) {
        String val = iniCache.get(key);
        if (StringUtils.isNULLStr(val)) {
            return "";
        }
        return val;
    }

    /**
     * get boolean value of key.
     * 
     * @param key - key word
     * @return value
     */
    public boolean getBoolean(String key) {
        String val = iniCache.get(key);
        // A missing key or any text other than "true", in any case, gives false.
        return Boolean.valueOf(val);
    }

    /**
     * get int value of key, return 0 when found nothing.
     * 
     * @param key - key code
     * @return value
     */
    public int getInt(String key) {
        String val = iniCache.get(key);
        return StringUtils.str2Int(val);
    }
}
