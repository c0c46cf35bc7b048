package com.huawei.tool.clear;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.tool.FreshProgram;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The clean-up timer's task, run as TimerInit runs it, in a program home laid out as bin/start.sh lays it
 * out (the classes under tomcat/webapps/ROOT/WEB-INF, heap dumps in dump/), with the shipped clear_rules.xml and
 * the Spring context of applicationContext.xml.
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

        System.setProperty("catalina.home", home.resolve("tomcat").toString());
        try {
            FreshProgram.run(classes, InProgram.class);
        } finally {
            System.clearProperty("catalina.home");
        }
        assertEquals("[recent.hprof]", Arrays.toString(home.resolve("dump").toFile().list()));
    }

    /**
     * The program's Spring context, then one run of the timer task.
     */
    public static class InProgram implements Consumer<Path> {
        @Override
        public void accept(Path classes) {
            try (ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("applicationContext.xml")) {
                new ClearTimerTask().run();
            }
        }
    }
}
