/*
 * Runs validators one after another in the order they were added against the same object, and
 * stops at the first one that fails. It copies that validator's error message into this chain.
 * Each entry can carry fixed parameters given at append time, which are placed ahead of the
 * parameters passed to each validate call.
 */
package com.huawei.ism.tool.obase.config.validate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 校验器链，提供这个类的目的在于封装一个业务场景有关的校验器，带有业务逻辑含义<br>
 * 
 */
public class ValidatorChain extends AbstractValidator {
    /**
     * Holds entries in insertion order, which is the order validate runs them.
     */
    private List<Validation> validations = new ArrayList<Validation>();

    public ValidatorChain() {
    }

    /**
     * Validators added here get an empty fixed-parameter array, so they receive only the call-time
     * parameters.
     */
    public ValidatorChain(Collection<AbstractValidator> validators) {
        for (AbstractValidator validator : validators) {
            validations.add(new Validation(validator));
        }
    }

    /**
     * 添加链节点，可自定义入参<br>
     */
    public void append(AbstractValidator validator, Object... parms) {
        validations.add(new Validation(validator, parms));
    }

    @Override
    public boolean validate(Object object, String objectDesc, Object... parms) {
        // An empty chain returns true.
        boolean succ = true;
        for (Validation v : validations) {
            Object[] fixedParams = v.getParams();
            Object[] vp = parms;
            // Example: fixed {a, b} with call parameters {c} gives {a, b, c}. With no fixed
            // parameters, the call array is passed on unchanged.
            if (fixedParams.length > 0) {
                vp = new Object[fixedParams.length + parms.length];
                System.arraycopy(fixedParams, 0, vp, 0, fixedParams.length);
                System.arraycopy(parms, 0, vp, fixedParams.length, parms.length);
            }
            if (!v.getValidator().validate(object, objectDesc, vp)) {
                succ = false;
                super.setErrMsg(v.getValidator().getErrMsg());
                // Validators after the failing one are not run.
                break;
            }
        }
        return succ;
    }

    private static class Validation {
        private Object[] parms;
        private AbstractValidator validator;

        public Validation(AbstractValidator validator, Object... parms) {
            this.validator = validator;
            this.parms = parms;
        }

        /**
         * @return 返回 parms。
         */
        public Object[] getParams() {
            return parms;
        }

        /**
         * @return 返回 validator。
         */
        public AbstractValidator getValidator() {
            return validator;
        }
    }
}
