/*
 * Starts a Log4j 2 core logger context from an XML configuration, taken either from a stream the
 * caller supplies or from the log4j2.xml packaged in the same jar as this class. The default path
 * builds a jar URL from this class's code-source location and scans every log4j2.xml visible to
 * this class's loader. It passes the stream of the entry whose URL matches to the stream-based
 * initializer, which registers this package for plugin lookup and starts the context. Every
 * failure reaches the caller as UnifiedLogException.
 */
package com.huawei.ism.tool.sdk.unified.log;

import com.huawei.ism.tool.sdk.unified.log.exception.UnifiedLogException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.plugins.util.PluginManager;
import org.apache.logging.log4j.spi.LoggerContext;

/**
 * 统一日志配置器
 *
 */
public class UnifiedLogConfigurator {
    /**
     * Jar entry URL pattern: the first %s is the jar location and the second the entry name, so
     * "file:/opt/a.jar" and "log4j2.xml" give "jar:file:/opt/a.jar!/log4j2.xml".
     */
    private static final String RES_FORMAT = "jar:%s!/%s";

    private static final String DEFAULT_CONFIG_NAME = "log4j2.xml";

    /**
     * 使用指定的配置（InputStream）初始化日志上下文
     *
     * @param classLoader 类加载器
     * @param input       配置（InputStream）
     * @throws UnifiedLogException 初始化出错时抛出
     */
    public static void initializeWithConfig(ClassLoader classLoader, InputStream input) throws UnifiedLogException {
        // Runs before the configuration is built so Log4j's plugin lookup can resolve the
        // configuration factory and filter plugins declared under this package.
        PluginManager.addPackage("com.huawei.ism.tool.sdk.unified.log");
        // With currentContext false, the given class loader selects which logger context is
        // returned.
        LoggerContext context = LogManager.getContext(classLoader, false);
        if (context instanceof org.apache.logging.log4j.core.LoggerContext) {
            final org.apache.logging.log4j.core.LoggerContext actualContext
                    = (org.apache.logging.log4j.core.LoggerContext) context;
            try {
                // The factory chosen by ConfigurationFactory.getInstance() parses the stream, and
                // start installs the resulting configuration; the stream is not closed here, so
                // the caller keeps ownership of it.
                actualContext.start(ConfigurationFactory.getInstance().getConfiguration(actualContext,
                        new ConfigurationSource(input)));
            } catch (Exception exception) {
                throw new UnifiedLogException("initialize logger context with given configuration input failed",
                        exception);
            }
        } else {
            // Only the core implementation can be started with a configuration, so any other
            // implementation is reported as an error.
            throw new UnifiedLogException("logger context type mismatch, expected: "
                    + org.apache.logging.log4j.core.LoggerContext.class
                    + ", actual: "
                    + context.getClass());
        }
    }

    /**
     * 使用默认配置初始化日志上下文
     *
     * @throws UnifiedLogException 初始化出错时抛出
     */
    public static void initializeWithDefaultConfig() throws UnifiedLogException {
        // A null class loader is passed unchanged to LogManager.getContext.
        initializeWithDefaultConfig(null);
    }

    /**
     * 使用默认配置初始化日志上下文
     *
     * @param classLoader 类加载器
     * @throws UnifiedLogException 初始化出错时抛出
     */
    @SuppressWarnings("PMD.CloseResource")
    public static void initializeWithDefaultConfig(ClassLoader classLoader) throws UnifiedLogException {
        try {
            // A null code source makes this chain throw NullPointerException, which is wrapped
            // below; a directory location can never equal a jar: URL, so nothing gets initialized.
            final String codeSource = UnifiedLogConfigurator.class
                    .getProtectionDomain()
                    .getCodeSource()
                    .getLocation()
                    .toString();
            final String targetResource = String.format(Locale.ROOT, RES_FORMAT, codeSource, DEFAULT_CONFIG_NAME);
            // Resources are looked up through this class's own loader; the classLoader parameter
            // only chooses the logger context.
            final Enumeration<URL> resources = UnifiedLogConfigurator.class
                    .getClassLoader()
                    .getResources(DEFAULT_CONFIG_NAME);
            findResourceAndInitialize(classLoader, resources, targetResource);
        } catch (Exception exception) {
            throw new UnifiedLogException("initialize logger context with default config failed", exception);
        }
    }

    /**
     * Compares each URL's string form exactly with target, initializes from the first equal one,
     * closes its stream and stops; if none matches it returns without initializing or throwing.
     */
    private static void findResourceAndInitialize(ClassLoader classLoader, Enumeration<URL> resources, String target)
            throws IOException, UnifiedLogException {
        while (resources.hasMoreElements()) {
            final URL url = resources.nextElement();
            if (target.equals(url.toString())) {
                try (InputStream input = url.openStream()) {
                    initializeWithConfig(classLoader, input);
                }
                break;
            }
        }
    }

    private UnifiedLogConfigurator() {
    }
}
