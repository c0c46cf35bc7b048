/*
 * Provides reflection helpers that turn property names into accessor Method lookups, load classes
 * by name, and convert between strings and typed values. stringToObject sends primitive types to
 * the parser table and passes strings through unchanged. Any other type is built with a public
 * one-String constructor found by getConstructor. Failed lookups are logged and yield null rather
 * than throwing, so callers must check results. The two static maps are filled once in the class
 * initializer, and the methods here only read them.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.utils.reflection.PrimitiveParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;

public final class ClassUtils {
    /**
     * Maps primitive keyword names, including "void", to their Class objects so that getClazz can
     * resolve names that Class.forName cannot load.
     */
    public static final Map<String, Class<?>> PRIM_CLASS_MAP = new HashMap<String, Class<?>>(8, 1.0f);

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ClassUtils.class);

    /**
     * Keys are primitive Class objects such as int.class, not wrapper classes, so a lookup with
     * Integer.class finds nothing; void has no parser.
     */
    private static final Map<Class<?>, PrimitiveParser> PRIMPARSERS = new HashMap<Class<?>, PrimitiveParser>(8, 1.0f);
    static {
        PRIMPARSERS.put(boolean.class, new PrimitiveParser.BooleanParser());
        PRIMPARSERS.put(byte.class, new PrimitiveParser.ByteParser());
        PRIMPARSERS.put(char.class, new PrimitiveParser.CharParser());
        PRIMPARSERS.put(short.class, new PrimitiveParser.ShortParser());
        PRIMPARSERS.put(int.class, new PrimitiveParser.IntegerParser());
        PRIMPARSERS.put(long.class, new PrimitiveParser.LongParser());
        PRIMPARSERS.put(float.class, new PrimitiveParser.FloatParser());
        PRIMPARSERS.put(double.class, new PrimitiveParser.DoubleParser());
        PRIM_CLASS_MAP.put("boolean", boolean.class);
        PRIM_CLASS_MAP.put("byte", byte.class);
        PRIM_CLASS_MAP.put("char", char.class);
        PRIM_CLASS_MAP.put("short", short.class);
        PRIM_CLASS_MAP.put("int", int.class);
        PRIM_CLASS_MAP.put("long", long.class);
        PRIM_CLASS_MAP.put("float", float.class);
        PRIM_CLASS_MAP.put("double", double.class);
        PRIM_CLASS_MAP.put("void", void.class);
    }

    private ClassUtils() {
    }

    public static Method toSetMethod(Class<?> cls, String field, Class<?>[] paramTypes) {
        // Only the first character is upper-cased, using the English locale so the result does not
        // depend on the default locale; for example, "name" becomes "setName". An empty field
        // makes substring throw, and a null field throws as well.
        String set = "set" + field.substring(0, 1).toUpperCase(Locale.ENGLISH) + field.substring(1);
        return getClassMethod(cls, set, paramTypes);
    }

    /**
     * Looks for a public getter with no parameters; boolean properties that use the "is" prefix
     * need toIsMethod instead.
     */
    public static Method toGetMethod(Class<?> cls, String field) {
        String get = "get" + field.substring(0, 1).toUpperCase(Locale.ENGLISH) + field.substring(1);
        return getClassMethod(cls, get, new Class<?>[0]);
    }

    public static Method toIsMethod(Class<?> cls, String field) {
        String get = "is" + field.substring(0, 1).toUpperCase(Locale.ENGLISH) + field.substring(1);
        return getClassMethod(cls, get, new Class<?>[0]);
    }

    public static Method toAddMethod(Class<?> cls, String field, Class<?>[] paramTypes) {
        String add = "add" + field.substring(0, 1).toUpperCase(Locale.ENGLISH) + field.substring(1);
        return getClassMethod(cls, add, paramTypes);
    }

    /**
     * Only public constructors whose parameter types match paramTypes exactly are found; any
     * failure is logged with the parameter type names and gives null.
     */
    public static Constructor<?> getConstructor(Class<?> cls, Class<?>[] paramTypes) {
        Constructor<?> cons = null;

        try {
            cons = cls.getConstructor(paramTypes);
        } catch (Exception e) {
            StringBuffer params = new StringBuffer();
            for (Class<?> p : paramTypes) {
                params.append(p.getName() + ",");
            }
            LOGGER.error("Get constructor error for class: " + cls.getName() + ", parameters: " + params, e);
        }

        return cons;
    }

    public static Class<?> getClazz(String className) {
        // Primitive names are checked first because Class.forName rejects keywords such as "int".
        // A null className misses the map and is returned as null without an attempt to load it.
        Class<?> cls = PRIM_CLASS_MAP.get(className);

        if (null == cls && null != className) {
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                LOGGER.error("Cannot load class for type: " + className, e);
            }
        }

        return cls;
    }

    public static Object parsePrimitive(Class<?> type, String str) {
        Object obj = null;
        // Returns null when the type has no parser, for example a wrapper class or void.
        PrimitiveParser parser = PRIMPARSERS.get(type);

        if (null != parser) {
            obj = parser.parseValue(str);
        }

        return obj;
    }

    public static String objectToString(Object obj) {
        String str = null;

        // Null becomes an empty string rather than the text "null".
        if (null == obj) {
            str = "";
        } else if (obj.getClass().isPrimitive()) {
            str = String.valueOf(obj);
        } else {
            str = obj.toString();
        }

        return str;
    }

    public static Object stringToObject(Class<?> cls, String str) {
        Object obj = null;
        // For example, int.class with "42" goes to the IntegerParser. Integer.class is not
        // primitive, so it is built through its public Integer(String) constructor. A type without
        // such a constructor, or one whose constructor throws, gives null.
        if (cls.isPrimitive()) {
            obj = parsePrimitive(cls, str);
        } else if (cls.equals(String.class)) {
            obj = str;
        } else {
            Constructor<?> constr = getConstructor(cls, new Class<?>[] {String.class});
            if (null != constr) {
                try {
                    obj = constr.newInstance(new Object[] {str});
                } catch (Exception e) {
                    LOGGER.error("Invoke constructor error:" + cls.getName() + ", parameter: " + str, e);
                }
            }
        }

        return obj;
    }
    
    public static Object[] objectToArray(Object value) {
        Object[] arr = null;
        if (null == value) {
            return arr;
        }
        
        if (value.getClass().isArray()) {
            arr = (Object[]) value;
        } else {
            // Non-array values are converted through a public toArray() method, e.g. on collections
            try {
                // A class without a public no-argument toArray method, or whose call fails, gives
                // an empty array; only null input returns null.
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

    private static Method getClassMethod(Class<?> cls, String mtdName, Class<?>[] paramTypes) {
        Method method = null;
        try {
            // getMethod searches public methods, including inherited ones, with exact parameter
            // types; a missing method is logged and null is returned.
            method = cls.getMethod(mtdName, paramTypes);
        } catch (Exception e) {
            StringBuffer params = new StringBuffer();
            for (Class<?> cl : paramTypes) {
                params.append(cl.getName() + ",");
            }
            LOGGER.error(
                    "Get Class method error. Class: " + cls.getName() + ", method: " + mtdName + ", parameters: "
                            + params.toString(), e);
        }

        return method;
    }
}
