/*
 * Log4j2 filter that checks each event's formatted message, and optionally the messages of its
 * throwable chain, against sensitive-word rules. On a hit it logs a masked copy through the same
 * logger, tagged with LogFilterMark.INSENSITIVE so the filter overloads let the copy pass, and
 * returns onMatch for the original (DENY by default). Loggers are limited by comma-separated name
 * prefixes parsed once in the constructor. The builder picks one of two subclasses by
 * checkThrowableMessage. When disabled, the builder stores a mark in the Configuration's
 * properties instead, and buildOnRequired checks for that mark before creating a default filter.
 */
package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.words;

import com.huawei.ism.tool.sdk.unified.log.filter.LogFilterMark;
import com.huawei.ism.tool.sdk.unified.log.filter.sensitive.words.rule.IncludeDefaultSensitiveWordsRule;
import com.huawei.ism.tool.sdk.unified.log.filter.sensitive.words.rule.SensitiveWordsRule;

import java.util.Arrays;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;
import org.apache.logging.log4j.core.config.plugins.PluginConfiguration;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.util.PerformanceSensitive;
import org.apache.logging.log4j.util.StackLocatorUtil;
import org.apache.logging.log4j.util.Strings;
import org.apache.logging.slf4j.Log4jLogger;

/**
 * 敏感词日志过滤器 <br>
 * 这个过滤器使用 {@link SensitiveWordsRule} 来检测敏感词，并根据配置的 Logger 名字前缀过滤掉需要屏蔽的日志 <br>
 * 可配置是否检测异常消息（包括异常原因及被抑制异常的消息） <br>
 * 命中敏感词时，输出屏蔽处理后的消息，原日志按 onMatch 处理（默认屏蔽）；
 * 未配置规则时，使用 {@link IncludeDefaultSensitiveWordsRule} 内置的默认敏感词规则。
 */
@Plugin(name = "SensitiveWordsFilter", category = "Core", elementType = "filter", printObject = true)
@PerformanceSensitive("allocation")
public abstract class SensitiveWordsFilter extends AbstractFilter {

    /**
     * Property key that build() writes into the Configuration when enable is false;
     * buildOnRequired returns null whenever the key is present, so it only sees the mark if
     * build() ran first on the same Configuration.
     */
    private static final String CONFIGURED_MARK = "##" + SensitiveWordsFilter.class.getSimpleName() + "_Configured##";

    /**
     * Passed as the logger class name for the masked copy, and used by StackLocatorUtil as the
     * boundary when finding the caller frame.
     */
    private static final String FQCN = Log4jLogger.FQCN;

    // 默认过滤所有日志，空字符串表示不限定日志路径前缀
    private static final String[] DEFAULT_FILTER_LOGGER_PATH_PREFIXES = new String[] {""};

    /**
     * Tried in array order by filterMessage; the builder puts in one default rule when none are
     * configured.
     */
    protected final SensitiveWordsRule[] rules;
    /**
     * Never empty after parseLoggerPathPrefixes, which falls back to a single empty string when
     * the input has no non-empty entries.
     */
    private final String[] loggerPathPrefixes;
    private final Configuration configuration;
    private final boolean checkThrowableMessage;
    /**
     * Cached so noNeedFilter can skip the per-event prefix loop; true exactly when the configured
     * string was null, empty or only commas.
     */
    private final boolean filterAllLogger;

    public SensitiveWordsFilter(final Result onMatch, final Result onMismatch, final String loggerPathPrefixesStr,
        SensitiveWordsRule[] rules, Configuration configuration, boolean checkThrowableMessage) {
        super(onMatch, onMismatch);

        // Must run before isFilterAllLogger at the end of the constructor, which reads this field.
        this.loggerPathPrefixes = parseLoggerPathPrefixes(loggerPathPrefixesStr);
        this.rules = rules;
        this.configuration = configuration;
        this.checkThrowableMessage = checkThrowableMessage;
        this.filterAllLogger = this.isFilterAllLogger();
    }

