/*
 * Reads settings from process environment variables, either as a plain string or parsed as JSON.
 * getEnv wraps a missing variable in an empty Optional. getEnvObj parses the variable's value and
 * uses an empty JSON object when it is unset. The two list getters read comma-separated fields
 * from the JSON in the jsonSceneArgsList variable.
 */
package com.huawei.tool.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * 功能描述: SystemEnvUtil工具类 <br>
 */
public final class SystemEnvUtil {
    /**
     * 功能描述：获取系统环境变量 <br>
     *
     * @param key 变量名
     * @return Optional<String> 环境变量
     */
    public static Optional<String> getEnv(String key) {
        return Optional.ofNullable(System.getenv(key));
    }

    /**
     * 功能描述：获取系统环境变量JSON <br>
     *
     * @param key 变量名
     * @return JSONObject 环境变量
     */
    public static JSONObject getEnvObj(String key) {
        // The "{}" default gives an empty object for an unset variable.
        return JSON.parseObject(getEnv(key).orElse("{}"));
    }

    /**
     * 功能描述：获取当前服务支持的组件列表 <br>
     *
     * @return List<String>
     */
    public static List<String> getSupportComponentList() {
        return getSupportSceneArgs("typeList");
    }

    /**
     * 功能描述：获取当前服务支持的巡检场景 <br>
     *
     * @return List<String>
     */
    public static List<String> getSupportInspectionScene() {
        return getSupportSceneArgs("toolScene");
    }

    private static List<String> getSupportSceneArgs(String args) {
        // An unset variable, a missing key, or a key mapped to null all yield an empty list. For
        // example, {"typeList":"a,b"} gives ["a","b"]. Items are not trimmed, so "a, b" gives "
        // b".
        return Optional.ofNullable(getEnvObj("jsonSceneArgsList"))
                .filter(jsonObject -> jsonObject.containsKey(args))
                .map(jsonObject -> jsonObject.getString(args))
                .map(stringArgs -> Arrays.asList(stringArgs.split(",")))
                .orElse(Collections.emptyList());
    }

    private SystemEnvUtil() {
        // Throwing here also stops instantiation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
