/*
 * Finds the class that called into a given helper class by walking the current thread's stack, and
 * derives a plugin id or a class loader from that caller's name. Loaders are cached per caller
 * class name in a concurrent map, so repeat callers skip loading. It also works out the tool box
 * root directory from the work path by checking for marker files, and offers a cast checked with
 * isAssignableFrom.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.PlatformUtils;

import java.io.File;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**Description:<br>
 *   部分工具类必须获取其上层调用插件/类的名称，工具类了解的属性较少，所以定义ContextUtil实现获取上层代码的属性<br>
 *   并非面向对象的命名方法，不能以单词进行拆分调用，所以方法定义为静态的，降低耦合<br>
 */
public class ContextUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ContextUtil.class);

    /**
     * Starting value of the caller name. getContextPackageName and getContextClassLoader skip
     * their lookups when they receive it.
     */
    private static final String NO_CONTEXT_CLASS = "context_class_not_found";

    /**
     * Keyed by caller class name. Entries are added on successful loads and never removed.
     */
    private static final Map<String, ClassLoader> CONTEXTLOADERMAP = new ConcurrentHashMap<String, ClassLoader>();

    private static final String TOOLSFOLDER = "tools";
    
    private static final String UPDATECHECKER = "updatechecker";

    /**
     * 获取上层调用 类的 包名
     * 
     * @param invokerCls invokerCls
     * @return String
     */
    public static String getContextPackageName(Class<?> invokerCls) {
        // Returns the empty string when the caller name is the sentinel.
        String pkgName = "";
        String className = getContextClassName(invokerCls);
        if (!NO_CONTEXT_CLASS.equals(className)) {
            pkgName = PlatformUtils.getPluginId(className);
        }
        return pkgName;
    }

    /**
     * 获取上层调用类的名字
     * 
     * @param invokerCls invokerCls
     * @return String
     */
    private static String getContextClassName(Class<?> invokerCls) {
        // The first kept class goes into prevClass, and the walk stops at the next different kept
        // class. On a stack Thread, ContextUtil, ContextUtil, Helper (invokerCls), Caller, this
        // returns Caller. If no break happens, className ends as the last frame's class.
        String className = NO_CONTEXT_CLASS;
        // 遍历调用栈，查找上层调用类的类名
        StackTraceElement[] stackList = Thread.currentThread().getStackTrace();
        if (null != stackList) {
            String prevClass = null;
            for (StackTraceElement stackTraceElement : stackList) {
                className = stackTraceElement.getClassName();
                // Frames of invokerCls and of Thread are skipped wherever they appear.
                if (invokerCls.getName().equals(className) || Thread.class.getName().equals(className)) {
                    continue;
                }

                // className 首次出现则保存，不是第一次出现则break
                if (className.equals(prevClass) || ToolException.class.getName().equals(className)
                        || "com.huawei.ism.tool.obase.exception.ToolException".equals(className)) {
                    continue;
                }

                if (null != prevClass) {
                    break;
                }

                prevClass = className;
            }
        }
        return className;
    }

    /**
     * getContextClassLoader:获取上层调用的classloader<br>
     * 依据上层调用解析的类名加载该类，并获取其Classloader<br>
     * 
     * @param invokerCls invokerCls
     * @return ClassLoader
     * @see
     */
    public static ClassLoader getContextClassLoader(Class<?> invokerCls) {
        ClassLoader classLoader;
        String className = getContextClassName(invokerCls);
        // On a cache hit the stack walk still runs, but loadClass is skipped.
        classLoader = CONTEXTLOADERMAP.get(className);
        if (null != classLoader) {
            return classLoader;
        }

        // proceed to get coontext class loader
        classLoader = ContextUtil.class.getClassLoader();
        if (!NO_CONTEXT_CLASS.equals(className)) {
            ToolLoggerFactory.getLogger(ContextUtil.class).info("Loadding class: " + className);
            // The caller class is loaded through the platform runtime, not through this class's
            // loader. Only a non-null result is used and cached.
            Class<?> cls = PlatformAppContext.getInstance().getRuntime().loadClass(className);
            if (null != cls) {
                classLoader = cls.getClassLoader();
                CONTEXTLOADERMAP.put(className, classLoader);
            }

        }
        return classLoader;
    }

    /**
     * 依据操作插件id获取res路径
     * 
     * @param pluginId pluginId
     * @return String
     */
    public static String getObaseResPath(String pluginId) {
        // Delegates to the platform runtime for the given plugin id.
        return PlatformAppContext.getInstance().getRuntime().getObaseResPath(pluginId);
    }

    /**
     * 获取工具箱根路径（以路径分隔符结尾）
     *
     * @return String
     */
    public static String getToolBoxPath() {
        String userDir = ApplicationContext.getInstance().getWorkPath();
        File iniFile = new File(userDir, "tool.ini");
        /***
         * verify target path is toolBox's child path or not
         */
        File updatecheckerFile = new File(userDir, "updatechecker.exe");
        // If the path contains "tools" and tool.ini exists there, it is cut before the last
        // "tools"; index - 1 also drops the preceding separator. For example "/opt/box/tools/x"
        // becomes "/opt/box", and then "/opt/box/".
        int index = userDir.lastIndexOf(TOOLSFOLDER);
        if (-1 != index && iniFile.exists()) {

            // verify the userDir is tool box path or not
            LOGGER.info("Tools is getting the toolbox userDir");
            userDir = userDir.substring(0, index - 1);
        } else if (userDir.endsWith(UPDATECHECKER) && updatecheckerFile.exists()) {
            LOGGER.info("Updatechecker is getting the toolbox userDir");
            // NFKC normalisation runs before the last "updatechecker" is located. For example
            // "/opt/box/updatechecker" becomes "/opt/box".
            userDir = Normalizer.normalize(userDir, Normalizer.Form.NFKC);
            index = userDir.lastIndexOf(UPDATECHECKER);
            userDir = userDir.substring(0, index - 1);
        }
        // Every path, including an unchanged work path, ends with the platform separator.
        StringBuilder sbBuilder = new StringBuilder(userDir);
        sbBuilder.append(File.separator);
        return sbBuilder.toString();
    }

    /**
     * isInToolBox:(判断程序是否在工具箱程序中)<br>
     * description:
     * 
     * @return boolean
     * @see
     */
    public static boolean isInToolBox() {
        String workPath = ApplicationContext.getInstance().getWorkPath();
        // True only if both a "tools" entry and an "updatechecker" entry exist directly under the
        // work path.
        return Paths.get(workPath, TOOLSFOLDER).toFile().exists()
                && Paths.get(workPath, UPDATECHECKER).toFile().exists();
    }

    /**
     * Object 类型 转为 T 类型
     * @param <T> <T>
     * Description:<br> 
     * 
     * @param obj obj
     * @param clazz clazz
     * @see
     */
    public static <T> T convertObject(Object obj, Class<T> clazz){
        // A null type or object gives null, and an instance of clazz or a subtype is returned
        // unchanged. Anything else throws ClassCastException naming both types.
        if(clazz == null || obj == null){
            return null;
        }
        if(clazz.isAssignableFrom(obj.getClass())){
            return (T)obj;
        }
        throw new ClassCastException("case " + obj.getClass().getName() + " to " + clazz.getName() + " exception.");   
    }
}
