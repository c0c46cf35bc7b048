package com.huawei.tool.entities.dossiercollect;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An entry of a dossier list. The entries are passed on to the report as they are, so every property
 * read is kept and written back.
 */
public abstract class DossierEntry implements ExtraProcessable {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    /**
     * The properties read, written back at the top level of the entry.
     */
    @JSONField(unwrapped = true)
    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public void processExtra(String key, Object value) {
        properties.put(key, value);
    }
}
