/*
 * Describes a product the tool supports: its name, version list, a port number, an SSL version
 * string and the disk scan types it cannot perform. Every field starts at a sentinel or empty
 * value, so an untouched product has name "", no versions, port -1 and the invalid_ssl_version
 * marker.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import java.util.ArrayList;
import java.util.List;

public class SupportProduct
{
    public static enum DiskScanType
    {
        ALL, EXPANSION, DISK
    }
    
    /**
     * Sentinel meaning no port was set; compare getTlvportByXml() with it before using the port.
     */
    public static final int INVALID_TLV_PORT = -1;
    
    public static final String INVALID_SSL_VERSION = "invalid_ssl_version";
    
    private String productName = "";
    
    private List<String> versions = new ArrayList<String>();
    
    private int tlvport = INVALID_TLV_PORT;
    
    private String sslVersion = INVALID_SSL_VERSION;
    
    /**
     * Stored by reference from the setter but handed out only as a copy.
     */
    private List<DiskScanType> notSupportScanType = new ArrayList<DiskScanType>();
    
    public String getProductName()
    {
        return productName;
    }
    
    public void setProductName(String productName)
    {
        this.productName = productName;
    }
    
    public List<String> getVersions()
    {
        return versions;
    }
    
    public void setVersions(List<String> versions)
    {
        this.versions = versions;
    }
    
    public int getTlvportByXml()
    {
        return tlvport;
    }
    
    public void setTlvportByXml(int tlvportInt)
    {
        tlvport = tlvportInt;
    }
    
    /**
     * Builds a fresh ArrayList on each call, so adding to the result does not change the product,
     * whereas getVersions returns the stored list itself; a null stored by the setter would make
     * this copy throw NullPointerException.
     */
    public List<DiskScanType> getNotSupportScanType()
    {
        return new ArrayList<DiskScanType>(notSupportScanType);
    }
    
    public void setNotSupportScanType(List<DiskScanType> notSupportScanType)
    {
        this.notSupportScanType = notSupportScanType;
    }
    
    public String getSslVersion()
    {
        return sslVersion;
    }
    
    public void setSslVersion(String sslVersion)
    {
        this.sslVersion = sslVersion;
    }
}
