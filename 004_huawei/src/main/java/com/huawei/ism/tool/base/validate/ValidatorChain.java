/*
 * Runs its validators in insertion order against one value and stops at the first failure, copying
 * that validator's message key and arguments onto the chain so the caller reads the reason from
 * the chain alone. Each entry may carry parameters set through append, placed before those given
 * to validate.
 */
package com.huawei.ism.tool.base.validate;

import com.huawei.ism.tool.base.utils.KeyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *
 * 类说明: 组合验证器<br>
 *
 */
public class ValidatorChain extends AbstractValidator
{
    private List<Validation> validations = new ArrayList<ValidatorChain.Validation>();

    /**
     * 无参的构造函数
     */
    public ValidatorChain()
    {

    }

    /**
     * 有参的构造函数
     *
     * @param validators
     *            验证器
     */
    public ValidatorChain(Collection<AbstractValidator> validators)
    {
        for (AbstractValidator validator : validators)
        {
            // No parameters are given, so each entry holds an empty array and receives exactly the
            // call's parameters.
            this.validations.add(new Validation(validator));
        }
    }

    /**
     * 功能描述: 增加验证<br>
     *
     * @param validator
     *            验证器
     * @param params
     *            附加参数
     */
    public void append(AbstractValidator validator, Object... params)
    {
        // An explicit null array instead of no arguments is stored as null and makes validate
        // throw NullPointerException at this entry.
        validations.add(new Validation(validator, params));
    }

    /**
     * (non-Javadoc) <br>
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
        boolean succ = true;
        for (Validation v : validations)
        {
            Object[] appendedParams = v.getParams();
            Object[] vp = parms;
            if (null == appendedParams)
            {
                throw new NullPointerException();
            }
            else if (appendedParams.length > 0)
            {
                // Stored parameters come first: append(maxLen, "10") then validate(v, "name", "x")
                // gives maxLen ["10", "x"], so its parms[0] is the limit.
                vp = new Object[appendedParams.length + parms.length];
                System.arraycopy(appendedParams, 0, vp, 0, appendedParams.length);
                System.arraycopy(parms, 0, vp, appendedParams.length, parms.length);
            }

            if (!v.getValidator()
                    .validate(object, objectDesc, vp))
            {
                succ = false;
                KeyValue<String, List<Object>> errKey = v.getValidator()
                        .getErrMsgKey();
                // The chain's getErrMsgKey then reports this first failure.
                super.setErrMsgKey(errKey.getKey(),
                        errKey.getValue()
                                .toArray());
                break;
            }
        }
        return succ;
    }

    /**
     *
     * 类说明: 验证方法<br>
     */
    private static final class Validation
    {
        private AbstractValidator validator;

        private Object[] params;

        public Validation(AbstractValidator validator, Object... params)
        {
            this.validator = validator;
            this.params = params;
        }

        public AbstractValidator getValidator()
        {
            return validator;
        }

        public Object[] getParams()
        {
            // A copy is returned so a validator changing its parms cannot alter the stored entry.
            return null == params ? null : params.clone();
        }
    }

}
