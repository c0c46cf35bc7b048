/*
 * An XML configuration that first does normal XML processing, then appends the built-in
 * sensitive-words and sensitive-throwable filters at configuration level when no filter of that
 * type is present yet. doConfigure must call the superclass first so that getFilter reflects the
 * filters from the file. The search covers nested composite filters. A builder that returns null,
 * as the filter builders do when the file disabled them, adds nothing.
 */
package com.huawei.ism.tool.sdk.unified.log.configuration;

import com.huawei.ism.tool.sdk.unified.log.filter.sensitive.throwable.SensitiveThrowableFilter;
import com.huawei.ism.tool.sdk.unified.log.filter.sensitive.words.SensitiveWordsFilter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.xml.XmlConfiguration;
import org.apache.logging.log4j.core.filter.CompositeFilter;

/**
 * 内置过滤器自动适配XML配置
 *
 */
public class RequiredFiltersAutoConfigXmlConfiguration extends XmlConfiguration {
    /**
     * LinkedHashMap keeps insertion order, so the words filter is always added before the
     * throwable filter; the map is made unmodifiable once the class loads.
     */
    private static final Map<Class<?>, Function<Configuration, Filter>> REQUIRED_FILTER_TYPES;

    static {
        Map<Class<?>, Function<Configuration, Filter>> filterDefaultBuilders = new LinkedHashMap<>();

        // filters which are required (can be disabled in configuration file)
        filterDefaultBuilders.put(SensitiveWordsFilter.class, SensitiveWordsFilter::buildOnRequired);
        filterDefaultBuilders.put(SensitiveThrowableFilter.class, SensitiveThrowableFilter::buildOnRequired);

        REQUIRED_FILTER_TYPES = Collections.unmodifiableMap(filterDefaultBuilders);
    }

    public RequiredFiltersAutoConfigXmlConfiguration(LoggerContext loggerContext, ConfigurationSource configSource) {
        super(loggerContext, configSource);
    }

    @Override
    protected void doConfigure() {
        // The file's own filters, including any disabled entries that leave a mark in the
        // properties, exist only after this call, and the builders read that state.
        super.doConfigure();
        addRequiredFilters();
    }

    private void addRequiredFilters() {
        Filter filter = getFilter();
        // Applies each missing type's builder to this configuration; null results are dropped so
        // addFilter never receives null.
        REQUIRED_FILTER_TYPES
                .entrySet()
                .stream()
                .filter(entry -> !isRequiredFiltersExist(entry.getKey(), filter))
                .map(Map.Entry::getValue)
                .map(builder -> builder.apply(this))
                .filter(Objects::nonNull)
                .forEach(this::addFilter);
    }

    /**
     * Recursive search: null gives false, a composite gives true if any child matches, and any
     * other filter matches its type or a subclass of it; for example [ThresholdFilter,
     * SensitiveWordsFilter] is true for SensitiveWordsFilter.
     */
    private boolean isRequiredFiltersExist(Class<?> filterType, Filter filter) {
        if (filter == null) {
            return false;
        }

        if (filter instanceof CompositeFilter) {
            for (Filter oneFilter : ((CompositeFilter) filter).getFiltersArray()) {
                if (isRequiredFiltersExist(filterType, oneFilter)) {
                    return true;
                }
            }
            return false;
        }

        return filterType.isAssignableFrom(filter.getClass());
    }
}
