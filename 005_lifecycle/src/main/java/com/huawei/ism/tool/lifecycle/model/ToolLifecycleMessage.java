/*
 * Adds a business type and a typed payload to the tool name and time; reporters serialize it to
 * JSON, and the scanner parses it back.
 */
package com.huawei.ism.tool.lifecycle.model;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString(callSuper = true)
public class ToolLifecycleMessage<T> extends ToolLifecycleInfo {

    /**
     * the biz type of message
     */
    private final String bizType;

    /**
     * the biz data
     */
    private final T data;

    /**
     * All fields are final and have no setters, so every value must be supplied here.
     */
    public ToolLifecycleMessage(String toolName, LocalDateTime dateTime, String bizType, T data) {
        super(toolName, dateTime);
        this.bizType = bizType;
        this.data = data;
    }
}
