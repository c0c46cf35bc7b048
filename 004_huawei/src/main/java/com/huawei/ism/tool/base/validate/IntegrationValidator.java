package com.huawei.ism.tool.base.validate;

import java.util.Map;

/**
 *
 * 类说明: 对一次传入的所有类的关系验证
 *
 */
public abstract class IntegrationValidator extends AbstractValidator
{

    /**
     * (non-Javadoc)<br>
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
    public boolean validate(Object object, String objectDesc, Object... parms)
    {
        // The object must be a map from entity class to its instances; any other type throws
        // ClassCastException.
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object[]> entitiesMap = (Map<Class<?>, Object[]>) object;
        // objectDesc and parms are ignored; subclasses see only the map.
        return validate(entitiesMap);
    }

    /**
     * 功能描述:各参数关系校验 <br>
     *
     * @param entitiesMap
     *            参数map
     * @return 是否通过校验
     */
    public abstract boolean validate(Map<Class<?>, Object[]> entitiesMap);

}
