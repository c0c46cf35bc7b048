package com.huawei.ism.tool.obase.utils.reflection;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Java反射工具类
 * 
 */
public final class ReflectionUtils
{
    /**
     * 私有
     */
    private ReflectionUtils()
    {
    }
    
    /**
     * 反射调用对象的方法
     * 
     * @param object 对象
     * @param methodName 方法名
     * @param args 参数
     * @return 调用结果
     */
    public static Object refInvoke(Object object, String methodName, Object... args)
    {
        // A null args array returns null instead of invoking, so calling with a literal null
        // argument as the whole varargs array is ignored.
        if (null == object || null == methodName || null == args)
        {
            return null;
        }
        try
        {
            // The method is looked up by name and argument types. getTypes runs first and throws
            // NullPointerException on any null element, and that exception is caught below as a
            // generic failure.
            Method method = getMethodFromObj(object.getClass(), methodName, getTypes(args));
            if (null == method)
            {
                return null;
            }
            // The first same-named method whose parameters accept the argument types is used. If
            // none exists, NoSuchMethodException is thrown, which is logged and turned into null.
            return method.invoke(object, args);
        }
        catch (InvocationTargetException e)
        {
            ToolLoggerFactory.getLogger(ReflectionUtils.class).error("refInvoke error", e);
            return null;
        }
        catch (Exception e)
        {
            ToolLoggerFactory.getLogger(ReflectionUtils.class).error("refInvoke error", e);
            return null;
        }
    }
	
	/**
     * 反射调用对象的方法，被调用方法抛出的异常会继续抛出
     * 
     * @param object 对象
     * @param methodName 方法名
     * @param args 参数
     * @return 调用结果
	 * @throws InvocationTargetException 被调用方法抛出异常
     */
    public static Object getRefInvoke(Object object, String methodName, Object... args) throws InvocationTargetException 
    {
        // Same lookup as refInvoke, except that exceptions thrown by the target method are logged
        // and rethrown. Reflection failures still yield null.
        if (null == object || null == methodName || null == args)
        {
            return null;
        }
        try
        {
            Method method = getMethodFromObj(object.getClass(), methodName, getTypes(args));
            if (null == method)
            {
                return null;
            }
            return method.invoke(object, args);
        }
        catch (InvocationTargetException e)
        {
            ToolLoggerFactory.getLogger(ReflectionUtils.class).error("refInvoke error", e);
			throw e;
        }
        catch (Exception e)
        {
            ToolLoggerFactory.getLogger(ReflectionUtils.class).error("refInvoke error", e);
			return null;
        }
    }
    
    /**
     * 带递归的获取类的方法
     * 
     * @param clazz 类
     * @param methodName 方法名
     * @param types 参数类型
     * @return Method
     * @throws NoSuchMethodException 异常
     */
    public static Method getMethodFromObj(Class<?> clazz, String methodName, Class<?>[] types)
        throws NoSuchMethodException
    {
        // The search walks from clazz up through its superclasses and takes the first declared
        // method whose name matches and whose parameters accept types (null types accepts any).
        // Interfaces are not searched.
        Method method = null;
        try
        {
            Method[] mds = clazz.getDeclaredMethods();
            for (Method md : mds)
            {
                if (methodName.equals(md.getName()) && isCompatible(md.getParameterTypes(), types))
                {
                    method = md;
                    break;
                }
            }
        }
        catch (SecurityException e)
        {
            // A SecurityException ends the search with null instead of trying the superclass.
            return null;
        }
        if (null == method)
        {
            Class<?> superCls = clazz.getSuperclass();
            if (null == superCls)
            {
                // Reached only after Object has been searched without a match.
                throw new NoSuchMethodException("can't find method name:" + methodName);
            }
            return getMethodFromObj(superCls, methodName, types);
        }
        return method;
    }
    
    private static boolean isCompatible(Class<?>[] params, Class<?>[] types)
    {
        if (null == types)
        {
            return true;
        }
        if (params.length != types.length)
        {
            return false;
        }
        for (int i = 0; i < params.length; i++)
        {
            Class<?> p = params[i];
            if (p.isPrimitive())
            {
                p = Array.get(Array.newInstance(p, 1), 0).getClass();
            }
            if (null != types[i] && !p.isAssignableFrom(types[i]) && !params[i].equals(types[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 获取参数类型
     * 
     * @param objs 对象数组
     * @return 参数类型数组
     */
    private static Class<?>[] getTypes(Object... objs)
    {
        // Each element must be non-null, because getClass is called on it. Primitive arguments
        // arrive boxed, so for example an int argument yields Integer.class.
        Class<?>[] cls = new Class[objs.length];
        for (int j = 0; j < cls.length; j++)
        {
            cls[j] = objs[j].getClass();
        }
        return cls;
    }
    
    /**
     * 得到类实例
     * 
     * @param className 类名
     * @return 类实例
     */
    public static Object newInstance(String className)
    {
        if (null == className)
        {
            return null;
        }
        try
        {
            // Delegates to the base-package helper of the same name. Any exception from it is
            // logged and turned into null.
            return com.huawei.ism.tool.base.utils.reflection.ReflectionUtils.newInstance(className);
        }
        catch (Exception e)
        {
            ToolLoggerFactory.getLogger(ReflectionUtils.class).error("new instance error.", e);
            return null;
        }
    }
}
