/*
 * Detects and masks sensitive throwables anywhere in an exception graph before logging.
 * containsSensitiveThrowable walks a throwable, its cause chain and its suppressed throwables,
 * asking the rule about each one. replaceSensitiveThrowable builds a parallel graph of
 * SensitiveThrowable copies whose messages come from the rule, and each copy keeps its original
 * stack trace.
 */
package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable.rule;

/**
 * 敏感异常
 *
 */
public class SensitiveThrowable extends Throwable {

    private SensitiveThrowable(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Copies the cause chain recursively. When the rule returns a null message, the copy falls
     * back to the class name plus the original message, for example "java.io.IOException: disk
     * full".
     */
    private static SensitiveThrowable copyFrom(Throwable throwable, SensitiveThrowableRule rule) {
        if (throwable == null) {
            return null;
        }


        String newMessage = rule.buildMessage(throwable);
        SensitiveThrowable result = new SensitiveThrowable(
                newMessage == null ? buildNormalMessage(throwable) : newMessage, copyFrom(throwable.getCause(), rule));
        // Keeps the original frames so the log still shows where the error arose, although the
        // printed class is SensitiveThrowable.
        result.setStackTrace(throwable.getStackTrace());

        return result;
    }


    public static String buildShieldedMessage(Throwable sensitive) {
        return "Shielded sensitive throwable message, original throwable type: " + sensitive.getClass().getName();
    }

    public static String buildNormalMessage(Throwable throwable) {
        String name = throwable.getClass().getName();
        String throwableMessage = throwable.getLocalizedMessage();
        return throwableMessage != null ? name + ": " + throwableMessage : name;
    }


    /**
     * 是否包含敏感异常，包含递归追溯{@link Throwable#getCause()}和{@link Throwable#getSuppressed()}
     *
     * @param rule 规则
     */
    public static boolean containsSensitiveThrowable(Throwable throwable, SensitiveThrowableRule rule) {
        // The rule is checked on this throwable first and then down the cause chain; suppressed
        // throwables are searched only when neither matches.
        if (throwable == null) {
            return false;
        }
        if (rule.isSensitiveThrowable(throwable)
                || containsSensitiveThrowable(throwable.getCause(), rule)) {
            return true;
        }
        Throwable[] originalSuppressed = throwable.getSuppressed();
        if (originalSuppressed == null) {
            return false;
        }
        for (Throwable suppressed : originalSuppressed) {
            if (containsSensitiveThrowable(suppressed, rule)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建并替换敏感异常
     *
     * @param rule 规则
     */
    public static Throwable replaceSensitiveThrowable(Throwable throwable, SensitiveThrowableRule rule) {
        // Expects a non-null throwable, because getSuppressed is called on the argument directly.
        // Each suppressed throwable is itself replaced recursively with the same rule.
        Throwable replaced = copyFrom(throwable, rule);
        Throwable[] originalSuppressed = throwable.getSuppressed();
        if (originalSuppressed != null) {
            for (Throwable suppressed : originalSuppressed) {
                replaced.addSuppressed(replaceSensitiveThrowable(suppressed, rule));
            }
        }
        return replaced;
    }

}
