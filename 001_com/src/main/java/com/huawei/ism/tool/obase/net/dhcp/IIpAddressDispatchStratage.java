/*
 * Lets the DHCP service hand out addresses: records per MAC for discover and offer, the next
 * address, range checks, the netmask, the used-up state, pool access and clearing, and listener
 * registration.
 */
package com.huawei.ism.tool.obase.net.dhcp;

import com.huawei.ism.tool.obase.listener.IDhcpObserver;

import java.util.Map;

public interface IIpAddressDispatchStratage {

	String getNextIp(String mac);

	void addOfferedIp(String mac, String ipAddress);

	void addDiscoveredIp(String mac, String ipAddress);

	boolean isIpValid(String ipAddress);

	String getDisocoververIp(String mac);

	String getOfferIp(String mac);

	String getNetMask();

	boolean isIpAddressOver();

	Map<String, String> getIpaddressPool();

	void clearAddressPool();

	void addDhcpListener(IDhcpObserver observer);

	boolean isClientMacInDiscoverPool(String clientMac);
}
