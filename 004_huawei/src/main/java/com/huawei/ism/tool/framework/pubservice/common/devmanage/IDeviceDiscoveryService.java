/*
 * Public service contract that answers, for each product id, whether a package is configured, plus
 * the echo set and device service packages for that product.
 */
package com.huawei.ism.tool.framework.pubservice.common.devmanage;

import com.huawei.ism.tool.framework.pubservice.common.IPublicService;
import com.huawei.ism.tool.framework.pubservice.entity.DevServicePkg;

import java.util.List;
import java.util.Set;

public interface IDeviceDiscoveryService extends IPublicService
{
    /**
     * 
     * 判断当前设备是否支持该产品ID对应的工具包
     * 
     * @param productId
     */
    boolean checkConfigProductPkg(String productId);


    /**
     * Returns a Set, so duplicate entries collapse.
     */
    Set<String> loadEchos(String productId);
    
    List<DevServicePkg> loadAllDevServicePkgs(String productId);
}
