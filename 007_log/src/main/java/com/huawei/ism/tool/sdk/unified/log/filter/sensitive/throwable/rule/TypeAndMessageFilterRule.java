/*
 * Marks throwables of configured types as sensitive, but only when word rules are present, and
 * rewrites their message by filtering words instead of hiding it. The builder turns the types
 * string and the includeSubTypes flag into an inner TypeFilterRule. When no word rules are given,
 * it substitutes SensitiveWordsRule.EMPTY. isSensitiveThrowable uses only the type rule, while
 * buildMessage uses only the word rules.
 */
package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable.rule;

import com.huawei.ism.tool.sdk.unified.log.filter.sensitive.words.rule.SensitiveWordsRule;

import java.util.Arrays;

import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.validation.constraints.NotBlank;
import org.apache.logging.log4j.util.Strings;

/**
 * 基于类型和消息的敏感异常规则
 */
@Plugin(name = "TypeAndMessageFilterRule", category = "Core", elementType = "SensitiveThrowableRule", printObject = true)
public class TypeAndMessageFilterRule implements SensitiveThrowableRule {

    private final TypeFilterRule typeFilterRule;

    private final SensitiveWordsRule[] messageRules;

    @Override
    public boolean isSensitiveThrowable(Throwable throwable) {
        // The length check runs first, so with an empty word-rule array the type test is skipped
        // and the rule matches nothing.
        return messageRules.length > 0 && typeFilterRule.isSensitiveThrowable(throwable);
    }

    @Override
    public String buildMessage(Throwable throwable) {
        String message = throwable.getLocalizedMessage();
        // Strings.isEmpty treats null and "" alike. Returning null lets the chain or copyFrom fall
        // back to the normal message.
        if (Strings.isEmpty(message)) {
            // 无异常信息则不生成新消息
            return null;
        }
        // Word rules are tried in order, and the first non-null filtered result wins; a null
        // result moves on to the next rule. Example: for an SQLException with message M, if the
        // first rule returns null and the second returns F, the result is "java.sql.SQLException:
        // F".
        for (SensitiveWordsRule rule : messageRules) {
            String filteredMessage = rule.filterSensitiveWords(message);
            if (filteredMessage != null) {
                return throwable.getClass().getName() + ": " + filteredMessage;
            }
        }
        // No word rule produced text, so the caller falls back. The shielded message of the inner
        // TypeFilterRule is not used here.
        return null;
    }

    @Override
    public String toString() {
        return "TypeAndMessageFilterRule{" +
                "typeFilterRule=" + typeFilterRule +
                ", messageRules=" + Arrays.toString(messageRules) +
                '}';
    }

    @PluginBuilderFactory
    public static Builder newBuilder() {
        return new Builder();
    }


    private TypeAndMessageFilterRule(TypeFilterRule typeFilterRule,
                                     SensitiveWordsRule[] messageRules) {
        this.typeFilterRule = typeFilterRule;
        this.messageRules = messageRules;
    }

    public static class Builder implements org.apache.logging.log4j.core.util.Builder<TypeAndMessageFilterRule> {

        /**
         * Uses the same format as the types attribute of TypeFilterRule: comma-separated class
         * names, with blank and unloadable names dropped.
         */
        @PluginBuilderAttribute(value = "types")
        @NotBlank
        private String types;
        @PluginBuilderAttribute(value = "includeSubTypes")
        private boolean includeSubTypes = true;
        @PluginElement("SensitiveWordsRule")
        private SensitiveWordsRule[] messageRules;

        @Override
        public TypeAndMessageFilterRule build() {
            // Rebuilds a TypeFilterRule from the current builder fields, so the setters must be
            // called before build.
            return new TypeAndMessageFilterRule(TypeFilterRule.newBuilder()
                    .setTypes(types)
                    .setIncludeSubTypes(includeSubTypes)
                    .build(), messageRules == null || messageRules.length == 0
                    ? SensitiveWordsRule.EMPTY : messageRules);
        }

        public Builder setTypes(String types) {
            this.types = types;
            return this;
        }

        public Builder setIncludeSubTypes(boolean includeSubTypes) {
            this.includeSubTypes = includeSubTypes;
            return this;
        }

        public Builder setMessageRules(SensitiveWordsRule[] messageRules) {
            this.messageRules = messageRules;
            return this;
        }

        public String getTypes() {
            return types;
        }

        public boolean isIncludeSubTypes() {
            return includeSubTypes;
        }

        public SensitiveWordsRule[] getMessageRules() {
            return messageRules;
        }
    }
}
