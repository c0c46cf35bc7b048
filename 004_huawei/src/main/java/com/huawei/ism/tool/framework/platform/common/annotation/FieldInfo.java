package com.huawei.ism.tool.framework.platform.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段属性描述注解<br/>
 * 指定字段是否必需，默认为<code>false</code><br/>
 * 指定该字段在页面中的显示次序，默认为<code>0</code>
 * 
 */
@Target(value = ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldInfo {

    /**
     * <函数功能说明> 指定字段是否必需，默认为<code>false</code>
     * 
     * @return true 是 false 否
     */
    boolean isMust() default false;

    /**
     * 字段对应的mapping字段的名字
     * 
     * @return 字段名称
     */
    String mappingName() default "";

    /**
     * 该字段的描述信息，默认为空字符串<code>""</code>
     * 
     * @return 描述信息
     */
    String desc() default "";

    /**
     * 该字段名称信息，默认为空字符串<code>""</code>
     * 
     * @return 名称信息
     */
    String name() default "";

    /**
     * 指定该字段在页面中的显示次序，默认为<code>0</code>
     * 
     * @return 显示顺序
     */
    int index() default 0;

    /**
     * 是否在配置参数文件中进行存储
     */
    boolean isSaveToFile() default true;

    /**
     * 字段所在列的位置，默认为<code>-1</code>
     */
    int columnAppearIdx() default -1;
}
