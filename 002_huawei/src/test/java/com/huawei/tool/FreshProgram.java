package com.huawei.tool;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.nio.file.spi.FileSystemProvider;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Test helper: runs a task over the program's classes loaded afresh, with the class root (the context loader's
 * resource "") in a given folder, whose files come before the class path's, as Tomcat's loader gives WEB-INF/classes.
 * The program's classes keep in static fields the class root and the beans they see first, so a test that starts the
 * program's Spring context runs here.
 */
public final class FreshProgram {
    private FreshProgram() {
    }

    /**
     * @param classRoot the folder the program takes for its classes
     * @param task a public class with a public constructor, loaded afresh and given classRoot
     * @throws Exception when the task cannot be loaded
     */
    public static void run(Path classRoot, Class<? extends Consumer<Path>> task) throws Exception {
        URL[] classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
            .map(entry -> {
                try {
                    return new File(entry).toURI().toURL();
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            }).toArray(URL[]::new);
        URL root = classRoot.toUri().toURL();
        // the JVM's file system providers (the class path's among them) are loaded once, with the context loader
        FileSystemProvider.installedProviders();
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        String threadName = thread.getName();
        try (URLClassLoader program = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader()) {
            @Override
            public URL getResource(String name) {
                File file = classRoot.resolve(name).toFile();
                try {
                    return name.isEmpty() ? root : file.exists() ? file.toURI().toURL() : super.getResource(name);
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            }
        }) {
            thread.setContextClassLoader(program);
            @SuppressWarnings("unchecked")
            Consumer<Path> fresh = (Consumer<Path>) program.loadClass(task.getName()).getDeclaredConstructor().newInstance();
            fresh.accept(classRoot);
        } finally {
            thread.setContextClassLoader(loader);
            thread.setName(threadName);
        }
    }
}
