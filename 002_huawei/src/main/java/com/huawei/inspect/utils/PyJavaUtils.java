/*
 * Converts values between Java and Jython for the script runner. A Java map becomes a Python
 * dictionary for the call, and a returned tuple becomes a Java list whose items are booleans,
 * maps, nested lists or strings.
 */
package com.huawei.inspect.utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.python.core.PyBoolean;
import org.python.core.PyDictionary;
import org.python.core.PyList;
import org.python.core.PyObject;
import org.python.core.PyTuple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Py 和java不同类型转换Utils
 */
public final class PyJavaUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(PyJavaUtils.class);

    private PyJavaUtils() {
    }

    /**
     * 功能描述：Py转JList
     *
     * @param pyObject 需要转换的PyObject对象
     * @return List
     */
    public static List<Object> convertTuple2List(PyObject pyObject) {
        ArrayList<Object> ret = new ArrayList<>();
        // A null or non-tuple value only logs a warning and yields an empty list, never null.
        if (pyObject instanceof PyTuple) {

            PyObject[] array = ((PyTuple) pyObject).getArray();
            for (PyObject obj : array) {
                ret.add(converBaseType(obj));
            }
        } else {
            LOGGER.warn("pyObject" + pyObject + "not is tuple type");
        }

        return ret;
    }

    /**
     * 功能描述：转换基础python类型
     *
     * @param pyObject 需要转换的PyObject对象
     * @return Object
     */
    private static Object converBaseType(PyObject pyObject) {
        // Dispatch goes by the Python type name, so a subclass with another name falls through to
        // the later checks.
        String type = pyObject.getType().getName();

        if ("bool".equals(type)) {
            return ((PyBoolean) pyObject).getBooleanValue();
        }
        if ("dict".equals(type)) {
            return pyObject.__tojava__(Object.class);
        }
        if ("tuple".equals(type)) {
            return convertTuple2List(pyObject);
        }

        // 可能是dict的其它变形 OrderedDict
        if (null != type && type.toLowerCase(Locale.ENGLISH).contains("map")) {
            return pyObject.__tojava__(Object.class);
        }

        // Numbers, None and lists all end up as their str text, so 5 becomes "5". The ISO-8859-1
        // to UTF-8 round trip rebuilds text whose UTF-8 bytes were held one per char: chars U+00C3
        // U+00A9 give bytes C3 A9, which decode to "é". Characters above U+00FF become "?".
        return new String(pyObject.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /**
     * 功能描述：Map 转pyDictionary
     *
     * @param args 需要转换的Map对象
     * @return PyDictionary
     */
    public static PyDictionary convertMap2Dict(Map<String, Object> args) {
        PyDictionary pyDictionary = new PyDictionary();
        pyDictionary.putAll(args);
        return pyDictionary;
    }

    /**
     * 功能描述：pyList转List
     *
     * @param pyObject 需要转换的PyObject对象
     * @param <T> 泛型
     * @return List
     */
    @SuppressWarnings ("unchecked")
    public static <T> List<T> convertPyList2Jlist(Object pyObject) {
        List<T> list = new ArrayList<>();

        if (pyObject instanceof PyList) {
            T[] arr;
            // The cast to T[] is unchecked, so a wrong T only surfaces as a ClassCastException
            // where an element is read. Any input that is not a PyList, null included, gives an
            // empty list.
            arr = (T[]) ((PyList) pyObject).toArray();
            list.addAll(Arrays.asList(arr));
        }

        return list;
    }
}
