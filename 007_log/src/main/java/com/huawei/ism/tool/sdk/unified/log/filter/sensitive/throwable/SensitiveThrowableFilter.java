/*
 * A Log4j filter that detects a log call whose throwable matches its rule. It logs the event again
 * with a sanitized throwable and returns onMatch, DENY by default, so the original event is
 * dropped. The three filter overloads take the throwable from an explicit argument or from the
 * last parameter, then use isLoggerLevelEnabled and getLocation to emit the replacement.
 * FilterBuilder serves both XML plugin creation and buildOnRequired, which the required-filters
 * configuration calls. A builder disabled in the file stores a property mark that makes
 * buildOnRequired return null.
 */
package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable;

import com.huawei.ism.tool.sdk.unified.log.filter.LogFilterMark;
import com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable.rule.IncludeDefaultSensitiveThrowableRule;
import com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable.rule.SensitiveThrowable;
import com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable.rule.SensitiveThrowableRule;
import com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable.rule.SensitiveThrowableRuleChain;

import java.util.Arrays;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Node;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;
import org.apache.logging.log4j.core.config.plugins.PluginConfiguration;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.apache.logging.log4j.core.util.Builder;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.util.PerformanceSensitive;
import org.apache.logging.log4j.util.StackLocatorUtil;
import org.apache.logging.slf4j.Log4jLogger;

/**
 * 敏感异常过滤器，应该配置在日志入口以过滤日志中的异常堆栈以确保敏感信息完全去除。
 * <p>请注意：不需要对所有日志配置，以避免非必要的性能消耗；由添加了敏感异常的日志入口进行配置。
 */
@Plugin(name = "SensitiveThrowableFilter", category = Node.CATEGORY, elementType = Filter.ELEMENT_TYPE,
        printObject = true)
@PerformanceSensitive("allocation")
public class SensitiveThrowableFilter extends AbstractFilter {
    /**
     * 此过滤器已经在配置文件中配置完成的标记
     */
    private static final String CONFIGURED_MARK = "##SensitiveThrowableFilter_Configured##";

    /**
     * The SLF4J bridge's class name is used both as the caller class of re-logged events and as
     * the frame boundary when computing the caller location.
     */
    private static final String FQCN = Log4jLogger.FQCN;
    private final SensitiveThrowableRule rule;
    /**
     * May be null, in which case getLocation always walks the stack.
     */
    private final Configuration configuration;

    /**
     * 实例化敏感异常过滤器
     *
     * @param onMatch       当此过滤器成功过滤时处理标记
     * @param onMismatch    当此过滤器未成功过滤时处理标记
     * @param rule          敏感异常过滤规则
     * @param configuration 配置
     */
    public SensitiveThrowableFilter(Result onMatch, Result onMismatch, SensitiveThrowableRule rule,
                                    Configuration configuration) {
        super(onMatch, onMismatch);
        this.rule = rule;
        this.configuration = configuration;
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, Message msg, Throwable throwable) {
        if (!SensitiveThrowable.containsSensitiveThrowable(throwable, rule)) {
            return onMismatch;
        }

        // When the level is disabled nothing is re-logged, but the original event is still stopped
        // with onMatch.
        if (isLoggerLevelEnabled(logger, level)) {
            final Throwable replaced = SensitiveThrowable.replaceSensitiveThrowable(throwable, rule);
            logger.logMessage(level, marker, FQCN, getLocation(logger), msg, replaced);
        }
        return onMatch;
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, Object msg, Throwable throwable) {
        if (!SensitiveThrowable.containsSensitiveThrowable(throwable, rule)) {
            return onMismatch;
        }

        if (isLoggerLevelEnabled(logger, level)) {
            final Throwable replaced = SensitiveThrowable.replaceSensitiveThrowable(throwable, rule);
            logger.logMessage(level,
                    marker,
                    FQCN,
                    getLocation(logger),
                    logger.getMessageFactory().newMessage(msg),
                    replaced);
        }

        return onMatch;
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object... params) {
        // Only parameterized calls whose last parameter is a Throwable qualify, for example ("x
        // {}", id, ex).
        if (params == null
                || params.length == 0
                || !(params[params.length - 1] instanceof Throwable)) {
            return onMismatch;
        }

        // 使用 LogFilterMark.INSENSITIVE 标记以标识当前日志呈现结果将不会包含敏感信息
        if ((params.length > 1) && (params[params.length - 2] == LogFilterMark.INSENSITIVE)) {
            return onMismatch;
        }

        Throwable throwable = (Throwable) params[params.length - 1];
        if (!SensitiveThrowable.containsSensitiveThrowable(throwable, rule)) {
            return onMismatch;
        }

        if (isLoggerLevelEnabled(logger, level)) {
            Throwable replaced = SensitiveThrowable.replaceSensitiveThrowable(throwable, rule);
            // Copies the parameters so the caller's array is not changed, and replaces only the
            // last slot.
            Object[] newParams = Arrays.copyOf(params, params.length);
            newParams[newParams.length - 1] = replaced;

            Message message = logger.getMessageFactory().newMessage(msg, newParams);
            // The throwable is taken back from the message so it matches how the factory assigned
            // the trailing parameter.
            logger.logMessage(level, marker, FQCN, getLocation(logger), message, message.getThrowable());
        }
        return onMatch;
    }

