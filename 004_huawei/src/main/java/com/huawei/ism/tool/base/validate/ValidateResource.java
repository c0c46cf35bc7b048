/*
 * Supplies the shared message source for validation keys: one eagerly built instance loads the
 * toolbase_validate properties for Chinese and English through this class's loader, and
 * getInstance returns it.
 */
package com.huawei.ism.tool.base.validate;

import com.huawei.ism.tool.framework.platform.util.PropertiesManager;

import java.util.Locale;

/**
 *
 * 类说明: 检验资源<br>
 *
 */
public final class ValidateResource extends PropertiesManager
{

    private static final String PROPERTIES = "config.resource.languages.toolbase_validate";

    /**
     * 支持的语言
     */
    private static final Locale[] LANGUAGES = { Locale.CHINESE, Locale.ENGLISH };

    /**
     * Built when the class loads, so every validator reading getInstance shares this single
     * resource.
     */
    private static volatile ValidateResource instance = new ValidateResource(
            PROPERTIES, LANGUAGES, ValidateResource.class.getClassLoader());

    /**
     * 功能描述: 返回对象实例<br>
     *
     * @return 公共资源
     */
    public static ValidateResource getInstance()
    {
        return instance;
    }

    /**
     * 构造函数
     *
     * @param properties
     *            property文件
     * @param supportedLocs
     *            支持的语言
     * @param cl
     *            类加载器
     */
    private ValidateResource(String properties, Locale[] supportedLocs,
            ClassLoader cl)
    {
        super(properties, supportedLocs, cl);
    }

}
