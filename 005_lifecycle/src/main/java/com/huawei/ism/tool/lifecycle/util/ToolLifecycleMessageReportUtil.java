package com.huawei.ism.tool.lifecycle.util;

import com.alibaba.fastjson.JSON;
import com.huawei.ism.tool.lifecycle.model.ToolLifecycleMessage;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import lombok.extern.slf4j.Slf4j;

/**
 * the utility which report message to toolbox
 *
 */
@Slf4j
public final class ToolLifecycleMessageReportUtil {
    /**
     * message directory for data and stm message save
     */
    public static final Path TOOL_MESSAGE_DIRECTORY = Paths.get("data", "tool_message");

    /**
     * message directory for data and stm message save, resolved from the current tool's directory
     */
    private static final Path SUB_TOOLS_TOOL_MESSAGE_DIRECTORY = getToolBoxPathBySystemProperty();

    /**
     * saved file name date format
     */
    private static final DateTimeFormatter FILE_SUFFIX_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");

    /**
     * unreportedEvent path name
     */
    private static final String UNREPORTED_EVENT = "unreportedEvent";

    /**
     * tools path name
     */
    private static final String TOOLS_PATH = "tools";

    /**
     * report message to toolbox
     *
     * @param toolLifecycleMessage toolLifecycleMessage
     * @throws ToolException If an error occurs during processing, ToolException is thrown
     */
    public static void reportMessage(ToolLifecycleMessage toolLifecycleMessage) throws ToolException {
        // The JSON message is written under the tool's folder using a bizType-timestamp name,
        // which is the same name the manager scans for.
        String toolName = toolLifecycleMessage.getToolName();
        String bizType = toolLifecycleMessage.getBizType();
        log.info("Start to report {}--{} message", toolName, bizType);
        try {
            // Reporting is silently skipped, apart from a log line, when user.dir contains no
            // "tools" segment.
            if (SUB_TOOLS_TOOL_MESSAGE_DIRECTORY == null) {
                log.error("Get tool message path failed ");
                return;
            }
            makeSaveDir(toolName);
            String messageJson = JSON.toJSONString(toolLifecycleMessage);
            // CREATE_NEW makes a second message of the same bizType within the same millisecond
            // fail with IOException instead of overwriting the first.
            Files.write(SUB_TOOLS_TOOL_MESSAGE_DIRECTORY.resolve(toolName).resolve(generateMessageFileName(bizType)),
                    messageJson.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
        } catch (IOException e) {
            throw new ToolException("report message failed.", false, e);
        }
    }

    /**
     * Save unreported data
     *
     * @param toolLifecycleMessage toolLifecycleMessage
     * @throws ToolException If an error occurs during processing, ToolException is thrown
     */
    public static void saveUnreportedMessage(ToolLifecycleMessage toolLifecycleMessage) throws ToolException {
        String toolName = toolLifecycleMessage.getToolName();
        try {
            if (SUB_TOOLS_TOOL_MESSAGE_DIRECTORY == null) {
                log.error("Get tool message path failed ");
                return;
            }
            // Create directory
            makeSaveDir(toolName + File.separator + UNREPORTED_EVENT);
            String messageJson = JSON.toJSONString(toolLifecycleMessage);
            Files.write(SUB_TOOLS_TOOL_MESSAGE_DIRECTORY.resolve(toolName).resolve(UNREPORTED_EVENT)
                            .resolve(generateMessageFileName(toolLifecycleMessage.getBizType())),
                    messageJson.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
        } catch (IOException e) {
            throw new ToolException("Failed to save unreportedEvent.", false, e);
        }
    }

    private static String generateMessageFileName(String bizType) {
        // The timestamp has millisecond precision, e.g. "STM-20220502010200100.json", exactly 17
        // digits, as the manager's pattern requires.
        return bizType + "-" + FILE_SUFFIX_FORMATTER.format(LocalDateTime.now()) + ".json";
    }

    private static void makeSaveDir(String toolName) throws ToolException {
        Path toolDirectory = SUB_TOOLS_TOOL_MESSAGE_DIRECTORY.resolve(toolName);
        try {
            Files.createDirectories(toolDirectory);
        } catch (IOException e) {
            throw new ToolException("Failed to create directory", false, e);
        }
    }

    /**
     * Get the directory path where the tool_message is stored based on the tools directory of the current tool
     *
     * @return data/tool_message or null
     */
    private static Path getToolBoxPathBySystemProperty() {
        String currentDir = System.getProperty("user.dir");
        // Uses the last path segment named "tools". For example,
        // "/opt/box/tools/a" gives "/opt/box/data/tool_message".
        for (Path dir = Paths.get(currentDir); dir != null; dir = dir.getParent()) {
            Path name = dir.getFileName();
            if (name != null && TOOLS_PATH.equals(name.toString())) {
                Path parent = dir.getParent();
                return parent == null ? TOOL_MESSAGE_DIRECTORY : parent.resolve(TOOL_MESSAGE_DIRECTORY);
            }
        }
        return null;
    }

    private ToolLifecycleMessageReportUtil() {
    }
}
