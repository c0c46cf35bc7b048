/*
 * Bundles two case-insensitive PlainFilterRules built from the fixed word lists: one hits when a
 * listed word appears anywhere in the message, and the other hits only on whole words. Both share
 * the optional replacement. The two are joined with SensitiveWordsRule.composite, and every rule
 * method, including the Function methods apply, compose and andThen, is delegated to that combined
 * rule.
 */
package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.words.rule;

import java.util.function.Function;

import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;

/**
 * 内置的默认敏感词规则
 */
@Plugin(name = "IncludeDefaultSensitiveWordsRule", category = "Core", elementType = "SensitiveWordsRule", printObject = true)
public class IncludeDefaultSensitiveWordsRule implements SensitiveWordsRule {
    /**
     * 默认的，大小写不敏感的敏感词，日志消息中包含这些子串即命中，多个敏感词用逗号隔开
     */
    public static final String DEFAULT_CONTAINS_SENSITIVE_WORDS = "password,phone,email,e-mail";

    /**
     * 默认的，大小写不敏感、且按完整单词匹配的敏感词，多个敏感词用逗号隔开
     */
    public static final String DEFAULT_MATCHES_SENSITIVE_WORDS = "account,cookie,token,headers,auth,authentication,session,ticket,crypt,"
            + "psw,pwd,passwd,pawd";

    /**
     * 敏感词的替换字符串
     */
    private final String replacement;
    /**
     * 内建的敏感词规则
     */
    private final SensitiveWordsRule innerRule;

    @PluginBuilderFactory
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "IncludeDefaultSensitiveWordsRule{" +
                "replacement='" + replacement + '\'' +
                '}';
    }

    /**
     * Private so that instances come only from Builder, which assembles innerRule; replacement is
     * kept here only for toString.
     */
    private IncludeDefaultSensitiveWordsRule(String replacement, SensitiveWordsRule innerRule) {
        this.replacement = replacement;
        this.innerRule = innerRule;
    }

    @Override
    public String filterSensitiveWords(String logMsg) {
        return this.innerRule.filterSensitiveWords(logMsg);
    }

    @Override
    public String apply(String logMsg) {
        return this.innerRule.apply(logMsg);
    }

    @Override
    public <V> Function<V, String> compose(Function<? super V, ? extends String> before) {
        return this.innerRule.compose(before);
    }

    @Override
    public <V> Function<String, V> andThen(Function<? super String, ? extends V> after) {
        return this.innerRule.andThen(after);
    }

    public static class Builder implements org.apache.logging.log4j.core.util.Builder<IncludeDefaultSensitiveWordsRule> {
        /**
         * 匹配敏感词后的替换字符串，可选
         */
        @PluginBuilderAttribute("replacement")
        private String replacement;

        @Override
        public IncludeDefaultSensitiveWordsRule build() {
            // Substring matching after lower-casing, so "userPassword=1" hits "password". A null
            // replacement leaves each inner rule to produce its default shielded message.
            final PlainFilterRule containsSensitiveWordsRule = PlainFilterRule.newBuilder()
                    .setTarget(DEFAULT_CONTAINS_SENSITIVE_WORDS)
                    .setSeparator(",")
                    .setCaseSensitive(false)
                    .setMatchWords(false)
                    .setReplacement(this.replacement)
                    .build();

            // Whole-word matching bounded by \b, so "session" hits in "session id" and
            // "user-session" but not in "sessions".
            final PlainFilterRule matchesSensitiveWordsRule = PlainFilterRule.newBuilder()
                    .setTarget(DEFAULT_MATCHES_SENSITIVE_WORDS)
                    .setSeparator(",")
                    .setCaseSensitive(false)
                    .setMatchWords(true)
                    .setReplacement(this.replacement)
                    .build();

            return new IncludeDefaultSensitiveWordsRule(this.replacement,
                    SensitiveWordsRule.composite(containsSensitiveWordsRule, matchesSensitiveWordsRule));
        }

        public Builder setReplacement(String replacement) {
            this.replacement = replacement;
            return this;
        }

        public String getReplacement() {
            return replacement;
        }
    }
}
