/*
 * Models four user permission levels, each carrying a numeric code string, and turns them into
 * localized text through PublicServiceResource for the current LanguageManager language.
 * getUserRight maps codes to constants and getRight maps localized names to constants. The two
 * static authenticate methods pick an online, QR-image or offline message from a right and a login
 * flag.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.framework.platform.util.LanguageManager;
import com.huawei.ism.tool.framework.pubservice.resource.PublicServiceResource;

public enum SupportUserRight
{
    
    /**
     * The code strings double as resource key suffixes; for example, CUSTOMER's show name is
     * looked up under "rightcontrol.user.right.1003".
     */
    HWENGINEER("1001"), CHANNEL("1002"), CUSTOMER("1003"), GUEST("1004");
    
    /* 权限名称前缀 */
    private static final String PRE_NAME = "rightcontrol.user.right.";
    
    private String name;
    
    /**
     * Copies the argument only when it is one of the four known codes, so any other value leaves
     * name as the empty string.
     */
    private SupportUserRight(String name)
    {
        this.name = "";
        
        if ("1001".equals(name))
        {
            this.name = "1001";
        }
        else if ("1002".equals(name))
        {
            this.name = "1002";
        }
        else if ("1003".equals(name))
        {
            this.name = "1003";
        }
        
        else if ("1004".equals(name))
        {
            this.name = "1004";
        }
    }
    
    public String getName()
    {
        return this.name;
    }
    
    /**
     * Compares the argument with each constant's localized show name in declaration order, so the
     * result depends on the current language; no match returns null, and a null argument throws
     * NullPointerException.
     */
    public static SupportUserRight getRight(String name)
    {
        
        if (name.equals(HWENGINEER.getShowName()))
        {
            return HWENGINEER;
        }
        else if (name.equals(CHANNEL.getShowName()))
        {
            return CHANNEL;
        }
        else if (name.equals(CUSTOMER.getShowName()))
        {
            return CUSTOMER;
        }
        else if (name.equals(GUEST.getShowName()))
        {
            return GUEST;
        }
        return null;
    }
    
    /**
     * Matches on the code by calling equals on the constant's code, so a null authority matches
     * nothing instead of throwing.
     */
    public static SupportUserRight getUserRight(String authority)
    {
        if (HWENGINEER.getName().equals(authority))
        {
            return HWENGINEER;
        }
        else if (CHANNEL.getName().equals(authority))
        {
            return CHANNEL;
        }
        else if (CUSTOMER.getName().equals(authority))
        {
            return CUSTOMER;
        }
        else if (GUEST.getName().equals(authority))
        {
            return GUEST;
        }
        // Unknown or null codes fall back to GUEST rather than null, unlike getRight.
        return GUEST;
    }
    
    /**
     * Builds the key from PRE_NAME plus the code and resolves it on every call, so the text
     * follows language switches.
     */
    public String getShowName()
    {
        return PublicServiceResource.getInstance().getString(LanguageManager.getInstance().getCurrentLanguage(),
            PRE_NAME + name);
        
    }
    
    /**
     * The right is tested before the QR flag, so any non-null right other than GUEST yields the
     * online message whatever isLoginByQrImage says.
     */
    public static String getAuthenticateName(SupportUserRight right, boolean isLoginByQrImage)
    {
        
        if (right != null && !SupportUserRight.GUEST.equals(right))
        {
            /*登录认证状态为：在线认证*/
            
            return PublicServiceResource.getInstance().getString(LanguageManager.getInstance().getCurrentLanguage(),
                PRE_NAME + "online.authenticated");
        }
        else if (isLoginByQrImage)
        {
            // Uses the same key as GUEST's show name, "rightcontrol.user.right.1004".
            return PublicServiceResource.getInstance().getString(LanguageManager.getInstance().getCurrentLanguage(),
                PRE_NAME + GUEST.getName());
        }
        // Reached only for a null or GUEST right when the login was not by QR image.
        return PublicServiceResource.getInstance().getString(LanguageManager.getInstance().getCurrentLanguage(),
            PRE_NAME + "offline.authenticated");
        
    }
    
    /**
     * Mirrors getAuthenticateName branch for branch, appending ".tip" to each key, so the two
     * methods must change together.
     */
    public static String getAuthenticateTips(SupportUserRight right, boolean isLoginByQrImage)
    {
        if (right != null && !SupportUserRight.GUEST.equals(right))
        {
            /*登录认证状态为：在线认证*/
            
            return PublicServiceResource.getInstance().getString(LanguageManager.getInstance().getCurrentLanguage(),
                PRE_NAME + "online.authenticated.tip");
        }
        else if (isLoginByQrImage)
        {
            return PublicServiceResource.getInstance().getString(LanguageManager.getInstance().getCurrentLanguage(),
                PRE_NAME + GUEST.getName() + ".tip");
        }
        return PublicServiceResource.getInstance().getString(LanguageManager.getInstance().getCurrentLanguage(),
            PRE_NAME + "offline.authenticated.tip");
        
    }
    
}
