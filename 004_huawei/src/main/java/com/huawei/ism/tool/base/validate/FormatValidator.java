/*
 * Template for regex format checks: validate normalizes the value and matches it against a pattern
 * a subclass supplies through getFormatAndPrompt, whose key is the regex and whose value is a
 * prompt key passed on as an error argument. Null and empty values pass without matching.
 */
package com.huawei.ism.tool.base.validate;

import com.huawei.ism.tool.base.utils.KeyValue;

import java.text.Normalizer;

/**
 *
 * 类说明: 校验格式验证
 *
 */
public abstract class FormatValidator extends AbstractValidator
{

    /**
     * A name starts with an ASCII letter or underscore, followed by letters, digits, underscore or
     * hyphen; "_a-1" passes and "1a" fails.
     */
    private static final String USER_NAME_REGEX = "^[a-zA-Z_][0-9a-zA-Z_-]*";

    /**
     * (non-Javadoc)
     *
     * @param object
     *            要校验的参数
     * @param objectDesc
     *            要校验的参数的描述
     * @param parms
     *            校验方法附加参数
     * @return 是否通过验证
     * @see com.huawei.ism.tool.base.validate.AbstractValidator#validate(java.lang.Object,
     *      java.lang.String, java.lang.Object[])
     */
    @Override
    public boolean validate(Object object, String objectDesc, Object... parms)
    {
        if (null == object || "".equals(object))
        {
            return true;
        }
        KeyValue<String, String> kv = getFormatAndPrompt();

        // NFKC normalization turns full-width forms into ASCII first, so full-width input is
        // judged like its plain equivalent.
        String normalized = Normalizer.normalize(object.toString(),
                Normalizer.Form.NFKC); // 规范化
        // String.matches requires the whole normalized string to fit the pattern, not just a
        // prefix.
        if (!normalized.matches(kv.getKey()))
        {
            // The prompt key is the second argument, letting the message show which format was
            // expected.
            super.setErrMsgKey("validate.error.format",
                    objectDesc, kv.getValue());
            return false;
        }
        return true;
    }

    /**
     * 功能描述:获取正则格式和提示 <br>
     *
     * @return 正则格式和提示
     */
    protected abstract KeyValue<String, String> getFormatAndPrompt();

    /**
     *
     * 类说明: 用户名格式校验
     */
    public static class NameFormatValidator extends FormatValidator
    {

        /**
         * (non-Javadoc)
         *
         * @see com.huawei.ism.tool.base.validate.FormatValidator#getFormatAndPrompt()
         */
        @Override
        protected KeyValue<String, String> getFormatAndPrompt()
        {
            return new KeyValue<String, String>(USER_NAME_REGEX,
                    "validate.error.username");
        }
    }

    /**
     *
     * 类说明: 域名格式校验
     */
    public static class DomainNameValidator extends FormatValidator
    {

        /**
         * (non-Javadoc)
         *
         * @see com.huawei.ism.tool.base.validate.FormatValidator#getFormatAndPrompt()
         */
        @Override
        protected KeyValue<String, String> getFormatAndPrompt()
        {
            return new KeyValue<String, String>("^[a-zA-Z][0-9a-zA-Z-\\._]*",
                    "validate.error.domainname");
        }
    }
}
