/*
 * Reads three classpath properties files into static Properties objects at startup; only the
 * feature-filter set is reachable from outside, through getFuncFilterProp. init loads them in a
 * fixed order through one helper that finds each file with the context class loader, URL-decodes
 * its path, reads it and closes the stream. A failed load is only logged, and init returns true
 * either way.
 */
package com.huawei.fusioncare.init.impl;

import com.huawei.tool.common.LogUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 加载配置文件
 * 
 */
public class PropertiesInit implements InitInterface
{
    
    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PropertiesInit.class);
    
    /**
     * Static, so all instances share one set of settings, which is filled once init has run.
     */
    private static final Properties FC_PROP = new Properties();
    
    private static final Properties TOOLS_VERSION_PROP = new Properties();
    
    private static final Properties FUNC_FILTER_PROP = new Properties();
    
    @Override
    public boolean init(String path)
    {
        //加载fc主配置文件
        fcPropertiesLoad();
        //加载工具版本号
        toolsVersionPropertiesLoad();
        //加载筛选功能配置文件
        funcFilterPropertiesLoad();
        return true;
    }
    
    /**
     * 
     * 获取筛选功能配置属性
     * 
     */
    public static Properties getFuncFilterProp()
    {
        // Returns the shared object itself, which stays empty until init has loaded
        // funcFilter.properties.
        return FUNC_FILTER_PROP;
    }
    
    /**
     * 
     * 加载fc配置参数
     * 
     */
    private void fcPropertiesLoad()
    {
        propertiesLoadFunc("fc.properties", FC_PROP);
    }
    
    /**
     * 
     * 加载工具版本配置参数
     * 
     */
    private void toolsVersionPropertiesLoad()
    {
        boolean result = propertiesLoadFunc("ToolVersion.properties", TOOLS_VERSION_PROP);
        // The version is logged only when the file loaded; a missing toolsVersion key logs as
        // null.
        if (result)
        {
            LOGGER.info(LogUtil.logForging("tools version is: "
                    + TOOLS_VERSION_PROP.getProperty("toolsVersion")));
        }
    }
    
    /**
     * 
     * 加载功能筛选配置参数
     * 
     */
    private void funcFilterPropertiesLoad()
    {
        propertiesLoadFunc("funcFilter.properties", FUNC_FILTER_PROP);
    }
    
    private boolean propertiesLoadFunc(String propertiesName, Properties properties)
    {
        String path = Thread.currentThread().getContextClassLoader()
                .getResource(propertiesName).getPath();
        try
        {
            // Resource URLs escape characters such as spaces as %20, so the path is decoded before
            // FileInputStream can open it.
            path = URLDecoder.decode(path, "UTF-8");
        }
        catch (UnsupportedEncodingException ex)
        {
            LOGGER.error("charset is not supported!");
            return false;
        }
        
        LOGGER.debug("{} path = {}", propertiesName, path);
        InputStream fis = null;
        
        try
        {
            fis = new FileInputStream(path);
            // load adds to what the object already holds, so keys from an earlier load stay unless
            // the file redefines them.
            properties.load(fis);
            LOGGER.info(LogUtil.logForging("tools version is: "
                    + TOOLS_VERSION_PROP.getProperty("toolsVersion")));
            return true;
        }
        catch (Exception ex)
        {
            // Any failure, such as an unreadable file, is logged with the file name and reported
            // as false.
            LOGGER.error("load {} error:{}", propertiesName, ex.getMessage());
            return false;
        }
        finally
        {
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException e)
            {
                LOGGER.error("close stream fail!");
            }
        }
    }
}
