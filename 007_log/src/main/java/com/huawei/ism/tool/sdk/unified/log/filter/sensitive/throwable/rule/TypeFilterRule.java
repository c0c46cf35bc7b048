/*
 * Treats a throwable as sensitive when its class matches one of a configured list of types, and
 * replaces its message with a shielded text that names only the type. The builder parses a
 * comma-separated types string into loaded classes and picks the match test once: Class.isInstance
 * when includeSubTypes is true, exact class equality otherwise. isSensitiveThrowable then tries
 * each type with that test.
 */
package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable.rule;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.BiPredicate;

import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;
import org.apache.logging.log4j.core.config.plugins.validation.constraints.NotBlank;

/**
 * 基于异常类型屏蔽异常
 */

@Plugin(name = "TypeFilterRule", category = "Core", elementType = "SensitiveThrowableRule", printObject = true)
public class TypeFilterRule implements SensitiveThrowableRule {
    private final Class<?>[] types;
    private final boolean includeSubTypes;
    /**
     * Chosen at build time, so the per-throwable check never branches on includeSubTypes; that
     * flag field is read only by toString.
     */
    private final BiPredicate<Class<?>, Throwable> sensitive;

    @Override
    public boolean isSensitiveThrowable(Throwable throwable) {
        // Null is never sensitive. With an empty types array, for instance when every name failed
        // to load, nothing matches.
        if (throwable == null) {
            return false;
        }
        for (Class<?> type : types) {
            if (sensitive.test(type, throwable)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String buildMessage(Throwable throwable) {
        // Shields unconditionally, without checking a match itself. A FileNotFoundException
        // becomes "Shielded sensitive throwable message, original throwable type:
        // java.io.FileNotFoundException".
        return SensitiveThrowable.buildShieldedMessage(throwable);
    }

    @Override
    public String toString() {
        return "TypeFilterRule{" +
                "types=" + Arrays.toString(types) +
                ", includeSubTypes=" + includeSubTypes +
                '}';
    }

    @PluginBuilderFactory
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Exact match only: with includeSubTypes false, a type of IOException does not match a
     * FileNotFoundException.
     */
    private static boolean isThrowableTypeStrictSame(Class<?> type, Throwable throwable) {
        return type.equals(throwable.getClass());
    }

    private TypeFilterRule(Class<?>[] types,
                           boolean includeSubTypes,
                           BiPredicate<Class<?>, Throwable> sensitive) {
        this.types = types;
        this.includeSubTypes = includeSubTypes;
        this.sensitive = sensitive;
    }

    Class<?>[] getTypes() {
        return this.types;
    }

    public static class Builder implements org.apache.logging.log4j.core.util.Builder<TypeFilterRule> {

        @PluginBuilderAttribute(value = "types")
        @NotBlank
        private String types;
        @PluginBuilderAttribute(value = "includeSubTypes")
        private boolean includeSubTypes = true;

        /**
         * types must be set before build, since split is called on it. " java.io.IOException ,
         * ,java.sql.SQLException" yields two classes.
         */
        @Override
        public TypeFilterRule build() {
            // 配置中类型字符串以逗号分隔，每个类型前后可以有任意个空格，去除并过滤掉空类型
            Class<?>[] validTypes = Arrays.stream(types.split(","))
                    .map(String::trim)
                    .filter(type -> !type.isEmpty())
                    .map(this::safeLoad)
                    .filter(Objects::nonNull)
                    .toArray(Class<?>[]::new);

            return new TypeFilterRule(validTypes, includeSubTypes, includeSubTypes
                    ? Class::isInstance
                    : TypeFilterRule::isThrowableTypeStrictSame);
        }

        private Class<?> safeLoad(String type) {
            try {
                // Loads the class without initializing it, through this builder's class loader. A
                // missing class yields null and is filtered out, so a misspelled name silently
                // drops that type.
                return Class.forName(type, false, this.getClass().getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // 无法加载的类型返回null，由调用方统一过滤
            }
            return null;
        }

        public Builder setTypes(String types) {
            this.types = types;
            return this;
        }

        public Builder setIncludeSubTypes(boolean includeSubTypes) {
            this.includeSubTypes = includeSubTypes;
            return this;
        }

        public String getTypes() {
            return types;
        }

        public boolean isIncludeSubTypes() {
            return includeSubTypes;
        }
    }
}