    @PerformanceSensitive
    private StackTraceElement getLocation(Logger logger) {
        // Skips the costly stack walk when the logger's config does not need location.
        return this.configuration != null && !this.configuration.getLoggerConfig(logger.getName()).requiresLocation()
                ? null : StackLocatorUtil.calcLocation(FQCN);
    }

    @Override
    public String toString() {
        return "SensitiveThrowableFilter{"
                + "rule=" + rule
                + ", onMatch=" + onMatch
                + ", onMismatch=" + onMismatch
                + '}';
    }

    private static boolean isLoggerLevelEnabled(Logger logger, Level level) {
        // Lower intLevel is more severe, so with a logger at INFO (400) a DEBUG (500) event gives
        // false; a null level also gives false.
        return level != null && logger.getLevel().intLevel() >= level.intLevel();
    }

    private static SensitiveThrowableRule buildDefaultRule() {
        return IncludeDefaultSensitiveThrowableRule
                .newBuilder()
                .build();
    }

    /**
     * 构建默认配置，如果存在已经生效的配置的话则不能再构建
     *
     * @param configuration 配置
     * @return 默认配置或 null （已经生效有效配置的情况）
     */
    public static Filter buildOnRequired(Configuration configuration) {
        // The mark is present only if a builder with enable=false ran while the file was
        // processed.
        if (configuration.getProperties().containsKey(CONFIGURED_MARK)) {
            return null;
        }
        // DENY drops the original once its sanitized copy is logged; NEUTRAL lets unmatched events
        // continue.
        return newBuilder()
                .setOnMatch(Result.DENY)
                .setOnMismatch(Result.NEUTRAL)
                .setConfiguration(configuration)
                .build();
    }

    /**
     * 构建敏感异常过滤器实例的建造者
     *
     * @return 建造者
     */
    @PluginBuilderFactory
    public static FilterBuilder newBuilder() {
        return new FilterBuilder()
                .setOnMatch(Result.DENY)
                .setOnMismatch(Result.NEUTRAL);
    }

    /**
     * 敏感异常过滤器的建造者
     */
    public static class FilterBuilder
            extends AbstractFilter.AbstractFilterBuilder<FilterBuilder>
            implements Builder<SensitiveThrowableFilter> {
        /**
         * enable="false" turns the filter off, including the automatically added default.
         */
        @PluginBuilderAttribute("enable")
        private boolean enable = true;

        /**
         * When no rule elements are given, the build falls back to a single default rule.
         */
        @PluginElement("SensitiveThrowableRule")
        private SensitiveThrowableRule[] rules;

        @PluginConfiguration
        private Configuration configuration;

        @Override
        public SensitiveThrowableFilter build() {
            if (!enable) {
                // Records the opt-out in the configuration properties so that buildOnRequired
                // returns null later; this needs a non-null configuration.
                configuration.getProperties().put(CONFIGURED_MARK, CONFIGURED_MARK);
                return null;
            }
            // Rules are always wrapped in a chain, even when there is only one.
            SensitiveThrowableRule actualRule = new SensitiveThrowableRuleChain(rules == null || rules.length == 0
                    ? new SensitiveThrowableRule[]{buildDefaultRule()}
                    : rules);
            return new SensitiveThrowableFilter(getOnMatch(), getOnMismatch(), actualRule, configuration);
        }

        public boolean isEnable() {
            return enable;
        }

        public SensitiveThrowableRule[] getRules() {
            return rules;
        }

        public Configuration getConfiguration() {
            return configuration;
        }

        public FilterBuilder setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public FilterBuilder setRules(SensitiveThrowableRule[] rules) {
            this.rules = rules;
            return this;
        }

        public FilterBuilder setConfiguration(Configuration configuration) {
            this.configuration = configuration;
            return this;
        }
    }
}
