/*
 * Template method that turns its first argument into a message key and returns the text for it
 * from the /ftl/htmlresource bundle in the current thread's locale.
 */
package com.huawei.tool.utils;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FTLGetString implements TemplateMethodModel {
    private static final Logger LOGGER = LoggerFactory.getLogger(FTLGetString.class);

    private static final String HTMLLANGUAGERESOURCE = "/ftl/htmlresource";

    @Override
    public Object exec(List listArgs) throws TemplateModelException {
        // No arguments give an empty string.
        if (listArgs.isEmpty()) {
            return "";
        }
        String key = listArgs.get(0).toString();
        String value = null;
        try {
            Locale local = LocaleThreadLocal.getLocale();
            ResourceBundle resource = ResourceBundle.getBundle(HTMLLANGUAGERESOURCE, local);
            value = resource.getString(key);
        } catch (Exception e) {
            LOGGER.error("Can not find resource:" + key, e);
        }
        // A missing bundle or key, or any other failure, is logged and shown as "--".
        return null == value ? "--" : value;
    }
}
