/*
 * Supplies a ready-made sensitive-throwable rule, registered as a Log4j plugin, that treats a
 * fixed list of JDK exception and error types and their subclasses as sensitive. It wraps a
 * TypeFilterRule built once from that list and forwards both rule calls to it, so a matching
 * throwable gets the shielded, type-only message. The builder never creates a new object: every
 * configuration element of this kind gets the same static instance.
 */
package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable.rule;

import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;

/**
 * 默认敏感异常规则
 *
 */
@Plugin(name = "IncludeDefaultSensitiveThrowableRule", category = "Core", elementType = "SensitiveThrowableRule", printObject = true)
public class IncludeDefaultSensitiveThrowableRule implements SensitiveThrowableRule {
    /**
     * Comma-separated class names parsed by TypeFilterRule.Builder. The trailing comma leaves an
     * empty entry that the builder trims away, and any name that cannot be loaded is dropped
     * instead of failing the build.
     */
    public static final String DEFAULT_SENSITIVE_THROWABLE_TYPES = "java.io.FileNotFoundException,"
            + "java.nio.file.NoSuchFileException,"
            + "java.util.jar.JarException,"
            + "java.util.MissingResourceException,"
            + "java.security.acl.NotOwnerException,"
            + "java.util.ConcurrentModificationException,"
            + "javax.naming.InsufficientResourcesException,"
            + "java.net.BindException,"
            + "java.lang.OutOfMemoryError,"
            + "java.lang.StackOverflowError,"
            + "java.sql.SQLException,";
    // 全局共用的默认规则
    private static final IncludeDefaultSensitiveThrowableRule INSTANCE
            = new IncludeDefaultSensitiveThrowableRule(TypeFilterRule.newBuilder()
            .setTypes(DEFAULT_SENSITIVE_THROWABLE_TYPES)
            .setIncludeSubTypes(true)
            .build());

    private final SensitiveThrowableRule innerRule;

    @PluginBuilderFactory
    public static Builder newBuilder() {
        return new Builder();
    }


    private IncludeDefaultSensitiveThrowableRule(SensitiveThrowableRule innerRule) {
        this.innerRule = innerRule;
    }

    @Override
    public boolean isSensitiveThrowable(Throwable throwable) {
        // Passes every call straight to the inner TypeFilterRule, which matches with subtypes
        // included.
        return innerRule.isSensitiveThrowable(throwable);
    }

    @Override
    public String buildMessage(Throwable throwable) {
        return innerRule.buildMessage(throwable);
    }

    @Override
    public String toString() {
        return "IncludeDefaultSensitiveThrowableRule{}";
    }

    public static class Builder implements org.apache.logging.log4j.core.util.Builder<IncludeDefaultSensitiveThrowableRule> {

        @Override
        public IncludeDefaultSensitiveThrowableRule build() {
            // Returns the shared instance, so this element carries no per-configuration state.
            return INSTANCE;
        }
    }
}