    /**
     * 判断是否过滤所有的日志，当配置了 {@link #loggerPathPrefixes} 为空，或者包含空字符串时
     * @return true 过滤所有日志，false 仅限定的日志
     */
    private boolean isFilterAllLogger() {
        if (this.loggerPathPrefixes.length == 0) {
            return true;
        }
        // Example: a null setting parses to {""}, so this loop returns true; "com.a,com.b" has no
        // empty entry and gives false.
        for (String loggerPathPrefix : this.loggerPathPrefixes) {
            // 空字符串表示不限定包路径
            if (loggerPathPrefix.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Result filter(final Logger logger, final Level level, final Marker marker, final Message msg,
            final Throwable throwable) {
        if (noNeedFilter(logger)) {
            return this.onMismatch;
        }
        // The already formatted text is checked, and the event's own throwable is passed on for
        // the subclass to inspect.
        return this.filterSensitiveWords(logger, level, marker, msg.getFormattedMessage(), throwable);
    }

    @Override
    public Result filter(final Logger logger, final Level level, final Marker marker, final Object msg,
            final Throwable throwable) {
        if (noNeedFilter(logger)) {
            return this.onMismatch;
        }
        // The object is wrapped by the logger's own message factory so the checked text matches
        // what would be printed.
        return this.filterSensitiveWords(logger, level, marker,
                logger.getMessageFactory().newMessage(msg).getFormattedMessage(), throwable);
    }

    @Override
    public Result filter(final Logger logger, final Level level, final Marker marker, final String msg,
            final Object... params) {
        if (noNeedFilter(logger)) {
            return this.onMismatch;
        }

        // Example: params {a, INSENSITIVE} gives lastParam INSENSITIVE; {a, INSENSITIVE, ex} gives
        // last2ndParam INSENSITIVE with a Throwable last. Both are skipped below, and both checks
        // compare object identity.
        Object lastParam = (params != null && params.length > 0) ? params[params.length - 1] : null;
        Object last2ndParam = (params != null && params.length > 1) ? params[params.length - 2] : null;

        // 带有 INSENSITIVE 标记的消息是本过滤器屏蔽处理后重新输出的，无需再次检测
        if (lastParam == LogFilterMark.INSENSITIVE
                || (last2ndParam == LogFilterMark.INSENSITIVE && lastParam instanceof Throwable)) {
            return this.onMismatch;
        }

        // The throwable is taken from the last parameter only when it is a Throwable, so a
        // non-exception last argument is formatted but gives no throwable to inspect.
        return this.filterSensitiveWords(logger, level, marker,
                logger.getMessageFactory().newMessage(msg, params).getFormattedMessage(),
                lastParam instanceof Throwable ? (Throwable)lastParam : null);
    }

    @Override
    public Result filter(final Logger logger, final Level level, final Marker marker, final String msg,
            final Object param) {
        if (noNeedFilter(logger)) {
            return this.onMismatch;
        }

        // 带有 INSENSITIVE 标记的消息是本过滤器屏蔽处理后重新输出的，无需再次检测
        if (param == LogFilterMark.INSENSITIVE) {
            return this.onMismatch;
        }

        return this.filterSensitiveWords(logger, level, marker,
                logger.getMessageFactory().newMessage(msg, param).getFormattedMessage(),
                param instanceof Throwable ? (Throwable)param : null);
    }

    /**
     * 过滤日志消息 <br>
     * 使用所有的 {@link SensitiveWordsRule} 来检查日志消息是否包含敏感词<br>
     * 存在敏感词且日志级别启用时，输出屏蔽处理后的消息
     * @param logger 日志对象
     * @param prefix text logged in front of the masked message, empty on the message path
     * @param logMsg 日志消息
     * @return true : 命中敏感词，false : 未命中任何敏感词
     */
    protected final boolean filterMessage(Logger logger, Level level, Marker marker, String prefix, String logMsg) {
        // A null or empty message runs no rules and reports no hit, so the caller falls through to
        // the throwable check or onMismatch.
        if (Strings.isEmpty(logMsg)) {
            return false;
        }

        // The first rule that returns a non-null masked string decides; later rules are not run,
        // and null is treated as "no sensitive word".
        for (SensitiveWordsRule rule : this.rules) {
            String maskedMsg = rule.filterSensitiveWords(logMsg);
            if (maskedMsg != null) {
                // With a null level nothing is logged again, but the hit still counts and the
                // original still gets onMatch.
                if (level != null) {
                    // In log4j a smaller intLevel is more severe: a logger at INFO (400) against a
                    // WARN event (300) passes 400 >= 300 and logs the masked copy, while a DEBUG
                    // event (500) fails and only the original is suppressed.
                    if (logger.getLevel().intLevel() >= level.intLevel()) {
                        // The leading "{}" takes the prefix as a parameter, so braces in it are not
                        // placeholders. The trailing "{}" consumes the marker parameter so it does
                        // not show in the output, and the filter methods above recognize the
                        // re-logged event by it.
                        Message msg = logger.getMessageFactory().newMessage("{}" + maskedMsg + "{}", prefix,
                            LogFilterMark.INSENSITIVE);
                        // The location is computed only here, so the stack walk happens only when
                        // a masked copy is actually written.
                        logger.logMessage(level, marker, FQCN, this.getLocation(logger), msg, msg.getThrowable());
                    }
                }
                // Returns true whether or not the copy was written, so the original event is still
                // handled with onMatch.
                return true;
            }
        }
        return false;
    }

    protected abstract Result filterSensitiveWords(Logger logger, Level level, Marker marker, String logMsg,
        Throwable throwable);

    @PerformanceSensitive
    protected final StackTraceElement getLocation(final Logger logger) {
        // Looks up the LoggerConfig by logger name; when it does not require location, null is
        // returned and the costly stack walk is skipped.
        final LoggerConfig loggerConfig = configuration.getLoggerConfig(logger.getName());
        return loggerConfig.requiresLocation() ? StackLocatorUtil.calcLocation(FQCN) : null;
    }

    /**
     * True means the logger lies outside every prefix, so the callers return onMismatch without
     * checking text. Example with {"com.a"}: "com.a.b" is checked and "org.x" is not. The test is
     * plain startsWith, so "com.ab" matches too.
     */
    private boolean noNeedFilter(final Logger logger) {
        // 若过滤所有日志，说明无需根据日志名字前缀过滤了
        if (this.filterAllLogger) {
            return false;
        }
        final String name = logger.getName();
        for (String loggerPathPrefix : this.loggerPathPrefixes) {
            if (name.startsWith(loggerPathPrefix)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "SensitiveWordsFilter{" +
                "onMatch=" + onMatch +
                ", loggerPathPrefixes=" + Arrays.toString(loggerPathPrefixes) +
                ", checkThrowableMessage=" + checkThrowableMessage +
                ", rules=" + Arrays.toString(rules) +
                ", filterAllLogger=" + filterAllLogger +
                ", onMismatch=" + onMismatch +
                '}';
    }

    /**
     * 不处理异常消息的过滤器
     * @see SensitiveWordsFilter
     */
    private static class FilterLogMessageOnly extends SensitiveWordsFilter {
        /**
         * Used by buildOnRequired and by the builder when checkThrowableMessage is false; the
         * throwable argument is ignored.
         */
        private FilterLogMessageOnly(final Result onMatch,
                                     final Result onMismatch,
                                     final String loggerPathPrefixes,
                                     SensitiveWordsRule[] rules,
                                     Configuration configuration) {
            super(onMatch, onMismatch, loggerPathPrefixes, rules, configuration, false);
        }

        @Override
        protected Result filterSensitiveWords(Logger logger, Level level, Marker marker, String logMsg,
                Throwable throwable) {
            // An empty prefix means the masked copy contains only the masked message.
            return this.filterMessage(logger, level, marker, "", logMsg) ? this.onMatch : this.onMismatch;
        }
    }

    /**
     * 处理异常消息的过滤器 <br>
     *     除日志消息外，还检测异常、异常原因及被抑制异常的消息是否包含敏感词信息
     * @see SensitiveWordsFilter
     */
    private static class FilterLogAndThrowableMessage extends SensitiveWordsFilter {
        private FilterLogAndThrowableMessage(final Result onMatch,
                                             final Result onMismatch,
                                             final String loggerPathPrefixes,
                                             SensitiveWordsRule[] rules,
                                             Configuration configuration) {
            super(onMatch, onMismatch, loggerPathPrefixes, rules, configuration, true);
        }

        @Override
        protected Result filterSensitiveWords(Logger logger, Level level, Marker marker, String logMsg, Throwable throwable) {
            // The message is checked first and the throwable only when the message is clean, so at
            // most one masked copy is logged per event.
            if (this.filterMessage(logger, level, marker, "", logMsg)) {
                return this.onMatch;
            }
            if (this.filterThrowableMessage(logger, level, marker, logMsg, throwable)) {
                return this.onMatch;
            }
            return this.onMismatch;
        }

        /**
         * Depth-first walk: own message, then cause chain, then suppressed exceptions. A throwable
         * that appears again in its own cause or suppressed chain would make this recurse without
         * end. A match logs the clean log message followed by the masked exception message.
         */
        private boolean filterThrowableMessage(Logger logger, Level level, Marker marker, String logMsg,
                Throwable throwable) {
            // A null cause or suppressed entry ends that branch of the recursion.
            if (throwable == null) {
                return false;
            }
            String msg = throwable.getLocalizedMessage();
            // The prefix is the unmasked log message plus a space, which is safe to print because
            // it already passed filterMessage above. Example: for "open failed", the copy reads
            // "open failed " followed by the masked exception text.
            if (!Strings.isEmpty(msg) && this.filterMessage(logger, level, marker, logMsg + " ", msg)) {
                return true;
            }
            if (this.filterThrowableMessage(logger, level, marker, logMsg, throwable.getCause())) {
                return true;
            }
            // A null array is treated like an empty one and ends the walk for this throwable.
            final Throwable[] suppressedArray = throwable.getSuppressed();
            if (suppressedArray == null) {
                return false;
            }
            for (Throwable suppressed : suppressedArray) {
                if (this.filterThrowableMessage(logger, level, marker, logMsg, suppressed)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 构造默认的敏感词规则
     * @return 默认的敏感词规则
     */
    private static SensitiveWordsRule[] buildDefaultRules() {
        // Each call builds a new rule instance, so buildOnRequired and every builder without rules
        // get their own.
        return new SensitiveWordsRule[] {
                IncludeDefaultSensitiveWordsRule.newBuilder().build()
        };
    }

    /**
     * 解析传入的日志路径前缀
     * @param value 待解析的路径前缀，多个前缀用逗号隔开
     * @return 解析后的日志路径前缀
     */
    private static String[] parseLoggerPathPrefixes(String value) {
        // Examples: null or "" gives {""}; "com.a,,com.b,com.a" gives {"com.a","com.b"}; ",,"
        // filters down to nothing and also gives {""}. Entries are not trimmed, so " com.b" keeps
        // its space and matches no logger starting "com.b". The default is cloned so no instance
        // shares the static array.
        if (value == null || value.isEmpty()) {
            return DEFAULT_FILTER_LOGGER_PATH_PREFIXES.clone();
        }
        final String[] loggerPathPrefixes = Arrays.stream(value.split(","))
            .filter(s -> !s.isEmpty())
            .distinct()
            .toArray(String[]::new);
        return loggerPathPrefixes.length == 0 ? DEFAULT_FILTER_LOGGER_PATH_PREFIXES.clone() : loggerPathPrefixes;
    }

    /**
     * 构建默认的敏感词日志过滤器，当敏感词过滤器在配置中被禁用时返回 null
     * @param configuration log4j2 配置 {@link Configuration}
     * @return 构建好的日志过滤器，或 null
     */
    public static Filter buildOnRequired(final Configuration configuration) {
        // 未被禁用时才构建默认的过滤器
        return configuration.getProperties().containsKey(CONFIGURED_MARK) ? null :
            new SensitiveWordsFilter.FilterLogMessageOnly(Result.DENY, Result.NEUTRAL, "", buildDefaultRules(),
                configuration);
    }

    /**
     * Plugin entry point; DENY and NEUTRAL are the defaults that configured onMatch and onMismatch
     * attributes can override before build().
     */
    @PluginBuilderFactory
    public static FilterBuilder newBuilder() {
        return new FilterBuilder()
            .setOnMatch(Result.DENY)
            .setOnMismatch(Result.NEUTRAL);
    }

    /**
     * 敏感词过滤器的 builder
     */
    public static class FilterBuilder extends AbstractFilterBuilder<FilterBuilder> implements org.apache.logging.log4j.core.util.Builder<SensitiveWordsFilter> {
        /**
         * 是否启用敏感词过滤器，默认 true
         */
        @PluginBuilderAttribute("enable")
        private boolean enable = true;

        /**
         * 需要过滤日志的路径前缀，多个前缀可以用逗号隔开
         */
        @PluginBuilderAttribute("loggerPathPrefixes")
        private String loggerPathPrefixes;

        /**
         * 敏感词规则
         */
        @PluginElement("SensitiveWordsRule")
        private SensitiveWordsRule[] rules;

        /**
         * 是否处理异常消息，默认为 false
         */
        @PluginBuilderAttribute("checkThrowableMessage")
        private boolean checkThrowableMessage = false;

        /**
         * Injected by log4j when the plugin is built; build() writes into its properties when
         * disabled, and the filter uses it in getLocation.
         */
        @PluginConfiguration
        private Configuration configuration;

        @Override
        public SensitiveWordsFilter build() {
            // Disabling both suppresses this filter and leaves the mark that stops buildOnRequired
            // from adding the default filter to the same Configuration.
            if (!this.enable) {
                this.configuration.getProperties().put(CONFIGURED_MARK, CONFIGURED_MARK);
                return null;
            }
            // 未配置规则时使用默认规则
            final SensitiveWordsRule[] ActualRules;
            // A null or empty rule list becomes one default rule, which keeps the filter's rules
            // array non-empty on this path.
            if (this.rules == null || this.rules.length == 0) {
                ActualRules = buildDefaultRules();
            } else {
                ActualRules = this.rules;
            }

            // The raw prefix string is passed through unparsed; the constructor splits it on
            // commas.
            return this.checkThrowableMessage ?
                    new FilterLogAndThrowableMessage(this.getOnMatch(),
                            this.getOnMismatch(),
                            this.loggerPathPrefixes,
                            ActualRules,
                            this.configuration) :
                    new FilterLogMessageOnly(this.getOnMatch(),
                            this.getOnMismatch(),
                            this.loggerPathPrefixes,
                            ActualRules,
                            this.configuration);
        }

        public boolean isEnable() {
            return enable;
        }

        public String getLoggerPathPrefixes() {
            return loggerPathPrefixes;
        }

        public SensitiveWordsRule[] getRules() {
            return rules;
        }

        public boolean isCheckThrowableMessage() {
            return checkThrowableMessage;
        }

        public Configuration getConfiguration() {
            return configuration;
        }

        public FilterBuilder setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public FilterBuilder setLoggerPathPrefixes(String loggerPathPrefixes) {
            this.loggerPathPrefixes = loggerPathPrefixes;
            return this;
        }

        /**
         * The array reference is stored as given and handed to the filter by build(), so the
         * filter and the caller share the same array.
         */
        public FilterBuilder setRules(SensitiveWordsRule[] rules) {
            this.rules = rules;
            return this;
        }

        public FilterBuilder setCheckThrowableMessage(boolean checkThrowableMessage) {
            this.checkThrowableMessage = checkThrowableMessage;
            return this;
        }

        public FilterBuilder setConfiguration(Configuration configuration) {
            this.configuration = configuration;
            return this;
        }
    }
}
