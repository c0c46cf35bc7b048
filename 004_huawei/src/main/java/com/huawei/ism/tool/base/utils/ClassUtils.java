/*
 * Uses reflection to find public accessor and adder methods from a field name, to turn strings
 * into typed values and to turn collections or arrays into strings or enum constants. The static
 * block fills two lookup tables: primitive type names to classes, read by getClazz, and primitive
 * classes to parsers, read by parsePrimitive and so by stringToObject. Failed lookups and failed
 * calls are logged and give null rather than an exception, so callers must check the result for
 * null.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.base.utils.reflection.PrimitiveParser;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;

/**
 * 类处理公共API
 */
public final class ClassUtils {
    /**
     * Lets getClazz resolve primitive names such as "int" or "void", which Class.forName cannot
     * load.
     */
    public static final Map<String, Class<?>> PRIM_CLASS_MAP = new HashMap<String, Class<?>>(8, 1.0f);

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ClassUtils.class);

    /**
     * Keys are the primitive classes such as int.class, not wrappers like Integer.class, and void
     * has no parser.
     */
    private static final Map<Class<?>, PrimitiveParser> PRIMPARSERS = new HashMap<Class<?>, PrimitiveParser>(8, 1.0f);

    /**
     * 组装Set方法
     * @param clazz
     * @param field
     * @param paramTypes
     * @return Set方法
     */
    public static Method toSetMethod(Class<?> clazz, String field, Class<?>[] paramTypes) {
        // Only the first character is upper-cased, with the English locale so the default locale
        // cannot change it; "name" gives "setName". An empty field name makes substring(0, 1)
        // throw.
        String set = "set" + field.substring(0, 1).toUpperCase(Locale.ENGLISH) + field.substring(1);

        return getClassMethod(clazz, set, paramTypes);
    }

    /**
     * 组装Get方法
     * @param clazz
     * @param field
     * @return Get方法
     */
    public static Method toGetMethod(Class<?> clazz, String field) {
        // "size" gives "getSize", looked up with no parameter types, so only a public no-argument
        // method, inherited or declared, will match.
        String get = "get" + field.substring(0, 1).toUpperCase(Locale.ENGLISH) + field.substring(1);

        return getClassMethod(clazz, get, new Class<?>[0]);
    }

    /**
     * 组装Boolean的Get方法
     * @param clazz
     * @param field
     * @return Get方法
     */
    public static Method toIsMethod(Class<?> clazz, String field) {
        // The boolean getter form: "enabled" gives "isEnabled", with no parameters.
        String get = "is" + field.substring(0, 1).toUpperCase(Locale.ENGLISH) + field.substring(1);

        return getClassMethod(clazz, get, new Class<?>[0]);
    }

    /**
     * 组装增加子节点的add方法
     * @param clazz
     * @param field
     * @param paramTypes
     * @return add方法
     */
    public static Method toAddMethod(Class<?> clazz, String field, Class<?>[] paramTypes) {
        // "child" gives "addChild", matched against the given parameter types.
        String add = "add" + field.substring(0, 1).toUpperCase(Locale.ENGLISH) + field.substring(1);

        return getClassMethod(clazz, add, paramTypes);
    }

    /**
     * 获取类型的构造函数
     * @param clazz
     * @param paramTypes
     * @return the constructor object
     */
    public static Constructor<?> getConstructor(Class<?> clazz, Class<?>[] paramTypes) {
        // Stays null when no public constructor matches the parameter types; the error is logged
        // and not thrown.
        Constructor<?> constructor = null;
        try {
            constructor = clazz.getConstructor(paramTypes);
        } catch (Exception e) {
            // Lists the parameter type names for the log, each followed by a comma, e.g.
            // "java.lang.String,".
            StringBuffer params = new StringBuffer();
            for (Class<?> type : paramTypes) {
                params.append(type.getName() + ",");
            }
            LOGGER.error("Get constructor error for class: " + clazz.getName() + ", parameters: " + params, e);
        }
        return constructor;
    }

    /**
     * 返回对应类型的类标识
     * @param className
     * @return the class object.
     */
    public static Class<?> getClazz(String className) {
        // Primitive names are checked first; a null name skips Class.forName and returns null.
        Class<?> clazz = PRIM_CLASS_MAP.get(className);
        if (null == clazz && null != className) {
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                LOGGER.error("Cannot load class for type: " + className, e);
            }
        }
        return clazz;
    }

    /**
     * 调用基本类型的解析类实现解析
     * @param type
     * @param str
     * @return the parsed object.
     */
    public static Object parsePrimitive(Class<?> type, String str) {
        Object obj = null;
        // Any type with no registered parser, such as a wrapper class, void or a reference type,
        // gives null without parsing.
        PrimitiveParser parser = PRIMPARSERS.get(type);
        if (null != parser) {
            obj = parser.parseValue(str);
        }
        return obj;
    }

    /**
     * Object类型转换成字符串类型
     * @param obj
     * @return the string converted from object.
     */
    public static String objectToString(Object obj) {
        String str = null;
        // Null gives an empty string rather than "null".
        if (null == obj) {
            str = "";
        } else if (obj.getClass().isPrimitive()) {
            str = String.valueOf(obj);
        } else {
            str = obj.toString();
        }
        return str;
    }

    /**
     * 字符串类型转换成Object类实体
     * @param clazz
     * @param str
     * @return the object converted from string.
     */
    public static Object stringToObject(Class<?> clazz, String str) {
        Object obj = null;

        // Primitive targets go to their registered parser, Strings pass through unchanged, and
        // every other type is built through a public one-String constructor.
        if (clazz.isPrimitive()) {
            obj = parsePrimitive(clazz, str);
        } else if (clazz.equals(String.class)) {
            obj = str;
        } else {
            // For example, Integer.class or BigDecimal.class is built through its String
            // constructor; if none exists, or it throws, null is returned.
            Constructor<?> constr = getConstructor(clazz, new Class<?>[] {String.class});

            if (null != constr) {
                try {
                    obj = constr.newInstance(str);
                } catch (Exception e) {
                    LOGGER.error("Invoke constructor error:" + clazz.getName() + ", parameter: " + str, e);
                }
            }
            return obj;
        }
        return obj;
    }

    /**
     * 对象类型转为对象数组（实体类调用toArray()方法实现实体类对象集合的归集）
     * @param value
     * @return the array converted from object.
     */
    public static Object[] objectToArray(Object value) {
        Object[] arr = null;
        if (null == value) {
            return arr;
        }

        // Only arrays of reference types pass this cast, since int[] is an array but not an
        // Object[].
        if (value.getClass().isArray()) {
            arr = (Object[]) value;
        } else {

            try {
                // Collections offer a public no-argument toArray; an object without one, or whose
                // call fails, gives an empty array, so null is returned only for null input.
                Method toArray = value.getClass().getMethod("toArray");
                arr = (Object[]) toArray.invoke(value);
            } catch (RuntimeException e) {
                arr = new Object[0];
            } catch (Exception e) {
                arr = new Object[0];
            }
        }
        return arr;
    }

    /**
     * Shared lookup for the four accessor builders: public methods only, including inherited ones,
     * with null returned and the error logged when none matches.
     */
    private static Method getClassMethod(Class<?> clazz, String mtdName, Class<?>[] paramTypes) {
        Method method = null;
        try {
            method = clazz.getMethod(mtdName, paramTypes);
        } catch (Exception e) {
            StringBuffer params = new StringBuffer();
            for (Class<?> type : paramTypes) {
                params.append(type.getName() + ",");
            }
            LOGGER.error("Get Class method error. Class: " + clazz.getName() + ", method: " + mtdName + ", parameters: "
                    + params.toString(), e);
        }
        return method;
    }

    /**
     * 将对象集合转为字符串集合
     * @param objList
     * @return the string list converted from object list.
     */
    public static List<String> toStringList(List<?> objList) {
        List<String> strList = new ArrayList<String>();
        if (null != objList) {
            for (Object obj : objList) {
                // A null list gives an empty list, but a null element would throw a
                // NullPointerException here.
                strList.add(obj.toString());
            }
        }
        return strList;
    }


    /**
     * 将对象数组转为字符串数组
     *
     * @param objArray
     * @return the string array converted from object array.
     */
    public static String[] toStringArray(Object... objArray) {
        // Each element needs to be non-null, since toString is called on it directly.
        int resultLength = objArray.length;
        String[] strArr = new String[resultLength];
        for (int i = 0; i < resultLength; i++) {
            strArr[i] = objArray[i].toString();
        }
        return strArr;
    }


    /**
     * 字符串枚举转为枚举类型集合
     * 
     * @param enumType
     * @param strList
     * @return the enum list converted from string list according to enum type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<T> parseEnumList(Class<T> enumType, List<String> strList) {
        List<T> enumList = new ArrayList<T>();
        // A null or non-enum type gives an empty list without reading the strings; otherwise each
        // string must exactly match a constant name, or Enum.valueOf throws
        // IllegalArgumentException.
        if (null != enumType && enumType.isEnum()) {
            for (String str : strList) {
                enumList.add((T) Enum.valueOf((Class) enumType, str));
            }
        }
        return enumList;
    }


    /**
     * 字符串枚举数组转为枚举类型集合
     * 
     * @param enumType
     * @param strArr
     * @return the enum list converted from string array according to enum type.
     */
    public static <T> List<T> parseEnumList(Class<T> enumType, String... strArr) {
        // Wraps the varargs array as a list view and reuses the list overload.
        return parseEnumList(enumType, Arrays.asList(strArr));
    }

    static {
        // Runs once when the class is loaded, so both tables are filled before any static method
        // can read them.
        PRIM_CLASS_MAP.put("boolean", Boolean.TYPE);
        PRIM_CLASS_MAP.put("byte", Byte.TYPE);
        PRIM_CLASS_MAP.put("char", Character.TYPE);
        PRIM_CLASS_MAP.put("short", Short.TYPE);
        PRIM_CLASS_MAP.put("int", Integer.TYPE);
        PRIM_CLASS_MAP.put("long", Long.TYPE);
        PRIM_CLASS_MAP.put("float", Float.TYPE);
        PRIM_CLASS_MAP.put("double", Double.TYPE);
        PRIM_CLASS_MAP.put("void", Void.TYPE);

        PRIMPARSERS.put(Boolean.TYPE, new PrimitiveParser.BooleanParser());
        PRIMPARSERS.put(Byte.TYPE, new PrimitiveParser.ByteParser());
        PRIMPARSERS.put(Character.TYPE, new PrimitiveParser.CharParser());
        PRIMPARSERS.put(Short.TYPE, new PrimitiveParser.ShortParser());
        PRIMPARSERS.put(Integer.TYPE, new PrimitiveParser.IntegerParser());
        PRIMPARSERS.put(Long.TYPE, new PrimitiveParser.LongParser());
        PRIMPARSERS.put(Float.TYPE, new PrimitiveParser.FloatParser());
        PRIMPARSERS.put(Double.TYPE, new PrimitiveParser.DoubleParser());

    }

    /**
     * Private so that the class, which only has static members, cannot be instantiated.
     */
    private ClassUtils() {
        super();
    }

}
