/*
 * Simulates a box directory with one tool, demo, whose report utilities write message files under
 * box/data/tool_message/demo. The manager's tryReadMessageAndFire reads those files, parses each
 * one with the type given by the matching listener, passes the data to that listener and deletes
 * the file. Listeners are registered on a singleton manager and never removed, so they pile up
 * across tests. Each test uses its own biz type, so a listener only collects its own messages. In
 * each test the listener is registered before reporting, and the files are read after.
 */
package com.huawei.ism.tool.lifecycle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.huawei.ism.tool.framework.init.FrameworkInitiator;
import com.huawei.ism.tool.lifecycle.manager.ToolLifecycleListenerManager;
import com.huawei.ism.tool.lifecycle.model.ToolLifecycleInfo;
import com.huawei.ism.tool.lifecycle.model.ToolLifecycleMessage;
import com.huawei.ism.tool.lifecycle.model.stm.StmReportMessage;
import com.huawei.ism.tool.lifecycle.util.StmReportUtil;
import com.huawei.ism.tool.lifecycle.util.ToolLifecycleMessageReportUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A tool under box/tools/demo reports messages; the box reads them from box/data/tool_message.
 */
class ToolLifecycleMessageTest {
    @TempDir
    static Path box;

    private static Path messageDir;

    @BeforeAll
    static void startBox() throws Exception {
        Path toolDir = Files.createDirectories(box.resolve("tools").resolve("demo"));
        // the report side finds the box from the tool's working directory
        System.setProperty("user.dir", toolDir.toString());
        // Runs after user.dir has been changed, so the framework starts against this box root.
        FrameworkInitiator.init(box.toString());
        messageDir = box.resolve("data").resolve("tool_message").resolve("demo");
    }

    @Test
    void reportedMessageIsFiredToItsListenerAndDeleted() throws Exception {
        List<Map<String, String>> received = new ArrayList<>();
        // The anonymous TypeReference subclass keeps the full generic type Map<String, String>,
        // which fastjson needs to parse the message data.
        ToolLifecycleListenerManager.getInstance().register(new Listener<>("demo", "COMMON_STATISTIC",
            new TypeReference<Map<String, String>>() { }, received));

        ToolLifecycleMessageReportUtil.reportMessage(new ToolLifecycleMessage<>("demo", LocalDateTime.now(),
            "COMMON_STATISTIC", Map.of("runs", "3")));
        // Reporting only writes a file; nothing is delivered until the manager reads.
        assertEquals(1, countFiles());

        ToolLifecycleListenerManager.getInstance().tryReadMessageAndFire();
        assertEquals(List.of(Map.of("runs", "3")), received);
        // Reading delivers the message and deletes its file, which leaves the directory empty.
        assertEquals(0, countFiles());
    }

    @Test
    void stmMessageReachesTheStmListener() throws Exception {
        List<StmReportMessage> received = new ArrayList<>();
        ToolLifecycleListenerManager.getInstance().register(new Listener<>("demo", "STM",
            new TypeReference<StmReportMessage>() { }, received));

        // The two values come back through getFeatureId and getServiceVolume below.
        StmReportUtil.reportStmMessage(new StmReportMessage("F001", 7), "demo");
        ToolLifecycleListenerManager.getInstance().tryReadMessageAndFire();

        assertEquals(1, received.size());
        assertEquals("F001", received.get(0).getFeatureId());
        assertEquals(7, received.get(0).getServiceVolume());
        assertTrue(countFiles() == 0);
    }

    @Test
    void malformedMessageFileDoesNotStopTheValidOneBesideIt() throws Exception {
        List<Map<String, String>> received = new ArrayList<>();
        ToolLifecycleListenerManager.getInstance().register(new Listener<>("demo", "USAGE",
            new TypeReference<Map<String, String>>() { }, received));
        ToolLifecycleMessageReportUtil.reportMessage(new ToolLifecycleMessage<>("demo", LocalDateTime.now(),
            "USAGE", Map.of("runs", "5")));
        // Invalid JSON under a USAGE file name, placed beside the valid message. Only the valid
        // message's data may reach the listener.
        Path bad = Files.writeString(messageDir.resolve("USAGE-20000101000000000.json"), "{bad");
        try {
            ToolLifecycleListenerManager.getInstance().tryReadMessageAndFire();
            assertEquals(List.of(Map.of("runs", "5")), received);
        } finally {
            // Deleted in finally, so a leftover file cannot change the file counts of tests that
            // run later.
            Files.delete(bad);
        }
    }

    private static long countFiles() throws Exception {
        // Files.list holds the directory open, so the stream is closed with try-with-resources,
        // and only regular files are counted.
        try (var files = Files.list(messageDir)) {
            return files.filter(Files::isRegularFile).count();
        }
    }

    /**
     * Records the data of each reported message into the list it was given. The start and exit
     * callbacks do nothing.
     */
    private static final class Listener<T> implements com.huawei.ism.tool.lifecycle.service.ToolLifecycleListener<T> {
        private final String tool;

        private final String bizType;

        private final TypeReference<T> type;

        private final List<T> received;

        Listener(String tool, String bizType, TypeReference<T> type, List<T> received) {
            this.tool = tool;
            this.bizType = bizType;
            this.type = type;
            this.received = received;
        }

        @Override
        public String getInterestedToolName() {
            return tool;
        }

        @Override
        public String getInterestedBizType() {
            return bizType;
        }

        @Override
        public TypeReference<T> getReportMessageType() {
            return type;
        }

        @Override
        public void onToolStart(ToolLifecycleInfo info) {
        }

        @Override
        public void onToolMessageReport(ToolLifecycleMessage<T> message) {
            received.add(message.getData());
        }

        @Override
        public void onToolExit(ToolLifecycleInfo info) {
        }
    }
}
