/*
 * Log4j configuration-factory plugin that claims the XML suffixes and returns the required-filters
 * XML configuration for each source, so any XML file it loads gets the built-in filters added. The
 * Integer.MAX_VALUE order gives it the top rank among configuration factories.
 */
package com.huawei.ism.tool.sdk.unified.log.configuration;

import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Order;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.xml.XmlConfigurationFactory;

/**
 * 内置过滤器自动适配配置工厂
 *
 */
@Plugin(name = "RequiredFiltersAutoConfigXmlConfigurationFactory", category = ConfigurationFactory.CATEGORY)
@Order(Integer.MAX_VALUE)
public class RequiredFiltersAutoConfigXmlConfigurationFactory extends ConfigurationFactory {
    /**
     * Reusing the standard XML suffixes makes this factory eligible for the same files as the
     * stock XML factory.
     */
    @Override
    public String[] getSupportedTypes() {
        return XmlConfigurationFactory.SUFFIXES;
    }

    /**
     * Each call builds a new configuration; the XmlConfiguration superclass constructor parses the
     * source.
     */
    @Override
    public Configuration getConfiguration(LoggerContext loggerContext, ConfigurationSource source) {
        return new RequiredFiltersAutoConfigXmlConfiguration(loggerContext, source);
    }
}
