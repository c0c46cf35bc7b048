/*
 * Resolves one startup parameter once, at construction: the first command-line argument starting
 * with the parameter name, otherwise the environment variable derived from that name. Subclasses
 * turn the raw text into T through parseNeedParam, and getStartParam returns the stored result.
 */
package com.huawei.ism.tool.base.start;

import java.util.Arrays;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 启动参数的抽象基类，控制启动参数的读取和解析逻辑
 *
 */
public abstract class AbstractStartParam<T> implements StartParam<T> {
    private static final Logger log = LoggerFactory.getLogger(AbstractStartParam.class);
    /**
     * 解析好的启动参数
     */
    private final T needResult;

    /**
     * 启动参数名字
     */
    private final String needParamName;

    protected AbstractStartParam(String[] args, String needParamName) {
        this.needParamName = needParamName;
        // Runs during the base constructor, so a subclass's parseNeedParam executes before that
        // subclass's own fields are initialized.
        this.needResult = this.getParseResult(args);
    }

    private T getParseResult(String[] args) {
        T needParam = null;
        log.info("start parse start param from input");
        if (args != null) {
            needParam = parseNeedResultByArgs(args);
        } else {
            log.info("start parse start param from env");
            needParam = parseNeedResultByEnv();
        }
        return needParam;
    }

    private T parseNeedResultByArgs(String[] args) {
        // Case-insensitive prefix match; for "-needLoadJar=a.jar" the name's length is cut off,
        // leaving "a.jar".
        Optional<String> need = Arrays.stream(args).filter(param -> StringUtils.startsWithIgnoreCase(param,
            needParamName)).findFirst();
        if (need.isPresent()) {
            return parseNeedParam(need.get().substring(this.needParamName.length()));
        } else {
            log.info("start parse start param from env");
            return parseNeedResultByEnv();
        }

    }

    private T parseNeedResultByEnv() {
        String envKey = getEnvKey(this.needParamName);
        // 从环境变量取值
        String envValue = System.getenv(envKey);
        log.info("env param: {}={}", envKey, envValue);

        return parseNeedParam(envValue);
    }

    /**
     * 解析启动参数的逻辑
     *
     * @param needParam 还没有解析的启动参数
     * @return 解析完成的启动参数
     */
    protected abstract T parseNeedParam(String needParam);

    @Override
    public T getStartParam() {
        return this.needResult;
    }

    /**
     * Strips one leading dash and one trailing '=': "-needLoadJar=" becomes "needLoadJar"; a name
     * without a leading dash yields an empty key.
     */
    private String getEnvKey(String needField) {
        String result = "";
        if (needField.startsWith("-")) {
            result = needField.substring(1);
        }
        if (result.endsWith("=")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
