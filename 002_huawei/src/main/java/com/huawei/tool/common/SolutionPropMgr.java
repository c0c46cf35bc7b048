/*
 * Gives lazy, process-wide access to the properties loaded from SolutionConfig.properties.
 * getInstance is synchronized, so only one instance is built, and the file is read once in the
 * private constructor through PropertiesUtil. getProperty returns null, with an error log, when
 * that load left no Properties object, and otherwise returns the loaded value for the key.
 */
package com.huawei.tool.common;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解决方案属性管理器
 * 
 */
public class SolutionPropMgr
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SolutionPropMgr.class);

    /**
     * 属性实例
     */
    private Properties properties;

    private static SolutionPropMgr instance;

    /**
     * 获取实例
     * 
     * @return 单例
     */
    public synchronized static SolutionPropMgr getInstance()
    {
        if (instance == null)
        {
            instance = new SolutionPropMgr();
        }
        return instance;
    }

    /**
     * 构造方法
     */
    private SolutionPropMgr()
    {
        properties = PropertiesUtil.getPropertiesFromFile("SolutionConfig.properties");
    }

    /**
     * 获取属性对象
     * 
     * @return 属性对象
     */
    public Properties getProperties()
    {
        // Returns the shared Properties object itself, so changes made by a caller are seen by
        // every later getProperty call.
        return properties;
    }

    /**
     * 获取属性
     * 
     * @param key 属性名
     * @return 属性值
     */
    public String getProperty(String key)
    {
        if (properties == null)
        {
            LOGGER.error("properties is null.");
            return null;
        }
        return properties.getProperty(key);
    }
}
