/*
 * Operating-system types, each tied to a lowercase text key used to look up a constant.
 */
package com.huawei.ism.tool.base.osplatform;

import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.util.Arrays;

/**
 * 操作系统类型枚举
 *
 */
public enum OsEnumn {
    WINDOWS("windows"), LINUX("linux");

    private final String key;

    public static OsEnumn of(String key) {
        // The match is exact and case-sensitive, so null, "Linux" or any unknown key falls back to
        // WINDOWS.
        return Arrays.stream(OsEnumn.values()).filter(platform -> platform.key.equals(key)).findFirst()
            .orElse(WINDOWS);
    }

    public static OsEnumn getNowRunningOs() {
        return ApplicationContext.getInstance().isWindowsOS() ? WINDOWS : LINUX;
    }

    OsEnumn(String key) {
        this.key = key;
    }
}
