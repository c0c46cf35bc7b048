/*
 * Builds a temporary program home with a classes folder holding the shipped
 * toExportToolsLogs.json, an empty data folder and a tomcat/logs folder holding one .log file and
 * one .txt file. It then points catalina.home at home/tomcat and hands the classes folder and
 * InProgram to FreshProgram.run. InProgram puts fake servlet objects into the Struts context,
 * starts the Spring context, calls the export operation, and reads the JSON it writes to the
 * proxied response. It then runs a new action's download and unpacks the zip stream into a sorted
 * map so the whole content can be compared as one string.
 */
package com.huawei.tool.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.tool.FreshProgram;
import com.opensymphony.xwork2.ActionContext;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The tool's own logs, executeToolsLogExportOperation then toolsLogExport, in a program home laid out as
 * bin/start.sh lays it out (the classes under tomcat/webapps/ROOT/WEB-INF, the logs in tomcat/logs), with the
 * shipped toExportToolsLogs.json: the zip holds the program's log and leaves other files out.
 */
class ToolsLogExportJobTest {
    /**
     * JUnit gives each test a new empty directory here and deletes it afterwards.
     */
    @TempDir
    Path home;

    @Test
    void theExportZipsTheProgramsLogs() throws Exception {
        Path classes = Files.createDirectories(home.resolve("tomcat/webapps/ROOT/WEB-INF/classes"));
        // Copies the test resource into the program's own classes folder.
        Files.copy(Paths.get(getClass().getResource("/toExportToolsLogs.json").toURI()),
            classes.resolve("toExportToolsLogs.json"));
        Files.createDirectories(home.resolve("data"));
        // The .log file is expected in the zip under log/.
        Files.writeString(Files.createDirectories(home.resolve("tomcat/logs")).resolve("inspection.log"), "line 1\n");
        // Not a .log file, and the last assertion expects it to be absent from the zip.
        Files.writeString(home.resolve("tomcat/logs/notes.txt"), "not a log\n");
        // Set just for the run and cleared in finally even if the run throws, so later tests in
        // the JVM do not see this home.
        System.setProperty("catalina.home", home.resolve("tomcat").toString());
        try {
            FreshProgram.run(classes, InProgram.class);
        } finally {
            System.clearProperty("catalina.home");
        }
    }

    /**
     * The program's Spring context, then the two actions as Struts calls them.
     */
    public static class InProgram implements Consumer<Path> {
        @Override
        public void accept(Path classes) {
            StringWriter answer = new StringWriter();
            // ServletActionContext keeps the request and response in the current ActionContext, so
            // a fresh one must be in place before they are set.
            ActionContext.setContext(new ActionContext(new HashMap<>()));
            // Every getWriter call gets a new PrintWriter over the same StringWriter, and every
            // other response method answers null.
            ServletActionContext.setResponse((HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletResponse.class},
                (proxy, method, args) -> "getWriter".equals(method.getName()) ? new PrintWriter(answer) : null));
            // Any request method, such as a header, parameter or session lookup, answers null.
            ServletActionContext.setRequest((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> null));
            try (ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("applicationContext.xml")) {
                // The operation returns no result name and writes its answer to the response
                // writer instead.
                assertEquals(null, new ToolsLogExportAction().executeToolsLogExportOperation());
                assertEquals("{\"success\":true}", answer.toString().trim());
                // Runs on a new instance, so the download can only use what the first call left
                // outside its own action object.
                ToolsLogExportAction download = new ToolsLogExportAction();
                assertEquals("success", download.execute());
                // The TreeMap sorts entries by name, so the string form is stable, with log/
                // before log/inspection.log.
                TreeMap<String, String> entries = new TreeMap<>();
                try (InputStream in = download.getInputStream(); ZipInputStream zip = new ZipInputStream(in)) {
                    for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                        // readAllBytes reads only up to the end of the current entry, so a
                        // directory entry gives an empty string.
                        entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    }
                }
                // Requires exactly 14 digits between ToolLog and .zip, and passes the actual name
                // as the failure message.
                assertTrue(download.getDownloadFileName().matches("ToolLog\\d{14}\\.zip"), download.getDownloadFileName());
                assertEquals("{log/=, log/inspection.log=line 1\n}", entries.toString());
            } catch (Exception e) {
                // Consumer.accept cannot throw checked exceptions, so any of them is wrapped.
                throw new IllegalStateException(e);
            }
        }
    }
}
