/*
 * Holds a tool name and a time, both final and set only by the generated all-arguments
 * constructor; lifecycle messages extend it.
 */
package com.huawei.ism.tool.lifecycle.model;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@AllArgsConstructor
public class ToolLifecycleInfo {
    /**
     * the tool name
     */
    private final String toolName;
    /**
     * the date time
     */
    private final LocalDateTime dateTime;
}
