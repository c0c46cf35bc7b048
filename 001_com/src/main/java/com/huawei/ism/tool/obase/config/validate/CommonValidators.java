/*
 * Holds nested validators that each check one value and, on failure, store a localized message
 * from PromptResource keyed by a validate.error name, with objectDesc as its first argument. Most
 * of them return true for a null value, so whether a value is required is left to NotNull. The
 * message is only set on failure and never cleared, so an instance used again keeps its last
 * message after a later success. MaxLength, Max and LargeThan read their bound from parms[0].
 */
package com.huawei.ism.tool.obase.config.validate;

import com.huawei.ism.tool.obase.config.resource.PromptResource;
import com.huawei.ism.tool.obase.utils.ClassUtils;
import com.huawei.ism.tool.base.utils.StringUtils;

public final class CommonValidators {

    /**
     * NotNull <br>
     *
     */
    public static class NotNull extends AbstractValidator {

        @Override
        public boolean validate(Object object, String objectDesc, Object... parms) {
            boolean flag = true;
            // An empty string counts as missing, but whitespace such as " " passes because the
            // comparison is exact equality.
            if (null == object || "".equals(object)) {
                flag = false;
                super.setErrMsg(PromptResource.getStringWithParams("validate.error.notnull", objectDesc));
            }
            return flag;
        }
    }

    /**
     * Integrality <br>
     *
     */
    public static class Integrality extends AbstractValidator {

