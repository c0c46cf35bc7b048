/*
 * Combines several rules into one: a throwable counts as sensitive if any member rule, checked in
 * array order, says so.
 */
package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable.rule;

import java.util.Arrays;

/**
 * 敏感异常规则链
 */
public class SensitiveThrowableRuleChain implements SensitiveThrowableRule {

    private final SensitiveThrowableRule[] rules;

    @Override
    public boolean isSensitiveThrowable(Throwable throwable) {
        for (SensitiveThrowableRule rule : rules) {
            if (rule.isSensitiveThrowable(throwable)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the first non-null message from a rule that matches the throwable, so array order sets
     * precedence. When no matching rule gives a message, it returns the plain "class: message"
     * text rather than null.
     */
    @Override
    public String buildMessage(Throwable throwable) {
        for (SensitiveThrowableRule rule : rules) {
            if (rule.isSensitiveThrowable(throwable)) {
                String newMessage = rule.buildMessage(throwable);
                if (newMessage != null) {
                    return newMessage;
                }
            }
        }
        return SensitiveThrowable.buildNormalMessage(throwable);
    }

    @Override
    public String toString() {
        return "SensitiveThrowableRuleChain{" +
                "rules=" + Arrays.toString(rules) +
                '}';
    }

    public SensitiveThrowableRuleChain(SensitiveThrowableRule[] rules) {
        this.rules = rules;
    }

}
