/*
 * Holds one environment's record: a numeric id, a name, a product, a domain name and two password
 * strings, added to whatever CountInfo supplies. Objects are created empty or with the
 * five-argument constructor, then read and changed through plain getters and setters, with no
 * checks or conversions anywhere.
 */
package com.huawei.tool.entities.logcollect;

import com.huawei.tool.entities.CountInfo;

/**
 * FSP环境信息
 */
public class FsEnvironment extends CountInfo
{
    /**
     * Unlike the ids in the other classes of this package, id has no -1 default and starts as
     * null.
     */
    private Long id;
    
    private String envirName;
    
    private String envirProduct;
    
    private String domainName;
    
    private String fspPwd;
    
    private String rootPwd;
    
    public FsEnvironment()
    {
        super();
    }
    
    /**
     * This constructor never sets id, so it stays null until setId is called.
     */
    public FsEnvironment(String envirName, String envirProduct, String domainName, String fspPwd, String rootPwd)
    {
        super();
        this.envirName = envirName;
        this.envirProduct = envirProduct;
        this.domainName = domainName;
        this.fspPwd = fspPwd;
        this.rootPwd = rootPwd;
    }

    public Long getId()
    {
        return id;
    }
    
    public void setId(Long id)
    {
        this.id = id;
    }
    
    public String getEnvirName()
    {
        return envirName;
    }
    
    public void setEnvirName(String envirName)
    {
        this.envirName = envirName;
    }
    
    public String getEnvirProduct()
    {
        return envirProduct;
    }
    
    public void setEnvirProduct(String envirProduct)
    {
        this.envirProduct = envirProduct;
    }
    
    public String getDomainName()
    {
        return domainName;
    }
    
    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }
    
    public String getFspPwd()
    {
        return fspPwd;
    }
    
    public void setFspPwd(String fspPwd)
    {
        this.fspPwd = fspPwd;
    }
    
    public String getRootPwd()
    {
        return rootPwd;
    }
    
    public void setRootPwd(String rootPwd)
    {
        this.rootPwd = rootPwd;
    }
}
