package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable.rule;

/**
 * <p>Title: 敏感异常规则. </br>
 * <p>Description: 敏感异常规则. </p>
 *
 */
public interface SensitiveThrowableRule {
    String ELEMENT_NAME = "SensitiveThrowableRule";

    boolean isSensitiveThrowable(Throwable throwable);

    /**
     * 创建新的异常信息
     * @return 异常信息，如果异常不被支持替换，或者无需替换则返回null
     */
    default String buildMessage(Throwable throwable) {
        return null;
    }
}
