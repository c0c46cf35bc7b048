/*
 * Groups single-value input checks as nested AbstractValidator subclasses, each with
 * validate(object, objectDesc, parms) that returns true on pass and, on failure, calls
 * setErrMsgKey with a message key and objectDesc so the caller can read back the reason. The bound
 * checks also pass their limit as a message argument. Most format checks let null through and
 * leave presence to NotNull, so a required formatted field needs NotNull first, for example ahead
 * of them in a ValidatorChain. MaxLength, Max and LargeThan take their limit from parms[0], while
 * Integrality inspects only parms and ignores object.
 */
package com.huawei.ism.tool.base.validate;

import com.huawei.ism.tool.base.utils.ClassUtils;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.text.Normalizer;

/**
 *
 * 类说明: 通用校验器<br>
 *
 */
public final class CommonValidators
{

    /**
     *
     * 类说明: 非空验证<br>
     */
    public static class NotNull extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
         *
         * @param object
         *            要校验的参数
         * @param objectDesc
         *            要校验的参数的描述
         * @param parms
         *            校验方法附加参数
         * @see com.huawei.ism.tool.base.validate.AbstractValidator#validate(java.lang.Object,
         *      java.lang.String, java.lang.Object[])
         */
        @Override
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            boolean b = true;
            // Only a null reference or a String equal to "" fails: String.equals is false for any
            // non-String argument, so an empty StringBuilder passes, and so does a whitespace-only
            // string such as "  ".
            if (null == object || "".equals(object))
            {
                b = false;
                super.setErrMsgKey("validate.error.notnull",
                        objectDesc);
            }
            return b;
        }
    }

    /**
     *
     * 类说明: 完整性验证<br>
     */
    public static class Integrality extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
         *
         * @param object
         *            要校验的参数
         * @param objectDesc
         *            要校验的参数的描述
         * @param parms
         *            校验方法附加参数
         * @see com.huawei.ism.tool.base.validate.AbstractValidator#validate(java.lang.Object,
         *      java.lang.String, java.lang.Object[])
         */
        @Override
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            // With no extra parameters there is nothing to compare, so the check passes; object
            // itself is never examined by this validator.
            if (parms.length == 0)
            {
                return true;
            }
            Object p = parms[0];
            // The first parameter fixes the expected state, where blank means null or the empty
            // String.
            boolean firstBlank = null == p || "".equals(p);
            for (int i = 1; i < parms.length; i++)
            {
                p = parms[i];
                boolean blank = null == p || "".equals(p);
                // Any parameter whose blankness differs from the first fails at once, so the group
                // must be all filled or all empty: ("a", "", "b") stops at i = 1, while ("", null)
                // and ("a", "b") both pass, as does a single parameter.
                if (blank != firstBlank)
                {
                    super.setErrMsgKey("validate.error.integrality",
                            objectDesc);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     *
     * 类说明: 验证Ipv4地址<br>
     */
    public static class Ipv4 extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
         *
         * @param object
         *            要校验的参数
         * @param objectDesc
         *            要校验的参数的描述
         * @param parms
         *            校验方法附加参数
         * @see com.huawei.ism.tool.base.validate.AbstractValidator#validate(java.lang.Object,
         *      java.lang.String, java.lang.Object[])
         */
        @Override
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            boolean b = true;
            // Null and empty input pass here; only a non-empty value is converted with
            // ClassUtils.objectToString and must satisfy allIsVaildIpv4.
            if (null != object && !"".equals(object)
                    && !StringUtils.allIsVaildIpv4((ClassUtils.objectToString(object))))
            {
                b = false;
                super.setErrMsgKey("validate.error.ipv4",
                        objectDesc);
            }
            return b;
        }
    }

    /**
     *
     * 类说明: 验证Ipv4/Ipv6地址<br>
     */
    public static class Ipv4v6 extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
         *
         * @param object
         *            要校验的参数
         * @param objectDesc
         *            要校验的参数的描述
         * @param parms
         *            校验方法附加参数
         * @see com.huawei.ism.tool.base.validate.AbstractValidator#validate(java.lang.Object,
         *      java.lang.String, java.lang.Object[])
         */
        @Override
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            boolean b = true;
            // There is no null or empty shortcut here: the converted string must pass either the
            // IPv6 or the IPv4 check, and a failure records the same validate.error.ipv4 key as
            // Ipv4.
            String str = ClassUtils.objectToString(object);
            if (!StringUtils.allIsVaildIpv6(str) && !StringUtils.allIsVaildIpv4(str))
            {
                b = false;
                super.setErrMsgKey("validate.error.ipv4",
                        objectDesc);
            }
            return b;
        }
    }

    /**
     *
     * 类说明: 验证Mac格式<br>
     */
    public static class Mac extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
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
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            boolean b = true;
            // Null and empty pass; otherwise the whole toString value is handed to isCorrectMac.
            if (null != object && !"".equals(object))
            {
                if (!StringUtils.isCorrectMac(object.toString()))
                {
                    b = false;
                    super.setErrMsgKey("validate.error.mac",
                            objectDesc);
                }
            }
            return b;
        }
    }

    /**
     *
     * 类说明: 验证Macs格式<br>
     */
    public static class Macs extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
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
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            boolean b = true;
            if (null != object && !"".equals(object))
            {
                String strMacs = object.toString();
                // String.split drops trailing empty pieces, so "m1;m2;" checks two entries, but an
                // empty piece between separators, as in "m1;;m2", is still handed to isCorrectMac.
                String[] macs = strMacs.split(";");

                for (String mac : macs)
                {
                    if (!StringUtils.isCorrectMac(mac))
                    {
                        b = false;
                        super.setErrMsgKey("validate.error.macs",
                                objectDesc);
                        // The first bad entry records the error and ends the loop, so later
                        // entries are not checked.
                        break;
                    }
                }
            }
            return b;
        }
    }

    /**
     *
     * 类说明: 验证子网掩码二进制<br>
     */
    public static class Mask extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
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
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            boolean b = true;
            // Only null is skipped; an empty string still goes to ipMaskBinaryCheck, which alone
            // decides whether it passes.
            if (null != object && !StringUtils.ipMaskBinaryCheck(object.toString()))
            {
                b = false;
                super.setErrMsgKey("validate.error.mask",
                        objectDesc);
            }
            return b;
        }
    }

    /**
     *
     * 类说明: 验证非中文数字字母<br>
     */
    public static class NoChinese extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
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
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            boolean b = true;
            if (null != object)
            {
                // NFKC folds compatibility forms before matching, so full-width letters and digits
                // such as "ＡＢ１" become "AB1" and pass.
                String normalized = Normalizer.normalize(object.toString(),
                        Normalizer.Form.NFKC); // 规范化
                // Allows only ASCII letters, digits, underscore and hyphen; the star lets an empty
                // string pass, while spaces, dots and other punctuation fail just as Chinese
                // characters do.
                if (!normalized.matches("[0-9a-zA-Z_-]*"))
                {
                    b = false;
                    super.setErrMsgKey("validate.error.contain.chinese",
                            objectDesc);
                }
            }
            return b;
        }
    }

    /**
     *
     * 类说明: 验证内容为数字<br>
     */
    public static class Int extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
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
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            boolean b = true;
            if (null != object)
            {
                String normalized = Normalizer.normalize(object.toString(),
                        Normalizer.Form.NFKC); // 规范化
                // Needs one or more ASCII digits after NFKC, so "" and "-5" fail, "００７" passes as
                // "007", and no numeric range is checked.
                if (!normalized.matches("[0-9]+"))
                {
                    b = false;
                    super.setErrMsgKey("validate.error.int",
                            objectDesc);
                }
            }
            return b;
        }
    }

    /**
     *
     * 类说明: 最大长度验证<br>
     */
    public static class MaxLength extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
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
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            boolean b = true;
            // The caller must supply parms[0] as a String holding a decimal integer; the cast and
            // parseInt run only for non-null object. Length counts UTF-16 chars of toString and
            // equal length passes: with "5", "abcde" passes and "abcdef" fails.
            if (null != object
                    && object.toString().length() > Integer.parseInt((String) parms[0]))
            {
                b = false;
                super.setErrMsgKey("validate.error.maxlength",
                        objectDesc, parms[0]);
            }
            return b;
        }
    }

    /**
     *
     * 类说明: Max验证<br>
     */
    public static class Max extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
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
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            // A missing value or a missing limit passes without comparison.
            if (null == object || parms.length == 0)
            {
                return true;
            }
            Double val = null;
            Double max = null;
            try
            {
                // Both sides are parsed from their toString, so the limit may be any object whose
                // text is numeric, such as Integer 10 or "10.5".
                val = Double.valueOf(object.toString());
                max = Double.valueOf(parms[0].toString());
            }
            catch (NumberFormatException e)
            {
                // Text that does not parse as a number on either side passes here; only numeric
                // input is compared.
                return true;
            }
            // Fails only when the value is strictly above the limit: with limit 10, "10" passes
            // and "10.01" fails; Double.compareTo ranks NaN above every number, so "NaN" fails.
            if (val.compareTo(max) > 0)
            {
                super.setErrMsgKey("validate.error.max", objectDesc,
                        parms[0]);
                return false;
            }
            return true;
        }
    }

    /**
     *
     * 类说明: LargeThan验证<br>
     */
    public static class LargeThan extends AbstractValidator
    {

        /**
         *
         * <p>
         * [校验方法]
         * </p>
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
        public boolean validate(Object object, String objectDesc,
                Object... parms)
        {
            // Same passes as Max for null value, no limit, or unparsable text.
            if (null == object || parms.length == 0)
            {
                return true;
            }
            Double val = null;
            Double givenVal = null;
            try
            {
                val = Double.valueOf(object.toString());
                givenVal = Double.valueOf(parms[0].toString());
            }
            catch (NumberFormatException e)
            {
                return true;
            }
            // Strict lower bound: the value must exceed parms[0], so with limit "3" the input "3"
            // fails and "3.5" passes.
            if (val.compareTo(givenVal) <= 0)
            {
                super.setErrMsgKey("validate.error.largethan",
                        objectDesc, parms[0]);
                return false;
            }
            return true;
        }
    }

}
