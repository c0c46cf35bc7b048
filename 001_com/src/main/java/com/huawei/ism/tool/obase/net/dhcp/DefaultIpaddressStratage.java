/*
 * Hands out IP addresses one after another from a start-end range and records, per MAC, the
 * address seen in a client discover and the address offered to it. getNextIp returns a stored
 * offer for a known MAC, otherwise it advances currentIp. It does not record the offer itself, so
 * the caller must pass the result to addOfferedIp, or the same MAC gets a new address next time.
 * When the range runs out, ipOver is set under the write lock and later getNextIp calls for
 * unknown MACs return null. clearAddressPool empties both pools but resets neither ipOver nor
 * currentIp.
 */
package com.huawei.ism.tool.obase.net.dhcp;

import com.huawei.ism.tool.obase.listener.IDhcpObserver;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.net.dhcp.utils.ToolNetUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;

public class DefaultIpaddressStratage implements IIpAddressDispatchStratage {

	private static final Logger LOGGER = ToolLoggerFactory.getLogger(DefaultIpaddressStratage.class);

	private String currentIp;

	// 客户端发送discover后记录的地址，按mac存储
	private DHCPAddressPool discoveredIpaddressPool = new DHCPAddressPool();

	// 服务端发送offer后记录的地址，按mac存储
	private DHCPAddressPool offeredIpaddressPool = new DHCPAddressPool();

	private String endIp;

	private String startIpaddr;

	private String subNetmask;

	private List<IDhcpObserver> observerList = new ArrayList<IDhcpObserver>();

	private boolean ipOver = false;

	/**
	 * Guards only ipOver; currentIp and the pools are read and written without it.
	 */
	private ReadWriteLock lock = new ReentrantReadWriteLock();

	public DefaultIpaddressStratage(String startIp, String endIp, String netmask) {
		this.startIpaddr = startIp;
		this.endIp = endIp;
		this.subNetmask = netmask;
	}

	public void addDiscoveredIp(String mac, String ipAddress) {
		discoveredIpaddressPool.addIpaddr(mac, ipAddress);
	}

	/**
	 * Observers are told the IP only the first time a MAC gets an offer, and before the pool is
	 * updated, so repeat offers for the same MAC fire nothing.
	 */
	public void addOfferedIp(String mac, String ipAddress) {

		// Query device mac address
		if (!offeredIpaddressPool.isMacContain(mac)) {
			for (IDhcpObserver obser : observerList) {
				obser.fireQueryDeviceMac(ipAddress);
			}
		}
		offeredIpaddressPool.addIpaddr(mac, ipAddress);

	}

	/**
	 * InetAddress.toString gives "/a.b.c.d" for an address with no host name, hence the "/"
	 * removal before parsing and on the result; on a parse failure the input comes back with "/"
	 * removed.
	 */
	private String calcNextIp(String curIp) {
		try {
			int ipInt = ToolNetUtil.inetAddress2Int(InetAddress.getByName(curIp.replaceAll("/", "")));
			curIp = ToolNetUtil.int2InetAddress(++ipInt).toString();
			if (!isIpValid(curIp)) {
				return null;
			}
		} catch (UnknownHostException e) {
			LOGGER.error("Ip address format error.", e);
		}
		curIp = curIp.replaceAll("/", "");
		return curIp;
	}

	public String getDisocoververIp(String mac) {
		if (discoveredIpaddressPool.isMacContain(mac)) {
			return discoveredIpaddressPool.getIpaddrByMac(mac);
		}
		return null;
	}

	public Map<String, String> getIpaddressPool() {
		return offeredIpaddressPool.getIpaddressMap();
	}

	public String getNetMask() {
		return subNetmask;
	}

	/**
	 * A MAC that already has an offer gets the same address again, and currentIp stays where it is.
	 */
	public String getNextIp(String mac) {
		// 如果当前mac地址已经有存储的地址使用存储的地址
		if (offeredIpaddressPool.isMacContain(mac)) {
			return offeredIpaddressPool.getIpaddrByMac(mac);
		}

		// 根据当前的地址和起始地址，获取下一个IP地址
		if (isIpAddressOver()) {
			return null;
		} else if (null == currentIp) {
			currentIp = startIpaddr;

		} else {
			if (graterThanEndIP(currentIp)) {
				lock.writeLock().lock();
				try {
					ipOver = true;
				} finally {
					lock.writeLock().unlock();
				}
				return null;
			}

			currentIp = calcNextIp(currentIp);
		}

		return currentIp;
	}

	/**
	 * True when the address after ip would reach or pass the end; a parse failure answers false,
	 * so allocation goes on.
	 */
	private boolean graterThanEndIP(String ip) {
		try {
			int intIP = ToolNetUtil.inetAddress2Int(InetAddress.getByName(ip.replaceAll("/", "")));
			int intEndIP = ToolNetUtil.inetAddress2Int(InetAddress.getByName(endIp));
			if (intIP + 1 < intEndIP) {
				return false;
			}
		} catch (UnknownHostException e) {
			LOGGER.error("", e);
			return false;
		}

		return true;
	}

	public String getOfferIp(String mac) {
		if (offeredIpaddressPool.isMacContain(mac)) {
			return offeredIpaddressPool.getIpaddrByMac(mac);
		}
		return null;
	}

	public boolean isIpAddressOver() {
		lock.readLock().lock();
		try {
			return ipOver;
		} finally {
			lock.readLock().unlock();
		}

	}

	/**
	 * Both bounds are exclusive, and an address that cannot be parsed counts as valid.
	 */
	public boolean isIpValid(String ipAddress) {
		try {
			int startIP = ToolNetUtil.inetAddress2Int(InetAddress.getByName(startIpaddr));
			int endIP = ToolNetUtil.inetAddress2Int(InetAddress.getByName(endIp));
			int currenetIp = ToolNetUtil.inetAddress2Int(InetAddress.getByName(ipAddress.replaceAll("/", "")));

			return (currenetIp < endIP && currenetIp > startIP);
		} catch (UnknownHostException e) {
			LOGGER.error("Ip address unformat", e);
			return true;
		}
	}

	public void clearAddressPool() {
		offeredIpaddressPool.clearIpaddressPool();
		discoveredIpaddressPool.clearIpaddressPool();
	}

	@Override
	public void addDhcpListener(IDhcpObserver observer) {
		observerList.add(observer);

	}

	@Override
	public boolean isClientMacInDiscoverPool(String clientMac) {
		return discoveredIpaddressPool.isMacContain(clientMac);
	}

}
