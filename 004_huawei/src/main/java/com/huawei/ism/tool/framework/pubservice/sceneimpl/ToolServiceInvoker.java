/*
 * Runs a plugin tool shipped as a jar: invoke copies the jar into the tool box's tmp folder,
 * appends it to the system class loader, points user.dir at the tool's log folder, then
 * reflectively calls an entry method named in the context map. That map carries inputs in and the
 * Boolean result and class-not-found flag out. user.dir and the added loader path stay changed
 * after invoke returns.
 */
package com.huawei.ism.tool.framework.pubservice.sceneimpl;

import com.huawei.ism.tool.base.utils.ContextUtil;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.reflection.ReflectionUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.pubservice.service.ITooServceInvoker;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.Map;

import org.slf4j.Logger;

public class ToolServiceInvoker implements ITooServceInvoker {
    private ToolServiceInvoker() {

    }

    public static ITooServceInvoker getInstance() {
        return Holder.INSITANCE;
    }

    /**
     * Holder idiom: the instance is built once, when getInstance first touches Holder.
     */
    private static class Holder {
        private static final ITooServceInvoker INSITANCE = new ToolServiceInvoker();
    }

    private static final String LOG_PATH_NAME = "log";

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ToolServiceInvoker.class);

    @Override
    public void invoke(String startUpJarFileName, String toolPathName, Map<String, Object> context) {
        String toolBoxPath = ContextUtil.getToolBoxPath();
        String startUpJarPath = buildJarPath(startUpJarFileName, toolPathName, toolBoxPath);

        URL url = null;
        // Preset so failures before invokeAndSetResult still leave a definite false.
        context.put(ITooServceInvoker.RESULT, Boolean.FALSE);

        try {
            // The !/ suffix addresses the jar root; releaseJar reopens this same URL.
            url = new URL("jar:file:" + File.separator + startUpJarPath + "!/");
            ClassLoader urlLoader = addJarToSystem(startUpJarPath, url);
            setUserDir(toolPathName, toolBoxPath);
            Boolean isInvoke = invokeAndSetResult(context, urlLoader);
            LOGGER.info("invokeSubMethod over.result:{}", isInvoke);
        } catch (ClassNotFoundException e) {
            // Only loadClass throws this here, when the entry class is absent; CLASS_NOT_FOUND
            // lets callers tell it apart.
            context.put(ITooServceInvoker.RESULT, Boolean.FALSE);
            context.put(ITooServceInvoker.CLASS_NOT_FOUND, Boolean.TRUE);
            LOGGER.warn("expansion tool may mot be the latest one.", e);
        } catch (Exception e) {
            context.put(ITooServceInvoker.RESULT, Boolean.FALSE);
            LOGGER.error("error to execute", e);
        } finally {
            // Runs on every outcome; url is null only if the URL constructor threw.
            releaseJar(url);
        }

    }

    /**
     * 拷贝jar包到临时目录
     *
     * @param startUpJarFileName
     * @param toolPathName
     * @param toolBoxPath
     * @return 拷贝成功时为临时目录中的jar路径，否则为原jar路径
     */
    public String buildJarPath(String startUpJarFileName, String toolPathName, String toolBoxPath) {
        // toolBoxPath is appended as is, so it must end with a separator: /tb/, tool x and a.jar
        // give /tb/tools/x/plugins/a.jar, copied to /tb/tmp/a.jar.
        String sourceFile = new StringBuilder(toolBoxPath).append(ITooServceInvoker.TOOLS_PATH_NAME).append(File.separator).append(toolPathName)
                .append(File.separator).append(ITooServceInvoker.PLUGINS_PATH_NAME).append(File.separator)
                .append(startUpJarFileName).toString();
        String targetFile = new StringBuilder(toolBoxPath).append("tmp").append(File.separator).append(startUpJarFileName).toString();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("sourceFile=" + sourceFile + ",targetFile=" + targetFile);
        }
        StreamUtils.copyFile(new File(sourceFile), new File(targetFile));
        String startUpJarPath;
        // The copy is judged by whether the target exists; otherwise the tool runs from the source
        // jar.
        if (new File(targetFile).exists()) {
            startUpJarPath = targetFile;
            LOGGER.info("copy jar file success.");
        } else {
            startUpJarPath = sourceFile;
        }
        return startUpJarPath;
    }

    public ClassLoader addJarToSystem(String startUpJarPath, URL url)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("startUpJarPath jarpath=" + startUpJarPath + "url=" + url);
        }
        // Requires the system loader to be a URLClassLoader; otherwise method.invoke throws
        // IllegalArgumentException, which the caller's catch treats as a general failure.
        ClassLoader urlLoader = ClassLoader.getSystemClassLoader();
        Class<URLClassLoader> sysclass = URLClassLoader.class;
        // addURL is protected, so it is fetched reflectively and made accessible.
        Method method = sysclass.getDeclaredMethod("addURL", new Class[]{URL.class});
        ReflectionUtils.setAccessable(method, true);
        method.invoke(urlLoader, new Object[]{url});
        return urlLoader;

    }

    public Boolean invokeAndSetResult(Map<String, Object> context, ClassLoader urlLoader)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        // INVOKE_CLASS must hold the fully qualified name of a class with an accessible
        // no-argument constructor.
        Class<?> invokeClass = urlLoader.loadClass((String) context.get(ITooServceInvoker.INVOKE_CLASS));
        String defaultMethod = (String) context.get(ITooServceInvoker.DEFAULT_METHOD);
        // Needs a public method taking exactly (Window, Map); without defaultMethod it uses check.
        Method execMethod = invokeClass.getMethod(defaultMethod == null ? ITooServceInvoker.CHECK : defaultMethod, Window.class, Map.class);

        // The tool gets the whole context map, so it can read inputs and add keys.
        Boolean result = (Boolean) execMethod.invoke(invokeClass.newInstance(), context.get(ITooServceInvoker.PARENT_WINDOW), context);

        // Replaces the preset false; null if the tool returned null.
        context.put(ITooServceInvoker.RESULT, result);
        return result;
    }

    /**
     * 设置工作目录
     *
     * @param toolPathName
     * @param toolBoxPath
     */
    public void setUserDir(String toolPathName, String toolBoxPath) {
        // Example: /tb/ and tool x give user.dir /tb/log/x/, a process-wide setting.
        StringBuilder workDir = new StringBuilder().append(toolBoxPath).append(LOG_PATH_NAME).append(File.separator).append(toolPathName)
                .append(File.separator);
        System.setProperty(ITooServceInvoker.USER_DIR_KEY, workDir.toString());
    }

    /**
     * 释放jar包
     *
     * @param url
     */
    private void releaseJar(URL url) {
        URLConnection uc;
        try {
            if (url == null) {
                return;
            }
            LOGGER.info("begin to uninstall jar.");
            uc = url.openConnection();
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("actual type=" + uc.getClass().getName());
            }
            if (uc instanceof JarURLConnection) {
                LOGGER.info("is jarurlconnection.");
                // With caching on, getJarFile returns the cached JarFile for this URL, so closing
                // it releases that shared handle.
                uc.setUseCaches(true);
                ((JarURLConnection) uc).getJarFile().close();
            }
        } catch (Exception e) {
            LOGGER.error("uninstall jar error.", e);
        }
    }

}
