package com.huawei.ism.tool.lifecycle.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.lifecycle.model.ToolLifecycleMessage;
import com.huawei.ism.tool.lifecycle.service.ToolLifecycleListener;
import com.huawei.ism.tool.lifecycle.util.ToolLifecycleMessageReportUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

/**
 * Scans per-tool folders under the toolbox message directory, parses files named like
 * "STM-20220502010200100.json" and hands them to listeners registered for that tool or for "*".
 */
@Slf4j
public class ToolLifecycleListenerManager {

    /**
     * singleton instance
     */
    private static final ToolLifecycleListenerManager INSTANCE = new ToolLifecycleListenerManager();

    /**
     * pattern is bizType-num.json. for example, COMMON_STATISTIC-20220502010200100.json
     */
    private static final Pattern MESSAGE_FILE_PATTERN = Pattern.compile("^(?<bizType>[A-Z_]+)-(?<num>\\d{17})\\.json$");

    /**
     * path of tool_message
     */
    private static final Path TOOLBOX_MESSAGE_DIRECTORY = Paths.get(ApplicationContext.getInstance().getWorkPath())
            .resolve(ToolLifecycleMessageReportUtil.TOOL_MESSAGE_DIRECTORY);

    /**
     * key: toolName, value: registered listener list
     */
    private final Map<String, List<ToolLifecycleListener<?>>> listeners = new HashMap<>();

    /**
     * key: toolName, inner key: bizType, inner value: [bizDataType, ToolLifecycleMessage.class]
     */
    private final Map<String, Map<String, Type>> messageTypes = new HashMap<>();

    /**
     * register tool lifecycle listener
     *
     * @param listener tool lifecycle listener
     */
    public void register(ToolLifecycleListener<?> listener) {
        var toolName = listener.getInterestedToolName();
        var bizType = listener.getInterestedBizType();

        // A bizType already claimed by a "*" listener is refused for every tool, so that bizType
        // is parsed only with the common type.
        if (messageTypes.getOrDefault("*", Collections.emptyMap()).containsKey(bizType)) {

            log.warn("Common listener of the {} has been registered in the {} tool. ", bizType, toolName);
            return;

        } else {
            var messageType = listener.getReportMessageType();
            // Builds ToolLifecycleMessage<X> from the type argument of the TypeReference subclass,
            // so the parser can fill the generic data field. This needs an anonymous subclass of
            // TypeReference, or the cast fails.
            var dataType = new ParameterizedTypeImpl(
                    ((ParameterizedType) messageType.getClass().getGenericSuperclass()).getActualTypeArguments(),
                    ToolLifecycleMessage.class,
                    ToolLifecycleMessage.class
            );
            // A "*" listener is refused when a tool already parses this bizType with another type.
            if ("*".equals(toolName) && messageTypes.values().stream()
                    .anyMatch(types -> types.containsKey(bizType) && !dataType.equals(types.get(bizType)))) {
                log.warn("Listener of the {} with another data type has been registered in a specific tool. ", bizType);
                return;
            }
            messageTypes
                    .computeIfAbsent(toolName, ignored -> new HashMap<>())
                    .put(bizType, dataType);
        }
        // Reached only when the type was stored, so every listener has a type entry for its tool
        // and bizType.
        listeners
                .computeIfAbsent(toolName, ignored -> new ArrayList<>())
                .add(listener);
        log.info("Succeeded in registering the listener for the {} of the {} tool.", bizType, toolName);
    }

    /**
     * try read message of every tool folder and fire it to the listeners
     */
    public void tryReadMessageAndFire() {
        // An absent message directory throws IOException, which is only logged, so a missing
        // directory is not fatal.
        try (var toolFolders = Files.list(TOOLBOX_MESSAGE_DIRECTORY)) {
            toolFolders.filter(Files::isDirectory)
                    .forEach(path -> scanToolMessage(path, path.getFileName().toString()));
        } catch (IOException ex) {
            log.error("Read message failed", ex);
        }
    }

    public void scanToolMessage(Path path, String toolName) {
        // Files are left on disk, not deleted, when nobody listens for this tool.
        if (!listeners.containsKey(toolName) && !listeners.containsKey("*")) {
            // skip all tool message if this tool has neither specific listeners nor common listeners
            return;
        }

        try (var messages = Files.list(path)) {
            // Non-matching or unparsable files give null and are dropped without being deleted.
            // The rest are ordered by the 17-digit timestamp, which sorts correctly as a string
            // because its length is fixed.
            messages.filter(Files::isRegularFile)
                    .map(messageFile -> parseAndFire(toolName, messageFile))
                    .filter(Objects::nonNull)
                    .sorted(Comparator.comparing(MessageEntity::getNum))
                    .forEach(this::safeFireMessage);
        } catch (IOException ex) {
            log.error("read tool lifecycle message files from {} error", path, ex);

        }
    }

