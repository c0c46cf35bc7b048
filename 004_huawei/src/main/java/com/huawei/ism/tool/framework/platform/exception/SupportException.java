/*
 * Checked exception that stores a resource key rather than text; getErrMsg resolves that key in
 * the current language each time it is called.
 */
package com.huawei.ism.tool.framework.platform.exception;

import com.huawei.ism.tool.framework.platform.resource.PlatformResource;
import com.huawei.ism.tool.framework.platform.util.LanguageManager;

import java.util.Locale;

/**
 * 支持性异常，错误描述从资源文件中按key获取
 */
public class SupportException extends Exception
{
    
    private static final long serialVersionUID = 3839825405508335221L;
    
    private String errMsgKey;
    
    public SupportException(String errMsg)
    {
        // The key is not passed to the superclass, so getMessage returns null for an exception
        // built with this constructor.
        this.errMsgKey = errMsg;
    }
    
    public SupportException(String errMsg, Exception e)
    {
        // With a cause, getMessage becomes the cause's toString, while the key still drives
        // getErrMsg.
        super(e);
        this.errMsgKey = errMsg;
    }
    
    public String getErrMsg()
    {
        Locale loc =
            LanguageManager.getInstance().getCurrentLanguage();
        return PlatformResource.getInstance().getString(loc, errMsgKey);
    }
    
}
