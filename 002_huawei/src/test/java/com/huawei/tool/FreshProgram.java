package com.huawei.tool;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Test helper: runs a task over the program's classes loaded afresh, with the class root (the context loader's
 * resource "") in a given folder, as Tomcat's loader gives WEB-INF/classes. The program's classes keep in static
 * fields the class root and the beans they see first, so a test that starts the program's Spring context runs here.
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
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        String threadName = thread.getName();
        try (URLClassLoader program = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader()) {
            @Override
            public URL getResource(String name) {
                return name.isEmpty() ? root : super.getResource(name);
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
