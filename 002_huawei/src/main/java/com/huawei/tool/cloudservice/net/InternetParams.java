/*
 * Holds a site's internet access settings: site id, support account, the proxy plus a flag for
 * whether to use it, an auth-passed flag and the tool domain. It is a plain mutable bean with no
 * validation.
 */
package com.huawei.tool.cloudservice.net;

/**
 * 保存互联网相关的参数，包括了代理，支撑账户等。
 */
public class InternetParams
{
    private String siteId;
    
    private boolean useProxy;

    private SupportAccount supportAccount;

    private HttpProxy httpProxy;
    
    private boolean authPassed;
    
    // 获取的工具域名
    private String internetDomain;
    
    public SupportAccount getSupportAccount()
    {
        return supportAccount;
    }
    
    public void setSupportAccount(SupportAccount supportAccount)
    {
        this.supportAccount = supportAccount;
    }
    
    public HttpProxy getHttpProxy()
    {
        return httpProxy;
    }
    
    /**
     * Returns the proxy only while useProxy is true, otherwise null. HttpsConnManager.getProxy
     * treats null as a direct connection, so turning the flag off keeps the stored proxy but stops
     * its use.
     */
    public HttpProxy getUsedHttpProxy()
    {
        return useProxy ? httpProxy : null;
    }
    
    public void setHttpProxy(HttpProxy httpProxy)
    {
        this.httpProxy = httpProxy;
    }
    
    public boolean isUseProxy()
    {
        return useProxy;
    }
    
    public void setUseProxy(boolean useProxy)
    {
        this.useProxy = useProxy;
    }
    
    public boolean isAuthPassed()
    {
        return authPassed;
    }
    
    public void setAuthPassed(boolean authPassed)
    {
        this.authPassed = authPassed;
    }
    
    public void setSiteId(String siteId)
    {
        this.siteId = siteId;
    }
    
    public String getSiteId()
    {
        return siteId;
    }
    
    public String getInternetDomain()
    {
        return internetDomain;
    }
    
    public void setInternetDomain(String internetDomain)
    {
        this.internetDomain = internetDomain;
    }
}
