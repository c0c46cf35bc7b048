/*
 * Checked service exception that wraps a cause and reports, as its localized description, the
 * resource string for one fixed key in the current language.
 */
package com.huawei.ism.tool.framework.pubservice.exception;

import com.huawei.ism.tool.framework.platform.util.LanguageManager;
import com.huawei.ism.tool.framework.pubservice.resource.PublicServiceResource;

import java.util.Locale;

public class ConnectSupportException extends ServiceException {

    private static final String ERROR_MSG_KEY = "exception.connect.support.error";
    private static final long serialVersionUID = 7821967869661203459L;

    /**
     * Constructor for ConnectSupportException.
     * 
     * @param expection Throwable
     */
    public ConnectSupportException(Throwable expection) {
        super(expection);
    }

    /**
     * The lookup runs on each call, so the text follows the language active when it is read, not
     * when the exception was thrown.
     */
    @Override
    public String getErrorLocaleDescription() {
        // Get current locale
        Locale loc = LanguageManager.getInstance().getCurrentLanguage();

        // Get key value by resource
        return PublicServiceResource.getInstance().getString(loc, ERROR_MSG_KEY);
    }

}
