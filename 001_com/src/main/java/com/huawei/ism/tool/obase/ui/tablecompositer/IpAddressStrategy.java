/*
 * Wraps an IP address string so it sorts by the numeric value StringUtils.ip2long gives it, while
 * equality, hashing and display use the raw string.
 */
package com.huawei.ism.tool.obase.ui.tablecompositer;

import com.huawei.ism.tool.base.utils.StringUtils;

public class IpAddressStrategy implements Comparable<IpAddressStrategy> {
    private String ipAddr;
    
    public IpAddressStrategy(String ip) {
        ipAddr = ip;
    }

    public int compareTo(IpAddressStrategy another) {
        long dif = StringUtils.ip2long(ipAddr) - StringUtils.ip2long(another.ipAddr);
        // Math.signum reduces the long difference to -1, 0 or 1, so the int cast keeps the sign of
        // a large difference.
        return (int) Math.signum(dif);
    }
    
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof IpAddressStrategy) {
            IpAddressStrategy another = (IpAddressStrategy) object;
            return ipAddr.equals(another.ipAddr); 
        } else {
            return false;
        }
    }

    public int hashCode() {
        return ipAddr.hashCode();
    }
    
    public String toString() {
        return ipAddr;
    }    
}
