package com.huawei.ism.tool.framework.platform.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数校验类标识
 * 
 */
@Target(value = ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamCheckMarker {

    /**
     * 指定方法
     * <p>
     * 该标识修饰的方法，校验类的标识
     * 
     * @return 默认为只含空字符串的数组
     */
    String[] forMethod() default "";
}
