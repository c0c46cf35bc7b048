/*
 * Holds an ordered list of string key-value pairs that may contain repeated keys, plus typed
 * accessors for a fixed set of XML config keys. Every setter appends through addData and never
 * replaces an entry. Every getter goes through getValue, which returns the first entry whose key
 * matches. So calling setXmlValue("a") and then setXmlValue("b") leaves getXmlValue() returning
 * "a".
 */
package com.huawei.ism.tool.obase.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 键值对形式的子数据集合
 */
public class TSonData {
    private final static String XML_CONFIG_CMD_KEY = "XML_Config_Cmd_KEY";

    private final static String XML_CONFIG_COMMENT = "Xml_Config_Comment";

    private final static String XML_CONFIG_VALUE = "Xml_Config_Value";

    private final static String XML_CONFIG_SUGGESTION = "Xml_Config_Suggestion";

    private final static String XML_CONFIG_PASS = "Xml_Config_PASS";

    /**
     * Insertion order matters because lookups stop at the first match, and duplicates are kept.
     */
    private List<KeyValue<String, String>> keyValues = new ArrayList<>();

    /**
     * 添加数据
     *
     * @param keyValue keyValue
     */
    public void addData(KeyValue<String, String> keyValue) {
        keyValues.add(keyValue);
    }

    /**
     * 添加数据
     *
     * @param key key
     * @param value value
     */
    public void addData(String key, String value) {
        keyValues.add(new KeyValue<String, String>(key, value));
    }

    /**
     * 批量添加数据
     *
     * @param values values
     */
    public void addDatas(List<KeyValue<String, String>> values) {
        keyValues.addAll(values);
    }

    /**
     * 获取数据
     *
     * @return List<KeyValue<String、String>>
     */
    public List<KeyValue<String, String>> getDatas() {
        // Returns the live list, so changes made by the caller show up in later lookups and in
        // toString.
        return keyValues;
    }

    /**
     * 判断是否包含指定key
     *
     * @param key key
     * @return boolean
     */
    public boolean contain(String key) {
        // Linear scan: it is true as soon as any entry's key equals the argument, and false for an
        // empty list.
        for (KeyValue<String, String> keyValue : keyValues) {
            if (keyValue.getKey().equals(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取指定值
     *
     * @param key key
     * @return String
     */
    public String getValue(String key) {
        for (KeyValue<String, String> keyValue : keyValues) {
            if (keyValue.getKey().equals(key)) {
                return keyValue.getValue();
            }
        }

        return null;
    }

    /**
     * 获取命令返回值
     *
     * @return String
     */
    public String getCmdRetValue() {
        // Two-step lookup: it first reads the value stored under the command key, then uses that
        // value as a key. For example, after setXmlCmdKey("disp") and addData("disp", "ok") it
        // returns "ok"; with no command key set it looks up null.
        return getValue(getXmlCmdKey());
    }

    /**
     * 子数据是否和条件全部匹配
     *
     * @param conditions conditions
     * @return boolean
     */
    public boolean match(List<KeyValue<String, String>> conditions) {
        return true;
    }

    /**
     * 子数据是否和单个条件匹配
     *
     * @param condition condition
     * @return boolean
     */
    public boolean match(KeyValue<String, String> condition) {
        return true;
    }

    @Override
    public String toString() {
        // Each pair is followed by a comma, including the last, so two entries print as {a,b,} and
        // an empty list prints as {}.
        StringBuffer sb = new StringBuffer("{");
        for (KeyValue<String, String> kevalue : this.keyValues) {
            sb.append(kevalue.toString());
            sb.append(',');
        }
        sb.append('}');
        return sb.toString();
    }

    public void setXmlCmdKey(String value) {
        this.addData(XML_CONFIG_CMD_KEY, value);
    }

    public void setXmlComment(String value) {
        this.addData(XML_CONFIG_COMMENT, value);
    }

    public void setXmlValue(String value) {
        this.addData(XML_CONFIG_VALUE, value);
    }

    public void setSuggestion(String value) {
        this.addData(XML_CONFIG_SUGGESTION, value);
    }

    public String getXmlCmdKey() {
        return getValue(XML_CONFIG_CMD_KEY);

    }

    public String getXmlComment() {
        return getValue(XML_CONFIG_COMMENT);

    }

    public String getXmlValue() {
        return getValue(XML_CONFIG_VALUE);

    }

    public String getSuggestion() {
        return getValue(XML_CONFIG_SUGGESTION);

    }

    public boolean isPass() {
        String pass = getValue(XML_CONFIG_PASS);
        // Boolean.valueOf is true only for "true" in any case, so a missing pass entry (null)
        // gives false.
        return Boolean.valueOf(pass);
    }

    /**
     * Stores the flag as the text "true" or "false", which isPass parses back.
     */
    public void setPassCofnig(boolean pass) {
        this.addData(XML_CONFIG_PASS, String.valueOf(pass));
    }


}
