package com.huawei.ism.util.parser;

import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * A resource bundle that reads its texts from another bundle, such as an action manifest's
 * properties file.
 */
public class PropertiesFileParser extends ResourceBundle
{
    private final ResourceBundle bundle;

    public PropertiesFileParser(ResourceBundle bundle)
    {
        this.bundle = bundle;
    }

    @Override
    protected Object handleGetObject(String key)
    {
        return bundle.containsKey(key) ? bundle.getObject(key) : null;
    }

    @Override
    public Enumeration<String> getKeys()
    {
        return bundle.getKeys();
    }
}
