/*
 * Unchecked exception for signature verification failures. getErrorMsg always returns the text
 * stored under one fixed resource key, looked up in the current language on each call. The
 * constructors set either the stored errorMsg string or the standard message and cause.
 */
package com.huawei.ism.tool.framework.platform.exception;

import com.huawei.ism.tool.framework.platform.resource.PlatformResource;
import com.huawei.ism.tool.framework.platform.util.LanguageManager;

import java.util.Locale;

/**
 * 签名验证异常
 */
public class SignException extends RuntimeException
{
    
    private static final long serialVersionUID = 7821967869661203459L;
    
    private static final String ERROR_MSG_KEY = "sign.exception.info";
    
    String errorMsg;
    
    /** 签名验证异常 */
    public SignException()
    {
    }
    
    public SignException(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }
    
    public SignException(String msg, Throwable exception)
    {
        super(msg, exception);
    }
    
    public SignException(Throwable exception)
    {
        super(exception);
    }
    
    public String getErrorMsg()
    {
        // The language is read at call time, so the text follows a language switch made after the
        // exception was created.
        Locale loc =
            LanguageManager.getInstance().getCurrentLanguage();
        return PlatformResource.getInstance().getString(loc,
            ERROR_MSG_KEY);
    }
    
    /**
     * @param errorMsg
     *            the errorMsg to set
     */
    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }
}
