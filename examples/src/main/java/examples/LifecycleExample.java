package examples;

import com.alibaba.fastjson.TypeReference;
import com.huawei.ism.tool.framework.init.FrameworkInitiator;
import com.huawei.ism.tool.lifecycle.manager.ToolLifecycleListenerManager;
import com.huawei.ism.tool.lifecycle.model.ToolLifecycleInfo;
import com.huawei.ism.tool.lifecycle.model.ToolLifecycleMessage;
import com.huawei.ism.tool.lifecycle.service.ToolLifecycleListener;
import com.huawei.ism.tool.lifecycle.util.ToolLifecycleMessageReportUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Map;

/**
 * 005_lifecycle: a tool under box/tools/demo reports a message, which is written as a file under
 * box/data/tool_message; the box's listener manager reads it and hands it to the listener registered for the
 * tool and the message's type, which prints it.
 */
public final class LifecycleExample {
    private LifecycleExample() {
    }

    public static void main(String[] args) throws Exception {
        Path box = Files.createTempDirectory("lifecycle-example");
        // the reporting side finds the box from its working folder, box/tools/<tool>
        System.setProperty("user.dir", Files.createDirectories(box.resolve("tools").resolve("demo")).toString());
        FrameworkInitiator.init(box.toString());

        ToolLifecycleListenerManager.getInstance().register(new Printer());
        ToolLifecycleMessageReportUtil.reportMessage(new ToolLifecycleMessage<>("demo", LocalDateTime.now(),
            "COMMON_STATISTIC", Map.of("runs", "3", "result", "ok")));
        try (var files = Files.list(box.resolve("data").resolve("tool_message").resolve("demo"))) {
            files.forEach(file -> System.out.println("reported: " + box.relativize(file)));
        }
        ToolLifecycleListenerManager.getInstance().tryReadMessageAndFire();
    }

    private static final class Printer implements ToolLifecycleListener<Map<String, String>> {
        @Override
        public String getInterestedToolName() {
            return "demo";
        }

        @Override
        public String getInterestedBizType() {
            return "COMMON_STATISTIC";
        }

        @Override
        public TypeReference<Map<String, String>> getReportMessageType() {
            return new TypeReference<Map<String, String>>() { };
        }

        @Override
        public void onToolStart(ToolLifecycleInfo info) {
        }

        @Override
        public void onToolMessageReport(ToolLifecycleMessage<Map<String, String>> message) {
            System.out.println("listener got " + message.getBizType() + " from " + message.getToolName() + ": "
                + message.getData());
        }

        @Override
        public void onToolExit(ToolLifecycleInfo info) {
        }
    }
}
