/*
 * Maps scenario ids to launcher executable names and reports whether that launcher is running for
 * the current user.
 */
package com.huawei.ism.tool.base.utils;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public final class SolutionUtils {


    /**
     * 场景与启动程序的映射关系
     */
    public static final Map<String, String> STARTUP_MODES_OF_SCENARIOS = ImmutableMap
        .of("DmeDeployment", "Deploy-Tool.exe");
    /**
     * 检查工具是否在跑
     *
     * @param toolId
     */
    public static boolean checkToolRun(String toolId) {
        // A non-empty process list means running. An unknown toolId passes a null name on to
        // OSCmdUtils.
        return !OSCmdUtils.findProcessByName(System.getenv("USERNAME").trim(),
            STARTUP_MODES_OF_SCENARIOS.get(toolId)).isEmpty();
    }

    private SolutionUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }


}
