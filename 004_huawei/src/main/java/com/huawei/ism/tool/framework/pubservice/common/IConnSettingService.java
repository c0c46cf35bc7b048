/*
 * Declares lookup of connection extras: SSH forwarding routes grouped by key, and the configured
 * SOCKS5 proxies.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.base.utils.KeyOrderedHashMap;
import com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode;
import com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy;

import java.util.List;

/**
 * <连接扩展信息项查询功能>
 */
public interface IConnSettingService extends IPublicService {
	
    /**
     * <获取SSH转发列表>
     */
    KeyOrderedHashMap<String, List<MultiRouteNode>> getSshForwards();
    
    /**
     * Counterpart to getSshForwards for SOCKS5 proxy settings.
     */
    List<Socks5Proxy> getProxies();

}
