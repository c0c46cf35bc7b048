/*
 * Lists parameter types, each with an integer code and, for some, a lowercase type name. The two
 * getParamType overloads look a constant up by code or by name and return null when nothing
 * matches.
 */
package com.huawei.ism.tool.obase.rest.bean;

import java.util.Locale;

public enum ParamType {
    // boolean 类型
    BOOLEAN_TYPE(10),
    // u32int类型
    U32INT_TYPE(11),
    // u64long类型
    U64LONG_TYPE(12),
    // string类型
    STRING_TYPE(13),
    // BIG_STRING 类型
    BIG_STRING_TYPE(14),

    /**
     * Constants built with only a code keep the empty default name, so the name lookup never
     * returns them, since it rejects null and empty input.
     */
    INVALIDATE(0),

    MEMORY(1),

    STRING(2, "e_string"),

    UNSIGN_INT(3, "e_uint"),

    SIGN_INT(4),

    BOOL(5, "e_bool"),

    ENUM(6, "e_enum"),

    ARRAY(7, "e_array"),

    JSON(8, "e_json"),

    TIME(9, "e_time");

    private int intValue = 0;

    private String name = "";

    private ParamType(int value) {
        this.intValue = value;
    }

    private ParamType(int value, String name) {
        this.intValue = value;
        this.name = name;
    }

    public int value() {
        return this.intValue;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Linear scan over values() that returns the first constant with that code, e.g. 8 gives JSON,
     * or null if no code matches.
     */
    public static ParamType getParamType(int value) {
        ParamType[] types = values();
        for (ParamType type : types) {
            if (type.intValue == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * 通过name获取ParamType对象
     * 
     * @param name 类型名称
     * @return 匹配的ParamType，未找到时返回null
     */
    public static ParamType getParamType(String name) {
        if (name == null || "".equals(name)) {
            return null;
        }
        ParamType[] types = values();
        for (ParamType type : types) {
            // 统一取小写比较
            if (name.toLowerCase(Locale.getDefault()).equals(type.name)) {
                return type;
            }
        }
        return null;
    }

}
