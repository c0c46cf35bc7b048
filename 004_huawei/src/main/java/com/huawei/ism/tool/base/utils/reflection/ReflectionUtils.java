/*
 * Reflection helpers that call methods by name, create objects from class names, list fields and
 * copy field values between objects. Every change of accessibility goes through setAccessable,
 * which runs setAccessible inside AccessController.doPrivileged using the private PrivilegedAction
 * classes. A method lookup pairs getTypes, which takes the runtime class of each argument, with
 * getMethodFromObj, which searches the class and then its superclasses. syncObjectAttr collects
 * the fields of both objects by name with getObjectAllFields; it copies strings only into empty
 * targets, and other values of the same type only when the source value is non-null. Many methods
 * log a failure and return null or nothing instead of throwing.
 */
package com.huawei.ism.tool.base.utils.reflection;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <Description> 反射工具类 <br>
 */

public final class ReflectionUtils {
    /**
     * Makes the field accessible and reports whether its value on obj is null; any failure to read
     * the field also gives true.
     */
    private static final class MyPrivilegedAction implements PrivilegedAction<Boolean> {
        private final Field field;

        private final Object obj;

        private MyPrivilegedAction(Field field, Object obj) {
            this.field = field;
            this.obj = obj;
        }

        @Override
        public Boolean run() {
            // The field stays accessible afterwards, because the flag is not reset.
            setAccessable(field, true);
            try {
                return (null == field.get(obj)) ? true : false;
            } catch (IllegalArgumentException e) {
                ToolLoggerFactory.getLogger(ReflectionUtils.class)
                    .error("new instance error.", e);
                return true;
            } catch (Exception e) {
                ToolLoggerFactory.getLogger(ReflectionUtils.class)
                    .error("new instance error.", e);
            }
            return true;
        }
    }

    /**
     * Returns true unless setAccessible throws; the actual work is making method accessible inside
     * a privileged block.
     */
    public static boolean setMethodAccessable(Method method) {
        return AccessController.doPrivileged(new MyMethodPrivilegedAction(method));
    }

    private static final class MyMethodPrivilegedAction implements PrivilegedAction<Boolean> {
        private final Method method;

        private MyMethodPrivilegedAction(Method method) {
            this.method = method;
        }

        @Override
        public Boolean run() {
            setAccessable(method, true);
            return true;
        }
    }

    /**
     * Applies setAccessible(flag) to ob; setAccessable uses it so that every change of
     * accessibility runs privileged.
     */
    private static final class MySetAccessablePrivilegedAction implements PrivilegedAction<Boolean> {

        private final AccessibleObject ob;
        private final boolean flag;

        private MySetAccessablePrivilegedAction(AccessibleObject ob, boolean flag) {
            this.ob = ob;
            this.flag = flag;
        }

        @Override
        public Boolean run() {
            ob.setAccessible(flag);
            return true;
        }

    }

    private ReflectionUtils() {

    }

    /**
     * 调用对象中的方法
     * 
     * @param obj 对象
     * @param methodName 方法名称
     * @param args 参数
     * @return Object 调用对象中的方法结果
     */
    public static Object refInvoke(Object obj, String methodName, Object... args) {
        // A null args array returns null without a lookup, while an empty varargs call looks for a
        // method that takes no arguments.
        if (null == obj || null == methodName || null == args) {
            return null;
        }
        try {
            // The first declared method with that name whose parameters accept the arguments is
            // used.
            Method m = getMethodFromObj(obj.getClass(), methodName, getTypes(args));
            if (null == m) {
                return null;
            }
            // Any exception, including NoSuchMethodException from the lookup or one thrown by the
            // method, is logged and gives null, so null here does not tell failure apart from a
            // method that returned null.
            return m.invoke(obj, args);
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(ReflectionUtils.class)
                .error("refInvoke error", e);
        }
        return null;
    }

    /**
     * Same as refInvoke, except that an exception thrown by the invoked method is logged and
     * rethrown as InvocationTargetException; other failures still give null.
     */
    public static Object getRefInvoke(Object obj, String methodName, Object... args)
        throws InvocationTargetException {
        if (null == obj || null == methodName || null == args) {
            return null;
        }
        try {
            Method m = getMethodFromObj(obj.getClass(), methodName, getTypes(args));
            if (null == m) {
                return null;
            }
            return m.invoke(obj, args);
        } catch (InvocationTargetException ite) {
            ToolLoggerFactory.getLogger(ReflectionUtils.class)
                .error("refInvoke error", ite);
            throw ite;
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(ReflectionUtils.class)
                .error("refInvoke error", e);
        }
        return null;
    }

