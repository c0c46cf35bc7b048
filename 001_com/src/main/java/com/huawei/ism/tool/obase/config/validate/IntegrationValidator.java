package com.huawei.ism.tool.obase.config.validate;

import java.util.Map;

public abstract class IntegrationValidator extends AbstractValidator {

    /**
     * validate
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean validate(Object object, String objectDesc, Object... parms) {
        // Caller must pass a Map keyed by entity class; anything else fails with
        // ClassCastException at the cast or later use, not with a false result.
        Map<Class<?>, Object[]> entitiesMap = (Map<Class<?>, Object[]>) object;
        return validate(entitiesMap);
    }

    /**
     * validate entity
     *
     * @param entitiesMap object which use for validator, must is type of entity
     * @return true:Success. false:faild
     */
    public abstract boolean validate(Map<Class<?>, Object[]> entitiesMap);
}
