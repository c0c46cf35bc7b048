package com.huawei.tool.clear;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * J11: the clean-up timer's task, run as TimerInit runs it, in a program home laid out as bin/start.sh
 * lays it out (the classes under tomcat/webapps/ROOT/WEB-INF, heap dumps in dump/), with the shipped
 * clear_rules.xml and the Spring context of applicationContext.xml. The program's classes are loaded
 * afresh for it, since they keep the class root they first see.
 */
class ClearTimerTaskTest {
    @TempDir
    Path home;

    @Test
    void theClearTimerRemovesDumpFilesOlderThanItsRuleAndKeepsNewerOnes() throws Exception {
        Path classes = Files.createDirectories(home.resolve("tomcat/webapps/ROOT/WEB-INF/classes"));
        Files.copy(Paths.get(getClass().getResource("/clear_rules.xml").toURI()), classes.resolve("clear_rules.xml"));
        Files.createDirectories(home.resolve("data"));
        File old = Files.createFile(Files.createDirectories(home.resolve("dump")).resolve("old.hprof")).toFile();
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        File recent = Files.createFile(home.resolve("dump/recent.hprof")).toFile();
        recent.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6));

        URL[] classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
            .map(entry -> {
                try {
                    return new File(entry).toURI().toURL();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).toArray(URL[]::new);
        URL root = classes.toUri().toURL();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        String threadName = Thread.currentThread().getName();
        System.setProperty("catalina.home", home.resolve("tomcat").toString());
        try (URLClassLoader program = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader()) {
            @Override
            public URL getResource(String name) {
                return name.isEmpty() ? root : super.getResource(name);
            }
        }) {
            Thread.currentThread().setContextClassLoader(program);
            ((Runnable) program.loadClass(InProgram.class.getName()).getDeclaredConstructor().newInstance()).run();
        } finally {
            Thread.currentThread().setContextClassLoader(loader);
            Thread.currentThread().setName(threadName);
            System.clearProperty("catalina.home");
        }
        assertEquals("[recent.hprof]", Arrays.toString(home.resolve("dump").toFile().list()));
    }

    /**
     * Runs inside the fresh class loader: the program's Spring context, then one run of the timer task.
     */
    public static class InProgram implements Runnable {
        @Override
        public void run() {
            try (ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("applicationContext.xml")) {
                new ClearTimerTask().run();
            }
        }
    }
}