    /**
     * fire message to all listeners with bizType and delete the message file
     *
     * @param messageEntity message
     */
    private void safeFireMessage(MessageEntity messageEntity) {
        try {
            log.info("firing tool lifecycle message {}", messageEntity);
            // Specific listeners run before "*" listeners. Only those whose bizType equals the
            // file's bizType receive the message.
            Stream.concat(
                    listeners.getOrDefault(messageEntity.getToolName(), Collections.emptyList()).stream(),
                    listeners.getOrDefault("*", Collections.emptyList()).stream()
            ).filter(listener -> listener.getInterestedBizType().equals(messageEntity.getBizType()))
                    .forEach(listener -> safeConsumeMessage(messageEntity, listener));

        } catch (Exception ex) {
            log.warn("fire tool message {} error", messageEntity, ex);

        } finally {
            try {
                // The file is deleted even when a listener fails, so each message is fired at most
                // once.
                Files.delete(messageEntity.getMessageFile());
            } catch (IOException ex) {
                log.error("delete message file {} error", messageEntity.getMessageFile(), ex);
            }
        }
    }

    /**
     * handle message for listener
     *
     * @param messageEntity message
     * @param listener      listener
     */
    private static void safeConsumeMessage(MessageEntity messageEntity, ToolLifecycleListener<?> listener) {
        try {
            // The cast is unchecked. The data was parsed with the type this listener registered,
            // unless a "*" type took precedence for the bizType.
            @SuppressWarnings("unchecked")
            var typedListener = (ToolLifecycleListener<Object>) listener;
            typedListener.onToolMessageReport(messageEntity.getData());
        } catch (Exception ex) {
            log.warn(
                    "fire tool {} message for {} error",
                    listener.getInterestedToolName(),
                    listener.getInterestedBizType(),
                    ex
            );
        }
    }

    /**
     * parse and fire the message file if it's a message json file.
     *
     * @param toolName    the tool name
     * @param messageFile message file
     * @return message entity or null
     */
    private MessageEntity parseAndFire(String toolName, Path messageFile) {
        // pattern is bizType-num.json
        var filePathName = messageFile.getFileName().toString();
        // The pattern matches the names made by
        // ToolLifecycleMessageReportUtil.generateMessageFileName, provided bizType uses only A-Z
        // and underscore.
        var matcher = MESSAGE_FILE_PATTERN.matcher(filePathName);
        if (!matcher.matches()) {
            // not message file
            return null;
        }

        log.info("Tool lifecycle message files in: {} has been scanned", messageFile);

        var bizType = matcher.group("bizType");
        var num = matcher.group("num");

        // This may be null when no listener registered this bizType. The message is then parsed
        // without a generic data type.
        var messageDataType = getMessageDataType(toolName, bizType);

        try (var inputStream = Files.newInputStream(messageFile)) {
            // IOException and parser runtime errors are caught here, so a malformed file is
            // skipped without ending the scan of this tool folder.
            ToolLifecycleMessage<?> message = JSON.parseObject(
                    inputStream,
                    StandardCharsets.UTF_8,
                    messageDataType,
                    new Feature[0]
            );
            return new MessageEntity(toolName, bizType, num, message, messageFile);

        } catch (IOException | RuntimeException ex) {
            log.error("parse tool {} message file {} error", toolName, messageFile, ex);
        }
        return null;
    }

    /**
     * get message data type by tool name and biz type
     *
     * @param toolName the tool name
     * @param bizType  the biz type
     * @return data type
     */
    private Type getMessageDataType(String toolName, String bizType) {
        var type = messageTypes
                .getOrDefault(toolName, Collections.emptyMap())
                .get(bizType);
        // A tool-specific type takes precedence over the "*" type for the same bizType.
        if (type == null) {
            type = messageTypes.getOrDefault("*", Collections.emptyMap())
                    .get(bizType);
        }
        return type;
    }

    private ToolLifecycleListenerManager() {
    }

    public static ToolLifecycleListenerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Represents input of message was split by file format
     */
    @AllArgsConstructor
    @Getter
    private static class MessageEntity {
        /**
         * the tool name
         */
        private final String toolName;
        /**
         * the biz type parsed from filename
         */
        private final String bizType;
        /**
         * the message number parsed from filename
         */
        private final String num;
        /**
         * the message which parsed from json
         */
        private final ToolLifecycleMessage data;

        /**
         * message file path
         */
        private final Path messageFile;

        @Override
        public String toString() {
            // Leaves out data, so log lines do not print the message payload.
            return "MessageEntity{" + "toolName='" + toolName + '\'' + ", bizType='" + bizType + '\'' + ", num='" + num
                    + '\'' + ", messageFile=" + messageFile + '}';
        }
    }
}