        @Override
        public boolean validate(Object object, String objectDesc, Object... parms) {
            // The object itself is ignored; all parms must be alike, either every one null or
            // empty or every one filled.
            if (parms.length == 0) {
                return true;
            }
            Object value = parms[0];
            // flag records whether the first parameter is empty; for parms ("a", "") flag is
            // false, then at i=1 isEmpty is true, so the check fails.
            boolean flag = null == value || "".equals(value);
            for (int i = 1; i < parms.length; i++) {
                value = parms[i];
                boolean isEmpty = null == value || "".equals(value);
                if (isEmpty != flag) {
                    super.setErrMsg(PromptResource.getStringWithParams("validate.error.integrality", objectDesc));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Ipv4 <br>
     *
     */
    public static class Ipv4 extends AbstractValidator {

        @Override
        public boolean validate(Object obj, String objectDesc, Object... parms) {
            boolean flag = true;
            // Null and empty values pass; anything else is turned to a string by
            // ClassUtils.objectToString before the IPv4 check.
            if (null != obj && !"".equals(obj) && !StringUtils.allIsVaildIpv4(ClassUtils.objectToString(obj))) {
                flag = false;
                super.setErrMsg(PromptResource.getStringWithParams("validate.error.ipv4", objectDesc));
            }
            return flag;
        }
    }

    /**
     * Ipv4 or Ipv6 <br>
     *
     */
    public static class Ipv4v6 extends AbstractValidator {

        @Override
        public boolean validate(Object object, String objectDesc, Object... parms) {
            boolean flag = true;
            String ipStr = ClassUtils.objectToString(object);
            // There is no null or empty guard here; the value passes if either the IPv6 or the
            // IPv4 check accepts it, and a failure uses the same message key as Ipv4.
            if (!StringUtils.allIsVaildIpv6(ipStr) && !StringUtils.allIsVaildIpv4(ipStr)) {
                flag = false;
                super.setErrMsg(PromptResource.getStringWithParams("validate.error.ipv4", objectDesc));
            }
            return flag;
        }
    }

    /**
     * Mac <br>
     *
     */
    public static class Mac extends AbstractValidator {

        @Override
        public boolean validate(Object object, String objectDesc, Object... parms) {
            boolean flag = true;
            // Null and empty values pass without a MAC check.
            if (null != object && !"".equals(object)) {
                if (!StringUtils.isCorrectMac(object.toString())) {
                    flag = false;
                    super.setErrMsg(PromptResource.getStringWithParams("validate.error.mac", objectDesc));
                }
            }
            return flag;
        }
    }

    /**
     * Macs
     *
     */
    public static class Macs extends AbstractValidator {

        @Override
        public boolean validate(Object obj, String objectDesc, Object... parms) {
            if (null == obj || "".equals(obj)) {
                return true;
            }
            boolean flag = true;
            // String.split drops trailing empty pieces, so "aa;bb;" checks two items, but an inner
            // ";;" yields an empty piece that goes to isCorrectMac; the first bad piece ends the
            // loop.
            String[] array = obj.toString().split(";");
            for (String str : array) {
                if (!StringUtils.isCorrectMac(str)) {
                    flag = false;
                    super.setErrMsg(PromptResource.getStringWithParams("validate.error.macs", objectDesc));
                    break;
                }
            }
            return flag;
        }
    }

    /**
     * Mask <br>
     *
     */
    public static class Mask extends AbstractValidator {

        @Override
        public boolean validate(Object object, String objectDesc, Object... parms) {
            boolean flag = true;
            // Only null is skipped; an empty string is still passed to ipMaskBinaryCheck.
            if (null != object && !StringUtils.ipMaskBinaryCheck(object.toString())) {
                flag = false;
                super.setErrMsg(PromptResource.getStringWithParams("validate.error.mask", objectDesc));
            }
            return flag;
        }
    }

    /**
     * NoChinese <br>
     *
     */
    public static class NoChinese extends AbstractValidator {

        @Override
        public boolean validate(Object object, String objectDesc, Object... parms) {
            boolean flag = true;
            // The pattern allows only ASCII letters, digits, underscore and hyphen, so spaces,
            // dots and any non-ASCII character fail, not only Chinese; an empty string matches
            // because of the star.
            if (null != object && !object.toString().matches("[0-9a-zA-Z_-]*")) {
                flag = false;
                super.setErrMsg(PromptResource.getStringWithParams("validate.error.contain.chinese", objectDesc));
            }
            return flag;
        }
    }

    /**
     * 不为数值 <br>
     *
     */
    public static class Int extends AbstractValidator {

        @Override
        public boolean validate(Object object, String objectDesc, Object... parms) {
            boolean flag = true;
            // Only unsigned digits pass, so "-1", "1.5" and "" fail; there is no range limit, so a
            // very long digit string passes.
            if (null != object && !object.toString().matches("[0-9]+")) {
                flag = false;
                super.setErrMsg(PromptResource.getStringWithParams("validate.error.int", objectDesc));
            }
            return flag;
        }
    }

    /**
     * 最大长度不能超过 <br>
     *
     */
    public static class MaxLength extends AbstractValidator {

        @Override
        public boolean validate(Object object, String objectDesc, Object... parms) {
            boolean flag = true;
            // parms[0] must be a String holding an integer; it is cast and parsed only when object
            // is non-null because && stops early. For example "abcd" with "3" fails because 4 > 3.
            if (null != object && object.toString().length() > Integer.parseInt((String) parms[0])) {
                flag = false;
                super.setErrMsg(PromptResource.getStringWithParams("validate.error.maxlength", objectDesc, parms[0]));
            }
            return flag;
        }
    }

    /**
     * 最大值校验 <br>
     *
     */
    public static class Max extends AbstractValidator {

        @Override
        public boolean validate(Object object, String objectDesc, Object... parms) {
            // With no value or no bound there is nothing to compare, so the check passes.
            if (null == object || parms.length == 0) {
                return true;
            }
            Double val = null;
            Double max = null;
            try {
                val = Double.valueOf(object.toString());
                max = Double.valueOf(parms[0].toString());
            } catch (NumberFormatException e) {
                return true;
            }
            // Equal values pass; for value "10" and bound "10" compareTo gives 0, which is not
            // greater than 0.
            if (val.compareTo(max) > 0) {
                super.setErrMsg(PromptResource.getStringWithParams("validate.error.max", objectDesc, parms[0]));
                return false;
            }
            return true;
        }
    }

    /**
     * 必须大于给定值 <br>
     *
     */
    public static class LargeThan extends AbstractValidator {

        @Override
        public boolean validate(Object object, String objectDesc, Object... parms) {
            if (null == object || parms.length == 0) {
                return true;
            }
            Double val = null;
            Double givenVal = null;
            try {
                val = Double.valueOf(object.toString());
                givenVal = Double.valueOf(parms[0].toString());
            } catch (NumberFormatException e) {
                return true;
            }
            // The comparison is strict: value "5" with bound "5" gives 0, which is <= 0, so it
            // fails.
            if (val.compareTo(givenVal) <= 0) {
                super.setErrMsg(PromptResource.getStringWithParams("validate.error.largethan", objectDesc, parms[0]));
                return false;
            }
            return true;
        }
    }
}