    /**
     * 获取对象中的方法
     * 
     * @param cls 类
     * @param methodName 方法名称
     * @param paramTypes 一组类变量
     * @return Method 返回获取的方法
     * @throws NoSuchMethodException 方法名不存在异常
     */
    public static Method getMethodFromObj(Class<?> cls, String methodName, Class<?>[] paramTypes)
        throws NoSuchMethodException {
        Method m = null;
        try {
            // Searches declared methods of cls, then walks up superclasses; interfaces are not
            // searched. The parameters must accept paramTypes, with boxing.
            Method[] mds = cls.getDeclaredMethods();
            for (Method md : mds) {
                // When paramTypes is null, the first method with that name matches whatever its
                // parameters. For example, paramTypes {Integer} matches a method taking int.
                if (methodName.equals(md.getName())
                    && (null == paramTypes
                    || org.apache.commons.lang3.ClassUtils.isAssignable(paramTypes, md.getParameterTypes(), true))) {
                    m = md;
                    break;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException while listing methods gives null instead of moving on to the
            // superclass.
            return null;
        }
        if (null == m) {
            Class<?> superCls = cls.getSuperclass();
            if (null == superCls) {
                // The search ends once there is no superclass left; an interface class also has a
                // null superclass and fails here directly.
                throw new NoSuchMethodException("can't find method name:" + methodName);
            }
            m = getMethodFromObj(superCls, methodName, paramTypes);
        }
        return m;
    }

    /**
     * 获取一组对象的类型
     * 
     * @param objs 一组对象
     * @return Class<?>[] 返回对象的class类
     */
    private static Class<?>[] getTypes(Object... objs) {
        // Element i is the runtime class of objs[i], so {1, "a"} gives {Integer, String}; a null
        // element throws NullPointerException.
        Class<?>[] cls = new Class[objs.length];
        for (int i = 0; i < cls.length; i++) {
            cls[i] = objs[i].getClass();
        }
        return cls;
    }

    public static Object newInstance(String clazzName) {
        if (null == clazzName) {
            return null;
        }
        // The class is loaded through the platform runtime obtained from PlatformAppContext, and a
        // null result gives null.
        Class<?> cls = PlatformAppContext.getInstance().getRuntime().loadClass(clazzName);
        try {
            if (null == cls) {
                return null;
            }
            // Needs an accessible no-argument constructor; any failure is logged and gives null.
            return cls.newInstance();
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(ReflectionUtils.class)
                .error("new instance error.", e);
            return null;
        }
    }

    /**
     * A null obj gives true without touching field; a null field also gives true, because the
     * exception from reading it is caught.
     */
    public static boolean isFieldNull(Field field, Object obj) {
        if (null == obj) {
            return true;
        }
        return AccessController.doPrivileged(new MyPrivilegedAction(field, obj)).booleanValue();
    }

    /**
     * 获取对象中的field属性
     * 
     * @param object 对象类
     * @return List<Field> 返回列表fields属性
     */
    public static List<Field> getFieldOfClassAndParent(Object object) {
        // Takes the declared fields, private ones included, of the object's class and of its
        // direct superclass only; fields declared further up are not included.
        if (object == null) {
            return new ArrayList<Field>();
        }
        Field[] fields = object.getClass()
            .getDeclaredFields();
        List<Field> fieldList = new ArrayList<Field>(Arrays.asList(fields));
        Class<?> clazz = object.getClass()
            .getSuperclass();
        if (clazz != null) {
            Field[] parFields = clazz.getDeclaredFields();
            fieldList.addAll(Arrays.asList(parFields));
        }
        return fieldList;
    }

    /**
     * 获取对象中field属性
     * 
     * @param clazz 对象
     * @return List<Field> 返回field属性列表
     */
    public static List<Field> getFieldOfClass(Class<?> clazz) {
        // Declared fields of clazz only, without inherited ones; a null clazz gives an empty list.
        if (clazz == null) {
            return new ArrayList<Field>();
        }
        Field[] fields = clazz.getDeclaredFields();
        return new ArrayList<Field>(Arrays.asList(fields));
    }

    /**
     * src属性同步给dest
     * 
     * @param src 源dto
     * @param dest 目的dto
     */
    public static void syncObjectAttr(Object src, Object dest) {
        if (src == null || dest == null) {
            return;
        }
        try {
            Map<String, Field> fieldsSrcMap = new HashMap<String, Field>();
            Map<String, Field> fieldsDestMap = new HashMap<String, Field>();
            getObjectAllFields(src, fieldsSrcMap);
            getObjectAllFields(dest, fieldsDestMap);

            // Walks the target's field names and skips any name missing from src; fields are
            // paired by name alone, even across unrelated classes.
            for (Map.Entry<String, Field> entry : fieldsDestMap.entrySet()) {
                String fieldName = entry.getKey();
                Field srcField = fieldsSrcMap.get(fieldName);
                if (srcField == null) {
                    continue;
                }
                Field destField = entry.getValue();
                // String fields follow the fill-if-empty rule in syncStringValue. Other fields
                // need exactly the same declared type and must not be List, Map or Set, so an int
                // field copies to int but not to Integer.
                if (destField.getType()
                    .equals(String.class)
                    && (srcField.getType()
                        .equals(String.class))) {
                    // Both fields are made accessible first, since private fields are included.
                    setAccessable(srcField, true);
                    setAccessable(destField, true);
                    syncStringValue(src, dest, srcField, destField);
                } else if (destField.getType()
                    .equals(srcField.getType())
                    && !isNotSupportType(srcField)) {
                    setAccessable(srcField, true);
                    setAccessable(destField, true);
                    syncOtherValue(src, dest, srcField, destField);
                }
            }

        } catch (Exception e) {
            // A failure stops the copy loop, and fields copied before it keep their new values.
            ToolLoggerFactory.getLogger(ReflectionUtils.class)
                .error("sync attr error", e);
        }

    }

    /**
     * The declared type is compared exactly, so a field declared as ArrayList or HashMap is not
     * excluded.
     */
    private static boolean isNotSupportType(Field srcField) {
        return List.class.equals(srcField.getType()) || Map.class.equals(srcField.getType())
            || Set.class.equals(srcField.getType());
    }

    /**
     * 同步其他类型属性
     * 
     * @param src 源dto
     * @param dest 目的dto
     * @param srcField 源dto属性
     * @param destField 目的dto属性
     */
    public static void syncOtherValue(Object src, Object dest, Field srcField, Field destField) {
        try {
            Object valueSrc = srcField.get(src);
            // Only the source field's final modifier is checked. A null source value leaves the
            // target unchanged.
            if (Modifier.isFinal(srcField.getModifiers())) {
                return;
            }
            if (valueSrc != null) {
                destField.set(dest, valueSrc);
            }
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(ReflectionUtils.class)
                .error("set field value error.", e);
        }
    }

    /**
     * 同步字符串类型的属性
     * 
     * @param src 源dto
     * @param dest 目的dto
     * @param srcField 源dto属性
     * @param destField 目的dto属性
     */
    public static void syncStringValue(Object src, Object dest, Field srcField, Field destField) {
        try {
            Object valueSrc = srcField.get(src);
            Object valueDest = destField.get(dest);
            // Copies only when the target is null or judged empty by StringUtils.isNULLStr and the
            // source is neither; a target holding "x" stays "x" whatever src holds.
            if ((valueDest == null || StringUtils.isNULLStr(valueDest.toString())) && valueSrc != null
                && !StringUtils.isNULLStr(valueSrc.toString())) {
                destField.set(dest, valueSrc);
            }
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(ReflectionUtils.class)
                .error("set field value error.", e);
        }
    }

    /**
     * 获取对象中的属性
     * 
     * @param src 对象
     * @param fieldsMap 获取的对象属性
     */
    public static void getObjectAllFields(Object src, Map<String, Field> fieldsMap) {
        // Walks from the runtime class up to Object, visiting subclasses first. At each level
        // public fields are added, then declared fields overwrite them by name. A superclass field
        // that shares a name with a subclass field therefore replaces it in the map; src must be
        // non-null.
        Class<?> tempClass = src.getClass();
        while (tempClass != null) {

            Field[] dFields = tempClass.getFields();
            for (Field field : dFields) {
                fieldsMap.put(field.getName(), field);
            }

            Field[] fields = tempClass.getDeclaredFields();
            for (Field field : fields) {
                fieldsMap.put(field.getName(), field);
            }
            tempClass = tempClass.getSuperclass();
        }
    }

    /**
     * A null ob is ignored; otherwise the change runs inside a privileged block.
     */
    public static void setAccessable(AccessibleObject ob, boolean flag) {
        if (null != ob) {
            AccessController.doPrivileged(new MySetAccessablePrivilegedAction(ob, flag));
        }
    }
}
