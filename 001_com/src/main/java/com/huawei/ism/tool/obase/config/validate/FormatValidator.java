/*
 * Checks a value's string form against a regex that a subclass supplies through
 * getFormatAndPrompt, where the key is the pattern and the value is the prompt placed in the
 * validate.error.format message. Null and empty input pass without a check.
 */
package com.huawei.ism.tool.obase.config.validate;

import com.huawei.ism.tool.obase.config.resource.PromptResource;
import com.huawei.ism.tool.obase.entity.KeyValue;

/**
 * 输入字符串格式校验，校验规则由提供的正则表达式指定
 *
 */
public abstract class FormatValidator extends AbstractValidator {
    @Override
    public boolean validate(Object object, String objectDesc, Object... parms) {
        if (null == object || "".equals(object)) {
            return true;
        }
        KeyValue<String, String> kv = getFormatAndPrompt();
        // matches tests the whole string, so "ab c" fails NameFormatValidator because the space is
        // outside the allowed class.
        if (!object.toString().matches(kv.getKey())) {
            super.setErrMsg(PromptResource.getStringWithParams("validate.error.format", objectDesc, kv.getValue()));
            return false;
        }
        return true;
    }

    /**
     * return: <br>
     * key==regex,<br>
     * value==prompt,<br>
     */
    protected abstract KeyValue<String, String> getFormatAndPrompt();

    /**
     * 字母[_a-zA-Z],字母或数字[_a-zA-Z0-9],除此以外还支持-<br>
     * 这里添加了用户和用户组名的命名校验
     */
    public static class NameFormatValidator extends FormatValidator {
        @Override
        protected KeyValue<String, String> getFormatAndPrompt() {
            // The first character must be a letter or underscore, then letters, digits, underscore
            // or hyphen may follow; "1abc" fails.
            return new KeyValue<>("^[a-zA-Z_][0-9a-zA-Z_-]*", PromptResource.getString("validate.error.username"));
        }
    }

    /**
     * 字母[a-zA-Z],字母或数字[a-zA-Z0-9],除此以外还支持-_.<br>
     */
    public static class DomainNameValidator extends FormatValidator {
        @Override
        protected KeyValue<String, String> getFormatAndPrompt() {
            // The first character must be an ASCII letter, so a name starting with a digit or dot
            // fails.
            return new KeyValue<>("^[a-zA-Z][0-9a-zA-Z-\\._]*", PromptResource.getString("validate.error.domainname"));
        }
    }
}
